/*
 * A box-plot form of the scatter data-options dialog: it keeps the superclass's sections but turns
 * the depth section off, and loads box-plot icons for response, category, group-by and color-by.
 */
package com.ralnoro.graphics.util.dialogs;

import com.ralnoro.graphics.applets.graph.Chart;
import com.ralnoro.graphics.util.ods.ResourceLoader;

import java.applet.Applet;
import java.awt.Frame;
import java.util.ResourceBundle;

public  class BoxDataOptionsDialog extends ScatterDataOptionsDialog {

   public BoxDataOptionsDialog(Frame parent, Applet newApplet, Chart c, ResourceBundle rb) {
        super(parent, newApplet, c, rb);

    }

	/**
	* Initialize the sections as the super class does;
	* box plots have no depth section.
	*/
	protected void initSections() {
		// The superclass sets its flags first, so clearing depthSection afterwards overrides its
		// value.
		super.initSections();

		// Section for depth
		depthSection = false;

	}
	protected void initIcons() {
		responseIcon = ResourceLoader.getImage( this, "com/ralnoro/graphics/util/dialogs/images/BoxResponse.gif");
		categoryIcon = ResourceLoader.getImage( this, "com/ralnoro/graphics/util/dialogs/images/BoxCategory.gif");
		groupByIcon = ResourceLoader.getImage( this, "com/ralnoro/graphics/util/dialogs/images/BoxGroupBy.gif");
		colorByIcon = ResourceLoader.getImage( this, "com/ralnoro/graphics/util/dialogs/images/BoxColorBy.gif");
	}
}
