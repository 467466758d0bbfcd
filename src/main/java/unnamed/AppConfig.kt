package unnamed

/**
 * The app's [RemoteConfig], bound once in the app component with the build's debug flag.
 */
class AppConfig(val isDebug: Boolean) : RemoteConfig()
