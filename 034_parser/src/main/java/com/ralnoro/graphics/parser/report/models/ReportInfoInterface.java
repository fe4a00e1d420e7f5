package com.ralnoro.graphics.parser.report.models;

import java.util.Date;

/**
 * Read-only summary of a report's name, description, last change date and author userid.
 */
public interface ReportInfoInterface
{
	/**
	 * Return the report's name
	 * @return String Report name
	 */
	public String getReportName();

	/**
	 * Returns the description of the report
	 * @return String Report description as string.
	 */
	public String getReportDescription();

	/**
	 * Returns the date/time the report was modified
	 * @return Date last modified date.
	 */
	public Date getReportModifiedDate();

	/**
	 * Returns the report author
	 * @return String Report author userid.
	 */
	public String getAuthor();
}
