/*
 * Builds a line overlay from an element whose slope, x and y are each either a numeric constant or
 * a reference to a column in a named data set. The two-argument load reuses or creates the overlay
 * and hands it to the three-argument load, which returns false, after removing the overlay from
 * the named graphs, when slope, x or y is absent or a referenced column fails its check. When any
 * of the three names a data set, the columns are mapped by role into a CRD model and colors and
 * line styles are taken from the shared style. That branch also advances the style's context count
 * for the next overlay. Otherwise the slope and intercept are computed directly from the
 * constants. Both branches then read the curve label, extend, clip and protection options and any
 * CurveLabelAttrs child.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.LineParmOverlay;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASFormat;

import java.awt.Color;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class parses the line parm element and its children.
 */
public final class LineParmParser {

    /** Resource name space */
    public static final String RB_KEY = "LineParmParser.";

    /**
     * Create a LineParmOverlay
     */
    public static LineParmOverlay load(StatGraph appl, Element xmlNode) {
        // Start from whatever overlay the application returns for this element; only when it
        // returns null is a fresh overlay created, so both cases are filled the same way below.
        LineParmOverlay lineOverlay = (LineParmOverlay)appl.getObjectFromElement(xmlNode);
        if (lineOverlay == null) {
            lineOverlay = new LineParmOverlay();
        }
        // False comes back when slope, x or y is missing or a column check fails; the overlay has
        // then already been removed from the named graphs, so null is returned rather than a
        // half-filled overlay.
        if (load(appl, lineOverlay, xmlNode)) {
            return lineOverlay;
        }
        return null;
    }

    /**
     * Load the line parm overlay
     */
    public static boolean load(StatGraph appl, LineParmOverlay lineOverlay, Element xmlNode) {

        // The graph is counted as supported before any validation, so it is counted even when this
        // call later returns false.
        appl.addSupportedGraph();

        // Set only for a non-empty group variable, and cleared again if that group has too many
        // levels; it selects single versus cycling colors and styles below.
        boolean grouped = false;

        // The data set name comes from the first of slope, y and x (in that order) that names one;
        // later parameters never replace it, so every column reference is looked up in that one
        // data set.
        String dataName   = null;
        String columnName = null;    // Column where the slope is.
        String xColumn    = null;    // Column where the X values are.
        String yColumn    = null;    // Column where the Y values are.
        String groupColumn = null;   // Column where the groups are

        // NaN marks a value not given as a constant; the constant branch tests these with isNaN to
        // pick how the intercept is formed.
        double slope      = Double.NaN;
        double xValue     = Double.NaN;
        double yValue     = Double.NaN;

        // Each flag records that its parameter was supplied in an accepted form; all three must be
        // true to continue.
        boolean hasSlope  = false;
        boolean hasXCol   = false;
        boolean hasYCol   = false;

        String str;

        // PARSE GRAPH OPTIONS         
        LayoutOverlayParser.parseGraphOpts(appl, xmlNode, lineOverlay);    
    
        // Read the SLOPE parameter
        str = xmlNode.getAttribute("slope");
        if (StatGraph.isNumber(str)) {
            slope = Double.parseDouble(str);
            // The constant is stored on the overlay now and also kept in slope for the intercept
            // arithmetic of the constant branch.
            lineOverlay.setConstantSlope(slope);
            hasSlope = true;
        } else if (str.length() > 0 && StatGraph.getDataName(str).length() > 0) {
            // The slope will be calculated from a vector.
            dataName   = StatGraph.getDataName(str);
            // getDataName and getVarID split the reference into data set and column; the slope
            // column is only checked and mapped later, once the data set is fetched.
            columnName = StatGraph.getVarID(str);
            hasSlope = true;
        } else {
            // A missing slope is accepted
            if (str.equalsIgnoreCase(".") ) {
                // Only "." is accepted as an explicit missing slope; slope stays NaN, which the
                // constant branch turns into Double.MAX_VALUE with the y value dropped.
                hasSlope = true;
            }
        }

        // Read the Y parameter
        str = xmlNode.getAttribute("y");
        if (StatGraph.isNumber(str)) {
            yValue = Double.parseDouble(str);
            lineOverlay.setConstantY(yValue);
            hasYCol = true;
        } else if (str.length() > 0 && StatGraph.getDataName(str).length() > 0) {
            // The y value will be in a column.
            if (dataName == null) {
                // y supplies the data set name only when slope did not; otherwise its data set
                // part is ignored and the column is read from the slope's data set.
                dataName = StatGraph.getDataName(str);
            }
            yColumn = StatGraph.getVarID(str);
            hasYCol = true;
        }

        // Read the X parameter
        str = xmlNode.getAttribute("x");
        if (StatGraph.isNumber(str)) {
            xValue = Double.parseDouble(str);
            lineOverlay.setConstantX(xValue);
            hasXCol = true;
        } else if (str.length() > 0 && StatGraph.getDataName(str).length() > 0) {
            // The x value will be in a column.
            if (dataName == null) {
                // Same rule as for y: the data set name is taken from x only if neither slope nor
                // y gave one.
                dataName = StatGraph.getDataName(str);
            }
            xColumn = StatGraph.getVarID(str);
            hasXCol = true;
        }

        // Example: slope="2" and y="3" with no x leaves hasXCol false, so the overlay is removed
        // and loading fails; slope may be a number, column or ".", while x and y must be a number
        // or a column.
        if (!hasSlope || !hasXCol || !hasYCol) {
            appl.removeNamedGraph(lineOverlay);
            return false;
        }

        // Read the GROUP parameter
        str = xmlNode.getAttribute("group");
        if (str.length() > 0) {
            // The group string is reduced to its variable id; grouping is on only if that id is
            // non-empty.
            groupColumn = StatGraph.getVarID(str);
            grouped = groupColumn.length() > 0;
        }
        // Color priority is enabled only when the style's attribute priority is exactly 1.
        lineOverlay.setColorPriority(appl.style.getAttrPriority() == 1);

        lineOverlay.setStyleColorCount(appl.style.getColorCount());
        String contextName = appl.style.getContextName();
        lineOverlay.setContextName(contextName);
        
        // contextCount is the style's running count of groups used by earlier overlays; it is
        // passed as the count when attributes cycle, and is advanced at the end of the data
        // branch.
        int contextCount = appl.style.getContextCount();
        
        boolean curveLabeled = false;
        TextStyle textAttributes;

        // Data branch: at least one of slope, y or x named a data set, so those parameters are
        // read per observation through a role map.
        if (dataName != null && dataName.length() > 0) {
            // The line parameters come from data columns.
            DataModel srcModel = appl.getData(dataName);

            // Default column map
            RoleColumnMap srcMap = new RoleColumnMap();

            // Get the column for "slope"
            if (columnName != null) {
                int col = srcModel.getColumn(columnName);
                // The slope column must pass the numeric (Double) check; otherwise the overlay is
                // removed and the load fails.
                if (!StatGraph.checkVariable("SLOPE", srcModel.getColumnLabel(col), Double.class, true)) {
                    appl.removeNamedGraph(lineOverlay);
                    return false;
                }
                // The role map lets the CRD model find the slope, y and x columns by role rather
                // than by position.
                srcMap.map(Roles.SLOPE, col);
            }

            if (yColumn != null) {
                int col = srcModel.getColumn(yColumn);
                if (!StatGraph.checkVariable("Y", srcModel.getColumnLabel(col), Double.class, 1, true)) {
                    appl.removeNamedGraph(lineOverlay);
                    return false;
                }
                srcMap.map(Roles.YVALUE, col);
            }
            if (xColumn != null) {
                int col = srcModel.getColumn(xColumn);
                if (!StatGraph.checkVariable("X", srcModel.getColumnLabel(col), Double.class, 1, true)) {
                    appl.removeNamedGraph(lineOverlay);
                    return false;
                }
                srcMap.map(Roles.XVALUE, col);
            }

            if (groupColumn != null) {
                // If the number of levels is too large, we will not do it.
                if (LayoutOverlayParser.hasTooManyGroups(appl, srcModel, groupColumn, lineOverlay.getStmt())) {
                    // Too many group levels fall back to an ungrouped line: no GROUP role is
                    // mapped and single color and style are used.
                    grouped = false;
                } else {
                    int col = srcModel.getColumn(groupColumn);
                    srcMap.map(Roles.GROUP, col);
     
                    str = xmlNode.getAttribute("includeMissingGroup");
                    // Only an explicit "false" turns the missing group off; any other non-empty
                    // value keeps the overlay's default.
                    if (str.length() > 0) {   // when in doubt use default.
                        if (str.equalsIgnoreCase("false")) {
                            lineOverlay.setMissingGroupOn(false);
                        }
                    }

                    str = xmlNode.getAttribute("groupAttrVar");
                    if (str.length() > 0) {   // external group
                        // A named groupAttrVar supplies the discrete attribute variable; without
                        // it one is built from the group column itself.
                        lineOverlay.addAttrVar("GROUP", appl.getDiscreteAttrVar(str));
                    } else {
                        // internal groups grouped
                        DAMDatasetParser.addInternalAttrVar(appl, lineOverlay, "GROUP", groupColumn);
                    }
                    
                    if (appl.isCASData()) {
                        // draw the groups sequentially
                        lineOverlay.setGroupOrder(1);
                        // For CAS data the groups are drawn one after another in group order.
                        lineOverlay.setDrawByGroupOrder(true);
                    }
                }
            }

            // Read the CURVELABEL parameter
            str = xmlNode.getAttribute("curveLabel");
            if (str.length() > 0) {
                // The attribute type decides how the label string is read: 0 treats it as a
                // column, a positive type only prints a note, and a negative type tries it as a
                // column before giving the note.
                int attrType = StatGraph.getAttributeType(xmlNode, "curveLabel");
                if (attrType >= 0) {
                    if (attrType == 0) {
                        String varStr = StatGraph.getVarID(str);
                        if (srcModel.hasColumn(varStr)) {
                            int col = srcModel.getColumn(varStr);
                            srcMap.map(Roles.CURVELABEL, col);
                            curveLabeled = true;
                        }
                    } else {
                        Message msgs = new Message(RB.getStringResource(RB_KEY, "label.fmt.txt"));
                        // Example: for str abc, type 2 prints abc in the note, any other positive
                        // type prints 'abc'.
                        String varStr = (attrType == 2) ? str : '\'' + str + '\'';
                        StatGraph.printNote(msgs.toString(varStr));
                    }
                } else {
                    String varStr = StatGraph.getVarID(str);
                    if (srcModel.hasColumn(varStr)) {
                        int col = srcModel.getColumn(varStr);
                        srcMap.map(Roles.CURVELABEL, col);
                        curveLabeled = true;
                    } else {
                        Message msgs = new Message(RB.getStringResource(RB_KEY, "label.fmt.txt"));
                        StatGraph.printNote(msgs.toString(str));
                    }
                }
            }

            // SRC DATA MUST BE SET BEFORE CALLING PARSE WHERE
            // PARSE WHERE
            
            CRD model = new CRD();
            // The CRD wraps the source data through the role map built above; it is attached to
            // the overlay only at setModel, after colors and any index are set.
            model.setSrcModel(srcModel);
            model.setSrcMap(srcMap);
            LayoutOverlayParser.parseWhere(appl, model, lineOverlay);
            
            // STYLE - Missing
            DataStyleElement missingdse = appl.style.getGraphStyle().getDataStyleElement("Missing");
            // When the style has no "Missing" element, the default data style supplies the color
            // and pattern used for missing-value lines.
            if (missingdse == null) {
                missingdse = appl.style.getGraphStyle().getDataStyleElement("GraphDataStyleDefault");  // default style
            }  
            // STYLE - COLOR 
            Color missingColor = missingdse.getContrastColor();
            LineAttrs missingAttr = lineOverlay.getMissingLineAttrs();
            missingAttr.setColor(missingColor);
            missingAttr.setLinePattern(missingdse.getLineStyle());
            
            
            // Line thickness is used only when the lineAttrs bundle fixes thickness; this flag
            // also forces the widths to be set again after setModel.
            lineOverlay.setUseLineThickness(StatGraph.isBundleAttributeFixed(xmlNode, "lineAttrs", "thickness"));
                                
            // These flags record that colors or styles were taken from the style's cycling lists;
            // an index column later replaces such lists with a count of 0.
            boolean countColorCalled = false;
            boolean countStyleCalled = false;
            
            LineAttrs lineAttributes = new LineAttrs();

            str = xmlNode.getAttribute("lineAttrs");
            // Defaults come from the style element named by lineAttrs in the current context; a
            // LineAttrs child element then overrides individual attributes.
            GraphStyle.setDefaultDataLineStyle(appl, str, lineAttributes, contextName);

            Element ele = StatGraph.getOptionAttrsElement(xmlNode, "LineAttrs");
            if (ele != null) {
                StatGraph.parseLineAttrs(appl, ele, lineAttributes);
                lineOverlay.setLineWidths(lineAttributes.getWidth());
                // Grouped with no named style: a color or pattern given in the child element is
                // fixed for every group, while one not given cycles through the style lists,
                // counted by contextCount when attributes cycle and by the list's own count
                // otherwise.
                if (grouped && str.length() <= 0) {
                    if (ele.hasAttribute("color")) {
                        Color[] colors = new Color[1];
                        colors[0] = lineAttributes.getColor();
                        lineOverlay.setLineColors(0, colors);
                        lineOverlay.setFixedLineColor(true);
                    } else {
                        if (appl.style.isCycleAttrs()) {
                            lineOverlay.setLineColors(contextCount, appl.style.contrastColorList);
                        } else {
                            lineOverlay.setLineColors(appl.style.contrastColorCnt, appl.style.contrastColorList);
                        }
                        countColorCalled = true;
                    }

                    if (ele.hasAttribute("pattern")) {
                        LineAttrs[] attrs = new LineAttrs[1];
                        attrs[0] = lineAttributes;
                        lineOverlay.setLineStyles(0, attrs);
                        lineOverlay.setFixedLinePattern(true);
                    } else {
                        if (appl.style.isCycleAttrs()) {
                            lineOverlay.setLineStyles(contextCount, appl.style.lineStyleList);
                        } else {
                            lineOverlay.setLineStyles(appl.style.lineStyleCnt, appl.style.lineStyleList);
                        }
                        countStyleCalled = true;
                    }
                } else {
                    // if not grouped - there is just one group
                    Color[] colors = new Color[1];
                    colors[0] = lineAttributes.getColor();
                    // One group, or a named style with groups: a single color and style entry,
                    // fixed only for those attributes the child element sets.
                    lineOverlay.setLineColors(0, colors);
                    
                    // if not grouped - there is just one group
                    LineAttrs[] attrs = new LineAttrs[1];
                    attrs[0] = lineAttributes;
                    lineOverlay.setLineStyles(0, attrs);
                    
                    lineOverlay.setFixedLineColor(ele.hasAttribute("color"));
                    lineOverlay.setFixedLinePattern(ele.hasAttribute("pattern"));
                }
            } else {
                // Use style or "lineAttrs"
                if (grouped) {
                    if (str.length() > 0) {  // Always use 1 color and 1 style "lineAttrs"
                        Color[] colors = new Color[1];
                        colors[0] = lineAttributes.getColor();
                        lineOverlay.setLineColors(0, colors);

                        LineAttrs[] attrs = new LineAttrs[1];
                        attrs[0] = lineAttributes;
                        lineOverlay.setLineStyles(0, attrs);
                        // Both are fixed so that every group draws with the one color and pattern
                        // from the named style.
                        lineOverlay.setFixedLineColor(true);
                        lineOverlay.setFixedLinePattern(true);
                    } else {
                        if (appl.style.isCycleAttrs()) {
                            lineOverlay.setLineColors(contextCount, appl.style.contrastColorList);
                            lineOverlay.setLineStyles(contextCount, appl.style.lineStyleList);
                        } else {
                            lineOverlay.setLineColors(appl.style.contrastColorCnt, appl.style.contrastColorList);
                            lineOverlay.setLineStyles(appl.style.lineStyleCnt, appl.style.lineStyleList);
                        }
                    }
                    // Both flags are set even for the single fixed entry, so an index column below
                    // also replaces those arrays.
                    countColorCalled = true;
                    countStyleCalled = true;
                } else {
                    Color[] colors = new Color[1];
                    colors[0] = lineAttributes.getColor();
                    lineOverlay.setLineColors(0, colors);

                    LineAttrs[] attrs = new LineAttrs[1];
                    attrs[0] = lineAttributes;
                    lineOverlay.setLineStyles(0, attrs);
                }
            }
            
            // colorAxisVariable -- used for continuous color axis
            str = xmlNode.getAttribute("index");     // colorIndex
            if (str.length() > 0) {
                String colorColumn = StatGraph.getVarID(str);
                int col = srcModel.getColumn(colorColumn);
                // A non-numeric index column is passed over and the line keeps its group or single
                // colors.
                if (!StatGraph.checkVariable("INDEX", srcModel.getColumnLabel(col), Double.class, 
                        2, true, false)) {
                    // index values must be numeric - ignore the index otherwise
                } else {  // If numeric, make sure values are in range 0 to 1.
                    if (ScatterParser.checkIndexColumn(srcModel, col, "INDEX", colorColumn)) {  // 0 to 1 or missing
                        // colorIndex and styleIndex refer to the same array, read from the column
                        // after checkIndexColumn accepts it.
                        lineOverlay.colorIndex = srcModel.getDoubleColumn(col);
                        lineOverlay.styleIndex = lineOverlay.colorIndex;
                        if (countColorCalled) {
                            // With an index axis the cycling lists are passed with a count of 0
                            // instead of the context or list counts.
                            lineOverlay.setLineColors(0, appl.style.contrastColorList);   // just do one with this axis
                        }
                        if (countStyleCalled) {
                            lineOverlay.setLineStyles(0, appl.style.lineStyleList); // just do one with this axis
                        }
                    }
                }
            }
                                               
            lineOverlay.setModel(model);
            
            if (lineOverlay.isUseLineThickness() || !lineOverlay.hasAttrVar("GROUP")) {
                // Widths are set again here when thickness is fixed by the bundle or there is no
                // GROUP attribute variable.
                lineOverlay.setLineWidths(lineAttributes.getWidth());
            }
            
            // Example: contextCount 3 and 4 groups set the count to 7 for the next overlay; with
            // an index column the count stays at 3.
            if (lineOverlay.colorIndex == null) {
                // This is to count the groups for the next object.
                int size = lineOverlay.getNumberOfGroups();
                appl.style.setContextCount(contextCount + size);
            } else {
                // This is to count the groups for the next object.
                appl.style.setContextCount(contextCount);
            }
        } else {
            // The line is defined by the parameters
            Color[] color = new Color[1];
            LineAttrs[] lineAttrArray = new LineAttrs[1];
            lineAttrArray[0] = new LineAttrs();
            // Constant branch: one color and one style, from the lineAttrs style and then the
            // LineAttrs child element; no data model is attached.
            GraphStyle.setDefaultDataLineStyle(appl, xmlNode.getAttribute("lineAttrs"), lineAttrArray[0], contextName);

            Element ele = StatGraph.getOptionAttrsElement(xmlNode, "LineAttrs");
            if (ele != null) {
                StatGraph.parseLineAttrs(appl, ele, lineAttrArray[0]);
            }
            color[0] = lineAttrArray[0].getColor();
            
            lineOverlay.setLineColors(0, color);
            lineOverlay.setLineStyles(0, lineAttrArray);
            lineOverlay.setModel(null);
            lineOverlay.setLineWidths(lineAttrArray[0].getWidth());

            lineOverlay.setXValue(xValue);
            lineOverlay.setYValue(yValue);
            // A "." slope becomes Double.MAX_VALUE and y is discarded, so the intercept is taken
            // from x alone below.
            if (Double.isNaN(slope)) {
                slope = Double.MAX_VALUE;
                yValue = Double.NaN;
            }
            
            lineOverlay.setDefaultSlope(slope);
            if (!Double.isNaN(xValue) && !Double.isNaN(yValue)) {
                // Example: x=2, y=5 and slope 1.5 give intercept 5 - 1.5*2 = 2, so the line is y =
                // 1.5x + 2.
                double intercept = yValue - slope * xValue;
                lineOverlay.setDefaultIntercept(intercept);
            } else if (!Double.isNaN(yValue)) {
                lineOverlay.setDefaultIntercept(yValue);
            } else if (!Double.isNaN(xValue)){
                // Special case, only the x value is supplied.
                lineOverlay.setXInterceptBased(true);
                // Reached when the slope was "." (y was cleared above); the intercept is then
                // measured on the x axis.
                lineOverlay.setDefaultIntercept(xValue);
            }

            // Read the CURVELABEL parameter
            str = xmlNode.getAttribute("curveLabel");
            if (str.length() > 0) {
                int attrType = StatGraph.getAttributeType(xmlNode, "curveLabel");
                // Without data, a column reference (type 0) cannot be labelled, so only a note
                // naming the variable is printed; other types use the string itself as the label.
                if (attrType < 0) {
                    lineOverlay.setCurveLabelString(str);
                    curveLabeled = true;
                } else if (attrType == 0) {
                    Message msgs = new Message(RB.getStringResource(RB_KEY, "label2.fmt.txt"));
                    StatGraph.printNote(msgs.toString(StatGraph.getVarID(str)));
                } else {
                    lineOverlay.setCurveLabelString(str);
                    curveLabeled = true;
                }
            }
        }

        // textAttributes stays null unless a curve label was accepted, which also makes the
        // CurveLabelAttrs child below be ignored.
        textAttributes = null;        
        
        if (curveLabeled) {   
            str = xmlNode.getAttribute("curveLabelLocation");
            if (str.equalsIgnoreCase("OUTSIDE")) {
                // OUTSIDE under a lattice layout falls back to inside (0) with a note; otherwise
                // location 1 is used.
                if (BandParser.isUnderLatticeLayout(xmlNode)) {
                    lineOverlay.setCurveLabelLocation(0);  // cannot do outside
                    StatGraph.printNote(RB.getStringResource(RB_KEY, "outsidelabel.txt"));
                } else {
                    lineOverlay.setCurveLabelLocation(1);
                }
            } else if (str.equalsIgnoreCase("INSIDE")) {
                lineOverlay.setCurveLabelLocation(0);
            } else {
                lineOverlay.setCurveLabelLocation(0);   // default
                if (str.length() > 0) {
                    StatGraph.printOptionError("CURVELABELLOCATION", str);
                }
            }

            // Label position
            str = xmlNode.getAttribute("curveLabelPosition");
            // A number is used as given; MIN maps to 0.0, MAX and AUTO both to 1.0, and any other
            // non-empty value is reported.
            if (StatGraph.isNumber(str)) {
                double position = Double.parseDouble(str);
                lineOverlay.setLabelPosition(position);
            } else if (str.equalsIgnoreCase("MIN")) {
                lineOverlay.setLabelPosition(0.0);
            } else if (str.equalsIgnoreCase("MAX")) {
                lineOverlay.setLabelPosition(1.0);
            } else if (str.equalsIgnoreCase("AUTO")) {
                lineOverlay.setLabelPosition(1.0); 
            } else if (str.length() > 0) {
                StatGraph.printOptionError("CURVELABELPOSITION", str);
            }

            // Text attributes
            textAttributes = new TextStyle();
            // Label text defaults come from the style named by curveLabelAttrs, falling under the
            // ValueText element.
            GraphStyle.setDefaultTextStyle(appl, xmlNode.getAttribute("curveLabelAttrs"), textAttributes, "ValueText");

            if (!grouped) {
                if (appl.style.isCycleAttrs()) {
                    // Ungrouped labels take the first line color when attributes cycle; the array
                    // always has at least one entry here because every single-line path sets one.
                    textAttributes.setColor(lineOverlay.getLineColors()[0]);
                }
                lineOverlay.setUseLabelColor(true);
            } else {
                str = xmlNode.getAttribute("curveLabelAttrs");
                if (str.length() > 0) {
                    // Grouped labels use the label color only when a curveLabelAttrs style is
                    // named or, below, the child element sets a color.
                    lineOverlay.setUseLabelColor(true);
                }
            }

            str = xmlNode.getAttribute("curveLabelHAlign");
            if (str.length() > 0) {
                // An explicit alignment disables automatic inside placement; LEFT is 0, RIGHT 2,
                // any other value 1, and no value also gives 0.
                lineOverlay.setLabelInsideHAutomatic(false);
                if (str.equalsIgnoreCase("LEFT")) {
                    textAttributes.setHorizontalJustification(0);
                } else if (str.equalsIgnoreCase("RIGHT")) {
                    textAttributes.setHorizontalJustification(2);
                } else {
                    textAttributes.setHorizontalJustification(1);
                }
            } else {
                textAttributes.setHorizontalJustification(0);
            }

            str = xmlNode.getAttribute("curveLabelVAlign");
            if (str.length() > 0) {
                // Same scheme vertically: TOP is 0, BOTTOM 3, any other value 1, and no value
                // gives 0.
                lineOverlay.setLabelInsideVAutomatic(false);
                if (str.equalsIgnoreCase("TOP")) {
                    textAttributes.setVerticalJustification(0);
                } else if (str.equalsIgnoreCase("BOTTOM")) {
                    textAttributes.setVerticalJustification(3);
                } else {
                    textAttributes.setVerticalJustification(1);
                }
            } else {
                textAttributes.setVerticalJustification(0);
            }

            lineOverlay.setLabelStyle(textAttributes);

            // Label format
            str = xmlNode.getAttribute("curveLabelFormat");
            if (str.length() > 0) {
                // The format string is turned into a SASFormat applied to the label values.
                SASFormat f = SASFormat.getInstance(str);
                lineOverlay.setLabelFormat(f);
            }

            ScatterParser.parseCurveLabelSplitting(appl, lineOverlay, xmlNode);
        }
        
        // Allow the line to be outside the data area.
        str = xmlNode.getAttribute("extend");
        // Only a case-insensitive "true" turns extend on; any other value leaves the overlay's
        // setting unchanged, and clip works the same way.
        if (str.length() > 0 && str.equalsIgnoreCase("true")) {
            lineOverlay.setExtreme(true);
        }

        str = xmlNode.getAttribute("clip");
        if (str.length() > 0 && str.equalsIgnoreCase("true")) {
            lineOverlay.setClipping(true);
        }

		// PROTECTED
		str = xmlNode.getAttribute("dataLabelProtected");
		// Unlike extend and clip, protection is set both ways, so a reused overlay is reset to
		// false unless "true" is given.
		if (str.equalsIgnoreCase("true")) {
			lineOverlay.setProtectedLine(true);
		} else {
            lineOverlay.setProtectedLine(false);
        }
		       
        // Line Label Attrs and Sub Elements
        String tagName = "";

        // Only direct child elements are scanned; a CurveLabelAttrs child is parsed into the same
        // TextStyle after the defaults and alignment above, and its color turns on the label
        // color.
        for (Node child = xmlNode.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                tagName = ((Element) child).getTagName();
                if (tagName.equals("CurveLabelAttrs")) {
                    if (textAttributes != null) {   // defined above
                        if (((Element) child).hasAttribute("color")) {
                            lineOverlay.setUseLabelColor(true);
                        }
                        StatGraph.parseTextAttrs(appl, (Element) child, textAttributes);
                    }
                }
            }
        }
        // True is returned even when grouping was dropped or label options were reported, since
        // those only print notes.
        return true;
    }
}
