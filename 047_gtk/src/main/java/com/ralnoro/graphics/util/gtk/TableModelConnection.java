package com.ralnoro.graphics.util.gtk;

import com.ralnoro.table.FormattedInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * DataConnection is the abstract base class for an object that represents a
 * pipe to a TableModel column.
 */
abstract class TableModelConnection implements Pipe, TableModelListener {
	protected TableModel data;

	protected int variableIndex;

	/**
	 * Stays 0 until a model is connected. It is refreshed only by saveValueCount.
	 */
	private int valueCount = 0;

	private String variableName = "";

	private String resultSetId = null;

	private GTKFormat format;

	/**
	 * The DataConnection's variable.
	 */
	private Variable variable;

	private static final String bqa_className = "com.ralnoro.storage.iquery.BusinessQueryToTableModelAdapter";

	private boolean removeTotalValue = true;

	/**
	 * Initializes the DataConnection before it begins component generation
	 * within the frame.
	 * 
	 * @param initAction
	 *            the initialize action object for communication with
	 *            contributing DataConnection.
	 */
	public void init(final AInitAction initAction) {
		initAction.setValueCount(valueCount);
	}

	/**
	 * Resets the DataConnection.
	 * 
	 * @param resetAction
	 *            the reset action object for communication with contributing
	 *            DataConnection.
	 */
	public void reset(final AResetAction resetAction) {
	}

	/**
	 * The AV Chart value label formatter. The implementation of this method
	 * returns null.
	 * 
	 * @return null.
	 */
	public Formatter getFormatter() {
		return null;
	}

	/**
	 * The total number of values in this DataConnection.
	 * 
	 * @return the value count.
	 */
	public int getValueCount() {
		return valueCount;
	}

	/**
	 * Get the ResultSet column identifier for the TableModel column that was
	 * connected to this DataConnection.
	 * 
	 * @return resultSetId the ResultSet column identifier. Can be null.
	 */
	String getResultSetId() {
		return resultSetId;
	}

	/**
	 * Gets the name of the TableModel column connected to this
	 * DataConnection.
	 * 
	 * @return the column name.
	 */
	public String getVariableName() {
		return variableName;
	}

	/**
	 * Gets the variable connected to this DataConnection.
	 * 
	 * @return the variable.
	 */
	public Variable getVariable() {
		return variable;
	}

	public GTKFormat getFormat() {
		return format;
	}

	/**
	 * Constructs DataConnection.
	 * 
	 * @param variable
	 *            the Variable.
	 */
	public TableModelConnection(final Variable variable) {
		this.variable = variable;
	}

	/**
	 * Receive a TableModelEvent from a TableModel which this
	 * DataConnection is listening to.
	 * 
	 * @param e
	 *            the table model event.
	 */
	public void tableChanged(final TableModelEvent e) {
		// Only marks the variable modified. The row count is refreshed later, through setModified.
		variable.setModified(true);
	}

	/**
	 * Connect to a column on a TableModel.
	 * 
	 * @param dataColumnConnection
	 *            the instance of TableModel that will be the source of the
	 *            data.
	 * @param variableIndex
	 *            the index of the column in the TableModel that represents the
	 *            variable.
	 */
	public void connectFrom(final TableModel dataColumnConnection,
			final int variableIndex) {
		if (dataColumnConnection == null)
			throw new RuntimeException("Attempt to connect a null data source.");

		// The listener is removed from the old model before being added to the new one, so only
		// the current model sends events.
		if (data != null)
			data.removeTableModelListener(this);
		dataColumnConnection.addTableModelListener(this);
		data = dataColumnConnection;
		this.variableIndex = variableIndex;
		variableName = data.getColumnName(variableIndex);
		// saveValueCount runs last because it reads the newly set model.
		resultSetId = findResultSetId(data, variableIndex);
		saveValueCount();
	}

	/**
	 * Finds a column name in a table model by a result set column id.
	 * 
	 * @param tableModel
	 *            the table model.
	 * @param resultSetId
	 *            the result set column id.
	 * @return the column name.
	 */
	static String findColumnName(final TableModel tableModel,
			final String resultSetId) {
		String column = null;
		int n = tableModel.getColumnCount();
		for (int i = 0; i < n; i++) {
			String id = findResultSetId(tableModel, i);
			// Returns null when no column has a matching id.
			if (id != null && id.equals(resultSetId)) { // NOPMD
				column = tableModel.getColumnName(i);
				break;
			}
		}
		return column;
	}

	/**
	 * Find the ResultSet column identifier for the TableModel column that was
	 * connected to this DataConnection.
	 * 
	 * @param model
	 *            the TableModel that was connected.
	 * @param col
	 *            the column index in the TableModel that was connected.
	 * @return resultSetId the ResultSet column identifier. Can be null.
	 */
	private static String findResultSetId(final TableModel model, final int col) {
		String resultSetId = null;
		// The adapter is detected by class name and reached by reflection, so there is no
		// compile-time dependency on it. Any reflection failure leaves the id null.
		if (bqa_className.equals(model.getClass().getName())) {
			try {
				Method getModel = model.getClass().getMethod("getModel", null);
				Object gtkModel = getModel.invoke(model, null);
				Method getResultItems = gtkModel.getClass().getMethod(
						"getResultItems", null);
				List resultItems = (List) getResultItems.invoke(gtkModel, null);
				Object resultItem = resultItems.get(col);
				Method getResultSetID = resultItem.getClass().getMethod(
						"getResultSetID", null);
				resultSetId = (String) getResultSetID
						.invoke(resultItem, null);
			} catch (SecurityException e) {
				// revert to default behavior for non-iQueryBuilder tables
			} catch (NoSuchMethodException e) {
				// revert to default for incompatible releases of iQBuilder
			} catch (IllegalArgumentException e) {
				// revert to default for incompatible releases of iQBuilder
			} catch (IllegalAccessException e) {
				// revert to default for incompatible releases of iQBuilder
			} catch (InvocationTargetException e) {
				// revert to default for incompatible releases of iQBuilder
			}
		}
		return resultSetId;
	}

	/**
	 * Convenience method for adjusting value count based on the removeTotal
	 * preference. When the query includes a column total, the value count is
	 * decremented here.
	 *  
	 * @return always false; any adjustment has already been applied.
	 */
	private boolean isTotalValuePresent()
	{
		boolean excluded = false;
		// A non-null total type other than TOTAL_NONE takes one row off the count here, as a side
		// effect. For example, 11 rows with a column total give 10 values.
		if (bqa_className.equals(data.getClass().getName()))
		{
			String roleClassName = "com.ralnoro.iquery.metadata.business.Role";
			String bqClassName = "com.ralnoro.iquery.metadata.business.BusinessQuery";
			String businessQueryGetterName = "getBusinessQuery";
			String totalTypeGetterName = "getTotalType";
			try {
				Object businessQuery = data.getClass().getMethod(businessQueryGetterName, null).invoke(data, null);
				Class roleClass = Class.forName(roleClassName);
				Object columnRoleValue = roleClass.getField("COLUMN").get(null);
				String totalType = (String) businessQuery.getClass().getMethod(totalTypeGetterName, roleClass).invoke(businessQuery, columnRoleValue);
				String totalNone = (String) Class.forName(bqClassName).getField("TOTAL_NONE").get(null);
				if (totalType != null && !totalNone.equals(totalType))
				{
					valueCount--;
				}
			} catch (SecurityException e) {
				// revert to default behavior for non-iQueryBuilder tables
			} catch (NoSuchMethodException e) {
				// revert to default for incompatible releases of iQBuilder
			} catch (NoSuchFieldException e) {
				// revert to default for incompatible releases of iQBuilder
			} catch (ClassNotFoundException e) {
				// revert to default for incompatible releases of iQBuilder
			} catch (IllegalArgumentException e) {
				// revert to default for incompatible releases of iQBuilder
			} catch (IllegalAccessException e) {
				// revert to default for incompatible releases of iQBuilder
			} catch (InvocationTargetException e) {
				// revert to default for incompatible releases of iQBuilder
			}
		}
		return excluded;
	}

	/**
	 * Connect to a column on a TableModel.
	 * 
	 * @param dataColumnConnection
	 *            the instance of TableModel that will be the source of the
	 *            data.
	 * @param columnName
	 *            the name of the column in the TableModel that represents the
	 *            variable.
	 */
	public void connectFrom(final TableModel dataColumnConnection,
			final String columnName) {
		if (dataColumnConnection == null)
			throw new RuntimeException("Attempt to connect a null data source.");

		// An unknown name becomes index -1, which is then passed to the model.
		connectFrom(dataColumnConnection, nameToIndex(dataColumnConnection,
				columnName));
	}

	/**
	 * Get the raw column value from the DataConnection's TableModel given the
	 * TableModel's row number.
	 * 
	 * @param row
	 *            the row thru which to fetch the value.
	 * @return the column value.
	 */
	public Object getTableValue(final int row) {
		Object v = null;
		// Models that format their values are asked for the unformatted value, so the pipe sees
		// the raw data.
		if (data instanceof FormattedInterface)
			v = ((FormattedInterface) data).getUnformattedValueAt(row,
					variableIndex);
		else
			v = data.getValueAt(row, variableIndex);
		return v;
	}

	/**
	 * Disconnects the DataConnection from receiving data values
	 * from the TableModel.
	 */
	public void disconnect() {
		if (data != null)
			data.removeTableModelListener(this);
		data = null;
		// -1 and 0 mark that no column is connected.
		variableIndex = -1;
		valueCount = 0;
	}

	private void saveValueCount() {
		if (data != null) {
			valueCount = data.getRowCount();
			// Short-circuit evaluation means the total check, and its decrement, runs only when
			// removeTotalValue is true.
			if(removeTotalValue && isTotalValuePresent())
				valueCount--;
		} else
			valueCount = 0;
	}

	/**
	 * Sets the modified status of this DataConnection. Usually,
	 * you will not need to call this method. The underlying data model will
	 * usually change, as reported by the Pipe mechanism. However, occasionally,
	 * the caller modifies the data model, but the Pipe does not notice it.
	 * Hence, you must call this method to invalidate all the values.
	 * 
	 */
	public void setModified() {
		saveValueCount();
	}

	/**
	 * Returns the index of the specified column name.
	 * 
	 * @param tableModel
	 *            a TableModel to examine.
	 * @param name
	 *            a column name.
	 * @return the index of a column name, or -1.
	 */
	public static int nameToIndex(final TableModel tableModel,
			final String name) {
		int index = -1;

		if (tableModel != null) {
			for (int i = 0; i < tableModel.getColumnCount(); i++) {
				// Case-sensitive match. The first matching column wins.
				if (name.equals(tableModel.getColumnName(i))) {
					index = i;
					break;
				}
			}
		}
		return index;
	}

	/**
	 * Sets whether a total row should be removed from the value count.
	 * 
	 * @param b
	 *            true to remove the total value.
	 */
	public void setRemoveTotalValue(boolean b) {
		this.removeTotalValue = b;
	}

	/**
	 * Gets whether a total row is removed from the value count.
	 * 
	 * @return true if the total value is removed.
	 */
	public boolean isRemoveTotalValue() {
		return removeTotalValue;
	}
}
