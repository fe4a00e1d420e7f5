package com.ralnoro.graphics.util;

import com.ralnoro.text.SASFormat;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Returns a format name and the corresponding number of decimal places 
 * for the specified range of data values. The range (maximum minus minimum) 
 * and the magnitude (minimum or maximum) are used by the automatic formatting 
 * algorithm to find an appropriate data format.
 */
public class NumericFormat {

	/** Use the magnitude of the interval between values. */
	public static final int MAGNITUDE_BY_INTERVAL = 1;
	/** Use the magnitude of the range of values. */
	public static final int MAGNITUDE_BY_RANGE    = 2;
	
	/** Specify a value for 10^f which goes beyond Macintosh float range on the big side. */
	private static final int MACTENBIG = 308;
	/** Specify a value for 10^f which goes beyond Macintosh float range on the small side. */
	private static final int MACTENSMALL = -308;

	/** If maxLength is not valid, it will be set to DEFAULT_MAX_LENGTH */
	private static final int DEFAULT_MAX_LENGTH = 12;
	
    /** The maximum width of a format */
	public static final int    MAX_FORMAT_WIDTH = 8;
	
	/** The maximum # of decimals allowed in a format */
	public static final int    MAX_NUM_DECIMALS = 6;
	
	/** Default hint # of decimals if maxLength otherwise allows */
	public static final int 	HINT_NUM_DECIMALS = 2;

    /** The absolute value for zero */
	public static final double    ZERO_VALUE = .000001;


    /**
     * Returns the name of a format for the specified array of values. The
     * format is chosen by automatically calculating the number of significant
     * digits in the range of the values. If dataValues is <code>null</code>
     * or empty, "BEST" is returned.
     * 
     * @param dataValues
     *          An array of numbers representing data values.
     * @param maxLength
     *          The maximum length for an axis tick value format.
     * @param isPercent
     *          <code>true</code> if numeric format is to be representing a percent
	 * @return  The name of the format which retains all values of dataValues.
	 */
	public static String getFormatName(double[] dataValues, int maxLength,
			boolean isPercent) {
		// Uses the range of the values, not their smallest interval.
		return getFormatName(dataValues, MAGNITUDE_BY_RANGE, maxLength,
				isPercent);
	}

		
    /**
	 * Calculates the magnitude, f, for the data values.  The format positions and widths are
	 * computed, and a format name (e.g., 12.2) is built to represent a numeric format useful
	 * for formatting many values in a dataset.  If the f factor results in a numeric format too 
	 * wide for presentation, then the isPercent value is used to determine if a percentage 
	 * format is forced (i.e., Percent8.2; values range 0-1) or if exponential format is used.
	 * 
	 * @param dataValues
	 *            An array of data values used to approximate the format size.
	 * @param magnitudeType
	 *            Select mode for magnitude factor (MAGNITUDE_BY_INTERVAL or MAGNITUDE_BY_RANGE).
	 * @param maxLength
	 *            The maximum width, w, in a format.
	 * @param isPercent
	 *            <code>true</code> if a percent format is to be built.
	 * @return The name of the most appropriate numeric format for formatting values in dataValues
	 */
	public static String getFormatName(double[] dataValues, int magnitudeType,
			int maxLength, boolean isPercent) {

		// Make sure the range of data values is valid.
		if (dataValues == null || dataValues.length == 0) {
			return "BEST";
		}

		// If maxLength not positive, set to default length
		if (maxLength <= 0) {
			// Zero or negative lengths fall back to 12.
			maxLength = DEFAULT_MAX_LENGTH;
		}
		
		// MAGNITUDE_BY_INTERVAL option
		if (magnitudeType == MAGNITUDE_BY_INTERVAL) {
			// Update the array of data values so they contains no duplicates.
			dataValues = getSortedValues(dataValues);
		}

		// Bounds on the data value
		int    size = dataValues.length;
		// min keeps Double.MAX_VALUE only when no non-NaN value was seen, which is tested below.
		double min  = Double.MAX_VALUE, max = -Double.MAX_VALUE;
		double range;

		// When using MAGNITUDE_BY_INTERVAL, f is determined by the smallest interval,
		// otherwise by the range.
		if (magnitudeType == MAGNITUDE_BY_INTERVAL) {
			// # of data points
			if (size == 0) {
				// getSortedValues drops NaN values, so an empty result means every value was NaN.
				return "BEST";
			}
			if (size == 1) {
				min = dataValues[0];
				max = dataValues[0];
				// One distinct value has no interval, so its own magnitude is used as the range.
				range = Math.abs(min);
			} else {
				min = dataValues[0];
				max = dataValues[size - 1];
				// Starts high so the first gap replaces it; the values are sorted and unique, so
				// every gap is positive and the smallest sets f.
				range = Double.MAX_VALUE;
				double span;
				int i;
				for (i = 0; i < size - 1; i++) {
					span = dataValues[i + 1] - dataValues[i];
					if (span < range) {
						range = span;	// interval span
					}
				}
			}

		} else {
			// find largest and smallest values in array
			for (int i = 0; i < size; i++) {
				if (!Double.isNaN(dataValues[i])) {
					if (dataValues[i] > max) {
						max = dataValues[i];
					}
					if (dataValues[i] < min) {
						min = dataValues[i];
					}
				}
			}
			// if all NaN or missing values
			if (min == Double.MAX_VALUE) {
				return "BEST";
			}
			// Equal values fall back to their magnitude, so a constant series still gets decimals
			// fitting the value; all zeros gives range 0.
			range = (min == max) ? Math.abs(min) : max - min;
		}

		// An infinite range cannot be scaled, so BEST is returned.
		if (Double.isInfinite(range)) {
			return "BEST";
		}

		// Determine if format includes any negative values
		int neg = (min < 0f) ? 1 : 0;

		// Calculate f - magnitude of an axis divisor
		int i;
		if (range != 0) {
			// Scales the range into [1, 10) while counting powers of ten, so i is about
			// floor(log10(range)); the tolerances let 0.999999 count as 1. For example, 0.05 gives
			// i = -2 and 250 gives i = 2.
			double ftmp = range;				// range of data values
			if (ftmp < 1) {
				i = 0;
				while (ftmp < .99999) {
					ftmp = ftmp * 10;
					i--;
				}
			} else {
				i = 0;
				while (ftmp > 9.99999) {
					ftmp = ftmp / 10;
					i++;
				}
			}
		} else {
			// All values are zero here; i = 2 takes the integer branch below.
			i = 2; // A starting value of 0 yields same results as 1e-6.
		}
		
		// Maximum magnitude of data values
		double max_magnitude = Math.max(Math.abs(min), Math.abs(max));

		// Determine the number of digits left of the decimal
		int l;								// Length (width)
		if (max_magnitude == 0) {
			l = 1;							// Number of digits left
		} else {
			// Digits left of the point: 345 gives 3. Below 1 this can be zero or negative, e.g.
			// 0.05 gives -1, which is why the widths below use Math.max(1, l).
			l = (int) (Math.floor((Math.log(Math.abs(max_magnitude)) / Math.log(10)))+1);
		}
		
		// Adjustments for invalid Macintosh values
		if ( Math.pow(10, Math.min(MACTENBIG,Math.max(MACTENSMALL,l))) <= Math.abs(max_magnitude)) l++;

		// Calculate the number of overall positions, w, and decimals, dec
		int w, dec;
		int percentDecsNeeded = 0; // Number of decimals required for record
									// format
		if (i > 1) {
			// Ranges of about 100 or more need no decimals: values 120 to 900 give 3.0.
			w = neg + Math.max(1, l);		// Length (width)
			dec = 0;						// Number of decimals
												
		} else {
			// For i <= 0 the decimals reach one place past the range's leading digit; for i == 1
			// there are two. Width counts sign, integer digits, point and decimals: a range of
			// 0.05 over values up to 0.08 gives 6.4.
			int digits = (i <= 0) ? -i + 1 : i;
			w = neg + digits + Math.max(1, l) + 2;
			dec = digits + 1;
			// Number of decimals (percentDecsNeeded)
			if (dec > 1) {
				// At most two trailing decimals may be dropped, or one when only a single decimal
				// exists.
				percentDecsNeeded = 2;
			} else {
				percentDecsNeeded = 1;
			}
		}

		// Drop trailing decimals that no data value needs
		if (percentDecsNeeded > 0) {

			// Create current prospective format
			StringBuffer fmtName = new StringBuffer(Integer.toString(w));
			fmtName.append(".").append(Integer.toString(dec));

			// Check to see if data values have any significant digits in rightmost columns
			int	decReduction = getAdjustedFactor(dataValues, fmtName.toString(), w, percentDecsNeeded);
			// Trailing zero columns come off width and decimals together.
			w -= decReduction;	// Subtract from width
			dec -= decReduction;
		}

		// Build format name using the widths.
		StringBuffer finalName;
		int          defWidth = maxLength;

		// If the width exceeds maxLength, then use an exponential format.  Checking l not only
		// checks the size of the largest value but also, as f is negative, the width of the
		// smallest value.
		if ((w > defWidth) && !isPercent && (l * i >= 0)) { 
			// An E format is never narrower than 7 columns plus one for a minus sign, and always
			// shows 2 decimals.
			defWidth = Math.max(defWidth, 7+neg); 
			finalName = new StringBuffer("E");
			finalName.append(Integer.toString(defWidth)).append(".2");
		} else {

			// Percent format
			if (isPercent) {

				// Assign dec without impacting w.d for f factors
				switch (dec) {
				// Integer data gets 5 extra columns. Otherwise it gets 3 extra and two fewer
				// decimals, since percent values show multiplied by 100, so 6.4 becomes
				// Percent9.2.
				case 0:
					w += 5;
					break;
				case 2:
				case 1:
					w += 3;
					dec = 0;
					break;
				default:
					w += 3;
					dec -= 2;
					break;
				}

				finalName = new StringBuffer("Percent");
				finalName.append(Integer.toString(w));
				finalName.append(".");
				finalName.append(Integer.toString(dec));
			} else {
				finalName = new StringBuffer(Integer.toString(w));
				finalName.append(".");
				finalName.append(Integer.toString(dec));
			}
		}
		return finalName.toString();
	}


    /**
     * Form a sorted array of the unique data values present in the given array of data values.
     * 
     * @param dataValues
     *            original array of values; NaN values are skipped
     * @return sorted array of unique elements
     */
    private static double[] getSortedValues(double[] dataValues) {
        int                 start_p;// Start and end position variables
        int                 end_p;
        int                 mid;

        double              current; // Data value for each loop iteration
        double              tmp;

        ArrayList sortList_a = new ArrayList();

        for (int i = 0; i < dataValues.length; i++) {

            // Check the value for validity
            current = dataValues[i];
            if (Double.isNaN(current)) {
                continue;
            }

            // Splice the current data value into the list in ascending order.
            if (sortList_a.size() != 0) {

                // Use a binary search to find the position for the current data value.
                start_p = 0;
                end_p = sortList_a.size() - 1;

                // Runs at least once, so tmp holds a compared value when tested after the loop.
                // Equality uses ==, so 0.0 and -0.0 count as one value.
                do {
                    mid = (start_p + end_p) / 2;
                    tmp = ((Number) sortList_a.get(mid)).doubleValue();
                    if (current < tmp) {
                        end_p = mid - 1;
                    } else {
                        start_p = mid + 1;
                    }
                } while (current != tmp && start_p <= end_p);

                // If we did not find this data value previously, add it to the list.
                if (current != tmp) {
                    // When the search ends without a match, start_p is end_p + 1, so this is the
                    // ascending insertion point, 0 when end_p reaches -1.
                    sortList_a.add(Math.max(start_p, end_p), new Double(current));
                }

            } else {

                // The first valid value starts the list.
                sortList_a.add(new Double(current));
            }

        }

        // Copy the contents of the list into the array.
        double[] sort = new double[sortList_a.size()];

        for (int i = 0; i < sortList_a.size(); i++) {
            sort[i] = ((Double) sortList_a.get(i)).doubleValue();
        }

        return sort;
    }

    /**
     * Returns how many of the last dec decimal columns (1 or 2) are zero in every non-NaN value
     * formatted with fmtName. It reads columns w-2 and w-1, so each formatted value must fill
     * exactly w columns. For example, 6.4 over 0.0800 and 0.0500 returns 2.
     */
    static int getAdjustedFactor( double[] dataValues, String fmtName, int w, int dec ) {

	    SASFormat sf = SASFormat.getInstance(fmtName);
	    String decPlace;

	    // Look at each data value given fmtName between 1-2 decimals gets
	    // used.
	    for (int i = 0; i < dataValues.length; i++) {
	        if (Double.isNaN(dataValues[i])) {
	            continue;
	        }
	        decPlace = sf.format(new Double(dataValues[i]));

         	//Only look at digits if second decimal confirms are digits significant
         	if ( dec > 1 && !decPlace.substring(w-2, w-1).equals("0") ) {
         		dec = 1;
         	}
         	// A non-zero last column keeps every decimal; this check runs after the one above, so
         	// it wins.
         	if ( dec != 0 && !decPlace.substring(w-1).equals("0") ) {
     	        dec = 0;
         	}
	    }
	    return dec;
    }


	/**
	 * Compute the best format for the given range and interval.
	 * 
	 * @param formatOption
	 *            A format which is returned unchanged if it is a named format.
	 * @param minIn
	 *            Lower end of range
	 * @param maxIn
	 *            Upper end of range
	 * @param incIn
	 *            interval spacing
	 * @return format best computed format
	 */

	public static Object[]
	getGGoodFormat(SASFormat formatOption, double minIn, double maxIn, double incIn) {

		// Names starting with a letter other than BEST or F are kept as given, with factor 0.
		if (isNamedFormat(formatOption)) {
			return new Object[] {formatOption, new Integer(0)};
		} else {
			// Determine some values defaulted in GGood
			int width = -1;
			int decimalLimit = -1;
			int decimalHint = -1;
			boolean isPercent = false;
			return getGGoodFormat( minIn, maxIn, incIn, width, decimalLimit, decimalHint, isPercent );
		}
	}

	/**
	 * Compute the best format for the given range, interval and format settings.
	 * 
	 * @param formatOption
	 *            A format which is returned unchanged if it is a named format.
	 * @param minIn
	 *            Lower end of range
	 * @param maxIn
	 *            Upper end of range
	 * @param incIn
	 *            interval spacing
	 * @param width
	 *            Width requested for scale values
	 * @param decimalLimit
	 *            Max decimal values requested for scale values
	 * @param decimalHint
	 *            Hint decimal value requested for scale values
	 * @param isPercent
	 *            Default is base format should be Percent or not
	 * 
	 * @return best computed format
	 */

	public static Object[]
	getGGoodFormat(SASFormat formatOption, double minIn, double maxIn, double incIn, 
	        int width, int decimalLimit, int decimalHint, boolean isPercent ) {

		if (isNamedFormat(formatOption)) {
			return new Object[] {formatOption, new Integer(0)};
		} else {
		return getGGoodFormat( minIn, maxIn, incIn, width, decimalLimit, decimalHint, isPercent );
		}
		
	}
	

	/**
	 * Compute the best format for a set of values (for example fixed tick values): the range is
	 * their lowest to highest value and the interval their smallest gap.
	 * 
	 * @return best computed format, or <code>null</code> for no values
	 */
	public static Object[]
	getGGoodFormat(SASFormat formatOption, double[] values, 
	        int width, int decimalLimit, int decimalHint, boolean isPercent ) {
		if (isNamedFormat(formatOption)) {
			return new Object[] {formatOption, new Integer(0)};
		}
		if (values == null || values.length == 0) return null;
		double[] v = values.clone();
		java.util.Arrays.sort(v);
		double inc = Double.NaN;
		for (int i = 1; i < v.length; i++) {
			double gap = v[i] - v[i - 1];
			if (gap > 0 && !(gap >= inc)) inc = gap;
		}
		if (Double.isNaN(inc)) inc = Math.abs(v[0]) > 0 ? Math.abs(v[0]) : 1;
		return getGGoodFormat( v[0], v[v.length - 1], inc, width, decimalLimit, decimalHint, isPercent );
	}

	/**
	 * Compute a format for stepped values from minIn to maxIn by incIn.  This
	 * method is different from getFormatName() in that the lower/upper values and the
	 * interval are given directly.
	 * 
	 * @param minIn
	 *            Lower end of range
	 * @param maxIn
	 *            Upper end of range
	 * @param incIn
	 *            interval spacing
	 * @param width
	 *            Width requested for scale values
	 * @param decimalLimit
	 *            Max decimal values requested for scale values
	 * @param decimalHint
	 *            Hint decimal value requested for scale values
	 * @param isPercent
	 *            Default is base format should be Percent or not
	 * 
	 * @return the computed format and the power-of-ten factor f applied to the values,
	 *         or <code>null</code> if any input is NaN
	 */

	public static Object[] getGGoodFormat( double minIn, double maxIn, double
			incIn, int width, int decimalLimit, int decimalHint, boolean isPercent ) { 

		// Ensure that min/max/inc are valid
		if (Double.isNaN(minIn) || Double.isNaN(maxIn) || Double.isNaN(incIn)) {
			// A NaN bound or increment yields null rather than a format.
			return null;
		}

		// Establish parameters from input values
		if(width<0)
	 		width = MAX_FORMAT_WIDTH;
		// Only negatives take defaults; decimalLimit 0 asks for integer values and drives the
		// scaling loops below.
		if(decimalLimit<0)
	 		decimalLimit = MAX_NUM_DECIMALS;
		if(decimalHint<0)
	 		decimalHint = HINT_NUM_DECIMALS;
		

		double min = minIn;
		double max = maxIn;
		double inc = incIn;

		// Magnitudes below this are scaled for percent formats
	    double zeroRange = 0.000999;
	    // Magnitudes above this are scaled for percent formats
		double farBigRange = 9999.999999;
	    int zeroWidth = 7;

	    // Maximum representable range for numeric format
	    double lowLimit = -(Math.pow(10, (width-2))-1);
	    double highLimit = Math.pow(10, width-1) - 1;
	   		
	    // Cutoff passed to getString; zero keeps every value in the BEST format
	    double adjust=0;

		// Create processing formats whose size depends on width target format size.
		SASFormat bestFmt = SASFormat.getInstance("BEST",
				                Math.max(width, 1), Locale.US); //Cannot currently compute BEST0.
		SASFormat expFmtProc = SASFormat.getInstance("E",
				                width<zeroWidth ? zeroWidth : width, Locale.US);

		int f = 0;
		// Format prefix; becomes "E" when exponential format is needed
		String expFmt = " ";

		//Adjust range so exponential will show up
		if ( isPercent && decimalLimit>0 ) {

			double absMax = Math.max(Math.abs(min), Math.abs(max));
			// Get f factor for the range
			if (inc == 0) {
				f = (int) Math.floor((Math.log(absMax) / Math.log(10)));
			}
			else
			{
				// Lowered by a millionth before flooring, so a result landing just on a whole
				// number takes the lower exponent.
				f = (int) Math.floor((Math.log(absMax) / Math.log(10))
						- (.000001));
			}

			// Check if range greater than allowed; set to use exponential
			if (Math.abs(min) > farBigRange || Math.abs(max) > farBigRange) {
				// Scaling by f still happens below; E is chosen only beyond 10^300.
				if (f > 300) {
					expFmt = "E";
				}
			} 	// Check if range is below zeroRange
			else if (absMax > 0 && absMax < zeroRange) {
				if (f < -300) {
					expFmt = "E";
				}
			} else {
				// Range thought to fit into format neatly; set to not adjust f
				f = 0;
			}

			// Values are divided by 10^f, which goes into the result: 50000 with f = 4 becomes 5.
			if (f != 0) {
				// Apply adjustment factor
				double fT =  Math.pow(10, -f);
				min = min * fT;
				max = max * fT;
				inc = inc * fT;	
			}
		}

		if ( isPercent) {

			// Move percent to integers if any value is not an integer
			while ( (decimalLimit == 0) &&
						((Math.abs(min - Math.floor(min)) > (inc * .000001) &&
						  Math.abs(min - Math.ceil(min)) > (inc * .000001)) ||
					     (Math.abs(max - Math.floor(max)) > (inc * .000001) &&
						  Math.abs(max - Math.ceil(max)) > (inc * .000001))) ) {

				 // Each pass multiplies by 10 and lowers f until both ends lie within a millionth
				 // of inc of an integer: 0.25 with inc 0.05 becomes 25 with f = -2.
				 min = min * 10f;
				 max = max * 10f;
				 inc = inc * 10f;
			 	 f--;
			}

			// Scale a fractional increment by at most a few powers of ten
			int incDecsAttempted = Math.min(bestFmt.format(new Double(inc)).trim().length(),3);	        	 
			for ( int idx = 1;  
			      (idx<=incDecsAttempted) && 
			      (decimalLimit == 0) &&
				  (Math.abs(inc - Math.floor(inc)) > (inc * .000001) &&
				   Math.abs(inc - Math.ceil(inc)) > (inc * .000001)); 
				  idx++) {

				min = min * 10f;
				max = max * 10f;
				inc = inc * 10f;
			 	f--;
			}		
		}

		String strMin2 = getString(min, bestFmt, expFmtProc, adjust);
		String strMax2 = getString(max, bestFmt, expFmtProc, adjust);

		// Uses exponential format but no fractional decimals
        if ( isPercent && decimalLimit==0 && (strMin2.indexOf('E')>=0 || 
       	                                      strMax2.indexOf('E')>=0) ) {
        	// Scale integral values down while they exceed the width limits
        	while ( Math.abs(min - Math.floor(min)) <= (inc * 0.000001) &&
        			Math.abs(max - Math.floor(max)) <= (inc * 0.000001) &&
				   	Math.abs(inc - Math.floor(inc)) <=  (inc * 0.000001) &&
				  	( min < lowLimit || max < lowLimit || min > highLimit || max > highLimit ) ) {
				 // Integral values beyond the width limits are divided by 10, raising f; the loop
				 // stops once any of them turns fractional.
				 min *= .1;
				 max *= .1;
				 inc *= .1;
				 f++;
        	}
        	strMin2 = getString(min, bestFmt, expFmtProc, adjust);
			strMax2 = getString(max, bestFmt, expFmtProc, adjust);
        }

		int totalWidthFinal=0;
		int decimalFinal=0;

		// Simple formats fall here.		 
		if ( !expFmt.equalsIgnoreCase("E") && 
			 strMin2.indexOf('E')<0 &&
		 	 strMax2.indexOf('E')<0 &&
		 	 !(inc < adjust) ) { 

			int decimals = 0;
			if ( decimalLimit>0 ) {
				// Start with the decimals shown by the increment and the end values
				double[] probe = {inc, min, max};
				int maxDecimals = 0;
				for ( int idx = 0; idx < probe.length; idx++ ) {
					String the_string = getString(probe[idx], bestFmt, expFmtProc, adjust);
					if ( the_string.indexOf('E')<0 ) {
						int len = the_string.length();
						int idxDec = the_string.indexOf('.');
						if ( idxDec>=0 ) {
							int numDec = len-(idxDec+1);
							// Decimals up to the midpoint of limit and hint are kept, and longer
							// ones are cut to the hint. With the defaults 6 and 2, 3 decimals stay
							// and 5 become 2.
							if ( numDec <= (int)((decimalLimit+decimalHint)/2.0) ) {
								maxDecimals = Math.max(maxDecimals, numDec);
							} else {
								maxDecimals = Math.max(maxDecimals, decimalHint);
							}
						}
					}
				}
				decimals = maxDecimals;

				// Add decimals until neighbouring steps format differently
				boolean distinct = false;
				// Adds decimals until two neighbouring steps format differently, stopping at
				// decimalLimit.
				while ( !distinct ) {
					SASFormat decFmt = SASFormat.getInstance(
						new StringBuffer(Integer.toString(width).trim()).
						append(".").append(Integer.toString(decimals).trim()).toString(), Locale.US);
					// When no w.d format exists for this width, the limit is taken.
					if ( decFmt==null ) {
						decimals = decimalLimit;
						break;
					}

					double xIn;
					for ( xIn = min; xIn <= max-inc; xIn+=inc ) {
						double x1 = xIn;
						// Snaps float residue near zero, left by repeated adding of inc, to 0 so
						// it does not print as a tiny non-zero value.
						if ( Math.abs(x1) < (ZERO_VALUE * inc) ) { x1=0; }
						String s1 = decFmt.format(new Double(x1));
						double x2 = x1+inc;
						if ( Math.abs(x2) < (ZERO_VALUE * inc) ) { x2=0; }

						if ( s1.equals(decFmt.format(new Double(x2))) && inc!=0 ) {
							decimals = Math.min(decimals+1, decimalLimit);
							if ( decimals < decimalLimit ) {
								distinct = false;
								break;
							}
						} else {
							distinct = true;
						}
						// Stops when inc is zero or too small to change xIn, either of which would
						// otherwise loop forever.
						if ( inc == 0 || xIn == xIn + inc )  break;
					}
					if ( xIn + inc >= max ) {
						distinct = true;
					}
				}
			}

			// Look left and right of the decimal point of each step
			int dotWidth = 0;
			// Takes the widest integer part over all steps plus the most decimals any step shows,
			// capped at decimals.
			for ( double xIn = min; (xIn <= max); xIn+=inc ) {
				double x1 = xIn;
				if ( Math.abs(x1) < (ZERO_VALUE * inc) ) { x1=0; }
				String the_string = getString(x1, bestFmt, expFmtProc, adjust);

				if ( the_string.indexOf('E')<0 ) {
					int idx = the_string.length();
					int idxDec = the_string.indexOf('.'); 
					if ( idxDec>=0) {
						dotWidth = 1;
						totalWidthFinal = Math.max(totalWidthFinal,idxDec);    // base
						decimalFinal = Math.min(Math.max(decimalFinal,idx-(idxDec+1)),decimals);
					} else {
						totalWidthFinal = Math.max(totalWidthFinal,idx);
					}
				}
				if ( inc == 0 || xIn == xIn + inc )  break;
			}
			// Width is the integer columns (sign included), the decimals, and one for the point
			// when any step had one.
			totalWidthFinal = totalWidthFinal + decimalFinal + dotWidth;

			// Fall back to BEST if neighbouring steps still format the same
			boolean done = false;
			// If neighbouring steps still format alike, switches to BEST, widening one column at a
			// time up to width.
			if ( decimalLimit>0 ) {
				while ( !done ) {	
					SASFormat vanFmt = SASFormat.getInstance(
						new StringBuffer(expFmt).append(Integer.toString(totalWidthFinal).trim()).
						append(".").append(Integer.toString(decimalFinal).trim()).toString(), Locale.US);
					
					if ( vanFmt==null ) {
						vanFmt=bestFmt;
					}

					double xIn;
					for ( xIn = min; xIn <= max-inc; xIn+=inc ) {
						double x1 = xIn;
						if ( Math.abs(x1) < (ZERO_VALUE * inc) ) { x1=0; }
						String s1 = vanFmt.format(new Double(x1));
						double x2 = xIn+inc;
						if ( Math.abs(x2) < (ZERO_VALUE * inc) )   { x2=0; }

						if ( s1.equals(vanFmt.format(new Double(x2))) && inc!=0 ) {
							if ( expFmt.equalsIgnoreCase("BEST") &&
								 totalWidthFinal < width ) {
								    totalWidthFinal++;
							     }
			     
							expFmt = "BEST"; 
							decimalFinal = 0;
							if ( totalWidthFinal < width ) {
								done = false;
								break;
							}
							done = true; 
						}
						if ( inc == 0 || xIn == xIn + inc )  break;
					}
					if ( xIn + inc >= max ) {
						done = true;
					}
				}
			}

		} else {

			// Exponential path: scaling is dropped, f is 0, and the original values are measured.
			expFmt = "E";

			// Compute final width from the unscaled values
			min = minIn ;
			max = maxIn ;
			inc = incIn ;
			f=0;

			for ( double xIn = min; xIn <= max; xIn+=inc ) {
				double x1 = xIn;
				if ( Math.abs(x1) < (ZERO_VALUE * inc) ) { x1=0; }
				String the_string = expFmtProc.format(new Double(x1));

				// Trailing zeros after the decimal point do not count toward the width
				int idxDec = the_string.indexOf(".0");
				int zeroes = 0;
				if ( idxDec>=0 ) {
					String sX = the_string.substring(idxDec);
					int idxExp = sX.indexOf('E');
					if ( idxExp>=0 ) {
						sX = sX.substring(0, idxExp);
					}
					if ( !sX.equals(" ") && sX.replace('0',' ').trim().equals(".") ) {
						zeroes = sX.length();
					}
				}
				// Width is never below 7, and a fraction of only zeros is not counted, so 1.00E+05
				// measures 5.
				totalWidthFinal = Math.max(Math.max(totalWidthFinal, the_string.length()-zeroes), 7);
				if ( inc == 0 || xIn == xIn + inc )  break;
			}
		}

		// [0] is the format and [1] the Integer f; the values it was fitted to are the inputs
		// times 10^-f.
		Object[] retObj = new Object[2];
		retObj[0] = SASFormat.getInstance(new StringBuffer(expFmt).append(
				Integer.toString(totalWidthFinal).trim()).
				append(".").
				append(Integer.toString(decimalFinal).trim()).toString());
		retObj[1] = new Integer(f);

		return retObj;

	} // getGGoodFormat

	/**
	 * Compute a format for stepped values from minIn to maxIn by incIn, as the seven-argument
	 * form does with scaling in its place: with scaling, very large or small values are divided
	 * by a power of ten f (returned), for a scale named beside the values. With groupBy3 that
	 * power is a multiple of 3 (thousand, million, ..., thousandth, millionth), taken downwards:
	 * 25000 to 50000 gives f = 3 and values 25 to 50 rather than f = 4 and 2.5 to 5.
	 * 
	 * @return the computed format and the power-of-ten factor f applied to the values,
	 *         or <code>null</code> if any input is NaN
	 */
	public static Object[] getGGoodFormat( double minIn, double maxIn, double incIn, int width,
			int decimalLimit, int decimalHint, boolean scaling, boolean groupBy3 ) {
		Object[] r = getGGoodFormat( minIn, maxIn, incIn, width, decimalLimit, decimalHint, scaling );
		if ( r == null || !scaling || !groupBy3 ) return r;
		int f = ((Number) r[1]).intValue();
		int f3 = (int) Math.floor(f / 3.0) * 3;
		if ( f3 == f ) return r;
		double scale = Math.pow(10, -f3);
		Object[] g = getGGoodFormat( minIn * scale, maxIn * scale, incIn * scale, width,
				decimalLimit, decimalHint, false );
		// Values that need an exponential format at that power keep the ungrouped power.
		if ( g == null || ((SASFormat) g[0]).getName().toUpperCase().startsWith("E") ) return r;
		g[1] = new Integer(f3);
		return g;
	}

	/**
	 * null is never a named format.
	 */
	public static boolean isNamedFormat( SASFormat fmt ) {
		
		if ( fmt == null ) return false;
		String name = fmt.getName();
		name = name.toUpperCase();

		if ( Character.isLetter(name.charAt(0)) ) {
			if ( !name.startsWith("BEST") && !name.startsWith("F") ) {
				return true;
			}
		}
		
		return false;
	}


	// Counts the significant decimals of a formatted value, less its exponent
	private static int getNumberOfDecimals(String valueRep) {

		int dec=0, exponent=0;
		boolean gotMark=false;

		for ( int i=0; i< valueRep.length(); i++) {
	    	if ( valueRep.charAt(i) == '.' ) {
	    		gotMark = true;
	    		continue;
	    	} else if ( valueRep.charAt(i) == 'e' || valueRep.charAt(i) == 'E') {
	    		String sX = valueRep.substring(i+1);
	    		if ( sX.startsWith("+") ) sX=sX.substring(1);
	    		exponent = Integer.parseInt(sX);
	    		break;  // no more decimals	    	
	    	}
	    	if ( gotMark ) {
	    		if ( valueRep.charAt(i) != '0' ) {
	    			dec++;
	    			continue;
	    		} else {
	    			String sX = valueRep.substring(i+1);
	    			int idx=0;
	    			
	    			if ( (idx=sX.indexOf('E')) >= 0 ) {
			    		sX=sX.substring(0,idx);
			    	} else if ( (idx=sX.indexOf('e')) >= 0 ) {
			    		sX=sX.substring(0,idx);
			    	}
	    			
	    			// A zero counts only if a non-zero digit follows it
	    			if ( (sX.replace('0',' ')).trim().length() > 0 ) {
	    				dec++;
	    			}
	    			continue;
	    		}
	    	}
    	}

		return dec-exponent;

    }

	/**
	 * Nonzero values smaller in magnitude than zeroRange use the exponential format; every result
	 * is trimmed.
	 */
	private static String getString(double xIn, SASFormat baseFmt, SASFormat expFmt, double zeroRange) {
		String the_string = (xIn != 0 && Math.abs(xIn)< zeroRange) 
			? expFmt.format(new Double(xIn)).trim()
			: baseFmt.format(new Double(xIn)).trim();
		
		return the_string;
	}


	/**
	 * Drops the trailing zeros of the decimals of a formatted number, and the decimal point
	 * when no decimals are left: "1.500" gives "1.5", "2.00" gives "2" and "1.000E+03" gives
	 * "1E+03". Grouping commas, a sign, an exponent and a trailing percent sign are kept. Text
	 * that is not a formatted number comes back unchanged.
	 */
	public static String getTrimmedValue(String value) {
		if (value == null) {
			return null;
		}
		java.util.regex.Matcher m = java.util.regex.Pattern
			.compile("([-+]?[0-9,]*\\.[0-9]*?)(0*)([eE][-+]?[0-9]+)?(%?)")
			.matcher(value);
		if (!m.matches() || m.group(1).matches("[-+]?\\.")) {
			return value;
		}
		String mantissa = m.group(1);
		if (mantissa.endsWith(".")) {
			mantissa = mantissa.substring(0, mantissa.length() - 1);
		}
		return mantissa + (m.group(3) == null ? "" : m.group(3)) + m.group(4);
	}

	/**
	 * Rounds values computed by repeatedly adding an increment to the precision of that
	 * increment, so that accumulated floating point error does not show in labels: with an
	 * increment of 0.1, 0.30000000000000004 becomes 0.3. Values within a billionth of the
	 * increment of zero become 0.
	 *
	 * @return a new array of the rounded values; the values themselves when the increment is 0,
	 *         NaN or infinite
	 */
	public static double[] processValues(double[] values, double inc) {
		if (values == null || inc == 0 || Double.isNaN(inc) || Double.isInfinite(inc)) {
			return values;
		}
		// Two more decimals than the first significant digit of the increment.
		int scale = (int) Math.ceil(-Math.log10(Math.abs(inc))) + 2;
		double[] ret = new double[values.length];
		for (int i = 0; i < values.length; i++) {
			double v = values[i];
			if (Double.isNaN(v) || Double.isInfinite(v)) {
				ret[i] = v;
			} else if (Math.abs(v) < Math.abs(inc) * 1e-9) {
				ret[i] = 0.0;
			} else {
				// A negative scale rounds to tens, hundreds... for large increments.
				ret[i] = new java.math.BigDecimal(v).setScale(scale, java.math.RoundingMode.HALF_UP).doubleValue();
			}
		}
		return ret;
	}
}
