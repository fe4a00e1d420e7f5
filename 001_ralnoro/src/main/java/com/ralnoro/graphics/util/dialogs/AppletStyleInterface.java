/*
 * Declares what a style or properties dialog can ask of the applet that hosts it: reading and
 * applying a graph style and a primary color scheme, setting their names, refreshing the chart,
 * loading images, reaching the shared color edit dialog and reading the component size.
 */
package com.ralnoro.graphics.util.dialogs;

import com.ralnoro.graphics.util.ColorEditDialog;
import com.ralnoro.graphics.util.ods.ColorScheme;
import com.ralnoro.graphics.util.ods.GraphStyle;

import java.awt.Dimension;
import java.awt.Image;

public interface AppletStyleInterface {

	void                                 applyGraphStyle( GraphStyle gs );
	void                                 refreshChart();
	void                                 applyPrimaryColorScheme( ColorScheme cs );
	ColorEditDialog                      getColorEditDialog();
	ColorScheme                          getPrimaryColorScheme();
	Image                                 loadImage(String filename);
	
	GraphStyle                           getGraphStyle();
	String                               getPrimaryColorSchemeName();
	
	/**
	 * These setters take only names, while applyGraphStyle and applyPrimaryColorScheme take the
	 * style and scheme objects themselves.
	 */
	void                                 setGraphStyleName(String newGraphStyleName);
	void                                 setPrimaryColorSchemeName(String newPrimaryColorSchemeName);
	
	/** just a helper to access the applet (which is a component) size **/
	Dimension                            getSize();
}
