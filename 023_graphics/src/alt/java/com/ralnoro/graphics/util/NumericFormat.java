package com.ralnoro.graphics.util;

import com.ralnoro.text.SASFormat;

import java.util.ArrayList;

/**
 * Determine the numeric format to use for a given set of data.
 * The structure of the format is determined by the magnitude of the data.
 * 
 */
public class NumericFormat {
	
	/**
	 * Show sufficient digits to show the difference between any two data values.
	 */
	public static final int MAGNITUDE_BY_INTERVAL	= 1;
	
	/**
	 * Show sufficient digits to show the difference between any data values
	 * and zero.
	 */
	public static final int MAGNITUDE_BY_RANGE		= 2;
	
    /**
     * These keep the exponent given to Math.pow within the range of a double.
     */
    private static final int MACTENBIG      = 308;
    private static final int MACTENSMALL    = -308;
    private static final int DEFAULT_MAX_LENGTH = 12;
	
	/**
	 * Determine the format name to use for the specified data.
	 * Assumes that the data should be analyzed by range.
	 */
	public static String getFormatName(double[] allData, int maxLength, boolean percent) {
		return getFormatName(allData, MAGNITUDE_BY_RANGE, maxLength, percent);
	}

	/**
	 * Determine the format name to use for the specified data.
	 */
	public static String getFormatName(double[] allData, int method, int maxLength, boolean percent) {
        String  namOut  = "BEST";
		int     attr    = method;
		
		if ((allData == null) || (allData.length == 0)) return namOut;
		
        // A non-positive maxLength falls back to 12.
        if (maxLength <= 0) maxLength = DEFAULT_MAX_LENGTH;
        
		double[] data    = null;
		// Interval analysis needs sorted distinct values so neighbouring differences give the
		// smallest gap.
		if (attr == MAGNITUDE_BY_INTERVAL) {
			data = getSortedValues(allData);
		} else {
			data = allData;
		}
		
		int i    = 0;
		int j    = 0; 
		int k    = 0; 
		double  dataMax   = -Double.MAX_VALUE;  /* actual max. of data     */
		double  dataMin   = Double.MAX_VALUE;   /* actual min. of data     */
		double  dataDiff  = 0.0;  /* smallest difference in data  */
	
		int nData = data.length;
		if (attr != MAGNITUDE_BY_INTERVAL) {
			for (i = 0; i < nData; i++) {
				if (!Double.isNaN(data[i])) {
					if (data[i] > dataMax) dataMax = data[i];
					if (data[i] < dataMin) dataMin = data[i];
				}
			}
			// If every value is NaN, dataMin is never set, and BEST is returned.
			if (dataMin == Double.MAX_VALUE) return "BEST";
				   
			if (dataMin == dataMax) {
				 // if all data has the same value
				dataDiff  = Math.abs(dataMin);
			} else  {
				 // if data has a range
				dataDiff  = dataMax-dataMin;
			}
		} else {
			// All-NaN data sorts to an empty array.
			if (nData == 0) return "BEST";
			
			if (nData == 1) {
				 // if only one data point
				dataMin  = data[0];
				dataMax  = data[0]; 
				dataDiff = Math.abs(dataMin); 
			} else {
				dataMin  = data[0];
				dataMax  = data[nData-1];
				dataDiff = Double.MAX_VALUE;
				for (i = 0; i < nData-1; i++) {
					double diff = data[i+1] - data[i];
					if (diff < dataDiff) dataDiff = diff; 
				}
			}
		}
		
		// An infinite difference cannot be scaled, so BEST is returned.
		if (Double.isInfinite(dataDiff)) return namOut;
		
		boolean neg = dataMin < 0;
	
		/* figure out the power of ten for the number of  */
		/* decimals, by scaling the data difference into  */
		/* 1 to 10 and keeping track of the necessary     */
		/* powers of 10.                                  */
	
		k = 0;  
		// dataDiff is scaled into about [1,10), counting powers of ten in k: 0.025 gives k=-2 and
		// 250 gives k=2.
		if (dataDiff != 0.0)  {   //if the range is not zero.
		   if (dataDiff < 1.0) {    //if the range is less than 1.
			 while (dataDiff < 0.99999)  {
				dataDiff = dataDiff * 10;
				k = k-1;
			 }
		  } else {               //if the range is greater than or equal to 1.
			 while (dataDiff > 9.99999) {
				dataDiff = dataDiff / 10;
				k++;
			}
		  }
		} else {
		  /*
			if there is no difference in the data,
			don't work so hard - just show no decimals.
		  */
		  
		  k = 2;
		}
	
		/* count the digits of the largest absolute value */
		
		double absMax = Math.max(Math.abs(dataMin), Math.abs(dataMax));
		// The integer digits of absMax are counted, plus one more when the logarithm fell short
		// and absMax reaches 10^nDigits: 250 gives 3.
		int nDigits  = (absMax == 0.0) ? 1 : 
			(int) (1 + Math.floor(Math.log(Math.abs(absMax)) / Math.log(10)));
		if (Math.pow(10, Math.min(MACTENBIG, Math.max(MACTENSMALL, nDigits))) <= Math.abs(absMax)) {
			nDigits = nDigits+1;
		}
		
		int decimals = 0;
		int width    = 0;
		
		// k above 1 means the smallest difference is at least about 100, so no decimals are shown.
		if (k > 1) {
			width = Math.max(1, nDigits) + (neg ? 1 : 0);
			decimals = 0;
		} else {
			// A smaller k means more decimals: k=-2 gives j=3 and 4 decimals, and width adds 2 on
			// top of digits, sign and j.
			j = k > 0 ? k : -k + 1;
			
			decimals = j+1;
			width = j + (neg ? 1 : 0) + Math.max(1, nDigits) + 2;
		}
	
		// With more than one decimal, trailing decimal places that print as zero for every value
		// are trimmed, by up to 2. For example, 6.4 printing 0.2500 becomes 4.2.
		boolean wasRounded = decimals > 1;
	
		if (wasRounded) {
			int adjustment = getAdjustedFactor(data, width + "." + decimals, width, 2);
			width -= adjustment;
			decimals -= adjustment;
		}

		/* create the correct format */

	    String format = null;
		// A format too wide for maxLength switches to E notation with 2 decimals and width at
		// least 7 (8 with a sign). Percent formats never switch.
		if ((width > maxLength) && !percent && ((nDigits*k) >= 0)) {
	
			width = Math.max(maxLength, 7 + (neg ? 1 : 0));
			decimals = -2;
			format = "E" + Integer.toString(width);
			format += ".2";
	
		} else {
			
			// Percent output drops two decimals, never going below 0. Width grows by 3, or by 5
			// when there were no decimals.
			if (percent) {
				switch (decimals) {
				case 0 :
					width = width + 5;
					break;
				case 1 :
				case 2 :
					width = width + 3;
					decimals = 0;
					break;
				default:
					width = width + 3;
					decimals = decimals - 2;
				}
				
				format = "Percent" + Integer.toString(width);		
				format += "." + Integer.toString(decimals);
			} else {
				format = Integer.toString(width);	
				format += "." + Integer.toString(decimals);
			}
		}
		
		namOut = format;
		return namOut;
	}
	/**
	 * Returns all valid data values in ascending order.
	 */
	private static double[] getSortedValues(double[] allData) {
		ArrayList sorted = new ArrayList();
		int size = 0;
		for (int ii = 0; ii < allData.length; ii++) {
			double data = allData[ii];
			if (Double.isNaN(data)) continue;
			
			if (size == 0) {
				sorted.add(new Double(data));
				size++;
			} else {
				int startIndex = 0;
				int endIndex = size - 1;
				double checkValue = 0;
				// A binary search finds the insertion point. A value equal to one already stored
				// is skipped, so neighbouring differences stay positive.
				do {
					int curIndex = (startIndex + endIndex) / 2;
					checkValue = ((Number)sorted.get(curIndex)).doubleValue();
					if (data < checkValue) {
						endIndex = curIndex - 1;
					} else {
						startIndex = curIndex + 1;
					}
				} while ((data != checkValue) && (startIndex <= endIndex));
				if (data != checkValue) {
					int index = Math.max(startIndex, endIndex);
					sorted.add(index, new Double(data));
					size++;
				}
			}
		}
		
		int count = sorted.size();
		double[] allSortedData = new double[count];
		for (int ii = 0; ii < count; ii++) {
			allSortedData[ii] = ((Double)sorted.get(ii)).doubleValue();
		}
		return allSortedData;
	}
	
	/**
	 * Modified the specified value of digits to show to the right
	 * of the decimal point to accurately represent the data.
	 */	
	static int getAdjustedFactor(double[] allData, String format, int width, int decimals) {
		SASFormat fmt = SASFormat.getInstance(format);

		for (int ii = 0; ii < allData.length; ii++) {
			if (Double.isNaN(allData[ii])) continue;
			
			String text = fmt.format(new Double(allData[ii]));
		    
			if (decimals > 1) {
				// The formatted text must be at least width characters long. Any nonzero digit in
				// the last two places of any value keeps those decimals.
				String sub = text.substring(width - 2, width-2+1);
				if (!sub.equals("0")) {
			    	decimals = 1;
			    }
			}
				
			if (decimals != 0) {
				String sub = text.substring(width - 1);
				if (!sub.equals("0")) {
	          		decimals = 0;
			    }
			}
		}
		// The result is the number of trailing decimal places, 2, 1 or 0, that are zero for every
		// value.
		return decimals;
	}
}
