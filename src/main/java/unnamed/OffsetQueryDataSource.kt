package unnamed

import androidx.paging.PositionalDataSource
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

/**
 * A paging 2 data source over a query read by limit and offset; the count query gives the total.
 * It invalidates itself when the count or the last page read changes, so the list reloads.
 */
class OffsetQueryDataSource<RowType : Any>(
    private val queryProvider: (limit: Long, offset: Long) -> Query<RowType>,
    private val countQuery: Query<Long>,
    private val transacter: Transacter
) : PositionalDataSource<RowType>(), Query.Listener {
    private var query: Query<RowType>? = null

    init {
        countQuery.addListener(this)
    }

    override fun queryResultsChanged() = invalidate()

    override fun invalidate() {
        countQuery.removeListener(this)
        query?.removeListener(this)
        query = null
        super.invalidate()
    }

    private fun load(limit: Int, offset: Int): List<RowType> {
        val page = queryProvider(limit.toLong(), offset.toLong())
        query?.removeListener(this)
        page.addListener(this)
        query = page
        return page.executeAsList()
    }

    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<RowType>) {
        val rows = load(params.loadSize, params.startPosition)
        if (!isInvalid) callback.onResult(rows)
    }

    override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<RowType>) {
        transacter.transaction {
            val total = countQuery.executeAsOne().toInt()
            val position = computeInitialLoadPosition(params, total)
            val rows = if (total == 0) emptyList() else load(computeInitialLoadSize(params, position, total), position)
            if (!isInvalid) callback.onResult(rows, position, total)
        }
    }
}
