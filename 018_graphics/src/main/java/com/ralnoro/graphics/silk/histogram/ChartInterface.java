/*
 * Declares what a chart must offer its host: selection by rectangle or by row and column, with an
 * option to keep the earlier selection; margin, tickmark and area-size handling; data-listener
 * attach and detach; and highlight, legend and data-changed flags.
 */
package com.ralnoro.graphics.silk.histogram;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.Rectangle2D;

public interface ChartInterface {

    boolean isHighlightRequired();

    boolean isDataChanged();

    boolean setSelection(Rectangle2D bbox, boolean keepPrevious);

    void setSelection(int row, int column, boolean keepPrevious);

    Insets getOuterMargin(Graphics2D g);

    void addDataListener();

    void removeDataListener();

    void setChartAreaDimension(Dimension size);

    boolean isLegendRequired();

    double getResponseAxisTickmarkOffset();

}
