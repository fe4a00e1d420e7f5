/*
 * Shared base for 3D chart parsers that turns an XML element into a chart object and back.
 * getFromXML binds the instance through the subclass's setObject and registers it in the context
 * under its name. It resolves the data source, applies Role children and lets ComponentParser
 * parse the common attributes. It then calls loadFromStatgraph or loadFromODS according to the
 * context's XML type, and reads axes, legends and 3D view attributes. putToXML mirrors this: the
 * subclass builds the element for the XML type, the superclass extends it, and then user-set view
 * properties, legends and the X, Y and Z axes are added.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.SILK3DComponent;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.SILK3DComponentPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.SourceInterface;
import com.ralnoro.graphics.silk.xml.SILKParser;
import com.ralnoro.graphics.util.Extract;
import com.ralnoro.graphics.util.Vec3d;

import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Element;

public abstract class Silk3DChartParser extends ComponentParser
{
   // get the XMLTarget object and call setter methods using it as the base
   // object
   public Object getFromXML(Hashtable context, Element element, Object instance)
   {

      int xmlType = SILKParser.getXMLType(context);
      // The boolean from setObject is not checked. If the instance is rejected, the subclass's
      // previous target is used for the rest of this method.
      setObject(instance);

      // check for name
      String n = element.getAttribute("name");
      // The resulting name serves as the context key, the component id and the entry passed to
      // SILKParser.addChart.
      if((n == null) || (n.length() == 0))
      {
         this.name = ParserUtils.getUniqueChartName(context);
      }
      else
         this.name = n;

      // The target is stored in the context before its data and roles are parsed. With a null
      // context or no target, nothing is stored.
      if((context != null) && (getObject() != null))
         context.put(name, getObject());

      // check for data
      if(getObject() instanceof SourceInterface)
      {
         SourceInterface chart = (SourceInterface)getObject();
         String data = element.getAttribute("data");
         // The data attribute is used only while the chart has no source, so a source that is
         // already set takes precedence.
         if((data != null) && (data.length() > 0))
         {
            if(chart.getDataSource() == null)
            {
               chart.setDataSource(SILKParser.getData(data, context));
            }
         }
         // sasData is a fallback. It is read only when the chart still has no source, and used
         // only when the context provides a data repository.
         if(chart.getDataSource() == null)
         {
            String sasData = element.getAttribute("sasData");
            SourceInterface dri = null;
            if((sasData != null) && (sasData.length() > 0))
            {
               if((dri = SILKParser.getDataRepository(context)) != null)
                  chart.setDataSource(dri.getDataSource(sasData));
            }
         }
      }

      // check for Role
      Element role = null;
      // Role children are found by 1-based position. Each one gets a fresh RoleParser that writes
      // into the current target.
      int i = 1;
      while((role = ParserUtils.getChildWithTagName("Role", element, i)) != null)
      {
         RoleParser rp = new RoleParser();
         rp.getFromXML(context, role, getObject());
         i++;
      }


      if(getObject() instanceof ComponentInterface)
      {
         ((ComponentInterface)getObject()).setId(name);
      }

      // ComponentParser runs after name, data and roles and before the subclass load. The subclass
      // therefore loads into an object whose common attributes are already applied.
      Object rc = super.getFromXML(context, element, instance);

      // call the correct load method (0 = statgraph, 1 = odsgraphics)
      switch(xmlType)
      {
         case SILKParser.XML_TYPE_STATGRAPH:
            loadFromStatgraph(context, element);
            break;
         case SILKParser.XML_TYPE_ODS:
            loadFromODS(context, element);
            break;
         // Any other XML type skips subclass loading but still gets the chart registration, axes,
         // legends and view attributes below.
         default:
            break;
      }

      // after loading the chart add it to the context
      SILKParser.addChart(context, getName());

      // Axes and legends are read only for GraphInterface targets. Each of X, Y and Z is optional
      // and is parsed into the axis the graph already has for that key.
      if(getObject() instanceof GraphInterface)
      {
         GraphInterface graph =
                     (GraphInterface)getObject();

         // check for XAxis
         Element xAxis = ParserUtils.getChildWithTagName("XAxis", element);
         if(xAxis != null)
         {
            AxisInterface axis = graph.getAxis("X");
            AxisParser ap = new AxisParser(axis);
            ap.getFromXML(context, xAxis, axis);
         }

         // check for YAxis
         Element yAxis = ParserUtils.getChildWithTagName("YAxis", element);
         if(yAxis != null)
         {
            AxisInterface axis = graph.getAxis("Y");
            AxisParser ap = new AxisParser(axis);
            ap.getFromXML(context, yAxis, axis);
         }

         // check for ZAxis
         Element zAxis = ParserUtils.getChildWithTagName("ZAxis", element);
         if(zAxis != null)
         {
            AxisInterface axis = graph.getAxis("Z");
            AxisParser ap = new AxisParser(axis);
            ap.getFromXML(context, zAxis, axis);
         }

         // check for Legend
         int index = 1;
         Element legend = null;
         while((legend = ParserUtils.getChildWithTagName("Legend",
                                                         element,
                                                         index)
               ) != null)
         {
            // A blank or whitespace-only type is passed to getLegend as null.
            String type = legend.getAttribute("type");
            if((type == null) || (type.trim().length() == 0))
               type = null; // use the attribute default
            LegendParser.parseLegend(legend, graph.getLegend(type));
            index++;
         }
      }

      // Each view attribute is applied only when it is non-empty. Numeric text goes through
      // ParserUtils.getDoubleValue.
      if(getObject() instanceof PropertyInterface)
      {
         PropertyInterface prop = (PropertyInterface)getObject();

         // check for rotation
         String rotation = element.getAttribute("rotation");
         if((rotation != null) && (rotation.length() > 0))
         {
            prop.setPropertyValue(
                      SILK3DComponentPropertyInterface.ROTATION,
                      new Double(ParserUtils.getDoubleValue(rotation))
                                 );
         }

         // check for tilt
         String tilt = element.getAttribute("tilt");
         if((tilt != null) && (tilt.length() > 0))
         {
            prop.setPropertyValue(
                      SILK3DComponentPropertyInterface.TILT,
                      new Double(ParserUtils.getDoubleValue(tilt))
                                 );
         }

         // check for zoom
         String zoom = element.getAttribute("zoom");
         if((zoom != null) && (zoom.length() > 0))
         {
            prop.setPropertyValue(
                      SILK3DComponentPropertyInterface.ZOOM,
                      new Double(ParserUtils.getDoubleValue(zoom))
                                 );
         }

         // check for focal point
         String fpx = element.getAttribute("focalPointX");
         // The focal point is set only when all three coordinates are present. If one is missing,
         // none of them is applied. The cartesian origin below follows the same rule.
         String fpy = element.getAttribute("focalPointY");
         String fpz = element.getAttribute("focalPointZ");
         if((fpx != null) && (fpx.length() > 0) &&
            (fpy != null) && (fpy.length() > 0) &&
            (fpz != null) && (fpz.length() > 0))
         {
            prop.setPropertyValue(
               SILK3DComponentPropertyInterface.FOCALPOINT,
               new Vec3d(ParserUtils.getDoubleValue(fpx),
                         ParserUtils.getDoubleValue(fpy),
                         ParserUtils.getDoubleValue(fpz))
                                 );
         }

         // check for projection
         String projection = element.getAttribute("projection");
         if((projection != null) && (projection.length() > 0))
         {
            // The projection is stored as the raw attribute text, without converting it here.
            prop.setPropertyValue(
               SILK3DComponentPropertyInterface.PROJECTION,
               projection
                                 );
         }

         // check for cartesian
         String cartesian = element.getAttribute("cartesian");
         if((cartesian != null) && (cartesian.length() > 0))
         {
            prop.setPropertyValue(
               SILK3DComponentPropertyInterface.CARTESIAN,
               new Boolean(ParserUtils.getBooleanValue(cartesian))
                                 );
         }

         // check for cartesian origin
         String cox = element.getAttribute("cartesianOriginX");
         String coy = element.getAttribute("cartesianOriginY");
         String coz = element.getAttribute("cartesianOriginZ");
         if((cox != null) && (cox.length() > 0) &&
            (coy != null) && (coy.length() > 0) &&
            (coz != null) && (coz.length() > 0))
         {
            prop.setPropertyValue(
               SILK3DComponentPropertyInterface.CARTESIAN_ORIGIN,
               new Vec3d(ParserUtils.getDoubleValue(cox),
                         ParserUtils.getDoubleValue(coy),
                         ParserUtils.getDoubleValue(coz))
                                 );
         }
      }

      // The view settings queued above are committed by a single applyPropertyChanges call on rc,
      // made only when rc is a PropertyInterface.
      if(rc instanceof PropertyInterface)
         ((PropertyInterface)rc).applyPropertyChanges();

      return rc;
   }

   protected abstract void loadFromStatgraph(Hashtable context, Element element);

   protected abstract void loadFromODS(Hashtable context, Element element);

   // return the XML
   public Element putToXML(Hashtable context, Object object)
   {
      int xmlType = SILKParser.getXMLType(context);
      Element rc = null;

      // build the XML for the correct type (0 = statgraph, 1 = odsgraphics)
      switch(xmlType)
      {
         case SILKParser.XML_TYPE_STATGRAPH:
            rc = getStatgraphXML(context, object);
            break;
         case SILKParser.XML_TYPE_ODS:
            rc = getODSXML(context, object);
            break;
         // For any other XML type rc stays null and is passed to the superclass that way.
         default:
            break;
      }

      // The superclass receives the subclass element. Its result is the element that the view
      // properties, legends and axes below are added to.
      rc = super.putToXML(context, object, rc);

      // check for 3D view properties
      if(object instanceof PropertyInterface)
      {
         PropertyInterface prop = (PropertyInterface)object;
         // A view property is written only when it has a value, is marked as set by the user and
         // has the expected type, so default values produce no attribute.
         boolean userSet = false;

         // check for rotation
         Object value = prop.getPropertyValue(SILK3DComponentPropertyInterface.ROTATION);
         userSet = prop.hasUserSetValue(SILK3DComponentPropertyInterface.ROTATION);
         if((value != null) && userSet && (value instanceof Double))
         {
            rc.setAttribute("rotation", ((Double)value).toString());
         }

         // check for tilt
         value = prop.getPropertyValue(SILK3DComponentPropertyInterface.TILT);
         userSet = prop.hasUserSetValue(SILK3DComponentPropertyInterface.TILT);
         if((value != null) && userSet && (value instanceof Double))
         {
            rc.setAttribute("tilt", ((Double)value).toString());
         }

         // check for zoom
         value = prop.getPropertyValue(SILK3DComponentPropertyInterface.ZOOM);
         userSet = prop.hasUserSetValue(SILK3DComponentPropertyInterface.ZOOM);
         if((value != null) && userSet && (value instanceof Double))
         {
            rc.setAttribute("zoom", ((Double)value).toString());
         }

         // check for focal point
         value = prop.getPropertyValue(SILK3DComponentPropertyInterface.FOCALPOINT);
         userSet = prop.hasUserSetValue(SILK3DComponentPropertyInterface.FOCALPOINT);
         if((value != null) && userSet && (value instanceof Vec3d))
         {
            rc.setAttribute("focalPointX", Double.toString(((Vec3d)value).x));
            rc.setAttribute("focalPointY", Double.toString(((Vec3d)value).y));
            rc.setAttribute("focalPointZ", Double.toString(((Vec3d)value).z));
         }

         // check for projection
         value = prop.getPropertyValue(SILK3DComponentPropertyInterface.PROJECTION);
         userSet = prop.hasUserSetValue(SILK3DComponentPropertyInterface.PROJECTION);
         if((value != null) && userSet && (value instanceof Number))
         {
            // Only the oblique and perspective constants produce a projection attribute. Any other
            // number writes nothing.
            if(((Number)value).intValue() == SILK3DComponent.OBLIQUE_PROJECTION)
               rc.setAttribute("projection", "oblique");
            else if(((Number)value).intValue() == SILK3DComponent.PERSPECTIVE_PROJECTION)
               rc.setAttribute("projection", "perspective");
         }

         // check for cartesian
         value = prop.getPropertyValue(SILK3DComponentPropertyInterface.CARTESIAN);
         userSet = prop.hasUserSetValue(SILK3DComponentPropertyInterface.CARTESIAN);
         if((value != null) && userSet && (value instanceof Boolean))
         {
            rc.setAttribute("cartesian", ((Boolean)value).toString());
         }

         // check for cartesian origin
         value = prop.getPropertyValue(
                     SILK3DComponentPropertyInterface.CARTESIAN_ORIGIN);
         userSet = prop.hasUserSetValue(
                     SILK3DComponentPropertyInterface.CARTESIAN_ORIGIN);
         if((value != null) && userSet && (value instanceof Vec3d))
         {
            rc.setAttribute("cartesianOriginX", Double.toString(((Vec3d)value).x));
            rc.setAttribute("cartesianOriginY", Double.toString(((Vec3d)value).y));
            rc.setAttribute("cartesianOriginZ", Double.toString(((Vec3d)value).z));
         }

         // handle the legends
         Object obj = prop.getPropertyValue(
                     GraphPropertyInterface.GRAPH_LEGEND_NAMES);
         // Legends come from the GRAPH_LEGEND_NAMES property. If that is null and the target is a
         // graph, they come from getLegend(null) instead. Extract.elements turns either result
         // into the enumeration walked below.
         if((obj == null) && (prop instanceof GraphInterface))
            obj = ((GraphInterface)prop).getLegend(null);
         Enumeration e = Extract.elements(obj);

         while(e.hasMoreElements())
         {
            Object o = e.nextElement();
            Object legendName = o;
            String type = null;
            // An entry that is not a legend is treated as a legend name. It becomes
            // GRAPH_CURRENT_LEGEND and is resolved through getLegend. For a non-graph target it
            // resolves to null and is skipped.
            if(!(o instanceof LegendInterface))
            {
               type = o.toString();
               prop.setPropertyValue(GraphPropertyInterface.GRAPH_CURRENT_LEGEND, o);
               if(prop instanceof GraphInterface)
                  o = ((GraphInterface)prop).getLegend(o);
               else
                  o = null;
            }
            if(o == null) continue;
            LegendParser parser = new LegendParser();
            Element elem = parser.putToXML(context, o);
            // Only legends reached by name get a type attribute, holding that name as text. Legend
            // objects enumerated directly are written without one.
            if((type != null) && (elem != null))
               elem.setAttribute("type", ParserUtils.getString(legendName));
            if(elem != null)
               rc.appendChild(elem);
         }
      }

      if(object instanceof GraphInterface)
      {
         // One AxisParser writes all three axes. Each axis is appended only when the parser
         // returns an element for it.
         AxisParser aParser = new AxisParser();
         Element e = aParser.putToXML(context,
               ((GraphInterface)object).getAxis("X"), "XAxis");
         if(e != null) rc.appendChild(e);
         e = aParser.putToXML(context,
               ((GraphInterface)object).getAxis("Y"), "YAxis");
         if(e != null) rc.appendChild(e);
         e = aParser.putToXML(context,
               ((GraphInterface)object).getAxis("Z"), "ZAxis");
         if(e != null) rc.appendChild(e);
      }

      return rc;
   }

   protected abstract Element getODSXML(Hashtable context, Object object);

   protected abstract Element getStatgraphXML(Hashtable context, Object object);

   public abstract Object getObject();
   public abstract boolean setObject(Object instance);

}
