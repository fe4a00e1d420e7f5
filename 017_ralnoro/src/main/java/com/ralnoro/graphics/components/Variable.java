package com.ralnoro.graphics.components;

import com.ralnoro.util.Util;

/**
 * A class which is used to represent a column of a SGData.
 * It is simply a wrapper for a column name or index.
 * @see SGData
 * @see ModelBase
 */
public class Variable extends ModelBase
{
    /**
     * Create a variable referencing a SGData column by name.
     * @param columnName the name of the column whose values are to be used.
     */
    public Variable( String columnName )
    {
        this( columnName, null, null, null );
    }

    /**
     * Create a variable referencing a SGData column by name.
     * @param columnName the name of the column whose values are to be used.
     * @param format the name of the column format describing the data.
     */
    public Variable( String columnName, String format )
    {
        this( columnName, format, null, null );
    }

    /**
     * Create a variable referencing a SGData column by name.
     * @param columnName the name of the column whose values are to be used.
     * @param format the name of the column format describing the data.
     * @param informat the name of the input format of the column.
     * @param label the label to associate with the column.
     */
    public Variable( String columnName, String format, String informat, String label )
    {
        // A variable built by name always gets index -1. A column is referenced either by name or
        // by index, never both.
        this.columnName = columnName;
        this.columnIndex = -1;
        this.format = format;
        this.informat = informat;
        this.label = label;
    }

    /**
     * Create a variable referencing a SGData column by index.
     * @param columnIndex the zero-based index of the column whose values are to be used.
     */
    public Variable( int columnIndex )
    {
        this( columnIndex, null, null, null );
    }

    /**
     * Create a variable referencing a SGD column by index and format.
     * @param columnIndex the zero-based index of the column whose values are to be used.
     */
    public Variable( int columnIndex, String format, String informat, String label )
    {
        // A variable built by index always has a null name. The index is not checked here, so
        // negative values are stored as given.
        this.columnName = null;
        this.columnIndex = columnIndex;
        this.format = format;
        this.informat = informat;
        this.label = label;
    }

    /**
     * Create a variable which is equivalent to the given variable, or null.
     * @param variable the variable whose properties we wish to obtain.
       Specifically, we assign the member values of this object to be the
       member values of variable.  If variable == null, we assign the values
       to be null (invalid value for columnName or format), or -1 (invalid value
       for columnIndex).
     */
    public Variable( Variable variable )
    {
        // A null source yields a variable that references no column: null name, index -1 and null
        // strings.
        if ( variable == null )
        {
            this.columnName = null;
            this.columnIndex = -1;
            this.format = null;
            this.informat = null;
            this.label = null;
        }
        else
        {
            // Only the five column fields are copied. When the source is a VariableList, its link
            // to the following nodes is not carried over.
            this.columnName = variable.getColumnName( );
            this.columnIndex = variable.getColumnIndex( );
            this.format = variable.getFormat( );
            this.informat = variable.getInformat( );
            this.label = variable.getLabel( );
        }
    }

    final public String getColumnName() { return columnName; }

    final public int getColumnIndex() { return columnIndex; }

    final public String getLabel() { return label; }

    final public String getFormat() { return format; }

    final public String getInformat() { return informat; }

    /**
     * Returns true if all the field settings are equal to those of the given
     * object and false otherwise.
     * @param object The object whose field settings will be
     * compared with the field settings of this model.
     * @return Returns a boolean value describing the result of the field
     * settings comparison.
     */
    public boolean equals(Object object)
    {
        if (this == object)
            return true;

        if (object == null || !getClass().equals( object.getClass() ) )
            return false;

        Variable variable = (Variable)object;

        // Name and index are both compared. A by-name and a by-index reference to the same column
        // are therefore not equal.
        return Util.equal(columnName, variable.columnName) &&
            columnIndex == variable.columnIndex &&
            Util.equal(format, variable.format) &&
            Util.equal(informat, variable.informat) &&
            Util.equal(label, variable.label) &&
            super.equals(variable);
    }

    /**
     * Returns the same hash code for all instances. Overridden so that two objects which test equal
     * (in value) will have the same hash code, as required by the Collection interface.
     */
    public int hashCode()
    {
        return getClass().getName().hashCode();     // Must be same for all equal objects
    }

    /**
     * All fields are final, so a Variable's column reference never changes after construction.
     */
    final private String columnName;
    final private int columnIndex;
    final private String format;
    final private String informat;
    final private String label;
}
