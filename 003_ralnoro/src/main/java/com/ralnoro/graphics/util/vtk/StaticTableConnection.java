package com.ralnoro.graphics.util.vtk;

import com.ralnoro.MissingValues;
import com.ralnoro.table.FormatInterface;
import com.ralnoro.table.StaticColumnLabelInterface;
import com.ralnoro.table.StaticRowTemplateTableInterface;
import com.ralnoro.table.StaticTableInterface;
import com.ralnoro.table.TableException;

/**
 * Connects to a column in a StaticTableInterface as a source of values.
 */

public abstract class StaticTableConnection implements Pipe {

    protected StaticTableInterface data;
    protected int variableIndex;

    private int valueCount = 0;
    private String variableLabel = new String();
    private VTKFormat format;


    /**
     * Subclasses decide whether the column class is acceptable, and may append the expected type
     * name to className for the error message.
     */
    protected abstract boolean columnTypeMatches(Class columnClass, StringBuffer className);


    /**
     * Connect the data and variable index.
     */
    public void connectFrom(StaticRowTemplateTableInterface data, int variableIndex) {
        // The count is zeroed first, so a failed connection leaves getTableValue rejecting every
        // index.
        this.valueCount = 0;
        try {
            Class columnClass = data.getColumnClass(variableIndex);
            StringBuffer className = new StringBuffer();
            // The type is checked before data and variableIndex are stored, so a mismatch keeps
            // the previous data and index fields.
            if(!columnTypeMatches(columnClass, className))
                throw new VariableException("The Column identified by index "+variableIndex+" is not of type "+className+".");
            this.data = data;
            this.variableIndex = variableIndex;

            // The label is replaced only when the table supplies a String label; otherwise the
            // previous label stays.
            if(this.data instanceof StaticColumnLabelInterface) {
                Object label = ((StaticColumnLabelInterface)this.data).getColumnLabel(this.variableIndex);
                if(label instanceof String)
                    this.variableLabel = (String)label;
            }

            // Set the format.
            if(this.data instanceof FormatInterface) {
                // A format exists only for tables that implement FormatInterface; otherwise format
                // is null.
                format = new TableFormat();
                ((TableFormat)format).setFormat((FormatInterface)this.data);
                ((TableFormat)format).setIndex(this.variableIndex);
            }
            else
                format = null;

            saveValueCount();
        } catch (NullPointerException ex) {
            // Any NullPointerException in the block gets this message, including one from a null
            // data argument.
            throw new VTKRuntimeException("Attempt to connect a null data source.");
        }
        catch (TableException ex) {
            throw new VTKRuntimeException(" TableException thrown -- "+ex.toString());
        }
    }


    /**
     * Connect the data and variable label.
     */
    public void connectFrom(StaticRowTemplateTableInterface data, String variableLabel) {
        try {
            //  The data is only connected if its a column labled static table, and 
            //  the column labels are supported.
            if (!(data instanceof StaticColumnLabelInterface)) {
                throw new VariableException("The data source must be an instance of StaticColumnLabelInterface");
            }

            // Label support is checked before the lookup, because labelToIndex casts every column
            // label to String.
            if (! ((StaticColumnLabelInterface)data).isColumnLabelsSupported()) {
                throw new VariableException("Column labels are not supported");
            }

            //  Is there a variable by this name in this data source.
            int index = labelToIndex(data, variableLabel);
            // labelToIndex returns -1 for no match and otherwise a 1-based column index.
            if (index < 0) {
                String message = " There is no variable by the name " + variableLabel +
                    " in the data source. ";
                throw new VariableException(message);
            }

            // Save the variable label.
            this.variableLabel = variableLabel;

            // Use the index version to connect data.
            connectFrom(data, index);
        
            // The index version may replace variableLabel with the table's own label, which can
            // differ in case from the one passed in.
            saveValueCount();
        } catch (NullPointerException ex) {
            throw new VTKRuntimeException("Attempt to connect a null data source.");
        }
        catch (TableException ex) {
            throw new VTKRuntimeException(" TableException thrown -- "+ex.toString());
        }
    }

    
    /**
     * Disconnect the named column.
     */
    public void disconnect() {
        // With index -1 and a count of 0, every getTableValue call is out of range.
        data = null;
        variableIndex = -1;
        this.valueCount = 0;
    }

    /**
     * Get the format.
     */
    public VTKFormat getFormat() {return this.format;}


    public Formatter getFormatter() { return null; }


    /**
     * Get the value from the table for the "index" row.
     */
    public Object getTableValue(int index) {
        try {
            if(index < 0 || index >= this.valueCount)
                throw new VTKRuntimeException("Value index out of range: index="+index);
            Object value = null;
            // Callers use 0-based rows and the table uses 1-based rows, so index 0 reads table row
            // 1.
            return data.getCell(index+1, variableIndex);
        } catch (NullPointerException ex) {
            // A null data field after disconnect surfaces here.
            throw new VTKRuntimeException("No data connection.");
        } catch (TableException ex) {
            throw new VTKRuntimeException(" TableException thrown -- "+ex.toString());
        }
    }


    /**
     * Get the count.
     */
    public int getValueCount() { return valueCount; }


    /**
     * Get the label (for label mode) of the data connection.
     */
    public String getVariableLabel() { return this.variableLabel; }


    /**
     * Initialize
     */
    public void init(AInitAction action) { action.setValueCount(valueCount); }

    
    /**
     * is the value missing?
     */
    public boolean isMissing(int index) {
        Object value = getTableValue(index);
        boolean isMissing = false;
        // Null, a MissingValues object and a Double NaN all count as missing.
        if( (value == null) || (value instanceof MissingValues) ) isMissing = true;
        if((value instanceof Double) && (((Double)value).isNaN())) isMissing = true;
        return isMissing;
    }


    /**
     * Convert from a label to col index.
     */
    public static int labelToIndex(StaticRowTemplateTableInterface data, String label)
        throws TableException {

        if(data instanceof StaticColumnLabelInterface) {
            int n = data.getColumnCount();
            // The match ignores case, scans columns 1..n, and returns the first match; a null
            // label throws NullPointerException.
            String lowerLabel = label.toLowerCase();
            for (int i = 1; i <= n; i++) {
                if (lowerLabel.equals(((String)((StaticColumnLabelInterface)data).getColumnLabel(i)).toLowerCase())) {
                    return i;
                }
            }
        }
        return -1;
    }


    /**
     * Reset
     */
    public void reset(AResetAction action) { return; }


    /**
     * saveValueCount
     */
    private void saveValueCount() throws TableException {
        if(data != null) {
            // A negative row count means the table does not know its size, so the rows are counted
            // instead.
            valueCount = data.getRowCount();
            if(valueCount < 0) // -1 means don't know.
                valueCount = data.countRows(Integer.MAX_VALUE);
        }
    }

    
    /**
     * Refresh the saved value count; on a table error the count becomes 0.
     */
    public void setModified() {

        // Update the value count in case new rows were added.
        try {
            saveValueCount();
        } catch (TableException ex) {
            // A table error is treated as an empty column.
            valueCount = 0;
        }
    }

}
