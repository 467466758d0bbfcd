/*
 * Declares bookmark calls: list them page by page, add one for a content id and type, or delete
 * one by bookmark id, each returning a Retrofit Call with a GraphResponse.
 */
package unnamed

import com.prismaconnect.android.api.pojo.reponse.GetBookmarksResponse
import com.prismaconnect.android.api.pojo.reponse.GraphResponse
import retrofit2.Call

interface GraphApi {

    fun getBookmarks(
            authorization: String,
            userId : String,
            page : Int,
            pageSize : Int
    ): Call<GraphResponse<GetBookmarksResponse>>

    fun addBookmark2(
            authorization: String,
            userId : String,
            contentId : String,
            contentType : String
    ): Call<GraphResponse<Any>>

    fun deleteBookmark2(
            authorization: String,
            userId : String,
            bookmarkId : String
    ): Call<GraphResponse<Any>>


}
