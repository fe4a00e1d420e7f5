package com.ralnoro.graphics.util.vtk;

import com.ralnoro.graphics.util.Debug;

import java.awt.Color;
import java.util.Vector;

/**
 * ContinuousRangeToColorMap defines the
 * transformation of input numeric values
 * to colors, assuming that the input values
 * exist on a continuous numeric scale.
 * For input data values not contained in the continuum
 * the otherColor property is used.
 * 
 */
public class ContinuousRangeToColorMap extends ColorMap {
	/**
	 * The number of spectrums user has set.
	 */
	protected int numofSpectrums = 0;
	/**
	 * The input minimum.
	 */
	protected double inMin;

	/**
	 * The input maximum.
	 */
	protected double inMax;

	/**
	 * The color associated with outMin.
	 */

	protected Color outMin;

	/**
	 * The color associated with outMax.
	 */
	protected Color outMax;

	/**
	 * The color assigned to data values not contained
	 * in the continuum.
	 */
	protected Color otherColor;

	/**
	 * The default is 11 labels, which gives 10 equal steps from inMin to inMax.
	 */
	protected int labelCount = 11;
  
	/**
	 * The Vector that contains the colors of the color spectrums
	 * the user has set, two consecutive entries per spectrum.
	 */
	protected Vector spectrumVector = new Vector();

	/**
	 * This Vector is filled up with the ranges that user wants to map to multiple ranges of colors
	 */
	protected Vector realVector = new Vector();

	/**
	 * Instantiates a map.
	 */
	public ContinuousRangeToColorMap() {
		// By default, inputs from 0 to 1 run from white to blue, and anything outside that range
		// is black.
		inMin = 0;
		inMax = 1;
		outMin = Color.white;
		outMax = Color.blue;
		otherColor = Color.black;
	}

	/**
	 * The color that results from mapping the given value.
	 * 
	 * @param value
	 *            The given value.
	 * @param min
	 *            The minimum value to be mapped.
	 * @param max
	 *            The maximum value to be mapped.
	 * @param minSpectrumColor
	 *            The minimum color in the map.
	 * @param maxSpectrumColor
	 *            The maximum color in the map.
	 * @return The color that results from mapping the given value.
	 */
	private Color calculateMappedValue( double value, double min, double max,
			Color minSpectrumColor, Color maxSpectrumColor ) {
		// A zero-width range maps every value to the start color, which also avoids dividing by
		// zero.
		double inputRange = max - min;
		if ( inputRange == 0.0 )
			return minSpectrumColor;
		// t is the fraction of the way from min to max. Example: value 0.25 with min 0 and max 1
		// gives t = 0.25.
		double t = ( value - min ) / inputRange;

		// For white (255,255,255) to blue (0,0,255) at t = 0.25, deltaR = deltaG = -0.25 and
		// deltaB = 0, which yields the color (0.75, 0.75, 1.0).
		double deltaR = t * ( maxSpectrumColor.getRed() - minSpectrumColor.getRed() ) / 255.0;

		double deltaG = t * ( maxSpectrumColor.getGreen() - minSpectrumColor.getGreen() ) / 255.0;

		double deltaB = t * ( maxSpectrumColor.getBlue() - minSpectrumColor.getBlue() ) / 255.0;

		// The index is 1 because the deltas are already scaled by t.
		float rgb[] = calculateRGB( minSpectrumColor, 1, deltaR, deltaG, deltaB );

		return new Color( rgb[0], rgb[1], rgb[2] );
	}

	/**
	 * This helper method calculates the rgb values that need to be assigned to
	 * the unique color, clamped to the range 0 to 1.
	 * 
	 * @param minSpectrumColor
	 *            The value of the first color in the given spectrum.
	 * @param index
	 *            The number of steps from the first color.
	 * @param deltaR
	 *            The number in rgb space between two labeled colors.
	 * @param deltaG
	 *            The number in rgb space between two labeled colors.
	 * @param deltaB
	 *            The number in rgb space between two labeled colors.
	 * @return The Red, Green and Blue values of the color.
	 */
	private float[] calculateRGB( Color minSpectrumColor, int index,
			double deltaR, double deltaG, double deltaB ) {

		float[] returnValues = new float[3];

		// Each channel is clamped to 0..1 because the float Color constructor throws
		// IllegalArgumentException for values outside that range.
		float R = (float)(( minSpectrumColor.getRed() / 255.0 ) + ( index * deltaR ));
		if ( R < 0 )
			R = 0;
		if ( R > 1 )
			R = 1;

		float G = (float)(( minSpectrumColor.getGreen() / 255.0 ) + ( index * deltaG ));
		if ( G < 0 )
			G = 0;
		if ( G > 1 )
			G = 1;

		float B = (float)(( minSpectrumColor.getBlue() / 255.0 ) + ( index * deltaB ));
		if ( B < 0 )
			B = 0;
		if ( B > 1 )
			B = 1;

		returnValues[0] = R;
		returnValues[1] = G;
		returnValues[2] = B;
		return returnValues;

	}

	/**
	 * This method returns the Colors that the user has set to display a certain
	 * spectrum of color range, or null if none are set.
	 */
	public Color[] getColorSpectrumColors() {
		// The returned array is a new copy, so changing it does not affect spectrumVector.
		Color[] returnArray = null;

		if ( spectrumVector.size() > 0 ) {
			returnArray = new Color[spectrumVector.size()];
			for ( int i = 0; i < spectrumVector.size(); i++ ) {
				returnArray[i] = (Color)spectrumVector.elementAt( i );
			}
			return returnArray;
		} else
			return returnArray;

	}

	/**
	 * This method returns the values that the user has set to display a certain
	 * range its own colorspectrum, or null if none are set.
	 */
	public double[] getColorSpectrumValues() {
		double[] returnArray = null;

		if ( realVector.size() > 0 ) {
			returnArray = new double[realVector.size()];
			for ( int i = 0; i < realVector.size(); i++ ) {
				returnArray[i] = ((Double)realVector.elementAt( i )).doubleValue();
			}
			return returnArray;
		} else
			return returnArray;

	}

	/**
	 * Returns the maximum value expected as input.
	 * 
	 * @return The maximum value expected as input.
	 */
	public double getInputMax() {
		return inMax;
	}

	/**
	 * Returns the minimum value expected as input.
	 * 
	 * @return The minimum value expected as input.
	 */
	public double getInputMin() {
		return inMin;
	}

	/**
	 * Returns the label count property of the Map. Default is 11.
	 * 
	 * @return The labelCount.
	 */
	public int getLabelCount() {
		return labelCount;
	}

	/**
	 * Returns the Color assigned to values that are outside
	 * the range inMin to inMax.
	 * 
	 * @return The Color assigned to values that are outside
	 *         the range inMin to inMax
	 */
	public Color getOutOfRangeColor() {
		return otherColor;
	}

	/**
	 * Returns the maximum color for the output range of the map.
	 * 
	 * @return The maximum color for the output range of the map.
	 */
	public Color getOutputMax() {
		return outMax;
	}

	/**
	 * Returns the minimum color for the output range of the map.
	 * 
	 * @return The minimum color for the output range of the map.
	 */
	public Color getOutputMin() {
		return outMin;
	}

	/**
	 * Maps an input value to the color property of the OutputMap.
	 * 
	 * @param row
	 *            The row of the value to be mapped.
	 * @param input
	 *            The pipe supplying the value to be mapped.
	 * @return The color to which the given value maps. Returns the
	 *         outOfRangeColor property if the value is outside the
	 *         mapped ranges.
	 */
	public Color getValue( int row, NumericPipe input )
			throws MissingValueException {
		double value;
		// Only when replacement is on is a missing input turned into the replacement color.
		// Otherwise the MissingValueException propagates.
		if ( isReplaceMissingValues() ) {
			try {
				value = input.getValue( row );
			} catch ( MissingValueException e ) {
				return getMissingReplacement();
			}
		} else
			value = input.getValue( row );

		// otherColor is the result whenever no range matches the value.
		Color returnColor = otherColor;
		/**
		 * If user has not set individual color ranges map according to the simple min/max color mapping
		 */
		if ( numofSpectrums == 0 ) {
			// Both bounds are inclusive. NaN fails both comparisons and gets otherColor, and so
			// does every value when inMin > inMax.
			if ( value >= inMin && value <= inMax ){
				returnColor = calculateMappedValue( value, inMin, inMax, outMin,
					outMax );
			}
			return returnColor;
		}
		/**
		 * Otherwise map to individual color ranges.
		 * realVector holds min and max values on two consecutive cells that 
		 * the user wants to map user set color spectrums
		 * spectrumVector holds the min and max colors on two consecutive cells to 
		 * map to the above mentioned ranges    
		 */
		else {
			// Entries i and i+1 are the min and max of one spectrum. When ranges overlap, the
			// first matching range wins.
			for ( int i = 0; i < numofSpectrums; i += 2 ) {
				double min_Range = ((Double)realVector.elementAt( i )).doubleValue();
				double max_Range = ((Double)realVector.elementAt( i + 1 )).doubleValue();

				if ( max_Range >= value && value >= min_Range ) {

					returnColor = calculateMappedValue(
							value,
							min_Range,
							max_Range,
							(Color)spectrumVector.elementAt( i ),
							(Color)spectrumVector.elementAt( i + 1 ) );

					return returnColor;
				} //end if (max_Range>=value... block
			} //end for loop block
			return returnColor;
		} //end else block
	}

	/**
	 * Initializes the Map - in particular, fills in array of labels and array
	 * of colors. Requires that Owner has been set. The order of numeric values
	 * and color values returned in their respective arrays is the same.
	 */
	public void init( AInitAction init ) {
		super.init( init );
		if ( init.beenInitialized( this ) ) {
			return;
		}
		// The owner must be set before init runs, since its formatter produces the labels.
		Formatter formatter = getOwner().getFormatter();

		// Both vectors are cleared so that a repeated init rebuilds them rather than appending.
		labelVector.removeAllValues();
		uniqueValueVector.removeAllValues();
		// With labelCount 0, both vectors stay empty and numofSpectrums keeps its previous value.
		if ( labelCount > 0 ) {

			// mylabelCount is the number of steps, which is labelCount - 1 but at least 1, so the
			// divisions below never divide by zero. Example: 11 labels give 10 steps.
			int mylabelCount = labelCount;

			// number of steps between labels
			if ( labelCount == 1 )
				mylabelCount = 1;
			else
				mylabelCount -= 1;
			/*
			 * Use the smaller of the number of spectrum values and
			 * spectrum colors the user has given.
			 */
			if ( realVector.size() < spectrumVector.size() )
				numofSpectrums = realVector.size();
			else
				numofSpectrums = spectrumVector.size();

			/**
			 * If user does not set any colors, fill in the array of labels and
			 * array of colors
			 */
			if ( numofSpectrums == 0 ) {
				double delta = inMax - inMin;
				if ( delta == 0.0 )
					Debug
							.println( "Input range is zero. Using OutMin Color for all incoming data points." );
				// Example: inMin 0, inMax 1 and 10 steps give delta 0.1, so the labels are 0, 0.1,
				// ..., 1.
				delta /= (double)( mylabelCount );
				// The per-step change in each channel lies in 0..1 units. Example: white to blue
				// over 10 steps gives deltaR = -0.1.
				double deltaR = ( outMax.getRed() - outMin.getRed() )
						/ ( 255.0 * mylabelCount );
				double deltaG = ( outMax.getGreen() - outMin.getGreen() )
						/ ( 255.0 * mylabelCount );
				double deltaB = ( outMax.getBlue() - outMin.getBlue() )
						/ ( 255.0 * mylabelCount );

				/**
				 * The uniqueValueVector created below is an important product
				 * of the init() method; it holds the color of each label.
				 */
				for ( int i = 0; i < labelCount; i++ ) {
					String t = formatter.format( new Double( inMin + i * delta ) ).trim();
					// The vectors were cleared, so inserting at i appends in label order. Labels
					// and colors share each index.
					labelVector.insertValueAt( t, i );

					float rgb[] = calculateRGB( outMin, i, deltaR, deltaG,
							deltaB );
					Color setColor = new Color( rgb[0], rgb[1], rgb[2] );

					uniqueValueVector.insertValueAt( setColor, i );
					// With a zero input range, only one label and one color are produced.
					if ( delta == 0.0 )
						break;
				} //end for loop
			} //end if block
			/**
			 * This block is executed when the user sets individual color
			 * spectrums within ranges
			 */
			else {
				// labelCalc is the starting index of the current spectrum's entries. With
				// labelCount 11, the first spectrum uses 0-10 and the second uses 11-21.
				int labelCalc = 0;
				for ( int a = 0; a < numofSpectrums; a += 2 ) {
					double min_Range = ((Double)realVector.elementAt( a )).doubleValue();
					double max_Range = ((Double)realVector.elementAt( a + 1 )).doubleValue();
					// This only logs a message. In getValue, a zero-width range maps to its min
					// color.
					if ( max_Range - min_Range == 0.0 )
						Debug.println( "Input range[" + a + "-" + ( a + 1 )
								+ "] has same values. Using MinColor of this "
								+ "range for data points in this range." );

					Color min_Range_Color = (Color)spectrumVector.elementAt( a );
					Color max_Range_Color = (Color)spectrumVector.elementAt( a + 1 );

					double delta = ( max_Range - min_Range )
							/ (double)( mylabelCount );
					double deltaR = ( max_Range_Color.getRed() - min_Range_Color
							.getRed() )
							/ ( 255.0 * mylabelCount );
					double deltaG = ( max_Range_Color.getGreen() - min_Range_Color
							.getGreen() )
							/ ( 255.0 * mylabelCount );
					double deltaB = ( max_Range_Color.getBlue() - min_Range_Color
							.getBlue() )
							/ ( 255.0 * mylabelCount );
					// m counts steps within the current spectrum, while i indexes the combined
					// vectors.
					int m = 0;
					for ( int i = labelCalc; i < labelCount + labelCalc; i++ ) {
						String t = formatter.format(
								new Double( min_Range + m * delta ) ).trim();
							labelVector.insertValueAt( t, i );

							float rgb[] = calculateRGB( min_Range_Color, m,
									deltaR, deltaG, deltaB );
							Color setColor = new Color( rgb[0], rgb[1],
									rgb[2] );

							uniqueValueVector.insertValueAt( setColor, i );
							m++;
						
						if ( delta == 0.0 )
							break;
					} //end for loop (i.e., for each label)
					labelCalc += labelCount;
				} //end for loop (i.e. for each pair of min/max range value)
			} //end of else block
		} //end if label count >0

	}

	/**
	 * Sets a Color Property associated with a specific range of values
	 * 
	 * @param min_Range
	 *            Specifies the minimum value for data mapping
	 * @param max_Range
	 *            Specifies the maximum value for data mapping
	 * @param minSpectrumColor
	 *            Specifies the Color assigned to minimum value of the range
	 * @param maxSpectrumColor
	 *            Specifies the Color assigned to maximum value of the range
	 * 
	 * This method should be called before the init(AInitAction) method is used
	 */
	public void setColorSpectrum( double min_Range, double max_Range,
			Color minSpectrumColor, Color maxSpectrumColor ) {
		Double doubleMin = new Double( min_Range );
		Double doubleMax = new Double( max_Range );
		setColorSpectrum( doubleMin, doubleMax, minSpectrumColor,
				maxSpectrumColor );
	}

	/**
	 * Sets a color Property associated with a specific range of values.
	 * 
	 * @param min_Range
	 *            Specifies the minimum value range for data mapping
	 * @param max_Range
	 *            Specifies the maximum value range for data mapping
	 * @param minSpectrumColor
	 *            Specifies the Color assigned to minimum value of the range
	 * @param maxSpectrumColor
	 *            Specifies the Color assigned to maximum value of the range
	 * 
	 * This method should be called before the init(AInitAction) method is used
	 */
	public void setColorSpectrum( Double min_Range, Double max_Range,
			Color minSpectrumColor, Color maxSpectrumColor ) {

		// The min color and value go at an even index and the max at the next one, which keeps the
		// two-entries-per-spectrum layout that getValue and init read.
		spectrumVector.insertElementAt( minSpectrumColor, numofSpectrums );
		realVector.insertElementAt( min_Range, numofSpectrums );

		spectrumVector.insertElementAt( maxSpectrumColor, numofSpectrums + 1 );
		realVector.insertElementAt( max_Range, numofSpectrums + 1 );
		setModified();
	}

	/**
	 * This method sets the Colors that the user needs to display a certain
	 * spectrum of color range
	 * 
	 * This method should be called before the
	 * init(AInitAction) method is used
	 */
	public void setColorSpectrumColors( Color[] colorArray ) {
		// All colors are replaced, and they pair with values by index. Example: colors {red,
		// yellow, yellow, blue} with values {0, 50, 50, 100} define two spectra.
		if ( spectrumVector.size() != 0 )
			spectrumVector.removeAllElements();

		// A null array throws NullPointerException after the old colors are already removed.
		for ( int i = 0; i < colorArray.length; i++ ) {
			spectrumVector.insertElementAt( colorArray[i], i );
		}
		setModified();
	}

	/**
	 * This method sets the values that the user needs to display a certain range
	 * with a certain colorspectrum
	 * 
	 * This method should be called before the init(AInitAction) method is used
	 */
	public void setColorSpectrumValues( double[] valueArray ) {
		if ( realVector.size() != 0 )
			realVector.removeAllElements();
		// A null array throws NullPointerException after the old values are already removed.
		for ( int i = 0; i < valueArray.length; i++ ) {
			realVector.insertElementAt( new Double( valueArray[i] ), i );
		}
		setModified();
	}

	/**
	 * Sets the maximum value expected as input. NaN is ignored.
	 * 
	 * @param inMax
	 *            The maximum value expected as input.
	 */
	public void setInputMax( double inMax ) {
		// NaN keeps the previous value. No check is made against inMin, so inMin > inMax can
		// result.
		if ( Double.isNaN( inMax ) )
			return;
		this.inMax = inMax;
		setModified();
	}

	/**
	 * Sets the minimum value expected as input. NaN is ignored.
	 * 
	 * @param inMin
	 *            The minimum value expected as input.
	 */
	public void setInputMin( double inMin ) {
		if ( Double.isNaN( inMin ) )
			return;
		this.inMin = inMin;
		setModified();
	}

	/**
	 * This property determines how many unique values the map generates between
	 * inMax and inMin. Default value is 11. Negative values are ignored.
	 */
	public void setLabelCount( int labelCount ) {
		// Zero is allowed. init then produces no labels or unique colors.
		if ( labelCount < 0 )
			return;
		this.labelCount = labelCount;
		setModified();
	}

	/**
	 * Sets the color to be assigned to values that are
	 * outside the range defined by inMin and inMax.
	 * 
	 * @param otherColor
	 *            The color to be assigned to values that are
	 *            outside the range defined by inMin and inMax.
	 */
	public void setOutOfRangeColor( Color otherColor ) {
		// null is ignored, so otherColor never becomes null.
		if ( otherColor == null )
			return;
		this.otherColor = otherColor;
		setModified();
	}

	/**
	 * Sets the maximum color for the output range of the map.
	 * 
	 * @param outMax
	 *            The maximumColor for the output range of of the map.
	 */
	public void setOutputMax( Color outMax ) {
		// null is ignored, so init and getValue can always read outMax.
		if ( outMax == null ) {
			return;
		}
		this.outMax = outMax;
		setModified();
	}

	/**
	 * Sets the minimum color for the output range of the map.
	 * 
	 * @param outMin
	 *            The minimum color for the output range of the map.
	 */
	public void setOutputMin( Color outMin ) {
		// null is ignored, so init and getValue can always read outMin.
		if ( outMin == null ) {
			return;
		}
		this.outMin = outMin;
		setModified();
	}

}
