/*
 * Runs generated SQLDelight queries of NewsDatabase on a database opened through StorageHolder. It
 * covers story read state derived from linked news, menu paging, and insert rules for news and
 * menus. It also checks how a user favourite overrides the server one. open() makes a new driver
 * and database before each test and close() shuts it after, so no rows carry over. news() inserts
 * a row where only apiId, hash and title vary, and the keywords are always ["a", "b"].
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

/**
 * The news cache on real SQLite: an in-memory database through the Android driver, created by the
 * same schema callback the app opens it with.
 */
@RunWith(RobolectricTestRunner::class)
class NewsDatabaseTest {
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

  private fun news(apiId: String, hash: Int = 0, title: String = apiId) = db.newsQueries.insertNews(
    apiId, title, null, null, null, null, 0L, "https://x/$apiId", "/$apiId", false, false, false,
    null, null, null, listOf("a", "b"), null, null, 0, 0, hash, null
  )

  @Test
  fun storyIsReadOnceEveryLinkedNewsIsRead() {
    db.storyQueries.insertStory("s1", "story", 1L, null)
    news("n1"); news("n2")
    db.newsToStoryQueries.insertNewsToStory("s1", "n1", 0)
    db.newsToStoryQueries.insertNewsToStory("s1", "n2", 1)
    // The mapper keeps only the fourth column, the read status, so executeAsList gives one Boolean
    // per story.
    val status = db.storyQueries.storyWithPicture { _, _, _, readStatus, _, _, _, _ -> readStatus }

    db.newsToStoryQueries.updateRead(true, "s1", "n1")
    // With n1 read but n2 not, the story is still unread; reading n2 as well turns it read.
    assertEquals(listOf(false), status.executeAsList())
    db.newsToStoryQueries.updateRead(true, "s1", "n2")
    assertEquals(listOf(true), status.executeAsList())
  }

  @Test
  fun menuNewsArePagedInPositionOrder() {
    db.menuQueries.insertMenu(7L, "Stars", null, listOf("x"), "stars", -1, 0, 0, false, null)
    // Positions run backwards, so n0 gets 4 and n4 gets 0.
    for (i in 0 until 5) {
      news("n$i")
      db.newsToMenuQueries.insertNewsToMenu(7L, "n$i", 4 - i)
    }
    // Ascending by position the order is n4, n3, n2, n1, n0; with both paging arguments 2, two
    // rows are skipped and two kept, giving n2 then n1.
    val page = db.newsToMenuQueries.selectNewsOfMenu(7L, 2, 2) { _, apiId, _, _, _, _, _, _, _, _, _, _, _, _ -> apiId }
    assertEquals(listOf("n2", "n1"), page.executeAsList())
    // The count covers all five rows regardless of paging.
    assertEquals(5L, db.newsToMenuQueries.countNewsOfMenu(7L).executeAsOne())
  }

  @Test
  fun insertKeepsStoredNewsWhileMenusAreReplaced() {
    news("n1", hash = 1, title = "old")
    // A second insert of n1 with a new hash and title must not replace the stored row, so the
    // title stays "old".
    news("n1", hash = 2, title = "ignored")
    // Keywords come back as the stored list, which prints as "[a, b]".
    val title = db.newsQueries.selectNewsDetail("n1") { _, _, title, _, _, _, _, _, _, _, _, _, _, _, _, _, keywords, _, _, _, _, _, _ -> "$title $keywords" }
    assertEquals("old [a, b]", title.executeAsOne())

    db.menuQueries.insertMenu(1L, "A", null, null, null, -1, 0, 0, null, null)
    // Menu 1 is replaced: B, whose ninth argument is true, takes A's place and is not visible.
    // Only C, with null there, is listed.
    db.menuQueries.insertMenu(1L, "B", null, null, null, -1, 1, 0, true, null)
    db.menuQueries.insertMenu(2L, "C", null, null, null, -1, 2, 0, null, null)
    assertEquals(listOf("C"), db.menuQueries.selectVisibleMenus { _, title, _, _, _, _, _, _, _, _ -> title!! }.executeAsList())
  }

  @Test
  fun userChoiceOverridesTheServerFavorite() {
    db.peopleQueries.insertPeople("p1", null, null, "Ann", null, null, null, null, null, 0, 0, null, null, 1)
    // updateFavorite sets the server favourite, which counts p1 as one favourite.
    db.peopleQueries.updateFavorite(true, "p1")
    assertEquals(1L, db.peopleQueries.countFavoritePeople().executeAsOne())

    // The user's false overrides it: the count drops to zero and p1 becomes pending with
    // userFavorites false.
    db.peopleQueries.updateUserFavorite(false, "p1")
    assertEquals(0L, db.peopleQueries.countFavoritePeople().executeAsOne())
    assertEquals(listOf(false), db.peopleQueries.selectPendingFavorites().executeAsList().map { it.userFavorites })
  }
}
