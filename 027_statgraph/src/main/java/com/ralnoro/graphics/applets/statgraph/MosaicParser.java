/*
 * Reads a mosaic plot description from a DOM element and configures a MosaicRegion from it, using
 * the StatGraph for data models, style defaults and warnings. The element-only load reuses the
 * region the graph already holds for the element, or makes a new one, and hands off to the boolean
 * load. That load first rejects the element, returning false, unless it has one to three category
 * variables and a usable count column. It then applies optional roles, gutters, value placement,
 * display flags, skin and styles, and finally picks a color mapper: a continuous ramp from
 * createGTKColorMapper when a color response is set, per-level fill colors for a color group, or
 * neither.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.regions.MosaicRegion;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.StringToColorMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.text.Message;

import java.awt.Color;

import org.w3c.dom.Element;

public final class MosaicParser {
    /**
     * Prefix passed with each key to RB.getStringResource, so warning texts are looked up under
     * this class's own resource names.
     */
    public static final String RB_KEY = "MosaicParser.";

    /**
     * load a MosaicRegion from XML
     */
    public static MosaicRegion load(StatGraph graph, Element elem) {
        // The graph may already map this element to a region; that object is filled in place
        // rather than replaced, so settings not touched below keep whatever it held.
        MosaicRegion mosaic = (MosaicRegion) graph.getObjectFromElement(elem);
        if (mosaic == null)
            mosaic = new MosaicRegion();

        // Callers get null, not a half-configured region, whenever the boolean load rejects the
        // element.
        if (load(graph, mosaic, elem))
            return mosaic;
        else
            return null;
    }

    /**
     * Returns false without configuring the rest when category variables or the count variable are
     * missing or invalid; every later option is soft, printing an option error and keeping the
     * default instead of failing.
     */
    public static boolean load(StatGraph graph, MosaicRegion mosaic, Element elem) {
        // The style counters are reset at the start so every load begins from the same state of
        // the style, which later supplies fill colors through getNextFillColor.
        graph.style.resetCounters();
        graph.addSupportedGraph();

        String dataName = null;
        DataModel m = null;

        // set up the default role -> column mapping
        // this will be modified if the factor vectors and
        // response variable are columns
        RoleColumnMap map = new RoleColumnMap();

        // category variable and column metadata
        Element byElem = StatGraph.getOptionAttrsElement(elem, "CategoryVars");
        // Names here still carry the data-set prefix; StatGraph.getVarID removes it before the
        // names are given to the region.
        String[] byVars;

        // Without a CategoryVars element the warning is formatted with 0 as its count, the same as
        // an empty list.
        if (byElem == null) {
            Message msg = new Message(RB.getStringResource(RB_KEY, "category.fmt.txt"));
            StatGraph.printWarning(msg.toString(0));
            return false;
        }
        byVars = StatGraph.parseStringValueList(byElem, "Value");

        // Between one and three category variables are accepted; for example four names give a
        // warning formatted with 4 and a false return.
        if (byVars == null || byVars.length == 0 || byVars.length > 3) {
            int cnum = byVars == null ? 0 : byVars.length;
            Message msg = new Message(RB.getStringResource(RB_KEY, "category.fmt.txt"));
            StatGraph.printWarning(msg.toString(cnum));
            return false;
        }
        // All roles are looked up in the data model named by the first category variable, so every
        // later column must live in that same model.
        dataName = StatGraph.getDataName(byVars[0]);
        m = graph.getData(dataName);

        // remove the tab name prefix
        String[] tv = new String[byVars.length];
        for (int i = 0; i < tv.length; i++)
            tv[i] = StatGraph.getVarID(byVars[i]);
        mosaic.setCategoryVarNames(tv);
        // For CAS data the region gets a category order of 1, and the color group levels below get
        // a matching unique-value sort.
        if (graph.isCASData())
            mosaic.setCategoryOrder(1);

        // Make sure there is a count variable
        String str = elem.getAttribute("count");
        // The response attribute is a fallback name for the count variable; with neither present
        // the method returns false without printing a warning.
        if (str.length() == 0)
            str = elem.getAttribute("response");
        if (str.length() > 0) {
            String cntVarID = StatGraph.getVarID(str);
            int ccol = m.getColumn(cntVarID);
            if (StatGraph.checkVariable("COUNT", m.getColumnLabel(ccol), Double.class, 0, false, 1, true)) {
                ColumnMetadata cmd = (ColumnMetadata) m.getColumnLabel(ccol);
                // A count column whose maximum is 0 cannot size any tile, so it is rejected with
                // its own warning.
                if (cmd.getMax() == 0) {
                    StatGraph.printWarning(RB.getStringResource(RB_KEY, "count.txt"));
                    return false;
                }

                mosaic.setCountVarName(cntVarID);
                mosaic.addRole("COUNT", m.getColumnLabel(ccol));
            } else {
                return false;
            }
        } else {
            return false;
        }

        // color response variable and attributes map variable
        // this is only reached if a count var is also specified.
        boolean gradientColor = false;
        str = elem.getAttribute("colorResponse");
        String crVarID = StatGraph.getVarID(str);
        // An empty or absent colorResponse leaves gradientColor false and lets the color group
        // options below apply.
        if (crVarID.length() > 0) {
            int crcol = m.getColumn(crVarID);
            if (StatGraph.checkVariable("COLORRESPONSE", m.getColumnLabel(crcol), Double.class, 1, false)) {
                mosaic.setColorResponseVarName(crVarID);
                mosaic.addRole("COLORRESPONSE", m.getColumnLabel(crcol));
                // Setting this flag blocks the colorGroup attribute below and later sends the
                // mapper choice to createGTKColorMapper.
                gradientColor = true;

                // numerical attrMap variable
                // note that parse may produce an error that can't be caught
                // at this point - e.g. referencing a nonexistent map variable.
                str = elem.getAttribute("colorResponseAttrVar");
                if (str.length() > 0) {
                    mosaic.setColorRAM(graph.getRangeAttrVar(str));
                }
            }
        }

        // color group variable and attributes map variable
        str = elem.getAttribute("colorGroup");

        // colorGroup must name one of the category variables; the names are compared
        // case-insensitively, and a name matching none of them sets no index or role here.
        if (gradientColor == false && str.length() > 0) {
            String cgVarID = StatGraph.getVarID(str);
            // find the corresponding index in categoryVars
            for (int i = 0; i < tv.length; i++)
                if (cgVarID.equalsIgnoreCase(tv[i])) {
                    mosaic.setColorGroupIndex(i);
                    int cgcol = m.getColumn(cgVarID);
                    mosaic.addRole("COLORGROUP", m.getColumnLabel(cgcol));

                    // attrMap variable.
                    // note that parse may produce an error that can't be caught
                    // at this point - e.g. referencing a nonexistent map variable.
                    str = elem.getAttribute("colorGroupAttrVar");
                    if (str.length() > 0) {
                        // An explicit colorGroupAttrVar wins; otherwise an internal discrete
                        // attribute map for the group variable is used if the graph has one.
                        mosaic.setColorDAM(graph.getDiscreteAttrVar(str));
                    }
                    else
                        if (DAMDatasetParser.hasInternalDAttrVar(graph, cgVarID))
                            mosaic.setColorDAM(DAMDatasetParser.getInternalDAttrMapper(graph, cgVarID));
                    break;
                }
        }

        // url variable
        str = elem.getAttribute("url");
        // The url role is added only when the column passes the String type check; a failed check
        // is silently ignored.
        if (str.length() > 0) {
            String urlVarID = StatGraph.getVarID(str);
            int ucol = m.getColumn(urlVarID);
            if (StatGraph.checkVariable("URL", m.getColumnLabel(ucol), String.class, 1, false)) {
                mosaic.setURLVarName(urlVarID);
                mosaic.addRole("URL", m.getColumnLabel(ucol));
            }
        }

        // tooltip variable
        LayoutRegionParser.parseRoleTipStuff(elem, m, mosaic, true);

        // gutter
        str = elem.getAttribute("gutter");
        // A single thickness value sets the minimum gutter for all dimensions, truncated to an
        // int, so "2.7" gives 2; a negative value is reported and ignored.
        if (StatGraph.isLineThickness(str)) {
            int gt = (int) Double.parseDouble(str);
            if (gt >= 0)
                mosaic.setMinimumGutter(gt);
            else
                StatGraph.printOptionError("GUTTER", "(" + str + ")");
        }
        else
            if (str.length() > 0) {
                int[] gutters = null;
                try {
                    gutters = StatGraph.parseList2Int(str);
                }
                catch (NumberFormatException nfe) {
                    gutters = null;
                }

                // A list form must give exactly one gutter per dimension of the region; for
                // example "2 4" is accepted for a two-dimension mosaic and rejected for a
                // three-dimension one.
                if (gutters == null || gutters.length != mosaic.getDimension())
                    StatGraph.printOptionError("GUTTER", "(" + str + ")");
                else {
                    boolean valid = true;
                    for (int i = 0; i < gutters.length; i++) {
                        // One negative entry rejects the whole list, so no partial gutters are
                        // applied.
                        if (gutters[i] < 0) {
                            StatGraph.printOptionError("GUTTER", "(" + str + ")");
                            valid = false;
                            break;
                        }
                    }
                    if (valid)
                        mosaic.setGutters(gutters);
                }
            }

        // AA, data label, crop
        CRD crd = new CRD();

        // The CRD links the source data model and the role map built at the top of the method, and
        // is set on the region before parseGraphOpts reads the shared graph options.
        crd.setSrcModel(m);
        crd.setSrcMap(map);
        mosaic.setCRD(crd);

        LayoutRegionParser.parseGraphOpts(graph, elem, mosaic);

        // valueLocation
        str = elem.getAttribute("valueLocation");
        // inside maps to location 2 and outside to 1; AUTO or an empty value leaves the region's
        // existing location alone.
        if (str.length() > 0 && !(str.equalsIgnoreCase("AUTO"))) {
            if (str.equalsIgnoreCase("inside"))
                mosaic.setValueLocation(2);
            else
                if (str.equalsIgnoreCase("outside"))
                    mosaic.setValueLocation(1);
                else
                    StatGraph.printOptionError("VALUELOCATION", str);
        }

        // insideValueFitPolicy
        str = elem.getAttribute("insideValueFitPolicy");
        // split maps to 1 and splitalways to 2; none or an empty value keeps the current fitting.
        if (str.length() != 0 && !(str.equalsIgnoreCase("none"))) {
            if (str.equalsIgnoreCase("split"))
                mosaic.setInsideValueFitting(1);
            else
                if (str.equalsIgnoreCase("splitalways"))
                    mosaic.setInsideValueFitting(2);
                else
                    if (str.length() > 0)
                        StatGraph.printOptionError("INSIDEVALUEFITPOLICY", str);
        }

        // xValueFitPolicy
        str = elem.getAttribute("xValueFitPolicy");
        // Only none changes the setting, turning horizontal outside-value fitting off; rotate or
        // an empty value keeps the current setting.
        if (str.length() != 0 && !(str.equalsIgnoreCase("rotate"))) {
            if (str.equalsIgnoreCase("none"))
                mosaic.setHorizontalOutsideValuesFitting(false);
            else
                if (str.length() > 0)
                    StatGraph.printOptionError("XVALUEFITPOLICY", str);
        }

        // yValueFitPolicy
        str = elem.getAttribute("yValueFitPolicy");
        // Vertical outside values end up true only for rotatealways; empty, none or an unknown
        // value all set false, and the unknown value also prints an error.
        if (str.length() != 0 && !(str.equalsIgnoreCase("none"))) {
            if (str.equalsIgnoreCase("rotatealways"))
                mosaic.setVerticalOutsideValues(true);
            else
                if (str.length() > 0) {
                    mosaic.setVerticalOutsideValues(false);
                    StatGraph.printOptionError("YVALUEFITPOLICY", str);
                }
        }
        else
            mosaic.setVerticalOutsideValues(false);

        // display - faceted attrs
        str = elem.getAttribute("display");

        // These are the standard display flags: fill, outline, values and labels on, percent axes
        // and ticks off; an empty or standard display keeps them.
        mosaic.setPercentAxesOn(false);
        mosaic.setFillOn(true);
        mosaic.setOutlineOn(true);
        mosaic.setValuesOn(true);
        mosaic.setLabelsOn(true);
        mosaic.setTicksOn(false);

        // all only adds ticks to the standard set; any other value is a list of flags that starts
        // from everything off.
        if (str.length() > 0 && !(str.equalsIgnoreCase("standard"))) {
            if (str.equalsIgnoreCase("all")) {
                mosaic.setTicksOn(true);
            }
            else {
                // Outline, fill, values, labels are options;
                mosaic.setFillOn(false);
                mosaic.setOutlineOn(false);
                mosaic.setValuesOn(false);
                mosaic.setLabelsOn(false);
                mosaic.setTicksOn(false);

                String[] opts = StatGraph.parseList2String(str);
                for (int i = 0; i < opts.length; i++) {
                    if (opts[i].equalsIgnoreCase("outline"))
                        mosaic.setOutlineOn(true);
                    else
                        if (opts[i].equalsIgnoreCase("fill"))
                            mosaic.setFillOn(true);
                        else
                            if (opts[i].equalsIgnoreCase("values"))
                                mosaic.setValuesOn(true);
                            else
                                if (opts[i].equalsIgnoreCase("labels"))
                                    mosaic.setLabelsOn(true);
                                else
                                    if (opts[i].equalsIgnoreCase("ticks"))
                                        mosaic.setTicksOn(true);
                                    else {
                                        // An unknown token restores the four standard flags and
                                        // stops the scan, but a ticks token met earlier in the
                                        // list stays on.
                                        mosaic.setFillOn(true);
                                        mosaic.setOutlineOn(true);
                                        mosaic.setValuesOn(true);
                                        mosaic.setLabelsOn(true);
                                        StatGraph.printOptionError("DISPLAY", str);
                                        break;
                                    }
                }
                // At least one of fill and outline must show; for example display "values labels"
                // turns both back on.
                if (!mosaic.isFillOn() && !mosaic.isOutlineOn()) {
                    mosaic.setFillOn(true);
                    mosaic.setOutlineOn(true);
                }
            }
        }

        // Get the Missing.color from the graphstyle and set this for the mosic.
        Color missingEdgeColor = graph.style.getGraphStyle()
            .getDataStyleElement("Missing").getLineColor();
        // The Missing data style's line and fill colors are kept in locals because both color
        // mapper branches below use them for missing levels.
        mosaic.setMissingEdgeColor(missingEdgeColor);
        Color missingFillColor = graph.style.getGraphStyle()
            .getDataStyleElement("Missing").getFillColor();
        mosaic.setMissingFillColor(missingFillColor);

        // squared
        str = elem.getAttribute("squared");
        // Only a case-insensitive "true" turns squared tiles on; any other value, including none,
        // turns them off.
        mosaic.setSquared(str.equalsIgnoreCase("true"));

        // data skin
        str = elem.getAttribute("dataSkin");
        int skinType = 0;
        if (str.length() > 0) {
            skinType = StatGraph.dataSkinName2Int(str);
            if (skinType < 0)
                StatGraph.printOptionError("DATASKIN", str);
        }
        // The style's Skins entry is consulted only after an invalid dataSkin name; with no
        // attribute skinType stays 0 and that skin is set.
        if (skinType < 0) {
            str = graph.style.getStyleAttribute("Skins", "dataSkin");
            if (str != null && str.length() > 0)
                skinType = StatGraph.dataSkinName2Int(str);
        }

        if (skinType >= 0)
            mosaic.setSkinType(skinType);

        // fill attributes, also used by the color model
        FillAttrs fa = mosaic.getFillStyle();

        // fill.
        GraphStyle.setDefaultFillStyle(graph, elem.getAttribute("fillAttrs"),
                                       fa, "GraphDataStyleDefault");

        // Style defaults are applied first and an explicit FillAttrs element then overrides them;
        // an explicit color there disables per-level group colors below.
        Element fillElem = StatGraph.getOptionAttrsElement(elem, "FillAttrs");

        boolean colorDefined = false;

        if (fillElem != null) {
            StatGraph.parseFillAttrs(graph, fillElem, fa);
            colorDefined = fillElem.hasAttribute("color");
        }
        mosaic.setUseFillTransparency(StatGraph.isTransparencyFixed(elem, fillElem));

        // value text
        GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("valueAttrs"),
                                       mosaic.getDataLabelStyle(), "ValueText");

        // As with fill, each text style takes the style default first and the matching attrs
        // element second; labelElem is reused for the category label element.
        Element labelElem = StatGraph.getOptionAttrsElement(elem, "ValueAttrs");

        if (labelElem != null)
            StatGraph.parseTextAttrs(graph, labelElem, mosaic.getDataLabelStyle());

        GraphStyle.setDefaultTextStyle(graph,
                                       elem.getAttribute("insideValueAttrs"),
                                       mosaic.getInsideDataLabelStyle(), "ValueText");

        Element inLabelElem = StatGraph.getOptionAttrsElement(elem, "InsideValueAttrs");

        if (inLabelElem != null)
            StatGraph.parseTextAttrs(graph, inLabelElem, mosaic.getInsideDataLabelStyle());

        // category labels
        GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("labelAttrs"),
                                       mosaic.getLabelStyle(), "LabelText");

        labelElem = StatGraph.getOptionAttrsElement(elem, "LabelAttrs");

        if (labelElem != null)
            StatGraph.parseTextAttrs(graph, labelElem, mosaic.getLabelStyle());

        // outline
        LineAttrs la = mosaic.getOutlineStyle();

        // The outline style follows the same order: default line style, then any OutlineAttrs
        // element.
        GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("outlineAttrs"),
                                       la, "Outlines");

        Element outlineElem = StatGraph.getOptionAttrsElement(elem, "OutlineAttrs");

        if (outlineElem != null)
            StatGraph.parseLineAttrs(graph, outlineElem, la);

        // wall color
        Color clr = StatGraph.parseAttrColor("wallColor", graph, elem);
        if (clr != null)
            mosaic.setWallColor(clr);

        // Here str holds the dataSkin attribute read earlier; createGTKColorMapper overwrites the
        // parameter with the colorModel attribute before using it.
        if (gradientColor) {
            // gradient color map
            // this precludes use of a color group var.
            // color model option
            mosaic.setColorGroupIndex(-1);
            // Missing values show in the fill color when fill is on, otherwise in the edge color,
            // so they stay visible when only outlines are drawn.
            Color missingColor = mosaic.isFillOn() ? missingFillColor : missingEdgeColor;
            mosaic.setColorMapper(createGTKColorMapper(elem,
                                                       graph,
                                                       mosaic,
                                                       str,
                                                       fa,
                                                       missingColor));
        }
        else
            // add colors, may be string or color type
            if (mosaic.getColorGroupIndex() >= 0 && colorDefined == false) {
                // The color group column's metadata type tells LayoutOverlayParser.isMissing
                // whether a level string should be read as a numeric missing value.
                String cgVarID = mosaic.getCategoryVarNames()[mosaic.getColorGroupIndex()];
                int ccol = m.getColumn(cgVarID);
                ColumnMetadata cmd = (ColumnMetadata) m.getColumnLabel(ccol);
                boolean numeric = cmd.getType() == ColumnMetadata.NUMERIC;
                StringToColorMapper stcm = new StringToColorMapper();

                StringVectorVariable cgVar = mosaic.getCategoryVars()[mosaic.getColorGroupIndex()];
                StringVariable newCGVar = cgVar;
                // For CAS data the levels are read through a new StringVariable connected to the
                // group variable, so the region's own variable keeps its order.
                if (graph.isCASData()) {
                    newCGVar = new StringVariable();
                    newCGVar.connectFrom(cgVar);
                    newCGVar.setUniqueValueSort(1);
                }
                // Colors are handed out in unique-value order; each non-missing level takes the
                // style's next fill color, so a missing level does not advance the sequence.
                for (int i = 0; i < newCGVar.getUniqueValueCount(); i++) {
                    try {
                        String cat = newCGVar.uniqueValue.getValue(i);
                        Color c;
                        // If this level is a missing value, use a missing
                        // style for the color.  Otherwise, use the next
                        // fill color.
                        if (LayoutOverlayParser.isMissing(cat, numeric))
                            c = mosaic.isFillOn() ? missingFillColor : missingEdgeColor;
                        else
                            c = graph.style.getNextFillColor();
                        // Each level's color gets the fill style's data transparency before it is
                        // stored under its level string.
                        stcm.add(cat, mosaic.applyDataTransparency(c, mosaic.getFillStyle()));
                    }
                    catch (MissingValueException mve) { // the level is skipped
                    }
                }

                // This branch runs only with a valid group index and no explicit fill color;
                // otherwise the else below sets index -1, so no group coloring is applied.
                mosaic.setColorMapper(stcm);
            }
            else
                // set to default.
                mosaic.setColorGroupIndex(-1);

        // Antialiasing stays on only if updateAAMax accepts the data model's row count.
        if (graph.dataAntialiased)
            mosaic.setAntialiased(graph.updateAAMax(m.getRowCount()));
        else
            mosaic.setAntialiased(false);

        // Tooltips stay on only when image maps are enabled, the region already has tooltips on,
        // and updateTipMax accepts the row count.
        if (graph.imagemapEnabled && mosaic.isTooltipEnabled())
            mosaic.setTooltipEnabled(graph.updateTipMax(m.getRowCount()));
        else
            mosaic.setTooltipEnabled(false);

        return true;
    }

    /**
     * Creates a color mapper for floating point values
     * between 0 and 1 using the GTK color ramp.
     *
     * @param elem Statgraph element node for the mosaic plot
     */
    private final static ContinuousRangeToColorMapper createGTKColorMapper(Element elem,
                                                                          StatGraph graph,
                                                                          MosaicRegion mosaic,
                                                                          String str,
                                                                          FillAttrs fa,
                                                                          Color missingColor) {
        // The incoming str parameter is replaced here; the colorModel attribute and the
        // ThreeColorRamp name select the ramp colors from the style.
        str = elem.getAttribute("colorModel");
        Color[] cl = graph.style.getRampColors(str, "ThreeColorRamp");

        Element cmElem = StatGraph.getOptionAttrsElement(elem, "ColorModel");

        // A ColorModel element with two or more colors replaces the style ramp; a single color is
        // doubled into a two-stop ramp, giving one flat color.
        if (cmElem != null) {
            Color[] colors = StatGraph.parseColorValueList(graph, cmElem, "Value");
            if (colors != null && colors.length > 0) {
                if (colors.length > 1) {
                    cl = colors;
                }
                else {
                    cl = new Color[2];
                    cl[0] = colors[0];
                    cl[1] = colors[0];
                }
            }
        }

        // Check if the color model is to be reversed
        str = elem.getAttribute("reverseColorModel");
        // Only a case-insensitive "true" reverses the ramp, which is applied by reading colors
        // from the end; with three colors, i = 0 takes index 2.
        boolean reverse = str.equalsIgnoreCase("true");
        Color[] rampColors = new Color[cl.length];
        for (int i = 0; i < cl.length; i++) {
            int idx = reverse ? cl.length - 1 - i : i;
            // Transparency is applied to every ramp stop, using the same fill attributes as the
            // region's fill style.
            rampColors[i] = mosaic.applyDataTransparency(cl[idx], fa);
        }
        ContinuousRangeToColorMapper colorMapper = new ContinuousRangeToColorMapper();
        // The spectrum stops are spread evenly from 0 to 1, one per ramp color.
        double[] values = new double[rampColors.length];
        // Stop i sits at i / (n - 1); with three colors the stops are 0, 0.5 and 1, and with two
        // they are 0 and 1.
        for (int i = 0; i < values.length; i++)
            values[i] = (double) i / (values.length - 1);
        colorMapper.setColorSpectrumColors(rampColors);
        colorMapper.setColorSpectrumValues(values);
        // Values the mapper reports as missing are drawn with the missing color chosen by the
        // caller from fill or outline state.
        colorMapper.setReplaceMissingValues(true);
        colorMapper.setMissingReplacement(missingColor);
        return colorMapper;
    }
}
