/*
 * Applies the options shared by graph components from an XML element to a Swing component:
 * opacity, background fill and color, user width and height, horizontal and vertical alignment,
 * orientation and auto-alignment. Each attribute is read independently. An unknown keyword is
 * reported through StatGraph.printOptionError and replaced by the caller's default. Numeric
 * fractional alignment is accepted only where isFloatingAlignmentSupported allows it, based on the
 * element's parent tag, its own tag and its location.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.AbstractSGComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.RegionContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Legend;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellAlignmentInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.LegendComponent;

import java.awt.Color;

import javax.swing.JComponent;

import org.w3c.dom.Element;

public class GraphComponentParser {

    public static final String RB_KEY = "GraphComponentParser." ;

    /**
     * Uses centered defaults, 0.5 on both axes, when an alignment is absent or invalid.
     */
    public static boolean load(StatGraph sg, Element e, JComponent comp, JComponent panel) {
        return load(sg, e, comp, panel, 0.5f, 0.5f);
    }

    public static boolean load(StatGraph sg, Element e, JComponent comp,
            JComponent panel, float defXAlignment, float defYAlignment) {
        // A legend with no opaque attribute becomes opaque unless its location is INSIDE and its
        // panel is an overlay or region container. For other components only an explicit true sets
        // opacity; this code never clears it.
        String value = e.getAttribute("opaque");
        if (value.length() == 0 &&                // opaque is not specified and
           (comp instanceof Legend)) {           // the component is a legend
            // opaque unless inside an overlay or region container
            if (!e.getAttribute("location").equalsIgnoreCase("INSIDE") ||
                !(panel instanceof BaseOverlayContainer) && !(panel instanceof RegionContainer))
                comp.setOpaque(true);
        }
	else if (value.equalsIgnoreCase("true"))
            comp.setOpaque(true);
        // Legends take the LegendFill default and ignore backgroundAttrs; other components start
        // from the Backfill style named by backgroundAttrs.
        FillAttrs attr = new FillAttrs();
        if ((comp instanceof Legend) ||
	    (comp instanceof LegendComponent))
	    GraphStyle.setDefaultFillStyle(sg, "", attr, "LegendFill");
	else
	    GraphStyle.setDefaultFillStyle(sg, e.getAttribute("backgroundAttrs"), attr, "Backfill");

	// Color precedence: a color in a BackgroundAttrs child comes first, then backgroundColor, then
	// the default fill color.
	Color bgColor = StatGraph.parseAttrColor("backgroundColor", sg, e);
        if (bgColor == null)
           bgColor = attr.getColor();
	Element bgElem = StatGraph.getOptionAttrsElement(e, "BackgroundAttrs");
        if (bgElem != null) {
	    StatGraph.parseFillAttrs(sg, bgElem, attr);
	    if (bgElem.hasAttribute("color"))
	        bgColor = attr.getColor();
	    // A BackgroundAttrs child overrides the earlier opacity choice: transparency of exactly
	    // 1.0 makes the component non-opaque, and any other value makes it opaque.
	    if (attr.getTransparency() == 1.0)
	       comp.setOpaque(false);
	    else comp.setOpaque(true);
        }
	comp.setBackground(bgColor);

        // width, height
        value = e.getAttribute("width");
        // Width and height apply only to an AbstractSGComponent and are scaled through
        // sg.scaleMarkerSize before they are stored.
        if (value.length() > 0 && comp instanceof AbstractSGComponent) {
            int width = sg.scaleMarkerSize(Integer.parseInt(value));
            ((AbstractSGComponent)comp).setUserWidth(width);
        }

        value = e.getAttribute("height");
        if (value.length() > 0 && comp instanceof AbstractSGComponent) {
            int height = sg.scaleMarkerSize(Integer.parseInt(value));
            ((AbstractSGComponent)comp).setUserHeight(height);
        }

        // halign
        float hAlign = defXAlignment;
        // The value is lowercased. left, center and right map to 0, 0.5 and 1; any other nonblank
        // text gives NaN and goes to the numeric path below. Example: 0.25 under a layoutregion
        // parent sets the alignment to 0.25 and flags fractional alignment, while 1.5 is reported
        // and gets defXAlignment.
        value = e.getAttribute("hAlign").toLowerCase();
        if (value.length() > 0) {
            hAlign = value.equals("left")   ? 0f       :
                     value.equals("center") ? 0.5f     :
                     value.equals("right")  ? 1f       : Float.NaN;
        }
        if (Float.isNaN(hAlign)) {
           if (StatGraph.isNumber(value) && isFloatingAlignmentSupported(e)) {
              float f = Float.parseFloat(value);
              if (f >= 0 && f <= 1) {
                 if (comp instanceof CellAlignmentInterface)
                    ((CellAlignmentInterface)comp).setFractionalHAlignment(true);
                 hAlign = f;
              } else {
                 hAlign = defXAlignment;
                 StatGraph.printOptionError("HALIGN", value);
              }
           } else {
              hAlign = defXAlignment;
              StatGraph.printOptionError("HALIGN", value);
           }
        }
        comp.setAlignmentX(hAlign);

        // valign
        float vAlign = defYAlignment;
        value = e.getAttribute("vAlign").toLowerCase();
        if (value.length() > 0) {
            vAlign = value.equals("top")    ? 0f  :
                     value.equals("center") ? 0.5f  :
                     value.equals("bottom") ? 1f  : Float.NaN;
        }
        if (Float.isNaN(vAlign)) {
           if (StatGraph.isNumber(value) && isFloatingAlignmentSupported(e)) {
              float f = Float.parseFloat(value);
              if (f >= 0 && f <= 1) {
                 if (comp instanceof CellAlignmentInterface)
                    ((CellAlignmentInterface)comp).setFractionalVAlignment(true);
                 // A numeric vAlign is flipped because the keyword top maps to 0: a value of 0.2
                 // becomes an alignment of 0.8.
                 vAlign = 1-f;
              } else {
                 vAlign = defYAlignment;
                 StatGraph.printOptionError("VALIGN", value);
              }
           } else {
              vAlign = defYAlignment;
              StatGraph.printOptionError("VALIGN", value);
           }
        }
        comp.setAlignmentY(vAlign);

        // horizontal and vertical set the component's orientation, in any letter case; any other
        // nonblank text is reported.
        value = e.getAttribute("orient");
        if (value.length() > 0) {
            if (value.equalsIgnoreCase("horizontal"))
                ((AbstractSGComponent)comp).setHorizontal(true);
            else if (value.equalsIgnoreCase("vertical"))
                ((AbstractSGComponent)comp).setHorizontal(false);
            else StatGraph.printOptionError("ORIENT", value);
        }

        // The value is lowercased. auto gives strategy 2 and none gives 0. Any other text is read
        // as a list of locations with strategy 1: if every entry is one of the nine named
        // locations, the list becomes the preferred locations. One bad entry is reported and drops
        // the strategy to 0.
        value = e.getAttribute("autoAlign").toLowerCase();
        if (value.length() > 0 && comp instanceof CellAlignmentInterface) {
            int alignStrategy =
                    value.equals("auto"     ) ? 2 :
                    value.equals("none"     ) ? 0 : // no auto-alignment
                                                1;  // guided by a list of locations
            ((CellAlignmentInterface)comp).setAutoAlignStrategy(alignStrategy);

            if (alignStrategy == 1) {
                String[] opts = StatGraph.parseList2String(value);
                boolean ok = true;
                for (int i = 0; i < opts.length; i++) {
                    if (!opts[i].equalsIgnoreCase("topleft") && !opts[i].equalsIgnoreCase("top") &&
                        !opts[i].equalsIgnoreCase("topright") && !opts[i].equalsIgnoreCase("left") &&
                        !opts[i].equalsIgnoreCase("center") && !opts[i].equalsIgnoreCase("right") &&
                        !opts[i].equalsIgnoreCase("bottomleft") && !opts[i].equalsIgnoreCase("bottom") &&
                        !opts[i].equalsIgnoreCase("bottomright"))
                    { ok = false; StatGraph.printOptionError("AUTOALIGN", opts[i]); break; }
                }
                if (ok) {
                   ((CellAlignmentInterface)comp).setPreferredLocations(opts);
                } else ((CellAlignmentInterface)comp).setAutoAlignStrategy(0);
            }
        }

        // Always returns true, because errors are reported rather than returned.
        return true;
    }

    /** Fractional alignment is only supported for components whose parent is an
     * overlay or a layout region. Legends qualify only when located inside, and
     * LayoutGridded only when not located outside.
     */
    private static boolean isFloatingAlignmentSupported(Element e) {
        // The parent node is cast to Element. Any parent tag that contains overlay anywhere in its
        // name qualifies, as does layoutregion.
        String parentName = ((Element)e.getParentNode()).getTagName().toLowerCase();
        if ((parentName.indexOf("overlay") >= 0) || parentName.equalsIgnoreCase("layoutregion")) {
           String elemName = e.getTagName();
           if (elemName.equalsIgnoreCase("DiscreteLegend") ||
               elemName.equalsIgnoreCase("MergedLegend") ||
               elemName.equalsIgnoreCase("AutoLegend") ||
               elemName.equalsIgnoreCase("ContinuousLegend") ||
               elemName.equalsIgnoreCase("AxisLegend")) {
               if (e.getAttribute("location").equalsIgnoreCase("inside"))
                   return true;
               else return false;
           } else if (elemName.equalsIgnoreCase("LayoutGridded")) {
               if (e.getAttribute("location").equalsIgnoreCase("outside"))
                   return false;
             else return true;
          } else return true;
        }
        return false;
    }

}
