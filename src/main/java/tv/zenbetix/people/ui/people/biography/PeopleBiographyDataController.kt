package tv.zenbetix.people.ui.people.biography

import android.os.Bundle

import tv.zenbetix.android.mvp.controller.impl.DataController
import unnamed.AppSchedulers
import unnamed.PeopleBiographyConsumer
import unnamed.PeopleBiographyController
import unnamed.PeopleBiographyErrorHandler
import unnamed.PeopleBiographyListener
import unnamed.PeopleDataSource
import unnamed.ScreenHost

/**
 * The data controller of the people biography screen.
 */
class PeopleBiographyDataController(screenHost: ScreenHost,
                                    private val dataSource: PeopleDataSource,
                                    private val appSchedulers: AppSchedulers,
                                    iPeopleBioViewPresenter: PeopleBiographyListener,
                                    val peopleId: String) :
        DataController<PeopleBiographyListener>(screenHost, iPeopleBioViewPresenter), PeopleBiographyController {

    /**
     * Loads the person on the io scheduler with no empty-id check and hands it to the view on the
     * main thread; both the consumer and the error handler receive this controller.
     */
    override fun loadData(bundle: Bundle?) {
        addDisposable(dataSource.observePeopleDetail(peopleId)
                .subscribeOn(appSchedulers.io)
                .observeOn(appSchedulers.ui)
                .subscribe(PeopleBiographyConsumer(this), PeopleBiographyErrorHandler(this)))
    }

}
