package com.ralnoro.graphics.silk.data;

import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;

/**
 * A FilterFilter that also passes min, max, validity and unique-value queries to its source when
 * that source implements DataFilterInfoInterface. These answers come straight from the source and
 * do not reflect any subset applied here.
 */
public class FilterFilter2 extends FilterFilter implements DataFilterInfoInterface
{
  /**
   * Records whether the constructor's source implemented DataFilterInfoInterface. It is set only in
   * the constructor and cleared by removeSource. The statistics methods check the current source.
   */
  protected boolean isInfo;

  /**
   * Constructs a FilterFilter2 object with a passed in DataFilterReadInterface.
   * @param df The DataFilterReadInterface to use as the source of the data.
   */
  public FilterFilter2( DataFilterReadInterface df, java.util.Locale locale )
  {
    super( df, locale );

    // Decided once from the source given to the constructor. A source set later through setSource
    // does not change this flag.
    if ( sourceFilter != null &&
         sourceFilter instanceof DataFilterInfoInterface )
      isInfo = true;

    else
      isInfo = false;
  }


  public FilterFilter2( DataFilterReadInterface df )
  {
    this( df, null );
  }

  public FilterFilter2( java.util.Locale locale )
  {
    this( null, locale );
  }


  public FilterFilter2()
  {
    this( null, null );
  }


  /**
   * Removes the source of this data filter.
   * @return Returns whether or not there was a source, to be removed, returns false if the previous source was null.
   */
  public boolean removeSource()
  {
    boolean r = super.removeSource();

    // Cleared even when there was no source. After this, every statistics method returns null or
    // false until an info-capable source is set.
    this.isInfo = false;

    return r;
  }


  /**
   * Returns the minimum value in the given column.
   * @param var String object with variable name of column.
   * @return an Object of the minimum value in specified column.  Returns
   *         zero if the column has no values.  Returns a null if the
   *         column specified cannot be found/minimum value cannot be found.
   */
  public Object getMinimumValue( Object var )
  { return this.getMinimumValue( var, true ); }


  /**
   * Returns the minimum value in the given column.
   * @param var String object with variable name of column.
   * @param checkValidity Whether or not to check if the value returned is still valid
   * @return an Object of the minimum value in specified column.  Returns
   *         zero if the column has no values.  Returns a null if the
   *         column specified cannot be found/minimum value cannot be found.
   */
  public Object getMinimumValue( Object var, boolean checkValidity )
  {
    // With no info-capable source, null is returned for every variable.
    if ( !( sourceFilter instanceof DataFilterInfoInterface ) ||
         sourceFilter == null )
      return null;

    // The cast relies on the check above, which confirms that the current source implements
    // DataFilterInfoInterface.
    return ( (DataFilterInfoInterface) sourceFilter ).getMinimumValue( var );
  }


  /**
   * Returns the maximum value in the given column.
   * @param var String object with variable name of column.
   * @return an Object of the maximum value in the column specified.  Returns
   *         zero if the column has no values.  Returns a null if the
   *         column specified cannot be found/maximum value cannot be found.
   */
  public Object getMaximumValue( Object var )
  { return this.getMaximumValue( var, true ); }


  /**
   * Returns the maximum value in the given column.
   * @param var String object with variable name of column.
   * @param checkValidity Whether or not to check if the value returned is still valid
   * @return an Object of the maximum value in the column specified.  Returns
   *         zero if the column has no values.  Returns a null if the
   *         column specified cannot be found/maximum value cannot be found.
   */
  public Object getMaximumValue( Object var, boolean checkValidity )
  {
    if ( !( sourceFilter instanceof DataFilterInfoInterface ) ||
         sourceFilter == null )
      return null;

    // The maximum is the source's own value, so rows hidden by the subset still count.
    return ( (DataFilterInfoInterface) sourceFilter ).getMaximumValue( var );
  }


  /**
   * Returns whether or not this minimum value in the given column is still valid
   * This is used if the data is getting streamed and the minimum value has been
   * cached.
   * @param var String object with variable name of column.
   * @return True if the minimum value in specified column is still valid,
   *         false if the minimum value in specified column is not still valid or is affected by streamed data
   */
  public boolean isMinimumValueValid( Object var )
  {
    // False here means no answer is available, not that a cached value is known to be stale.
    if ( !( sourceFilter instanceof DataFilterInfoInterface ) ||
         sourceFilter == null )
      return false;

    return ( (DataFilterInfoInterface) sourceFilter ).isMinimumValueValid( var );
  }


  /**
   * Returns whether or not this maximum value in the given column is still valid
   * This is used if the data is getting streamed and the maximum value has been
   * cached.
   * @param var String object with variable name of column.
   * @return True if the maximum value in specified column is still valid,
   *         false if the maximum value in specified column is not still valid or is affected by streamed data
   */
  public boolean isMaximumValueValid( Object var )
  {
    if ( !( sourceFilter instanceof DataFilterInfoInterface ) ||
         sourceFilter == null )
      return false;

    return ( (DataFilterInfoInterface) sourceFilter ).isMaximumValueValid( var );
  }


  /**
   * Asks the source to make sure that the statistics are correct.
   */
  public boolean rerunStatistics()
  {
    // Returns false without asking anything when no info-capable source is present.
    if ( !( sourceFilter instanceof DataFilterInfoInterface ) ||
         sourceFilter == null )
      return false;

    return ( (DataFilterInfoInterface) sourceFilter ).rerunStatistics();
  }


  /**
   * Gets the unique values of the passed in variable, this is only used with categorical variables.
   * @param var The variable to be checked.
   * @param sorted If the values returned should be sorted.
   * @return This returns an array of objects corresponding to the unique values available.
   *         This can return null if the passed in variable is not a valid categorical variable
   *         and/or if some other sort of error.
   */
  public Object[] getUniqueValues( Object var, boolean sorted )
  { return this.getUniqueValues( var, sorted, 100 ); }


  /**
   * Gets the unique values of the passed in variable, this is only used with categorical variables.
   * @param var The variable to be checked.
   * @param sorted If the values returned should be sorted.
   * @param maxCrossFrequency The maximum unique values to return.
   * @return This returns an array of objects corresponding to the unique values available.
   *         This can return null if the passed in variable is not a valid categorical variable
   *         and/or if some other sort of error.
   */
  public Object[] getUniqueValues( Object var, boolean sorted, int maxCrossFrequency)
  {
    // Only the current source is checked here. It must be attached and implement
    // DataFilterInfoInterface.
    if ( !( sourceFilter instanceof DataFilterInfoInterface ) )
      return null;

    // The two-argument overload asks for at most 100 values.
    return ( (DataFilterInfoInterface) sourceFilter ).getUniqueValues( var, sorted, maxCrossFrequency );
  }
}
