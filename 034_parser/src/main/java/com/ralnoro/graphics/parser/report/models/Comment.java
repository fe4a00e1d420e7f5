/*
 * A bean for one report comment: four text properties with plain getters and setters. The date is
 * kept as the text given, not parsed.
 */
package com.ralnoro.graphics.parser.report.models;

/**
 * One comment of the report: its author, date, bookmark and text.
 */
public class Comment extends ReportElement
{
	public Comment()
	{
	}

	public String getAuthor()
	{
		return _author;
	}

	public void setAuthor(String author)
	{
		_author = author;
	}

	public String getDate()
	{
		return _date;
	}

	public void setDate(String date)
	{
		_date = date;
	}

	public String getBookmark()
	{
		return _bookmark;
	}

	public void setBookmark(String bookmark)
	{
		_bookmark = bookmark;
	}

	public String getValue()
	{
		return _value;
	}

	public void setValue(String value)
	{
		_value = value;
	}

	private String _author;
	private String _date;
	private String _bookmark;
	private String _value;
}
