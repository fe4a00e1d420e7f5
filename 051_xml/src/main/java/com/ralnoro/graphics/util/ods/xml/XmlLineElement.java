/*
 * Copies optional line attributes onto a graph line object. Other handlers, such as the map chart,
 * pass their line parts in through the three-argument start, one call per child tag, and end does
 * nothing.
 */
package com.ralnoro.graphics.util.ods.xml;

import com.ralnoro.graphics.util.ods.ISASLine;
import com.ralnoro.graphics.util.ods.ISASUnit;

import java.io.CharArrayWriter;
import java.io.IOException;

import org.xml.sax.Attributes;

/**
 * Applies the line attributes (lineColor, lineStyle, lineThickness, lineVisible,
 * lineDropShadowEnabled) of an element to a line object of the graph.
 */
public class XmlLineElement extends XmlBaseElement
{
	private GraphData graphData = null;
	ISASLine Line;
	private String tag = "Line";

	XmlLineElement(GraphData data)
	{
		graphData = data;
	}

	/**
	 * Sets the target line and applies the attributes. The line stays in place, so a later
	 * two-argument start applies to the last line given here.
	 */
	public void start(ISASLine obj, String name, Attributes atts) throws IOException
	{
		Line = obj;
		start(name, atts);
	}

	public void start(String name, Attributes atts) throws IOException
	{
		// Without a prior line, start does nothing.
		if (Line == null) return;
		// The attribute names are fixed, so the same handler serves any element whose line
		// settings use these names, such as Outline or BarOutline.
		String lineColor = atts.getValue("lineColor");
		String lineStyle = atts.getValue("lineStyle");
		String lineThickness = atts.getValue("lineThickness");
		String lineVisible = atts.getValue("lineVisible");
		String lineDropShadowEnabled = atts.getValue("lineDropShadowEnabled");

		// Each attribute is applied only when present.
		if (lineColor != null) Line.SetColor(lineColor);
		if (lineStyle != null) Line.SetStyle(lineStyle);
		if (lineThickness != null)
		{
			// XmlUnit splits the thickness into a unit type and a numeric value, which are set in
			// turn on the unit GetThickness returns.
			ISASUnit Unit = Line.GetThickness();
			Unit.SetUnitType(XmlUnit.GetUnitType(lineThickness));
			Unit.SetValue(XmlUnit.GetValue(lineThickness));
		}
		// Only the exact string "true" gives true; any other value gives false.
		if (lineVisible != null) Line.SetVisible(lineVisible.equals("true"));
		if (lineDropShadowEnabled != null) Line.SetDropShadowEnabled(lineDropShadowEnabled.equals("true"));
	}

	/**
	 * Character content is ignored; every setting comes from attributes.
	 */
	public void end(String name, CharArrayWriter content) throws IOException
	{
	}

	public String getName() { return tag; }
}
