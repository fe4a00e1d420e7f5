package com.ralnoro.graphics.applets.statgraph.sgchart.legend;

import java.awt.Color;

/**
 * Colors a size legend uses to fill and outline its swatch.
 */
public interface SizeLegendInterface {

	/** 
	 * Returns the fill color of the legend item.
	 */
	Color getItemFillColor(); 
	
	/** 
	 * Returns the outline color of the legend item.
	 */
	Color getItemOutlineColor();

};
