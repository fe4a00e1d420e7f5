package com.ralnoro.graphics.util.ods;

/**
 * <code>IDataOptional</code> designates an object that supports certain
 * extract data and name extract data options.
 * <p>
 */
public interface IDataOptional
{
	/**
	 * Get the number of x-axis major tick observations in the extract dataset
	 * 
	 * @return An int representing the number of non-missing values
	 */
	public int GetNumberObservations();

	/**
	 * Get the total number of x-axis major tick observations in the extract
	 * dataset (i.e. including missing values)
	 * 
	 * @return An int representing the total number of values
	 */
	public int GetTotalNumberObservations();

	/**
	 * Set whether or not the x-axis major tick observations should be reversed
	 * 
	 * @param reverse - boolean indicating whether to reverse (true) or not (false)
	 */
	public void SetReverseDataOrder(boolean reverse);

	/**
	 * Get whether or not the x-axis major tick observations are reversed
	 * 
	 * @return A boolean indicating whether or not the observations are reversed
	 */
	public boolean GetReverseDataOrder();

	/**
	 * Specify a user defined format or VTC function to use when formatting
	 * these objects.  This is necessary to get the formats right when
	 * building names for such things as reference lines.
	 * 
	 * @param formatName - user defined format or VTC function name to use
     *
     * @return A boolean indicating whether or not the format was accepted
	 */
	public boolean DefineUserFormat(String formatName);
}
