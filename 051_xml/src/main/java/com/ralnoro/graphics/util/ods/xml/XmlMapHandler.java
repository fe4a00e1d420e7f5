/*
 * Builds the table, from element name to element handler, that XmlParseHandler uses for the map
 * applet's XML. setHandler wraps the applet in one GraphData, creates each handler on it and keys
 * each handler by its own getName, so the table keys always match the names the handlers check in
 * start. getHandler hands the table to the parser. With the no-argument constructor the table
 * stays null until setHandler runs.
 */
package com.ralnoro.graphics.util.ods.xml;

import com.ralnoro.graphics.util.ods.ISASGraph;

import java.util.Hashtable;

/**
 * Maps the element names of the map applet's XML to their element handlers: the data
 * (IQData, Variable, ChartData, Role), the Map chart, its Legend, styles, annotations and
 * formats. All elements share one GraphData built from the map applet, so data collected by one
 * element is seen by the others.
 */
public class XmlMapHandler implements XmlHandlerInterface {

    /**
     * Null until setHandler is called; XmlParseHandler then routes no tag to any handler.
     */
    private Hashtable handler;

    public XmlMapHandler() {
    }

    public XmlMapHandler(Object o) {
        setHandler(o);
    }

    /**
     * o is the map applet component as an ISASGraph, or the cast throws ClassCastException. Each
     * call builds a new table.
     */
    public void setHandler(Object o) {
        GraphData graphData = new GraphData((ISASGraph) o);

        handler = new Hashtable();
        XmlGraphElement gr = new XmlGraphElement(graphData);
        XmlDataElement dt = new XmlDataElement(graphData);
        XmlDataVariableElement dv = new XmlDataVariableElement(graphData);
        XmlChartDataElement cd = new XmlChartDataElement(graphData);
        XmlChartDataRoleElement cdr = new XmlChartDataRoleElement(graphData);
        XmlMapChartElement map = new XmlMapChartElement(graphData);
        XmlLegendElement leg = new XmlLegendElement(graphData);
        XmlStyleElement style = new XmlStyleElement(graphData);
        XmlAnnotationElement annot = new XmlAnnotationElement(graphData);
        XmlAnnotationAssociationElement aa = new XmlAnnotationAssociationElement(graphData);
        // The format handler is the only one built without the shared GraphData.
        XmlFormatElement format = new XmlFormatElement();
        XmlFormatsElement formats = new XmlFormatsElement(graphData);

        // Hashtable.put throws NullPointerException for a null name, and of two handlers with the
        // same name only the later one stays.
        handler.put(gr.getName(), gr);
        handler.put(dt.getName(), dt);
        handler.put(dv.getName(), dv);
        handler.put(cd.getName(), cd);
        handler.put(cdr.getName(), cdr);
        handler.put(map.getName(), map);
        handler.put(leg.getName(), leg);
        handler.put(style.getName(), style);
        handler.put(annot.getName(), annot);
        handler.put(aa.getName(), aa);
        handler.put(format.getName(), format);
        handler.put(formats.getName(), formats);
    }

    public Hashtable getHandler() {
        return handler;
    }
}
