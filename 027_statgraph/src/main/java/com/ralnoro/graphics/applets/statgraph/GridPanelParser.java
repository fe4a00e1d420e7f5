/*
 * Parses a gridded panel element. The shared component options are applied first, then the border,
 * row and column counts, fill order, gutters, grid color and cell backgrounds, then each child
 * element in document order. Children whose tag starts with Draw become annotations on sg's back
 * or front list. Other children are parsed into components and added with GridBagConstraints whose
 * fill, weights and anchor come from getFill and getAnchor. Font shrinkage is pushed on entry and
 * popped on exit, so the children parse under this element's setting. resolveReferences later
 * rebuilds a grid's children, swapping one component for a list while keeping the constraints of
 * the rest.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.anno.AbstractAnno;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.AbstractSGComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.EntryComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Entry;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.EntryStub;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Legend;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Table;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.LegendComponent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JTextPane;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class GridPanelParser extends GraphComponentParser {
   
   public static final String RB_KEY = "GridPanelParser." ;
   
   /**
    * Returns what GraphComponentParser.load returned; the grid-specific parsing here does not
    * change that result.
    */
   public static boolean load(StatGraph sg, Element e, JComponent panel, JComponent parent) {
      sg.pushFontsShrinkage(e);
      boolean ok = GraphComponentParser.load(sg, e, panel, parent);

      int rowGutter = 0;
      int columnGutter = 0; 

      StatGraph.parseBorderOpts(sg, panel, e, null);

      // The panel must be a GridPanel, because the cast here has no type check.
      GridPanel grid = (GridPanel)panel;
      String value = e.getAttribute("rows");
      if (!value.equals(""))
         grid.setRows(Integer.parseInt(value));
      
      value = e.getAttribute("columns");
      if (!value.equals(""))
         grid.setColumns(Integer.parseInt(value));
   
      // Layout mode
      value = e.getAttribute("order");
      // rowMajor sets order 0 and columnMajor sets 1, in any letter case; an empty value keeps the
      // grid's current order.
      if (value.equalsIgnoreCase("rowMajor"))
         grid.setOrder(0);
      else if (value.equalsIgnoreCase("columnMajor"))
         grid.setOrder(1);
      else if (value.length() > 0)
        StatGraph.printOptionError("ORDER", value);
      
      // The gutters are applied only after the children are added, and only when positive; zero
      // keeps the grid's current gutters.
      value = e.getAttribute("rowGutter");
      if (value.length() > 0)
         rowGutter = Integer.parseInt(value);
   
      value = e.getAttribute("columnGutter");
      if (value.length() > 0)
         columnGutter = Integer.parseInt(value);
   
      Color clr = StatGraph.parseAttrColor("gridColor", sg, e);
      if (clr != null) grid.setForeground(clr);
      
      value = e.getAttribute("cellBackground");
      if (!value.equals(""))
         grid.setCellBackground(StatGraph.parseList2Color(value));
   
      // One constraints object serves every child; fill, weights and anchor are rewritten each
      // time, so no value carries over from the previous child.
      GridBagConstraints c = new GridBagConstraints() ;
      for (Node  node = e.getFirstChild(); node != null; node = node.getNextSibling()) {
         if (node instanceof Element) {
            Element child = (Element)node;
            String tag = child.getTagName();
            if (tag.startsWith("Draw")) {
	               // The annotation container is built from this grid and sg.rootPanel. A layer of
	               // back puts the annotation on the back list, and anything else on the front
	               // list.
	               SGAnnotationContainer im = new SGAnnotationContainer(grid, sg.rootPanel);
                   AbstractAnno anno = AnnotateParser.load(sg, child, im);
                   if (anno != null) {
                      if ("back".equalsIgnoreCase(child.getAttribute("layer"))) {
                         sg.annotationInBackList.add(anno);
                      } else {
                         sg.annotationInFrontList.add(anno);
                      }
                   }
            } else {
               JComponent comp = StatGraph.parseComponent(sg, (Element)node, grid);
               if (comp != null) {
                  // Weights follow fill: horizontal fill gets weightx 1, vertical fill gets
                  // weighty 1 and BOTH gets both, so only cells that fill share extra space.
                  int fill = c.fill = getFill(comp);
                  c.weighty = 0.0;
                  c.weightx = 0.0;
                  if (fill == GridBagConstraints.HORIZONTAL || fill == GridBagConstraints.BOTH)
		     c.weightx = 1.0;
                  if (fill == GridBagConstraints.VERTICAL || fill == GridBagConstraints.BOTH)
                     c.weighty = 1.0;
                  c.anchor = getAnchor(comp);
                  grid.add(comp, c);
               }
            }
         }
      }

      if (rowGutter > 0)
         grid.setRowGutters(rowGutter);
      if (columnGutter > 0)
         grid.setColumnGutters(columnGutter);
   
      // Pops with the same element pushed at entry; an early exit between them would leave the
      // shrinkage stack unbalanced.
      sg.popFontsShrinkage(e);
      return ok;
   }

   /**
    * Entries, entry stubs and legends get NONE, entry composites HORIZONTAL, and legend components
    * fill along their orientation. Grid, overlay, trellis and table containers combine their
    * children's fills; anything else gets BOTH.
    */
   public static int getFill(Component comp) {

      // Note!  Treat a grid panel expandable.  However, this does not mean
      // that it allocates extra space.  It can be either horizontal or vertical.

      int fill = GridBagConstraints.BOTH;
      if (comp instanceof Entry || comp instanceof EntryStub ||
          comp instanceof Legend)
         fill = GridBagConstraints.NONE;
      else if (isEntryConcat(comp))
         fill = GridBagConstraints.HORIZONTAL;
      else if (comp instanceof LegendComponent) {
         if (((LegendComponent)comp).isHorizontal())
            fill = GridBagConstraints.HORIZONTAL;
         else fill = GridBagConstraints.VERTICAL;
      }
      else if (comp instanceof GridPanel     || // fill if all children do
               comp instanceof OverlayContainer ||
               comp instanceof TrellisPlot ||
               comp instanceof Table   ) {
         int maxFill = GridBagConstraints.BOTH;
         Component[]  comps = ((Container)comp).getComponents();
         // A user height of zero or more fixes the vertical size and caps the fill at HORIZONTAL.
         // A user width caps it at VERTICAL, and both cap it at NONE.
         if (comp instanceof AbstractSGComponent &&
            ( ((AbstractSGComponent)comp).getUserHeight()) >= 0  &&
            ((AbstractSGComponent)comp).getUserWidth() >= 0) {
            maxFill = GridBagConstraints.NONE;
         } else if (comp instanceof AbstractSGComponent &&
               ((AbstractSGComponent)comp).getUserHeight() >= 0) {
            maxFill = GridBagConstraints.HORIZONTAL;
         } else if (comp instanceof AbstractSGComponent &&
               ((AbstractSGComponent)comp).getUserWidth() >= 0) {
            maxFill = GridBagConstraints.VERTICAL;
         }
         // The fill starts at NONE and changes only when a child's fill differs and either the
         // current fill is NONE or the child fills BOTH. It then takes the child's fill, or the
         // cap when one is set. Example: children HORIZONTAL then VERTICAL with no cap give NONE,
         // then HORIZONTAL, then still HORIZONTAL. A container with no children, or only NONE
         // children, stays NONE.
         fill = GridBagConstraints.NONE;
         for (int i = 0; i < comps.length; i++) {
            int myFill = getFill(comps[i]);
            if (fill != myFill) {
                if (fill == GridBagConstraints.NONE || myFill == GridBagConstraints.BOTH) {
                    if (maxFill ==  GridBagConstraints.BOTH)
                      fill = myFill;
                    else fill = maxFill;
                }
            }
         }
      }
      return fill;
   }
   
   public static boolean isEntryConcat(Component comp) {
      return (comp instanceof EntryComposite);
   }
   
   /**
    * True only for an EntryComposite whose single child is a JTextPane.
    */
   private static boolean isSingleEntry(Component comp) {
      if (comp instanceof EntryComposite) {
         EntryComposite ec = (EntryComposite)comp;
         Component[] renderers = ec.getComponents();
         return renderers.length == 1 && renderers[0] instanceof JTextPane;
      }
      return false;
   }

   /**
    * Compares the alignments exactly with 0 and 1. X picks west or east, Y picks north or south,
    * and any other value, such as 0.5 or 0.3, lands in the middle. Example: X 1 and Y 0 give
    * NORTHEAST.
    */
   public static int getAnchor(Component comp) {
      int anchor = GridBagConstraints.CENTER;
      if (comp.getAlignmentX() == 0) {
         if (comp.getAlignmentY() == 0)
            anchor = GridBagConstraints.NORTHWEST;
         else if (comp.getAlignmentY() == 1)
            anchor = GridBagConstraints.SOUTHWEST;
         else anchor = GridBagConstraints.WEST;
      } else if (comp.getAlignmentX() == 1) {
         if (comp.getAlignmentY() == 0)
            anchor = GridBagConstraints.NORTHEAST;
         else if (comp.getAlignmentY() == 1)
            anchor = GridBagConstraints.SOUTHEAST;
         else anchor = GridBagConstraints.EAST;
      } else {
         if (comp.getAlignmentY() == 0)
            anchor = GridBagConstraints.NORTH;
         else if (comp.getAlignmentY() == 1)
            anchor = GridBagConstraints.SOUTH;
         else anchor = GridBagConstraints.CENTER;
      }
      return anchor;
  }

  /**
   * The constraints of every child are read before removeAll, since GridBagLayout drops a
   * component's constraints when it is removed.
   */
  public static void resolveReferences(Container grid, Component oldComp, Component[] comps) {
      Component[] kids = grid.getComponents();
      GridBagConstraints[] constraints = new GridBagConstraints[kids.length];
      GridBagLayout layout = (GridBagLayout)grid.getLayout();
      for (int i = 0; i < kids.length; i++) {
         constraints[i] = layout.getConstraints(kids[i]);
      }
      // index stays -1 when oldComp is not a child; then no children are re-added ahead of comps,
      // and all of them follow comps.
      int index = -1;
      for (int i = 0; index < 0 && i < kids.length; i++) {
         if (kids[i].equals(oldComp))
            index = i;
      }
      grid.removeAll();
	
      int i;
      GridBagConstraints newConstraints = new GridBagConstraints();
      // Children before oldComp are re-added with their fill, weights and anchor; the other
      // constraint fields are left at their defaults.
      for (i = 0; i < index; i++) {
         newConstraints.fill = constraints[i].fill;
         newConstraints.weightx = constraints[i].weightx;
         newConstraints.weighty = constraints[i].weighty;
         newConstraints.anchor = constraints[i].anchor;
         grid.add(kids[i], newConstraints);
      }

      // Here i equals index, so only LegendComponent replacements inherit oldComp's fill and
      // weights. Others get NONE and zero weights, and each anchor comes from that component's own
      // alignment.
      for (int j = 0; j < comps.length; j++) {
	 if (comps[j] instanceof LegendComponent) {
	    newConstraints.fill = constraints[i].fill;
	    newConstraints.weightx = constraints[i].weightx;
	    newConstraints.weighty = constraints[i].weighty;
         } else {
            newConstraints.fill = GridBagConstraints.NONE;  
            newConstraints.weightx = 0;
            newConstraints.weighty = 0;
         }
	 newConstraints.anchor = getAnchor(comps[j]);
         grid.add(comps[j], newConstraints);	
      }

      // The loop starts past index, so oldComp itself is not re-added and the later children
      // follow the replacements.
      for (i = index + 1; i < kids.length; i++) {
         newConstraints.fill = constraints[i].fill;
         newConstraints.weightx = constraints[i].weightx;
         newConstraints.weighty = constraints[i].weighty;
         newConstraints.anchor = constraints[i].anchor;
         grid.add(kids[i], newConstraints);
      }
   }

}
