/*
 * Keeps an ellipse overlay in step with the designer element that describes it. Each setter
 * changes the overlay, records the value on the element as a plain attribute or a style bundle
 * attribute, sets or clears the legend-refresh flag and redraws. The style getters compare the
 * overlay's color, pattern or width with defaults derived from the element's named style element.
 * They return null or -1 when the two match, and the setters accept null or -1 to restore the
 * default and drop the bundle attribute. init either binds the ellipse to a named data model when
 * the element is grouped or reads numeric parameters straight from the element. toGTLCode turns an
 * element into statement text.
 */
package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.EllipseParmOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.sg.interfaces.DefaultAreaInterface;
import com.ralnoro.graphics.sg.interfaces.EllipseInterface;
import com.ralnoro.graphics.sg.interfaces.FillStyleElementInterface;
import com.ralnoro.graphics.sg.interfaces.LineStyleElementInterface;
import com.ralnoro.graphics.sgdesigner.GTMLDocument;
import com.ralnoro.graphics.styles.DataStyleElement;

import java.awt.Color;
import java.util.ArrayList;

import org.w3c.dom.Element;

/**
 * Creates an ellipse in the plot area and controls access to that plot.
 *
 */
public class EllipseComponent extends PlotComponent implements EllipseInterface, DefaultAreaInterface, FillStyleElementInterface, LineStyleElementInterface
{
   /**
    * Changed only through setComputed; when true, init resolves the data set for the "x" role and
    * getModelPlotName searches for a matching scatter plot.
    */
   protected boolean computed = false;
   /**
    * Cleared by init when an ungrouped element gives a semiMajor or semiMinor of zero or less;
    * nothing in this class sets it back to true.
    */
   private boolean validData = true;

   /**
    * Passes the graph context to PlotComponent and creates the ellipse overlay
    *
    * @param graph the graph context
    */
   public EllipseComponent(StatGraphContext graph)
   {
      super(graph);

      // Without a model or source map the legend gets a single group labelled with getLegendLabel;
      // otherwise the overlay's own group values are used.
      overlay = new EllipseParmOverlay()
      {
        public String [] getGroupValues()
        {
           if (model == null || model.getSrcMap() == null)
              return new String[] {getLegendLabel()};
           else
            return super.getGroupValues();
        }
      };

      // Casts the overlay to EllipseParmOverlay, so it must run after the overlay is assigned.
      setDefaultValues();
   }
   
   /**
    * The supplied overlay must be an EllipseParmOverlay, or setDefaultValues throws
    * ClassCastException.
    */
   public EllipseComponent(StatGraphContext graph, Overlay overlay)
   {
      super(graph, overlay);
      setDefaultValues();
   }

   public boolean isValidPlot()
   {
      return validData;
   }

   /**
    * Sets whether an  ellipse's edge is displayed.
    */
   public void setLineOn(boolean onOrOff)
   {
      ((EllipseParmOverlay)overlay).setEdgeOn(onOrOff);
      // The display string is built from the current edge and fill state, so the edge flag must be
      // changed before this call.
      updateAttr("display", OverlayComponent.getAreaDisplayString(this));
      needLegendUpdate = true;
      redraw();

   }

   /**
    * Determines whether an ellipse's edge is displayed.
    */
   public boolean isLineOn()
   {
      return ((EllipseParmOverlay)overlay).isEdgeOn();
      
   }

   /**
    * Sets whether an ellipse's fill is displayed.
    */
   public void setFillOn(boolean onOrOff)
   {
      ((EllipseParmOverlay)overlay).setFillOn(onOrOff);
      updateAttr("display", OverlayComponent.getAreaDisplayString(this));
      needLegendUpdate = true;
      redraw();
      
   }

   /**
    * Determines whether an ellipse's fill is displayed.
    */
   public boolean isFillOn()
   {
      return ((EllipseParmOverlay)overlay).isFillOn();
      
   }

   /**
    * An empty fillAttrs attribute falls back to the GraphDataDefault style element.
    */
   public Color getDefaultFillColor()
   {
      String value = elem.getAttribute("fillAttrs");
      if (value.length() == 0) value = "GraphDataDefault";
      DataStyleElement ds = getDataStyleElement(value);
      return ds.getFillColor();
   }

   public String getDefaultFillColorSource()
   {
      return RB_AUTO;
   }
   
   public Color getFillColor()
   {
      Color c1 = getDefaultFillColor();
      Color c2 = ((EllipseParmOverlay)overlay).getFillStyle().getColor();
      // Null means the fill matches the default; getRGB includes alpha, so a default opaque red
      // against an overlay opaque red returns null, while an overlay blue returns blue.
      if (c2 != null && (c1 == null || c1.getRGB() != c2.getRGB()))
         return c2;
      
      return null;
   }

   public void setFillColor(Color c)
   {
      // A null color restores the default and removes the bundle color; any other color is stored
      // as a SAS color string.
      boolean defaultColor = c == null;
      if (defaultColor) c = getDefaultFillColor();

      if (c != null) ((EllipseParmOverlay)overlay).setFillColors(0, new Color[] {c});
      overlay.setModel(null);
      if (defaultColor) removeBundleAttribute("FillAttrs", "color");
      else
      {
         String cval = StatGraphContext.toSASColor(c);
         setBundleAttribute("FillAttrs", "color", cval);
      }
      needLegendUpdate = true;
      redraw();
      
   }

   public int getFillTrans()
   {
      // Clamps a negative stored transparency to 0.
      return Math.max(0, _getFillTrans());
   }

   public int _getFillTrans()
   {
      // Converts the 0 to 1 fraction to a truncated percent, so 0.375 becomes 37.
      return (int)(((EllipseParmOverlay)overlay).getFillStyle().getTransparency() * 100.0);
   }

   public void setFillTrans(int trans)
   {
      ((EllipseParmOverlay)overlay).getFillStyle().setTransparency(trans / 100.0);
      setBundleAttribute("FillAttrs", "transparency", String.valueOf(trans/100.0));
   
      ((EllipseParmOverlay)overlay).setFillTransparency(trans / 100.0);
      needLegendUpdate = true;
      super.redraw();
   }

   public int getDefaultLinePattern()
   {
      return _getDefaultLine().getLinePattern();
   }

   public String getDefaultLinePatternSource()
   {
      return RB_AUTO;
   }
    
   public int getDefaultLineWidth()
   {
      return _getDefaultLine().getWidth();
   }
   
   /**
    * Builds a fresh LineAttrs from the outlineAttrs style name and the "Outlines" style on each
    * call; every default line getter rebuilds it independently.
    */
   private LineAttrs _getDefaultLine()
   {
      String value = elem.getAttribute("outlineAttrs");
      LineAttrs ls = new LineAttrs();
      GraphStyle.setDefaultLineStyle(graph, toContextName(value), ls, "Outlines");
      return ls;
   }

   public String getDefaultLineWidthSource()
   {
      return RB_AUTO;
   }
   
   public Color getDefaultLineColor()
   {
      return _getDefaultLine().getColor();
   }

   public String getDefaultLineColorSource()
   {
      return RB_AUTO;
   }

   public void setLineWidth(int thickness)
   {
      setLineThickness(thickness);
   }


   public int getLineWidth()
   {
      return getLineThickness();
   }

   /**
    * Seeds fill colors from the style's fill list, line colors from its contrast list and line
    * styles from its line style list, all starting at index 0.
    */
   private void setDefaultValues()
   {
      EllipseParmOverlay ellipse = (EllipseParmOverlay) overlay;
      ellipse.setFillColors(0, graph.style.fillColorList);

      ellipse.setLineColors(0, graph.style.contrastColorList);
      ellipse.setLineStyles(0, graph.style.lineStyleList);
   }

   public double getXOrigin()
   {
      return 0.0;
   }

   /**
    * Geometry setters clear needLegendUpdate, unlike the style setters, which set it.
    */
   public void setXOrigin(double origin)
   {
      ((EllipseParmOverlay)overlay).setXOrigin(origin);
      updateAttr("xOrigin", Double.toString(origin));
      needLegendUpdate = false;
      super.redraw();
   }
   
   public double getYOrigin()
   {
      return 0.0;
   }

   public void setYOrigin(double origin)
   {
      ((EllipseParmOverlay)overlay).setYOrigin(origin);
      updateAttr("yOrigin", Double.toString(origin));
      needLegendUpdate = false;
      super.redraw();
   }
   
   public double getSemiMajor()
   {
      return 1.0;
   }

   /**
    * The semi-major value goes to the overlay's x radius and the semi-minor value to its y radius.
    */
   public void setSemiMajor(double semiMajor)
   {
      ((EllipseParmOverlay)overlay).setXRadius(semiMajor);
      updateAttr("semiMajor", Double.toString(semiMajor));
      needLegendUpdate = false;
      super.redraw();
   }
   
   public double getSemiMinor()
   {
      return 1.0;
   }

   public void setSemiMinor(double semiMinor)
   {
      ((EllipseParmOverlay)overlay).setYRadius(semiMinor);
      updateAttr("semiMinor", Double.toString(semiMinor));
      needLegendUpdate = false;
      super.redraw();
   }
   
   public double getSlope()
   {
      return 1.0;
   }

   public void setSlope(double slope)
   {
      ((EllipseParmOverlay)overlay).setSlope(slope);
      updateAttr("slope", Double.toString(slope));
      needLegendUpdate = false;
      super.redraw();
   }
   
   /**
    * If true, the ellipse is computed instead of read from the file.
    */
   public boolean isComputed()
   {
      return computed;
   }


   /**
    * Sets whether the ellipse is computed or read from the file. If computed based on the ellipse's 
    * x and y, GD computes those values instead of reading them.
    */
   public void setComputed(boolean isComputed)
   {
      computed = isComputed;
      
   }

   /**
    * Binds the named column to the XVALUE role; setYVar does the same for YVALUE.
    */
   public void setXVar(String name)
   {
      mapName2Role(name, Roles.XVALUE);
   }

   public void setYVar(String name)
   {
      mapName2Role(name, Roles.YVALUE);
   }

   protected String[] getSupportedRoles()
   {
      return new String[] {"x", "y"};
   }

//////// Line Style methods
   public int getLinePattern()
   {
      // Returns -1 when the pattern equals the default, which is the same sentinel setLinePattern
      // accepts to mean restore the default.
      int defaultPattern = getDefaultLinePattern();
      int pattern = ((EllipseParmOverlay)overlay).getLineStyle().getLinePattern();
      if (defaultPattern == pattern) return -1;
      else return pattern;
   }


   public void setLinePattern(int lineStyle)
   {
      // If the default pattern is itself -1, the guard below leaves the overlay's pattern
      // unchanged.
      boolean defaultLine = lineStyle == -1;
      if (defaultLine) lineStyle = getDefaultLinePattern();


      if (lineStyle != -1)
          ((EllipseParmOverlay)overlay).getLineStyle().setLinePattern(lineStyle);

      if (defaultLine) removeBundleAttribute("OutlineAttrs", "pattern");
      else
      {
         // Only a non-default pattern is written to the bundle, converted by toLinePattern.
         String lp = StatGraphContext.toLinePattern(lineStyle);
         setBundleAttribute("OutlineAttrs", "pattern", lp);
      }
      super.redraw();
   }

   public Color getLineColor()
   {
      Color c1 = getDefaultLineColor();
      Color c2 = ((EllipseParmOverlay)overlay).getLineStyle().getColor();
      if (c2 != null && (c1 == null || c1.getRGB() != c2.getRGB()))
         return c2;

      return null;
   }

   public void setLineColor(Color c)
   {
      boolean defaultColor = c == null;
      if (defaultColor) c = getDefaultLineColor();


      if (c != null) ((EllipseParmOverlay)overlay).setLineColors(0, new Color[] {c});

      // Width and pattern are read before the model is cleared and written back afterwards, so
      // they stay as they were across setModel(null).
      int width = ((EllipseParmOverlay)overlay).getLineStyle().getWidth();
      int pattern = ((EllipseParmOverlay)overlay).getLineStyle().getLinePattern();

      overlay.setModel(null);

      ((EllipseParmOverlay)overlay).getLineStyle().setWidth(width);
      ((EllipseParmOverlay)overlay).getLineStyle().setLinePattern(pattern);

      if (defaultColor) removeBundleAttribute("OutlineAttrs", "color");
      else
      {
         String cval = StatGraphContext.toSASColor(c);
         setBundleAttribute("OutlineAttrs", "color", cval);
      }
      needLegendUpdate = true;
      super.redraw();
   }

   /**
    * For example, a default width of 1 with an overlay width of 1 gives -1, while an overlay width
    * of 3 gives 3.
    */
   public int getLineThickness()
   {
      int defaultWidth = getDefaultLineWidth();
      int width = ((EllipseParmOverlay)overlay).getLineStyle().getWidth();
      if (defaultWidth == width) return -1;
      else return width;
   }

   public void setLineThickness(int thickness)
   {
      boolean defaultLine = thickness == -1;
      if (defaultLine) thickness = getDefaultLineWidth();

      if (thickness != -1)
          ((EllipseParmOverlay)overlay).getLineStyle().setWidth(thickness);

      if (defaultLine) removeBundleAttribute("OutlineAttrs", "thickness");      
      else setBundleAttribute("OutlineAttrs", "thickness", Integer.toString(thickness));
      // Passes true to redraw, as setLineStyleElement does only when it applies a width.
      super.redraw(true);
   }

   public void init(Element elem)
   {
      // Registers the designer as the attribute and cell listener before any setter below fires.
      addAttrListener(graph.designer);
      addCellListener(graph.designer);
      String value = elem.getAttribute("group");
      // A non-empty group attribute means the ellipse takes its values from a data model rather
      // than from literal numbers.
      boolean grouped = (value.length() > 0);
      if (grouped)
      {
         value = elem.getAttribute("group");
         StatGraphContext.getVarID(value);
         String dataName = StatGraphContext.getDataName(value);

         value = elem.getAttribute("semiMajor");
         StatGraphContext.getVarID(value);

         value = elem.getAttribute("semiMinor");
         StatGraphContext.getVarID(value);

         value = elem.getAttribute("slope");
         StatGraphContext.getVarID(value);

         value = elem.getAttribute("xOrigin");
         StatGraphContext.getVarID(value);

         value = elem.getAttribute("yOrigin");
         StatGraphContext.getVarID(value);

         // The model is looked up by the data name derived from the group value.
         DataModel model = graph.getData(dataName);
         setDataModel(model);
      }
      else
      {
         // Ungrouped: non-numeric semiMajor, semiMinor or slope values leave the overlay
         // untouched, while non-numeric origins reset to 0.0.
         setDataModel(null);
         value = elem.getAttribute("semiMajor");
         if (StatGraphContext.isNumber(value))
         {
            double d = Double.parseDouble(value);
            // For example, a semiMajor of "0" marks the plot invalid but is still applied to the
            // overlay.
            if (d <= 0.0) validData = false;
            setSemiMajor(d);
         }

         value = elem.getAttribute("semiMinor");
         if (StatGraphContext.isNumber(value))
         {
            double d = Double.parseDouble(value);
            if (d <= 0.0) validData = false;
            setSemiMinor(d);
         }

         value = elem.getAttribute("slope");
         if (StatGraphContext.isNumber(value))
            setSlope(Double.parseDouble(value));

         value = elem.getAttribute("xOrigin");
         if (StatGraphContext.isNumber(value))
            setXOrigin(Double.parseDouble(value));
         else setXOrigin(0.0);

         value = elem.getAttribute("yOrigin");
         if (StatGraphContext.isNumber(value))
            setYOrigin(Double.parseDouble(value));
         else setYOrigin(0.0);

      }

      // A non-empty _id replaces the element name before the syntax element is looked up under the
      // Ellipse and EllipseParm tags.
      value = elem.getAttribute("_id");
      if (value.length() > 0) setElementName(value);
      String [] tags = {"Ellipse", "EllipseParm" };
      Element se = graph.gdd.getSyntaxElement(getElementName(), tags);
      setSyntaxElement(se);
         
      // Runs last, after the syntax element is set.
      if (isComputed())
         resolveDataSet(getRequiredRole());

   }

   
   /**
    * Returns the role ("x")
    */
   protected String getRequiredRole()
   {
      return "x";
   }


   /**
    * Gets the plot name that uses the same x and y for a computed ellipse.
    */
   public String getModelPlotName()
   {
      // Returns the name of the first scatter plot whose syntax element has exactly equal x and y
      // attributes, compared case-sensitively; it returns null when there is no match or the
      // ellipse is not computed.
      if (isComputed())
      {
         String xv1, yv1, xv2, yv2;
         String mn = null;
         for (int i = 0; i < oc.getPlotCount(); i++)
         {
            if (oc.getPlot(i) instanceof ScatterComponent)
            {
               ScatterComponent scatter = (ScatterComponent)oc.getPlot(i);
               xv1 = elem.getAttribute("x");
               yv1 = elem.getAttribute("y");

               Element e = scatter.getSyntaxElement();
               xv2 = e.getAttribute("x");
               yv2 = e.getAttribute("y");
               if (xv1.equals(xv2) && yv1.equals(yv2))
               {
                  mn = scatter.getElementName();
                  return mn;
               }
            }
         }
         return mn;
      }
      else
         return null;
   }

   /**
    * A case-insensitive match returns the spelling used in the style list; an empty or unknown
    * name gives GraphDataDefault.
    */
   public String getFillStyleElement()
   {
      String value = elem.getAttribute("fillAttrs");
      if (value.length() > 0)
      {
           String [] styles = getAllFillStyleElements();
           for (int i = 0; i < styles.length; i++)
           {
             if (styles[i].equalsIgnoreCase(value))
               return styles[i];
           }
       }

      return "GraphDataDefault";
   }

   public void setFillStyleElement(String element)
   {
      // The attribute is written first so that getBundleFillColor reads the newly chosen style
      // element; a null color leaves the overlay fill as it was.
      elem.setAttribute("fillAttrs", element);
      Color c = getBundleFillColor("fillAttrs", "FillAttrs");
      if (c != null)
         ((EllipseParmOverlay)overlay).setFillColors(0, new Color[] {c});
   
      overlay.setModel(null);
   
      setStyleElementModified("fillAttrs");
      needLegendUpdate = true;
      super.redraw();
   }

   public String getLineStyleElement()
   {
     String value = elem.getAttribute("outlineAttrs");
      if (value.length() > 0)
      {
         String [] styles = getAllLineStyleElements();
         for (int i = 0; i < styles.length; i++)
         {
           if (styles[i].equalsIgnoreCase(value))
             return styles[i];
         }
     }
     
     return "GraphDataDefault";
   }

   public void setLineStyleElement(String element)
   {
      // Color, pattern and width are each applied only when the bundle supplies one, meaning a
      // non-null color or a value of 0 or more; the margin is redrawn only when a width is
      // applied.
      boolean updateMargin = false;
      elem.setAttribute("outlineAttrs", element);

      Color c = getBundleContrastColor("outlineAttrs", "OutlineAttrs");
      if (c != null)
         ((EllipseParmOverlay)overlay).getLineStyle().setColor(c);
   
      int pattern = getBundleLinePattern("outlineAttrs", "OutlineAttrs");
      if (pattern >= 0)
         ((EllipseParmOverlay)overlay).getLineStyle().setLinePattern(pattern);
   
      int width = getBundleLineThickness("outlineAttrs", "OutlineAttrs");
      if (width >= 0)
      {
         ((EllipseParmOverlay)overlay).getLineStyle().setWidth(width);
         updateMargin = true;
      }
   
      setStyleElementModified("outlineAttrs");
      needLegendUpdate = true;
      super.redraw(updateMargin);
   }

   public static ArrayList toGTLCode(Element e, StringBuffer sb)
   {
       ArrayList list = new ArrayList();
       String value = null;
       // Options before addSlash are _id, x and y; after it come the common plot options, display,
       // alpha, type, outlineattrs and fillattrs.
       GTMLDocument.beginStatement("ellipse", sb);
       GTMLDocument.addTemplateOption(e, "_id", sb, true);
       GTMLDocument.addTemplateOption(e, "x", sb);
       GTMLDocument.addTemplateOption(e, "y", sb);
       GTMLDocument.addSlash(sb);
   
       PlotComponent.addCommonPlotOptions(e, sb);
       GTMLDocument.addTemplateParOption(e,"display", sb);
       GTMLDocument.addTemplateOption(e,"alpha", sb);
       GTMLDocument.addTemplateOption(e,"type", sb);

        value = GTMLDocument.getLineAttrs(e, "outlineAttrs", "OutlineAttrs");
        GTMLDocument.addTemplateOption("outlineattrs", value, sb);
    
        value = GTMLDocument.getFillAttrs(e, "fillAttrs", "FillAttrs");
                
        GTMLDocument.addTemplateOption("fillattrs", value, sb);
    
       GTMLDocument.endStatement(sb);
       String style = "code";
       // The style tag is "highlight" for a paneled computed plot and "code" otherwise.
       if (GTMLDocument.isPaneledComputedPlot(e))
           style = "highlight";
       // The entry holds the whole buffer, including any text already in sb before this call.
       list.add(new String[] {style,  sb.toString()});
       return list;
       
   }

}
