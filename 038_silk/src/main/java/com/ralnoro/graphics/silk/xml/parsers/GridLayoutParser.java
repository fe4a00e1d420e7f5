/*
 * Builds a GridLayoutComponent from a LayoutGridded element and writes one back out. Loading first
 * removes every chart name already in the context's CHART_LIST, so only this element's children
 * are collected when the general parser loads them. It then removes those children's names, puts
 * the children into the root LayoutNode with a direction and optional spans, and finally restores
 * the saved names. Writing records the direction and delegates each child of the root node to the
 * parser the factory finds for it.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.GridLayoutComponent;
import com.ralnoro.graphics.silk.interfaces.ElementParserInterface;
import com.ralnoro.graphics.silk.util.GraphLayout;
import com.ralnoro.graphics.silk.util.LayoutNode;
import com.ralnoro.graphics.silk.xml.SILKParser;
import com.ralnoro.graphics.xml.GraphParserFactory;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;

import org.w3c.dom.Element;

/**
 * The parser implementation for the GridLayoutComponent. 
 *
 */
public class GridLayoutParser extends ChartParser {
    /**
     * Created with an empty root node by the constructor. setObject never replaces it, so every
     * load on this parser fills the same component.
     */
    private GridLayoutComponent glc = null;

    public GridLayoutParser() {
        glc = new GridLayoutComponent();
        glc.setRoot(new LayoutNode());
    }

    protected void loadFromStatgraph(Hashtable context, Element element) {
        //set aside the charts already in the context while the children are loaded. 
        Vector previous = (Vector) context.get("CHART_LIST");
        if (previous == null) {
            previous = new Vector();
        }
        // The names are copied first so they survive their removal from the context and can be
        // re-added at the end.
        String[] prev = new String[previous.size()];
        previous.copyInto(prev);
        for (int i = 0; i < prev.length; i++) {
            SILKParser.removeChart(context, prev[i]);
        }

        //now this will load the child charts and graphs into the context. 
        SILKParser.load(context, element);

        //collect the loaded charts; they are removed from the context below. 
        Object[] charts = SILKParser.getCharts(context);

        Vector vec = (Vector) context.get("CHART_LIST");
        if (vec == null) {
            // No list after loading means no child registered anything, and the method returns
            // before the saved names are restored.
            return;
        }
        String[] chartNames = new String[vec.size()];
        vec.copyInto(chartNames);

        //convert to JComponents. 
        Vector components = new Vector();
        // charts[i] is paired with chartNames[i]. Each name is removed whether or not its object
        // is a JComponent, but only JComponents become children.
        for (int i = 0; i < charts.length; i++) {
            Object obj = charts[i];
            if (obj instanceof JComponent) {
                components.addElement(obj);
            }

            SILKParser.removeChart(context, chartNames[i]);
        }

        JComponent[] children = new JComponent[components.size()];
        components.copyInto(children);
        for (int i = 0; i < children.length; i++) {
            // A nested grid is replaced by its root node, so the node itself is placed in this
            // layout, and the nested component's mouse listeners are removed.
            if (children[i] instanceof GridLayoutComponent) {
                GridLayoutComponent g = (GridLayoutComponent) children[i];
                children[i] = g.getRoot();
                g.removeMyMouseListeners();
            }
        }

        // 1 is horizontal, the default. Only Vertical, in any letter case, gives 0, which matches
        // the mapping the writer uses.
        int direction = 1;
        String dir = element.getAttribute("direction");
        if (dir != null && dir.equalsIgnoreCase("Vertical")) {
            direction = 0;
        }

        double spans[] = null;
        String str = null;
        // A horizontal layout reads columnSpan and a vertical one reads rowSpan. For example,
        // columnSpan="1,2" gives spans {1.0, 2.0}. A missing attribute leaves spans null.
        if (direction == 1) {
            str = element.getAttribute("columnSpan");
        } else {
            str = element.getAttribute("rowSpan");
        }
        if (str != null && str.length() > 0) {
            String[] arr = ParserUtils.parseStringArray(str, ",");
            spans = new double[arr.length];
            for (int i = 0; i < spans.length; i++) {
                spans[i] = ParserUtils.getDoubleValue(arr[i]);
            }
        }

        LayoutNode node = glc.getRoot();
        node.setDirection(direction);
        node.setComponents(children);
        node.setSpacing(spans);
        glc.setRoot(node);

        //Add the old charts back to the current list. 
        for (int i = 0; i < prev.length; i++) {
            SILKParser.addChart(context, prev[i]);
        }
    }

    protected void loadFromODS(Hashtable context, Element element) {

    }

    protected Element getODSXML(Hashtable context, Object object) {
        return null;
    }

    /**
     * Accepts a GridLayoutComponent, a GraphLayout or a LayoutNode. Any other object yields an
     * empty LayoutGridded element. Only the direction and the children are written.
     */
    protected Element getStatgraphXML(Hashtable context, Object object) {
        Element rc = ParserUtils.newElement(context, "LayoutGridded");

        LayoutNode node = null;
        if (object instanceof GridLayoutComponent) {
            GridLayoutComponent comp = (GridLayoutComponent) object;
            node = comp.getRoot();
        } else if (object instanceof GraphLayout) {
            node = ((GraphLayout) object).getRoot();
        } else if (object instanceof LayoutNode) {
            node = (LayoutNode) object;
        }

        if (node != null) {
            if (node.getDirection() == 0) {
                rc.setAttribute("direction", "Vertical");
            } else {
                rc.setAttribute("direction", "Horizontal");
            }

            JComponent[] arr = node.getChildren();
            if (arr != null) {
                for (int i = 0; i < arr.length; i++) {
                    ElementParserInterface parser = GraphParserFactory.loadParser(arr[i]);
                    // A child for which the factory has no parser is left out of the output.
                    if (parser != null) {
                        Element e = parser.putToXML(context, arr[i]);
                        rc.appendChild(e);
                    }
                }
            }
        }

        return rc;
    }

    public Object getObject() {
        return glc;
    }

    /**
     * Always refuses, so the component created in the constructor is never replaced.
     */
    public boolean setObject(Object instance) {
        return false;
    }

}
