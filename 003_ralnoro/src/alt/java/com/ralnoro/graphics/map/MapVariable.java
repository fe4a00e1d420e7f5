/*
 * Wraps one map attribute that is either numeric or character and gives one interface to whichever
 * backing variable the type field selects. Each accessor checks type and that the matching
 * variable is set, then forwards to it; when it is not set, the accessor returns a neutral result
 * such as 0, -1, false, null or a new empty vector. In character mode the nested I2D turns integer
 * category codes into doubles for numeric consumers, and SpaceToMissing sits between the string
 * values and a probe. StaticMapVariable.connectFrom creates the backing variables and wires them
 * up.
 */
package com.ralnoro.graphics.map;

import com.ralnoro.graphics.util.vtk.IntegerPipe;
import com.ralnoro.graphics.util.vtk.IntegerProperty;
import com.ralnoro.graphics.util.vtk.IntegerVector;
import com.ralnoro.graphics.util.vtk.MissingValueException;
import com.ralnoro.graphics.util.vtk.NumericPipe;
import com.ralnoro.graphics.util.vtk.NumericVariable;
import com.ralnoro.graphics.util.vtk.NumericVector;
import com.ralnoro.graphics.util.vtk.Probe;
import com.ralnoro.graphics.util.vtk.PropertyContainer;
import com.ralnoro.graphics.util.vtk.StringPipe;
import com.ralnoro.graphics.util.vtk.StringVariable;
import com.ralnoro.graphics.util.vtk.StringVector;
import com.ralnoro.graphics.util.vtk.VTKFormat;
import com.ralnoro.graphics.util.vtk.VariableProcessor;

public class MapVariable
{
    /**
     * Type codes stored in type; the int constructor accepts only these two values.
     */
    public static final int NUMERIC = 0;
    public static final int CHARACTER = 1;

    /**
     * Only the variable that matches type is consulted; the other is ignored even if it is set.
     */
    protected NumericVariable numericVariable = null;
    protected StringVariable stringVariable = null;

    /**
     * Display label; when it is null, getDescription falls back to varName.
     */
    protected String description;
    /**
     * i2d converts category codes to doubles in character mode, and s2m turns single-space strings
     * into missing values on their way to a probe.
     */
    protected I2D i2d = null;
    protected SpaceToMissing s2m = null;

    protected String varName;

    int type;

    public MapVariable()
    {
        type = NUMERIC;
        i2d = new I2D();
        s2m = new SpaceToMissing();
    }
    /**
     * Like the no-argument constructor, this one creates i2d and s2m.
     */
    public MapVariable(int type)
    {
        // Any code other than NUMERIC or CHARACTER, for example 7, falls back to NUMERIC.
        if(type != NUMERIC && type != CHARACTER)
            this.type = NUMERIC;
        else
            this.type = type;
        i2d = new I2D();
        s2m = new SpaceToMissing();
    }

    /**
     * Adapts an integer pipe to a numeric pipe: getValue reads the code at a position and widens
     * it, so category 3 becomes 3.0. A missing code is returned as -1 instead of passing
     * MissingValueException on to the caller.
     */
    protected class I2D extends PropertyContainer implements NumericPipe
    {
        public final IntegerProperty input = new IntegerProperty(this, true);
        public final NumericPipe value = this;  //this is of type NumericPipe

        public double getValue(int position)
        {
            double doubleRes = 0;
            try
            {
                int intRes = input.getValue(position);
                doubleRes = intRes;
            }
            catch(MissingValueException e)
            {
                return -1;
            }
            return doubleRes;
        }

    }

    public void addToProbe(Probe probe)
    {
        // In character mode the probe gets s2m rather than the raw string pipe, so single-space
        // entries show as missing; s2m's input is reconnected to the string variable on every
        // call.
        if(type == NUMERIC && numericVariable != null)
            probe.addPipe(getDescription(), numericVariable.value);
        else if(type == CHARACTER && stringVariable != null)
        {
            s2m.input.connectFrom(stringVariable.value);
            probe.addPipe(getDescription(), s2m.value);
        }
    }

    public void addToVariableProcessor(VariableProcessor variableProcessor)
    {
        if(variableProcessor != null)
        {
            if(type == NUMERIC && numericVariable != null)
                variableProcessor.addVariable(numericVariable);
            else if(type == CHARACTER && stringVariable != null)
                variableProcessor.addVariable(stringVariable);
        }
    }

    public IntegerPipe getCategoryPipe()
    {
        // Without a backing variable an empty IntegerVector is returned, so callers never receive
        // null here.
        if(type == CHARACTER && stringVariable != null)
            return stringVariable.category;
        else if(type == NUMERIC && numericVariable != null)
            return numericVariable.category;
        else
            return new IntegerVector();
    }

    public String getDescription()
    {
        if(description == null)
            return varName;
        else
            return description;

    }

    /**
     * Character mode returns the category code through i2d, not a value parsed from the string; -1
     * comes back both for a missing code and when no variable is set.
     */
    public double getDoubleValue(int index) throws com.ralnoro.graphics.util.vtk.MissingValueException
    {
        if(type == NUMERIC && numericVariable != null)
            return numericVariable.value.getValue(index);
        else if(type == CHARACTER && stringVariable != null)
            return i2d.getValue(index);
        else
            return -1;
    }

    /**
     * For character data the upper bound is the string variable's value count, while getMin
     * returns 0 in that mode.
     */
    public double getMax()
    {
        if(type == NUMERIC && numericVariable != null)
            return numericVariable.getMax();
        else if(type == CHARACTER && stringVariable != null)
            return stringVariable.getValueCount();
        else
            return 0;
    }

    public double getMin()
    {
        if(type == NUMERIC && numericVariable != null)
            return numericVariable.getMin();
        else
            return 0;
    }

    public String getName()
    {
        return varName;
    }

    public String getStringValue(int index) throws  com.ralnoro.graphics.util.vtk.MissingValueException
    {
        // Numeric values are read from formattedValue rather than from value, so they come back as
        // formatted strings.
        if(type == NUMERIC && numericVariable != null)
            return numericVariable.formattedValue.getValue(index);
        else if(type == CHARACTER && stringVariable != null)
            return stringVariable.value.getValue(index);
        else
            return new String();
    }

    public int getUniqueValueCount()
    {
        if(type == NUMERIC && numericVariable != null)
            return numericVariable.getUniqueValueCount();
	    else if(type == CHARACTER && stringVariable != null)
            return stringVariable.getUniqueValueCount();
        else
            return 0;
    }

      public Object getValue(int index)  throws com.ralnoro.graphics.util.vtk.MissingValueException
      {
        // Returns a Double for numeric data and a String for character data, or null when no
        // variable is set.
        if(type == NUMERIC && numericVariable != null)
            return new Double(numericVariable.value.getValue(index));
        else if(type == CHARACTER && stringVariable != null)
            return stringVariable.value.getValue(index);
        else
            return null;
      }

    public int getValueCount()
    {
        if(type == NUMERIC && numericVariable != null)
            return numericVariable.getValueCount();
        else if(type == CHARACTER && stringVariable != null)
            return stringVariable.getValueCount();
        else
            return 0;
    }

    public boolean isConnected()
    {
        if(type == NUMERIC && numericVariable != null)
            return numericVariable.isConnected();
        else if(type == CHARACTER && stringVariable != null)
            return stringVariable.isConnected();
        else
            return false;
    }

    public boolean isMissing(int index)
    {
        if(type == NUMERIC && numericVariable != null)
            return numericVariable.isMissing(index);
        else if(type == CHARACTER && stringVariable != null)
            return stringVariable.isMissing(index);
        else
            return false;
    }

    public boolean isNumeric()
    {
        return type == NUMERIC;
    }

    /**
     * Character mode yields i2d, which carries category codes rather than the strings; numeric
     * mode yields the raw values.
     */
    public NumericPipe numericOutputPipe()
    {
        if(type == CHARACTER && stringVariable != null && i2d != null)
            return i2d.value;
        else if(type == NUMERIC && numericVariable != null)
            return numericVariable.value;
        else
            return new NumericVector();
    }

    /**
     * Unique values are offered only in the variable's own kind: this returns an empty vector in
     * character mode, and stringUniqueValuePipe returns one in numeric mode.
     */
    public NumericPipe numericUniqueValuePipe()
    {
        if(type == CHARACTER && stringVariable != null && i2d != null)
            return new NumericVector();
        else if(type == NUMERIC && numericVariable != null)
            return numericVariable.uniqueValue;
        else
            return new NumericVector();
    }

    public void removeFromProbe(Probe probe)
    {
        // Removes the same pipe that addToProbe registered for the current type, so type must not
        // change between the two calls.
        if(type == NUMERIC && numericVariable != null)
            probe.removePipe(numericVariable.value);
        else if(type == CHARACTER && stringVariable != null)
            probe.removePipe(s2m.value);
    }

    public void setDescription(String _description)
    {
        description = _description;
    }

     public void setFormat(VTKFormat format)
     {
        if(type == NUMERIC && numericVariable != null)
               numericVariable.setFormat(format);
           else if(type == CHARACTER && stringVariable != null)
               stringVariable.setFormat(format);

     }

    public void setUniqueValueSort(int sortType )
    {
        if(type == NUMERIC && numericVariable != null)
            numericVariable.setUniqueValueSort(sortType);
        else if(type == CHARACTER && stringVariable != null)
            stringVariable.setUniqueValueSort(sortType);
    }

    public StringPipe stringOutputPipe()
    {
        // Numeric data is offered as its formatted strings, so string consumers work in both
        // modes.
        if(type == CHARACTER && stringVariable != null)
            return stringVariable.value;
        else if(type == NUMERIC && numericVariable != null)
            return numericVariable.formattedValue;
        else
            return new StringVector();
    }

    public StringPipe stringUniqueValuePipe()
    {
        if(type == CHARACTER && stringVariable != null && i2d != null)
            return stringVariable.uniqueValue;
        else if(type == NUMERIC && numericVariable != null)
            return new StringVector();
        else
            return new StringVector();

    }
}
