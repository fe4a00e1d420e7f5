/*
 * Keeps a set-or-not flag for each listed integer property id. A flag sits at its id's position in
 * propertyIndexList, found by mapProperty's linear scan; get, set and clear ignore unlisted ids,
 * and appendProperties grows the list keeping old flags.
 */
package com.ralnoro.graphics.silk.util;

/* This class is just a bit mask that allows you to see if a property has been set.
 */

public class UserSetPropertyBitMask {
	
	int[] propertyIndexList = null;
	boolean[] bits = null;
	
	
	/**
	 * Constructor for UserSetPropertyBitMask.
	 */
	public UserSetPropertyBitMask(int[] properties) {
		// The array is kept by reference, not copied; all flags start false.
		propertyIndexList = properties;
		bits = new boolean[propertyIndexList.length];
	}
	
	/**
	 * Whether or not there is a bit associated with this property.
	 */
	public boolean hasProperty(int property){
		return (mapProperty(property) >= 0);
	}
	
	public void appendProperties(int[] p){
	 int nE;
	 DynamicIntArray newProps;
	 int[] properties;
	 boolean found, newBits[];
	 	    if (p == null)
			return;
		newProps = new DynamicIntArray();
		nE = p.length;
		for (int i =0; i< nE; i++) {
		found = false;
		    for (int j =0; j< propertyIndexList.length; j++) 
		        if (p[i] == propertyIndexList[j])
		        	found = true;
		    // An id already in the list is skipped, but an id repeated within p is appended each
		    // time. E.g. list {3,5} with p {5,7} appends only 7.
		    if (!found) newProps.add(p[i]);
		}
		
		properties = new int[propertyIndexList.length + newProps.nElements];
		
		for (int i=0; i< propertyIndexList.length; i++) 
			properties[i] = propertyIndexList[i];
		for (int i=0; i< newProps.nElements; i++) 
			properties[propertyIndexList.length+i] = newProps.get(i);

		// New slots stay false; old flags keep their positions, so each old id maps to the same
		// index as before.
		newBits = new boolean[properties.length];
		for (int i=0; i< propertyIndexList.length; i++) 
			newBits[i] = bits[i];
		propertyIndexList = properties;
		bits = newBits;
	}
	
	public boolean get(int property){
		int index = -1;
		// Unlisted ids read as false, like an unset one.
		if ((index=mapProperty(property)) >=0)
			return bits[index];
		else return (false); 
	}
	
	public void set(int property){
		int index = -1;
		if ((index=mapProperty(property)) >=0){
			bits[index] = true;
		}
	}
	
	public void clear(int property){
		int index = -1;
		if ((index=mapProperty(property)) >=0){
			bits[index] = false;
		}
	}
	
	private int mapProperty(int property){
		for (int i = 0; i< propertyIndexList.length; i++)
			if (property == propertyIndexList[i])
				return (i);
		return (-1);
	}
	
	public void setAll(){
		for (int i = 0; i< bits.length; i++) 
			bits[i] = true;
	}
	public void clearAll() {
		for (int i = 0; i< bits.length; i++) 
			bits[i] = false;
	}

}
