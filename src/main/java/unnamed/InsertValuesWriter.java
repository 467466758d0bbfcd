/*
 * Renders an INSERT INTO statement for an InsertQuery into the output of a DefaultRenderContext.
 * With no column values it writes only the table and, in VALUES mode, DEFAULT VALUES; otherwise it
 * writes a parenthesized column list followed by a VALUES tuple.
 */
package unnamed;

import java.util.Map;

public class InsertValuesWriter implements StatementWriter {

    @Override
    public void write(RenderContext visitor, Object root) {
        InsertQuery r = (InsertQuery) root;
        Map mapRestrictions = r.getColumnValues();
        InsertMode n = r.mode;
        DefaultRenderContext context = (DefaultRenderContext) visitor;
        // With no columns, VALUES mode renders "INSERT INTO <table> DEFAULT VALUES" and any other
        // mode stops after the table name.
        if (mapRestrictions.isEmpty()) {
            SqlBuilder builder = context.output;
            builder.keywords(Keyword.INSERT, Keyword.INTO);
            context.appendTable();
            if (n != InsertMode.VALUES) {
                return;
            }
            builder.keywords(Keyword.DEFAULT, Keyword.VALUES);
            return;
        } else {
            context.output.keywords(Keyword.INSERT, Keyword.INTO);
            context.appendTable();
            context.output.openParenthesis();
            Iterable entries = mapRestrictions.entrySet();

            ColumnNameAppender columnAppender = new ColumnNameAppender(this);
            context.output.appendJoined(entries.iterator(), columnAppender);
            context.output.closeParenthesis();
            context.output.appendSpace();
            // Explicit columns are only rendered in the VALUES form
            if (n != InsertMode.VALUES) {
                // This throw comes after the column list has already been written to the output.
                throw new NullPointerException();
            }
            context.output.keywords(Keyword.VALUES);
            context.output.openParenthesis();
            // Iterates the same map's entry set as the column list, so each value lines up with
            // its column as long as the map is not changed in between.
            Iterable valueEntries = mapRestrictions.entrySet();

            ValueAppender valueAppender = new ValueAppender(this, visitor);
            context.output.appendJoined(valueEntries.iterator(), valueAppender);
            context.output.closeParenthesis();
        }

    }
}
