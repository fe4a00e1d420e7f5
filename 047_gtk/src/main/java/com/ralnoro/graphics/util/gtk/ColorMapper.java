/*
 * Base for mappers that turn row values into colors. Readers take colors either from value, which
 * is the mapper itself and so runs the subclass's getValue(row), or from uniqueValue, a switcher
 * whose source a subclass connects to its map. The constructor makes the mapper the owner of that
 * switcher. Replacement colors for missing data are stored on the subclass's value map.
 */
package com.ralnoro.graphics.util.gtk;

import java.awt.Color;

/**
 * This abstract class associates a set of colors
 * with a set of input values.
 * 
 */
public abstract class ColorMapper extends Mapper implements ColorPipe {
	
	/**
	 * The switcher that forwards the unique values of the map
	 * associated with this ColorMapper. Some Actors require an
	 * input of uniqueValues.
	 */
	protected ColorPipeSwitcher uniqueValueSwitcher = new ColorPipeSwitcher();
  
  /**
   * The ColorPipe that supplies the values used to color points,
   * cells, etc. This ColorMapper transforms its input values into
   * uniqueValues. Some Actors require an input of uniqueValues.
   */
  public final ColorPipe uniqueValue = uniqueValueSwitcher;
  
	/**
	 * value is this mapper itself, so readers of value get the colors from the subclass
	 * getValue(row).
	 */
	public final ColorPipe value = this;

	/**
	 * The switcher forwards the unique colors of whichever map a subclass installs.
	 */
	public ColorMapper() {
	  // The switcher takes this mapper as its owner.
	  uniqueValueSwitcher.setOwner( this );
	}
	
  /**
   * Returns the color associated with the current value
   * of the input.
   */
  public abstract Color getValue( int row ) throws MissingValueException;

	/**
   * Defines the particular color to be associated with missing data points.
   * @param missingReplacement The color that will be associated with all input
   * values that are missing. This is the color that will replace a data point
   * that is empty. 
   */
  public abstract void setMissingReplacement( Color missingReplacement );

  /**
   * Defines the color of one missing value (such as the blank or <code>.</code>); it wins over
   * the color set for all of them.
   */
  public void setMissingReplacement( Color missingReplacement, com.ralnoro.MissingValues missingValue ) {
    // The per-kind color goes onto the map that the subclass returns from getValueMap, and
    // setModified then signals that colors derived from it may have changed.
    getValueMap().setMissingReplacementObject( missingReplacement, missingValue );
    setModified();
  }

}
