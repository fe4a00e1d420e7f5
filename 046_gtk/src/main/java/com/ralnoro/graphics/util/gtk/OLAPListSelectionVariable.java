/*
 * Builds a 0/1 numeric variable that tells, for each raw value of an OLAP measure, whether that
 * measure's cell is selected in a Swing ListSelectionModel. connectFrom stores the factory, the
 * selection model and the measure index in the private connection and installs it as the raw value
 * pipe. Each read maps the raw index to a cell index through the factory and asks the selection
 * model about that cell. Nothing is cached, so every read reflects the selection as it is at that
 * moment.
 */
package com.ralnoro.graphics.util.gtk;

import javax.swing.ListSelectionModel;

public class OLAPListSelectionVariable extends NumericVariable {
    
    private OLAPListSelectionConnection connection;

    
    public OLAPListSelectionVariable() {
        connection = new OLAPListSelectionConnection(this);
    }
    
    protected int getRawValueCount() {
        return connection.getValueCount();
    }

    /**
     * uniqueName names the measure whose cell indices are checked against the selection.
     */
    public void connectFrom(OLAPVariableFactory factory, ListSelectionModel selection, String uniqueName) {
       connection.connectFrom(factory, selection, uniqueName);
       connectFrom();
    }

    protected void connectFrom() {
        // This connection reports a value count of -1, and that value is what is passed here.
        setRawValuePipe(connection, connection.getValueCount());
        if (getName().startsWith(defaultName)) {
            setName(connection.getVariableName());
            setLabel(connection.getVariableLabel());
        }
        super.connectFrom();
        // This connection's getFormat returns null, so no format is set.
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
     * Set this variable as having been modified so observers can act accordingly.
     */
    public void setModified(boolean notify) {
        super.setModified(notify);
        if (notify && (connection != null)) {
            connection.setModified();
        }
    }
    
    public int getCellIndex(int rawIndex) {
	return connection.getCellIndex(rawIndex);
    }
    
    private static class OLAPListSelectionConnection implements NumericPipe {
        
        private OLAPVariableFactory factory;
        private int measureIndex;

        private String label = null;
        private String name;
        private ListSelectionModel selectionModel;
        
        /**
         * The variable argument is not kept.
         */
        public OLAPListSelectionConnection(NumericVariable var) {
        
        }
        
        /**
         * Unlike the measure connections, init reports no value count to the action.
         */
        public void init(AInitAction action) {
        }
        
        public void reset(AResetAction action) {
        
        }

        public Formatter getFormatter() {
            return null;
        }
        
        public String getVariableLabel() {
            return label;
        }

        public String getVariableName() {
            return name;
        }
        
        public void connectFrom(OLAPVariableFactory factory, ListSelectionModel selection, String uniqueName) {
            this.factory = factory;
            this.selectionModel = selection;
            // The derived name and label carry a prefix, e.g. the label is "select_" followed by
            // the factory's label, so they differ from those of the measure variable itself.
            label = "select_" + factory.getLabel(uniqueName);
            name = "select" + uniqueName;
            measureIndex = factory.getMeasureIndex(uniqueName);
        }
        
        public void setModified() {
            
        }
        
        public int getValueCount() {
            return -1;
        }
        
        public GTKFormat getFormat() {
            return null;
        }
        
        public double getValue(int rawIndex) throws MissingValueException {
            // Example: if the factory maps raw index 5 to cell 12 and index 12 is selected, the
            // value is 1.0; otherwise it is 0.0.
            int selectIndex = factory.getCellIndex(measureIndex, rawIndex);
            return selectionModel.isSelectedIndex(selectIndex) ? 1 :0;
        }
        
        public boolean isMissing(int index) {
            // A selection flag is never missing.
            return false;
        }
        
        /**
         * Disconnect leaves the factory and selection model in place.
         */
        public void disconnect() {
        
        }
        
        public OLAPVariableFactory getFactory() {
            return factory;
        }
        
        public int getCellIndex(int rawIndex) {
            return factory.getCellIndex(measureIndex, rawIndex);
        }
    }
    
}
