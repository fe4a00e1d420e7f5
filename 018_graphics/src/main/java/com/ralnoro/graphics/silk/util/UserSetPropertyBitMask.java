/*
 * Keeps one on/off flag for each property id in a list. An id's flag lives in the bits slot at the
 * same position as the id in propertyIndexList, so both arrays always have the same length. Ids
 * not in the list read as false, and set or clear ignore them. appendProperties grows both arrays
 * while keeping the existing flags.
 */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.util.DynamicIntArray;

public class UserSetPropertyBitMask {
    
    int[] propertyIndexList = null;
    boolean[] bits = null;

    public UserSetPropertyBitMask(int[] properties) {
    	
       // The array is kept by reference and must be non-null, since its length sizes bits;
       // getSupportedProperties returns this same array until appendProperties replaces it.
       propertyIndexList = properties;
    
       bits = new boolean[propertyIndexList.length];
    }
    
    public boolean hasProperty(int id) {

        return mapProperty(id) >= 0;
    }
    
    public int[] getSupportedProperties() {
    	
    	return propertyIndexList;
    }
	
	public void appendProperties(int[] newProperties) {
		
		if (newProperties == null) {
			
			return;
		}
		
		// Only ids that are not already in the list are collected for appending.
		DynamicIntArray dia = new DynamicIntArray();
		for (int i = 0; i < newProperties.length; i++) {
			
			boolean b = false;
			
			for (int j = 0; j < propertyIndexList.length; j++) {
				
				if (newProperties[i] == propertyIndexList[j]) {
					
					b = true;
				}
			}
			
			if (!b) {
				
				dia.add(newProperties[i]);
			}
		}
		// Example: list {4,7} with new {7,9} becomes {4,7,9}; the flags for 4 and 7 are copied
		// over and 9 starts false.
		int[] temp = new int[propertyIndexList.length + dia.getNumberElements()];
		for (int i = 0; i < propertyIndexList.length; i++) {
			
			temp[i] = propertyIndexList[i];
		}
		for (int i = 0; i < dia.getNumberElements(); i++) {
			
			temp[propertyIndexList.length+i] = dia.get(i);
		}
		
		boolean[] btemp = new boolean[temp.length];
		for (int i = 0; i < propertyIndexList.length; i++) {
			
			btemp[i] = bits[i];
		}
		
		propertyIndexList = temp;
		bits = btemp;
	}
	
	public boolean get(int property) {
        
        int index = mapProperty(property);
        
		if (index >= 0) {
			
		    return bits[index];
		}
		
		return false;
	}

	public void set(int property) {
        
        int index = mapProperty(property);
        
		if (index >= 0) {
			
		    bits[index] = true;
		}
	}

	public void clear(int property) {
        
        int index = mapProperty(property);
        
		if (index >= 0) {
			
		    bits[index] = false;
		}
	}
	
    /**
     * Linear search that returns the first matching position, or -1 when the id is absent.
     */
    private int mapProperty(int property) {
           
    	for (int i = 0; i < propertyIndexList.length; i++) {
    		
    		if (property == propertyIndexList[i]) {
    			
    			return i;
    		}
    	}
    	
    	return -1;
    }

	public void setAll() {
		
		for (int i = 0; i < bits.length; i++) {
			
			bits[i] = true;
		}
	}

	public void clearAll() {
		
		for (int i = 0; i < bits.length; i++) {
			
			bits[i] = false;
		}
	}
}
