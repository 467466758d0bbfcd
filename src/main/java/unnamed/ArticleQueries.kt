/*
 * Declares the article reads and writes on a Transacter, so callers can group them inside its
 * transactions.
 */
package unnamed

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface ArticleQueries : Transacter {
    /**
     * Both selects return rows typed as Video2 rather than an article type.
     */
    fun selectArticleById(id: Long?): Query<Video2>

    fun selectArticlesByCategory(category: String?): Query<Video2>

    fun insertArticle(
        title: String,
        title_seo: String?,
        position: Int,
        resource_id: String,
        url: String?,
        path: String?,
        image_url: String?,
        image_url_template: String?,
        category: String?,
        publish_date: Long?
    )

    /**
     * Unlike insertArticle and updateArticle, replaceArticle takes no publish_date.
     */
    fun replaceArticle(
        title: String,
        title_seo: String?,
        position: Int,
        resource_id: String,
        url: String?,
        path: String?,
        image_url: String?,
        image_url_template: String?,
        category: String?
    )

    fun deleteAllArticles()

    /**
     * Takes the row id plus every column that insertArticle takes.
     */
    fun updateArticle(
        id: Long?,
        title: String,
        title_seo: String?,
        position: Int,
        resource_id: String,
        url: String?,
        path: String?,
        image_url: String?,
        image_url_template: String?,
        category: String?,
        publish_date: Long?
    )
}
