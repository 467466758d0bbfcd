package unnamed

import com.prismaconnect.android.model.SignupService
import io.reactivex.Single

/** Runs the single on the database thread and delivers its result on the main thread. */
fun <T> Single<T>.composeSingleDbToUi(appSchedulers: AppSchedulers): Single<T> =
    DeviceHelper.composeWithAppSchedulersDbToUi(this, appSchedulers)

/** The sign-up service tagged with the star it comes from: the last segment of the star's path. */
fun SignupService.withPeopleSlug(people: People2): SignupService =
    copy(origin = people.path?.trimEnd('/')?.substringAfterLast('/'))
