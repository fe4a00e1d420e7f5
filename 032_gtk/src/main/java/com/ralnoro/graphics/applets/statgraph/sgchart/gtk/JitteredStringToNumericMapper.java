/*
 * Gives a number for each index, taken from the connected position property or otherwise from the
 * superclass's string-to-number mapping, then shifted by a jitter amount times getStrideValue.
 * init runs the superclass setup only when position is not connected, since that mapping is read
 * only in that case.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.gtk;

import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;

/** 
 * Implements a StringToNumericMapper that has the capability to jitter the value
 */
public class JitteredStringToNumericMapper extends StringToNumericMapper {
	public NumericProperty jitter   = new NumericProperty(this,true);
	public NumericProperty position = new NumericProperty(this,true);
	
    public void init(AInitAction ia) {
        if (!position.isConnected()) super.init(ia);
    }		
	/**
	 * Example: position 3, jitter 0.25 and stride 2 give 3 + 0.25 × 2 = 3.5. A missing base value
	 * gives NaN; a missing jitter leaves the value unshifted.
	 */
	public double getValue(int index) {
        double value;
        double j_factor = 0.0;
        
		try {
            if (position.isConnected()) value = position.getValue(index); 
            else value = super.getValue(index);
		} catch (MissingValueException mve) {
			return Double.NaN;
		}
		try {
			j_factor = jitter.getValue(index);
		} catch (MissingValueException mve) {
			// don't jitter value is 0.0
		}
		return value + (j_factor * getStrideValue());
	}
	
	/**
	 * Same lookup, but uses the caller's jitter and ignores the jitter property.
	 */
	public double getValue(int index,double jitter) {
        double value;
        
		try {
            if (position.isConnected()) value = position.getValue(index); 
            else value = super.getValue(index);
		} catch (MissingValueException mve) {
			return Double.NaN;
		}
        
		return value + (jitter * getStrideValue());
	}
}
