package unnamed;

/**
 * What an ObjectHolder is made for; the holder keeps only its value, not the wrapper.
 */
public interface Wrapper {
}
