/*
 * Builds GraphQL requests that read, add and delete a user's bookmarks, and passes them to
 * ProfileRepository's api. Each method returns an unexecuted Retrofit call. Each method first
 * reads a token from BaseSession and passes it as the call's first argument. The caller must then
 * enqueue or execute the returned call.
 */
package unnamed

import com.prismaconnect.android.api.pojo.reponse.GetBookmarksResponse
import com.prismaconnect.android.api.pojo.reponse.GraphQLRequest
import com.prismaconnect.android.api.pojo.reponse.GraphResponse
import retrofit2.Call

class BookmarkRepositoryImpl(val pmcApiClient:ProfileRepository, val tokenProvider: BaseSession) : GraphApi {

    /**
     * Fetch one page of bookmarks of the given type for a given brand.
     */
    override fun getBookmarks(brand:String,type:String,offset:Int,limit:Int):Call<GraphResponse<GetBookmarksResponse>> {
        // The token is fetched on every call, so each request uses whatever token the session
        // holds at that moment.
        val token = tokenProvider.getToken()
        // The variables map offset, limit, brand and bookmarkType to the $-prefixed names declared
        // in the query. For example, offset 20 with limit 10 asks for the third page of ten.
        return pmcApiClient.api.getBookmarks(
                token, GraphQLRequest(
                "query bookmarks(\$brand: String!, \$bookmarkType:String!, \$offset:Int!, \$limit:Int!)" + " " + " " + "{ user { " + "bookmarks(" + "offset:\$offset, brand:\$brand, bookmark_type:\$bookmarkType," + " limit:\$limit) {" + " title, bookmark_type, content_id, content_path, canonical, category, description, image } } }",
                "bookmarks",hashMapOf(
                "offset" to offset,
                "limit" to limit,
                "brand" to brand,
                "bookmarkType" to type
                ))) as Call<GraphResponse<GetBookmarksResponse>>
    }

    /**
     * Add a bookmark
     */
    override fun addBookmark2(brand:String,type:String,contentId:String,contentPath:String):Call<GraphResponse<Any>>  {
        val token = tokenProvider.getToken()
        // The mutation sends the content id and path as the variables id and path, and only the
        // message field of the response is requested.
        return pmcApiClient.api.updateAccount(
                token, GraphQLRequest.Builder(
                "mutation addBookmark(\$brand:String!, \$bookmarkType:String!, \$id:String!, \$path:String!)"
                        + " " + "{ addBookmark(input: {" +
                        "brand: \$brand, " + "bookmark_type: \$bookmarkType, " + "content_id: \$id , " +
                        "content_path: \$path }){ message }}",
                "addBookmark").putVariable("brand", brand)
                .putVariable("bookmarkType", type)
                .putVariable("id", contentId)
                .putVariable("path", contentPath)
                .build()) as Call<GraphResponse<Any>>
    }

    /**
     * Delete a bookmark.
     */
    override fun deleteBookmark2(brand:String,type:String,contentId:String):Call<GraphResponse<Any>> {
        val token = tokenProvider.getToken()
        // A deletion identifies the bookmark by brand, type and content id alone, with no path.
        return pmcApiClient.api.mutateWithJwt(
                token, GraphQLRequest(
                "mutation deleteBookmark(\$brand:String!, \$bookmarkType:String!, \$id:String!)" + " "+ "{ deleteBookmark(input: {" +
                "brand: \$brand, bookmark_type: \$bookmarkType, content_id: \$id }){ message }}",
                "deleteBookmark",hashMapOf("brand" to brand,"bookmarkType" to type,"id" to contentId))) as Call<GraphResponse<Any>>
    }

}
