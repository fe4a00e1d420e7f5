package com.ralnoro.graphics.util.ods.visualize;

import java.io.Serializable;

/**
 *	Specifies the data count statistics such as count and sum to be acquired from a data variable to form a visualization.
 *  The default statistic for the dependent variable is AUTOMATIC_STATISTIC.  Any changes to the default
 *	is to set one of the predefined type values defined by this class.
 *	If the default or automatic dependent variable statistic is used, the dependent variable statistic is set to the appropriated statistic depending on the visualization type.
 *	For details on how this statistic is determined see the description associated with the particular visualization type.
 */
public class DependentVariable extends Variable
	implements Serializable
{
	/**
	 * Changing this makes previously serialized variables fail to deserialize.
	 */
	static final long serialVersionUID = 2715735472664786190L;

	/** Keyword used to indicate that the dependent variable statistic is not used.   
	There is no visual mapping of the independent variables for this case.  The associated value is 0. 
	 */
    public static final int NONE_STATISTIC = 0;
	/** Automatically sets the statistic of the dependent variable depending on the VisualizationType.  The default is to create
	a dependent variable with an automatic statistic.  Note the mapping to the visualization
	for any one statistic may not be intuitive or may be confusing.   
	 */
    public static final int AUTOMATIC_STATISTIC = 1;
	/** The associated dependent variable values are mean values. The associated value is 2.
	Making a visualization with a non-additive type of statistic, such as a mean or median, can be confusing if it includes subgroups.
	For an essentially continuous variable, using the mean as a statistic can be useful for determining trends.   
	 */
    public static final int MEAN_STATISTIC = 2;
	/** The associated dependent variable values are frequency values.
	In any visualization other than a histogram frequency values are the count of
	a value if there is an independent variable. If there is one dependent variable then value is always 1, also known as rowcount.  
	The associated value is 3. 
	  */
    public static final int FREQ_STATISTIC = 3;
	/** The associated dependent variable values are percentage frequency values. The associated value is 4. 
	  */
    public static final int PERCENTAGE_FREQ_STATISTIC = 4;
	/** The associated dependent variable values are cumulative frequency values. The associated value is 5. 
	  */
    public static final int CUMULATIVE_FREQ_STATISTIC = 5;
	/** The associated dependent variable values are cumulative percentage frequency values. The associated value is 6. 
	  */
    public static final int CUMULATIVE_PERCENTAGE_FREQ_STATISTIC = 6;
	/** The associated dependent variable values are sums. The associated value is 7. */
    public static final int SUM_STATISTIC = 7;
	/** The associated dependent variable values are percentage sum values. The associated value is 8. */
    public static final int PERCENTAGE_SUM_STATISTIC = 8;
	/** The associated dependent variable values are cumulative sum values. The associated value is 9. 
	  */
    public static final int CUMULATIVE_SUM_STATISTIC = 9;
	/** The associated dependent variable values are cumulative percentage sum values. The associated value is 10. 
	  */
    public static final int CUMULATIVE_PERCENTAGE_SUM_STATISTIC = 10;
	/** The associated dependent variable values are sub_percentage values. The sub percentage values are of a subcategory rather than
	percentages of the total.  Sub_percentage values are only meaningful for plots that have multiple independent variables, such as a stacked bar chart.
	The associated value is 11. 
	  */
    public static final int SUB_PERCENTAGE_STATISTIC = 11;

    /**
     * Holds one of the statistic constants 0..11. Only setStatistic checks the range; the
     * constructors store any int.
     */
    protected int statistic;

	/**
	 * DependentVariable constructors.
	 *  There are different constructors depending upon need.  
	 *  Only the statistic to be produced can be set besides all the fields of the Variable class.  The default
	 *  for the created DependentVariable statistic is AUTOMATIC_STATISTIC.  
	 *  The statistic can be set to one of the other predefined values or remain set to AUTOMATIC_STATISTIC.
	 *  The setStatistic() method can be used to change this value after creation.
     *  @see DependentVariable#setStatistic(int) Setting the Statistic
     */
    public DependentVariable(){this(AUTOMATIC_STATISTIC);}
    /**
     * This skips statisticValid, so an out-of-range value is kept as given.
     */
    public DependentVariable(int statisticIn){statistic = statisticIn;}
    public DependentVariable(String nameIn, String labelIn, int statisticIn){
		super(nameIn, labelIn);
		statistic = statisticIn;
    }

	/** 
	 *  Sets the statistic to one of the predefined values; invalid values are ignored and
     *  the current statistic is kept.  
     *  @see DependentVariable#statistic Statistic
     */
    public void setStatistic(int statisticIn)
    {
		// An invalid value, such as -1 or 12, leaves the current statistic unchanged.
		if (statisticValid(statisticIn))
		  statistic = statisticIn;
    }

	/**
	 *	Gets the dependent variable statistic current setting.
     */
    public int getStatistic(){return statistic;}

	private boolean statisticValid(int statisticIn){
		// This check relies on the constants running without gaps from NONE_STATISTIC (0) to
		// SUB_PERCENTAGE_STATISTIC (11). A new statistic must fall inside these bounds or move
		// them.
		return ( statisticIn >= NONE_STATISTIC && statisticIn <= SUB_PERCENTAGE_STATISTIC);
	}
}
