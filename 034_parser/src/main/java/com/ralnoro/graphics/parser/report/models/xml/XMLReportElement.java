/*
 * Base for handlers that turn report model elements into XML text and back. saveToString drives
 * saving: it resets the attribute buffer and content serializer, calls the subclass saveElement,
 * then wraps the gathered attributes and content in this handler's tag. So saveAttribute,
 * saveValue and the subelement writers work only during a saveToString call. Each child is written
 * or read through a fresh handler from newHandler, which copies the tag name and locale, so a
 * child never overwrites its parent's buffers. Loading starts at load, which stores the DOM
 * element that every attribute, value and subelement reader consults and then calls the subclass
 * loadElement.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.SASReport;
import com.ralnoro.graphics.parser.report.models.Style;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Base of the XML handlers. One handler instance stands for one XML element of the report file:
 * its tag name is the handler's name.
 *
 * Saving: saveElement(model) collects attributes (saveAttribute) and content (saveValue,
 * saveSubelement, or text appended to m_serializer) in any order; the element is then written as
 * start tag, content and end tag. An attribute equal to its default is left out.
 *
 * Loading: the handler is given the DOM element; loadElement(parent) builds the model, reading
 * attributes (a missing one gives the default) and child elements by tag name.
 */
abstract class XMLReportElement
{
	/** Content of the element being saved; handlers may append raw XML to it. */
	XMLSerializerInterface m_serializer;

	/**
	 * Tag written by saveToString; load fills it from the DOM element only while it is still null,
	 * so a name given by newHandler wins.
	 */
	private String m_name;
	/**
	 * Element read by every loadAttribute, loadValue and loadSubelement call; while it is null
	 * these return their default, "" or nothing.
	 */
	private Element m_element;
	private Locale m_locale;
	/**
	 * Attribute text of the element being saved, as ' name="value"' pairs, created fresh by each
	 * saveToString.
	 */
	private StringBuffer m_attributes;
	private XMLStringSerializer m_content;

	XMLReportElement()
	{
	}

	XMLReportElement(String name)
	{
		m_name = name;
	}

	void setName(String name)
	{
		m_name = name;
	}

	String getName()
	{
		return m_name;
	}

	/**
	 * The DOM element being loaded.
	 */
	Element getElement()
	{
		return m_element;
	}

	void setElement(Element element)
	{
		m_element = element;
	}

	/**
	 * The locale the report is read in; null when none was given.
	 */
	Locale getLocale()
	{
		return m_locale;
	}

	void setLocale(Locale locale)
	{
		m_locale = locale;
	}

	// ------------------------------------------------------------------ model hooks

	/**
	 * Writes what every element has: its name, the report version on the SASReport, and the
	 * attribute extensions. Subclasses call this and add their own data.
	 */
	boolean saveElement(ReportElement e) throws IOException
	{
		// The String saveAttribute skips null, so unnamed elements get no name attribute.
		saveAttribute("name", e.getName(), null);
		if (e instanceof SASReport)
		{
			saveAttribute("version", e.getVersion(), null);
		}
		java.util.Properties extensions = e.getAttributeExtensions();
		if (extensions != null)
		{
			for (Enumeration keys = extensions.propertyNames(); keys.hasMoreElements();)
			{
				String key = (String) keys.nextElement();
				// Only prefixed keys are written: "ext:color" is written, while "color" (no
				// prefix), ":x" (colon at index 0) and "style:dpiScale" are not.
				if (key.indexOf(':') > 0 && !key.startsWith("style:"))
				{
					saveAttribute(key, extensions.getProperty(key), null);
				}
			}
		}
		return true;
	}

	/**
	 * Builds the model element from the DOM element; subclasses implement it.
	 */
	ReportElement loadElement(ReportElement parent) throws IOException
	{
		// A null result means nothing was loaded; loadSubelements drops such results.
		return null;
	}

	/**
	 * Reads what every element has into e: its name, the version of a SASReport, and the prefixed
	 * attributes as attribute extensions (the "style:" ones too, where the adapters look for
	 * settings such as style:dpiScale; they are written back through the inline style, so
	 * saveElement leaves them out).
	 */
	void loadElement(ReportElement e, ReportElement parent) throws IOException
	{
		String name = loadAttribute("name", null);
		if (name != null)
		{
			e.setName(name);
		}
		if (e instanceof SASReport)
		{
			String version = loadAttribute("version", null);
			// Only a digits-dot-digits version is taken: "4.1" is set, while "4" or "4.1.2" leave
			// the model's version as it was.
			if (version != null && version.matches("[0-9]+\\.[0-9]+"))
			{
				e.setVersion(version);
			}
		}
		if (m_element != null)
		{
			NamedNodeMap attrs = m_element.getAttributes();
			for (int i = 0; i < attrs.getLength(); i++)
			{
				String attrName = attrs.item(i).getNodeName();
				int colon = attrName.indexOf(':');
				// Namespace declarations and xml: or xsi: attributes are not copied into the
				// extensions, so saving never writes them back; the plain "xmlns" prefix test also
				// excludes "xmlns:foo".
				if (colon > 0 && !attrName.startsWith("xmlns") && !attrName.startsWith("xml:")
						&& !attrName.startsWith("xsi:"))
				{
					e.getAttributeExtensions().setProperty(attrName, attrs.item(i).getNodeValue());
				}
			}
		}
	}

	// ------------------------------------------------------------------ saving

	/**
	 * Saves the element under this handler's name and returns its XML, or null when the handler
	 * does not take this kind of element.
	 */
	String saveToString(ReportElement e) throws IOException
	{
		// Fresh buffers on every call let one handler save several elements in turn; m_serializer
		// points at the same content, so text appended by subclasses lands inside this tag.
		m_attributes = new StringBuffer();
		m_content = new XMLStringSerializer();
		m_serializer = m_content;
		if (!saveElement(e))
		{
			return null;
		}
		StringBuffer sb = new StringBuffer();
		sb.append('<').append(m_name).append(m_attributes);
		String content = m_content.toString();
		// No content gives a self-closing tag: handler name "Value" with only name="p" gives
		// <Value name="p"/>.
		if (content.length() == 0)
		{
			sb.append("/>");
		}
		else
		{
			sb.append('>').append(content).append("</").append(m_name).append('>');
		}
		return sb.toString();
	}

	void saveAttribute(String name, String value, String defaultValue) throws IOException
	{
		// A null value is never written; with a null default every non-null value is written, ""
		// included.
		if (value == null || value.equals(defaultValue))
		{
			return;
		}
		m_attributes.append(' ').append(name).append("=\"").append(escape(value, true)).append('"');
	}

	void saveAttribute(String name, boolean value, boolean defaultValue) throws IOException
	{
		// Written as "true" or "false" only when it differs from the default, so the reader must
		// use the same default for a round trip.
		if (value != defaultValue)
		{
			saveAttribute(name, value ? "true" : "false", null);
		}
	}

	void saveAttribute(String name, int value, int defaultValue) throws IOException
	{
		if (value != defaultValue)
		{
			saveAttribute(name, Integer.toString(value), null);
		}
	}

	void saveAttribute(String name, short value, short defaultValue) throws IOException
	{
		if (value != defaultValue)
		{
			saveAttribute(name, Short.toString(value), null);
		}
	}

	void saveAttribute(String name, long value, long defaultValue) throws IOException
	{
		if (value != defaultValue)
		{
			saveAttribute(name, Long.toString(value), null);
		}
	}

	void saveAttribute(String name, double value, double defaultValue) throws IOException
	{
		// Double.compare treats NaN as equal to a NaN default and tells 0.0 from -0.0, which ==
		// would not.
		if (Double.compare(value, defaultValue) != 0)
		{
			saveAttribute(name, formatDouble(value), null);
		}
	}

	void saveAttribute(String name, float value, float defaultValue) throws IOException
	{
		if (Float.compare(value, defaultValue) != 0)
		{
			saveAttribute(name, formatDouble(value), null);
		}
	}

	/**
	 * Writes each property of the style as an attribute "prefix:property".
	 */
	void saveAttributeNS(String prefix, Style style) throws IOException
	{
		if (style == null)
		{
			return;
		}
		java.util.Properties properties = style.toProperties(new java.util.Properties());
		// Keys are sorted so attribute order does not follow the Properties hash order: properties
		// fontSize and color under prefix "style" give style:color before style:fontSize.
		List keys = new ArrayList(properties.keySet());
		java.util.Collections.sort(keys);
		for (int i = 0; i < keys.size(); i++)
		{
			String key = (String) keys.get(i);
			saveAttribute(prefix + ":" + key, properties.getProperty(key), null);
		}
	}

	/**
	 * Writes the text as the element's content.
	 */
	void saveValue(String value) throws IOException
	{
		if (value != null)
		{
			// Text escaping keeps quotes, newlines and tabs literal; only attribute values need
			// them as character references.
			m_serializer.append(escape(value, false));
		}
	}

	/**
	 * Writes the element under the given tag through a new handler of the given class. A null
	 * element writes nothing.
	 */
	void saveSubelement(String name, ReportElement element, Class handlerClass) throws IOException
	{
		if (element == null)
		{
			return;
		}
		// A fresh handler per child keeps the child's buffers apart from this handler's, which are
		// still being filled.
		XMLReportElement handler = newHandler(handlerClass, name);
		String xml = handler.saveToString(element);
		// A handler whose saveElement rejects the element's type returns null, and nothing is
		// appended.
		if (xml != null)
		{
			m_serializer.append(xml);
		}
	}

	void saveSubelements(String name, List elements, Class handlerClass) throws IOException
	{
		if (elements == null)
		{
			return;
		}
		for (int i = 0; i < elements.size(); i++)
		{
			saveSubelement(name, (ReportElement) elements.get(i), handlerClass);
		}
	}

	/**
	 * Copies a DOM node (element, text or comment) into the content.
	 */
	void saveDOMNode(Node node) throws IOException
	{
		if (node == null)
		{
			return;
		}
		// Text and CDATA are written as escaped plain text, so a CDATA section comes out as
		// ordinary escaped characters; any other node is serialized whole.
		if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE)
		{
			m_serializer.append(escape(node.getNodeValue(), false));
		}
		else
		{
			m_serializer.append(getDOMNodeAsString(node, true));
		}
	}

	/**
	 * The node as XML text, without an XML declaration when omitDeclaration is true.
	 */
	static String getDOMNodeAsString(Node node, boolean omitDeclaration) throws IOException
	{
		try
		{
			// A new identity Transformer per call copies the node unchanged; its errors surface as
			// IOException carrying only the message.
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, omitDeclaration ? "yes" : "no");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(node), new StreamResult(writer));
			return writer.toString();
		}
		catch (TransformerException e)
		{
			throw new IOException(e.getMessage());
		}
	}

	// ------------------------------------------------------------------ loading

	/**
	 * Loads the model element from the given DOM element through this handler.
	 */
	ReportElement load(Element element, ReportElement parent) throws IOException
	{
		m_element = element;
		// Handlers from newHandler already carry their tag, so only a handler created without a
		// name takes the DOM node name.
		if (m_name == null)
		{
			m_name = element.getNodeName();
		}
		return loadElement(parent);
	}

	String loadAttribute(String name, String defaultValue)
	{
		// hasAttribute tells a missing attribute, which returns the default, from an empty one,
		// which returns "".
		if (m_element == null || !m_element.hasAttribute(name))
		{
			return defaultValue;
		}
		return m_element.getAttribute(name);
	}

	boolean loadAttribute(String name, boolean defaultValue)
	{
		String value = loadAttribute(name, (String) null);
		if (value == null || value.trim().length() == 0)
		{
			return defaultValue;
		}
		value = value.trim();
		// Only "true" and "yes" (in any case) and "1" read as true; any other non-blank text, such
		// as "no" or "2", reads as false even when the default is true, while a missing or blank
		// attribute gives the default.
		return value.equalsIgnoreCase("true") || value.equals("1") || value.equalsIgnoreCase("yes");
	}

	int loadAttribute(String name, int defaultValue)
	{
		String value = loadAttribute(name, (String) null);
		try
		{
			// The text is trimmed first, so " 12 " gives 12; text that isn't a whole number, such
			// as "12px", or one past the int range gives the default.
			return (value == null) ? defaultValue : Integer.parseInt(value.trim());
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}

	short loadAttribute(String name, short defaultValue)
	{
		String value = loadAttribute(name, (String) null);
		try
		{
			// Values outside the short range fail to parse: "40000" gives the default.
			return (value == null) ? defaultValue : Short.parseShort(value.trim());
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}

	long loadAttribute(String name, long defaultValue)
	{
		String value = loadAttribute(name, (String) null);
		try
		{
			return (value == null) ? defaultValue : Long.parseLong(value.trim());
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}

	double loadAttribute(String name, double defaultValue)
	{
		String value = loadAttribute(name, (String) null);
		try
		{
			// "NaN" and "Infinity" parse, matching what formatDouble writes for them; other text,
			// such as "auto", gives the default.
			return (value == null) ? defaultValue : Double.parseDouble(value.trim());
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}

	float loadAttribute(String name, float defaultValue)
	{
		String value = loadAttribute(name, (String) null);
		try
		{
			return (value == null) ? defaultValue : Float.parseFloat(value.trim());
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}

	/**
	 * The attributes "prefix:property" as a style (prefix:style and prefix:scheme, which name a
	 * style and a scheme, are not properties); null when there are none.
	 */
	Style loadAttributeNS(String prefix)
	{
		if (m_element == null)
		{
			return null;
		}
		Style style = null;
		String start = prefix + ":";
		NamedNodeMap attrs = m_element.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++)
		{
			Node attr = attrs.item(i);
			String attrName = attr.getNodeName();
			if (attrName.startsWith(start))
			{
				String key = attrName.substring(start.length());
				// With prefix "style", the attributes style:color="red" and style:style="Title"
				// give a Style holding only color=red.
				if (key.equals("style") || key.equals("scheme"))
				{
					continue;
				}
				if (style == null)
				{
					style = new Style();
				}
				// Keys are interned, so equal keys read from different elements share one String
				// instance.
				style.putProperty(key.intern(), attr.getNodeValue());
			}
		}
		return style;
	}

	/**
	 * The text content of the element (its direct text and CDATA children); "" when it has none.
	 */
	String loadValue()
	{
		if (m_element == null)
		{
			return "";
		}
		StringBuffer sb = new StringBuffer();
		// Only direct children count and nothing is trimmed: <V> a<b>x</b>c</V> gives " ac".
		for (Node child = m_element.getFirstChild(); child != null; child = child.getNextSibling())
		{
			if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE)
			{
				sb.append(child.getNodeValue());
			}
		}
		return sb.toString();
	}

	/**
	 * Loads the first child element with the given tag through a new handler; null when there is
	 * none.
	 */
	ReportElement loadSubelement(String name, Class handlerClass, ReportElement parent) throws IOException
	{
		if (m_element == null)
		{
			return null;
		}
		for (Node child = m_element.getFirstChild(); child != null; child = child.getNextSibling())
		{
			// Only the first matching child is loaded; later ones with the same tag are ignored.
			if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(name))
			{
				return loadSubelement(name, child, handlerClass, parent);
			}
		}
		return null;
	}

	/**
	 * Loads the given DOM node through a new handler with the given tag.
	 */
	ReportElement loadSubelement(String name, Node node, Class handlerClass, ReportElement parent) throws IOException
	{
		// Non-element nodes yield null.
		if (!(node instanceof Element))
		{
			return null;
		}
		XMLReportElement handler = newHandler(handlerClass, name);
		return handler.load((Element) node, parent);
	}

	/**
	 * Loads every child element with the given tag, in document order; elements that load as null
	 * are left out. Never null.
	 */
	List loadSubelements(String name, Class handlerClass, ReportElement parent) throws IOException
	{
		List list = new ArrayList();
		// With no DOM element the result is an empty list, never null.
		if (m_element == null)
		{
			return list;
		}
		for (Node child = m_element.getFirstChild(); child != null; child = child.getNextSibling())
		{
			if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(name))
			{
				ReportElement element = loadSubelement(name, child, handlerClass, parent);
				if (element != null)
				{
					list.add(element);
				}
			}
		}
		return list;
	}

	// ------------------------------------------------------------------ helpers

	private XMLReportElement newHandler(Class handlerClass, String name) throws IOException
	{
		XMLReportElement handler;
		try
		{
			// A no-argument constructor is required; setAccessible lets it be called whatever its
			// access level.
			Constructor constructor = handlerClass.getDeclaredConstructor(new Class[0]);
			constructor.setAccessible(true);
			handler = (XMLReportElement) constructor.newInstance(new Object[0]);
		}
		catch (Exception e)
		{
			// Any reflection failure, such as a missing no-argument constructor, becomes an
			// IOException naming the class.
			throw new IOException("Cannot create the handler " + handlerClass.getName() + ": " + e);
		}
		handler.setName(name);
		// The locale is passed down, so every handler in the tree reads in the same locale.
		handler.setLocale(m_locale);
		return handler;
	}

	static String formatDouble(double value)
	{
		// NaN and the infinities have no BigDecimal form, so they are written as Double.toString
		// gives them.
		if (Double.isNaN(value) || Double.isInfinite(value))
		{
			return Double.toString(value);
		}
		// Going through Double.toString keeps the shortest digits, and the plain string avoids
		// exponents: 100.0 gives "100", 2.50 gives "2.5" and 1.0E-5 gives "0.00001".
		return new BigDecimal(Double.toString(value)).stripTrailingZeros().toPlainString();
	}

	static String escape(String value, boolean attribute)
	{
		// value must be non-null; saveAttribute and saveValue check before calling, and text nodes
		// always carry a value.
		StringBuffer sb = new StringBuffer(value.length() + 16);
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
				case '<':
					sb.append("&lt;");
					break;
				case '>':
					sb.append("&gt;");
					break;
				case '&':
					sb.append("&amp;");
					break;
				case '"':
					sb.append(attribute ? "&quot;" : "\"");
					break;
				case '\n':
					// In attribute values newline and tab are written as character references,
					// because parsers turn literal ones into spaces there; in text they stay
					// literal.
					sb.append(attribute ? "&#10;" : "\n");
					break;
				case '\r':
					// Carriage returns are always escaped, since parsers would otherwise turn CR
					// and CRLF into a plain newline.
					sb.append("&#13;");
					break;
				case '\t':
					sb.append(attribute ? "&#9;" : "\t");
					break;
				default:
					sb.append(c);
			}
		}
		return sb.toString();
	}
}
