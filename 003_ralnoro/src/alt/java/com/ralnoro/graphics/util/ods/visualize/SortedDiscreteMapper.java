package com.ralnoro.graphics.util.ods.visualize;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Used to map a discrete set of String data values to a range of real values.
 *
 */
class SortedDiscreteMapper extends Mapper {

	protected Vector values;
	protected double mappedValueStart;
	protected double mappedValueIncrement;
	
	/**
	 * No-Args constructor for SortedDiscreteMapper.
	 */
	protected SortedDiscreteMapper() {
  	this(0.0, 1.0);
	}
	
	/**
	 * Constructor for SortedDiscreteMapper.
	 * @param mappedValueStart Mapped data starting value.
	 */
	protected SortedDiscreteMapper(double mappedValueStart) {
  	this(mappedValueStart, 1.0);
	}
	
	/**
	 * Constructor for SortedDiscreteMapper.
	 * @param mappedValueStart Mapped data starting value.
	 * @param mappedValueIncrement Mapped data value increment.
	 */
	protected SortedDiscreteMapper(double mappedValueStart, double mappedValueIncrement) {
  	this.mappedValueStart=mappedValueStart;
  	this.mappedValueIncrement=mappedValueIncrement;
  	this.values = new Vector();
	}
	
	/**
	 * Adds a new data value to this mapper.
	 * @param value Text data value.
	 * 
	 */
	protected void addValue(String value) {
		// The returned index is dropped; a value already present is not added twice.
		binarySearch(value);
	}
	 
	// Does a binary search for a string in the Vector and adds it if necessary
	protected int binarySearch(String key)
	{
	    // Returns the index of key in values, which is kept in ascending String.compareTo order. A
	    // missing key is inserted at its sorted position. A null key throws NullPointerException.
	    int low = 0;
	    int high = values.size() - 1;
	    int mid;
	    int compResult;
	    
	    int retval;
	    
	    if (high != -1)
	    {
	        do
	        {
	            mid = (low + high) / 2;
	            compResult = key.compareTo((String) values.elementAt(mid));
	
	           if (compResult < 0)
	               high = mid - 1;
	           else
	               low = mid + 1;
	        }
	        while (compResult != 0 && low <= high);
	       
	        
	   
	        if (compResult != 0)   {
	            
	            // After a miss, low is high+1, so this is the first position whose element is
	            // greater. Example: in [a, c], key b ends with low 1 and high 0, so it is inserted
	            // at 1.
	            retval = Math.max(low,high);
	   
	            values.insertElementAt(key, retval );
	            
	        } else
	            retval = mid;
	            
	        return retval;
	    }
	    else {
	        values.addElement(key);
	        return 0;
	    }	
	    
	}
	
	
	/**
	 * Returns the number of data values added.
	 * @return count of data values added. 
	 */
	protected int getIntervalCount() {
		return this.values.size();
	}
	
	/**
	 * Returns the mapped value associated with the data value.
	 * @param dValString data value.
	 * @return mapped value associated with the data value.
	 */
	protected double getMappedValue(String dValString) {
		int index = binarySearch(dValString);
		// Example: with start 0 and step 1, "b" at index 1 maps to 1.0. An unseen value is
		// inserted first and gets a value as well.
		return mappedValueStart+index*mappedValueIncrement;
	}
	
	/**
   * Returns the mapped value associated with the data value.
   *
   * @param dVal data value.
   * @return mapped value associated with the data value.
   * @throws Exception if the data value has not been added.
   */
  protected double getMappedValue2(String dVal) throws Exception {
  	// Checks membership with equals first, so an unknown value throws instead of being inserted.
  	int nIx = values.indexOf(dVal);
  	if (nIx == -1) throw new Exception("Invalid data");
  	return getMappedValue(dVal);
  }
  
	protected String getMappedValueString(int index) {
		// Gives the element at index, or null if index is out of range. indexOf finds the right
		// element because values holds no duplicates.
		for (Enumeration elements=values.elements();elements.hasMoreElements();) {
			String value=(String)elements.nextElement();
			if (values.indexOf(value)==index) return value;
		}
		return null;
	}
	
	/**
	 * Returns the data values associated with the discrete intervals supported by
	 * this mapper.
	 * @return data values associated with the discrete intervals supported by
	 * this mapper. 
	 */
	protected String[] getValueLabels() {
		// Labels come out in sorted order; label i belongs to mapped value start + i*increment.
		int cnt = values.size();
		String[] labels = new String[cnt];

		for (int i=0;i < cnt; i++) {
			labels[i]=(String)values.elementAt(i);
		}
		return labels;
	}
}
