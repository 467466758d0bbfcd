/*
 * Saves one ArticleDetail with its cover image, its videos through the media source, and its
 * people, plus one link row from each person to the article.
 */
package unnamed

import com.squareup.sqldelight.TransactionWithoutReturn
import tv.zenbetix.people.data.network.pojo.ArticleDetail

class ArticleLoadBlock(
  private val presenter: NewsRepositoryImpl,
  private val articleDetail: ArticleDetail
) : Function1<TransactionWithoutReturn, Unit>{
  override fun invoke(transactionScope: TransactionWithoutReturn){
    // The headline image is preferred, then the first image resource; if neither exists, the cover
    // is null.
    val cover = ( articleDetail.headlineImage ?: articleDetail.medias?.imageResources?.firstOrNull() )
    // Only saveArticle runs inside this newsQueries transaction.
    presenter.database.newsQueries.transaction {
      presenter.saveArticle(articleDetail, cover)
    }
    // The article's videos are kept by the media source, as the list save keeps them.
    articleDetail.medias?.videos?.takeIf { it.isNotEmpty() }?.let {
      presenter.mediaDataSource.saveNewsVideos(it, articleDetail.resource.id)
    }
    // With a null people list, nothing is saved or linked.
    articleDetail.peoples?.let { peoples ->
      presenter.peopleDataSource.saveAllPeople(peoples)
      peoples.forEach { people ->
        presenter.database.newsToPeopleQueries.insertNewsToPeople(people.resource.id, articleDetail.resource.id)
      }
    }
  }
}
