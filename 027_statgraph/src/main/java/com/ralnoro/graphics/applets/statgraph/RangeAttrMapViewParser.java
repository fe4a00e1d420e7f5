/*
 * Turns one DOM element into a range attribute map view overlay. It reuses the overlay the graph
 * already ties to the element, or makes a new one. It resolves the x and y attributes against the
 * graph's named range attribute maps, then reads the primary map, clipping, extension, display
 * mode, style context and any child LineAttrs and FillAttrs elements. The overlay is rejected and
 * removed from the graph when it ends up with no map on either axis. Display must be settled
 * before the children are scanned, because each child style is applied only while its line or fill
 * is on.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.RangeAttrMapViewOverlay;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class RangeAttrMapViewParser
{
    public final static String RB_KEY = "RangeAttrMapViewParser.";

    public static RangeAttrMapViewOverlay load(StatGraph graph, Element elem)
    {
        RangeAttrMapViewOverlay view = (RangeAttrMapViewOverlay)graph.getObjectFromElement(elem);
        if (view == null) {
            view = new RangeAttrMapViewOverlay();
        }
        // The second load returns false when neither axis gets a map; this overload then returns
        // null instead of the overlay.
        return RangeAttrMapViewParser.load(graph, view, elem) ? view : null;
    }

    public static boolean load(StatGraph graph, RangeAttrMapViewOverlay view, Element elem)
    {
        graph.addSupportedGraph();
        LayoutOverlayParser.parseGraphOpts(graph, elem, view);

        // A name that getRangeAttrMap does not know is skipped without a message, so a reused view
        // keeps whatever x map it already had.
        String str = elem.getAttribute("x");
        if (str.length() > 0) {
            if (graph.getRangeAttrMap(str) != null) {
                view.setXRangeAttributeMap(graph.getRangeAttrMap(str));
            }
        }

        str = elem.getAttribute("y");
        if (str.length() > 0) {
            if (graph.getRangeAttrMap(str) != null) {
                view.setYRangeAttributeMap(graph.getRangeAttrMap(str));
            }
        }

        // The check looks at the view rather than the attributes, so a reused view that already
        // holds a map passes even when both attributes are empty or unknown.
        if ((view.getXRangeAttributeMap() == null) &&
                (view.getYRangeAttributeMap() == null)) {
            graph.removeNamedGraph(view);
            return false;
        }

        str = elem.getAttribute("primaryRangeAttrMap");
        if (str.length() > 0) {
            // Only "y" changes the primary map (code 2). Any other value, including "x", leaves
            // the view's current setting as is.
            if (str.equalsIgnoreCase("y")) {
                view.setPrimaryRangeAttributeMap((byte) 2);
            }
        }

        str = elem.getAttribute("clip");
        if (str.length() > 0) {
            // Clip can only be switched on here, and extend can only be switched off; other values
            // leave each setting unchanged.
            if (str.equalsIgnoreCase("true")) {
                view.setClipping(true);
            }
        }

        str = elem.getAttribute("extend");
        if (str.length() > 0) {
            if (str.equalsIgnoreCase("false")) {
                view.setExtend(false);
            }
        }

        str = elem.getAttribute("display");
        // An empty value or "standard" falls to the else branch, which gives fill only. "all"
        // turns on both. Any other value is read as a list in which each "line" or "fill" token
        // turns one part on. The first unknown token reports an option error, forces fill-only and
        // stops the scan, so "line bogus fill" ends with line off and fill on.
        if ((str.length() > 0) &&
                !str.equalsIgnoreCase("standard")) {
            if (str.equalsIgnoreCase("all")) {
                view.setLineOn(true);
                view.setFillOn(true);
            }
            else {
                view.setLineOn(false);
                view.setFillOn(false);
                String[] opts = StatGraph.parseList2String(str);
                for (int i = 0; i < opts.length; i++) {
                    if (opts[i].equalsIgnoreCase("line")) {
                        view.setLineOn(true);
                    }
                    else if (opts[i].equalsIgnoreCase("fill")) {
                        view.setFillOn(true);
                    }
                    else {
                        view.setLineOn(false);
                        view.setFillOn(true);
                        StatGraph.printOptionError("DISPLAY", opts[i]);
                        break;
                    }
                }
            }
        }
        else {
            view.setLineOn(false);
            view.setFillOn(true);
        }

        String contextName;
        // Use the graph data style's cycle flag
        if (graph.style.isCycleAttrs()) {
            contextName = graph.style.getContextName();
        }
        else {
            contextName = "GraphDataStyleDefault";
        }
        view.setContextName(contextName);

        // Defaults are written first into the view's own style objects, and the child elements
        // below are parsed into those same objects afterwards.
        GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("lineAttrs"), view.getLineStyle(), contextName);
        GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"), view.getFillStyle(), contextName);

        String elemTag = "";
        Node child = elem.getFirstChild();
        while (child != null) {
            if (child instanceof Element) {
                elemTag = ((Element)child).getTagName();
                // A FillAttrs child is read only while fill is on, and a LineAttrs child only
                // while line is on. A color attribute on the child marks that its explicit color
                // is to be used.
                if (elemTag.equals("FillAttrs") && view.isFillOn()) {
                    StatGraph.parseFillAttrs(graph, (Element)child, view.getFillStyle());
                    if (((Element)child).hasAttribute("color")) {
                        view.setUseFillColor(true);
                    }
                }
                else if (elemTag.equals("LineAttrs") && view.isLineOn()) {
                    StatGraph.parseLineAttrs(graph, (Element)child, view.getLineStyle());
                    if (((Element)child).hasAttribute("color")) {
                        view.setUseLineColor(true);
                    }
                }
            }
            child = child.getNextSibling();
        }

        view.setStyle(graph.style.getGraphStyle());

        return true;
    }
}
