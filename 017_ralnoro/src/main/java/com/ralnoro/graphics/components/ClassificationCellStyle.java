package com.ralnoro.graphics.components;

import com.ralnoro.text.Message;

import java.awt.Color;

/**
 * The ClassificationCellStyle component indicates the appearance of a
 * classification cell. It currently consists of the properties
 * backgroundColors, backgroundVisibilityPolicy, shadingPolicy,
 * shadingIntensity and frameLineStyle. 
 * <p>
 * This style is currently comprised of a single LineStyle object.
 */
public class ClassificationCellStyle extends CellStyle {
	
	public static final String RB_KEY = "ClassificationCellStyle."; 

	/**
     * Properly applies a ClassificationCellStyle to this object, firing event
     * notifications as necessary. This method may be used instead of setters in
     * order to batch up a sequence of changes and fire only a single event.
     * 
     * @param cs The ClassificationCellStyle to apply.
     */
	public final void apply(ClassificationCellStyle cs) {
		if(cs == null)
			return;
		// Disabled around super.apply as well, so the whole batch is meant to end in the single
		// event fired below.
		disablePropertyChange();
		// super.apply copies colors, visibility policy and frame style. Of this class's own
		// fields, shadingPolicy and shadingIntensity are copied here.
		super.apply(cs);
		shadingPolicy = cs.shadingPolicy;
		shadingIntensity = cs.shadingIntensity;
		enablePropertyChange();
		firePropertyChange("", null, this);
	}

	private int shadingPolicy = GraphConstants.AUTOMATIC;
	/**
	 * The default intensity of 0.05 lies inside the accepted range of -1 to 1.
	 */
	private Float shadingIntensity = new Float(0.05f);

	
	/**
	 * Constructs the default ClassificationCellStyle object. 
	 */
	public ClassificationCellStyle() {
		super();
	}

	/**
	 * Constructs the ClassificationCellStyle object with the specified background colors and
	 * frame line style.
	 * <p>
	 * If valid background colors are not specified, the default background color is white.
	 * If a frame line style is not specified, the default frame line style uses
	 * the default system border color.
	 * 
	 * @param backgroundColors  An array of colors. The size of the array depends upon the
	 * type of table, and the colors within the array.
	 * 
	 * @param frameLineStyle  A LineStyle object which controls the style of the frame
	 * around the cell.
	 */
	public ClassificationCellStyle(Color[] backgroundColors, LineStyle frameLineStyle) {
		super(backgroundColors, frameLineStyle);
	}

	/**
	 * Constructs the ClassificationCellStyle object with the specified background color
	 * and frame line style. 
	 * <p>
	 * If a background color is not specified, the default background color is white.
	 * If a frame line style is not specified, the default frame line style uses
	 * the default system border color.
	 * 
	 * @param backgroundColor  A background color for the cell in the table.
	 * 
	 * @param frameLineStyle  A LineStyle object which controls the style of the frame
	 * around the cell.
	 */
	public ClassificationCellStyle(Color backgroundColor, LineStyle frameLineStyle) {
		super(backgroundColor, frameLineStyle);
	}

	/**
	 * Sets whether or not to apply shading to the cell. Accepted values are 
	 * those validated by GraphConstants.TRI. 
	 * 
	 * @param policy An integer that indicates whether or not to apply 
	 * shading. 
	 */
	public final void setShadingPolicy(int policy) {
		GraphConstants.TRI.validate(policy);
		int res = shadingPolicy;
		shadingPolicy = policy;
		firePropertyChange("shadingPolicy", res, shadingPolicy);
	}
	
	/**
	 * Gets whether shading is currently being applied to the cell.
	 * 
	 * @return An integer that indicates whether shading is applied to the
	 * cell.
	 */
	public final int getShadingPolicy() {
		return shadingPolicy;
	}
	
	/**
	 * Sets the amount of shading applied to the cell. 
	 * 
	 * @param intensity A value, between -1 and 1, of shading applied 
	 * to the background.
	 */
	public final void setShadingIntensity(Float intensity) {
		// This must come before the range test, because comparing a null Float unboxes it and
		// would throw NullPointerException.
		if(intensity == null)
			throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
		
		// The bounds are inclusive: -1 and 1 are accepted, and 1.5 is rejected.
		if(intensity < -1f || intensity > 1f) {
			// The bounds appear in the message in Double string form, "-1.0" and "1.0".
			String errmsg = Message.format(RB.getStringResource("invalidRange.ex.fmt.txt"), (new Double(-1)).toString(), (new Double(1)).toString());
			throw new IllegalArgumentException(errmsg);
		}
		Float res = shadingIntensity;
		shadingIntensity = intensity;
		firePropertyChange("shadingIntensity", res, shadingIntensity);
	}
	
	/**
	 * Gets the amount of shading applied to the cell. Values range from -1 to 1.
	 * 
	 * @return A value, between -1 and 1, of shading applied to the
	 * background.
	 */
	public final Float getShadingIntensity() {
		// Float is immutable, so returning the field itself cannot let callers alter it.
		return shadingIntensity;
	}
	

	public boolean equals(Object obj) {
		if(this == obj)
			return true;
		
		// obj needs to be the same subclass, i.e. obj cannot be a superclass!
		if(obj == null || !getClass().equals(obj.getClass()))
			return false;
		
		ClassificationCellStyle ccs = (ClassificationCellStyle)obj;
		
		if(shadingPolicy != ccs.shadingPolicy)
			return false;
		
		return super.equals(ccs);
	}

	public int hashCode() {
		// Equal objects always share a class, so hashing by class name keeps hashCode consistent
		// with equals.
		return getClass().getName().hashCode();
	}

}
