package com.ralnoro.graphics.parser.report.models.xml;
import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.graph.AxesOlap;
import com.ralnoro.graphics.parser.report.models.graph.AxisOlap;
import com.ralnoro.graphics.parser.report.models.graph.EntryLabels;
import com.ralnoro.graphics.parser.report.models.graph.Fill;
import com.ralnoro.graphics.parser.report.models.graph.Legend;
import com.ralnoro.graphics.parser.report.models.graph.Legends;
import com.ralnoro.graphics.parser.report.models.graph.Line;
import com.ralnoro.graphics.parser.report.models.graph.Marker;
import com.ralnoro.graphics.parser.report.models.graph.Text;
import com.ralnoro.graphics.parser.report.models.graph.TextIndex;

import java.io.IOException;

/**
 * Nested serializers for the graph model, each pairing saveElement and loadElement for one report
 * element type. Element and attribute names must be identical in both methods, or a saved value is
 * not found again on load.
 */
class XMLGraph extends XMLVisualElement
{
	static class XMLAxesOlap extends XMLViewElement
	{
		XMLAxesOlap()
		{
		}

		XMLAxesOlap(String elementName)
		{
			setName(elementName);
		}

		@Override
		boolean saveElement(ReportElement reportElement) throws IOException
		{
			// Any other element type returns false and writes nothing.
			if (!(reportElement instanceof AxesOlap))
			{
				return false;
			}

			AxesOlap axesOlap = (AxesOlap) reportElement;

			// The child element name "AxisOlap" must match the one loadElement reads.
			saveSubelements("AxisOlap", axesOlap
					.getAxisOlapList(), XMLAxisOlap.class);

			return true;
		}

		@Override
		ReportElement loadElement(ReportElement parent) throws IOException
		{
			// The parent is set before super.loadElement runs. Children are loaded last so they
			// get this fully set-up AxesOlap as their parent.
			AxesOlap axesOlap = new AxesOlap();
			axesOlap.setParent(parent);
			super.loadElement(axesOlap, parent);
			axesOlap.getAxisOlapList().addAll(loadSubelements("AxisOlap",
					XMLAxisOlap.class, axesOlap));

			return axesOlap;
		}
	}

	static class XMLAxisOlap extends XMLViewElement
	{
		XMLAxisOlap()
		{
		}

		XMLAxisOlap(String elementName)
		{
			setName(elementName);
		}

		@Override
		boolean saveElement(ReportElement reportElement) throws IOException
		{
			if (!(reportElement instanceof AxisOlap))
			{
				return false;
			}

			AxisOlap axisOlap = (AxisOlap) reportElement;
			// A freshly built AxisOlap supplies the default each attribute is compared with on
			// save.
			AxisOlap defaultAxisOlap = new AxisOlap();

			super.saveElement(axisOlap);

			saveAttribute("role", axisOlap.getRole(), defaultAxisOlap
					.getRole());
			saveAttribute("backColor", axisOlap.getBackColor(),
					defaultAxisOlap.getBackColor());
			saveAttribute("borderStyle", axisOlap.getBorderStyle(),
					defaultAxisOlap.getBorderStyle());
			saveAttribute("colorLevelFactor", axisOlap.getColorLevelFactor(),
					defaultAxisOlap.getColorLevelFactor());
			saveAttribute("lineColor", axisOlap.getLineColor(), defaultAxisOlap
					.getLineColor());
			saveAttribute("startColorLevel", axisOlap.getStartColorLevel(),
					defaultAxisOlap.getStartColorLevel());
			saveAttribute("textColor", axisOlap.getTextColor(), defaultAxisOlap
					.getTextColor());

			return true;
		}

		@Override
		ReportElement loadElement(ReportElement parent) throws IOException
		{
			AxisOlap axisOlap = new AxisOlap();
			// Each fallback is the fresh object's own value, so an absent attribute keeps the
			// constructor default.
			axisOlap.setRole(loadAttribute("role", axisOlap.getRole()));
			axisOlap.setBackColor(loadAttribute("backColor", axisOlap
					.getBackColor()));
			axisOlap.setBorderStyle(loadAttribute("borderStyle", axisOlap
					.getBorderStyle()));
			axisOlap.setColorLevelFactor(loadAttribute("colorLevelFactor",
					axisOlap.getColorLevelFactor()));
			axisOlap.setLineColor(loadAttribute("lineColor", axisOlap
					.getLineColor()));
			axisOlap.setStartColorLevel(loadAttribute("startColorLevel",
					axisOlap.getStartColorLevel()));
			axisOlap.setTextColor(loadAttribute("textColor", axisOlap
					.getTextColor()));
			// Attributes are read first, then the parent is linked, then the shared view-element
			// state is loaded.
			axisOlap.setParent(parent);
			super.loadElement(axisOlap, parent);

			return axisOlap;
		}
	}

	static class XMLLegends extends XMLViewElement
	{

		XMLLegends()
		{
		}

		XMLLegends(String elementName)
		{
			setName(elementName);
		}

		@Override
		boolean saveElement(ReportElement reportElement) throws IOException
		{
			if (!(reportElement instanceof Legends))
			{
				return false;
			}

			Legends legends = (Legends) reportElement;

			// The child element name "Legend" must match the one loadElement reads.
			saveSubelements("Legend", legends.getLegends(), XMLLegend.class);

			return true;
		}

		@Override
		ReportElement loadElement(ReportElement parent) throws IOException
		{
			// The parent is set before super.loadElement. Entries are added after, with this
			// Legends as their parent.
			Legends legends = new Legends();
			legends.setParent(parent);
			super.loadElement(legends, parent);
			legends.getLegends().addAll(
					loadSubelements("Legend", XMLLegend.class, legends));

			return legends;
		}
	}

	static class XMLLegend extends XMLViewElement
	{

		XMLLegend()
		{
		}

		XMLLegend(String elementName)
		{
			setName(elementName);
		}

		@Override
		boolean saveElement(ReportElement reportElement) throws IOException
		{
			if (!(reportElement instanceof Legend))
			{
				return false;
			}

			Legend legend = (Legend) reportElement;
			// A fresh Legend provides the comparison value for every attribute except isVisible.
			Legend defaultLegend = new Legend();

			// Shared view-element state is written before this type's own attributes.
			super.saveElement(legend);
			saveAttribute("chart", legend.getChart(), defaultLegend.getChart());
			saveAttribute("role", legend.getRole(), defaultLegend.getRole());
			saveAttribute("across", legend.getAcross(), defaultLegend
					.getAcross());
			saveAttribute("border", legend.getBorder(), defaultLegend
					.getBorder());
			saveAttribute("borderColor", legend.getBorderColor(), defaultLegend
					.getBorderColor());
			saveAttribute("borderShadowColor", legend.getBorderShadowColor(),
					defaultLegend.getBorderShadowColor());
			saveAttribute("down", legend.getDown(), defaultLegend.getDown());
			saveAttribute("labelsPosition", legend.getLabelsPosition(),
					defaultLegend.getLabelsPosition());
			saveAttribute("titlePosition", legend.getTitlePosition(),
					defaultLegend.getTitlePosition());
			saveAttribute("layoutOrder", legend.getLayoutOrder(), defaultLegend
					.getLayoutOrder());
			saveAttribute("isOutside", legend.isOutside(), defaultLegend
					.isOutside());
			saveAttribute("position", legend.getPosition(), defaultLegend
					.getPosition());
			saveAttribute("barHeight", legend.getBarHeight(), defaultLegend
					.getBarHeight());
			saveAttribute("barWidth", legend.getBarWidth(), defaultLegend
					.getBarWidth());
			saveAttribute("isTransparent", legend.isTransparent(),
					defaultLegend.isTransparent());
			// Unlike the other attributes, isVisible is compared with its own negation rather than
			// with a fresh Legend's value. The two never match, so isVisible is never treated as
			// being at its default.
			saveAttribute("isVisible", legend.isVisible(), !legend.isVisible());
			saveAttribute("lineLength", legend.getLineLength(), defaultLegend
					.getLineLength());

			// Subelement names here must match the names loadSubelement reads in loadElement.
			// Labels and Title share the XMLText2 handler.
			saveSubelement("Background", legend.getBackground(),
					XMLFill.class);
			saveSubelement("Labels", legend.getLabels(), XMLText2.class);
			saveSubelement("Markers", legend.getMarkers(),
					XMLMarker.class);
			saveSubelement("Title", legend.getTitle(), XMLText2.class);
			saveSubelement("EntryLabels", legend.getEntryLabels(),
					XMLEntryLabels.class);

			return true;
		}

		@Override
		ReportElement loadElement(ReportElement parent) throws IOException
		{
			Legend legend = new Legend();
			// Attributes are looked up by name, so their order need not follow saveElement. Each
			// fallback is the fresh Legend's value.
			legend.setChart(loadAttribute("chart", legend.getChart()));
			legend.setRole(loadAttribute("role", legend.getRole()));
			legend.setAcross(loadAttribute("across", legend.getAcross()));
			legend.setBorder(loadAttribute("border", legend.getBorder()));
			legend.setBorderColor(loadAttribute("borderColor",
					legend.getBorderColor()));
			legend.setBorderShadowColor(loadAttribute("borderShadowColor",
					legend.getBorderShadowColor()));
			legend.setDown(loadAttribute("down", legend.getDown()));
			legend.setLabelsPosition(loadAttribute("labelsPosition", legend
					.getLabelsPosition()));
			legend.setLayoutOrder(loadAttribute("layoutOrder", legend
					.getLayoutOrder()));
			legend.setOutside(loadAttribute("isOutside", legend.isOutside()));
			legend.setPosition(loadAttribute("position", legend.getPosition()));
			legend.setTitlePosition(loadAttribute("titlePosition", legend
					.getTitlePosition()));
			legend
					.setBarHeight(loadAttribute("barHeight", legend
							.getBarHeight()));
			legend.setBarWidth(loadAttribute("barWidth", legend.getBarWidth()));
			legend.setTransparent(loadAttribute("isTransparent", legend
					.isTransparent()));
			legend.setVisible(loadAttribute("isVisible", legend.isVisible()));
			legend.setLineLength(loadAttribute("lineLength", legend
					.getLineLength()));

			// The parent link and the base state come before the subelements, so each subelement
			// is created with this Legend as its parent.
			legend.setParent(parent);
			super.loadElement(legend, parent);

			// Each loaded subelement is cast to the type its setter takes. Labels and Title both
			// come back from XMLText2 as Text.
			legend.setBackground((Fill) loadSubelement("Background",
					XMLFill.class, legend));
			legend.setLabels((Text) loadSubelement("Labels", XMLText2.class,
					legend));
			legend.setMarkers((Marker) loadSubelement("Markers", XMLMarker.class,
					legend));
			legend.setTitle((Text) loadSubelement("Title", XMLText2.class,
					legend));
			legend.setEntryLabels((EntryLabels) loadSubelement("EntryLabels",
					XMLEntryLabels.class, legend));

			return legend;
		}
	}

	static class XMLEntryLabels extends XMLViewElement
	{
		XMLEntryLabels()
		{
		}

		XMLEntryLabels(String elementName)
		{
			setName(elementName);
		}

		@Override
		boolean saveElement(ReportElement reportElement) throws IOException
		{
			if (!(reportElement instanceof EntryLabels))
			{
				return false;
			}

			EntryLabels entryLabels = (EntryLabels) reportElement;

			// Entries are written as repeated "Label" children. loadElement reads the same name.
			saveSubelements("Label", entryLabels.getEntryLabels(),
					XMLTextIndex.class);

			return true;
		}

		@Override
		ReportElement loadElement(ReportElement parent) throws IOException
		{
			// The parent is set before super.loadElement. Labels are appended after, with this
			// EntryLabels as their parent.
			EntryLabels entryLabels = new EntryLabels();
			entryLabels.setParent(parent);
			super.loadElement(entryLabels, parent);
			entryLabels.getEntryLabels().addAll(
					loadSubelements("Label", XMLTextIndex.class, entryLabels));

			return entryLabels;
		}
	}

	static class XMLTextIndex extends XMLViewElement
	{
		XMLTextIndex()
		{
		}

		XMLTextIndex(String elementName)
		{
			setName(elementName);
		}

		@Override
		boolean saveElement(ReportElement reportElement) throws IOException
		{
			if (!(reportElement instanceof TextIndex))
			{
				return false;
			}

			TextIndex textIndex = (TextIndex) reportElement;
			// A fresh TextIndex provides the default each attribute is compared with.
			TextIndex defaultTextIndex = new TextIndex();

			super.saveElement(textIndex);
			saveAttribute("index", textIndex.getIndex(), defaultTextIndex
					.getIndex());
			saveAttribute("textColor", textIndex.getTextColor(),
					defaultTextIndex.getTextColor());
			saveAttribute("fontStyle", textIndex.getFontStyle(),
					defaultTextIndex.getFontStyle());
			saveAttribute("textDecoration", textIndex.getTextDecoration(),
					defaultTextIndex.getTextDecoration());
			saveAttribute("fontWeight", textIndex.getFontWeight(),
					defaultTextIndex.getFontWeight());
			saveAttribute("textOrientation", textIndex.getTextOrientation(),
					defaultTextIndex.getTextOrientation());
			saveAttribute("textBackColor", textIndex.getTextBackColor(),
					defaultTextIndex.getTextBackColor());
			saveAttribute("textBaselineAngle", textIndex.getTextBaselineAngle(),
					defaultTextIndex.getTextBaselineAngle());
			saveAttribute("textCharacterAngle", textIndex
					.getTextCharacterAngle(), defaultTextIndex
					.getTextCharacterAngle());
			saveAttribute("textAlign", textIndex.getTextAlign(),
					defaultTextIndex.getTextAlign());
			saveAttribute("verticalAlign", textIndex.getVerticalAlign(),
					defaultTextIndex.getVerticalAlign());
			saveAttribute("fontFamily", textIndex.getFontFamily(),
					defaultTextIndex.getFontFamily());
			saveAttribute("fontSize", textIndex.getFontSize(), defaultTextIndex
					.getFontSize());
			saveAttribute("textDropShadowEnabled", textIndex
					.getTextDropShadowEnabled(), defaultTextIndex
					.getTextDropShadowEnabled());
			saveAttribute("textVisible", textIndex.getTextVisible(),
					defaultTextIndex.getTextVisible());

			// A null string is written as the empty value.
			saveValue(textIndex.getString() != null ? textIndex.getString()
					: "");

			return true;
		}

		@Override
		ReportElement loadElement(ReportElement parent) throws IOException
		{
			TextIndex textIndex = new TextIndex();

			// Each fallback is the fresh TextIndex's own value, so absent attributes keep
			// constructor defaults.
			textIndex.setIndex(loadAttribute("index", textIndex.getIndex()));
			textIndex.setTextColor(loadAttribute("textColor", textIndex
					.getTextColor()));
			textIndex.setFontStyle(loadAttribute("fontStyle", textIndex
					.getFontStyle()));
			textIndex.setTextDecoration(loadAttribute("textDecoration",
					textIndex.getTextDecoration()));
			textIndex.setFontWeight(loadAttribute("fontWeight", textIndex
					.getFontWeight()));
			textIndex.setTextOrientation(loadAttribute("textOrientation",
					textIndex.getTextOrientation()));
			textIndex.setTextBackColor(loadAttribute("textBackColor", textIndex
					.getTextBackColor()));
			textIndex.setTextBaselineAngle(loadAttribute("textBaselineAngle",
					textIndex.getTextBaselineAngle()));
			textIndex.setTextCharacterAngle(loadAttribute(
					"textCharacterAngle", textIndex.getTextCharacterAngle()));
			textIndex.setTextAlign(loadAttribute("textAlign", textIndex
					.getTextAlign()));
			textIndex.setVerticalAlign(loadAttribute("verticalAlign",
					textIndex.getVerticalAlign()));
			textIndex.setFontFamily(loadAttribute("fontFamily", textIndex
					.getFontFamily()));
			textIndex.setFontSize(loadAttribute("fontSize", textIndex
					.getFontSize()));
			textIndex.setTextDropShadowEnabled(loadAttribute(
					"textDropShadowEnabled", textIndex
							.getTextDropShadowEnabled()));
			textIndex.setTextVisible(loadAttribute("textVisible", textIndex
					.getTextVisible()));

			// The parent link and the base state are loaded after the attributes and before the
			// text value.
			textIndex.setParent(parent);
			super.loadElement(textIndex, parent);

			// An empty value leaves the string as the fresh TextIndex set it. A null string and an
			// empty one both save as "", so after a round trip they can't be told apart.
			if (loadValue().length() > 0)
			{
				textIndex.setString(loadValue());
			}

			return textIndex;
		}
	}

	/**
	 * Reads and writes the same attributes as XMLLine. Only the lineVisible comparison on save
	 * differs.
	 */
	static class XMLLine2 extends XMLViewElement
	{

		XMLLine2()
		{
		}

		XMLLine2(String elementName)
		{
			setName(elementName);
		}

		@Override
		boolean saveElement(ReportElement reportElement) throws IOException
		{
			if (!(reportElement instanceof Line))
			{
				return false;
			}

			Line line = (Line) reportElement;
			// A fresh Line provides the comparison value for every attribute except lineVisible.
			Line defaultLine = new Line();

			super.saveElement(line);
			saveAttribute("lineColor", line.getLineColor(), defaultLine
					.getLineColor());
			saveAttribute("lineDropShadowEnabled", line
					.getLineDropShadowEnabled(), defaultLine
					.getLineDropShadowEnabled());
			saveAttribute("lineStyle", line.getLineStyle(), defaultLine
					.getLineStyle());
			saveAttribute("lineThickness", line.getLineThickness(),
					defaultLine.getLineThickness());
			// The comparison value is the line's own negated visibility, so lineVisible never
			// matches it. This is the only difference between XMLLine2 and XMLLine.
			saveAttribute("lineVisible", line.getLineVisible(),
					!line.getLineVisible());

			return true;
		}

		@Override
		ReportElement loadElement(ReportElement parent) throws IOException
		{
			Line line = new Line();

			// Absent attributes fall back to the fresh Line's values.
			line.setLineColor(loadAttribute("lineColor", line.getLineColor()));
			line.setLineDropShadowEnabled(loadAttribute(
					"lineDropShadowEnabled", line.getLineDropShadowEnabled()));
			line.setLineStyle(loadAttribute("lineStyle", line.getLineStyle()));
			line.setLineThickness(loadAttribute("lineThickness", line
					.getLineThickness()));
			line.setLineVisible(loadAttribute("lineVisible", line
					.getLineVisible()));

			line.setParent(parent);
			super.loadElement(line, parent);

			return line;
		}
	}

	static class XMLLine extends XMLViewElement
	{

		XMLLine()
		{
		}

		XMLLine(String elementName)
		{
			setName(elementName);
		}

		@Override
		boolean saveElement(ReportElement reportElement) throws IOException
		{
			if (!(reportElement instanceof Line))
			{
				return false;
			}

			Line line = (Line) reportElement;
			// A fresh Line provides the comparison value for every attribute.
			Line defaultLine = new Line();

			super.saveElement(line);
			saveAttribute("lineColor", line.getLineColor(), defaultLine
					.getLineColor());
			saveAttribute("lineDropShadowEnabled", line
					.getLineDropShadowEnabled(), defaultLine
					.getLineDropShadowEnabled());
			saveAttribute("lineStyle", line.getLineStyle(), defaultLine
					.getLineStyle());
			saveAttribute("lineThickness", line.getLineThickness(),
					defaultLine.getLineThickness());
			// Here lineVisible is compared with a fresh Line's value, like every other attribute.
			// XMLLine2 compares it with its own negation instead.
			saveAttribute("lineVisible", line.getLineVisible(), defaultLine
					.getLineVisible());

			return true;
		}

		@Override
		ReportElement loadElement(ReportElement parent) throws IOException
		{
			Line line = new Line();

			line.setLineColor(loadAttribute("lineColor", line.getLineColor()));
			line.setLineDropShadowEnabled(loadAttribute(
					"lineDropShadowEnabled", line.getLineDropShadowEnabled()));
			line.setLineStyle(loadAttribute("lineStyle", line.getLineStyle()));
			line.setLineThickness(loadAttribute("lineThickness", line
					.getLineThickness()));
			line.setLineVisible(loadAttribute("lineVisible", line
					.getLineVisible()));

			line.setParent(parent);
			super.loadElement(line, parent);

			return line;
		}
	}

	static class XMLMarker extends XMLViewElement
	{
		XMLMarker()
		{
		}

		XMLMarker(String elementName)
		{
			setName(elementName);
		}

		@Override
		boolean saveElement(ReportElement reportElement) throws IOException
		{
			if (!(reportElement instanceof Marker))
			{
				return false;
			}

			Marker marker = (Marker) reportElement;
			// A fresh Marker provides the comparison value for every attribute.
			Marker defaultMarker = new Marker();

			super.saveElement(marker);
			saveAttribute("markerColor", marker.getMarkerColor(),
					defaultMarker.getMarkerColor());
			saveAttribute("markerSymbol", marker.getMarkerSymbol(),
					defaultMarker.getMarkerSymbol());
			saveAttribute("markerVisible", marker.getMarkerVisible(),
					defaultMarker.getMarkerVisible());
			saveAttribute("markerSize", marker.getMarkerSize(), defaultMarker
					.getMarkerSize());

			return true;
		}

		@Override
		ReportElement loadElement(ReportElement parent) throws IOException
		{
			Marker marker = new Marker();
			// Absent attributes fall back to the fresh Marker's values.
			marker.setMarkerColor(loadAttribute("markerColor", marker
					.getMarkerColor()));
			marker.setMarkerSymbol(loadAttribute("markerSymbol", marker
					.getMarkerSymbol()));
			marker.setMarkerVisible(loadAttribute("markerVisible", marker
					.getMarkerVisible()));
			marker.setMarkerSize(loadAttribute("markerSize", marker
					.getMarkerSize()));

			marker.setParent(parent);
			super.loadElement(marker, parent);

			return marker;
		}
	}

	/**
	 * Reads and writes the same attributes as XMLMarker. Only the markerVisible comparison on save
	 * differs.
	 */
	static class XMLMarker2 extends XMLViewElement
	{
		XMLMarker2()
		{
		}

		XMLMarker2(String elementName)
		{
			setName(elementName);
		}

		@Override
		boolean saveElement(ReportElement reportElement) throws IOException
		{
			if (!(reportElement instanceof Marker))
			{
				return false;
			}

			Marker marker = (Marker) reportElement;
			// A fresh Marker provides the comparison value for every attribute except
			// markerVisible.
			Marker defaultMarker = new Marker();

			super.saveElement(marker);
			saveAttribute("markerColor", marker.getMarkerColor(),
					defaultMarker.getMarkerColor());
			saveAttribute("markerSymbol", marker.getMarkerSymbol(),
					defaultMarker.getMarkerSymbol());
			// The comparison value is the marker's own negated visibility, so markerVisible never
			// matches it. This is the only difference between XMLMarker2 and XMLMarker.
			saveAttribute("markerVisible", marker.getMarkerVisible(),
					!marker.getMarkerVisible());
			saveAttribute("markerSize", marker.getMarkerSize(), defaultMarker
					.getMarkerSize());

			return true;
		}

		@Override
		ReportElement loadElement(ReportElement parent) throws IOException
		{
			// Absent attributes fall back to the fresh Marker's values. Loading is the same as in
			// XMLMarker.
			Marker marker = new Marker();
			marker.setMarkerColor(loadAttribute("markerColor", marker
					.getMarkerColor()));
			marker.setMarkerSymbol(loadAttribute("markerSymbol", marker
					.getMarkerSymbol()));
			marker.setMarkerVisible(loadAttribute("markerVisible", marker
					.getMarkerVisible()));
			marker.setMarkerSize(loadAttribute("markerSize", marker
					.getMarkerSize()));

			marker.setParent(parent);
			super.loadElement(marker, parent);

			return marker;
		}
	}
}
