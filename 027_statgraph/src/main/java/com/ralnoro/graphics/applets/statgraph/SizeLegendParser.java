/*
 * Configures a size legend from its XML element after the generic component parsing. It links the
 * legend to named graphs and sets its title, title border, clipping and orientation. It builds
 * title and value text styles from named defaults with child-element overrides, and attaches child
 * drawing annotations. When the graph's data size scale factor is below 1, it scales both fonts
 * down. The generic parse result is returned unchanged.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.anno.AbstractAnno;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.StyledLineBorder;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.SizeLegendComponent;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.gtk.TextStyle;

import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SizeLegendParser extends GraphComponentParser
{
   public static final String RB_KEY = "LegendParser.";

   public static boolean load(StatGraph graph, Element element, JComponent component, JComponent container) {

       // Generic parsing runs first; its result is what this method returns, whatever happens
       // after.
       boolean ok = GraphComponentParser.load(graph, element, component, container);

       // The component must be a SizeLegendComponent, or this cast throws ClassCastException.
       SizeLegendComponent sizeLegend = (SizeLegendComponent)component;

      Element gnElem = StatGraph.getOptionAttrsElement(element, "GraphNames");
      if (gnElem != null) {
         String[] names = StatGraph.parseStringValueList(gnElem, "Value");
         sizeLegend.setGraphNames(names);
         graph.addGraphReference(sizeLegend, names);
      }

      String s = "";
      s = element.getAttribute("title");
      // A missing title attribute reads as an empty string and leaves the title untouched. With
      // title_type KEYWORD, only the value AUTO has an effect, turning on the automatic title; any
      // other type, or no type, uses the text as a literal title.
      if (s.length() > 0) {
         String type = element.getAttribute("title_type");
         if (type.length() > 0)
         {
            if (type.equalsIgnoreCase("KEYWORD"))
            {
               if (s.equalsIgnoreCase("AUTO"))
               {
                  sizeLegend.setAutoTitle(true);
               }
            }
            else
            {
               sizeLegend.setTitle(s);
            }
         }
         else
         {
            sizeLegend.setTitle(s);
         }
      }

      s = element.getAttribute("titleBorder");
      // Both flags are true only for the text true in any case; a missing attribute gives false.
      sizeLegend.setTitleBorder(s.equalsIgnoreCase("true"));
      
      s = element.getAttribute("displayClipped");
      sizeLegend.setClippingAllowed(s.equalsIgnoreCase("true"));

       TextStyle valueAttrs = new TextStyle();
       // Defaults come from the named graph styles first, so the ValueAttrs and TitleAttrs
       // children parsed below are applied on top of them.
       GraphStyle.setDefaultTextStyle(graph, element.getAttribute("valueAttrs"), valueAttrs, "ValueText");

       TextStyle titleAttrs = new TextStyle();
       GraphStyle.setDefaultTextStyle(graph, element.getAttribute("titleAttrs"), titleAttrs, "LabelText");

       
       NodeList children = element.getChildNodes();
       for (int i = 0; i < children.getLength(); i++) {
           if (children.item(i) instanceof Element) {
               Element child = (Element) children.item(i);
               if (child.getTagName().equalsIgnoreCase("ValueAttrs")) {
                   StatGraph.parseTextAttrs(graph, child, valueAttrs);
               } else if (child.getTagName().equalsIgnoreCase("TitleAttrs")) {
                   StatGraph.parseTextAttrs(graph, child, titleAttrs);
               } else if (child.getTagName().startsWith("Draw")) {
                   SGAnnotationContainer ac = new SGAnnotationContainer(sizeLegend, graph.rootPanel);
                   AbstractAnno text = AnnotateParser.load(graph, child, ac);
                   if (text != null) {
                       if ("back".equalsIgnoreCase(child.getAttribute("layer"))) {
                           graph.annotationInBackList.add(text);
                       } else {
                           graph.annotationInFrontList.add(text);
                       }
                   }
               }
           }
       }

       if (StatGraph.dataSizeScaleFactor < 1.0) {
           // shrink the fonts along with the data size scale factor
           double scale = Math.pow(StatGraph.dataSizeScaleFactor, 4);
           scale = Math.pow(scale, 1 / 12.0);

           Font fn = titleAttrs.getFont();
           if (StatGraph.useFontManager) {
               // The scaled size is raised to at least the minimum font size, then truncated to
               // int.
               fn = FontManager.getFont(fn.getFamily(), fn.getStyle(), (int) Math.max(fn.getSize() * scale, StatGraph.getMinimumFontSize()));
           } else {
               fn = new Font(fn.getFamily(), fn.getStyle(), (int) Math.max(fn.getSize() * scale, StatGraph.getMinimumFontSize()));
           }
           sizeLegend.setTitleFont(fn);

           fn = valueAttrs.getFont();
           if (StatGraph.useFontManager) {
               fn = FontManager.getFont(fn.getFamily(), fn.getStyle(), (int) Math.max(fn.getSize() * scale, StatGraph.getMinimumFontSize()));
           } else {
               fn = new Font(fn.getFamily(), fn.getStyle(), (int) Math.max(fn.getSize() * scale, StatGraph.getMinimumFontSize()));
           }
           sizeLegend.setFont(fn);

       } else {
           sizeLegend.setTitleFont(titleAttrs.getFont());
           sizeLegend.setFont(valueAttrs.getFont());
       }

       sizeLegend.setTitleColor(titleAttrs.getColor());
       sizeLegend.setValueColor(valueAttrs.getColor());

       // This reads the border as it stands before parseBorderOpts runs below; when the outer
       // border is a StyledLineBorder, the legend foreground takes that line's color.
       Border bd = sizeLegend.getBorder();
       if (bd != null && bd instanceof CompoundBorder) {
           CompoundBorder cb = (CompoundBorder) bd;
           if (cb.getOutsideBorder() instanceof StyledLineBorder) {
               sizeLegend.setForeground(((StyledLineBorder) cb.getOutsideBorder()).getLineStyle().getColor());
           }
       }

      StatGraph.parseBorderOpts (graph, component, element, null);

      String orient = element.getAttribute("orient");
      // Any other orient value leaves the orientation unchanged.
      if (orient.equalsIgnoreCase("horizontal"))
         sizeLegend.setHorizontal(true);

      return ok;
   }
}
