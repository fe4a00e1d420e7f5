/*
 * Checks three behaviours of the visualize package: a summary built with a null stat label, the
 * percent labels printed past segmented bars, and the plot 1 variables an Overlay keeps after a
 * build with no plot 2. Each test makes its data, sets up the model or chart, and checks the
 * result. The chart tests call makeModel and then makeChart on one recording Channel, so every 2D
 * text drawn can be checked afterwards.
 */
package com.ralnoro.graphics.util.ods.visualize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralnoro.graphics.applets.GraphAppletComponent;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.ods.Data;
import com.ralnoro.graphics.util.ods.ISASDataVariable;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.junit.Test;

/**
 * Summaries with and without a stat label variable, the percent totals printed past segmented
 * bars, and the plot 1 variables an overlay keeps after a build without plot 2.
 */
public class StatLabelAndOverlayBuildTest {

    /** A channel drawing off screen that records the 2D texts it is given. */
    private static Channel channel(List<String> texts) {
        // The image is the drawing surface: the anonymous Container returns the image's Graphics,
        // so the Channel draws off screen without a window.
        BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Container c = new Container() {
            @Override
            public Graphics getGraphics() {
                return img.getGraphics();
            }
        };
        // The container's size is set to match the 400 by 300 image, so the Channel's drawing area
        // and the image have the same extent.
        c.setSize(400, 300);
        return new Channel(c) {
            @Override
            public void gl2DText(String text, double x, double y, double z) {
                // Each text is recorded before super is called, so the chart is still drawn
                // normally and the test also sees every label string.
                texts.add(text);
                super.gl2DText(text, x, y, z);
            }
        };
    }

    /**
     * Returns an IndependentVariable that points at the given data column.
     */
    private static IndependentVariable independent(int index) {
        IndependentVariable v = new IndependentVariable();
        v.setIndex(index);
        return v;
    }

    /**
     * Returns a DependentVariable for the given column and statistic, for example a sum or a
     * percentage sum.
     */
    private static DependentVariable dependent(int index, int statistic) {
        DependentVariable v = new DependentVariable();
        v.setIndex(index);
        v.setStatistic(statistic);
        return v;
    }

    /** The overload taking a stat label accepts null for it and returns the summed rows. */
    @Test
    public void processWithoutStatLabelReturnsSummary() throws Exception {
        // East appears twice, so summing Sales by Region gives East 10 + 5 = 15 and West 7, which
        // means two output rows.
        String[][] rows = { { "", "East", "10" }, { "", "East", "5" }, { "", "West", "7" } };
        DataModel in = new DataModel(new SimpleDataTable(rows, new String[] { "", "Region", "Sales" }, new int[] { 0, 1, 4 }));
        DataModelProcessor dmp = new DataModelProcessor(in);
        // The last two arguments are null, which is the case under test: the stat label overload
        // must still build the summary.
        DataModel out = dmp.process(new IndependentVariable[] { independent(1) },
                new DependentVariable[] { dependent(2, DependentVariable.SUM_STATISTIC) }, null, null);
        assertEquals(2, out.getRowCount());
        // The row count is 2, yet the cells are read at rows 1 and 2, so output rows are addressed
        // from 1 here, and column 2 holds the sums.
        assertEquals(15.0, ((Number) out.getRectangularData().getCell(1, 2)).doubleValue(), 0.0);
        assertEquals(7.0, ((Number) out.getRectangularData().getCell(2, 2)).doubleValue(), 0.0);
    }

    /**
     * Percent bars with a percent label and no stat label variable print their own shares as
     * totals: 45 and 55 show as 45% and 55%, horizontally and vertically.
     */
    @Test
    public void percentBarTotalsPrintAsPercent() throws Exception {
        Locale saved = Locale.getDefault();
        // The default locale is set to US so the percentages are formatted the way the expected
        // strings are written. The finally block puts the saved locale back, so other tests are
        // not affected.
        Locale.setDefault(Locale.US);
        try {
            // The same data and checks run once for each bar orientation.
            for (SegmentedBar bar : new SegmentedBar[] { new HorizontalSegmentedBar(), new VerticalSegmentedBar() }) {
                Data data = new Data();
                ISASDataVariable region = data.NewVariable("Text", "Region", "Region");
                ISASDataVariable sales = data.NewVariable("Numeric", "Sales", "Sales");
                region.Append("East");
                region.Append("West");
                sales.Append(45.0);
                sales.Append(55.0);
                bar.setApplet(new GraphAppletComponent());
                bar.setRectangularData(data);
                // A horizontal bar takes its categories from the row variable and a vertical bar
                // from the column variable, so the Region variable goes to whichever one the bar
                // uses.
                if (bar instanceof HorizontalSegmentedBar) bar.setRowVariable(independent(1));
                else bar.setColumnVariable(independent(1));
                bar.setHeightVariable(dependent(2, DependentVariable.PERCENTAGE_SUM_STATISTIC));
                // Index -1 points at no data column, so the stat label carries only the
                // percentage-sum statistic. Marking it as specified turns the labels on.
                bar.setStatLabelVariable(dependent(-1, DependentVariable.PERCENTAGE_SUM_STATISTIC));
                bar.setStatLabelSpecified(true);
                List<String> texts = new ArrayList<>();
                Channel ch = channel(texts);
                bar.makeModel(ch);
                bar.makeChart(ch);
                // The shares are 45 / (45 + 55) = 45% and 55%. The recorded list is the failure
                // message, so a failure shows every text that was drawn.
                assertTrue(texts.toString(), texts.contains("45%") && texts.contains("55%"));
            }
        } finally {
            Locale.setDefault(saved);
        }
    }

    /** A build with plot 1 only keeps plot 1's group and size variables. */
    @Test
    public void overlayWithoutPlot2KeepsGroupAndSize() throws Exception {
        // Column G groups the rows as A, B, A. Columns X and Y supply the plot 1 column and
        // height.
        String[][] rows = { { "", "1", "2", "A" }, { "", "2", "4", "B" }, { "", "3", "5", "A" } };
        Overlay ov = new Overlay();
        ov.setApplet(new GraphAppletComponent());
        ov.setRectangularData(new SimpleDataTable(rows, new String[] { "", "X", "Y", "G" }, new int[] { 0, 4, 4, 1 }));
        // The height and column variables are added at plot index 0, which is plot 1. No plot 2
        // variables are ever added.
        ov.addHeightVariable(dependent(2, DependentVariable.NONE_STATISTIC), 0);
        ov.addColumnVariable(independent(1), 0);
        IndependentVariable group = independent(3);
        // The size variable reuses column 2, the same column as the height.
        Variable size = independent(2);
        ov.setGroupVariable(group);
        ov.setSizeVariable(size);
        // Each per-plot setting gets a one-element array, one entry for plot 1, so the build has a
        // value for the only plot. The visible areas hold a single null entry.
        ov.setDataShapes(new int[] { 1 });
        Vector joins = new Vector();
        joins.addElement(Integer.valueOf(0));
        ov.setAllJoins(new Vector[] { joins });
        Vector areas = new Vector();
        areas.addElement(null);
        ov.setVisibleAreas(areas);
        ov.setDataLineSizes(new double[] { 1 });
        ov.setDataLineStyles(new String[] { "Solid" });
        ov.setDataLineColors(new Color[] { Color.red });
        ov.setMarkerColors(new Color[] { Color.red });
        ov.setShowRegeqnArray(new boolean[] { false });
        ov.setSmoothingFactorArray(new double[] { 0 });
        ov.createPointLabelArrays(1, 0);
        Channel ch = channel(new ArrayList<>());
        ov.makeModel(ch);
        ov.makeChart(ch);
        // assertSame checks identity, not equality: the build must keep the exact objects that
        // were set and must not replace them.
        assertSame(group, ov.getGroupVariable());
        assertSame(size, ov.getSizeVariable());
    }
}
