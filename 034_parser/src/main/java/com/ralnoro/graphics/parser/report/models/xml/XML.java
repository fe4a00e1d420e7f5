/*
 * Entry points that turn report XML into model objects and back. Reading goes through XMLParse
 * with a DefaultIncludeHandler. Writing picks the XMLReportElement for the root's type, serializes
 * the report to a string, adds the style namespace and the XML declaration, and passes the text to
 * XMLStreamSerializer. ReadEmbeddedData bypasses the model and takes one IQData's EmbeddedData
 * straight from the DOM.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ReportParameters;
import com.ralnoro.graphics.parser.report.models.ReposEntryHolderInterface;
import com.ralnoro.graphics.parser.report.models.SASReport;
import com.ralnoro.graphics.parser.report.models.data.EmbeddedData;
import com.ralnoro.graphics.parser.report.models.data.UnpopulatedDataSelection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads and writes report XML: a SASReport (root "SASReport") or a ReportParameters (root
 * "ReportParameters"). Writing produces UTF-8 with an XML declaration.
 */
public class XML
{
	/** The namespace declared for the "style:" prefix on a written report. */
	static final String STYLE_NAMESPACE = "http://www.ralnoro.com/reportmodel/style";

	private XML()
	{
	}

	public static ReportElement readReport(InputStream is) throws IOException
	{
		return readReport(is, (Locale) null);
	}

	/**
	 * Reads a report from the stream. Includes are opened as local files.
	 */
	public static ReportElement readReport(InputStream is, Locale locale) throws IOException
	{
		return (ReportElement) new XMLParse(new DefaultIncludeHandler()).createDOM(is, null, locale);
	}

	/**
	 * Reads a report already parsed into a DOM.
	 */
	public static ReportElement readReport(Document document, Locale locale) throws IOException
	{
		return XMLParse.load(document, null, locale, new DefaultIncludeHandler());
	}

	/**
	 * Reads a report that came from a repository entry, and gives the report the holder of that
	 * entry (its embedded data can be read again from there). The data is read here in every
	 * case, so loadEmbeddedData only records the caller's intent.
	 */
	public static ReportElement readReport(InputStream is, boolean loadEmbeddedData, ReposEntryHolderInterface holder,
			Locale locale) throws IOException
	{
		ReportElement report = readReport(is, locale);
		// A null report or a null holder leaves the report exactly as read, with no holder.
		if (report != null && holder != null)
		{
			report.setReposEntryHolder(holder);
		}
		return report;
	}

	/**
	 * Writes the report (SASReport or ReportParameters) to the stream as UTF-8.
	 */
	public static void writeReport(ReportElement report, OutputStream os) throws IOException
	{
		XMLStreamSerializer serializer = new XMLStreamSerializer(os);
		// The whole document is built as a string first, so nothing reaches the stream when
		// writing fails.
		serializer.append(toXMLString(report));
		serializer.flush();
	}

	/**
	 * The report (SASReport or ReportParameters) as an XML document string. Any other element, or
	 * a report that cannot be written, throws IllegalArgumentException.
	 */
	public static String getXMLAsString(ReportElement report)
	{
		try
		{
			return toXMLString(report);
		}
		catch (IOException e)
		{
			// Turns the checked IOException into an unchecked one and keeps it as the cause.
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	private static String toXMLString(ReportElement report) throws IOException
	{
		XMLReportElement handler;
		String rootName;
		if (report instanceof SASReport)
		{
			handler = new XMLSASReport();
			rootName = "SASReport";
		}
		else if (report instanceof ReportParameters)
		{
			handler = new XMLReportParameters();
			rootName = "ReportParameters";
		}
		else
		{
			throw new IOException("Only a SASReport or ReportParameters can be written, not "
					+ (report == null ? "null" : report.getClass().getName()));
		}
		handler.setName(rootName);
		String xml = handler.saveToString(report);
		if (xml == null)
		{
			throw new IOException("The report could not be written.");
		}
		// Declare the style prefix on the root element.
		int insertAt = 1 + rootName.length();
		// insertAt falls just past the root name: for "SASReport" it is 1 + 9 = 10, right after
		// "<SASReport". The declaration therefore goes before the root's attributes or its closing
		// bracket. It is added only when "style:" occurs somewhere and the root does not already
		// start with that declaration.
		if (xml.indexOf("style:") >= 0 && !xml.startsWith("<" + rootName + " xmlns:style="))
		{
			xml = xml.substring(0, insertAt) + " xmlns:style=\"" + STYLE_NAMESPACE + "\"" + xml.substring(insertAt);
		}
		// The 64 extra characters leave room for the XML declaration added next.
		StringBuffer sb = new StringBuffer(xml.length() + 64);
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		sb.append(xml);
		return sb.toString();
	}

	/**
	 * Reads the EmbeddedData of the IQData with the given name from a report stream (the first
	 * one, or the one whose dataIndex matches none when there are several). Returns null when the
	 * report has no such IQData or it has no embedded data. The data selection, when given,
	 * receives the raw EmbeddedData element.
	 */
	public static EmbeddedData ReadEmbeddedData(InputStream is, String name, UnpopulatedDataSelection dataSelection)
			throws IOException
	{
		Document document = XMLParse.parse(is);
		NodeList iqDataList = document.getElementsByTagName("IQData");
		for (int i = 0; i < iqDataList.getLength(); i++)
		{
			Element iqData = (Element) iqDataList.item(i);
			// A null name matches nothing, so the result is then null.
			if (name == null || !name.equals(iqData.getAttribute("name")))
			{
				continue;
			}
			for (Node child = iqData.getFirstChild(); child != null; child = child.getNextSibling())
			{
				// Only direct children are checked; an EmbeddedData element deeper inside the
				// IQData is not found.
				if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals("EmbeddedData"))
				{
					if (dataSelection != null)
					{
						// The data selection receives the raw element before loading, so it holds
						// the element even if loading throws.
						dataSelection.setEmbeddedDataElement((Element) child);
					}
					XMLIQData.XMLEmbeddedData handler = new XMLIQData.XMLEmbeddedData("EmbeddedData");
					return (EmbeddedData) handler.load((Element) child, null);
				}
			}
			// Only the first IQData with that name is examined. If it has no EmbeddedData child,
			// the search ends with null instead of trying later ones.
			return null;
		}
		return null;
	}
}
