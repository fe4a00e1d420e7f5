/*
 * Contract for a cached, reference-counted order of a DataModel's observations, kept in step with
 * the data through the change calls below. Positions and observation indices are mapped both ways,
 * and observations with equal keys fall into numbered groups.
 */
package com.ralnoro.sg.datamodel;

/**
 * An order of the observations of a DataModel made by a PermutationPolicy, with the observations
 * split into groups of equal keys. The data model caches it by policy, counts its references and
 * tells it when observations or values change.
 */
public interface ObsPermutationModel {

	/** Called once, before doPermutation. */
	public void init(DataModel dataModel, PermutationPolicy policy);

	public PermutationPolicy getPolicy();

	/** Computes the order. */
	public void doPermutation();

	/**
	 * Each user of a cached model pairs addReference with release; getNumReferences tells how many
	 * still hold it.
	 */
	public void addReference();

	public void release();

	public int getNumReferences();

	/** Observation index at the given position of the order. */
	public int findIndex(int position);

	/** Position in the order of the given observation index. */
	public int findOrdinal(int obsIndex);

	public int getNumGroups();

	/**
	 * getFirstInGroup and getLastInGroup give the bounds of one group of equal keys.
	 */
	public int getFirstInGroup(int group);

	public int getLastInGroup(int group);

	/** Group holding the given observation index, or -1 when there are no groups. */
	public int findGroup(int obsIndex);

	/**
	 * These calls mirror changes in the DataModel's observations and values, so the order follows
	 * the data.
	 */
	public void obsAdded(int obsIndex, int count);

	public void obsMoved(int startIndex, int destIndex, int count);

	public void obsMoved(int[] obsIndices, int count, int destIndex);

	public void obsDeleted(int startIndex, int endIndex);

	public void obsDeleted(int[] obsIndices, int count);

	public void valueChanged(int varIndex, int obsIndex);

	public void valueChanged(int varIndex, int startObsIndex, int endObsIndex);
}
