package unnamed

import android.database.sqlite.SQLiteDatabase
import com.squareup.sqldelight.runtime.rx.asObservable
import com.squareup.sqldelight.runtime.rx.mapToList
import com.squareup.sqldelight.runtime.rx.mapToOne
import unnamed.Observable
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
  private val database: AppDatabase,
  private val appSchedulers: AppSchedulers
) : PeopleDataSource {
  
  override fun observeAllPeople(): Observable<List<PeopleEntry>> {
    return database.peopleQueries
      .selectAll(PeopleEntry::Impl)
      .asObservable(appSchedulers.io)
      .mapToList()
  }
  
  override fun searchPeople(query: String): Observable<List<PeopleEntry>> {
    return database.peopleQueries
      .search(query, PeopleEntry::Impl)
      .asObservable(appSchedulers.io)
      .mapToList()
  }
  
  override fun observePeopleForNews(newsId: String): Observable<List<PeopleEntry>> {
    return database.peopleQueries
      .selectByNews(newsId, PeopleEntry::Impl)
      .asObservable(appSchedulers.io)
      .mapToList()
  }
  
  override fun observePeople(peopleId: String): Observable<PeopleEntry> {
    return database.peopleQueries
      .selectById(peopleId, PeopleEntry::Impl)
      .asObservable(appSchedulers.io)
      .mapToOne()
  }
  
  
  override fun observePeopleDetail(peopleId: String): Observable<PeopleDetailEntry> {
    return database.peopleQueries
      .selectDetailById(peopleId, PeopleDetailEntry::Impl)
      .asObservable(appSchedulers.io)
      .mapToOne()
  
  }
  
  override fun observeByPath(peoplePath: String): Observable<PeopleDetailEntry> {
    return database.peopleQueries
      .selectDetailByPath(peoplePath, PeopleDetailEntry::Impl)
      .asObservable(appSchedulers.io)
      .mapToOne()
  }
  
  override fun observeRelatedPeople(peopleId: String): Observable<List<PeopleEntry>> {
    return database.peopleQueries
      .selectRelated(peopleId, PeopleEntry::Impl)
      .asObservable(appSchedulers.io)
      .mapToList()
  }
  
  override fun observeCurrent(): Observable<List<PeopleEntry>> {
    return database.peopleQueries
      .selectCurrent(PeopleEntry::Impl)
      .asObservable(appSchedulers.io)
      .mapToList()
  }
  
  override fun observeRecent(): Observable<List<PeopleEntry>> {
    return database.peopleQueries
      .selectRecent(PeopleEntry::Impl)
      .asObservable(appSchedulers.io)
      .mapToList()
  }
  
  override fun observeCount(): Observable<Int> =
    database.peopleQueries
      .count()
      .asObservable(appSchedulers.io)
      .mapToOne()
      .map { it.toInt() }
  
  
  /**
   * Every flag is cleared first, so only the given ids end up active; an empty list leaves none
   * set. One transaction means observers see a single change.
   */
  override fun markContentIdsSeen(contentIdList: List<String>) {
    database.peopleQueries.transaction {
      database.peopleQueries.clearFlags()
      contentIdList.forEach {
        setPeopleFlag(it, true)
      }
    }
  }
  
  override fun setPeopleFlag(id: String, active: Boolean) {
    database.peopleQueries.updateFlag(active, id)
  }
  
  override fun setPeopleStatus(peopleId: String, favorite: Boolean, reminder: Boolean) {
    // Both false stores null; otherwise only the reminder value is kept, e.g. favorite=true,
    // reminder=false stores false.
    database.peopleQueries.updateStatus(
      if (favorite || reminder) reminder else null,
      peopleId
    )
  }


  override fun getPeopleEntries(): List<PeopleFavoriteEntry> {
    return database.peopleQueries.selectEntries().executeAsList()
  }

  override fun getPeopleIdList(): List<String> {
    return database.peopleQueries.selectIds().executeAsList()
  }
  
  override fun getPeopleCount(): Int =
    database.peopleQueries.count().executeAsOne().toInt()
  
  override fun isFollowed(apiId: String): Boolean {
    return database.peopleQueries.containsApiId(apiId).executeAsOne()
  }
  
  // Whether each saved person is also written to the secondary table
  private fun shouldWriteCopy(): Boolean =
    database.peopleQueries.isCopyEnabled().executeAsOne()
  
  override fun saveDetail(people: PeopleDetail) {
    database.peopleQueries.transaction {
      val hashCode = people.hashCode()
      database.peopleQueries.insertDetail(
        people.name,
        people.firstName,
        people.lastName,
        people.resource.path,
        people.resource.title,
        people.alias,
        people.biography,
        people.birthDate?.toEpochDay() ?: 0L,
        people.deathDate?.toEpochDay() ?: 0L,
        people.occupation,
        people.cover?.image?.url,
        people.cover?.caption,
        people.cover?.image?.width ?: 0,
        people.cover?.image?.height ?: 0,
        people.resource.action?.bookmark?.link,
        people.resource.action?.bookmark?.buildLink(2),
        hashCode,
        people.resource.id,
        hashCode
      )
      
      // The secondary row is written inside the same transaction, so it commits or rolls back
      // together with the main detail row.
      if (shouldWriteCopy()) {
        database.peopleQueries.insertDetailCopy(
          people.resource.id,
          people.name,
          people.firstName,
          people.lastName,
          people.resource.path,
          people.alias,
          people.resource.title,
          people.biography,
          people.birthDate?.toEpochDay() ?: 0L,
          people.deathDate?.toEpochDay() ?: 0L,
          people.occupation,
          people.cover?.image?.url,
          people.cover?.caption,
          people.cover?.image?.width ?: 0,
          people.cover?.image?.height ?: 0,
          people.resource.action?.bookmark?.link,
          people.resource.action?.bookmark?.buildLink(2),
          people.hashCode()
        )
      }
      
      // The media links join the enclosing transaction, so a failure here also discards the detail
      // rows written above.
      database.peopleQueries.transaction {
        saveDetailNested(people)
      }
    }
  }
  
  private fun saveDetailNested(people: PeopleDetail) {
    people.mediaList.items?.forEach {
      database.mediaQueries.insertPeopleMedia(
        it.id,
        people.resource.id,
        it.position
      )
    }
  }
  
  fun upsertPeople(people: People) {
    database.peopleQueries.transaction {
      val hashCode = people.hashCode()
      val alias = people.alias
      // The alias decides which insert variant runs, and the secondary copy below chooses its
      // variant by the same value.
      if (alias == null) {
        database.peopleQueries.insertPeople(
          people.name,
          people.firstName,
          people.lastName,
          people.resource.path,
          people.resource.title,
          people.cover?.image?.url,
          people.cover?.caption,
          people.cover?.image?.width ?: 0,
          people.cover?.image?.height ?: 0,
          people.resource.action?.bookmark?.link,
          people.resource.action?.bookmark?.buildLink(2),
          hashCode,
          people.resource.id,
          hashCode
        )
      } else {
        database.peopleQueries.insertPeopleWithAlias(
          people.name,
          people.firstName,
          people.lastName,
          alias,
          people.resource.path,
          people.resource.title,
          people.cover?.image?.url,
          people.cover?.caption,
          people.cover?.image?.width ?: 0,
          people.cover?.image?.height ?: 0,
          people.resource.action?.bookmark?.link,
          people.resource.action?.bookmark?.buildLink(2),
          hashCode,
          people.resource.id,
          hashCode
        )
      }

      if (shouldWriteCopy()) {
        if (alias == null) {
          database.peopleQueries.insertCopy(
            people.resource.id,
            people.name,
            people.firstName,
            people.lastName,
            people.resource.path,
            people.resource.title,
            people.cover?.image?.url,
            people.cover?.caption,
            people.cover?.image?.width ?: 0,
            people.cover?.image?.height ?: 0,
            people.resource.action?.bookmark?.link,
            people.resource.action?.bookmark?.buildLink(2),
            people.hashCode()
          )
        } else {
          database.peopleQueries.insertCopyWithAlias(
            people.resource.id,
            people.name,
            people.firstName,
            people.lastName,
            alias,
            people.resource.path,
            people.resource.title,
            people.cover?.image?.url,
            people.cover?.caption,
            people.cover?.image?.width ?: 0,
            people.cover?.image?.height ?: 0,
            people.resource.action?.bookmark?.link,
            people.resource.action?.bookmark?.buildLink(2),
            people.hashCode()
          )
        }
      }
    }
  }
  
  override fun saveAllPeople(peoples: List<People>) {
    // Wrapping the loop makes the whole list commit as one unit instead of one commit per person.
    database.peopleQueries.transaction {
      peoples.forEach { people ->
        upsertPeople(people)
      }
    }
  }
  
  override fun savePeopleAtPosition(peoples: List<People>, position: Int) {
    database.linkQueries.transaction {
      // A page starting at 0 replaces the whole ranking; later pages add to it.
      if (position == 0) {
        database.rankingQueries.deleteAll()
      }
      peoples.forEachIndexed { index, people ->
        upsertPeople(people)
        // Rank is the absolute position, e.g. the third item of a page at position 20 gets rank
        // 22.
        database.rankingQueries.insert(
          people.resource.id,
          index + position
        )
      }
    }
  }
  
  override fun saveAllDetails(peoples: List<PeopleDetail>) {
    database.peopleQueries.transaction {
      peoples.forEach { people ->
        saveDetail(people)
      }
    }
  }
  
  override fun clearAll() {
    database.peopleQueries.deleteAll()
  }
  
  override fun clearCache() {
    database.peopleQueries.deleteCache()
  }


  override fun migrateOldPeopleIds(peopleMappingDataSource: PeopleMappingDataSource) {
    database.peopleQueries.deleteAll()
    // Old ids without exactly one mapping row yield null and are skipped untouched.
    database.peopleQueries.selectOldIds().executeAsList().forEach { oldId ->
      peopleMappingDataSource.findPeopleId(oldId)?.let { newId ->
        database.peopleQueries.transaction {
          try {
            Timber.d("migrate people $oldId")
            
            database.linkQueries.replacePeopleId(oldId, oldId)
            database.mediaQueries.updatePeopleId(oldId)
            database.peopleQueries.migrateId(newId, oldId)
          } catch (error: Exception) {
            Timber.e(error, "migrateOldPeopleId")
            // Only this person's updates are undone; the loop goes on with the next old id.
            rollback()
          }
        }
      }
    }
  }
  
  // Opens the bundled mapping database on first use, then looks up the new id
  private fun PeopleMappingDataSource.findPeopleId(oldId: String): String? {
    // The mapping database is opened once and reused for every later lookup.
    if (mappingDatabase == null) {
      Timber.d("copying database from assets...")
      val path: String? = try {
        val zipFileStream = context.assets.open("data/migration/people_mapping.db.zip")
        // The cache file is overwritten each time the database has to be opened again.
        val file = File(context.cacheDir, "migration.db")
        // After nextEntry the zip stream yields the first entry's uncompressed bytes, and only
        // that entry is copied. With no entry, the raw asset stream is used instead.
        val stream = ZipInputStream(zipFileStream).takeIf { it.nextEntry != null } ?: zipFileStream
        stream.source().use { source ->
          file.sink().buffer().use { sink ->
            sink.writeAll(source)
          }
        }
        file.absolutePath
      } catch (error: IOException) {
        Timber.e(error, "open mapping db")
        // The error is rethrown, so a failed copy ends the whole migration.
        throw error
      }
      if (path != null) {
        mappingDatabase = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY)
      }
    }
    
    // The query fails if the database could not be opened above.
    val cursor = mappingDatabase!!.query(
      "people_mapping",
      arrayOf("new_id"),
      "old_id = ?",
      arrayOf(oldId),
      null,
      null,
      null
    )
    // Zero or several matching rows both give null, so an ambiguous mapping is never used.
    val peopleId: String? =
      if (cursor.count == 1 && cursor.moveToFirst()) cursor.getString(0) else null
    // The cursor is closed before returning; the database itself stays open.
    cursor.close()
    
    return peopleId
  }
}
