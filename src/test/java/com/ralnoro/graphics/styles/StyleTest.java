/*
 * Parses style XML from a string and checks how Style finds its elements. Elements are found by
 * context name or by a shorter class name, through references to other elements' attributes,
 * through the parent when fallback is on, by wrapped index, by merging, and by remapping when
 * colour takes priority. Predefined styles are checked to be read-only and to be handed out as
 * separate copies.
 */
package com.ralnoro.graphics.styles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.ByteArrayInputStream;

import org.junit.Test;

/** Style element lookups: names, fallback to the parent, merging, color-priority remapping. */
public class StyleTest {

    /**
     * Style.getStyle reads from a stream, so the text is encoded as UTF-8 bytes first.
     */
    private static Style parse(String xml) throws Exception {
        return Style.getStyle(new ByteArrayInputStream(xml.getBytes("UTF-8")));
    }

    /**
     * Mine extends Default with two data styles and a value text whose colour refers to
     * GraphDataStyle1's colour; WallFill is not defined here.
     */
    private static final String CHILD =
        "<style:Style name='Mine' parent='Default'>"
      + " <style:Style context='GraphDataStyle1' color='CXFF0000' markerSymbol='Square' lineStyle='2'/>"
      + " <style:Style context='GraphDataStyle2' color='CX00FF00' markerSymbol='Diamond' lineStyle='5'/>"
      + " <style:Style context='ValueText' fontSize='12pt' fontWeight='bold' color='GraphDataStyle1:color'/>"
      + "</style:Style>";

    @Test
    public void looksElementsUpByContextOrClassName() throws Exception {
        Style s = parse(CHILD);
        assertEquals("Mine", s.getSchemeName());
        assertEquals(Color.red, s.getDataStyleElement("GraphDataStyle1").getFillColor());
        // The short name graphdata1 finds the same element as GraphDataStyle1.
        assertEquals(Color.red, s.getDataStyleElement("graphdata1").getFillColor());
        // a reference to another element's attribute is resolved
        assertEquals(Color.red, s.getTextStyleElement("GraphValueText").getTextColor());
        assertEquals(1, s.getTextStyleElement("ValueText").getFontWeight());
        assertEquals(12, s.getTextStyleElement("ValueText").getFontSize().toPoints(96, 480));
    }

    @Test
    public void fallsBackToTheParentOnlyWhenEnabled() throws Exception {
        Style s = parse(CHILD);
        // Without fallback, an element that only the parent defines is not found.
        assertNull(s.getFillStyleElement("WallFill"));
        s.setFallbackEnabled(true);
        assertEquals(Color.white, s.getFillStyleElement("WallFill").getFillColor());
        // an element nobody defines comes back empty, with the typed defaults
        DataStyleElement none = s.getDataStyleElement("NoSuchElement");
        assertNotNull(none);
        assertEquals(1, none.getLineStyle());
        // The count is the child's own two data elements, even with fallback on.
        assertEquals(2, s.getDataElementCount());
        assertEquals(Color.green, s.getDataStyleElement(3).getFillColor()); // index 3 wraps to 2
    }

    @Test
    public void mergeOverridesWithoutChangingTheInputs() throws Exception {
        Style s = parse(CHILD);
        DataStyleElement a = s.getDataStyleElement("GraphDataStyle1");
        DataStyleElement b = s.getDataStyleElement("GraphDataStyle2");
        // Merging b into a keeps a's context name but takes b's colour, while a itself stays red.
        DataStyleElement m = a.mergeWith(b).getAsDataStyle();
        assertEquals("GraphDataStyle1", m.getContextName());
        assertEquals(Color.green, m.getFillColor());
        assertEquals(Color.red, a.getFillColor());
    }

    @Test
    public void colorPriorityKeepsSymbolsWhileColorsCycle() throws Exception {
        Style s = parse(CHILD);
        // Under the default priority, each data element keeps its own marker symbol.
        assertEquals("GraphDataStyle2", s.remapDataElement("GraphDataStyle2", "markerSymbol"));
        s.setAttrPriority("Color");
        // With colour first, element 2 takes its marker symbol from element 1 but keeps its own
        // colour.
        assertEquals("GraphDataStyle1", s.remapDataElement("GraphDataStyle2", "markerSymbol"));
        assertEquals("GraphDataStyle2", s.remapDataElement("GraphDataStyle2", "color"));
        // A line element remapped for GraphDataStyle2 takes line style 2 from GraphDataStyle1 and
        // the green colour from GraphDataStyle2.
        DataStyleElement r = s.getRemappedGraphDataElement(s.getDataStyleElement("GraphDataStyle2"), "line", "GraphDataStyle2");
        assertEquals(2, r.getLineStyle());
        assertEquals(Color.green, r.getFillColor());
    }

    @Test
    public void predefinedStylesAreReadOnlyCopies() {
        // The name check ignores case: analysis and Analysis name the same style.
        assertTrue(PredefinedStyles.isPredefinedStyle("analysis"));
        Style a = PredefinedStyles.getPredefinedStyle("Analysis");
        assertTrue(a.isReadOnly());
        a.setFallbackEnabled(true);
        assertEquals(new Color(0x61, 0x73, 0xA9), a.getDataStyleElement(0).getFillColor());
        // Renaming the root of one fetched copy leaves the next fetch with its own name.
        a.getStyleRootElement().setAttribute("name", "changed");
        assertEquals("Analysis", PredefinedStyles.getPredefinedStyle("Analysis").getSchemeName());
        assertNull(PredefinedStyles.getPredefinedStyle("NoSuchStyle"));
    }
}
