/*
 * Reads tooltip font and delay settings through the inherited resource lookups, falling back to
 * the default given with each key.
 */
package com.ralnoro.graphics.silk.util;

/**
 *  Default attributes for tooltips.
 *  
 */

public class ToolTipDefaults extends SILKDefaults {

	public String fontName;
	public int fontType;
	public int minFontSize;
	public int maxFontSize;
	public double fraction;
	public double fontSizeAdjustment;
    public int delay;


	public ToolTipDefaults(){

		fontName = getResourceString("Tooltip.FontName","Monospaced");

		String temp = getResourceString("Tooltip.FontType", "Plain");
		fontType = java.awt.Font.PLAIN;
		// Matching is a case-insensitive substring test, so "Bold Italic" adds 1 (Font.BOLD) and
		// then Font.ITALIC, setting both style bits.
		if(temp.toLowerCase().indexOf("bold")>= 0){
			fontType++;
		}
		if(temp.toLowerCase().indexOf("italic")>=0){
			fontType+=java.awt.Font.ITALIC;
		}

		maxFontSize = this.getResourceInteger("Tooltip.MaxFontSize",10);
		minFontSize = this.getResourceInteger("Tooltip.MinFontSize",6);
		// ToolTip scales a component's smaller side by fraction and fontSizeAdjustment, then
		// clamps between the scaled min and max sizes.
		fraction= this.getResourceDouble("Tooltip.Fraction",.03);
		fontSizeAdjustment = this.getResourceDouble("Global.FontSizeAdjust",1.38889);
        delay = this.getResourceInteger("Tooltip.Delay",500);

    }

}
