/*
 * Robolectric tests of PeopleRepositoryImpl, MenuRepositoryImpl and StoryRepositoryImpl, each on a
 * fresh database opened in open() and closed in close(). A test writes through a repository and
 * reads back in one of three ways: through generated queries, a raw SQL query on the driver, or
 * the first emission of a repository observable. The cases covered are people upserts, moving old
 * star ids to new ones through the bundled mapping, replacing menus, and story read state.
 */
package unnamed

import com.squareup.sqldelight.db.SqlDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tv.zenbetix.people.data.network.pojo.MenuItem
import tv.zenbetix.people.data.network.pojo.People
import tv.zenbetix.people.data.network.pojo.Resource
import tv.zenbetix.people.data.network.pojo.Story
import tv.zenbetix.people.data.network.pojo.StoryNews

/**
 * The repositories on the news cache, in-memory SQLite through the Android driver.
 */
@RunWith(RobolectricTestRunner::class)
class RepositoriesTest {
  private lateinit var driver: SqlDriver
  private lateinit var db: NewsDatabase

  @Before
  fun open() {
    val holder = StorageHolder()
    driver = holder.openDriver(RuntimeEnvironment.getApplication(), null)
    db = StorageHolder.openDatabase(driver)
  }

  @After
  fun close() = driver.close()

  private fun people(id: String, fullname: String) =
    People(jobs = null, resource = Resource(id), firstname = null, lastname = null, fullname = fullname)

  /**
   * The mapper ignores every column except apiId and fullName and formats them as "<apiId>
   * <fullName>". Only flagged people are listed.
   */
  private fun names() = db.peopleQueries.selectFavoritePeople { _, apiId, fullName, _, _, _, _, _, _, _, _, _ -> "$apiId $fullName" }.executeAsList()

  @Test
  fun savingPeopleAgainUpdatesTheStoredRow() {
    val repository = PeopleRepositoryImpl(db, AppSchedulers())
    repository.saveAllPeople(listOf(people("p1", "Ann")))
    repository.setPeopleFlag("p1", true)
    // Saving p1 again with a new name must update its row and keep its flag. p2 is new and is
    // flagged afterwards.
    repository.saveAllPeople(listOf(people("p1", "Anna"), people("p2", "Bob")))
    repository.setPeopleFlag("p2", true)
    assertEquals(listOf("p1 Anna", "p2 Bob"), names())
  }

  @Test
  fun oldPeopleIdsAreReplacedFromTheBundledMapping() {
    val repository = PeopleRepositoryImpl(db, AppSchedulers())
    // 1001 and 999 will be favorites. 1002 is neither flagged nor linked.
    repository.saveAllPeople(listOf(people("1001", "Ann"), people("999", "Bob"), people("1002", "Cy")))
    repository.setPeopleFlag("1001", true)
    repository.setPeopleFlag("999", true)
    // n1 is linked to 1001, and 999 is the parent of 1001, so the migration has a news link and a
    // relation to carry over.
    db.newsToPeopleQueries.insertNewsToPeople("1001", "n1")
    db.peopleToPeopleQueries.insertRelation("999", "1001")
    val mapping = PeopleMappingDataSource(RuntimeEnvironment.getApplication())
    repository.migrateOldPeopleIds(mapping)
    // The mapping's own database is closed once the migration has used it.
    mapping.mappingDatabase?.close()
    // 1002 is neither a favorite nor linked, so it is dropped before the migration; 999 has no mapping.
    assertEquals(listOf("999", "p01"), db.peopleQueries.selectAllPeopleId().executeAsList().sorted())
    // the migrated star keeps its news and its relations, under its new id
    assertEquals(listOf("p01"), db.newsToPeopleQueries.selectPeopleIdsOfNews("n1").executeAsList())
    // The relation table is read with raw SQL on the driver, with no bound parameters. `use`
    // closes the cursor, and next() moves it to the first row.
    val relation = driver.executeQuery(null, "SELECT people_id FROM people_to_people WHERE parent_people_id = '999'", 0)
    assertEquals("p01", relation.use { it.next(); it.getString(0) })
  }

  @Test
  fun fetchedMenusReplaceTheStoredOnesInOrder() {
    val repository = MenuRepositoryImpl(db, AppSchedulers())
    // The second save replaces the first: id 5 must be gone and the new menus kept in the order
    // given, 8 then 3.
    repository.saveItems(listOf(MenuItem(5, "Old")), 1)
    repository.saveItems(listOf(MenuItem(8, "Stars", color = "#FF0000"), MenuItem(3, "News", infeedAdAliasList = listOf("a", "b"))), 2)
    val menus = repository.getMenus().blockingFirst()
    assertEquals(listOf(8L, 3L), menus.map { it.id })
    // "#FF0000" must read back as opaque red, 0xFFFF0000, with an alpha of FF.
    assertEquals(0xFFFF0000.toInt(), menus[0].themeColor)
    // The section's infeedAdAliasList is read back as its sections.
    assertEquals(listOf("a", "b"), menus[1].sections)
  }

  @Test
  fun aSectionWithNoInfeedSlotReadsBackWithNone() {
    val repository = MenuRepositoryImpl(db, AppSchedulers())
    // An empty alias list must read back as an empty list.
    repository.saveItems(listOf(MenuItem(3, "News", infeedAdAliasList = emptyList())), 1)
    assertEquals(emptyList<String>(), repository.getMenus().blockingFirst().single().sections)
  }

  @Test
  fun openedStoryIsReadAndStoriesNoLongerServedAreDropped() {
    val repository = StoryRepositoryImpl(db, AppSchedulers())
    // Builds a story whose news items take their ids and titles from the given strings.
    fun story(id: String, vararg news: String) = Story(Resource(id), "story $id", news.map { StoryNews(Resource(it), it, null) })
    repository.storeStories(listOf(story("s1", "n1", "n2"), story("s2", "n3")))
    // Saving s1 marks it read. The menu then lists s2 first, unread, and s1 after it, read.
    repository.saveStory("s1", "story s1")
    assertEquals(listOf("s2" to false, "s1" to true), repository.observeMenuItems().blockingFirst().map { it.apiId to it.readStatus })

    // Storing a list without s2 drops it, so it reads as unread. s1 keeps its read flag.
    repository.storeStories(listOf(story("s1", "n1", "n2")))
    assertEquals(true, repository.isStoryRead("s1"))
    assertEquals(false, repository.isStoryRead("s2"))
  }
}
