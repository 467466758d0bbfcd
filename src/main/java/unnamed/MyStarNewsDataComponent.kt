package unnamed

/**
 * The data part of the news of my stars component, built from [MyStarNewsDataModule].
 */
interface MyStarNewsDataComponent
