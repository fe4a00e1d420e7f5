package com.ralnoro.graphics.util.ods;

import java.awt.Color;

/**
 * Implements the ODS marker object model
 */
public class Marker implements ISASMarker {

	boolean isVisible = true;
	String symbol = null;
	/**
	 * Size has no setter, so callers adjust the Unit returned by GetSize.
	 */
	Unit unit = new Unit();
	Color color = null;

	/**
	 * @see Marker#Marker(String)
	 */
	public Marker() {
		this(null);
	}

	/**
	 * Creates a Marker object<BR><BR>
	 * @param symbol - symbol to set
	 * @see Marker#Marker()
	 */
	public Marker(String symbol) {
		// Construction goes through SetSymbol, so a null symbol is stored as null, just as a later
		// SetSymbol(null) would store it.
		SetSymbol(symbol);
	}

	/**
	 * @return JAVA Color object
	 */
	public Color GetJavaColor() {
		return color;
	}

	/**
	 * @return The shape associated with the style
	 */
	public String GetShape() {
		// GetShape and GetSymbol return the same field.
		return symbol;
	}

	/**
	 * @return Unit object
	 */
	public ISASUnit GetSize() {
		return unit;
	}

	/**
	 * @return String - symbol
	 */
	public String GetSymbol() {
		return symbol;
	}

	/**
	 * @return Boolean - Visibility of Marker
	 */
	public boolean GetVisible() {
		return isVisible;
	}

	/**
	 * Sets the color  for marker
	 * @param sColor - string representing the color to set
	 * @return Boolean - true if marker color successfully set, else false
	 */
	public boolean SetColor(String sColor) {
		// null clears the color and any other string is parsed by ColorSpec. The result is always
		// true.
		if (sColor == null)
			color = null;			
		else
			color = ColorSpec.GetColorFromStrg(sColor);
		return true;
	}

	/**
	 * Sets the symbol for marker
	 * @param sSymbol - String representing symbol to set
	 * @return Boolean - true if symbol successfully set
	 */
	public boolean SetSymbol(String sSymbol) {
		symbol = sSymbol;
		return true;
	}

	/**
	 * Sets the visibility of marker
	 * @param bVisible - boolean to set
	 * @return Boolean - true if visibility set successfully
	 */
	public boolean SetVisible(boolean bVisible) {
		isVisible = bVisible;
		return true;
	}

}
