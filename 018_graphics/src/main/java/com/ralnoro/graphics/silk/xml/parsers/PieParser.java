package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.PieComponent;

import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * XML parser for a PieComponent object.
 *
 *
 */
public class PieParser extends ChartParser {

	SILKElementInfoReader pieInfo = null;

	public PieParser() {
		this(null);
	}

	/**
	 * The instance argument is not used. The reader is built only from the config file, and
	 * setObject attaches an instance.
	 */
	public PieParser(PieComponent instance) {
		String configFile = "com/ralnoro/graphics/silk/xml/parsers/config/pie.config";
		pieInfo = new SILKElementInfoReader(configFile);
	}

	/**
	 * Loads the contents of an xml element into the pie object.
	 * 
	 * @param context
	 *            the hashtable with meta information and data objects.
	 * @param element
	 *            The Element with the general information
	 */
	protected void loadFromStatgraph(Hashtable context, Element element) {
		ParserUtils.parseElement(context, element, pieInfo);

		Element labels = ParserUtils.getChildWithTagName("Labels", element);
		if (labels != null) {
			// The target is read after parseElement, which may have set it on the reader.
			PieComponent pie = (PieComponent) pieInfo.getXmlTarget();
			if (pie != null)
				TextParser.parseTextElement(labels, pie.getLabels());
		}
	};

	protected void loadFromODS(Hashtable context, Element element) {
	};

	protected Element getODSXML(Hashtable context, Object object) {
		return null;
	};

	protected Element getStatgraphXML(Hashtable context, Object object) {
		// Uses the argument, then the reader's target, and finally a new PieComponent, so there is
		// always an object to write.
		PieComponent p = null;
		if (object instanceof PieComponent)
			p = (PieComponent) object;
		else
			p = (PieComponent) pieInfo.getXmlTarget();
		if (p == null)
			p = new PieComponent();

		Element e = ParserUtils.toXML("PieChart", context, p, pieInfo);

		TextParser tp = new TextParser();
		Element el = tp.putToXML(context, p.getLabels(), "Labels");
		if (el != null)
			e.appendChild(el);
		return e;

	}
	

	/** Get the object represented by this parser. */
	public Object getObject() {
		return pieInfo.getXmlTarget();
	}

	/** Set the object, provided it is of type PieComponent. */
	public boolean setObject(Object instance) {
		// Rebuilds the reader from the config file, so state left by an earlier parse is dropped.
		if (instance == null || (instance instanceof PieComponent) == false)
			return false;
		String configFile = "com/ralnoro/graphics/silk/xml/parsers/config/pie.config";
		pieInfo = new SILKElementInfoReader(configFile);
		pieInfo.setInstance(instance);
		return true;
	}

}
