/*
 * Builds a RangeModel from a reference values element: model settings come from attributes, then
 * one ReferenceRange is added for each Range child, carrying its bounds, inclusivity, fill color,
 * label and boundary line styles. getFromXML always starts a new model, stores it in the context
 * under the element's name, or under RangeModel when the name is empty, and returns it.
 * parseReferenceValues can instead fill a model that is passed in. putToXML returns null.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.interfaces.ElementParserInterface;
import com.ralnoro.graphics.silk.util.RangeModel;
import com.ralnoro.graphics.silk.util.ReferenceRange;
import com.ralnoro.graphics.util.ColorParse;

import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * XML parser for a RangeModel read from a reference values element.
 *
 */
public class ReferenceValuesParser implements ElementParserInterface {
	
	/**
	 * Holds the model from the most recent parseReferenceValues call; getObject returns it.
	 */
	protected RangeModel rangeModel = null;

	public Object getFromXML(Hashtable context, Element element, Object instance) {
		// get the name
		String name = element.getAttribute("name");
		if (name == null || name.length() == 0)
			name = "RangeModel";

		parseReferenceValues(element, null);
		Object o = getObject();
		if (context != null)
			context.put(name, o);
		return o;
	}

	public Element putToXML(Hashtable context, Object instance) {
		return null;
	}

	public Object getObject() {
		return rangeModel;
	}

	/**
	 * Applies the information in a reference values element to the input model.
	 * 
	 * @param element
	 *            The reference values element
	 * @param rModel
	 *            The range model, if already defined.
	 */
	public RangeModel parseReferenceValues(Element element, Object rModel) {
		// A null rModel starts a new model and a RangeModel is reused. An argument of any other
		// type keeps the previous field value, which is null before the first call.
		if (rModel == null)
			rangeModel = new RangeModel();
		else if (rModel instanceof RangeModel)
			rangeModel = (RangeModel) rModel;

		// get the variables for the model
		String precision = element.getAttribute("precision");
		// Each attribute is applied only when present and non-empty, so a reused model keeps its
		// earlier values where attributes are missing. Numbers go through getDoubleValue and flags
		// through getBooleanValue.
		if (precision != null && precision.length() > 0)
			rangeModel.setPrecision(new Double(ParserUtils
					.getDoubleValue(precision)));

		String bounded = element.getAttribute("bounded");
		if (bounded != null && bounded.length() > 0)
			rangeModel.setBounded(ParserUtils.getBooleanValue(bounded));

		String overlap = element.getAttribute("overlap");
		if (overlap != null && overlap.length() > 0)
			rangeModel.setOverlap(ParserUtils.getBooleanValue(overlap));

		String minimum = element.getAttribute("minimum");
		if (minimum != null && minimum.length() > 0)
			rangeModel.setMinimum(new Double(ParserUtils.getDoubleValue(minimum)));

		String maximum = element.getAttribute("maximum");
		if (maximum != null && maximum.length() > 0)
			rangeModel.setMaximum(new Double(ParserUtils.getDoubleValue(maximum)));

		String visibleMinimum = element.getAttribute("visibleMinimum");
		if (visibleMinimum != null && visibleMinimum.length() > 0)
			rangeModel.setVisibleMinimum(new Double(ParserUtils.getDoubleValue(visibleMinimum)));

		String visibleMaximum = element.getAttribute("visibleMaximum");
		if (visibleMaximum != null && visibleMaximum.length() > 0)
			rangeModel.setVisibleMaximum(new Double(ParserUtils.getDoubleValue(visibleMaximum)));

		// get the range elements
		Element range = null;
		// Range children are fetched by 1-based position and added in document order until none
		// remains.
		int i = 1;
		while ((range = ParserUtils.getChildWithTagName("Range", element, i)) != null) {
			parseReferenceRange(range, rangeModel);
			i++;
		}

		return rangeModel;
	}
	
	/**
	 * Builds one ReferenceRange from a Range element and appends it to the model. Attributes or
	 * child elements that are absent leave the new range's own defaults.
	 */
	private static void parseReferenceRange(Element rangeElement, RangeModel rangeModel) {
		ReferenceRange range = new ReferenceRange();

		// get the variables for the range
		String lowValue = rangeElement.getAttribute("lowValue");
		if (lowValue != null && lowValue.length() > 0)
			range.setLowValue(new Double(ParserUtils.getDoubleValue(lowValue)));

		String lowInclusive = rangeElement.getAttribute("lowInclusive");
		if (lowInclusive != null && lowInclusive.length() > 0)
			range.setLowInclusive(ParserUtils.getBooleanValue(lowInclusive));

		String highValue = rangeElement.getAttribute("highValue");
		if (highValue != null && highValue.length() > 0)
			range.setHighValue(new Double(ParserUtils.getDoubleValue(highValue)));

		String highInclusive = rangeElement.getAttribute("highInclusive");
		if (highInclusive != null && highInclusive.length() > 0)
			range.setHighInclusive(ParserUtils.getBooleanValue(highInclusive));

		String fillColor = rangeElement.getAttribute("fillColor");
		if (fillColor != null && fillColor.length() > 0)
			range.setFillColor(ColorParse.getColorFromString(fillColor));

		// read text Element
		Element label = ParserUtils.getChildWithTagName("Label", rangeElement);
		if (label != null)
			TextParser.parseTextElement(label, range.getLabel());

		// read lowLine LineStyle element
		Element lowLine = ParserUtils.getChildWithTagName("LowLine",
				rangeElement);
		if (lowLine != null)
			LineStyleParser.parseLineStyle(lowLine, range.getLowLine());

		// read highLine LineStyle element
		Element highLine = ParserUtils.getChildWithTagName("highLine",
				rangeElement);
		if (highLine != null)
			LineStyleParser.parseLineStyle(highLine, range.getHighLine());
		
		rangeModel.add(range);
	}
}
