// A stand-in for Firebase App Indexing's Action, not the real SDK, which is not served here: the
// record of the user viewing a page, by its name and URL.
package unnamed;

public final class UserAction {
    public final String name;
    public final String url;

    public UserAction(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
