/*
 * Edits a fill style in the designer. A FillAttrs object holds the live values, and a bundle
 * element under elem stores the ones set explicitly. Each setter updates FillAttrs and writes or
 * removes the matching attribute when the bundle element exists. It then notifies registered
 * AttrListeners and asks UpdateInterface for a full update. The fill color is either explicit,
 * stored as a color attribute, or taken from a named graph style element whose name is kept in
 * elem's bundleName attribute.
 */
package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.sg.interfaces.DefaultFillInterface;
import com.ralnoro.graphics.sg.interfaces.FillInterface;
import com.ralnoro.graphics.sg.interfaces.FillStyleElementInterface;
import com.ralnoro.graphics.sgdesigner.components.interfaces.AttrListener;
import com.ralnoro.graphics.sgdesigner.components.interfaces.UpdateInterface;
import com.ralnoro.graphics.styles.FillStyleElement;
import com.ralnoro.graphics.styles.TemplateNames;

import java.awt.Color;
import java.util.ArrayList;

import org.w3c.dom.Element;

public class DesignerFillStyle
   implements FillInterface, FillStyleElementInterface, DefaultFillInterface {
   public final static String[] STYLE_GTL_ELEMENTS = TemplateNames.fillClasses;
   static public String RB_AUTO =  RB.getStringResource("Auto.txt");
   FillAttrs style;
   UpdateInterface ui;
   StatGraphContext graph;
   Element elem;
   String bundleName;
   Element bundleElem;
   String defaultContext="GraphBlock";
   private ArrayList attrListeners;

   public DesignerFillStyle(
         UpdateInterface ui,
         StatGraphContext graph,
         FillAttrs style,
         Element elem,
         String bundleName) {
      this.style = style;
      this.ui = ui;
      this.graph = graph;
      this.elem = elem;
      this.bundleName = bundleName;
      // Resolving the bundle element here may append a new child to elem as a side effect of
      // construction.
      bundleElem = getBundleElement();

   }

   /**
    * Returns the child of elem named after the bundle, creating and appending it when absent. It
    * returns null only when elem is null, which is why every write to bundleElem is guarded.
    */
   Element getBundleElement() {
      if (elem == null) return(null);
      String str =DesignerTextStyle.toBundleElemName(bundleName);
      Element e = StatGraph.getOptionAttrsElement(elem, str);
      if (e == null) { 
         e = graph.gdd.getDOM().createElement(str);
         elem.appendChild(e);
      }
      return (e);
   }

   void setContext(String context) {
      this.defaultContext = context;
   }

   public void setFillStyle(FillAttrs style) {
      this.style = style;
   }

   public void setFillTrans(int tran) {
    // The int is a percentage, so 35 becomes 0.35, stored both in FillAttrs and in the
    // transparency attribute.
    double dtrans = (double) tran / 100;
    style.setTransparency(dtrans);
    if(bundleElem!= null) bundleElem.setAttribute("transparency", Double.toString(dtrans));
      fireAttrEvent(new AttrEvent(this, null, bundleName, "transparency", 2));

    ui.fullUpdate();
}

   public int getFillTrans() {
      // Converts back to percent with rounding, so 0.35 gives 35 even if the product is slightly
      // off.
      return((int)Math.round(style.getTransparency()*100));
   }

   public double getTransparency() {
      return(style.getTransparency());
   }
   public Color getFillColor() {
   // Returns null when no explicit color attribute is stored, meaning the color comes from the
   // style element.
   if (bundleElem != null && bundleElem.hasAttribute("color")) {
        return(style.getColor());
   } else return(null);
   }
   public void setFillColor(Color c) {
    // Null clears the explicit color and falls back to the current style element's fill color.
    if(c == null) {
     if(bundleElem != null) bundleElem.removeAttribute("color");
        style.setColor(getFSElement().getFillColor());
    } else {
     style.setColor(c);
     if(bundleElem != null) bundleElem.setAttribute("color", StatGraphContext.toSASColor(c));
    }
      fireAttrEvent(new AttrEvent(this, null, bundleName, "color", 2));
    ui.fullUpdate();
    
   }
   
   
    public void addAttrListener(AttrListener l) {
      // The list is created on first use; null and duplicate listeners are ignored.
      if (attrListeners == null) {
         attrListeners = new ArrayList();
      }

      if (l != null && !attrListeners.contains(l)) {
         attrListeners.add(l);
      }
   }

   public void removeAttrListener(AttrListener l) {
      if (attrListeners == null) {
         return;
      }

      if (l != null && attrListeners.contains(l)) {
         attrListeners.remove(l);
      }
   }

   private void fireAttrEvent(AttrEvent e) {
      if (attrListeners == null) {
         return;
      }

      for (int i = 0; i < attrListeners.size(); i++) {
         ((AttrListener) attrListeners.get(i)).attrChanged(e);
      }
   }

   
   FillStyleElement getFSElement() {
      String sr = PlotComponent.toContextName(getFillStyleElement());
      return (graph.style.getGraphStyle().getStyleElement(sr).getAsFillStyle());

   }
   public String[] getAllFillStyleElements() {
      return(STYLE_GTL_ELEMENTS);
   }
   
   public String getFillStyleElement() {
      // An absent or empty attribute, for which getAttribute gives an empty string, falls back to
      // defaultContext, which setContext can change.
      if (elem == null) return(defaultContext);
      String str = elem.getAttribute(bundleName);
      return (str.length() > 0 ? str : defaultContext);

   }
   public void setFillStyleElement(String element) {
      // The new name is written first, so getFSElement looks up the chosen element.
      if(elem != null) elem.setAttribute(bundleName, element);
      FillStyleElement lse = getFSElement();
      // An explicitly set color is kept; only an automatic color follows the new style element.
      if(bundleElem == null || !bundleElem.hasAttribute("color")) {
         style.setColor(lse.getFillColor());
      }

      fireAttrEvent(new AttrEvent(this, null, bundleName, "styleReference", 2));

      ui.fullUpdate();

   }
   
    public Color getDefaultFillColor() {
     return getFSElement().getFillColor();
    }
    
    public String getDefaultFillColorSource() {
    return RB_AUTO;
    }
}
