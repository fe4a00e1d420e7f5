/*
 * Adapts one graph style object to the color-scheme interface, answering color queries by reading
 * named elements from that style. A style is fixed at construction, either given directly or
 * looked up by display name in the global style collection, with "SILKDefault" substituted when
 * that yields null. Several constructors ignore their arguments and hold no style; most getters
 * then return null, while getStyle returns the shared default style. Ramp and item-color lookups
 * fall back to the shared default style when the held style lacks an element. Nearly all setters
 * only return false.
 */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.ColorInterface;
import com.ralnoro.graphics.silk.interfaces.ColorSchemeInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.styles.PredefinedStyles;
import com.ralnoro.graphics.styles.RampStyleElement;
import com.ralnoro.graphics.styles.StyleCollection;
import com.ralnoro.graphics.styles.StyleElement;

import java.awt.Color;

/**
 * Lightweight wrapper around a style that implements the ColorSchemeInterface.  
 * All methods in this class are read-only.  
 */
public class ColorScheme implements ColorSchemeInterface {
	/**
	 * Stays null for the constructors that ignore their arguments; every getter below checks it
	 * first.
	 */
	private com.ralnoro.graphics.styles.Style style = null;
	/**
	 * Loaded once when the class loads and shared by all instances. It is the fallback source for
	 * ramp and item colors, and getStyle returns it when no style is held.
	 */
	private static com.ralnoro.graphics.styles.Style defaultStyle = PredefinedStyles.getPredefinedStyle("Default");

   /**
    * Constructor - leaves this instance without a style.
    */
   public ColorScheme(String resourceName, String schemeName, Color[] customDataColors, Color[] customItemColors) {
   }

   /**
    * Constructor - leaves this instance without a style.
    */
   public ColorScheme(String schemeName, Color[] customDataColors, Color[] customItemColors) {
   }

   /**
    * Constructor - leaves this instance without a style.
    */
   public ColorScheme(String resourceName, String schemeName) {
   }

   /**
    * Constructor - Initialize this instance with one specified style
    * 
    * @param theStyle
    */
   public ColorScheme(com.ralnoro.graphics.styles.Style theStyle) {
	   // The reference is stored, not copied, so later changes to the style object are seen here
	   // and changes made through this wrapper are seen by its other holders.
	   style = theStyle;
	   if (theStyle==null) {
		   // property 48 holds the global style collection
		   style = ((StyleCollection)SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_STYLE_COLLECTION)).getStyle("SILKDefault");
	   }
   }
   
   /**
    * Constructor - Initialize this instance with one specified style searched
    * by name from the global collection of styles.
    * 
    * @param schemeDisplayName
    */
   public ColorScheme(String schemeDisplayName) {
	   // Looks up the style by display name and delegates, so a lookup that yields null still ends
	   // up with the "SILKDefault" style from the collection.
	   this(((StyleCollection)SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_STYLE_COLLECTION)).getStyle(schemeDisplayName));
   }
		
   /**
    * Constructor - leaves this instance without a style.
    * 
    * @param defaultScheme
    */
   public ColorScheme(ColorScheme defaultScheme) {
   }


   
   /**
    * Default constructor
    */
   public ColorScheme() {
	   // Looks up the style displayed as "Default" through the name constructor, so it depends on
	   // the global collection being set.
	   this("Default");
   }
   

/////////////////////////////////////////////////////////////////////////////////////////////////////////
////////////////              Methods dealing with scheme name 
/////////////////////////////////////////////////////////////////////////////////////////////////////////


	public String getSchemeName() {
		if (style == null)
			return null;
		String schemeName = style.getSchemeName();
		return schemeName;
	}


	/**
	 * Returns true only when a style is held; the name is written into the shared style object
	 * itself.
	 */
	public boolean setSchemeName(String nameIn) {
		if (style == null)
			return false;
		
		style.setSchemeName(nameIn);
		return true;
	}

	public String getSchemeDisplayName() {
		if (style == null)
			return null;
		
		return style.getDisplayName();
	}


	/**
	 * The display name cannot be changed through this wrapper.
	 * 
	 * @param displayIn
	 * @return always false
	 */
	public boolean setSchemeDisplayName(String displayIn) {
		// Fixed false regardless of input or whether a style is held.
		return false;  // Cannot implement for now
	}

///////////////////////////////////////////////////////////////////////////////////////////////////////
//////////////////                          Methods dealing with colors
///////////////////////////////////////////////////////////////////////////////////////////////////////

	/*************************************************************************************************************************************
	 * Begin methods for DataColors
	 *************************************************************************************************************************************/


	public Color[] getDataColors(boolean copy) {
		// Passes contrast=false, so the result is the style's data fill colors.
		return getDataColors(copy,false);
	}

	/**
	 * The contrast flag selects the style's data line colors instead of its fill colors; the copy
	 * flag is not read. Both results come straight from the style.
	 */
	public Color[] getDataColors(boolean copy, boolean contrast) {
		if (style == null)
			return null;
		
		
		if (contrast) {
			return style.getDataLineColors();
		}
		return style.getDataFillColors(); 
	}
	
	public boolean setDataColors(Object colors, boolean contrast) {
		return false;  // Not implemented
	}


	/*************************************************************************************************************************************
	 * Begin methods for ItemColors - THIS SECTION NOT IMPLEMENTED
	 *************************************************************************************************************************************/
	public Color[] getItemColors(boolean copy) {
		return null;   // Not implemented
	}
	public boolean setItemColors(Object colors) {
		return false;  // Not implemented
	}


	/*************************************************************************************************************************************
	 * Begin methods for looking at colors Ramps
	 *************************************************************************************************************************************/

	/**
	 * Method to get the default color ramp
	 * @param copy
	 * @return the ramp colors, or null if none are found
	 */
	public Color[] getRampColors(boolean copy) {
		// Both flags false select the "ThreeColorRamp" element.
		return getRampColors(copy, false, false);
	}

	public Color[] getRampColors (boolean copy, boolean contrast, boolean alt) {
		if (style == null)
			return null;
		StyleElement rampElement = null;	
		String name = null;
		// The element name depends only on alt: "ThreeColorAltRamp" when alt is true,
		// "ThreeColorRamp" otherwise; contrast does not change the choice.
		if (contrast && alt) {
			name = "ThreeColorAltRamp";
		} else if (contrast) {
			name = "ThreeColorRamp";
		} else if (alt) {
			name = "ThreeColorAltRamp";
		} else { 
			name = "ThreeColorRamp";
		}
		// The held style is tried first, and the shared default style only when it has no element
		// of that name.
		rampElement = style.getStyleElement(name);
		if (rampElement==null) {
			rampElement = defaultStyle.getStyleElement(name);
		}
		if (rampElement==null)
			return null;
		// Converts the element to its ramp form before the cast; the colors are the ramp's own
		// array.
		rampElement = rampElement.getAsRampStyle();
		return ((RampStyleElement)rampElement).getColors();
	}

	public boolean setRampColors(Object colors, boolean contrast, boolean alt) {
		return false; // Not implemented
	}


	public ColorInterface getRamp(boolean contrast, boolean alt) {
		// Always asks for the non-copied ramp colors, then wraps them in a ramp spanning values 0
		// to 1.
		Color[] colors = getRampColors(false,contrast,alt);
		return new ColorRamp(colors,new Double(0),new Double(1),0L);
	}


	public boolean setRamp(ColorInterface ramp, boolean contrast, boolean alt) {

		return false;  // Not implemented
	}


	/*************************************************************************************************************************************
	 * Now do ColorSchemeItems
	 *************************************************************************************************************************************/
	
	
	public Color getColorSchemeItemColor(int item) {
		// Returns null without a style, unlike getStyle, which substitutes the default style.
		if (style==null)
			return null;
		
		// item indices
		final int AXIS_LINES = 0;
		final int BACKFILL = 1;
		final int BORDER_LINES = 2;
		final int FLOOR_FILL = 3;
		final int GRID_LINES = 4;
		final int LEGEND_FILL = 5;
		final int OUTLINES = 6;
		final int RANGE_FILL = 7;
		final int SELECTION = 8;
		final int NEGATIVE_VALUE_AXIS_LINES = 9;
		final int NEGATIVE_VALUE_BACKFILL = 10;
		final int NEGATIVE_VALUE_LABEL_TEXT = 11;
		final int NEGATIVE_VALUE_VALUE_TEXT = 12;
		final int TITLE_TEXT = 13;
		final int TOOLTIPBACKFILL = 14;
		final int WALL_FILL = 15;
		final int DEFAULT_DATA_FILL = 16;
		final int DEFAULT_DATA_CONTRAST = 17;
		final int NEGATIVE_VALUE_DATA_FILL = 18;
		final int NEGATIVE_VALUE_DATA_CONTRAST = 19;
		
		StyleElement element = null;
		Color color = null;
		// Style-backed cases share one pattern: take the named element, fall back to the default
		// style's element when the held one is missing or has no color, then read the color, which
		// stays null if neither style has the element.
		switch(item){
			case AXIS_LINES :
				element = style.getStyleElement("AxisLines");
				if (element==null || element.getAsLineStyle().getLineColor()==null)
					element = defaultStyle.getStyleElement("AxisLines");
				if (element!=null)
					color = element.getAsLineStyle().getLineColor();
				break;
			case NEGATIVE_VALUE_AXIS_LINES :
				// Items 9, 10, 14, 18 and 19 return fixed colors built on each call and never
				// consult the style.
				color = new Color(128, 128, 128);
				break;
				
			case BACKFILL:
				element = style.getStyleElement("Backfill");
				if (element==null || element.getAsFillStyle().getFillColor()==null)
					element = defaultStyle.getStyleElement("Backfill");
				if (element!=null)
					color = element.getAsFillStyle().getFillColor();
				break;
			case NEGATIVE_VALUE_BACKFILL :  
				color = new Color(242,242,223);
				break;
				
			// This item reads the "LabelText" element's text color, with the same fallback as the
			// other text items.
			case NEGATIVE_VALUE_LABEL_TEXT:
				element = style.getStyleElement("LabelText");
				if (element==null || element.getAsTextStyle().getTextColor()==null)
					element = defaultStyle.getStyleElement("LabelText");
				if (element!=null)
					color = element.getAsTextStyle().getTextColor();
				break;
			case NEGATIVE_VALUE_VALUE_TEXT:
				element = style.getStyleElement("ValueText");
				if (element==null || element.getAsTextStyle().getTextColor()==null)
					element = defaultStyle.getStyleElement("ValueText");
				if (element!=null)
					color = element.getAsTextStyle().getTextColor();
				break;
			case SELECTION:
				element = style.getStyleElement("Selection");
				if (element==null || element.getAsFillStyle().getFillColor()==null)
					element = defaultStyle.getStyleElement("Selection");
				if (element!=null)
					color = element.getAsFillStyle().getFillColor();
				break;
			case LEGEND_FILL:
				element = style.getStyleElement("LegendFill");
				if (element==null || element.getAsFillStyle().getFillColor()==null)
					element = defaultStyle.getStyleElement("LegendFill");
				if (element!=null)
					color = element.getAsFillStyle().getFillColor();
				break;
			case TITLE_TEXT:
				element = style.getStyleElement("TitleText");
				if (element==null || element.getAsTextStyle().getTextColor()==null)
					element = defaultStyle.getStyleElement("TitleText");
				if (element!=null)
					color = element.getAsTextStyle().getTextColor();
				break;
			case TOOLTIPBACKFILL :
				color = new Color(242,242,223);
				break;
			case OUTLINES:
				element = style.getStyleElement("Outlines");
				if (element==null || element.getAsLineStyle().getLineColor()==null)
					element = defaultStyle.getStyleElement("Outlines");
				if (element!=null)
					color = element.getAsLineStyle().getLineColor();
				break;
			case FLOOR_FILL :
				element = style.getStyleElement("FloorFill");
				if (element==null || element.getAsFillStyle().getFillColor()==null)
					element = defaultStyle.getStyleElement("FloorFill");
				if (element!=null)
					color = element.getAsFillStyle().getFillColor();
				break;
			case BORDER_LINES  :
				element = style.getStyleElement("BorderLines");
				if (element==null || element.getAsLineStyle().getLineColor()==null)
					element = defaultStyle.getStyleElement("BorderLines");
				if (element!=null)
					color = element.getAsLineStyle().getLineColor();
				break;
			case GRID_LINES:
				element = style.getStyleElement("GridLines");
				if (element==null || element.getAsLineStyle().getLineColor()==null)
					element = defaultStyle.getStyleElement("GridLines");
				if (element!=null)
					color = element.getAsLineStyle().getLineColor();
				break;
			case WALL_FILL:
				element = style.getStyleElement("WallFill");
				if (element==null || element.getAsFillStyle().getFillColor()==null)
					element = defaultStyle.getStyleElement("WallFill");
				if (element!=null)
					color = element.getAsFillStyle().getFillColor();
				break;
			case RANGE_FILL:
				// The element falls back to defaultStyle like the other items. The
				// transparency attribute, default 0.5, becomes the alpha: 255 * 0.5 truncates to
				// 127. It must stay within 0 to 1, because Color rejects an alpha outside 0 to
				// 255.
				element = style.getStyleElement("RangeFill");
				// The transparency below is read from whichever element supplied the color, so a
				// fallback to the default style also takes the default's transparency.
				if (element==null || element.getAsFillStyle().getFillColor()==null)
					element = defaultStyle.getStyleElement("RangeFill");
				if (element!=null)
					color = element.getAsFillStyle().getFillColor();
				if (color!=null) {
					// For example, a transparency of 0.25 gives 255 * 0.25 = 63.75, truncated to
					// an alpha of 63.
					double transparency = element.getDoubleAttribute("transparency",0.5);
					color = new Color(color.getRed(),color.getGreen(),color.getBlue(),(int)(255*transparency));
				}
				break;
			case DEFAULT_DATA_FILL:
				element = style.getStyleElement("GraphDataStyleDefault");
				if (element==null || element.getAsDataStyle().getFillColor()==null)
					element = defaultStyle.getStyleElement("GraphDataStyleDefault");
				if (element!=null)
					color = element.getAsDataStyle().getFillColor();
				break;
			case DEFAULT_DATA_CONTRAST:
				element = style.getStyleElement("GraphDataStyleDefault");
				if (element==null || element.getAsDataStyle().getContrastColor()==null)
					element = defaultStyle.getStyleElement("GraphDataStyleDefault");
				if (element!=null)
					color = element.getAsDataStyle().getContrastColor();
				break;
			case NEGATIVE_VALUE_DATA_FILL:
				color = new Color(0,0,176);
				break;
			case NEGATIVE_VALUE_DATA_CONTRAST:
				color = new Color(128,128,0);
				break;
		}

		// Null here means a missing style, an unknown index, or no color found in either style.
		return color;
	}
	/**
	 * This method will never allow you to modify the style, which
	 * is a read-only wrapper interface.  Return value will be false
	 * 
	 */
	public boolean setColorSchemeItemColor(int item, Object color) {
		// Always returns false and leaves the style unchanged.
		return false;  // Not implemented
	}
	public Color getColorSchemeItemColorByName(String item){
		return null;   // Not implemented
	}
	public boolean setColorSchemeItemColorByName(String name, Object color){
		return false;  // Not implemented
	}
	
	/**
	 * Substitutes the shared default style, so callers get a non-null style whenever that default
	 * is loaded.
	 */
	public com.ralnoro.graphics.styles.Style getStyle() {
		if (style==null)
			return defaultStyle;
		return style;
	}
	
	/**
	 * Equality compares only display names, so any other ColorSchemeInterface with the same
	 * display name is equal.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof ColorSchemeInterface)) {
			return false;
		}
		String displayName = this.getSchemeDisplayName();
		// A scheme holding no style has a null display name, so two such schemes are equal to each
		// other.
		if (displayName == null)
			return ((ColorSchemeInterface)other).getSchemeDisplayName() == null;
		return displayName.equals(((ColorSchemeInterface)other).getSchemeDisplayName());	
	}
	
	public String toString() {
		// Uses the style's text when one is held, otherwise the default object text.
		if (style!=null)
			return style.toString();
		
		return super.toString();
	}

}
