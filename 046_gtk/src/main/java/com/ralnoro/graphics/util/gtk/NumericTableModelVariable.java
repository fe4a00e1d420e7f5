package com.ralnoro.graphics.util.gtk;

import javax.swing.table.TableModel;

/**
 * Numeric variable fed from one column of a Swing TableModel through a
 * NumericTableModelConnection.
 */
public class NumericTableModelVariable extends NumericVariable {
    
    /**
     * Built during field initialization, so the connection is null while any superclass
     * constructor runs.
     */
    private NumericTableModelConnection connection = new NumericTableModelConnection(this);
    
    protected int getRawValueCount() {
        return connection.getValueCount();
    }
    
    /**
     * Get the columns class from the table
     */
    public Class getColumnClass(){
	return connection.getColumnClass();
    }
    
    /**
     * Finds the name of the column in the table that matches the given name.
     *
     * @param data  The table model containing the data.
     * @param name  The name or variable to search for
     *
     * @return  The column name found
     */
    public static String getColumnName(TableModel data, String name) {
	return TableModelConnection.findColumnName(data, name);
    }


    public String getResultSetId() {
        return connection.getResultSetId();
    }
 
    /**
     * Connect this variable to provide it data from the given table and column
     * @param data the data table
     * @param column the column in the table to use as the data for this variable
     */
    public void connectFrom(TableModel data, int column) {
        connection.connectFrom(data, column);
        connectFrom();
    }
    
    /**
     * Connect this variable to provide it data from the given table and column
     * @param data the data table
     * @param column The name or variable to search for
     */
    public void connectFrom(TableModel data, String column) {
        connection.connectFrom(data, column);
        connectFrom();
    }
    
    /**
     * The pipe and its count are installed before super.connectFrom, so the base step sees the new
     * column. A name still starting with defaultName takes the column's name. The column format is
     * applied last and only when one exists, so otherwise the current format stays.
     */
    protected void connectFrom() {
        setRawValuePipe(connection, connection.getValueCount());
        if (getName().startsWith(defaultName)) {
            setName(connection.getVariableName());
        }
        super.connectFrom();
        if (connection.getFormat() != null) {
            setFormat(connection.getFormat());
        }
    }
    
    /**
     * Disconnect this variable from its data as well as from any variables or charts that 
     * might be using it.
     */
    public void disconnect() {
        // The data source is released before the base class detaches dependents.
        connection.disconnect();
        super.disconnect();
    }
   
    public boolean isMissing(int index) {
        return connection.isMissing(index);
    }
    
    /**
     * Set this variable as having been modified so observers can act accordingly.
     */
    public void setModified(boolean notify) {
        // The connection is notified only when notify is true. The null check covers calls made
        // before field initializers have run.
        super.setModified(notify);
        if (notify && (connection != null)) {
            connection.setModified();
        }
    }
    
    /**
     * Specify that the total value column of the table is to be ignored.
     */
    public void setRemoveTotalValue(boolean remove) {
        connection.setRemoveTotalValue(remove);
    }
    
    /**
     * Are the total values to be removed?
     */
    public boolean isRemoveTotalValue() {
        return connection.isRemoveTotalValue();
    }
    
    
    
}
