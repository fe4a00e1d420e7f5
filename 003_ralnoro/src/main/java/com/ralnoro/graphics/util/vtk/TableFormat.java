/*
 * Formats values through a FormatInterface, passing the stored variable index with each call. It
 * falls back to the inherited VTKFormat formatting when no interface is set, when the interface
 * throws TableException, or when it returns null or an empty array. The interface and the index
 * are set through setters, and the index starts at -1.
 */
package com.ralnoro.graphics.util.vtk;

import com.ralnoro.table.FormatInterface;
import com.ralnoro.table.TableException;

public class TableFormat extends VTKFormat {
    /**
    * underlying format
    */
    FormatInterface format = null;
    /**
    * variable number
    */
    int index = -1;

    /**
    * Always use the default formatting method for Object and arrays
    * of Object
    */
    private String defaultFormat(Object o)
    {
        // Calling the inherited format directly keeps the fallback from re-entering the override
        // below.
        return super.format(o);
    }

    private String[] defaultFormat(Object[] o)
    {
        String s[] = new String[o.length];

        for (int i = 0; i < o.length; i++)
            s[i] = defaultFormat(o[i]);

        return s;
    }

   public String format(Object o)
   {
        String a[] = null;

       if (format != null)
       {
           Object ob[] = new Object[1];
           ob[0] = o;

           try {
                // A TableException is ignored, which leaves a null so that the fallback below
                // applies.
                a = format.formatValues(index, ob);
           } catch (TableException e) {}

       }

        // For a single value, only the first returned string is used.
        return (a != null && a.length > 0) ? a[0] : defaultFormat(o);
   }


    public String[] formatValues(Object object[])
    {
        String a[] = null;

        if (format != null) {
            try {
                a = format.formatValues(index, object);

            } catch (TableException e) {}
        }

        return (a != null && a.length > 0) ? a : defaultFormat(object);
    }

    public FormatInterface getFormat()
    {
        return format;
    }

    public int getIndex()
    {
        return index;
    }


    public void setFormat(FormatInterface format)
    {
        this.format = format;
    }


    public void setIndex(int index)
    {
        this.index = index;
    }
}
