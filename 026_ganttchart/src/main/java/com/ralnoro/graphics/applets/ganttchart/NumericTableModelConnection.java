/*
 * Turns one table cell value into a double, or throws a MissingValueException carrying a
 * missing-value marker when no number can be had. Numbers pass through, dates become SAS date or
 * datetime numbers, and strings are parsed after trimming. NaN, infinity, unparseable text and
 * every other type count as missing.
 */
package com.ralnoro.graphics.applets.ganttchart;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.text.SASDateTimeFormat;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

class NumericTableModelConnection
{

  public double getValue(Object value) throws MissingValueException
  {
    double d = 0;
    boolean isMissing;
    if (value instanceof Number)
    {
      isMissing = false;
      d = ((Number) value).doubleValue();

      // NaN and infinity are treated as missing, so callers only ever receive finite numbers.
      if (Double.isNaN(d) || Double.isInfinite(d))
      {
        isMissing = true;
        value = MissingValues.Dot;  // just set it to default missing value
      }
    }
    else if (value instanceof MissingValues)
    {
      isMissing = true;     
    }
    else if (value instanceof Date)
    { 
    	Date date = (Date)value;
    	
    	// Time and Timestamp are converted as datetimes, and a plain Date as a day-based date.
    	if(date instanceof Time || date instanceof Timestamp)
    		d = SASDateTimeFormat.javaDateToSASDateTime(date.getTime());
    	else
    		d = SASDateTimeFormat.javaDateToSASDate(date.getTime());

     	isMissing = false;
    }
    else if (value instanceof String)
    {
      String strVal = (String) value;
      try
      {
        isMissing = false;
        d = Double.parseDouble(strVal.trim());
      }
      catch (NumberFormatException ex)
      {
        isMissing = true;
        value = MissingValues.Dot;
      }
    }
    else  // row data must be numeric
    {
      isMissing = true;
      value = MissingValues.Dot;      
    }

    if (isMissing == true)
    {
      // The exception carries the cell's own marker when the input was a MissingValues, and
      // MissingValues.Dot otherwise.
      MissingValueException e = MissingValueException.getDefaultMissingValueExeption();
      e.setMissingValue((MissingValues)value);
      throw e;
    }
    else
    {
      return d;
    }
  }

}
