/*
 * A top-aligned, centered label in the SILK dialog font. It shows the bundle's NoProperties.txt
 * text, with "No properties available" passed as the default. The bundle is loaded once and
 * shared.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.util.ResourceBundle;

import javax.swing.JLabel;

public class NoPropertiesLabel extends JLabel {
	
	private static final long serialVersionUID = 1L;
	
	private static final ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");
	public NoPropertiesLabel() {
		super();
		setVerticalAlignment(JLabel.TOP);
		setHorizontalAlignment(JLabel.CENTER);
		setFont(UIUtilities.getSILKDialogFont());
		setText(ResourceLoader.getResourceString(rb, "NoProperties.txt", "No properties available"));
	}

}
