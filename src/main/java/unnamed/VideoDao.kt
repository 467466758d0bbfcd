/*
 * Declares the video table operations: insert, update, delete by a set of ids, a presence query
 * and reads of one or all rows. Reads pass each column to a caller-supplied mapper. Extending
 * Transacter lets callers group these calls in one transaction.
 */
package unnamed

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

/**
 * Rows are shaped by the caller's mapper and wrapped in Query, so the DAO fixes no model type for
 * reads.
 */
interface VideoDao : Transacter {


    fun insertVideo(new_id:String??, title: String, new_embedsIds: List<String>?, pictureUrl: String?, embedHtml: String?, width: Int, height: Int, duration: Int ,provider_id:Long , provider:Int)


    /**
     * Returns a Query, so no row is read until the caller executes it; the mapper then shapes each
     * row into T.
     */
    fun <T : Any> getVideoById(videoId: Long, mapper: (id:Long, news_id:String?, title:String, newsEmbedsIds:List<String>?, pictureUrl:String?, width:Int, height:Int, duration:Int,provider_id:Boolean,provider:String) -> T): Query<T>


    fun <T : Any> getAllVideos(mapper: (id:Long, news_id:String?, title:String, newsEmbedsIds:List<String>?, pictureUrl:String?, width:Int, height:Int, duration:Int,provider_id:Boolean,provider:String) -> T): Query<T>


    fun deleteVideos(ids: Collection<Long>)

    fun updateVideo(id: Long??,news_id:String?, title: String, new_embedsIds: List<String>?, pictureUrl: String?, embedHtml: String?, width: Int, height: Int, duration: Int)

    fun hasVideos(): Query<Boolean>
}
