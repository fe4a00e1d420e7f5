/*
 * Copies the marker attributes of a style element onto an ISASMarker chosen by the enclosing chart
 * handler. The three-argument start binds the marker and the two-argument start applies the
 * attributes, so the three-argument form must be called at least once first.
 */
package com.ralnoro.graphics.util.ods.xml;

import com.ralnoro.graphics.util.ods.ISASMarker;
import com.ralnoro.graphics.util.ods.ISASUnit;

import java.io.CharArrayWriter;
import java.io.IOException;

import org.xml.sax.Attributes;

/**
 * Applies the marker attributes (markerSymbol, markerColor, markerSize, markerVisible) of an
 * element to a marker object of the graph.
 */
public class XmlMarkerElement extends XmlBaseElement
{
	private GraphData graphData = null;
	/**
	 * The marker last bound by the three-argument start; null until then.
	 */
	ISASMarker Marker;
	private String tag = "Marker";

	XmlMarkerElement(GraphData data)
	{
		graphData = data;
	}

	/**
	 * Sets the target marker and applies the attributes. The marker stays in place, so a later
	 * two-argument start applies to the last marker given here.
	 */
	public void start(ISASMarker obj, String name, Attributes atts) throws IOException
	{
		Marker = obj;
		start(name, atts);
	}

	public void start(String name, Attributes atts) throws IOException
	{
		// Without a prior marker, start does nothing.
		if (Marker == null) return;
		String markerSymbol = atts.getValue("markerSymbol");
		String markerColor = atts.getValue("markerColor");
		String markerSize = atts.getValue("markerSize");
		String markerVisible = atts.getValue("markerVisible");

		if (markerSymbol != null) Marker.SetSymbol(markerSymbol);
		if (markerColor != null) Marker.SetColor(markerColor);
		// XmlUnit splits the size text into a unit type and a value, and both are set on the unit
		// object the marker returns from GetSize.
		if (markerSize != null)
		{
			ISASUnit Unit = Marker.GetSize();
			Unit.SetUnitType(XmlUnit.GetUnitType(markerSize));
			Unit.SetValue(XmlUnit.GetValue(markerSize));
		}
		// Only the exact string "true" gives true; any other value gives false.
		if (markerVisible != null) Marker.SetVisible(markerVisible.equals("true"));
	}

	public void end(String name, CharArrayWriter content) throws IOException
	{
	}

	public String getName() { return tag; }
}
