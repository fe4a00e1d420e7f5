package com.ralnoro.graphics.sgedit.statgraph;

/**
 * Overlays implementing this interface means that they can be replicated.
 *
 */
public interface Stampable {
	/**
	 * Replicates the current object, and registers this replica with the graph.
	 * @return the newly generated replica.
	 */
	public Stampable newStamp();
	
	/**
	 * Retrieves a stamp from this Stampable object.
	 * @param i index to the stamp.
	 * @return stamp of this object
	 */
	public Stampable getStamp(int i);
	
	/**
	 * Where-clause settings for this replica.
	 */
	public WhereInfo getWhereInfo();
	
	public void setWhereInfo(WhereInfo w);

}
