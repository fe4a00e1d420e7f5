package com.ralnoro.graphics.applets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralnoro.graphics.applets.graph.BarChart;
import com.ralnoro.graphics.applets.graph.Chart;
import com.ralnoro.graphics.applets.graph.PieChart;
import com.ralnoro.graphics.applets.graph.WriteImage;
import com.ralnoro.graphics.util.dialogs.ChartPropertiesDialog;
import com.ralnoro.graphics.util.ods.Data;
import com.ralnoro.graphics.util.ods.visualize.LegendStyle;
import com.ralnoro.graphics.util.ods.xml.XmlHandler;
import com.ralnoro.graphics.util.ods.xml.XmlParse;
import com.ralnoro.util.AppletHost;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.TextField;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Scanner;

import org.junit.Test;
import org.xml.sax.SAXException;

public class GraphAppletTest {

    /** Sales of three regions as GRAPHTYPE/G_* parameters, with HTML drill-down. */
    static final String[] BAR = {
        "com.ralnoro.graphics.applets.GraphApplet", "-width", "640", "-height", "480",
        "GRAPHTYPE", "Bar", "G_INDEP", "Region", "G_INDEPT", "CHAR", "G_DEP", "Sales",
        "G_INDEPV1", "East", "G_INDEPV2", "West", "G_INDEPV3", "North",
        "G_DEPV1", "10", "G_DEPV2", "25", "G_DEPV3", "17",
        "DRILLDOWNMODE", "HTML", "DRILLPATTERN", "detail_{&G_INDEPV,f}.html" };

    /**
     * The bar chart from parameters: a bar chart with a visible legend whose bars are three
     * drillable columns.
     */
    @Test
    public void barChartFromParameters() throws Exception {
        AppletHost host = new AppletHost(BAR);
        try {
            GraphAppletComponent comp = component(host);
            Chart chart = comp.GetCurrentChartObject();
            assertTrue(chart instanceof BarChart);
            assertTrue(chart.GetLegend().IsVisible());
            assertNotNull("three drillable bars", middleBar(comp, chart));
        } finally {
            host.dispose();
        }
    }

    /**
     * The popup menu's Graph Properties opens the properties dialog; a click on the middle bar
     * drills down to detail_West.html through showDocument; Save As GIF/BMP write the image
     * files and setMapFile the HTML image map.
     */
    @Test
    public void popupSaveMapAndDrilldown() throws Exception {
        AppletHost host = new AppletHost(BAR);
        try {
            GraphAppletComponent comp = component(host);
            Chart chart = comp.GetCurrentChartObject();

            // The chart draws and picks through its channel, which the event thread paints with,
            // so mouse events, saving and redrawing run there.
            // Right click: the popup menu; its Graph Properties item opens the dialog.
            long t = System.currentTimeMillis();
            EventQueue.invokeAndWait(() -> comp.dispatchEvent(new MouseEvent(comp, MouseEvent.MOUSE_PRESSED, t,
                    InputEvent.BUTTON3_MASK, 100, 100, 1, true)));
            Field menuField = GraphAppletComponent.class.getDeclaredField("chartMenu");
            menuField.setAccessible(true);
            PopupMenu menu = (PopupMenu) menuField.get(comp);
            MenuItem properties = menu.getItem(0);
            assertEquals("graph_properties", properties.getActionCommand());
            EventQueue.invokeAndWait(() -> {
                for (ActionListener l : properties.getActionListeners()) {
                    l.actionPerformed(new ActionEvent(properties, ActionEvent.ACTION_PERFORMED, "graph_properties"));
                }
            });
            Dialog dialog = null;
            for (Window w : Window.getWindows()) {
                if (w instanceof ChartPropertiesDialog && w.isVisible()) dialog = (Dialog) w;
            }
            assertNotNull("properties dialog", dialog);
            dialog.dispose();

            // Press and release on the middle bar: HTML drill-down to the DRILLPATTERN page.
            int[] bar = middleBar(comp, chart);
            assertNotNull("three drillable bars", bar);
            EventQueue.invokeAndWait(() -> click(comp, bar[0], bar[1]));
            TextField status = (TextField) find(host, TextField.class);
            assertTrue(status.getText(), status.getText().contains("detail_West.html"));

            File gif = File.createTempFile("graph", ".gif");
            File bmp = File.createTempFile("graph", ".bmp");
            boolean[] saved = new boolean[2];
            EventQueue.invokeAndWait(() -> {
                saved[0] = comp.SaveAsImage(gif.getPath(), 0, 0, 0, 0, WriteImage.IMAGE_TYPE_GIF);
                saved[1] = comp.SaveAsImage(bmp.getPath(), 0, 0, 0, 0, WriteImage.IMAGE_TYPE_BMP);
            });
            assertTrue(saved[0]);
            assertTrue(saved[1]);
            assertEquals("GIF8", new String(Files.readAllBytes(gif.toPath()), 0, 4, "ISO-8859-1"));
            assertEquals("BM", new String(Files.readAllBytes(bmp.toPath()), 0, 2, "ISO-8859-1"));

            File map = File.createTempFile("graph", ".map");
            comp.setMapFile(map.getPath());
            EventQueue.invokeAndWait(() -> {
                comp.SetHoldDisplay(true);
                comp.SetHoldDisplay(false);
            });
            String areas = new String(Files.readAllBytes(map.toPath()), "UTF-8");
            // One poly area per visible face of each 3D bar, titled with its category and sum.
            assertEquals(areas, 9, areas.split("<Area shape=\"poly\"").length - 1);
            assertTrue(areas, areas.contains("Region: West\nSales (Sum): 25"));
            gif.delete();
            bmp.delete();
            map.delete();
        } finally {
            host.dispose();
        }
    }

    /**
     * Show labels, as the bar properties tab turns it on, labels each bar with its value (10, 25
     * and 17: six digits in red), not with 0.
     */
    @Test
    public void barLabelsShowValues() throws Exception {
        AppletHost host = new AppletHost(BAR);
        try {
            GraphAppletComponent comp = component(host);
            BarChart chart = (BarChart) comp.GetCurrentChartObject();
            int[] glyphs = new int[1];
            EventQueue.invokeAndWait(() -> {
                chart.SetLabelStatistic("Sum");
                chart.GetStatLabelStyle().setColor(Color.RED);
                chart.Build();
                BufferedImage img = paint(comp);
                // Each digit is a run of columns holding pure red label pixels.
                boolean in = false;
                for (int x = 0; x < img.getWidth(); x++) {
                    boolean red = false;
                    for (int y = 0; y < img.getHeight() && !red; y++) red = img.getRGB(x, y) == 0xFFFF0000;
                    if (red && !in) glyphs[0]++;
                    in = red;
                }
            });
            assertEquals(6, glyphs[0]);
        } finally {
            host.dispose();
        }
    }

    /**
     * A missing response leaves its bar out, and the height axis still fits the others: Oslo (60)
     * stands taller than Bergen (40) instead of being cut off near 40.
     */
    @Test
    public void missingResponseKeepsAxis() throws Exception {
        AppletHost host = new AppletHost(new String[] {
            "com.ralnoro.graphics.applets.GraphApplet", "-width", "640", "-height", "480",
            "GRAPHTYPE", "Bar", "G_INDEP", "City", "G_INDEPT", "CHAR", "G_DEP", "Sales",
            "G_INDEPV1", "Bergen", "G_INDEPV2", "Stavanger", "G_INDEPV3", "Oslo",
            "G_DEPV1", "40", "G_DEPV2", ".", "G_DEPV3", "60" });
        try {
            GraphAppletComponent comp = component(host);
            Chart chart = comp.GetCurrentChartObject();
            int[] tops = { -1, -1 };
            EventQueue.invokeAndWait(() -> {
                paint(comp);
                // The highest drillable point of the left and of the right half: Bergen, Oslo.
                int w = comp.getWidth();
                for (int y = 0; y < comp.getHeight(); y++)
                    for (int x = 0; x < w; x++)
                        if (tops[x * 2 / w] < 0 && chart.IsDrillableLocation(x, y)) tops[x * 2 / w] = y;
            });
            assertTrue(tops[0] + " " + tops[1], tops[1] >= 0 && tops[0] - tops[1] > 40);
        } finally {
            host.dispose();
        }
    }

    /**
     * The example graph XML in the XML parameter: a pie of four slices with a titled legend, which
     * the pie places at the right (legend style position 0, East).
     */
    @Test
    public void pieFromXml() throws Exception {
        String xml;
        try (InputStream in = getClass().getResourceAsStream("examples/pie.xml")) {
            xml = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        AppletHost host = new AppletHost(new String[] {
            "com.ralnoro.graphics.applets.GraphApplet", "-width", "640", "-height", "480",
            "XML", xml });
        try {
            GraphAppletComponent comp = component(host);
            Chart chart = comp.GetCurrentChartObject();
            assertTrue(chart instanceof PieChart);
            assertEquals("Fruit sold", chart.GetLegend().GetTitle().GetValue());
            assertEquals(0, ((LegendStyle) chart.GetLegendStyle()).getPosition());
            assertEquals(4, ((Data) comp.GetData(0)).GetVariableByIndex(0).GetSizeUsed());
        } finally {
            host.dispose();
        }
    }

    /**
     * A chart element whose chart data is missing stops the parse with the tag named; Bar and Pie
     * inside AnnotationData belong to the annotation, not to the chart handlers.
     */
    @Test
    public void xmlErrorsAndAnnotationRouting() throws Exception {
        AppletHost host = new AppletHost(new String[] {
            "com.ralnoro.graphics.applets.GraphApplet", "-width", "300", "-height", "200" });
        try {
            GraphAppletComponent comp = component(host);
            try {
                new XmlParse().parse(new XmlHandler(comp), "<Graph name=\"g\"><Pie name=\"p\"/></Graph>");
                fail("a Pie without chartData is rejected");
            } catch (SAXException e) {
                assertTrue(e.getMessage(), e.getMessage().contains("<Pie>"));
            }
            int charts = comp.chartObjects.size();
            new XmlParse().parse(new XmlHandler(comp),
                    "<Graph name=\"g\"><AnnotationAssociation name=\"a\"/>"
                    + "<AnnotationData name=\"a\"><Pie x=\"10\" y=\"10\"/><Bar x=\"20\" y=\"20\"/></AnnotationData></Graph>");
            assertEquals(charts, comp.chartObjects.size());
        } finally {
            host.dispose();
        }
    }

    /**
     * LABELAPPEND_#Category appends to the label of the category (Region), not to the label of
     * the data's last variable (Sales).
     */
    @Test
    public void roleLabelAppend() throws Exception {
        String[] args = java.util.Arrays.copyOf(BAR, BAR.length + 2);
        args[BAR.length] = "LABELAPPEND_#Category";
        args[BAR.length + 1] = " by office";
        AppletHost host = new AppletHost(args);
        try {
            GraphAppletComponent comp = component(host);
            Data data = (Data) comp.GetData(0);
            assertEquals("Region by office", data.GetVariable("Region").GetDescription());
            assertEquals("Sales", data.GetVariable("Sales").GetDescription());
        } finally {
            host.dispose();
        }
    }

    /**
     * A click on an applet that has no chart (no GRAPHTYPE) is released without an error.
     */
    @Test
    public void clickWithoutChart() throws Exception {
        AppletHost host = new AppletHost(new String[] {
            "com.ralnoro.graphics.applets.GraphApplet", "-width", "300", "-height", "200" });
        try {
            GraphAppletComponent comp = component(host);
            assertEquals(0, comp.chartObjects.size());
            EventQueue.invokeAndWait(() -> click(comp, 150, 100));
            assertEquals(0, comp.chartObjects.size());
        } finally {
            host.dispose();
        }
    }

    /**
     * A drill-down pattern may name a variable itself with the format flag, {&Region,f}: a click
     * on the middle bar drills down to detail_West.html, the formatted Region of that bar.
     */
    @Test
    public void drilldownNamedVariableFormatted() throws Exception {
        String[] args = BAR.clone();
        args[args.length - 1] = "detail_{&Region,f}.html";
        AppletHost host = new AppletHost(args);
        try {
            GraphAppletComponent comp = component(host);
            Chart chart = comp.GetCurrentChartObject();
            int[] bar = middleBar(comp, chart);
            assertNotNull("three drillable bars", bar);
            EventQueue.invokeAndWait(() -> click(comp, bar[0], bar[1]));
            TextField status = (TextField) find(host, TextField.class);
            assertTrue(status.getText(), status.getText().contains("detail_West.html"));
        } finally {
            host.dispose();
        }
    }

    /** A pie of the given category labels (counts 3, 4, ...) with its legend at the right. */
    static String pieXml(String... labels) {
        StringBuilder x = new StringBuilder("<Graph name=\"P\"><IQData name=\"d\" type=\"Static\">"
            + "<Variable name=\"Item\" varName=\"Item\" type=\"String\" label=\"Item\"/>"
            + "<Variable name=\"N\" varName=\"N\" type=\"Numeric\" label=\"N\"/>");
        for (int i = 0; i < labels.length; i++)
            x.append("<Values><Value>" + labels[i] + "</Value><Value>" + (i + 3) + "</Value></Values>");
        return x.append("</IQData><ChartData name=\"cd\" data=\"d\"><Role type=\"Category\" variable=\"Item\"/>"
            + "<Role type=\"Response\" variable=\"N\"/></ChartData><Pie name=\"p\" chartData=\"cd\"/>"
            + "<Legend chart=\"p\" position=\"East\"><Title>Items</Title></Legend></Graph>").toString();
    }

    /** A pixel of a slice or swatch colour, not the gray background, black text or border. */
    static boolean colored(int rgb) {
        int r = (rgb >> 16) & 0xFF, g = (rgb >> 8) & 0xFF, b = rgb & 0xFF;
        return Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b)) > 20;
    }

    /**
     * A legend at the right with more entries than rows fit (twelve in a 220 pixel high applet)
     * still shows every entry: twelve colour swatches in the legend column, not ten.
     */
    @Test
    public void pieLegendShowsEveryEntry() throws Exception {
        String[] items = new String[12];
        for (int i = 0; i < items.length; i++) items[i] = "Item" + (i + 1);
        AppletHost host = new AppletHost(new String[] {
            "com.ralnoro.graphics.applets.GraphApplet", "-width", "400", "-height", "220",
            "XML", pieXml(items) });
        try {
            GraphAppletComponent comp = component(host);
            int[] swatches = new int[1];
            EventQueue.invokeAndWait(() -> {
                BufferedImage img = paint(comp);
                // The legend sits right of the pie: in its swatch column each entry is one run of
                // coloured pixels.
                for (int x = img.getWidth() * 3 / 4; x < img.getWidth(); x++) {
                    int runs = 0;
                    boolean in = false;
                    for (int y = 0; y < img.getHeight(); y++) {
                        boolean c = colored(img.getRGB(x, y));
                        if (c && !in) runs++;
                        in = c;
                    }
                    swatches[0] = Math.max(swatches[0], runs);
                }
            });
            assertEquals(12, swatches[0]);
        } finally {
            host.dispose();
        }
    }

    /**
     * Long three-word category names whose first words are short ("Q1 a Northeasternterritories")
     * are shortened for a legend that has no room for them, and the pie is still drawn.
     */
    @Test
    public void pieWithLongCategoryNamesIsDrawn() throws Exception {
        String[] items = new String[9];
        for (int i = 0; i < items.length; i++) items[i] = "Q" + (i + 1) + " a Northeasternterritories";
        AppletHost host = new AppletHost(new String[] {
            "com.ralnoro.graphics.applets.GraphApplet", "-width", "400", "-height", "160",
            "XML", pieXml(items) });
        try {
            GraphAppletComponent comp = component(host);
            int[] pie = new int[1];
            EventQueue.invokeAndWait(() -> {
                BufferedImage img = paint(comp);
                for (int y = 0; y < img.getHeight(); y++)
                    for (int x = 0; x < img.getWidth(); x++)
                        if (colored(img.getRGB(x, y))) pie[0]++;
            });
            // The slices cover well over a tenth of the picture; an aborted build paints nothing.
            assertTrue("coloured pixels: " + pie[0], pie[0] > 400 * 160 / 10);
        } finally {
            host.dispose();
        }
    }

    /** The first and last rows holding a drillable pixel of a Line chart of three equal responses. */
    static int[] constantLineRows(String value) throws Exception {
        AppletHost host = new AppletHost(new String[] {
            "com.ralnoro.graphics.applets.GraphApplet", "-width", "640", "-height", "480",
            "GRAPHTYPE", "Line", "G_INDEP", "Month", "G_DEP", "Profit",
            "G_INDEPV1", "1", "G_INDEPV2", "2", "G_INDEPV3", "3",
            "G_DEPV1", value, "G_DEPV2", value, "G_DEPV3", value });
        try {
            GraphAppletComponent comp = component(host);
            Chart chart = comp.GetCurrentChartObject();
            int[] rows = { -1, -1 };
            EventQueue.invokeAndWait(() -> {
                paint(comp);
                for (int y = 0; y < comp.getHeight(); y++)
                    for (int x = 0; x < comp.getWidth(); x++)
                        if (chart.IsDrillableLocation(x, y)) {
                            if (rows[0] < 0) rows[0] = y;
                            rows[1] = y;
                        }
            });
            return rows;
        } finally {
            host.dispose();
        }
    }

    /**
     * A line whose responses all equal one number runs across the middle of its height axis,
     * where the axis's one label stands: a loss of -5 each month lies as high as a profit of 5,
     * not pressed to the bottom by an axis running from -2.5 down to -7.5.
     */
    @Test
    public void constantNegativeLineSitsMidAxis() throws Exception {
        int[] plus = constantLineRows("5");
        int[] minus = constantLineRows("-5");
        assertTrue("drillable line", plus[0] >= 0 && minus[0] >= 0);
        assertEquals(plus[0], minus[0], 2);
        assertEquals(plus[1], minus[1], 2);
    }

    /**
     * Dates 15 days apart (DATE9.) on a line chart: the date axis ticks step 15 days, the
     * interval found in the data, not two weeks.
     */
    @Test
    public void dateAxisTicksFollowDataInterval() throws Exception {
        String[] head = { "com.ralnoro.graphics.applets.GraphApplet", "-width", "640", "-height", "480",
            "GRAPHTYPE", "Line", "G_INDEP", "Day", "G_INDEPF", "DATE9.", "G_DEP", "Sales" };
        String[] args = new String[head.length + 4 * 8];
        System.arraycopy(head, 0, args, 0, head.length);
        for (int i = 1, k = head.length; i <= 8; i++) {
            args[k++] = "G_INDEPV" + i;
            args[k++] = String.valueOf(20089 + 15 * (i - 1)); // 01JAN2015, 16JAN2015, ...
            args[k++] = "G_DEPV" + i;
            args[k++] = String.valueOf(10 + i % 3);
        }
        AppletHost host = new AppletHost(args);
        try {
            GraphAppletComponent comp = component(host);
            Chart chart = comp.GetCurrentChartObject();
            EventQueue.invokeAndWait(() -> paint(comp));
            // The axis's mapper, as the chart laid it out: its tick values are the axis labels.
            Field f = Class.forName("com.ralnoro.graphics.util.ods.visualize.Cityscape").getDeclaredField("columnMapper");
            f.setAccessible(true);
            Object mapper = f.get(chart.GetInternalChart());
            assertEquals("TidyDateMapper", mapper.getClass().getSimpleName());
            Method labels = mapper.getClass().getDeclaredMethod("getValueLabels");
            labels.setAccessible(true);
            String[] ticks = (String[]) labels.invoke(mapper);
            assertTrue(ticks.length > 2);
            for (int i = 1; i < ticks.length; i++)
                assertEquals(15.0, Double.parseDouble(ticks[i]) - Double.parseDouble(ticks[i - 1]), 0.0);
        } finally {
            host.dispose();
        }
    }

    static GraphAppletComponent component(AppletHost host) {
        GraphApplet applet = (GraphApplet) host.getApplets().nextElement();
        return (GraphAppletComponent) find(applet, GraphAppletComponent.class);
    }

    /** Paints the component into an image; called on the event thread, which paints it too. */
    static BufferedImage paint(GraphAppletComponent comp) {
        BufferedImage img = new BufferedImage(comp.getWidth(), comp.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        comp.paint(g);
        g.dispose();
        return img;
    }

    /** A point on the middle bar, from the first row that crosses three drillable bars. */
    static int[] middleBar(GraphAppletComponent comp, Chart chart) throws Exception {
        int[][] bar = new int[1][];
        // The chart lays its bars out when it is painted. It is painted here, and picked, on the
        // event thread, which paints it too.
        EventQueue.invokeAndWait(() -> {
            int w = comp.getWidth(), h = comp.getHeight();
            Graphics g = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB).getGraphics();
            comp.paint(g);
            g.dispose();
            for (int y = h / 2; y < h * 3 / 4 && bar[0] == null; y += 4) {
                int[] runs = drillableRuns(chart, w, y);
                if (runs[0] == 3) bar[0] = new int[] { runs[1], y };
            }
        });
        return bar[0];
    }

    /** Counts the runs of drillable pixels along row y; also returns the middle of the second. */
    static int[] drillableRuns(Chart chart, int w, int y) {
        int runs = 0, start = -1, second = -1;
        boolean in = false;
        for (int x = 0; x < w; x++) {
            boolean d = chart.IsDrillableLocation(x, y);
            if (d && !in) { runs++; start = x; }
            if (!d && in && runs == 2) second = (start + x) / 2;
            in = d;
        }
        return new int[] { runs, second };
    }

    static void click(Component c, int x, int y) {
        long t = System.currentTimeMillis();
        // The move probes the chart under the mouse, as a user's pointer does before a click.
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_MOVED, t, 0, x, y, 0, false));
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, t, InputEvent.BUTTON1_MASK, x, y, 1, false));
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, t, InputEvent.BUTTON1_MASK, x, y, 1, false));
    }

    public static Component find(Container c, Class type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) return child;
            if (child instanceof Container) {
                Component found = find((Container) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
