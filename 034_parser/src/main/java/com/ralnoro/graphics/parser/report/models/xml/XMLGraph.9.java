package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.graph.Box;
import com.ralnoro.graphics.parser.report.models.graph.Fill;
import com.ralnoro.graphics.parser.report.models.graph.KPI;
import com.ralnoro.graphics.parser.report.models.graph.Text;
import com.ralnoro.graphics.parser.report.models.graph.Value;
import com.ralnoro.graphics.parser.report.models.graph.Values;

import java.io.IOException;

/**
 * Holds the XML mappers for graph model elements. In each mapper, saveElement and loadElement must
 * use the same attribute and child names, or values saved by one are not read back by the other.
 */
class XMLGraph extends XMLVisualElement {

	/**
	 * Maps a Text element. Attributes equal to a new Text's value are passed as the default, so
	 * they are left out of the output.
	 */
	static class XMLText extends XMLViewElement {
		XMLText() { }
		XMLText(String name) { setName(name); }

		/**
		 * Returns false and writes nothing when the element is not a Text, so the caller can tell
		 * the mapper did not apply.
		 */
		boolean saveElement(ReportElement element) throws IOException {
			if (element instanceof Text) {
				final Text text = (Text)element;
				// def is used only for its default values. An attribute left out here is read back
				// through the same Text default on load, so leaving it out round-trips.
				final Text def = new Text();
				super.saveElement(text);
				saveAttribute("textColor", text.getTextColor(), def.getTextColor());
				saveAttribute("fontStyle", text.getFontStyle(), def.getFontStyle());
				saveAttribute("textDecoration", text.getTextDecoration(), def.getTextDecoration());
				saveAttribute("fontWeight", text.getFontWeight(), def.getFontWeight());
				saveAttribute("textOrientation", text.getTextOrientation(), def.getTextOrientation());
				saveAttribute("textBackColor", text.getTextBackColor(), def.getTextBackColor());
				saveAttribute("textBaselineAngle", text.getTextBaselineAngle(), def.getTextBaselineAngle());
				saveAttribute("textCharacterAngle", text.getTextCharacterAngle(), def.getTextCharacterAngle());
				saveAttribute("textAlign", text.getTextAlign(), def.getTextAlign());
				saveAttribute("verticalAlign", text.getVerticalAlign(), def.getVerticalAlign());
				saveAttribute("fontFamily", text.getFontFamily(), def.getFontFamily());
				saveAttribute("fontSize", text.getFontSize(), def.getFontSize());
				saveAttribute("textDropShadowEnabled", text.getTextDropShadowEnabled(), def.getTextDropShadowEnabled());
				saveAttribute("textVisible", text.getTextVisible(), def.getTextVisible());
				// A null string is written as empty content.
				saveValue(text.getString() != null ? text.getString() : "");
				return true;
			}
			return false;
		}
		/**
		 * Each attribute is read with the new Text's own value as the fallback, so a missing
		 * attribute keeps the default.
		 */
		ReportElement loadElement(ReportElement parent) throws IOException {
			final Text text = new Text();
			text.setTextColor(loadAttribute("textColor", text.getTextColor()));
			text.setFontStyle(loadAttribute("fontStyle", text.getFontStyle()));
			text.setTextDecoration(loadAttribute("textDecoration", text.getTextDecoration()));
			text.setFontWeight(loadAttribute("fontWeight", text.getFontWeight()));
			text.setTextOrientation(loadAttribute("textOrientation", text.getTextOrientation()));
			text.setTextBackColor(loadAttribute("textBackColor", text.getTextBackColor()));
			text.setTextBaselineAngle(loadAttribute("textBaselineAngle", text.getTextBaselineAngle()));
			text.setTextCharacterAngle(loadAttribute("textCharacterAngle", text.getTextCharacterAngle()));
			text.setTextAlign(loadAttribute("textAlign", text.getTextAlign()));
			text.setVerticalAlign(loadAttribute("verticalAlign", text.getVerticalAlign()));
			text.setFontFamily(loadAttribute("fontFamily", text.getFontFamily()));
			text.setFontSize(loadAttribute("fontSize", text.getFontSize()));
			text.setTextDropShadowEnabled(loadAttribute("textDropShadowEnabled", text.getTextDropShadowEnabled()));
			text.setTextVisible(loadAttribute("textVisible", text.getTextVisible()));
			text.setParent(parent);
			super.loadElement(text, parent);
			// Blank or whitespace-only content leaves the string at the Text default, so null and
			// "" both reload the same way. Non-blank content is stored as read, without trimming.
			if (loadValue().trim().length() > 0) {
				text.setString(loadValue());
			}
			return text;
		}
	}

	/**
	 * Same mapping as XMLText, except that textVisible is always written.
	 */
	static class XMLText2 extends XMLViewElement {
		XMLText2() { }
		XMLText2(String name) { setName(name); }

		boolean saveElement(ReportElement element) throws IOException {
			if (element instanceof Text) {
				final Text text = (Text)element;
				final Text def = new Text();
				super.saveElement(text);
				saveAttribute("textColor", text.getTextColor(), def.getTextColor());
				saveAttribute("fontStyle", text.getFontStyle(), def.getFontStyle());
				saveAttribute("textDecoration", text.getTextDecoration(), def.getTextDecoration());
				saveAttribute("fontWeight", text.getFontWeight(), def.getFontWeight());
				saveAttribute("textOrientation", text.getTextOrientation(), def.getTextOrientation());
				saveAttribute("textBackColor", text.getTextBackColor(), def.getTextBackColor());
				saveAttribute("textBaselineAngle", text.getTextBaselineAngle(), def.getTextBaselineAngle());
				saveAttribute("textCharacterAngle", text.getTextCharacterAngle(), def.getTextCharacterAngle());
				saveAttribute("textAlign", text.getTextAlign(), def.getTextAlign());
				saveAttribute("verticalAlign", text.getVerticalAlign(), def.getVerticalAlign());
				saveAttribute("fontFamily", text.getFontFamily(), def.getFontFamily());
				saveAttribute("fontSize", text.getFontSize(), def.getFontSize());
				saveAttribute("textDropShadowEnabled", text.getTextDropShadowEnabled(), def.getTextDropShadowEnabled());
				// the default never matches, so textVisible is always written
				saveAttribute("textVisible", text.getTextVisible(), !text.getTextVisible());
				saveValue(text.getString() != null ? text.getString() : "");
				return true;
			}
			return false;
		}
		ReportElement loadElement(ReportElement parent) throws IOException {
			final Text text = new Text();
			text.setTextColor(loadAttribute("textColor", text.getTextColor()));
			text.setFontStyle(loadAttribute("fontStyle", text.getFontStyle()));
			text.setTextDecoration(loadAttribute("textDecoration", text.getTextDecoration()));
			text.setFontWeight(loadAttribute("fontWeight", text.getFontWeight()));
			text.setTextOrientation(loadAttribute("textOrientation", text.getTextOrientation()));
			text.setTextBackColor(loadAttribute("textBackColor", text.getTextBackColor()));
			text.setTextBaselineAngle(loadAttribute("textBaselineAngle", text.getTextBaselineAngle()));
			text.setTextCharacterAngle(loadAttribute("textCharacterAngle", text.getTextCharacterAngle()));
			text.setTextAlign(loadAttribute("textAlign", text.getTextAlign()));
			text.setVerticalAlign(loadAttribute("verticalAlign", text.getVerticalAlign()));
			text.setFontFamily(loadAttribute("fontFamily", text.getFontFamily()));
			text.setFontSize(loadAttribute("fontSize", text.getFontSize()));
			text.setTextDropShadowEnabled(loadAttribute("textDropShadowEnabled", text.getTextDropShadowEnabled()));
			text.setTextVisible(loadAttribute("textVisible", text.getTextVisible()));
			text.setParent(parent);
			super.loadElement(text, parent);
			if (loadValue().trim().length() > 0) {
				text.setString(loadValue());
			}
			return text;
		}
	}

	/**
	 * Maps a Fill element. Attributes equal to a new Fill's value are left out on save and
	 * restored from the same default on load.
	 */
	static class XMLFill extends XMLViewElement {
		XMLFill() { }
		XMLFill(String name) { setName(name); }

		boolean saveElement(ReportElement element) throws IOException {
			if (element instanceof Fill) {
				final Fill fill = (Fill)element;
				// Used only for defaults. Any attribute matching a new Fill is not written.
				final Fill def = new Fill();
				super.saveElement(fill);
				saveAttribute("fillAltColor", fill.getFillAltColor(), def.getFillAltColor());
				saveAttribute("fillColor", fill.getFillColor(), def.getFillColor());
				saveAttribute("fillDropShadowEnabled", fill.getFillDropShadowEnabled(), def.getFillDropShadowEnabled());
				saveAttribute("fillFile", fill.getFillFile(), def.getFillFile());
				saveAttribute("fillGradientStartColor", fill.getFillGradientStartColor(), def.getFillGradientStartColor());
				saveAttribute("fillGradientNeutralColor", fill.getFillGradientNeutralColor(), def.getFillGradientNeutralColor());
				saveAttribute("fillGradientEndColor", fill.getFillGradientEndColor(), def.getFillGradientEndColor());
				saveAttribute("fillGradientType", fill.getFillGradientType(), def.getFillGradientType());
				saveAttribute("fillGradientTransparency", fill.getFillGradientTransparency(), def.getFillGradientTransparency());
				saveAttribute("fillImageFitStyle", fill.getFillImageFitStyle(), def.getFillImageFitStyle());
				saveAttribute("fillPattern", fill.getFillPattern(), def.getFillPattern());
				saveAttribute("fillType", fill.getFillType(), def.getFillType());
				saveAttribute("fillVisible", fill.getFillVisible(), def.getFillVisible());
				return true;
			}
			return false;
		}
		/**
		 * Each attribute falls back to the new Fill's value when it is absent.
		 */
		ReportElement loadElement(ReportElement parent) throws IOException {
			final Fill fill = new Fill();
			fill.setFillAltColor(loadAttribute("fillAltColor", fill.getFillAltColor()));
			fill.setFillColor(loadAttribute("fillColor", fill.getFillColor()));
			fill.setFillDropShadowEnabled(loadAttribute("fillDropShadowEnabled", fill.getFillDropShadowEnabled()));
			fill.setFillFile(loadAttribute("fillFile", fill.getFillFile()));
			fill.setFillGradientStartColor(loadAttribute("fillGradientStartColor", fill.getFillGradientStartColor()));
			fill.setFillGradientNeutralColor(loadAttribute("fillGradientNeutralColor", fill.getFillGradientNeutralColor()));
			fill.setFillGradientEndColor(loadAttribute("fillGradientEndColor", fill.getFillGradientEndColor()));
			fill.setFillGradientType(loadAttribute("fillGradientType", fill.getFillGradientType()));
			fill.setFillGradientTransparency(loadAttribute("fillGradientTransparency", fill.getFillGradientTransparency()));
			fill.setFillImageFitStyle(loadAttribute("fillImageFitStyle", fill.getFillImageFitStyle()));
			fill.setFillPattern(loadAttribute("fillPattern", fill.getFillPattern()));
			fill.setFillType(loadAttribute("fillType", fill.getFillType()));
			fill.setFillVisible(loadAttribute("fillVisible", fill.getFillVisible()));
			fill.setParent(parent);
			super.loadElement(fill, parent);
			return fill;
		}
	}
	/**
	 * Like XMLFill, but fillVisible is always written, and on load a Box parent changes that
	 * attribute's fallback to hidden. Because the attribute is always present in saved output, a
	 * visible fill saved under a Box reloads as visible and does not take the hidden fallback.
	 */
	static class XMLFill2 extends XMLViewElement {
		XMLFill2() { }
		XMLFill2(String name) { setName(name); }

		boolean saveElement(ReportElement element) throws IOException {
			if (element instanceof Fill) {
				final Fill fill = (Fill)element;
				final Fill def = new Fill();
				super.saveElement(fill);
				saveAttribute("fillAltColor", fill.getFillAltColor(), def.getFillAltColor());
				saveAttribute("fillColor", fill.getFillColor(), def.getFillColor());
				saveAttribute("fillDropShadowEnabled", fill.getFillDropShadowEnabled(), def.getFillDropShadowEnabled());
				saveAttribute("fillFile", fill.getFillFile(), def.getFillFile());
				saveAttribute("fillGradientStartColor", fill.getFillGradientStartColor(), def.getFillGradientStartColor());
				saveAttribute("fillGradientNeutralColor", fill.getFillGradientNeutralColor(), def.getFillGradientNeutralColor());
				saveAttribute("fillGradientEndColor", fill.getFillGradientEndColor(), def.getFillGradientEndColor());
				saveAttribute("fillGradientType", fill.getFillGradientType(), def.getFillGradientType());
				saveAttribute("fillGradientTransparency", fill.getFillGradientTransparency(), def.getFillGradientTransparency());
				saveAttribute("fillImageFitStyle", fill.getFillImageFitStyle(), def.getFillImageFitStyle());
				saveAttribute("fillPattern", fill.getFillPattern(), def.getFillPattern());
				saveAttribute("fillType", fill.getFillType(), def.getFillType());
				// the default never matches, so fillVisible is always written
				saveAttribute("fillVisible", fill.getFillVisible(), !fill.getFillVisible());
				return true;
			}
			return false;
		}
		ReportElement loadElement(ReportElement parent) throws IOException {
			final Fill fill = new Fill();
			// fills inside a box are hidden unless the attribute says otherwise
			if (parent instanceof Box) {
				fill.setFillVisible(false);
			}
			fill.setFillAltColor(loadAttribute("fillAltColor", fill.getFillAltColor()));
			fill.setFillColor(loadAttribute("fillColor", fill.getFillColor()));
			fill.setFillDropShadowEnabled(loadAttribute("fillDropShadowEnabled", fill.getFillDropShadowEnabled()));
			fill.setFillFile(loadAttribute("fillFile", fill.getFillFile()));
			fill.setFillGradientStartColor(loadAttribute("fillGradientStartColor", fill.getFillGradientStartColor()));
			fill.setFillGradientNeutralColor(loadAttribute("fillGradientNeutralColor", fill.getFillGradientNeutralColor()));
			fill.setFillGradientEndColor(loadAttribute("fillGradientEndColor", fill.getFillGradientEndColor()));
			fill.setFillGradientType(loadAttribute("fillGradientType", fill.getFillGradientType()));
			fill.setFillGradientTransparency(loadAttribute("fillGradientTransparency", fill.getFillGradientTransparency()));
			fill.setFillPattern(loadAttribute("fillPattern", fill.getFillPattern()));
			fill.setFillType(loadAttribute("fillType", fill.getFillType()));
			// This is read after the Box override, so an explicit attribute always takes
			// precedence over it.
			fill.setFillVisible(loadAttribute("fillVisible", fill.getFillVisible()));
			fill.setParent(parent);
			super.loadElement(fill, parent);
			return fill;
		}
	}

	/**
	 * Same save and load behaviour as XMLValues. Only the class differs.
	 */
	static class XMLExplodeValues extends XMLValues { }

	static class XMLInvisibleValues extends XMLValues { }

	/**
	 * Maps a Values element as a list of "Value" children, each handled by XMLValue. An empty list
	 * produces no children, and loading then leaves the list empty.
	 */
	static class XMLValues extends XMLViewElement {
		XMLValues() { }
		XMLValues(String name) { setName(name); }

		boolean saveElement(ReportElement element) throws IOException {
			if (element instanceof Values) {
				final Values vals = (Values)element;
				new Values();
				// Base attributes are written before the children.
				super.saveElement(vals);
				saveSubelements("Value", vals.getValues(), XMLValue.class);
				return true;
			}
			return false;
		}
		ReportElement loadElement(ReportElement parent) throws IOException {
			final Values vals = new Values();
			vals.setParent(parent);
			super.loadElement(vals, parent);
			// Loaded children get vals as their parent and are appended to its list.
			vals.getValues().addAll(loadSubelements("Value", XMLValue.class, vals));
			return vals;
		}
	}

	/**
	 * Maps a single Value. Its string is the element's text content, and "missing" is its only own
	 * attribute.
	 */
	static class XMLValue extends XMLViewElement {
		XMLValue() { }
		XMLValue(String name) { setName(name); }

		boolean saveElement(ReportElement element) throws IOException {
			if (element instanceof Value) {
				final Value value = (Value)element;
				final Value def = new Value();
				// "missing" is written ahead of the base attributes. It is left out when it equals
				// a new Value's default.
				saveAttribute("missing", value.getMissing(), def.getMissing());
				super.saveElement(value);
				// A null string is written as empty content.
				saveValue(value.getString() != null ? value.getString() : "");
				return true;
			}
			return false;
		}
		ReportElement loadElement(ReportElement parent) throws IOException {
			final Value value = new Value();
			value.setMissing(loadAttribute("missing", value.getMissing()));
			value.setParent(parent);
			super.loadElement(value, parent);
			// Blank content leaves the string at the Value default, as in XMLText.
			if (loadValue().trim().length() > 0) {
				value.setString(loadValue());
			}
			return value;
		}
	}


	/**
	 * Maps a KPI. Scalar settings are attributes, and the colour lists, range values and text
	 * styles are named child elements. The child names here must match those used in loadElement.
	 */
	static class XMLKPI extends XMLViewElement {
		XMLKPI() { }
		XMLKPI(String name) { setName(name); }

		boolean saveElement(ReportElement element) throws IOException {
			if (element instanceof KPI) {
				final KPI kpi = (KPI)element;
				final KPI def = new KPI();
				super.saveElement(kpi);
				// Each attribute is left out when it equals a new KPI's value.
				saveAttribute("chartData", kpi.getChartData(), def.getChartData());
				saveAttribute("type", kpi.getType(), def.getType());
				saveAttribute("targetValue", kpi.getTargetValue(), def.getTargetValue());
				saveAttribute("actualValue", kpi.getActualValue(), def.getActualValue());
				saveAttribute("boundaryInHigherSegment", kpi.getBoundaryInHigherSegment(), def.getBoundaryInHigherSegment());
				saveAttribute("orientation", kpi.getOrientation(), def.getOrientation());
				saveAttribute("renderType", kpi.getRenderType(), def.getRenderType());
				saveAttribute("actualLabel", kpi.getActualLabel(), def.getActualLabel());
				saveAttribute("sasFormat", kpi.getSasFormat(), def.getSasFormat());
				// RangeValues, RangeColors and ActiveColors all hold Values. Their distinct
				// mappers differ only in the tag used for each child item.
				saveSubelement("RangeValues", kpi.getRangeValues(), XMLRangeValues.class);
				saveSubelement("RangeColors", kpi.getRangeColors(), XMLRangeColors.class);
				saveSubelement("ActiveColors", kpi.getActiveColors(), XMLActiveColors.class);
				// All three text styles use XMLText, so textVisible follows the default rule and
				// is left out when it matches.
				saveSubelement("ValueText", kpi.getValueText(), XMLText.class);
				saveSubelement("RangeText", kpi.getRangeText(), XMLText.class);
				saveSubelement("ActualLabelText", kpi.getActualLabelText(), XMLText.class);
				return true;
			}
			return false;
		}
		ReportElement loadElement(ReportElement parent) throws IOException {
			final KPI kpi = new KPI();
			kpi.setChartData(loadAttribute("chartData", kpi.getChartData()));
			kpi.setType(loadAttribute("type", kpi.getType()));
			kpi.setTargetValue(loadAttribute("targetValue", kpi.getTargetValue()));
			kpi.setActualValue(loadAttribute("actualValue", kpi.getActualValue()));
			kpi.setBoundaryInHigherSegment(loadAttribute("boundaryInHigherSegment", kpi.getBoundaryInHigherSegment()));
			kpi.setOrientation(loadAttribute("orientation", kpi.getOrientation()));
			kpi.setRenderType(loadAttribute("renderType", kpi.getRenderType()));
			kpi.setActualLabel(loadAttribute("actualLabel", kpi.getActualLabel()));
			kpi.setSasFormat(loadAttribute("sasFormat", kpi.getSasFormat()));
			// The parent and base attributes are set before the children load. Each child is then
			// given kpi as its parent.
			kpi.setParent(parent);
			super.loadElement(kpi, parent);
			// These casts depend on each mapper's loadElement returning the matching model type:
			// Values for the three list mappers and Text for XMLText.
			kpi.setRangeValues((Values)loadSubelement("RangeValues", XMLRangeValues.class, kpi));
			kpi.setRangeColors((Values)loadSubelement("RangeColors", XMLRangeColors.class, kpi));
			kpi.setActiveColors((Values)loadSubelement("ActiveColors", XMLActiveColors.class, kpi));
			kpi.setValueText((Text)loadSubelement("ValueText", XMLText.class, kpi));
			kpi.setRangeText((Text)loadSubelement("RangeText", XMLText.class, kpi));
			kpi.setActualLabelText((Text)loadSubelement("ActualLabelText", XMLText.class, kpi));
			return kpi;
		}
	}

	/**
	 * Maps a Values list whose items are written as "ActiveColor" children through XMLValue.
	 */
	static class XMLActiveColors extends XMLViewElement {
		XMLActiveColors() { }
		XMLActiveColors(String name) { setName(name); }

		boolean saveElement(ReportElement element) throws IOException {
			if (element instanceof Values) {
				final Values colors = (Values)element;
				new Values();
				super.saveElement(colors);
				saveSubelements("ActiveColor", colors.getValues(), XMLValue.class);
				return true;
			}
			return false;
		}
		ReportElement loadElement(ReportElement parent) throws IOException {
			final Values colors = new Values();
			colors.setParent(parent);
			super.loadElement(colors, parent);
			// Items are appended with colors as their parent.
			colors.getValues().addAll(loadSubelements("ActiveColor", XMLValue.class, colors));
			return colors;
		}
	}

	/**
	 * Maps a Values list whose items are written as "RangeColor" children through XMLValue.
	 */
	static class XMLRangeColors extends XMLViewElement {
		XMLRangeColors() { }
		XMLRangeColors(String name) { setName(name); }

		boolean saveElement(ReportElement element) throws IOException {
			if (element instanceof Values) {
				final Values colors = (Values)element;
				new Values();
				super.saveElement(colors);
				saveSubelements("RangeColor", colors.getValues(), XMLValue.class);
				return true;
			}
			return false;
		}
		ReportElement loadElement(ReportElement parent) throws IOException {
			final Values colors = new Values();
			colors.setParent(parent);
			super.loadElement(colors, parent);
			// Items are appended with colors as their parent.
			colors.getValues().addAll(loadSubelements("RangeColor", XMLValue.class, colors));
			return colors;
		}
	}

	/**
	 * Maps a Values list whose items are written as "RangeValue" children through XMLValue.
	 */
	static class XMLRangeValues extends XMLViewElement {
		XMLRangeValues() { }
		XMLRangeValues(String name) { setName(name); }

		boolean saveElement(ReportElement element) throws IOException {
			if (element instanceof Values) {
				final Values vals = (Values)element;
				super.saveElement(vals);
				saveSubelements("RangeValue", vals.getValues(), XMLValue.class);
				return true;
			}
			return false;
		}
		ReportElement loadElement(ReportElement parent) throws IOException {
			final Values vals = new Values();
			vals.setParent(parent);
			super.loadElement(vals, parent);
			// Items are appended with vals as their parent.
			vals.getValues().addAll(loadSubelements("RangeValue", XMLValue.class, vals));
			return vals;
		}
	}
}
