/*
 * A Swing text view that embeds a chart component in a document, building it from XML held in the
 * element's XMLDATA or XML attribute. The constructor parses each such attribute into a shared
 * table and takes the first chart the parser returns, as long as it is an AWT Component. It then
 * gives that chart a 500 by 500 preferred size, and createComponent hands it to ComponentView.
 */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.xml.SILKParser;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.text.AttributeSet;
import javax.swing.text.ComponentView;
import javax.swing.text.Element;

class MyComponentView extends ComponentView {

	Component component = null;
	/**
	 * Gathers parse results across attributes; each parse returns the table to use from then on.
	 */
	Hashtable table = new Hashtable();

	public MyComponentView(Element element) {

		super(element);
		AttributeSet as = element.getAttributes();
		Enumeration e = as.getAttributeNames();
		while (e.hasMoreElements()) {
			String attrName = e.nextElement().toString();

			// parse XML given in the XMLDATA or XML attribute
			if (attrName.equalsIgnoreCase("XMLDATA")) {
				Object obj = as.getAttribute(attrName);
				String xml = obj.toString();
				table = SILKParser.parse(table, xml);
			} else if (attrName.equalsIgnoreCase("XML")) {
				Object obj = as.getAttribute(attrName);
				String xml = obj.toString();
				table = SILKParser.parse(table, xml);
			}
			// The chart lookup runs after every attribute, so a chart parsed from a later
			// attribute can replace an earlier one.
			Object[] obj = SILKParser.getCharts(table);
			if (obj != null && obj.length > 0) {
				if (obj[0] instanceof Component) {
					component = (Component) obj[0];
				}
			}

			if (component instanceof JComponent) {
				((JComponent) component).setPreferredSize(new Dimension(500, 500));
			}
		}

	}

	/* Returns the component built from the element's attributes. */
	protected Component createComponent() {
		// Returns null when no attribute produced a chart component.
		return component;

	}

}
