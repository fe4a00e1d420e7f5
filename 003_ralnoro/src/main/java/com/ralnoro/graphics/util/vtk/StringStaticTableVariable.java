package com.ralnoro.graphics.util.vtk;

import com.ralnoro.MissingValues;
import com.ralnoro.table.StaticRowTemplateTableInterface;

/**
 *  The datasource is a StaticTableInterface accessed by index, or column label.
 */
public class StringStaticTableVariable extends StringVariable {
    
    //  The data connection! 
    private StringStaticTableConnection connection = new StringStaticTableConnection();
    private StringVector cache;


    /**
     * The cache is reused and resized to the current count, then the raw values are read from the
     * cache instead of the table.
     */
    void beginDataCache() { 
        if(this.cache == null)
            this.cache = new StringVector(this.connection.getValueCount());
        this.cache.setSize(this.connection.getValueCount());
        this.setRawValuePipe(this.cache, this.connection.getValueCount());
    }


    void cacheDataAt(int index) { 
        Object cellValue = this.connection.getTableValue(index);
        // Missing cells are stored as the MissingValue marker. Any other cell is cast to String,
        // so a non-String cell throws ClassCastException.
        if(cellValue instanceof MissingValues) 
            cache.setValueAt(MissingValue.value, index);
        else
            cache.setValueAt((String)cellValue, index);
    }


    /**
     * Until caching begins, raw values come straight from the table connection.
     */
    protected void connectFrom() {
        
        //  Wire up.
        this.setRawValuePipe(this.connection, this.connection.getValueCount());

        //  Set the default name if possible.  Works for labeled table only.
        if(getName().startsWith(Variable.defaultName))
            setName(this.connection.getVariableLabel());
        
        super.connectFrom();

        super.connectFrom();

        // A format is applied only when the table provides one; otherwise the current format is
        // kept.
        if(this.connection.getFormat() != null)
            setFormat(this.connection.getFormat());
    }


    //  Connect by index.
    public void connectFrom(StaticRowTemplateTableInterface data, int columnIndex) {
        // The connection validates the column first and throws before any rewiring.
        this.connection.connectFrom(data, columnIndex);
        connectFrom();
    }


    //  Connect by column label.
    public void connectFrom(StaticRowTemplateTableInterface data, String label) {
        this.connection.connectFrom(data, label);
        connectFrom();
    }


    /**
     * Disconnect the variable from its data connection.
     */
    public void disconnect() { 
        // The connection is dropped before the superclass disconnects.
        this.connection.disconnect();
        super.disconnect(); 
    }


    /**
     * Get the number of values in the connected column.
     */
    protected int getRawValueCount() { return this.connection.getValueCount(); }


    /**
     * is value missing?
     */
    public boolean isMissing(int index) {
        // The cache answers only once data has been cached; otherwise the table is read.
        if(isDataCached(this.cache))
            return this.cache.isMissing(index);
        else
            return this.connection.isMissing(index);
    }


    /**
     * setModified
     */
    public void setModified(boolean modify) {
        super.setModified(modify);
        // The connection can still be null if this runs from the superclass constructor, before
        // the field initializers.
        if(modify && (this.connection != null))
            this.connection.setModified();
    }
}
