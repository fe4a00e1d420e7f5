package com.ralnoro.graphics.parser.report.models;

import java.util.Locale;

/**
 * Constants shared by the report model and its XML form.
 */
public interface ReportConstants
{
	/** Numbers and dates in the XML are always written and read in this locale. */
	public static final Locale XML_SERIALIZATION_LOCALE = Locale.US;
}
