package com.ralnoro.graphics.components;

import com.ralnoro.util.Util;

import java.awt.Color;
import java.awt.SystemColor;

/**
 * The CellStyle component indicates the appearance of a cell.
 * It currently consists of three properties:
 * backgroundColors, backgroundVisibilityPolicy, and frameLineStyle. 
 * <p>
 * This style is currently comprised of a single LineStyle object.
 */
public class CellStyle extends ModelBase {
	
    public static final String RB_KEY = "CellStyle."; 

   /**
    * Properly applies a CellStyle to this object, firing event notifications as
    * necessary. This method may be used instead of setters in order to batch up
    * a sequence of changes and fire only a single event.
    * 
    * @param style The CellStyle to apply.
    */
	public final void apply(CellStyle style) {
		if(style == null)
			return;
		// Changes made between disable and enable fire no separate events. The one event with an
		// empty property name stands for the whole update, so it is fired only after enabling.
		disablePropertyChange();
		// Copied so that later changes to the source array do not reach this style.
		backgroundColors =  newColorArray(style.backgroundColors);
		backgroundVisibilityPolicy = style.backgroundVisibilityPolicy;
		rowSelectionBackgroundColor = style.rowSelectionBackgroundColor;
		// Applied into the existing LineStyle rather than replacing it, so the instance registered
		// as contained model stays the same.
		frameLineStyle.apply(style.frameLineStyle);
		enablePropertyChange();
		firePropertyChange("", null, this);
	}

	/**
	 * Never null, never empty and never holding a null. The constructors keep this default when
	 * given anything else, the setter throws, and apply copies from a style that keeps the same
	 * rule.
	 */
	private Color [] backgroundColors = new Color [] {Color.white};
	private int backgroundVisibilityPolicy = GraphConstants.AUTOMATIC;
	// border line style defaults to the system window border color
	private LineStyle frameLineStyle = new LineStyle(SystemColor.windowBorder, null, 
	                                                 GraphConstants.AUTOMATIC);
	
	/**
	 * Constructs a default CellStyle object, which consists of a single white background
	 * color and a frame line style using the default system border color.
	 */
	public CellStyle() {
		// Registers the frame style as a contained model of this style.
		setContainedModel("frameLineStyle", frameLineStyle);
	}

	/**
	 * Constructs a CellStyle object using the specified background colors and frame line
	 * style. The appearance of multiple colors depends upon the type of table. 
	 * <p>
	 * If valid background colors are not specified, the default background color is white.
	 * If a frame line style is not specified, the default frame line style 
	 * uses the default system border color.
	 * 
	 * @param backgroundColors An array of colors. The size of the array depends upon
	 * the type of table and the colors within it.
	 * 
	 * @param frameLineStyle A LineStyle which controls the appearance of the frame
	 * around the cell.
	 */
	public CellStyle(Color[] backgroundColors, LineStyle frameLineStyle) {
		Color[] temp = newColorArray(backgroundColors);
		// An array that is null, empty or holds a null entry keeps the default single white color.
		if (temp != null ) {
			this.backgroundColors = newColorArray(temp);
		}
		if ( frameLineStyle != null ) {
			this.frameLineStyle = frameLineStyle;
		}
		setContainedModel("frameLineStyle", this.frameLineStyle);
	}

	/**
	 * Constructs a CellStyle object using the specified background color and frame line
	 * style. 
	 * <p>
	 * If a background color is not specified, the default background color is white.
	 * If a frame line style is not specified, the default frame line style 
	 * uses the default system border color.
	 * 
	 * @param backgroundColor  A background color for the cell.
	 * 
	 * @param frameLineStyle  A LineStyle which controls the appearance of the frame
	 * around the cell.
	 */
	public CellStyle(Color backgroundColor, LineStyle frameLineStyle) {
		this(new Color[] {backgroundColor}, frameLineStyle);
	}
	
	/** 
	 * Sets a new array of background colors. An objects 
	 * in this array cannot be null. The appearance of 
	 * multiple colors is dependent upon the type of table.
	 * 
	 * @param newColors An array of colors
	 */
	public final void setBackgroundColors(Color[] newColors) throws IllegalArgumentException{
		newColors = newColorArray(newColors);
		if(newColors == null)
			throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
		Color[] oldColors = backgroundColors;
		backgroundColors = newColors;
		firePropertyChange("backgroundColors", oldColors, backgroundColors);
	}

	/**
	 * Gets the background colors for the cells in the table. An objects 
	 * in this array cannot be null. The appearance of multiple colors is 
	 * dependent upon the type of table.
	 * 
	 * @return An array of colors.
	 */
	public final Color[] getBackgroundColors() {
		// Returns a copy, so editing it does not change this style. The frame line style, by
		// contrast, is returned as the live instance.
		return newColorArray(backgroundColors);
	}
	
	/**
	 * Sets whether the cell background is shown. Accepted values are 
	 * those validated by GraphConstants.TRI.
	 * 
	 * @param policy An integer that indicates whether the cell 
	 * background is shown.
	 */
	public void setBackgroundVisibilityPolicy(int policy) throws IllegalArgumentException{
		// Validation runs before the field changes, so a value it rejects leaves the old policy in
		// place.
		GraphConstants.TRI.validate(policy);
		int res = backgroundVisibilityPolicy;
		backgroundVisibilityPolicy = policy;
		firePropertyChange("backgroundVisibilityPolicy", res, backgroundVisibilityPolicy);	
	}

	/**
	 * Gets whether the cell background is shown.
	 * 
	 * @return An integer that indicates whether the cell background is 
	 * shown.
	 */
	public int getBackgroundVisibilityPolicy() {
		return backgroundVisibilityPolicy;
	}
	
	/**
	 * Sets the LineStyle object for the border of the cell. The LineStyle
	 * controls whether the border is shown, and controls the shape and
	 * appearance of the border.
	 * 
	 * @param frameLineStyle A LineStyle object.
	 */
	public final void setFrameLineStyle(LineStyle frameLineStyle) throws IllegalArgumentException{
		if(frameLineStyle == null)
			throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
		LineStyle res = this.frameLineStyle;
		this.frameLineStyle = frameLineStyle;
		firePropertyChange("frameLineStyle", res, this.frameLineStyle);
	}

	/**
	 * Gets the LineStyle object for the border of the cell.
	 * 
	 * @return A LineStyle object.
	 */
	public final LineStyle getFrameLineStyle() {
		return frameLineStyle;
	}
	
	public boolean equals(Object obj) {
		if(this == obj)
			return true;
		
		// obj needs to be the same subclass, i.e. obj cannot be a superclass!
		if(obj == null || !getClass().equals(obj.getClass()))
			return false;
		
		CellStyle cs = (CellStyle)obj;
		
		if(backgroundVisibilityPolicy != cs.backgroundVisibilityPolicy)
			return false;
		
		if(!Util.equal(backgroundColors, cs.backgroundColors))
			return false;
		
		if(!Util.equal(frameLineStyle, cs.frameLineStyle))
			return false;
		
		return super.equals(cs);
	}

	public int hashCode() {
		// Equal objects always share a class, so this stays consistent with equals. All instances
		// of one class get the same hash.
		return getClass().getName().hashCode();
	}
	
	// copies the array; null if it is null, empty or holds a null color
	private static Color[] newColorArray(Color[] ca) {
		if(ca == null || ca.length < 1)
			return null;
		for(int i = 0; i < ca.length; ++i)
			if(ca[i] == null)
				return null;
		Color[] cloneCA = new Color[ca.length];
		System.arraycopy(ca,0,cloneCA,0,ca.length);
		return cloneCA;
	}

	private java.awt.Color rowSelectionBackgroundColor = null;

	/**
	 * The background of the cells of selected rows (null for the default selection color).
	 */
	public final void setRowSelectionBackgroundColor(java.awt.Color rowSelectionBackgroundColor)
	{
		java.awt.Color old = this.rowSelectionBackgroundColor;
		this.rowSelectionBackgroundColor = rowSelectionBackgroundColor;
		firePropertyChange("rowSelectionBackgroundColor", old, rowSelectionBackgroundColor);
	}

	public final java.awt.Color getRowSelectionBackgroundColor()
	{
		return rowSelectionBackgroundColor;
	}
}
