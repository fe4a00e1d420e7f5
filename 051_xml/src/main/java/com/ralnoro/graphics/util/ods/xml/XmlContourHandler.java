/*
 * Builds a lookup table from element names to the handler objects that consume each part of a
 * contour graph's XML description. setHandler wraps the given graph in one shared Data object.
 * Every element handler is built from that object, either directly or as an inner instance of
 * XmlData or XmlGraph, so all of them write into the same graph state. A caller reads the table
 * through getHandler and dispatches by element name. getHandler returns null until setHandler has
 * run, for example after the no-argument constructor.
 */
package com.ralnoro.graphics.util.ods.xml;

import com.ralnoro.graphics.util.ods.graph.ISASGraph;

import java.io.CharArrayWriter;
import java.util.Hashtable;

public class XmlContourHandler implements XmlHandlerInterface {

	private Hashtable handler ;

	public XmlContourHandler(){}

	public XmlContourHandler (Object obj) { setHandler(obj) ; }

	public void setHandler(Object obj) {
		// The cast requires obj to be an ISASGraph; any other type throws ClassCastException
		// before the existing table is replaced.
		Data graphData = new Data((ISASGraph)obj) ;
		XmlData xmlData = new XmlData(graphData) ;
		XmlGraph xmlGraph = new XmlGraph(graphData) ;
		// A fresh table is made on every call, so calling setHandler again drops the earlier
		// handlers and their state instead of merging with them.
		handler = new Hashtable() ;
		// Inner-class instances share their enclosing XmlGraph or XmlData, and through it the
		// single graphData created above.
		XmlGraph.XmlGraphElement graphElement = xmlGraph.new XmlGraphElement();
		XmlData.XmlDataElement dataElement = xmlData.new XmlDataElement();
		XmlData.XmlDataVariableElement dataVariableElement = xmlData.new XmlDataVariableElement();
		XmlData.XmlChartDataElement chartDataElement = xmlData.new XmlChartDataElement();
		XmlData.XmlChartDataRoleElement chartDataRoleElement = xmlData.new XmlChartDataRoleElement();
		XmlSurfaceElement  surfaceElement = new XmlSurfaceElement (graphData);
		XmlContourElement  contourElement = new XmlContourElement (graphData);
		XmlGraph.XmlLegendElement legendElement = xmlGraph.new XmlLegendElement();
		XmlGraph.XmlWallElement wallElement = xmlGraph.new XmlWallElement();
		XmlGraph.XmlAxisElement axisElement = xmlGraph.new XmlAxisElement();
		XmlGraph.XmlChartAreaElement chartAreaElement = xmlGraph.new XmlChartAreaElement();
		XmlGraph.XmlStyleElement styleElement = xmlGraph.new XmlStyleElement();
		XmlGraph.XmlAnnotationElement annotationElement = xmlGraph.new XmlAnnotationElement();
		XmlGraph.XmlAnnotationAssociationElement annotationAssociationElement = xmlGraph.new XmlAnnotationAssociationElement();
		XmlFormatElement formatElement = new XmlFormatElement();
		XmlGraph.XmlFormatsElement formatsElement = xmlGraph.new XmlFormatsElement();

		// Keys come from each handler's getName, so if two handlers reported the same name, put
		// would keep only the later one.
		handler.put (graphElement.getName(), graphElement);
		handler.put (dataElement.getName(), dataElement);
		handler.put (dataVariableElement.getName(), dataVariableElement);
		handler.put (chartDataElement.getName(), chartDataElement);
		handler.put (chartDataRoleElement.getName(), chartDataRoleElement);
		handler.put (surfaceElement.getName(), surfaceElement);
		handler.put (contourElement.getName(), contourElement);
		handler.put (wallElement.getName(),wallElement);
		handler.put (axisElement.getName(),axisElement);
		handler.put (legendElement.getName(),legendElement);
		handler.put (chartAreaElement.getName(), chartAreaElement);
		handler.put (styleElement.getName(), styleElement);
		handler.put (annotationElement.getName(), annotationElement);
		handler.put (annotationAssociationElement.getName(), annotationAssociationElement);
		handler.put (formatElement.getName(), formatElement);
		handler.put (formatsElement.getName(), formatsElement);
		
	}

	public Hashtable getHandler() { return handler ; }


	private CharArrayWriter content = new CharArrayWriter() ;
	private XmlBaseElement element = null;



}
