/*
 * Exercises the ChartPictureExample helpers, which build charts from table models and paint them
 * into off-screen images. It checks a stacked bar chart's image map zones and HTML, a scatter plot
 * with only Y2 and uniform scaling, and a radial radar chart's spokes. The last test runs the
 * accumulators that stack values, plain and by category.
 */
package com.ralnoro.graphics.components;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnoro.graphics.components.barchart.BarChart;
import com.ralnoro.graphics.components.radarchart.RadarChart;
import com.ralnoro.graphics.components.radarchart.RadarChartTableDataModel;
import com.ralnoro.graphics.components.scatterplot.ScatterPlot;
import com.ralnoro.graphics.components.scatterplot.ScatterPlotTableDataModel;
import com.ralnoro.graphics.util.gtk.Accumulator;
import com.ralnoro.graphics.util.gtk.BidirectionalAccumulatorByCategory;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;

import java.awt.image.BufferedImage;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.junit.Test;

public class ChartPictureExampleTest {

    /**
     * A bar chart of Sales by Region, stacked by Product, drawn from a small table: one image map
     * area per bar segment, with the segment's values.
     */
    @Test
    public void barChartHasImageMapOfItsBars() throws Exception {
        BarChart bar = ChartPictureExample.newBarChart(ChartPictureExample.newSalesTable());
        BufferedImage image = ChartPictureExample.paint(bar, 500, 350);
        assertEquals(500, image.getWidth());

        // One zone per bar segment, six in all; the HTML map must carry one area per zone, counted
        // as split pieces minus one.
        ChartValueZone[] zones = bar.getImageMapInfo().getDataElementValueZones();
        assertEquals(6, zones.length);
        String html = ChartPictureExample.toHTMLMap(bar.getImageMapInfo(), "bar");
        assertEquals(6, html.split("<area ").length - 1);
        // Runs of spaces are collapsed first, so column padding in the area text does not affect
        // the match.
        assertTrue(html, html.replaceAll(" +", " ").contains("South Desks: 140"));
        // bars of one region share their x extent; the stacked segments do not overlap
        java.awt.Rectangle pens = null, desks = null;
        // Picks out the bounds of the two South segments by their category and subgroup text.
        for (ChartValueZone z : zones) {
            String t = z.getCategoryValue() + " " + z.getSubgroupValue();
            if (t.equals("South Pens")) pens = z.getShape().getBounds();
            if (t.equals("South Desks")) desks = z.getShape().getBounds();
        }
        assertEquals(pens.x, desks.x);
        // Screen y grows downward, so Desks ending at or above the top of Pens, with one pixel of
        // slack, means they are stacked without overlap.
        assertTrue(desks.y + desks.height <= pens.y + 1);
    }

    /**
     * A scatter plot of Y2 against X with no Y variable and uniform scaling on: the plot and its
     * markers are drawn (the Y2 axis takes its own length when there is no Y axis).
     */
    @Test
    public void scatterPlotOfY2AloneWithUniformScaling() throws Exception {
        TableModel table = new DefaultTableModel(new Object[][] {
            { new Double(1), new Double(10) }, { new Double(2), new Double(20) },
            { new Double(3), new Double(15) }, { new Double(4), new Double(30) },
        }, new Object[] { "X", "Y2" }) {
            // Every column reports Double, so both are treated as numeric.
            public Class getColumnClass(int column) {
                return Double.class;
            }
        };
        ScatterPlotTableDataModel data = new ScatterPlotTableDataModel(table);
        data.setXVariable(new PlotVariable("X"));
        data.setY2Variable(new PlotVariable("Y2"));
        ScatterPlot plot = new ScatterPlot(data);
        plot.getGraphModel().setUniformEnabled(true);
        BufferedImage image = ChartPictureExample.paint(plot, 500, 400);
        // Alpha is masked off, and only pure white and pure black pixels are counted.
        int white = 0, black = 0;
        for (int y = 0; y < image.getHeight(); y++)
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y) & 0xffffff;
                if (rgb == 0xffffff)
                    white++;
                else if (rgb == 0)
                    black++;
            }
        // the plot wall covers most of the picture; axes, labels and the four markers are black
        assertTrue("white " + white, white < 100000);
        assertTrue("black " + black, black > 1000);
    }

    /**
     * A radial radar chart of four directions started at 300 degrees: every spoke runs from the
     * centre toward its direction, so the spokes of S and W reach into the lower half of the
     * chart, below the centre.
     */
    @Test
    public void radialRadarSpokesPointToTheirCategories() throws Exception {
        TableModel table = new DefaultTableModel(new Object[][] {
            { "N", new Double(10) }, { "E", new Double(20) }, { "S", new Double(30) }, { "W", new Double(40) },
        }, new Object[] { "Dir", "V" }) {
            // Column 1 is numeric and the direction column is text.
            public Class getColumnClass(int column) {
                return column == 1 ? Double.class : String.class;
            }
        };
        RadarChartTableDataModel data = new RadarChartTableDataModel(table);
        data.setCategoryVariable(new ClassificationVariable("Dir"));
        data.setResponseVariable(new AnalysisVariable("V"));
        RadarChart radar = new RadarChart(data);
        radar.getGraphModel().setRadarType(GraphConstants.RADAR_TYPE_RADIAL);
        radar.getGraphModel().setUniformAxes(true);
        radar.getGraphModel().setStartAngle(300.0);
        BufferedImage image = ChartPictureExample.paint(radar, 500, 500);
        // coloured (not grey) pixels below the middle of the picture, above the legend
        int below = 0;
        // Rows 260..419 lie just below the centre row 250 of the 500-pixel picture; a pixel with
        // unequal channels is coloured rather than grey.
        for (int y = 260; y < 420; y++)
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
                if (r != g || g != b)
                    below++;
            }
        assertTrue("spoke pixels below the centre: " + below, below > 50);
    }

    /**
     * Stacking: a post-accumulating sum gives each value the total before it, a pre-accumulating
     * one the total after it; by category, negative values stack down from the start value.
     */
    @Test
    public void accumulatorsStackValues() throws Exception {
        NumericVectorVariable values = new NumericVectorVariable();
        // Values 2, 3, −4, 5.
        values.connectFrom(new double[] { 2, 3, -4, 5 });
        Accumulator post = new Accumulator();
        post.setPostAccumulate(true);
        post.input.connectFrom(values.value);
        Accumulator pre = new Accumulator();
        pre.input.connectFrom(values.value);
        // Post-accumulation gives the sum before each index: 0 at index 0 and 2 + 3 = 5 at index
        // 2. Pre-accumulation at index 3 gives 2 + 3 − 4 + 5 = 6.
        assertEquals(0.0, post.getValue(0), 0.0);
        assertEquals(5.0, post.getValue(2), 0.0);
        assertEquals(6.0, pre.getValue(3), 0.0);

        StringVectorVariable cats = new StringVectorVariable();
        cats.connectFrom(new String[] { "a", "a", "a", "b" });
        BidirectionalAccumulatorByCategory byCat = new BidirectionalAccumulatorByCategory();
        // Each category starts from 1, and positive and negative values stack in separate
        // directions.
        byCat.setStartValue(1);
        byCat.category.connectFrom(cats.category);
        byCat.input.connectFrom(values.value);
        // a: 1 -> 3 -> 6 upwards, 1 -> -3 downwards; b: 1 -> 6
        assertArrayEquals(new double[] { -3, 6 }, byCat.getAccumulation(), 0.0);
    }
}
