package com.ralnoro.graphics.components;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnoro.graphics.components.barchart.BarChart;
import com.ralnoro.graphics.util.gtk.Accumulator;
import com.ralnoro.graphics.util.gtk.BidirectionalAccumulatorByCategory;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;

import java.awt.image.BufferedImage;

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

        ChartValueZone[] zones = bar.getImageMapInfo().getDataElementValueZones();
        assertEquals(6, zones.length);
        String html = ChartPictureExample.toHTMLMap(bar.getImageMapInfo(), "bar");
        assertEquals(6, html.split("<area ").length - 1);
        assertTrue(html, html.replaceAll(" +", " ").contains("South Desks: 140"));
        // bars of one region share their x extent; the stacked segments do not overlap
        java.awt.Rectangle pens = null, desks = null;
        for (ChartValueZone z : zones) {
            String t = z.getCategoryValue() + " " + z.getSubgroupValue();
            if (t.equals("South Pens")) pens = z.getShape().getBounds();
            if (t.equals("South Desks")) desks = z.getShape().getBounds();
        }
        assertEquals(pens.x, desks.x);
        assertTrue(desks.y + desks.height <= pens.y + 1);
    }

    /**
     * Stacking: a post-accumulating sum gives each value the total before it, a pre-accumulating
     * one the total after it; by category, negative values stack down from the start value.
     */
    @Test
    public void accumulatorsStackValues() throws Exception {
        NumericVectorVariable values = new NumericVectorVariable();
        values.connectFrom(new double[] { 2, 3, -4, 5 });
        Accumulator post = new Accumulator();
        post.setPostAccumulate(true);
        post.input.connectFrom(values.value);
        Accumulator pre = new Accumulator();
        pre.input.connectFrom(values.value);
        assertEquals(0.0, post.getValue(0), 0.0);
        assertEquals(5.0, post.getValue(2), 0.0);
        assertEquals(6.0, pre.getValue(3), 0.0);

        StringVectorVariable cats = new StringVectorVariable();
        cats.connectFrom(new String[] { "a", "a", "a", "b" });
        BidirectionalAccumulatorByCategory byCat = new BidirectionalAccumulatorByCategory();
        byCat.setStartValue(1);
        byCat.category.connectFrom(cats.category);
        byCat.input.connectFrom(values.value);
        // a: 1 -> 3 -> 6 upwards, 1 -> -3 downwards; b: 1 -> 6
        assertArrayEquals(new double[] { -3, 6 }, byCat.getAccumulation(), 0.0);
    }
}
