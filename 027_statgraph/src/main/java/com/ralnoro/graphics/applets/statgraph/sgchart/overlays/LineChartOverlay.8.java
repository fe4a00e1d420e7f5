package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.TextAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RPFUtil;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ShapeEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.VisibilityVariable;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.common.attrmap.RangeAttrMapper;
import com.ralnoro.graphics.util.Markers;
import com.ralnoro.graphics.util.attrmap.Range;
import com.ralnoro.graphics.util.attrmap.RangeBound;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.OLAPLevelVariable;
import com.ralnoro.graphics.util.gtk.OLAPVariableFactory;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.legend.LegendItem;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.util.List;

public class LineChartOverlay extends Overlay
{

    // ******************************************************
    // Data Range Definitions
    // ******************************************************
    protected DataRange colorRange; 
    protected DataRange lineColorRange; 
    protected DataRange lineRange; 
    protected DataRange shapeRange; 
    protected DataRange shapeColorRange; 

    // ******************************************************
    // Encoder Definitions
    // ******************************************************
    protected PositionEncoder xEncoder; 
    protected PositionEncoder yEncoder; 
    protected ColorEncoder colorEncoder; 
    protected ColorEncoder lineColorEncoder; 
    protected LineEncoder lineEncoder; 
    protected ShapeEncoder shapeEncoder; 
    protected ColorEncoder shapeColorEncoder; 
    protected ColorEncoder shapeFillColorEncoder; 

    // ******************************************************
    // Variable Definitions
    // ******************************************************
    private NetworkRoot networkRoot;

    private Variable categoryVar;  //classification variable
    private NumericVariable responseVar;  //response variable

    protected Variable groupVar; //group variable
    protected Variable gIndexVar;

    protected Variable colorVar;  //color variable
    protected Variable lineColorVar;  //line color variable

    protected Variable lineVar;  //line pattern variable
    protected Variable shapeVar;  //marker shape variable
    protected Variable shapeColorVar;  //marker color variable
    protected Variable shapeFillColorVar;  //marker fill color variable

    private NumericVariable[] multiResponseVars = null; 
    private NumericVariable numericCategoryVar;
    private String[] multiResponseLabels = null; 
    private int responseCount = 0;

    /**
     * Aggregation statistic; -1 leaves the data unaggregated.
     */
    private int statistic = 6; 

    // ******************************************************
    // Color and Drawing Definitions
    // ******************************************************
    private boolean vertical = true; 
    private boolean fillOn = false;
    private boolean lineOn = true;
    private boolean markerOn = false;

    //******************************************************
    // Graphical attributes
    //******************************************************
    private FillAttrs fillStyle = new FillAttrs(); 
    private LineAttrs lineStyle = new LineAttrs(); 
    private MarkerAttrs markerStyle = new MarkerAttrs(); 
    private TextAttrs labelStyle = new TextAttrs(); 

    //******************************************************
    // Marker fill
    //******************************************************
    private boolean filledOutlinedMarker = false;
    /**
     * Fill style of filled, outlined markers.
     */
    private FillAttrs markerFillStyle = new FillAttrs();

    /** Outline style of filled, outlined markers. */
    private LineAttrs markerOutlineStyle = new LineAttrs();

    /** Set if the user explicitly set the color. */
    private boolean useMarkerAttrsColor = false;

    /** Set if the user explicitly set the fill color. */
    private boolean useMarkerFillAttrsColor = false;

    /** Set if the user explicitly set the outline color. */
    private boolean useMarkerOutlineAttrsColor = false;

    /** Set if the user explicitly set the marker outline thickness. */
    private boolean useMarkerOutlineAttrsThickness = false;

    private boolean gradientColor = false;

    @Override
    public LegendItem[] getLegendItemsWithAttrMap(DiscreteAttrMapper attrMapper,
            int legendIndexType)
    {
        // An attribute map that is missing or has no entries gives no legend items at all, not an
        // empty array.
        if (attrMapper == null || attrMapper.getAttrMap().getAllSize() <= 0)
        {
            return null;
        }
        String[] values = null;
        // Chooses the values the attribute map entries are matched against. Each case uses the
        // unique values of its own variable when that variable is set, and the group values
        // otherwise.
        switch (legendIndexType)
        {
            case 3:
                if (shapeColorVar != null)
                {
                    values = getUniqueValues((short) 45);
                }
                else
                {
                    values = getGroupValues();
                }
                break;
            case 1:
                if (shapeVar != null)
                {
                    values = getUniqueValues((short) 8);
                }
                else
                {
                    values = getGroupValues();
                }
                break;
            case 4:
                if (lineColorVar != null)
                {
                    values = getUniqueValues((short) 46);
                }
                else
                {
                    values = getGroupValues();
                }
                break;
            case 5:
                if (lineVar != null)
                {
                    values = getUniqueValues((short) 36);
                }
                else
                {
                    values = getGroupValues();
                }
                break;
            default:
                values = getGroupValues();
        }
        String[] attrMapValues = attrMapper.getAttrMap().getAllValues();
        // Positions of the attribute map values within the chosen values, so that the merged
        // attribute arrays below line up with the legend entries.
        int[] attrMapValueIndices = getAttrMapValueIndexInGroup(attrMapValues, values);
        int[] shape = getMarkerShapes();
        if (isMarkerOn() && shapeEncoder != null)
        {
            shape = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues,
                    attrMapValueIndices, shape, 0, markerStyle.getShape());
        }
        if (filledOutlinedMarker)
        {
            shape = getModifiedMarkerShapes(shape);
        }
        // These legend types always get line-style entries, even when marker shapes are available.
        boolean lineOnly = legendIndexType == 10
                || legendIndexType == 4
                || legendIndexType == 5;
        // Line-style entries are built when there are no shapes, the legend type is line-only, or
        // fill is on. Because of this return, the marker path below only runs when shape has at
        // least one element, so indexing with shape.length there cannot divide by zero.
        if (shape.length == 0 || lineOnly || fillOn)
        {
            // draw line
            Color[] lcolor = getLineColors();
            // With gradient coloring the group line colors are kept as they are, because the color
            // comes from the continuous color model instead.
            if (isLineOn() && lineColorEncoder != null && !gradientColor)
            {
                lcolor = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues,
                        attrMapValueIndices, lcolor, 11, lineStyle.getColor(),
                        dataTransparency, useDataTransparency);
            }
            int[] pattern = getLinePatterns();
            if (isLineOn() && lineEncoder != null)
            {
                pattern = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues,
                        attrMapValueIndices, pattern, 3, lineStyle.getLinePattern());
            }
            int[] width = getLineWidths();
            // Thickness is taken from the attribute map only when the user has not set it
            // explicitly. The same rule applies to marker size, weight and outline thickness
            // below.
            if (!useLineThickness)
            {
                width = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues,
                        attrMapValueIndices, width, 4, lineStyle.getWidth());
            }

            // fill color
            Color[] fcolor = getFillColors();
            if (isFillOn() && colorEncoder != null)
            {
                fcolor = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues,
                        attrMapValueIndices, fcolor, 12, fillStyle.getColor(),
                        fillStyle.getTransparency(), useFillTransparency);
            }

            int n = attrMapValues.length;
            LegendItem[] entries = new LegendItem[n];
            for (int i = 0; i < n; i++)
            {
                LineAttrs attr = null;
                // A line is attached only when color, pattern and width all have values. Shorter
                // arrays are cycled with the modulo index. For example, 5 entries with 2 colors
                // get colors 0, 1, 0, 1, 0.
                if (lcolor.length > 0 && pattern.length > 0 && width.length > 0)
                {
                    attr = new LineAttrs();
                    attr.setColor(lcolor[i % lcolor.length]);
                    attr.setLinePattern(pattern[i % pattern.length]);
                    attr.setWidth(width[i % width.length]);
                }
                // Entries get a fill swatch plus an optional line when fill colors exist, and a
                // line alone otherwise.
                if (fcolor.length > 0)
                {

                    FillAttrs fillattr = new FillAttrs();
                    fillattr.setColor(fcolor[i % fcolor.length]);
                    entries[i] = new LegendItem(fillattr, attr, attrMapValues[i], null);
                }
                else
                {
                    entries[i] = new LegendItem(attr, null, attrMapValues[i], null, null, skinType,
                            false);

                }

            }
            return entries;
        }
        // Pixel bender images are loaded only for marker entries, and every entry shares the same
        // array.
        java.awt.Image[] pixelBenderImages = loadLegendPixelBenderImages(networkRoot, skinType,
                4);
        int[] size = getMarkerWidths();
        if (!useMarkerSize)
        {
            size = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues,
                    attrMapValueIndices, size, 1, markerStyle.getSize());
        }
        int[] weight = getMarkerWeights();
        if (!useMarkerWeight)
        {
            weight = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues,
                    attrMapValueIndices, weight, 2, markerStyle.getWeight());
        }
        Color[] color = getMarkerColors();
        if (isMarkerOn() && shapeColorEncoder != null)
        {
            color = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues,
                    attrMapValueIndices, color, 10, markerStyle.getColor(),
                    markerStyle.getTransparency(), useMarkerTransparency);
        }

        Color[] lcolor = getLineColors();
        if (isLineOn() && lineColorEncoder != null && !gradientColor)
        {
            lcolor = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues,
                    attrMapValueIndices, lcolor, 11, lineStyle.getColor(),
                    dataTransparency, useDataTransparency);
        }
        int[] pattern = getLinePatterns();
        if (isLineOn() && lineEncoder != null)
        {
            pattern = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues,
                    attrMapValueIndices, pattern, 3, lineStyle.getLinePattern());
        }
        int[] width = getLineWidths();
        if (!useLineThickness)
        {
            width = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues,
                    attrMapValueIndices, width, 4, lineStyle.getWidth());
        }
        int[] mWidth = getMarkerLineWidths();
        if (!useMarkerOutlineAttrsThickness)
        {
            mWidth = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues,
                    attrMapValueIndices, mWidth, 4, markerOutlineStyle.getWidth());
        }
        // Outline colors exist only for filled, outlined markers. They are read further down only
        // under the same flag.
        Color[] olcolor = null;
        if (filledOutlinedMarker)
        {
            olcolor = getMarkerOutlineColors();
            if (isMarkerOn() && !useMarkerOutlineAttrsColor
                    && shapeColorEncoder != null)
            {
                olcolor = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues,
                        attrMapValueIndices, olcolor, 16, markerOutlineStyle.getColor(),
                        markerStyle.getTransparency(), useMarkerTransparency);
            }
            Color[] fcolor = getMarkerFillColors();
            if (isMarkerOn() && shapeFillColorEncoder != null)
            {
                fcolor = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues,
                        attrMapValueIndices, fcolor, 15, markerFillStyle.getColor(),
                        markerStyle.getTransparency(), useMarkerTransparency);
            }

            // For filled, outlined markers the marker color array is replaced by a combination of
            // the marker colors and the fill colors for each shape.
            color = getCombinedMarkerColor(attrMapValues, shape, color, fcolor);
        }

        int n = attrMapValues.length;
        LegendItem[] entries = new LegendItem[n];
        for (int i = 0; i < n; i++)
        {
            MarkerAttrs attr = new MarkerAttrs();
            // shape is never empty here, as guaranteed by the early return above.
            attr.setShape(shape[i % shape.length]);
            if (color.length > 0)
            {
                attr.setColor(color[i % color.length]);
            }
            if (size.length > 0)
            {
                attr.setSize(size[i % size.length]);
            }
            if (weight.length > 0)
            {
                attr.setWeight(weight[i % weight.length]);
            }

            // Add a line style when line attributes are available
            if ((lcolor.length > 0 && pattern.length > 0 && width.length > 0))
            {
                LineAttrs attr2 = new LineAttrs();
                attr2.setColor(lcolor[i % lcolor.length]);
                attr2.setLinePattern(pattern[i % pattern.length]);
                attr2.setWidth(width[i % width.length]);
                entries[i] = new LegendItem(attr, attr2, attrMapValues[i], null, null, skinType,
                        false);
                entries[i].setPixelBenderImages(pixelBenderImages);
            }
            else
            {
                entries[i] = new LegendItem(attr, null, attrMapValues[i], null, null, skinType,
                        pixelBenderImages);
            }

            // The marker outline is set for filled markers only
            if (filledOutlinedMarker)
            {
                LineAttrs outlineAttrs = null;
                int s = shape[i % shape.length];
                // Hollow shapes get no outline attributes even when filled, outlined markers are
                // on.
                if (Markers.isFilled(s))
                {
                    outlineAttrs = new LineAttrs();
                    outlineAttrs.setColor(olcolor[i % olcolor.length]);
                    // An explicit outline thickness overrides the per-value widths taken from the
                    // attribute map.
                    if (useMarkerOutlineAttrsThickness)
                    {
                        outlineAttrs.setWidth(markerOutlineStyle.getWidth());
                    }
                    else
                    {
                        outlineAttrs.setWidth(mWidth[i % mWidth.length]);
                    }
                    entries[i].setMarkerOutlineAttrs(outlineAttrs);
                }
            }

        }
        return entries;
    }

    /**
     * Connects to the OLAP variables.
     */
    protected void connectOLAPVars()
    {
        // Resolves the OLAP variables for classification, group, response and line color, then
        // builds the variable processor for them.
        CRD crd = model;
        // classification.
        if (crd.isAvailable(1))
        {
            categoryVar = StatGraph.getOLAPLevelVar(crd,
                    Short.valueOf((short) 1));
            // The category column is recorded as the x category when vertical and as the y
            // category when horizontal.
            if (!isVertical())
            {
                crd.getSrcModel().yCategoryVar = categoryVar.getColumnName();
            }
            else
            {
                crd.getSrcModel().xCategoryVar = categoryVar.getColumnName();
            }
        }

        // group.
        if (crd.isAvailable(3))
        {
            groupVar = StatGraph.getOLAPLevelVar(crd, Short.valueOf((short) 3));
        }
        else
        {
            // Cleared when the role is absent so that a group variable from an earlier connection
            // is not kept.
            groupVar = null;
        }

        // response.
        if (isMultiResponse())
        {
            // One slot per response, using roles 610, 611 and so on. A slot stays null when its
            // role is unavailable, and so does its label.
            multiResponseVars = new NumericVariable[responseCount];
            multiResponseLabels = new String[responseCount];
            for (int i = 0; i < responseCount; i++)
            {
                if (crd.isAvailable(610 + i))
                {
                    multiResponseVars[i] = StatGraph.getOLAPMeasureVar(crd,
                            (short) (610 + i));
                    multiResponseLabels[i] = multiResponseVars[i].getLabel();
                }
            }
            // Labels are reordered only when a group order is set. Otherwise they keep the
            // response order.
            if (groupOrder != 0)
            {
                sortMultiResponseLabels();
            }
        }
        else if (crd.isAvailable(2))
        {
            responseVar = StatGraph.getOLAPMeasureVar(crd, (short) 2);
        }

        if (crd.isAvailable(46))
        {
            lineColorVar = StatGraph.getOLAPLevelVar(crd,
                    Short.valueOf((short) 46));
        }
        else
        {
            lineColorVar = null;
        }
        labelVisibleVar = new VisibilityVariable();

        VariableProcessor vp = new VariableProcessor();
        categoryVar.setUniqueValueSort(0);
        // When aggregating, category (and numeric category) are the grouping keys and the group
        // variable is carried as a plain variable. When unaggregated, all are added as plain
        // variables, and grouping by category happens only if there is a group variable.
        if (statistic != -1)
        {
            vp.addGroupVariable(categoryVar);
            if (numericCategoryVar != null)
            {
                vp.addGroupVariable(numericCategoryVar);
            }
            if (groupVar != null)
            {
                vp.addVariable(groupVar, 0);
            }
        }
        else
        {
            vp.addVariable(categoryVar);
            if (numericCategoryVar != null)
            {
                vp.addVariable(numericCategoryVar);
            }
            if (groupVar != null)
            {
                vp.addVariable(groupVar, 0);
                vp.addGroupVariable(categoryVar);
                if (numericCategoryVar != null)
                {
                    vp.addGroupVariable(numericCategoryVar);
                }
            }
        }
        // The where clause is added to the processor before the conditional highlighting pipe is
        // built from that same processor.
        addCRDWhereClause(vp);
        // conditional highlighting.
        addCHPipe(RPFUtil.applyConditionalHiliting(model.getSrcModel(), vp, statistic));
    }

    @Override
    public boolean isDegeneratedLegendContributor()
    {
        // Single-response charts without a group role give only one legend entry.
        return !isMultiResponse() && !model.isAvailable(3);
    }

    @Override
    public String getDefaultLegendTitle()
    {
        String title = null;
        // group.
        if (model.isAvailable(3))
        {
            if (StatGraph.isOLAP())
            {
                OLAPLevelVariable olv = (OLAPLevelVariable) groupVar;
                OLAPVariableFactory fac = olv.getFactory();

                // The title is the label of the first level in the group variable's hierarchy.
                List list = fac.getLevelNamesForHeirarchy(olv.getHierachyName());
                String levelName = (String) list.get(0);

                title = fac.getLabel(levelName).trim();

            }
            else
            {
                ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(3);
                // Prefers the trimmed column label and falls back to the untrimmed column name.
                title = cmd.getLabel() != null ? cmd.getLabel().trim() : cmd.getName();
            }
        }
        return title;
    }

    @Override
    public String[] getLabels(byte dim)
    {
        // Multi-response labels replace the default labels only for dimension 2, and only when the
        // chart is vertical.
        if (dim == 2 && isMultiResponse() && vertical)
        {
            return multiResponseLabels;
        }
        else
        {
            return super.getLabels(dim);
        }
    }

    @Override
    public String getLegendLabel()
    {
        // An explicitly set legend label always wins.
        if (legendLabel != null)
        {
            return legendLabel;
        }
        if (StatGraph.isOLAP())
        {
            String label = null;
            // In OLAP mode the response label is used, falling back to its column name. The
            // category variable is used when there is no response.
            if (responseVar != null)
            {
                label = responseVar.getLabel();
                if (label == null)
                {
                    label = responseVar.getColumnName();
                }
            }
            else
            {
                label = categoryVar.getLabel();
                if (label == null)
                {
                    label = categoryVar.getColumnName();
                }
            }
            return label;
        }
        ColumnMetadata cmd = null;
        // Outside OLAP the response column is preferred, and the category column is used when no
        // response role is available.
        if (model.isAvailable(2))
        {
            cmd = (ColumnMetadata) model.getColumnLabel(2);
        }
        else
        {
            cmd = (ColumnMetadata) model.getColumnLabel(1);
        }
        if (cmd.getLabel() != null)
        {
            return cmd.getLabel();
        }
        else
        {
            return cmd.getName();
        }
    }

    @Override
    protected int getNumberOfDrawingElements()
    {
        // Without a group there is a single drawing element.
        return groupVar == null ? 1 : groupVar.getUniqueValueCount();
    }

    public boolean isGradientColor()
    {
        return gradientColor;
    }

    public void setGradientColor(boolean gradientColor)
    {
        this.gradientColor = gradientColor;
    }

    @Override
    public Range[] getColorModelRanges(int renderType)
    {
        // Color model ranges are only returned for gradient color and a render type other than 1
        if (renderType == 1 || !gradientColor)
        {
            return null;
        }

        // The color encoder is tried first. The line color encoder is used only when there is no
        // color encoder or its input is not continuous.
        ColorEncoder ce = (ColorEncoder) getEncoder((byte) 4);
        if (ce != null && ce.getInput() instanceof ContinuousRange)
        {
            ContinuousRange range = (ContinuousRange) ce.getInput();
            RangeAttrMapper mapper;
            // A COLORRESPONSE attribute map is built over the variable's min and max. If building
            // it returns an error, the encoder's ramp colors are used instead.
            if (hasAttrVar("COLORRESPONSE"))
            {
                mapper = (RangeAttrMapper) getAttrVarMapper("COLORRESPONSE");
                double min = ((NumericVariable) colorVar).getMin();
                double max = ((NumericVariable) colorVar).getMax();
                String error = mapper.createColorMapper(min, max);
                if (error == null)
                {
                    return mapper.getRangeColorMapper().getFullRanges(dataTransparency);
                }
            }

            Color[] colors = ce.rampColors;
            Range[] colorModelRanges = new Range[1];
            // One range with both bounds inclusive spans the whole data range. For example, data
            // from 0 to 100 gives a single range [0, 100] with the ramp colors.
            final RangeBound low = new RangeBound(range.getMin(), true);
            final RangeBound high = new RangeBound(range.getMax(), true);
            com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorModel colorModel;
            colorModel = new com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorModel(colors);
            colorModelRanges[0] = new Range(low, high, colorModel);
            return colorModelRanges;
        }
        // Color model when line color is used.
        ce = (ColorEncoder) getEncoder((byte) 17);
        if (ce != null && ce.getInput() instanceof ContinuousRange)
        {
            RangeAttrMapper mapper;
            ContinuousRange range = (ContinuousRange) ce.getInput();
            if (hasAttrVar("COLORRESPONSE"))
            {
                mapper = (RangeAttrMapper) getAttrVarMapper("COLORRESPONSE");
                double min = ((NumericVariable) lineColorVar).getMin();
                double max = ((NumericVariable) lineColorVar).getMax();
                String error = mapper.createColorMapper(min, max, true);
                if (error == null)
                {
                    return mapper.getRangeColorMapper().getFullRanges(dataTransparency);
                }
            }

            Color[] colors = ce.rampColors;
            Range[] colorModelRanges = new Range[1];
            final RangeBound low = new RangeBound(range.getMin(), true);
            final RangeBound high = new RangeBound(range.getMax(), true);
            ColorModel colorModel = new ColorModel(colors);
            colorModelRanges[0] = new Range(low, high, colorModel);

            return colorModelRanges;
        }
        return null;
    }

    @Override
    public SASFormat getContinuousLegendFormat()
    {
        ColorEncoder ce = null;
        // Color takes precedence over line color when both roles are available.
        if (model.isAvailable(6))
        {
            // color
            ce = (ColorEncoder) getEncoder((byte) 4);
        }
        else if (model.isAvailable(46))
        {
            // line color
            ce = (ColorEncoder) getEncoder((byte) 17);
        }
        if (ce != null && ce.getInput() instanceof ContinuousRange)
        {
            return ce.getInput().getFormat();
        }
        else
        {
            return null;
        }
    }

    @Override
    public String getDefaultContinuousLegendTitle()
    {
        String title = null;

        // A continuous legend title is given only for gradient coloring.
        if (!gradientColor)
        {
            return null;
        }
        if (model.isAvailable(6))
        {
            ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(45);
            title = cmd.getLabel() != null ? cmd.getLabel().trim() : cmd.getName();
        }
        else if (model.isAvailable(46))
        {
            ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(46);
            title = cmd.getLabel() != null ? cmd.getLabel().trim() : cmd.getName();
        }

        return title;
    }

    // ******************************************************
    // Dimension Methods
    // ******************************************************

    /**
     * Returns the encoder based on the given dimension
     * 
     * @param dimension
     *            to pull encoder for
     * @return Encoder an instance of Encoder for the given dimension
     */
    @Override
    public Encoder getEncoder(byte dimension)
    {
        switch (dimension)
        {
        case 1:
            return xEncoder;
        case 2:
            return yEncoder;
        case 4:
            return colorEncoder;
        case 6:
            return shapeEncoder;
        case 15:
            return lineEncoder;
        case 16:
            return shapeColorEncoder;
        case 17:
            return lineColorEncoder;
        case 24:
            return shapeFillColorEncoder;
        }
        return null;
    }

    /**
     * Returns the number of category and group combinations drawn by this overlay
     * 
     * @return int count of the drawn category and group combinations
     */
    @Override
    public int getRendererComplexity()
    {
        // Each category and group combination counts once. For example, 12 categories and 3 groups
        // give 36.
        int n = categoryVar.getUniqueValueCount();
        if (groupVar != null)
        {
            n *= groupVar.getUniqueValueCount();
        }
        return n;
    }

    /**
     * Returns the number of possible tooltips in this overlay
     * 
     * @return int count of the tooltips in this overlay
     */
    @Override
    public int getNumOfTooltips()
    {
        // The same count as the renderer complexity: one tooltip per category and group
        // combination.
        int n = categoryVar.getUniqueValueCount();
        if (groupVar != null)
        {
            n *= groupVar.getUniqueValueCount();
        }
        return n;
    }

    /**
     * Method that sets the user specified attributes to initial values.
     */
    @Override
    public void resetToInitialValues()
    {

        // Only user-set attributes, ranges, encoders and the attribute variables are reset. The
        // category, response, statistic and orientation settings are kept.
        useFillTransparency = false;
        useLineThickness = false;
        useMarkerAttrsColor = false;
        useMarkerFillAttrsColor = false;
        useMarkerOutlineAttrsColor = false;
        useMarkerOutlineAttrsThickness = false;
        useMarkerSize = false;
        useMarkerTransparency = false;
        useMarkerWeight = false;
        fillOn = false;
        markerOn = false;
        // Lines are on by default, while fill and markers are off.
        lineOn = true;

        // Data Range
        colorRange = null;
        lineColorRange = null;
        lineRange = null;
        shapeRange = null;
        shapeColorRange = null;
        attrVarMap.clear();

        // Encoders
        colorEncoder = null;
        lineColorEncoder = null;
        lineEncoder = null;
        shapeEncoder = null;
        shapeColorEncoder = null;
        shapeFillColorEncoder = null;

        // Variables
        groupVar = null;
        gIndexVar = null;
        colorVar = null;
        lineColorVar = null;
        lineVar = null;
        shapeVar = null;
        shapeColorVar = null;
        shapeFillColorVar = null;

        // Attributes
        fillStyle = new FillAttrs();
        lineStyle = new LineAttrs();
        markerStyle = new MarkerAttrs();
        labelStyle = new TextAttrs();
    }

}
