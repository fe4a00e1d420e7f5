/*
 * Uses GraphFileFilter through its integer type constants. A filter built from a constant accepts
 * files by name, and the static getExtension maps a type code to its extension or a file name to
 * its own.
 */
package com.ralnoro.graphics.sg.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/**
 * The editor's file types, by the codes the editor passes: its open dialog takes editor files and
 * PNG images, and a name saved without extension gets the one of the chosen type.
 */
public class GraphFileFilterTest {

    @Test
    public void openFilterTakesEditorFilesAndPngImages() {
        GraphFileFilter open = new GraphFileFilter(GraphFileFilter.SGE_PNG_FILES);
        // The upper-case SGE name still matches, so the extension check ignores case.
        assertTrue(open.accept(new File("trial.SGE")));
        assertTrue(open.accept(new File("trial.png")));
        assertFalse(open.accept(new File("trial.emf")));
        assertTrue(new GraphFileFilter(GraphFileFilter.IMAGE_FILES).accept(new File("logo.jpg")));
    }

    @Test
    public void savedNamesGetTheExtensionOfTheirType() {
        assertEquals("sge", GraphFileFilter.getExtension(GraphFileFilter.SGE_FILE));
        assertEquals("png", GraphFileFilter.getExtension(GraphFileFilter.PNG_FILE));
        assertEquals("xml", GraphFileFilter.getExtension(GraphFileFilter.XML_FILE));
        // A name ending in a dot gives null rather than an extension.
        assertEquals(null, GraphFileFilter.getExtension("chart."));
    }
}
