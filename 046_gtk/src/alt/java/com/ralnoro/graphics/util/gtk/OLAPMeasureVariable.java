/*
 * Exposes one OLAP measure as a numeric variable read cell by cell from a factory. connectFrom
 * first has the private MeasureConnection resolve the measure's label, its index in the factory,
 * its display format and the factory's value count. It then installs that connection as the raw
 * value pipe and lets the base class connect. Values, missing checks and cell indices are all
 * fetched through the stored measure index. disconnect clears the factory, count and format before
 * the base class detaches.
 */
package com.ralnoro.graphics.util.gtk;

import com.ralnoro.text.SASFormat;

public class OLAPMeasureVariable extends NumericVariable {
    
    /**
     * Assigned in the constructor, so it is null only while the superclass constructor runs.
     */
    private MeasureConnection connection;
    
    public OLAPMeasureVariable() {
        connection = new MeasureConnection();
    }
    
    public OLAPVariableFactory getFactory() {
	return connection.getFactory();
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
        // The pipe gets the factory's count before the base connect. Renaming happens only while
        // the name still starts with defaultName, and a format is applied after the base connect,
        // and only if connectFrom derived one.
        setRawValuePipe(connection, connection.getValueCount());
        if (getName().startsWith(defaultName)) {
            setName(connection.getName());
            setLabel(connection.getLabel());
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
        connection.disconnect();
        super.disconnect();
    }
    
    public boolean isMissing(int index) {
        return connection.isMissing(index);
    }
    
    /**
     * The result set id is looked up in the factory by the measure's unique name.
     */
    public String getResultSetId() {
        return connection.getFactory().getResultSetId(connection.getName());
    }
    
    public int getCellIndex(int index) {
	// Delegates to the connection, which asks the factory for this measure's cell index at the
	// given raw index.
	return connection.getCellIndex(index);
    }
    
    /**
     * Set this variable as having been modified so observers can act accordingly.
     */
    public void setModified(boolean notify) {
        super.setModified(notify);
        // The null check covers calls made during superclass construction, before the constructor
        // assigns connection.
        if (notify && (connection != null)) {
            connection.setModified();
        }
    }
    
    
    private static class MeasureConnection implements NumericPipe {
        
        private String label = null;
        private String name;
        private GTKFormat format = null;
        private OLAPVariableFactory factory;
        private int valueCount = 0;
        private int measureIndex;
        
        public MeasureConnection() {
            
        }
        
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
            // Label, measure index and name are set before the format is read, so they are in
            // place even when format parsing fails.
            label = factory.getLabel(name);
	    measureIndex = factory.getMeasureIndex(name);
            this.name = name;
            
            String sysFormat = factory.getFormat(name);
            
            if (sysFormat != null) {
                // A RuntimeException from parsing is swallowed, so an unsupported format name does
                // not stop the connection.
                try {
                    SASFormat cfmt = SASFormat.getInstance(sysFormat);
                    // Only a non-null, non-character SASFormat becomes a GTKFormat; a character
                    // format or a null from getInstance sets no format here.
                    if (cfmt != null && !cfmt.isCharacterFormat()) {
                        format = new GTKFormat(cfmt);
                    }
                } catch (RuntimeException e) {
                    // can ignore any unsupported formats
                } 
            }
            // The value count is read last, after all measure metadata.
            valueCount = factory.getValueCount();
        }
        
        public void disconnect() {
            factory = null;
            valueCount= 0;
            format = null;
        }

        public String getLabel() {
            return label;
        }

        public String getName() {
            return name;
        }

        public GTKFormat getFormat() {
            return format;
        }

        public boolean isMissing(int index) {
            // Missingness is found by attempting the read: a MissingValueException means missing,
            // and any other exception from the factory propagates.
            boolean isMissing = false;
            try {
		getValue(index);
            } catch (MissingValueException e) {
                isMissing = true;
            }
            return isMissing;
        }
        
        public double getValue(int index) throws MissingValueException {
            // Reads the measure at measureIndex for the given row index; the factory decides when
            // to throw MissingValueException.
            return factory.getNumericValue(measureIndex, index);
        }
        
        public void setModified() {
            
        }
        
        public int getValueCount() {
            return valueCount;   
        }
	
	public int getCellIndex(int index) {
	    // Translates a raw index into the factory's cell index for this measure.
	    return factory.getCellIndex(measureIndex, index);
	}
	
	public OLAPVariableFactory getFactory() {
	    return factory;
	}
    }
  
}
