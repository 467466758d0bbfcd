package unnamed;

/**
 * A point of a chart series; each point also has its entry in the legend.
 */
public interface DataPoint extends LegendItem {
}
