/*
 * Tests static helpers against small DOM trees that parse builds from inline XML. isSame compares
 * two element trees, getLineEnum maps a pattern name to a number, and getNameListValues collects
 * one attribute from matching children. NameGenerator hands out numbered names that are not
 * already taken, and SGTextPane must return the text runs it was given.
 */
package com.ralnoro.graphics.sg.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralnoro.graphics.sg.elements.SGText;
import com.ralnoro.graphics.sg.interfaces.RichTextInterface;

import java.awt.Color;
import java.awt.Font;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * The rules the editor's undo and its element naming rest on: XML states compared as the same or
 * not, pattern names, name lists and fresh names, and rich text read back from a text pane.
 */
public class UtilTest {

    /**
     * Parses the string with the JDK's default DOM builder and returns the root element; that
     * builder is not namespace-aware by default, so names match as written.
     */
    static Element parse(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new InputSource(new StringReader(xml))).getDocumentElement();
    }

    @Test
    public void sameStatesIgnoreAttributeOrderAndWhitespace() throws Exception {
        // The two trees differ only in attribute order and in the whitespace text between tags,
        // and isSame must treat them as equal.
        Element a = parse("<Axis label='Dose' display='all'><GridAttrs color='CX000000'/></Axis>");
        Element b = parse("<Axis display='all' label='Dose'>\n  <GridAttrs color='CX000000'/>\n</Axis>");
        assertTrue(Util.isSame(a, b));
    }

    @Test
    public void changedStatesDiffer() throws Exception {
        // Each negative case changes one thing: the child's attribute value, a missing child, or
        // an extra attribute. A null on one side gives false rather than an exception.
        Element a = parse("<Axis label='Dose'><GridAttrs color='CX000000'/></Axis>");
        assertFalse(Util.isSame(a, parse("<Axis label='Dose'><GridAttrs color='CXFF0000'/></Axis>")));
        assertFalse(Util.isSame(a, parse("<Axis label='Dose'/>")));
        assertFalse(Util.isSame(a, parse("<Axis label='Dose' extra='1'><GridAttrs color='CX000000'/></Axis>")));
        assertFalse(Util.isSame(a, null));
    }

    @Test
    public void patternNamesGiveTheirNumbers() {
        // Known names give positive numbers, while an unknown name and null both give 0, so 0
        // marks no match.
        assertEquals(1, Util.getLineEnum("Solid"));
        assertEquals(2, Util.getLineEnum("dash1"));
        assertEquals(0, Util.getLineEnum("NoSuchPattern"));
        assertEquals(0, Util.getLineEnum(null));
    }

    @Test
    public void nameListValuesInDocumentOrder() throws Exception {
        Element e = parse("<Attrs><Color Value='red'/><Other Value='x'/><Color Value='blue'/></Attrs>");
        // Only Color children count, in document order with Other skipped; when nothing matches
        // the result is null, not an empty list.
        assertArrayEquals(new Object[] {"red", "blue"}, Util.getNameListValues(e, "Color", "Value").toArray());
        assertNull(Util.getNameListValues(e, "Missing", "Value"));
    }

    @Test
    public void namesSkipThoseInUse() {
        NameGenerator g = new NameGenerator();
        // LINE1 was added in upper case yet Line1 is still skipped, so the taken-name check
        // ignores case. Each get then returns the next free number and counts it as taken, giving
        // Line2 and then Line3.
        g.add("LINE1");
        assertEquals("Line2", g.get("Line"));
        assertEquals("Line3", g.get("Line"));
    }

    @Test
    public void richTextSurvivesThePane() {
        SGText bold = new SGText(new Font("Serif", Font.BOLD, 12), Color.red);
        bold.setText("Dose ");
        SGText plain = new SGText(new Font("SansSerif", Font.PLAIN, 10), Color.black);
        plain.setText("response");
        // The pane is built from two runs that differ in font, size, colour and text. getRichText
        // must split the content at the same boundary and keep each run's attributes.
        SGTextPane pane = new SGTextPane(null, new RichTextInterface[] {bold, plain}, 0, null, 2.0);
        RichTextInterface[] back = pane.getRichText();
        assertEquals(2, back.length);
        assertEquals("Dose ", back[0].getText());
        assertEquals(12, back[0].getFontSize());
        assertTrue(back[0].isBold());
        assertEquals(Color.red, back[0].getFontColor());
        assertEquals("response", back[1].getText());
        assertEquals(10, back[1].getFontSize());
    }
}
