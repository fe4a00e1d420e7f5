package com.ralnoro.graphics.components;

import com.ralnoro.graphics.util.cell.Util;
import com.ralnoro.measures.BaseLength;
import com.ralnoro.text.Message;

import java.awt.Color;

/**
a collection of {@link LineStyle}, {@link MarkerStyle}, {@link FillStyle} and {@link StrokeLineStyle}
objects that specify formatting such as color, shape, size, and pattern for drawing a graphical
shape (such as a bar in a bar graph or a plotted point in a line graph). 
<p>
This object contains:
<li>the default styles to apply to all data elements, error elements, threshold, and outliers.</li>
<li>a collection of {@link FillStyle} objects defining border outline colors, background fill colors, etc. for
plot elements such as bars, scatter plots, etc.</li>
<li>a list of {@link ColorPosition}'s for plot elements such as surface plots</li>
</p>
 */
public class DataElementStyles extends ModelBase
{
	private static final BaseLength ONE_PIXEL = new BaseLength(1.0, "px");
	/**
	 * The constructor creates exactly one default marker style per entry here, so this array's
	 * length sets the default marker count.
	 */
	private static final int[] DEFAULT_MARKERS = {MarkerStyle.SYMBOL_TRIANGLE_FILLED, MarkerStyle.SYMBOL_SQUARE_FILLED, MarkerStyle.SYMBOL_STAR_FILLED, MarkerStyle.SYMBOL_CIRCLE_FILLED, MarkerStyle.SYMBOL_CROSS_FILLED, MarkerStyle.SYMBOL_TRIANGLE_RIGHT_FILLED, MarkerStyle.SYMBOL_SALTIRE_FILLED, MarkerStyle.SYMBOL_TRIANGLE_DOWN_FILLED, MarkerStyle.SYMBOL_SPADE_FILLED, MarkerStyle.SYMBOL_HEART_FILLED, MarkerStyle.SYMBOL_DIAMOND_FILLED, MarkerStyle.SYMBOL_CLUB_FILLED, MarkerStyle.SYMBOL_HEXAGON_FILLED, MarkerStyle.SYMBOL_RECTANGLE_VERTICAL_FILLED};
	
	/**
	 * This object is registered as a contained model in the constructor. apply copies values into
	 * it rather than replacing it.
	 */
	private LineStyle outlineLineStyle = new LineStyle();
	/**
	* Color Spectrum Start color for 2-color fills.
	*   This is the first of the 2 colors.
	*/
	private Color continuousFillTwoColorStartColor = Color.green;
   	/**
   	* Color Spectrum End color for 2-color fills.
   	*   This is the second of the two colors.
   	*/
	private Color continuousFillTwoColorEndColor = Color.red;
   	/**
   	* Color Spectrum Start color for 3-color fills.
   	*   This is the first of the three colors.
   	*/
	private Color continuousFillThreeColorStartColor = Color.blue;
   	/**
   	* Color Spectrum End color for 3-color fills.
   	*   This is the third of the three colors.
   	*/
	private Color continuousFillThreeColorEndColor = Color.orange;
   	/**
   	* Color Spectrum Neutral color for 3-color fills.
   	*   This is the second of the three colors.
   	*/
	private Color continuousFillThreeColorNeutralColor = Color.white;
	/**
	* Color Spectrum Start color for 2-color contrast fills.
	*   This is the first of the 2 colors.
	*/
	private Color continuousContrastTwoColorStartColor = Color.blue;
   	/**
   	* Color Spectrum End color for 2-color contrast fills.
   	*   This is the second of the two colors.
   	*/
	private Color continuousContrastTwoColorEndColor = Color.orange;
   	/**
   	* Color Spectrum Start color for 3-color contrast fills.
   	*   This is the first of the three colors.
   	*/
	private Color continuousContrastThreeColorStartColor = Color.red;
   	/**
   	* Color Spectrum End color for 3-color contrast fills.
   	*   This is the third of the three colors.
   	*/
	private Color continuousContrastThreeColorEndColor = Color.green;
   	/**
   	* Color Spectrum Neutral color for 3-color contrast fills.
   	*   This is the second of the three colors.
   	*/
	private Color continuousContrastThreeColorNeutralColor = Color.white;

	/**
	 * This must be non-null before apply or applyDataElementColors runs, since both read its
	 * length without a null check.
	 */
	private Color[] discreteFillColors; // let the constructor initialize this array.
	/**
	* The colors used to decide the surface colors based on their Z-values.
	*   The minimum value corresponds to the first color and the maximum value
	*   corresponds to the last color.
	 */
	 private ColorPosition[] continuousColorSpectrum = 
	 	new ColorPosition[] {new ColorPosition( continuousFillThreeColorStartColor, 0.0) ,
                             new ColorPosition( continuousFillThreeColorNeutralColor, 0.5) ,
							 new ColorPosition( continuousFillThreeColorEndColor, 1.0)};

	/**
	* Array of FillStyle objects used to fill data elements.
	 */
	private FillStyle[] dataFillStyles = null;
	private StrokeLineStyle[] dataLineStyles = null;
	private MarkerStyle[] dataMarkerStyles = null;
	private FillStyle[] errorFillStyles = null;
	private StrokeLineStyle[] errorLineStyles = null;
	private MarkerStyle[] errorMarkerStyles = null;
	/**
	* Default fill style to use when there is no other way to determine the
	*   style of the fill.
	 */
	private FillStyle otherFillStyle = new FillStyle();
	/**
	Fill style to apply to data elements that fall outside of the defined range.
 */
	private FillStyle outOfRangeFillStyle = new FillStyle();
	private FillStyle overFlowFillStyle = new FillStyle();
	private FillStyle underFlowFillStyle = new FillStyle();
	private FillStyle upperThresholdFillStyle = new FillStyle();
	private FillStyle lowerThresholdFillStyle = new FillStyle();
	/**
	 * This holds a single line id; the constructor cycles through it with a modulo, so every
	 * default data line gets this id.
	 */
	private static final int[] lineIDs = new int[] {StrokeLineStyle.SASGRAPH_LINE01};

	/**
	* Copies the properties of <tt>source</tt> into this object.
	* Property change events are disabled while copying and a single
	* property change is fired afterwards.
	 */
	public final void apply( DataElementStyles source)
	{
		// A null source leaves every property unchanged and fires no event.
		if (source == null)
			return;
		// Events stay off while many contained styles change, so listeners see one combined change
		// when the single event fires at the end.
		disablePropertyChange();
		//set line style
		this.outlineLineStyle.apply(source.outlineLineStyle);

		this.continuousFillTwoColorStartColor = source.continuousFillTwoColorStartColor;
		this.continuousFillTwoColorEndColor = source.continuousFillTwoColorEndColor;
		this.continuousFillThreeColorStartColor = source.continuousFillThreeColorStartColor;
		this.continuousFillThreeColorEndColor = source.continuousFillThreeColorEndColor;
		this.continuousFillThreeColorNeutralColor = source.continuousFillThreeColorNeutralColor;
		this.continuousContrastTwoColorStartColor = source.continuousContrastTwoColorStartColor;
		this.continuousContrastTwoColorEndColor = source.continuousContrastTwoColorEndColor;
		this.continuousContrastThreeColorStartColor = source.continuousContrastThreeColorStartColor;
		this.continuousContrastThreeColorEndColor = source.continuousContrastThreeColorEndColor;
		this.continuousContrastThreeColorNeutralColor = source.continuousContrastThreeColorNeutralColor;

		// The helpers copy values into the existing style objects wherever possible. Objects
		// registered as contained models stay in place, and the array is replaced only when the
		// source has a different length.
		dataFillStyles = apply( "dataFillStyle", source.dataFillStyles, dataFillStyles);
		dataLineStyles = apply( "dataLineStyle", source.dataLineStyles, dataLineStyles);
		dataMarkerStyles = apply( "dataMarkerStyle", source.dataMarkerStyles, dataMarkerStyles);

		errorFillStyles = apply( "errorFillStyle", source.errorFillStyles, errorFillStyles);
		errorLineStyles = apply( "errorLineStyle", source.errorLineStyles, errorLineStyles);
		errorMarkerStyles = apply( "errorMarkerStyle", source.errorMarkerStyles, errorMarkerStyles);

		// copy the discrete fill colors
		if (this.discreteFillColors.length != source.discreteFillColors.length)
			this.discreteFillColors = new Color[source.discreteFillColors.length];
		// The copy length is read after the possible resize, so it always equals the source
		// length. The Color elements are shared with the source, not duplicated.
		System.arraycopy(source.discreteFillColors, 0, this.discreteFillColors, 0, this.discreteFillColors.length);

		// set spectrum
		if (this.continuousColorSpectrum.length != source.continuousColorSpectrum.length)
			this.continuousColorSpectrum = new ColorPosition[source.continuousColorSpectrum.length];
		// As above, the target array is resized to the source length first. The ColorPosition
		// elements themselves are shared with the source.
		System.arraycopy(source.continuousColorSpectrum, 0, this.continuousColorSpectrum,
						 0, this.continuousColorSpectrum.length);

		// These fill styles are updated in place rather than replaced, so the objects registered
		// as contained models in the constructor remain the ones in use.
		this.otherFillStyle.apply(source.otherFillStyle);
		this.outOfRangeFillStyle.apply(source.outOfRangeFillStyle);
		this.overFlowFillStyle.apply(source.overFlowFillStyle);
		this.underFlowFillStyle.apply(source.underFlowFillStyle);
		this.upperThresholdFillStyle.apply(source.upperThresholdFillStyle);
		this.lowerThresholdFillStyle.apply(source.lowerThresholdFillStyle);

		enablePropertyChange();
		// The single summary event uses an empty property name, a null old value and this object
		// as the new value.
		firePropertyChange("", null, this);
	}
	/**
	* Applies the colors specified in the  passed object <tt>colorScheme</tt> to the
	*    default styles in this object.
	 */
	public final void applyDataElementColors( DataElementColors colorScheme)
	{
		if (colorScheme == null)
			return;
		disablePropertyChange();
		// set continuousFill colors
		if ((colorScheme.getContinuousFillTwoColorStartColor() != null) && (colorScheme.getContinuousFillTwoColorEndColor() != null))
		{
			continuousFillTwoColorStartColor = colorScheme.getContinuousFillTwoColorStartColor();
			continuousFillTwoColorEndColor = colorScheme.getContinuousFillTwoColorEndColor();
		}

		// All three colors must be non-null, or none of the three is replaced.
		if ((colorScheme.getContinuousFillThreeColorStartColor() != null) && (colorScheme.getContinuousFillThreeColorNeutralColor() != null)
			&& (colorScheme.getContinuousFillThreeColorEndColor() != null))
		{
			continuousFillThreeColorStartColor = colorScheme.getContinuousFillThreeColorStartColor();
			continuousFillThreeColorEndColor = colorScheme.getContinuousFillThreeColorEndColor();
			continuousFillThreeColorNeutralColor = colorScheme.getContinuousFillThreeColorNeutralColor();
		}
		//set continuousContrast colors
		if ((colorScheme.getContinuousContrastTwoColorStartColor() != null) && (colorScheme.getContinuousContrastTwoColorEndColor() != null))
		{
			continuousContrastTwoColorStartColor = colorScheme.getContinuousContrastTwoColorStartColor();
			continuousContrastTwoColorEndColor = colorScheme.getContinuousContrastTwoColorEndColor();
		}

		// All three contrast colors must be present, or the current three are kept.
		if ((colorScheme.getContinuousContrastThreeColorStartColor() != null) && (colorScheme.getContinuousContrastThreeColorNeutralColor() != null)
			&& (colorScheme.getContinuousContrastThreeColorEndColor() != null))
		{
			continuousContrastThreeColorStartColor = colorScheme.getContinuousContrastThreeColorStartColor();
			continuousContrastThreeColorEndColor = colorScheme.getContinuousContrastThreeColorEndColor();
			continuousContrastThreeColorNeutralColor = colorScheme.getContinuousContrastThreeColorNeutralColor();
		}

		// set discrete colors
		Color[] colors = colorScheme.getDiscreteFillColors();
		// The discrete color array takes the scheme's length, so it can grow or shrink here.
		if (discreteFillColors.length != colors.length)
			discreteFillColors = new Color[colors.length];
		System.arraycopy(colors, 0, discreteFillColors, 0, discreteFillColors.length) ;
		if ((colors != null) && (colors.length > 0))
		{
			// Update the discrete data element colors
			for (int i = 0; i < dataFillStyles.length; i ++)
			{
				// Each data style gets the color chosen by its own index from the scheme's list.
				// Series i therefore uses the same color across fills, markers and lines.
				dataFillStyles[i].setSolidFillColor(Util.newCycledColor(colors, i));
                // The blend color is read back from the style, so it matches the fill color just
                // set.
                dataFillStyles[i].setSolidBlendColor(dataFillStyles[i].getSolidFillColor());
			}
			for (int i = 0; i < dataMarkerStyles.length; i ++)
			{
				dataMarkerStyles[i].setColor(Util.newCycledColor(colors, i));
			}
			for (int i = 0; i < dataLineStyles.length; i ++)
			{
				dataLineStyles[i].setColor(Util.newCycledColor(colors, i));
			}
		}
		// set spectrum
		if (this.continuousColorSpectrum.length != colorScheme.getContinuousColorSpectrum().length)
			this.continuousColorSpectrum = new ColorPosition[colorScheme.getContinuousColorSpectrum().length];
		System.arraycopy(colorScheme.getContinuousColorSpectrum(), 0, this.continuousColorSpectrum, 0, this.continuousColorSpectrum.length);

		// error colors
		Color errorColor = colorScheme.getErrorColor();
		// A null error color leaves all error fill, marker and line styles unchanged.
		if (errorColor != null)
		{
			// Update the error element colors
			for (int i = 0; i < errorFillStyles.length; i ++)
				errorFillStyles[i].setSolidFillColor(errorColor);
			for (int i = 0; i < errorMarkerStyles.length; i ++)
				errorMarkerStyles[i].setColor(errorColor);
			for (int i = 0; i < errorLineStyles.length; i ++)
				errorLineStyles[i].setColor(errorColor);
		}
		// Each of these single colors is applied only when the scheme defines it; null keeps the
		// current color.
		if (colorScheme.getOutlineColor() != null)
			this.outlineLineStyle.setColor(colorScheme.getOutlineColor());
		if (colorScheme.getOtherColor() != null)
			otherFillStyle.setSolidFillColor(colorScheme.getOtherColor());
		if (colorScheme.getOutOfRangeColor() != null)
			outOfRangeFillStyle.setSolidFillColor(colorScheme.getOutOfRangeColor());
		if (colorScheme.getOverFlowColor() != null)
			overFlowFillStyle.setSolidFillColor(colorScheme.getOverFlowColor());
		if (colorScheme.getUnderFlowColor() != null)
			underFlowFillStyle.setSolidFillColor(colorScheme.getUnderFlowColor());
		if (colorScheme.getThresholdColor() != null)
		{
			upperThresholdFillStyle.setSolidFillColor(colorScheme.getThresholdColor());
			lowerThresholdFillStyle.setSolidFillColor(colorScheme.getThresholdColor());
		}

		enablePropertyChange();
		firePropertyChange("", null, this);
	}

	// private method to change the alpha value of a color
	private Color _newColor( Color color, int alpha)
	{
		// Only alpha changes; red, green and blue are kept. For example, (10, 20, 30, 255) with
		// alpha 128 gives (10, 20, 30, 128). The color passed in must not be null.
		return new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
	}

	/**
	* Sets the alpha component of each {@link FillStyle} contained in this object.
	@param alpha value between 0 and 255 inclusively.
	 */
	public final void applyFillStylesAlpha( int alpha) throws IllegalArgumentException
	{
		// The accepted range is 0 to 255 inclusive. Values outside it are rejected before any
		// style is touched.
		if ((alpha < 0) || (alpha > 255))
		{
			String errorMsg = Message.format(RB.getStringResource("invalidRange.ex.fmt.txt"), new Integer(1).toString(), new Integer(255).toString ());
			throw new IllegalArgumentException(errorMsg);
		}
		disablePropertyChange();
		// A null or empty array changes nothing, but the summary event below still fires.
		if ((dataFillStyles != null) && (dataFillStyles.length > 0))
		{
			// Update the discrete data element colors
			for (int i = 0; i < dataFillStyles.length; i ++)
			{
				// Only the solid fill color receives the new alpha; any other color in the fill
				// style keeps its own.
				dataFillStyles[i].setSolidFillColor(_newColor(dataFillStyles[i].getSolidFillColor(), alpha));
			}
		}

		enablePropertyChange();
		firePropertyChange("", null, this);
	}
	/**
	*  Sets the alpha component of each {@link MarkerStyle} contained in this object.
	@param alpha value between 0 and 255 inclusively.
	*/
	public final void applyMarkerStylesAlpha( int alpha) throws IllegalArgumentException
	{
		if ((alpha < 0) || (alpha > 255))
		{
			String errorMsg = Message.format(RB.getStringResource("invalidRange.ex.fmt.txt"), new Integer(1).toString(), new Integer(255).toString ());
			throw new IllegalArgumentException(errorMsg);
		}
		disablePropertyChange();
		// A null marker array changes nothing, yet the event still fires.
		if (dataMarkerStyles != null)
			// Update the discrete data element colors
			for (int i = 0; i < dataMarkerStyles.length; i ++)
				dataMarkerStyles[i].setColor(_newColor(dataMarkerStyles[i].getColor(), alpha));

		enablePropertyChange();
		firePropertyChange("", null, this);
	}
	/**
	*  Sets the alpha component of each {@link StrokeLineStyle} contained in this object.
	@param alpha value between 0 and 255 inclusively.
	 */
	public final void applyLineStylesAlpha( int alpha) throws IllegalArgumentException
	{
		if ((alpha < 0) || (alpha > 255))
		{
			String errorMsg = Message.format(RB.getStringResource("invalidRange.ex.fmt.txt"), new Integer(1).toString(), new Integer(255).toString ());
			throw new IllegalArgumentException(errorMsg);
		}
		disablePropertyChange();
		// A null line array changes nothing, yet the event still fires.
		if (dataLineStyles != null)
			// Update the discrete data element colors
			for (int i = 0; i < dataLineStyles.length; i ++)
				dataLineStyles[i].setColor(_newColor(dataLineStyles[i].getColor(), alpha));

		enablePropertyChange();
		firePropertyChange("", null, this);
	}
	/**
	*  Sets the alpha component of each {@link Color} contained in {@link #getDiscreteFillColors}
	@param alpha value between 0 and 255 inclusively.
	*/
	public final void applyDiscreteFillColorsAlpha( int alpha) throws IllegalArgumentException
	{
		if ((alpha < 0) || (alpha > 255))
		{
			String errorMsg = Message.format(RB.getStringResource("invalidRange.ex.fmt.txt"), new Integer(1).toString(), new Integer(255).toString ());
			throw new IllegalArgumentException(errorMsg);
		}
		// The array entries are replaced in place. Copies handed out earlier by
		// getDiscreteFillColors do not see the new alpha.
		if (discreteFillColors != null)
		{
			for (int i = 0; i < discreteFillColors.length; i ++ )
				discreteFillColors[i] = _newColor(discreteFillColors[i], alpha);
		}

		// No contained style changes here, so a single event is fired without disabling events
		// first.
		firePropertyChange("", null, this);
	}

	/**
	creates an object with the default attributes.
	*
	*/
	public DataElementStyles()
	{
		this.setContainedModel("outlineLineStyle", this.outlineLineStyle);
		// All defaults come from one fixed color scheme. Its discrete color count decides how many
		// fill and line styles are created.
		DataElementColors colorScheme = new ColorScheme(ColorScheme.SCHEME_TERRA).getDataElementColors();
		// Colors
		// Setup fill colors, default line & markers
		Color[] colors = colorScheme.getDiscreteFillColors();
		// Fill and line style counts follow the scheme's color count, while the marker count
		// follows DEFAULT_MARKERS. The three data arrays can therefore have different lengths.
		dataFillStyles = new FillStyle[colors.length];
		for (int i = 0; i < dataFillStyles.length; i ++ ) {
			dataFillStyles[i] = new FillStyle(Util.newCycledColor(colors, i));
			// Contained-model names are "dataFillStyle" + index. setFillStyles and the apply
			// helpers register and unregister by the same names.
			this.setContainedModel("dataFillStyle" + i, dataFillStyles[i]);
		}

		dataLineStyles = new StrokeLineStyle[colors.length];
		for (int i = 0; i < dataLineStyles.length; i ++ ) {
			// lineIDs has one entry, so i % lineIDs.length is always 0 and every default line uses
			// the same id.
			dataLineStyles[i] = new StrokeLineStyle(lineIDs[i % lineIDs.length],
												   Util.newCycledColor(colors, i), ONE_PIXEL);
			this.setContainedModel("dataLineStyle" + i, dataLineStyles[i]);
		}

		dataMarkerStyles = new MarkerStyle[DEFAULT_MARKERS.length];
		for (int i = 0; i < dataMarkerStyles.length; i ++ ) {
			// The array length equals DEFAULT_MARKERS.length, so the modulo always yields i
			// itself.
			dataMarkerStyles[i] = new MarkerStyle(DEFAULT_MARKERS[i % DEFAULT_MARKERS.length], Util.newCycledColor(colors, i));
			this.setContainedModel("dataMarkerStyle" + i, dataMarkerStyles[i]);
		}

		// The discrete colors are kept in a separate copy, so later changes to the scheme's array
		// do not reach this object.
		discreteFillColors = new Color[colors.length];
		System.arraycopy(colors, 0, discreteFillColors, 0, discreteFillColors.length) ;

		// Only one default error fill style and one default error line style are created.
		errorFillStyles = new FillStyle[1];
		for (int i = 0; i < errorFillStyles.length; i ++ ) {
			errorFillStyles[i] = new FillStyle();
			errorFillStyles[i].setSolidFillColor(colorScheme.getErrorColor());
			this.setContainedModel("errorFillStyles" + i, errorFillStyles[i]);
		}

		errorLineStyles = new StrokeLineStyle[1];
		for (int i = 0; i < errorLineStyles.length; i ++ ) {
			errorLineStyles[i] = new StrokeLineStyle(colorScheme.getErrorColor());
			this.setContainedModel("errorLineStyles" + i, errorLineStyles[i]);
		}

		// There are four error markers: indices 0 and 1 use one marker id, and indices 2 and 3 use
		// the other.
		errorMarkerStyles = new MarkerStyle[4];
		for (int i = 0; i < errorMarkerStyles.length; i ++ ) {
			errorMarkerStyles[i] = (i < 2) ?
				new MarkerStyle(MarkerStyle.SYMBOL_HORIZONTAL, colorScheme.getErrorColor()) :
				new MarkerStyle(MarkerStyle.SYMBOL_VERTICAL, colorScheme.getErrorColor());
			this.setContainedModel("errorMarkerStyles" + i, errorMarkerStyles[i]);
		}

		// Now the other objects
		if (colorScheme.getOutlineColor() != null)
			this.outlineLineStyle.setColor(colorScheme.getOutlineColor());
		if (colorScheme.getOtherColor() != null)
			otherFillStyle.setSolidFillColor(colorScheme.getOtherColor());
		if (colorScheme.getOutOfRangeColor() != null)
			outOfRangeFillStyle.setSolidFillColor(colorScheme.getOutOfRangeColor());
		if (colorScheme.getOverFlowColor() != null)
			overFlowFillStyle.setSolidFillColor(colorScheme.getOverFlowColor());
		if (colorScheme.getUnderFlowColor() != null)
			underFlowFillStyle.setSolidFillColor(colorScheme.getUnderFlowColor());
		if (colorScheme.getThresholdColor() != null)
		{
			upperThresholdFillStyle.setSolidFillColor(colorScheme.getThresholdColor());
			lowerThresholdFillStyle.setSolidFillColor(colorScheme.getThresholdColor());
		}
		// The fill styles are registered after their colors are set, so registration sees the
		// final defaults.
		this.setContainedModel("otherFillStyle", this.otherFillStyle);
		this.setContainedModel("outOfRangeFillStyle", this.outOfRangeFillStyle);
		this.setContainedModel("overFlowFillStyle", this.overFlowFillStyle);
		this.setContainedModel("underFlowFillStyle", this.underFlowFillStyle);
		this.setContainedModel("upperThresholdFillStyle", this.upperThresholdFillStyle);
		this.setContainedModel("lowerThresholdFillStyle", this.lowerThresholdFillStyle);
	}

	/**
	Compares the argument for equality with <em>this</em> object. It will compare all the properties of this object and any of its contained objects.
	 */
	public boolean equals( Object obj)
	{
		if (this == obj)
			return true;
		// Only objects of exactly the same class can be equal, so a subclass instance never equals
		// a base instance.
		if ((obj == null) || (!this.getClass().equals(obj.getClass())))
			return false;
		DataElementStyles theObj = (DataElementStyles) obj;
		return (com.ralnoro.util.Util.equal(this.outlineLineStyle, theObj.outlineLineStyle) &&
				com.ralnoro.util.Util.equal(this.continuousFillTwoColorStartColor, theObj.continuousFillTwoColorStartColor) &&
				com.ralnoro.util.Util.equal(this.continuousFillTwoColorEndColor, theObj.continuousFillTwoColorEndColor) &&
				com.ralnoro.util.Util.equal(this.continuousFillThreeColorStartColor, theObj.continuousFillThreeColorStartColor) &&
				com.ralnoro.util.Util.equal(this.continuousFillThreeColorEndColor, theObj.continuousFillThreeColorEndColor) &&
				com.ralnoro.util.Util.equal(this.continuousFillThreeColorNeutralColor, theObj.continuousFillThreeColorNeutralColor) &&
				com.ralnoro.util.Util.equal(this.continuousContrastTwoColorStartColor, theObj.continuousContrastTwoColorStartColor) &&
				com.ralnoro.util.Util.equal(this.continuousContrastTwoColorEndColor, theObj.continuousContrastTwoColorEndColor) &&
				com.ralnoro.util.Util.equal(this.continuousContrastThreeColorStartColor, theObj.continuousContrastThreeColorStartColor) &&
				com.ralnoro.util.Util.equal(this.continuousContrastThreeColorEndColor, theObj.continuousContrastThreeColorEndColor) &&
				com.ralnoro.util.Util.equal(this.continuousContrastThreeColorNeutralColor, theObj.continuousContrastThreeColorNeutralColor) &&
				com.ralnoro.util.Util.equal(this.dataFillStyles, theObj.dataFillStyles) &&
				com.ralnoro.util.Util.equal(this.dataLineStyles, theObj.dataLineStyles) &&
				com.ralnoro.util.Util.equal(this.dataMarkerStyles, theObj.dataMarkerStyles) &&
				com.ralnoro.util.Util.equal(this.discreteFillColors, theObj.discreteFillColors) &&
				com.ralnoro.util.Util.equal(this.continuousColorSpectrum, theObj.continuousColorSpectrum) &&
				com.ralnoro.util.Util.equal(this.errorFillStyles, theObj.errorFillStyles) &&
				com.ralnoro.util.Util.equal(this.errorLineStyles, theObj.errorLineStyles) &&
				com.ralnoro.util.Util.equal(this.errorMarkerStyles, theObj.errorMarkerStyles) &&
				com.ralnoro.util.Util.equal(this.otherFillStyle, theObj.otherFillStyle) &&
				com.ralnoro.util.Util.equal(this.outOfRangeFillStyle, theObj.outOfRangeFillStyle) &&
				com.ralnoro.util.Util.equal(this.overFlowFillStyle, theObj.overFlowFillStyle) &&
				com.ralnoro.util.Util.equal(this.underFlowFillStyle, theObj.underFlowFillStyle) &&
				com.ralnoro.util.Util.equal(this.upperThresholdFillStyle, theObj.upperThresholdFillStyle) &&
				com.ralnoro.util.Util.equal(this.lowerThresholdFillStyle, theObj.lowerThresholdFillStyle) &&
				super.equals(theObj));
	}
	/**
	* Sets the array of {@link FillStyle}'s for discrete series data
	*    or other data that should be cycled.
	 */
	public final void setFillStyles( FillStyle[] styles)
		throws IllegalArgumentException
		{
		// All checks run before any state changes, so a rejected array leaves the current styles
		// and registrations intact.
		if (styles == null) {
			throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
		}
		if (styles.length < 1) {
			throw new IllegalArgumentException(RB.getStringResource("zeroLengthInvalid.ex.txt"));
		}
		for (int i = 0; i < styles.length; i ++) {
			if (styles[i] == null) {
				throw new IllegalArgumentException(RB.getStringResource("nullEntryInvalid.ex.txt"));
			}
		}
		// remove the original style objects
		for (int i = 0; i < dataFillStyles.length; i ++)
			this.setContainedModel("dataFillStyle" + i, null);
		// The old array is kept only to report it as the old value in the event.
		FillStyle[] oldStyles = dataFillStyles ;
		dataFillStyles = new FillStyle[styles.length];
		// The array is copied, but the style objects are shared with the caller and registered as
		// contained models.
		System.arraycopy(styles, 0, dataFillStyles, 0, dataFillStyles.length);
		// set the new contained object styles.
		for (int i = 0; i < dataFillStyles.length; i ++)
			this.setContainedModel("dataFillStyle" + i, dataFillStyles[i]);
		// The event's new value is the caller's array, not the internal copy.
		firePropertyChange("dataFillStyles", oldStyles, styles);
	}

	/**
	* Returns the complete list of {@link FillStyle}'s defined for the data
	*    but excluding the error.
	*    The returned array is a copy; the style objects in it are shared.
	 */
	public final FillStyle[] getFillStyles()
	{
		FillStyle[] newStyles= new FillStyle[dataFillStyles.length];
		System.arraycopy(dataFillStyles, 0, newStyles, 0, newStyles.length);
		return newStyles;
	}
	/**
	* Sets the array of {@link StrokeLineStyle}s to be used for discrete series data
	*    or other data that should be cycled.
	 */
	public final void setLineStyles( StrokeLineStyle[] styles)
		throws IllegalArgumentException
		{
		// A null array, an empty array or any null entry is rejected before anything changes.
		if (styles == null) {
			throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
		}
		if (styles.length < 1) {
			throw new IllegalArgumentException(RB.getStringResource("zeroLengthInvalid.ex.txt"));
		}
		for (int i = 0; i < styles.length; i ++) {
			if (styles[i] == null) {
				throw new IllegalArgumentException(RB.getStringResource("nullEntryInvalid.ex.txt"));
			}
		}
		// remove the original style objects
		for (int i = 0; i < dataLineStyles.length; i ++)
			if (dataLineStyles[i] != null)
				this.setContainedModel("dataLineStyle" + i, null);
		StrokeLineStyle[] oldStyles = dataLineStyles;
		dataLineStyles = new StrokeLineStyle[styles.length];
		// The array is copied; the line style objects are shared with the caller.
		System.arraycopy(styles, 0, dataLineStyles, 0, dataLineStyles.length);
		// set the new contained object styles.
		for (int i = 0; i < dataLineStyles.length; i ++)
			this.setContainedModel("dataLineStyle" + i, dataLineStyles[i]);

		firePropertyChange("dataLineStyles", oldStyles, styles);
	}

	/**
	* Returns the complete list of {@link StrokeLineStyle}'s defined for the data
	*    but excluding the error.
	*    The returned array is a copy; the style objects in it are shared.
	 */
	public final StrokeLineStyle[] getLineStyles()
	{
		StrokeLineStyle[] newStyles= new StrokeLineStyle[dataLineStyles.length];
		System.arraycopy(dataLineStyles, 0, newStyles, 0, newStyles.length);
		return newStyles;
	}
	/**
	* Sets the array of {@link MarkerStyle}'s to be used for discrete series data
	*    or other data that should be cycled.
	 */
	public final void setMarkerStyles( MarkerStyle[] styles)
		throws IllegalArgumentException
		{
		// A null array, an empty array or any null entry is rejected before anything changes.
		if (styles == null) {
			throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
		}
		if (styles.length < 1) {
			throw new IllegalArgumentException(RB.getStringResource("zeroLengthInvalid.ex.txt"));
		}
		for (int i = 0; i < styles.length; i ++) {
			if (styles[i] == null) {
				throw new IllegalArgumentException(RB.getStringResource("nullEntryInvalid.ex.txt"));
			}
		}
		// remove the original style objects
		for (int i = 0; i < dataMarkerStyles.length; i ++)
			if (dataMarkerStyles[i] != null)
				this.setContainedModel("dataMarkerStyle" + i, null);
		MarkerStyle[] oldStyles = dataMarkerStyles;
		dataMarkerStyles = new MarkerStyle[styles.length];
		// The array is copied; the marker style objects are shared with the caller.
		System.arraycopy(styles, 0, dataMarkerStyles, 0, dataMarkerStyles.length);
		// set the new contained object styles.
		for (int i = 0; i < dataMarkerStyles.length; i ++)
			this.setContainedModel("dataMarkerStyle" + i, dataMarkerStyles[i]);

		firePropertyChange("dataMarkerStyles", oldStyles, styles);
	}

	/**
	* Returns the complete list of {@link MarkerStyle}'s defined for the data
	*    but excluding the error.
	*    The returned array is a copy; the style objects in it are shared.
	 */
	public final MarkerStyle[] getMarkerStyles()
	{
		MarkerStyle[] newStyles= new MarkerStyle[dataMarkerStyles.length];
		System.arraycopy(dataMarkerStyles, 0, newStyles, 0, newStyles.length);
		return newStyles;
	}
	/**
	* Sets the array of {@link FillStyle}'s for discrete error data.
	 */
	public final void setErrorFillStyles( FillStyle[] styles)
		throws IllegalArgumentException
		{
		// A null array, an empty array or any null entry is rejected before anything changes.
		if (styles == null) {
			throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
		}
		if (styles.length < 1) {
			throw new IllegalArgumentException(RB.getStringResource("zeroLengthInvalid.ex.txt"));
		}
		for (int i = 0; i < styles.length; i ++) {
			if (styles[i] == null) {
				throw new IllegalArgumentException(RB.getStringResource("nullEntryInvalid.ex.txt"));
			}
		}
		// remove the original style objects
		for (int i = 0; i < errorFillStyles.length; i ++)
			this.setContainedModel("errorFillStyles" + i, null);
		FillStyle[] oldStyles = errorFillStyles;
		errorFillStyles = new FillStyle[styles.length];
		// Contained-model names for error fills are "errorFillStyles" + index, as in the
		// constructor.
		System.arraycopy(styles, 0, errorFillStyles, 0, errorFillStyles.length);
		// set the new contained object styles.
		for (int i = 0; i < errorFillStyles.length; i ++)
			this.setContainedModel("errorFillStyles" + i, errorFillStyles[i]);
		firePropertyChange("errorFillStyles", oldStyles, styles);
	}

	/**
	* Obtains the list of {@link FillStyle}'s defined for the error data.
	     *
	 */
	public final FillStyle[] getErrorFillStyles()
	{
		FillStyle[] newStyles= new FillStyle[errorFillStyles.length];
		System.arraycopy(errorFillStyles, 0, newStyles, 0, newStyles.length);
		return newStyles;
	}
	/**
	* Sets the array of {@link StrokeLineStyle}'s for discrete error data.
	 */
	public final void setErrorLineStyles( StrokeLineStyle[] styles)
		throws IllegalArgumentException
		{
		// A null array, an empty array or any null entry is rejected before anything changes.
		if (styles == null) {
			throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
		}
		if (styles.length < 1) {
			throw new IllegalArgumentException(RB.getStringResource("zeroLengthInvalid.ex.txt"));
		}
		for (int i = 0; i < styles.length; i ++) {
			if (styles[i] == null) {
				throw new IllegalArgumentException(RB.getStringResource("nullEntryInvalid.ex.txt"));
			}
		}
		// remove the original style objects
		for (int i = 0; i < errorLineStyles.length; i ++)
			if (errorLineStyles[i] != null)
				this.setContainedModel("errorLineStyles" + i, null);
		StrokeLineStyle[] oldStyles = errorLineStyles;
		errorLineStyles = new StrokeLineStyle[styles.length];
		System.arraycopy(styles, 0, errorLineStyles, 0, errorLineStyles.length);
		// set the new contained object styles.
		for (int i = 0; i < errorLineStyles.length; i ++)
			this.setContainedModel("errorLineStyles" + i, errorLineStyles[i]);
		firePropertyChange("errorLineStyles", oldStyles, styles);
	}

	/**
	* Obtains the list of {@link StrokeLineStyle}'s defined for the error data.
	     *
	 */
	public final StrokeLineStyle[] getErrorLineStyles()
	{
		StrokeLineStyle[] newStyles= new StrokeLineStyle[errorLineStyles.length];
		System.arraycopy(errorLineStyles, 0, newStyles, 0, newStyles.length);
		return newStyles;
	}
	/**
	* Sets the array of {@link MarkerStyle}'s for discrete error data.
	 */
	public final void setErrorMarkerStyles( MarkerStyle[] styles)
		throws IllegalArgumentException
		{
		// A null array, an empty array or any null entry is rejected before anything changes.
		if (styles == null) {
			throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
		}
		if (styles.length < 1) {
			throw new IllegalArgumentException(RB.getStringResource("zeroLengthInvalid.ex.txt"));
		}
		for (int i = 0; i < styles.length; i ++) {
			if (styles[i] == null) {
				throw new IllegalArgumentException(RB.getStringResource("nullEntryInvalid.ex.txt"));
			}
		}
		// remove the original style objects
		for (int i = 0; i < errorMarkerStyles.length; i ++)
			if (errorMarkerStyles[i] != null)
				this.setContainedModel("errorMarkerStyles" + i, null);
		MarkerStyle[] oldStyles = errorMarkerStyles;
		errorMarkerStyles = new MarkerStyle[styles.length];
		System.arraycopy(styles, 0, errorMarkerStyles, 0, errorMarkerStyles.length);
		// set the new contained object styles.
		for (int i = 0; i < errorMarkerStyles.length; i ++)
			this.setContainedModel("errorMarkerStyles" + i, errorMarkerStyles[i]);
		firePropertyChange("errorMarkerStyles", oldStyles, styles);
	}

	/**
	* Returns the list of {@link MarkerStyle}'s defined for the error data.
				 *
	 */
	public final MarkerStyle[] getErrorMarkerStyles()
	{
		MarkerStyle[] newStyles= new MarkerStyle[errorMarkerStyles.length];
		System.arraycopy(errorMarkerStyles, 0, newStyles, 0, newStyles.length);
		return newStyles;
	}
	/**
	* Sets the {@link LineStyle} for the data elements.
	 */
	public final void setOutlineLineStyle( LineStyle lineStyle)
		throws IllegalArgumentException
		{
		if (lineStyle == null) {
			throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
		}
		// The reference is replaced, not copied, so later changes to the passed style affect this
		// object.
		LineStyle oldStyle = this.outlineLineStyle;
		this.outlineLineStyle = lineStyle;
		firePropertyChange("outlineLineStyle", oldStyle, lineStyle);
	}

	/**
	* Returns the {@link LineStyle} for the data elements.
	     *
	 */
	public final LineStyle getOutlineLineStyle()
	{
		return this.outlineLineStyle;
	}
	/**
	* Sets the Color Spectrum Start color for 2-color fills.
	*   This is the first of the two colors.
	 */
	public final void setContinuousFillTwoColorStartColor( Color start)
	{
		// The continuous colors are never null: each starts non-null, every setter rejects null,
		// and the apply methods copy only from non-null sources.
		if (start == null) {
			throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
		}
		Color oldColor = this.continuousFillTwoColorStartColor;
		continuousFillTwoColorStartColor = start;
		firePropertyChange("continuousFillTwoColorStartColor", oldColor, start);
	}

	/**
	* Returns the Color Spectrum Start color for 2-color fills.
	*   This is the first of the two colors.
	 */
	public final Color getContinuousFillTwoColorStartColor()
	{
		return this.continuousFillTwoColorStartColor;
	}
	/**
	* Sets the Color Spectrum End color for 2-color fills.
	*   This is the second of the two colors.
	 */
	public final void setContinuousFillTwoColorEndColor( Color end)
	{
		if (end == null) {
			throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
		}
		Color oldColor = this.continuousFillTwoColorEndColor;
		continuousFillTwoColorEndColor = end;
		firePropertyChange("continuousFillTwoColorEndColor", oldColor, end);
	}

	/**
	* Returns the Color Spectrum End color for 2-color fills.
	*   This is the second of the two colors.
	     *
	 */
	public final Color getContinuousFillTwoColorEndColor()
	{
		return this.continuousFillTwoColorEndColor;
	}
	/**
	* Sets the Color Spectrum Start color for 3-color fills.
	*   This is the first of the three colors.
	 */
	public final void setContinuousFillThreeColorStartColor( Color start)
	{
		if (start == null) {
			throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
		}
		Color oldColor = this.continuousFillThreeColorStartColor;
		continuousFillThreeColorStartColor = start;
		firePropertyChange("continuousFillThreeColorStartColor", oldColor, start);
	}

	/**
	* Returns the Color Spectrum Start color for 3-color fills.
	*   This is the first of the three colors.
	 */
	public final Color getContinuousFillThreeColorStartColor()
	{
		return continuousFillThreeColorStartColor;
	}
	/**
	* Sets the Color Spectrum End color for 3-color fills.
	*   This is the third of the three colors.
	 */
	public final void setContinuousFillThreeColorEndColor( Color end)
	{
		if (end == null) {
			throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
		}
		Color oldColor = this.continuousFillThreeColorEndColor;
		continuousFillThreeColorEndColor = end;
		firePropertyChange("continuousFillThreeColorEndColor", oldColor, end);
	}

	/**
	* Returns the Color Spectrum End color for 3-color fills.
	*   This is the third of the three colors.
	     *
	 */
	public final Color getContinuousFillThreeColorEndColor()
	{
		return continuousFillThreeColorEndColor;
	}
	/**
	* Sets the Color Spectrum Neutral color for 3-color fills.
	*   This is the second of the three colors.
	 */
	public final void setContinuousFillThreeColorNeutralColor( Color neutral)
	{
		if (neutral == null) {
			throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
		}
		Color oldColor = this.continuousFillThreeColorNeutralColor;
		continuousFillThreeColorNeutralColor = neutral;
		firePropertyChange("continuousFillThreeColorNeutralColor", oldColor, neutral);
	}

	/**
	* Returns the Color Spectrum Neutral color for 3-color fills.
	*   This is the second of the three colors.
	     *
	 */
	public final Color getContinuousFillThreeColorNeutralColor()
	{
		return continuousFillThreeColorNeutralColor;
	}
	/**
	* Sets the Color Spectrum Start color for 2-color contrast fills.
	*   This is the first of the two colors.
	 */
	public final void setContinuousContrastTwoColorStartColor( Color start)
	{
		if (start == null) {
			throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
		}
		Color oldColor = this.continuousContrastTwoColorStartColor;
		continuousContrastTwoColorStartColor = start;
		firePropertyChange("continuousContrastTwoColorStartColor", oldColor, start);
	}

	/**
	* Returns the Color Spectrum Start color for 2-color contrast fills.
	*   This is the first of the two colors.
	     *
	 */
	public final Color getContinuousContrastTwoColorStartColor()
	{
		return continuousContrastTwoColorStartColor;
	}
	/**
	* Sets the Color Spectrum End color for 2-color contrast fills.
	*   This is the second of the two colors.
	 */
	public final void setContinuousContrastTwoColorEndColor( Color end)
	{
		if (end == null) {
			throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
		}
		Color oldColor = this.continuousContrastTwoColorEndColor;
		continuousContrastTwoColorEndColor = end;
		firePropertyChange("continuousContrastTwoColorEndColor", oldColor, end);
	}

	/**
	* Returns the Color Spectrum End color for 2-color contrast fills.
	*   This is the second of the two colors.
	     *
	 */
	public final Color getContinuousContrastTwoColorEndColor()
	{
		return continuousContrastTwoColorEndColor;
	}
	/**
	* Sets the Color Spectrum Start color for 3-color contrast fills.
	*   This is the first of the three colors.
	 */
	public final void setContinuousContrastThreeColorStartColor( Color start)
	{
		if (start == null) {
			throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
		}
		Color oldColor = this.continuousContrastThreeColorStartColor;
		continuousContrastThreeColorStartColor = start;
		firePropertyChange("continuousContrastThreeColorStartColor", oldColor, start);
	}

	/**
	* Returns the Color Spectrum Start color for 3-color contrast fills.
	*   This is the first of the three colors.
	     *
	 */
	public final Color getContinuousContrastThreeColorStartColor()
	{
		return continuousContrastThreeColorStartColor;
	}
	/**
	* Sets the Color Spectrum End color for 3-color contrast fills.
	*   This is the third of the three colors.
	 */
	public final void setContinuousContrastThreeColorEndColor( Color end)
	{
		if (end == null) {
			throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
		}
		Color oldColor = this.continuousContrastThreeColorEndColor;
		continuousContrastThreeColorEndColor = end;
		firePropertyChange("continuousContrastThreeColorEndColor", oldColor, end);
	}

	/**
	* Returns the Color Spectrum End color for 3-color contrast fills.
	*   This is the third of the three colors.
	     *
	 */
	public final Color getContinuousContrastThreeColorEndColor()
	{
		return continuousContrastThreeColorEndColor;
	}
	/**
	* Sets the Color Spectrum Neutral color for 3-color contrast fills.
	*   This is the second of the three colors.
	 */
	public final void setContinuousContrastThreeColorNeutralColor( Color neutral)
	{
		if (neutral == null) {
			throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
		}
		Color oldColor = this.continuousContrastThreeColorNeutralColor;
		continuousContrastThreeColorNeutralColor = neutral;
		firePropertyChange("continuousContrastThreeColorNeutralColor", oldColor, neutral);
	}

	/**
	* Returns the Color Spectrum Neutral color for 3-color contrast fills.
	*   This is the second of the three colors.
	     *
	 */
	public final Color getContinuousContrastThreeColorNeutralColor()
	{
		return continuousContrastThreeColorNeutralColor;
	}
	/**
	* Sets the other specified fill style attribute.
	*
	 */
	public final void setOtherFillStyle( FillStyle style)
		throws IllegalArgumentException
		{
		if (style == null) {
			throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
		}
		// The reference is replaced; the passed style is stored as given.
		FillStyle oldStyle = this.otherFillStyle;
		otherFillStyle = style;
		firePropertyChange("otherFillStyle", oldStyle, style);
	}

	/**
	* Returns the other specified fill style attribute.
	*
	 */
	public final FillStyle getOtherFillStyle()
	{
		return otherFillStyle;
	}
	/**
	* Sets the out of range fill style attribute.
	*
	 */
	public final void setOutOfRangeFillStyle( FillStyle style)
		throws IllegalArgumentException
		{
		if (style == null) {
			throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
		}
		FillStyle oldStyle = this.outOfRangeFillStyle;
		outOfRangeFillStyle = style;
		firePropertyChange("outOfRangeFillStyle", oldStyle, style);
	}

	/**
	* Returns the out of range fill style attribute.
	*
	 */
	public final FillStyle getOutOfRangeFillStyle()
	{
		return outOfRangeFillStyle;
	}
	/**
	* Sets the overflow fill style attribute.
	*
	 */
	public final void setOverFlowFillStyle( FillStyle style)
		throws IllegalArgumentException
		{
		if (style == null) {
			throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
		}
		FillStyle oldStyle = this.overFlowFillStyle;
		overFlowFillStyle = style;
		firePropertyChange("overFlowFillStyle", oldStyle, style);
	}

	/**
	* Returns the overflow fill style attribute.
	*
	 */
	public final FillStyle getOverFlowFillStyle()
	{
		return overFlowFillStyle;
	}
	/**
	* Sets the underflow fill style attribute.
	*
	 */
	public final void setUnderFlowFillStyle( FillStyle style)
		throws IllegalArgumentException
		{
		if (style == null) {
			throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
		}
		FillStyle oldStyle = this.underFlowFillStyle;
		underFlowFillStyle = style;
		firePropertyChange("UnderFlowFillStyle", oldStyle, style);
	}

	/**
	* Returns the underflow fill style attribute.
	*
	 */
	public final FillStyle getUnderFlowFillStyle()
	{
		return underFlowFillStyle;
	}
	/**
	* Sets the upper threshold fill style attribute.
	*
	 */
	public final void setUpperThresholdFillStyle( FillStyle style)
		throws IllegalArgumentException
		{
		if (style == null) {
			throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
		}
		FillStyle oldStyle = this.upperThresholdFillStyle;
		upperThresholdFillStyle = style;
		firePropertyChange("UpperThresholdFillStyle", oldStyle, style);
	}

	/**
	* Returns the upper threshold fill style attribute.
	*
	 */
	public final FillStyle getUpperThresholdFillStyle()
	{
		return upperThresholdFillStyle;
	}
	/**
	* Sets the lower threshold fill style attribute.
	*
	 */
	public final void setLowerThresholdFillStyle( FillStyle style)
		throws IllegalArgumentException
		{
		if (style == null) {
			throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
		}
		FillStyle oldStyle = this.lowerThresholdFillStyle;
		lowerThresholdFillStyle = style;
		firePropertyChange("LowerThresholdFillStyle", oldStyle, style);
	}

	/**
	* Returns the lower threshold fill style attribute.
	*
	 */
	public final FillStyle getLowerThresholdFillStyle()
	{
		return lowerThresholdFillStyle;
	}
	/**
	* Sets the default colors to use for filling a set of graphical objects.
	*
	 */
	public void setDiscreteFillColors( Color[] colors)
	{
		// A null array, an empty array or a null entry is rejected before the current colors
		// change.
		if (colors == null) {
			throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
		}
		if (colors.length < 1) {
			throw new IllegalArgumentException(RB.getStringResource("zeroLengthInvalid.ex.txt"));
		}
		// make sure none of the Color objects are null.
		for (int i = 0; i < colors.length; i ++)
			if (colors[i] == null) {
				throw new IllegalArgumentException(RB.getStringResource("nullEntryInvalid.ex.txt"));
			}

		Color[] oldColors = discreteFillColors;
		discreteFillColors = new Color[colors.length];
		// Only the color list is replaced. The existing data fill, marker and line styles keep
		// their colors, unlike in applyDataElementColors.
		System.arraycopy(colors, 0, discreteFillColors, 0, discreteFillColors.length);
		// The event's new value is the caller's array, not the stored copy.
		firePropertyChange("discreteFillColors", oldColors, colors);
	}

	/**
	* Returns the default or suggested colors use for filling a set of graphical objects.
	*
	 */
	public Color[] getDiscreteFillColors()
	{
		// Returns a copy, so a caller editing the result cannot change this object.
		Color[] colors = new Color[discreteFillColors.length];
		System.arraycopy(discreteFillColors, 0, colors, 0, colors.length);
		return colors;
	}
	/**
	* Sets the list of colors from which the continuous color range is drawn.
	*
	* This list must be sorted in increasing order by {@link ColorPosition#getPosition}.
	* <br>The list must have at least two elements.
	*
	 * @param list the list to use as a color map range.
	         *
	* @throws IllegalArgumentException If <tt>list</tt> is <tt>null</tt> or <tt>list.length</tt> is less than 2
	* @throws IllegalArgumentException If any elements of list are <tt>null</tt> or any {@link ColorPosition#getPosition} values are <tt>NaN</tt>
	* @throws IllegalArgumentException If the {@link ColorPosition#getPosition} values are descending anywhere or the same value occurs more than twice in a row.
	*
	 */
	public void setContinuousColorSpectrum( ColorPosition[] list)
	{
		if (list == null) {
			throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
		}
		synchronized (this.continuousColorSpectrum)
		{
			// A spectrum needs at least a low and a high end, so fewer than two entries is
			// rejected before anything is read.
			if (list.length < 2) {
				String errorMsg = Message.format(RB.getStringResource("invalidRange.ex.fmt.txt"), new Double(1.0).toString(), new Double(0.0).toString ());
				throw new IllegalArgumentException(errorMsg);
			}
			// The first and last entries are checked before the loop so their positions can be
			// read for the NaN check. The loop then starts at 1 and rechecks every later entry.
			if ((list[0] == null) || (list[list.length-1] == null)) {
				throw new IllegalArgumentException(RB.getStringResource("nullEntryInvalid.ex.txt"));
			}
			double firstEntry = list[0].getPosition();
			double lastEntry = list[list.length-1].getPosition();
			if ((Double.isNaN(firstEntry)) || (Double.isNaN(lastEntry))) {
				throw new IllegalArgumentException(RB.getStringResource("nanInvalid.ex.txt"));
			}
			double lastValue = list[0].getPosition();
			boolean replicatedValue=false;
			for (int i=1; i < list.length; i++)
			{
				if (list[i] == null)
				{
					throw new IllegalArgumentException(RB.getStringResource("nullEntryInvalid.ex.txt"));
				}
				double nextValue = list[i].getPosition();
				if (Double.isNaN(nextValue))
				{
					throw new IllegalArgumentException(RB.getStringResource("nanInvalid.ex.txt"));
				}
				// Positions must never decrease. For example, [0, 0.6, 0.4] is rejected when it
				// reaches 0.4. Equal neighbours pass this check and are handled by the repeat rule
				// below.
				if (nextValue < lastValue)
				{
					throw new IllegalArgumentException(RB.getStringResource("invalidRangeOrder.ex.txt"));
				}
				// A position may repeat once but not twice in a row. For example, [0, 0.5, 0.5, 1]
				// is accepted, which allows a hard color step at 0.5. [0, 0.5, 0.5, 0.5, 1] throws
				// when it reaches the third 0.5.
				if (nextValue == lastValue)
				{
					if (replicatedValue)
					{
						throw new IllegalArgumentException(RB.getStringResource("invalidReplicatedRangeValue.ex.txt"));
					}
					else
					{
						replicatedValue = true;
					}
				}
				else
				{
					// Any rise in position resets the repeat tracking. So [0, 0, 0.5, 1, 1] is
					// accepted: each pair of repeats is separated by a rise.
					replicatedValue = false;
				}
				lastValue=nextValue;
			}
			// Here the event carries the internal copy as the new value, unlike the style setters.
			ColorPosition[] oldSpectrum = continuousColorSpectrum;
			continuousColorSpectrum = new ColorPosition[list.length];
			System.arraycopy(list, 0, continuousColorSpectrum, 0, continuousColorSpectrum.length);
			firePropertyChange("continuousColorSpectrum", oldSpectrum, continuousColorSpectrum);
		}
	}

	/**
	 * Returns a copy of the array; the ColorPosition objects in it are shared.
	 */
	public ColorPosition[] getContinuousColorSpectrum()
	{
		ColorPosition[] spectrum = new ColorPosition[continuousColorSpectrum.length];
		System.arraycopy(continuousColorSpectrum, 0, spectrum, 0, spectrum.length);
		return spectrum;
	}
	/*
		 * Overrides {@link Object#hashCode()}. This method returns a default hashcode value based on the {@link Class#getName()}
		 */
	public int hashCode()
	{
		// Every instance of a class has the same hash. This agrees with equals, which requires the
		// same class, but all instances land in one hash bucket.
		return getClass().getName().hashCode();
	}

	private FillStyle[] apply( String name, FillStyle[] newStyles, FillStyle[] styles)
	{
		// If either array is null, the current array is returned unchanged.
		if ((newStyles == null) || (styles == null))
			return styles;
		// With equal lengths, each existing style takes the source's values in place. The array
		// and every contained-model registration stay the same.
		if (newStyles.length == styles.length) {
			// iterate over each object
			for (int i = 0; i < styles.length; i++)
				styles[i].apply(newStyles[i]);
			return styles;
		} else {
			// change array length to match new value and reset the contained model names and objects.
			FillStyle[] newArray = styles;
			// When the lengths differ, the array is rebuilt. Indices that exist on both sides
			// reuse the existing style objects, which are already registered. For example, with 3
			// existing and 5 in the source, 0..2 are reused and 3..4 are new. With 5 existing and
			// 2 in the source, 0..1 are reused and names 2..4 are unregistered.
			styles = new FillStyle[newStyles.length];
			// iterate over each object
			for (int i = 0; i < styles.length; i++) {
				if (i < newArray.length)
					styles[i] = newArray[i]; // use any existing FillStyle's
				else {
					// create new FillStyle objects for the added entries
					styles[i] = new FillStyle();
					// Only newly created entries are registered under name + i. Reused entries
					// keep the registration they already had under the same index.
					this.setContainedModel(name + i, styles[i]);
				}
				// apply the fill styles
				styles[i].apply(newStyles[i]);
			}
			// clear out deleted contained models
			for (int i = styles.length; i < newArray.length; i++)
				this.setContainedModel(name + i, null);
			return styles;
		}
	}

	private StrokeLineStyle[] apply( String name, StrokeLineStyle[] newStyles, StrokeLineStyle[] styles)
	{
		// Same rules as the FillStyle variant: a null array on either side means no change, and
		// equal lengths copy in place. On a length change, existing objects are reused by index,
		// added ones are registered as name + i, and surplus names are unregistered.
		if ((newStyles == null) || (styles == null))
			return styles;
		if (newStyles.length == styles.length) {
			// iterate over each object
			for (int i = 0; i < styles.length; i++)
				styles[i].apply(newStyles[i]);
			return styles;
		} else {
			// change array length to match new value and reset the contained model names and objects.
			StrokeLineStyle[] newArray = styles;
			// Existing line styles are reused for indices below the old length; entries past it
			// are created and registered.
			styles = new StrokeLineStyle[newStyles.length];
			// iterate over each object
			for (int i = 0; i < styles.length; i++) {
				if (i < newArray.length)
					styles[i] = newArray[i]; // use any existing StrokeLineStyle's
				else {
					// create new StrokeLineStyle objects for the added entries
					styles[i] = new StrokeLineStyle();
					this.setContainedModel(name + i, styles[i]);
				}
				// apply the line styles
				styles[i].apply(newStyles[i]);
			}
			// clear out deleted contained models
			for (int i = styles.length; i < newArray.length; i++)
				this.setContainedModel(name + i, null);
			return styles;
		}
	}

	private MarkerStyle[] apply( String name, MarkerStyle[] newStyles, MarkerStyle[] styles)
	{
		// Same rules as the FillStyle variant, applied to marker styles: null means no change,
		// equal lengths copy in place, and otherwise the array is resized and registrations
		// adjusted.
		if ((newStyles == null) || (styles == null))
			return styles;
		if (newStyles.length == styles.length) {
			// iterate over each object
			for (int i = 0; i < styles.length; i++)
				styles[i].apply(newStyles[i]);
			return styles;
		} else {
			// change array length to match new value and reset the contained model names and objects.
			MarkerStyle[] newArray = styles;
			// Existing marker styles are reused for indices below the old length; entries past it
			// are created and registered.
			styles = new MarkerStyle[newStyles.length];
			// iterate over each object
			for (int i = 0; i < styles.length; i++) {
				if (i < newArray.length)
					styles[i] = newArray[i]; // use any existing MarkerStyle's
				else {
					// create new MarkerStyle objects for the added entries
					styles[i] = new MarkerStyle();
					this.setContainedModel(name + i, styles[i]);
				}
				// apply the marker styles
				styles[i].apply(newStyles[i]);
			}
			// clear out deleted contained models
			for (int i = styles.length; i < newArray.length; i++)
				this.setContainedModel(name + i, null);
			return styles;
		}
	}

	// The Gantt chart reads its bar fill styles from the fill styles by index: 0 normal, 1 slack,
	// 2 critical, 3 actual, 4 resource, 5 baseline, 6 break time, 7 custom schedule 1, 8 custom
	// schedule 2; its target marker is marker style 0.
	private static final int NORMAL = 0, SLACK = 1, CRITICAL = 2, ACTUAL = 3, RESOURCE = 4, BASELINE = 5,
		BREAK_TIME = 6, CUSTOM_SCHEDULE_1 = 7, CUSTOM_SCHEDULE_2 = 8;

	private LineStyle connectingLineStyle = new LineStyle();
	private MarkerStyle milestoneMarkerStyle = null;

	private FillStyle _fillStyleAt( int index)
	{
		FillStyle[] styles = getFillStyles();
		return (styles != null && index < styles.length) ? styles[index] : null;
	}

	/**
	* Returns the fill style of normal Gantt bars, or null when there is none.
	*/
	public final FillStyle getNormalFillStyle()
	{
		return _fillStyleAt(NORMAL);
	}

	/**
	* Returns the fill style of Gantt slack time bars, or null when there is none.
	*/
	public final FillStyle getSlackFillStyle()
	{
		return _fillStyleAt(SLACK);
	}

	/**
	* Returns the fill style of critical Gantt bars, or null when there is none.
	*/
	public final FillStyle getCriticalFillStyle()
	{
		return _fillStyleAt(CRITICAL);
	}

	/**
	* Returns the fill style of actual schedule bars, or null when there is none.
	*/
	public final FillStyle getActualFillStyle()
	{
		return _fillStyleAt(ACTUAL);
	}

	/**
	* Returns the fill style of resource schedule bars, or null when there is none.
	*/
	public final FillStyle getResourceFillStyle()
	{
		return _fillStyleAt(RESOURCE);
	}

	/**
	* Returns the fill style of baseline schedule bars, or null when there is none.
	*/
	public final FillStyle getBaselineFillStyle()
	{
		return _fillStyleAt(BASELINE);
	}

	/**
	* Returns the fill style of break (non-working) time, or null when there is none.
	*/
	public final FillStyle getBreakTimeFillStyle()
	{
		return _fillStyleAt(BREAK_TIME);
	}

	/**
	* Returns the fill style of custom schedule 1 bars, or null when there is none.
	*/
	public final FillStyle getCustomSchedule1FillStyle()
	{
		return _fillStyleAt(CUSTOM_SCHEDULE_1);
	}

	/**
	* Returns the fill style of custom schedule 2 bars, or null when there is none.
	*/
	public final FillStyle getCustomSchedule2FillStyle()
	{
		return _fillStyleAt(CUSTOM_SCHEDULE_2);
	}

	/**
	* Returns the line style of the lines connecting tasks to their successors.
	*/
	public final LineStyle getConnectingLineStyle()
	{
		return connectingLineStyle;
	}

	/**
	* Returns the style of target markers: marker style 0, or null when there is none.
	*/
	public final MarkerStyle getTargetMarkerStyle()
	{
		MarkerStyle[] styles = getMarkerStyles();
		return (styles != null && styles.length > 0) ? styles[0] : null;
	}

	/**
	* Sets the style of milestone markers.
	*/
	public final void setMilestoneMarkerStyle( MarkerStyle style)
		throws IllegalArgumentException
	{
		if (style == null) {
			throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
		}
		MarkerStyle oldStyle = this.milestoneMarkerStyle;
		milestoneMarkerStyle = style;
		firePropertyChange("milestoneMarkerStyle", oldStyle, style);
	}

	/**
	* Returns the style of milestone markers, or null when none has been set.
	*/
	public final MarkerStyle getMilestoneMarkerStyle()
	{
		return milestoneMarkerStyle;
	}

	/**
	* Fill style of data elements whose value is missing; made and registered on first use.
	*/
	private FillStyle missingFillStyle = null;

	/**
	* Returns the fill style of data elements whose value is missing.
	*/
	public final FillStyle getMissingFillStyle()
	{
		if (missingFillStyle == null) {
			missingFillStyle = new FillStyle();
			this.setContainedModel("missingFillStyle", this.missingFillStyle);
		}
		return missingFillStyle;
	}

}
