/*
 * Checks how a discrete attribute map becomes per-value drawing attributes. XML text is parsed
 * into a DOM element and loaded by DiscreteAttributeMapParser against a style, a picture size, a
 * resolution and scale arguments. The resulting map is wrapped in a DiscreteAttrMapper. The
 * mapper's variable field then picks the group values, and its pipes (fillColor, lineColor,
 * linePattern, the thickness pipes) are read by row index. The other two tests cover the keyword
 * entry that catches unlisted values, and a map without a name, for which the loader returns a
 * String instead of a map.
 */
package com.ralnoro.graphics.common.attrmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralnoro.graphics.styles.PredefinedStyles;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.util.SASLinePatterns;
import com.ralnoro.graphics.util.attrmap.DiscreteAttributeMap;
import com.ralnoro.graphics.util.attrmap.DiscreteAttributeMapParser;
import com.ralnoro.graphics.util.gtk.IntegerPipe;
import com.ralnoro.graphics.util.gtk.StringVector;

import java.awt.Color;
import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

/**
 * Job: a Style from the predefined Default style, a discrete attribute map over it, and three
 * group values mapped through DiscreteAttrMapper to fill colors and line attributes.
 */
public class DiscreteAttrMapperTest {

    /**
     * Low takes fill and line from GraphData1, and Mid from GraphData2 with its line thickness set
     * to 3px. High names only GraphData3 for lines, with its own fill color, fill transparency 0.5
     * and line pattern 4. ignoreCase lets the row "MID" match Mid.
     */
    private static final String MAP_XML =
        "<DiscreteAttrMap name='groups' ignoreCase='true'>"
      + " <AttrValue valueType='value' fillAttrs='GraphData1' lineAttrs='GraphData1'>"
      + "  <Values><Value>Low</Value></Values></AttrValue>"
      + " <AttrValue valueType='value' fillAttrs='GraphData2' lineAttrs='GraphData2'>"
      + "  <Values><Value>Mid</Value></Values>"
      + "  <LineAttrs thickness='3px'/></AttrValue>"
      + " <AttrValue valueType='value' lineAttrs='GraphData3'>"
      + "  <Values><Value>High</Value></Values>"
      + "  <FillAttrs color='CXFF0000' transparency='0.5'/>"
      + "  <LineAttrs pattern='4'/></AttrValue>"
      + "</DiscreteAttrMap>";

    /**
     * Turns the string into UTF-8 bytes and runs a default DOM builder over them, returning the
     * root element; any parse error propagates and fails the test.
     */
    private static Element parse(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
    }

    @Test
    public void mapsThreeGroupsToFillsAndLines() throws Exception {
        Style style = PredefinedStyles.getPredefinedStyle("Default");
        // Set before the load call, which is handed this style to resolve the GraphData names in
        // the map.
        style.setFallbackEnabled(true);
        // 96 dpi, 480 pixels high, all scale factors 1
        DiscreteAttributeMap map = (DiscreteAttributeMap) DiscreteAttributeMapParser.load(
            parse(MAP_XML), style, 640, 480, 96, 1, 1, 1, 1, 6, false);

        // The pipes read below are indexed by position in groups, so row 3 ("None") shows what an
        // unmatched value yields.
        DiscreteAttrMapper mapper = new DiscreteAttrMapper(map);
        StringVector groups = new StringVector();
        groups.addValue("Low");
        groups.addValue("MID");   // the map ignores case
        groups.addValue("High");
        groups.addValue("None");  // not in the map
        mapper.variable = groups;

        // fills: style colors GraphDataStyle1/2, then the explicit red; transparency 0 = opaque,
        // except where the map gives a value its own (High: 0.5)
        assertEquals(new Color(0x61, 0x73, 0xA9), mapper.fillColor.getValue(0));
        assertEquals(new Color(0x8D, 0xA6, 0x42), mapper.fillColor.getValue(1));
        // The alpha of 127 matches 255 × (1 − 0.5) with the fraction dropped.
        assertEquals(new Color(255, 0, 0, 127), mapper.fillColor.getValue(2));
        // An unmatched row has no fill color at all, not a default one.
        assertNull(mapper.fillColor.getValue(3));
        assertEquals(0.5, mapper.getFillTransparency("High"), 0.0);
        // -1 means Low carries no transparency of its own in the map.
        assertEquals(-1, mapper.getFillTransparency("Low"), 0.0);

        // Registers a thickness pipe under the name "line" with default 2; it is read back from
        // lineThickness by that same name.
        mapper.addLineThicknessPipe("line", 2);
        IntegerPipe pattern = mapper.linePattern, thickness = (IntegerPipe) mapper.lineThickness.get("line");
        IntegerPipe stipple = mapper.lineStipplePattern;
        // lines: the contrast colors and patterns of GraphDataStyle1..3, with overrides
        assertEquals(new Color(0x2A, 0x25, 0xD9), mapper.lineColor.getValue(0));
        assertEquals(new Color(0x76, 0x38, 0x10), mapper.lineColor.getValue(1));
        assertEquals(new Color(0x42, 0x69, 0x52), mapper.lineColor.getValue(2));
        assertEquals(1, pattern.getValue(0));
        assertEquals(2, pattern.getValue(1));
        assertEquals(4, pattern.getValue(2));
        // -1 is the pattern pipe's value for the unmatched row 3.
        assertEquals(-1, pattern.getValue(3));
        assertEquals(1, thickness.getValue(0));
        // Low keeps GraphDataStyle1's thickness, while Mid's 3px override gives 3.
        assertEquals(3, thickness.getValue(1));
        assertEquals(2, thickness.getValue(3));   // unmapped: the pipe's default
        // High's pattern 4 also drives the stipple pipe, which yields the library's stipple for
        // that pattern.
        assertEquals(SASLinePatterns.getStipplePattern(4), stipple.getValue(2));

        // the mapper's fill transparency is applied to colors from the map; with
        // setUseFillTransparency it also replaces the map's own
        mapper.setFillTransparency(0.5);
        // With mapper transparency 0.5, Low's fill from the map drops to alpha 127, the same 255 ×
        // 0.5 as above.
        assertEquals(127, mapper.fillColor.getValue(0).getAlpha());
        mapper.setFillTransparency(0);
        mapper.setUseFillTransparency(true);
        // Mapper transparency 0 now replaces High's own 0.5, so its red comes back fully opaque.
        assertEquals(255, mapper.fillColor.getValue(2).getAlpha());
    }

    @Test
    public void otherKeywordCatchesUnlistedValues() throws Exception {
        // Loaded with a null style and no ignoreCase, so only the explicit colors apply and
        // matching is exact.
        DiscreteAttributeMap map = (DiscreteAttributeMap) DiscreteAttributeMapParser.load(parse(
            "<DiscreteAttrMap name='m'>"
          + " <AttrValue valueType='value'><Values><Value>a</Value></Values><FillAttrs color='blue'/></AttrValue>"
          + " <AttrValue valueType='keyword' value='other'><FillAttrs color='CX808080'/></AttrValue>"
          + "</DiscreteAttrMap>"), null, 640, 480, 96, 1, 1, 1, 1, 6, false);
        DiscreteAttrMapper mapper = new DiscreteAttrMapper(map);
        assertEquals(Color.blue, mapper.getFillColor("a"));
        // matching is case-sensitive unless the map says otherwise
        assertEquals(mapper.getFillColor("zzz"), mapper.getFillColor("A"));
        // getAllSize is 1 for this map, whose one keyword entry is the "other" one.
        assertEquals(1, map.getAllSize());
    }

    @Test
    public void unnamedMapIsAWarning() throws Exception {
        // With no name the loader returns a String warning instead of a map, so the casts in the
        // other tests rely on a name being given.
        Object o = DiscreteAttributeMapParser.load(parse("<DiscreteAttrMap/>"), null, 1, 1, 96, 1, 1, 1, 1, 6, false);
        assertEquals(String.class, o.getClass());
    }
}
