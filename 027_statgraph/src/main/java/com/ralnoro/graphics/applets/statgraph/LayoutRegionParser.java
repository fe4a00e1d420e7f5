/*
 * Builds a RegionContainer from a LayoutRegion element and fills the individual Region objects it
 * holds. load reuses the container already registered for the element on the StatGraph, or creates
 * one. It then applies generic component, border and anchor options and walks the child elements.
 * The first accepted plot child becomes the region's plot. Entries, legends and grids go either
 * into the "Inset" layer or the sidebar or legend area, depending on their location attribute.
 * Nested layouts are loaded recursively, and Draw* children become annotations on the StatGraph's
 * front or back lists. The other static helpers configure a Region's name, roles, data tips and
 * where filter, and resolveReferences swaps a component in its parent for a replacement at the
 * same position. The class keeps no state of its own, so everything shared lives on the StatGraph
 * argument.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.anno.AbstractAnno;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.AbstractSGComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.EntryComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.RegionContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Legend;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.LegendComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.SizeLegendComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.regions.DecisionTreeRegion;
import com.ralnoro.graphics.applets.statgraph.sgchart.regions.Region;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASFormat;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.swing.JComponent;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A StatGraph's LayoutRegion parser
 * 
 * Builds a RegionContainer from a LayoutRegion element and reads region
 * specific attributes, such as the role and tip settings, along with the
 * optional entries, legends and nested layouts attached to it.
 * 
 * @exclude
 */
public class LayoutRegionParser {
  /**
   * Prefix passed with the keys "MultiplePlots.fmt.txt" and "dpdl.fmt.txt" when building the
   * warning text used below.
   */
  public static final String RB_KEY = "LayoutRegionParser.";

  /**
   * Parse out the optional region parameters
   * 
   * @param sg
   *            StatGraph
   * @param elem
   *            element holding the name, legendLabel, dataTransparency and
   *            _stmt attributes
   * @param reg
   *            Region to set the parsed values on
   */
  public static void parseGraphOpts(StatGraph sg, Element elem, Region reg) {
    // DOM getAttribute returns an empty string for a missing attribute, so each length check skips
    // both absent and empty values.
    String s = elem.getAttribute("name");
    if (s.length() > 0) {
      // The name is both registered on the StatGraph and set on the region itself.
      sg.addNamedRegion(s, reg);
      reg.setName(s);
    }

    s = elem.getAttribute("legendLabel");
    if (s.length() > 0) {
      reg.setLegendLabel(s);
    }

    s = elem.getAttribute("dataTransparency");
    // The isNumber guard means a non-numeric transparency value is ignored instead of reaching
    // parseDouble.
    if (StatGraph.isNumber(s)) {
      reg.setDataTransparency(Double.parseDouble(s));
    }

    s = elem.getAttribute("_stmt");
    if (s.length() > 0) {
      // Stored upper-cased, so "scatterplot" becomes "SCATTERPLOT"; parseWhere later puts
      // getStmt() into its warning.
      reg.setStmt(s.toUpperCase());
    }
  }

  /**
   * Scans only the direct children of el for Role elements. Each Role's name attribute is the
   * role, and its first child's text is a variable name, mapped through StatGraph.getVarID to a
   * data-model column. A role is added only when that column exists. Roles are keyed in upper
   * case, and parseTipFormats, parseTipLabels and the tip attribute also upper-case their lookups,
   * so role names match regardless of case.
   */
  public static void parseRoleNames(Element el, DataModel dm, Region reg) {
    String elemTag = "";

    for (Node child = el.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof Element) {
        Element e1 = (Element) child;
        elemTag = e1.getTagName();

        if (elemTag.equals("Role")) {
          String role = e1.getAttribute("name");
          // Only the first child node is read; an empty Role element has no child and is skipped.
          Node text = e1.getFirstChild();
          if (text != null) {
            String name = text.getNodeValue();
            String varID = StatGraph.getVarID(name);
            // getColumn runs before the hasColumn check, but col is only used once the column is
            // known to exist.
            int col = dm.getColumn(varID);
            if (dm.hasColumn(varID)) {
              reg.addRole(role.toUpperCase(), dm.getColumnLabel(col));
            }
          }
        }
      }
    }
  }

  /**
   * For each TipFormat child, sets the format on the metadata of the named role. A role not yet
   * added by parseRoleNames yields null and is ignored, so roles must be parsed first.
   */
  public static void parseTipFormats(Element el, Region reg) {
    String elemTag = "";

    for (Node child = el.getFirstChild(); child != null; child =
      child.getNextSibling()) {
      if (child instanceof Element) {
        Element e1 = (Element) child;
        elemTag = e1.getTagName();

        if (elemTag.equals("TipFormat")) {
          String role = e1.getAttribute("name");
          Node text = e1.getFirstChild();
          if (text != null) {
            String format = text.getNodeValue();
            ColumnMetadata cmd = reg.getRoleMetadata(role.toUpperCase());
            if (cmd != null) cmd.setFormat(format);
          }
        }
      }
    }
  }

  /**
   * Same pattern as parseTipFormats, but sets the tip label; it also depends on roles already
   * being registered on the region.
   */
  public static void parseTipLabels(Element el, Region reg) {
    String elemTag = "";

    for (Node child = el.getFirstChild(); child != null; child =
      child.getNextSibling()) {
      if (child instanceof Element) {
        Element e1 = (Element) child;
        elemTag = e1.getTagName();

        if (elemTag.equals("TipLabel")) {
          String role = e1.getAttribute("name");
          Node text = e1.getFirstChild();
          if (text != null) {
            String label = text.getNodeValue();
            ColumnMetadata cmd = reg.getRoleMetadata(role.toUpperCase());
            if (cmd != null) cmd.setLabel(label);
          }
        }
      }
    }
  }

  /**
   * 
   * @param el
   *            Element to be parsed
   * @param dm
   *            DataModel to get metadata from
   * @param reg
   *            Region to have roles/labels/formats set on
   */
  public static void parseRoleTipStuff(Element el, DataModel dm, Region reg) {
    // Uses useFormattedValues false, so numeric tip columns are read as doubles and formatted with
    // a format object rather than taken as pre-formatted strings.
    parseRoleTipStuff(el, dm, reg, false);
  }

  /**
   * This function adds Role information to the chart region, which is used by
   * the data tip. Additional options could be supplied by Role-Tip format,
   * and tip-labels by role.
   * 
   * @param el
   *            Element that contains the Roles, TipFormats and TipLabels
   *            Elements as children, if any
   * @param dm
   *            StatGraph's DataModel
   * @param reg
   *            The Region to have the role/labels/formats set in
   * @param useFormattedValues
   *            True means use formatted values from the column, rather than
   *            formatting in java
   */
  public static void parseRoleTipStuff(Element el, DataModel dm,
                                       Region reg, boolean useFormattedValues) {

    // Role

    Element roleEL = StatGraph.getOptionAttrsElement(el, "Roles");
    // Order matters: TipFormats and TipLabels only update metadata of roles already on the region,
    // so Roles are parsed first.
    if (roleEL != null) parseRoleNames(roleEL, dm, reg);

    // Tip Format
    Element formatEL = StatGraph.getOptionAttrsElement(el, "TipFormats");
    if (formatEL != null) parseTipFormats(formatEL, reg);

    // TipLabel
    Element tipLabelEL = StatGraph.getOptionAttrsElement(el, "TipLabels");
    if (tipLabelEL != null) parseTipLabels(tipLabelEL, reg);

    String tip = el.getAttribute("tip");
    if (tip.length() > 0) {
      // "NONE" in any case turns the tooltip off; the list below is still parsed.
      if (tip.equalsIgnoreCase("NONE")) reg.setTooltipEnabled(false);
      String[] tipRoles = StatGraph.parseList2String(tip);
      // Keyed by the role's column name, so tip variables keep the order they are listed in and a
      // column reached through two roles yields only one variable.
      LinkedHashMap tipVars = new LinkedHashMap();
      for (int i = 0; i < tipRoles.length; i++) {
        ColumnMetadata cmd = reg.getRoleMetadata(tipRoles[i].toUpperCase());
        // Roles never defined by a Role element return null metadata and are skipped.
        if (cmd != null && !tipVars.containsKey(cmd.getName())) {
          Variable v = null;

          String tipVarID = cmd.getName();
          int tipcol = dm.getColumn(tipVarID);
          SASFormat fmt = cmd.getFormat();

          // In this mode every column, numeric or not, is read as class-column strings, and fmt
          // stays whatever the role's metadata held, possibly null.
          if (useFormattedValues) {
            StringVectorVariable var = new StringVectorVariable();
            var.connectFrom(dm.getColumnAsClassColumn(tipcol));
            v = var;
          } else {
            // type 1 is a numeric column
            if (cmd.getType() == ColumnMetadata.NUMERIC) {
              NumericVectorVariable var = new NumericVectorVariable();
              var.connectFrom(dm.getDoubleColumn(tipcol));
              v = var;
              // A numeric tip with no TipFormat falls back to DataModel.defaultFormat; string
              // columns keep the metadata format even when it is null.
              if (fmt == null) fmt = DataModel.defaultFormat;
            } else {
              StringVectorVariable var = new StringVectorVariable();
              var.connectFrom(dm.getColumnAsClassColumn(tipcol));
              v = var;
            }
          }
          v.setName(tipVarID);
          v.setLabel(cmd.getLabel());
          GTKFormat gtkfmt = new GTKFormat(fmt);
          v.setFormat(gtkfmt);
          tipVars.put(tipVarID, v);
        }
      }
      // If no tip role resolved, the region's data tip variables are left as they were.
      if (!tipVars.isEmpty()) {
        // The raw map's values come back as Object[], so they are cast one by one into a
        // Variable[]; insertion order is kept.
        Object[] values = tipVars.values().toArray();
        Variable[] vars = new Variable[values.length];
        for (int i = 0; i < values.length; i++) {
          vars[i] = (Variable) values[i];
        }
        reg.setDataTipVars(vars);
      }
    }
  }

  /**
   * Returns the region's container after applying its options and attaching every recognized
   * child. Plots, entries, legends, grids, nested layouts and annotations are dispatched by tag
   * name. Nested LayoutRegion children recurse into this same method.
   */
  public static AbstractSGComponent load(StatGraph sg, Element ele) {
    // A LayoutRegion is a container for other objects such as plots,
    // entries, legends and nested layouts.
    RegionContainer region = (RegionContainer) sg.getObjectFromElement(ele);
    // getObjectFromElement may already hold a container built for this element; it is reused, and
    // a new one is made only when none exists.
    if (region == null) region = new RegionContainer();

    GraphComponentParser.load(sg, ele, region, null);
    StatGraph.parseBorderOpts(sg, region, ele, null);

    // Anchors are applied after the generic component and border options.
    initRegion(sg, ele, region);

    // If there is an object to attach to this LayoutRegion, it
    // will follow this.
    String elemTag = "";

    boolean ok = false;

    // Only allow the first plot in a list
    ArrayList plots = new ArrayList();

    for (Node child = ele.getFirstChild(); child != null; child =
      child.getNextSibling()) {

      if (child instanceof Element) {
        elemTag = ((Element) child).getTagName();
        // Reset for each child so that a plot accepted from an earlier child is not added again.
        ok = false;
        JComponent plot = null;
        if (elemTag.equals("PieChartParm") ||
            elemTag.equals("PieParm") ||
            elemTag.equals("PieChart")) {
          plot = PieParser2.load(sg, (Element) child);
          // Because ok was just reset to false, the |= acts as a plain assignment of
          // addPlotToList's result.
          ok |= addPlotToList(plots, plot, "PIECHART");

        } else if (elemTag.equals("PathDiagram")) {
          plot = PathDiagramParser.load(sg, (Element) child);
          ok |= addPlotToList(plots, plot, "PATHDIAGRAM");
        } else if (elemTag.equals("DecisionTree")) {
          plot = DecisionTreeParser.load(sg, (Element) child);
          ok |= addPlotToList(plots, plot, "DECISIONTREE");
          // The overview is built only when this decision tree was accepted. It is looked up on
          // the LayoutRegion element ele, not on the DecisionTree child, and the cast assumes
          // DecisionTreeParser returned a DecisionTreeRegion.
          if (ok) {
            Element overviewElem =
              StatGraph.getOptionAttrsElement(ele, "Overview");
            if (overviewElem != null) {
              RegionContainer ov =
                DecisionTreeParser.parseOverviewRegion(sg, overviewElem,
                                                       (DecisionTreeRegion) plot);
              // The overview region is placed at index 0 of the "Inset" layer.
              if (ov != null) region.add(ov, 0, "Inset");
            }
          }
        } else if (elemTag.equalsIgnoreCase("TreeMap")) {
          // TreeMap and MosaicPlotParm tags match in any case; the other plot tags must match
          // exactly.
          plot = TileParser.load(sg, (Element) child);
          ok |= addPlotToList(plots, plot, "TREEMAP");
        } else if (elemTag.equalsIgnoreCase("MosaicPlotParm")) {
          plot = MosaicParser.load(sg, (Element) child);
          ok |= addPlotToList(plots, plot, "MOSAICPLOTPARM");
        } else if (elemTag.equals("KPIParm") || elemTag.equals("KPIChart")) {
          plot = KPIParser.load(sg, (Element) child);
          ok |= addPlotToList(plots, plot, "KPICHART");
        } else {
          // unknown plot type
          sg.hasForeignObject = true;
        }

        // The accepted plot is added with no constraint name, unlike the "Inset" children below.
        if (ok) region.add(plot);

        // Declared inside the loop, so each nested layout below is inserted at index 0 of the
        // "Inset" layer.
        int insetCmps = 0;
        if (elemTag.equals("Entry")) {
          JComponent entry = (JComponent) sg.getObjectFromElement((Element) child);
          if (entry == null) {
            entry = new EntryComposite();
          }
          EntryConcatParser.load(sg, (Element) child, entry, region, 0);

          String loc2 = ((Element) child).getAttribute("location");

          LayoutOverlayParser.checkLocation(loc2);

          // For entries the default is inside: any location other than "outside", including none,
          // puts the entry in the inset layer.
          if (loc2.equalsIgnoreCase("outside")) {

            // A fully centered entry (0.5, 0.5) placed outside is moved to alignmentY 0.0, the top
            // in Swing terms.
            if (entry.getAlignmentX() == 0.5f && entry.getAlignmentY() == 0.5f) {
              entry.setAlignmentY(0.0f);
            }

            StatGraph.addDefaultOuterPad((Element) child, entry);
            region.addSidebar(entry);
          } else {
            region.add(entry, 0, "Inset");
          }
        } else if (elemTag.equals("DiscreteLegend") ||
                   elemTag.equals("MergedLegend") ||
                   elemTag.equals("AutoLegend")) {
          Legend orSpot = (Legend) sg.getObjectFromElement((Element) child);
          if (orSpot == null) {
            orSpot = new Legend();
          }
          LegendParser.load(sg, (Element) child, orSpot, region);
          String loc2 = ((Element) child).getAttribute("location");

          LayoutOverlayParser.checkLocation(loc2);

          // Legends default the other way: anything but "inside" puts them in the legend area.
          if (loc2.equalsIgnoreCase("inside")) {
            region.add(orSpot, 0, "Inset");
          } else {
            if (orSpot.getAlignmentX() == 0.5f && orSpot.getAlignmentY() == 0.5f) {
              // A centered discrete legend placed outside gets alignmentY 1.0, the bottom.
              orSpot.setAlignmentY(1.0f);
            }

            StatGraph.addDefaultOuterPad((Element) child, orSpot);
            region.addLegend(orSpot);
          }
        } else if (elemTag.equals("ContinuousLegend")) {
          LegendComponent orSpot =
            (LegendComponent) sg.getObjectFromElement((Element) child);
          if (orSpot == null) {
            orSpot = new LegendComponent();
          }
          LegendParser.load(sg, (Element) child, orSpot, region);
          String loc2 = ((Element) child).getAttribute("location");

          LayoutOverlayParser.checkLocation(loc2);

          if (loc2.equalsIgnoreCase("inside")) {
            region.add(orSpot, 0, "Inset");
          } else {
            if (orSpot.getAlignmentX() == 0.5f && orSpot.getAlignmentY() == 0.5f) {
              // A centered continuous legend goes to alignmentX 1.0, the right side. With the
              // default 0.5/0.5 it ends at X 1.0, Y 0.5, so it stays vertical.
              orSpot.setAlignmentX(1.0f);
            }

            // A legend pinned to the top or bottom (Y 0.0 or 1.0) is laid out horizontally.
            if (orSpot.getAlignmentY() == 0.0f || orSpot.getAlignmentY() == 1.0f) {
              orSpot.setHorizontal(true);
            }

            StatGraph.addDefaultOuterPad((Element) child, orSpot);
            region.addLegend(orSpot);
          }
        } else if (elemTag.equals("SizeLegend")) {
          SizeLegendComponent orSpot =
            (SizeLegendComponent) sg.getObjectFromElement((Element) child);
          if (orSpot == null) {
            orSpot = new SizeLegendComponent();
          }
          SizeLegendParser.load(sg, (Element) child, orSpot, region);
          String loc2 = ((Element) child).getAttribute("location");

          LayoutOverlayParser.checkLocation(loc2);

          if (loc2.equalsIgnoreCase("inside")) {
            region.add(orSpot, 0, "Inset");
          } else {
            if (orSpot.getAlignmentX() == 0.5f && orSpot.getAlignmentY() == 0.5f) {
              // Same placement rules as the continuous legend: centered moves right, and top or
              // bottom makes it horizontal.
              orSpot.setAlignmentX(1.0f);
            }

            if (orSpot.getAlignmentY() == 0.0f || orSpot.getAlignmentY() == 1.0f) {
              orSpot.setHorizontal(true);
            }

            StatGraph.addDefaultOuterPad((Element) child, orSpot);
            region.addLegend(orSpot);
          }
        } else if (elemTag.equals("LayoutRegion")) {
          JComponent jc = LayoutRegionParser.load(sg, (Element) child);
          RegionContainer r = null;
          // The instanceof test also filters out a null result, so a failed nested load adds
          // nothing.
          if (jc instanceof RegionContainer) {
            r = (RegionContainer) jc;
          }
          if (r != null) {
            region.add(r, insetCmps, "Inset");
            insetCmps++;
          }
        } else if (elemTag.equals("LayoutOverlay")) {
          OverlayContainer oc = null;

          JComponent jc = LayoutOverlayParser.load(sg, (Element) child);

          if (jc instanceof OverlayContainer) {
            oc = (OverlayContainer) jc;
          }
          if (oc != null) {
            region.add(oc, insetCmps, "Inset");
            insetCmps++;
          }
        } else if (elemTag.equals("LayoutOverlayEquated")) {
          OverlayContainer oc = null;
          JComponent jc = LayoutOverlayEquatedParser.load(sg, (Element) child);
          if (jc instanceof OverlayContainer) {
            oc = (OverlayContainer) jc;
          }
          if (oc != null) {
            region.add(oc, insetCmps, "Inset");
            insetCmps++;
          }
        } else if (elemTag.equals("LayoutOverlay3D")) {
          OverlayContainer oc = null;
          JComponent jc = LayoutOverlay3DParser.load(sg, (Element) child);
          if (jc instanceof OverlayContainer) {
            oc = (OverlayContainer) jc;
          }
          if (oc != null) {
            region.add(oc, insetCmps, "Inset");
            insetCmps++;
          }
        } else if (elemTag.equals("LayoutOverlayMapTemp")) {
          OverlayContainer oc = null;

          JComponent jc =
            LayoutOverlayMapTempParser.load(sg, (Element) child);

          if (jc instanceof OverlayContainer) {
            oc = (OverlayContainer) jc;
          }
          if (oc != null) {
            region.add(oc, insetCmps, "Inset");
            insetCmps++;
          }

        } else if (elemTag.equals("LayoutOverlayMap")) {
          OverlayContainer oc = null;

          JComponent jc =
            LayoutOverlayMapParser.load(sg, (Element) child);

          if (jc instanceof OverlayContainer) {
            oc = (OverlayContainer) jc;
          }
          if (oc != null) {
            region.add(oc, insetCmps, "Inset");
            insetCmps++;
          }

        } else if (elemTag.equals("LayoutQCOverlay")) {
          // A null result from the third-party parser is skipped rather than added.
          JComponent overlayContainer = StatGraph.parseThirdPartyComponent(sg,
                  (Element)child);
          if(overlayContainer != null){
            region.add(overlayContainer, insetCmps, "Inset");
            insetCmps++;
          }
        } else if (elemTag.equals("LayoutGridded")) {
          GridPanel grid =
            (GridPanel) sg.getObjectFromElement((Element) child);
          if (grid == null) {
            grid = new GridPanel();
          }
          GridPanelParser.load(sg, (Element) child, grid, region);
          String loc2 = ((Element) child).getAttribute("location");
          LayoutOverlayParser.checkLocation(loc2);

          // Grids, like entries, go outside only when location is "outside"; there a centered grid
          // is moved to alignmentY 1.0.
          if (loc2.equalsIgnoreCase("outside")) {
            if (grid.getAlignmentX() == 0.5f && grid.getAlignmentY() == 0.5f) {
              grid.setAlignmentY(1.0f);
            }

            StatGraph.addDefaultOuterPad((Element) child, grid);
            region.addSidebar(grid);
          } else {
            region.add(grid, 0, "Inset");
          }
        } else if (elemTag.equals("LayoutLattice")) {
          // The lattice result is added without a null check.
          region.add(LayoutLatticeParser.load(sg, (Element) child), 0, "Inset");
        } else if (elemTag.startsWith("Draw")) {
          SGAnnotationContainer ac =
            new SGAnnotationContainer(region, sg.rootPanel);
          AbstractAnno text =
            AnnotateParser.load(sg, (Element) child, ac);
          if (text != null) {
            // Only layer="back", in any case, goes to the back list; any other value or no layer
            // attribute puts the annotation in front.
            if ("back".equalsIgnoreCase(((Element) child).getAttribute("layer"))) {
              sg.annotationInBackList.add(text);
            } else {
              sg.annotationInFrontList.add(text);
            }
          }
        }
      }
    }
    return region;
  }

  /**
   * Returns true only for the first non-null plot. A null plot returns false without a warning. A
   * later plot is refused with a warning naming its type; for example, a PieChart child after an
   * accepted DecisionTree warns with "PIECHART".
   */
  private static boolean addPlotToList(ArrayList plots, JComponent plot,
                                       String plotName) {
    boolean ok;
    if (plot == null) {
      ok = false;
    } else if (plots.size() > 0) {
      Message msg =
        new Message(RB.getStringResource(RB_KEY, "MultiplePlots.fmt.txt"));
      StatGraph.printWarning(msg.toString(plotName));
      ok = false;
    } else {
      plots.add(plot);
      ok = true;
    }
    return ok;
  }

  /**
   * Only values that getAlignment recognises change the anchors; anything else leaves the region's
   * current anchor unchanged.
   */
  private static void initRegion(StatGraph sg, Element ele,
                                 RegionContainer region) {
    if (ele.hasAttribute("hanchor")) {
      float hanchor =
        getAlignment(ele.getAttribute("hanchor"));
      if (!Float.isNaN(hanchor)) region.setHAnchor(hanchor);
    }
    if (ele.hasAttribute("vanchor")) {
      float vanchor =
        getAlignment(ele.getAttribute("vanchor"));
      if (!Float.isNaN(vanchor)) region.setVAnchor(vanchor);
    }
  }

  /**
   * Maps exactly "left", "center" and "right" to Component alignments 0.0, 0.5 and 1.0. Other
   * spellings such as "Left", as well as null or empty input, give NaN, which callers treat as "no
   * value".
   */
  private static float getAlignment(String alignment) {
    if (alignment != null && alignment.length() > 0) {
      if (alignment.equals("left")) {
        return Component.LEFT_ALIGNMENT;
      }
      if (alignment.equals("center")) {
        return Component.CENTER_ALIGNMENT;
      }
      if (alignment.equals("right")) {
        return Component.RIGHT_ALIGNMENT;
      }
    }
    return Float.NaN;
  }

  /**
   * Attaches the StatGraph's where filter to this plot's data only if a where expression exists
   * and the plot's source model has a name. That name must also match whereDataModelName, ignoring
   * case, when one is set. Plots not supported inside a data lattice get a warning with their
   * statement name instead.
   */
  public static void parseWhere(StatGraph sg, CRD plotCRD, Region plot) {
    if (sg.whereExpression != null) {
      // An unnamed source model is skipped silently, with no warning.
      if (plotCRD.getSrcModel().name == null) {
        return;
      } else if (sg.whereDataModelName != null &&
                 !plotCRD.getSrcModel().name.equalsIgnoreCase(sg.whereDataModelName)) {
        // model mismatch
        return;
      }
      if (!LayoutDataLatticeParser.isSupportedInsideDataLattice(plot)) {
        Message msg =
          new Message(RB.getStringResource(RB_KEY, "dpdl.fmt.txt"));
        StatGraph.printWarning(msg.toString(plot.getStmt()));
        return;
      } else {
        // All five where settings are taken together from the StatGraph, so the CRD never holds an
        // expression without its variables.
        plotCRD.whereVars = sg.whereVars;
        plotCRD.whereVarsOnSeparateModel = sg.whereVarsOnSeparateModel;
        plotCRD.whereIncludeMissingClass = sg.whereIncludeMissingClass;
        plotCRD.whereExpression = sg.whereExpression;
        plotCRD.allWhereExpressions = sg.allWhereExpressions;
      }
    }
  }

  /**
   * Replaces component in parent with the last entry of sgcomponents, at the same child index and,
   * for a RegionContainer parent, under the same layout name. sgcomponents must be non-empty.
   */
  public static void resolveReferences(Container parent,
                                       Component component,
                                       Component[] sgcomponents) {
      RegionContainer rc = null;
      String name = null;
      if (parent instanceof RegionContainer) rc = (RegionContainer)parent;
      Component[] components = parent.getComponents();
      int index = -1;
      // Stops at the first match, so the layout name is only read when the component is actually
      // found.
      for (int i = 0; index < 0 && i < components.length; i++) {
          if (components[i].equals(component)) {
              index = i;
              if (rc != null) {
                  name = rc.getLayoutComponentName(component);
              }
          }
      }
      // Removal happens before insertion so that index still names the slot the old component
      // held.
      parent.remove(component);
      // If component was not a child, index stays -1 and name stays null, so Container.add(comp,
      // -1) appends the replacement at the end.
      if (name != null) {
          rc.add(sgcomponents[sgcomponents.length-1], index, name);
      } else {
          parent.add(sgcomponents[sgcomponents.length-1], index);
      }
  }
}
