/*
 * Copies fill attributes from an XML element onto an ISASFill supplied by the caller. The
 * three-argument start sets the target and then applies the attributes. The two-argument start
 * does nothing until a target has been set, and later calls keep writing to the last target. Each
 * setting is applied only when its attribute is present, so absent attributes leave the fill's
 * current value unchanged.
 */
package com.ralnoro.graphics.util.ods.xml;

import com.ralnoro.graphics.util.ods.ISASFill;

import java.io.CharArrayWriter;
import java.io.IOException;

import org.xml.sax.Attributes;

public class XmlFillElement extends XmlBaseElement

{
	private GraphData graphData = null;
	ISASFill Fill;
	private String tag = "Fill";

	XmlFillElement(GraphData data)
	{
		graphData = data;
	}

	public void start (ISASFill obj, String name, Attributes atts) throws IOException
	{
		// The target is kept in a field, so it stays in place for later two-argument calls.
		Fill = obj;
		start(name,atts);
	}
	
	public void start(String name, Attributes atts)
			throws IOException
	{
		// Without a target there is nothing to write to, so the attributes are ignored.
		if (Fill==null) return;
		String fillFile = atts.getValue("fillFile");
		String fillColor = atts.getValue("fillColor");
		String fillGradientEndColor = atts.getValue("fillGradientEndColor");
		String fillGradientType = atts.getValue("fillGradientType");
		String fillGradientStartColor = atts.getValue("fillGradientStartColor");
		String fillGradientTransparency = atts.getValue("fillGradientTransparency");
		String fillImageFitStyle = atts.getValue("fillImageFitStyle");
		String fillPattern = atts.getValue("fillPattern");
		String fillVisible = atts.getValue("fillVisible");
		String fillDropShadowEnabled = atts.getValue("fillDropShadowEnabled");
		String fillType = atts.getValue("fillType");
		if (fillFile!=null) Fill.SetFile(fillFile);
		// A single color sets both the back and fore color.
		if (fillColor!=null) {
	            Fill.SetBackColor(fillColor);
	            Fill.SetForeColor(fillColor);
		}
		if (fillGradientEndColor!=null) Fill.SetGradientEndColor(fillGradientEndColor);
		if (fillGradientType!=null) Fill.SetGradientType(fillGradientType);
		if (fillGradientTransparency!=null) Fill.SetGradientTransparency(fillGradientTransparency);
		if (fillGradientStartColor!=null) Fill.SetGradientStartColor(fillGradientStartColor);
		if (fillImageFitStyle!=null) Fill.SetImageFitStyle(fillImageFitStyle);
		if (fillPattern!=null) Fill.SetPattern(fillPattern);
		// Only the exact string "true" gives true; "TRUE" or "yes" give false.
		if (fillVisible!=null) Fill.SetVisible((fillVisible.equals("true")?true:false));
		if (fillDropShadowEnabled!=null) Fill.SetDropShadowEnabled((fillDropShadowEnabled.equals("true")?true:false));
		// The type is set last, after every other property has been applied.
		if (fillType!=null) Fill.SetType(fillType);
	}

	public void end(String name, CharArrayWriter content)
			throws IOException
	{
	}

	public String getName(){return tag;}
}
