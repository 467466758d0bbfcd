package unnamed

class PagedQueryFactory<RowType : Any>(queryProvider: x6b<Long, Long, dja<RowType>>,
                            val countQuery: dja<Long>,
                            val transacter: gja) : qg.a<Int, RowType>() {

    val queryProvider: x6b<Long, Long, dja<RowType>> = queryProvider

    /**
     * Each call builds a new pja from the same query provider, count query and transacter.
     */
    override fun create(): qg {
        return pja(queryProvider,
                countQuery,
                transacter)
    }
}
