package unnamed;

import java.util.List;

/**
 * A named series of a chart and the items its legend shows.
 */
public abstract class ChartDataSet {
    public abstract String getLabel();

    public abstract List<LegendItem> getLegendItems();
}
