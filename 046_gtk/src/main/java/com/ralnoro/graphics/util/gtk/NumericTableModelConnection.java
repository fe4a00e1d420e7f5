/*
 * Reads a table model column as numbers for a numeric variable, turning each cell's Java type into
 * a double or a missing value. getValue converts Number, Date and numeric String cells, and for
 * anything else throws a MissingValueException carrying the missing code. isMissing applies the
 * same tests without building the value. For a frequency variable, values are clamped and
 * truncated to whole counts.
 */
package com.ralnoro.graphics.util.gtk;

import com.ralnoro.MissingValues;
import com.ralnoro.text.SASDateTimeFormat;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

class NumericTableModelConnection extends TableModelConnection implements NumericPipe  {
    
    private NumericVariable numericVariable;
    
    public NumericTableModelConnection(Variable var) {
        super(var);
        // The cast requires the variable passed in to be a NumericVariable.
        numericVariable = (NumericVariable)var;
    }
    
    public double getValue(int index) throws MissingValueException {
        
        double value = 0;
        Object raw = getTableValue(index);
        boolean missing = false;
        
        if (raw instanceof Number) {
            Number val = (Number)raw;
            value = val.doubleValue();
            // NaN and infinities are treated as the plain missing value Dot.
            if (Double.isNaN(value) || Double.isInfinite(value)) {
                raw = MissingValues.Dot;
                missing = true;
            }
        } else if (raw instanceof MissingValues) {
            // A MissingValues cell keeps its own missing code.
            missing = true;
        } else if (raw instanceof Date) {
            Date date = (Date)raw;
            // Time and Timestamp become SAS datetime values and any other Date becomes a SAS date,
            // both converted from the millisecond time.
            if ((date instanceof Time) || (date instanceof Timestamp)) {
                value = SASDateTimeFormat.javaDateToSASDateTime(date.getTime());
            } else {
                value = SASDateTimeFormat.javaDateToSASDate(date.getTime());
            }
                
        } else if (raw instanceof String) {
            try {
                // Surrounding blanks are trimmed; text that does not parse, such as "abc", becomes
                // Dot.
                value = Double.parseDouble(((String)raw).trim());
            } catch (NumberFormatException e) {
                raw = MissingValues.Dot;
                missing = true;
            }
        } else {
            raw = MissingValues.Dot;
            missing = true;
        }
        
        // In every missing branch raw is a MissingValues, either the cell itself or Dot, so the
        // cast cannot fail.
        if (missing) {
            MissingValueException e = MissingValueException.getDefaultMissingValueExeption();
            e.setMissingValue((MissingValues)raw);
            throw e;
        }
        
        // Frequency values are clamped at zero and truncated toward zero: 3.7 gives 3.0 and -2.5
        // gives 0.0.
        if (numericVariable.isFreqVariable()) {
            if (value < 0) {
                value = 0;
            }
            value = ((int)value);
        }
        
        return value;
    }
    
    public boolean isMissing(int index) {
        
        boolean missing = true;
        Object raw = getTableValue(index);
        
        // Strings are parsed first so the Number branch below also checks them for NaN and
        // infinity.
        if (raw instanceof String) {
            try {
                Double db = new Double(Double.parseDouble(((String)raw).trim()));
                raw = db;
            } catch (NumberFormatException e) {
                raw = MissingValues.Dot;
            }
        }

        if (raw instanceof Number) {
            missing = false;
            double value = ((Number)raw).doubleValue();  
            if (Double.isNaN(value) || Double.isInfinite(value)) {
                missing = true;
            }
        } else if (raw instanceof Date) {
            missing = false;
        } else if (raw instanceof MissingValues) {
            missing = true;
        } else {
            missing = true;
        } 
        
        return missing;
    }
    
    public Class getColumnClass() {
	Class columnClass = null;
        
	// Returns null when no table is connected or the column index is negative.
	if (data != null && variableIndex >= 0) { 
	    columnClass = data.getColumnClass(variableIndex);
	}
		
	return columnClass;
    }
    
    
}
