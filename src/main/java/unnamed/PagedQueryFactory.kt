package unnamed

import androidx.paging.DataSource
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

class PagedQueryFactory<RowType : Any>(queryProvider: (Long, Long) -> Query<RowType>,
                            val countQuery: Query<Long>,
                            val transacter: Transacter) : DataSource.Factory<Int, RowType>() {

    val queryProvider: (Long, Long) -> Query<RowType> = queryProvider

    /**
     * Each call builds a new OffsetQueryDataSource from the same query provider, count query and transacter.
     */
    override fun create(): DataSource<Int, RowType> {
        return OffsetQueryDataSource(queryProvider,
                countQuery,
                transacter)
    }
}
