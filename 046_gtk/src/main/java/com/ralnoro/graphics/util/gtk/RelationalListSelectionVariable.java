/*
 * Builds a 0/1 numeric variable from a Swing ListSelectionModel, where value i is 1 when index i
 * is selected. connectFrom stores the selection model in the private connection and installs it as
 * the raw value pipe. Each read asks the model directly, so values follow the current selection.
 * Unlike the OLAP selection variable, no index mapping is applied.
 */
package com.ralnoro.graphics.util.gtk;

import javax.swing.ListSelectionModel;

public class RelationalListSelectionVariable extends NumericVariable {
    
    private RelationalListSelectionConnection connection;
    
    public RelationalListSelectionVariable() {
	connection = new RelationalListSelectionConnection(this);
    }
     
    protected int getRawValueCount() {
        return connection.getValueCount();
    }
    
    public void connectFrom(ListSelectionModel selection) {
	connection.connectFrom(selection);
	connectFrom();
    }
    
    protected void connectFrom() {
        // The connection's count is always -1, and that is what the base class receives.
        setRawValuePipe(connection, connection.getValueCount());
        if (getName().startsWith(defaultName)) {
            setName(connection.getVariableName());
            // Name and label are both the fixed text set by the connection's connectFrom.
            setLabel(connection.getVariableLabel());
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
     * Set this variable as having been modified so observers can act accordingly.
     */
    public void setModified(boolean notify) {
        super.setModified(notify);
        if (notify && (connection != null)) {
            connection.setModified();
        }
    }
    
    
    /**
     * Raw indices are not reordered here, so each index maps to itself.
     */
    public int getValueIndexPriorToProcessing(int index) {
	return index;
    }
    
    
    private static class RelationalListSelectionConnection implements NumericPipe {
        
	private String label = null;
        private String name;
        
        private ListSelectionModel selectionModel;
        
        /**
         * The variable argument is ignored.
         */
        public RelationalListSelectionConnection(NumericVariable var) {
        
        }
        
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
        
        public void connectFrom(ListSelectionModel selection) {
	    selectionModel = selection;
	    label = "relationalListSelectionVariable";
            name = "relationalListSelectionVariable";
	}
	
	public void setModified() {
	    
	}
	
	public int getValueCount() {
	    return -1;
	}
	
	public GTKFormat getFormat() {
	    return null;
	}
	
	public double getValue(int index) throws MissingValueException {
	    // Raw index i is checked as selection index i: if indices 2 and 4 are selected, values 2
	    // and 4 are 1.0 and all others are 0.0.
	    return selectionModel.isSelectedIndex(index) ? 1 : 0;
	}
	
	public boolean isMissing(int index) {
	    // Selection flags are never missing.
	    return false;
	}
	
	/**
	 * Nothing is released; the selection model stays referenced.
	 */
	public void disconnect() {
	
	}
    }
}
