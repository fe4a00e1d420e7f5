package com.ralnoro.graphics.data;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousPoint;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscretePoint;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.data.sort.SortContext;
import com.ralnoro.graphics.data.where.DvrWhereFilter;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterStatisticsInterface;
import com.ralnoro.graphics.data.IOBSInterface;
import com.ralnoro.graphics.util.DefaultStatistics;
import com.ralnoro.graphics.silk.util.Extract;
import com.ralnoro.graphics.util.RangeInfoModel;
import com.ralnoro.graphics.util.Sort;

import java.awt.Color;
import java.util.BitSet;
import java.util.Locale;
import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * Base for data filters that keep an optional subset. subsetList maps a subset position to an
 * original observation number, and subsetMask holds the same set as bits.
 */
public abstract class AbstractDataFilter
  implements DataFilterReadInterface
{

  /**
   * Where clause strings in the order applied, as joined by getWhereClause.
   */
  protected Vector           whereClauses             = new Vector();

  /**
   * Event object reused for notifications.
   */
  protected DvrDataFilterEvent evt                       = new DvrDataFilterEvent();

  /**
   * The list of event listeners
   */
  protected EventListenerList  listeners            = new EventListenerList();

  /**
   * Whether subsetList has been set to something other than null.
   */
  protected boolean          subsetted;

  /**
   * Tells whether this filter supports notification listeners.
   */
  protected boolean          supportsEvents           = true;

  /**
   * list of the current observations in this subset
   */
  protected int[]         subsetList;

  /**
   * Locale passed to setSource.
   */
  protected Locale        locale;

  /**
   * One bit per original observation number in subsetList, rebuilt each time a non-null subset is
   * set.
   */
  private BitSet           subsetMask               = new BitSet();
  /**
   * picker and statistics are created on first request through getAdapter.
   */
  protected PickObject     picker                   = null;
  protected DataFilterStatisticsInterface statistics = null;
  protected RangeInfoModel rangeInfoModel           = null;

  /**
   * Kept for the filters over this one: whether selections and graphed state stay with this
   * filter.
   */
  protected boolean        selectionsLocal          = false;
  protected boolean        graphedLocal             = false;

  /** 
   * Applies a SAS where clause to the data.
   *
   * @param whereClause  The SAS where clause to be applied.
   * @param keepString   When true, earlier clauses are replaced; otherwise the clause is
   *                     applied to the current subset and appended to the earlier ones.
   *
   * @return    <b>true</b> if it succeeds. Otherwise it returns <b>false</b>.
   */
  public boolean applyWhereClause( String whereClause, boolean keepString )
  {
    int[]      old            = subsetList;
    int[]      current        = null;
    Object     where          = null;
    DvrWhereFilter         dwf         = null;

    if ( whereClause == null )
    {
      // A null clause drops both the subset and every stored clause, and listeners are told.
      setSubsetList( null );
      whereClauses.removeAllElements();
      return true;
    }

    // Make a where filter.
    dwf  = new DvrWhereFilter( this );
    // The subset is cleared below without an event so the where filter reads the full data.
    // Earlier rows reach it only through current, which stays null when keepString replaces the
    // earlier clauses.
    if ( dwf == null )
      return false;

    // Set the filter to have no subset.
    setSubsetList( null, false );

    // Get the current subset of indexes, or the complete set.
    if ( !keepString )
      current  = old;

    where = dwf.applyWhereFilter( whereClause, current );

    // On failure the previous subset is restored, with an event, and whereClauses is left as it
    // was.
    if ( where == null )
    {
      setSubsetList( old );
      return false;
    }

    // Add the current where clause to available list
    if ( keepString )
      whereClauses.removeAllElements();
    // When appending, each clause narrows the subset left by the ones before it, so the stored
    // list reads as a chain of ANDs.
    whereClauses.addElement( whereClause );

    setSubsetList( where );
    return true;
  }

  /**
   * Clauses "x>1" and "y=2" give "(x>1) & (y=2)". An empty list gives "".
   */
  public String getWhereClause()
  {
    String    clause   = "";

    for ( int i = 0; i < whereClauses.size(); i++ )
    {
      clause = clause + "(" + whereClauses.elementAt( i ).toString() + ")";
      if ( i  <  ( whereClauses.size() - 1 ) )  // If it's not the last clause,
        clause = clause + " & ";
    }
    return clause;
  }

  /**
   * Passes a DvrDataFilterEvent on to the registered listeners.
   *
   * @param message Object
   */
  public void sendEvent( Object message )
  {
    // Anything other than a DvrDataFilterEvent, including null, is dropped without notice.
    if ( message == null || !( message instanceof DvrDataFilterEvent ) )
      return;
    throwEvent( ( DvrDataFilterEvent ) message );
  }

  protected void throwEvent( int type, int varIdxBegin, int varIdxEnd, int obsIdxBegin, int obsIdxEnd, Object oldValue, Object newValue, boolean isAdjusting )
  {
    // The single evt object is refilled for every notification, so a listener that keeps it sees
    // it overwritten by the next one. The info field is reset so nothing from an earlier event
    // carries over.
    evt.source = this;
    evt.type = type;
    evt.varStartIndex = varIdxBegin;
    evt.varEndIndex = varIdxEnd;
    evt.obsStartIndex = obsIdxBegin;
    evt.obsEndIndex = obsIdxEnd;
    evt.oldValue = oldValue;
    evt.newValue = newValue;
    evt.isAdjusting = isAdjusting;
    evt.info = 0;
    throwEvent( evt );
  }

  /** 
   * Internal method for throwing events
   * Call this method when anyone of the data filter states has changed.
   * For example, invoke this method when the subset of obs has changed.
   * 
   * @param dvrEvt DvrDataFilterEvent
   */
  protected void throwEvent( DvrDataFilterEvent dvrEvt )
  {
    // When events are off nothing is delivered, even to listeners registered while they were on.
    if ( !supportsEvents )
      return;

    // getListeners returns a fresh array, so listeners added or removed during dispatch take
    // effect from the next event.
    DataFilterListenerInterface[] cur = ( DataFilterListenerInterface[] ) listeners.getListeners( DataFilterListenerInterface.class );

    for ( int i = 0; i < cur.length; i++ )
      cur[i].dataFilterChanged( dvrEvt );
  }

  /**
   * Add a DataFilterListenerInterface listener.
   * 
   * @param listener Object
   * @return boolean
   */
  public boolean addDataFilterListener( Object listener )
  {
    // Returns false without registering when events are off or the object is not a
    // DataFilterListenerInterface.
    if ( !supportsEvents || !( listener instanceof DataFilterListenerInterface ) )
      return false;

    listeners.add( DataFilterListenerInterface.class, ( DataFilterListenerInterface ) listener );

    return true;
  }

  /**
   * Removes a DataFilterListenerInterface listener.
   * 
   * @param listener Object
   * @return boolean
   */
  public boolean removeDataFilterListener( Object listener )
  {
    // Reports true even if the listener was never registered.
    if ( !supportsEvents || !( listener instanceof DataFilterListenerInterface ) )
      return false;

    listeners.remove( DataFilterListenerInterface.class, ( DataFilterListenerInterface ) listener );

    return true;
  }

  /** 
   * Applies an Extract object to give the list of indexes to observations to subset.
   *
   * @param source  Extract object used to indicate the observations in the subset.
   *
   * @return    <b>true</b> if successful. Otherwise it returns <b>false</b>.
   */
  public boolean setSubsetList( Object source )
  {
    return setSubsetList(source, true);
  }
  
  /** 
   * Applies an Extract object to give the list of indexes to observations to subset.
   *
   * @param source  Extract object used to indicate the observations in the subset.
   *
   * @return    <b>true</b> if successful. Otherwise it returns <b>false</b>.
   */
  private boolean setSubsetList(Object source, boolean sendEvent )
  {
    int num = 0;

    // Figure out if the user wants us to unsubset the list.
    if ( source == null )
    {
      // Cached range information depends on which observations are in view, so it is dropped on
      // both paths whenever the subset changes.
      if( rangeInfoModel != null )
        rangeInfoModel.invalidate();
      
      subsetted  = false;
      subsetList = null;
      if( sendEvent == true)
      {
        //only send this event if we are not being called internally because of one of the other setSubsets
        throwEvent( 3, 0, getNumberVariables() - 1, 
            0, getNumberObservations( -1 ) - 1, null, null, false );
      }
      return true;
    }

    int type = Extract.getSourceType( source );

    // An unrecognized source is rejected before any state changes, keeping the previous subset and
    // sending no event.
    if ( type <= 0 )
      return false;

    // We are going to allow people to make an empty filter now.

    subsetted   = true;

    // Invalidate any cached range information.
    if( rangeInfoModel != null )
      rangeInfoModel.invalidate();

    //--- Get the size.
    num               = Extract.getNumberItems( source, type );

    //--- Make the array.
    if ( num  <=  0 )
      subsetList = new int[0];
    else
      subsetList = new int[num];

    //--- Loop through all values adding them to our list.
    for ( int i = 0; i < num; i++ )
      subsetList[i] = Extract.getInteger( source, i, type );

    //--- Reorder the list we just made.
    Sort.heapsort( subsetList, -1 );

    // subsetMask is rebuilt from the new list so isIndexInCurrentSubset answers by original
    // observation number. A negative entry from the source makes BitSet.set throw.
    subsetMask.clear();

    for( int i = 0; i < num; i++ )
    {
      subsetMask.set( subsetList[i] );
    }

    // Listeners get one event of type 3 covering every variable and observation, from index 0 to
    // count minus one.
    if( sendEvent == true)
    {
      //only send this event if we are not being called internally because of one of the other setSubsets
      throwEvent( 3, 0, getNumberVariables() - 1,
                  0, getNumberObservations( -1 ) - 1, null, null, false );
    }
    // An empty source still leaves the filter subsetted with a zero-length list, so
    // getObservationNumber then returns -1 for every index.
    return true;
  }

  /**
   * Returns the live array, not a copy. Changing its entries bypasses subsetMask and sends no
   * event.
   */
  public Object getSubsetList()
  {
    return subsetList;
  }

  public boolean isIndexInCurrentSubset(int index)
  {
    return !subsetted || subsetMask.get( index );
  }

  /** 
   * Maps the index specified to its originial data filter index.
   * @param index  The subset index to map.
   *
   * @return       The original index of the observation.  -1 is returned if the index is invalid.
   */
  public int getObservationNumber( int index )
  {
    // Without a subset the index passes through unchanged, even when it is out of range.
    if ( !subsetted )
      return index;

    // This should be unnecessary at  this point, but just to be safe.....
    if ( subsetList == null )
      return -1;

    // With subsetList {4, 9, 12}, index 1 maps to 9 and index 3 returns -1.
    if ( index < 0 ||  index  >=  subsetList.length )
      return -1;

    return subsetList[index];
  }

  // Private helper function to verify a numeric class.
  protected boolean isNumericClass( Class a )  // Is &a a numeric class?
  {

    Class      b;

    if ( a == null )
      return false;

    if ( a == Number.class )
      return true;

    // Only Number and its direct subclasses count. A class two levels below Number returns false.
    if ( ( b = a.getSuperclass() ) != null )
      if ( b  ==  Number.class )
        return true;

    return false;
  }

  /**
   * Stores the locale and sets the source.
   * @param source Object
   * @param locale Locale
   * @return boolean
   */
  public boolean setSource( Object source, Locale locale )
  {
    // The locale is stored before delegating, so setSource(Object) and anything it triggers can
    // read it.
    this.locale = locale;
    return setSource( source );
  }

  /**
   * Returns the exact variable id for case sensitive data file readers.
   * @param variable Object
   * @return Object
   */
  public Object getExactVariableId( Object variable )
  {
    // An unknown variable gives null instead of an id.
    int idx = getVariableIndex( variable );
    if ( idx < 0 )
      return null;

    return getVariableId( idx );
  }

  /**
   * Get a description of &variable.
   *
   * @param  variable The variable identifier.
   *
   * @return the description of the variable
   */
  public Object getVariableDescription(  Object variable  )
  {
    return getVariableDescription( getVariableIndex( variable ) );
  }

  /**
   * Get the class of &variable.
   *
   * @param  variable  The variable identifier.
   *
   * @return the class of the variable
   */
  public Class getVariableClass(  Object variable  )
  {
    return getVariableClass( getVariableIndex( variable ) );
  }

  /**
   * Returns the number of observations for a given variable.
   * @param id Object
   * @return int
   */
  public int getNumberObservations( Object id )
  {
    return getNumberObservations( getVariableIndex( id ) );
  }

  /**
   * Efficient check for missing value.
   * @param id Object
   * @param idx Object
   * @return boolean
   */
  public boolean isMissing( Object id, Object idx )
  {
    return isMissing( getVariableIndex( id ), idx );
  }

  /**
   * Determines if the variable is numeric or not.
   * @param id Object
   * @return boolean
   */
  public boolean isNumericVariable( Object id )
  {
    int index = getVariableIndex( id );
    return index >= 0 && isNumericVariable( index );
  }

  /**
   * Get the value of the variable given its name and observation number.
   * @param id Object
   * @param idx long
   * @return Object
   */
  public Object getValue( Object id, long idx )
  {
    return getValue( getVariableIndex( id ), idx );
  }
  
  /**
   * Get the value of the variable given its name and observation number.
   * @param id Object
   * @param idx long
   * @param sortContext SortContext
   * @return Object
   */
  public Object getValue( Object id, long idx, SortContext sortContext )
  {
    return getValue( id, getSortedIndex( idx, sortContext ) );
  }
  
  /**
   * Get the value of the variable given its name and observation number.
   * @param id int
   * @param idx long
   * @param sortContext SortContext
   * @return Object
   */
  public Object getValue( int id, long idx, SortContext sortContext )
  {
    return getValue( id, getSortedIndex( idx, sortContext ) );
  }

  /**
   * Get value of numeric variable as a double.
   * @param id Object
   * @param idx long
   * @return double
   */
  public double getNumericValue( Object id, long idx )
  {
    return getNumericValue( getVariableIndex( id ), idx );
  }
  
  /**
   * Get value of numeric variable as a double.
   * @param id Object
   * @param idx long
   * @param sortContext SortContext
   * @return double
   */
  public double getNumericValue( Object id, long idx, SortContext sortContext )
  {
    return getNumericValue( id, getSortedIndex( idx, sortContext ) );
  }
  
  /**
   * Get value of numeric variable as a double.
   * @param id int
   * @param idx long
   * @param sortContext SortContext
   * @return double
   */
  public double getNumericValue( int id, long idx, SortContext sortContext )
  {
    return getNumericValue( id, getSortedIndex( idx, sortContext ) );
  }

  /**
   * Gets all row values.
   * @param idx long
   * @return Object[]
   */
  public Object[] getRowValues( long idx )
  {
    // The array is sized to the current variable count and filled by the two-argument overload.
    Object[] ret = new Object[getNumberVariables()];
    getRowValues( idx, ret );
    return ret;
  }
  
  /**
   * Gets all row values.
   * @param idx long
   * @param sortContext SortContext
   * @return Object[]
   */
  public Object[] getRowValues( long idx, SortContext sortContext )
  {
    return getRowValues( getSortedIndex( idx, sortContext ) );
  }
  
  /**
   * Gets all row values.
   * @param idx long
   * @param vars Object[]
   * @param sortContext SortContext
   * @return int
   */
  public int getRowValues( long idx, Object[] vars, SortContext sortContext )
  {
    return getRowValues( getSortedIndex( idx, sortContext ), vars);
  }

  /**
   * Get the formatted value of the given variable id.
   * @param id Object
   * @param idx long
   * @param sortContext SortContext
   * @param format Object
   * @return String
   */
  public String getFormattedValue( Object id, long idx, SortContext sortContext, Object format )
  {
    return getFormattedValue( id, getSortedIndex( idx, sortContext ), format );
  }
  
  /**
   * Gets the formatted value of the given variable id.
   * @param id Object
   * @param idx long
   * @param format Object
   * @return String
   */
  public String getFormattedValue( Object id, long idx, Object format )
  {
    // The raw value is read first, then formatted through the value-based overload.
    return getFormattedValue( id,  getValue( id, idx ), format );
  }
  
  /**
   * The selection state of the given observation.
   * @param idx long
   * @param sortContext SortContext
   * @return boolean
   */
  public boolean isSelected( long idx, SortContext sortContext )
  {
    return isSelected( getSortedIndex( idx, sortContext ) );
  }
  
  /**
   * Change the selection state of the given observation.
   * @param idx long
   * @param sortContext SortContext
   * @param state boolean
   */
  public void setSelected( long idx, SortContext sortContext, boolean state )
  {
    setSelected( getSortedIndex( idx, sortContext ), state );
  }

  /**
   * Change the selection state of the given set of observations, changing
   * each of them to the same state.
   * @param list Object
   * @param state boolean
   */
  public void setSelected( Object list, boolean state )
  {
    setSelected( list, state, null );
  }
  
  /**
   * Change the selection state of the given set of observations, changing
   * each of them to the same state.
   * @param list Object
   * @param sortContext SortContext
   * @param state boolean
   */
  public void setSelected( Object list, SortContext sortContext, boolean state )
  {
    setSelected( mapToSortedList(list, sortContext), state );
  }
  
  /**
   * Change the selection state of the given set of observations, changing
   * each of them to the same state.
   * @param list Object
   * @param sortContext SortContext
   * @param state boolean
   */
  public void setSelected( Object list, SortContext sortContext, boolean state, IOBSInterface control )
  {
    setSelected( mapToSortedList(list, sortContext), state, control );
  }
  
  /**
   * Set Selected observations that lie within each range in the array of DataRanges.
   *
   * @param variables String[]  The list of variables to evaluate each DataRange against.
   * @param ranges    DataRange[] An array of ranges that will be converted to a set of
   *                              AND'd ranges for the rows that fit were selected.
   * @param select    boolean A true will select all matching rows, a false will unselect all matching rows.
   */
  public void setSelected( String[] variables, DataRange[] ranges, boolean select )
  {
    setSelected( variables, ranges, select, false );
  }

  /**
   * Set Selected observations that lie within each range in the array of DataRanges.
   *
   * @param variables String[]  The list of variables to evaluate each DataRange against.
   * @param ranges    DataRange[] An array of ranges that will be converted to a set of
   *                              AND'd ranges for the rows that fit were selected.
   * @param select    boolean A true will select all matching rows, a false will unselect all matching rows.
   * @param checkForExtremeValue boolean When true, formatted values are compared against the ranges
   */
  public void setSelected( String[] variables, DataRange[] ranges, boolean select, boolean checkForExtremeValue )
  {
    int[] setIdxs = getMatchingRows( variables, ranges, checkForExtremeValue );
    if ( setIdxs != null )
      setSelected( setIdxs, select );
  }

  /**
   * Flips the selection state of every observation that lies within each range in the array of
   * DataRanges (the rows setSelected would select).
   *
   * @param variables String[]  The list of variables to evaluate each DataRange against.
   * @param ranges    DataRange[] An array of AND'd ranges.
   * @param checkForExtremeValue boolean When true, formatted values are compared against the ranges
   */
  public void toggleSelected( String[] variables, DataRange[] ranges, boolean checkForExtremeValue )
  {
    int[] rows = getMatchingRows( variables, ranges, checkForExtremeValue );
    if ( rows != null )
      setSelected( rows, 3, null );
  }

  /**
   * Changes the selection state of the given observations: mode 0 unselects them, 1 selects them
   * and 3 flips each one. Any other mode changes nothing.
   * @param observations int[] observation numbers, or a collection or array of values that the
   *                     control turns into observation numbers (of Numbers when control is null)
   * @param mode int
   * @param control IOBSInterface maps a value of the list to its observation number, may be null
   */
  public void setSelected( Object observations, int mode, IOBSInterface control )
  {
    int[] obs = toObservationNumbers( observations, control );
    if ( obs == null ) return;
    switch ( mode )
    {
      case 0:
      case 1:
        setSelected( obs, mode == 1 );
        break;
      case 3:
        int nOn = 0;
        for ( int i = 0; i < obs.length; i++ )
          if ( !isSelected( obs[i] ) ) nOn++;
        int[] on = new int[nOn];
        int[] off = new int[obs.length - nOn];
        int a = 0, b = 0;
        for ( int i = 0; i < obs.length; i++ )
        {
          if ( !isSelected( obs[i] ) ) on[a++] = obs[i];
          else off[b++] = obs[i];
        }
        if ( off.length > 0 ) setSelected( off, false );
        if ( on.length > 0 ) setSelected( on, true );
        break;
    }
  }

  private int[] toObservationNumbers( Object list, IOBSInterface control )
  {
    if ( list == null ) return null;
    if ( list instanceof int[] ) return (int[]) list;
    java.util.Enumeration e = Extract.elements( list );
    Vector numbers = new Vector();
    while ( e.hasMoreElements() )
    {
      Object o = e.nextElement();
      long n = control != null ? control.getObservationIndex( o )
          : ( o instanceof Number ? ( (Number) o ).longValue() : -1 );
      if ( n >= 0 ) numbers.addElement( new Long( n ) );
    }
    int[] rc = new int[numbers.size()];
    for ( int i = 0; i < rc.length; i++ )
      rc[i] = ( (Long) numbers.elementAt( i ) ).intValue();
    return rc;
  }

  /**
   * The observations that lie within each range in the array of DataRanges, in ascending order,
   * or null when the arguments do not fit the variables.
   */
  protected int[] getMatchingRows( String[] variables, DataRange[] ranges, boolean checkForExtremeValue )
  {
    // All arguments are checked before any row is read. Any mismatch returns without changing the
    // selection.
    if ( variables == null || ranges == null ) return null;
    if ( variables.length != ranges.length ) return null;

    boolean[]          isDiscrete     = new boolean[variables.length];
    int                idx            = 0;

    for ( int i = 0; i < variables.length; i++ )
    {
      if ( !verifyVariable( variables[i] ) )
        return null;

      if ( isNumericVariable( variables[i] ) )
      {
        // With checkForExtremeValue, a numeric variable accepts any range type, because its
        // formatted text is then tested as a DiscretePoint instead of its double value.
        if ( !checkForExtremeValue && !( ranges[i] instanceof ContinuousRange ) )
          return null;
        isDiscrete[i] = false;
      }

      if ( !isNumericVariable( variables[i] ) )
      {
        if ( !( ranges[i] instanceof DiscreteRange ) )
          return null;
        isDiscrete[i] = true;
      }
    }

    int                numRows         = getNumberObservations( -1 );
    int[]              intVariables     = new int[variables.length];
    for ( int i = 0; i < variables.length; i++ )
      intVariables[i] = getVariableIndex( variables[i] );

    BitSet             matchedSet      = new BitSet( numRows );
    DiscretePoint        discPt          = new DiscretePoint();
    ContinuousPoint        contPt          = new ContinuousPoint();
    Object             oVal            = null;

    // Rows are scanned by raw index from 0 to count minus one, and every variable is tested even
    // after a mismatch. An empty variables array matches every row, so every row is selected or
    // unselected.
    for ( int r = 0; r < numRows; r++ )
    {
      boolean          matches         = true;
      for ( int v = 0; v < intVariables.length; v++ )
      {
        if ( isDiscrete[v] )
        {
          oVal = null;
          if ( checkForExtremeValue )
            oVal = getFormattedValue( variables[v], r, null );
          else
            oVal = getValue( intVariables[v], r );

          discPt.setValue( oVal );
          if ( !ranges[v].contains( discPt ) )
            matches = false;
        }
        else
        {
          if ( checkForExtremeValue )
          {
            discPt.setValue( getFormattedValue( variables[v], r, null ) );
            if ( !ranges[v].contains( discPt ) )
              matches = false;
          }
          else
          {
            contPt.setValue( getNumericValue( intVariables[v], r ) );
            if ( !ranges[v].contains( contPt ) )
              matches = false;
          }
        }
      }

      if ( matches )
        matchedSet.set( r );
    }

    // Matching rows are handed on as an int array in ascending order.
    int[]            setIdxs         = new int[matchedSet.cardinality()];
    idx               = 0;
    for ( int i = matchedSet.nextSetBit( 0 ); i >= 0; i = matchedSet.nextSetBit( i + 1 ) )
      setIdxs[idx++] = i;

    return setIdxs;
  }
  
  /**
   * Gets the graphing state of the given observation.
   * @param idx long
   * @param sortContext SortContext
   * @return boolean
   */
  public boolean isGraphed( long idx, SortContext sortContext )
  {
    return isGraphed( getSortedIndex( idx, sortContext ) );
  }
  
  /**
   * Change the graphing state of the given observation.
   * @param idx long
   * @param sortContext SortContext
   * @param state boolean
   */
  public void setGraphed( long idx, SortContext sortContext, boolean state )
  {
    setGraphed( getSortedIndex( idx, sortContext ), state );
  }
  
  /**
   * Change the graphing state of the given observations.
   * @param idx Object
   * @param state boolean
   */
  public void setGraphed( Object idx, boolean state )
  {
    setGraphed( idx, state, null );
  }
  
  /**
   * Change the graphing state of the given set of observations, changing
   * each of them to the same state.
   * @param list Object
   * @param sortContext SortContext
   * @param state boolean
   */
  public void setGraphed( Object list, SortContext sortContext, boolean state )
  {
    setGraphed( mapToSortedList(list, sortContext), state );
  }
  
  /**
   * Sets the graphed state for the observations defined in the list.
   * @param list Object
   * @param sortContext SortContext
   * @param state boolean
   */
  public void setGraphed( Object list, SortContext sortContext, boolean state, IOBSInterface control )
  {
    setGraphed( mapToSortedList(list, sortContext), state, control );
  }

  /**
   * Sets the graphed state of the observations that lie within each range in the array of
   * DataRanges, the rows setSelected would select.
   *
   * @param variables String[]  The list of variables to evaluate each DataRange against.
   * @param ranges    DataRange[] An array of AND'd ranges.
   * @param graphed   boolean The state given to every matching row.
   * @param checkForExtremeValue boolean When true, formatted values are compared against the ranges
   */
  public void setGraphed( String[] variables, DataRange[] ranges, boolean graphed, boolean checkForExtremeValue )
  {
    int[] rows = getMatchingRows( variables, ranges, checkForExtremeValue );
    if ( rows != null )
      setGraphed( rows, graphed );
  }

  /**
   * The base filter offers only the single state form above; this form changes nothing.
   */
  public void setGraphed( String[] variables, DataRange[] ranges, boolean[] graphed, boolean[] useFormat, boolean extendCurrentGraphedState, boolean setOrClearAll )
  {
  }

  /**
   * Sets the graphed state of every observation.
   * @param graphed boolean
   */
  public void setAllGraphed( boolean graphed )
  {
    int[] all = new int[getNumberObservations( -1 )];
    for ( int i = 0; i < all.length; i++ )
      all[i] = i;
    setGraphed( all, graphed );
  }

  public boolean areSelectionsLocal()
  {
    return selectionsLocal;
  }

  public void setSelectionsLocal( boolean local )
  {
    selectionsLocal = local;
  }

  public boolean isGraphedLocal()
  {
    return graphedLocal;
  }

  public void setGraphedLocal( boolean local )
  {
    graphedLocal = local;
  }

  /**
   * Whether a value may be set at the given variable and observation: both must exist. Filters
   * that can update their data (DataFilterUpdateInterface) answer through this.
   * @param index int variable index
   * @param obs long observation
   * @return boolean
   */
  public boolean isModelUpdatable( int index, long obs )
  {
    return index >= 0 && index < getNumberVariables() && obs >= 0 && obs < getNumberObservations( -1 );
  }
  
  /**
   * Gets the color of the given observation.
   * @param idx long
   * @param sortContext SortContext
   * @return Color
   */
  public Color getObservationColor( long idx, SortContext sortContext )
  {
    return getObservationColor( getSortedIndex( idx, sortContext ) );
  }
  
  /**
   * Set the color of the given observation.
   * @param idx long
   * @param sortContext SortContext
   * @param color Color
   * @return boolean
   */
  public boolean setObservationColor( long idx, SortContext sortContext, Color color )
  {
    return setObservationColor( getSortedIndex( idx, sortContext ), color );
  }
  
  /**
   * Set the color of the given observations.
   * @param idx Object
   * @param color Color
   */
  public void setObservationColor( Object idx, Color color )
  {
    setObservationColor( idx, color, null );
  }
  
  /**
   * Set the color of the given observations.
   * @param list (int[] or long[] or extract) List of all the observations
   */
   public void setObservationColor( Object list, SortContext sortContext, Color color )
   {
     setObservationColor( mapToSortedList(list, sortContext), color );
   }
  
   /**
    * Set the color of the given observations.
    * @param list (int[] or long[] or extract) List of all the observations
    */
    public void setObservationColor( Object list, SortContext sortContext, Color color, IOBSInterface control )
    {
      setObservationColor( mapToSortedList(list, sortContext), color, control );
    }
  
  /**
   * Maps an Extract of data indexes through the sort context.
   *
   * @param source Object
   * @param context SortContext
   *
   * @return int array
   */
  protected int[] mapToSortedList(  Object source, SortContext context  )
  {
    int       type   = Extract.getSourceType( source);
    // Every item is mapped through the sort context in order, so duplicates and order in the
    // source are kept.
    int[]  list   = new int[Extract.getNumberItems( source, type)];

    for ( int i  = 0; i < list.length; i++ )
    {
      int anIndex  = Extract.getInteger( source, i, type);
      // The sorted index is narrowed to int to fit the int[] result.
      list[i]   = (int) getSortedIndex( anIndex, context );
    }

    return list;
  }

  /**
   * The observation is cast to int before the context maps it.
   */
  protected long getSortedIndex( long observation, SortContext context)
  {
    // a null context, or one for another source, leaves the observation unchanged
    if ( context == null ) return observation;
    if( context.getSource() != getSource() ) return observation;
    else return context.getSortedIndex( (int) observation , this );
  }

  /**
   * Each adapter is created on first request and the same instance is returned afterwards. Class
   * objects are compared by identity, and any other adapter gives null.
   */
  public Object getAdapter( Class adapter )
  {
    // optimized pick interface
    if ( adapter == FilterPickInterface.class )
    {
      if ( picker == null )
        picker = new PickObject();

      return picker;
    }

    if ( adapter == DataFilterStatisticsInterface.class )
    {
      if ( statistics == null )
        statistics = new DefaultStatistics( this );

      return statistics;
    }

    return null;
  }

  class PickObject
    implements FilterPickInterface
  {

    /**
     * Returns the index of the last observation that lies within all ranges,
     * searching backwards from the end.
     * @param vars String[]
     * @param ranges DataRange[]
     * @return int
     */
    public int pickFirst( String[] vars, DataRange[] ranges )
    {
      // Returns -1 both for invalid arguments and for no match. Unlike setSelected, a numeric
      // variable here always needs a ContinuousRange.
      if ( vars == null || ranges == null ) return -1;
      if ( vars.length != ranges.length ) return -1;

      boolean[] disc = new boolean[vars.length];
      for ( int i = 0; i < vars.length; i++ )
      {
        if ( !verifyVariable( vars[i] ) )
          return -1;

        if ( isNumericVariable( vars[i] ) )
        {
          if ( !( ranges[i] instanceof ContinuousRange ) )
            return -1;
          disc[i] = false;
        }

        if ( !isNumericVariable( vars[i] ) )
        {
          if ( !( ranges[i] instanceof DiscreteRange ) )
            return -1;
          disc[i] = true;
        }
      }

      int numRows = getNumberObservations( -1 );
      int[] ivars = new int[vars.length];
      for ( int i = 0; i < vars.length; i++ )
        ivars[i] = getVariableIndex( vars[i] );

      DiscretePoint discPt = new DiscretePoint();
      ContinuousPoint contPt = new ContinuousPoint();

      // The scan stops at the first match from the end, so the highest matching row index wins. An
      // empty vars array returns the last row.
      for ( int r = numRows - 1; r >= 0; r-- )
      {
        boolean matches = true;
        for ( int v = 0; v < ivars.length; v++ )
        {
          if ( disc[v] )
          {
            discPt.setValue( getValue( ivars[v], r ) );
            if ( !ranges[v].contains( discPt ) )
            {
              matches = false;
            }
          }
          else
          {
            contPt.setValue( getNumericValue( ivars[v], r ) );
            if ( !ranges[v].contains( contPt ) )
            {
              matches = false;
            }
          }
        }

        if ( matches )
          return r;
      }

      return -1;
    }

    public int[] pickAll( String[] vars, DataRange[] ranges )
    {
      // Returns null for invalid arguments but an empty array when nothing matches. Results are
      // ascending row indexes.
      if ( vars == null || ranges == null ) return null;
      if ( vars.length != ranges.length ) return null;

      boolean[] disc = new boolean[vars.length];
      for ( int i = 0; i < vars.length; i++ )
      {
        if ( !verifyVariable( vars[i] ) )
          return null;

        if ( isNumericVariable( vars[i] ) )
        {
          if ( !( ranges[i] instanceof ContinuousRange ) )
            return null;
          disc[i] = false;
        }

        if ( !isNumericVariable( vars[i] ) )
        {
          if ( !( ranges[i] instanceof DiscreteRange ) )
            return null;
          disc[i] = true;
        }
      }

      int numRows = getNumberObservations( -1 );
      int[] ivars = new int[vars.length];
      for ( int i = 0; i < vars.length; i++ )
        ivars[i] = getVariableIndex( vars[i] );

      BitSet matchedSet = new BitSet( numRows );

      DiscretePoint discPt = new DiscretePoint();
      ContinuousPoint contPt = new ContinuousPoint();

      for ( int r = 0; r < numRows; r++ )
      {
        boolean matches = true;
        for ( int v = 0; v < ivars.length; v++ )
        {
          if ( disc[v] )
          {
            discPt.setValue( getValue( ivars[v], r ) );
            if ( !ranges[v].contains( discPt ) )
            {
              matches = false;
            }
          }
          else
          {
            contPt.setValue( getNumericValue( ivars[v], r ) );
            if ( !ranges[v].contains( contPt ) )
            {
              matches = false;
            }
          }
        }

        if ( matches )
          matchedSet.set( r );
      }

      int[] setIdxs = new int[matchedSet.cardinality()];
      int idx = 0;
      for ( int i = matchedSet.nextSetBit( 0 ); i >= 0; i = matchedSet.nextSetBit( i + 1 ) )
        setIdxs[idx++] = i;

      return setIdxs;
    }
  }
}
