/*
 * Checks that setGraphSize with -1 leaves a 640 by 480 graph at its own size and leaves the shared
 * linear scale factor at 1.
 */
package com.ralnoro.graphics.sgedit.statgraph;

import static org.junit.Assert.assertEquals;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

import com.ralnoro.graphics.applets.statgraph.StatGraph;

public class StatGraphContextTest {

    /** -1 marks "no DPI given": the graph keeps its own size instead of being scaled by -1. */
    @Test
    public void setGraphSizeWithNoDpiKeepsThePositiveSize() throws Exception {
        // Both scale factors are static and shared by every graph. They are saved here and
        // restored in finally so that other tests never see the changed values.
        double savedLinear = StatGraph.linearScaleFactor;
        double savedDpi = StatGraph.dataDPIScaleFactor;
        try {
            Element elem = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .newDocument().createElement("StatGraph");
            // Size and design size are equal, so any change in the reported size could only come
            // from the DPI handling.
            elem.setAttribute("width", "640px");
            elem.setAttribute("height", "480px");
            elem.setAttribute("designWidth", "640px");
            elem.setAttribute("designHeight", "480px");
            StatGraphContext graph = new StatGraphContext();
            graph.setElement(elem);
            graph.setGraphSize(-1.0);
            assertEquals(640, graph.getSize().width);
            assertEquals(480, graph.getSize().height);
            // This checks the shared factor itself as well as the returned size. 1.0 means nothing
            // was scaled.
            assertEquals(1.0, StatGraph.linearScaleFactor, 1e-9);
        } finally {
            StatGraph.linearScaleFactor = savedLinear;
            StatGraph.dataDPIScaleFactor = savedDpi;
        }
    }
}

