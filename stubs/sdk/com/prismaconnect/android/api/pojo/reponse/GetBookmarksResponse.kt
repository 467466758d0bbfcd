// A stand-in for the Prisma Connect SDK's bookmarks answer (com.prismaconnect.android.api.pojo.reponse),
// not the real SDK: the fields the bookmarks query asks for.
package com.prismaconnect.android.api.pojo.reponse

import com.google.gson.annotations.SerializedName

data class GetBookmarksResponse(val user: User? = null) {
    data class User(val bookmarks: List<Bookmark>? = null)

    data class Bookmark(
        val title: String? = null,
        @SerializedName("bookmark_type") val bookmarkType: String? = null,
        @SerializedName("content_id") val contentId: String? = null,
        @SerializedName("content_path") val contentPath: String? = null,
        val canonical: String? = null,
        val category: String? = null,
        val description: String? = null,
        val image: String? = null
    )
}
