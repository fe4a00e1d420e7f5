package com.ralnoro.graphics.silk.interfaces;

/**
 * Evaluates WHERE clauses against the observations of the data filter set on it.
 */
public interface WhereFilterInterface {
	/**
	 * @param dataFilter
	 */
	boolean setDataFilter(DataFilterReadInterface dataFilter);

	/**
	 * @return the datafilter used by this WHERE filter
	 */
	DataFilterReadInterface getDataFilter();

	/**
	 * @param whereClause the where clause string
         * @return return the set of obs that match
	 */
	Object applyWhereFilter(String whereClause, Object opt);
}
