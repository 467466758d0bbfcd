package unnamed

/**
 * The module the data part of the news of my stars component is built from.
 */
class MyStarNewsDataModule
