/*
 * Declares read access to tabular data addressed by variable and by observation number, plus
 * per-observation state: selection, graphed marking and color. Most readers come in pairs that
 * take the variable as an Object name or an int index, and many add a SortContext parameter. The
 * state setters also accept a key or value, optionally with an IOBSInterface, and range forms over
 * parallel name and DataRange arrays. Listeners, subset lists and where clauses round out the
 * contract.
 */
package com.ralnoro.graphics.silk.interfaces;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.data.IOBSInterface;
import com.ralnoro.graphics.silk.data.SelectionIterator;
import com.ralnoro.graphics.data.sort.SortContext;

import java.awt.Color;
import java.util.Locale;

/**
 *  
 * <p>The DataFilterReadInterface interface defines methods for reading, selecting and marking all or a portion of the data in a data source. </p>
 * <p>DataFilterUpdateInterface extends this interface with methods for setting data values.</p>
 * 
 *  
 */
public interface DataFilterReadInterface {
	public Object getSource();
	/**
	 * setSource has a second form that also takes a Locale; removeSource detaches the current
	 * source.
	 */
	public boolean setSource(Object source);
	public boolean setSource(Object source, Locale l);
	public boolean removeSource();
	/**
	 * Variables are reached by an Object name or an int index; getVariableId and getVariableIndex
	 * convert between the two.
	 */
	public int getNumberVariables();
	public boolean verifyVariable(Object name);
	public Object getVariableId(int index);
	public int getVariableIndex(Object name);
	public Object getExactVariableId(Object name);
	public Object getVariableDescription(Object name);
	public Object getVariableDescription(int index);
	public Class getVariableClass(Object name);
	public Class getVariableClass(int index);
	/**
	 * Counts are asked per variable, by name or by index.
	 */
	public int getNumberObservations(Object name);
	public int getNumberObservations(int index);
    public boolean isMissing(Object name, Object value);
    public boolean isMissing(int index, Object value);
	/**
	 * Observation numbers are long while variable indexes are int; the overloads differ only in
	 * how the variable is named and whether a SortContext is passed.
	 */
	public Object getValue(Object name, long observation);
	public Object getValue(Object name, long observation, SortContext sc);
	public Object getValue(int index, long observation);
    public Object getValue(int index, long observation, SortContext sc);
	public boolean isNumericVariable(Object name);
	public boolean isNumericVariable(int index);
	public double getNumericValue(Object name, long observation);
	public double getNumericValue(Object name, long observation, SortContext sc);
	public double getNumericValue(int index, long observation);
    public double getNumericValue(int index, long observation, SortContext sc);
    public Object[] getRowValues(long observation);
    public Object[] getRowValues(long observation, SortContext sc);
    /**
     * These forms fill a caller-supplied array and return an int instead of allocating a new
     * array.
     */
    public int getRowValues(long observation, Object[] vals);
    public int getRowValues(long observation, Object[] vals, SortContext sc);
	/**
	 * The Object returned by getFormat is the kind of format getFormattedValue takes, either for a
	 * given value or for the value at an observation id.
	 */
	public Object getFormat(Object variable, Class cls);
	public String getFormattedValue(Object variable, Object value, Object format);
	public String getFormattedValue(Object variable, long id, Object format);
    public String getFormattedValue(Object variable, long id, SortContext sc, Object format);
    public void unselectAll();
	public boolean isSelected(long observation);
	public boolean isSelected(long observation, SortContext sc);
	public void setSelected(long observation, boolean selected);
	public void setSelected(long observation, SortContext sc, boolean selected);
	public void setSelected(Object key, boolean selected);
	public void setSelected(Object key, SortContext sc, boolean selected);
    /**
     * The IOBSInterface forms take an object whose getObservationIndex maps a value to an
     * observation index.
     */
    public void setSelected(Object value, boolean selected, IOBSInterface iobs);
    public void setSelected(Object key, SortContext sc, boolean selected, IOBSInterface iobs);
	/**
	 * The range forms take parallel arrays, one DataRange per variable name.
	 */
	public void setSelected(String varName[], DataRange[] ranges, boolean selected, boolean all);
    public void setSelected(String varName[], DataRange ranges[], boolean selected);
	public boolean isGraphed(long id);
	public boolean isGraphed(long id, SortContext sc);
	public void setGraphed(long id, boolean value);
	public void setGraphed(long id, SortContext sc, boolean value);
	public void setGraphed(Object id, boolean value);
	public void setGraphed(Object id, SortContext sc, boolean value);
    public void setGraphed(Object value, boolean selected, IOBSInterface iobs);
    public void setGraphed(Object key, SortContext sc, boolean selected, IOBSInterface iobs);
    /**
     * The range forms mark the observations that lie in every range, as setSelected does.
     */
    public void setGraphed(String varName[], DataRange[] ranges, boolean graphed, boolean useFormat);
    /**
     * This form takes one graphed flag and one useFormat flag per range, plus two flags for the
     * whole call.
     */
    public void setGraphed(String varName[], DataRange[] ranges, boolean[] graphed, boolean[] useFormat, boolean extendCurrentGraphedState, boolean setOrClearAll);
    public void setAllGraphed(boolean graphed);
    /**
     * Whether selection and graphed state are kept by this filter alone instead of being shared
     * with the filters over the same source.
     */
    public boolean areSelectionsLocal();
    /**
     * Each locality flag has its own getter and setter, so selection and graphed state can be set
     * apart.
     */
    public void setSelectionsLocal(boolean local);
    public boolean isGraphedLocal();
    public void setGraphedLocal(boolean local);
	/**
	 * Listeners are plain Objects; adding and removing each return a boolean.
	 */
	public boolean addDataFilterListener(Object listener);
	public boolean removeDataFilterListener(Object listener);
	public void sendEvent(Object event);
	/**
	 * The subset list is held as an Object; isIndexInCurrentSubset and getObservationNumber take
	 * int indexes.
	 */
	public Object getSubsetList();
	public boolean setSubsetList(Object list);
	public boolean isIndexInCurrentSubset(int index);
	public int getObservationNumber(int index);
	public boolean applyWhereClause(String whereClause, boolean forceModal);
	public String getWhereClause();
	/**
	 * The observation-number color setters return a boolean, while the key and value forms return
	 * nothing.
	 */
	public Color getObservationColor(long observation);
	public Color getObservationColor(long observation, SortContext sc);
	public boolean setObservationColor(long observation, Color color);
	public boolean setObservationColor(long observation, SortContext sc, Color color);
	public void setObservationColor(Object value, Color color);
    public void setObservationColor(Object key, SortContext sc, Color color);
    public void setObservationColor(Object value, Color color, IOBSInterface iobs);
    public void setObservationColor(Object key, SortContext sc, Color color, IOBSInterface iobs);
    public SelectionIterator getSelections();
    /**
     * Looks up a helper object by the Class passed in.
     */
    public Object getAdapter(Class cls);
}
