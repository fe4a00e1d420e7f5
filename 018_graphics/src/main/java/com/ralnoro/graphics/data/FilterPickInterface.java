package com.ralnoro.graphics.data;

/**
* Utility interface to be used by any class has to make a first selection
*/
public interface FilterPickInterface {
	/**
	* Should return a non-negative index to the LIST of DataRange 
	* and COLVarID objects referring to the chosen one.
	* 
	* @param COLVarIDs the ids of the columns
	* @param ranges an array of ranges that represent the column data. 
	* 
	* @return the index of the chose filter.
	*/
	int pickFirst(String[] COLVarIDs, com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange[] ranges);
	
	/**
	* Return an array of indexes to the <I>enabled</I> filters.	
	* 
	* @param COLVarIDs the ids of the columns
	* @param ranges an array of ranges that represent the column data. 
	* 
	* @return the indexes of the chosen filters.
	*/
	int [] pickAll(String[] COLVarIDs, com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange[] ranges);
}
