package unnamed;

/**
 * An entry of a chart's legend.
 */
public interface LegendItem {
}
