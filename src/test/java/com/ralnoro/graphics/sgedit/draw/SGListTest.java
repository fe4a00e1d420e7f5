/*
 * Builds a stat graph from a temporary report file holding two rectangles with a blue fill. It
 * selects all the draws, then sets a fill color and a fill transparency on the selection. The test
 * then checks that these values land in the context's fill defaults and leave the marker defaults
 * untouched.
 */
package com.ralnoro.graphics.sgedit.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import com.ralnoro.graphics.sgedit.statgraph.StatGraphComponent;

public class SGListTest {

    /** Fill settings on a selection of several draws become the fill defaults, not the marker's. */
    @Test
    public void fillOfAListGoesToTheFillDefaults() throws Exception {
        File xml = File.createTempFile("sglist", ".xml");
        xml.deleteOnExit();
        // The %s is the x position, filled with 30 and 70, so the two 20 x 20 rectangles sit apart
        // at the same y of 50.
        String rect = "<DrawRectangle drawSpace=\"layoutPercent\" width=\"20\" height=\"20\" x=\"%s\" y=\"50\">"
            + "<FillAttrs color=\"blue\"/></DrawRectangle>";
        Files.write(xml.toPath(), ("<SASReport xmlns:style=\"urn:s\"><style:Scheme><style:Style name=\"Default\"/>"
            + "</style:Scheme><View><StatGraph width=\"640\" height=\"480\" designWidth=\"640\" designHeight=\"480\""
            + " graph=\"false\">" + String.format(rect, "30") + String.format(rect, "70")
            + "</StatGraph></View></SASReport>").getBytes("UTF-8"));
        StatGraphComponent graph = new StatGraphComponent(new String[] {xml.getPath(), null});
        // With more than one draw present, selectAll returns the selection as an SGList.
        SGList list = (SGList) graph.selectAll();
        list.setFillColor(Color.RED);
        // A transparency of 40 is stored in the fill defaults as "0.4", that is, the percentage
        // divided by 100.
        list.setFillTrans(40);
        assertFalse("marker default took the fill color", list.context.markerAttrs.hasAttribute("color"));
        assertFalse("marker default took the fill transparency",
            list.context.markerAttrs.hasAttribute("transparency"));
        assertTrue(list.context.fillAttrs.hasAttribute("color"));
        // The default color must equal the color string stored on the first draw's fill element,
        // in whatever text form Color.RED is written there.
        assertEquals(list.list.get(0).fillAttrsElement.getAttribute("color"),
            list.context.fillAttrs.getAttribute("color"));
        assertEquals("0.4", list.context.fillAttrs.getAttribute("transparency"));
    }
}
