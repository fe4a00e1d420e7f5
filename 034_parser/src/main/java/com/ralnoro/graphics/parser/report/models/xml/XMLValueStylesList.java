/*
 * Converts a ValueStylesList into a three-level XML tree and back: the list holds ValueStyles
 * children, each ValueStyles holds ValueStyle children, and each ValueStyle is a flat element of
 * attributes. Saving walks down the levels, each writing its base data and then handing its child
 * list to saveSubelements with the nested helper class for the next level. Loading mirrors this:
 * it builds the model object, attaches it to its parent, runs the base load and then appends
 * whatever children loadSubelements returned. Only the leaf helper, XMLValueStyle, reads or writes
 * style attributes of its own.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.valuestyles.ValueStyle;
import com.ralnoro.graphics.parser.report.models.valuestyles.ValueStyles;
import com.ralnoro.graphics.parser.report.models.valuestyles.ValueStylesList;

import java.io.IOException;
import java.util.List;

public class XMLValueStylesList extends XMLReportElement
{
	/**
	 * Constructor.
	 */
	XMLValueStylesList()
	{
	}

	/**
	 * Constructor.
	 * 
	 * @param name The element name.
	 */
	XMLValueStylesList(String name)
	{
		setName(name);
	}

	/*
	 * @see com.ralnoro.graphics.parser.report.models.xml.XMLReportElement#saveElement(com.ralnoro.graphics.parser.report.models.ReportElement)
	 */
	boolean saveElement(ReportElement e) throws IOException
	{
		// Any other element type is left unwritten and reported with false.
		if (e instanceof ValueStylesList)
		{
			ValueStylesList valueStylesList = (ValueStylesList) e;
			super.saveElement(valueStylesList);
			// Each entry of getValueStylesList is written as a ValueStyles child through
			// XMLValueStyles; this element name must match the one loadElement passes to
			// loadSubelements.
			saveSubelements("ValueStyles", valueStylesList.getValueStylesList(), XMLValueStyles.class);
			return true;
		}
		return false;
	}

	/*
	 * @see com.ralnoro.graphics.parser.report.models.xml.XMLReportElement#loadElement(com.ralnoro.graphics.parser.report.models.ReportElement)
	 */
	ReportElement loadElement(ReportElement parent) throws IOException
	{
		ValueStylesList valueStylesList = new ValueStylesList();
		// The parent link is made before the base load, and the new list is then handed to
		// loadSubelements as the parent for the children it loads.
		valueStylesList.setParent(parent);
		super.loadElement(valueStylesList, parent);
		List list = loadSubelements("ValueStyles", XMLValueStyles.class, valueStylesList);
		// Loaded elements are appended to the list the model already holds rather than replacing
		// it; an empty result leaves that list as the constructor made it.
		if (list.size() > 0)
		{
			valueStylesList.getValueStylesList().addAll(list);
		}
		return valueStylesList;
	}

	/**
	 * Helper class for reading and writing ValueStyles elements.
	 */
	static class XMLValueStyles extends XMLReportElement
	{
		/**
		 * Constructor.
		 */
		XMLValueStyles()
		{
		}

		/**
		 * Constructor.
		 * 
		 * @param name The element name.
		 */
		XMLValueStyles(String name)
		{
			setName(name);
		}

		/*
		 * @see com.ralnoro.graphics.parser.report.models.xml.XMLReportElement#saveElement(com.ralnoro.graphics.parser.report.models.ReportElement)
		 */
		boolean saveElement(ReportElement e) throws IOException
		{
			// This is the same pattern one level down: a ValueStyles writes its base data and then
			// each entry of getValueStyleList as a ValueStyle child.
			if (e instanceof ValueStyles)
			{
				ValueStyles valueStyles = (ValueStyles) e;
				super.saveElement(valueStyles);
				// saveSubelements receives the child element name, the model list and the helper
				// class used to write each entry.
				saveSubelements("ValueStyle", valueStyles.getValueStyleList(), XMLValueStyle.class);
				return true;
			}
			return false;
		}

		/*
		 * @see com.ralnoro.graphics.parser.report.models.xml.XMLReportElement#loadElement(com.ralnoro.graphics.parser.report.models.ReportElement)
		 */
		ReportElement loadElement(ReportElement parent) throws IOException
		{
			ValueStyles valueStyles = new ValueStyles();
			valueStyles.setParent(parent);
			super.loadElement(valueStyles, parent);
			// The new ValueStyles is passed as the parent, and the returned ValueStyle objects are
			// appended to its own list.
			List list = loadSubelements("ValueStyle", XMLValueStyle.class, valueStyles);
			if (list.size() > 0)
			{
				valueStyles.getValueStyleList().addAll(list);
			}
			return valueStyles;
		}
	}

	/**
	 * Helper class for reading and writing ValueStyle elements.
	 */
	static class XMLValueStyle extends XMLReportElement
	{
		/**
		 * Constructor.
		 */
		XMLValueStyle()
		{
		}

		/**
		 * Constructor.
		 * 
		 * @param name The element name.
		 */
		XMLValueStyle(String name)
		{
			setName(name);
		}

		/*
		 * @see com.ralnoro.graphics.parser.report.models.xml.XMLReportElement#saveElement(com.ralnoro.graphics.parser.report.models.ReportElement)
		 */
		boolean saveElement(ReportElement e) throws IOException
		{
			if (e instanceof ValueStyle)
			{
				ValueStyle valueStyle = (ValueStyle) e;
				// The freshly constructed ValueStyle supplies the third argument of every
				// saveAttribute call below, so each attribute is paired with what an unchanged
				// style holds; for example, a markerSize equal to the default-constructed
				// markerSize passes two identical values.
				ValueStyle defaultStyle = new ValueStyle();

				super.saveElement(valueStyle);

				// These attribute names must match the names read in loadElement; isFormattedValue
				// is the one name that differs from its accessor, getFormattedValue.
				saveAttribute("value", valueStyle.getValue(), defaultStyle.getValue());
				saveAttribute("valueUsage", valueStyle.getValueUsage(), defaultStyle.getValueUsage());
				saveAttribute("isFormattedValue", valueStyle.getFormattedValue(), defaultStyle.getFormattedValue());
				saveAttribute("styleElement", valueStyle.getStyleElement(), defaultStyle.getStyleElement());
				saveAttribute("markerColor", valueStyle.getMarkerColor(), defaultStyle.getMarkerColor());
				saveAttribute("markerSymbol", valueStyle.getMarkerSymbol(), defaultStyle.getMarkerSymbol());
				saveAttribute("markerSize", valueStyle.getMarkerSize(), defaultStyle.getMarkerSize());
				saveAttribute("lineColor", valueStyle.getLineColor(), defaultStyle.getLineColor());
				saveAttribute("lineStyle", valueStyle.getLineStyle(), defaultStyle.getLineStyle());
				saveAttribute("lineThickness", valueStyle.getLineThickness(), defaultStyle.getLineThickness());
				saveAttribute("fillColor", valueStyle.getFillColor(), defaultStyle.getFillColor());
				saveAttribute("fillAltColor", valueStyle.getFillAltColor(), defaultStyle.getFillAltColor());
				saveAttribute("fillFile", valueStyle.getFillFile(), defaultStyle.getFillFile());
				saveAttribute("fillGradientStartColor", valueStyle.getFillGradientStartColor(), defaultStyle.getFillGradientStartColor());
				saveAttribute("fillGradientNeutralColor", valueStyle.getFillGradientNeutralColor(), defaultStyle.getFillGradientNeutralColor());
				saveAttribute("fillGradientEndColor", valueStyle.getFillGradientEndColor(), defaultStyle.getFillGradientEndColor());
				saveAttribute("fillGradientType", valueStyle.getFillGradientType(), defaultStyle.getFillGradientType());
				saveAttribute("fillGradientTransparency", valueStyle.getFillGradientTransparency(), defaultStyle.getFillGradientTransparency());
				saveAttribute("fillImageFitStyle", valueStyle.getFillImageFitStyle(), defaultStyle.getFillImageFitStyle());
				saveAttribute("fillPattern", valueStyle.getFillPattern(), defaultStyle.getFillPattern());
				saveAttribute("fillType", valueStyle.getFillType(), defaultStyle.getFillType());
				return true;
			}
			return false;
		}

		/*
		 * @see com.ralnoro.graphics.parser.report.models.xml.XMLReportElement#loadElement(com.ralnoro.graphics.parser.report.models.ReportElement)
		 */
		ReportElement loadElement(ReportElement parent) throws IOException
		{
			// The second argument of each loadAttribute call is the value the new ValueStyle
			// already holds, which is the same default the save side passes for that attribute.
			ValueStyle valueStyle = new ValueStyle();
			valueStyle.setValue(loadAttribute("value", valueStyle.getValue()));
			valueStyle.setValueUsage(loadAttribute("valueUsage", valueStyle.getValueUsage()));
			valueStyle.setFormattedValue(loadAttribute("isFormattedValue", valueStyle.getFormattedValue()));
			valueStyle.setStyleElement(loadAttribute("styleElement", valueStyle.getStyleElement()));
			valueStyle.setMarkerColor(loadAttribute("markerColor", valueStyle.getMarkerColor()));
			valueStyle.setMarkerSymbol(loadAttribute("markerSymbol", valueStyle.getMarkerSymbol()));
			valueStyle.setMarkerSize(loadAttribute("markerSize", valueStyle.getMarkerSize()));
			valueStyle.setLineColor(loadAttribute("lineColor", valueStyle.getLineColor()));
			valueStyle.setLineStyle(loadAttribute("lineStyle", valueStyle.getLineStyle()));
			valueStyle.setLineThickness(loadAttribute("lineThickness", valueStyle.getLineThickness()));
			valueStyle.setFillColor(loadAttribute("fillColor", valueStyle.getFillColor()));
			valueStyle.setFillAltColor(loadAttribute("fillAltColor", valueStyle.getFillAltColor()));
			valueStyle.setFillFile(loadAttribute("fillFile", valueStyle.getFillFile()));
			valueStyle.setFillGradientStartColor(loadAttribute("fillGradientStartColor", valueStyle.getFillGradientStartColor()));
			valueStyle.setFillGradientNeutralColor(loadAttribute("fillGradientNeutralColor", valueStyle.getFillGradientNeutralColor()));
			valueStyle.setFillGradientEndColor(loadAttribute("fillGradientEndColor", valueStyle.getFillGradientEndColor()));
			valueStyle.setFillGradientType(loadAttribute("fillGradientType", valueStyle.getFillGradientType()));
			valueStyle.setFillGradientTransparency(loadAttribute("fillGradientTransparency", valueStyle.getFillGradientTransparency()));
			valueStyle.setFillImageFitStyle(loadAttribute("fillImageFitStyle", valueStyle.getFillImageFitStyle()));
			valueStyle.setFillPattern(loadAttribute("fillPattern", valueStyle.getFillPattern()));
			valueStyle.setFillType(loadAttribute("fillType", valueStyle.getFillType()));
			// Unlike the two list levels, this helper reads its attributes before linking the
			// parent and running the base load; the leaf has no child elements to load.
			valueStyle.setParent(parent);
			super.loadElement(valueStyle, parent);
			return valueStyle;
		}
	}
}
