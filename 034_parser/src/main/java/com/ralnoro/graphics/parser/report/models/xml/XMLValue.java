/*
 * Reads and writes Value elements: the shared report-element data goes through the
 * XMLReportElement base, then the element's own value is written with saveValue or read with
 * loadValue.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.Value;

import java.io.IOException;

public class XMLValue extends XMLReportElement
{
	/**
	 * Constructor.
	 */
	XMLValue()
	{
	}

	/**
	 * Constructor.
	 *
	 * @param s The element name.
	 */
	XMLValue(String s)
	{
		setName(s);
	}

	/*
	 * @see com.ralnoro.graphics.parser.report.models.xml.XMLReportElement#saveElement(com.ralnoro.graphics.parser.report.models.ReportElement)
	 */
	boolean saveElement(ReportElement e) throws IOException
	{
		if (e instanceof Value)
		{
			Value value = (Value) e;
			new Value();
			super.saveElement(value);
			// The value is written after the base data, and on load it is read after the base
			// load, so both directions keep the same order.
			saveValue(value.getValue());
			return true;
		}
		return false;
	}

	/*
	 * @see com.ralnoro.graphics.parser.report.models.xml.XMLReportElement#loadElement(com.ralnoro.graphics.parser.report.models.ReportElement)
	 */
	ReportElement loadElement(ReportElement parent) throws IOException
	{
		Value value = new Value();
		value.setParent(parent);
		super.loadElement(value, parent);
		value.setValue(loadValue());
		return value;
	}
}
