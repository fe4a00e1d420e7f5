package com.ralnoro.graphics.silk.interfaces;

/**
 * Utility class encapsulating a standard set of statistics
 * that are not an official part of the public API. Clients 
 * are free to calculate statistics however they wish as long
 * as they display them in the manner they see fit.
 * The reason for this class is to enable all clients and
 * visualization components to display a consistent set of 
 * statistics if the user wishes to see them.
 * Clients only have a view of the type of Object that represent
 * each statistic.
 * There are convenience methods to calculate a statistic and get
 * the labels of the statistic for display.
 */
public interface DataFilterStatisticsInterface {
    
    /** Number of data points in a data set (normal value). */
    public static final int STATISTIC_N         = 0;
    
    /** Number of data points in a data set that are missing (NaN). */
    public static final int STATISTIC_NMISS     = 8;
    
    /** The sum of the data points in a data set. */
    public static final int STATISTIC_SUM       = 1;
    
    /** The mean of the data points in a data set. */
    public static final int STATISTIC_MEAN      = 2;
    
    /** The median of the data points in a data set. */
    public static final int STATISTIC_MEDIAN    = 3;
    
    /** The most frequently occurring data point in a data set.  Returns minimal when no mode exists. */
    public static final int STATISTIC_MODE      = 4;
    
    /** The standard deviation of a data set. */
    public static final int STATISTIC_STD       = 5;
    
    /** The smallest value in data set. */
    public static final int STATISTIC_MIN       = 6;
    
    /** The largest value in data set. */
    public static final int STATISTIC_MAX       = 7;
    
    /** Return the range of a data set. */
    public static final int STATISTIC_RANGE     = 9;
    
    /** The variance of a data set. */
    public static final int STATISTIC_VARIANCE  = 10;
    
    /**
     * Calculate the statistic.  The data type is dependent on the statistic calculated.
     * The type signifies the valid Object that represents the data item for the statistic.
     * 
     * @param data an array of values to calculate the statistic on
     * @param statisticType the statistical measure identifier according to <code>DataFilterStatisticsInterface</code>
     * @return the calculated statistic value as a Number
     */
    public Object getStatistic(Object data, Object statisticType);

    /**
     * Return the name for the statistic.
     * @param statistic The statistic.
     * @return The name for the statistic.
     */
    public String getStatisticName(int statistic);

}
