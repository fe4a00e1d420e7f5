/*
 * Popup menu for a RangeSlider whose four items wrap the slider's own actions after giving them
 * localized names.
 */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.util.RangeSlider;

import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * 
 *  The RangeMenu class implements the pop up menu for the RangeSlider
 */
public class RangeMenu extends JPopupMenu {

    private static final long serialVersionUID = 1524244369641783056L;

	public RangeMenu(RangeSlider editor) {
		// The third argument of each getResourceString call below is the default label for that
		// entry.
		ResourceBundle rb       = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.util.silk_util_NLS");
		
		// A JMenuItem built from an Action takes its text and enabled state from that action and
		// follows later changes, so renaming the action relabels the item.
		editor.getNewRangeAction().putValue(Action.NAME, ResourceLoader.getResourceString(rb, "RangeMenu.New_range.txt", "New Range"));
		add(new JMenuItem(editor.getNewRangeAction()));
		editor.getNewValueAction().putValue(Action.NAME, ResourceLoader.getResourceString(rb, "RangeMenu.New_value.txt", "New Value"));
		add(new JMenuItem(editor.getNewValueAction()));
		
		editor.getIncludeExcludeAction().putValue(Action.NAME, ResourceLoader.getResourceString(rb, "RangeMenu.Include_exclude.txt", "Include/Exclude"));
		add(new JMenuItem(editor.getIncludeExcludeAction()));

		editor.getDeleteAction().putValue(Action.NAME, ResourceLoader.getResourceString(rb, "RangeMenu.Delete.txt", "Delete"));
		add(new JMenuItem(editor.getDeleteAction()));
	}
}
