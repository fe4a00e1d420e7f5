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

	// The members below are those the report model uses.

	private String label;
	private int usage = DataItemActionType.USAGE_GROUP;
	private int expressionType = 3;
	private BusinessModel businessModel;

	/** The label; the name when none was set. */
	public String getLabel()
	{
		return (label == null) ? name : label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	/** One of the DataItemActionType usage codes. */
	public int getUsage()
	{
		return usage;
	}

	public void setUsage(int usage)
	{
		this.usage = usage;
	}

	/** The expression type code (see ExpressionUtil), leaving out any forced formatting. */
	public int getExpressionTypeIgnoringFormattingForced()
	{
		return expressionType;
	}

	public void setExpressionType(int expressionType)
	{
		this.expressionType = expressionType;
	}

	public BusinessModel getBusinessModel()
	{
		return businessModel;
	}

	public void setBusinessModel(BusinessModel businessModel)
	{
		this.businessModel = businessModel;
	}
}
