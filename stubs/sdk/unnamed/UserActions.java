// A stand-in for Firebase App Indexing's FirebaseUserActions, not the real SDK, which is not served
// here: it keeps the actions started and not yet ended in memory instead of reporting them.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class UserActions {
    private static final UserActions INSTANCE = new UserActions();

    public final List<UserAction> started = new ArrayList<>();

    public static UserActions getInstance() {
        return INSTANCE;
    }

    public synchronized void start(UserAction action) {
        started.add(action);
    }

    public synchronized void end(UserAction action) {
        started.remove(action);
    }
}
