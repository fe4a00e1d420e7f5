/*
 * Event carrying a text converter, the name of the text property that changed and an optional
 * sub-property code from the constants below.
 */
package com.ralnoro.graphics.sgedit.statgraph;

public class TextPropertyEvent {
	
	public static final int NONE = -1;
	public static final int COLOR = 0;
	public static final int FONT = 1;
	public static final int FAMILY = 2;
	public static final int STYLE = 3;
	public static final int SIZE = 4;
	public static final int BOLD = 5;
	public static final int ITALIC = 6;
	
	private SGTextConverter source;
	private String propertyName;
	/**
	 * Stays NONE when the two-argument constructor is used.
	 */
	private int subProperty = NONE;
	
	public TextPropertyEvent(SGTextConverter tc, String pn){
		source = tc;
		propertyName = pn;
	}
	
	public TextPropertyEvent(SGTextConverter tc, String pn, int sub){
		source = tc;
		propertyName = pn;
		subProperty = sub;
	}
	
	public String getPropertyName(){
		return propertyName;
	}
	
	public int getSubProperty(){
		return subProperty;
	}
	
	public SGTextConverter getSource(){
		return source;
	}


}
