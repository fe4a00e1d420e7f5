package com.ralnoro.graphics.components;

import com.ralnoro.collection.ContentsChangedEvent;
import com.ralnoro.collection.ContentsChangedListener;
import com.ralnoro.collection.ContentsChangedSource;
import com.ralnoro.graphics.util.gtk.OLAPVariableFactory;
import com.ralnoro.storage.olap.MetadataInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.PerformanceTuning;
import com.ralnoro.storage.olap.ResultSetMetadataInterface;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Decorator class for an OLAPDataSetInterface providing the Graph support
 */
public class GraphOLAPDataSet implements OLAPDataSetInterface, ContentsChangedListener, ContentsChangedSource
{

  /**
   * This is a plain list, so duplicates are allowed and notified once per entry. Removing a
   * listener drops only its first occurrence.
   */
  private ArrayList listenerList;
  /**
   * The factory is built lazily from the delegate and cleared whenever the delegate is replaced or
   * reports a change.
   */
  private OLAPVariableFactory factory;

  private OLAPDataSetInterface olapDelegate;


  //================================
  // Constructor
  //=================================
  /**
   * Initializes <code>GraphOLAPDataSet</code>.
   */
  public GraphOLAPDataSet() 
  {
    listenerList = new ArrayList();
  }


  /**
   * Set the <code>OLAPDataSetInterface</code> delegate object. The delegate object sets the cell values and format values
   * used for the display of the cells.
   * Users should set this before attempting to use the setQueryStatement() method.
   * @param newModel A <code>OLAPDataSetInterface</code>
   */
  public void setDelegateModel(OLAPDataSetInterface newModel)
  {
    // Detach from the old delegate first, so its later changes are no longer forwarded once it is
    // replaced.
    if (olapDelegate instanceof ContentsChangedSource)
    {
      ((ContentsChangedSource) olapDelegate).removeContentsChangedListener(this);
    }

    olapDelegate = newModel;
    // The cached factory was built from the old delegate and must not outlive it.
    factory = null;

    if (olapDelegate instanceof ContentsChangedSource)
    {
      ((ContentsChangedSource) olapDelegate).addContentsChangedListener(this);
    }
    // Listeners are told even when newModel is null. With a null delegate, every forwarding method
    // below throws NullPointerException.
    fireContentsChanged();
  }


  /**
    * Returns the delegate OLAPDataSetInterface model.
    * @return A <code>OLAPDataSetInterface</code>
    */
  public OLAPDataSetInterface getDelegateModel()
  {
    return olapDelegate;
  }


  /**
   * Get the OLAPVariableFactory from the dataset.
   * @param model Dataset
   * @return OLAPVariableFactory.
   * @throws OLAPException if the factory cannot be created.
   */  
  public static Object getGraphInfo(OLAPDataSetInterface model) throws OLAPException
  {
    // A wrapped dataset reuses its cached factory. Any other dataset gets a fresh, uncached
    // factory on every call.
    if (model instanceof GraphOLAPDataSet)
    {
      return ((GraphOLAPDataSet) model).getGraphInfo();
    }
    return new OLAPVariableFactory(model);
  }


  /**
   * Get the OLAP Variable factory
   * @return OLAPVariableFactory or null.
   */
  public Object getGraphInfo() throws OLAPException
  {
    // Returns null while no delegate is set.
    if ((factory == null) && (olapDelegate != null))
    {
      factory = new OLAPVariableFactory(olapDelegate);
    }
    return factory;
  }

    
  /**
   * Adds a <code>ContentsChangedListener</code> to the dataset.
   * The listener will receive a <code>ContentsChangedEvent</code> when the dataset has changed.
   *
   * @param listener A listener to be added to the dataset.  
   */
  public void addContentsChangedListener(ContentsChangedListener listener)
  {
    listenerList.add(listener);
  }


  /**
   * Removes <code>listener</code> from the dataset.
   *
   * @param listener The listener to be removed.
   */
  public void removeContentsChangedListener(ContentsChangedListener listener)
  {
    listenerList.remove(listener);
  }


  /**
   * Removes all <code>ContentsChangedListeners</code> from the dataset.
   */
  public void removeAllContentsChangedListeners()
  {
    listenerList.clear();
  }


  /**
   * Notify ContentsChangedListeners that the data in the dataset has changed.
   */
  private void fireContentsChanged()
  {
    ContentsChangedEvent cce = new ContentsChangedEvent(this);

    // The size is re-read on each pass, so a listener added during dispatch is called in the same
    // round.
    for (int i = 0; i < listenerList.size(); i++)
    {
      ContentsChangedListener target = (ContentsChangedListener) (listenerList.get(i));

      target.contentsChanged(cce); 
    }  
  }


  /**
   * Discards the cached factory and forwards the change to the listeners.
   */
  public void contentsChanged(ContentsChangedEvent event)
  {
    // Drop the factory so the next getGraphInfo rebuilds it from the changed data.
    factory = null;

    fireContentsChanged();
  }


  // OLAPDataSetInterface methods

  public void close()
  throws OLAPException
  {
    // From here on, every interface method passes straight to the delegate without touching the
    // cached factory or notifying listeners.
    olapDelegate.close();
  }


  public void setCells(long startCellOrdinal, long cellCount, Object[] values)
  throws OLAPException
  {
    olapDelegate.setCells(startCellOrdinal, cellCount, values);
  }


  public void setPerformanceTuning(PerformanceTuning props) throws OLAPException
  {
    olapDelegate.setPerformanceTuning(props);
  }


  public Object[]	getCells(long startCellOrdinal, long cellCount)
  throws OLAPException
  {
    return olapDelegate.getCells(startCellOrdinal, cellCount);
  }


  public long getCellCount() throws OLAPException
  {
    return olapDelegate.getCellCount();
  }


  public String[]	getFormattedCells(long startCellOrdinal, long cellCount)
  throws OLAPException
  {
    return olapDelegate.getFormattedCells(startCellOrdinal, cellCount);
  }


  public void setQueryStatement(String statement)
  throws OLAPException
  {
    olapDelegate.setQueryStatement(statement);
  }


  public void executeQuery()
  throws OLAPException
  {
    olapDelegate.executeQuery();
  }


  public boolean isReadOnly()
  throws OLAPException
  {
    return olapDelegate.isReadOnly();
  }


  public Object getConnection()
  throws OLAPException
  {
    return olapDelegate.getConnection();
  }


  public void setConnection(Object connection)
  throws OLAPException
  {
    olapDelegate.setConnection(connection);
  }


  public void setReadOnly(boolean readOnly)
  throws OLAPException
  {
    olapDelegate.setReadOnly(readOnly);
  }


  public void setContextType(int contextType)
  throws OLAPException
  {
    olapDelegate.setContextType(contextType);
  }


  public void setFormattedCells(long startCellOrdinal, long cellCount, String[] values)
  throws OLAPException
  {
    olapDelegate.setFormattedCells(startCellOrdinal, cellCount, values);
  }


  public void executeQuery(String query)
  throws OLAPException
  {
    olapDelegate.executeQuery(query);
  }


  public String getCubeName()
  throws OLAPException
  {
    return olapDelegate.getCubeName();
  }


  public int getContextType()
  throws OLAPException
  {
    return olapDelegate.getContextType();
  }


  public ResultSetMetadataInterface getResultSetMetadata()
  throws OLAPException
  {
    return olapDelegate.getResultSetMetadata();
  }


  public MetadataInterface getDatabaseMetadata()
  throws OLAPException
  {
    return olapDelegate.getDatabaseMetadata();
  }


  public Locale getLocale()
  throws OLAPException
  {
    return olapDelegate.getLocale();
  }


  public PerformanceTuning getPerformanceTuning()
  throws OLAPException
  {
    return olapDelegate.getPerformanceTuning();
  }


  public void setLocale(Locale locale)
  throws OLAPException
  {
    olapDelegate.setLocale(locale);
  }


  public String getQueryStatement()
  throws OLAPException
  {
    return olapDelegate.getQueryStatement();
  }

  
}
