/*
 * Builds SwatchComboBox objects from a colour array, plus optional automatic and more entries
 * passed to the constructor. The tests drive them through setSelectedItem and setSelectedIndex,
 * then read the items back by index.
 */
package com.ralnoro.graphics.sg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The colour lists of the property panels: choosing "more" asks for a fuller chooser and keeps
 * the colour chosen before, a colour from elsewhere is added to the list, and the automatic entry
 * stands for "no colour of its own".
 */
public class SwatchComboBoxTest {

    @Test
    public void moreKeepsTheSelectionAndAsksForAChooser() {
        SwatchComboBox box = new SwatchComboBox(new Color[] {Color.red, Color.blue}, 2, 1, null,
                                                "Automatic", Color.gray, "More...");
        final List<Integer> ids = new ArrayList<Integer>();
        box.setSelectedItem(Color.blue);
        // The listener is added after blue is selected, so only the event from choosing the last
        // item is recorded.
        box.addActionListener(e -> ids.add(e.getID()));
        // The last item is the more entry; choosing it fires one event with ID MORE while the
        // selection stays blue.
        box.setSelectedIndex(box.getItemCount() - 1);
        assertEquals(Color.blue, box.getSelectedItem());
        assertEquals(1, ids.size());
        assertEquals(SwatchComboBox.MORE, (int) ids.get(0));
    }

    @Test
    public void otherColoursAreAddedBeforeMore() {
        SwatchComboBox box = new SwatchComboBox(new Color[] {Color.red}, 1, 1, null, null, null, "More...");
        Color c = new Color(10, 20, 30);
        // A colour not in the array is inserted at index 1, after red and before the more entry,
        // which moves to index 2.
        box.setSelectedItem(c);
        assertEquals(c, box.getSelectedItem());
        assertEquals(c, box.getItemAt(1));
        assertEquals("More...", box.getItemAt(2).toString());
    }

    @Test
    public void automaticEntryIsReplaced() {
        // This box has no more entry, so it holds only the automatic entry at index 0 and red.
        // After setAutomatic the count is still 2, so the old automatic entry was replaced rather
        // than added to.
        SwatchComboBox box = new SwatchComboBox(new Color[] {Color.red}, 1, 1, null, "Style", Color.gray);
        box.setSelectedIndex(0);
        assertTrue(box.isAutomaticSelected());
        box.setAutomatic("Group", Color.green);
        assertTrue(box.isAutomaticSelected());
        assertEquals(Color.green, box.getAutomatic().value);
        assertEquals(2, box.getItemCount());
    }
}
