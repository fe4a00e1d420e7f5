package com.ralnoro.graphics.silk.data;

import com.ralnoro.graphics.data.AbstractDataFilter;
import com.ralnoro.MissingValues;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterWriteInterface;
import com.ralnoro.graphics.data.IOBSInterface;
import com.ralnoro.graphics.silk.util.Extract;
import com.ralnoro.graphics.util.RangeInfoModel;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SortedVector;
import com.ralnoro.graphics.silk.util.StringCompare;

import java.awt.Color;
import java.util.BitSet;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Adapts a JTable or TableModel source to the data filter interfaces. It listens to the source's
 * model and selection model only while at least one data filter listener is registered.
 */
public class JTableDataFilter extends AbstractDataFilter implements DataFilterWriteInterface, ListSelectionListener, TableModelListener, DataFilterInfoInterface
{
	protected Object table = null;
	protected ListSelectionModel listSelectionModel = null;
	protected BitSet selections = null;
	protected Hashtable variableInfo = new Hashtable();
	protected TableModel listenedModel = null;

	public JTableDataFilter(Object o, Locale locale)
	{
		//initialize the inherited state
		super.subsetted = false;
		table = null;
		super.whereClauses = new Vector();
		super.subsetList = null;
		selections = new BitSet();
		evt = new DvrDataFilterEvent();
		rangeInfoModel = new RangeInfoModel(this);
		setSource(o, locale);
	}

	public JTableDataFilter()
	{
		this(null, null);
	}

	protected TableModel getTableModel(Object o)
	{
		if ( o == null )
			return null;
		if ( o instanceof TableModel )
			return (TableModel) o;
		if ( o instanceof JTable )
			return ((JTable) o).getModel();
		return null;
	}

	public ListSelectionModel getListSelectionModel()
	{
		return getListSelectionModel(table);
	}

	public boolean setListSelectionModel(ListSelectionModel lsm)
	{
		//the selection model can only be set when the source is not a JTable
		if(table instanceof JTable)
			return false;
		listSelectionModel=lsm;
		addUsAsListener(lsm);
		return true;
	}

	protected ListSelectionModel getListSelectionModel(Object o)
	{
		// With no source, the separately stored selection model is returned.
		if ( o == null )
		{
			return listSelectionModel;
		}
		if ( o instanceof JTable )
			return ((JTable) o).getSelectionModel();
		if ( o instanceof ListSelectionModel )
			return (ListSelectionModel) o;
		else
			return listSelectionModel; //return existing sm
	}

	protected boolean isValidSource(Object o)
	{
		if(o==null)
			return false;
		if ( o instanceof JTable )
			return true;
		if ( o instanceof TableModel )
			return true;
		return false;
	}

	protected int getColumn(Object oId)
	{
		int nvar = getNumberVariables();
		TableModel tm = getTableModel(table);
		// Only String ids can match. Names are compared against the model's column names, and the
		// first matching column wins when names repeat.
		if ( tm == null || oId == null || !(oId instanceof String) || nvar <= 0)
			return -1;
		//this is the only easy way to check for a column.
		//can't use Table.getColumn etc. because of ColumnData objects
		//being returned , i.e. subtitute model scenario
		for (int i = 0; i < nvar; i++)
		{
			if ( StringCompare.equals((String) oId, tm.getColumnName(i)) )
				return i;
		}
		return -1;
	}

	protected void addUsAsListener(Object o)
	{
		TableModel tm = getTableModel(o);
		ListSelectionModel lsm = getListSelectionModel(o);
		if ( tm != null )
		{
			tm.addTableModelListener(this);
		}
		if ( lsm != null )
		{
			lsm.addListSelectionListener(this);
		}
	}

	protected void removeUsAsListener(Object o)
	{
		TableModel tm = getTableModel(o);
		ListSelectionModel lsm = getListSelectionModel(o);
		if ( tm != null )
		{
			tm.removeTableModelListener(this);
		}
		if ( lsm != null )
		{
			lsm.removeListSelectionListener(this);
		}
	}

	public boolean addDataFilterListener(TableModel tm, Object l)
	{
		if ( !addDataFilterListener(l) )
			return false;
		//Only add for the first listener.
		if(tm!=null && tm!=getTableModel(table) && listeners.getListenerCount(com.ralnoro.graphics.silk.event.DataFilterListenerInterface.class)==1)
		{
			tm.addTableModelListener(this);
			listenedModel=tm;
		}
		return true;
	}

	/**
	 * Returns the <CODE>Object</CODE> representing the source 
	 * of the data.  The class might be somethign other than
	 * a <CODE>TableModel</CODE> or <CODE>JTable</CODE>
	 * instance.
	 * @see JTableDataFilter#setSource(Object)
	 */
	public Object getSource()
	{
		return table;
	}

	/**
	 * Sets the source of the data for the <CODE>DataFilter</CODE>.
	 * Currently the source must be a <CODE>JTable</CODE> or 
	 * <CODE>TableModel</CODE> instance.
	 * @param o object where data source object is specified
	 * @return <CODE>boolean</CODE> specifying success or failure.
	 */
	public boolean setSource(Object o)
	{
		Object oOld = table;
		if ( !isValidSource(o) )
			return false;
		table = o;

		//listen to the model only if needed
		if(listeners.getListenerCount(com.ralnoro.graphics.silk.event.DataFilterListenerInterface.class)>0)
		{
			removeUsAsListener(oOld);
			addUsAsListener(table);
		}
		super.subsetted = false;
		super.subsetList = null;
		//reset all that was stored in the range info model..
		if ( rangeInfoModel != null )
			rangeInfoModel.invalidate();
		//if its a TableModel and we have no ListSelection Model yet //
		if ( table instanceof TableModel && listSelectionModel == null )
			listSelectionModel = new DefaultListSelectionModel();
		else
			if ( table instanceof JTable )
				//else its a JTable and we need to get the selection model//
				listSelectionModel = ((JTable) table).getSelectionModel();

		//data replaced
		throwEvent(1, -1, -1, -1, -1, oOld, table, false);
		return true;
	}

	/**
	 * Remove the data source.
	 * @return boolean specifying success or failure.
	 */
	public boolean removeSource()
	{
		Object oOld = table;
		TableModel tm = getTableModel(table);
		//cannot remove nothing!
		if ( table == null )
			return false;
		if ( tm != null)
		{
			// stop listening to the model only while there are data filter listeners
			if(listeners.getListenerCount(com.ralnoro.graphics.silk.event.DataFilterListenerInterface.class)>0)
			{
				tm.removeTableModelListener(this);
			}
		}
		super.subsetted = false;
		super.subsetList = null;
		table = null;
		//data replaced
		throwEvent(1, -1, -1, -1, -1, oOld, null, false);
		return true;
	}

	/**
	 * Gets the number of columns
	 * @return int that gets number of variables in the dataFilter
	 */
	public int getNumberVariables()
	{
		TableModel tm = getTableModel(table);
		if ( tm == null )
			return 0;
		return tm.getColumnCount();
	}

	/**
	 * Checks if the variable is present in the <code>DataFilter</code>
	 */
	public boolean verifyVariable(Object oId)
	{
		return getColumn(oId) >= 0;
	}

	/**
	 *  Gets the Id/name associated with a specified data column.
	 * @param iVar Int specifying column or variable.
	 * @return Object usually represents name of variable from the
	 * <CODE>DataFilter</CODE>.
	 */
	public Object getVariableId(int iVar)
	{
		int nvar = getNumberVariables();
		TableModel tm = getTableModel(table);
		if ( iVar < 0 || iVar >= nvar )
			return null;
		return tm.getColumnName(iVar);
	}

	/**
	 * Returns a 'longer' description of the variable.
	 * @param  iVar index for variable.
	 * @return Object description of variable or null.
	 */
	public Object getVariableDescription(int iVar)
	{
		TableModel tm = getTableModel(table);
		if ( tm == null )
			return null;
		return tm.getColumnName(iVar);
	}

	/**
	 *  Gets the variable Index of the variable specified by Id. 
	 * @param oId Object.
	 * @return int index of the specified column.
	 */
	public int getVariableIndex(Object oId)
	{
		return getColumn(oId);
	}

	/**
	 * Gets the number of rows into the data source
	 */
	public int getNumberObservations(int columnIndex)
	{
		TableModel tm = getTableModel(table);
		if ( tm == null )
			return 0;
		// A subsetted filter with no subset list reports zero rows rather than the full model.
		if ( subsetted )
		{
			if ( subsetList == null )
				return 0;
			return subsetList.length;
		}
		return tm.getRowCount();
	}

	/**
	 *  Gets the value stored at specified row and column
	 * in the <CODE>DataFilter</CODE>.
	 * @param iVar Int specifying column index.
	 * @param observation Long specifying row index.
	 * @return Object that is found at the specified row and column.  Note: unlike
	 * other <CODE>DataFilter</CODE> objects, the source model
	 * may and will return objects and not just numeric primitives.
	 * If accessing data in columns that the user believes are numeric,
	 * the <CODE>isNumericVariable</CODE>
	 * method is more efficient then a data filter's version because this
	 * function can look directly into the table model's columnClass
	 * for String.class and avoid the inefficiencies of looking at the
	 * table data itself.
	 * see com.ralnoro.graphics.silk.util.Extract for more help in getting
	 * primitive values out of these type of objects.
	 */
	public Object getValue(int iVar, long observation)
	{
		int nobs = getNumberObservations(null);
		int nvar = getNumberVariables();
		if ( nobs == 0 || nvar == 0 )
			return null;

		TableModel tm = getTableModel(table);
		if ( tm == null || iVar < 0 || observation < 0 || iVar >= nvar || observation >= nobs )
			return null;
		// subsetList maps a filtered position to a model row. Bounds are checked against the
		// subset size before the mapping. For example, subsetList {2,7} with observation 1 reads
		// model row 7.
		if ( subsetList != null )
			observation = subsetList[(int) observation];
		return tm.getValueAt((int) observation, iVar);
	}

	/**
	 * Checks if variable will return values that represent 
	 * numbers instead of strings.
	 * @param iVar Int index of variable. 
	 * Note that it checks the 
	 * columnClass first because if found there then it does
	 * not have to check the table values which is more expensive
	 */
	public boolean isNumericVariable(int iVar)
	{
		TableModel tm = getTableModel(table);
		Object testValue = null;
		Class superClass = null;
		if ( tm == null )
			return false;
		if ( iVar < 0 || iVar >= tm.getColumnCount() )
			throw new IllegalArgumentException(ResourceLoader.getResourceString(ResourceLoader.loadBundle("com.ralnoro.graphics.silk.data.silk_data_NLS"),/*NON-NLS*/
					"JTableDataFilter.Invalid_variable_index.txt",
					"Invalid variable index"));
		if ( tm.getColumnCount() == 0 )
			return false;
		// Checks run from cheapest to most expensive: the exact Number class, then a direct
		// subclass of Number such as Integer or Double, then String. Only after those is the value
		// in row 0 sampled.
		Class cls = tm.getColumnClass(iVar);
		if ( cls != null )
			superClass = cls.getSuperclass();
		if ( cls == Number.class )
			return true;
		if ( superClass != null && superClass == Number.class )
			return true;
		if ( cls == String.class )
			return false;
		//if there are no rows how can the model know if the values its going to return are 
		//String objects or Number objects?
		if ( tm.getRowCount() > 0 && (testValue = tm.getValueAt(0, iVar)) != null )
			return testValue instanceof Number;
		return false;
	}

	/**
	 * Returns Numeric value in a double if isNumericVariable returns true
	 * 
	 * @param iVar index of variable
	 * @param observationIndex long 0 based index into the data.
	 * @return double containing the value deemed to be numeric at the specified position
	 */
	public double getNumericValue(int iVar, long observationIndex)
	{
		Object val = null;
		val = getValue(iVar, observationIndex);
		// Null or non-Number values become NaN, which isMissing treats as missing.
		if ( val != null && val instanceof Number )
			return ((Number) val).doubleValue();
		return Double.NaN;
	}

	/**
	 * Checks if value is null or contains 
	 * a missing value object from the com.ralnoro.MissingValues class.
	 * @param variable int for index
	 * @param oValue Object to check for missingness
	 *  @return boolean true if value is considered to represent a missing value.
	 */
	public boolean isMissing(int variable, Object oValue)
	{
		if ( oValue == null )
			return true;
		if ( oValue instanceof MissingValues )
			return true;
		// Only a Double NaN is recognised; any other NaN-valued Number is not.
		if ( oValue instanceof Double && ((Double) oValue).isNaN() )
			return true;
		return false;
	}

	/**
	 * Gets the variable class for the given column
	 * @param iVar Int specifying column index.
	 * @return Class that specifies numeric or string, etc.
	 */
	public Class getVariableClass(int iVar)
	{
		TableModel tm = getTableModel(table);
		if ( tm == null )
			return null;
		return tm.getColumnClass(iVar);
	}

	public Object getFormat(Object oId, Class cls)
	{
		return null;
	}

	public String getFormattedValue(Object variable, Object oValue, Object format)
	{
		if ( oValue == null )
			return null;
		return oValue.toString();
	}

	//-----------------------------------------------------------------
	//    End of Methods for DataFilter Interface
	//-----------------------------------------------------------------
	public boolean addDataFilterListener(Object o)
	{
		if ( !super.addDataFilterListener(o) )
			return false;
		//Only add for the first listener.
		if(listeners.getListenerCount(com.ralnoro.graphics.silk.event.DataFilterListenerInterface.class)==1)
		{	
			addUsAsListener(table);
		}
		return true;
	}

	public boolean removeDataFilterListener(Object o)
	{
		if ( !super.removeDataFilterListener(o) )
			return false;
		// Once the last data filter listener is gone, the filter stops listening to the source.
		if(listeners.getListenerCount(com.ralnoro.graphics.silk.event.DataFilterListenerInterface.class)<=0)
		{	
			removeUsAsListener(table);
			if(listenedModel!=null)
			{
				listenedModel.removeTableModelListener(this);
				listenedModel=null;
			}
		}
		return true;
	}

	//-----------------------------------------------------------------
	//  Columns and rows can't be added to the Source directly
	//-----------------------------------------------------------------
	public boolean defineVariable(Object oId, Object oDefault, Object Format)
	{
		return false;
	}

	public boolean removeVariable(Object oId)
	{
		return false;
	}

	public boolean removeVariable(int iVar)
	{
		return false;
	}

	public boolean setValue(Object oId, long oIndex, Object oValue)
	{
		return setValue(getColumn(oId), oIndex, oValue);
	}

	public boolean setValue(int iVar, long oIndex, Object oValue)
	{
		int nobs = getNumberObservations(null);
		int nvar = getNumberVariables();
		TableModel tm = getTableModel(table);
		if ( tm == null || iVar < 0 || oIndex < 0 || iVar >= nvar || oIndex >= nobs )
			return false;
		if ( subsetList != null )
			oIndex = subsetList[(int) oIndex];
		//no need to fire event here,
		//tm.valueChanged should fire a DataFilterEvent through
		// its listener tableChanged
		tm.setValueAt(oValue, (int) oIndex, iVar);
		return true;
	}

	public boolean setValue(Object oId, long oIndex, double oValue)
	{
		return setValue(oId, oIndex, new Double(oValue));
	}

	public boolean setValue(int iVar, long oIndex, double oValue)
	{
		return setValue(iVar, oIndex, new Double(oValue));
	}

	public boolean setFormat(Object oId, Object format)
	{
		return false;
	}

	/**
	 *   gets values of the specified row
	 * @param obs long The 0 based row index to retrieve values from
	 * @param obsValues array to fill in
	 * @return number of values returned
	 */
	public int getRowValues(long obs, Object[] obsValues)
	{
		return 0;
	}

	public boolean isSelected(long obs)
	{
		ListSelectionModel lsm = getListSelectionModel(table);
		if ( lsm != null )
			return lsm.isSelectedIndex((int) obs);
		return false;
	}

	//---------------
	// ObservationSetInterface
	//--------------
	public void setSelected(long obs, boolean onOff)
	{
		ListSelectionModel lsm = getListSelectionModel(table);
		if ( lsm != null )
		{
			if ( onOff )
				lsm.addSelectionInterval((int) obs, (int) obs);
			else
				lsm.removeSelectionInterval((int) obs, (int) obs);
		}
	}

	public void setSelected(Object o, boolean onOff, IOBSInterface iobs)
	{
		ListSelectionModel lsm = getListSelectionModel(table);
		int n = 0, type = 0;
		if ( lsm == null )
			return;
		type = Extract.getSourceType(o);
		n = Extract.getNumberItems(o, type);
		if ( n <= 0 )
			return;
		Object[] oBIds = new Object[n];
		int index = -1;
		//note: not all the oBs will have values so 
		// n may not be the min amount.
		for (int i = 0; i < n; i++)
			oBIds[i] = Extract.getObject(o, i, type);
		// The selection model reports adjusting for every item except the last. The flag is
		// cleared just before the final setSelected, so listeners get one closing non-adjusting
		// event.
		lsm.setValueIsAdjusting(true);
		for (int i = 0; i < n; i++)
		{
			//need to set valueIsAdjusting of model to true until last item is added
			if ( i == n - 1 )
				lsm.setValueIsAdjusting(false);
			//do set selections
			index = -1;
			// With an IOBSInterface, each id is mapped to its observation index. Otherwise the
			// item itself is read as an integer row index.
			if ( iobs != null )
			{
				index = (int) iobs.getObservationIndex(oBIds[i]);
			}
			else 
				index = Extract.getInteger(o, i, type);
			setSelected(index, onOff);
		}
	}

	public void unselectAll()
	{
		ListSelectionModel lsm = getListSelectionModel(table);
		if ( lsm != null )
			lsm.clearSelection();
	}

	// End of Observation Set Interface Functions

	//---------------
	// GraphedSetInterface
	//--------------
	public boolean isGraphed(long obs)
	{
		// Every observation counts as graphed, and the setters ignore their input.
		return true;
	}

	public void setGraphed(long obs, boolean onOff)
	{}

	public void setGraphed(Object o, boolean onOff, IOBSInterface iobs)
	{}

	//  End of Graphed Interface Functions
	//---------------
	// ObservationColorSetInterface
	//--------------
	public Color getObservationColor(long obs)
	{
		return null;
	}

	public boolean setObservationColor(long obs, Color c)
	{
		return false;
	}

	public void setObservationColor(Object obsObjects, Color color, IOBSInterface iobs)
	{}

	//  End of ObservationColorSetInterface Functions

	public SelectionIterator getSelections()
	{
		//get the current selections from the Table//
		return new SelectionIterator(selections, this);
	}

	/** TableModelListener Inteface for receiving
	 * events from the underlying data source
	 * fired by the SOURCE if its of type Table
	 * @param event
	 */
	public void tableChanged(TableModelEvent event)
	{
		SelectionIterator selectionIterator = null;

		int type = -1;
		int updateEndRow = 0, updateStartRow = 0;
		int col = 0, startCol = 0, endCol = 0;
		if ( event == null )
			return;
		// The event type is captured first, because updateStartRow and updateEndRow are
		// overwritten below.
		updateEndRow = updateStartRow = type = event.getType();
		col = event.getColumn();
		startCol = endCol = col;
		// For a single column, only that column's cached VarInfo is evicted, looked up by its
		// column name. The loop runs exactly once, because startCol equals endCol here.
		if ( col != TableModelEvent.ALL_COLUMNS )
		{
			for (col = startCol; col <= endCol; col++)
			{
				variableInfo.remove(getVariableId(col));
			}
		}
		else
		{
			// ALL_COLUMNS means every cached VarInfo is stale, and the data event is widened to
			// columns 0..count-1.
			startCol = 0;
			endCol = getNumberVariables() - 1;
			variableInfo.clear();
		}
		updateStartRow = event.getFirstRow();
		// Header-row (structure) changes still clear the cache above, but they throw no data
		// event.
		if ( updateStartRow == TableModelEvent.HEADER_ROW )
		{
			return;
		}
		updateEndRow = event.getLastRow();
		// Only UPDATE produces a type 3 data-changed event. INSERT and DELETE only invalidate the
		// cache.
		switch (type)
		{
			case TableModelEvent.UPDATE:
				//data changed
				throwEvent(3, startCol, endCol, updateStartRow, updateEndRow,
							null, null, false);
				break;
			default: ;
		}
	}

	/**
	 * Table Selection Model Interface for receiving
	 * events from the selection model
	 * @param event
	 */
	public void valueChanged(ListSelectionEvent event)
	{
		// One slot for every index the event covers, inclusive at both ends. For example, first
		// index 3 and last index 5 gives 5 - 3 + 1 = 3 entries.
		int[] xrefList = new int[(new Integer(event.getLastIndex() - event.getFirstIndex() + 1)).intValue()];
		Vector changedList = new Vector();
		int counter = 0;
		int tmp = event.getFirstIndex();
		while ( tmp <= event.getLastIndex() )
		{
			xrefList[counter] = tmp;
			// The model's current state is compared with the selections mirror, so only rows whose
			// state really flipped are reported. If the event covers rows 3..5 but only row 4
			// changed, changedItems is {4}.
			if ( listSelectionModel.isSelectedIndex(tmp) )
			{
				if ( !selections.get(tmp) )
					changedList.add(new Integer(tmp));
				// The selections BitSet is what getSelections iterates, so it has to track the
				// model for every index in the event range.
				selections.set(tmp);
			}
			else
			{
				if ( selections.get(tmp) )
					changedList.add(new Integer(tmp));
				selections.clear(tmp);
			}
			tmp++;
			counter++;
		}
		SelectionIterator selectionItr = null;
		// No event is thrown when nothing in the range actually changed state.
		if ( changedList.size() > 0 )
		{
			int[] changedItems = new int[changedList.size()];
			for (int i = 0; i < changedList.size(); i++)
				changedItems[i] = ((Integer) changedList.elementAt(i)).intValue();
			//observations selection changed
			throwEvent(2, 0, getNumberVariables(), -1, -1,
						changedItems, new Integer(changedItems.length), event.getValueIsAdjusting());
		}
	}

	/**-----------------------------------------------------
	 * DataFilterInfoInterface Methods
	 */
	public Object getMaximumValue(Object varId)
	{
		return getMaximumValue(varId, true);
	}

	public Object getMaximumValue(Object varId, boolean forceNew)
	{
		VarInfo vi = getVariableInfo(varId);
		// With forceNew the range model's value is returned as a Double. The cached VarInfo
		// minimum and maximum are used only when forceNew is false.
		if ( rangeInfoModel != null && forceNew )
		{
			return new Double(rangeInfoModel.getMaximum(varId));
		}
		if ( vi != null && vi.maxValue != null )
			return vi.maxValue;
		return null;
	}

	public Object getMinimumValue(Object varId)
	{
		return getMinimumValue(varId, true);
	}

	public Object getMinimumValue(Object varId, boolean forceNew)
	{
		VarInfo vi = getVariableInfo(varId);
		if ( rangeInfoModel != null && forceNew )
			return new Double(rangeInfoModel.getMinimum(varId));
		if ( vi != null && vi.minValue != null )
			return vi.minValue;
		return null;
	}

	public boolean isMaximumValueValid(Object varId)
	{
		return true;
	}

	public boolean isMinimumValueValid(Object varId)
	{
		return true;
	}

	public boolean rerunStatistics()
	{
		return false;
	}

	public Object[] getUniqueValues(Object varId, boolean b, int max)
	{
		VarInfo vi = getVariableInfo(varId);
		if ( vi != null && vi.uniqueValues != null )
		{
			return vi.getUniqueValues(max);
		}
		return null;
	}

	public Object[] getUniqueValues(Object varId, boolean b)
	{
		return getUniqueValues(varId, b, VarInfo.maxUnique);
	}

	/**
	 * VarInfo is built lazily and cached per variable id. tableChanged evicts entries when their
	 * columns change.
	 */
	protected VarInfo getVariableInfo(Object o)
	{
		if ( !variableInfo.containsKey(o) )
		{
			VarInfo vi = new VarInfo();
			vi.build(o);
			variableInfo.put(o, vi);
		}
		return (VarInfo) variableInfo.get(o);
	}

	/**
	 * Per-variable cache of the minimum and maximum (numeric columns only) and of up to maxUnique
	 * distinct values, in first-seen order.
	 */
	class VarInfo
	{
		SortedVector uniqueValues;
		Number minValue;
		Number maxValue;
		public final static int maxUnique = 100;
		private Object var = null;

		VarInfo()
		{
			uniqueValues = null;
			minValue = null;
			maxValue = null;
		}

		public Object[] getUniqueValues(int max)
		{
			//if we have at least max values, send what we have,
			//copying only the first max values if there are more
			Object[] uv = null;
			// If enough values are cached, they are returned, truncated to max. For example, 40
			// stored values with max 10 returns the first 10. Fewer than max triggers a rebuild.
			if ( uniqueValues != null && uniqueValues.size() >= max )
			{
				if ( uniqueValues.size() > max )
				{
					uv = new Object[max];
					uniqueValues.copyInto(uv);
					return uv;
				}
				return uniqueValues.getValues();
			}
			//otherwise we need to rebuild with the requested max
			build(var, max);
			return uniqueValues.getValues();
		}

		public void build(Object o)
		{
			build(o, maxUnique);
		}

		private void build(Object o, int max)
		{
			// For an unknown variable, all fields are left as they were, null for a fresh VarInfo.
			if ( !verifyVariable(o) )
				return;
			var = o;
			int varIndex = getVariableIndex(o);
			boolean isNumericVar = isNumericVariable(varIndex);
			Object v = null;
			int maxUniqueToStore = 0;
			int nobs = 0;
			maxUniqueToStore = 0;
			// Values are kept in insertion order, not sorted.
			uniqueValues = new SortedVector(false); // flag is false, dont want to autoSort it
			uniqueValues.setRetrieveInSortedOrder(false);
			if ( isNumericVar )
			{
				// The sentinels make the first value replace both bounds. With no rows they stay
				// at MAX_VALUE and -MAX_VALUE. String columns leave both bounds null.
				minValue = new Double(Double.MAX_VALUE);
				maxValue = new Double(-Double.MAX_VALUE);
			}
			nobs = getNumberObservations(varIndex);
			for (int ob = 0; ob < nobs; ob++)
			{
				v = getValue(varIndex, ob);
				if ( isNumericVar && v instanceof Number )
				{
					if ( minValue.doubleValue() > ((Number) v).doubleValue() )
						minValue = (Number) v;
					if ( maxValue.doubleValue() < ((Number) v).doubleValue() )
						maxValue = (Number) v;
				}
				// Distinct values are collected until more than maxUnique have been seen. The list
				// is then dropped, and later requests rebuild it on demand.
				if ( maxUniqueToStore <= max && !uniqueValues.contains(v) )
				{
					maxUniqueToStore++;
					//maintain a list of unique values this allows calling routines
					//to avoid set operations
					uniqueValues.addElement(v);
					//only save unique values the first n times
					if ( maxUniqueToStore > maxUnique )
					{
						//this is ok because if they ask for unique values and its
						//been set to null, the system will build again when needed.
						uniqueValues = null;
					}
				}
			}
		}
	}
}
