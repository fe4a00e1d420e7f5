package com.ralnoro.graphics.common.attrmap;

import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.util.attrmap.CategorizationAttributeMap;
import com.ralnoro.graphics.util.attrmap.CategorizationColorMapper;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.AResetAction;
import com.ralnoro.graphics.util.gtk.ColorPipe;
import com.ralnoro.graphics.util.gtk.Formatter;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;

import java.awt.Color;

/** Maps the attributes, fill color and transparency, for an ObsHandler to a ComponentHandler, based on a table of categories.

<p>The <code>variable</code> of <code>CategorizationAttrMapper</code> is set to a <code>NumericPipe</code>
for the data. The <code>color</code> in <code>CategorizationAttrMapper</code> is a <code>ColorPipe</code> that can be given to
any ComponentHandler that accepts a <code>ColorPipe</code>; it currently yields no color.
<code>CategorizationAttrMapper</code> also has a setter for transparency.

@see			CategorizationAttributeMap
@see			CategorizationColorMapper
@see			NumericPipe
@see			Pipe
@see			ColorPipe
*/

public class CategorizationAttrMapper extends AttrMapper {

	/** The main numeric value used by this object to map the color.
	Use this as the main pipe that your component listens to. */
	public NumericPipe variable;

	/** The color used by this object to drive the paint of the component.
	Use this as the paint pipe for your component. */
	public final ColorPipe color = new CategorizationColorPipe();

	private CategorizationAttributeMap attrMap;
	private CategorizationColorMapper categorizationColorMapper;
	private double transparency = 0;
	private Style style;

/**
Construct a CategorizationAttrMapper object specifying the attribute
(categorization) map desired and the Style to be used.

@param		attrMap		the mapping of values to attributes
@param		style		the Style for the resulting plot
*/
	public CategorizationAttrMapper(CategorizationAttributeMap attrMap, Style style) {
		// Neither argument is checked here, so a null map or style is stored as given.
		this.attrMap = attrMap;
		this.style = style;
	}

/**
The getAttrMap method returns the AttributeMap currently associated
with this instance.

@return   the AttributeMap associated with this object.
*/
	public CategorizationAttributeMap getAttrMap() {
		return this.attrMap;
	}

/**
The setAttrMap method sets the AttributeMap to be associated
with this object.

@param	 attrMap
	  the new AttributeMap to be associated with this object
*/
	public void setAttrMap(CategorizationAttributeMap attrMap) {
		this.attrMap = attrMap;
	}

/**
The getCategorizationColorMapper method returns the CategorizationColorMapper currently associated
with this instance.

@return   the CategorizationColorMapper associated with this object.
*/
	public CategorizationColorMapper getCategorizationColorMapper() {
		return this.categorizationColorMapper;
	}

/**
The getTransparency method returns the transparency associated with the attributes.
<b>This is not currently implemented.</b>

@return   the transparency level.
*/
	public double getTransparency() {
		return this.transparency;
	}

/**
The setTransparency method sets the transparency level of the attributes associated
with this object.

@param	 transparency
	  the new transparency value, in the range 0 to 1.0
*/
	public void setTransparency(double transparency) {
		// The value is stored as given, with no check against the 0 to 1.0 range.
		this.transparency = transparency;
	}

	/**
	 * Every method here except getValue defers to variable. Assign variable before this pipe's
	 * formatter is read or the pipe is initialized, or those calls throw a NullPointerException.
	 */
	private class CategorizationColorPipe implements ColorPipe {
		public Formatter getFormatter() {
			return variable.getFormatter();
		}

		public void init(AInitAction action) {
			variable.init(action);
		}

		/**
		 * Reset does nothing here and is not forwarded to variable, unlike init.
		 */
		public void reset(AResetAction action) {
		}

		public Color getValue(int i) throws MissingValueException {
			Color value = null;

			return value;
		}

	}

}
