/*
 * Holds running statistics for one cell: a count and sum of numeric values added individually,
 * with a frequency, or merged from another cell, plus a string built by concatenation.
 */
package com.ralnoro.graphics.util.ods.visualize;

public class DataCell
{
    public int count;
    public double sum;
    public String str;

// Constructors
    public DataCell()
    {
        count = 0;
        sum = 0;
        str = new String();
    }

    public DataCell(double value)
    {
        count = 1;
        sum = value;
        str = new String();
    }

    public DataCell(String value)
    {
        // Only the string is set; count and sum keep their default of zero.
        str = value;
    }

    public DataCell(double value, int freq)
    {
        count = freq;
        // The value is stored weighted by its frequency, so sum / count still gives the mean;
        // value 3 with freq 4 gives count 4 and sum 12.
        sum = value * freq;
        str = new String();
    }

    public void accumulate(double value)
    {
        count++;
        sum += value;
    }

    public void accumulate(DataCell aCell)
    {
        count += aCell.count;
        sum += aCell.sum;
    }

    public void accumulate(String aString)
    {
        str = str.concat(aString);
    }

    public void accumulate(double value, int freq)
    {
        count += freq;
        sum += value * freq;
    }

}
