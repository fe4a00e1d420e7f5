/*
 * Base for value maps whose outputs are colors. The distinct colors it produces are exposed
 * through a ColorVector it owns. Missing-value replacements are kept through the ValueMap
 * replacement methods and cast to Color on the way out.
 */
package com.ralnoro.graphics.util.gtk;

import com.ralnoro.MissingValues;

import java.awt.Color;

/**
 * Defines the mapping of any number of data values to any number of colors.
 * 
 */
public abstract class ColorMap extends ValueMap {

	/**
	 * The vector holding the unique colors produced by this map.
	 */
	protected ColorVector uniqueValueVector = new ColorVector();
	
	/**
	 * The ColorPipe that supplies the values used to color points,
	 * cells, etc. This ColorMap transforms its input values into
	 * uniqueValues. Some Actors require an input of uniqueValues.
	 */
	public final ColorPipe uniqueValue = uniqueValueVector;
	
	/**
	 * The vector of unique colors reports to this map as its owner. Missing values are replaced
	 * by the default color until another is set.
	 */
	public ColorMap() {
	  // Done in the constructor so the vector has an owner before init fills it.
	  uniqueValueVector.setOwner( this );
	  setMissingReplacementObject( ColorProperty.getDefaultColor() );
	}
	
	/**
	 * @return the color that replaces missing values (the one set for all of them).
	 */
	public Color getMissingReplacement() {
		// The replacement shared by all missing values is looked up under MissingValues.Dot.
		return (Color) getMissingReplacementObject( MissingValues.Dot );
	}

	/**
	 * @return the color that replaces the given missing value.
	 */
	public Color getMissingReplacement( MissingValues missingValue ) {
		return (Color) getMissingReplacementObject( missingValue );
	}

  /**
   * Sets the color associated with every missing value.
   * @param missingReplacement The missingReplacement to set.
   */
  public void setMissingReplacement( Color missingReplacement ) {
  	setMissingReplacementObject( missingReplacement );
  }

  /**
   * Sets the color associated with one missing value.
   */
  public void setMissingReplacement( Color missingReplacement, MissingValues missingValue ) {
  	setMissingReplacementObject( missingReplacement, missingValue );
  }
}
