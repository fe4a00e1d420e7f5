package com.ralnoro.sg.datamodel;

/**
 * Describes an order of observations. Equal policies share one cached ObsPermutationModel.
 */
public interface PermutationPolicy {

	/** The ObsPermutationModel class that carries out this policy. */
	public Class getPermutationClass();
}
