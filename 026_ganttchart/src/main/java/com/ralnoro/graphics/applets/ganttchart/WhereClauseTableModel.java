/*
 * Wraps a DefaultTableModel and shows either all of its rows or only those that pass a list of
 * where-clause conditions joined by AND/OR conjunctions. setWhereClause or refresh turns filtering
 * on and rebuilds rowMap, the list of underlying row indices that pass. getRowCount and getValueAt
 * then read through that map, while clearWhereClause turns filtering off so reads go straight to
 * the wrapped model. Conditions are evaluated left to right with no precedence, and cell values
 * are converted between Integer and Double to match the type a condition expects. Column names are
 * turned into indices once, in the constructor.
 */
package com.ralnoro.graphics.applets.ganttchart;

import com.ralnoro.MissingValues;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.table.DefaultTableModel;

/**
 * a table model which contains an instance of a real data table model
 * and filters out the rows based on where clause conditions
 * and returns the rows back
 */
public class WhereClauseTableModel extends DefaultTableModel {

    private DefaultTableModel dataModel;
    private List wcList = new ArrayList();
    private List wcConjunctionList = new ArrayList();
    /**
     * Ascending indices into dataModel of the rows that pass the filter; it is only read while
     * isWhereClauseSet is true.
     */
    private List rowMap = new ArrayList();
    /**
     * Maps each column name to its Integer index; if two columns share a name, the later index
     * overwrites the earlier one.
     */
    private Map columnIndexMap = new HashMap();
    private boolean isWhereClauseSet = false;

    public WhereClauseTableModel(DefaultTableModel dataModel) {
        this.dataModel = dataModel;
        
        //trigger create of classes
        for (int i = 0; i < dataModel.getColumnCount(); i++) {
            dataModel.getColumnClass(i);
        }
        
        createColIndexMap();
    }
    
    public void setValueAt(final Object value, final int row, final int column) {        
        // The row is passed through without going through rowMap, so while a filter is active it
        // names an underlying row, not a filtered one.
        dataModel.setValueAt(value, row, column);
    }
    
    private void createColIndexMap() {
        int numCols = dataModel.getColumnCount();
        for (int i = 0; i < numCols; i++) {
            columnIndexMap.put(dataModel.getColumnName(i), new Integer(i));
        }        
    }
    
    public boolean isWhereClauseSet() {
        return isWhereClauseSet;
    }
    
    /**
     * Integer and Double compatibility
     */
    private Object convertToCompatibleType(final Class varType, Object value) {
        // Example: with a Double column, Integer 3 becomes Double 3.0; with an Integer column,
        // Double 2.7 becomes Integer 2, because intValue truncates toward zero.
        if(varType == Double.class && value instanceof Integer) {            
            value = new Double(((Integer)value).intValue());
        } else if(varType == Integer.class && value instanceof Double) {
            value = new Integer(((Double)value).intValue());
        }
        return value;
    }

    /**
     * get the sorted list of distinct non-missing values for the specified column
     */
    public Object[] getValueList(final String columnName) {
        Object val = columnIndexMap.get(columnName);
        Class varType = getColumnClass(columnName);
        // An unknown column name returns null rather than an empty array.
        if(val != null && val instanceof Integer) {
            Set valueSet = new HashSet();
            int colIndex = ((Integer)val).intValue();
            // Scans every underlying row whether or not a filter is set, so the list also offers
            // values from rows that are currently hidden.
            for(int i=0; i<dataModel.getRowCount(); i++) {
                Object value = dataModel.getValueAt(i, colIndex);
                if(!(value instanceof MissingValues))  {
                    value = convertToCompatibleType(varType, value);
                    valueSet.add(value);
                }
            }            
            Object[] values = valueSet.toArray(new Object[0]);
            // Arrays.sort uses natural ordering, so the values must be mutually Comparable; the
            // conversion above keeps Integer and Double cells as one type when the column is
            // numeric.
            Arrays.sort(values);
            return values;
        }
        return null;
    }
    
    
    public Class getColumnClass(final String columnName) {
        Object value = columnIndexMap.get(columnName);
        if(value != null && value instanceof Integer) {
            int colIndex = ((Integer)value).intValue();            
            return getColumnClass(colIndex);
        }
        // Unknown names report Object.class.
        return Object.class;
    }
    
    public Class getColumnClass(final int columnIndex) {
        return dataModel.getColumnClass(columnIndex);
    }

    public List getWhereClauseList() {
        return wcList;
    }

    public List getConjunctionList() {
        return wcConjunctionList;
    }

    public void setWhereClause(final List whereClauseList,
            final List conjunctionList) {
        // The lists themselves are stored, not copies, so edits made through them later take
        // effect on the next refresh.
        wcList = whereClauseList;
        wcConjunctionList = conjunctionList;
        isWhereClauseSet = true;
        applyWhereClauseFilter();
    }
    
    /**
     * Re-runs the filter after the lists were edited in place.
     */
    public void refresh() {
        isWhereClauseSet = true;
        applyWhereClauseFilter();
    }

    public void clearWhereClause() {
        // Empties the current lists in place, which also empties any list a caller obtained or
        // passed in; rowMap is left as it is but is ignored while the flag is false.
        wcList.clear();
        wcConjunctionList.clear();
        isWhereClauseSet = false;
    }
    
    /* TableModel methods start */
    public int getColumnCount() {
        return dataModel.getColumnCount();
    }
    
    public String getColumnName(int column) {
        return dataModel.getColumnName(column);
    }

    public int getRowCount() {
        if (!isWhereClauseSet && dataModel != null) {
            return dataModel.getRowCount();
        }
        if (rowMap != null) {
            return rowMap.size();
        }
        return 0;        
    }

    private void applyWhereClauseFilter() {
        int rowCount = dataModel.getRowCount();
        rowMap.clear();

        for (int i = 0; i < rowCount; i++) {
            boolean rowStatus = doesRowSatisfyWhereClause(i);
            if (rowStatus) {
                rowMap.add(new Integer(i));
            }
        }
    }

    /**
     * checks if the a row satisfies the where clause conditions
     */
    private boolean doesRowSatisfyWhereClause(final int row) {
        int numWhereClauses = wcList.size();
        // With no conditions, every row passes.
        if (numWhereClauses <= 0) {
            return true;
        }
        boolean status = testWhereClauseCondition(
                (WhereClauseCondition) wcList.get(0), row);
        // Conjunction i-1 joins condition i to the result so far, so A OR B AND C means (A OR B)
        // AND C. The && and || operators short-circuit, so later tests can be skipped. Any other
        // operator leaves the status unchanged.
        for (int i = 1; i < numWhereClauses; i++) {
            CondOperator condOperator = (CondOperator) wcConjunctionList
                    .get(i - 1);
            WhereClauseCondition wccond = (WhereClauseCondition) wcList.get(i);
            if (condOperator == CondOperator.AND) {
                status = status && testWhereClauseCondition(wccond, row);
            } else if (condOperator == CondOperator.OR) {
                status = status || testWhereClauseCondition(wccond, row);
            }
        }
        return status;
    }

    private boolean testWhereClauseCondition(
            final WhereClauseCondition wccond, final int row) {
        
        // A condition with no variable chosen matches every row.
        if(wccond.getVariable() == null) {
            return true;
        }
        
        Object value = columnIndexMap.get(wccond.getVariable().getColumnName());
        if(value != null && value instanceof Integer) {
            int column = ((Integer)value).intValue();
            Class varType = wccond.getVariableType();
            Object dataVal = dataModel.getValueAt(row, column);
            // A missing cell fails this condition.
            if ((dataVal instanceof MissingValues)) {
                return false;
            }
            
            dataVal = convertToCompatibleType(varType, dataVal);           
            boolean testStatus = true;
            // A type not handled below leaves testStatus true, so the row passes.
            if (varType == String.class) {
                testStatus = wccond.testStringValue((String) dataVal);
            } else if (varType == Integer.class) {
                testStatus = wccond.testIntValue(((Integer) dataVal)
                        .intValue());
            } else if (varType == Double.class) {
                testStatus = wccond.testDoubleValue(((Double) dataVal).doubleValue());
            } else if (varType == Date.class || varType == Timestamp.class) {
                // Dates are turned into a SAS date or datetime number, chosen by whether the
                // variable's informat is a date format, and then compared as a double.
                String format = wccond.getVariable().getInformat();
                SASFormat sasformat = SASDateTimeFormat.getInstance(format);
                double d = 0;
                java.util.Date date = (java.util.Date) dataVal;
                if (sasformat.isDateFormat()) {
                    d = SASDateTimeFormat.javaDateToSASDate(date.getTime());
                } else {
                    d = SASDateTimeFormat.javaDateToSASDateTime(date.getTime());
                }
                testStatus = wccond.testDoubleValue(d);
            }
            return testStatus;
        } else {
            // A variable whose column is not in the model does not filter anything.
            return true;
        }
    }


    public Object getValueAt(int row, int column) {
        if (!isWhereClauseSet) {
            return dataModel.getValueAt(row, column);
        }
        // The row is a filtered position, and rowMap turns it into the underlying index; a row at
        // or beyond rowMap.size() throws.
        Object val = rowMap.get(row);
        int mappedIndex = ((Integer) val).intValue();
        return dataModel.getValueAt(mappedIndex, column);
    }
}
