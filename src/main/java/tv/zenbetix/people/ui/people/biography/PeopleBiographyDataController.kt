package tv.zenbetix.people.ui.people.biography

import android.os.Bundle

import tv.zenbetix.android.mvp.controller.impl.DataController
import unnamed.AppSchedulers
import unnamed.Listener
import unnamed.PeopleBiographyConsumer
import unnamed.PeopleBiographyErrorHandler
import unnamed.PeopleDataSource
import unnamed.ScreenHost
import unnamed.Sink2

/**
 * The data controller of the people biography screen.
 */
class PeopleBiographyDataController(screenHost: ScreenHost,
                                    private val dataSource: PeopleDataSource,
                                    private val appSchedulers: AppSchedulers,
                                    iPeopleBioViewPresenter: Listener,
                                    private val peopleId: String) :
        DataController<Listener>(screenHost, iPeopleBioViewPresenter), Sink2 {

    /**
     * Loads the person on the io scheduler with no empty-id check; both the consumer and the error
     * handler receive this controller.
     */
    override fun loadData(bundle: Bundle?) {
        addDisposable(dataSource.selectPeople(peopleId)
                .subscribeOn(appSchedulers.io)
                .subscribe(PeopleBiographyConsumer(this), PeopleBiographyErrorHandler(this)))
    }

}
