package com.ralnoro.graphics.data;

/**
 * Adapter a data filter may offer (getAdapter(UniqueValueInterface.class)) when it can list the
 * distinct values of a variable faster than a scan by the caller.
 */
public interface UniqueValueInterface {

    /**
     * The distinct formatted values of a variable, in the order they first occur.
     * @param variable the variable id
     * @param respectSubset only the observations of the current subset when true
     * @param maxValues at most this many values are returned
     * @param includeMissing whether the missing value counts as a value
     * @return the values, or null when the variable is unknown
     */
    public Object[] getUniqueValues(Object variable, boolean respectSubset, int maxValues, boolean includeMissing);
}
