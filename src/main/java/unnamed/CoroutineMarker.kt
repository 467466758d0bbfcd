/*
 * Interface that extends ComponentRoot without adding any members.
 */
package unnamed

public interface CoroutineMarker : ComponentRoot
