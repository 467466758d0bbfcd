// A stand-in for Firebase App Indexing's Actions, not the real SDK, which is not served here: it
// makes the view action of a page.
package unnamed;

public final class ActionFactory {
    private ActionFactory() {
    }

    public static UserAction create(String name, String url) {
        return new UserAction(name, url);
    }
}
