package unnamed

/**
 * A view that can show an empty state when there is nothing to list.
 */
interface EmptyView
