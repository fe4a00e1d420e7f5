/*
 * Builds the table that maps XML element names to the objects that handle them. setHandler wraps
 * the given graph in one GraphData and passes it to every graph-related handler, so they all work
 * on the same graph state; the Format handler is built without one. Each handler is stored under
 * its own getName value. getHandler returns the table, which stays null until setHandler has run.
 */
package com.ralnoro.graphics.util.ods.xml;

import com.ralnoro.graphics.util.ods.ISASGraph;

import java.io.CharArrayWriter;
import java.util.Hashtable;

/**
 * Maps XML element names to their element handlers.
 *
 */
public class XmlHandler implements XmlHandlerInterface {
    private Hashtable handler;
    private CharArrayWriter content=new CharArrayWriter();
    private XmlBaseElement element=null;

    public XmlHandler() {
    }

    /**
     * Equivalent to the no-argument constructor followed by setHandler(o).
     */
    public XmlHandler(Object o) {
        setHandler(o);
    }

    /**
     * Object is an ISASGraph object passed as an object.
     * @param o - ISASGraph object
     */
    public void setHandler(Object o) {
        // The cast throws ClassCastException if o is not an ISASGraph.
        GraphData graphData=new GraphData((ISASGraph)o);

        // Each call builds a fresh table and fresh handlers, replacing any earlier ones.
        handler=new Hashtable();
        XmlGraphElement gr=new XmlGraphElement(graphData);
        XmlDataElement dt=new XmlDataElement(graphData);
        XmlDataVariableElement dv=new XmlDataVariableElement(graphData);
        XmlChartDataElement cd=new XmlChartDataElement(graphData);
        XmlChartDataRoleElement cdr=new XmlChartDataRoleElement(graphData);
        XmlLegendElement leg=new XmlLegendElement(graphData);
        XmlBarElement bar=new XmlBarElement(graphData);
        XmlPieElement pie=new XmlPieElement(graphData);
        XmlPlotElement plot=new XmlPlotElement(graphData);
        XmlMapElement map=new XmlMapElement(graphData);
        XmlWallElement wall=new XmlWallElement(graphData);
        XmlAxisElement axis=new XmlAxisElement(graphData);
        XmlChartAreaElement charta=new XmlChartAreaElement(graphData);
        XmlStyleElement style=new XmlStyleElement(graphData);
        XmlAnnotationElement annot=new XmlAnnotationElement(graphData);
        XmlAnnotationAssociationElement aa=new XmlAnnotationAssociationElement(graphData);
        XmlBoxElement box=new XmlBoxElement(graphData);
        
        // A second box handler renamed HighLow lets the same class serve a second element name
        // with separate state.
        XmlBoxElement boxlow=new XmlBoxElement(graphData);
        boxlow.setName("HighLow");
        
        XmlFormatElement format=new XmlFormatElement();
        XmlFormatsElement formats=new XmlFormatsElement(graphData);

        
        // Hashtable.put replaces an entry with an equal key, so the handler names must be distinct
        // for every handler to stay reachable.
        handler.put(gr.getName(),gr);
        handler.put(dt.getName(),dt);
        handler.put(dv.getName(),dv);
        handler.put(cd.getName(),cd);
        handler.put(cdr.getName(),cdr);
        handler.put(bar.getName(),bar);
        handler.put(pie.getName(),pie);
        handler.put(plot.getName(),plot);
        handler.put(wall.getName(),wall);
        handler.put(axis.getName(),axis);
        handler.put(leg.getName(), leg);
        handler.put(charta.getName(), charta);
        handler.put(map.getName(),map);
        handler.put(style.getName(), style);
        handler.put(annot.getName(), annot);
        handler.put(aa.getName(), aa);
        handler.put(boxlow.getName(),boxlow);
        handler.put(box.getName(), box);
        handler.put(format.getName(), format);
        handler.put(formats.getName(), formats);


    }

    public Hashtable getHandler() {
        return handler;
    }
}
