package com.ralnoro.graphics.app;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Replaces role references in chart elements with DynVar values and returns the StatGraph element
 * as an XML string.
 */
public class BirdGTMLResolver {

	private Boolean _dataFileSet = false;
	private HashMap _hashMap;
	private Document _document;
	private int _dpi = -1;
	private static String[] _charts = { "LayoutDataMatrix", "BarChartParm",
			"LineChart", "BubblePlot", "KPIParm", "PieChart", "PieChartParm",
			"ScatterPlot", "TimeSeriesPlot", "TreeMap", "BarChart",
			"WaterfallChart" };
	private static String[] _roles = { "x", "y", "group", "responseVars",
			"rowVars", "columnVars", "target", "size", "tileBy",
			"colorResponse", "category", "response", "time", "value" };

	public BirdGTMLResolver(Document doc) throws Exception {
		this(doc, Boolean.valueOf(false), -1);
	}

	public BirdGTMLResolver(Document doc, Boolean dataFileSet, int dpi) throws Exception {
		_document = doc;
		_dataFileSet = dataFileSet;
		_dpi = dpi;
		_hashMap = new HashMap();
	}

	/**
	 * If not DPI set then return 1. Otherwise return actual mx to respect the
	 * dpi value.
	 */
	private double getScalingFactor() {
		double mx = 1;
		if (_dpi > 0) {
			// 96 DPI is the base. For example, 192 DPI gives a factor of 2.0.
			mx = _dpi / 96.0;
		}
		return mx;
	}

	public String getResolvedGTML() {
		if (_document == null) {
			return null;
		}

		ByteArrayOutputStream gtmlBos = new ByteArrayOutputStream();

		// Find all DynVar. Keep name as the key in the hash map and value as
		// the content of
		// the Value nodelist.
		NodeList dynVarNodeList = _document.getElementsByTagName("DynVar");
		for (int i = 0; i < dynVarNodeList.getLength(); i++) {
			Element dynVarElement = (Element) dynVarNodeList.item(i);
			if (dynVarElement.getAttribute("name") != null) {
				NodeList valueNodeList = dynVarElement.getElementsByTagName("Value");
				// Only DynVars with at least one Value are stored, so every NodeList in the map is
				// non-empty.
				if (valueNodeList.getLength() > 0)
					_hashMap.put(dynVarElement.getAttribute("name"), valueNodeList);
			}

		}

		// Resolve all chart elements, which could refer to Value or DynVar
		for (String chart : _charts) {
			// This has to run after the DynVar map is filled, because resolveXml looks names up in
			// it.
			resolveXml(_document, chart, _roles);
		}

		// Remove Meta tag always
		Element metaElement = (Element) _document.getElementsByTagName("Meta")
				.item(0);
		// Only the first Meta element is removed.
		if (metaElement != null)
			metaElement.getParentNode().removeChild(metaElement);

		// Set styleElement. Also, update gapScalingFactor & dataDPIScalingFactor
		Element statGraphElement = (Element) _document.getElementsByTagName(
				"StatGraph").item(0);
		// At least one StatGraph element is required; without one this throws a
		// NullPointerException.
		statGraphElement.setAttribute("style:style", "StatGraphStyle");
		statGraphElement.setAttribute("gapScalingFactor", ""+getScalingFactor());
		statGraphElement.setAttribute("dataDPIScalingFactor", ""+getScalingFactor());

		// Transform the statGraph element into String and strip out the xml
		// header.
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.transform(new DOMSource(statGraphElement), new StreamResult(gtmlBos));
		} catch (TransformerException e) {
			e.printStackTrace();
		}
		int index = gtmlBos.toString().indexOf("<StatGraph");

		// Drops the XML declaration the Transformer writes ahead of the element.
		return gtmlBos.toString().substring(index);
	}

	/**
	 * Traverse xml based on the chart and set value based on hashMap
	 */
	private void resolveXml(Document document, String chart, String[] roleList) {
		NodeList nl = document.getElementsByTagName(chart);
		for (int i = 0; i < nl.getLength(); i++) {
			// for each xml node
			Element element = (Element) nl.item(i);
			// test each role and find & set attribute value
			for (String role : roleList) {
				// An empty string means the role attribute is absent, so it is left alone.
				if (!"".equals(element.getAttribute(role))) {
					Object obj = _hashMap.get(element.getAttribute(role));
					if (obj == null) {
						// This is not DynVar or Value. So it is either literal
						// or just some unknown name, set to empty.
						element.setAttribute(role, "");
					} else if (obj instanceof String) {
						element.setAttribute(role, getResolvedValue((String) obj));
					} else if (obj instanceof NodeList) {
						// could be for x="LinePlot1X" with 1 YVar
						NodeList valueNodeList = (NodeList) obj;
						// A single value stays an attribute. The three list roles always get a
						// child list, even with one value.
						if (valueNodeList.getLength() <= 1
								&& !role.equalsIgnoreCase("responseVars")
								&& !role.equalsIgnoreCase("rowVars")
								&& !role.equalsIgnoreCase("columnVars"))
							element.setAttribute(role, getResolvedValue(valueNodeList.item(0).getTextContent()));
						else { // add responsevars and add value as sub element;
							String varsTag;
							if (role.equalsIgnoreCase("columnVars"))
								varsTag = "ColumnVars";
							else if (role.equalsIgnoreCase("rowVars"))
								varsTag = "RowVars";
							else
								// for other responseVars case
								varsTag = "ResponseVars";

							Element responseVarsElement = element.getOwnerDocument().createElement(varsTag);
							element.appendChild(responseVarsElement);
							for (int j = 0; j < valueNodeList.getLength(); j++) {
								Element valueElement = (responseVarsElement.getOwnerDocument().createElement("Value"));
								valueElement.setTextContent(getResolvedValue(valueNodeList.item(j).getTextContent()));
								responseVarsElement.appendChild(valueElement);
							}

							// After the child list is built, the role exists only as that element.
							element.removeAttribute(role);
						}
					}
				}
			}
		}
	}

	/**
	 * "." becomes "#", e.g. "WORK.CARS" gives "WORK#CARS". Without a data file the table part is
	 * replaced, giving "statgraphdata1#CARS". Such a value must contain a ".".
	 */
	private String getResolvedValue(String value) {
		String newValue = value.replace(".", "#");
		if (_dataFileSet) {
			return newValue;
		}
		return "statgraphdata1" + newValue.substring(newValue.indexOf("#"));
	}
}
