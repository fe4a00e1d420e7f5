/*
 * Drives SILKParser end to end. SILKParser.parse turns embedded XML data and an optional StatGraph
 * view into a Hashtable context, which holds each data table under its IQData name. getCharts then
 * pulls the built chart components out of that context. The tests check image saving and image
 * maps, and the reading of missing values. They also check attribute conversion, how node-link
 * charts find their data, dialog property apply and cancel, subsets and a line-style round trip.
 * The findViewer helper digs the node-link viewer out of a chart's component tree.
 */
package com.ralnoro.graphics.silk.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

import org.junit.Test;

import com.ralnoro.graphics.silk.SILKComponent;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.util.LineAttrib;
import com.ralnoro.graphics.silk.util.ImageMap;
import com.ralnoro.graphics.silk.util.Save;
import com.ralnoro.graphics.silk.xml.parsers.LineStyleParser;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.graphics.xml.GraphParserUtils;

public class SILKParserTest {

    /**
     * Three rows of four columns. Row 1 has "." for Y, a missing number. Row 2 has an empty Name,
     * and each row carries its own URL.
     */
    static final String DATA = "<Data><IQData name=\"pts\"><EmbeddedData><Variables>"
        + "<Variable name=\"X\" type=\"Numeric\"/><Variable name=\"Y\" type=\"Numeric\"/>"
        + "<Variable name=\"Name\" type=\"String\"/><Variable name=\"Link\" type=\"String\"/></Variables><Rows>"
        + "<Row>\"1\" \"2\" \"a\" \"http://h/a\"</Row><Row>\"3\" \".\" \"b\" \"http://h/b\"</Row>"
        + "<Row>\"5\" \"4\" \"\" \"http://h/c\"</Row></Rows></EmbeddedData></IQData></Data>";

    /**
     * The URL role maps the Link column to each point, which is where the image map's links come
     * from.
     */
    static final String VIEW = "<StatGraph silkCompat=\"true\"><ScatterClassic name=\"sc\" data=\"pts\">"
        + "<Role type=\"ROLE_X\" variable=\"X\"/><Role type=\"ROLE_Y\" variable=\"Y\"/>"
        + "<Role type=\"ROLE_URL\" variable=\"Link\"/></ScatterClassic></StatGraph>";

    /**
     * Three regions with one sales figure each, shared by the property and subset tests below.
     */
    static final String SALES = "<Data><IQData name=\"sales\"><EmbeddedData><Variables>"
        + "<Variable name=\"Region\" type=\"String\"/><Variable name=\"Sales\" type=\"Numeric\"/></Variables><Rows>"
        + "<Row>\"East\" \"120\"</Row><Row>\"West\" \"95\"</Row><Row>\"North\" \"60\"</Row></Rows></EmbeddedData></IQData></Data>";
    static final String BARS = "<StatGraph silkCompat=\"true\"><BarChart name=\"b\" data=\"sales\">"
        + "<Role type=\"ROLE_CATEGORY\" variable=\"Region\"/><Role type=\"ROLE_RESPONSE\" variable=\"Sales\"/>"
        + "</BarChart></StatGraph>";

    /** Data and view parse into a chart that saves as BMP, PNG and SVG and gives an image map. */
    @Test
    public void parsesSavesAndMaps() throws Exception {
        // The context holds the "pts" table and the chart built from VIEW.
        Hashtable context = SILKParser.parse(DATA, VIEW);
        Object[] charts = SILKParser.getCharts(context);
        assertEquals(1, charts.length);
        Component chart = (Component) charts[0];
        // a chart shows in a window, where it can make images
        JFrame frame = new JFrame();
        frame.getContentPane().setLayout(null);
        frame.getContentPane().add(chart);
        frame.pack();
        // The size is set after pack so that pack does not override it. Every image check below
        // expects this 300 by 200 size.
        chart.setSize(300, 200);
        try {

        File dir = Files.createTempDirectory("silk").toFile();
        File png = new File(dir, "chart.png");
        // Save.getType picks the format from the file. The call returns true when the image is
        // written.
        assertTrue(Save.saveAsImage(chart, png, Save.getType(png)));
        BufferedImage img = ImageIO.read(png);
        assertEquals(300, img.getWidth());
        File bmp = new File(dir, "chart.bmp");
        assertTrue(Save.saveAsImage(chart, bmp, Save.getType(bmp)));
        assertEquals(200, ImageIO.read(bmp).getHeight());
        File svg = new File(dir, "chart.svg");
        assertTrue(Save.saveAsImage(chart, svg, Save.getType(svg)));
        // SVG is text, so the check only looks for the svg element in the file.
        assertTrue(new String(Files.readAllBytes(svg.toPath()), "UTF-8").contains("<svg"));

        // The image map is drawn at the same 300 by 200 size under the name "m". Its HTML must
        // carry the URL of the first row.
        ImageMap map = ImageMap.generateImageMap(chart, 300, 200, "m");
        assertNotNull(map.getImage());
        String html = GraphParserUtils.toString(map.getHTML());
        assertTrue(html, html.contains("http://h/a"));
        } finally {
            // Disposing in finally frees the native window even when an assertion fails.
            frame.dispose();
        }
    }

    /** Row layout: quoted values by column; "." is a missing number, an empty string stays. */
    @Test
    public void readsRowsWithMissingValues() {
        // With no view, only the data is parsed and no charts are built.
        Hashtable context = SILKParser.parse(DATA, null);
        DataFilterReadInterface data = (DataFilterReadInterface) context.get("pts");
        assertEquals(3, data.getNumberObservations(-1));
        assertEquals(4, data.getNumberVariables());
        // Row index 1 is the second row: X = 3.
        assertEquals(3.0, data.getNumericValue("X", 1), 0);
        // The "." in that row reads as NaN, and isMissing reports it as missing.
        assertTrue(Double.isNaN(data.getNumericValue("Y", 1)));
        assertTrue(data.isMissing("Y", data.getValue("Y", 1)));
        assertEquals("b", data.getValue("Name", 1));
        // The third row's empty Name is kept as an empty string rather than a missing value.
        assertEquals("", data.getValue("Name", 2));
    }

    /** A value that does not fit the attribute's type is dropped, not guessed. */
    @Test
    public void convertsOnlyValidAttributeValues() {
        // "Yes" fits the Boolean type, but "maybe" fits no boolean, so null comes back.
        assertEquals(Boolean.TRUE, GraphParserUtils.validateAndConvert("Boolean", "Yes", null));
        assertNull(GraphParserUtils.validateAndConvert("Boolean", "maybe", null));
        // In an enumerated type "Low=1|High=2", "high" matches the High entry regardless of case
        // and yields 2. "medium" matches no entry and yields null.
        assertEquals(new Integer(2), GraphParserUtils.validateAndConvert("Low=1|High=2", "high", null));
        assertNull(GraphParserUtils.validateAndConvert("Low=1|High=2", "medium", null));
        assertEquals(new java.awt.Color(0x4682B4), GraphParserUtils.validateAndConvert("Color", "#4682B4", null));
        // getDataID keeps the part before the dot and getVariableID the part after the hash. A
        // name with no separator comes back whole from getDataID.
        assertEquals("sales", GraphParserUtils.getDataID("sales.Region"));
        assertEquals("Region", GraphParserUtils.getVariableID("sales#Region"));
        assertEquals("Region", GraphParserUtils.getDataID("Region"));
    }

    /**
     * Node-link charts find their data by the plain names the writers put in nodeData and
     * linkData, as they do by the qualified names of nid and lid.
     */
    @Test
    public void nodeLinkChartsFindDataByPlainName() throws Exception {
        // One staff table serves as both node and link data. Row 0 has an empty Boss, so it is the
        // root.
        String data = "<Data><IQData name=\"staff\"><EmbeddedData><Variables><Variable name=\"ID\" type=\"String\"/>"
            + "<Variable name=\"Boss\" type=\"String\"/></Variables><Rows><Row>\"1\" \"\"</Row><Row>\"2\" \"1\"</Row>"
            + "</Rows></EmbeddedData></IQData></Data>";
        // Four node-link charts name the same table in different ways. OrgChart uses a parent-ID
        // column. Treeview and ConstChart give linkData with from and to columns. FSTree gives no
        // linkData and names its link ID by the qualified "staff.ID".
        String view = "<StatGraph silkCompat=\"true\">"
            + "<OrgChart name=\"o\" nodeData=\"staff\" nid=\"ID\" nparentId=\"Boss\"/>"
            + "<Treeview name=\"t\" nodeData=\"staff\" nid=\"ID\" linkData=\"staff\" lfrom=\"Boss\" lto=\"ID\"/>"
            + "<ConstChart name=\"c\" nodeData=\"staff\" nid=\"ID\" linkData=\"staff\" lfrom=\"Boss\" lto=\"ID\"/>"
            + "<FSTree name=\"f\" nodeData=\"staff\" nid=\"ID\" lid=\"staff.ID\" lfrom=\"Boss\" lto=\"ID\"/></StatGraph>";
        Hashtable context = SILKParser.parse(data, view);
        Object[] charts = SILKParser.getCharts(context);
        // The OrgChart's "Nodes" source must equal the table stored in the context under its plain
        // name.
        assertEquals(context.get("staff"), ((com.ralnoro.graphics.silk.OrgChartComponent) charts[0]).getDataSource("Nodes"));
        // the other charts keep the data's table
        assertNotNull(((com.ralnoro.graphics.silk.TreeviewComponent) charts[1]).getDataSource(0));
        assertNotNull(((com.ralnoro.graphics.silk.TreeviewComponent) charts[1]).getDataSource(1));
        assertNotNull(((com.ralnoro.graphics.silk.ConstComponent) charts[2]).getDataSource(0));
        assertNotNull(((com.ralnoro.graphics.silk.ConstComponent) charts[2]).getDataSource(1));
        assertNotNull(((com.ralnoro.graphics.silk.FSTreeComponent) charts[3]).getDataSource(new Integer(0)));
        assertNotNull(((com.ralnoro.graphics.silk.FSTreeComponent) charts[3]).getDataSource(new Integer(1)));
    }

    /**
     * An FSTree draws its tree from node and link data (the root's link comes from no node), named
     * plainly or by qualified names: its link ID role is kept.
     */
    @Test
    public void fsTreeDrawsFromNodeAndLinkData() throws Exception {
        // Nodes and links live in separate tables, staff and ties. The first tie has an empty
        // Boss, so the root's link starts at no node.
        String data = "<Data><IQData name=\"staff\"><EmbeddedData><Variables><Variable name=\"ID\" type=\"String\"/>"
            + "</Variables><Rows><Row>\"1\"</Row><Row>\"2\"</Row></Rows></EmbeddedData></IQData>"
            + "<IQData name=\"ties\"><EmbeddedData><Variables><Variable name=\"ID\" type=\"String\"/><Variable name=\"Boss\""
            + " type=\"String\"/></Variables><Rows><Row>\"1\" \"\"</Row><Row>\"2\" \"1\"</Row></Rows></EmbeddedData></IQData></Data>";
        // Chart f names its tables through nodeData and linkData with plain column names. Chart g
        // has no data attributes and takes each table from the prefix of a qualified column name.
        String view = "<StatGraph silkCompat=\"true\">"
            + "<FSTree name=\"f\" nodeData=\"staff\" nid=\"ID\" linkData=\"ties\" lid=\"ID\" lfrom=\"Boss\" lto=\"ID\"/>"
            + "<FSTree name=\"g\" nid=\"staff.ID\" lid=\"ties.ID\" lfrom=\"ties.Boss\" lto=\"ties.ID\"/></StatGraph>";
        Object[] charts = SILKParser.getCharts(SILKParser.parse(data, view));
        // One file is reused and overwritten by each chart's image.
        File png = new File(Files.createTempDirectory("fstree").toFile(), "tree.png");
        for (int i = 0; i < charts.length; i++) {
            Component chart = (Component) charts[i];
            JFrame frame = new JFrame();
            frame.getContentPane().add(chart);
            // pack makes the frame displayable, which saving to an image needs.
            frame.pack();
            try {
                assertTrue(Save.saveAsImage(chart, png, Save.getType(png)));
                // An empty plot would mean the tree found no nodes or links in its data.
                assertFalse("No Chart Data", findViewer(chart).isEmptyPlot());
            } finally {
                frame.dispose();
            }
        }
    }

    /** A title text queued by a dialog (its own source) is applied when the chart applies that source. */
    @Test
    public void titleTextFromDialogIsApplied() {
        // The first and only chart of the BARS view is the bar chart.
        SILKComponent chart = (SILKComponent) SILKParser.getCharts(SILKParser.parse(SALES, BARS))[0];
        TextStyleInterface title = chart.getTitle(0);
        ((PropertyInterface) title).setPropertyValue(9015, new PropertyEvent(9015, "dlg", "Sales by region"));
        // Applying with the same source is what moves the queued text onto the title.
        chart.applyPropertyChanges("dlg");
        // String.valueOf compares the text as a string whatever type getText returns.
        assertEquals("Sales by region", String.valueOf(chart.getTitle(0).getText()));
    }

    /** A background change cancelled in the dialog is not applied by a later apply. */
    @Test
    public void cancelledBackgroundIsNotAppliedLater() {
        SILKComponent chart = (SILKComponent) SILKParser.getCharts(SILKParser.parse(SALES, BARS))[0];
        Color before = chart.getSolidBackground();
        // A magenta background is queued from source "dlg".
        chart.setPropertyValue(21, new PropertyEvent(21, "dlg", Color.magenta));
        // Cancelling by that source drops the queued change.
        chart.cancelPropertyChanges("dlg");
        // A later apply with a null source must not bring the cancelled change back.
        chart.applyPropertyChanges(null);
        assertEquals(before, chart.getSolidBackground());
    }

    /** After the subset is cleared every row is in view again. */
    @Test
    public void rowsAreInSubsetAgainAfterClearing() {
        DataFilterReadInterface data = (DataFilterReadInterface) SILKParser.parse(SALES, null).get("sales");
        // Only row 0 is in the subset, so row 2 drops out of view.
        assertTrue(data.setSubsetList(new int[] {0}));
        assertFalse(data.isIndexInCurrentSubset(2));
        // A null list clears the subset.
        assertTrue(data.setSubsetList(null));
        assertTrue(data.isIndexInCurrentSubset(2));
    }

    /** A dash pattern set on a line style is saved and read back. */
    @Test
    public void linePatternIsSavedAndReadBack() {
        LineAttrib line = new LineAttrib();
        line.setPattern(3);
        // The line style is written with an empty context Hashtable, and the element is parsed
        // back with a null second argument.
        org.w3c.dom.Element e = new LineStyleParser().putToXML(new Hashtable(), line);
        assertNotNull(e);
        assertEquals(3, ((LineAttrib) LineStyleParser.parseLineStyle(e, null)).getPattern());
    }

    /**
     * Searches depth first, starting with c itself, then its children in order, and returns the
     * first NLDViewer found. It returns null when there is none or when c is not a Container.
     */
    static com.ralnoro.graphics.util.nld.NLDViewer findViewer(Component c) {
        if (c instanceof com.ralnoro.graphics.util.nld.NLDViewer) return (com.ralnoro.graphics.util.nld.NLDViewer) c;
        if (c instanceof java.awt.Container)
            for (Component k : ((java.awt.Container) c).getComponents()) {
                com.ralnoro.graphics.util.nld.NLDViewer v = findViewer(k);
                if (v != null) return v;
            }
        return null;
    }
}
