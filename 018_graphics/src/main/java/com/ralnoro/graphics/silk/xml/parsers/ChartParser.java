/*
 * Abstract base for chart parsers that reads a chart element into the object a subclass supplies
 * through setObject, and writes that object back out. Reading works in this order: name the chart,
 * possibly wrap a BaseElement, register the object in the context under its name, and attach data.
 * Role children are applied before the inherited ComponentParser properties. Then the subclass
 * reads the dialect chosen by SILKParser.getXMLType (0 calls loadFromStatgraph, 1 calls
 * loadFromODS), the name is added to the chart list, and axes, legends, viewport and layer axis
 * mapping are parsed before property changes are committed. Writing follows a similar order:
 * subclass element, base properties, legends, axes, layer mapping, then viewport ranges that
 * differ.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.SILKComponent;
import com.ralnoro.graphics.silk.base.BaseElement;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.ElementParserInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LayerInterface;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.SourceInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.xml.SILKParser;
import com.ralnoro.graphics.util.Extract;

import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * Abstract ChartParser
 * 
 * Parsers used in SILK Library
 * 
 */

public abstract class ChartParser extends ComponentParser implements ElementParserInterface {

    /**
     * Default constructor
     */
    public ChartParser(){
        super();
    }
    
    public Object getFromXML(Hashtable context, Element element, Object instance){
        int xmlType = SILKParser.getXMLType(context);
        // The instance is stored first so that the naming, wrapping and type checks below test it
        // through getObject. The boolean that setObject returns is ignored.
        setObject(instance);

        // set new chart name after constructing the graph
        String n = element.getAttribute("name");
        // The name comes from the first of these that applies: a non-empty "name" attribute,
        // SILKGlobal's unique name for a SILKComponent, or ParserUtils' unique chart name. A
        // missing attribute comes back from DOM as an empty string, which the length test treats
        // like null.
        name = (n==null || n.length()==0) ? ((getObject() instanceof SILKComponent) ? SILKGlobal.getUniqueName(getObject()) : ParserUtils.getUniqueChartName(context)) : n;
        // With a null context the object is neither wrapped nor registered, though it can still
        // receive an id.
        if (context != null && getObject() != null){
            Object obj = getObject();
            if (obj instanceof BaseComponentInterface){
            	((BaseComponentInterface)obj).setId(name);
            }
            // The object is wrapped only when OVERLAY_ACTIVE is absent or exactly Boolean.FALSE.
            // Boolean.TRUE or any other value leaves the BaseElement as it is. After wrapping,
            // getObject returns the wrapper, so every later instanceof test on getObject checks
            // the wrapper.
            if (obj instanceof BaseElement
                    && (context.get("OVERLAY_ACTIVE") == null || Boolean.FALSE.equals(context.get("OVERLAY_ACTIVE")))){
                obj = new BaseElementComponent((BaseElement) obj);
                setObject(obj);
            }
            
            // The possibly wrapped object is stored under the chart name, so a chart named "bar1"
            // can later be found with context.get("bar1").
            context.put(name, obj);
        }

        if (getObject() instanceof SourceInterface){
            // SOURCE FILE
            SourceInterface chart = (SourceInterface) getObject();
            // The named data is looked up only when the chart has no source yet. The sasData
            // fallback below runs only if the source is still null afterwards and SILKParser finds
            // a data repository in the context.
            String data = element.getAttribute("data");
            if ( data != null &&  data.length() > 0
                 && chart.getDataSource()==null) {
                // look up the data name in the context
                // if it's not null or an empty string, set the data on the chart
                chart.setDataSource( SILKParser.getData(data, context) );
            } 
            if ( chart.getDataSource() == null ) {
                // check the sasData attribute
                String sasData = element.getAttribute("sasData");
                SourceInterface dri = null;
                if ( sasData != null && sasData.length()>0 &&
                     (dri = SILKParser.getDataRepository( context )) != null ) {
                    chart.setDataSource( dri.getDataSource( sasData ) );
                }
            }
        } 
        
        
        // Deal with Role before properties
        // force roles
        Element role = null;
        // Role children are requested by index 1, 2, 3 and so on, and the loop stops at the first
        // index that returns null. Each Role is applied to the current object, which may be the
        // wrapper.
        for (int i = 1;; i++) {
            if ((role = ParserUtils.getChildWithTagName("Role", element, i)) == null){
                break;
            }
            
            RoleParser rp = new RoleParser();
            rp.getFromXML(context, role, getObject());
        }
        // This repeats the setId above, this time after all roles have been applied, and only for
        // ComponentInterface objects.
        if (getObject() instanceof ComponentInterface){
        	// always reset the chart ID
        	((ComponentInterface) getObject()).setId(name);
        }
        
        // parse base properties
        Object rc = super.getFromXML(context,element,instance);
        
        ///////////////////////////
        // ODS GRAPHICS OVERRIDE //
        ///////////////////////////
        switch (xmlType){
        case 0:
            loadFromStatgraph(context, element);
            break;
        case 1:
            loadFromODS(context, element);
            break;
        }
        
        // Add unique chart names to chart list
        SILKParser.addChart(context,getName());

        // Axis and legend children are read only for a GraphInterface. Each axis element is parsed
        // into the graph's existing axis object, so getAxis must already return one for every tag
        // present.
        if (getObject() instanceof GraphInterface){
            GraphInterface graph = (GraphInterface) getObject();
            
            // axes
            Element e = ParserUtils.getChildWithTagName("XAxis", element);
            if (e != null){
                AxisInterface axis = graph.getAxis("X");
                AxisParser ap = new AxisParser(axis);
                ap.getFromXML(context, e, axis);
            }
            e = ParserUtils.getChildWithTagName("YAxis", element);
            if (e != null){
                AxisInterface axis = graph.getAxis("Y");
                AxisParser ap = new AxisParser(axis);
                ap.getFromXML(context, e, axis);
            }
            e = ParserUtils.getChildWithTagName("X2Axis", element);
            if (e != null){
                AxisInterface axis = graph.getAxis("X2");
                AxisParser ap = new AxisParser(axis);
                ap.getFromXML(context, e, axis);
            }
            e = ParserUtils.getChildWithTagName("Y2Axis", element);
            if (e != null){
                AxisInterface axis = graph.getAxis("Y2");
                AxisParser ap = new AxisParser(axis);
                ap.getFromXML(context, e, axis);
            }

            // legend
            e = null;
            for (int i = 1;; i++) {
                // Several Legend children are allowed. A blank or whitespace-only type becomes
                // null, which getLegend receives as the key; the writer uses that same key when no
                // legend names are set.
                if ((e = ParserUtils.getChildWithTagName("Legend", element, i)) == null){
                    break;
                }
                String type = e.getAttribute("type");
                if (type == null || type.trim().length() == 0){
                	type = null;
                }
                LegendParser.parseLegend(e, graph.getLegend(type));
            }
            
            // viewport
            e = ParserUtils.getChildWithTagName("Viewport", element);
            // For each axis, both the min and the max must be non-empty or the pair is ignored.
            // The second argument selects the axis: 1 for x, 2 for y, 5 for x2, 6 for y2 and 3 for
            // z, the same codes putToXML reads back.
            if (e != null && graph instanceof ViewportInterface){
                String xMin = e.getAttribute("xMin");
                String xMax = e.getAttribute("xMax");
                if (xMin != null && xMin.length() > 0 && xMax != null &&
                     xMax.length() > 0) {
                    ((ViewportInterface)graph).setViewport(1, 1,
                                         ParserUtils.getDoubleValue(xMin),
                                         ParserUtils.getDoubleValue(xMax));
                }
                String yMin = e.getAttribute("yMin");
                String yMax = e.getAttribute("yMax");
                if (yMin != null && yMin.length() > 0 && yMax != null &&
                     yMax.length() > 0) {
                    ((ViewportInterface)graph).setViewport(1, 2,
                                         ParserUtils.getDoubleValue(yMin),
                                         ParserUtils.getDoubleValue(yMax));
                }
                String x2Min = e.getAttribute("x2Min");
                String x2Max = e.getAttribute("x2Max");                
                if (x2Min != null && x2Min.length() > 0 && x2Max != null &&
                     x2Max.length() > 0) {
                    ((ViewportInterface)graph).setViewport(1, 5,
                                         ParserUtils.getDoubleValue(x2Min),
                                         ParserUtils.getDoubleValue(x2Max));
                }
                String y2Min = e.getAttribute("y2Min");
                String y2Max = e.getAttribute("y2Max");
                if (y2Min != null && y2Min.length() > 0 && y2Max != null &&
                     y2Max.length() > 0) {
                    ((ViewportInterface)graph).setViewport(1, 6,
                                         ParserUtils.getDoubleValue(y2Min),
                                         ParserUtils.getDoubleValue(y2Max));
                }
                String zMin = e.getAttribute("zMin");
                String zMax = e.getAttribute("zMax");
                if (zMin != null && zMin.length() > 0 && zMax != null &&
                     zMax.length() > 0) {
                    ((ViewportInterface)graph).setViewport(1, 3,
                                         ParserUtils.getDoubleValue(zMin),
                                         ParserUtils.getDoubleValue(zMax));
                }                
            }
        }
        

        // "x2" in any case maps the layer to 3 and any other value maps it to 0. "y2" maps to 4
        // and anything else to 1. The writer emits these attributes only for 3 and 4, so the other
        // mappings round-trip by leaving the attribute out.
        if ( rc instanceof LayerInterface ) {
            if ( element.hasAttribute("xAxis") )  {
                String xMapping = element.getAttribute("xAxis");
                if ( "x2".equalsIgnoreCase(xMapping) ) {
                    ((LayerInterface)rc).setXAxisMapping(3);
                } else {
                    ((LayerInterface)rc).setXAxisMapping(0);
                }
            }
            if ( element.hasAttribute("yAxis") ) {
                String yMapping = element.getAttribute("yAxis");
                if ( "y2".equalsIgnoreCase(yMapping) ) {
                    ((LayerInterface)rc).setYAxisMapping(4);
                } else {
                    ((LayerInterface)rc).setYAxisMapping(1);
                }
            }
        }
 
        // This runs on rc, the object the base parser returned, after data, roles, axes, legends
        // and viewport have all been set.
        if ( rc instanceof PropertyInterface ){
        	// this commits all internal changes that were done during parsing
        	// when all the information is known, such as data
        	((PropertyInterface)rc).applyPropertyChanges();
        }
        
        return rc;
    }
    
    /**
     * Get values from ODS graphics style XML tags
     * @param context
     * @param element
     */
    protected abstract void loadFromODS(Hashtable context, Element element);
    
    /**
     * Get values from STATGRAPH style XML tags
     * @param context
     * @param element
     */
    protected abstract void loadFromStatgraph(Hashtable context, Element element);
    
    public Element putToXML(Hashtable context, Object object){
        int xmlType = SILKParser.getXMLType(context);

        // element from base chart
        Element rc = null;
        // For an xmlType other than 0 or 1, rc is null when it is handed to super.putToXML.
        switch (xmlType){
        case 0:
            rc = getStatgraphXML(context,object);
            break;
        case 1:
            rc = getODSXML(context,object);
            break;
        }
        
        // add base properties
        rc = super.putToXML(context,object,rc);
        
        // legend
        if (object instanceof PropertyInterface){
            PropertyInterface prop = (PropertyInterface) object;
            // The entries walked below come from GRAPH_LEGEND_NAMES when it is set. Otherwise, for
            // a graph, they come from the legend stored under the null key.
            Object obj = prop.getPropertyValue(GraphPropertyInterface.GRAPH_LEGEND_NAMES);
            if (obj == null && prop instanceof GraphInterface){
            	// there might be properties on the legend; find all non default legend objects
            	obj = (((GraphInterface)prop).getLegend(null));
            }
            for (Enumeration e = Extract.elements(obj); e.hasMoreElements(); ){
            	String type = null;
            	Object o = e.nextElement();
            	// An entry that is not a legend is treated as a legend key. The key is set as
            	// GRAPH_CURRENT_LEGEND, written out as the type attribute, and resolved through
            	// getLegend. Afterwards GRAPH_CURRENT_LEGEND still holds the last key written. A
            	// LegendInterface entry is written without a type attribute.
            	if (!(o instanceof LegendInterface)){
            		type = ParserUtils.getString(o);
            		prop.setPropertyValue(GraphPropertyInterface.GRAPH_CURRENT_LEGEND, o);
            		if (prop instanceof GraphInterface)
            			o = ((GraphInterface)prop).getLegend(o);
            		else
            			o = null;
            	}
            	// This skips keys on a non-graph object, and keys for which getLegend finds no
            	// legend.
            	if (o == null)
            		continue;
            	LegendParser parser = new LegendParser();
            	Element elem = parser.putToXML(context, o);
            	if (elem != null){
            		if (type != null){
            			elem.setAttribute("type", type);
            		}
            		rc.appendChild(elem);
            	}
            }
        }
        
        // axes
        if (object instanceof GraphInterface){
            // One AxisParser writes all four axes under their own tag names, and any null result
            // is left out. The z range appears only in the Viewport element.
            AxisParser parser = new AxisParser();
            Element e = parser.putToXML(context, ((GraphInterface) object).getAxis("X"), "XAxis");
            if (e != null){
                rc.appendChild(e);
            }
            e = parser.putToXML(context, ((GraphInterface) object).getAxis("Y"), "YAxis");
            if (e != null){
                rc.appendChild(e);
            }
            e = parser.putToXML(context, ((GraphInterface) object).getAxis("X2"), "X2Axis");
            if (e != null){
                rc.appendChild(e);
            }
            e = parser.putToXML(context, ((GraphInterface) object).getAxis("Y2"), "Y2Axis");
            if (e != null){
                rc.appendChild(e);
            }
        }
        
        // inline layer axes
        if (object instanceof LayerInterface){
            LayerInterface l = (LayerInterface) object;
            // Only the non-default mappings are written.
            if ( l.getXAxisMapping() == 3 ) {
                rc.setAttribute("xAxis", "x2");
            }
            if ( l.getYAxisMapping() == 4 ) {
                rc.setAttribute("yAxis", "y2");
            }
        }

        // viewport
        if (object instanceof ViewportInterface){
        	Element e = ParserUtils.newElement(context, "Viewport");
            ViewportInterface viewport = (ViewportInterface) object;
        	// For each axis code, the ranges from getViewport(1, 1, code) and getViewport(1, 2,
        	// code) are compared. The second range is written only if both arrays have at least
        	// two values, neither first value is NaN, and the ranges differ. For example, (0, 100)
        	// against (10, 50) writes xMin "10.0" and xMax "50.0", while equal ranges write
        	// nothing.
        	double[] o_range = viewport.getViewport(1, 1, 1);
        	double[] range = viewport.getViewport(1, 2, 1);
        	if (o_range != null && o_range.length > 1 && range != null && range.length > 1 && 
        			!Double.isNaN(o_range[0]) && !Double.isNaN(range[0]) && (o_range[0] != range[0] || o_range[1] != range[1])){
        		e.setAttribute("xMin", range[0] + "");
        		e.setAttribute("xMax", range[1] + "");
        	}
        	o_range = viewport.getViewport(1, 1, 5);
        	range = viewport.getViewport(1, 2, 5);
        	if (o_range != null && o_range.length > 1 && range != null && range.length > 1 && 
        			!Double.isNaN(o_range[0]) && !Double.isNaN(range[0]) && (o_range[0] != range[0] || o_range[1] != range[1])){
        		e.setAttribute("x2Min", range[0] + "");
        		e.setAttribute("x2Max", range[1] + "");
        	}
        	o_range = viewport.getViewport(1, 1, 2);
        	range = viewport.getViewport(1, 2, 2);
        	if (o_range != null && o_range.length > 1 && range != null && range.length > 1 && 
        			!Double.isNaN(o_range[0]) && !Double.isNaN(range[0]) && (o_range[0] != range[0] || o_range[1] != range[1])){
        		e.setAttribute("yMin", range[0] + "");
        		e.setAttribute("yMax", range[1] + "");
        	}
        	o_range = viewport.getViewport(1, 1, 6);
        	range = viewport.getViewport(1, 2, 6);
        	if (o_range != null && o_range.length > 1 && range != null && range.length > 1 && 
        			!Double.isNaN(o_range[0]) && !Double.isNaN(range[0]) && (o_range[0] != range[0] || o_range[1] != range[1])){
        		e.setAttribute("y2Min", range[0] + "");
        		e.setAttribute("y2Max", range[1] + "");
        	}
        	o_range = viewport.getViewport(1, 1, 3);
        	range = viewport.getViewport(1, 2, 3);
        	if (o_range != null && o_range.length > 1 && range != null && range.length > 1 && 
        			!Double.isNaN(o_range[0]) && !Double.isNaN(range[0]) && (o_range[0] != range[0] || o_range[1] != range[1])){
        		e.setAttribute("zMin", range[0] + "");
        		e.setAttribute("zMax", range[1] + "");
        	}
        	// The Viewport element is added only when at least one pair was written.
        	if (e.hasAttributes()){
        		rc.appendChild(e);
        	}
        }
        
        return rc;
    }
    
    
    /**
     * Subclasses build the chart element for xmlType 1 here. Base properties, legends, axes and
     * viewport are then appended to the element returned.
     */
    protected abstract Element getODSXML(Hashtable context, Object object);
    
    /**
     * Subclasses build the chart element for xmlType 0 here, the counterpart of getODSXML.
     */
    protected abstract Element getStatgraphXML(Hashtable context, Object object);

    public abstract Object getObject();

    /**
     * getFromXML calls this before naming, and again when it wraps a BaseElement, and ignores the
     * result both times.
     */
    public abstract boolean setObject(Object object);
    
}
