/*
 * Checks its inputs and then passes a where clause on to the filter's own applyWhereClause.
 */
package com.ralnoro.graphics.silk.data;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;

/**
 * Convenience methods that act on a data filter.
 */
public class DataFilterUtilities {

    /** Action of applyWhereClause: the filter is subset to the observations the clause keeps. */
    public static final int WHERE_ACTION_SUBSET = 2;

    /**
     * Applies a where clause to a filter.
     * @param filter the filter
     * @param whereClause the clause, for example <code>Region = "East"</code>
     * @param clearPrevious whether earlier clauses are dropped first
     * @param action what the clause does; WHERE_ACTION_SUBSET subsets the filter
     * @return true when the clause was applied
     */
    public static boolean applyWhereClause(DataFilterReadInterface filter, String whereClause,
            boolean clearPrevious, int action) {
        // Returns false instead of throwing when the filter or the clause is null.
        if (filter == null || whereClause == null)
            return false;
        // Only WHERE_ACTION_SUBSET is passed on. Any other action, such as 0 or 1, returns false
        // without touching the filter, and the result otherwise is the filter's own.
        if (action == WHERE_ACTION_SUBSET)
            return filter.applyWhereClause(whereClause, clearPrevious);
        return false;
    }
}
