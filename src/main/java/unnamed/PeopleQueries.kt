/*
 * Declares the star table's queries on a SQLDelight Transacter, so several of these calls can be
 * grouped into one transaction. Each method that returns Query is lazy: it runs only when executed
 * or observed. Its mapper receives each row's columns in the declared order and turns them into
 * the caller's type T. Methods that return nothing write when called. Mapped reads use either a
 * 12-column short row or a 21-column full row. Inserts come in a full, a with-jobs and a minimal
 * width.
 */
package unnamed

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface PeopleQueries : Transacter {
  /**
   * Seven selects share this 12-column short row: a Long, a non-null String, four nullable
   * Strings, a Boolean, a nullable Boolean, two nullable Strings and two Ints.
   */
  fun <T: Any> selectShortPeopleOfNews(newsId: String, mapper: (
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
  ) -> T): Query<T>

  fun <T: Any> findPeople(value: String, mapper: (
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
  ) -> T): Query<T>

  /**
   * Only this select and selectPeopleFromPath use the 21-column full row, so a mapper written for
   * the short row cannot be passed here.
   */
  fun <T: Any> selectPeople(apiId: String, mapper: (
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
  ) -> T): Query<T>

  fun <T: Any> selectShortPeople(apiId: String, mapper: (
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
  ) -> T): Query<T>

  /**
   * The widest insert: beyond insertPeople, it also writes country, born, die and biography, and
   * born and die are non-null Longs.
   */
  fun insertPeopleFull(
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
  )

  /**
   * Differs from insertPeopleMinimal only in taking jobs; all three inserts take the row's hash.
   */
  fun insertPeople(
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
  )

  fun countFavoritePeople(): Query<Long>

  fun <T: Any> selectFavoritePeople(mapper: (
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
  ) -> T): Query<T>

  fun selectAllPeopleId(): Query<String>

  fun insertPeopleMinimal(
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
  )

  /**
   * Takes both the new hash and currentHash after apiId; the three updates share this tail of
   * parameters.
   */
  fun updatePeopleDetails(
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
  )

  /**
   * userFavorite is nullable and can be written as null, unlike favorite in updateFavorite.
   */
  fun updateUserFavorite(userFavorite: Boolean?, apiId: String)

  fun updateFavorite(favorite: Boolean, apiId: String)

  fun clearFavorites()

  fun hasNoChanges(): Query<Boolean>

  fun <T: Any> selectRelationshipOfPeople(parentPeopleId: String, mapper: (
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
  ) -> T): Query<T>

  fun peopleExists(peopleApiId: String): Query<Boolean>

  /**
   * Callers passing arguments by position must follow this order, where jobs comes after path; in
   * updatePeopleDetails, jobs comes before url.
   */
  fun updatePeopleFull(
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
  )

  fun clearAllFavorites()

  fun <T: Any> selectPeopleFromPath(path: String?, mapper: (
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
  ) -> T): Query<T>

  fun <T: Any> selectTopRatedPeople(mapper: (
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
  ) -> T): Query<T>

  fun updatePeopleShort(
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
  )

  /**
   * The new id comes first and the id to replace second.
   */
  fun updateApiId(newId: String, oldId: String)

  fun selectFavoriteApiIds(): Query<String>

  /**
   * Returns ready PendingFavorite rows, so no mapper is supplied.
   */
  fun selectPendingFavorites(): Query<PendingFavorite>

  fun <T: Any> selectRelationshipToFavorites(mapper: (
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
  ) -> T): Query<T>

  fun deleteUnlinkedPeople()
}
