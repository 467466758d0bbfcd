package unnamed

import tv.zenbetix.people.data.network.pojo.ArticleDetail

class ArticleLoadBlock(
  private val presenter: NewsRepositoryImpl,
  private val articleDetail: ArticleDetail
) : Function1<TransactionScope, Unit>{
  override fun invoke(transactionScope: TransactionScope){
    // Prefers headlineImage, then the first media image; null when neither exists.
    val cover = ( articleDetail.headlineImage ?: articleDetail.medias?.imageResources?.firstOrNull() )
    V(presenter.database.articleQueries()) {
      presenter.saveArticle(articleDetail, cover)
    }
    // People rows are saved before their article links are inserted; a null list skips both.
    articleDetail.peoples?.let { peoples ->
      presenter.peopleDataSource.saveAll(peoples)
      peoples.forEach { people ->
        presenter.database.peopleArticleQueries().insert(people.resource.id, articleDetail.resource.id)
      }
    }
  }
}
