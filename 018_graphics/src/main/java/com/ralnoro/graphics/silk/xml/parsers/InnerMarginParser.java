/*
 * Builds a MarginElement from an InnerMargin element by loading its nested XML as charts, kept
 * apart from the charts already registered in the context. It unregisters the current CHART_LIST
 * names, loads the nested XML, moves the charts found into the margin and unregisters their names.
 * It then restores the earlier names and registers the margin itself under a key derived from its
 * hash code. putToXML and getObject return null, so there is no write path.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.base.BaseElement;
import com.ralnoro.graphics.silk.base.MarginElement;
import com.ralnoro.graphics.silk.interfaces.ElementParserInterface;
import com.ralnoro.graphics.silk.xml.SILKParser;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * This class does simple parsing of the xml for the InnerMargin element.
 * 
 */
public class InnerMarginParser implements ElementParserInterface {

	public InnerMarginParser() {

	}

	@SuppressWarnings("unchecked")
	public Object getFromXML(Hashtable context, Element element, Object instance) {

		MarginElement rc = null;

		// A MarginElement passed in is reused and receives the charts; any other instance, null
		// included, is replaced by a new margin.
		if ((instance != null) && (instance instanceof MarginElement)) {
			rc = (MarginElement) instance;
		} else {
			rc = new MarginElement();
		}

		Vector previous = (Vector) context.get("CHART_LIST");

		if (previous == null) {
			previous = new Vector();
		}

		// The names are copied into an array first, so the loop does not iterate the vector that
		// removeChart works on.
		String[] prev = new String[previous.size()];
		previous.copyInto(prev);

		for (int i = 0; i < prev.length; i++) {
			SILKParser.removeChart(context, prev[i]);
		}

		// With the earlier names removed, the charts read from the context after this load come
		// from this element's children.
		SILKParser.load(context, element);

		Object[] charts = SILKParser.getCharts(context);

		Vector vec = (Vector) context.get("CHART_LIST");

		if (vec != null) {
			String[] chartNames = new String[vec.size()];
			vec.copyInto(chartNames);
			Vector components = new Vector();

			for (int i = 0; i < charts.length; i++) {
				Object obj = charts[i];

				components.addElement(obj);
				// charts and chartNames are matched by index; each nested chart's name is
				// unregistered once its object has been collected.
				SILKParser.removeChart(context, chartNames[i]);

			}

			Object[] children = new Object[components.size()];

			components.copyInto(children);

			for (int i = 0; i < children.length; i++) {
				// Only BaseElement children are added to the margin; others are dropped.
				if (children[i] instanceof BaseElement) {
					rc.addChart((BaseElement) children[i]);
				}
			}

		}

		String align = element.getAttribute("align");

		// alignment: 1 top, 2 left, 3 bottom, 4 right
		if (align != null) {
			if ("TOP".equalsIgnoreCase(align)) {
				rc.setAlignment(1);
			} else if ("BOTTOM".equalsIgnoreCase(align)) {
				rc.setAlignment(3);
			} else if ("LEFT".equalsIgnoreCase(align)) {
				rc.setAlignment(2);
			} else if ("RIGHT".equalsIgnoreCase(align)) {
				rc.setAlignment(4);
			}
		}

		String border = element.getAttribute("border");

		// border: 0 none, 1 solid, 2 dashed
		if (border != null) {
			if ("None".equalsIgnoreCase(border)) {
				rc.setBorder(0);
			} else if ("Solid".equalsIgnoreCase(border)) {
				rc.setBorder(1);
			} else if ("Dashed".equalsIgnoreCase(border)) {
				rc.setBorder(2);
			}
		}

		// Restores the names hidden before the nested load, in their earlier order.
		for (int i = 0; i < prev.length; i++) {
			SILKParser.addChart(context, prev[i]);
		}

		// The key is the literal "InnerMargin" followed by the hash code, for example
		// "InnerMargin12345". The margin is stored under that key before addChart registers the
		// same name.
		context.put("InnerMargin" + rc.hashCode(), rc);

		SILKParser.addChart(context, "InnerMargin" + rc.hashCode());

		return rc;
	}

	public Object getObject() {
		return null;
	}

	public Element putToXML(Hashtable context, Object instance) {
		return null;
	}

}
