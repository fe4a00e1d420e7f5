/*
 * Exercises Swing panels of the SILK UI: date-time pickers, a bar range dialog, row moving in a
 * multiple-variable role table, a 3-D view's projection refresh, sort panel set-up, and cancel
 * handling on property panels. Each panel is built and driven inside SwingUtilities.invokeAndWait,
 * and results are copied out through one-element arrays so the assertions run on the test thread.
 * Role sources are either dynamic proxies that answer only the methods a test needs, or charts
 * parsed from inline SILK XML or classpath resources. Tests that depend on the default time zone
 * set it and restore it in a finally block.
 */
package com.ralnoro.graphics.silk.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.ralnoro.graphics.applets.SilkExplorerApplet;
import com.ralnoro.graphics.silk.boxplot.BoxPlotChart;
import com.ralnoro.graphics.silk.interfaces.BoxPlotPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.scatter.ScatterObjectJ2D;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.xml.SILKParser;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;
import com.ralnoro.util.AppletHost;

public class SilkUiTest {

    /**
     * Reads a whole classpath resource as one string: the \A delimiter matches only at the start
     * of input, so next() returns the entire content, while an empty resource makes next() throw
     * NoSuchElementException.
     */
    private static String resource(String name) {
        java.io.InputStream in = SilkUiTest.class.getResourceAsStream("/com/ralnoro/graphics/applets/silkexplorer/" + name);
        return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    /**
     * Depth-first search of the component tree that returns the first DatePicker, or null when
     * none exists, so callers that dereference the result rely on the panel containing one.
     */
    private static DatePicker picker(Container c) {
        for (Component k : c.getComponents()) {
            if (k instanceof DatePicker) return (DatePicker) k;
            if (k instanceof Container) {
                DatePicker p = picker((Container) k);
                if (p != null) return p;
            }
        }
        return null;
    }

    /** A role holding a, b, c; rows firstRow..firstRow+1 of the assigned table selected, then the named button clicked. */
    private static Vector<?> moveRows(final int firstRow, final String button) throws Exception {
        // The proxy returns this Vector from getAllVariables, so the panel starts out holding a, b
        // and c in that order.
        final Vector<Object> vars = new Vector<Object>(Arrays.asList("a", "b", "c"));
        // Every method other than getAllVariables answers false for boolean returns, 0 for int
        // returns and null for anything else, so only boolean, int and reference return types are
        // covered.
        final RoleInterface ri = (RoleInterface) Proxy.newProxyInstance(RoleInterface.class.getClassLoader(),
                new Class<?>[] { RoleInterface.class }, (p, m, args) -> {
                    if (m.getName().equals("getAllVariables")) return vars;
                    Class<?> t = m.getReturnType();
                    return t == boolean.class ? Boolean.FALSE : t == int.class ? Integer.valueOf(0) : null;
                });
        final Vector<?>[] got = new Vector<?>[1];
        // Construction, row selection and the click all run on the event dispatch thread; got
        // carries the result out because a lambda can only capture effectively final locals.
        SwingUtilities.invokeAndWait(() -> {
            try {
                MultipleVarsRolePanel panel = new MultipleVarsRolePanel(ri, new SILKNumber(1, "Y"), null, true);
                // Private fields are reached by reflection, so renaming mVarsTable or a button
                // field makes this helper fail with a RuntimeException.
                Field f = MultipleVarsRolePanel.class.getDeclaredField("mVarsTable");
                f.setAccessible(true);
                ((JTable) f.get(panel)).setRowSelectionInterval(firstRow, firstRow + 1);
                // The button argument names the JButton field, which lets one helper serve both
                // moveUpButton and moveDownButton.
                f = MultipleVarsRolePanel.class.getDeclaredField(button);
                f.setAccessible(true);
                ((JButton) f.get(panel)).doClick();
                got[0] = panel.getVars();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
        return got[0];
    }

    /** 31 January, then the next-month arrow: the value is a February date, not early March. */
    @Test
    public void nextMonthFromJanuary31StaysInFebruary() throws Exception {
        // Pinning the default zone to UTC keeps the SAS datetime conversion and the Calendar
        // fields free of daylight-saving shifts; the finally block puts the previous zone back so
        // that other tests are unaffected.
        TimeZone old = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            final DateTimePanel[] panel = new DateTimePanel[1];
            SwingUtilities.invokeAndWait(() -> {
                panel[0] = new DateTimePanel();
                Calendar c = Calendar.getInstance();
                // clear() zeroes the milliseconds and every unset field, so the value is exactly
                // the day, hour and minute set.
                c.clear();
                c.set(2021, Calendar.JANUARY, 31, 9, 15, 0);
                panel[0].setValue(SASDateTimeFormat.javaDateToSASDateTime(c.getTimeInMillis()));
                // Starting on day 31 and stepping one month ahead lands in a month of only 28
                // days, so the expected value clamps the day to 28 and keeps hour 9 instead of
                // rolling over into the following month.
                picker(panel[0]).nextMonth.doClick();
            });
            Calendar got = Calendar.getInstance();
            got.setTimeInMillis(SASDateTimeFormat.SASDateTimeToJavaDate(panel[0].getValue().doubleValue()));
            assertEquals(2021, got.get(Calendar.YEAR));
            assertEquals(Calendar.FEBRUARY, got.get(Calendar.MONTH));
            assertEquals(28, got.get(Calendar.DAY_OF_MONTH));
            assertEquals(9, got.get(Calendar.HOUR_OF_DAY));
        } finally {
            TimeZone.setDefault(old);
        }
    }

    /**
     * A date variable, as the where-clause value dialog sets it up (format, then the value): the
     * chosen value is the date given. Paris time, so a summer date's midnight moves the hour spinner.
     */
    @Test
    public void dateFormatKeepsTheDateValue() throws Exception {
        TimeZone old = TimeZone.getDefault();
        // In this zone a summer local midnight is two hours off UTC, which is what moves the hour
        // spinner while the date itself must stay the same.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
        try {
            final DateTimePanel[] panel = new DateTimePanel[1];
            SwingUtilities.invokeAndWait(() -> {
                panel[0] = new DateTimePanel();
                // The format is set before the value, in the order the where-clause value dialog
                // uses; getValue must then return the same date number that was set.
                panel[0].setFormat(SASFormat.getInstance("DATE9"));
                panel[0].setValue(22111); // 15 July 2020
            });
            assertEquals(22111.0, panel[0].getValue().doubleValue(), 0.0);
        } finally {
            TimeZone.setDefault(old);
        }
    }

    /** From typed past To and applied: the stored display range stays as it was. */
    @Test
    public void barRangeWithFromPastToIsKept() throws Exception {
        // Both XML documents are loaded from classpath resources beside the explorer applet.
        String data = resource("sales-data.xml");
        String view = resource("bar-view.xml");
        // AppletHost starts the applet with a width, a height and the XMLData and XMLView
        // parameters; dispose in the finally block tears it down even when an assertion fails.
        AppletHost host = new AppletHost(new String[] { SilkExplorerApplet.class.getName(), "-width", "500",
            "-height", "350", "XMLData", data, "XMLView", view });
        try {
            final PropertyInterface bars = (PropertyInterface) ((SilkExplorerApplet) host.getApplets().nextElement())
                .getParsedObjectByName("salesBars");
            // Property 809 is cloned so that the final comparison is against a snapshot, not
            // against an array that applying could change in place.
            final int[] before = ((int[]) bars.getPropertyValue(809)).clone();
            SwingUtilities.invokeAndWait(() -> {
                BarPanel panel = new BarPanel(bars);
                panel.setVisible(true);
                // From is set higher than To and then applied; property 809 must still equal the
                // snapshot taken before.
                panel.fromField.setText("4");
                panel.toField.setText("2");
                panel.applyChanges();
            });
            assertArrayEquals(before, (int[]) bars.getPropertyValue(809));
        } finally {
            host.dispose();
        }
    }

    /** The two top rows moved up stay where they are. */
    @Test
    public void moveUpOfTheTopTwoRowsKeepsTheOrder() throws Exception {
        // Rows 0 and 1 are already at the top, so moving them up must leave the list as a, b, c.
        assertEquals(Arrays.asList("a", "b", "c"), moveRows(0, "moveUpButton"));
    }

    /** The two bottom rows moved down stay where they are (no index exception). */
    @Test
    public void moveDownOfTheBottomTwoRowsKeepsTheOrder() throws Exception {
        // Rows 1 and 2 are the last two of three, so moving them down must leave the order alone
        // without indexing past the end.
        assertEquals(Arrays.asList("a", "b", "c"), moveRows(1, "moveDownButton"));
    }

    /** A 3-D scatter of a 3 x 3 grid drawn with oblique projection. */
    private static Object obliqueScatter() {
        // Nine rows, one per grid point, with Z equal to x + y; for example x 2 and y 1 give Z 3.
        StringBuffer rows = new StringBuffer();
        for (int x = 0; x < 3; x++)
            for (int y = 0; y < 3; y++)
                rows.append("<Row>\"" + x + "\" \"" + y + "\" \"" + (x + y) + "\"</Row>");
        String data = "<Data><IQData name=\"g\"><EmbeddedData><Variables><Variable name=\"X\" type=\"Numeric\"/>"
            + "<Variable name=\"Y\" type=\"Numeric\"/><Variable name=\"Z\" type=\"Numeric\"/></Variables><Rows>"
            + rows + "</Rows></EmbeddedData></IQData></Data>";
        // The data block and a single Scatter3D view with oblique projection share one SILK
        // document, and getCharts must return exactly that one chart.
        Hashtable<?, ?> context = SILKParser.parse("<?xml version=\"1.0\"?><SILK>" + data
            + "<StatGraph silkCompat=\"true\"><Scatter3D data=\"g\" projection=\"oblique\">"
            + "<Role type=\"ROLE_X\" variable=\"X\"/><Role type=\"ROLE_Y\" variable=\"Y\"/>"
            + "<Role type=\"ROLE_Z\" variable=\"Z\"/></Scatter3D></StatGraph></SILK>");
        Object[] charts = SILKParser.getCharts(context);
        assertEquals(1, charts.length);
        return charts[0];
    }

    /** The View group shows the projection the user picked when the panel is shown again before applying. */
    @Test
    public void pickedProjectionIsShownAgainOnRefresh() throws Exception {
        final Object chart = obliqueScatter();
        final int[] shown = new int[2];
        SwingUtilities.invokeAndWait(() -> {
            // The chart is the panel's only listener, so initFromSource reads its projection,
            // which shows as index 0 for oblique.
            ViewPanel panel = new ViewPanel(false, true);
            Vector<Object> listeners = new Vector<Object>();
            listeners.add(chart);
            panel.setListeners(listeners);
            panel.initFromSource();
            shown[0] = panel.projectionCombo.getSelectedIndex();
            // Index 1 is picked but not applied; the second initFromSource must keep showing that
            // pick instead of reverting to the chart's setting.
            panel.projectionCombo.setSelectedIndex(1);
            panel.initFromSource();
            shown[1] = panel.projectionCombo.getSelectedIndex();
        });
        assertEquals(0, shown[0]);
        assertEquals(1, shown[1]);
    }

    /** A mean size changed on the box plot's data points panel and then cancelled: the panel shows the chart's size again. */
    @Test
    public void cancelledBoxPlotSizeIsNotShownAnyMore() throws Exception {
        final BoxPlotChart chart = new BoxPlotChart();
        // The chart's own MEAN_WIDTH is read before any panel exists, giving the value a cancel
        // must restore.
        final int before = ((Integer) chart.getPropertyValue(BoxPlotPropertyInterface.MEAN_WIDTH)).intValue();
        final int[] shown = new int[1];
        SwingUtilities.invokeAndWait(() -> {
            BoxPlotDataPointsPanel panel = new BoxPlotDataPointsPanel(chart);
            panel.setVisible(true);
            // The spinner is raised by 5 and then cancelled, after which the panel must show the
            // original width again.
            panel.meanWidth.setValue(before + 5);
            panel.cancelChanges();
            shown[0] = panel.meanWidth.getValue();
        });
        assertEquals(before, shown[0]);
    }

    /** A role alone in its group with a custom sort order keeps that order when the sort panel is built. */
    @Test
    public void sortPanelKeepsACustomSortOrder() throws Exception {
        final Vector<Object> written = new Vector<Object>();
        // The proxy reports one sortable group holding only Region, three sort directions and a
        // custom sort order, and each setSortOrder call records its second argument in written.
        final RoleInterface ri = (RoleInterface) Proxy.newProxyInstance(RoleInterface.class.getClassLoader(),
                new Class<?>[] { RoleInterface.class }, (p, m, args) -> {
                    if (m.getName().equals("getSupportedSortableRoles")) return new Object[][] { { "Region" } };
                    if (m.getName().equals("getSupportedSortDirections")) return new int[] { 1, 0, -1 };
                    if (m.getName().equals("getSortOrder")) return RoleInterface.ROLE_SORT_CUSTOM;
                    if (m.getName().equals("setSortOrder")) written.add(args[1]);
                    Class<?> t = m.getReturnType();
                    return t == boolean.class ? Boolean.FALSE : t == int.class ? Integer.valueOf(0) : null;
                });
        // Only building the panel is tested; it must make no setSortOrder call, so written stays
        // empty.
        SwingUtilities.invokeAndWait(() -> new SortPanel(ri));
        assertEquals(new Vector<Object>(), written);
    }

    /** Show Base Line ticked and then cancelled: the refreshed panel shows the chart's hidden base line again. */
    @Test
    public void cancelledBaseLineIsNotShownAnyMore() throws Exception {
        final boolean[] shown = new boolean[2];
        SwingUtilities.invokeAndWait(() -> {
            // The base line checkbox is ticked and then cancelled, so once the panel is shown
            // again it must reflect the chart's base line, which starts off here.
            ScatterAdvancedPanel panel = new ScatterAdvancedPanel(new ScatterObjectJ2D());
            panel.setVisible(true);
            panel.BaseLineCheckBox.doClick();
            shown[0] = panel.BaseLineCheckBox.isSelected();
            panel.cancelChanges();
            panel.setVisible(true);
            shown[1] = panel.BaseLineCheckBox.isSelected();
        });
        assertArrayEquals(new boolean[] { true, false }, shown);
    }
}
