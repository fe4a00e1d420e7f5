package com.ralnoro.swing.property;

import com.ralnoro.util.StringComparator;

import java.beans.FeatureDescriptor;
import java.util.Comparator;

/**
 *  A Comparator to sort FeatureDescriptors (Property, Method, etc) by their DisplayName, for example, in
 *  Collections.sort( typeArray, new DescriptorDisplayNameComparator()).
 * 
 * @see java.beans.FeatureDescriptor
 * @see java.util.Collection
 */
class DescriptorDisplayNameComparator extends StringComparator implements Comparator {

	  public DescriptorDisplayNameComparator() {
		super();
		// Case is ignored, so "color" and "Color" compare as equal.
		this.setCaseSensitive(false);
	}

	/**
	 * Compares two FeatureDescriptor objects by their display names, ignoring case.
	 */
	public int compare(Object descriptor, Object otherDescriptor) {
		// Both arguments must be FeatureDescriptors, or the cast throws ClassCastException.
		return super.compare (((FeatureDescriptor)descriptor).getDisplayName(), ((FeatureDescriptor)otherDescriptor).getDisplayName());
	  }
}
