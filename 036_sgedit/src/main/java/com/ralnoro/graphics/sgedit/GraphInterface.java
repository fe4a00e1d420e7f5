/*
 * Declares the default fonts, colors and marker, line and fill styles a graph supplies, together
 * with lookups of style attributes by element and attribute name. It extends the graph style and
 * group attribute interfaces so that editor code can work through one type.
 */
package com.ralnoro.graphics.sgedit;

import com.ralnoro.graphics.sg.interfaces.FillInterface;
import com.ralnoro.graphics.sg.interfaces.GraphStyleInterface;
import com.ralnoro.graphics.sg.interfaces.GroupAttrsInterface;
import com.ralnoro.graphics.sg.interfaces.LineInterface;
import com.ralnoro.graphics.sg.interfaces.MarkerInterface;

import java.awt.Color;
import java.awt.Font;

public interface GraphInterface extends GraphStyleInterface,
		GroupAttrsInterface
{
	Font getDefaultTitleFont();

	Font getDefaultFootnoteFont();

	Font getDefaultLabelFont();

	Font getDefaultValueFont();

	Font getDefaultDataFont();

	String getStyleAttribute(String elemName, final String attrName);

	Color getDefaultFillColor();

	Color getDefaultContrastColor();

 	MarkerInterface getDefaultMarkerStyle();

	LineInterface getDefaultLineStyle();

	FillInterface getDefaultFillStyle();

	String parseStyleElementName(final String attrValue);

	String parseStyleAttributeName(final String attrValue);

}
