/*
 * Exposes an OLAP measure whose cells are strings as a string variable. The flow matches the
 * numeric measure variable. connectFrom has the private MeasureConnection resolve the label,
 * measure index, format and value count from the factory, installs it as the raw value pipe, and
 * then lets the base class connect. Cell strings come from the factory's getStringValue through
 * the stored measure index. Missing cells are found by catching MissingValueException from that
 * read.
 */
package com.ralnoro.graphics.util.gtk;

import com.ralnoro.text.SASFormat;

public class OLAPStringMeasureVariable extends StringVariable {
    
   /**
    * Assigned in the constructor, not at the declaration.
    */
   private MeasureConnection connection;
    
    public OLAPStringMeasureVariable() {
        connection = new MeasureConnection();
    }
    
    protected int getRawValueCount() {
        return connection.getValueCount();
    }

    /**
     * Connect this variable to provide it data from the given factory and measure
     * @param factory the OLAP variable factory
     * @param uniqueName the unique name of the measure to use as the data for this variable
     */
    public void connectFrom(OLAPVariableFactory factory, String uniqueName) {
        connection.connectFrom(factory, uniqueName);
        connectFrom();
    }

    protected void connectFrom() {
        setRawValuePipe(connection, connection.getValueCount());
        // The measure's name and label are adopted only while the name still starts with
        // defaultName, which keeps a name the caller chose.
        if (getName().startsWith(defaultName)) {
            setName(connection.getVariableName());
            setLabel(connection.getVariableLabel());
        }
        super.connectFrom();
        // A format is applied only when connectFrom derived one.
        if (connection.getFormat() != null) {
            setFormat(connection.getFormat());
        }
    }

    /**
     * Disconnect this variable from its data as well as from any variables or charts that 
     * might be using it.
     */
    public void disconnect() {
        // Clears the connection's factory, count and format before the base class detaches.
        connection.disconnect();
        super.disconnect();
    }
    
     public boolean isMissing(int rawIndex) {
        return connection.isMissing(rawIndex);
    }
     /**
     * Set this variable as having been modified so observers can act accordingly.
     */
    public void setModified(boolean notify) {
        super.setModified(notify);
        // connection is null while the superclass constructor runs; the check skips the forward
        // then.
        if (notify && (connection != null)) {
            connection.setModified();
        }
    }
     
     
    private static class MeasureConnection implements StringPipe {
        
        private OLAPVariableFactory factory;
        private String label = null;
        private String name;
        private GTKFormat format = null;
        private int measureIndex;
        private int valueCount = 0;
        
        public void init(AInitAction action) {
            action.setValueCount(valueCount);
        }
        
        public void reset(AResetAction action) {
            
        }

        public Formatter getFormatter() {
            return null;
        }
        
        public void connectFrom(OLAPVariableFactory factory, String name) {
            this.factory = factory;
            this.label = factory.getLabel(name);
	    // measureIndex is resolved once here and reused by every getValue.
	    measureIndex = factory.getMeasureIndex(name);
            this.name = name;
            
            SASFormat cfmt = null;
            String sysFormat = factory.getFormat(name);
            
            if (sysFormat != null) {
                // Parsing failures arrive as RuntimeException, which is ignored so the connection
                // still completes.
                try {
                    cfmt = SASFormat.getInstance(sysFormat);
                    // As for numeric measures, only a non-character SAS format is turned into a
                    // GTKFormat; a character format sets none here.
                    if (cfmt != null && !cfmt.isCharacterFormat()) {
                        format = new GTKFormat(cfmt);
                    }
                } catch (RuntimeException e) {
                    // can ignore any unsupported formats
                } 
            }
            // The count comes from the factory as a whole and is set last.
            valueCount = factory.getValueCount();
        }
        
        public void disconnect() {
            valueCount = 0;
            factory = null;
            format = null;
        }
        
        public String getVariableLabel() {
            return label;
        }

        public String getVariableName() {
            return name;
        }

        public GTKFormat getFormat() {
            return format;
        }

        public void setModified() {
        }
        
        public boolean isMissing(int index) {
            // Any exception other than MissingValueException propagates to the caller.
            boolean missing = false;
            try {
               getValue(index);
            } catch (MissingValueException e) {
                missing = true;
            }
            return missing;
        }
       
        public String getValue(int index) throws MissingValueException {
            // The factory signals a missing cell by throwing MissingValueException.
            return factory.getStringValue(measureIndex, index);
        }
        
        
        public int getValueCount() {
            return valueCount;   
        }  
    }
    
}
