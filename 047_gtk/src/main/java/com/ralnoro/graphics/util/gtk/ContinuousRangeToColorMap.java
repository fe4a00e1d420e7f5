package com.ralnoro.graphics.util.gtk;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.util.Debug;

import java.awt.Color;
import java.util.Vector;

/**
 * This Map class converts a sequential range of RealNumeric values to a spectrum
 * of Color values, using linear interpolation (actually a piecewise linear function) 
 * between color points given a list of real values and input color.
 */
public class ContinuousRangeToColorMap extends ColorMap
{
	/**
	 * Set only by init, to the smaller of the two spectrum vector sizes, so unpaired trailing
	 * values or colors are ignored. getValue(double) walks numofSpectrums-1 segments, so a
	 * spectrum set after the last init is not used for lookup until init runs again.
	 */
	protected int numofSpectrums = 0;


	protected double inMin;
	protected double inMax;
	protected Color outMin;
	protected Color outMax;
	protected Color outHighColor;
	protected Color outLowColor;
	protected int labelCount = 11;
	protected Vector spectrumVector = new Vector( );
	protected Vector realVector = new Vector( );
	/**
	 * These start as the widest possible empty range. setColorSpectrumValues replaces them with
	 * the first and last values, which treats the values as ascending.
	 */
	protected double spectrumMin = Double.MAX_VALUE;
	protected double spectrumMax = -Double.MAX_VALUE;

	/** default constructor */
	public ContinuousRangeToColorMap( )
	{
		super( );
		inMin = 0.0;
		inMax = 1.0;
		outMin = Color.white;
		outMax = Color.blue;
		outHighColor = Color.black;
		outLowColor = Color.black;
	}

	/**
	Populate internal data structures with calculated values.
	 */
	public void init( AInitAction action )
	{	
		super.init( action );
		// Once this action has seen the map, the label and value tables are left as they are.
		if( action.beenInitialized( this ) )
			return;
		
		Formatter formatter = getOwnerFormatter( );
		labelVector.removeAllValues( );
		uniqueValueVector.removeAllValues( );

		numofSpectrums = Math.min(realVector.size(), spectrumVector.size());
		// With labelCount 0, both tables stay empty and no key is shown.
		if (labelCount > 0)
		{
			// A single label would make labelCount - 1 zero, so the divisor is held at 1.
			int denom = (labelCount == 1) ? 1 : labelCount - 1;
			Color tempColor;
    	    if (numofSpectrums == 0)
    		{
				double dRange = inMax - inMin; // range of real values
				if (dRange == 0) {
					Debug.println("Input range is zero. Using OutMin Color for all incoming data points.");
				}
				// Example: inMin 0, inMax 1, labelCount 11, from white to blue. The step is 0.1
				// and the red step is -255/(255*10) = -0.1, so label 5 reads 0.5 with red 0.5.
				double step =  dRange/(1.0 * denom);
				double redStep = (outMax.getRed()-outMin.getRed()) / (255.0 * denom);
				double greenStep = (outMax.getGreen()-outMin.getGreen()) / (255.0 * denom);
				double blueStep = (outMax.getBlue()-outMin.getBlue()) / (255.0 * denom);
				double alphaStep = (outMax.getAlpha()-outMin.getAlpha()) / (255.0 * denom);
				
				double realKey;
				String stringKey;
				for( int i = 0; i < labelCount; i++ )
				{
					realKey = inMin + i * step;
					stringKey = formatter.format( new Double( realKey ) ).trim();
					labelVector.insertValueAt( stringKey, i );
		
					float[] rgb = calculateRGB(outMin, i, redStep, greenStep, blueStep, alphaStep);
					tempColor = new Color(rgb[0], rgb[1], rgb[2]);
					
					uniqueValueVector.insertValueAt( tempColor, i );
					// A zero input range would repeat the same key, so only one entry is made.
					if (step == 0)
						break;
				}
    		}
    		else
    		{
    			// Labels and colors pair by index. Each label is the formatted spectrum value, not
    			// an interpolated one.
    			for(int i = 0; i < numofSpectrums; i++)	{
    				double d = ((Double) realVector.elementAt(i)).doubleValue();
    				Color c = (Color) spectrumVector.elementAt(i);
    				String stringKey = formatter.format((new Double(d))).trim();
			        labelVector.addValue(stringKey);
			        uniqueValueVector.addValue(c);
    			}
    		}
		}
	}
	
	/**
	 * calculateRGB writes into and returns this one array, so each call overwrites the previous
	 * result. Read the components before calling it again.
	 */
	private float[] tempRGBA = new float[4];	
	private float[] calculateRGB(Color outMin, int i, double redStep, double greenStep, double blueStep, double alphaStep) {		
		float[] rgb = tempRGBA;
		
		float red = (float) (((double) outMin.getRed() / 255.0) + i*redStep);				
		// Each component is clamped to 0..1 because the float Color constructors throw
		// IllegalArgumentException outside that range. Steps that run past the end color stop at
		// the bound.
		if (red<0) {
			red = 0.0f;
		}
		if (red>1) {
			red = 1.0f;
		}
				
		float green = (float) (((double) outMin.getGreen()/ 255.0) + i*greenStep);				
		if (green<0) {
			green = 0.0f;
		}
		if (green>1) {
			green = 1.0f;
		}
		
		float blue = (float) (((double) outMin.getBlue()/ 255.0) + i*blueStep);				
		if (blue<0) {
			blue = 0.0f;
		}
		if (blue>1) {
			blue = 1.0f;
		}		

		float alpha = (float) (((double) outMin.getAlpha()/ 255.0) + i*alphaStep);				
		if (alpha<0) {
			alpha = 0.0f;
		}
		if (alpha>1) {
			alpha = 1.0f;
		}	
		
		rgb[0] = red;
		rgb[1] = green;
		rgb[2] = blue;
		rgb[3] = alpha;
		
		return rgb;
		
	}

    /**
     * This function will determine if the missing value should
     * be replaced, and if so, what the replacement object should be.
     */
    public Color getValue( MissingValues missingValue )
    {
        // Get the value we want to replace the missing data point with.
        return getMissingReplacement( missingValue );
    }

    /**
     * For a given value, return its color in the spectrum.
     */
    public Color getValue( double d ) {
	    Color tempColor = null;
	    double d1, d2;
		// Values below the first spectrum value or above the last get the out-of-range colors.
		// Otherwise the first segment with d1 <= d <= d2 wins, so a value equal to an interior
		// point uses the earlier segment. If no segment matches, null is returned.
		// With no spectrum pairs, the input range and end colors are used, as in the key.
		if (numofSpectrums == 0) {
			if (d < Math.min(inMin, inMax))
				return outLowColor;
			if (d > Math.max(inMin, inMax))
				return outHighColor;
			return calculateMappedValue(d, inMin, inMax, outMin, outMax);
		}
		if(d < spectrumMin){
			tempColor = outLowColor;
		}
		else if(d > spectrumMax){
        	    tempColor = outHighColor;     	        	        	
		}
		else  {
			  	for(int j = 0; j < numofSpectrums-1; j++){
			  	    d1 = ((Double) realVector.elementAt(j)).doubleValue();
					d2 = ((Double) realVector.elementAt(j+1)).doubleValue();
					if((d2 >= d) && (d >= d1)){	
						return calculateMappedValue(d, d1, d2, (Color) spectrumVector.elementAt(j), (Color) spectrumVector.elementAt(j+1));
					}
			 	}
			}

	     return tempColor;
    }

    /**
     * For a given number in the the table, transform it into its
     * corresponding field in the table.
     */
    public Color getValue ( int index, NumericPipe pipe )
	    throws MissingValueException
	{
		double value = 0.0;
		
		try {
			value = pipe.getValue( index );
		} catch (MissingValueException e) {
			// A missing value is replaced only when replacement is enabled for that missing value.
			// Otherwise the exception reaches the caller.
			if( isReplaceMissingValues( e.getMissingValue() ) )
    				{
				    return getMissingReplacement( e.getMissingValue( ) );
				}
			 
			throw e;
		}

		return getValue( value );
	}

	private Color calculateMappedValue(double dataPoint, double realVal1, double realVal2, Color spectumColor1, Color spectrumColor2)	{
		
		double dRange = realVal2 - realVal1; 
		int denom = 1;

		// Two equal spectrum values would divide by zero, so the first color is used.
		if (dRange == 0) {
			return spectumColor1;
		} else {
			// Example: points 0 and 10 from black to white, with dataPoint 5. timesValue is 0.5
			// and each color step is 0.5, giving gray with components 0.5. Passing i = 1 to
			// calculateRGB adds each full step once.
			double timesValue = ((dataPoint - realVal1) / dRange);
			double redStep = timesValue * ((double)(spectrumColor2.getRed()-spectumColor1.getRed()) / (255.0 * (double) denom));
			double greenStep = timesValue * ((double)(spectrumColor2.getGreen()-spectumColor1.getGreen()) / (255.0 * (double) denom));
			double blueStep =  timesValue *  ((double)(spectrumColor2.getBlue()-spectumColor1.getBlue()) / (255.0 * (double) denom));
			double alphaStep = timesValue *  ((double)(spectrumColor2.getAlpha()-spectumColor1.getAlpha()) / (255.0 * (double) denom));
				
			float[] rgb = calculateRGB(spectumColor1, 1, redStep, greenStep, blueStep, alphaStep);			
			
			return new Color(rgb[0], rgb[1], rgb[2], rgb[3]);
		}
	}
	
	/**
	Set the color spectrum using separate, single-valued arrays for real values and color values.
	@param min The minimum in the color spectrum.
	@param max The maximum in the color spectrum.
	@param minColor The color associated with the minimum value.
	@param maxColor The color associated with the maximum value.
	 */
	public void setColorSpectrum( double min, double max, Color minColor, Color maxColor )
	{
		double[] minArray	= { min, max };
		Color[] colorArray	= { minColor, maxColor };
		// This builds a two-point spectrum. Values are set first, then colors, and each call
		// replaces its whole list.
		setColorSpectrumValues( minArray );
		setColorSpectrumColors( colorArray );
	}
	
	/**
	 Set the color spectrum using separate, single-valued arrays for real values and color values.
	 @param min The minimum in the color spectrum.
	 @param max The maximum in the color spectrum.
	 @param minColor The color associated with the minimum value.
	 @param maxColor The color associated with the maximum value.
	 */
	public void setColorSpectrum( Double min, Double max, Color minColor, Color maxColor )
	{
		setColorSpectrum( min.doubleValue(), max.doubleValue(), minColor, maxColor );
	}

	/**
	Set the color spectrum real values using an array of Doubles.  Any existing color spectrum
	is removed.
	@param values An array of Doubles, one for each color associated with a value.
	 */
	public void setColorSpectrumValues( double[] values )
	{
		if(realVector.size()!=0) realVector.removeAllElements();
		// values must hold at least one element. An empty array throws
		// ArrayIndexOutOfBoundsException here, after the old values have already been removed.
		spectrumMin = values[0];
    	spectrumMax = values[values.length-1];		
		Double tempDouble = null;
		for(int i=0; i < values.length; i++){
			tempDouble = new Double(values[i]);
			realVector.insertElementAt(tempDouble, i);		
		}
		// Only marks the map modified. The label table and numofSpectrums change on the next init.
		setModified( );
	}

	/**
	Set the color spectrum using an array of colors.  Any existing color spectrum is removed.
	@param colors An array of Colors, one for each real value associated with a color.
	 */
	public void setColorSpectrumColors( Color[] colors )
	{
		if(spectrumVector.size()!=0) spectrumVector.removeAllElements();
		for(int i=0; i < colors.length; i++){
			spectrumVector.insertElementAt(colors[i], i);		
		}

		setModified( );
	}

	/**
	Get the color spectrum real values as an array of doubles.  The real value
	array is linked to the color value array in a one-to-one correspondence based on their position
	in the arrays.
	@return An array of doubles, one for each real value that is associated with a color.
	 */
	public double[] getColorSpectrumValues( )
	{
		double[] values = null;
		// Returns null, not an empty array, when no values are set.
		if(realVector.size() > 0){
			values = new double[realVector.size()];
			for(int i=0; i < realVector.size(); i++){
				values[i] = ((Double) realVector.elementAt(i)).doubleValue();	
			}
		}
		
		return values;
	}

	/**
	Get the color spectrum color values as an array of Colors.  The real value
	array is linked to the color value array in a one-to-one correspondence based on their position
	in the arrays.
	@return An array of Colors, one for each real value that is associated with a color.
	 */
	public Color[] getColorSpectrumColors( )
	{
		Color[] spectrumColors = null;
		if(spectrumVector.size() > 0){
			spectrumColors = new Color[spectrumVector.size()];
			for(int i=0; i < spectrumVector.size(); i++){
				spectrumColors[i] = (Color) spectrumVector.elementAt(i);
			}
		}
		return spectrumColors;
	}

	/**	Set the Color value to return for out-of-bound values in the mapping table.
		@param c A Color.
	@see ColorMap
	@see #setOutOfRangeLowColor
	 */
	public void setOutOfRangeHighColor( Color c )
	{
		// A null color is ignored and the previous one is kept.
		if (c != null) {
			outHighColor = c;
			setModified( );
		}
  	}

  	/**	Get the Color value to return for out-of-bound values in the mapping table.
	@return A Color.
	@see ColorMap
	@see #getOutOfRangeLowColor
	 */
	public Color getOutOfRangeHighColor( )
	{
	    return outHighColor;
  	}

  	/**	Set the Color value to return for out-of-bound values in the mapping table.
	@param c A Color.
	@see ColorMap
	@see #setOutOfRangeHighColor
	 */
	public void setOutOfRangeLowColor( Color c )
	{
		if (c != null) {
			outLowColor = c;
			setModified( );
		}
  	}
  	
  	/**	Get the Color value to return for out-of-bound values in the mapping table.
	@return A Color.
	@see ColorMap
	@see #getOutOfRangeHighColor
	 */
	public Color getOutOfRangeLowColor( )
	{
	    return outLowColor;
  	}

  	/**	Set the same color for both an out-of-bound high value and an out-of-bound
	low value in the mapping table.
	@param c  A Color
	@see ColorMap
	@see #setOutOfRangeLowColor
	@see #setOutOfRangeHighColor
	 */
  	public void setOutOfRangeColor( Color c )
  	{
  		setOutOfRangeHighColor( c );
  		setOutOfRangeLowColor( c );
  	}
  	
  	/**	Get the color to return for out-of-bound values in the mapping table.
	@return The color to return as a default for out-of-bound values in the mapping table.
	@see ColorMap
	@see #getOutOfRangeLowColor
	@see #getOutOfRangeHighColor
	 */
  	public Color getOutOfRangeColor( )
  	{
  		// Reports only the low color. After separate high and low settings, the two can differ.
  		return getOutOfRangeLowColor( );
  	}

	/**
	Get the input real variable minimum value.
	@return The input real variable minimum value.
	 */
	public double getInputMin( )
	{
		return inMin;
	}

	/**
	Set the input real variable minimum value.  Enter a minimum as a real number, such as "0.0".
	@param min
	 */
	public void setInputMin( double min )
	{
		// NaN is ignored, so the range used by init stays numeric.
		if (!Double.isNaN(min)) {
			inMin = min;
			setModified( );
		}
	}

	/**
	Get the input real variable maximum value.
	@return The input real variable maximum value.
	 */
	public double getInputMax( )
	{
		return inMax;
	}

	/**
	Set the input real variable maximum value.  Enter a maximum as a real number, such as "1.0".
	@param max
	 */
	public void setInputMax( double max )
	{
		if (!Double.isNaN(max)) {
			inMax = max;
			setModified( );
		}
	}

	/**
	Get the color value associated with the input variable minimum value.  Enter this value as a Color.
	@return The color value associated with the input real variable minimum value.
	 */
	public Color getOutputMin( )
	{
		return outMin;
	}

	/**
	Set the color value associated with the input variable minimum value.  Enter this value as a Color.
	@param min
	 */
	public void setOutputMin( Color min )
	{
		if (min != null) {
			outMin = min;
			setModified( );
		}
	}

	/**
	Get the color value associated with the input real variable's maximum value.
	@return The color value associated with the input real variable's maximum value.
	 */
	public Color getOutputMax( )
	{
		return outMax;
	}

	/**
	Set the color value associated with the input real variable's maximum value.  Enter this value as a Color.
	@param max
	 */
	public void setOutputMax( Color max )
	{
		if (max != null) {
			outMax = max;
			setModified( );
		}
	}

	/**
	Get the number of labels for the color spectrum key.  If the number of labels is set to zero, labels will not be displayed.
	@return The number of labels for the color spectrum key, as an integer.
	 */
	public int getLabelCount( )
	{
		return labelCount;	
	}

	/**
	Set the number of labels for the color spectrum key.  If the number of labels is set to zero, labels will not be displayed.
	@param labels The number of labels for the color spectrum key.
	 */
	public void setLabelCount( int labels )
	{
		// Negative counts are ignored and leave the previous count in place.
		if (labels >= 0) {
			labelCount = labels;
			setModified( );
		}	
	}
}
