/*
 * Builds an EllipseParmOverlay from a DOM element and configures it. The overlay's semiMajor,
 * semiMinor, slope, xOrigin and yOrigin attributes can each be a numeric constant or a data-column
 * reference, and each is validated before styling is applied. The two-argument load reuses the
 * overlay already bound to the element, or creates one, and delegates to the three-argument load.
 * When any parameter names a column, the overlay gets a data model with a role map, group or index
 * driven attribute cycling and missing-value styles. Otherwise it gets single fixed styles and
 * geometry taken directly from the constants. Outline, fill and fill-pattern display switches are
 * resolved last, from the element or from the style's Ellipse defaults.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillPatternAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.EllipseParmOverlay;
import com.ralnoro.graphics.styles.DataStyleElement;

import java.awt.Color;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class EllipseParmParser
{
   public static final String RB_KEY = "EllipseParmParser.";

   /**
    * Returns the overlay already associated with elem when getObjectFromElement finds one,
    * otherwise a new one; returns null when the three-argument load rejects the element, so
    * callers must check for null.
    */
   public static EllipseParmOverlay load(StatGraph graph, Element elem)
   {
      EllipseParmOverlay ellipse = (EllipseParmOverlay) graph.getObjectFromElement(elem);
      if (ellipse == null)
         ellipse = new EllipseParmOverlay();
      return load(graph, ellipse, elem) ? ellipse : null;
   }

   /**
    * Returns true when the element is accepted. Every rejection path first calls removeNamedGraph
    * on the overlay and then returns false. Attributes are checked in the order semiMajor,
    * semiMinor, slope, xOrigin, yOrigin; column types are checked afterwards, once the data model
    * is known.
    */
   public static boolean load(StatGraph graph, EllipseParmOverlay ellipse, Element elem)
   {
      // Runs before any validation, so it happens even when this method later returns false.
      graph.addSupportedGraph();
      boolean grouped = false;

      LayoutOverlayParser.parseGraphOpts(graph, elem, ellipse);

      Element lineElem = null;
      Element fillElem = null;
      Element fillPatternElem = null;

      String tag = "";
      // Only direct children are scanned, and other tags are ignored; if a tag appears more than
      // once, the last occurrence wins.
      for (Node child = elem.getFirstChild(); child != null; child = child.getNextSibling())
      {
         if (child instanceof Element)
         {
            tag = ((Element) child).getTagName();
            if (tag.equals("OutlineAttrs"))
            {
               lineElem = (Element) child;
            }
            else if (tag.equals("FillAttrs"))
            {
               fillElem = (Element) child;
            }
            else if (tag.equals("FillPatternAttrs"))
            {
               fillPatternElem = (Element) child;
            }
         }
      }


      // dataName comes from the first column reference among the five parameters, and later
      // references only contribute their variable IDs. All columns are therefore looked up in that
      // one data model.
      String dataName = null;
      String semiMajorVarID = null;
      String semiMinorVarID = null;
      String slopeVarID = null;
      String xOriginVarID = null;
      String yOriginVarID = null;
      String groupVarID = null;
      // NaN marks a parameter that has no constant value; the constants are also pushed to the
      // overlay as soon as they are parsed.
      double constantXRadius = Double.NaN;
      double constantYRadius = Double.NaN;
      double constantXOrigin = Double.NaN;
      double constantYOrigin = Double.NaN;
      double constantSlope = Double.NaN;

      String name = "";

      // Read here but used only when choosing the group attribute variable, where the statement
      // "ellipse" prefers _originalGroup.
      String stmt = elem.getAttribute("_stmt");
      String semiMajor = elem.getAttribute("semiMajor");
      // A numeric semiMajor must be strictly positive: "3.5" becomes the constant X radius, while
      // "0" or "-2" rejects the overlay. A non-number must be a reference with a non-empty
      // data-name part. An absent attribute reads as "" and is rejected.
      if (StatGraph.isNumber(semiMajor))
      {
         constantXRadius = Double.parseDouble(semiMajor);
         if (constantXRadius <= 0)
         {
            graph.removeNamedGraph(ellipse);
            return false;
         }
         else
            ellipse.setConstantXRadius(constantXRadius);
      }
      else
      {
         if (semiMajor.length() > 0 && StatGraph.getDataName(semiMajor).length() > 0)
         {
            dataName = StatGraph.getDataName(semiMajor);
            semiMajorVarID = StatGraph.getVarID(semiMajor);
         }
         else
         {
            graph.removeNamedGraph(ellipse);
            return false;
         }
      }

      // Same rules as semiMajor: a positive number sets the constant Y radius, a column reference
      // is recorded, and anything else rejects.
      String semiMinor = elem.getAttribute("semiMinor");
      if (StatGraph.isNumber(semiMinor))
      {
         constantYRadius = Double.parseDouble(semiMinor);
         if (constantYRadius <= 0)
         {
            graph.removeNamedGraph(ellipse);
            return false;
         }
         else
            ellipse.setConstantYRadius(constantYRadius);
      }
      else
      {
         if (semiMinor.length() > 0 && StatGraph.getDataName(semiMinor).length() > 0)
         {
            if (dataName == null)
               dataName = StatGraph.getDataName(semiMinor);
            semiMinorVarID = StatGraph.getVarID(semiMinor);
         }
         else
         {
            graph.removeNamedGraph(ellipse);
            return false;
         }
      }

      // Any number is accepted for slope, including zero and negatives. "." means the slope is
      // missing and is accepted with neither a constant nor a column. Empty or other text rejects.
      String slope = elem.getAttribute("slope");
      if (StatGraph.isNumber(slope))
      {
         constantSlope = Double.parseDouble(slope);
         ellipse.setConstantSlope(constantSlope);
      }
      else
      {
         if (slope.length() > 0 && StatGraph.getDataName(slope).length() > 0)
         {
            if (dataName == null)
               dataName = StatGraph.getDataName(slope);
            slopeVarID = StatGraph.getVarID(slope);
         }
         else
         {
            if (slope.equalsIgnoreCase("."))
            {
               // do nothing -- slope is missing;
            }
            else
            {
               graph.removeNamedGraph(ellipse);
               return false;
            }
         }
      }

      // xOrigin is required: it must be a number or a column reference, otherwise the overlay is
      // rejected.
      String xOrigin = elem.getAttribute("xOrigin");
      if (StatGraph.isNumber(xOrigin))
      {
         constantXOrigin = Double.parseDouble(xOrigin);
         ellipse.setConstantXOrigin(constantXOrigin);
      }
      else
      {
         if (xOrigin.length() > 0 && StatGraph.getDataName(xOrigin).length() > 0)
         {
            if (dataName == null)
               dataName = StatGraph.getDataName(xOrigin);
            xOriginVarID = StatGraph.getVarID(xOrigin);
         }
         else
         {
            graph.removeNamedGraph(ellipse);
            return false;
         }
      }

      // yOrigin follows the same rule as xOrigin.
      String yOrigin = elem.getAttribute("yOrigin");
      if (StatGraph.isNumber(yOrigin))
      {
         constantYOrigin = Double.parseDouble(yOrigin);
         ellipse.setConstantYOrigin(constantYOrigin);
      }
      else
      {
         if (yOrigin.length() > 0 && StatGraph.getDataName(yOrigin).length() > 0)
         {
            if (dataName == null)
               dataName = StatGraph.getDataName(yOrigin);
            yOriginVarID = StatGraph.getVarID(yOrigin);
         }
         else
         {
            graph.removeNamedGraph(ellipse);
            return false;
         }
      }


      // grouped becomes true only when a group attribute is present; it may be switched off again
      // below if the column has too many groups.
      String group = elem.getAttribute("group");
      if (group.length() > 0)
      {
         groupVarID = StatGraph.getVarID(group);
         grouped = (group.length() > 0);
      }

      // contextCount is the style's context count before this overlay. It is the start index for
      // cycling when the style cycles attributes, and it is written back, possibly advanced, at
      // the end of the data path.
      String contextName = graph.style.getContextName();
      ellipse.setContextName(contextName);
      int contextCount = graph.style.getContextCount();

      // Data-driven path, taken when at least one parameter referenced a column.
      if ((dataName != null) && dataName.length() > 0)
      {
         DataModel srcModel = graph.getData(dataName);
         RoleColumnMap srcMap = new RoleColumnMap();

         // col is reused for each role lookup below.
         int col = -1; // -1 == no data
         if (groupVarID != null)
         {
            // With too many groups, grouped is cleared and no GROUP role is mapped, so the styling
            // below takes its ungrouped branches.
            if (LayoutOverlayParser.hasTooManyGroups(graph, srcModel, groupVarID, ellipse.getStmt()))
            {
               grouped = false;
            }
            else
            {
               col = srcModel.getColumn(groupVarID);
               srcMap.map(Roles.GROUP, col);

               // group is reused as scratch for attribute values. Only an explicit "false" (any
               // case) turns the missing group off; any other value leaves the overlay's default.
               group = elem.getAttribute("includeMissingGroup");
               if (group.length() > 0 && group.equalsIgnoreCase("false"))
                  ellipse.setMissingGroupOn(false);
               // A named groupAttrVar takes precedence. Otherwise an internal attribute variable
               // is built from the group column, or from _originalGroup when the statement is
               // "ellipse" and that attribute exists.
               group = elem.getAttribute("groupAttrVar");
               if (group.length() > 0)
                  ellipse.addAttrVar("GROUP", graph.getDiscreteAttrVar(group));
               else
               {
                  if (stmt.equalsIgnoreCase("ellipse"))
                  {
                     String originalGroup = elem.hasAttribute("_originalGroup") ? elem.getAttribute("_originalGroup")
                           : groupVarID;
                     DAMDatasetParser.addInternalAttrVar(graph, ellipse, "GROUP", originalGroup);
                  }
                  else
                     DAMDatasetParser.addInternalAttrVar(graph, ellipse, "GROUP", groupVarID);
               }
               // For CAS data, groups are drawn in group order 1.
               if (graph.isCASData())
               {
                  ellipse.setGroupOrder(1);
                  ellipse.setDrawByGroupOrder(true);
               }
            }
         }
         // Each referenced column is type-checked before being mapped to its role; a failed check
         // removes the overlay and aborts the load.
         if (slopeVarID != null)
         {
            col = srcModel.getColumn(slopeVarID);
            if (!StatGraph.checkVariable("SLOPE", srcModel.getColumnLabel(col), Double.class, true))
            {
               graph.removeNamedGraph(ellipse);
               return false;
            }
            srcMap.map(Roles.SLOPE, col);
         }
         if (semiMajorVarID != null)
         {
            col = srcModel.getColumn(semiMajorVarID);
            if (!StatGraph.checkVariable(
                  "SEMIMAJOR",
                  srcModel.getColumnLabel(col),
                  Double.class,
                  1,
                  false,
                  1,
                  true))
            {
               graph.removeNamedGraph(ellipse);
               return false;
            }
            srcMap.map(Roles.SEMIMAJOR, col);
         }
         if (semiMinorVarID != null)
         {
            col = srcModel.getColumn(semiMinorVarID);
            if (!StatGraph.checkVariable(
                  "SEMIMINOR",
                  srcModel.getColumnLabel(col),
                  Double.class,
                  1,
                  false,
                  1,
                  true))
            {
               graph.removeNamedGraph(ellipse);
               return false;
            }
            srcMap.map(Roles.SEMIMINOR, col);
         }
         if (xOriginVarID != null)
         {
            col = srcModel.getColumn(xOriginVarID);
            if (!StatGraph.checkVariable(
                  "XORIGIN",
                  srcModel.getColumnLabel(col),
                  Double.class,
                  1,
                  true))
            {
               graph.removeNamedGraph(ellipse);
               return false;
            }
            srcMap.map(Roles.XORIGIN, col);
         }
         if (yOriginVarID != null)
         {
            col = srcModel.getColumn(yOriginVarID);
            if (!StatGraph.checkVariable(
                  "YORIGIN",
                  srcModel.getColumnLabel(col),
                  Double.class,
                  1,
                  true))
            {
               graph.removeNamedGraph(ellipse);
               return false;
            }
            srcMap.map(Roles.YORIGIN, col);
         }

         // The CRD combines the source model and the role map, and passes through parseWhere
         // before it is attached with setModel further down.
         CRD crd = new CRD();
         crd.setSrcModel(srcModel);
         crd.setSrcMap(srcMap);
         LayoutOverlayParser.parseWhere(graph, crd, ellipse);

         // Missing-value appearance comes from the "Missing" style element, or from
         // "GraphDataStyleDefault" when the style lacks it. Lines and pattern strokes use its
         // contrast color, and fills use its default color.
         DataStyleElement mp = graph.style.getGraphStyle().getDataStyleElement("Missing");
         if (mp == null)
            mp = graph.style.getGraphStyle().getDataStyleElement("GraphDataStyleDefault");

         Color mpColor = mp.getDefaultColor();
         Color mpContrastColor = mp.getContrastColor();
         LineAttrs mpLineAttrs = ellipse.getMissingLineAttrs();
         mpLineAttrs.setColor(mpContrastColor);
         mpLineAttrs.setLinePattern(mp.getLineStyle());
         FillAttrs mpFillAttrs = ellipse.getMissingFillAttrs();
         mpFillAttrs.setColor(mpColor);
         FillPatternAttrs mpFillPatternAttrs = ellipse.getMissingFillPatternAttrs();
         // An unrecognized fill pattern name yields a negative value, and pattern "E" is used
         // instead.
         int p = FillPatternAttrs.getPattern(mp.getFillPattern());
         if (p < 0)
            p = FillPatternAttrs.getPattern("E");
         mpFillPatternAttrs.setPattern(p);
         mpFillPatternAttrs.setColor(mpContrastColor);

         ellipse.setUseFillTransparency(StatGraph.isTransparencyFixed(elem, fillElem));
         ellipse.setUseLineThickness(StatGraph.isBundleAttributeFixed(elem, "outlineAttrs", "thickness"));

         // Cycling
         boolean cCount = false;
         boolean lCount = false;
         boolean fCount = false;
         boolean fpcCount = false;
         boolean fpCount = false;

         // Saved here and restored after the fill section, undoing any change the calls in between
         // make to the contrast color count.
         int contrastColorCnt = graph.style.getContrastColorCount();

         /* Outline Attrs */

         LineAttrs ls = new LineAttrs();
         // outlineAttrs names a style whose values seed ls. With no name, the line widths are
         // taken from that default right away.
         name = elem.getAttribute("outlineAttrs");
         GraphStyle.setDefaultDataLineStyle(graph, name, ls, contextName);
         ellipse.setDefaultLineAttrs(ls);
         if (name.equals(""))
            ellipse.setLineWidths(ls.getWidth());
         // An OutlineAttrs child overrides ls. Colors and patterns cycle only when the overlay is
         // grouped, no style is named and the child leaves that attribute unset. Cycling starts at
         // contextCount if the style cycles attributes, otherwise at the style's own counter; in
         // every other case a single fixed entry is used.
         if (lineElem != null)
         {
            StatGraph.parseLineAttrs(graph, lineElem, ls);

            if (grouped && name.length() <= 0 && !lineElem.hasAttribute("color"))
            {
               if (graph.style.isCycleAttrs())
                  ellipse.setLineColors(contextCount, graph.style.contrastColorList);
               else
                  ellipse.setLineColors(graph.style.contrastColorCnt, graph.style.contrastColorList);
               cCount = true;
            }
            else
            {
               Color clist[] = { ls.getColor() };
               ellipse.setLineColors(0, clist);
               ellipse.setFixedOutlineColor(lineElem.hasAttribute("color"));
            }
            if (grouped && name.length() <= 0 && !lineElem.hasAttribute("pattern"))
            {
               if (graph.style.isCycleAttrs())
                  ellipse.setLineStyles(contextCount, graph.style.lineStyleList);
               else
                  ellipse.setLineStyles(graph.style.lineStyleCnt, graph.style.lineStyleList);
               lCount = true;
            }
            else
            {
               LineAttrs lsl[] = { ls };
               ellipse.setLineStyles(0, lsl);
               ellipse.setFixedOutlinePattern(lineElem.hasAttribute("pattern"));
            }
         }
         else
         {
            // Without a child element, a grouped overlay with a named style gets one fixed color
            // and pattern, and a grouped overlay without one cycles both. An ungrouped overlay
            // gets single entries.
            if (grouped)
            {
               if (name.length() > 0)
               {
                  Color clist[] = { ls.getColor() };
                  ellipse.setLineColors(0, clist);
                  LineAttrs lsl[] = { ls };
                  ellipse.setLineStyles(0, lsl);
                  ellipse.setFixedOutlineColor(true);
                  ellipse.setFixedOutlinePattern(true);
               }
               else
               {
                  if (graph.style.isCycleAttrs())
                  {
                     ellipse.setLineColors(contextCount, graph.style.contrastColorList);
                     ellipse.setLineStyles(contextCount, graph.style.lineStyleList);
                  }
                  else
                  {
                     ellipse.setLineColors(graph.style.contrastColorCnt, graph.style.contrastColorList);
                     ellipse.setLineStyles(graph.style.lineStyleCnt, graph.style.lineStyleList);
                  }
               }
               // Both flags are set for any grouped overlay, including the named-style case, so an
               // index column later replaces the fixed lists too.
               cCount = true;
               lCount = true;
            }
            else
            {
               Color clist[] = { ls.getColor() };
               ellipse.setLineColors(0, clist);
               LineAttrs lsl[] = { ls };
               ellipse.setLineStyles(0, lsl);
            }
         }

         /* Fill Attrs */

         FillAttrs fs = new FillAttrs();
         // The fill section follows the outline rules, except that with a FillAttrs child only
         // grouping and an explicit color decide cycling; a named fillAttrs style does not block
         // it.
         name = elem.getAttribute("fillAttrs");
         GraphStyle.setDefaultDataFillStyle(graph, name, fs, contextName);
         ellipse.setDefaultFillAttrs(fs);
         if (fillElem != null)
         {
            StatGraph.parseFillAttrs(graph, fillElem, fs);
            if (grouped && !fillElem.hasAttribute("color"))
            {
               if (graph.style.isCycleAttrs())
                  ellipse.setFillColors(contextCount, graph.style.fillColorList);
               else
                  ellipse.setFillColors(graph.style.fillColorCnt, graph.style.fillColorList);
               fCount = true;
            }
            else
            {
               Color clist[] = { fs.getColor() };
               ellipse.setFillColors(0, clist);
               ellipse.setFixedFillColor(fillElem.hasAttribute("color"));
            }
         }
         else
         {
            if (grouped)
            {
               if (name.length() > 0)
               {
                  Color clist[] = { fs.getColor() };
                  ellipse.setFillColors(0, clist);
                  ellipse.setFixedFillColor(true);
               }
               else
               {
                  if (graph.style.isCycleAttrs())
                     ellipse.setFillColors(contextCount, graph.style.fillColorList);
                  else
                     ellipse.setFillColors(graph.style.fillColorCnt, graph.style.fillColorList);
               }
               fCount = true;
            }
            else
            {
               Color flist[] = { fs.getColor() };
               ellipse.setFillColors(0, flist);
            }
         }
         // Transparency is taken after any FillAttrs child has been parsed, so an explicit value
         // there wins over the style default.
         ellipse.setFillTransparency(fs.getTransparency());
         graph.style.setContrastColorCount(contrastColorCnt);

         /* Fill Pattern Attrs */

         FillPatternAttrs fps = new FillPatternAttrs();
         // The fill-pattern section mirrors the outline section. Pattern colors cycle through the
         // contrast color list, and patterns cycle through the fill pattern list.
         name = elem.getAttribute("fillPatternAttrs");
         GraphStyle.setDefaultFillPatternStyle(graph, name, fps, contextName);
         ellipse.setDefaultFillPatternAttrs(fps);
         if (fillPatternElem != null)
         {
            StatGraph.parseFillPatternAttrs(graph, fillPatternElem, fps);
            if (grouped && name.length() <= 0 && !fillPatternElem.hasAttribute("color"))
            {
               if (graph.style.isCycleAttrs())
                  ellipse.setFillPatternColors(contextCount, graph.style.contrastColorList);
               else
                  ellipse.setFillPatternColors(graph.style.contrastColorCnt, graph.style.contrastColorList);
               fpcCount = true;
            }
            else
            {
               Color clist[] = { fps.getColor() };
               ellipse.setFillPatternColors(0, clist);
               ellipse.setFixedFillPatternColor(fillPatternElem.hasAttribute("color"));
            }
            if (grouped && name.length() <= 0 && !fillPatternElem.hasAttribute("pattern"))
            {
               if (graph.style.isCycleAttrs())
                  ellipse.setFillPatterns(contextCount, graph.style.fillPatternList);
               else
                  ellipse.setFillPatterns(graph.style.fillPatternCnt, graph.style.fillPatternList);
               fpCount = true;
            }
            else
            {
               int fplist[] = { fps.getPattern() };
               ellipse.setFillPatterns(0, fplist);
               ellipse.setFixedFillPattern(fillPatternElem.hasAttribute("pattern"));
            }
         }
         else
         {
            if (grouped)
            {
               if (name.length() > 0)
               {
                  Color clist[] = { fps.getColor() };
                  ellipse.setFillPatternColors(0, clist);
                  int fplist[] = { fps.getPattern() };
                  ellipse.setFillPatterns(0, fplist);
                  ellipse.setFixedFillPatternColor(true);
                  ellipse.setFixedFillPattern(true);
               }
               else
               {
                  if (graph.style.isCycleAttrs())
                  {
                     ellipse.setFillPatternColors(contextCount, graph.style.contrastColorList);
                     ellipse.setFillPatterns(contextCount, graph.style.fillPatternList);
                  }
                  else
                  {
                     ellipse.setFillPatternColors(graph.style.contrastColorCnt, graph.style.contrastColorList);
                     ellipse.setFillPatterns(graph.style.fillPatternCnt, graph.style.fillPatternList);
                  }
               }
               fpcCount = true;
               fpCount = true;
            }
            else
            {
               Color clist[] = { fps.getColor() };
               ellipse.setFillPatternColors(0, clist);
               int flist[] = { fps.getPattern() };
               ellipse.setFillPatterns(0, flist);
            }
         }


         // The index column must pass both the INDEX check and checkIndexColumn; otherwise it is
         // ignored and group cycling stays in force. When it is accepted, one double array drives
         // all five per-row index arrays, and every list that was set for cycling restarts at 0.
         String index = elem.getAttribute("index");
         if (index.length() > 0)
         {
            String indexVarID = StatGraph.getVarID(index);
            int indexColIndex = srcModel.getColumn(indexVarID);
            if (StatGraph.checkVariable(
                  "INDEX",
                  srcModel.getColumnLabel(indexColIndex),
                  Double.class,
                  2,
                  true,
                  false))
            {
               if (ScatterParser.checkIndexColumn(srcModel, indexColIndex, "INDEX", indexVarID))
               {
                  ellipse.colorIndex = srcModel.getDoubleColumn(indexColIndex);
                  ellipse.styleIndex = ellipse.colorIndex;
                  ellipse.fillColorIndex = ellipse.colorIndex;
                  ellipse.fillPatternColorIndex = ellipse.colorIndex;
                  ellipse.fillPatternIndex = ellipse.colorIndex;
                  if (cCount)
                     ellipse.setLineColors(0, graph.style.contrastColorList);
                  if (fCount)
                     ellipse.setFillColors(0, graph.style.fillColorList);
                  if (lCount)
                     ellipse.setLineStyles(0, graph.style.lineStyleList);
                  if (fpcCount)
                     ellipse.setFillPatternColors(0, graph.style.contrastColorList);
                  if (fpCount)
                     ellipse.setFillPatterns(0, graph.style.fillPatternList);
               }
            }
         }

         // Color priority is on only when the style's attribute priority equals 1.
         ellipse.setStyleColorCount(graph.style.getColorCount());
         int priority = graph.style.getAttrPriority();
         ellipse.setColorPriority(priority == 1);
         ellipse.setModel(crd);
         // Per-row widths follow ls when thickness is fixed or no GROUP attribute variable exists.
         if (ellipse.isUseLineThickness() || !ellipse.hasAttrVar("GROUP"))
            ellipse.setLineWidths(ls.getWidth());

         // Without an index column, the style's context count advances past this overlay's groups.
         // For example, a count of 2 with 3 groups becomes 5, so the next overlay's cycle
         // continues from there. With an index, the count is restored unchanged.
         if (ellipse.colorIndex == null)
            graph.style.setContextCount(contextCount + ellipse.getNumberOfGroups());
         else
            graph.style.setContextCount(contextCount);
      }
      else
      {
         // Constant path: every parameter was numeric, or the slope was ".". Each attribute list
         // holds a single style, starting at index 0.
         Color clist[] = new Color[1];
         Color flist[] = new Color[1];
         LineAttrs llist[] = new LineAttrs[1];
         Color fpclist[] = new Color[1];
         int fplist[] = new int[1];

         llist[0] = new LineAttrs();
         GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("outlineAttrs"), llist[0], contextName);
         if (lineElem != null)
            StatGraph.parseLineAttrs(graph, lineElem, llist[0]);
         clist[0] = llist[0].getColor();
         ellipse.setLineColors(0, clist);
         ellipse.setLineStyles(0, llist);

         FillAttrs fillStyle = new FillAttrs();
         GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"), fillStyle, contextName);
         if (fillElem != null)
            StatGraph.parseFillAttrs(graph, fillElem, fillStyle);
         flist[0] = fillStyle.getColor();
         ellipse.setFillColors(0, flist);
         ellipse.setFillTransparency(fillStyle.getTransparency());

         FillPatternAttrs fillPatternStyle = new FillPatternAttrs();
         GraphStyle.setDefaultFillPatternStyle(
               graph,
               elem.getAttribute("fillPatternAttrs"),
               fillPatternStyle,
               contextName);
         if (fillPatternElem != null)
            StatGraph.parseFillPatternAttrs(graph, fillPatternElem, fillPatternStyle);
         fpclist[0] = fillPatternStyle.getColor();
         ellipse.setFillPatternColors(0, fpclist);
         fplist[0] = fillPatternStyle.getPattern();
         ellipse.setFillPatterns(0, fplist);

         // No model is attached; geometry is set directly from the attributes, re-read here. A "."
         // slope leaves the slope unset, and a non-numeric origin falls back to 0.0.
         ellipse.setModel(null);
         semiMajor = elem.getAttribute("semiMajor");
         if (StatGraph.isNumber(semiMajor))
            ellipse.setXRadius(Double.parseDouble(semiMajor));
         semiMinor = elem.getAttribute("semiMinor");
         if (StatGraph.isNumber(semiMinor))
            ellipse.setYRadius(Double.parseDouble(semiMinor));
         slope = elem.getAttribute("slope");
         if (StatGraph.isNumber(slope))
            ellipse.setSlope(Double.parseDouble(slope));
         xOrigin = elem.getAttribute("xOrigin");
         if (StatGraph.isNumber(xOrigin))
            ellipse.setXOrigin(Double.parseDouble(xOrigin));
         else
            ellipse.setXOrigin(0.0);
         yOrigin = elem.getAttribute("yOrigin");
         if (StatGraph.isNumber(yOrigin))
            ellipse.setYOrigin(Double.parseDouble(yOrigin));
         else
            ellipse.setYOrigin(0.0);
      }

      // An explicit display other than "standard" wins. "all" turns on outline, fill and fill
      // pattern. Otherwise each listed token enables its part. An unknown token resets to outline
      // only, reports the option error and stops, so "fill foo outline" ends as outline only.
      String display = elem.getAttribute("display");
      if (display.length() > 0 && !display.equalsIgnoreCase("standard"))
      {
         if (display.equalsIgnoreCase("all"))
         {
            ellipse.setEdgeOn(true);
            ellipse.setFillOn(true);
            ellipse.setFillPatternOn(true);
         }
         else
         {
            ellipse.setEdgeOn(false);
            ellipse.setFillOn(false);
            ellipse.setFillPatternOn(false);
            String opts[] = StatGraph.parseList2String(display);
            for (int i = 0; i < opts.length; ++i)
            {
               if (opts[i].equalsIgnoreCase("outline"))
                  ellipse.setEdgeOn(true); //include outline
               else if (opts[i].equalsIgnoreCase("fill"))
                  ellipse.setFillOn(true); //include fill
               else if (opts[i].equalsIgnoreCase("fillPattern"))
                  ellipse.setFillPatternOn(true);//include fillpatterns
               else
               {
                  ellipse.setEdgeOn(true);
                  ellipse.setFillOn(false);
                  ellipse.setFillPatternOn(false);
                  StatGraph.printOptionError("DISPLAY", opts[i]);
                  break;
               }
            }
         }
      }
      else
      {
         // With no explicit display, the style's Ellipse displayOpts are used. Unknown tokens
         // there are skipped silently, and if nothing ends up enabled, outline alone is forced.
         display = graph.style.getStyleAttribute("Ellipse", "displayOpts");
         if (display != null)
         {
            ellipse.setEdgeOn(false);
            ellipse.setFillOn(false);
            ellipse.setFillPatternOn(false);
            String opts[] = StatGraph.parseList2String(display);
            for (int i = 0; i < opts.length; ++i)
            {
               if (opts[i].equalsIgnoreCase("outline"))
                  ellipse.setEdgeOn(true); //include outline
               else if (opts[i].equalsIgnoreCase("fill"))
                  ellipse.setFillOn(true); //include fill
               else if (opts[i].equalsIgnoreCase("fillPattern"))
                  ellipse.setFillPatternOn(true);//include fillpatterns
            }
            if (!ellipse.isEdgeOn() && !ellipse.isFillOn() && !ellipse.isFillPatternOn())
            {
               ellipse.setEdgeOn(true);//must have outline
               ellipse.setFillOn(false);
               ellipse.setFillPatternOn(false);
            }
         }
         else
         {
            // No style default either: outline only.
            ellipse.setEdgeOn(true);//must have outline
            ellipse.setFillOn(false);
            ellipse.setFillPatternOn(false);
         }
      }


      // A present maxPoints must be an integer string, since Integer.parseInt throws
      // NumberFormatException otherwise.
      String maxPoints = elem.getAttribute("maxPoints");
      if (maxPoints.length() > 0)
         ellipse.setMaxPoints(Integer.parseInt(maxPoints));
      // Clipping is only ever switched on here; any other value leaves the overlay's current
      // setting.
      String clip = elem.getAttribute("clip");
      if (clip.length() > 0 && clip.equalsIgnoreCase("true"))
         ellipse.setClipping(true);
      // Unlike clip, this flag is always set explicitly, and it is true only for "true" in any
      // case.
      String flag = elem.getAttribute("dataLabelProtected");
      if (flag.equalsIgnoreCase("true"))
         ellipse.setProtectedLine(true);
      else
         ellipse.setProtectedLine(false);

      return true;
   }
}
