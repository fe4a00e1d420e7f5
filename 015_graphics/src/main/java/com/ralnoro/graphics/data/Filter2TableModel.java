package com.ralnoro.graphics.data;

import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterUpdateInterface;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * The Filter2TableModel class converts the DataAccess Read and Write interfaces
 * (DataFilterReadInterface and DataFilterUpdateInterface) into a TableModel.
 * This allows charts and tables derived from DataAccess Filters to communicate
 * together.
 * <br>
 * A Filter2TableModel is a single wrapper that sits between the user (API) and
 * the model to insulate the user from changes to the model.
 *
 */
public class Filter2TableModel implements DataFilterListenerInterface, TableModel {
    /**
     * filter used for this table model
     */
    protected DataFilterReadInterface filter;
    
    /**
     * Vector of listeners observing this model
     */
    protected Vector listeners;

    /**
     * Boolean indicating variable description instead of variable name is used
     */
    protected boolean useVariableDescription;
    

    /**
     * Constructs a Filter2TableModel
     * @param filterIn the filter to base the table model off of
     */
    public Filter2TableModel(DataFilterReadInterface filterIn) {
        this.filter = filterIn;
        listeners = new Vector();
        // Descriptions are used as column names by default.
        setUseVariableDescription(true);
    }

    /**
     * Constructs a Filter2TableModel.
     */
    public Filter2TableModel() {
        this(null);
    }
    
    
    /**
     * Sends the model is changed (or is new) events to all table model listeners
     */
    protected void sendTableModelEvents(TableModelEvent te) {
        TableModelListener tml = null;
        int i,n;
        if (listeners == null) return;
        if ((n = listeners.size()) <= 0) return;
        for(i=0;i<n;i++) {
            if ((tml = (TableModelListener) listeners.elementAt(i)) == null) continue;
            tml.tableChanged(te);
        }
    }
    
    /**
     * Throws this tableModelChanged event if a the data filter changes
     */
    public void dataFilterChanged(DvrDataFilterEvent evt) {
        if (evt == null) return;
        int evtType = evt.type;
        
        switch (evtType) {
        // Types 1 and 6 signal that all data may have changed.
        case 1:
        case 6:
            sendTableModelEvents(new TableModelEvent(this));
            break;
            
        // One event is sent per variable, each covering rows firstObs through lastObs inclusive.
        // For example, variables 2 to 4 with observations 10 to 12 give three events, one for each
        // of columns 2, 3 and 4, over rows 10 to 12.
        case 3:              // value(s) changed in a range of variables and observations
            int  firstVarIdx    = evt.varStartIndex;
            int  lastVarIdx     = evt.varEndIndex;
            int  firstObs       = evt.obsStartIndex;
            int  lastObs        = evt.obsEndIndex;
            int i;
            for(i=firstVarIdx;i<=lastVarIdx;i++)
                sendTableModelEvents(new TableModelEvent(this,firstObs,lastObs,i));
            break;
            
        case 4:
            
        // Types 4 and 5 only affect column headers, such as names and descriptions.
        case 5:
            sendTableModelEvents(new TableModelEvent(this,TableModelEvent.HEADER_ROW));
            break;
            
        }
    }


    
    /**
     * Adds a TableModelListener to this model
     * @param l TableModelListener to add
     */
    public void addTableModelListener(TableModelListener l) {
        // Listeners added while no filter is set are silently dropped, and there is no later call
        // that registers them.
        if (filter == null) return;
        if (listeners == null) return;
        if (l == null) return;
        if (listeners.contains(l)) return;
        listeners.addElement(l);
        // This model registers with the filter only when the first table listener arrives and
        // unregisters when the last one leaves. A filter without table listeners therefore pays no
        // notification cost.
        if (listeners.size() == 1)  // if first listener, attach as listener to the filter
            filter.addDataFilterListener(this);
    }

    /**
     * Returns the class of the variable at columnIndex.
     * @param columnIndex
     * @return a Class representing the type of Object stored in the variable at columnIndex.
     */
    public Class getColumnClass(int columnIndex) {
        if (filter == null) return null;
        return filter.getVariableClass(columnIndex);
    }

    /**
     * Returns the number of columns in the model.
     * @return an int indicating the number of variables
     */
    public int getColumnCount() {
        if (filter == null) return 0;
        return filter.getNumberVariables();
    }

    /**
     * Returns the name of the variable at columnIndex.
     * @param columnIndex
     * @return the variable description if descriptions are used, otherwise the variable id; <code>null</code> if not available
     */
    public String getColumnName(int columnIndex) {
    	Object o = null;
    	if (filter == null) return null;
    	
    	if (useVariableDescription) {
    		if ((o = filter.getVariableDescription(columnIndex)) == null) return null;
    	} else {
    		if ((o = filter.getVariableId(columnIndex)) == null) return null;
    	}
        
        return o.toString();
    }

    /**
     * Returns the total number of rows in the model.
     * @return an integer coressponding to the total number of observations
     */
    public int getRowCount() {
        if (filter == null) return 0;
        // A null variable id asks the filter for its total number of observations.
        return filter.getNumberObservations(null);
    }

    /**
     * Returns the value stored as a cell in the table.
     * @param rowIndex observation index
     * @param columnIndex variable index
     * @return the value as an Object of the variable at column columnIndex in the observation corresponding to rowIndex within a cell within a table.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (filter == null) return null;
        // The filter takes the variable first and the observation second, which is the reverse of
        // the TableModel argument order.
        return filter.getValue(columnIndex,rowIndex);
    }

    protected boolean tableEditable = true;
    
    /**
     * Returns whether to make a particular cell editable.
     * @param rowIndex observation index
     * @param columnIndex variable index
     * @return whetherto enable cell editing of the item
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // The table-wide flag overrides whatever the filter reports.
        if (!tableEditable) return false;
        if (filter == null) return false;
        if (filter instanceof DataFilterUpdateInterface)
            return ((DataFilterUpdateInterface) filter).isModelUpdatable(columnIndex,rowIndex);
        return false;
    }

    /**
     * Removes a TableModelListener from this model.
     * @param l the listener to detach
     */
    public void removeTableModelListener(TableModelListener l) {
        if (filter == null) return;
        if (listeners == null) return;
        if (l == null) return;
        int idx;
        if ((idx = listeners.indexOf(l)) < 0) return;
        listeners.removeElementAt(idx);
        if (listeners.size() <= 0)  // if last listener, detach as listener from the filter
            filter.removeDataFilterListener(this);
    }

    /**
     * Enters in a new value into cell of row rowIndex and variable columnIndex.
     * @param rowIndex observation index
     * @param columnIndex variable index
     * @param aValue the new value of the cell
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // isCellEditable returns true only for a DataFilterUpdateInterface filter, which makes the
        // cast on the next line valid.
        if (!isCellEditable(rowIndex,columnIndex)) return;
        ((DataFilterUpdateInterface) filter).setValue(columnIndex,rowIndex,aValue);
    }
    
    /* 
     * Helper methods
     */

    public DataFilterReadInterface getFilter() {
        return filter;
    }
    
    /**
	 * Boolean indicating variable description instead of variable name is used
	 */
	public boolean isVariableDescriptionUsed() {
		return useVariableDescription;
	}

	/**
	 * Boolean indicating variable description instead of variable name is used
	 * @param useVariableDescription if true, description instead of variable name is used
	 */
	public void setUseVariableDescription(boolean useVariableDescription) {
		this.useVariableDescription = useVariableDescription;
	}

	protected boolean isTableEditable() {
        return tableEditable;
    }

    public void setTableEditable(boolean tableEditable) {
        this.tableEditable = tableEditable;
    }
    
}
