package unnamed

/**
 * Rows are shaped by the caller's mapper and wrapped in dja, so the DAO fixes no model type for
 * reads.
 */
interface VideoDao : gja {


    fun insertVideo(new_id:String??, title: String, new_embedsIds: List<String>?, pictureUrl: String?, embedHtml: String?, width: Int, height: Int, duration: Int ,provider_id:Long , provider:Int)


    fun <T : Any> getVideoById(videoId: Long, mapper: (id:Long, news_id:String?, title:String, newsEmbedsIds:List<String>?, pictureUrl:String?, width:Int, height:Int, duration:Int,provider_id:Boolean,provider:String) -> T): dja<T>


    fun <T : Any> getAllVideos(mapper: (id:Long, news_id:String?, title:String, newsEmbedsIds:List<String>?, pictureUrl:String?, width:Int, height:Int, duration:Int,provider_id:Boolean,provider:String) -> T): dja<T>


    fun deleteVideos(ids: Collection<Long>)

    fun updateVideo(id: Long??,news_id:String?, title: String, new_embedsIds: List<String>?, pictureUrl: String?, embedHtml: String?, width: Int, height: Int, duration: Int)

    fun hasVideos(): dja<Boolean>
}
