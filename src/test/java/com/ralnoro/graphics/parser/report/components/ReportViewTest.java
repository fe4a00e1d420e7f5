/*
 * Builds ReportView from the bundled sample report in four forms: byte stream, string, DOM
 * document and parsed SASReport. It checks that each form gives the same title, table and bar
 * chart, then renders the view to a PNG and looks for painted bars. It also goes the other way,
 * turning a live BarChart and JTable into a report with createReport, write and writeImage and
 * reading the result back. Smaller tests cover number formats in tables and a stream whose length
 * is an exact multiple of 8000 bytes. All Swing work runs through onEventThread.
 */
package com.ralnoro.graphics.parser.report.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ralnoro.graphics.components.barchart.BarChart;
import com.ralnoro.graphics.components.barchart.BarChartTableDataModel;
import com.ralnoro.graphics.parser.report.adapters.BarChartAdapter;
import com.ralnoro.graphics.parser.report.adapters.GraphToROMAdapter;
import com.ralnoro.graphics.parser.report.models.SASReport;
import com.ralnoro.graphics.parser.report.models.Section;
import com.ralnoro.graphics.parser.report.models.data.IQData;
import com.ralnoro.graphics.parser.report.models.graph.Graph;
import com.ralnoro.graphics.parser.report.models.graph.Role;
import com.ralnoro.graphics.parser.report.models.layout.GriddedConstraint;
import com.ralnoro.graphics.parser.report.models.table.Table;
import com.ralnoro.graphics.parser.report.models.xml.XML;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

public class ReportViewTest {

    static InputStream sample() {
        // Each call opens a new stream on the classpath resource, so every caller reads the sample
        // from its start.
        return ReportViewTest.class.getResourceAsStream(
                "/com/ralnoro/graphics/parser/applications/reportview/sample-report.xml");
    }

    static String sampleText() throws Exception {
        InputStream in = sample();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies byte by byte until read() returns -1, and decodes the whole buffer as UTF-8 only
        // at the end, so multi-byte characters are never split.
        for (int c; (c = in.read()) >= 0;) {
            out.write(c);
        }
        return out.toString("UTF-8");
    }

    /**
     * The sample report becomes a title label, a table of its four rows and a bar chart over the
     * same data, from each way of giving it; saved as an image it is a PNG of the view's size with
     * the chart's bars painted.
     */
    @Test
    public void showsTheSampleReportAndSavesItAsImage() throws Exception {
        onEventThread(new Body() {
            public void run() throws Exception {
                showsTheSampleReportAndSavesItAsImageOnEventThread();
            }
        });
    }

    private void showsTheSampleReportAndSavesItAsImageOnEventThread() throws Exception {
        // Swing components are made and painted on the event thread, as the viewer does.
        ReportView fromStream = new ReportView(sample());
        checkElements(fromStream);

        checkElements(new ReportView(sampleText()));
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(sampleText().getBytes("UTF-8")));
        checkElements(new ReportView(document, null, Locale.US, true));
        SASReport report = (SASReport) XML.readReport(sample());
        checkElements(new ReportView(report, null, Locale.US));

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Saved from the stream-built view; the image's 480 by 300 size is the view's size.
        fromStream.saveAsImage(png);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(png.toByteArray()));
        assertEquals(480, image.getWidth());
        assertEquals(300, image.getHeight());
        // The bars are painted in a blue of the default scheme somewhere in the lower half.
        int blue = 0;
        // Scans only the lower half of the image. A pixel counts as bar blue when its blue channel
        // is above 120 and its red channel is below 120. For example, 0x0000ff passes with blue
        // 255 and red 0, while white 0xffffff fails because its red is 255. More than 1000 such
        // pixels must be found.
        for (int y = image.getHeight() / 2; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                if ((rgb & 0xff) > 120 && ((rgb >> 16) & 0xff) < 120) {
                    blue++;
                }
            }
        }
        assertTrue("no bars painted", blue > 1000);
    }

    private static void checkElements(ReportView view) {
        List elements = view.getElements();
        // The elements come in order: the title label, the table inside a scroll pane, then the
        // bar chart.
        assertEquals(3, elements.size());
        assertEquals("Quarterly sales by region", ((JLabel) elements.get(0)).getText());
        JTable table = (JTable) ((JScrollPane) elements.get(1)).getViewport().getView();
        assertEquals(4, table.getRowCount());
        assertEquals("Sales", table.getColumnName(1));
        // Row 2 of column Sales holds the number 150 as a Double, not as formatted text.
        assertEquals(Double.valueOf(150), table.getValueAt(2, 1));
        assertTrue(elements.get(2) instanceof BarChart);
    }

    /**
     * A chart and a table turned into a report: each gets its data as embedded data, the chart's
     * roles follow its data model, and the components keep their places on a pixel grid; the report
     * written as XML reads back, and rendered as an image it is the given size.
     */
    @Test
    public void turnsComponentsIntoAReport() throws Exception {
        onEventThread(new Body() {
            public void run() throws Exception {
                turnsComponentsIntoAReportOnEventThread();
            }
        });
    }

    private void turnsComponentsIntoAReportOnEventThread() throws Exception {
        SASReport sample = (SASReport) XML.readReport(sample());
        // Index 2 is the graph, the third element that checkElements expects to be a BarChart.
        Graph reportGraph = (Graph) ((Section) sample.getView().getSections().get(0)).getBody()
                .getVisualElements().get(2);
        // Maps a data name to a table model built from the first embedded data of the sample's
        // first IQData. The chart adapter looks up its data in this map rather than in the report.
        HashMap data = new HashMap();
        data.put("SalesData", new ReportViewTableModel(
                ((IQData) sample.getData().getIQDataList().get(0)).getEmbeddedData(0)));
        BarChart chart = BarChartAdapter.adapt(reportGraph, data);
        assertEquals("Region", ((BarChartTableDataModel) chart.getDataModel()).getCategoryVariable().getColumnName());
        // The chart fills the top 400 by 300 pixels and the table the 100 pixels below it, so
        // together they cover the 400 by 400 size given to createReport.
        chart.setBounds(0, 0, 400, 300);

        JTable table = new JTable(new DefaultTableModel(new Object[][] { { "a", Integer.valueOf(1) } },
                new Object[] { "Name", "Count" }) {
            // Typed columns give the table's data its own variable types when it is written as
            // embedded data.
            public Class getColumnClass(int c) {
                return c == 0 ? String.class : Integer.class;
            }
        });
        table.setBounds(0, 300, 400, 100);
        Object[] components = new Object[] { chart, table };

        SASReport report = ReportView.createReport("Made", "Test", "1.0", components, new Dimension(400, 400), false);
        List iqData = report.getData().getIQDataList();
        // One data source per component. The chart's comes first and the table's is named
        // TableData1.
        assertEquals(2, iqData.size());
        assertEquals("TableData1", ((IQData) iqData.get(1)).getName());
        List visuals = report.getView().getChildren();
        // The components sit in the view's last child section, inside a LinkedContainer that keeps
        // them in the order given: graph first, then table.
        Section section = (Section) visuals.get(visuals.size() - 1);
        List container = ((com.ralnoro.graphics.parser.report.models.LinkedContainer) section.getBody()
                .getVisualElements().get(0)).getVisualElements();
        Graph graph = (Graph) container.get(0);
        assertEquals(Graph.BAR, graph.getChartType());
        Role category = (Role) graph.getRoles().get(0);
        assertEquals("Category", category.getRoleType());
        assertEquals("Region", category.getVariableID());
        Table reportTable = (Table) container.get(1);
        // Grid rows count from 1, so the table placed at y 300 lands on row 301.
        assertEquals(301, ((GriddedConstraint) reportTable.getConstraint()).getRow());

        ByteArrayOutputStream xml = new ByteArrayOutputStream();
        // write takes the same arguments as createReport but streams XML. Reading it back finds
        // both data sources again.
        ReportView.write(xml, "Made", "Test", "1.0", components, new Dimension(400, 400), false);
        SASReport back = (SASReport) XML.readReport(new ByteArrayInputStream(xml.toByteArray()));
        assertEquals(2, back.getData().getIQDataList().size());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ReportView.writeImage(png, null, components, new Dimension(400, 400));
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(png.toByteArray()));
        assertNotNull(image);
        assertEquals(400, image.getWidth());
        assertEquals(400, image.getHeight());

        // The chart alone back as a report, and that report's chart again a bar chart.
        SASReport chartReport = GraphToROMAdapter.toSASReport(chart);
        Graph chartGraph = (Graph) ((Section) chartReport.getView().getSections().get(0)).getBody()
                .getVisualElements().get(0);
        // The width style comes from the chart's bounds width of 400 pixels.
        assertEquals("400px", chartGraph.getInlineStyle().getProperty("width"));
        ReportView again = new ReportView(chartReport, null, Locale.US);
        assertTrue(again.getElements().get(0) instanceof BarChart);
    }

    /** A table shows each number in its variable's format. */
    @Test
    public void tableShowsNumbersInTheirFormats() throws Exception {
        onEventThread(new Body() {
            public void run() throws Exception {
                ReportView view = new ReportView("<SASReport name=\"R\" version=\"1.2\"><View><Section name=\"S\"><Body><Table name=\"T\" data=\"D\"/>"
                        + "</Body></Section></View><Data><IQData name=\"D\" type=\"2DEmbedded\"><EmbeddedData><Variables><Variable name=\"Share\""
                        + " type=\"Numeric\" SASFormat=\"PERCENT8.1\"/></Variables><ValuesList><Values><Value>0.125</Value></Values></ValuesList>"
                        + "</EmbeddedData></IQData></Data></SASReport>");
                JTable table = (JTable) ((JScrollPane) view.getElements().get(0)).getViewport().getView();
                // prepareRenderer returns the renderer set up for cell (0, 0). Its label shows
                // 0.125 in the PERCENT8.1 format as 12.5%.
                assertEquals("12.5%", ((JLabel) table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0)).getText());
            }
        });
    }

    /** A report whose bytes fill whole 8000-byte reads (here padded with blanks) is read to its end. */
    @Test
    public void reportFillingWholeReadsIsShown() throws Exception {
        onEventThread(new Body() {
            public void run() throws Exception {
                // The buffer is exactly 8000 bytes. The XML overwrites its start and the rest
                // stays blanks, which XML allows after the root element. The reader must therefore
                // handle a final read that fills its buffer completely and still reach the end.
                byte[] bytes = new byte[8000];
                java.util.Arrays.fill(bytes, (byte) ' ');
                byte[] xml = ("<SASReport name=\"R\" version=\"1.2\"><View><Section name=\"S\"><Body><Table name=\"T\" data=\"D\"/>"
                        + "</Body></Section></View><Data><IQData name=\"D\" type=\"2DEmbedded\"><EmbeddedData><Variables><Variable name=\"Share\""
                        + " type=\"Numeric\"/></Variables><ValuesList><Values><Value>0.125</Value></Values></ValuesList>"
                        + "</EmbeddedData></IQData></Data></SASReport>").getBytes("UTF-8");
                System.arraycopy(xml, 0, bytes, 0, xml.length);
                ReportView view = new ReportView(new ByteArrayInputStream(bytes));
                JTable table = (JTable) ((JScrollPane) view.getElements().get(0)).getViewport().getView();
                // With no format on Share, the model gives the parsed Double 0.125. This shows the
                // whole document was read and parsed.
                assertEquals(Double.valueOf(0.125), table.getValueAt(0, 0));
            }
        });
    }

    interface Body {
        void run() throws Exception;
    }

    /** Runs the body on the event thread and rethrows what it throws. */
    static void onEventThread(final Body body) throws Exception {
        // Exceptions and Errors are kept in separate one-slot arrays so each can be rethrown with
        // its own type and without a cast. An Error is thrown first when there is one.
        final Exception[] failure = new Exception[1];
        final Error[] error = new Error[1];
        javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    body.run();
                } catch (Exception e) {
                    failure[0] = e;
                } catch (Error e) {
                    error[0] = e;
                }
            }
        });
        if (error[0] != null) {
            throw error[0];
        }
        if (failure[0] != null) {
            throw failure[0];
        }
    }
}
