/*
 * Tests the designer's GraphFileFilter. Its Type enum pairs each integer code with an extension,
 * and the static lookups must agree with it. The vectorTypes and dpiTypes sets must not share a
 * type, and accept is checked with a File and with a directory plus a name.
 */
package com.ralnoro.graphics.sgdesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/**
 * The file types the designer saves: the enumeration keeps the integer codes, and
 * names are matched by extension whatever their case.
 */
public class GraphFileFilterTest {

    @Test
    public void typesKeepTheirCodesAndExtensions() {
        // Every enum value is checked, so a Type whose code maps to a different extension in the
        // lookup fails here.
        for (GraphFileFilter.Type t : GraphFileFilter.Type.values())
            assertEquals(GraphFileFilter.getExtensionForType(t.code), t.ext);
        assertEquals(GraphFileFilter.PNG_FILE, GraphFileFilter.Type.PNG.code);
        assertEquals("png", new GraphFileFilter(GraphFileFilter.Type.PNG).getExtension());
        // A name's extension comes back in lower case, so graph.SGE gives sge.
        assertEquals("sge", GraphFileFilter.getExtension("graph.SGE"));
    }

    @Test
    public void vectorAndImageTypesDoNotOverlap() {
        for (GraphFileFilter.Type t : GraphFileFilter.vectorTypes)
            assertFalse(t + " is both", GraphFileFilter.dpiTypes.contains(t));
        assertTrue(GraphFileFilter.dpiTypes.contains(GraphFileFilter.Type.PNG));
        assertTrue(GraphFileFilter.vectorTypes.contains(GraphFileFilter.Type.SVG));
    }

    @Test
    public void acceptsByExtension() {
        GraphFileFilter png = new GraphFileFilter(GraphFileFilter.PNG_FILE);
        assertTrue(png.accept(new File("Plot.PNG")));
        assertFalse(png.accept(new File("plot.sgd")));
        // A name that is only .png has nothing before the dot, and the filter refuses it.
        assertFalse(png.accept(new File(".png")));
        // The two-argument form takes a directory and a bare name and must accept a.png.
        assertTrue(png.accept(new File("dir"), "a.png"));
    }
}
