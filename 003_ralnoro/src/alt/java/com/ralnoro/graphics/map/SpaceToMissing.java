/*
 * Filters a string pipe so that any value made of a single space is reported as missing. getValue
 * throws MissingValueException for such entries. init rewrites the unique-value list carried by
 * the action so that the space entry becomes MissingValue.value, keeping that list in step with
 * the filtered values.
 */
package com.ralnoro.graphics.map;

import com.ralnoro.graphics.util.vtk.AInitAction;
import com.ralnoro.graphics.util.vtk.MissingValue;
import com.ralnoro.graphics.util.vtk.MissingValueException;
import com.ralnoro.graphics.util.vtk.PropertyContainer;
import com.ralnoro.graphics.util.vtk.StringPipe;
import com.ralnoro.graphics.util.vtk.StringProperty;
import com.ralnoro.graphics.util.vtk.StringVector;

public class SpaceToMissing extends PropertyContainer implements StringPipe
{
    public final StringProperty input = new StringProperty(this, true);


    public final StringPipe value =this;

    public String getValue(int index) throws com.ralnoro.graphics.util.vtk.MissingValueException
    {

        String res = input.getValue(index);

        if(res.equalsIgnoreCase(" "))
            throw new MissingValueException();
        return res;
    }

    public void init(AInitAction action)
    {
        action.setCategoryRequest(true);
        super.init(action);
        StringVector inputUniqueValues = (StringVector)action.getUniqueValueVector();

        // The list is copied only when a space is present; otherwise the action's vector is left
        // as it is.
        if(inputUniqueValues.contains(" "))
        {
            int list_size = inputUniqueValues.size();
            // The copy keeps the same size and order, so index i in the new vector matches index i
            // in the input list; an input entry that is itself missing is also stored as
            // MissingValue.value.
            StringVector replacedUniqueValueSpace = new StringVector(list_size);

            replacedUniqueValueSpace.setSize(list_size);

            for(int i =0; i < list_size; i++)
            {
                try
                {
                    if(inputUniqueValues.getValue(i).equals(" "))
                        replacedUniqueValueSpace.setValueAt(MissingValue.value, i);
                    else
                        replacedUniqueValueSpace.setValueAt(inputUniqueValues.getValue(i), i);
                }
                 catch(MissingValueException e)
                {
                    replacedUniqueValueSpace.setValueAt(MissingValue.value, i);
                }
            }
            action.setUniqueValueVector(replacedUniqueValueSpace);

        }
    }
}
