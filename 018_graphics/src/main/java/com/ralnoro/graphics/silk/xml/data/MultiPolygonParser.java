/*
 * Builds well-known-binary geometry objects from SAX events for MultiPolygon XML, in the order
 * MultiPolygon, Polygon, LinearRing and coordinates. Each start tag for one of the three geometry
 * kinds pushes an empty object onto a shared stack, and character data goes into one buffer that
 * is cleared at every start tag. When coordinates close, the points go into the LinearRing on top.
 * Each closing Polygon or MultiPolygon pops its children off the stack into itself and pushes
 * itself back. getDataValue pops the finished result.
 */
package com.ralnoro.graphics.silk.xml.data;

import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.util.LinearRing;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.WKBMultiPolygon;
import com.ralnoro.graphics.util.WKBPolygon;
import com.ralnoro.graphics.xml.data.DataValueParserInterface;

import java.io.CharArrayWriter;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parser for handling MultiPolygon elements in stored data
 */
public class MultiPolygonParser implements DataValueParserInterface {
  /**
   * Geometry still being built, outermost at the bottom; a parent sits below the children that
   * later close into it.
   */
  Stack        wkbStack = new Stack();
  /**
   * Text since the most recent start tag; only the coordinates branch of endElement reads it.
   */
  CharArrayWriter content = new CharArrayWriter();

  /**
   * Bundle that supplies the localized "Invalid Polygon Specification" message.
   */
  ResourceBundle rb =
      ResourceLoader.loadBundle(
          "com.ralnoro.graphics.silk.xml.data.silk_xml_data_NLS");



  /**
   * Init
   */
  public void init(Hashtable context){
  }

  /**
   * Start element
   */
  public void startElement(String tagName, Attributes atts) 
    throws SAXException{
    // Clearing here means the buffer read when coordinates close holds only that element's own
    // text.
    content.reset();
    // Any other tag, such as coordinates, pushes nothing and only clears the buffer.
    if(tagName.equalsIgnoreCase("LinearRing")){
      LinearRing ring = new LinearRing();
      wkbStack.push(ring);
    }
    else if(tagName.equalsIgnoreCase("Polygon")){
      WKBPolygon poly = new WKBPolygon();
      wkbStack.push(poly);
    }
    else if(tagName.equalsIgnoreCase("MultiPolygon")){
      WKBMultiPolygon poly = new WKBMultiPolygon();
      wkbStack.push(poly);
    }
  }

  /**
   * End element
   */
  public void endElement(String tagName) throws SAXException{

    if(tagName.equalsIgnoreCase("coordinates")){
      String coords   = content.toString().trim();
      // Tuples are split on spaces, and each tuple is then split on commas.
      StringTokenizer st = new StringTokenizer(coords," ");
      
      /* Parse coordinates */

      Vector points = new Vector();

      double x=0;
      double y=0;
      double z=0;

      String num = null;

      /* Walk through coordinate array creating points */
      while(st.hasMoreTokens()){
        String token = st.nextToken();
        StringTokenizer st1 = new StringTokenizer(token,",");
        
        // A missing component stays 0 and an unparsable one becomes NaN, so "3,4" gives (3,4,0)
        // and "a,4,5" gives (NaN,4,5).
        x=0; y=0; z=0;
        /* get x,y,z numbers */
        
        num = null;
        if(st1.hasMoreTokens()){
          num = st1.nextToken().trim();
          try{
            x   = Double.valueOf(num).doubleValue();
          }
          catch(NumberFormatException e){
            x = Double.NaN;
          }
        }
            
            
        if(st1.hasMoreTokens()){
          num = st1.nextToken().trim();
          try{
            y   = Double.valueOf(num).doubleValue();
          }
          catch(NumberFormatException e){
            y = Double.NaN;
          }

        }

        if(st1.hasMoreTokens()){
          num = st1.nextToken().trim();
          try{
            z   = Double.valueOf(num).doubleValue();
          }
          catch(NumberFormatException e){
            z = Double.NaN;
          }
        }
        
        points.addElement(new Vec3d(x,y,z));
      }

      // Points are stored only when the top of the stack is a LinearRing; otherwise they are
      // discarded.
      if(wkbStack.peek() instanceof LinearRing){
        Vec3d[] pts = new Vec3d[points.size()];
        points.copyInto(pts);

        LinearRing ring = (LinearRing)wkbStack.peek();
        ring.numPoints = pts.length;
        ring.points    = pts;

      }

    }
    else if (tagName.equalsIgnoreCase("Polygon")){

      Vector     vector = new Vector();
      // Pops until the enclosing polygon is reached and gathers only the rings found on the way.
      Object     object = wkbStack.pop();

      while(!(object instanceof WKBPolygon)){
        if(object instanceof LinearRing){
          vector.addElement(object);
        }
        object = wkbStack.pop();
      }

      if(object instanceof WKBPolygon){
        LinearRing[] rings = new LinearRing[vector.size()];

        // The stack returns rings last-first, so this loop restores document order: if A and B are
        // pushed, the vector holds [B,A] and rings becomes [A,B].
        for(int i=vector.size()-1,j=0;i>=0;i--,j++)
          rings[j] = (LinearRing)vector.elementAt(i);

        ((WKBPolygon)object).numRings = rings.length;
        ((WKBPolygon)object).rings    = rings;

        // Pushed back so that a closing MultiPolygon can collect it.
        wkbStack.push(object);
      }
      else{
                            /* ## Invalid Polygon Specification */
        throw new SAXException(ResourceLoader.getResourceString(
                                                                rb,
                                                                "DataHandler.Invalid_Polygon_Specification.txt",
                                                                "Invalid Polygon Specification")
                               );

      }

    }
    else if (tagName.equalsIgnoreCase("MultiPolygon")){

      Vector     vector = new Vector();
      Object     object = wkbStack.pop();

      // Same collection as for Polygon, one level up, with polygons gathered instead of rings.
      while(!(object instanceof WKBMultiPolygon)){
        if(object instanceof WKBPolygon){
          vector.addElement(object);
        }
        object = wkbStack.pop();
      }

      if(object instanceof WKBMultiPolygon){
        WKBPolygon[] polys = new WKBPolygon[vector.size()];

        // The loop reverses again, so the polygons keep the order they had in the document.
        for(int i=vector.size()-1,j=0;i>=0;i--,j++)
          polys[j] = (WKBPolygon)vector.elementAt(i);

        ((WKBMultiPolygon)object).num_wkbPolygons = polys.length;
        ((WKBMultiPolygon)object).WKBPolygons     = polys;

        wkbStack.push(object);
      }
      else{
                            /* ## Invalid Polygon Specification */
        throw new SAXException(ResourceLoader.getResourceString(
                                                                rb,
                                                                "DataHandler.Invalid_Polygon_Specification.txt",
                                                                "Invalid Polygon Specification")
                               );

      }

    }
  }

  /**
   * Process characters enclosed between tags
   */
  public void characters(char[] buf, int offset, int len) 
    throws SAXException{
    // SAX may deliver one text node in several chunks, so the chunks are appended together.
    content.write(buf, offset, len);
  }

  /**
   * Return a data value parsed from XML
   */
  public Object getDataValue(){
    // After a complete MultiPolygon, the top of the stack is the finished geometry.
    return wkbStack.pop();
  }
}
