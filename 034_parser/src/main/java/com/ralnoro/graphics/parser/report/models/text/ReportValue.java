package com.ralnoro.graphics.parser.report.models.text;

import com.ralnoro.graphics.parser.report.models.ViewElement;
import com.ralnoro.util.Util;

/**
 * All Descriptions have been taken from the DTD documention, please use it for
 * any additional information. From DTD: The interface defines a grouping of
 * interface elements that are used within style renderers, but are typically not
 * specified as the top level elements in the report page, but are rather part
 * of the header and footer.
 */
public class ReportValue extends ViewElement implements
		RichTextElementInterface {

	/**
	 * Named value keys. Nothing in this class checks setValue against them.
	 */
	public static final String AUTHOR = "Author";
	public static final String REPORT_NAME = "ReportName";
	public static final String REPORT_DESCRIPTION = "ReportDescription";
	public static final String REPORT_MODIFIED_DATE = "ReportModifiedDate";
	public static final String REPORT_CREATED_DATE = "ReportCreatedDate";

	public String getValue() {
		return _value;
	}

	public void setValue(String value) {
		// An equal value returns early, so the field is reassigned only on a real change.
		if (Util.equal(_value, value))
			return;
		_value = value;
	}

	private String _value;
}
