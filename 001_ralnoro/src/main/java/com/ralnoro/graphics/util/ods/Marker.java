package com.ralnoro.graphics.util.ods;

import java.awt.Color;

/**
 * Marker attributes. The symbol is never null because SetSymbol substitutes "Box".
 */
public class Marker implements ISASMarker {
	boolean isVisible = true; // true by definition unless set false
	String symbol; // any of the supported symbols may be specified
	/**
	 * Never null, so GetSize callers can set the size directly.
	 */
	Unit unit = new Unit(); // the size attributed is Unit
	Color color = null; // may be null. Not set by default

	public Marker(String symbol) {
		// The constructor routes through SetSymbol so a null symbol still ends up as "Box".
		SetSymbol(symbol);
	}

	public Marker() {
		this(null);
	}

	public Color GetJavaColor() {
		return color;
	}

	/**
	 * Returns the symbol used for the marker. See SetSymbol method. Default symbol
	 * is Box
	 * 
	 * @return String representing the symbol name
	 */
	public String GetShape() {
		return symbol;
	}

	/**
	 * Gets the size for this marker. <br>
	 * See {@link ISASUnit SASUnit} for more details.
	 * 
	 * @return {@link ISASUnit SASUnit} object
	 */
	public ISASUnit GetSize() {
		return unit;
	}

	/**
	 * Returns the name of the symbol used for this marker. See SetSymbol method.
	 * Default symbol is Box
	 * 
	 * @return String representing symbol name
	 */
	public String GetSymbol() {
		return symbol;
	}

	/**
	 * Sets the marker symbol to be used by this object. A null argument selects
	 * the default symbol "Box".
	 * 
	 * @param symbol String specifying the symbol identifier
	 * @return a boolean indicating success or failure
	 */
	public boolean SetSymbol(String symbol) {
		if (symbol == null) {
			this.symbol = "Box";
		} else {
			this.symbol = symbol;
		}

		return true;
	}

	/**
	 * Returns indication if this marker will be displayed<br>
	 * 
	 * @return boolean true if this marker will be displayed
	 */
	public boolean GetVisible() {
		return isVisible;
	}

	/**
	 * Indicates if this marker is to be shown. Set this value to true to indicate
	 * this marker should be shown, false otherwise.
	 * 
	 * @param isVisible - Set this value to true to indicate marker should be
	 *                  displayed for this object, false otherwise
	 * @return boolean
	 */
	public boolean SetVisible(boolean isVisible) {
		this.isVisible = isVisible;
		return true;
	}

	/**
	 * Specifies the color of this marker. The color object may be of type Color or
	 * String; null clears the color.
	 * <P>
	 * Please read {@link ColorSpec ColorSpec} class for details about color
	 * strings.
	 * 
	 * @param ox - Color or String object specifying a color to be used as the
	 *           marker color
	 * @return a boolean indication of the success or failure of this method
	 */
	public boolean SetColor(Object ox) {
		// null clears the color here, where Line keeps it. Unsupported types return false and
		// leave the color unchanged.
		if (ox == null) {
			color = null;
		} else if (ox instanceof Color) {
			color = (Color) ox;
		} else if (ox instanceof String) {
			color = ColorSpec.GetColorFromStrg((String) ox);
		} else {
			return false;
		}

		return true;
	}
}
