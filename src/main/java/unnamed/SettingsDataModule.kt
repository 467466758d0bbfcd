package unnamed

/**
 * The module [SettingsDataComponent] is built on; it provides nothing of its own.
 */
class SettingsDataModule
