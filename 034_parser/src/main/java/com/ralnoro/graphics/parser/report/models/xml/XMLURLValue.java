/*
 * Maps URLValue action values to and from XML, with every attribute and child handled by the
 * XMLActionValue base. The class adds only the type check on save and the creation of the URLValue
 * model object on load.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.actions.URLValue;

import java.io.IOException;

class XMLURLValue extends XMLActionValue
{
	/**
	 * Constructor.
	 */
	XMLURLValue()
	{
	}

	/**
	 * Constructor.
	 * 
	 * @param s The element name.
	 */
	XMLURLValue(String s)
	{
		setName(s);
	}

	/*
	 * @see com.ralnoro.graphics.parser.report.models.xml.XMLReportElement#saveElement(com.ralnoro.graphics.parser.report.models.ReportElement)
	 */
	boolean saveElement(ReportElement e) throws IOException
	{
		// Any element that is not a URLValue is left unwritten and reported with false.
		if (e instanceof URLValue)
		{
			URLValue value = (URLValue) e;
			super.saveElement(value);
			return true;
		}
		return false;
	}

	/*
	 * @see com.ralnoro.graphics.parser.report.models.xml.XMLReportElement#loadElement(com.ralnoro.graphics.parser.report.models.ReportElement)
	 */
	ReportElement loadElement(ReportElement parent) throws IOException
	{
		URLValue value = new URLValue();
		value.setParent(parent);
		super.loadElement(value, parent);
		return value;
	}
}
