/*
 * Maps WebApplicationURL action values to and from XML, with all content handled by the
 * XMLActionValue base. This class adds the type check on save and, on load, creates the
 * WebApplicationURL model object already linked to its parent.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.actions.WebApplicationURL;

import java.io.IOException;

class XMLWebApplicationURL extends XMLActionValue
{
	/**
	 * Constructor.
	 */
	XMLWebApplicationURL()
	{
	}

	/**
	 * Constructor.
	 *
	 * @param s The element name.
	 */
	XMLWebApplicationURL(String s)
	{
		setName(s);
	}

	/*
	 * @see com.ralnoro.graphics.parser.report.models.xml.XMLReportElement#saveElement(com.ralnoro.graphics.parser.report.models.ReportElement)
	 */
	boolean saveElement(ReportElement e) throws IOException
	{
		// Other element types are left unwritten, and the method returns false to show that this
		// mapper did not apply.
		if (e instanceof WebApplicationURL)
		{
			WebApplicationURL webAppURL = (WebApplicationURL) e;
			super.saveElement(webAppURL);
			return true;
		}
		return false;
	}

	/*
	 * @see com.ralnoro.graphics.parser.report.models.xml.XMLReportElement#loadElement(com.ralnoro.graphics.parser.report.models.ReportElement)
	 */
	ReportElement loadElement(ReportElement parent) throws IOException
	{
		WebApplicationURL webAppURL = new WebApplicationURL();
		webAppURL.setParent(parent);
		super.loadElement(webAppURL, parent);
		return webAppURL;
	}
}
