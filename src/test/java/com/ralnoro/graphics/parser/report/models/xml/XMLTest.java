/*
 * Tests the report XML reader and writer in the XML class. Each test reads a report through
 * XML.readReport, from a stream or from a parsed DOM Document, and with or without a Locale. It
 * then checks the model objects that come back, and often writes them out with writeReport or
 * getXMLAsString and reads that output again. A second read that gives the same model shows that
 * nothing was lost on the way. The sample report comes from a classpath resource through sample(),
 * and checkSample holds the assertions about its content that the first test repeats after each
 * read.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralnoro.graphics.parser.report.models.SASReport;
import com.ralnoro.graphics.parser.report.models.Scheme;
import com.ralnoro.graphics.parser.report.models.Section;
import com.ralnoro.graphics.parser.report.models.Style;
import com.ralnoro.graphics.parser.report.models.data.EmbeddedData;
import com.ralnoro.graphics.parser.report.models.data.IQData;
import com.ralnoro.graphics.parser.report.models.data.Values;
import com.ralnoro.graphics.parser.report.models.data.ValuesList;
import com.ralnoro.graphics.parser.report.models.formats.Format;
import com.ralnoro.graphics.parser.report.models.graph.Graph;
import com.ralnoro.graphics.parser.report.models.table.Table;
import com.ralnoro.graphics.parser.report.models.text.Span;
import com.ralnoro.graphics.parser.report.models.text.StringData;
import com.ralnoro.graphics.parser.report.models.text.Text;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

public class XMLTest {

    /**
     * Each call opens a new stream, so every read starts at the beginning of the resource;
     * Class.getResourceAsStream returns null when the resource is not on the test classpath.
     */
    static InputStream sample() {
        return XMLTest.class.getResourceAsStream(
                "/com/ralnoro/graphics/parser/applications/reportview/sample-report.xml");
    }

    /**
     * The sample report reads into a view of one section holding the title text, the table and
     * the bar chart, over one embedded data set of four rows; written back and read again it
     * keeps all of that.
     */
    @Test
    public void readsWritesAndReadsBackTheSampleReport() throws Exception {
        // This read passes Locale.US explicitly, while the later reads of the written bytes use
        // the overload without a locale.
        SASReport report = (SASReport) XML.readReport(sample(), Locale.US);
        checkSample(report);

        // The output goes to a byte array so that the same bytes can be decoded as text and also
        // read back three more times.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XML.writeReport(report, out);
        String xml = out.toString("UTF-8");
        // The writer must begin with an XML declaration that names UTF-8, which is the charset
        // used to decode the bytes just above.
        assertTrue(xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"));
        checkSample((SASReport) XML.readReport(new ByteArrayInputStream(out.toByteArray())));
        // Only the text from "<View" onward is compared, so anything written before the view is
        // left out. Both substrings use the index found in the first output, so the two outputs
        // must also have the same length up to that point. For example, if "<View" starts at
        // offset 300 in the first output, the second output is cut at offset 300 too.
        assertEquals(xml.substring(xml.indexOf("<View")),
                XML.getXMLAsString(XML.readReport(new ByteArrayInputStream(out.toByteArray())))
                        .substring(xml.indexOf("<View")));

        // A DocumentBuilderFactory with default settings is not namespace-aware, and the resulting
        // Document exercises the overload of readReport that takes a DOM.
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(out.toByteArray()));
        checkSample((SASReport) XML.readReport(document, Locale.US));
    }

    /**
     * Holds the fixed expectations for the sample: report name, one data set named SalesData with
     * two variables and four rows, and a first section whose three visual elements are a text, a
     * table and a bar graph, in that order.
     */
    private static void checkSample(SASReport report) {
        assertEquals("SalesReport", report.getName());
        // The model accessors return raw Lists, so each element is cast to its expected type.
        IQData data = (IQData) report.getData().getIQDataList().get(0);
        assertEquals("SalesData", data.getName());
        EmbeddedData embedded = data.getEmbeddedData(0);
        assertEquals(2, embedded.getVariables().getVariableList().size());
        List rows = ((ValuesList) embedded.getValuesList().get(0)).getValuesElementList();
        assertEquals(4, rows.size());
        // rows.get(2) is the third row and getValues().get(1) is its second value, which is read
        // back as the string "150".
        assertEquals("150", ((com.ralnoro.graphics.parser.report.models.data.Value) ((Values) rows.get(2))
                .getValues().get(1)).getString());

        Section section = (Section) report.getView().getSections().get(0);
        List elements = section.getBody().getVisualElements();
        assertEquals(3, elements.size());
        // The title text sits two levels down: the Text holds a Span, and the Span holds the
        // StringData.
        Span span = (Span) ((Text) elements.get(0)).getRichTextElements().get(0);
        assertEquals("Quarterly sales by region", ((StringData) span.getRichTextElements().get(0)).getText());
        assertEquals("SalesData", ((Table) elements.get(1)).getDataName());
        Graph graph = (Graph) elements.get(2);
        assertEquals(Graph.BAR, graph.getChartType());
        // The inline width is kept as text with its unit, so it reads "480px" and not a number.
        assertEquals("480px", graph.getInlineStyle().getProperty("width"));
        assertEquals(2, graph.getRoles().size());
    }

    /** Markup characters in text and attributes are escaped on write and come back as they were. */
    @Test
    public void escapesTextAndAttributes() throws Exception {
        SASReport report = (SASReport) XML.readReport(sample());
        Section section = (Section) report.getView().getSections().get(0);
        // This label holds an ampersand, both angle brackets and double quotes, and each of them
        // must be escaped to keep an attribute value well-formed.
        section.setLabel("R&D <\"east\">");
        Span span = (Span) ((Text) section.getBody().getVisualElements().get(0)).getRichTextElements().get(0);
        ((StringData) span.getRichTextElements().get(0)).setText("a < b & c");

        // The edited report is written and read back; an unescaped "<" or "&" in the output would
        // make it fail to parse, and a wrong escape would change the strings compared below.
        String xml = XML.getXMLAsString(report);
        SASReport back = (SASReport) XML.readReport(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        Section backSection = (Section) back.getView().getSections().get(0);
        assertEquals("R&D <\"east\">", backSection.getLabel());
        Span backSpan = (Span) ((Text) backSection.getBody().getVisualElements().get(0)).getRichTextElements().get(0);
        assertEquals("a < b & c", ((StringData) backSpan.getRichTextElements().get(0)).getText());
    }

    /** A style scheme travels with the report, and an element's effective style resolves it. */
    @Test
    public void schemeStylesResolveIntoEffectiveStyles() throws Exception {
        SASReport report = (SASReport) XML.readReport(sample());
        // The style named "Table" is linked both ways by hand: its parent is set to the scheme,
        // and it is put into the scheme's map under that same name.
        Scheme scheme = new Scheme("Plain");
        Style tableStyle = new Style("Table");
        tableStyle.putProperty("backgroundColor", "#ffffee");
        tableStyle.putProperty("color", "black");
        tableStyle.setParent(scheme);
        scheme.getStyles().put("Table", tableStyle);
        report.getSchemes().add(scheme);

        SASReport back = (SASReport) XML.readReport(
                new ByteArrayInputStream(XML.getXMLAsString(report).getBytes("UTF-8")));
        // Exactly one scheme after the read-back shows that the added scheme was written and read
        // once.
        assertEquals(1, back.getSchemes().size());
        // Index 1 of the first section is the table, in the same order that checkSample asserts.
        Table table = (Table) ((Section) back.getView().getSections().get(0)).getBody().getVisualElements().get(1);
        // The value comes from the scheme's "Table" style after the write and the second read.
        assertEquals("#ffffee", table.getEffectiveStylePropertyValue("backgroundColor"));

        // An inline property wins over the scheme's.
        table.getInlineStyle().putProperty("backgroundColor", "red");
        // The cached effective styles are cleared after the inline change, so the next lookup
        // works out the value again.
        table.removeEffectiveStyleCaches();
        assertEquals("red", table.getEffectiveStylePropertyValue("backgroundColor"));
    }

    /** Input that is not a report fails with an IOException naming the problem. */
    @Test
    public void rejectsWhatIsNotAReport() {
        try {
            // "<Chart/>" is well-formed XML but not a report, so the message must name the root
            // element that was found.
            XML.readReport(new ByteArrayInputStream("<Chart/>".getBytes()));
            fail("a Chart root is not a report");
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().indexOf("Chart") >= 0);
        }
        try {
            // A parse failure from unclosed elements must also surface as an IOException, and it
            // must carry a message.
            XML.readReport(new ByteArrayInputStream("<SASReport><View>".getBytes()));
            fail("unclosed XML");
        } catch (IOException e) {
            assertNotNull(e.getMessage());
        }
    }

    /** An include of a repository entry that cannot be loaded fails the read with its IOException. */
    @Test
    public void unloadableRepositoryIncludeFailsTheRead() throws Exception {
        // The message must contain the whole file value of the Include, scheme prefix and all.
        String xml = "<SASReport name=\"R\" version=\"1.2\"><Include file=\"SBIP://Foundation/x.xml\"/></SASReport>";
        try {
            XML.readReport(new ByteArrayInputStream(xml.getBytes("UTF-8")));
            fail("the include cannot be loaded");
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().indexOf("SBIP://Foundation/x.xml") >= 0);
        }
    }

    /** A format's Name-Options default width is read, and kept through a write and a second read. */
    @Test
    public void readsAndKeepsNameOptionsDefault() throws Exception {
        // The default attribute is given as the text "12" and must come back as the integer 12,
        // both before and after a write.
        String xml = "<SASReport name=\"R\" version=\"1.2\"><Formats><Format name=\"Money\">"
                + "<Name-Options default=\"12\"/></Format></Formats></SASReport>";
        SASReport report = (SASReport) XML.readReport(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        assertEquals(12, ((Format) report.getFormats().getFormats().get(0)).getNameOptions().getDefault());

        SASReport back = (SASReport) XML.readReport(
                new ByteArrayInputStream(XML.getXMLAsString(report).getBytes("UTF-8")));
        assertEquals(12, ((Format) back.getFormats().getFormats().get(0)).getNameOptions().getDefault());
    }
}
