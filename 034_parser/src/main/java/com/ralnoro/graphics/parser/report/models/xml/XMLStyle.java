/*
 * Converts a Style to and from an XML element in which style properties are plain attributes.
 * Saving writes context, the parent style's name when one exists, every property from
 * toProperties, and then the inherited content. Nested styles follow as style:Style children.
 * Loading sorts the attributes back into name, context, parent name and properties, then loads
 * nested styles recursively with this style as their parent.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.Style;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

class XMLStyle extends XMLReportElement {

	XMLStyle() {
	}

	XMLStyle(String name) {
		setName(name);
	}

	boolean saveElement(ReportElement re) throws IOException {

		if (re instanceof Style) {
			Style style = (Style) re;

			// attributes
			saveAttribute("context", style.getContext(), "");
			
			Style parentStyle = style.getSuperstyle();
			if (parentStyle != null) {
				saveAttribute("parent", parentStyle.getName(), null);
			}			
			Properties properties = new Properties();
			style.toProperties(properties);

			// Properties is a Hashtable, so the order in which property attributes are written is
			// not fixed.
			Set set = properties.entrySet();
			Object[] array = set.toArray();
			int size = properties.size();
			for (int i = 0; i < size; i++) {
				Map.Entry me = (Map.Entry) array[i];
				String key = (String) me.getKey();
				String val = (String) me.getValue();
				saveAttribute(key, val, null /* don't compare with defaults */);
			}

			super.saveElement(style);

			// subelements
			saveSubelements("style:Style", style.getStyleList(),
					XMLStyle.class);
			
			return true;

		}
		return false;

	}

	ReportElement loadElement(ReportElement parent) throws IOException {

		Style style = new Style();
		NamedNodeMap attrs = getElement().getAttributes();
		// A style element without a name attribute gets an empty name.
		String styleName = "";
		int size = attrs.getLength();
		for (int i = 0; i < size; i++) {
			Node node = attrs.item(i);
			String attrName = node.getNodeName();
			String attrVal = node.getNodeValue();

			if (attrName.equals("name")) {
				styleName = attrVal;
			} else if (attrName.equals("context")) {
				style.setContext(attrVal);
			} else if (attrName.equals("parent")) {
				style.setSuperstyleName(attrVal);
			} else if (attrName.equals("version") || attrName.indexOf("xmlns") != -1) {
				// skip
			} else {
				// Interning makes equal property names across all loaded styles share one String
				// instance.
				style.putProperty(attrName.intern(), attrVal);
			}
		}

		style.setName(styleName);
		style.setParent(parent);

		super.loadElement(style, parent);

		List styleList = loadSubelements("style:Style",
				XMLStyle.class, style);
		if (styleList != null && styleList.size() > 0) {
			style.getStyleList().addAll(styleList);
		}

		return style;
	}
}
