/*
 * Exercises SILK base elements against small embedded data sets parsed by SILKParser. DATA holds
 * four rows with numeric X, Y and Z and a string group G. data parses it and returns the pts
 * entry, and scatter binds a ScatterElement to that entry with X and Y roles. The tests cover a
 * series grid gaining a row, container layout, disposal, grouped line ranges and discrete
 * histogram bins.
 */
package com.ralnoro.graphics.silk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.Rectangle;
import java.util.Hashtable;

import org.junit.Test;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;

import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.xml.SILKParser;

public class SilkBaseElementsTest {

    /**
     * Each Row lists quoted values separated by spaces, in the order the Variables are declared.
     * pts is the name that data looks up.
     */
    static final String DATA = "<Data><IQData name=\"pts\"><EmbeddedData><Variables>"
        + "<Variable name=\"X\" type=\"Numeric\"/><Variable name=\"Y\" type=\"Numeric\"/>"
        + "<Variable name=\"Z\" type=\"Numeric\"/><Variable name=\"G\" type=\"String\"/></Variables><Rows>"
        + "<Row>\"1\" \"2\" \"7\" \"a\"</Row><Row>\"2\" \"5\" \"6\" \"b\"</Row>"
        + "<Row>\"3\" \"4\" \"8\" \"a\"</Row><Row>\"4\" \"3\" \"9\" \"b\"</Row></Rows></EmbeddedData></IQData></Data>";

    static Object data() {
        // The parse result maps each IQData name to its data source.
        Hashtable context = SILKParser.parse(DATA, null);
        return context.get("pts");
    }

    static ScatterElement scatter(Object data) {
        ScatterElement e = new ScatterElement();
        e.setDataSource(data);
        e.setRole("X", RoleInterface.ROLE_X);
        e.setRole("Y", RoleInterface.ROLE_Y);
        return e;
    }

    /** A series grid gains a row when another Y variable is assigned after the first cell was drawn. */
    @Test
    public void seriesGridFollowsAddedYVariables() {
        DefaultSeriesCellProvider cells = new DefaultSeriesCellProvider();
        cells.setDataSource(data());
        cells.addRole("X", cells.X_ROLE);
        cells.addRole("Y", cells.Y_ROLE);
        // Asking for cell 0,0 builds the first cell before Z is added, so the later row has to
        // come from the added role.
        assertNotNull(cells.getCellElement(0, 0));
        cells.addRole("Z", cells.Y_ROLE);
        assertEquals(2, cells.getNumberRows());
        // The second index picks the row, and row 1 belongs to the newly added Y variable.
        BaseElement second = (BaseElement) cells.getCellElement(0, 1);
        assertNotNull(second);
        // The new cell's Y role holds Z at index 0, so each row carries its own single Y variable.
        assertEquals("Z", second.getRoleManager().getVariable(RoleInterface.ROLE_Y, 0));
    }

    /** A chart added to a container that already has a size is laid out inside the margins. */
    @Test
    public void containerLaysOutChartAddedAfterSizing() {
        BaseElementContainer box = new BaseElementContainer();
        // The bounds are set before the chart is added, so the layout has to happen on addChart
        // itself.
        box.setBounds(10, 10, 200, 150);
        ScatterElement chart = scatter(data());
        box.addChart(chart);
        Rectangle r = chart.getBounds();
        // the chart sits inside the container's own 0,0-based area, less the merged margins
        assertEquals(box.getChartArea(), r);
    }

    /** Disposing a component releases every chart it holds, not every second one. */
    @Test
    public void componentDisposeReleasesAllCharts() {
        Object data = data();
        BaseElementComponent comp = new BaseElementComponent();
        ScatterElement a = scatter(data), b = scatter(data), c = scatter(data);
        // Three charts are used so that releasing only every second chart would leave b holding
        // its filter.
        comp.addChart(a);
        comp.addChart(b);
        comp.addChart(c);
        comp.dispose();
        // A released chart has a null filter, which shows that dispose detached it from its data.
        assertNull(a.getFilter());
        assertNull(b.getFilter());
        assertNull(c.getFilter());
    }

    /** Grouped lines are drawn unstacked, so the response axis spans the plotted statistics. */
    @Test
    public void groupedLineChartResponseRangeIsUnstacked() {
        // Categories p and q each have one row per group: p has 2 and 5, and q has 4 and 3.
        String data = "<Data><IQData name=\"pts\"><EmbeddedData><Variables>"
            + "<Variable name=\"C\" type=\"String\"/><Variable name=\"Y\" type=\"Numeric\"/>"
            + "<Variable name=\"G\" type=\"String\"/></Variables><Rows>"
            + "<Row>\"p\" \"2\" \"a\"</Row><Row>\"p\" \"5\" \"b\"</Row>"
            + "<Row>\"q\" \"4\" \"a\"</Row><Row>\"q\" \"3\" \"b\"</Row></Rows></EmbeddedData></IQData></Data>";
        LineChartElement line = new LineChartElement();
        line.setDataSource(SILKParser.parse(data, null).get("pts"));
        line.setRole("C", RoleInterface.ROLE_CATEGORY);
        line.setRole("Y", RoleInterface.ROLE_RESPONSE);
        line.setRole("G", RoleInterface.ROLE_GROUP);
        // Unstacked, the range runs from 0 to the largest single value, 5. Stacking would sum each
        // category to 2 + 5 = 4 + 3 = 7.
        ContinuousRange r = (ContinuousRange) line.getPreferredRange(RoleInterface.ROLE_RESPONSE);
        // The minimum is 0 while the smallest value is 2, so the response axis is anchored at
        // zero.
        assertEquals(0.0, r.getMin(), 0);
        assertEquals(5.0, r.getMax(), 0);
    }

    /**
     * A discrete X on an interval axis gets bins as wide as the smallest gap between values,
     * including the last one, and a missing X value does not disturb that width.
     */
    @Test
    public void discreteIntervalHistogramUsesSmallestGap() {
        // The first pass has no extra row and the second adds a row whose X is the missing value
        // '.', and the expected range is the same both times.
        for (String missing : new String[] { "", "<Row>\".\"</Row>" }) {
            String data = "<Data><IQData name=\"h\"><EmbeddedData><Variables>"
                + "<Variable name=\"X\" type=\"Numeric\"/></Variables><Rows>"
                + "<Row>\"2\"</Row><Row>\"4\"</Row><Row>\"7\"</Row><Row>\"8\"</Row>" + missing
                + "</Rows></EmbeddedData></IQData></Data>";
            HistogramElement hist = new HistogramElement();
            hist.setDataSource(SILKParser.parse(data, null).get("h"));
            hist.setRole("X", RoleInterface.ROLE_X);
            hist.setPropertyValue(821, Boolean.TRUE); // interval axis
            hist.setPropertyValue(812, Boolean.TRUE); // discrete X
            // Both property changes are applied before the range is read.
            hist.applyPropertyChanges();
            ContinuousRange r = (ContinuousRange) hist.getPreferredRange(RoleInterface.ROLE_X);
            // smallest gap 1 (between 7 and 8): half a bin on each side of 2..8
            assertEquals(missing, 1.5, r.getMin(), 1e-9);
            assertEquals(missing, 8.5, r.getMax(), 1e-9);
        }
    }
}
