/*
 * Builds GraphDefinitionDocument objects from inline StatGraph XML. It checks their undo and
 * modified flags and the design size read from the root attributes.
 */
package com.ralnoro.graphics.sgdesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Dimension;
import java.io.StringReader;

import org.junit.Test;
import org.xml.sax.InputSource;

public class GraphDefinitionDocumentTest {

    /** A graph as the designer writes it: Meta first, then the graph statements. */
    static GraphDefinitionDocument load(String meta) {
        // The root sets designWidth 612 and designHeight 433, which getSize must return; the Meta
        // part is spliced in before the title.
        return new GraphDefinitionDocument(new InputSource(new StringReader(
                "<StatGraph designWidth=\"612\" designHeight=\"433\">" + meta
                + "<EntryTitle _id=\"title\"><EntryItem hAlign=\"center\">Response by dose</EntryItem></EntryTitle>"
                + "</StatGraph>")));
    }

    /** An opened graph that was not changed has nothing to undo and is not modified. */
    @Test
    public void unchangedOpenedGraphHasNothingToUndoAndIsNotModified() {
        GraphDefinitionDocument gdd = load("<Meta><Template>scatter</Template></Meta>");
        gdd.markCurrentState(); // as an edit dialog does before it opens
        // Marking the loaded state makes it the baseline, so with no edit since then undo is off
        // and the document is not modified.
        assertFalse(gdd.isUndoEnabled());
        assertFalse(gdd.isModified());
    }

    /** An empty Style element is an empty style name and the rest of the graph still loads. */
    @Test
    public void emptyStyleElementStillLoadsTheDesignSize() {
        assertEquals(new Dimension(612, 433), load("<Meta><Style/></Meta>").getSize());
    }
}
