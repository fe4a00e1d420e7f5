package com.ralnoro.graphics.silk.data;

import com.ralnoro.graphics.data.sort.SortContext;
import com.ralnoro.graphics.data.where.DvrWhereFilter;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.data.IOBSInterface;
import com.ralnoro.graphics.silk.util.Extract;
import com.ralnoro.graphics.util.Search;

import java.util.Vector;

/**
 * This class is designed to take data in from any DataFilterReadInterface or GraphDataFilter and filter it to were only
 * certain observations can be read. It implements the DataFilterReadInterface.
 *
 */
public class FilterFilter implements DataFilterReadInterface, DataFilterListenerInterface
{
  /**
   * True once a subset list has been set, even an empty one; cleared only when the list is set to
   * null. Index translation needs both this flag and a non-null subsetList.
   */
  protected boolean subsetted = false;

  /**
   * Listeners are compared with equals(), so the same object is never registered twice.
   */
  protected Vector listeners;

  protected DataFilterReadInterface sourceFilter;

  /**
   * A single event object is reused for every event built by throwEvent(int, ...). Listeners must
   * copy any fields they need, because the next event overwrites them.
   */
  protected DvrDataFilterEvent evt = new DvrDataFilterEvent();

  /**
   * Scratch buffer for translated indices in dataFilterChanged. It grows on demand and is never
   * shrunk, so its length can exceed the count carried in the event.
   */
  protected int indicies[];

  protected java.util.Locale locale;
  /**
   * Where clauses applied so far, in order. getWhereClause joins them, and dataFilterChanged
   * reapplies them.
   */
  protected Vector whereClauses;
  /**
   * Sorted ascending by setSubsetList. Entry i is the source observation shown as observation i of
   * this filter, e.g. {2, 5, 9} exposes source rows 2, 5 and 9 as rows 0, 1 and 2.
   */
  protected int subsetList[] = null;

  /**
   * Constructs a FilterFilter object with a passed in DataFilterReadInterface.
   * @param df The DataFilterReadInterface to use as the source of the data.
   */
  public FilterFilter( DataFilterReadInterface df, java.util.Locale locale )
  {
    super();

    whereClauses = new Vector();

    listeners = new Vector();

    this.locale = locale;

    // Starting capacity only; dataFilterChanged allocates a larger array when an event carries
    // more indices.
    indicies = new int[ 100 ];

    // A null source is rejected by setSource, so the filter starts with no source and every
    // accessor returns its empty default.
    setSource( df );
  }


  public FilterFilter( DataFilterReadInterface df )
  {
    this( df, null );
  }

  public FilterFilter( java.util.Locale locale )
  {
    this( null, locale );
  }


  public FilterFilter()
  {
    this( null, null );
  }


  /**
   * Fills the shared event and dispatches it, with info always reset to 0. Don't keep a reference
   * to the event past dataFilterChanged.
   */
  protected void throwEvent( int type, int vs, int ve, int os, int oe, Object old, Object nu, boolean adj )
  {
    this.evt.source = this;
    this.evt.type = type;
    this.evt.varStartIndex = vs;
    this.evt.varEndIndex = ve;
    this.evt.obsStartIndex = os;
    this.evt.obsEndIndex = oe;
    this.evt.oldValue = old;
    this.evt.newValue = nu;
    this.evt.isAdjusting = adj;
    this.evt.info = 0;

    throwEvent( this.evt );
  }

  /**
   * Delivers to a snapshot of the listener list, so a listener that adds or removes listeners
   * during delivery does not change who gets this event.
   */
  protected void throwEvent( DvrDataFilterEvent evt )
  {
    DataFilterListenerInterface l;
    DataFilterListenerInterface lary[];
    int x;

    if ( listeners != null &&
         ( x = listeners.size() ) > 0 &&
         evt != null )
    {
      //Convert the Vector into an array to avoid possible synchronization problems
      lary = new DataFilterListenerInterface[ listeners.size() ];

      listeners.copyInto( lary );

      // x is the size read before copying. Null slots are skipped rather than ending the loop.
      for ( int i = 0; i < x; i++ )
        if ( (l = lary[ i ]) != null )
          l.dataFilterChanged( evt );
    }
  }


  /**
   * Transforms obs index to the one needed by the source filter
   * @param obs The index that needs to be checked
   * @return The transformed index
   */
  protected long getRealObsIndex( long obs )
  {
    // Maps a position in the subset to the source's observation index, e.g. subsetList {2, 5, 9}
    // and obs 1 give 5. With a subset, obs must lie in 0..subsetList.length-1; anything else
    // throws ArrayIndexOutOfBoundsException. getObservationNumber returns -1 instead.
    if ( subsetted && subsetList != null )
      obs = subsetList[ (int) obs ];

    return obs;
  }


  /**
   * Returns the data source of this data filter. Could return null.
   * @return The data source of this data filter.
   */
  public Object getSource()
  { return (Object) sourceFilter; }


  /**
   * Sets the source of this data filter.
   * @param source The source of this data filter. Source must be a DataFilterReadInterface, otherwise the method
   *               return false.
   * @return True if the source was set, false if it could not be set.
   */
  public boolean setSource( Object source )
  {
    DataFilterReadInterface prevsource;

    // Captured before the check, so a rejected source leaves the current source and its listener
    // registration untouched.
    prevsource = sourceFilter;

    if ( source == null ||
         !( source instanceof DataFilterReadInterface ) )
      return false;

    sourceFilter = (DataFilterReadInterface) source;

    // The old source is detached only after the new one is accepted. If the same source is passed
    // again, it is removed and re-added and stays registered once.
    if ( prevsource != null )
      prevsource.removeDataFilterListener( (Object) this );

    sourceFilter.addDataFilterListener( (Object) this );

    return true;
  }


  /**
   * Sets the source of this data filter.
   * @param source The source of this data filter. Source must be a DataFilterReadInterface, otherwise the method
   *               return false.
   * @param locale The locale to use while formating values.
   * @return True if the source was set, false if it could not be set.
   */
  public boolean setSource( Object source, java.util.Locale locale )
  {
    // The locale is stored even when the source is then rejected.
    this.locale = locale;

    return this.setSource( source );
  }


  /**
   * Removes the source of this data filter.
   * @return Returns whether or not there was a source, to be removed, returns false if the previous source was null.
   */
  public boolean removeSource()
  {
    if ( sourceFilter == null )
      return false;

    sourceFilter.removeDataFilterListener( (Object) this );

    sourceFilter = null;

    return true;
  }


  /**
   * Gets the total number of variables in this data source.
   * @return the number of variables in this dataset.  Returns zero if
   *          there is no source.
   */
  public int getNumberVariables()
  {
    if ( sourceFilter == null )
      return 0;

    return sourceFilter.getNumberVariables();
  }


  /**
   * Checks to see if the passed in object is a valid <VAR>.
   * @param var The object to be checked.
   * @return True if the object is a valid variable.
   */
  public boolean verifyVariable( Object var )
  {
    if ( sourceFilter == null )
      return false;

    return sourceFilter.verifyVariable( var );
  }


  /**
   * Returns the variable id of the given column.
   * @param col index of column.
   * @return the variable id of the specified column.  Returns null
   *         if there is no source.
   */
  public Object getVariableId( int col )
  {
    if ( sourceFilter == null )
      return null;

    return sourceFilter.getVariableId( col );
  }


  public int getVariableIndex( Object var )
  {
    if ( sourceFilter == null )
      return -1;

    return sourceFilter.getVariableIndex( var );
  }

  /**
   * Returns the variable id of the passed in variable, the string passed in does not have to be the
   * same case as the id, nor does it have to be the same type or the description.
   * @param var The identifier to search for
   * @return The object that stores the exact id.  This is not for display only, it can be used to extract values
   */
  public Object getExactVariableId( Object var )
  {
    if ( sourceFilter == null )
      return null;

    return sourceFilter.getExactVariableId( var );
  }

  /**
   * Returns the description associated with column identified by
   * var.  Returns null if the column cannot be found or if there is no
   * description.
   * @param var column name, column index, or FactoryVar entry.
   * @return  returns the description associated with specified column.
   *          Returns null if the column cannot
   *          be found or if there is no description associated with it.
   */
  public Object getVariableDescription( Object var )
  {
    if ( sourceFilter == null )
      return null;

    return sourceFilter.getVariableDescription( var );
  }


  /**
   * Returns the description of the column specified by <I>col</I>.
   * Returns null if the column has no description or the column cannot
   * be found.
   * @param col index of column.
   * @return the description of specified column.  Returns null if no description.
   */
  public Object getVariableDescription( int col )
  {
    if ( sourceFilter == null )
      return null;

    return sourceFilter.getVariableDescription( col );
  }


  /**
   * Returns the understood type of the data in the specified column.
   * Returns null if the data type cannot be determined or the column
   * cannot be found.
   *
   * Note: If the data type cannot be determined the implementation
   *       should return java.lang.String.
   *
   * @param var String object and variable id of column.
   * @return the class of the data type of specified column.  Returns
   *         null if the data type cannot be determined or the column
   *         cannot be found.
   */
  public Class getVariableClass( Object var )
  {
    if ( sourceFilter == null )
      return null;

    return sourceFilter.getVariableClass( var );
  }


  /**
   * Returns the understood type of the data in the specified column.
   * Returns null if the data type cannot be determined or the column
   * cannot be found.
   *
   * Note: If the data type cannot be determined the implementation
   *       should return java.lang.String.
   *
   * @param col index of column.
   * @return the class of the data type of specified column.  Returns
   *         null if the data type cannot be determined or the column
   *         cannot be found.
   */
  public Class getVariableClass( int col )
  {
    if ( sourceFilter == null )
      return null;

    return sourceFilter.getVariableClass( col );
  }


  /**
   * Returns the number of observations in the given column.
   * @param var String object and variable id of column.
   * @return the number of observations in specified column.
   *         Includes missing observations.
   */
  public int getNumberObservations( Object var )
  {
    if ( sourceFilter == null )
      return 0;

    // With a subset, the count is the subset size whatever the column. An empty subset gives 0
    // rows.
    if ( subsetted && subsetList != null )
      return subsetList.length;

    return sourceFilter.getNumberObservations( var );
  }


  /**
   * Returns the number of observations in the given column.
   * @param col index of column.
   * @return the number of observations in specified column.
   *         Includes missing observations.
   */
  public int getNumberObservations( int col )
  {
    if ( sourceFilter == null )
      return 0;

    if ( subsetted && subsetList != null )
      return subsetList.length;

    return sourceFilter.getNumberObservations( col );
  }


  /**
   * Returns whether or not the observation is missing in the given column.
   * @param var String object and variable id of column.
   * @param obs The observation to check for missingness
   * @return whether or not the observation is missing in the specified column.
   */
  public boolean isMissing( Object var, Object obs )
  {
    if ( sourceFilter == null )
      return false;

    return sourceFilter.isMissing( var, obs );
  }


  /**
   * Returns whether or not the observation is missing in the given column.
   * @param col Index of the column
   * @param obs The observation to check for missingness
   * @return whether or not the observation is missing in the specified column.
   */
  public boolean isMissing( int col, Object obs )
  {
    if ( sourceFilter == null )
      return false;

    return sourceFilter.isMissing( col, obs );
  }


  /**
   * Returns the value in column as described
   * by <I>col</I> and row as described by <I>obs</>.  The object
   * is an instance of the class returned by getVariableClass().
   * Column and observation numbers are zero-based.
   * Note: there is no guarantee that the data type of this column
   * is in a usable format.
   *
   * @param var String object and variable id of column.
   * @param obs observation number.
   * @return the value contained at the intersection of column
   *         <I>col</I> and observation <I>obs</I>.  Returns null
   *         if the column has no observations.  Returns null if
   *         cell does not exist.
   */
  public Object getValue( Object var, long obs )
  {
    if ( sourceFilter == null )
      return null;

    // Every per-observation accessor below translates obs the same way before delegating, so
    // callers always use subset positions.
    obs = getRealObsIndex( obs );

    return sourceFilter.getValue( var, obs );
  }


  /**
   * Returns the value in column as described
   * by <I>col</I> and row as described by <I>obs</>.  The object
   * is an instance of the class returned by getVariableClass().
   * Column and observation numbers are zero-based.
   * Note: there is no guarantee that the data type of this column
   * is in a usable format.
   *
   * @param col index of column.
   * @param obs observation number.
   * @return the value contained at the intersection of column
   *         <I>col</I> and observation <I>obs</I>.  Returns null
   *         if the column has no observations.  Returns null if
   *         cell does not exist.
   */
  public Object getValue( int col, long obs )
  {
    if ( sourceFilter == null )
      return null;

    obs = getRealObsIndex( obs );

    return sourceFilter.getValue( col, obs );
  }


  /**
   * Returns whether or not the data is numeric.
   * @param var String object and variable id of column.
   * @return whether or not the column has a numeric data type.
   */
  public boolean isNumericVariable( Object var )
  {
    if ( sourceFilter == null )
      return false;

    return sourceFilter.isNumericVariable( var );
  }


  /**
   * Returns whether or not the column is Numeric.
   * Returns false if the column cannot
   * be found.
   *
   * @param col index of column, zero-based.
   * @return whether or not the column has a numeric data type.
   * @see java.lang.Double.
   */
  public boolean isNumericVariable( int col )
  {
    if ( sourceFilter == null )
      return false;

    return sourceFilter.isNumericVariable( col );
  }


  /**
   * Returns the numeric value associated with column col
   * and observation obs. Returns Double.NaN if the column
   * cannot be found.
   *
   * @param var String object and variable id of column.
   * @param obs value of observation, zero-based.
   * @return the double value associated with column &lt;col&gt;
   *         and observation &lt;obs&gt;.  Returns Double.NaN if
   *         column cannot be found or value is not Double or null.
   * @see java.lang.Double.
   */
  public double getNumericValue( Object var, long obs )
  {
    if ( sourceFilter == null )
      return Double.NaN;

    obs = getRealObsIndex( obs );

    return sourceFilter.getNumericValue( var, obs );
  }


  /**
   * Returns the numeric value associated with column col
   * and observation obs. Returns Double.NaN if the column
   * cannot be found.
   *
   * @param col index of column, zero-based.
   * @param obs observation number, zero-based.
   * @return the double value associated with column &lt;col&gt;
   *         and observation &lt;obs&gt;.  Returns Double.NaN if
   *         column cannot be found or value is not Double or null.
   * @see java.lang.Double.
   */
  public double getNumericValue( int col, long obs )
  {
    if ( sourceFilter == null )
      return Double.NaN;

    obs = getRealObsIndex( obs );

    return sourceFilter.getNumericValue( col, obs );
  }


  /**
   * Returns an array of the values at row <I>obs</I>.
   * @param obs row from which to extract values.
   * @return returns an array of objects from the specified row.
   *         Returns null if no value found or the row does not exist.
   */
  public Object[] getRowValues( long obs )
  {
    if ( sourceFilter == null )
      return null;

    obs = getRealObsIndex( obs );

    return sourceFilter.getRowValues( obs );
  }


  /**
   * Returns an array of the values at row <I>obs</I>.
   * @param obs row from which to extract values.
   * @param values array of objects to be filled.
   * @return the number of values put into the array <I>values</I>.
   */
  public int getRowValues( long obs, Object[] values )
  {
    if ( sourceFilter == null )
      return 0;

    obs = getRealObsIndex( obs );

    return sourceFilter.getRowValues( obs, values );
  }


  /**
   * Returns the format associated with the given column. The resulting
   * format will be of the type specified in paramClass.
   * Returns null if no format is associated with the column or the column cannot
   * be found.
   * @param var variable to finder format for.
   * @param paramClass the Class type of the
   *         desired format.  If null, any format can be returned. If the
   *         requested paramClass cannot be provided, a null will be returned.
   * @return the format associated with the column based on paramClass.
   */
  public Object getFormat( Object var, Class paramClass )
  {
    if ( sourceFilter == null )
      return null;

    return sourceFilter.getFormat( var, paramClass );
  }


  /**
   * Returns the the format and fortmatted value as a String.
   * Returns the non-formatted value if no format is associated with
   * the column or a null if the value cannot be found or the column
   * cannot be found.
   * @param var variable to finder format for.
   * @param value the value associated with the column in which to get the formatted
   *              value.
   * @param format the format that will be used to format the value.
   * @return the formatted value.  May return
   *         null if no value is found.
   */
  public String getFormattedValue( Object var, Object value, Object format )
  {
    if ( sourceFilter == null )
      return null;

    return sourceFilter.getFormattedValue( var, value, format );
  }

  /**
   * Returns the the format and fortmatted value as a String.
   * Returns the non-formatted value if no format is associated with
   * the column or a null if the value cannot be found or the column
   * cannot be found.
   * @param var variable to finder format for.
   * @param restpoint Index of the observation that contains the value to be formatted.
   * @param format The format that will be used to format the value.
   * @return the formatted value.  May return
   *         null if no value is found.
   */
  public String getFormattedValue( Object var, long restpoint, Object format )
  {
    // restpoint is a subset position. getValue translates it, and the value itself is then
    // formatted unchanged.
    return this.getFormattedValue( var, this.getValue( var, restpoint ), format );
  }



  /**
   *
   * Checks to see if the observation has been selected.
   * @param obs Integer object of observation to check.
   * @return whether or not the observation is selected.
   */
  public boolean isSelected( long obs )
  {
    if ( sourceFilter == null )
      return false;

    obs = getRealObsIndex( obs );

    return sourceFilter.isSelected( obs );
  }


  /**
   * Sets whether or not the observation is selected.
   * @param obs int primitive of observation in question.
   * @param val value with which to set observation
   */
  public void setSelected( long obs, boolean val )
  {
    if ( sourceFilter == null )
      return;

    obs = getRealObsIndex( obs );

    sourceFilter.setSelected( obs, val );
  }


  /**
   * Sets whether or not all observations in that column are to be
   * selected. Effects values returned in isSelector method.
   * @param var String object and variable id to set.
   * @param val value to set.
   */
  public void setSelected( Object var, boolean val )
  {
    this.setSelected( var, val, null );
  }


  /**
   * Sets whether or not all observations in that column are to be
   * selected. Effects values returned in isSelector method.
   * @param var String object and variable id to set.
   * @param val value to set.
   * @param restrictions A description of what rows have values that should be set
   */
  public void setSelected( Object var, boolean val, IOBSInterface restrictions )
  {
    this.getNumberVariables();

    if ( sourceFilter == null )
      return;

    if ( subsetted && subsetList != null )
    {
      int n, rows[];

      if ( ( n = Extract.getNumberItems( var, Extract.getSourceType( var ) ) ) <= 0 )
        return;

      if ( ( rows = new int[ n ] ) == null )
        return;

      for ( int i = 0; i < n; i++ )
        rows[ i ] = subsetList[ Extract.getInteger( var, i, Extract.getSourceType( var ) ) ];

      sourceFilter.setSelected( rows, val, restrictions );
    }

    else
      sourceFilter.setSelected( var, val, restrictions );
  }


  /**
   * Returns whether or not an observation in being graphed.
   * @param obs the observation number in question.
   * @return the graphed status of an observation.
   */
  public boolean isGraphed( long obs )
  {
    if ( sourceFilter == null )
      return false;

    obs = getRealObsIndex( obs );

    return sourceFilter.isGraphed( obs );
  }


  /**
   * Sets an observation as graphed so it can be displayed separately.
   * @param obs the observation number in question.
   * @param val whether or not to graph the observation.
   */
  public void setGraphed( long obs, boolean val )
  {
    if ( sourceFilter == null )
      return;

    obs = getRealObsIndex( obs );

    sourceFilter.setGraphed( obs, val );
  }


  /**
   * Sets all obersations in a column to be graphed.
   * @param var String object and variable id of column.
   * @param val whether or not to graph all values in column.
   * @param restrictions A description of what rows have values that should be set
   */
  public void setGraphed( Object var, boolean val, IOBSInterface restrictions )
  {
    this.getNumberVariables();

    if ( sourceFilter == null )
      return;

    if ( subsetted && subsetList != null )
    {
      int n, rows[];

      if ( ( n = Extract.getNumberItems( var, Extract.getSourceType( var ) ) ) <= 0 )
        return;

      if ( ( rows = new int[ n ] ) == null )
        return;

      for ( int i = 0; i < n; i++ )
        rows[ i ] = subsetList[ Extract.getInteger( var, i, Extract.getSourceType( var ) ) ];

      sourceFilter.setGraphed( rows, val, restrictions );
    }

    else
      sourceFilter.setGraphed( var, val, restrictions );
  }


  /**
   * Sets all obersations in a column to be graphed.
   * @param var String object and variable id of column.
   * @param val whether or not to graph all values in column.
   */
  public void setGraphed( Object var, boolean val )
  {
    this.setGraphed( var, val, null );
  }


  public void unselectAll()
  {
    if ( sourceFilter == null )
      return;

    // The subset array itself is passed as the row list, so only the rows in the subset are
    // deselected in the source.
    if ( subsetted && subsetList != null )
      sourceFilter.setSelected( (Object) subsetList, false );

    else
      sourceFilter.unselectAll();
  }


  /**
   * Returns the color of an observation.
   * @param obs Integer object of observation number to check.
   * @return The display color of specified observation.
   * @see java.awt.Color.
   */
  public java.awt.Color getObservationColor( long obs )
  {
    if ( sourceFilter == null )
      return null;

    obs = getRealObsIndex( obs );

    return sourceFilter.getObservationColor( obs );
  }


  /**
   * Sets the color of the specified observation.
   * @param obs index of the observation
   * @param color color to be applied to the observation.
   */
  public boolean setObservationColor( long obs, java.awt.Color color )
  {
    if ( sourceFilter == null )
      return false;

    obs = getRealObsIndex( obs );

    return sourceFilter.setObservationColor( obs, color );
  }


  /**
   * Sets the color of the specified observations.
   * @param obs index of the observation
   * @param color color to be applied to the observation.
   * @param restrictions A description of which obs should have the value set, this is primarily used by
   *                     the event mechanism
   */
  public void setObservationColor( Object obs, java.awt.Color color, IOBSInterface restrictions )
  {
    int rows[];

    if ( sourceFilter == null )
      return;

    // Returns silently when obs cannot be read as integers.
    if ( ( rows = Extract.getIntegers( obs, null ) ) == null )
      return;

    // Rows are translated in place in the array from Extract.getIntegers, from subset positions to
    // source indices.
    for ( int i = 0; i < rows.length; i++ )
      rows[ i ] = (int) this.getRealObsIndex( rows[ i ] );

    sourceFilter.setObservationColor( rows, color, restrictions );
  }

  /**
   * Sets the color of the specified observations.
   * @param obs index of the observation
   * @param color color to be applied to the observation.
   */
  public void setObservationColor( Object obs, java.awt.Color color )
  { this.setObservationColor( obs, color, null ); }


  /**
   * Adds a DataFilterListener to this filter
   * If the listeners has already been added, this will be ignored
   *
   * @param listen The listener to add to this filter, the object passed in must be castable to a DataFilterListenerInterface
   *
   * @returns True if the addition was successful, false if the listener was already added or there is something wrong with the list
   */
  public boolean addDataFilterListener( Object listen )
  {
    if ( listeners == null ||
         listen == null ||
         !( listen instanceof DataFilterListenerInterface ) )
      return false;

    // Duplicate adds return false and leave the list unchanged.
    if ( listeners.contains( listen ) )
      return false;

    listeners.addElement( listen );

    return true;
  }


  /**
   * Removes a DataFilterListener from this filter
   * If the listener passed in is not in the list, no exception should be thrown
   *
   * @param listen The DataFilterListener to be removed fromt the list
   *
   * @returns TRue if the supposed listener was removed from the list, false if listeners is null or the listener was not in the list
   */
  public boolean removeDataFilterListener( Object listen )
  {
    int i;

    if ( listen == null ||
         listeners == null )
      return false;

    // Removes only the first match, which is enough because adds reject duplicates.
    if ( ( i = listeners.indexOf( listen ) ) < 0 )
      return false;

    listeners.removeElementAt( i );

    return true;
  }


  /**
   * Causes an event to happen
   *
   * @param event The event that is to be propogated
   */
  public void sendEvent( Object event )
  {
    // Anything that is not a DvrDataFilterEvent, including null, is ignored without error.
    if ( event == null ||
         !( event instanceof DvrDataFilterEvent ) )
      return;

    this.throwEvent( (DvrDataFilterEvent) event );
  }

  /**
   * Gets the order in which the data is accessed
   * @return The array of integers indicating the valid observation IDs
   */
  public Object getSubsetList()
  { return this.subsetList; }

  /**
   * Sets the order in which the data is accessed, the list is sorted before it is used
   * @param list The subset of the observations that should be allowed, null removes the subset
   * @return Whether the operation was sucessful, this will return false if the list wasn't the right type, if the
   *         request was successful the method will return true
   */
  public boolean setSubsetList( Object list )
  {
    int a[], n, source;

    // null removes the subset: all source rows become visible again and listeners are told with a
    // type 3 event.
    if ( list == null )
    {
      this.subsetted = false;
      this.subsetList = null;

      throwEvent( 3, 0, this.getNumberVariables(),
                  0, this.getNumberObservations( -1 ) - 1, null, null, false );

      return true;
    }

    // Rejected lists leave the current subset and the subsetted flag unchanged.
    if ( ( source = Extract.getSourceType( list ) ) <= 0 )
      return false;

    // Set before the count is known, so a list with no items gives an active but empty subset that
    // hides every row.
    this.subsetted = true;

    if ( ( n = Extract.getNumberItems( list, source ) ) <= 0 )
      a = new int[ 0 ];

    else
      a = new int[ n ];

    for ( int i = 0 ; i < n; i++ )
      a[ i ] = Extract.getInteger( list, i, source );

    // The sort is required. dataFilterChanged uses binary search on subsetList, and
    // getRealObsIndex order follows it. The list is always a new array, so the caller's list is
    // never reordered.
    com.ralnoro.graphics.util.Sort.heapsort( a, -1 );

    this.subsetList = a;

    // Fired after subsetList is replaced, so listeners see the new row count. The range is 0 to
    // count-1, which is -1 for an empty subset.
    throwEvent( 3, 0, this.getNumberVariables(),
                0, this.getNumberObservations( -1 ) - 1, null, null, false );

    return true;
  }


  /**
   * Returns the source index of a subset position, or -1 when the position is out of range or the
   * subset flag is set without a list. Without a subset obs is returned unchanged and is not
   * range-checked.
   */
  public int getObservationNumber( int obs )
  {
    if ( !subsetted )
      return obs;

    if ( subsetList == null )
      return -1;

    if ( obs < 0 ||
         obs >= this.subsetList.length )
      return -1;

    return this.subsetList[ obs ];
  }


  /**
   * Applies a where clause to the data.
   * @param clause The where clause, null removes all clauses and the subset
   * @param resetClauses If true the clause is applied to all data and replaces the earlier clauses,
   *                     otherwise it is applied to the current subset and added to the earlier clauses
   * @return Whether the clause could be applied
   */
  public boolean applyWhereClause( String clause, boolean resetClauses )
  {
    // Taken before the subset is cleared, so it can both restrict the new clause and be restored
    // on failure.
    int prev[] = this.subsetList;
    int newlist[] = null;
    Object result;
    DvrWhereFilter dwf;

    if ( clause == null )
    {
      this.setSubsetList( null );

      this.whereClauses.removeAllElements();

      return true;
    }

    if ( ( dwf = new DvrWhereFilter( this ) ) == null )
      return false;

    // The subset is cleared first because DvrWhereFilter reads through this filter, and its row
    // indices must be source indices rather than subset positions. This fires a change event even
    // when the clause later fails.
    this.setSubsetList( null );

    // When clauses are kept, the old subset is passed so the new clause only narrows it, e.g. a
    // subset {2, 5, 9} can shrink but never gain row 7.
    if ( !resetClauses )
      newlist = prev;

    if ( ( result = dwf.applyWhereFilter( clause, newlist ) ) == null )
    {
      // On failure the previous subset is restored (a null prev leaves the filter unsubsetted) and
      // the clause list is left unchanged.
      this.setSubsetList( prev );

      return false;
    }

    if ( resetClauses )
      this.whereClauses.removeAllElements();

    // Recorded only after success, so whereClauses lists just the clauses that were applied.
    this.whereClauses.addElement( clause );

    // Replaces the subset with a sorted copy of the result and fires a second change event.
    this.setSubsetList( result );

    return true;
  }


  public String getWhereClause()
  {
    // Builds "(a) & (b)" from the stored clauses. With no clauses the result is the empty string.
    String str = "";

    for ( int i = 0; i < this.whereClauses.size(); i++ )
    {
      str += "(" + this.whereClauses.elementAt( i ).toString() + ")";

      if ( i < this.whereClauses.size() - 1 )
        str += " & ";
    }

    return str;
  }


  public SelectionIterator getSelections()
  { return null; }


  /**
   * Forwards events from the source to this filter's listeners. While a subset is active, a type 2
   * event has its source row indices rewritten to subset positions, and a type 1, 3 or 5 event
   * first reapplies the where clauses, if any. Every other event is passed on unchanged.
   */
  public void dataFilterChanged( DvrDataFilterEvent evt )
  {
    int size;

    if ( ( evt.type == 2 || this.whereClauses.size() > 0 ) &&
         subsetted &&
         this.subsetList != null )
    {
      switch ( evt.type )
      {
        case 2:
          {
            // Without an index list or count there is nothing to translate, so the event goes out
            // as received.
            if ( evt.oldValue == null ||
                 evt.newValue == null )
            {
              this.throwEvent( evt );

              break;
            }

            // A count that is not a Number drops the event.
            if ( !( evt.newValue instanceof Number ) )
              break;

            int l = ( (Number) evt.newValue ).intValue();
            int source = Extract.getSourceType( evt.oldValue );
            int val;
            int k = 0;

            // The buffer is grown to the event's count and reused across events.
            if ( this.indicies == null ||
                 this.indicies.length < l )
              this.indicies = new int[ l ];

            // Translate the source indices into indices within the subset
            for ( int i = 0; i < l; i++ )
            {
              // Negative source indices and rows outside the subset are dropped. The rest become
              // subset positions, e.g. subset {2, 5, 9} and source rows {5, 7, 9} give {1, 2} with
              // k = 2.
              if ( ( val = Extract.getInteger( evt.oldValue, i, source ) ) >= 0 &&
                   ( val = Search.binarylookup( val, this.subsetList, -1 ) ) >= 0 )
              {
                this.indicies[ k++ ] = val;
              }
            }

            // When no affected row is in the subset, listeners are not notified.
            if ( k == 0 )
              break;

            // A copy of the incoming event is sent, pointing at the shared indicies buffer. Only
            // the first k entries are valid, and newValue carries k.
            this.evt = new DvrDataFilterEvent( evt );
            this.evt.oldValue = (Object) this.indicies;
            this.evt.newValue = (Object) new Integer( k );

            this.throwEvent( this.evt );

            break;
          }

        case 1:
        case 3:
        case 5:
          {
            //Reapply the where clauses
            if ( !this.subsetted ||
                 this.whereClauses == null ||
                 ( size = this.whereClauses.size() ) <= 0 )
              break;

            Object clauses[] = new Object[ size ];
            this.whereClauses.copyInto( clauses );
            for ( int i = 0; i < size; i++ )
            {
              this.applyWhereClause( (String) clauses[ i ], ( i == 0 ) );
            }
          }

        default:
          this.throwEvent( evt );
          break;
      }

      return;
    }

    // Events that need no translation are passed on as the same object the source sent.
    this.throwEvent( evt );

    return;
  }


  public Object getAdapter( Class cls )
  { return null; }


  public String getFormattedValue( Object var, long obsIndex, SortContext extraInfo, Object format )
  { return null; }


  public double getNumericValue( int varIndex, long obsIndex, SortContext extraInfo )
  { return 0; }


  public double getNumericValue( Object var, long obsIndex, SortContext extraInfo )
  { return 0; }


  public java.awt.Color getObservationColor( long obsIndex, SortContext extraInfo )
  { return null; }


  public int getRowValues( long obsIndex, Object[] values, SortContext extraInfo )
  { return 0; }


  public Object[] getRowValues( long obsIndex, SortContext extraInfo )
  { return null; }


  public Object getValue( int varIndex, long obsIndex, SortContext extraInfo )
  { return null; }


  public Object getValue( Object var, long obsIndex, SortContext extraInfo )
  { return null; }


  public boolean isGraphed( long obsIndex, SortContext extraInfo )
  { return false; }


  public boolean isIndexInCurrentSubset( int obs )
  { return false; }


  public boolean isSelected( long obsIndex, SortContext extraInfo )
  { return false; }


  public void setGraphed( long obsIndex, SortContext extraInfo, boolean isGraphed )
  { }


  public void setGraphed( Object var, SortContext extraInfo, boolean isGraphed, IOBSInterface restrictions )
  { }


  public void setGraphed( Object var, SortContext extraInfo, boolean isGraphed )
  { }


  public boolean setObservationColor( long obsIndex, SortContext extraInfo, java.awt.Color color )
  { return false; }


  public void setObservationColor( Object var, SortContext extraInfo, java.awt.Color color, IOBSInterface restrictions )
  { }


  public void setObservationColor( Object var, SortContext extraInfo, java.awt.Color color )
  { }


  public void setSelected( long obsIndex, SortContext extraInfo, boolean isSelected )
  { }


  public void setSelected( Object var, SortContext extraInfo, boolean isSelected, IOBSInterface restrictions )
  { }


  public void setSelected( Object var, SortContext extraInfo, boolean isSelected )
  { }


  public void setSelected( String regionIDs[], com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange ranges[], boolean isSelected )
  { }


  public void setSelected( String regionIDs[], com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange ranges[], boolean isSelected, boolean isAdjusting )
  { }


  public void setGraphed( String regionIDs[], com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange ranges[], boolean isGraphed, boolean useFormat )
  { }


  public void setGraphed( String regionIDs[], com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange ranges[], boolean isGraphed[], boolean useFormat[], boolean extendCurrentGraphedState, boolean setOrClearAll )
  { }


  /**
   * Sets the graphed state of the whole source, not just the subset.
   */
  public void setAllGraphed( boolean isGraphed )
  {
    if ( sourceFilter == null )
      return;

    sourceFilter.setAllGraphed( isGraphed );
  }


  public boolean areSelectionsLocal()
  { return false; }


  public void setSelectionsLocal( boolean local )
  { }


  public boolean isGraphedLocal()
  { return false; }


  public void setGraphedLocal( boolean local )
  { }
}
