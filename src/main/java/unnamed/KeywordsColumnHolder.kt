/*
 * Holds the column adapter that stores a List<String> of keywords as one String.
 */
package unnamed

import com.squareup.sqldelight.ColumnAdapter

class KeywordsColumnHolder(val keywordsAdapter: ColumnAdapter<List<String>, String>)
