/*
 * Holds one layer's visibility as a plain string.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ViewElement;

public class Layer extends ViewElement
{

	public static final String ALWAYSON = "AlwaysOn";
	public static final String ALWAYSOFF = "AlwaysOff";
    public static final String USEMASERVICERULES = "UseMapServiceRules";

	public String getVisible(){
		return _visible;
	}
	

	public void setVisible(String visible){
		_visible = visible;
	}
	
	/**
	 * Stays null until setVisible runs; any string is kept, not only the three constants.
	 */
	private String _visible = null;
}
