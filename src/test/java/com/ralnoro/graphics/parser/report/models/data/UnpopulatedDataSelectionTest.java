/*
 * Feeds CSV text inside an EmbeddedData element to UnpopulatedDataSelection and checks the Values
 * and Value children it writes into that same DOM element. Rows are separated by semicolons and
 * items by commas. The helper values renders one row as bracketed text.
 */
package com.ralnoro.graphics.parser.report.models.data;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class UnpopulatedDataSelectionTest {

    /** Each CSV row becomes a Values element; an empty quoted item is a value of its own. */
    @Test
    public void emptyQuotedCsvItemBecomesItsOwnValue() throws Exception {
        Element embedded = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream("<EmbeddedData><CSV>\"\",b;c,d;</CSV></EmbeddedData>".getBytes("UTF-8")))
                .getDocumentElement();

        new UnpopulatedDataSelection().setEmbeddedDataElement(embedded);

        NodeList rows = embedded.getElementsByTagName("Values");
        assertEquals(2, rows.getLength());
        assertEquals("[, b]", values((Element) rows.item(0)));
        assertEquals("[c, d]", values((Element) rows.item(1)));
    }

    private static String values(Element row) {
        NodeList values = row.getElementsByTagName("Value");
        StringBuilder s = new StringBuilder("[");
        for (int i = 0; i < values.getLength(); i++) {
            // Joins the Value texts with a comma and a space, so an empty first value shows as "[,
            // b]".
            s.append(i > 0 ? ", " : "").append(values.item(i).getTextContent());
        }
        return s.append("]").toString();
    }
}
