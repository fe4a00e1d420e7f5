package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.util.Markers;
import javax.swing.JComponent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StatGraph
{
  /**
   * Its width and height turn pixel coordinates (S-prefixed attributes) into graph percents, so it
   * must be non-null and sized before conversion.
   */
  public JComponent rootPanel;

  /**
   * Order matters: the switch, the index <= 2 test for line types and the 3/4/5/6/7 branches all
   * use these positions.
   */
  public static final String[] ElementNames = 
  {
    "ArrowAndTextCompositeElement", 
    "ArrowLineElement", 
    "LineElement",
    "EllipseElement",
    "RectangleElement",
    "TextElement",
    "ImageElement",
    "MarkerElement"
  };

  /**
   * Converts the first Annotation child of the document root into Draw* elements and removes the
   * Annotation afterwards. Each draw node goes under its data container or under graphNode. If any
   * element throws, for example on a non-numeric coordinate, the Annotation is left in place.
   */
  private void checkForAnnoAndMoveToDraw(Element graphNode)
  {
    Document dom = graphNode.getOwnerDocument();
    Element annotation = null;
 
    // Look for a map layout
    NodeList list = graphNode.getElementsByTagName("LayoutPrototype");
    if (list.getLength() == 0)
    {
      list = graphNode.getElementsByTagName("LayoutPrototypeOverlay2D");
    }
    // In a layout prototype or scatter plot matrix, every element starts in pixel mode and is
    // appended to graphNode, never to a data container.
    boolean panel = list.getLength() > 0;
    
    // Look for a ScatterPlotMatrix
    list = graphNode.getElementsByTagName("ScatterPlotMatrix");
    panel |= list.getLength() > 0;
    
    // Find if the XML document has an old annotation element
    for(Node node=dom.getDocumentElement().getFirstChild(); node != null; node = node.getNextSibling())
    {
       if ((node instanceof Element) && ((Element)node).getTagName().equals("Annotation"))
       {
         annotation = (Element)node;
         break;
       }
    }
    if (annotation == null)
      return;

    // Counts only recognized elements, starting at 0, so the "index" attribute keeps their
    // relative order.
    int position = -1;    
    // Got old annotation.  Parse it and convert the anno. elements to draw
    for(Node node=annotation.getFirstChild(); node != null; node = node.getNextSibling())
    {
       if (!(node instanceof Element))
         continue;

       Element elem = (Element)node;
       String elemTag = elem.getTagName();
       
       // Option children such as LineAttrs are read through their owning element, not converted on
       // their own.
       if (elemTag.indexOf("Attrs") != -1)
         continue;

       int index = -1;
       for (int i=0; i<ElementNames.length; i++)
       {
         if (ElementNames[i].equals(elemTag))
         {
           index = i;
           break;
         }
       }
       if (index == -1)
         continue;
       position++;

       Element drawNode = null;
       boolean attachedToData = false;
       Element custom = null;
       boolean clip = false;
       Node parent = null;
       // Starts as the panel flag, so panels always use pixel coordinates.
       boolean invalidDataSpace = panel;
           
       switch(index)
       {
         // The default case is never reached, since unknown tags are skipped above.
         default:
         case 5: // TextElement
           drawNode = dom.createElement("DrawText");
           break;
         case 0: // Arrow and Text Composite
         case 1: // ArrowLine
           drawNode = dom.createElement("DrawArrow");
           drawNode.setAttribute("labelPosition", "begin");
           drawNode.setAttribute("arrowHeadShape", "barbed");
           drawNode.setAttribute("arrowHeadScale", Double.toString(.5));
           
           break;
         case 2: // Line
           drawNode = dom.createElement("DrawLine");
           break;
         case 3: // Ellipse
           drawNode = dom.createElement("DrawOval");
           break;
         case 4: // Rectangle
           drawNode = dom.createElement("DrawRectangle");
           break;
         case 6: // Image   "ImageElement"
           drawNode = dom.createElement("DrawImage");
           String file = elem.getAttribute("File");
           drawNode.setAttribute("image", file);
           drawNode.setAttribute("labelPosition", "below");
           break;
          case 7:  // markerElement
           drawNode = dom.createElement("DrawMarker");
           drawNode.setAttribute("labelPosition", "below");
           break;
       }
       
       // Indices 0-2 are the line-like types, which keep two separate endpoints instead of a box.
       if (index <= 2)  // line 
       {
         String parentID = elem.getAttribute("Parent"); 
         parent = getElementFromID(graphNode, parentID);
         if (parent instanceof Element)
           parent = getDataContainer((Element)parent);
           
         if (parentID != null && parentID.length() > 0)
           attachedToData = true;
          
         // If old anno. contains attachedToData attribute, use it
         if (elem.hasAttribute("AnchorAttachedToData"))
           attachedToData = "true".equalsIgnoreCase(elem.getAttribute("AnchorAttachedToData"));
         
         // An anchor claimed as attached to data, but without a usable data space, falls back to
         // pixel coordinates.
         if (attachedToData && (parent == null || !isValidDataSpace((Element)parent)))
           invalidDataSpace = true;
         if (invalidDataSpace)            
         {
           // convert pixels to percents
           String attr = elem.getAttribute("SAnchorX");
           if (isNumber(attr))
           {
             // Pixels to percent of the panel, with y flipped because pixel y grows downward. On a
             // 600x400 panel, x 150 gives 25 and y 100 gives 100 - 25 = 75.
             double scaled = Double.parseDouble(attr) / rootPanel.getWidth();
             drawNode.setAttribute("x1", Double.toString(100 * scaled));
             drawNode.setAttribute("x1Space", "graphpercent");
           }
           attr = elem.getAttribute("SAnchorY");
           if (isNumber(attr))
           {
             double scaled = Double.parseDouble(attr) / rootPanel.getHeight();
             drawNode.setAttribute("y1", Double.toString(100 - 100 * scaled));
             drawNode.setAttribute("y1Space", "graphpercent");
           }
         }
         else if (attachedToData)
         {
           drawNode.setAttribute("x1", elem.getAttribute("AnchorX"));
           drawNode.setAttribute("y1", elem.getAttribute("AnchorY"));
           drawNode.setAttribute("x1_type", "numeric");
           drawNode.setAttribute("y1_type", "numeric");
           drawNode.setAttribute("x1Space", "datavalue");
           drawNode.setAttribute("y1Space", "datavalue");
           if (!isPrimaryX((Element)parent))  // old anno must be x2 or y2, if not primary
           {
             drawNode.setAttribute("xAxis", "x2");
           }
           if (!isPrimaryY((Element)parent))  // old anno must be x2 or y2, if not primary
           {
             drawNode.setAttribute("yAxis", "y2");
           }
         }
         else // not attached to data
         {
           // Unattached anchors are already fractions of the graph. For example, 0.25 gives x1 =
           // 25 and y1 = 100 - 25 = 75.
           String attr = elem.getAttribute("AnchorX");
           if (isNumber(attr))
           {
             double scaled = Double.parseDouble(attr);
             drawNode.setAttribute("x1", Double.toString(100 * scaled));
             drawNode.setAttribute("x1Space", "graphpercent");
           }
           attr = elem.getAttribute("AnchorY");
           if (isNumber(attr))
           {
             double scaled = Double.parseDouble(attr);
             drawNode.setAttribute("y1", Double.toString(100 - 100 * scaled));
             drawNode.setAttribute("y1Space", "graphpercent");
           }
         }

         // When SecondaryParent is absent, the second endpoint reuses the anchor's
         // invalidDataSpace result.
         boolean secondaryAttachedToData = false;
         // do the secondaryParent data space first
         if (elem.hasAttribute("SecondaryParent"))
         {
           // With a SecondaryParent, the second end is judged on its own, starting from false even
           // when panel is set.
           invalidDataSpace = false;
           String secondaryParent = elem.getAttribute("SecondaryParent");
           // parent now refers to the secondary container. The append and the axis checks below
           // use it.
           parent = getElementFromID(graphNode, secondaryParent);
           if (parent instanceof Element)
             parent = getDataContainer((Element)parent);
           if (secondaryParent != null && secondaryParent.length() > 0)
             secondaryAttachedToData = true;
           
           if (elem.hasAttribute("SecondaryAttachedToData"))  // take new tag if exist
             secondaryAttachedToData = "true".equalsIgnoreCase(elem.getAttribute("SecondaryAttachedToData"));
             
           if (secondaryAttachedToData && (parent == null || !isValidDataSpace((Element)parent)))
             invalidDataSpace = true;
         }
         
         if (invalidDataSpace)            
         {
           // convert pixels to percents
           String attr = elem.getAttribute("SSecondaryX");
           if (isNumber(attr))
           {
             double scaled = Double.parseDouble(attr) / rootPanel.getWidth();
             drawNode.setAttribute("x2", Double.toString(100 * scaled));
             drawNode.setAttribute("x2Space", "graphpercent");
           }
           attr = elem.getAttribute("SSecondaryY");
           if (isNumber(attr))
           {
             double scaled = Double.parseDouble(attr) / rootPanel.getHeight();
             drawNode.setAttribute("y2", Double.toString(100 - 100 * scaled));
             drawNode.setAttribute("y2Space", "graphpercent");
           }
         }
         else if (secondaryAttachedToData)
         {
           drawNode.setAttribute("x2", elem.getAttribute("SecondaryX"));
           drawNode.setAttribute("y2", elem.getAttribute("SecondaryY"));
           drawNode.setAttribute("x2_type", "numeric");
           drawNode.setAttribute("y2_type", "numeric");
           drawNode.setAttribute("x2Space", "datavalue");
           drawNode.setAttribute("y2Space", "datavalue");
           if (!isPrimaryX((Element)parent))  // old anno must be x2 or y2, if not primary
           {
             drawNode.setAttribute("xAxis", "x2");
           }
           if (!isPrimaryY((Element)parent))  // old anno must be x2 or y2, if not primary
           {
             drawNode.setAttribute("yAxis", "y2");
           }
         }
         else  // not attached to data
         {
           String attr = elem.getAttribute("SecondaryX");
           if (isNumber(attr))
           {
             double scaled = Double.parseDouble(attr);
             drawNode.setAttribute("x2", Double.toString(100 * scaled));
             drawNode.setAttribute("x2Space", "graphpercent");
           }
           attr = elem.getAttribute("SecondaryY");
           if (isNumber(attr))
           {
             double scaled = Double.parseDouble(attr);
             drawNode.setAttribute("y2", Double.toString(100 - 100 * scaled));
             drawNode.setAttribute("y2Space", "graphpercent");
           }
         }
         // appendChild moves the LineAttrs element out of elem into drawNode, renaming width to
         // thickness.
         custom = getOptionAttrsElement(elem, "LineAttrs");
         if (custom != null)
         {
           if (custom.hasAttribute("width"))
           {
             custom.setAttribute("thickness", custom.getAttribute("width"));
             custom.removeAttribute("width");
           }
           if (custom.hasAttribute("pattern"))  // drop non-numeric or negative patterns
           {
             String attr = custom.getAttribute("pattern");
             if (!isNumber(attr) || Double.parseDouble(attr) < 0)
               custom.removeAttribute("pattern");
           }
           drawNode.appendChild(custom);
         }
       
         // clip only if both ends are attached to data
         clip = attachedToData && secondaryAttachedToData;
       }
       else  // not line
       {
         /***********  get 2D data coordinates   ******************/
         String parentID = elem.getAttribute("Parent"); 
         parent = getElementFromID(graphNode, parentID);
         if (parent instanceof Element)
           parent = getDataContainer((Element)parent);
           
         if (parentID != null && parentID.length() > 0)
           attachedToData = true;
          
         // If old anno. contains attachedToData attribute, use it
         if (elem.hasAttribute("AnchorAttachedToData"))
           attachedToData = "true".equalsIgnoreCase(elem.getAttribute("AnchorAttachedToData"));
         
         if (attachedToData && (parent == null || !isValidDataSpace((Element)parent)))
           invalidDataSpace = true;

         // Boxes clip whenever a data container was found, whether or not they are attached.
         clip = parent != null;
         
         // convert pixels to percents
         String attr = invalidDataSpace ? elem.getAttribute("SAnchorX") : elem.getAttribute("AnchorX");
         // All four coordinates must be numeric here; a missing attribute makes parseDouble throw.
         double x1 = Double.parseDouble(attr);
         if (invalidDataSpace)
           x1 /= rootPanel.getWidth();
         attr = invalidDataSpace ? elem.getAttribute("SSecondaryX") : elem.getAttribute("SecondaryX");
         double x2 = Double.parseDouble(attr);
         if (invalidDataSpace)
           x2 /= rootPanel.getWidth();
         // Sorting the corners keeps width and height non-negative. The centre is unaffected.
         if (x1>x2)
         {
           double tmp = x1;
           x1 = x2;
           x2 = tmp;
         }
             
         attr = invalidDataSpace ? elem.getAttribute("SAnchorY") : elem.getAttribute("AnchorY");
         double y1 = Double.parseDouble(attr);
         if (invalidDataSpace)
           y1 /= rootPanel.getHeight();
         attr = invalidDataSpace ? elem.getAttribute("SSecondaryY") : elem.getAttribute("SecondaryY");
         double y2 = Double.parseDouble(attr);
         if (invalidDataSpace)
           y2 /= rootPanel.getHeight();
         if (y1>y2)
         {
           double tmp = y1;
           y1 = y2;
           y2 = tmp;
         }

         // The data-space position is the box centre. For example, x from 2 to 6 gives x = 4, with
         // width 4 in data units.
         if (attachedToData && !invalidDataSpace)
         {
           drawNode.setAttribute("x", Double.toString((x1+x2)/2));
           drawNode.setAttribute("y", Double.toString((y1+y2)/2));
           drawNode.setAttribute("x_type", "numeric");
           drawNode.setAttribute("y_type", "numeric");
           drawNode.setAttribute("drawSpace", "datavalue");
           if (!isPrimaryX((Element)parent))  // old anno must be x2 or y2, if not primary
           {
             drawNode.setAttribute("xAxis", "x2");
           }
           if (!isPrimaryY((Element)parent))  // old anno must be x2 or y2, if not primary
           {
             drawNode.setAttribute("yAxis", "y2");
           }
         }
         else  // not attached to data
         {
           // (x1 + x2) * 50 is the midpoint as a percent. For example, 0.2 and 0.6 give x = 40,
           // and y = 100 - 40 = 60 after the flip.
           drawNode.setAttribute("x", Double.toString((x1 + x2)*50));
           drawNode.setAttribute("y", Double.toString(100 - 50*(y1+y2)));
           drawNode.setAttribute("drawSpace", "graphpercent");
         }

         if ((index == 3) || (index == 4))  // ellipse or rectangle
         {
           if (attachedToData && !invalidDataSpace)
           {
             drawNode.setAttribute("width", Double.toString(x2 - x1));
             drawNode.setAttribute("height", Double.toString(y2 - y1));
             drawNode.setAttribute("widthUnit", "data");
             drawNode.setAttribute("heightUnit", "data");
           }
           else
           {
             drawNode.setAttribute("width", Double.toString(100 * (x2 - x1)));
             drawNode.setAttribute("height", Double.toString(100 * (y2 - y1)));
           }

           if (elem.hasAttribute("display"))
             drawNode.setAttribute("display", elem.getAttribute("display"));
           else
           {        
             // A missing line or fill flag counts as true, so an element without either is drawn
             // as "all".
             boolean line = elem.hasAttribute("line") ? "true".equalsIgnoreCase(elem.getAttribute("line")) : true;
             boolean fill = elem.hasAttribute("fill") ? "true".equalsIgnoreCase(elem.getAttribute("fill")) : true;
             if (line && fill)
               drawNode.setAttribute("display", "all");
             else if (fill)
               drawNode.setAttribute("display", "fill");
             else
               drawNode.setAttribute("display", "outline");
           }

           custom = getOptionAttrsElement(elem, "LineAttrs");
           if (custom != null)
           {
             // LineAttrs values are copied into a new OutlineAttrs, with width renamed to
             // thickness. The LineAttrs element itself stays on elem.
             Element outlineAttrs = dom.createElement("OutlineAttrs");
             if (custom.hasAttribute("pattern"))
             {
               attr = custom.getAttribute("pattern");
               if (isNumber(attr) && Double.parseDouble(attr) >= 0)   // only non-negative patterns are kept
                 outlineAttrs.setAttribute("pattern", attr);
             }
             if (custom.hasAttribute("color"))
               outlineAttrs.setAttribute("color", custom.getAttribute("color"));
             if (custom.hasAttribute("width"))
               outlineAttrs.setAttribute("thickness", custom.getAttribute("width"));
             drawNode.appendChild(outlineAttrs);
           }               

           custom = getOptionAttrsElement(elem, "FillAttrs");
           if (custom != null)
           {
             // Transparency is read as a percentage. For example, 40 becomes 0.4, and a
             // non-numeric value is dropped.
             drawNode.appendChild(custom);
             if (custom.hasAttribute("transparency"))
             {
               attr = custom.getAttribute("transparency");
               if (isNumber(attr))
               {
                 double alpha = Double.parseDouble(attr)/100;
                 custom.setAttribute("transparency", Double.toString(alpha));
               }
               else
                 custom.removeAttribute("transparency");
             }
           }

           // Element-level transparency overrides FillAttrs, creating one if needed; a non-numeric
           // value becomes 0.
           if (elem.hasAttribute("transparency"))
           {
             attr = elem.getAttribute("transparency");
             double alpha = 0;
             if (isNumber(attr))
               alpha = Double.parseDouble(attr)/100;
             if (custom == null)
             {
               custom = drawNode.getOwnerDocument().createElement("FillAttrs");
               drawNode.appendChild(custom);
             }
             custom.setAttribute("transparency", Double.toString(alpha));
           }           
         }
         else if (index == 6)  // ImageElement
         {
           if (attachedToData && !invalidDataSpace)
           {
             drawNode.setAttribute("width", Double.toString(x2 - x1));
             drawNode.setAttribute("height", Double.toString(y2 - y1));
             drawNode.setAttribute("sizeUnit", "data");
           }
           else
           {
             drawNode.setAttribute("width", Double.toString(100 * (x2 - x1)));
             drawNode.setAttribute("height", Double.toString(100 * (y2 - y1)));
             drawNode.setAttribute("sizeUnit", "percent");
           }
           // As with boxes, a missing line flag means a border is drawn.
           boolean line = elem.hasAttribute("line") ? "true".equalsIgnoreCase(elem.getAttribute("line")) : true;
           
           if (line)
             drawNode.setAttribute("border", "true");
           custom = getOptionAttrsElement(elem, "LineAttrs");
           if (custom != null)
           {
             Element borderAttrs = dom.createElement("BorderAttrs");
             if (custom.hasAttribute("pattern"))
             {
               attr = custom.getAttribute("pattern");
               if (isNumber(attr) && Double.parseDouble(attr) >= 0)   // only non-negative patterns are kept
                 borderAttrs.setAttribute("pattern", attr);
             }
             if (custom.hasAttribute("color"))
               borderAttrs.setAttribute("color", custom.getAttribute("color"));
             if (custom.hasAttribute("width"))
               borderAttrs.setAttribute("thickness", custom.getAttribute("width"));             
             drawNode.appendChild(borderAttrs);
           }
         }
         else if (index == 5)  // text
         {
           if (attachedToData && !invalidDataSpace)
           {
             drawNode.setAttribute("width", Double.toString(x2 - x1));
             drawNode.setAttribute("widthUnit", "data");
           }
           else
           {
             drawNode.setAttribute("width", Double.toString(100 * (x2 - x1)));
             drawNode.setAttribute("widthUnit", "percent");
           }

           Element entryItem = dom.createElement("EntryItem");
           Node text = dom.createTextNode(elem.getAttribute("text"));
           entryItem.appendChild(text);
           drawNode.appendChild(entryItem);
           // Must come before the generic "text" to label copy below, so text elements get an
           // EntryItem instead of a label.
           elem.removeAttribute("text");  // remove since we copied it in
           drawNode.setAttribute("labelPosition", "center");
         }
         else if (index == 7)  // marker
         {
           // Size always comes from the pixel box, whatever the data space. For example, a 20x30
           // pixel box gives min(20, 30) - 8 = 12, and never less than 1.
           int ix1 = (int)Double.parseDouble(elem.getAttribute("SAnchorX"));
           int ix2 = (int)Double.parseDouble(elem.getAttribute("SSecondaryX"));
           int iy1 = (int)Double.parseDouble(elem.getAttribute("SAnchorY"));
           int iy2 = (int)Double.parseDouble(elem.getAttribute("SSecondaryY"));
           int sz = Math.max(1, Math.min(Math.abs(iy2-iy1), Math.abs(ix2-ix1)) - 8);
           drawNode.setAttribute("size", Integer.toString(sz));
           
           // marker color comes from the line attrs
           custom = getOptionAttrsElement(elem, "LineAttrs");
           Element markerAttrs = null;
           if (custom != null && custom.hasAttribute("color"))
           {
             markerAttrs = dom.createElement("MarkerAttrs");
             markerAttrs.setAttribute("color", custom.getAttribute("color"));
           }

           elem.setAttribute("markerAttrs", "AnnoShape");
           if (elem.hasAttribute("symbol"))   // symbol could be integer or string
           {
             if (markerAttrs == null)
               markerAttrs = dom.createElement("MarkerAttrs");
             attr = elem.getAttribute("symbol");
             // Numeric symbols are truncated to int and mapped to a shape name; other values are
             // copied as given.
             if (isNumber(attr))
             {
               int shape = (int)Double.parseDouble(attr);  // get String for int
               attr =  Markers.getShapeName(shape);
             }
             markerAttrs.setAttribute("symbol", attr);
           }

           if (markerAttrs != null)
             drawNode.appendChild(markerAttrs);
         }

         // now for any type
         if (elem.hasAttribute("Rotation"))    // rotation is stored in rotation attr.       
         {
           attr = elem.getAttribute("Rotation");
           if (isNumber(attr))
           {
             // convert to degrees
             double degrees = -1.0 * Double.parseDouble(attr) * 180 / Math.PI;
             while (degrees < 0)
               degrees += 360;
             while (degrees > 360)
               degrees -= 360;
             attr = Double.toString(degrees);
           }
           // A non-numeric rotation is copied through unchanged.
           drawNode.setAttribute("rotate", attr);
         }
       }

       // now for any draw node
       drawNode.setAttribute("name", elem.getAttribute("name"));
       drawNode.setAttribute("index", Integer.toString(position));
       if (elem.hasAttribute("group"))
         drawNode.setAttribute("group", elem.getAttribute("group"));

       if (elem.hasAttribute("text"))
       {
         drawNode.setAttribute("label", elem.getAttribute("text"));
       }
       custom = getOptionAttrsElement(elem, "TextAttrs");   // text for arrow and text composite
       if (custom != null)
         drawNode.appendChild(custom);
    
       // Overrides the labelPosition defaults set per type above. start maps to begin, through
       // maps to center, and any other value is copied as is.
       if (elem.hasAttribute("textPosition"))
       {
         String attr = elem.getAttribute("textPosition");
         if (attr.equalsIgnoreCase("start"))
           attr = "begin";
         else if (attr.equalsIgnoreCase("through"))
           attr = "center";
         drawNode.setAttribute("labelPosition", attr);
       }
         
       if (elem.hasAttribute("textAlignment"))
       {
         // Must be an integer or parseInt throws. 2 means left, 4 means right, and anything else
         // means center. A missing alignment means left.
         switch (Integer.parseInt(elem.getAttribute("textAlignment")))
         {
           case 2:
             drawNode.setAttribute("justify", "left");
             break;
           case 4:
             drawNode.setAttribute("justify", "right");
             break;
           default:
           case 6:
             drawNode.setAttribute("justify", "center");
             break;
         }
       }
       else
         drawNode.setAttribute("justify", "left");

       // Panel, pixel-mode or parentless nodes go to graphNode and get no clip attribute. Only
       // data-container children are clipped, and clipOutside takes precedence over the computed
       // clip.
       if (panel || invalidDataSpace || parent == null)
       {
         graphNode.appendChild(drawNode);
       }
       else
       {
         parent.appendChild(drawNode);
         if (elem.hasAttribute("clipOutside"))
           drawNode.setAttribute("clip", elem.getAttribute("clipOutside"));
         else if (clip)
           drawNode.setAttribute("clip", "true");
       }

    }
       
    // everything is done, so remove annotation node
    annotation.getParentNode().removeChild(annotation);
  }
  


}
