/*
 * Adapts a data filter to Swing's TableModel, presenting each filter variable as a column and each
 * observation as a row. The adapter registers itself with the filter when its first table listener
 * arrives and unregisters when the last one leaves, and in between turns each filter change event
 * into TableModelEvents sent to every listener. With a null filter, counts are zero, names,
 * classes and values are null, and listeners are never recorded.
 */
package com.ralnoro.graphics.silk.data;

import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterWriteInterface;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Adapter converting DataFilter to TableModel, which makes data filter data
 * viewable in a JTable.
 */
public class Filter2TableModel implements DataFilterListenerInterface, TableModel
{

  /*---------------------------------------------------------------------------
   * instance variables
   */

  protected DataFilterReadInterface filter;
  /**
   * TableModelListeners in registration order, with no nulls or duplicates.
   */
  protected Vector listeners;
  /**
   * Chooses the filter's variable description (true, the constructor's setting) or its id as the
   * column name.
   */
  protected boolean useVariableDescription;


  /*---------------------------------------------------------------------------
   * constructors
   */

  public Filter2TableModel( DataFilterReadInterface filter )
  {
    super();
    this.filter = filter;
    this.listeners = new Vector();
    this.setUseVariableDescription( true );
  }

  public Filter2TableModel()
  {
    this( null );
  }


  /*---------------------------------------------------------------------------
   * protected methods
   */

  protected void sendTableModelEvents( TableModelEvent e )
  {
    TableModelListener listener = null;
    int i, n;

    n = ( listeners == null ) ? 0 : listeners.size();
    if ( n <= 0 ) {
      return;
    }

    for ( i = 0; i < n; i++ ) {
      // Null entries are skipped rather than stopping delivery to later listeners.
      if ( ( listener = (TableModelListener) listeners.elementAt( i ) ) == null ) {
        continue;
      }
      listener.tableChanged( e );
    }
  }


  /*---------------------------------------------------------------------------
   * DataFilterListenerInterface methods
   */

  public void dataFilterChanged( DvrDataFilterEvent e )
  {
    if ( e == null ) {
      return;
    }
    // Type codes 1 and 6 refresh the whole table, 3 refreshes ranges of cells, and 4 and 5
    // announce a structure change through HEADER_ROW; any other code sends nothing.
    switch ( e.type ) {
      case 1:
      case 6:
        // just tell the listeners that the table has changed
        sendTableModelEvents( new TableModelEvent( this ) );
        break;
      case 3: {
        // one event per changed variable, covering the changed observations
        int startVar = e.varStartIndex;
        int endVar = e.varEndIndex;
        int startObs = e.obsStartIndex;
        int endObs = e.obsEndIndex;
        int varIdx;
        // Both ranges are inclusive: variables 2 to 4 with observations 10 to 20 send three
        // events, for columns 2, 3 and 4, each covering rows 10 to 20.
        for ( varIdx = startVar; varIdx <= endVar; ++varIdx ) {
          sendTableModelEvents( new TableModelEvent( this, startObs, endObs, varIdx ) );
        }
      }
        break;
      case 4:
      case 5:
        // just tell the listeners that the table has new columns
        sendTableModelEvents( new TableModelEvent( this, TableModelEvent.HEADER_ROW ) );
        break;
    }
  }


  /*---------------------------------------------------------------------------
   * TableModel methods
   */

  public void addTableModelListener( TableModelListener l )
  {
    if ( filter == null ) {
      return;
    }
    if ( listeners == null ) {
      return;
    }
    if ( l == null ) {
      return;
    }
    if ( listeners.contains( l ) ) {
      return;
    }
    listeners.addElement( l );
    // A size of one means this is the first listener, so the adapter subscribes to the filter
    // exactly once.
    if ( listeners.size() == 1 ) {
      filter.addDataFilterListener( this );
    }
  }

  public Class getColumnClass( int columnIndex )
  {
    if ( filter == null ) {
      return null;
    }
    return filter.getVariableClass( columnIndex );
  }

  public int getColumnCount()
  {
    if ( filter == null ) {
      return 0;
    }
    return filter.getNumberVariables();
  }

  public String getColumnName( int columnIndex )
  {
    Object data = null;
    if ( filter == null ) {
      return null;
    }
    if ( useVariableDescription ) {
      data = filter.getVariableDescription( columnIndex );
      if ( data == null ) {
        return null;
      }
    } else {
      data = filter.getVariableId( columnIndex );
      if ( data == null ) {
        return null;
      }
    }
    return data.toString();
  }

  public int getRowCount()
  {
    if ( filter == null ) {
      return 0;
    }
    return filter.getNumberObservations( null );
  }

  public Object getValueAt( int rowIndex, int columnIndex )
  {
    if ( filter == null ) {
      return null;
    }
    // The filter takes the column (variable) first and the row (observation) second, the reverse
    // of this method's order.
    return filter.getValue( columnIndex, rowIndex );
  }

  public boolean isCellEditable( int rowIndex, int columnIndex )
  {
    if ( filter == null ) {
      return false;
    }
    // Editability is all or nothing: every cell is editable exactly when the filter implements the
    // write interface.
    return ( filter instanceof DataFilterWriteInterface ) ? true : false;
  }

  public void removeTableModelListener( TableModelListener l )
  {
    if ( filter == null ) {
      return;
    }
    if ( listeners == null ) {
      return;
    }
    if ( l == null ) {
      return;
    }
    {
      int index = listeners.indexOf( l );
      if ( index < 0 ) {
        return;
      }
      listeners.removeElementAt( index );
    }
    // Unsubscribes when the last listener leaves, balancing the first-listener subscription in
    // addTableModelListener.
    if ( listeners.size() <= 0 ) {
      filter.removeDataFilterListener( this );
    }
  }

  public void setValueAt( Object o, int rowIndex, int columnIndex )
  {
    // This check also rejects a null filter, so the cast below runs only on a filter that
    // implements the write interface.
    if ( this.isCellEditable( rowIndex, columnIndex ) == false ) {
      return;
    }
    ( (DataFilterWriteInterface) filter ).setValue( columnIndex, rowIndex, o );
  }


  /*---------------------------------------------------------------------------
   * public methods
   */

  public DataFilterReadInterface getFilter()
  {
    return filter;
  }

  public boolean isVariableDescriptionUsed()
  {
    return useVariableDescription;
  }

  public void setUseVariableDescription( boolean b )
  {
    useVariableDescription = b;
  }

}
