package unnamed

internal class SqlStatementWrapper(val statement: SqlStatement): SqlStatementApi {

  override fun bindLong(index: Int, data: Long?) {
    // A null value is bound as SQL NULL.
    if(data == null) {
      statement.program.bindNull(index)
    } else {
      statement.program.bindLong(index, data)
    }
  }

  override fun bindString(index: Int, data: String?) {
    if(data == null) {
      statement.program.bindNull(index)
    } else {
      statement.program.bindString(index, data)
    }
  }

  /**
   * Queries are not supported here; only execute() runs the statement.
   */
  override fun executeQuery(): ResultSetWrapper {
    throw UnsupportedOperationException()
  }

  override fun execute() {
    statement.statement.execute()
  }

  override fun close() {
    statement.close()
  }
}
