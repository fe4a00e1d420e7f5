package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ShapeEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.common.attrmap.RangeAttrMapper;
import com.ralnoro.graphics.util.Markers;
import com.ralnoro.graphics.util.attrmap.Range;
import com.ralnoro.graphics.util.attrmap.RangeBound;
import com.ralnoro.graphics.util.gtk.Calculator;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.legend.LegendItem;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Image;

public class ScatterOverlay extends SpecLimitsOverlay {

    /*
     * Attributes
     */

    protected int plotType = 0;

    // Summary marker attrs
    protected int defaultMarkerWeight = 0;

    protected short defaultMarkerShape = 0;
    protected boolean gradientMarkerColor = false;
    protected boolean gradientLineColor = false;
    protected Color defaultMarkerColor = new Color(132, 182, 148);
    /**
     * -1 marks this as unset. getColorModelRanges then falls back to dataTransparency.
     */
    protected double markerTransparency = -1;

    protected LineAttrs lineStyle = new LineAttrs();

    protected TextStyle markerCharacterStyle = new TextStyle();
    protected boolean useLabelColor = false;
    protected FillAttrs fillStyle = new FillAttrs();

    protected ColorEncoder shapeColorEncoder;
    protected ShapeEncoder shapeEncoder;
    protected ColorEncoder lineColorEncoder;
    protected LineEncoder lineEncoder;
    protected ColorEncoder shapeFillColorEncoder;

    /**
     * The default of 6 is a right-side position: x + size/2 + padding/2 and y + size/2.
     */
    private int fixedDataLabelPosition = 6;
    private Image skinImage = null;
    private NumericVector splitDataLabelWidth;

    private boolean filledOutlinedMarker = false;

    private FillAttrs markerFillStyle = new FillAttrs();
    private LineAttrs markerOutlineStyle = new LineAttrs();

    private boolean useMarkerOutlineAttrsColor = false;
    private boolean useMarkerOutlineAttrsThickness = false;

    private Variable shapeColorVar;
    private Variable shapeFillColorVar;
    private Variable shapeVar;
    private Variable sizeVar;
    private Variable lineVar;
    private Variable lineColorVar;
    private Variable thicknessVar;

    protected NetworkRoot networkRoot;

    @Override
    public LegendItem[] getLegendItemsWithAttrMap(DiscreteAttrMapper attrMapper, int attrType) {

        // There is no legend without a mapper holding at least one value.
        if (attrMapper == null || attrMapper.getAttrMap().getAllSize() <= 0)
            return null;

        // The legend values come from the unique values of the variable tied to attrType. When
        // that variable is absent, they fall back to the group values.
        String[] values;
        switch (attrType) {
        case 1:
            if (shapeVar != null)
                values = getUniqueValues((short) 8);
            else
                values = getGroupValues();
            break;
        case 3:
            if (shapeColorVar != null)
                values = getUniqueValues((short) 45);
            else
                values = getGroupValues();
            break;
        case 4:
            if (lineColorVar != null)
                values = getUniqueValues((short) 46);
            else
                values = getGroupValues();
            break;
        case 5:
            if (lineVar != null)
                values = getUniqueValues((short) 36);
            else
                values = getGroupValues();
            break;
        default:
            values = getGroupValues();
            break;
        }

        String[] attrMapValues = attrMapper.getAttrMap().getAllValues();
        // an int array containing the index of each attrMap in the group
        int[] attrMapValueIndices = getAttrMapValueIndexInGroup(attrMapValues, values);

        // Labels-as-markers entries carry only a fill color. Colors cycle by index when there are
        // fewer colors than values.
        if (isLabelsAsMarkers()) {
            LegendItem[] entries = new LegendItem[attrMapValues.length];

            Color[] color = getGroupMarkerColors(values, getMarkerColors());
            if (shapeColorVar != null && shapeColorEncoder != null && !isGradientMarkerColor()) {
                color = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, color,
                        10, markerCharacterStyle.getColor(), markerTransparency,
                        useMarkerTransparency);
            }

            for (int i = 0; i < attrMapValues.length; i++) {
                FillAttrs fillattr = new FillAttrs();
                fillattr.setColor(color[i % color.length]);
                entries[i] = new LegendItem(fillattr, null, attrMapValues[i], null);
            }
            return entries;
        } else {
            // This shape array only decides between the line-only and marker branches below. The
            // marker branch rebuilds its shapes from getGroupMarkerSymbols, so the filled/outlined
            // change at 144 does not carry into it.
            int[] shape = getMarkerShapes();
            if (shapeVar != null && shapeEncoder != null)
                shape = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, shape,
                        0, defaultMarkerShape);

            if (filledOutlinedMarker)
                shape = getModifiedMarkerShapes(shape);

            // Line
            boolean lineOnly = (attrType == 10 || attrType == 4 || attrType == 5);
            // Line-only entries are built when there are no marker shapes, or when the legend is
            // for attribute type 10, 4 or 5.
            if (shape.length == 0 || lineOnly) {
                Color[] lcolor = getGroupLineColors(values, getLineColors());
                if (lineColorVar != null && lineColorEncoder != null && !isGradientLineColor())
                    lcolor = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, lcolor,
                            11, lineStyle.getColor(), dataTransparency, useDataTransparency);

                int[] pattern = getGroupLinePatterns(values, getLinePatterns());
                if (lineVar != null && lineEncoder != null)
                    pattern = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, pattern,
                            3, lineStyle.getLinePattern());

                int[] width = getLineWidths();
                // Widths are taken from the attribute map only when neither the explicit line
                // thickness nor a thickness variable is in effect.
                if (!useLineThickness && thicknessVar == null)
                    width = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, width,
                            4, lineStyle.getWidth());

                Color[] fcolor = getFillColors();
                // Fill colors are always merged with the attribute map, with no variable or flag
                // check, unlike the other line attributes.
                fcolor = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, fcolor,
                        12, fillStyle.getColor(), fillStyle.getTransparency(), useFillTransparency);

                int n = attrMapValues.length;
                LegendItem[] entries = new LegendItem[n];
                int validEntries = 0;
                for (int i = 0; i < n; i++) {
                    LineAttrs attr = new LineAttrs();
                    if (lcolor.length > 0)
                        attr.setColor(lcolor[i % lcolor.length]);
                    if (pattern.length > 0)
                        attr.setLinePattern(pattern[i % pattern.length]);
                    if (width.length > 0)
                        attr.setWidth(width[i % width.length]);

                    // When a thickness variable drives line width, a width below 1 means no
                    // visible line, so that entry is skipped and left null. The nulls are removed
                    // when the array is compacted below.
                    if (attr.getWidth() < 1 && thicknessVar != null)
                        continue;

                    // When fill colors exist, the entry shows a fill with the line. Otherwise it
                    // is a plain line that may be drawn skinned.
                    if (fcolor.length > 0) {
                        FillAttrs fillattr = new FillAttrs();
                        fillattr.setColor(fcolor[i % fcolor.length]);
                        entries[i] = new LegendItem(fillattr, attr, attrMapValues[i], null);
                    } else {
                        entries[i] = new LegendItem(attr, null, attrMapValues[i], null, drawSkinnedLine());
                    }
                    validEntries++;
                }
                // When every entry was skipped there is no legend, and null is returned, the same
                // as for an empty attribute map.
                if (validEntries < 1)
                    return null;
                // The skipped entries are dropped and the rest keep their order. For example, 4
                // attribute map values with 1 skipped give a 3-element array.
                if (validEntries < entries.length) {
                    LegendItem[] entries2 = new LegendItem[validEntries];
                    int idx = 0;
                    for (int i = 0; i < entries.length; i++)
                        if (entries[i] != null)
                            entries2[idx++] = entries[i];
                    return entries2;
                } else {
                    return entries;
                }
            } else {
                // markers
                Image[] legendPixelBender = loadLegendPixelBenderImages(networkRoot, skinType, 4);

                // Shapes are rebuilt here from the group marker symbols. The attribute map is
                // merged again only when a shape variable and its encoder are both set.
                shape = getGroupMarkerSymbols(values, getMarkerShapes());
                if (shapeVar != null && shapeEncoder != null)
                    shape = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, shape,
                            0, defaultMarkerShape);

                int[] size = getMarkerWidths();
                if (!useMarkerSize && sizeVar == null)
                    size = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, size,
                            1, getMarkerSize());

                int[] weight = getMarkerWeights();
                if (!useMarkerWeight)
                    weight = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, weight,
                            2, defaultMarkerWeight);

                Color[] color = getGroupMarkerColors(values, getMarkerColors());
                if (shapeColorVar != null && shapeColorEncoder != null && !isGradientMarkerColor()) {
                    color = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, color,
                            10, defaultMarkerColor, markerTransparency, useMarkerTransparency);
                }

                Color[] lcolor = getGroupLineColors(values, getLineColors());
                if (lineColorVar != null && lineColorEncoder != null && !isGradientLineColor())
                    lcolor = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, lcolor,
                            11, lineStyle.getColor(), dataTransparency, useDataTransparency);

                int[] pattern = getGroupLinePatterns(values, getLinePatterns());
                if (lineVar != null && lineEncoder != null)
                    pattern = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, pattern,
                            3, lineStyle.getLinePattern());

                int[] width = getLineWidths();
                if (!useLineThickness && thicknessVar == null)
                    width = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, width,
                            4, lineStyle.getWidth());

                int[] mWidth = getMarkerLineWidths();
                // The marker outline width uses the same attribute slot (4) as the line width, but
                // it defaults to markerOutlineStyle's width.
                if (!useMarkerOutlineAttrsThickness)
                    mWidth = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, mWidth,
                            4, markerOutlineStyle.getWidth());

                Color[] olcolor = null;
                if (filledOutlinedMarker) {
                    olcolor = getGroupMarkerColors(values, getMarkerOutlineColors());
                    if (!useMarkerOutlineAttrsColor && shapeColorVar != null && shapeColorEncoder != null
                            && !isGradientMarkerColor()) {
                        olcolor = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, olcolor,
                                16, markerOutlineStyle.getColor(), markerTransparency,
                                useMarkerTransparency);
                    }

                    Color[] fcolor = getGroupMarkerColors(values, getMarkerFillColors());
                    if (shapeFillColorVar != null && shapeFillColorEncoder != null && !isGradientMarkerColor()) {
                        fcolor = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, fcolor,
                                15, markerFillStyle.getColor(), markerTransparency,
                                useMarkerTransparency);
                    }
                    // For filled/outlined markers, the marker color array is replaced by a
                    // per-value combination of shape, color and fill color.
                    color = getCombinedMarkerColor(attrMapValues, shape, color, fcolor);
                }

                int n = attrMapValues.length;
                LegendItem[] entries = new LegendItem[n];
                int validEntries = 0;
                for (int i = 0; i < n; i++) {
                    MarkerAttrs attr = new MarkerAttrs();
                    attr.setShape(shape[i % shape.length]);
                    if (color.length > 0)
                        attr.setColor(color[i % color.length]);
                    if (size.length > 0)
                        attr.setSize(size[i % size.length]);
                    if (weight.length > 0)
                        attr.setWeight(weight[i % weight.length]);

                    // A line part is attached only when colors, patterns and widths are all
                    // non-empty. Otherwise the entry is marker-only and gets the pixel-bender
                    // images through its constructor.
                    if (lcolor.length > 0 && pattern.length > 0 && width.length > 0) {
                        LineAttrs attr2 = new LineAttrs();
                        attr2.setColor(lcolor[i % lcolor.length]);
                        attr2.setLinePattern(pattern[i % pattern.length]);
                        attr2.setWidth(width[i % width.length]);

                        // This applies the same thin-line skip as the line-only branch, so a
                        // marker entry with a sub-1 width under a thickness variable is left out
                        // entirely.
                        if (attr2.getWidth() < 1 && thicknessVar != null)
                            continue;

                        entries[i] = new LegendItem(attr, attr2, attrMapValues[i], null, skinImage, skinType,
                                drawSkinnedLine());
                        entries[i].setPixelBenderImages(legendPixelBender);
                    } else {
                        entries[i] = new LegendItem(attr, null, attrMapValues[i], null, skinImage, skinType,
                                legendPixelBender);
                    }

                    if (filledOutlinedMarker) {
                        LineAttrs outlineAttrs = null;

                        int s = shape[i % shape.length];
                        // Outline attributes go only on filled shapes. olcolor is non-null here
                        // because it is filled in whenever filledOutlinedMarker is set.
                        if (Markers.isFilled(s)) {
                            outlineAttrs = new LineAttrs();
                            outlineAttrs.setColor(olcolor[i % olcolor.length]);

                            // When the outline thickness flag is set, one fixed outline width from
                            // markerOutlineStyle is used for every entry. Otherwise each entry
                            // gets its own per-entry merged width.
                            if (useMarkerOutlineAttrsThickness)
                                outlineAttrs.setWidth(markerOutlineStyle.getWidth());
                            else
                                outlineAttrs.setWidth(mWidth[i % mWidth.length]);

                            entries[i].setMarkerOutlineAttrs(outlineAttrs);
                        }
                    }
                    validEntries++;
                }

                if (validEntries < 1)
                    return null;
                if (validEntries < entries.length) {
                    LegendItem[] entries2 = new LegendItem[validEntries];
                    int idx = 0;
                    for (int i = 0; i < entries.length; i++)
                        if (entries[i] != null)
                            entries2[idx++] = entries[i];
                    return entries2;
                } else {
                    return entries;
                }
            }
        }
    }

    @Override
    public Range[] getColorModelRanges(int type) {

        // Type 1 never has color model ranges. Neither does plotType 6 when it uses the label
        // color.
        if (type == 1) {
            return null;
        } else if (plotType == 6 && useLabelColor) {
            return null;
        }

        // A continuous line-color encoder (the one used for gradientLineColor) is checked before
        // the marker-color one, so it wins when both exist.
        ColorEncoder le = (ColorEncoder) getEncoder((byte) 17);
        if (le != null && le.getInput() instanceof ContinuousRange) {
            ContinuousRange range = (ContinuousRange) le.getInput();
            // The attribute-variable mapper is preferred. If createColorMapper returns an error
            // message, the encoder's ramp colors are spread over the inclusive [min, max] range
            // instead.
            if (hasAttrVar("COLORRESPONSE")) {
                RangeAttrMapper mapper = (RangeAttrMapper) getAttrVarMapper("COLORRESPONSE");
                String error = mapper.createColorMapper(range.getMin(), range.getMax(), true);
                if (error == null)
                    return mapper.getRangeColorMapper().getFullRanges(dataTransparency);
            }
            Color[] colors = le.rampColors;
            Range[] colorModelRanges = new Range[1];

            RangeBound low = new RangeBound(range.getMin(), true);
            RangeBound high = new RangeBound(range.getMax(), true);
            ColorModel colorModel = new ColorModel(colors);
            colorModelRanges[0] = new Range(low, high, colorModel);
            return colorModelRanges;
        }

        ColorEncoder ce = (ColorEncoder) getEncoder((byte) 16);
        if (ce != null && ce.getInput() instanceof ContinuousRange) {
            ContinuousRange range = (ContinuousRange) ce.getInput();
            if (hasAttrVar("MARKERCOLORGRADIENT")) {
                RangeAttrMapper mapper = (RangeAttrMapper) getAttrVarMapper("MARKERCOLORGRADIENT");
                String error = mapper.createColorMapper(range.getMin(), range.getMax(), true);
                if (error == null)
                    return mapper.getRangeColorMapper().getFullRanges(
                            markerTransparency < 0 ? dataTransparency : markerTransparency);
            }
            Color[] colors = ce.rampColors;
            Range[] colorModelRanges = new Range[1];

            RangeBound low = new RangeBound(range.getMin(), true);
            RangeBound high = new RangeBound(range.getMax(), true);
            ColorModel colorModel = new ColorModel(colors);
            colorModelRanges[0] = new Range(low, high, colorModel);
            return colorModelRanges;
        }

        return null;
    }

    @Override
    public SASFormat getContinuousLegendFormat() {

        ColorEncoder ce = null;
        // The marker gradient takes precedence over the line gradient. With neither set, there is
        // no continuous format.
        if (gradientMarkerColor)
            ce = (ColorEncoder) getEncoder((byte) 16);
        else if (gradientLineColor)
            ce = (ColorEncoder) getEncoder((byte) 17);
        if (ce != null && ce.getInput() instanceof ContinuousRange) {
            return ce.getInput().getFormat();
        }

        return null;
    }

    /* calculate the horizontal data label offset for the fixed label position */
    private NumericPipe makeDataLabelXOffset(NumericPipe x, NumericPipe size) {
        // For plotType 6, positions are first converted to text-offset pixels. Both y offset
        // methods do the same.
        NumericPipe adjustedX = plotType == 6 ? getTextPositionOffsettedPixels(x, true) : x;
        NumericPipe offset = null;

        switch (fixedDataLabelPosition) {
        case 0:
        case 1:
        case 4:
        case 10:
            offset = adjustedX;
            // A centered split label is shifted by half its width so the left or right justified
            // block stays centered. For example, x=100, width 40 and LEFT give 80.
            if (dataLabelSplit
                    && (dataLabelSplitJustify == SPLIT_JUSTIFY_LEFT || dataLabelSplitJustify == SPLIT_JUSTIFY_RIGHT)) {
                NumericPipe oldOffset = offset;
                if (dataLabelSplitJustify == SPLIT_JUSTIFY_LEFT) {
                    offset = new Calculator("inA-inB/2");
                } else if (dataLabelSplitJustify == SPLIT_JUSTIFY_RIGHT) {
                    offset = new Calculator("inA+inB/2");
                }
                ((Calculator) offset).inA.connectFrom(oldOffset);
                ((Calculator) offset).inB.connectFrom(splitDataLabelWidth);
            }
            break;

        case 2:
        case 5:
        case 7:
        case 9:
            offset = new Calculator("inA-inB/2-inC");
            ((Calculator) offset).inA.connectFrom(adjustedX);
            ((Calculator) offset).inB.connectFrom(size);
            ((Calculator) offset).inC.setValue(StatGraph.getExtraPadding() / 2);

            // Left-side labels are already right-aligned at the anchor, so RIGHT needs no shift.
            // LEFT moves by the full split width and CENTER by half of it.
            if (dataLabelSplit
                    && (dataLabelSplitJustify == SPLIT_JUSTIFY_LEFT || dataLabelSplitJustify == SPLIT_JUSTIFY_CENTER)) {
                NumericPipe oldOffset = offset;
                if (dataLabelSplitJustify == SPLIT_JUSTIFY_LEFT) {
                    offset = new Calculator("inA-inB");
                } else if (dataLabelSplitJustify == SPLIT_JUSTIFY_CENTER) {
                    offset = new Calculator("inA-inB/2");
                }
                ((Calculator) offset).inA.connectFrom(oldOffset);
                ((Calculator) offset).inB.connectFrom(splitDataLabelWidth);
            }
            break;

        case 3:
        case 6:
        case 8:
        case 11:
            offset = new Calculator("inA+inB/2+inC");
            ((Calculator) offset).inA.connectFrom(adjustedX);
            ((Calculator) offset).inB.connectFrom(size);
            ((Calculator) offset).inC.setValue(StatGraph.getExtraPadding() / 2);

            // This mirrors the left side: right-side labels start at the anchor, so LEFT needs no
            // shift.
            if (dataLabelSplit
                    && (dataLabelSplitJustify == SPLIT_JUSTIFY_RIGHT || dataLabelSplitJustify == SPLIT_JUSTIFY_CENTER)) {
                NumericPipe oldOffset = offset;
                if (dataLabelSplitJustify == SPLIT_JUSTIFY_RIGHT) {
                    offset = new Calculator("inA+inB");
                } else if (dataLabelSplitJustify == SPLIT_JUSTIFY_CENTER) {
                    offset = new Calculator("inA+inB/2");
                }
                ((Calculator) offset).inA.connectFrom(oldOffset);
                ((Calculator) offset).inB.connectFrom(splitDataLabelWidth);
            }
            break;

        default:
            break;
        }

        return offset;
    }

    /*
     * calculate data label offset when it is above or below the data
     * 
     * @param size NumericPipe containing the datalabel height
     */
    private NumericPipe makeDataLabelYOffset(NumericPipe y, NumericPipe size) {
        NumericPipe adjustedY = plotType == 6 ? getTextPositionOffsettedPixels(y, false) : y;
        NumericPipe offset = null;

        // Positions 0, 5 and 6 move by +size/2 and 1, 7 and 8 by -size/2. For example, y=50 and
        // size 12 give 56 or 44. The rest keep y, and unknown positions give null.
        switch (fixedDataLabelPosition) {
        case 0:
        case 5:
        case 6:
            offset = new Calculator("inA+inB/2");
            ((Calculator) offset).inA.connectFrom(adjustedY);
            ((Calculator) offset).inB.connectFrom(size);
            break;

        case 1:
        case 7:
        case 8:
            offset = new Calculator("inA-inB/2");
            ((Calculator) offset).inA.connectFrom(adjustedY);
            ((Calculator) offset).inB.connectFrom(size);
            break;

        case 2:
        case 3:
        case 4:
        case 9:
        case 10:
        case 11:
            offset = adjustedY;
            break;

        default:
            break;
        }

        return offset;
    }

    /*
     * calculate the vertical data label offset, lifting some positions by the font descent
     */
    private NumericPipe makeDataLabelYOffset(NumericPipe y) {
        NumericPipe adjustedY = plotType == 6 ? getTextPositionOffsettedPixels(y, false) : y;
        FontMetrics fm = StatGraph.getFontMetrics(markerCharacterStyle.getFont());
        NumericPipe offset = null;

        switch (fixedDataLabelPosition) {
        case 9:
        case 10:
        case 11:
            offset = new Calculator("inA-inB");
            ((Calculator) offset).inA.connectFrom(adjustedY);
            ((Calculator) offset).inB.setValue(fm.getDescent());
            break;
        default:
            offset = adjustedY;
            break;
        }
        return offset;
    }

    /**
     * The result is 0 for left, 1 for center and 2 for right. These groups match
     * makeDataLabelXOffset, so changing one requires changing the other.
     */
    private int getDataLabelHJustification(int dataLabelPosition) {
        // An explicit split justification overrides the position. An unmatched justify value falls
        // through to the position rules.
        if (dataLabelSplit && dataLabelSplitJustify != SPLIT_JUSTIFY_AUTO) {
            if (dataLabelSplitJustify == SPLIT_JUSTIFY_LEFT)
                return 0;
            else if (dataLabelSplitJustify == SPLIT_JUSTIFY_RIGHT)
                return 2;
            else if (dataLabelSplitJustify == SPLIT_JUSTIFY_CENTER)
                return 1;
        }

        int justify = 0;
        switch (dataLabelPosition) {
        case 0:
        case 1:
        case 4:
        case 10:
            justify = 1;
            break;
        case 2:
        case 5:
        case 7:
        case 9:
            justify = 2;
            break;
        case 3:
        case 6:
        case 8:
        case 11:
            justify = 0;
            break;
        // Unknown positions justify left (0).
        default:
            break;
        }
        return justify;
    }
}
