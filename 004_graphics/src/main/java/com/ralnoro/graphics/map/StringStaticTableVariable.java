package com.ralnoro.graphics.map;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.table.StaticRowTemplateTableInterface;

/**
 * StringVariable backed by one table column. An optional StringVector cache can replace the
 * connection as the raw value pipe.
 */
public class StringStaticTableVariable extends StringVariable
{

	private StringStaticTableConnection	connection = new StringStaticTableConnection();

	protected int getRawValueCount()
	{
		return connection.getValueCount();
	}

	
   	/**
    	* Connect to a data source.
    	* @param data Data source.
    	* @param variableIndex The index of the column in the data source.
    	*/
	public void connectFrom(StaticRowTemplateTableInterface data, int variableIndex)
	{
		connection.connectFrom(data,variableIndex);
		connectFrom();
	}




   	/**
    	* Connect to a data source.
    	* @param data Data source.
    	* @param variableLabel The label of the column in the data source.  If the data source does
    	* not support column labels an exception will be thrown.  
    	*/
	public void connectFrom(StaticRowTemplateTableInterface data, String variableLabel)
	{
		connection.connectFrom(data,variableLabel);
		connectFrom();
	}
	

	protected void connectFrom()
	{
		setRawValuePipe(connection, connection.getValueCount());
		
		// Only a name that still starts with the default is replaced by the column label, so a
		// name set by the caller survives reconnecting.
		if ( getName().startsWith(defaultName) )
		{
			setName( connection.getVariableLabel() );
		}	
		
		super.connectFrom();

		super.connectFrom();
		// A null format keeps the variable's existing format.
		if( connection.getFormat() != null )
			setFormat( connection.getFormat() );
	}


	public void disconnect()
	{
		connection.disconnect();
		super.disconnect();
	}


	public boolean isMissing(int index)
	{
		if(isDataCached(cache))
			return cache.isMissing(index);
		else
			return(connection.isMissing(index));
	}
	
	private StringVector 	cache;
	
	/**
	 * The cache is reused across calls and resized to the current row count. From here on, raw
	 * values come from the cache, not the table.
	 */
	protected void beginDataCache()
	{
		if(cache == null)
			cache = new StringVector(connection.getValueCount());
			
		cache.setSize(connection.getValueCount());
		setRawValuePipe(cache,connection.getValueCount());
	}
		
	protected void cacheDataAt(int i)
	{
		Object o = connection.getTableValue(i);
		// Every MissingValues cell is stored as Dot, so distinct missing kinds are not kept in the
		// cache.
		if (o instanceof MissingValues)
		{
			cache.setValueAt(MissingValues.Dot, i);
		}
		else
		{
			cache.setValueAt((String)o,i);
		}
	}

	public void setModified(boolean modified)
	{
		super.setModified(modified);
		// Only a true modification refreshes the connection's row count.
		if(modified && connection != null)
		{
			connection.setModified();
		}
	}
}
