/*
 * Runs inside a database transaction to store a slideshow's items. For each item with an image URL
 * it calls updateItem and, when the repository reports cached videos, also insertItem. It then
 * deletes this source's rows whose URL is not among the kept URLs.
 */
package unnamed

import com.squareup.sqldelight.TransactionWithoutReturn

class SlideShowItemBuilder(val owner: VideoRepositoryImpl.SaveSlideShowTask) :
    Function1<TransactionWithoutReturn, Unit> {
    override fun invoke(p1: TransactionWithoutReturn) {
        val transaction: TransactionWithoutReturn = p1

        // A null item list ends the work before the final delete, leaving the stored rows
        // untouched.
        val slide =
            owner.slideShow.slideshowItems ?: return

        val urls = ArrayList<String>()
        for (index in 0 until slide.size) {
            val item = slide[index]
            val transactionHash = transaction.hashCode()
            val url = item.imageUrl
            // Skipped items add nothing to urls, so the final delete keeps only rows whose URL
            // belongs to an item in this list.
            if (url != null) {
                urls.add(url)
                val picture = item.picture
                owner.repository.database.slideshowItemQueries
                    .updateItem(
                        item.title,
                        url,
                        picture?.urlTemplate,
                        picture?.original?.width ?: 0,
                        picture?.original?.height ?: 0,
                        transactionHash,
                        url,
                        transactionHash
                    )
                // Checked for each item; insertItem receives the loop index as position, so the
                // third item gets 2.
                val cacheSelected = owner.repository.hasCachedVideos()
                if (cacheSelected) {
                    val slidePicture = item.picture
                    owner.repository.database.slideshowItemQueries.insertItem(
                        item.title,
                        url,
                        true,
                        index,
                        slidePicture?.original?.width ?: 0,
                        slidePicture?.original?.height ?: 0,
                        slidePicture?.urlTemplate,
                        owner.sourceId,
                        transactionHash
                    )
                }
            }
        }
        owner.repository.database.slideshowItemQueries
            .deleteItemsExcept(owner.sourceId, urls)
    }


}
