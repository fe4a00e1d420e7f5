package com.ralnoro.graphics.silk.util;

public class ParallelAxisDefaults extends SILKDefaults {
	/** The limit on the number of unique values of a parallel axis.
	 */
	public int uniqueValueLimit = getResourceInteger( "ParallelAxis.UniqueValueLimit", 100 );


	/** Constructs a new ParallelAxisDefaults object
	 *  from the given resource.
	 */
	public ParallelAxisDefaults(	String resName ) {
		// Field initializers such as uniqueValueLimit run only after this call returns, so they
		// read the resource named here.
		super( resName );
	}

	/** Constructs a new ParallelAxisDefaults object
	 * with no resource name.
	 */
	public ParallelAxisDefaults() {
		this( null );
	}

}	// end ParallelAxisDefaults
