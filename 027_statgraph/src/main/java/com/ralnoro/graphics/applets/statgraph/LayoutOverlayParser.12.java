package com.ralnoro.graphics.applets.statgraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ReferenceLineOverlay;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.text.Message;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class LayoutOverlayParser {

    public static String getLayoutName(Node node) {
        String nodeName = "";
        // "Layout" is six characters, so substring(6) strips the prefix. For example,
        // "LayoutOverlay" becomes "OVERLAY". Other node names come back unchanged and keep their
        // case.
        if (node.getNodeName().startsWith("Layout")) {
            nodeName = node.getNodeName().substring(6).toUpperCase();
        } else {
            nodeName = node.getNodeName();
        }
        return nodeName;
    }

    public static boolean hasTooManyGroups(StatGraph statGraph, DataModel dataModel, String groupVar, String stmt) {
        boolean tooManyGroups = false;
        // stmt is used only in the warning text that names the offending statement.
        tooManyGroups = hasTooManyUniqueValues(statGraph, dataModel, groupVar, "GROUP", stmt);
        return tooManyGroups;
    }

    public static boolean hasTooManyCategories(StatGraph statGraph, DataModel dataModel, String categoryVar) {
        boolean tooManyCategories = false;
        // Categories are checked against discreteMax and fail silently, with no warning printed.
        tooManyCategories = hasTooManyUniqueValues(statGraph, dataModel, categoryVar, "DISCRETE", null);
        return tooManyCategories;
    }

    public static boolean hasTooManyUniqueValues(StatGraph statGraph, DataModel dataModel, String varID, String type,
            String stmt) {
        // An empty variable id means no variable was given, so it never counts as too many.
        if (varID.length() <= 0) {
            return false;
        }
        int col = dataModel.getColumn(varID);
        String[] values = dataModel.getColumnAsClassColumn(col, true);
        StringVectorVariable strVar = new StringVectorVariable();
        strVar.connectFrom(values);

        int uCount = strVar.getUniqueValueCount();
        // Any type other than DISCRETE (compared ignoring case) is held to groupMax. The test is
        // strictly greater, so exactly maxVals unique values still pass.
        int maxVals = (type.equalsIgnoreCase("DISCRETE")) ? statGraph.discreteMax : statGraph.groupMax;
        if (uCount > maxVals) {
            // Only group-like types print a warning, so the DISCRETE path never formats stmt. That
            // is why hasTooManyCategories can pass null for it.
            if (!type.equalsIgnoreCase("DISCRETE")) {
                Message group_txt = new Message(
                        RB.getStringResource("LayoutOverlayParser.", "group.fmt.txt"));

                // The count in the warning goes through StatGraph.roundToNextHundreds, so it is
                // not the exact unique count.
                StatGraph.printWarning(group_txt.toString(type.toUpperCase(), varID, stmt, 
                                        Integer.valueOf(StatGraph.roundToNextHundreds(uCount))));
            }
            return true;
        }

        return false;
    }

    /**
     * An X value wins over a Y value when both are set. With neither set, the model's
     * isAvailable(10) answer decides.
     */
    private static boolean isVRef(ReferenceLineOverlay ref) {
        if (ref.getXValue() != null) {
            return true;
        } else if (ref.getYValue() != null) {
            return false;
        } else if (ref.getModel().isAvailable(10)) {
            return true;
        } else {
            return false;
        }        
    }
    
    /**
     * This returns true when the element's own axis options should be used. An overlay directly
     * inside a LayoutLattice loses them when the matching data range is UNION or UNIONALL and the
     * lattice defines the matching axes element. Vertical maps to the row attributes and
     * horizontal to the column attributes. primary picks the unnumbered names and secondary the
     * "2" names.
     */
    private static boolean isAxisOptsApplicable(Element layElem, String axisOptions, boolean vertical, boolean primary) {
        if (StatGraph.getOptionAttrsElement(layElem, axisOptions) == null) return false;
        if (!layElem.getNodeName().equalsIgnoreCase("LayoutOverlay")) return true;
        Element parElem = (Element) layElem.getParentNode();
        // The layout name is matched ignoring case, but the parent must be exactly
        // "LayoutLattice".
        if (!parElem.getNodeName().equals("LayoutLattice")) return true;
        if (vertical) {
            if (primary) {
                String rowDataRange = parElem.getAttribute("rowDataRange");
                // DOM getAttribute gives an empty string for a missing attribute, so an absent
                // range never matches and the local options stay applicable.
                if (rowDataRange.equalsIgnoreCase("UNION") || rowDataRange.equalsIgnoreCase("UNIONALL")) {
                    if (StatGraph.getOptionAttrsElement(parElem, "RowAxes") != null) return false;
                }
            } else {
                String row2DataRange = parElem.getAttribute("row2DataRange");
                if (row2DataRange.equalsIgnoreCase("UNION") || row2DataRange.equalsIgnoreCase("UNIONALL")) {
                    if (StatGraph.getOptionAttrsElement(parElem, "Row2Axes") != null) return false;
                }
            }
        } else {
            if (primary) {
                String colDataRange = parElem.getAttribute("columnDataRange");
                if (colDataRange.equalsIgnoreCase("UNION") || colDataRange.equalsIgnoreCase("UNIONALL")) {
                    if (StatGraph.getOptionAttrsElement(parElem, "ColumnAxes") != null) return false;
                }
            } else {
                String col2DataRange = parElem.getAttribute("column2DataRange");
                if (col2DataRange.equalsIgnoreCase("UNION") || col2DataRange.equalsIgnoreCase("UNIONALL")) {
                    if (StatGraph.getOptionAttrsElement(parElem, "Column2Axes") != null) return false;
                }
            }
        }
        return true;
    }
    /**
     * This mirrors isAxisOptsApplicable from the other side. It returns true if either the element
     * has its own options or a unioned lattice supplies shared axes. An overlay in a lattice with
     * no unioned shared axes reports false even if it has local options.
     */
    private static boolean hasAxisOpts(Element layElem, String axisOptions, boolean vertical, boolean primary) {
        if (!layElem.getNodeName().equalsIgnoreCase("LayoutOverlay")) return StatGraph.getOptionAttrsElement(layElem, axisOptions) != null;
        Element parElem = (Element) layElem.getParentNode();
        if (!parElem.getNodeName().equals("LayoutLattice")) return StatGraph.getOptionAttrsElement(layElem, axisOptions) != null;
        if (vertical) {
            if (primary) {
                String rowDataRange = parElem.getAttribute("rowDataRange");
                if (rowDataRange.equalsIgnoreCase("UNION") || rowDataRange.equalsIgnoreCase("UNIONALL")) {
                    if (StatGraph.getOptionAttrsElement(parElem, "RowAxes") != null) return true;
                }
            } else {
                String row2DataRange = parElem.getAttribute("row2DataRange");
                if (row2DataRange.equalsIgnoreCase("UNION") || row2DataRange.equalsIgnoreCase("UNIONALL")) {
                    if (StatGraph.getOptionAttrsElement(parElem, "Row2Axes") != null) return true;
                }
            }
        } else {
            if (primary) {
                String colDataRange = parElem.getAttribute("columnDataRange");
                if (colDataRange.equalsIgnoreCase("UNION") || colDataRange.equalsIgnoreCase("UNIONALL")) {
                    if (StatGraph.getOptionAttrsElement(parElem, "ColumnAxes") != null) return true;
                }
            } else {
                String col2DataRange = parElem.getAttribute("column2DataRange");
                if (col2DataRange.equalsIgnoreCase("UNION") || col2DataRange.equalsIgnoreCase("UNIONALL")) {
                    if (StatGraph.getOptionAttrsElement(parElem, "Column2Axes") != null) return true;
                }
            }
        }
        return false;
    }

    /**
     * A null axis is ignored. The break hash is set only on a broken axis whose wall edge or axis
     * line is drawn.
     */
    private static void setAxisBreakType(StatGraph graph, VRectAxis axis, Simple2DOverlayComposite cont) {
        if (axis != null) {
            if (axis.isBrokenAxis()) { 
                if (cont.getWall().isEdgeOn() || axis.getAxisStyle().isAxisLineOn()) {
                    axis.setBrokenAxisHash(graph.getAxisBreakSymbol());
                }
            }
        }
    }

    // Axis indices: 0 = X, 1 = X2, 2 = Y, 3 = Y2
    public static void parseUserViewportParams(StatGraph graph, Element paramsElem, OverlayContainer cont) {
        // Each axis gets a fresh params object. It is registered only if hasUserSetViewport()
        // finds something, so axes with no user settings stay unset in the container.
        OverlayContainer.UserViewportParams params = cont.new UserViewportParams();
        String value = paramsElem.getAttribute("XAxisViewportMin");
        // Non-numeric or missing values leave the field at its initial value rather than failing.
        if (StatGraph.isNumber(value)) {
            params.viewportMin = Double.parseDouble(value);
        }
        value = paramsElem.getAttribute("XAxisViewportMax");
        if (StatGraph.isNumber(value)) {
            params.viewportMax = Double.parseDouble(value);
        }
        value = paramsElem.getAttribute("XAxisViewportTicks");
        // Ticks are assigned unconditionally and may be null. A missing, blank or malformed tick
        // list clears them.
        params.viewportTicks = stringToDoubleArray(value);
        value = paramsElem.getAttribute("XAxisStartOffset");
        if (StatGraph.isNumber(value)) {
            params.startOffset = Double.parseDouble(value);
        }
        value = paramsElem.getAttribute("XAxisStrideOffset");
        if (StatGraph.isNumber(value)) {
            params.strideOffset = Double.parseDouble(value);
        }
        value = paramsElem.getAttribute("XAxisOffsetMin");
        if (StatGraph.isNumber(value)) {
            params.offsetMin = Double.parseDouble(value);
        }
        value = paramsElem.getAttribute("XAxisOffsetMax");
        if (StatGraph.isNumber(value)) {
            params.offsetMax = Double.parseDouble(value);
        }
        if (params.hasUserSetViewport()) {
            cont.setUserViewportParams(params, 0);
        }

        params = cont.new UserViewportParams();
        value = paramsElem.getAttribute("X2AxisViewportMin");
        if (StatGraph.isNumber(value)) {
            params.viewportMin = Double.parseDouble(value);
        }
        value = paramsElem.getAttribute("X2AxisViewportMax");
        if (StatGraph.isNumber(value)) {
            params.viewportMax = Double.parseDouble(value);
        }
        value = paramsElem.getAttribute("X2AxisViewportTicks");
        params.viewportTicks = stringToDoubleArray(value);
        value = paramsElem.getAttribute("X2AxisStartOffset");
        if (StatGraph.isNumber(value)) {
            params.startOffset = Double.parseDouble(value);
        }
        value = paramsElem.getAttribute("X2AxisStrideOffset");
        if (StatGraph.isNumber(value)) {
            params.strideOffset = Double.parseDouble(value);
        }
        value = paramsElem.getAttribute("X2AxisOffsetMin");
        if (StatGraph.isNumber(value)) {
            params.offsetMin = Double.parseDouble(value);
        }
        value = paramsElem.getAttribute("X2AxisOffsetMax");
        if (StatGraph.isNumber(value)) {
            params.offsetMax = Double.parseDouble(value);
        }
        if (params.hasUserSetViewport()) {
            cont.setUserViewportParams(params, 1);
        }

        params = cont.new UserViewportParams();
        value = paramsElem.getAttribute("YAxisViewportMin");
        if (StatGraph.isNumber(value)) {
            params.viewportMin = Double.parseDouble(value);
        }
        value = paramsElem.getAttribute("YAxisViewportMax");
        if (StatGraph.isNumber(value)) {
            params.viewportMax = Double.parseDouble(value);
        }
        value = paramsElem.getAttribute("YAxisViewportTicks");
        params.viewportTicks = stringToDoubleArray(value);
        value = paramsElem.getAttribute("YAxisStartOffset");
        if (StatGraph.isNumber(value)) {
            params.startOffset = Double.parseDouble(value);
        }
        value = paramsElem.getAttribute("YAxisStrideOffset");
        if (StatGraph.isNumber(value)) {
            params.strideOffset = Double.parseDouble(value);
        }
        value = paramsElem.getAttribute("YAxisOffsetMin");
        if (StatGraph.isNumber(value)) {
            params.offsetMin = Double.parseDouble(value);
        }
        value = paramsElem.getAttribute("YAxisOffsetMax");
        if (StatGraph.isNumber(value)) {
            params.offsetMax = Double.parseDouble(value);
        }
        if (params.hasUserSetViewport()) {
            cont.setUserViewportParams(params, 2);
        }

        params = cont.new UserViewportParams();
        value = paramsElem.getAttribute("Y2AxisViewportMin");
        if (StatGraph.isNumber(value)) {
            params.viewportMin = Double.parseDouble(value);
        }
        value = paramsElem.getAttribute("Y2AxisViewportMax");
        if (StatGraph.isNumber(value)) {
            params.viewportMax = Double.parseDouble(value);
        }
        value = paramsElem.getAttribute("Y2AxisViewportTicks");
        params.viewportTicks = stringToDoubleArray(value);
        value = paramsElem.getAttribute("Y2AxisStartOffset");
        if (StatGraph.isNumber(value)) {
            params.startOffset = Double.parseDouble(value);
        }
        value = paramsElem.getAttribute("Y2AxisStrideOffset");
        if (StatGraph.isNumber(value)) {
            params.strideOffset = Double.parseDouble(value);
        }
        value = paramsElem.getAttribute("Y2AxisOffsetMin");
        if (StatGraph.isNumber(value)) {
            params.offsetMin = Double.parseDouble(value);
        }
        value = paramsElem.getAttribute("Y2AxisOffsetMax");
        if (StatGraph.isNumber(value)) {
            params.offsetMax = Double.parseDouble(value);
        }
        if (params.hasUserSetViewport()) {
            cont.setUserViewportParams(params, 3);
        }
    }

    // Returns null if any space-separated token is not a number
    private static double[] stringToDoubleArray(String value) {
    	String[] tmp = value.split(" ");
    	double[] ret = new double[tmp.length];
    	for(int i = 0; i < tmp.length; i++) {
    		try {
    			ret[i] = Double.parseDouble(tmp[i]);
    		} catch(NumberFormatException nfe) {
    			return null;
    		}    		
    	}
    	return ret;
    }
    
    /**
     * This writes back the attribute names that parseUserViewportParams reads, so the two must
     * stay in step. An axis index with no params writes nothing.
     */
    public static void scriptUserViewportParams(Element paramsElem, OverlayContainer cont) {
        OverlayContainer.UserViewportParams params = cont.getUserViewportParams(0);
        if (params != null) {
            // NaN marks an unset value and is never written, so a round trip does not add
            // attributes.
            if (!Double.isNaN(params.viewportMin)) {
                paramsElem.setAttribute("XAxisViewportMin", Double.toString(params.viewportMin));
            }
            if (!Double.isNaN(params.viewportMax)) {
                paramsElem.setAttribute("XAxisViewportMax", Double.toString(params.viewportMax));
            }
            if (params.viewportTicks != null) {
                paramsElem.setAttribute("XAxisViewportTicks", doubleArrayToString(params.viewportTicks));
            }
            if (!Double.isNaN(params.startOffset)) {
                paramsElem.setAttribute("XAxisStartOffset", Double.toString(params.startOffset));
            }
            if (!Double.isNaN(params.strideOffset)) {
                paramsElem.setAttribute("XAxisStrideOffset", Double.toString(params.strideOffset));
            }
            if (!Double.isNaN(params.offsetMin)) {
                paramsElem.setAttribute("XAxisOffsetMin", Double.toString(params.offsetMin));
            }
            if (!Double.isNaN(params.offsetMax)) {
                paramsElem.setAttribute("XAxisOffsetMax", Double.toString(params.offsetMax));
            }
        }
        params = cont.getUserViewportParams(1);
        if (params != null) {
            if (!Double.isNaN(params.viewportMin)) {
                paramsElem.setAttribute("X2AxisViewportMin", Double.toString(params.viewportMin));
            }
            if (!Double.isNaN(params.viewportMax)) {
                paramsElem.setAttribute("X2AxisViewportMax", Double.toString(params.viewportMax));
            }
            if (params.viewportTicks != null) {
                paramsElem.setAttribute("X2AxisViewportTicks", doubleArrayToString(params.viewportTicks));
            }
            if (!Double.isNaN(params.startOffset)) {
                paramsElem.setAttribute("X2AxisStartOffset", Double.toString(params.startOffset));
            }
            if (!Double.isNaN(params.strideOffset)) {
                paramsElem.setAttribute("X2AxisStrideOffset", Double.toString(params.strideOffset));
            }
            if (!Double.isNaN(params.offsetMin)) {
                paramsElem.setAttribute("X2AxisOffsetMin", Double.toString(params.offsetMin));
            }
            if (!Double.isNaN(params.offsetMax)) {
                paramsElem.setAttribute("X2AxisOffsetMax", Double.toString(params.offsetMax));
            }
        }
        params = cont.getUserViewportParams(2);
        if (params != null) {
            if (!Double.isNaN(params.viewportMin)) {
                paramsElem.setAttribute("YAxisViewportMin", Double.toString(params.viewportMin));
            }
            if (!Double.isNaN(params.viewportMax)) {
                paramsElem.setAttribute("YAxisViewportMax", Double.toString(params.viewportMax));
            }
            if (params.viewportTicks != null) {
                paramsElem.setAttribute("YAxisViewportTicks", doubleArrayToString(params.viewportTicks));
            }
            if (!Double.isNaN(params.startOffset)) {
                paramsElem.setAttribute("YAxisStartOffset", Double.toString(params.startOffset));
            }
            if (!Double.isNaN(params.strideOffset)) {
                paramsElem.setAttribute("YAxisStrideOffset", Double.toString(params.strideOffset));
            }
            if (!Double.isNaN(params.offsetMin)) {
                paramsElem.setAttribute("YAxisOffsetMin", Double.toString(params.offsetMin));
            }
            if (!Double.isNaN(params.offsetMax)) {
                paramsElem.setAttribute("YAxisOffsetMax", Double.toString(params.offsetMax));
            }
        }
        params = cont.getUserViewportParams(3);
        // The Y2 axis is written only when hasUserSetViewport(3) also holds, unlike the other
        // three axes.
        if (params != null && params.hasUserSetViewport(3)) {
            if (!Double.isNaN(params.viewportMin)) {
                paramsElem.setAttribute("Y2AxisViewportMin", Double.toString(params.viewportMin));
            }
            if (!Double.isNaN(params.viewportMax)) {
                paramsElem.setAttribute("Y2AxisViewportMax", Double.toString(params.viewportMax));
            }
            if (params.viewportTicks != null) {
                paramsElem.setAttribute("Y2AxisViewportTicks", doubleArrayToString(params.viewportTicks));
            }
            if (!Double.isNaN(params.startOffset)) {
                paramsElem.setAttribute("Y2AxisStartOffset", Double.toString(params.startOffset));
            }
            if (!Double.isNaN(params.strideOffset)) {
                paramsElem.setAttribute("Y2AxisStrideOffset", Double.toString(params.strideOffset));
            }
            if (!Double.isNaN(params.offsetMin)) {
                paramsElem.setAttribute("Y2AxisOffsetMin", Double.toString(params.offsetMin));
            }
            if (!Double.isNaN(params.offsetMax)) {
                paramsElem.setAttribute("Y2AxisOffsetMax", Double.toString(params.offsetMax));
            }
        }
    }
    
    /**
     * This removes all 28 viewport attributes, seven for each of X, X2, Y and Y2, that
     * scriptUserViewportParams may write. Other attributes on the element are kept.
     */
    public static void clearViewportParams(Element paramsElem) {
    	if (paramsElem.hasAttribute("XAxisViewportMin")) paramsElem.removeAttribute("XAxisViewportMin");
    	if (paramsElem.hasAttribute("XAxisViewportMax")) paramsElem.removeAttribute("XAxisViewportMax");
    	if (paramsElem.hasAttribute("XAxisViewportTicks")) paramsElem.removeAttribute("XAxisViewportTicks");
    	if (paramsElem.hasAttribute("XAxisStartOffset")) paramsElem.removeAttribute("XAxisStartOffset");
    	if (paramsElem.hasAttribute("XAxisStrideOffset")) paramsElem.removeAttribute("XAxisStrideOffset");
    	if (paramsElem.hasAttribute("XAxisOffsetMin")) paramsElem.removeAttribute("XAxisOffsetMin");
    	if (paramsElem.hasAttribute("XAxisOffsetMax")) paramsElem.removeAttribute("XAxisOffsetMax");
    	if (paramsElem.hasAttribute("X2AxisViewportMin")) paramsElem.removeAttribute("X2AxisViewportMin");
    	if (paramsElem.hasAttribute("X2AxisViewportMax")) paramsElem.removeAttribute("X2AxisViewportMax");
    	if (paramsElem.hasAttribute("X2AxisViewportTicks")) paramsElem.removeAttribute("X2AxisViewportTicks");
    	if (paramsElem.hasAttribute("X2AxisStartOffset")) paramsElem.removeAttribute("X2AxisStartOffset");
    	if (paramsElem.hasAttribute("X2AxisStrideOffset")) paramsElem.removeAttribute("X2AxisStrideOffset");
    	if (paramsElem.hasAttribute("X2AxisOffsetMin")) paramsElem.removeAttribute("X2AxisOffsetMin");
    	if (paramsElem.hasAttribute("X2AxisOffsetMax")) paramsElem.removeAttribute("X2AxisOffsetMax");
    	if (paramsElem.hasAttribute("YAxisViewportMin")) paramsElem.removeAttribute("YAxisViewportMin");
    	if (paramsElem.hasAttribute("YAxisViewportMax")) paramsElem.removeAttribute("YAxisViewportMax");
    	if (paramsElem.hasAttribute("YAxisViewportTicks")) paramsElem.removeAttribute("YAxisViewportTicks");
    	if (paramsElem.hasAttribute("YAxisStartOffset")) paramsElem.removeAttribute("YAxisStartOffset");
    	if (paramsElem.hasAttribute("YAxisStrideOffset")) paramsElem.removeAttribute("YAxisStrideOffset");
    	if (paramsElem.hasAttribute("YAxisOffsetMin")) paramsElem.removeAttribute("YAxisOffsetMin");
    	if (paramsElem.hasAttribute("YAxisOffsetMax")) paramsElem.removeAttribute("YAxisOffsetMax");
    	if (paramsElem.hasAttribute("Y2AxisViewportMin")) paramsElem.removeAttribute("Y2AxisViewportMin");
    	if (paramsElem.hasAttribute("Y2AxisViewportMax")) paramsElem.removeAttribute("Y2AxisViewportMax");
    	if (paramsElem.hasAttribute("Y2AxisViewportTicks")) paramsElem.removeAttribute("Y2AxisViewportTicks");
    	if (paramsElem.hasAttribute("Y2AxisStartOffset")) paramsElem.removeAttribute("Y2AxisStartOffset");
    	if (paramsElem.hasAttribute("Y2AxisStrideOffset")) paramsElem.removeAttribute("Y2AxisStrideOffset");
    	if (paramsElem.hasAttribute("Y2AxisOffsetMin")) paramsElem.removeAttribute("Y2AxisOffsetMin");
    	if (paramsElem.hasAttribute("Y2AxisOffsetMax")) paramsElem.removeAttribute("Y2AxisOffsetMax");
    }
    
    /**
     * This produces the space-separated form stringToDoubleArray reads. For example, {1, 2.5}
     * gives "1.0 2.5". An empty array gives an empty string, which reads back as null.
     */
    private static String doubleArrayToString(double[] vals) {
    	String ret = "";
    	for(int i = 0; i < vals.length; i++) {
    		if(i > 0) ret += " ";
    		ret += Double.toString(vals[i]);
    	}
    	return ret;
    }
}
