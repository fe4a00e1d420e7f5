/*
 * Holds a color paired with a percent value, both given to the constructor.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.decisiontree.util;

import java.awt.Color;

public class NodeContent {
	Color color;
	double percent;
	
	public NodeContent(Color c, double p) {
		color = c;
		percent = p; 
	}

}
