/*
 * Holds a variable in the dependent role together with the code of the summary statistic to
 * compute for it. The codes run from NONE at 0 to CUMULATIVE_PERCENTAGE_SUM at 10.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.io.Serializable;

/**
 * A variable in the dependent role.
 */

public class DependentVariable extends Variable implements Serializable {
	static final long serialVersionUID = 2715735472664786190L;

	/**
	 * Statistic codes; setStatistic accepts only values in this 0..10 range.
	 */
	public static final int NONE_STATISTIC                         = 0;
	public static final int AUTOMATIC_STATISTIC                    = 1;
	public static final int MEAN_STATISTIC                         = 2;
	public static final int FREQ_STATISTIC                         = 3;
	public static final int PERCENTAGE_FREQ_STATISTIC              = 4;
	public static final int CUMULATIVE_FREQ_STATISTIC              = 5;
	public static final int CUMULATIVE_PERCENTAGE_FREQ_STATISTIC   = 6;
	public static final int SUM_STATISTIC                          = 7;
	public static final int PERCENTAGE_SUM_STATISTIC               = 8;
	public static final int CUMULATIVE_SUM_STATISTIC               = 9;
	public static final int CUMULATIVE_PERCENTAGE_SUM_STATISTIC    = 10;

    protected int statistic;

	/**
     * Construct a DependentVariable with the automatic statistic.
     */
    public DependentVariable() { 
    	this(AUTOMATIC_STATISTIC);
    }

	/**
     * Construct a DependentVariable.
     * 
     * @param statistic The statistic of this variable
     */
    public DependentVariable(int statistic) { 
    	// The constructors store the code as given; only setStatistic checks the range.
    	this.statistic = statistic;
    }

    public DependentVariable(String name, String label, int statistic) {
        super(name,label);
        this.statistic = statistic;
    }


    public int getStatistic() { 
    	return statistic; 
    }

    public void setStatistic(int statistic) {
    	// An out-of-range code is ignored and the previous statistic kept, so setStatistic(11)
    	// changes nothing.
    	if (statisticValid(statistic)) 
    		this.statistic = statistic;
    }
    
    /**
	 * Checks that the statistic is one of the *_STATISTIC constants.
	 */
    private boolean statisticValid(int proposedStatistic) {
    	boolean valid = false;
    	// The bounds match the first and last *_STATISTIC constants, 0 and 10.
    	if(proposedStatistic >= 0 && proposedStatistic <= 10)
    		valid = true;
    	return valid;
    }
}
