/*
 * Value type whose constructor takes a column name, requirements and mode, keeping no fields.
 */
package unnamed;

public final class ColumnSpec {
    public ColumnSpec(String columnName, String[] requirements, int emptyBehavior) {}
}
