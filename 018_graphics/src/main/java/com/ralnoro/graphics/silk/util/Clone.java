/*
 * Produces an independent copy of an object by creating a fresh instance of the same class,
 * writing the source out to a DOM element through SILKParser, and initializing the new instance
 * from that XML text. A shared Hashtable context carries the source's data objects under generated
 * names, plus two script flags, into both the write step and the read step.
 */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.base.BaseElement;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.interfaces.SourceInterface;
import com.ralnoro.graphics.silk.xml.SILKParser;
import com.ralnoro.graphics.xml.GraphParserUtils;

import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * Clone is the starting point for independent cloning of SILK objects.
 */
public class Clone {

  /**
   * Will attempt to clone the object as an independent object by
   * serializing it to XML and initializing a new instance from that XML.
   * @param o The source of the clone.
   * @return A new instance which has been initialized with the data from the source,
   * or null if the instance could not be created.
   */
  public static Object clone(final Object o) {
      Object rc = null;
      
      // Needs an accessible no-argument constructor; if instantiation fails, the stack trace is
      // printed and the clone returns null before any XML work is done.
      try {
          rc = o.getClass().newInstance();
      } catch (final InstantiationException e) {
          e.printStackTrace();
          return null;
      } catch (final IllegalAccessException e) {
          e.printStackTrace();
          return null;
      }
      
      // Used for clone operations
      final Hashtable context = new Hashtable();

      if (rc instanceof BaseElementComponent) {
        final BaseElementComponent bec1 = (BaseElementComponent) o;
        final BaseElementComponent bec2 = (BaseElementComponent) rc;
        
        
        // The fresh instance may already hold charts from its constructor; they are disposed and
        // removed so the new component starts with no charts before it is initialized from XML.
        final BaseElement[] oldCharts = bec2.getCharts();
        for (int i = 0; i < oldCharts.length; i++) {
          BaseElement element = oldCharts[i];
          element.dispose();
        }
        bec2.removeAllCharts();
        // A chart with no data ids contributes its single data source, otherwise one source per
        // id; each goes into context under the name ParserUtils derives for it.
        final BaseElement[] elements = bec1.getCharts();
        for (int i = 0; i < elements.length; i++) {
          BaseElement element = elements[i];
          Object[] dataIds = element.getDataIds();
          if (dataIds == null) {
            final Object data = element.getDataSource();
            final String name = com.ralnoro.graphics.silk.xml.parsers.ParserUtils.getNameForDataObject(data, context);
            context.put(name, data);
            SILKParser.addData(context, name);
          } else {
            for (int j = 0; j < dataIds.length; j++) {
              final Object data = element.getDataSource(dataIds[j]);
              final String name = com.ralnoro.graphics.silk.xml.parsers.ParserUtils.getNameForDataObject(data, context);
              context.put(name, data);
              SILKParser.addData(context, name);
            }
          }
        }
      }

      // Source-level data is set directly on the new instance as well as being named in context;
      // null ids and null data objects are skipped.
      if (rc instanceof SourceInterface) {
        final SourceInterface sri1 = (SourceInterface) o;
        final SourceInterface sri2 = (SourceInterface) rc;

        final Object[] dataIds = sri1.getDataIds();
        // With no data ids only the default source is copied across, and it is not added to
        // context.
        if (dataIds == null) {
          sri2.setDataSource(sri1.getDataSource());
        } else {
          for (int i = 0; i < dataIds.length; i++) {
            if (dataIds[i] != null) {
              final Object data = sri1.getDataSource(dataIds[i]);
              if (data != null) {
                final String name = com.ralnoro.graphics.silk.xml.parsers.ParserUtils.getNameForDataObject(data, context);
                context.put(name, data);
                SILKParser.addData(context, name);
                sri2.setDataSource(data, dataIds[i]);                
              }
            }
          }
        }
      }

      // These two entries travel in the same context to both getXMLElement and
      // initComponentFromXML.
      context.put("SCRIPT_ROLES", new Boolean(true));
      context.put("SCRIPT_STATGRAPH", new Boolean(false));
      Element elem = SILKParser.getXMLElement(context, o, true);
      String xml = null;
      if (elem != null) {
        // Dropping the name attribute means the new instance is not initialized with the source's
        // name.
        if (elem.hasAttribute("name"))
          elem.removeAttribute("name");
        xml = GraphParserUtils.toString(elem);
      }
      // Runs even when no element was produced, in which case xml is still null.
      SILKParser.initComponentFromXML(rc, xml, context);
      
      return rc;
  }
  

}
