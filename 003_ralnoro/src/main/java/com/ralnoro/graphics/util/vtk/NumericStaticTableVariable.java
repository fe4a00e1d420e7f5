/*
 * Numeric variable backed by one column of a static table. Reads normally go straight to the table
 * connection; during a cache pass, cacheDataAt copies each row into a NumericVector and feeds it
 * to the value calculation, after which reads come from that cache. A pass is beginDataCache, then
 * cacheDataAt for each row, then endDataCache.
 */
package com.ralnoro.graphics.util.vtk;

import com.ralnoro.MissingValues;
import com.ralnoro.table.StaticRowTemplateTableInterface;

public class NumericStaticTableVariable
	extends NumericVariable
{
	private NumericStaticTableConnection connection = new NumericStaticTableConnection();
	private NumericVector cache;

	void beginDataCache()
	{
		// The cache is allocated once and only resized on later passes.
		if (cache == null) {
			cache = new NumericVector( connection.getValueCount());
		}
		cache.setSize( connection.getValueCount());
		setRawValuePipe( cache, connection.getValueCount());
		calculateValuesBegin();
	}

	void cacheDataAt( int i)
	{
		Object obj = connection.getTableValue( i);
		// Table missing values and nulls are stored as MissingValue and fed to the value
		// calculation as NaN.
		if (obj == null || obj instanceof MissingValues) {
			cache.setValueAt( MissingValue.value, i);
			calculateValues( Double.NaN);
		} else {
			// Every other table value must be a Number, otherwise the cast throws
			// ClassCastException.
			cache.setValueAt( Double.valueOf( ((Number)obj).doubleValue()), i);
			calculateValues( ((Number)obj).doubleValue());
		}
	}

	protected void connectFrom()
	{
		// Reads point at the table itself until a cache pass replaces the raw pipe.
		setRawValuePipe( connection, connection.getValueCount());

		// A name that still starts with the default prefix is replaced by the column label; a
		// user-chosen name is kept.
		if (getName().startsWith(Variable.defaultName)) {
			setName( connection.getVariableLabel());
		}

		super.connectFrom();

		if (connection.getFormat() != null) {
			setFormat( connection.getFormat());
		}
	}

	public void connectFrom( StaticRowTemplateTableInterface tableInput,
							 int location)
	{
		connection.connectFrom( tableInput, location);
		connectFrom();
	}

	public void connectFrom( StaticRowTemplateTableInterface tableInput,
							 String name)
	{
		connection.connectFrom( tableInput, name);
		connectFrom();
	}

	public void disconnect()
	{
		connection.disconnect();
		super.disconnect();
	}

	void endDataCache()
	{
		calculateValuesEnd();
	}

	protected int getRawValueCount()
	{
		return connection.getValueCount();
	}

	public boolean isMissing( int i)
	{
		if (Variable.isDataCached( cache))
			return cache.isMissing( i);
		return connection.isMissing( i);
	}

	public void setModified( boolean modified)
	{
		super.setModified( modified);

		if (modified && connection != null)
			connection.setModified();
	}
}
