/*
 * Checks that the style editor's attribute table model follows setElement, and that null clears
 * it.
 */
package com.ralnoro.graphics.sgdesigner.styles.ui;

import static org.junit.Assert.assertEquals;

import com.ralnoro.graphics.styles.StyleElement;

import org.junit.Test;

/** The attribute table of the style editor shows the rows of the element last set. */
public class StyleElementTableModelTest {

    @Test
    public void noElementShowsNoRows() {
        StyleElementTableModel model = new StyleElementTableModel();
        StyleElement se = new StyleElement("GraphBackground");
        se.setAttribute("color", "#FF0000");
        model.setElement(se);
        assertEquals(1, model.getRowCount());
        // One attribute gives exactly one row, and column 1 holds that attribute's value.
        assertEquals("#FF0000", model.getValueAt(0, 1));

        // Null must empty the table instead of keeping the rows of the previous element.
        model.setElement(null);
        assertEquals(0, model.getRowCount());
    }
}

