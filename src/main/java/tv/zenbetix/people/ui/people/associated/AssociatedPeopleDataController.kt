/*
 * Loads, for one person id, that person's detail and the list of related people from the data
 * source. Each stream is subscribed on the io scheduler and delivered on the ui scheduler to a
 * consumer that receives this controller. Both subscriptions go through addDisposable.
 */
package tv.zenbetix.people.ui.people.associated

import android.os.Bundle

import tv.zenbetix.android.mvp.controller.impl.DataController
import unnamed.AppSchedulers
import unnamed.AssociatedPeopleConsumer
import unnamed.AssociatedPeopleDataProvider
import unnamed.AssociatedPeopleErrorHandler
import unnamed.AssociatedPeopleViewPresenter
import unnamed.PeopleDataSource
import unnamed.PeopleSelectConsumer
import unnamed.PeopleSelectErrorHandler
import unnamed.ScreenHost
import unnamed.People2

class AssociatedPeopleDataController(screenHost: ScreenHost,
                                     iAssociatedPeopleViewPresenter: AssociatedPeopleViewPresenter,
                                     internal val peopleId: String,
                                     private val dataSource: PeopleDataSource,
                                     private val appSchedulers: AppSchedulers) :
        DataController<AssociatedPeopleViewPresenter>(screenHost, iAssociatedPeopleViewPresenter),
        AssociatedPeopleDataProvider {

    /**
     * Starts null and is not assigned anywhere in this class; it is internal, so other classes in
     * the module can set it.
     */
    internal var people: People2? = null

    override fun loadData(bundle: Bundle?) {
        addDisposable(dataSource.observePeopleDetail(peopleId)
                .subscribeOn(appSchedulers.io)
                .observeOn(appSchedulers.ui)
                .subscribe(PeopleSelectConsumer(this), PeopleSelectErrorHandler))

        // Only the related-people request checks the id; the detail request above runs even for an
        // empty id.
        if (peopleId.isNotEmpty()) {
            addDisposable(dataSource.observeRelatedPeople(peopleId)
                    .subscribeOn(appSchedulers.io)
                    .observeOn(appSchedulers.ui)
                    .subscribe(AssociatedPeopleConsumer(this), AssociatedPeopleErrorHandler(this)))
        }
    }

}
