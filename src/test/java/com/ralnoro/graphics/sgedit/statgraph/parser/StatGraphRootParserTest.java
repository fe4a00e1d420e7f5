/*
 * Builds a StatGraph DOM whose only layout is a 3D overlay with option and plot children, runs
 * createOuterLayout on it, and checks the tree afterwards. The tags helper lists an element's
 * direct element children in order, so one string comparison covers both which children moved and
 * their order.
 */
package com.ralnoro.graphics.sgedit.statgraph.parser;

import static org.junit.Assert.assertEquals;

import javax.swing.JPanel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StatGraphRootParserTest {

    /**
     * A 3D outer layout is wrapped in a LayoutGridded; all of its pad, border and background
     * option children move to the wrapper, and the layout keeps its other children.
     */
    @Test
    public void outer3DLayoutMovesEveryOptionChildToTheWrapper() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element graph = doc.createElement("StatGraph");
        doc.appendChild(graph);
        Element layout = doc.createElement("LayoutOverlay3D");
        graph.appendChild(layout);
        // The three option children come first and the plot last, so the expected wrapper order
        // also shows that the options keep their relative order.
        layout.appendChild(doc.createElement("BorderAttrs"));
        layout.appendChild(doc.createElement("PadAttrs"));
        layout.appendChild(doc.createElement("BackgroundAttrs"));
        layout.appendChild(doc.createElement("SurfacePlotParm"));

        Element outer = new StatGraphRootParser(new JPanel()).createOuterLayout(graph);

        assertEquals("LayoutGridded", outer.getTagName());
        // The wrapper holds the moved options in their original order, followed by the 3D layout
        // itself.
        assertEquals("BorderAttrs PadAttrs BackgroundAttrs LayoutOverlay3D", tags(outer));
        assertEquals("SurfacePlotParm", tags(layout));
    }

    private static String tags(Element e) {
        StringBuilder sb = new StringBuilder();
        // Walks sibling links instead of searching by tag, so only direct children are listed, and
        // the instanceof check skips text and other non-element nodes.
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                if (sb.length() > 0) sb.append(' ');
                sb.append(((Element) n).getTagName());
            }
        }
        return sb.toString();
    }
}

