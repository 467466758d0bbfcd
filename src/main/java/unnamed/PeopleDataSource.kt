package unnamed

import unnamed.Observable
import tv.zenbetix.people.data.network.pojo.People
import tv.zenbetix.people.data.network.pojo.PeopleDetail

/**
 * Storage and lookup for people, their news and videos. Observable methods deliver later; the
 * other getters return their result directly.
 */
interface PeopleDataSource {

    fun getPeopleList(): Observable<List<People2>>
    fun getFollowedPeople(): List<People2Item>
    fun searchPeople(query: String): Observable<List<People2>>
    fun getPeopleByName(name: String): Observable<List<People2>>
    fun getVideoById(id: String): Observable<VideoItem>

    fun clear()
    fun isFollowed(peopleId: String): Boolean
    fun updateFlags(id: String, followed: Boolean, emailsOptin: Boolean)
    fun setFollowed(id: String, followed: Boolean)
    fun savePeopleWithPosition(list: List<People>, mainId: Int)
    fun getIds(): List<String>
    fun updatePeopleList(ids: List<String>)
    fun savePeopleDetails(peopleList: List<PeopleDetail>)
    fun getPeopleById(peopleId: String): Observable<People2>
    fun getVideo(peopleId: String): Observable<VideoItem>
    fun getPeopleNews(peopleId: String): Observable<List<People2>>
    fun saveOrder(order: Ordering)
    fun savePeople(peopleList: List<People>)
    fun getRecentNews(): Observable<List<People2>>
    fun getFollowedNews(): Observable<List<People2>>
    fun clearAll()
    /**
     * countPeople returns the current count once; observeCount delivers it as an Observable.
     */
    fun countPeople():Int
    fun observeCount(): Observable<Int>
    fun saveDetail(detail: PeopleDetail)
}
