package com.ralnoro.graphics.silk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Hashtable;

import org.junit.Test;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;

import com.ralnoro.graphics.silk.interfaces.BarPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.xml.SILKParser;

public class SilkBaseElementsTest {

    static final String DATA = "<Data><IQData name=\"pts\"><EmbeddedData><Variables>"
        + "<Variable name=\"X\" type=\"Numeric\"/><Variable name=\"Y\" type=\"Numeric\"/>"
        + "<Variable name=\"Z\" type=\"Numeric\"/><Variable name=\"G\" type=\"String\"/></Variables><Rows>"
        + "<Row>\"1\" \"2\" \"7\" \"a\"</Row><Row>\"2\" \"5\" \"6\" \"b\"</Row>"
        + "<Row>\"3\" \"4\" \"8\" \"a\"</Row><Row>\"4\" \"3\" \"9\" \"b\"</Row></Rows></EmbeddedData></IQData></Data>";

    static Object data() {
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
        assertNotNull(cells.getCellElement(0, 0));
        cells.addRole("Z", cells.Y_ROLE);
        assertEquals(2, cells.getNumberRows());
        BaseElement second = (BaseElement) cells.getCellElement(0, 1);
        assertNotNull(second);
        assertEquals("Z", second.getRoleManager().getVariable(RoleInterface.ROLE_Y, 0));
    }

    /** A chart added to a container that already has a size is laid out inside the margins. */
    @Test
    public void containerLaysOutChartAddedAfterSizing() {
        BaseElementContainer box = new BaseElementContainer();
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
        comp.addChart(a);
        comp.addChart(b);
        comp.addChart(c);
        comp.dispose();
        assertNull(a.getFilter());
        assertNull(b.getFilter());
        assertNull(c.getFilter());
    }

    /** Grouped lines are drawn unstacked, so the response axis spans the plotted statistics. */
    @Test
    public void groupedLineChartResponseRangeIsUnstacked() {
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
        ContinuousRange r = (ContinuousRange) line.getPreferredRange(RoleInterface.ROLE_RESPONSE);
        assertEquals(0.0, r.getMin(), 0);
        assertEquals(5.0, r.getMax(), 0);
    }

    /**
     * A discrete X on an interval axis gets bins as wide as the smallest gap between values,
     * including the last one, and a missing X value does not disturb that width.
     */
    @Test
    public void discreteIntervalHistogramUsesSmallestGap() {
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
            hist.applyPropertyChanges();
            ContinuousRange r = (ContinuousRange) hist.getPreferredRange(RoleInterface.ROLE_X);
            // smallest gap 1 (between 7 and 8): half a bin on each side of 2..8
            assertEquals(missing, 1.5, r.getMin(), 1e-9);
            assertEquals(missing, 8.5, r.getMax(), 1e-9);
        }
    }

    /** A cell provider reports the roles a variable holds, not a variable looked up by that id. */
    @Test
    public void cellProviderGivesTheRolesOfAVariable() {
        DefaultSeriesCellProvider cells = new DefaultSeriesCellProvider();
        cells.setDataSource(data());
        cells.addRole("X", cells.X_ROLE);
        Object[] roles = (Object[]) cells.getRole("X");
        assertEquals(1, roles.length);
        assertEquals(cells.X_ROLE, roles[0]);
    }

    /**
     * With X out of row order and a missing upper value, the band skips the row whose upper value
     * is missing and keeps the others: it spans X 2 to 3 only.
     */
    @Test
    public void bandSkipsTheSortedRowWithAMissingValue() {
        String data = "<Data><IQData name=\"b\"><EmbeddedData><Variables>"
            + "<Variable name=\"X\" type=\"Numeric\"/><Variable name=\"L\" type=\"Numeric\"/>"
            + "<Variable name=\"U\" type=\"Numeric\"/></Variables><Rows>"
            + "<Row>\"3\" \"1\" \"5\"</Row><Row>\"1\" \"1\" \".\"</Row><Row>\"2\" \"1\" \"5\"</Row>"
            + "</Rows></EmbeddedData></IQData></Data>";
        BandElement band = new BandElement();
        band.setDataSource(SILKParser.parse(data, null).get("b"));
        band.setRole("X", RoleInterface.ROLE_X);
        band.setRole("L", RoleInterface.ROLE_LOWER_BAND);
        band.setRole("U", RoleInterface.ROLE_UPPER_BAND);
        band.setBounds(0, 0, 200, 200);
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 200, 200);
        band.draw(g, false);
        g.dispose();
        double[] in = band.transformObject.project(2.2, 4.5, 0, null);
        double[] out = band.transformObject.project(1.5, 1.5, 0, null);
        assertTrue(img.getRGB((int) in[0], (int) in[1]) != Color.WHITE.getRGB());
        assertEquals(Color.WHITE.getRGB(), img.getRGB((int) out[0], (int) out[1]));
    }

    /** With the Other bar on and no category sort order, the category axis still holds every category. */
    @Test
    public void otherBarCategoryRangeKeepsTheCategories() {
        String data = "<Data><IQData name=\"c\"><EmbeddedData><Variables>"
            + "<Variable name=\"C\" type=\"String\"/><Variable name=\"Y\" type=\"Numeric\"/></Variables><Rows>"
            + "<Row>\"p\" \"2\"</Row><Row>\"q\" \"5\"</Row></Rows></EmbeddedData></IQData></Data>";
        BarNonParmElement bar = new BarNonParmElement();
        bar.setDataSource(SILKParser.parse(data, null).get("c"));
        bar.setRole("C", RoleInterface.ROLE_CATEGORY);
        bar.setRole("Y", RoleInterface.ROLE_RESPONSE);
        bar.setPropertyValue(BarPropertyInterface.SHOW_OTHER_BAR, Boolean.TRUE);
        bar.applyPropertyChanges();
        bar.setSortOrder(RoleInterface.ROLE_CATEGORY, null);
        DiscreteRange r = (DiscreteRange) bar.getPreferredRange(RoleInterface.ROLE_CATEGORY);
        assertTrue(r.getValues().contains("p"));
        assertTrue(r.getValues().contains("q"));
    }

    /** Without a gradient, a bar whose observation is not graphed is filled at alpha (1 - 0.5) * 255. */
    @Test
    public void plainBarNotGraphedIsTransparent() {
        String data = "<Data><IQData name=\"c\"><EmbeddedData><Variables>"
            + "<Variable name=\"C\" type=\"String\"/><Variable name=\"Y\" type=\"Numeric\"/></Variables><Rows>"
            + "<Row>\"p\" \"4\"</Row><Row>\"q\" \"4\"</Row></Rows></EmbeddedData></IQData></Data>";
        BarParmElement bar = new BarParmElement() {
            protected boolean isGraphed(int i) {
                return i == 0;
            }
        };
        bar.setDataSource(SILKParser.parse(data, null).get("c"));
        bar.setRole("C", RoleInterface.ROLE_CATEGORY);
        bar.setRole("Y", RoleInterface.ROLE_RESPONSE);
        bar.setGradientOn(false);
        bar.setBounds(0, 0, 200, 200);
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        bar.draw(g, false);
        g.dispose();
        // bar p fills the left of the image, bar q the right
        int graphed = img.getRGB(40, 100);
        assertEquals(0xFF, graphed >>> 24);
        assertEquals((graphed & 0xFFFFFF) | (127 << 24), img.getRGB(160, 100));
    }
}
