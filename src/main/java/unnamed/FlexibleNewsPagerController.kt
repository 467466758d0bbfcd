package unnamed

/**
 * The news pager's presenter, the component root its fragment keeps.
 */
interface FlexibleNewsPagerController : ComponentRoot
