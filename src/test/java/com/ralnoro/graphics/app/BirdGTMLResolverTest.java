/*
 * Parses the bird-view.xml example from the classpath and runs it through BirdGTMLResolver, with
 * and without a data file, at several dpi values. The tests then look for resolved role
 * attributes, style and scaling attributes in the returned GTML text. The third test edits the DOM
 * before resolving and afterwards inspects that same document.
 */
package com.ralnoro.graphics.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

public class BirdGTMLResolverTest {

    /**
     * Parses a fresh Document on every call, so one test's DOM edits never reach another.
     */
    private static Document view() throws Exception {
        try (InputStream in = BirdGTMLResolverTest.class.getResourceAsStream(
                "/com/ralnoro/graphics/app/examples/bird-view.xml")) {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        }
    }

    /**
     * With a data file the roles name their table and column (CLASS.WEIGHT becomes CLASS#WEIGHT);
     * the StatGraph element comes back alone, without the Meta element, styled and scaled by the
     * dpi against 96.
     */
    @Test
    public void rolesResolvedThroughDynVars() throws Exception {
        // Passing 192 against the base of 96 gives the factor 2.0 asserted below.
        String gtml = new BirdGTMLResolver(view(), Boolean.TRUE, 192).getResolvedGTML();
        assertTrue(gtml, gtml.startsWith("<StatGraph"));
        assertTrue(gtml, gtml.contains("x=\"CLASS#WEIGHT\""));
        assertTrue(gtml, gtml.contains("y=\"CLASS#HEIGHT\""));
        assertTrue(gtml, gtml.contains("group=\"CLASS#SEX\""));
        assertTrue(gtml, gtml.contains("style:style=\"StatGraphStyle\""));
        assertTrue(gtml, gtml.contains("dataDPIScalingFactor=\"2.0\""));
        assertFalse(gtml, gtml.contains("Meta"));
    }

    /** Without a data file the values point at the one table the view carries, statgraphdata1. */
    @Test
    public void withoutDataFileTheTableIsStatgraphdata1() throws Exception {
        // The one-argument constructor means no data file and no dpi, which leaves
        // gapScalingFactor at 1.0.
        String gtml = new BirdGTMLResolver(view()).getResolvedGTML();
        assertTrue(gtml, gtml.contains("x=\"statgraphdata1#WEIGHT\""));
        assertTrue(gtml, gtml.contains("gapScalingFactor=\"1.0\""));
    }

    /** A role naming no DynVar is emptied; a DynVar with several values becomes a list element. */
    @Test
    public void unknownRoleEmptiedAndListRoleExpanded() throws Exception {
        Document doc = view();
        org.w3c.dom.Element scatter = (org.w3c.dom.Element) doc.getElementsByTagName("ScatterPlot").item(0);
        // "nothing" matches no DynVar, so the resolved size attribute must come out empty.
        scatter.setAttribute("size", "nothing");
        org.w3c.dom.Element list = doc.createElement("DynVar");
        list.setAttribute("name", "vars");
        for (String v : new String[] { "CLASS.HEIGHT", "CLASS.WEIGHT" }) {
            org.w3c.dom.Element value = doc.createElement("Value");
            value.setTextContent(v);
            list.appendChild(value);
        }
        // The new DynVar is appended to the root element, the same place the resolver finds the
        // view's own DynVars.
        doc.getDocumentElement().appendChild(list);
        scatter.setAttribute("responseVars", "vars");

        // The dpi of -1 is passed as given; this test checks only the roles, not the scaling.
        String gtml = new BirdGTMLResolver(doc, Boolean.TRUE, -1).getResolvedGTML();
        assertTrue(gtml, gtml.contains("size=\"\""));
        assertFalse(gtml, gtml.contains("responseVars="));
        assertTrue(gtml, gtml.contains("<ResponseVars><Value>CLASS#HEIGHT</Value><Value>CLASS#WEIGHT</Value></ResponseVars>"));
        // The count is taken on doc itself, so it shows the resolver adds the ResponseVars element
        // to the document it was given, exactly once.
        assertEquals(1, doc.getElementsByTagName("ResponseVars").getLength());
    }
}
