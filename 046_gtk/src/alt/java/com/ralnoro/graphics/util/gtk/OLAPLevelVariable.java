/*
 * Exposes one level of an OLAP factory as a string variable whose values are the level's member
 * labels. The public connectFrom first points the private LevelConnection at a factory and unique
 * level name, then the protected connectFrom hands that connection to the base class as its raw
 * value pipe, sized by the factory's value count. Index-based reads go to the factory's
 * getLevelLabel, while the hierarchy, dimension and tuple element lookups are keyed by the stored
 * level name. disconnect clears the connection's factory and count before the base class detaches.
 */
package com.ralnoro.graphics.util.gtk;

import com.ralnoro.storage.olap.TupleElementInterface;

import java.util.Map;

public class OLAPLevelVariable extends StringVariable {
    
    /**
     * Created along with the object, so a level variable always has a connection, though before
     * connectFrom its factory is null and its count zero.
     */
    private LevelConnection connection = new LevelConnection();
    
    public OLAPVariableFactory getFactory() {
	return connection.getFactory();
    }

    protected int getRawValueCount() {
        return connection.getValueCount();
    }

    /**
     * Connect this variable to provide it data from the given factory and level
     * @param factory the OLAP variable factory
     * @param uniqueLevelName the unique name of the level to use as the data for this variable
     */
    public void connectFrom(OLAPVariableFactory factory,  String uniqueLevelName) {
        connection.connectFrom(factory, uniqueLevelName);
        connectFrom();
    }

    protected void connectFrom() {
        // The pipe is installed before the base connectFrom runs, using the count just read from
        // the factory. The connection's name and label are adopted only while the name still
        // begins with defaultName, so a name set by the caller survives reconnection.
        setRawValuePipe(connection, connection.getValueCount());
        if (getName().startsWith(defaultName)) {
            setName(connection.getName());
            setLabel(connection.getLabel());
        }
        super.connectFrom();
        // LevelConnection.getFormat always returns null, so this step never sets a format for a
        // level.
        if (connection.getFormat() != null) {
            setFormat(connection.getFormat());
        }
    }

    /**
     * Disconnect this variable from its data as well as from any variables or charts that 
     * might be using it.
     */
    public void disconnect() {
        // The connection is cleared first, so its count is already zero when the base class
        // disconnects.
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
        super.setModified(notify);
        // connection is still null if this runs while the superclass constructor executes, before
        // field initializers; the check skips the forward in that case.
        if (notify && (connection != null)) {
            connection.setModified();
        }
    }
    
    public String getHierachyName() {
        // The unique level name is the key into the factory, so this needs a connected variable;
        // disconnect sets the factory to null.
        return connection.getFactory().getHierachyName(connection.getName());
    }
    
    public int getDimensionType() {
        return connection.getFactory().getDimensionType(connection.getName());
    }  
    
    public String getHierachyLabel() {
        return connection.getFactory().getHierachyLabel(connection.getName());
    }
    
    /**
     * The label is looked up in a map fetched lazily from the factory; a label with no entry
     * yields null.
     */
    public TupleElementInterface getTupleElement(String label) {
        return (TupleElementInterface)connection.getLabelToTupleElementMap().get(label);
    }
    
    /**
     * Stateful pipe that holds the factory, level name, label and value count from connectFrom
     * until disconnect.
     */
    private static class LevelConnection implements StringPipe {
        
        private int valueCount = 0;
        private String label;
        private String uniqueLevelName;
        private OLAPVariableFactory factory;
        private Map uniqueValueToTupleElement;
        
        public LevelConnection() {
            
        }
        
        public void init(AInitAction action) {
            // Reports the count cached by connectFrom, which is zero before connecting and after
            // disconnect.
            action.setValueCount(valueCount);
        }
        
        public void reset(AResetAction out) {
            
        }

        public Formatter getFormatter() {
            return null;
        }
        
        public void connectFrom(OLAPVariableFactory factory, String uniqueLevelName) {
            this.factory = factory;
            this.uniqueLevelName = uniqueLevelName;
            // Dropping the cached map makes the next lookup refetch it for the new level.
            uniqueValueToTupleElement = null;
            label = factory.getLabel(uniqueLevelName);
            // The count comes from the factory as a whole, not from the level name.
            valueCount = factory.getValueCount();
        }
        
        public void disconnect() {
            factory = null;
            valueCount= 0;
        }
        
        public String getName() {
            return uniqueLevelName;
        }
        
        public String getLabel() {
            return label;
        }
        
        public GTKFormat getFormat() {
            return null;
        }
        
        public boolean isMissing(int index) {
            // Level members are never reported as missing.
            return false;
        }
        
        public void setModified() {
        }
        
        public String getValue(int index) throws MissingValueException {
            // Each index is turned into a member label by the factory; no range check is made
            // here.
            return factory.getLevelLabel(uniqueLevelName, index);
        }
        
        public int getValueCount() {
            return valueCount;
        } 
        
        public OLAPVariableFactory getFactory() {
            return factory;
        }
        
        /**
         * Fetched from the factory on first use and cached; connectFrom resets it.
         */
        private Map getLabelToTupleElementMap() {
            if (uniqueValueToTupleElement == null) {
                uniqueValueToTupleElement = factory.getLabelToTupleElementMap(uniqueLevelName);
            }
            return uniqueValueToTupleElement;
        }
    }
    
    
   
    
    
}
