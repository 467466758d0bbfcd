/*
 * Chart data set made from a label and a list of points, with fill color, line color and text size
 * falling back to defaults when passed as null.
 */
package unnamed;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public final class ChartSeries extends ChartDataSet {
    public static final int DEFAULT_COLOR;
    public final int fillColor;
    public final List<DataPoint> dataPoints = new ArrayList();
    public final int lineColor;
    public final List<LegendItem> legendItems = new ArrayList();
    public final String label;
    public final int pointRadius;
    public final int strokeWidth;
    public final int textSize;
    public static final int BLUE_COLOR;
    public static final int GRAY_COLOR;

    public ChartSeries(String label, List<DataPoint> data, Integer color, Integer lineColor, Integer textSize, int strokeWidth, int pointRadius, boolean hidden) {
        this.label = label;
        // Each point goes into both lists in the same order, so the legend has exactly one entry
        // per data point.
        for(int i = 0; i < data.size(); ++i) {
            DataPoint dataPoint = data.get(i);
            this.dataPoints.add(dataPoint);
            this.legendItems.add(dataPoint);
        }

        // A null fill becomes gray, a null line color becomes blue and a null text size becomes
        // 12; stroke width and point radius are primitives and have no default.
        this.fillColor = color != null ? color : GRAY_COLOR;
        this.lineColor = lineColor != null ? lineColor : DEFAULT_COLOR;
        this.textSize = textSize != null ? textSize : 12;
        this.strokeWidth = strokeWidth;
        this.pointRadius = pointRadius;
    }

    @Override
    public final String getLabel() {
        return this.label;
    }

    @Override
    public final List<LegendItem> getLegendItems() {
        // Returns the internal list itself, so changes made by a caller change this series.
        return this.legendItems;
    }

    static {
        BLUE_COLOR = Color.rgb(12, 174, 206);
        GRAY_COLOR = Color.rgb(204, 204, 204);
        // Runs after BLUE_COLOR is assigned, so it copies the computed blue value.
        DEFAULT_COLOR = BLUE_COLOR;
    }
}
