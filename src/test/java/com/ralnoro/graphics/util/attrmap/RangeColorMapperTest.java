/*
 * Checks how a range attribute map read from XML assigns colours. RangeAttributeMapParser.load
 * turns an element into a RangeAttributeMap, or into a String when the ranges conflict.
 * RangeColorMapperFactory validates a map against a data range and builds a RangeColorMapper for
 * it. The mapper resolves MIN and MAX to the data bounds given to the factory. It ramps colours
 * inside a range that has a colour model, sends gap values to the other keyword and NaN to the
 * missing keyword, and labels each range.
 */
package com.ralnoro.graphics.util.attrmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

/** Range color mapping: bounds, ramps inside a range, gaps, missing values, validation. */
public class RangeColorMapperTest {

    /**
     * Parses the XML into a DOM element and loads it; a String result fails the assertion with
     * that text as the message.
     */
    private static RangeAttributeMap load(String xml) throws Exception {
        Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
        Object o = RangeAttributeMapParser.load(e, null);
        assertTrue(String.valueOf(o), o instanceof RangeAttributeMap);
        return (RangeAttributeMap) o;
    }

    /**
     * MIN..10 is red, 10..20 inclusive ramps from blue to white, 20..30 is a gap, and 30..MAX
     * inclusive is green; other is gray and missing is black.
     */
    private static final String MAP =
        "<RangeAttrMap name='r'>"
      + " <Range min='MIN' max='10' rangeColor='CXFF0000'/>"
      + " <Range min='10' max='20' maxInclusive='true'>"
      + "  <RangeColorModel><Value>CX0000FF</Value><Value>CXFFFFFF</Value></RangeColorModel></Range>"
      + " <Range min='30' max='MAX' maxInclusive='true' rangeColor='CX00FF00'/>"
      + " <Range keyword='other' rangeColor='CX808080'/>"
      + " <Range keyword='missing' rangeColor='CX000000'/>"
      + "</RangeAttrMap>";

    @Test
    public void mapsValuesThroughRanges() throws Exception {
        RangeAttributeMap map = load(MAP);
        // A null result means the map fits data 0..50.
        assertNull(RangeColorMapperFactory.validateMap(map, 0, 50));
        RangeColorMapper m = RangeColorMapperFactory.getInstance(map, 0, 50, null, false, null);

        assertEquals(new Color(255, 0, 0), m.getMappedColor(0));      // MIN resolves to 0
        assertEquals(new Color(255, 0, 0), m.getMappedColor(9.99));
        assertEquals(new Color(0, 0, 255), m.getMappedColor(10));     // 10 starts the ramp
        // 15 is halfway through 10..20, so each channel goes halfway from blue to white: red and
        // green are 255 / 2 = 127.5, rounded to 128.
        assertEquals(new Color(128, 128, 255), m.getMappedColor(15)); // ramp midpoint
        assertEquals(new Color(255, 255, 255), m.getMappedColor(20)); // inclusive max
        assertEquals(new Color(128, 128, 128), m.getMappedColor(25)); // gap: other
        assertEquals(new Color(0, 255, 0), m.getMappedColor(50));     // MAX resolves to 50
        assertEquals(Color.black, m.getMappedColor(Double.NaN));      // missing
        assertEquals(new Color(128, 128, 128), m.getMappedColor(-1)); // no underflow: other

        assertEquals("10 - 20", m.getRangeLabel(12));
        // Labels use resolved bounds and mark an exclusive max with <: MIN..10 reads 0 - <10, and
        // the inclusive 10..20 reads 10 - 20.
        assertEquals("0 - <10", m.getRangeLabel(3));
        assertEquals("Other", m.getRangeLabel(25));
        // The label string finds its range again to give marker attributes.
        assertEquals(new Color(255, 0, 0), m.getMappedMarkerAttrs("0 - <10").getColor());
    }

    @Test
    public void fullRangesCarryTransparency() throws Exception {
        RangeColorMapper m = RangeColorMapperFactory.getInstance(load(MAP), 0, 50, null, false, null);
        // Only the three coloured numeric ranges are listed, with MIN and MAX resolved. The
        // argument sets alpha: 0.5 gives 255 * 0.5 = 127.5, stored as 127, and -1 leaves 255.
        Range[] full = m.getFullRanges(0.5);
        assertEquals(3, full.length);
        assertEquals(0, full[0].getMin().getValue(), 0);
        assertEquals(50, full[2].getMax().getValue(), 0);
        assertEquals(2, full[1].getColorModel().getColors().length);
        assertEquals(127, full[1].getColorModel().getColors()[0].getAlpha());
        assertEquals(255, m.getFullRanges(-1)[0].getColorModel().getColors()[0].getAlpha());
    }

    @Test
    public void overlappingRangesAreRejected() throws Exception {
        // Both ranges claim 10: the first includes it as its max, and a range includes its min, as
        // the valid pair below shows, where the first max has to be exclusive.
        Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream((
            "<RangeAttrMap name='bad'><Range min='0' max='10' maxInclusive='true'/>"
          + "<Range min='10' max='20'/></RangeAttrMap>").getBytes("UTF-8"))).getDocumentElement();
        Object o = RangeAttributeMapParser.load(e, null);
        assertTrue(o instanceof String);
        // touching ranges are fine when only one includes the shared bound
        RangeAttributeMap ok = load("<RangeAttrMap name='ok'><Range min='0' max='10'/><Range min='10' max='20'/></RangeAttrMap>");
        assertTrue(ok.isValid());
        // a MIN bound above the first numeric bound cannot map the data
        assertNotNull(RangeColorMapperFactory.validateMap(load(MAP), 15, 50));
    }

    @Test
    public void markersTakeTheRangeColorBeforeTheAltColor() throws Exception {
        RangeAttributeMap map = load("<RangeAttrMap name='m'>"
            + " <Range min='0' max='10' rangeColor='CXFF0000' rangeAltColor='CX0000FF'/>"
            + "</RangeAttrMap>");
        RangeColorMapper m = RangeColorMapperFactory.getInstance(map, 0, 10, null, false, null);
        // The map's single range 0..10 is labelled 0 - <10, so that label finds it.
        assertEquals(new Color(255, 0, 0), m.getMappedMarkerAttrs("0 - <10").getColor());
    }
}
