/*
 * Checks that Moshi reads and writes a page of bookmark actions using the generated adapters it
 * finds through @JsonClass, with nothing registered on the builder.
 */
package tv.zenbetix.people.data.network

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import tv.zenbetix.people.data.network.pojo.BookmarkAction
import tv.zenbetix.people.data.network.response.ApiResponse

/** The generated adapters of the first commit, as Moshi finds them through @JsonClass. */
class ApiResponseJsonTest {
  private val moshi = Moshi.Builder().build()
  /**
   * The full generic type is needed so Moshi selects the adapter for an ApiResponse wrapping a
   * list of BookmarkAction.
   */
  private val type = Types.newParameterizedType(
      ApiResponse::class.java,
      Types.newParameterizedType(List::class.java, BookmarkAction::class.java))
  private val adapter = moshi.adapter<ApiResponse<List<BookmarkAction>>>(type)

  @Test
  fun readsAPageOfItemsAndWritesItBack() {
    val json = """{"data":{"currentItemCount":2,"totalItems":5,"itemsPerPage":2,"startIndex":2,""" +
        """"items":[{"id":1,"name":"add"},{"id":2,"name":"remove"}]}}"""
    val response = adapter.fromJson(json)!!
    assertEquals(listOf(BookmarkAction(1, "add"), BookmarkAction(2, "remove")), response.data!!.items)
    // With 5 items in all and this page starting at index 2, hasMore is true; at startIndex 4
    // below, it is false.
    assertTrue(response.data!!.hasMore())
    // Writing and reading back must give an equal object, which depends on the classes' equals.
    assertEquals(response, adapter.fromJson(adapter.toJson(response)))
  }

  @Test
  fun lastPageAndMissingData() {
    val last = adapter.fromJson(
        """{"data":{"currentItemCount":1,"totalItems":5,"itemsPerPage":2,"startIndex":4,"items":[]}}""")!!
    assertFalse(last.data!!.hasMore())
    // An empty object reads as a response with null data rather than failing.
    assertNull(adapter.fromJson("{}")!!.data)
  }

  @Test(expected = JsonDataException::class)
  fun requiredFieldMissingFails() {
    // Without name, reading a BookmarkAction throws JsonDataException.
    moshi.adapter(BookmarkAction::class.java).fromJson("""{"id":3}""")
  }
}
