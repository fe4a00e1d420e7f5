/*
 * Turns one AxisTable XML element into a configured AxisTable overlay on a StatGraph. The
 * element-only load variants fetch or create the overlay and pass it to the four-argument load.
 * That load maps the value, x or y, class, colorGroup, textGroup and indentWeight columns of one
 * data source into a RoleColumnMap. It then sets layout, alignment, padding, ordering, format and
 * text attributes and attaches a CRD model. It reads LayoutOverlayParser's static axis-type fields
 * as they stand when it runs, and getVariableTypes separately classifies the x or y column as
 * character, date-time or other.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.TextAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.AxisTable;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.text.MessageFormat;

import org.w3c.dom.Element;

/**
 *
 * Utility class to load an AxisTable from XML file.
 *
 *
 *			<AxisTable value="FH" y="DRG" />
 *			<AxisTable value="FH" y="PRN" />
 *			<AxisTable value="FH" y="FRQ" />
 *			<AxisTable value="FH" x="YR" display="statLabel statValue pctBarReversed" />
 *
 *
 *				<AxisTable value="FH" y="DRG" class="PRN" labelAttrs="value" />
 *				<AxisTable value="FH" x="YR" class="PRN" labelAttrs="displaylabel" display="statValue" />
 *
 *
 *		note: the current style counters are recorded before creating the
 *		discrete encoder and restored afterwards.
 **/
public final class AxisTableParser {
/** resource bundle key for this layout element */
public static final String RB_KEY = "AxisTableParser.";

/**
 * Uses justification 0, which matches none of the margin checks in the full load, so the X/Y
 * mismatch warning cannot occur through this entry.
 */
public static AxisTable  load(StatGraph graph, Element elem)  {
	return load(graph, elem, 0);
}

public static AxisTable  load(StatGraph graph, Element elem, int justification)  {
	// Reuses the object already registered for this element when getObjectFromElement returns one,
	// otherwise builds a new overlay; the cast assumes any returned object is an AxisTable.
	AxisTable  axisTable = (AxisTable) graph.getObjectFromElement(elem);
	if (axisTable == null)  {
		axisTable = new AxisTable();
	}

	// A failed load yields null rather than the partly configured overlay.
	return load(graph, axisTable, elem, justification) ? axisTable : null;
}

/**
 * Same as the full load with justification 0, so no margin-alignment rejection applies.
 */
public static boolean load(StatGraph graph, AxisTable  axisTable, Element elem)  {
	return load(graph, axisTable, elem, 0);
}

/**
 * Returns true once every option is applied. overlayJustification 3 or 4 rejects an x variable and
 * 1 or 2 rejects a y variable; other values skip that check. Early returns keep any setters
 * already applied, and only the column-check failures also call removeNamedGraph.
 */
public static boolean load(StatGraph graph, AxisTable  axisTable, Element elem, int overlayJustification)  {
	String  attrValue;

	// Runs before any validation, so it takes effect even when this load later returns false.
	graph.addSupportedGraph();
	LayoutOverlayParser.parseGraphOpts(graph, elem, axisTable);
	// Discreteness follows the axis the overlay is assigned to: x2 uses x2AxisType and any other
	// name uses xAxisType; the y branch below works the same way.
	if (axisTable.getXAxis().equalsIgnoreCase("x2"))  {
		axisTable.setDiscreteX(LayoutOverlayParser.x2AxisType == LayoutOverlayParser.DISCRETE_AXIS);
	}
	else  {
		axisTable.setDiscreteX(LayoutOverlayParser.xAxisType == LayoutOverlayParser.DISCRETE_AXIS);
	}
	if (axisTable.getYAxis().equalsIgnoreCase("y2"))  {
		axisTable.setDiscreteY(LayoutOverlayParser.y2AxisType == LayoutOverlayParser.DISCRETE_AXIS);
	}
	else  {
		axisTable.setDiscreteY(LayoutOverlayParser.yAxisType == LayoutOverlayParser.DISCRETE_AXIS);
	}

	// The default passes 0 to the COLUMN check below; dropOnMissing="true" in any case passes 1
	// instead, and any other text keeps the default.
	boolean actionOnMissing = true;
	attrValue = elem.getAttribute("dropOnMissing");
	if (attrValue.length() > 0 && attrValue.equalsIgnoreCase("true"))  {
		actionOnMissing = false;
	}

	// The value attribute supplies both the data source and the column, and this one srcModel
	// serves every later column lookup in the method.
	attrValue = elem.getAttribute("value");
	String  dataSourceName = StatGraph.getDataName(attrValue);
	DataModel  srcModel = graph.getData(dataSourceName);
	RoleColumnMap  srcMap = new RoleColumnMap();

	// column
	String  vName = StatGraph.getVarID(attrValue);
	int  col = srcModel.getColumn(vName);
	// The fourth argument is 0 or 1 depending on dropOnMissing, while the VAR checks below always
	// pass 1 and the optional roles pass 0. A failure here removes the overlay from the graph and
	// aborts.
	if (!StatGraph.checkVariable(
		"COLUMN",
		srcModel.getColumnLabel(col),
		null,
		actionOnMissing ? 0 : 1, true))  {
		graph.removeNamedGraph(axisTable);
		return false;
	}
	srcMap.map(Roles.COLUMN, col);
	axisTable.addRole("COLUMN", srcModel.getColumnLabel(col));

	boolean varIsX = false;
	boolean varIsY = false;
	// x takes precedence: with both attributes only x is mapped, so varIsX and varIsY are never
	// both true. With neither, no VAR role is mapped and both flags stay false.
	if (elem.hasAttribute("x"))  {
		attrValue = elem.getAttribute("x");
		vName = StatGraph.getVarID(attrValue);
		col = srcModel.getColumn(vName);
		if (!StatGraph.checkVariable(
			"VAR",
			srcModel.getColumnLabel(col),
			null,
			1, true))  {
			graph.removeNamedGraph(axisTable);
			return false;
		}
		srcMap.map(Roles.VAR, col);
		axisTable.addRole("VAR", srcModel.getColumnLabel(col));
		varIsX = true;
	}
	else
	if (elem.hasAttribute("y"))  {
		attrValue = elem.getAttribute("y");
		vName = StatGraph.getVarID(attrValue);
		col = srcModel.getColumn(vName);
		if (!StatGraph.checkVariable(
			"VAR",
			srcModel.getColumnLabel(col),
			null,
			1, true))  {
			graph.removeNamedGraph(axisTable);
			return false;
		}
		srcMap.map(Roles.VAR, col);
		axisTable.addRole("VAR", srcModel.getColumnLabel(col));
		varIsY = true;
	}

	// Only MEAN changes the statistic, to 1; any other stat text leaves the AxisTable default
	// without an error.
	if (elem.hasAttribute("stat"))  {
		attrValue = elem.getAttribute("stat");
		if ("MEAN".equalsIgnoreCase(attrValue))  {
			axisTable.setStat(1);
		}
	}

	// The message receives attrValue as it stands: the stat text if stat was given, otherwise the
	// x or y value. This rejection does not call removeNamedGraph.
	if (overlayJustification == 3 ||
		overlayJustification == 4)  {
		if (varIsX)  {
			String  warning = RB.getStringResource(RB_KEY, "MismatchInnerMarginAlign.fmt.txt");
			StatGraph.printWarning(MessageFormat.format(warning, new Object[] {"X", 
										attrValue}));
			return false;
		}
	}
	else
	if (overlayJustification == 1 ||
		overlayJustification == 2)  {
		if (varIsY)  {
			String  warning = RB.getStringResource(RB_KEY, "MismatchInnerMarginAlign.fmt.txt");
			StatGraph.printWarning(MessageFormat.format(warning, new Object[] {"Y", 
										attrValue}));
			return false;
		}
	}

	// Optional role: a failed check just leaves CATEGORY unmapped instead of aborting the load.
	if (elem.hasAttribute("class"))  {
		attrValue = elem.getAttribute("class");
		vName = StatGraph.getVarID(attrValue);
		col = srcModel.getColumn(vName);
		if (StatGraph.checkVariable(
			"CATEGORY",
			srcModel.getColumnLabel(col),
			null,
			0, false))  {
			srcMap.map(Roles.CATEGORY, col);
			axisTable.addRole("CATEGORY", srcModel.getColumnLabel(col));
		}
	}

	if (elem.hasAttribute("colorGroup"))  {
		attrValue = elem.getAttribute("colorGroup");
		vName = StatGraph.getVarID(attrValue);
		col = srcModel.getColumn(vName);
		if (StatGraph.checkVariable(
			"GROUP",
			srcModel.getColumnLabel(col),
			null,  // type
			0, false))  {
			srcMap.map(Roles.GROUP, col);
			axisTable.addRole("GROUP", srcModel.getColumnLabel(col));
		}

		// if AttrVar name specified
		attrValue = elem.getAttribute("colorGroupAttrVar");
		// A named colorGroupAttrVar attaches that discrete attribute variable; otherwise an
		// internal one is built from _originalColorGroup when present, else from the colorGroup
		// column id.
		if (attrValue.length() > 0)  {
			axisTable.addAttrVar("GROUP", graph.getDiscreteAttrVar(attrValue));
		}
		else  {
			// colorGroupAttrVar attribute does not exist
			String colorGroup = elem.hasAttribute("_originalColorGroup") ?
									elem.getAttribute("_originalColorGroup") : vName;
			DAMDatasetParser.addInternalAttrVar(graph, axisTable,
												"GROUP", colorGroup);
		}
	}

	if (elem.hasAttribute("textGroup"))  {
		// The TEXTGROUP column is mapped into srcMap only when textGroupAttrVar is set; without it
		// only an internal attribute variable is added and no TEXTGROUP role reaches the model.
		String colorGroupAttrVar = elem.getAttribute("textGroupAttrVar");
		if (colorGroupAttrVar.length() > 0)  {
			axisTable.addAttrVar("TEXTGROUP", graph.getDiscreteAttrVar(colorGroupAttrVar));
			attrValue = elem.getAttribute("textGroup");
			vName = StatGraph.getVarID(attrValue);
			col = srcModel.getColumn(vName);
			if (StatGraph.checkVariable(
				"TEXTGROUP",
				srcModel.getColumnLabel(col),
				null,  // type
				0, false))  {
				srcMap.map(Roles.TEXTGROUP, col);
				axisTable.addRole("TEXTRGOUP", srcModel.getColumnLabel(col));
			}
		}
		else  {
			// textGroupAttrVar not specified, create an internal attrVar
			attrValue = elem.getAttribute("textGroup");
			if (attrValue.length() > 0)  {
				vName = StatGraph.getVarID(attrValue);
				DAMDatasetParser.addInternalAttrVar(graph, axisTable,
													"TEXTGROUP", StatGraph.getVarID(vName));
			}
		}
	}

	if (elem.hasAttribute("indentWeight"))  {
		attrValue = elem.getAttribute("indentWeight");
		vName = StatGraph.getVarID(attrValue);
		col = srcModel.getColumn(vName);
		// Unlike the untyped roles above, this check requests Double.class and passes an extra
		// false argument; a failure leaves the role unmapped.
		if (StatGraph.checkVariable(
			"INDENTWEIGHT",
			srcModel.getColumnLabel(col),
			Double.class,  // type
			0, false, false))  {
			srcMap.map(Roles.INDENTWEIGHT, col);
			axisTable.addRole("INDENTWEIGHT", srcModel.getColumnLabel(col));
		}
	}

	// Axis codes: a y variable gets 4 when yAxis is y2, otherwise 3, including when yAxis is
	// absent. An x variable gets 2 for x2 and 1 for other text, but without an xAxis attribute its
	// axis is left unset, as it is when neither x nor y was given.
	if (varIsY)  {
		// variable is Y
		if (elem.hasAttribute("yAxis"))  {
			attrValue = elem.getAttribute("yAxis");
			if ("y2".equalsIgnoreCase(attrValue))  {
				axisTable.setAxis(4);
			}
			else  {
				axisTable.setAxis(3);
			}
		}
		else  {
			axisTable.setAxis(3);
		}
	}
	else
	if (varIsX)  {
		// variable is X
		if (elem.hasAttribute("xAxis"))  {
			attrValue = elem.getAttribute("xAxis");
			if ("x2".equalsIgnoreCase(attrValue))  {
				axisTable.setAxis(2);
			}
			else  {
				axisTable.setAxis(1);
			}
		}
	}

	if (elem.hasAttribute("labelPosition"))  {
		attrValue = elem.getAttribute("labelPosition");
		// Only MAX changes the label position, to 2; other values are ignored silently.
		if ("MAX".equalsIgnoreCase(attrValue))  {
			axisTable.setLabelPosition(2);
		}
	}

	if (elem.hasAttribute("position"))  {
		attrValue = elem.getAttribute("position");
		// Double.parseDouble throws NumberFormatException on non-numeric text, and nothing here
		// catches it.
		axisTable.setOffsetPosition(Double.parseDouble(attrValue));
	}

	// this may be an empty string.
	if (elem.hasAttribute("headerLabel"))  {
		axisTable.setHeaderLabel(elem.getAttribute("headerLabel"));
	}

	// title is applied after headerLabel, so when both are present title wins.
	if (elem.hasAttribute("title"))  {
		axisTable.setHeaderLabel(elem.getAttribute("title"));
	}

	// Matching is case-insensitive; unrecognized text falls back to AUTO and reports an option
	// error.
	if (elem.hasAttribute("titleHAlign"))  {
		attrValue = elem.getAttribute("titleHAlign");
		if (attrValue.equalsIgnoreCase("AUTO"))  {
			axisTable.setHeaderHAlign(AxisTable.ALIGN_H_AUTO);
		}
		else
		if (attrValue.equalsIgnoreCase("LEFT"))  {
			axisTable.setHeaderHAlign(AxisTable.ALIGN_H_LEFT);
		}
		else
		if (attrValue.equalsIgnoreCase("CENTER"))  {
			axisTable.setHeaderHAlign(AxisTable.ALIGN_H_CENTER);
		}
		else
		if (attrValue.equalsIgnoreCase("RIGHT"))  {
			axisTable.setHeaderHAlign(AxisTable.ALIGN_H_RIGHT);
		}
		else  {
			axisTable.setHeaderHAlign(AxisTable.ALIGN_H_AUTO);
			StatGraph.printOptionError("TITLEHALIGN", attrValue);
		}
	}

	// Label and value horizontal alignment are read only for a y variable; for x or no variable
	// these attributes are ignored.
	if (varIsY)  {
		if (elem.hasAttribute("labelHAlign"))  {
			attrValue = elem.getAttribute("labelHAlign");
			if (attrValue.equalsIgnoreCase("AUTO"))  {
				axisTable.setLabelHAlign(AxisTable.ALIGN_H_AUTO);
			}
			else
			if (attrValue.equalsIgnoreCase("LEFT"))  {
				axisTable.setLabelHAlign(AxisTable.ALIGN_H_LEFT);
			}
			else
			if (attrValue.equalsIgnoreCase("CENTER"))  {
				axisTable.setLabelHAlign(AxisTable.ALIGN_H_CENTER);
			}
			else
			if (attrValue.equalsIgnoreCase("RIGHT"))  {
				axisTable.setLabelHAlign(AxisTable.ALIGN_H_RIGHT);
			}
			else  {
				axisTable.setLabelHAlign(AxisTable.ALIGN_H_AUTO);
				StatGraph.printOptionError("LABELHALIGN", attrValue);
			}
		}
	}

	if (varIsY)  {
		if (elem.hasAttribute("valueHAlign"))  {
			attrValue = elem.getAttribute("valueHAlign");
			if (attrValue.equalsIgnoreCase("AUTO"))  {
				axisTable.setValueHAlign(AxisTable.ALIGN_H_AUTO);
			}
			else
			if (attrValue.equalsIgnoreCase("LEFT"))  {
				axisTable.setValueHAlign(AxisTable.ALIGN_H_LEFT);
			}
			else
			if (attrValue.equalsIgnoreCase("CENTER"))  {
				axisTable.setValueHAlign(AxisTable.ALIGN_H_CENTER);
			}
			else
			if (attrValue.equalsIgnoreCase("RIGHT"))  {
				axisTable.setValueHAlign(AxisTable.ALIGN_H_RIGHT);
			}
			else  {
				axisTable.setValueHAlign(AxisTable.ALIGN_H_AUTO);
				StatGraph.printOptionError("VALUEHALIGN", attrValue);
			}
		}
	}

	// This option has no AUTO keyword, so AUTO and any other unknown text fall back to LEFT with
	// an option error.
	if (elem.hasAttribute("titleJustify"))  {
		attrValue = elem.getAttribute("titleJustify");
		if (attrValue.equalsIgnoreCase("LEFT"))  {
			axisTable.setHeaderJustify(AxisTable.ALIGN_H_LEFT);
		}
		else
		if (attrValue.equalsIgnoreCase("CENTER"))  {
			axisTable.setHeaderJustify(AxisTable.ALIGN_H_CENTER);
		}
		else
		if (attrValue.equalsIgnoreCase("RIGHT"))  {
			axisTable.setHeaderJustify(AxisTable.ALIGN_H_RIGHT);
		}
		else  {
			axisTable.setHeaderJustify(AxisTable.ALIGN_H_LEFT);
			StatGraph.printOptionError("TITLEJUSTIFY", attrValue);
		}
	}

	// Also no AUTO keyword here: unknown text becomes CENTER for a y variable or AUTO otherwise.
	// When the attribute is absent, a non-y table is set to AUTO and a y table keeps the AxisTable
	// default.
	if (elem.hasAttribute("labelJustify"))  {
		attrValue = elem.getAttribute("labelJustify");
		if (attrValue.equalsIgnoreCase("LEFT"))  {
			axisTable.setLabelJustify(AxisTable.ALIGN_H_LEFT);
		}
		else
		if (attrValue.equalsIgnoreCase("CENTER"))  {
			axisTable.setLabelJustify(AxisTable.ALIGN_H_CENTER);
		}
		else
		if (attrValue.equalsIgnoreCase("RIGHT"))  {
			axisTable.setLabelJustify(AxisTable.ALIGN_H_RIGHT);
		}
		else  {
			if (varIsY)  {
				axisTable.setLabelJustify(AxisTable.ALIGN_H_CENTER);
			}
			else  {
				axisTable.setLabelJustify(AxisTable.ALIGN_H_AUTO);
			}
			StatGraph.printOptionError("LABELJUSTIFY", attrValue);
		}
	}
	else
	if (!varIsY)  {
		axisTable.setLabelJustify(AxisTable.ALIGN_H_AUTO);
	}

	// Unlike titleJustify and labelJustify, valueJustify accepts AUTO, which is also its fallback.
	if (elem.hasAttribute("valueJustify"))  {
		attrValue = elem.getAttribute("valueJustify");
		if (attrValue.equalsIgnoreCase("AUTO"))  {
			axisTable.setValueJustify(AxisTable.ALIGN_H_AUTO);
		}
		else
		if (attrValue.equalsIgnoreCase("LEFT"))  {
			axisTable.setValueJustify(AxisTable.ALIGN_H_LEFT);
		}
		else
		if (attrValue.equalsIgnoreCase("CENTER"))  {
			axisTable.setValueJustify(AxisTable.ALIGN_H_CENTER);
		}
		else
		if (attrValue.equalsIgnoreCase("RIGHT"))  {
			axisTable.setValueJustify(AxisTable.ALIGN_H_RIGHT);
		}
		else  {
			axisTable.setValueJustify(AxisTable.ALIGN_H_AUTO);
			StatGraph.printOptionError("VALUEJUSTIFY", attrValue);
		}
	}

	if (elem.hasAttribute("showMissing"))  {
		attrValue = elem.getAttribute("showMissing");
		// Only the word false, in any case, turns missing values off; any other text keeps the
		// default.
		if (attrValue.length() > 0 && attrValue.equalsIgnoreCase("false"))  {
			axisTable.setShowMissing(false);
		}
	}

	if (elem.hasAttribute("gutter"))  {
		attrValue = elem.getAttribute("gutter");
		// A gutter that isLineThickness rejects is ignored without an error.
		if (StatGraph.isLineThickness(attrValue))  {
			axisTable.setClassGutter(graph.unit2GapThickness(attrValue));
		}
	}

	// A valid single pad sets all four sides and takes priority; the PadAttrs child is read only
	// when pad is absent or not a valid thickness.
	attrValue = elem.getAttribute("pad");
	if (attrValue.length() > 0 && StatGraph.isLineThickness(attrValue))  {
		int  pad = graph.unit2GapThickness(attrValue);
		axisTable.setPad(pad, pad, pad, pad);
	}
	else  {
		Element  padElem = StatGraph.getOptionAttrsElement(elem, "PadAttrs");
		if (padElem != null)  {
			// Sides that are missing or not valid thicknesses stay -1 and are passed to setPad as
			// -1.
			int  top = -1;
			int  left = -1;
			int  bottom = -1;
			int  right = -1;

			attrValue = padElem.getAttribute("top");
			if (StatGraph.isLineThickness(attrValue))  {
				top = graph.unit2GapThickness(attrValue);
			}

			attrValue = padElem.getAttribute("left");
			if (StatGraph.isLineThickness(attrValue))  {
				left = graph.unit2GapThickness(attrValue);
			}

			attrValue = padElem.getAttribute("bottom");
			if (StatGraph.isLineThickness(attrValue))  {
				bottom = graph.unit2GapThickness(attrValue);
			}

			attrValue = padElem.getAttribute("right");
			if (StatGraph.isLineThickness(attrValue))  {
				right = graph.unit2GapThickness(attrValue);
			}

			axisTable.setPad(top, left, bottom, right);
		}
	}

	if (elem.hasAttribute("label"))  {
		axisTable.setLabel(elem.getAttribute("label"));
	}

	if (elem.hasAttribute("indent"))  {
		// indent is read as a whole pixel count; Integer.parseInt throws NumberFormatException on
		// decimals or unit suffixes.
		axisTable.setIndentPixels(Integer.parseInt(elem.getAttribute("indent")));
	}
	else  {
		// default indent of 1/8 inch
		int  indent = (int) (0.125 * graph.getDPI());
		axisTable.setIndentPixels(indent);
	}

	// Cluster maps to 1 and Stack to 0; unknown text falls back to 0 with an error, and an empty
	// or absent attribute leaves the default.
	attrValue = elem.getAttribute("classDisplay");
	if (attrValue.length() > 0)  {
		if (attrValue.equalsIgnoreCase("Cluster"))  {
			axisTable.setClassDisplay(1);
		}
		else
		if (attrValue.equalsIgnoreCase("Stack"))  {
			axisTable.setClassDisplay(0);
		}
		else  {
			axisTable.setClassDisplay(0);
			StatGraph.printOptionError("CLASSDISPLAY", attrValue);
		}
	}

	// Codes: Data 0, Ascending 1, Descending 2, ReverseData 3; unknown text becomes 0 with an
	// error. Without classOrder, CAS data is set to 1 and other data keeps the AxisTable default.
	attrValue = elem.getAttribute("classOrder");
	if (attrValue.length() > 0)  {
		if (attrValue.equalsIgnoreCase("Ascending"))  {
			axisTable.setClassOrder(1);
		}
		else
		if (attrValue.equalsIgnoreCase("Descending"))  {
			axisTable.setClassOrder(2);
		}
		else
		if (attrValue.equalsIgnoreCase("Data"))  {
			axisTable.setClassOrder(0);
		}
		else
		if (attrValue.equalsIgnoreCase("ReverseData"))  {
			axisTable.setClassOrder(3);
		}
		else  {
			axisTable.setClassOrder(0);
			StatGraph.printOptionError("CLASSORDER", attrValue);
		}
	}
	else  {
		if (graph.isCASData())  {
			// for CAS data, we default to ascending order in the AxisTable.
			axisTable.setClassOrder(1);
		}
	}

	attrValue = elem.getAttribute("clusterWidth");
	// clusterWidth is used only when isNumber accepts it; other text is ignored silently.
	if (StatGraph.isNumber(attrValue))  {
		double  width = Double.parseDouble(attrValue);
		axisTable.setClusterWidth(width);
	}

	attrValue = elem.getAttribute("includeMissingClass");
	if (attrValue.length() > 0 && attrValue.equalsIgnoreCase("false"))  {
		axisTable.setMissingClassOn(false);
	}

	attrValue = elem.getAttribute("valueFormat");
	if (attrValue.length() > 0)  {
		// An unrecognized format name produces a note from the LayoutOverlayParser message bundle
		// and leaves the value format unset.
		SASFormat  format = SASFormat.getInstance(attrValue);
		if (format == null)  {
			Message  m = new Message(RB.getStringResource(
				"LayoutOverlayParser.", "badfmt.fmt.txt"));
			StatGraph.printNote(m.toString("VALUEFORMAT", attrValue));
		}
		else  {
			axisTable.setValueFormat(format);
		}
	}

	if (elem.hasAttribute("display"))  {
		axisTable.setDisplayMode(elem.getAttribute("display"));
	}

	// The CRD wraps the source model and the role map built above; parseWhere runs before
	// setModel, so whatever it sets on crd is in place when the table receives it.
	CRD  crd = new CRD();
	crd.setSrcModel(srcModel);
	crd.setSrcMap(srcMap);

	LayoutOverlayParser.parseWhere(graph, crd, axisTable);
	axisTable.setModel(crd);

	// text style
	String  styleElem = elem.getAttribute("titleAttrs");
	if (styleElem.length() == 0)  {
		styleElem = elem.getAttribute("headerLabelAttrs");
	}
	TextAttrs  attrs = axisTable.getHeaderLabelAttrs();
	GraphStyle.setDefaultTextStyle(graph, styleElem, attrs,
								"LabelText");
	Element  attrsElem = StatGraph.getOptionAttrsElement(elem, "TitleAttrs");
	if (attrsElem == null)  {
		attrsElem = StatGraph.getOptionAttrsElement(elem, "HeaderLabelAttrs");
	}
	if (attrsElem != null)  {
		StatGraph.parseTextAttrs(graph, attrsElem, attrs);
	}
	axisTable.setHeaderLabelAttrs(attrs);

	attrs = axisTable.getLabelAttrs();
	// Labels start from the ValueText style and values, below, from DataText, each then overridden
	// by its own child element.
	GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("labelAttrs"), attrs,
								"ValueText");
	attrsElem = StatGraph.getOptionAttrsElement(elem, "LabelAttrs");
	if (attrsElem != null)  {
		StatGraph.parseTextAttrs(graph, attrsElem, attrs);
	}
	axisTable.setLabelAttrs(attrs);

	attrs = axisTable.getValueAttrs();
	GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("valueAttrs"), attrs, "DataText");
	attrsElem = StatGraph.getOptionAttrsElement(elem, "ValueAttrs");
	if (attrsElem != null)  {
		StatGraph.parseTextAttrs(graph, attrsElem, attrs);
	}
	axisTable.setValueAttrs(attrs);

	// attrsElem now refers to the ValueAttrs child. Each property flag is set when valueAttrs is
	// present at all, or when that child sets that one property; the general override flag below
	// depends only on valueAttrs.
	if (elem.hasAttribute("valueAttrs") ||
		(attrsElem != null && attrsElem.hasAttribute("color")))  {
		axisTable.setValueAttrsColorOverride(true);
	}
	if (elem.hasAttribute("valueAttrs") ||
		(attrsElem != null && attrsElem.hasAttribute("weight")))  {
		axisTable.setValueAttrsWeightOverride(true);
	}
	if (elem.hasAttribute("valueAttrs") ||
		(attrsElem != null && attrsElem.hasAttribute("style")))  {
		axisTable.setValueAttrsStyleOverride(true);
	}
	if (elem.hasAttribute("valueAttrs") ||
		(attrsElem != null && attrsElem.hasAttribute("family")))  {
		axisTable.setValueAttrsFontFamilyOverride(true);
	}
	if (elem.hasAttribute("valueAttrs"))  {
		axisTable.setValueAttrsOverride(true);
	}

	// record the current counters.
	graph.style.recordCurrentCounters();

	// The encoder is built only when the CRD reports GROUP available; otherwise the record and
	// reset bracket nothing.
	if (crd.isAvailable(Roles.GROUP))  {
		LayoutOverlayParser.setDiscreteEncoder(graph, axisTable, (byte) 17, Roles.GROUP);
	}

	// restore counters to the recorded counters.
	graph.style.resetToCurrentCounters();

	return true;
}

/**
 *   Determines the column type of the x or y variable.
 *   Returns null if the variable has too many categories.
 */
protected static int[]  getVariableTypes(
	StatGraph graph,
	Element elem) {
	// Index 0 holds the x type and index 1 the y type, with -1 for the axis not used; index 2 is
	// always 0. Type codes are 2 for character, 1 for a date-time format and 0 otherwise.
	int []  colTypes = new int[3]; // {x-var type, y-var type, 0}
	String  attrValue;

	attrValue = elem.getAttribute("value");
	String  dataSourceName = StatGraph.getDataName(attrValue);
	DataModel  srcModel = graph.getData(dataSourceName);

	boolean varIsX = false;
	// As in load, x wins over y. With neither attribute, attrValue still holds the value
	// attribute, so the value column is classified and stored as the y type.
	if (elem.hasAttribute("x"))  {
		attrValue = elem.getAttribute("x");
		varIsX = true;
	}
	else
	if (elem.hasAttribute("y"))  {
		attrValue = elem.getAttribute("y");
		varIsX = false;
	}
	String  vName = StatGraph.getVarID(attrValue);

	int  col = srcModel.getColumn(vName);
	// The cast assumes getColumnLabel returns ColumnMetadata for this model.
	ColumnMetadata  mdata = (ColumnMetadata) srcModel.getColumnLabel(col);
	int  colType;

	// Character is tested first, so a character column with a date-time format still gets 2. Too
	// many categories returns null before any type is recorded.
	if (mdata.getType() == ColumnMetadata.CHARACTER)  {
		if (LayoutOverlayParser.hasTooManyCategories(graph, srcModel, vName))  {
			return null;
		}
		colType = 2;
	}
	else
	if (mdata.getFormat() instanceof SASDateTimeFormat)  {
		colType = 1;
	}
	else  {
		colType = 0;
	}

	if (varIsX)  {
		colTypes[0] = colType;
		colTypes[1] = -1;
	}
	else  {
		colTypes[0] = -1;
		colTypes[1] = colType;
	}
	colTypes[2] = 0;

	return colTypes;
}
}
