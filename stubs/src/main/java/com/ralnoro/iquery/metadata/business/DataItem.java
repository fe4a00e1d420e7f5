// Stands in for the query library's business-metadata DataItem (outside code): the members the
// gtk OLAP variables call, plus what a caller needs to make one.
package com.ralnoro.iquery.metadata.business;

/**
 * One item of a business query: its name (a unique level name or a measure name), the id of the
 * result set column it fills, and its format name.
 */
public class DataItem
{
	private String name;
	private String resultSetID;
	private String format;

	public DataItem(String name, String resultSetID, String format)
	{
		this.name = name;
		this.resultSetID = resultSetID;
		this.format = format;
	}

	public String getName()
	{
		return name;
	}

	public String getResultSetID()
	{
		return resultSetID;
	}

	public String getFormat()
	{
		return format;
	}
}
