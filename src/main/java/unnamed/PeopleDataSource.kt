/*
 * Defines storage access for people. Observable queries cover all, searched, per-news, per-path,
 * related, recent and current people, as well as single people and their details. Synchronous
 * calls read ids, entries and follow state, and write status, flags, positions, seen content ids,
 * details and whole lists. The count is offered both ways: getPeopleCount and observeCount.
 */
package unnamed

import io.reactivex.Observable
import tv.zenbetix.people.data.network.pojo.People
import tv.zenbetix.people.data.network.pojo.PeopleDetail

interface PeopleDataSource {

    fun observeAllPeople(): Observable<List<People2>>
    fun getPeopleEntries(): List<PendingFavorite>
    fun searchPeople(query: String): Observable<List<People2>>
    fun observePeopleForNews(newsId: String): Observable<List<People2>>
    fun observeByPath(peoplePath: String): Observable<PeopleDetailEntry>

    fun clearCache()
    fun isFollowed(apiId: String): Boolean
    /**
     * Favorite and reminder are set together in one call for a single people id.
     */
    fun setPeopleStatus(peopleId: String, favorite: Boolean, reminder: Boolean)
    fun setPeopleFlag(id: String, active: Boolean)
    /**
     * Saves a batch of people together with a position value.
     */
    fun savePeopleAtPosition(peoples: List<People>, position: Int)
    fun getPeopleIdList(): List<String>
    fun markContentIdsSeen(contentIdList: List<String>)
    fun saveAllDetails(peoples: List<PeopleDetail>)
    fun observePeople(peopleId: String): Observable<People2>
    fun observePeopleDetail(peopleId: String): Observable<PeopleDetailEntry>
    fun observeRelatedPeople(peopleId: String): Observable<List<People2>>
    fun migrateOldPeopleIds(peopleMappingDataSource: PeopleMappingDataSource)
    fun saveAllPeople(peoples: List<People>)
    fun observeRecent(): Observable<List<People2>>
    fun observeCurrent(): Observable<List<People2>>
    fun clearAll()
    /**
     * getPeopleCount returns the current count once; observeCount delivers it as an Observable.
     */
    fun getPeopleCount():Int
    fun observeCount(): Observable<Int>
    fun saveDetail(people: PeopleDetail)
}
