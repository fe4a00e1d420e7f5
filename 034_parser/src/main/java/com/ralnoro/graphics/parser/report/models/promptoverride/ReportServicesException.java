package com.ralnoro.graphics.parser.report.models.promptoverride;

/**
 * General exception which indicates an error processing template report.
 * 
 */
public class ReportServicesException  extends Exception
{
	public ReportServicesException(Throwable cause, String message)
	{
		super(message);
	}
}
