package unnamed;

/** An item of a list whose display is switched by its remote config (none means disabled). */
public interface ListItem {

    RemoteConfig getConfig();
}
