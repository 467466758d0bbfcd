/*
 * Reads and writes person rows through a SQLDelight database and exposes them as RxJava streams or
 * plain values. Each observe method runs its query on appSchedulers.io and emits again whenever
 * SQLDelight reports a change to the tables it reads. The get and is methods execute once, at call
 * time, on the caller's thread. Saving a person runs an update first, asks shouldWriteCopy whether
 * that update left the row untouched, and only then inserts, all in one transaction. saveDetail,
 * saveAllPeople, savePeopleAtPosition and saveAllDetails build on this and nest their transactions
 * inside one another. migrateOldPeopleIds rewrites stored ids using a read-only mapping database
 * that is copied from the app assets on the first lookup and then kept on the data source.
 */
package unnamed

import android.database.sqlite.SQLiteDatabase
import com.squareup.sqldelight.runtime.rx.asObservable
import com.squareup.sqldelight.runtime.rx.mapToList
import com.squareup.sqldelight.runtime.rx.mapToOne
import com.squareup.sqldelight.runtime.rx.mapToOneNonNull
import io.reactivex.Observable
import java.io.File
import java.io.IOException
import java.util.zip.ZipInputStream
import okio.buffer
import okio.sink
import okio.source
import timber.log.Timber
import tv.zenbetix.people.data.network.pojo.People
import tv.zenbetix.people.data.network.pojo.PeopleDetail

class PeopleRepositoryImpl(
  private val database: NewsDatabase,
  private val appSchedulers: AppSchedulers
) : PeopleRepository {
  
  /**
   * An empty result emits an empty list rather than nothing, and each later table change emits the
   * whole list again.
   */
  override fun observeAllPeople(): Observable<List<People2>> {
    return database.peopleQueries
      .selectFavoritePeople<People2>(People2::Impl)
      .asObservable(appSchedulers.io)
      .mapToList()
  }
  
  override fun searchPeople(query: String): Observable<List<People2>> {
    return database.peopleQueries
      .findPeople<People2>(query, People2::Impl)
      .asObservable(appSchedulers.io)
      .mapToList()
  }
  
  override fun observePeopleForNews(newsId: String): Observable<List<People2>> {
    return database.peopleQueries
      .selectShortPeopleOfNews<People2>(newsId, People2::Impl)
      .asObservable(appSchedulers.io)
      .mapToList()
  }
  
  /**
   * mapToOneNonNull emits nothing while the id matches no row, so subscribers wait instead of
   * receiving null or an error.
   */
  override fun observePeople(peopleId: String): Observable<People2> {
    return database.peopleQueries
      .selectShortPeople<People2>(peopleId, People2::Impl)
      .asObservable(appSchedulers.io)
      .mapToOneNonNull()
  }
  
  
  /**
   * Same missing-row behaviour as observePeople: no emission until a row with this id exists.
   */
  override fun observePeopleDetail(peopleId: String): Observable<PeopleDetailEntry> {
    return database.peopleQueries
      .selectPeople<PeopleDetailEntry>(peopleId, PeopleDetailEntry::Impl)
      .asObservable(appSchedulers.io)
      .mapToOneNonNull()
  
  }
  
  override fun observeByPath(peoplePath: String): Observable<PeopleDetailEntry> {
    return database.peopleQueries
      .selectPeopleFromPath<PeopleDetailEntry>(peoplePath, PeopleDetailEntry::Impl)
      .asObservable(appSchedulers.io)
      .mapToOneNonNull()
  }
  
  override fun observeRelatedPeople(peopleId: String): Observable<List<People2>> {
    return database.peopleQueries
      .selectRelationshipOfPeople<People2>(peopleId, People2::Impl)
      .asObservable(appSchedulers.io)
      .mapToList()
  }
  
  override fun observeCurrent(): Observable<List<People2>> {
    return database.peopleQueries
      .selectRelationshipToFavorites<People2>(People2::Impl)
      .asObservable(appSchedulers.io)
      .mapToList()
  }
  
  override fun observeRecent(): Observable<List<People2>> {
    return database.peopleQueries
      .selectTopRatedPeople<People2>(People2::Impl)
      .asObservable(appSchedulers.io)
      .mapToList()
  }
  
  /**
   * The count arrives as a Long and is narrowed with toInt. mapToOne fits here because a count
   * query always returns exactly one row.
   */
  override fun observeCount(): Observable<Int> =
    database.peopleQueries
      .countFavoritePeople()
      .asObservable(appSchedulers.io)
      .mapToOne()
      .map { it.toInt() }
  
  
  /**
   * The clear and the re-flagging commit together, so no reader sees the cleared state alone. An
   * empty list leaves every row unflagged.
   */
  override fun markContentIdsSeen(contentIdList: List<String>) {
    database.peopleQueries.transaction {
      database.peopleQueries.clearFavorites()
      contentIdList.forEach {
        setPeopleFlag(it, true)
      }
    }
  }
  
  override fun setPeopleFlag(id: String, active: Boolean) {
    database.peopleQueries.updateFavorite(active, id)
  }
  
  /**
   * Only the reminder value is written. It is stored when either flag is set and replaced by null
   * when both are false: (true, false) stores false, (false, true) stores true, and (false, false)
   * stores null.
   */
  override fun setPeopleStatus(peopleId: String, favorite: Boolean, reminder: Boolean) {
    database.peopleQueries.updateUserFavorite(
      if (favorite || reminder) reminder else null,
      peopleId
    )
  }


  override fun getPeopleEntries(): List<PendingFavorite> {
    return database.peopleQueries.selectPendingFavorites().executeAsList()
  }

  override fun getPeopleIdList(): List<String> {
    return database.peopleQueries.selectFavoriteApiIds().executeAsList()
  }
  
  /**
   * Synchronous counterpart of observeCount, for callers that need the value immediately.
   */
  override fun getPeopleCount(): Int =
    database.peopleQueries.countFavoritePeople().executeAsOne().toInt()
  
  override fun isFollowed(apiId: String): Boolean {
    return database.peopleQueries.peopleExists(apiId).executeAsOne()
  }
  
  // Whether the update just run left the row untouched, so that the person has to be inserted
  private fun shouldWriteCopy(): Boolean =
    database.peopleQueries.hasNoChanges().executeAsOne()
  
  override fun saveDetail(people: PeopleDetail) {
    database.peopleQueries.transaction {
      // The hash is computed once and handed to the update twice, together with the id. How the
      // query uses each value is defined by its own text.
      val hashCode = people.hashCode()
      // A null birth or death date is stored as 0, which is also the epoch day of 1970-01-01, so
      // that date and a missing one read back the same; 1970-01-02 would be stored as 1. Missing
      // picture dimensions likewise become 0.
      database.peopleQueries.updatePeopleFull(
        people.firstname,
        people.lastname,
        people.fullname,
        people.resource.url,
        people.resource.path,
        people.jobs,
        people.country,
        people.borned?.toEpochDay() ?: 0L,
        people.died?.toEpochDay() ?: 0L,
        people.biography,
        people.picture?.original?.url,
        people.picture?.urlTemplate,
        people.picture?.original?.width ?: 0,
        people.picture?.original?.height ?: 0,
        people.resource.actions?.bookmark?.contentId,
        people.resource.actions?.bookmark?.findActionName(2),
        hashCode,
        people.resource.id,
        hashCode
      )
      
      // The insert runs inside the same transaction, so it commits or rolls back together with the
      // update above.
      if (shouldWriteCopy()) {
        // The argument order differs from the update: the id comes first and jobs comes before the
        // resource url and path.
        database.peopleQueries.insertPeopleFull(
          people.resource.id,
          people.firstname,
          people.lastname,
          people.fullname,
          people.jobs,
          people.resource.url,
          people.resource.path,
          people.country,
          people.borned?.toEpochDay() ?: 0L,
          people.died?.toEpochDay() ?: 0L,
          people.biography,
          people.picture?.original?.url,
          people.picture?.urlTemplate,
          people.picture?.original?.width ?: 0,
          people.picture?.original?.height ?: 0,
          people.resource.actions?.bookmark?.contentId,
          people.resource.actions?.bookmark?.findActionName(2),
          people.hashCode()
        )
      }
      
      // The relations join the enclosing transaction, so a failure here also discards the detail
      // rows written above.
      database.peopleQueries.transaction {
        saveDetailNested(people)
      }
    }
  }
  
  /**
   * When relationships is null nothing is written. Otherwise each related person is upserted
   * before its link row, so the link always points at a stored person.
   */
  private fun saveDetailNested(people: PeopleDetail) {
    people.relationships?.forEach {
      upsertPeople(it.people)
      database.peopleToPeopleQueries.insertRelation(
        people.resource.id,
        it.people.resource.id
      )
    }
  }
  
  /**
   * Usable on its own, where it opens its own transaction, or from the batch methods, where that
   * transaction nests inside theirs.
   */
  fun upsertPeople(people: People) {
    database.peopleQueries.transaction {
      val hashCode = people.hashCode()
      val alias = people.jobs
      // A person without jobs goes through the short update and minimal insert, which take no jobs
      // argument at all.
      if (alias == null) {
        database.peopleQueries.updatePeopleShort(
          people.firstname,
          people.lastname,
          people.fullname,
          people.resource.url,
          people.resource.path,
          people.picture?.original?.url,
          people.picture?.urlTemplate,
          people.picture?.original?.width ?: 0,
          people.picture?.original?.height ?: 0,
          people.resource.actions?.bookmark?.contentId,
          people.resource.actions?.bookmark?.findActionName(2),
          hashCode,
          people.resource.id,
          hashCode
        )
      } else {
        database.peopleQueries.updatePeopleDetails(
          people.firstname,
          people.lastname,
          people.fullname,
          alias,
          people.resource.url,
          people.resource.path,
          people.picture?.original?.url,
          people.picture?.urlTemplate,
          people.picture?.original?.width ?: 0,
          people.picture?.original?.height ?: 0,
          people.resource.actions?.bookmark?.contentId,
          people.resource.actions?.bookmark?.findActionName(2),
          hashCode,
          people.resource.id,
          hashCode
        )
      }

      // Chooses the insert matching the update branch taken above, so jobs is written only when it
      // was also used for the update.
      if (shouldWriteCopy()) {
        if (alias == null) {
          database.peopleQueries.insertPeopleMinimal(
            people.resource.id,
            people.firstname,
            people.lastname,
            people.fullname,
            people.resource.url,
            people.resource.path,
            people.picture?.original?.url,
            people.picture?.urlTemplate,
            people.picture?.original?.width ?: 0,
            people.picture?.original?.height ?: 0,
            people.resource.actions?.bookmark?.contentId,
            people.resource.actions?.bookmark?.findActionName(2),
            people.hashCode()
          )
        } else {
          database.peopleQueries.insertPeople(
            people.resource.id,
            people.firstname,
            people.lastname,
            people.fullname,
            alias,
            people.resource.url,
            people.resource.path,
            people.picture?.original?.url,
            people.picture?.urlTemplate,
            people.picture?.original?.width ?: 0,
            people.picture?.original?.height ?: 0,
            people.resource.actions?.bookmark?.contentId,
            people.resource.actions?.bookmark?.findActionName(2),
            people.hashCode()
          )
        }
      }
    }
  }
  
  /**
   * Wrapping the loop makes the whole batch commit or fail as one unit, rather than one
   * transaction per person.
   */
  override fun saveAllPeople(peoples: List<People>) {
    database.peopleQueries.transaction {
      peoples.forEach { people ->
        upsertPeople(people)
      }
    }
  }
  
  /**
   * Supports paged loading. Position 0 starts a fresh ranking by clearing the old rates, and later
   * pages append to it.
   */
  override fun savePeopleAtPosition(peoples: List<People>, position: Int) {
    database.peopleRateQueries.transaction {
      if (position == 0) {
        database.peopleRateQueries.clearRates()
      }
      peoples.forEachIndexed { index, people ->
        upsertPeople(people)
        // Each rank is offset by the page start: a page of 10 at position 20 gets ranks 20 to 29.
        database.peopleRateQueries.insertRate(
          people.resource.id,
          index + position
        )
      }
    }
  }
  
  /**
   * Each saveDetail transaction nests inside this one, so a failure in any person discards the
   * whole batch.
   */
  override fun saveAllDetails(peoples: List<PeopleDetail>) {
    database.peopleQueries.transaction {
      peoples.forEach { people ->
        saveDetail(people)
      }
    }
  }
  
  /**
   * Unlike clearCache, this removes person rows themselves, limited to those the query treats as
   * unlinked.
   */
  override fun clearAll() {
    database.peopleQueries.deleteUnlinkedPeople()
  }
  
  override fun clearCache() {
    database.peopleQueries.clearAllFavorites()
  }


  /**
   * Ids with no mapping are skipped and keep their old value. Each mapped id gets its own
   * transaction, so a failure rolls back only that id's three updates.
   */
  override fun migrateOldPeopleIds(peopleMappingDataSource: PeopleMappingDataSource) {
    // Unlinked rows are removed first, so they are never looked up or migrated.
    database.peopleQueries.deleteUnlinkedPeople()
    database.peopleQueries.selectAllPeopleId().executeAsList().forEach { oldId ->
      peopleMappingDataSource.findPeopleId(oldId)?.let { newId ->
        database.peopleQueries.transaction {
          try {
            Timber.d("migrate people $oldId")
            
            database.peopleToPeopleQueries.replacePeopleId(newId, oldId)
            database.newsToPeopleQueries.updatePeopleId(newId, oldId)
            database.peopleQueries.updateApiId(newId, oldId)
          } catch (error: Exception) {
            Timber.e(error, "migrateOldPeopleId")
            // rollback ends this transaction and undoes whichever of the three updates had already
            // run. The loop then continues with the next id.
            rollback()
          }
        }
      }
    }
  }
  
  // Opens the bundled mapping database on first use, then looks up the new id
  private fun PeopleMappingDataSource.findPeopleId(oldId: String): String? {
    // mappingDatabase lives on the data source, so the asset is copied and opened only once per
    // data source and reused by every later lookup.
    if (mappingDatabase == null) {
      Timber.d("copying database from assets...")
      val path: String? = try {
        val zipFileStream = context.assets.open("data/migration/people_mapping.db.zip")
        val file = File(context.cacheDir, "migration.db")
        // After nextEntry the zip stream yields the first entry's uncompressed bytes, and only
        // that entry is copied. With no entry, the asset is opened again and its raw stream is used.
        val stream = ZipInputStream(zipFileStream).takeIf { it.nextEntry != null }
          ?: context.assets.open("data/migration/people_mapping.db.zip")
        stream.source().use { source ->
          file.sink().buffer().use { sink ->
            sink.writeAll(source)
          }
        }
        file.absolutePath
      } catch (error: IOException) {
        Timber.e(error, "open mapping db")
        // The error is rethrown after logging, so a failed copy ends the whole migration instead
        // of skipping the id.
        throw error
      }
      if (path != null) {
        mappingDatabase = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY)
      }
    }
    
    // The table is queried by old_id for the new_id column.
    val cursor = mappingDatabase!!.query(
      "people_mapping",
      arrayOf("new_id"),
      "old_id = ?",
      arrayOf(oldId),
      null,
      null,
      null
    )
    // Only a single match counts: zero rows or duplicate rows both give null, and the id is then
    // left unmigrated.
    val peopleId: String? =
      if (cursor.count == 1 && cursor.moveToFirst()) cursor.getString(0) else null
    cursor.close()
    
    return peopleId
  }
}
