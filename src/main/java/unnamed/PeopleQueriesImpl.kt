/*
 * Reads and writes the people table through a SqlDriver and tells observers of each read query
 * when the table changes. Each read method returns a Query that registers its listeners in one of
 * the CopyOnWriteArrayList fields. On execute it runs its SQL and turns each cursor row into a
 * caller value, through peopleMapper for 12 columns or fullPeopleMapper for 21. Each write method
 * runs its statement with driver.execute, then calls notifyQueries with the same identifier. That
 * call collects listener lists through allQueries, so registered people and news-to-people queries
 * re-run. A person counts as a favorite when userFavorites is 1, or when userFavorites is null and
 * favorite is 1, and the favorite queries, updates and cleanup all follow that rule.
 */
package unnamed

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver

import java.util.concurrent.CopyOnWriteArrayList

/**
 * TransacterImpl supplies notifyQueries and transaction support over the same driver. database is
 * used only in allQueries, to reach the listener lists of the people and news-to-people query
 * objects.
 */
class PeopleQueriesImpl(
  val database: NewsDatabase,
  val driver: SqlDriver,
) : TransacterImpl(driver), PeopleQueries {
  /**
   * Each list holds the listeners of one kind of read query, and notifyQueries walks these lists
   * after a write. CopyOnWriteArrayList lets listeners be added or removed while a notification is
   * iterating.
   */
  val newsPeopleQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  /**
   * Filled by ShortPeopleSelect, the short lookup by apiId used by selectShortPeople.
   */
  val peopleByApiIdQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  /**
   * Filled by SelectPeopleQuery, the full SELECT * lookup by apiId.
   */
  val selectPeopleQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  val peopleByPathQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  val favoritePeopleQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  val favoritePeopleIdQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  val pendingFavoriteQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  val favoriteCountQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  val relationshipToFavoriteQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  val parentRelationshipQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  val findPeopleQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  val topRatedQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  val selectAllPeopleQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  val peopleQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  /**
   * allQueries leaves this list out, so writes in this class never re-run hasNoChanges by
   * notification, and callers must execute it themselves.
   */
  val noChangesQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  val peopleExistQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  val allPeopleIdQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  /**
   * Maps the 12-column short projection that every short query selects in the same order: id,
   * apiId, fullName, jobs, path, url, favorite, userFavorites, imageUrl, imageUrlTemplate, width,
   * height. A change to any of those SELECT lists must keep this order.
   */
  private fun <T: Any> peopleMapper(cursor: SqlCursor, mapper: (
    Long,
    String,
    String?,
    String?,
    String?,
    String?,
    Boolean,
    Boolean?,
    String?,
    String?,
    Int,
    Int
  ) -> T): T {
    // The non-null columns here (0, 1, 6, 10 and 11) use !!, so a NULL in any of them throws a
    // NullPointerException instead of reaching the mapper.
    val id = cursor.getLong(0)!!
    val apiId_ = cursor.getString(1)!!
    // Booleans are stored as integers and only 1 maps to true. userFavorites keeps three states:
    // NULL stays null, 1 becomes true and any other value becomes false. width and height are
    // narrowed with toInt, which truncates values outside the Int range.
    return mapper(
      id,
      apiId_,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getLong(6)!! == 1L,
      cursor.getLong(7)?.let { it == 1L },
      cursor.getString(8),
      cursor.getString(9),
      cursor.getLong(10)!!.toInt(),
      cursor.getLong(11)!!.toInt()
    )
  }

  /**
   * Maps SELECT * rows by position, so it depends on the people table's column order: id, apiId,
   * firstName, lastName, fullName, url, path, jobs, country, born, die, biography, favorite,
   * userFavorites, imageUrl, imageUrlTemplate, width, height, hash, bookmarkContentId,
   * followAction. Adding or reordering columns shifts every index after the change.
   */
  private fun <T: Any> fullPeopleMapper(cursor: SqlCursor, mapper: (
    Long,
    String,
    String?,
    String?,
    String?,
    String?,
    String?,
    String?,
    String?,
    Long,
    Long,
    String?,
    Boolean,
    Boolean?,
    String?,
    String?,
    Int,
    Int,
    Int,
    String?,
    String?
  ) -> T): T = mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getString(11),
      cursor.getLong(12)!! == 1L,
      cursor.getLong(13)?.let { it == 1L },
      cursor.getString(14),
      cursor.getString(15),
      cursor.getLong(16)!!.toInt(),
      cursor.getLong(17)!!.toInt(),
      cursor.getLong(18)!!.toInt(),
      cursor.getString(19),
      cursor.getString(20)
    )

  /**
   * Returns a live query for the people linked to one news item through news_to_people. The SQL
   * has no ORDER BY, so the row order is whatever SQLite returns.
   */
  override fun <T: Any> selectShortPeopleOfNews(newsId: String, mapper: (
    Long,
    String,
    String?,
    String?,
    String?,
    String?,
    Boolean,
    Boolean?,
    String?,
    String?,
    Int,
    Int
  ) -> T): Query<T> = ShortPeopleOfNews(newsId) { cursor ->
    peopleMapper(cursor) { id, apiId, fullName, jobs, path, url, favorite, userFavorites, imageUrl, imageUrlTemplate, width, height -> mapper(id, apiId, fullName, jobs, path, url, favorite, userFavorites, imageUrl, imageUrlTemplate, width, height) }
  }

  /**
   * Matches names that start or end with value. For value "ann", "Ann Lee" and "Marie Ann" match,
   * but "Joanne" does not, because no pattern matches the value in the middle of a name.
   */
  override fun <T: Any> findPeople(value: String, mapper: (
    Long,
    String,
    String?,
    String?,
    String?,
    String?,
    Boolean,
    Boolean?,
    String?,
    String?,
    Int,
    Int
  ) -> T): Query<T> = FindPeopleQuery(value) { cursor ->
    peopleMapper(cursor) { id, apiId, fullName, jobs, path, url, favorite, userFavorites, imageUrl, imageUrlTemplate, width, height -> mapper(id, apiId, fullName, jobs, path, url, favorite, userFavorites, imageUrl, imageUrlTemplate, width, height) }
  }

  /**
   * Full record for one apiId, read with SELECT * and fullPeopleMapper. The lambda renames its own
   * apiId to apiId_ so that it does not shadow the query argument.
   */
  override fun <T: Any> selectPeople(apiId: String, mapper: (
    Long,
    String,
    String?,
    String?,
    String?,
    String?,
    String?,
    String?,
    String?,
    Long,
    Long,
    String?,
    Boolean,
    Boolean?,
    String?,
    String?,
    Int,
    Int,
    Int,
    String?,
    String?
  ) -> T): Query<T> = SelectPeopleQuery(apiId) { cursor ->
    fullPeopleMapper(cursor) { id, apiId_, firstName, lastName, fullName, url, path, jobs, country, born, die, biography, favorite, userFavorites, imageUrl, imageUrlTemplate, width, height, hash, bookmarkContentId, followAction -> mapper(id, apiId_, firstName, lastName, fullName, url, path, jobs, country, born, die, biography, favorite, userFavorites, imageUrl, imageUrlTemplate, width, height, hash, bookmarkContentId, followAction) }
  }

  override fun <T: Any> selectShortPeople(apiId: String, mapper: (
    Long,
    String,
    String?,
    String?,
    String?,
    String?,
    Boolean,
    Boolean?,
    String?,
    String?,
    Int,
    Int
  ) -> T): Query<T> = ShortPeopleSelect(apiId) { cursor ->
    peopleMapper(cursor) { id, apiId_, fullName, jobs, path, url, favorite, userFavorites, imageUrl, imageUrlTemplate, width, height -> mapper(id, apiId_, fullName, jobs, path, url, favorite, userFavorites, imageUrl, imageUrlTemplate, width, height) }
  }

  /**
   * INSERT OR IGNORE skips a row that breaks a table constraint instead of failing. An existing
   * person is then left unchanged, and updatePeopleFull is needed to change it. Listeners are
   * notified even when nothing was inserted.
   */
  override fun insertPeopleFull(
    apiId: String,
    firstName: String?,
    lastName: String?,
    fullName: String?,
    jobs: String?,
    url: String?,
    path: String?,
    country: String?,
    born: Long,
    die: Long,
    biography: String?,
    imageUrl: String?,
    imageUrlTemplate: String?,
    width: Int,
    height: Int,
    bookmarkContentId: String?,
    followAction: String?,
    hash: Int,
  ) {
    // The parameter count passed here (18) must equal the number of placeholders and bind calls. A
    // new column needs all three changed together.
    driver.execute(1_075_240_787, """
        |INSERT OR IGNORE INTO people(apiId, firstName, lastName, fullName, jobs, url, path, country, born, die, biography, imageUrl, imageUrlTemplate, width, height, bookmarkContentId, followAction, hash) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)
        """.trimMargin(), 18) {
          bindString(1, apiId)
          bindString(2, firstName)
          bindString(3, lastName)
          bindString(4, fullName)
          bindString(5, jobs)
          bindString(6, url)
          bindString(7, path)
          bindString(8, country)
          bindLong(9, born)
          bindLong(10, die)
          bindString(11, biography)
          bindString(12, imageUrl)
          bindString(13, imageUrlTemplate)
          bindLong(14, width.toLong())
          bindLong(15, height.toLong())
          bindString(16, bookmarkContentId)
          bindString(17, followAction)
          bindLong(18, hash.toLong())
        }
    // Notification runs after the statement and outside any explicit transaction here. Inside a
    // transaction, TransacterImpl defers it until commit.
    notifyQueries(1_075_240_787) { allQueries() }
  }

  /**
   * Same insert as insertPeopleFull without country, born, die and biography, which are left to
   * their column defaults.
   */
  override fun insertPeople(
    apiId: String,
    firstName: String?,
    lastName: String?,
    fullName: String?,
    jobs: String?,
    url: String?,
    path: String?,
    imageUrl: String?,
    imageUrlTemplate: String?,
    width: Int,
    height: Int,
    bookmarkContentId: String?,
    followAction: String?,
    hash: Int,
  ) {
    driver.execute(-845_070_467, """
        |INSERT OR IGNORE INTO people(apiId, firstName, lastName, fullName, jobs, url, path, imageUrl, imageUrlTemplate, width, height, bookmarkContentId, followAction,  hash) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?)
        """.trimMargin(), 14) {
          bindString(1, apiId)
          bindString(2, firstName)
          bindString(3, lastName)
          bindString(4, fullName)
          bindString(5, jobs)
          bindString(6, url)
          bindString(7, path)
          bindString(8, imageUrl)
          bindString(9, imageUrlTemplate)
          bindLong(10, width.toLong())
          bindLong(11, height.toLong())
          bindString(12, bookmarkContentId)
          bindString(13, followAction)
          bindLong(14, hash.toLong())
        }
    notifyQueries(-845_070_467) { allQueries() }
  }

  /**
   * COUNT(id) over the favorite rule. For example, favorite = 1 with userFavorites = 0 is not
   * counted, while favorite = 0 with userFavorites = 1 is counted.
   */
  override fun countFavoritePeople(): Query<Long> = Query(-2_011_520_314, favoriteCountQueries, driver, "People.sq", "favorite_people_count", """SELECT COUNT(id) FROM people WHERE (favorite = 1 AND userFavorites IS NULL) OR (userFavorites = 1)""") { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Favorites under the same rule as countFavoritePeople, ordered by fullName with case ignored,
   * so "adam" sorts before "Bob".
   */
  override fun <T: Any> selectFavoritePeople(mapper: (
    Long,
    String,
    String?,
    String?,
    String?,
    String?,
    Boolean,
    Boolean?,
    String?,
    String?,
    Int,
    Int
  ) -> T): Query<T> = Query(-1_696_494_041, favoritePeopleQueries, driver, "People.sq", "favoritePeople", """
      |SELECT people.id,
      |       people.apiId,
      |       people.fullName,
      |       people.jobs,
      |       people.path,
      |       people.url,
      |       people.favorite,
      |       people.userFavorites,
      |       people.imageUrl,
      |       people.imageUrlTemplate,
      |       people.width,
      |       people.height
      | FROM people WHERE (favorite = 1 AND userFavorites IS NULL) OR (userFavorites = 1) ORDER BY fullName COLLATE NOCASE ASC
      """.trimMargin()) { cursor ->
    peopleMapper(cursor) { id, apiId, fullName, jobs, path, url, favorite, userFavorites, imageUrl, imageUrlTemplate, width, height -> mapper(id, apiId, fullName, jobs, path, url, favorite, userFavorites, imageUrl, imageUrlTemplate, width, height) }
  }

  /**
   * Every apiId in the table, in no set order.
   */
  override fun selectAllPeopleId(): Query<String> = Query(-213_351_569, allPeopleIdQueries, driver, "People.sq", "allPeopleId", "SELECT apiId FROM people") { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Minimal insert, which also leaves jobs unset along with the detail columns.
   */
  override fun insertPeopleMinimal(
    apiId: String,
    firstName: String?,
    lastName: String?,
    fullName: String?,
    url: String?,
    path: String?,
    imageUrl: String?,
    imageUrlTemplate: String?,
    width: Int,
    height: Int,
    bookmarkContentId: String?,
    followAction: String?,
    hash: Int,
  ) {
    driver.execute(1_370_150_721, """
        |INSERT OR IGNORE INTO people(apiId, firstName, lastName, fullName, url, path, imageUrl, imageUrlTemplate, width, height, bookmarkContentId, followAction,  hash) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)
        """.trimMargin(), 13) {
          bindString(1, apiId)
          bindString(2, firstName)
          bindString(3, lastName)
          bindString(4, fullName)
          bindString(5, url)
          bindString(6, path)
          bindString(7, imageUrl)
          bindString(8, imageUrlTemplate)
          bindLong(9, width.toLong())
          bindLong(10, height.toLong())
          bindString(11, bookmarkContentId)
          bindString(12, followAction)
          bindLong(13, hash.toLong())
        }
    notifyQueries(1_370_150_721) { allQueries() }
  }

  /**
   * The WHERE clause skips the write when the stored hash equals currentHash. For example, with a
   * stored hash of 42, currentHash 42 leaves the row untouched and currentHash 7 overwrites it and
   * stores the new hash. hasNoChanges can then report which case happened.
   */
  override fun updatePeopleDetails(
    firstName: String?,
    lastName: String?,
    fullName: String?,
    jobs: String?,
    url: String?,
    path: String?,
    imageUrl: String?,
    imageUrlTemplate: String?,
    width: Int,
    height: Int,
    bookmarkContentId: String?,
    followAction: String?,
    hash: Int,
    apiId: String,
    currentHash: Int,
  ) {
    // The bind order follows the SQL: the 13 SET values first, then apiId and currentHash for the
    // WHERE clause.
    driver.execute(-1_315_368_083, """
        |UPDATE people SET firstName = ?, lastName = ?, fullName = ?, jobs = ?, url = ?, path = ?, imageUrl = ?, imageUrlTemplate = ?, width = ?, height = ?, bookmarkContentId = ?, followAction = ?, hash = ? WHERE apiId = ? AND hash != ?
        """.trimMargin(), 15) {
          bindString(1, firstName)
          bindString(2, lastName)
          bindString(3, fullName)
          bindString(4, jobs)
          bindString(5, url)
          bindString(6, path)
          bindString(7, imageUrl)
          bindString(8, imageUrlTemplate)
          bindLong(9, width.toLong())
          bindLong(10, height.toLong())
          bindString(11, bookmarkContentId)
          bindString(12, followAction)
          bindLong(13, hash.toLong())
          bindString(14, apiId)
          bindLong(15, currentHash.toLong())
        }
    notifyQueries(-1_315_368_083) { allQueries() }
  }

  /**
   * Writes the user's own choice. true binds 1 and false binds 0, and each of these overrides
   * favorite. null binds NULL, which drops the override so that favorite decides again.
   */
  override fun updateUserFavorite(userFavorite: Boolean?, apiId: String) {
    driver.execute(1_773_415_387, """UPDATE people SET userFavorites = ? WHERE apiId = ?""", 2) {
          bindLong(1, userFavorite?.let { if (it) 1L else 0L })
          bindString(2, apiId)
        }
    notifyQueries(1_773_415_387) { allQueries() }
  }

  /**
   * Sets the base favorite flag and clears any userFavorites override in the same statement, so
   * the new value takes effect at once. For example, a row with userFavorites = 0 and the call
   * updateFavorite(true, id) ends as a favorite.
   */
  override fun updateFavorite(favorite: Boolean, apiId: String) {
    driver.execute(419_243_688, """UPDATE people SET userFavorites = NULL, favorite = ? WHERE apiId = ?""", 2) {
          bindLong(1, if (favorite) 1L else 0L)
          bindString(2, apiId)
        }
    notifyQueries(419_243_688) { allQueries() }
  }

  /**
   * Resets only the base flag. A row with userFavorites = 1 stays a favorite, and
   * clearAllFavorites also removes the overrides.
   */
  override fun clearFavorites() {
    driver.execute(2_017_331_336, """UPDATE people SET favorite = 0 WHERE favorite = 1""", 0)
    notifyQueries(2_017_331_336) { allQueries() }
  }

  /**
   * SQLite changes() counts the rows changed by the most recent INSERT, UPDATE or DELETE on the
   * same connection. It is only meaningful when executed right after the write it checks, with no
   * other write in between.
   */
  override fun hasNoChanges(): Query<Boolean> = Query(784_498_022, noChangesQueries, driver, "People.sq", "noChanges", """SELECT changes() == 0""") { cursor ->
    cursor.getLong(0)!! == 1L
  }

  /**
   * Returns the people listed as children of parentPeopleId in people_to_people, ordered by name
   * with case ignored.
   */
  override fun <T: Any> selectRelationshipOfPeople(parentPeopleId: String, mapper: (
    Long,
    String,
    String?,
    String?,
    String?,
    String?,
    Boolean,
    Boolean?,
    String?,
    String?,
    Int,
    Int
  ) -> T): Query<T> = RelationshipQuery(parentPeopleId) { cursor ->
    peopleMapper(cursor) { id, apiId, fullName, jobs, path, url, favorite, userFavorites, imageUrl, imageUrlTemplate, width, height -> mapper(id, apiId, fullName, jobs, path, url, favorite, userFavorites, imageUrl, imageUrlTemplate, width, height) }
  }

  /**
   * The SQL yields 1 when at least one row has this apiId and 0 otherwise, so the mapper's
   * comparison with 1 gives the Boolean.
   */
  override fun peopleExists(peopleApiId: String): Query<Boolean> = PeopleExistsQuery(peopleApiId) { cursor ->
    cursor.getLong(0)!! == 1L
  }

  /**
   * Full counterpart of updatePeopleDetails, with the same guard that skips the write when the
   * stored hash equals currentHash. Its SET order differs from insertPeopleFull (url and path come
   * before jobs), so the bind indexes must follow this SQL and not the insert.
   */
  override fun updatePeopleFull(
    firstName: String?,
    lastName: String?,
    fullName: String?,
    url: String?,
    path: String?,
    jobs: String?,
    country: String?,
    born: Long,
    die: Long,
    biography: String?,
    imageUrl: String?,
    imageUrlTemplate: String?,
    width: Int,
    height: Int,
    bookmarkContentId: String?,
    followAction: String?,
    hash: Int,
    apiId: String,
    currentHash: Int,
  ) {
    driver.execute(1_129_692_515, """
        |UPDATE people SET firstName = ?, lastName = ?, fullName = ?, url = ?, path = ?, jobs = ?, country = ?, born = ?, die = ?, biography= ?, imageUrl = ?, imageUrlTemplate = ?, width = ?, height = ?, bookmarkContentId = ?, followAction = ?, hash = ? WHERE apiId = ? AND hash != ?
        """.trimMargin(), 19) {
          bindString(1, firstName)
          bindString(2, lastName)
          bindString(3, fullName)
          bindString(4, url)
          bindString(5, path)
          bindString(6, jobs)
          bindString(7, country)
          bindLong(8, born)
          bindLong(9, die)
          bindString(10, biography)
          bindString(11, imageUrl)
          bindString(12, imageUrlTemplate)
          bindLong(13, width.toLong())
          bindLong(14, height.toLong())
          bindString(15, bookmarkContentId)
          bindString(16, followAction)
          bindLong(17, hash.toLong())
          bindString(18, apiId)
          bindLong(19, currentHash.toLong())
        }
    notifyQueries(1_129_692_515) { allQueries() }
  }

  /**
   * Clears both the base flag and every override, so afterwards no row meets the favorite rule and
   * countFavoritePeople returns 0.
   */
  override fun clearAllFavorites() {
    driver.execute(-314_072_957, """UPDATE people SET favorite = 0, userFavorites = NULL WHERE favorite = 1 OR userFavorites IS NOT NULL""", 0)
    notifyQueries(-314_072_957) { allQueries() }
  }

  /**
   * A null path is passed through, and PeopleByPathQuery switches to IS so that null matches rows
   * with a NULL path.
   */
  override fun <T: Any> selectPeopleFromPath(path: String?, mapper: (
    Long,
    String,
    String?,
    String?,
    String?,
    String?,
    String?,
    String?,
    String?,
    Long,
    Long,
    String?,
    Boolean,
    Boolean?,
    String?,
    String?,
    Int,
    Int,
    Int,
    String?,
    String?
  ) -> T): Query<T> = PeopleByPathQuery(path) { cursor ->
    fullPeopleMapper(cursor) { id, apiId, firstName, lastName, fullName, url, path_, jobs, country, born, die, biography, favorite, userFavorites, imageUrl, imageUrlTemplate, width, height, hash, bookmarkContentId, followAction -> mapper(id, apiId, firstName, lastName, fullName, url, path_, jobs, country, born, die, biography, favorite, userFavorites, imageUrl, imageUrlTemplate, width, height, hash, bookmarkContentId, followAction) }
  }

  /**
   * Returns only people with a people_rate row whose position is not -1, ordered by ascending
   * position. People without a rate row are left out by the inner join.
   */
  override fun <T: Any> selectTopRatedPeople(mapper: (
    Long,
    String,
    String?,
    String?,
    String?,
    String?,
    Boolean,
    Boolean?,
    String?,
    String?,
    Int,
    Int
  ) -> T): Query<T> = Query(-820_824_710, topRatedQueries, driver, "People.sq", "topRatedPeople", """
      |SELECT
      |people.id,
      |people.apiId,
      |people.fullName,
      |people.jobs,
      |people.path,
      |people.url,
      |people.favorite,
      |people.userFavorites,
      |people.imageUrl,
      |people.imageUrlTemplate,
      |people.width,
      |people.height
      |FROM people
      |JOIN people_rate ON people.apiId = people_rate.id
      |AND people_rate.position != -1
      |ORDER BY people_rate.position ASC
      """.trimMargin()) { cursor ->
    peopleMapper(cursor) { id, apiId, fullName, jobs, path, url, favorite, userFavorites, imageUrl, imageUrlTemplate, width, height -> mapper(id, apiId, fullName, jobs, path, url, favorite, userFavorites, imageUrl, imageUrlTemplate, width, height) }
  }

  /**
   * Short update, with the same hash guard. jobs is not in its SET list, so the stored jobs value
   * is kept.
   */
  override fun updatePeopleShort(
    firstName: String?,
    lastName: String?,
    fullName: String?,
    url: String?,
    path: String?,
    imageUrl: String?,
    imageUrlTemplate: String?,
    width: Int,
    height: Int,
    bookmarkContentId: String?,
    followAction: String?,
    hash: Int,
    apiId: String,
    currentHash: Int,
  ) {
    driver.execute(1_424_602_449, """
        |UPDATE people SET firstName = ?, lastName = ?, fullName = ?, url = ?, path = ?, imageUrl = ?, imageUrlTemplate = ?, width = ?, height = ?, bookmarkContentId = ?, followAction = ?, hash = ? WHERE apiId = ? AND hash != ?
        """.trimMargin(), 14) {
          bindString(1, firstName)
          bindString(2, lastName)
          bindString(3, fullName)
          bindString(4, url)
          bindString(5, path)
          bindString(6, imageUrl)
          bindString(7, imageUrlTemplate)
          bindLong(8, width.toLong())
          bindLong(9, height.toLong())
          bindString(10, bookmarkContentId)
          bindString(11, followAction)
          bindLong(12, hash.toLong())
          bindString(13, apiId)
          bindLong(14, currentHash.toLong())
        }
    notifyQueries(1_424_602_449) { allQueries() }
  }

  /**
   * Renames the key of one row. The statement changes only the people table, and other queries
   * find linked rows by comparing their ids with people.apiId.
   */
  override fun updateApiId(newId: String, oldId: String) {
    driver.execute(-1_042_273_865, """UPDATE people SET apiId = ? WHERE apiId = ?""", 2) {
          bindString(1, newId)
          bindString(2, oldId)
        }
    notifyQueries(-1_042_273_865) { allQueries() }
  }

  /**
   * Returns the apiId of each person who meets the favorite rule, with the same filter as
   * countFavoritePeople.
   */
  override fun selectFavoriteApiIds(): Query<String> = Query(-1_868_853_378, favoritePeopleIdQueries, driver, "People.sq", "select_favorite_peoples_apiId", """SELECT apiId FROM people WHERE (favorite = 1 AND userFavorites IS NULL) OR (userFavorites = 1)""") { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Returns the rows whose userFavorites override is set to either value. Column 2 keeps its
   * three-state mapping, but the WHERE clause leaves only true or false.
   */
  override fun selectPendingFavorites(): Query<PendingFavorite> = Query(
    1_032_686_182,
    pendingFavoriteQueries,
    driver,
    "People.sq",
    "pendingFavoritePeople",
    "SELECT apiId, path, userFavorites, bookmarkContentId, followAction FROM people WHERE userFavorites IS NOT NULL"
  ) { cursor ->
    PendingFavorite(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getLong(2)?.let { it == 1L },
      cursor.getString(3),
      cursor.getString(4)
    )
  }

  /**
   * Returns the children, in people_to_people, of any person who meets the favorite rule, when the
   * child does not meet the rule itself. DISTINCT collapses a child linked to several favorite
   * parents into one row.
   */
  override fun <T: Any> selectRelationshipToFavorites(mapper: (
    Long,
    String,
    String?,
    String?,
    String?,
    String?,
    Boolean,
    Boolean?,
    String?,
    String?,
    Int,
    Int
  ) -> T): Query<T> = Query(1_238_551_769, relationshipToFavoriteQueries, driver, "People.sq", "relationshipToFavoritePeoples", """
      |SELECT
      |DISTINCT people.id,
      |people.apiId,
      |people.fullName,
      |people.jobs,
      |people.path,
      |people.url,
      |people.favorite,
      |people.userFavorites,
      |people.imageUrl,
      |people.imageUrlTemplate,
      |people.width,
      |people.height
      |FROM people
      |JOIN people_to_people ON people.apiId = people_to_people.people_id
      |WHERE people_to_people.parent_people_id IN (SELECT DISTINCT apiId FROM people WHERE (favorite = 1 AND userFavorites IS NULL) OR (userFavorites = 1))
      |AND ((favorite = 0 AND userFavorites IS NULL) OR userFavorites = 0)
      |ORDER BY fullName COLLATE NOCASE ASC
      """.trimMargin()) { cursor ->
    peopleMapper(cursor) { id, apiId, fullName, jobs, path, url, favorite, userFavorites, imageUrl, imageUrlTemplate, width, height -> mapper(id, apiId, fullName, jobs, path, url, favorite, userFavorites, imageUrl, imageUrlTemplate, width, height) }
  }

  /**
   * Deletes a person only when favorite is 0, userFavorites is not 1, no news_to_people row links
   * it and no people_to_people row names it as a child. For example, a person with favorite = 0,
   * userFavorites = NULL and one news link is kept. The LEFT JOINs turn a missing link into NULL
   * columns, and the IS NULL checks test for that.
   */
  override fun deleteUnlinkedPeople() {
    driver.execute(1_119_706_935, """
        |DELETE FROM people WHERE apiId IN
        |(SELECT people.apiId AS apiId
        |FROM people
        |LEFT OUTER JOIN news_to_people ON news_to_people.people_id = people.apiId
        |LEFT OUTER JOIN people_to_people ON people_to_people.people_id = people.apiId
        |WHERE favorite = 0
        |AND (userFavorites = 0 OR userFavorites IS NULL)
        |AND news_to_people.news_id IS NULL
        |AND people_to_people.parent_people_id IS NULL)
        """.trimMargin(), 0)
    notifyQueries(1_119_706_935) { allQueries() }
  }

  // Queries to refresh after a write to the people table; the no-changes query is left out.
  private fun allQueries(): List<Query<*>> {
    // The lists are read from database.peopleQueries, not from this instance's fields, along with
    // three news-to-people lists, so links on other tables are refreshed after people change too.
    val queries = database.peopleQueries
    return queries.newsPeopleQueries +
        queries.peopleByApiIdQueries +
        queries.selectPeopleQueries +
        queries.peopleByPathQueries +
        queries.favoritePeopleQueries +
        queries.favoritePeopleIdQueries +
        queries.pendingFavoriteQueries +
        queries.favoriteCountQueries +
        queries.relationshipToFavoriteQueries +
        queries.parentRelationshipQueries +
        queries.findPeopleQueries +
        queries.topRatedQueries +
        queries.selectAllPeopleQueries +
        queries.peopleQueries +
        queries.peopleExistQueries +
        queries.allPeopleIdQueries +
        database.newsToPeopleQueries.selectAllNewsToPeople +
        database.newsToPeopleQueries.newsToPeopleByParent +
        database.newsToPeopleQueries.newsToPeopleByNews
  }

  /**
   * Each execute binds the stored newsId again, so a notified re-run reads the same news item with
   * current data.
   */
  inner class ShortPeopleOfNews<out T: Any>(
    private val newsId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(newsPeopleQueries, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(646_149_881, """
    |SELECT
    |people.id,
    |people.apiId,
    |people.fullName,
    |people.jobs,
    |people.path,
    |people.url,
    |people.favorite,
    |people.userFavorites,
    |people.imageUrl,
    |people.imageUrlTemplate,
    |people.width,
    |people.height
    |FROM people
    |JOIN news_to_people ON people.apiId = news_to_people.people_id
    |WHERE news_to_people.news_id = ?
    """.trimMargin(), 1) {
      bindString(1, newsId)
    }

    override fun toString(): String = "People.sq:shortPeopleOfNews"
  }

  /**
   * Registers in peopleByApiIdQueries and selects the short columns for one apiId.
   */
  inner class ShortPeopleSelect<out T: Any>(
    private val apiId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(peopleByApiIdQueries, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(760_636_075, """
    |SELECT
    |people.id,
    |people.apiId,
    |people.fullName,
    |people.jobs,
    |people.path,
    |people.url,
    |people.favorite,
    |people.userFavorites,
    |people.imageUrl,
    |people.imageUrlTemplate,
    |people.width,
    |people.height
    |FROM people
    |WHERE people.apiId = ?
    """.trimMargin(), 1) {
      bindString(1, apiId)
    }

    override fun toString(): String = "People.sq:shortPeopleSelect"
  }

  inner class SelectPeopleQuery<out T: Any>(
    private val apiId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(selectPeopleQueries, mapper) {
    /**
     * SELECT * depends on the table's column order, which fullPeopleMapper reads by position.
     */
    override fun execute(): SqlCursor = driver.executeQuery(1_057_919_190,
        """SELECT * FROM people WHERE apiId = ?""", 1) {
      bindString(1, apiId)
    }

    override fun toString(): String = "People.sq:select_people"
  }

  /**
   * LIMIT 1 returns at most one row, so when several people share a path only the first row SQLite
   * returns is used.
   */
  inner class PeopleByPathQuery<out T: Any>(
    private val path: String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(peopleByPathQueries, mapper) {
    // A null path has to be matched with IS, so the statement text depends on it.
    override fun execute(): SqlCursor = driver.executeQuery(null,
        """SELECT * FROM people WHERE path ${ if (path == null) "IS" else "=" } ? LIMIT 1""", 1) {
      // bindString with a null path binds SQL NULL, which the IS form then matches.
      bindString(1, path)
    }

    override fun toString(): String = "People.sq:select_people_from_path"
  }

  inner class RelationshipQuery<out T: Any>(
    private val parentPeopleId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(parentRelationshipQueries, mapper) {
    /**
     * Children are found by parent id in people_to_people and joined to people on apiId.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-1_163_327_622, """
    |SELECT
    |people.id,
    |people.apiId,
    |people.fullName,
    |people.jobs,
    |people.path,
    |people.url,
    |people.favorite,
    |people.userFavorites,
    |people.imageUrl,
    |people.imageUrlTemplate,
    |people.width,
    |people.height
    |FROM people
    |JOIN people_to_people ON people.apiId = people_to_people.people_id
    |WHERE people_to_people.parent_people_id = ?
    |ORDER BY fullName COLLATE NOCASE ASC
    """.trimMargin(), 1) {
      bindString(1, parentPeopleId)
    }

    override fun toString(): String = "People.sq:relationshipOfPeople"
  }

  inner class FindPeopleQuery<out T: Any>(
    private val value: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(findPeopleQueries, mapper) {
    /**
     * Both placeholders receive the same value, one for each LIKE pattern. SQLite LIKE ignores
     * ASCII case by default.
     */
    override fun execute(): SqlCursor = driver.executeQuery(258_162_308, """
    |SELECT id, apiId, fullName, jobs, path, url, favorite, userFavorites, imageUrl, imageUrlTemplate, width, height
    |FROM people
    |WHERE fullName LIKE '%' || ? OR fullName LIKE ? || '%'
    |ORDER BY fullName COLLATE NOCASE
    """.trimMargin(), 2) {
      bindString(1, value)
      bindString(2, value)
    }

    override fun toString(): String = "People.sq:findPeople"
  }

  inner class PeopleExistsQuery<out T: Any>(
    private val peopleApiId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(peopleExistQueries, mapper) {
    /**
     * Returns a single row holding 1 or 0, never an empty result.
     */
    override fun execute(): SqlCursor = driver.executeQuery(377_654_348,
        """SELECT COUNT(id) > 0 FROM people WHERE apiId = ?""", 1) {
      bindString(1, peopleApiId)
    }

    override fun toString(): String = "People.sq:peopleExist"
  }
}
