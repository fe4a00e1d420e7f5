/*
 * Applies the attributes of the Graph element to the graph held by the shared GraphData when that
 * element opens. Other element names and the closing tag are ignored. The name attribute is
 * required and becomes the graph's external name; every other attribute is optional and is applied
 * only when present.
 */
package com.ralnoro.graphics.util.ods.xml;

import com.ralnoro.graphics.util.ods.ISASGraph;

import java.io.CharArrayWriter;
import java.io.IOException;

import org.xml.sax.Attributes;

public class XmlGraphElement extends XmlBaseElement {
    private GraphData graphData=null;
    ISASGraph Graph;
    private String tag = "Graph";

    XmlGraphElement(GraphData data) {
        graphData=data;
    }

    public void start(String qName, Attributes attrs) throws IOException {
        if (!qName.equals(tag)) return;

        // A missing name aborts with an IOException before the graph is touched.
        String name=attrs.getValue("name");
        if (name == null) throw new IOException();

        Graph= graphData.getGraph();
        Graph.SetExternalName(name);
        
        String view2D=attrs.getValue("view2D");
        String showChartTips=attrs.getValue("showChartTips");
        String drillDownEnabled=attrs.getValue("drillDownEnabled");
        String drillDownMode=attrs.getValue("drillDownMode");
        String g3dRotate=attrs.getValue("g3dRotate");
        String g3dTilt=attrs.getValue("g3dTilt");
        String rotationX=attrs.getValue("rotationX");
        String rotationY=attrs.getValue("rotationY");
        String rotationZ=attrs.getValue("rotationZ");
        
        // Boolean attributes count as true only for exactly true, case-sensitive; any other text
        // sets false.
        if (view2D!=null) {
        	Graph.Set2DView(view2D.equals("true"));
        	if (view2D.equals("true")) {
        		Graph.GetWall("Back").GetBackground();
        	}
        }
        if (showChartTips!=null) Graph.SetChartTips(showChartTips.equals("true"));
        if (drillDownEnabled!=null) Graph.SetDrilldownEnabled(drillDownEnabled.equals("true"));
        if (drillDownMode!=null) Graph.SetDrilldownMode(drillDownMode);
        // Angles are parsed with new Double, so non-numeric text throws NumberFormatException and
        // skips the settings after it.
        if (g3dRotate!=null) Graph.SetG3DRotate(new Double(g3dRotate).doubleValue());
        if (g3dTilt!=null) Graph.SetG3DTilt(new Double(g3dTilt).doubleValue());
        if (rotationX!=null) Graph.SetRotationX(new Double(rotationX).doubleValue());
        if (rotationY!=null) Graph.SetRotationY(new Double(rotationY).doubleValue());
        if (rotationZ!=null) Graph.SetRotationZ(new Double(rotationZ).doubleValue());
        
        
    }

    public void end(String qName, CharArrayWriter ch) throws IOException {
        
    }

    public String getName() {
        return tag;
    }
}
