package com.ralnoro.graphics.util.gtk;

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
   * Determines whether or not data points that are missing
   * values are replaced by a particular color.
   */
  private boolean replaceMissingValues = false;
  
  /**
	 * Determines whether or not labels are assigned to missing values.
	 */
  protected boolean labelMissingValues = false;
  /**
   * Defines the particular color associated with missing data points.
   */
	private Color missingReplacement = ColorProperty.getDefaultColor();

	/**
	 * The vector of unique colors reports to this map as its owner.
	 */
	public ColorMap() {
	  // Done in the constructor so the vector has an owner before init fills it.
	  uniqueValueVector.setOwner( this );
	}
	
	/**
	 * 
	 * @return Returns the missingReplacement.
	 */
	public Color getMissingReplacement() {
		return missingReplacement;
	}
	
	/**
	 * Returns true if missing values are to be labelled in this map.
	 */
	public boolean isLabelMissingValues() {
		return labelMissingValues;
	}
	
	/**
	 * Returns true if missing values are to be replaced in this map.
	 */
	public boolean isReplaceMissingValues() {
		return replaceMissingValues;
	}

  /**
   * Sets the default color associated with missing values.
   * @param missingReplacement The missingReplacement to set.
   */
  public void setMissingReplacement( Color missingReplacement ) {
  	// setModified lets dependents know they must recompute. A null color is stored as given.
  	this.missingReplacement = missingReplacement;
  	setModified();
  }
	
  /**
   * Sets the value of replaceMissingValues. If missing values are replaced
   * by a particular color then the replaceMissingValues should be true.
   */
  public void setReplaceMissingValues( boolean replaceMissingValues ) {
  	// setModified is needed here too, because the flag changes which color a missing row gets.
  	this.replaceMissingValues = replaceMissingValues;
  	setModified();
  }
  
}
