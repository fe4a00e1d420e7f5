/*
 * Presents only the selected observations of a base data filter as a smaller filter of their own.
 * The base filter's selected observations are recorded as an index list, and each
 * observation-based read maps its local index through that list before calling the base. Variable
 * metadata and formatting pass straight to the base. Selection, subsetting and colour calls do
 * nothing or return empty values. The filter registers itself as a listener on the base, rebuilds
 * its index when the base reports changes, and passes each change on to its own listeners with
 * type 3.
 */
package com.ralnoro.graphics.silk.data;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.data.sort.SortContext;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.data.IOBSInterface;
import com.ralnoro.graphics.util.DynamicIntArray;

/**
  *  Defines a selection filter for a data filter object.
  *  <p>
  *  A selection filter is a wrapper around a data filter.<br>
  *  It implements all methods in the DataFilterReadInterface.<br>
  *  It keeps track of all observations that are currently selected.<br>
  *  It translates all calls to methods in the DataFilterReadInterface such that<br>
  *  observations occur only in the selection list. 
  *  e.g. if observations 5 and 6 are selected in a filter containing 8 observations<br>
  *  then the selection filter containing 2 observations will map observation<br>
  *  0 to observation 5 and observation 1 to observation 6.
  *  </p>
  *  <p>
  *  This class implements: DataFilterReadInterface, DataFilterListenerInterface
  *  </p>
*/
public class DataFilterSelectionFilter implements DataFilterReadInterface,
                                                  DataFilterListenerInterface {
                                                      
    //********************************************************************
    // data members
    //********************************************************************
    private DataFilterReadInterface baseFilter = null;
    /**
     * Listeners of this filter, not of the base. They are notified only through sendDataEvent from
     * dataFilterChanged.
     */
    private javax.swing.event.EventListenerList dataFilterListeners = new javax.swing.event.EventListenerList();
    /**
     * Base observation indices that were selected at the last rebuild, in ascending order because
     * the scan runs upward. It is null whenever there is no base filter, so observation reads need
     * a base to be set.
     */
    private DynamicIntArray indexList= null;
    private DvrDataFilterEvent event = new DvrDataFilterEvent();
    
    //********************************************************************
    // construction/ init
    //********************************************************************
    public DataFilterSelectionFilter(DataFilterReadInterface r) {
        // The base must be stored before initDataStructures, which reads it to build the index and
        // registers this filter on it.
        baseFilter = r;
        initDataStructures();
    }

    /**
     * Rebuilds the whole index from scratch and does no incremental update. For example, with
     * observations 0, 3 and 7 of ten selected, indexList becomes [0, 3, 7].
     */
    private void initDataStructures() {
        
        if (baseFilter == null) {
            indexList = null;
            return;
        }
        
        // remove from registration during rebuild
        baseFilter.removeDataFilterListener(this);

        // build index
        indexList = new DynamicIntArray();
        
        // The base is asked for its full observation count, and every observation from 0 to nobs-1
        // is tested for selection.
        int nobs = baseFilter.getNumberObservations(-1);

        for (int i = 0; i < nobs; ++i) {
            if (baseFilter.isSelected(i))                     
                indexList.add(i);
        }

        // re-register
        baseFilter.addDataFilterListener(this);

    } // end initData  

    /**
     * Turns a local observation number into a base observation number. For example, with indexList
     * [0, 3, 7], mapIndex(2) returns 7. The argument must lie in 0 to getNumberObservations()-1,
     * and the long is narrowed to int.
     */
    private int mapIndex(long i) {
        return indexList.get((int) i);
    }
    
    //********************************************************************
    // public methods
    //********************************************************************

    //********************************************************************
    // implement DataFilterReadInterface
    //********************************************************************
    public Object getSource() { return this; }
    /**
     * A source that is not a data filter is rejected with false, and the current base and index
     * stay as they were. Otherwise the listener is moved from the old base to the new one, and the
     * index is rebuilt from the new base's selections.
     */
    public boolean setSource(Object o) { 
        if (!(o instanceof DataFilterReadInterface)) return false;
        if (baseFilter != null) baseFilter.removeDataFilterListener(this);
        baseFilter = (DataFilterReadInterface) o;
        initDataStructures();
        return true;
    }
    public boolean setSource(Object o, java.util.Locale loc) {
        return setSource(o);
    }
    /**
     * Unhooks this filter from the base and leaves indexList null, so observation reads need a new
     * source first.
     */
    public boolean removeSource() { 
        if (baseFilter != null) baseFilter.removeDataFilterListener(this);
        baseFilter = null; 
        initDataStructures();
        return true;
    }

    /**
     * Variables are not filtered, so every variable query goes unchanged to the base. Only
     * observation numbers are remapped.
     */
    public int getNumberVariables()       { return baseFilter.getNumberVariables();}
    public boolean verifyVariable(Object variable) {return baseFilter.verifyVariable(variable);}
    public Object  getVariableId(int index) { return baseFilter.getVariableId(index);}
    public int     getVariableIndex(Object id) {  return baseFilter.getVariableIndex(id);}
    public Object  getExactVariableId(Object variable) {return baseFilter.getExactVariableId(variable);}
    public Object  getVariableDescription(Object variable) {return baseFilter.getVariableDescription(variable);}
    public Object  getVariableDescription(int index) {return baseFilter.getVariableDescription(index);}
    public Class   getVariableClass(Object variable) {return baseFilter.getVariableClass(variable);}
    public Class   getVariableClass(int index) {return baseFilter.getVariableClass(index);}
    /**
     * Both overloads ignore their argument and return the number of selected observations captured
     * at the last rebuild.
     */
    public int     getNumberObservations(Object variable) {return getNumberObservations(-1); }
    public int     getNumberObservations(int index) {return indexList.getNumberElements();}

    public boolean isMissing(Object variable, Object value) {return baseFilter.isMissing(variable, value);}
    public boolean isMissing(int index, Object value)  {return baseFilter.isMissing(index, value);}
    public Object  getValue(Object variable, long observation) {return baseFilter.getValue(variable, mapIndex(observation));}
    /**
     * Every SortContext overload here drops the context and reads through the plain selection
     * mapping.
     */
    public Object  getValue(Object variable, long observation, SortContext ctx) 
        { return getValue(variable, observation); }
    public Object  getValue(int index, long observation) {
        return baseFilter.getValue(index, mapIndex(observation));
    }
    public Object  getValue(int index, long observation, SortContext ctx) { 
        return getValue(index, observation);
    }
    public boolean isNumericVariable(Object o) {  return baseFilter.isNumericVariable(o);}
    public boolean isNumericVariable(int index) {  return baseFilter.isNumericVariable(index);}
    public double  getNumericValue(Object variable, long observation) {return baseFilter.getNumericValue(variable, mapIndex(observation));}
    public double  getNumericValue(Object variable, long observation, SortContext ctx) { return getNumericValue(variable, observation); }
    public double  getNumericValue(int index, long observation) {return baseFilter.getNumericValue(index, mapIndex(observation));}
    public double  getNumericValue(int index, long observation, SortContext ctx)  { return getNumericValue(index, observation); }
    public Object[] getRowValues(long observation) {return baseFilter.getRowValues(mapIndex(observation));}
    public Object[] getRowValues(long observation, SortContext ctx) { return getRowValues(observation); }
    public int getRowValues(long observation, Object rowValues[], SortContext ctx) {return getRowValues(observation,rowValues);}
    public int getRowValues(long observation, Object rowValues[]) {return baseFilter.getRowValues(mapIndex(observation), rowValues);}
    public Object  getFormat(Object variable, Class fmt) {return baseFilter.getFormat(variable, fmt);}
    public String getFormattedValue(Object variable, Object value, Object format) {return baseFilter.getFormattedValue(variable, value, format);}
    public String  getFormattedValue(Object variable, long observation, SortContext ctx, Object format) { return getFormattedValue(variable, observation, format);}
    public String getFormattedValue(Object variable, long observation, Object format) {return baseFilter.getFormattedValue(variable, mapIndex(observation), format);}

    /**
     * The wrapper keeps no selection of its own. Selection setters are ignored and isSelected
     * always reports false, even though the base may have these observations selected.
     */
    public void    unselectAll() {}
    public boolean isSelected(long observation) { return false; }
    public boolean isSelected(long observation, SortContext ctx) {return false;}
    public void    setSelected(long observation, boolean selected){}
    public void    setSelected(long observation, SortContext ctx, boolean selected){}
    public void    setSelected(Object observationID, boolean selected){}
    public void    setSelected(Object observationID, boolean selected, IOBSInterface fromView){}
    public void    setSelected(Object observationID, SortContext ctx, boolean selected){}
    public void    setSelected(Object observationID, SortContext ctx, boolean selected, IOBSInterface fromView){}
    public boolean isGraphed(long observation) {
      return baseFilter.isGraphed(mapIndex(observation));
    }
    public boolean isGraphed(long observation, SortContext ctx) { 
      return isGraphed(observation);
    }
    /**
     * The only graphed setter that acts: it writes to the base at the mapped observation. The
     * other setGraphed overloads and setAllGraphed are ignored.
     */
    public void    setGraphed(long observation, boolean graphed){baseFilter.setGraphed(mapIndex(observation), graphed); }
    public void    setGraphed(long observation, SortContext ctx, boolean graphed) { }
    public void    setGraphed(Object observationID, boolean graphed) { }
    public void    setGraphed(Object observationID, SortContext ctx, boolean graphed){}
    public void    setGraphed(Object observationID, boolean graphed, IOBSInterface fromView){}
    public void    setGraphed(Object observationID, SortContext ctx, boolean graphed, IOBSInterface fromView){}
    public void    setGraphed(String variables[], DataRange ranges[], boolean graphed, boolean useFormat) {}
    public void    setGraphed(String variables[], DataRange ranges[], boolean graphed[], boolean useFormat[], boolean extendCurrentGraphedState, boolean setOrClearAll) {}
    public void    setAllGraphed(boolean graphed) {}
    /**
      * Selections and graphed state are those of the base filter, never local.
      */
    public boolean areSelectionsLocal() {return false;}
    public void    setSelectionsLocal(boolean local) {}
    public boolean isGraphedLocal() {return false;}
    public void    setGraphedLocal(boolean local) {}
    
    /**
     * Objects that are not DataFilterListenerInterface are rejected with false. Because
     * EventListenerList does not check for duplicates, adding the same listener twice means it is
     * notified twice.
     */
    public boolean addDataFilterListener(Object obj) { 
        if (!(obj instanceof DataFilterListenerInterface)) return false;
        dataFilterListeners.add(DataFilterListenerInterface.class, (DataFilterListenerInterface) obj);        
        return true; 
    }
    
    public boolean removeDataFilterListener(Object obj) {
        if (!(obj instanceof DataFilterListenerInterface)) return false;
        dataFilterListeners.remove(DataFilterListenerInterface.class, (DataFilterListenerInterface) obj);        
        return true; 
    }
    
    public void    sendEvent(Object eventObject) {
        
    }
    
    /**
     * Subsetting, where clauses and observation colours are not supported here. These methods
     * return null, false or 0, or do nothing.
     */
    public Object  getSubsetList() {return null;}
    public boolean setSubsetList(Object list) { return false; }
    public int     getObservationNumber(int idx) {return 0;}
    public boolean applyWhereClause(String wclause, boolean  incremental) { return false; }
    public String getWhereClause() { return null; }
    public java.awt.Color   getObservationColor(long observation) { return null; }   
    public java.awt.Color   getObservationColor(long observation, SortContext ctx) { return null; }
    public boolean setObservationColor(long observation, java.awt.Color color) {return false;}
    public void setObservationColor(Object id, SortContext ctx, java.awt.Color c){}
    public void setObservationColor(Object id, java.awt.Color c){}
    public void setObservationColor(Object id, SortContext ctx, java.awt.Color color, IOBSInterface fromView){}
    public void setObservationColor(Object id, java.awt.Color color, IOBSInterface fromView){}
    public boolean setObservationColor(long observation, SortContext ctx, java.awt.Color color) { return false; }

    //********************************************************************
    // implement DataFilterListenerInterface
    //********************************************************************
    public void    dataFilterChanged(DvrDataFilterEvent event) {
        // For type 2, oldValue must be an int array or null. Any other object in it causes a
        // ClassCastException.
        if (event.type == 2) {
            
            // Returns without forwarding the event when there is no base.
            if (baseFilter == null) return;
            
            int numDeletes;
            // a Number in newValue limits the count, which never exceeds the length of the old array.
            int old[] = (int []) event.oldValue;
            // numDeletes is the number of full rebuilds to run. For example, with an old array of
            // length 4 and newValue Integer 6, it is capped at 4; with newValue 2 it is 2. A
            // zero-length array runs no rebuild, so indexList keeps its previous contents.
            if (old != null) {
                numDeletes = old.length;
                if (event.newValue != null && event.newValue instanceof Number)
                    numDeletes = ((Number)event.newValue).intValue();
                if (numDeletes > old.length) numDeletes = old.length;
            
                // rebuild indexList.
                for (int i = 0; i < numDeletes; ++i) {
                    initDataStructures();
                }
            }
            else {
                // With no old array, the index is emptied without rescanning the base.
                // getNumberObservations then returns 0 until the next rebuild.
                indexList.removeAll();
            }
        } 
        else if (!event.isAdjusting) {
            // do a complete rebuild of indexList          
            initDataStructures();
        }

        // Every path except the early return reaches this point. The incoming event object itself
        // is changed to type 3 before it is passed on, including adjusting events that skipped the
        // rebuild.
        event.type = 3;
        
        sendDataEvent(event); // notify everyone of a change
        
    } // end dataFilterChanged()
    
    
    /**
     * getListeners returns a fresh array, so listeners added or removed during dispatch do not
     * change the current pass.
     */
    private void sendDataEvent(DvrDataFilterEvent event) {        
        DataFilterListenerInterface list[] = 
                            dataFilterListeners.getListeners(DataFilterListenerInterface.class);
        for (int i = 0; i < list.length; ++i) {
            list[i].dataFilterChanged(event);
        }
    }
    
    /**
      * Determines if an observation index is contained within the current subset list.
      * This filter always returns false.
      */
    public boolean isIndexInCurrentSubset(int i) {return false;}
    /**
     * Range-based selection is ignored, and no selection iterator is offered.
     */
    public void setSelected(String variables[], DataRange ranges[], boolean inclusive, boolean add) {}
    public void setSelected(String variables[], DataRange ranges[], boolean add) {}
    public SelectionIterator getSelections() {return null;}
    
    /**
      * Get an adapter of the requested class.
      */
    public Object getAdapter(Class cls) {return null;}
}
