/*
 * Builds chart variables from a DataSource. Each request is looked up in the data source by its
 * definition. The result is wrapped in a new StringVariable or NumericVariable that is connected
 * to the found variable and copies its label and format. A string variable with a numeric base is
 * swapped for that base before wrapping. High and low variants use their own lookups but the same
 * wrapping step.
 */
package com.ralnoro.graphics.util.cell;

import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.Variable;

public class DataSourceVariableFactory extends VariableFactory
{
      private DataSource dataSource;


        public DataSourceVariableFactory (DataSource ds)
	{
            dataSource = ds;
	    // The locale is copied only when both the data source and its factory exist; otherwise the
	    // locale inherited from VariableFactory stays.
	    if (dataSource != null && dataSource.getVariableFactory() != null)
	       setLocale(dataSource.getVariableFactory().getLocale());
	}

	public int getDataStructure()
	{
	    return dataSource.getDataStructure();
	}

	public Object getModel ()
	{
	    // With no data source this returns null instead of throwing.
	    return dataSource == null ? null : dataSource.getModel();
	}

	public DataSource getDataSource()
	{
            return dataSource;
        }

	/**
	 * The DataSourceVariableFactory overrides newVariable in order to
	 * handle the case when a Date or Date Time Variable uses a String
	 * Variable as the "parent" Variable
	 */
	public Variable newVariable(final VariableDefinition definition)
        {
            Variable y = null;
            if (dataSource != null && definition != null)
            {
            	y = dataSource.getVariable(definition);
            	if (y instanceof StringVariable)
            	{
            		// A string variable backed by a numeric base, such as text holding dates, is
            		// replaced by that base, so the caller gets a numeric variable. If no base is
            		// found, the string variable itself is wrapped.
            		final NumericVariable nver = dataSource.getBaseVariable((StringVariable)y);
            		if (nver != null)
            			return _newVariable(nver);
            	}
            }
            // Reached with null when the data source or definition is missing or the lookup found
            // nothing; _newVariable then returns null.
            return _newVariable(y);
	}

        public NumericVariable newHighVariable(final VariableDefinition definition)
        {
            Variable ver = null;

            if (dataSource != null && definition != null)
            {
            	ver = dataSource.getHighVariable(definition);
            }
            // Returns null when there is no data source or definition, or when the high lookup
            // yields nothing.
            return (NumericVariable) _newVariable(ver);
	}

        public NumericVariable newLowVariable(final VariableDefinition definition)
        {
            Variable ver = null;

            if (dataSource != null && definition != null)
            {
            	ver = dataSource.getLowVariable(definition);
            }
            return (NumericVariable) _newVariable(ver);
	}
	/**
	 * Creates a variable of the same kind as y, connected to it and carrying its label and format.
	 * For any other type, including null, x stays null and null is returned.
	 */
	private static Variable _newVariable(final Variable y)
        {
            Variable x = null;

            if (y instanceof StringVariable)
            {
          	x = new StringVariable ();
          	((StringVariable)x).connectFrom((StringVariable)y);
          	x.setLabel(y.getLabel());
          	x.setFormat(y.getFormat());
            }
            else if (y instanceof NumericVariable)
            {
        	x = new NumericVariable ();
        	final NumericVariable u = (NumericVariable)x;
        	u.connectFrom ((NumericVariable) y);
        	x.setLabel(y.getLabel());
        	x.setFormat(y.getFormat());
            }
            return x;
        }
        public Object clone()
        {
            // The copy shares the same DataSource reference, and its locale is re-read from the
            // data source's factory rather than taken from this instance.
            return new DataSourceVariableFactory(dataSource);
        }
}
