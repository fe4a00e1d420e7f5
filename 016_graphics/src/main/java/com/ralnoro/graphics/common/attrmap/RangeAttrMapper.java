package com.ralnoro.graphics.common.attrmap;

import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.util.attrmap.RangeAttributeMap;
import com.ralnoro.graphics.util.attrmap.RangeColorMapper;
import com.ralnoro.graphics.util.attrmap.RangeColorMapperFactory;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.AResetAction;
import com.ralnoro.graphics.util.gtk.ColorPipe;
import com.ralnoro.graphics.util.gtk.Formatter;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.text.SASFormat;

import java.awt.Color;

/** Maps the attributes, fill color and transparency, for an ObsHandler to a ComponentHandler, based on a table of ranges.

<br><br>Example: A user may have a range table that maps
{-inf:-10},{-10:0},{0:10},{10:inf}->Red,Blue,Green,Yellow.
The <code>variable</code> of <code>RangeAttrMapper</code> could be set to any <code>NumericPipe</code>,
such as one for the dependent variable in the data. The <code>color</code> in <code>RangeAttrMapper</code> could then be set to
any ComponentHandler that accepts a <code>ColorPipe</code>. The <code>color</code> of this component would then be Red, Yellow, etc
based on the values of <code>variable</code>.
<code>RangeAttrMapper</code> also has a setter for transparency, which is applied to the mapped colors.

@see			RangeAttributeMap
@see			RangeColorMapper
@see			NumericPipe
@see			Pipe
@see			ColorPipe
*/

public class RangeAttrMapper extends AttrMapper {

	/** The main numeric value used by this object to map the color.
	Use this as the main pipe that your component listens to. */
	public NumericPipe variable;

	/** The color used by this object to drive the paint of the component.
	Use this as the paint pipe for your component. */
	public final ColorPipe color = new RangeColorPipe();

	private RangeAttributeMap attrMap;
	private RangeColorMapper rangeColorMapper;
	private double transparency = 0;
	private Style style;

/**
Construct a <code>RangeAttrMapper</code> object specifying the attribute
(range) map desired and the Style to be used.

@param		attrMap		the mapping of value ranges to attributes
@param		style		the Style for the resulting plot
*/
	public RangeAttrMapper(RangeAttributeMap attrMap, Style style) {
		this.attrMap = attrMap;
		this.style = style;
	}

/** This method validates the attribute map against the data range and, if it is valid,
creates the RangeColorMapper.
<p>If validation fails, the error String is returned. Otherwise, <code>null</code> is returned.

@param		minValue 		the data minimum.
@param		maxValue 		the data maximum.
@param		contrastColors		controls whether the colors get adjusted to be easier to distinguish.
@return   the validation error, or <code>null</code> if the map is valid.
*/
	public String createColorMapper(double minValue, double maxValue, boolean contrastColors) {
		// Delegates with a null format.
		return createColorMapper(minValue,maxValue,contrastColors,null);
	}

/** This method validates the attribute map against the data range and, if it is valid,
creates the RangeColorMapper.
<p>If validation fails, the error String is returned. Otherwise, <code>null</code> is returned.

@param		minValue 		the data minimum.
@param		maxValue 		the data maximum.
@param		contrastColors		controls whether the colors get adjusted to be easier to distinguish.
@param		format			the format passed to the color mapper
@return   the validation error, or <code>null</code> if the map is valid.
*/
	public String createColorMapper(double minValue, double maxValue, boolean contrastColors, SASFormat format) {
		// Validation runs first. On failure, the error string is returned and any previous
		// rangeColorMapper is left in place.
		String	error = RangeColorMapperFactory.validateMap(attrMap,minValue,maxValue);
		if (error != null) return error;
		// The style given to the constructor and the format are passed on unchanged; format is
		// null when one of the shorter overloads is used.
		rangeColorMapper = RangeColorMapperFactory.getInstance(attrMap,minValue,maxValue,style,contrastColors,format);
		return null;
	}

/** This method validates the attribute map against the data range and, if it is valid,
creates the RangeColorMapper without contrast adjustment.
<p>If validation fails, the error String is returned. Otherwise, <code>null</code> is returned.

@param		minValue 		the data minimum.
@param		maxValue 		the data maximum.
@return   the validation error, or <code>null</code> if the map is valid.
*/
	public String createColorMapper(double minValue, double maxValue) {
		// Delegates with contrast adjustment off and a null format.
		return createColorMapper(minValue,maxValue,false);
	}

/**
The getAttrMap method returns the AttributeMap currently associated
with this instance.

@return   the AttributeMap associated with this object.
*/
	public RangeAttributeMap getAttrMap() {
		return this.attrMap;
	}

/**
The setAttrMap method sets the AttributeMap to be associated
with this object.

@param	 attrMap
	  the new AttributeMap to be associated with this object
*/
	public void setAttrMap(RangeAttributeMap attrMap) {
		this.attrMap = attrMap;
	}

/**
The getRangeColorMapper method returns the RangeColorMapper currently associated
with this instance.

@return   the RangeColorMapper associated with this object.
*/
	public RangeColorMapper getRangeColorMapper() {
		return this.rangeColorMapper;
	}

/**
The getTransparency method returns the transparency associated with the attributes.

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
		this.transparency = transparency;
	}

	private class RangeColorPipe implements ColorPipe {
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

		/**
		 * rangeColorMapper is assigned only by a successful createColorMapper, so that call must
		 * come first; otherwise this method throws a NullPointerException.
		 */
		public Color getValue(int i) throws MissingValueException {
			Color	value = null;

			try {
				double d = variable.getValue(i);
				value = rangeColorMapper.getMappedColor(d);
			} catch(MissingValueException e) {
				// A missing value is looked up as NaN rather than rethrown, so the color for
				// missing data is whatever the color mapper returns for NaN.
				value = rangeColorMapper.getMappedColor(Double.NaN);
			}

			// apply the transparency to the mapped color
			if(value != null) {
				// Transparency is applied only to a non-null mapped color; a null from the mapper
				// is returned as null.
				value = applyTransparency(value,transparency);
			}

			return value;
		}

	}

}
