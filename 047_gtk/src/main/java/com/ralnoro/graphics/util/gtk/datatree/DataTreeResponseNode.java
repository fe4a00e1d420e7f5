package com.ralnoro.graphics.util.gtk.datatree;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;

import javax.swing.tree.DefaultMutableTreeNode;

/**
   A node in a data tree that represents responses with the ancestor
   tuple group nodes.
*/
public class DataTreeResponseNode extends DefaultMutableTreeNode {
    /**
       The response values for this tuple combination. Each value is
       an object.
     */
    private Object[] values = null;
    
    /**
       Constructor.
       
       @param responseCount The number of response values held at this
       node.
     */
    public DataTreeResponseNode(int responseCount) {
        super();
        // Every slot starts null. A null slot reads as missing: Dot in getDoubleValue and _BLANK_
        // in getStringValue.
        values = new Object[responseCount];
    }
    
    /**
       Clone constructor
       
       @param node The response node to be cloned.
     */
    public DataTreeResponseNode(DataTreeResponseNode node) {
        super();
        // A shallow copy: the value objects are shared, and the new node has no parent or
        // children.
        values = new Object[node.values.length];
        for(int i=0; i < node.values.length; ++i) {
            values[i] = node.values[i];
        }
    }
    
    /**
       @return The number of response values at this node.
     */
    public int getResponseCount() {
        return values.length;
    }

    /**
       Tests if a specific response entry is numeric.

       @param info The data tree info.
       @param responseColumnIndex The response column index (0-based
       response only column).
       @return true if the response column at index responseIndex is
       numeric.
     */
    public boolean isNumeric( DataTreeInfo info, int responseColumnIndex) {
        if( info == null) {
            throw new IllegalArgumentException( "info cannot be null.");
        }
        // The valid range is 0 to count - 1. For example, with 3 response variables only 0, 1 and
        // 2 are accepted.
        if( responseColumnIndex < 0 || 
            responseColumnIndex > (info.getResponseVariableCount() - 1)) 
        {
            throw new IllegalArgumentException( "responseIndex out of range.");
        }
        return info.getResponseVariableAt( responseColumnIndex) instanceof NumericVariable;
    }
    
    /**
       Sets a response value.

       @param value The response value to set. The value is stored
       as given, not copied.
       @param responseColumnIndex Which response (only) column to set
       the data value for.
     */
    public void setValue( Object value, int responseColumnIndex) {
        // There is no range check. An index outside the responseCount given at construction throws
        // ArrayIndexOutOfBoundsException.
        values[responseColumnIndex] = value;
    }

    /**
       Gets a response value.  If the data is missing, calling this
       method will cause a <code>MissingValueException</code> to be
       thrown.

       @param responseColumnIndex Which response (only) column to get
       the data value for.
       @return The numeric value at the specified column.
       @exception MissingValueException if there is a missing
       value at this index.
     */
    public double getDoubleValue( int responseColumnIndex) 
                throws MissingValueException 
    {
        Object value = values[responseColumnIndex];
        MissingValues missingValue = null;
        double value1 = 0;
        if (value instanceof Number) {
            value1 = ((Number)value).doubleValue();
            // A NaN or infinite number is reported as the Dot missing value rather than returned.
            if( Double.isNaN( value1) || Double.isInfinite( value1)) {
                missingValue = MissingValues.Dot;
            }
        } else if (value instanceof MissingValues) {
            missingValue = (MissingValues)value;
        } else if (value instanceof java.lang.String) {
            String value2 = (String)value;
            // A lone "." is the Dot missing value. Any other string is tried as a number.
            if( (value2.length() == 1 && value2.charAt( 0) == '.')) {
                missingValue = MissingValues.Dot;
            } else { /* Else we might be able to parse it. */
                try {
                    // Trimming lets padded text parse, e.g. " 2.5 " gives 2.5. Unlike the Number
                    // branch, a parsed result is not checked for NaN or infinity.
                    value1 = Double.parseDouble( ((String)value).trim());
                } catch( NumberFormatException e) {
                    // Not a number: treat as missing.
                    missingValue = MissingValues.Dot;
                } 
            }
        } else {
            // Null and any other type are reported as Dot.
            missingValue = MissingValues.Dot; // We will throw this below.
        }
        if( missingValue != null) {
            MissingValueException mve =
                      MissingValueException.getDefaultMissingValueExeption();
            mve.setMissingValue( missingValue);
            throw mve;
        }
        return value1;
    }
    
    /**
       Gets a response value.  If the data is missing, calling this
       method will cause a <code>MissingValueException</code> to be
       thrown.

       @param responseColumnIndex Which response (only) column to get
       the data value for.
       @return The string value at the specified column.
       @exception MissingValueException if there is a missing
       value at this index.
     */
    public String getStringValue( int responseColumnIndex) 
                throws MissingValueException 
    {
        Object value = values[responseColumnIndex];
        String value1 = null;
        MissingValues missingValue = null;
        if (value instanceof java.lang.String) {
            value1 = (String)value;
        } else if( value instanceof MissingValues || value == null) {
            value1 = null;
            missingValue = MissingValues._BLANK_;
        } else { // Turn everthing else into a string.
            // Non-string values do not throw. For example, a Double 2.0 is returned as "2.0".
            value1 = value.toString();
        }
        if( missingValue != null) {
            MissingValueException mve =
                      MissingValueException.getDefaultMissingValueExeption();
            mve.setMissingValue( missingValue);
            throw mve;
        }
        return value1;
    }
}
