package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillPatternAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.FillPatternEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ShapeEncoder;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.legend.LegendItem;

import java.awt.Color;
import java.awt.Image;
import java.util.HashMap;

public class BoxOverlay extends Overlay {

    // encoders for the group attributes
    protected ColorEncoder colorEncoder;
    protected ColorEncoder lineColorEncoder;
    protected ColorEncoder meanColorEncoder;
    protected LineEncoder lineEncoder;
    protected ShapeEncoder shapeEncoder;
    protected FillPatternEncoder fillPatternEncoder;
    protected ColorEncoder fillPatternColorEncoder;

    // variables
    private Variable groupVar;
    private Variable indexVar;

    private NetworkRoot networkRoot;

    // box attribute defaults
    private Color meanColor = Color.red;
    private double meanTransparency = -1;
    private int meanSymbol = 6;
    private int meanSize = 9;
    private int meanWeight = 0;
    private boolean meanOn = true;
    private boolean fillOn = true;
    private FillAttrs fillStyle = new FillAttrs();
    private LineAttrs outlineStyle = new LineAttrs();

    private boolean fillPatternOn = false;
    private FillPatternAttrs fillPatternStyle = new FillPatternAttrs();

    private boolean hasStatistic = false;
    private Overlay[] blockOverlays = null;

    // discrete attribute settings
    private boolean useFillColor = false;
    private boolean useOutlineColor = false;
    private boolean useOutlinePattern = false;
    private boolean useOutlineSize = false;
    private boolean useMeanColor = false;
    private boolean useMeanSymbol = false;
    private boolean useMeanSize = false;
    private boolean useMeanWeight = false;
    private boolean useMeanTransparency = false;
    private boolean useFillPattern = false;
    private boolean useFillPatternColor = false;

    // skin image
    private Image skinImage = null;

    /**
     * Setting block overlays always marks the overlay as having a statistic, even when the array
     * is null.
     */
    public void setBlockOverlays(Overlay[] overs) {
        blockOverlays = overs;
        hasStatistic = true;
    }

    public Overlay[] getBlockOverlays() {
        return blockOverlays;
    }

    @Override
    public int[] getLinePatterns() {
        if (groupVar == null || lineEncoder == null || useOutlinePattern) {
            return new int[]{outlineStyle.getLinePattern()};
        } else {
            HashMap ht = lineEncoder.styleList;
            String[] values = getGroupValues();
            int[] patterns = new int[values.length];

            for (int i = 0; i < values.length; i++) {
                String gval = values[i];
                // -1 marks a pattern not yet resolved; the attribute map may fill it, otherwise
                // the encoder does.
                patterns[i] = -1;

                // if there is a tukey box group, then get the line patterns through DAttrMapper
                if (hasAttrVar("TUKEYGROUP")) {
                    // A pattern from the TUKEYGROUP map wins only when it is non-negative.
                    DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("TUKEYGROUP");
                    int p = groupAttrMapper.getLinePattern(gval);
                    if (p >= 0) {
                        patterns[i] = p;
                    }
                }

                if (patterns[i] < 0) {
                    LineAttrs la = null;
                    if (indexVar == null) {
                        la = (LineAttrs) ht.get(gval);
                    } else {
                        // With an index variable the pattern comes from the index lookup, with
                        // outlineStyle as the default.
                        la = getIndexLineAttrs(lineEncoder, gval, outlineStyle);
                    }
                    patterns[i] = la.getLinePattern();
                }
            }

            return patterns;
        }
    }

    @Override
    public int[] getLineWidths() {
        // One width unless there is a TUKEYGROUP map and no overriding outline size; the outline
        // width is the default for unmapped values.
        if (useOutlineSize || !hasAttrVar("TUKEYGROUP")) {
            return new int[]{outlineStyle.getWidth()};
        } else {
            return getDAttrLineThickness("TUKEYGROUP", getGroupValues(), outlineStyle.getWidth());
        }
    }

    @Override
    public Color[] getLineColors() {
        if (groupVar == null || useOutlineColor) {
            return new Color[]{applyDataTransparency(outlineStyle.getColor())};
        } else {
            return getGroupColors(false);
        }
    }

    @Override
    public Color[] getFillColors() {
        if (fillOn) {
            if (groupVar == null || useFillColor) {
                return new Color[]{applyDataTransparency(fillStyle)};
            } else {
                return getGroupColors(true);
            }
        } else {
            // Fill off yields an empty array rather than null.
            return new Color[0];
        }
    }

    @Override
    public int[] getFillPatterns() {
        if (!isFillPatternOn()) {
            return new int[0];
        } else if (groupVar == null || fillPatternEncoder == null || useFillPattern) {
            /* if no group is specified or the fill pattern is overwritten */
            return new int[]{fillPatternStyle.getPattern()};
        } else {
            HashMap ht = fillPatternEncoder.patternList;
            String[] values = getGroupValues();
            int[] patterns = new int[values.length];

            for (int i = 0; i < values.length; i++) {
                String gval = values[i];
                if (indexVar == null) { //in case there is group but no index
                    // The pattern list holds Integer values keyed by the group value string.
                    patterns[i] = (Integer) ht.get(gval);
                } else {
                    patterns[i] = getIndexFillPattern(fillPatternEncoder, gval, fillPatternStyle);
                }
            }

            return patterns;
        }
    }

    @Override
    public Color[] getFillPatternColors() {
        if (!fillPatternOn) {
            return new Color[0];
        } else if (groupVar == null || useFillPatternColor) {
            return new Color[]{applyDataTransparency(fillPatternStyle)};
        } else {
            HashMap ht = fillPatternColorEncoder.colorList;
            String[] values = getGroupValues();
            Color[] colors = new Color[values.length];

            for (int i = 0; i < values.length; i++) {
                String gval = values[i];

                // if there is a tukey box group, then get the line colors through DAttrMapper
                if (hasAttrVar("TUKEYGROUP")) {
                    DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("TUKEYGROUP");
                    Color c = groupAttrMapper.getLineColor(gval);
                    if (c != null) {
                        colors[i] = applyDataTransparency(c);
                    }
                }

                if (colors[i] == null) {
                    if (indexVar == null) {
                        colors[i] = (Color) ht.get(gval);
                    } else {
                        colors[i] = getIndexColor(fillPatternColorEncoder, gval, fillPatternStyle);
                    }
                }
            }

            return colors;
        }
    }

    @Override
    public String[] getUniqueValues(short role) {
        StringVectorVariable group = (StringVectorVariable) connectCategory(role, true);

        VariableProcessor vp = new VariableProcessor();
        vp.addVariable(group);
        if (groupVar != null) {
            // The raw group variable is added alongside the formatted one so that missing values
            // can be filtered and numeric groups sorted on their raw values.
            Variable rawGroup = connectRaw((short) 3);      // need this to check missing value
            vp.addVariable(rawGroup);

            if (getGroupOrder() != 0 &&
                    getGroupOrder() != 3) {
                // Order 1 maps to sort 1 and every other sorting order to 2; orders 0 and 3 leave
                // the processor unsorted.
                int sort = (getGroupOrder() == 1) ? 1 : 2;
                // Numeric groups sort on the raw numbers so that, for example, 10 follows 9 rather
                // than 1 as it would in text order.
                if (groupVar instanceof NumericVariable)
                    vp.setSort(rawGroup, sort);
                else
                    vp.setSort(group, sort);
            }

            if (!missingGroupOn) {
                // Without this clause missing group values stay in the unique list.
                vp.setWhereExpression("^(" + rawGroup.getName() + " IS MISSING)");  // add where clause to remove missing group values
            }
        }

        String[] gv = new String[group.getUniqueValueCount()];
        for (int i = 0; i < gv.length; i++) {
            try {
                if (groupOrder == 3) {
                    // Descending-by-data order (3) reverses the collected values; with 3 unique
                    // values gv[0] gets value 2 and gv[2] gets value 0.
                    gv[i] = group.uniqueValue.getValue(gv.length - 1 - i);
                } else {
                    gv[i] = group.uniqueValue.getValue(i);
                }
            } catch (MissingValueException mve) {
                // a missing value leaves the entry null
            }
        }
        return gv;
    }

    @Override
    public String[] getGroupValues() {
        if (groupVar != null) {
            // Orders 0 and 3 both take the unsorted unique values here; no reversal is applied for
            // 3 in this path.
            if (groupOrder == 0 || groupOrder == 3) {
                return getUniqueGroupValues((short) 3);
            } else { // ascending or descending
                return getUniqueGroupValues((short) 3, (groupOrder == 1) ? 1 : 2);
            }
        }

        return new String[0];
    }

    /**
     * Fill colors come from colorEncoder and outline colors from lineColorEncoder; in both, a
     * TUKEYGROUP map color wins and the encoder or index lookup is used only when the map has
     * none.
     */
    public Color[] getGroupColors(boolean fill) {
        Color[] colors = new Color[0];

        if (fill) {
            HashMap ht = colorEncoder.colorList;
            String[] values = getGroupValues();
            colors = new Color[values.length];

            for (int i = 0; i < values.length; i++) {
                String gval = values[i];

                // if there is a tukey box group, then get the fill colors through DAttrMapper
                if (hasAttrVar("TUKEYGROUP")) {
                    DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("TUKEYGROUP");
                    Color c = groupAttrMapper.getFillColor(gval);
                    if (c != null) {
                        // if fill transparency was set, use it
                        if (useFillTransparency) {
                            colors[i] = applyDataTransparency(c, fillStyle.getTransparency());
                        } else {
                            colors[i] = applyTransparency(c, groupAttrMapper.getFillTransparency(gval));
                        }
                    }
                }

                if (colors[i] == null) {
                    if (indexVar == null) {
                        colors[i] = (Color) ht.get(gval);
                    } else {
                        colors[i] = getIndexColor(colorEncoder, gval, fillStyle);
                    }
                }
            }
        } else { // draw outlines, not fill
            HashMap ht = lineColorEncoder.colorList;
            String[] values = getGroupValues();
            colors = new Color[values.length];

            for (int i = 0; i < values.length; i++) {
                String gval = values[i];

                // if there is a tukey box group, then get the line colors through DAttrMapper
                if (hasAttrVar("TUKEYGROUP")) {
                    DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("TUKEYGROUP");
                    Color c = groupAttrMapper.getLineColor(gval);
                    if (c != null) {
                        colors[i] = applyDataTransparency(c);
                    }
                }

                if (colors[i] == null) {
                    if (indexVar == null) {
                        colors[i] = (Color) ht.get(gval);
                    } else {
                        colors[i] = getIndexColor(lineColorEncoder, gval, outlineStyle);
                    }
                }
            }
        }

        return colors;
    }

    public Color[] getMarkerColors(String[] values) {
        if (meanOn) {
            if (groupVar == null || useMeanColor) { // if no group variable or one color is overwritten
                return new Color[]{applyDataTransparency(meanColor, meanTransparency)};
            } else {
                // These marker attributes carry the mean color and transparency as the defaults
                // for the index lookup.
                MarkerAttrs ma = new MarkerAttrs();
                ma.setColor(meanColor);
                ma.setTransparency(meanTransparency);

                HashMap ht = meanColorEncoder.colorList;
                Color[] colors = new Color[values.length];

                for (int i = 0; i < values.length; i++) {
                    String gval = values[i];

                    // if there is a tukey box group, then get the marker colors through DAttrMapper
                    if (hasAttrVar("TUKEYGROUP")) {
                        DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("TUKEYGROUP");
                        Color c = groupAttrMapper.getMarkerColor(gval);
                        if (c != null) {
                            // if mean transparency was set, use it
                            if (useMeanTransparency) {
                                colors[i] = applyDataTransparency(c, meanTransparency);
                            } else {
                                colors[i] = applyTransparency(c, groupAttrMapper.getMarkerTransparency(gval));
                            }
                        }
                    }

                    if (colors[i] == null) {
                        if (indexVar == null) {
                            colors[i] = (Color) ht.get(gval);
                        } else {
                            colors[i] = getIndexColor(meanColorEncoder, gval, ma);
                        }
                    }
                }

                return colors;
            }
        } else { // no marker for the mean
            return new Color[0];
        }
    }

    public int[] getMarkerShapes(String[] values) {
        if (meanOn) {
            if (groupVar == null || useMeanSymbol) {
                return new int[]{meanSymbol};
            } else {
                HashMap ht = shapeEncoder.shapeList;
                int[] shapes = new int[values.length];

                for (int i = 0; i < values.length; i++) {
                    String gval = values[i];

                    // -1 means no mapped symbol; the encoder or index lookup then supplies one.
                    int s = -1;
                    // if there is a tukey box group, then get the marker symbols through DAttrMapper
                    if (hasAttrVar("TUKEYGROUP")) {
                        DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("TUKEYGROUP");
                        s = groupAttrMapper.getMarkerSymbol(gval);
                    }

                    if (s < 0) {
                        if (indexVar == null) {
                            s = (Integer) ht.get(gval);
                        } else {
                            s = getIndexMarkerSymbol(shapeEncoder, gval, meanSymbol);
                        }
                    }

                    shapes[i] = s;
                }

                return shapes;
            }
        } else { // no marker for the mean
            return new int[0];
        }
    }

    public int[] getMarkerWidths(String[] values) {
        // A single size is returned when there is no group, an overriding size or no TUKEYGROUP
        // map; legend builders repeat it for every entry.
        if (groupVar == null || useMeanSize || !hasAttrVar("TUKEYGROUP")) {// no group variable or mean size is overwritten
            int[] ms = new int[1];
            ms[0] = meanSize;
            return ms;
        } else {
            return getDAttrMarkerSize("TUKEYGROUP", values, meanSize);
        }
    }

    public int[] getMarkerWeights(String[] values) {
        // Same rule as the marker sizes, applied to the mean marker weight.
        if (groupVar == null || useMeanWeight || !hasAttrVar("TUKEYGROUP")) {// no group variable or mean weight is overwritten
            int[] wt = new int[1];
            wt[0] = meanWeight;
            return wt;
        } else {
            return getDAttrMarkerWeight("TUKEYGROUP", values, meanWeight);
        }
    }

    @Override
    public boolean hasLegend(int attrType) {
        // Type 9 produces the mean-marker entries built below, so it exists only while the mean is
        // shown; 7 and 11 exist only for filled boxes.
        switch (attrType) {
            case 9:
                return meanOn;
            case 7:
            case 11:
                return fillOn;
            case 4:
            case 5:
            case 6:
                return true;
            case 10:
                return true;
            case 0:
                return true;
            default:
                return false;
        }
    }

    @Override
    protected int fixDefaultAttrType(int attrType) {
        if (attrType != 0) {
            return attrType;
        }
        // Default type 0 resolves to 11 for filled boxes and to 10 otherwise.
        return fillOn ? 11 : 10;
    }

    @Override
    protected void applyDataSkin(LegendItem[] items) {
        // Skins apply only to filled boxes with a non-zero skin type.
        if (!fillOn || skinType == 0) {
            return;
        }

        Image img = loadLegendSkinImage();
        Image[] pixelBenderImages = loadLegendPixelBenderImages();
        for (int i = 0; i < items.length; i++) {
            items[i].setPixelBenderImages(pixelBenderImages);
            items[i].setSkinType(skinType);
            items[i].setSkinImage(img);
        }
    }

    @Override
    protected void applyFillTransparency(LegendItem[] items) {
        if (!fillOn || !useFillTransparency) { // no fill or no fill transparency
            return;
        }

        for (int i = 0; i < items.length; i++) {
            // Each item gets a new FillAttrs holding only the color with the fill transparency
            // applied; its other fill settings are not carried over.
            FillAttrs fa = new com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs();
            fa.setColor(applyDataTransparency(items[i].getSymbolAttrs().getColor(), this.fillStyle.getTransparency()));
            items[i].setSymbolAttrs(fa);
        }
    }

    @Override
    protected void applyLineTransparency(LegendItem[] items) {
        // Line transparency is applied only to unfilled boxes, whose legend symbols are line
        // attributes; their pattern and width are copied unchanged.
        if (fillOn || !useDataTransparency) { // filled boxes or no data transparency
            return;
        }

        for (int i = 0; i < items.length; i++) {
            LineAttrs old = (LineAttrs) items[i].getSymbolAttrs();
            LineAttrs la = new LineAttrs();
            la.setColor(applyDataTransparency(old.getColor()));
            la.setLinePattern(old.getLinePattern());
            la.setWidth(old.getWidth());

            items[i].setSymbolAttrs(la);
        }
    }

    @Override
    public LegendItem[] getLegendItems(int attrType) {
        // Attribute-map entries take precedence over the group-based legend; type 0 is first
        // resolved through fixDefaultAttrType.
        if (isLegendEntryFromAttrMap("TUKEYGROUP")) {
            return getLegendItemsWithAttrMap("TUKEYGROUP", fixDefaultAttrType(attrType));
        }

        switch (attrType) {
            case 9:

                // check skin
                if (skinType != 0) {
                    checkDataSkin();
                }
                Image[] pixelBenderImages = loadLegendPixelBenderImages(networkRoot, skinType, 4);

                String[] values = getGroupValues();
                String[] uniqueValues = values;
                // With no groups, or only one null group value left by a missing value, a single
                // entry is built under the legend label, so the marker getters return one value.
                if ((values == null) || (values.length == 0) || (values.length == 1 && (values[0] == null))) {
                    uniqueValues = new String[]{getLegendLabel()};
                }
                int[] shape = getMarkerShapes(uniqueValues);
                // An empty shape array means the mean marker is off, so no marker legend is built.
                if (shape.length == 0) {
                    return null;
                }

                Color[] color = getMarkerColors(uniqueValues);
                int[] size = getMarkerWidths(uniqueValues);
                int[] weight = getMarkerWeights(uniqueValues);

                LegendItem[] entries = new LegendItem[uniqueValues.length];

                for (int i = 0; i < entries.length; i++) {
                    MarkerAttrs attr = new MarkerAttrs();

                    // The arrays may hold one value or one per group; i modulo length repeats a
                    // single value, so with 3 entries and 1 color every entry gets color[0].
                    attr.setShape(shape[i % shape.length]);
                    if (color.length > 0) {
                        attr.setColor(color[i % color.length]);
                    }
                    if (size.length > 0) {
                        attr.setSize(size[i % size.length]);
                    }
                    if (weight.length > 0) {
                        attr.setWeight(weight[i % weight.length]);
                    }

                    entries[i] = new LegendItem(attr, null, uniqueValues[i], null, skinImage, skinType, pixelBenderImages);
                }
                return entries;
            default:
                return super.getLegendItems(attrType);
        }
    }

    @Override
    public LegendItem[] getLegendItemsWithAttrMap(DiscreteAttrMapper attrMapper, int attrType) {
        // A null mapper or an empty attribute map yields no legend items.
        if (attrMapper == null || attrMapper.getAttrMap().getAllSize() <= 0) {
            return null;
        }

        switch (attrType) {
            case 9:
                // check skin
                if (skinType != 0) {
                    checkDataSkin();
                }
                Image[] pixelBenderImages = loadLegendPixelBenderImages(networkRoot, skinType, 4);

                String[] uniqueValues = getGroupValues();
                String[] values = attrMapper.getAttrMap().getAllValues();
                // Positions of each attribute-map value within the group values, used by the merge
                // calls below to line map entries up with the per-group arrays.
                int[] attrMapValueIndices = getAttrMapValueIndexInGroup(values, uniqueValues);

                int[] shape = getMarkerShapes(uniqueValues);
                if (shape.length == 0) {
                    return null;
                }
                // fix attributes using AttrMapper
                if (meanOn && groupVar != null && !useMeanSymbol) {
                    shape = margeAttrMapWithGroupAttrs(attrMapper, values, attrMapValueIndices, shape, 0, meanSymbol);
                }

                Color[] color = getMarkerColors(uniqueValues);
                if (meanOn && groupVar != null && !useMeanColor) {
                    color = margeAttrMapWithGroupAttrs(attrMapper, values, attrMapValueIndices, color, 10, meanColor, meanTransparency, useMeanTransparency);
                }

                int[] size = getMarkerWidths(uniqueValues);
                if (meanOn && groupVar != null && !useMeanSize) {
                    size = margeAttrMapWithGroupAttrs(attrMapper, values, attrMapValueIndices, size, 1, meanSize);
                }

                int[] weight = getMarkerWeights(uniqueValues);
                if (meanOn && groupVar != null && !useMeanWeight) {
                    weight = margeAttrMapWithGroupAttrs(attrMapper, values, attrMapValueIndices, weight, 2, meanWeight);
                }

                // One entry is made per attribute-map value, not per group value, so the marker
                // arrays (sized by group or of length one) are read with i modulo their length.
                LegendItem[] entries = new LegendItem[values.length];

                for (int i = 0; i < entries.length; i++) {
                    MarkerAttrs attr = new MarkerAttrs();

                    attr.setShape(shape[i % shape.length]);
                    if (color.length > 0) {
                        attr.setColor(color[i % color.length]);
                    }
                    if (size.length > 0) {
                        attr.setSize(size[i % size.length]);
                    }
                    if (weight.length > 0) {
                        attr.setWeight(weight[i % weight.length]);
                    }

                    entries[i] = new LegendItem(attr, null, values[i], null, skinImage, skinType, pixelBenderImages);
                }
                return entries;
            default:
                return super.getLegendItemsWithAttrMap(attrMapper, attrType);
        }
    }
}
