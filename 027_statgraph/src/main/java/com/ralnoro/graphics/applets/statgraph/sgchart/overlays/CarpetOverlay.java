/*
 * Draws short tick segments ("carpet" lines) for each observation: one per X value, standing on
 * the lower Y limit, and, when a Y column is present, one per Y value, starting at the lower X
 * limit. setChannel creates the network root and setModel binds the data columns and recomputes
 * both axis ranges. setEncoder only marks the network stale; the next draw then calls
 * connectNetwork, which wires variables through value mappers into reusable LineSegment elements.
 * Line colors can come from a line-color column, a color-index column or a GROUP attribute map,
 * and the same color logic also builds legend items.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorAttr;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.BrokenPositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ColorPipe;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.IntegerPipe;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericToColorMapper;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringToColorMapper;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.gl.LineSegment;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.legend.LegendItem;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Graphics;
import java.util.HashMap;

/**
 * Per-axis styles, encoders, variables, mappers and segments live here, and the inherited
 * needConnect flag decides whether draw must rebuild the segment network first.
 */
public class CarpetOverlay extends Overlay
{
    protected LineAttrs xLineStyle = new LineAttrs();
    protected LineAttrs yLineStyle = new LineAttrs();
    /**
     * Tick length before scaling; connectNetwork multiplies it by the DPI and size scale factors,
     * while getPreferredSizeOnDataLessSide reports it unscaled.
     */
    protected int lineLength = 10;
    
    /**
     * Set by updateXRange/updateYRange; null when the role is absent or has no values, and a null
     * X range stops connectNetwork from building anything.
     */
    protected DataRange xRange = null;
    protected DataRange yRange = null;

    /**
     * Assigned through setEncoder, which accepts only position encoders for dimensions 1 and 2 and
     * only a color encoder for 17.
     */
    protected PositionEncoder xEncoder;
    protected PositionEncoder yEncoder;
    protected ColorEncoder lineColorEncoder;
    
    /**
     * Recomputed in connectVars from whether the column class is Double; they choose continuous or
     * string mappers and ranges.
     */
    private boolean numericX = true;
    private boolean numericY = true;
    private boolean numericLineColor = false;
    
    private Variable xvalueVar;
    private Variable yvalueVar;
    private Variable lineColorVar;
    /**
     * When present, each color group takes its color from this per-observation index into the
     * encoder's color array instead of the value-keyed color list.
     */
    private Variable cIndexVar;
    private Variable rawGroupVar;
    
    /**
     * Created by setChannel; draw and select return at once while it is null.
     */
    private NetworkRoot networkRoot;
    /**
     * Kept across rebuilds and replaced only when the encoder's map calls for a different mapper
     * class.
     */
    private NumericMapper xvalueMapper;
    private NumericMapper yvalueMapper;

    /**
     * The same two segment objects are rewired and re-added on every rebuild.
     */
    private LineSegment xLines = new LineSegment();
    private LineSegment yLines = new LineSegment();
    /**
     * Color source for the X segments: either a fixed color or connected to a color mapper output.
     */
    private ColorProperty lineColor = new ColorProperty();

    public LineAttrs getXLineStyle() { return xLineStyle; }
    public LineAttrs getYLineStyle() { return yLineStyle; }
    
    public int getLineLength() { return lineLength; }

    public Color getXLineColor() { return xLineStyle.getColor(); }
    public int getXLinePattern() { return xLineStyle.getLinePattern(); }

    public Color getYLineColor() { return yLineStyle.getColor(); }
    public int getYLinePattern() { return yLineStyle.getLinePattern(); }

    /**
     * Builds the X range from the current X variable: numeric columns count all values and get a
     * continuous range, while character columns count unique values and get a discrete range of
     * that size. The range event for dimension 1 fires even when both old and new are null.
     */
    protected void updateXRange()
    {
        DataRange newRange = null;
        DataRange oldRange = xRange;
        if (null != xvalueVar)
        {
            // For five observations holding two distinct values, num is 5 for a numeric column and
            // 2 for a character column; either way only zero skips range creation.
            int num = (numericX? xvalueVar.getValueCount() : xvalueVar.getUniqueValueCount());
            if (num > 0)
            {
                if (numericX)
                    newRange = makeContinuousRange((NumericVariable) xvalueVar, Roles.XVALUE, !xUnionAllPages);
                else
                    newRange = makeDiscreteRange((StringVariable) xvalueVar, num);
                newRange.setLabel(xvalueVar.getLabel());
            }
            else
            {
                newRange = null;  // no data, definitely no range
            }
        }
        setFormat(newRange, Roles.XVALUE);
        // Reusing the old object when it compares equal keeps the stored range identity stable;
        // the event still fires, with the same object as old and new.
        if (null != newRange && newRange.equals(oldRange)) newRange = oldRange;
        xRange = newRange;
        fireRangeEvent((byte) 1, oldRange, newRange);
    }

    /**
     * Same steps as updateXRange for the Y column, reporting dimension 2.
     */
    protected void updateYRange()
    {
        DataRange newRange = null;
        DataRange oldRange = yRange;
        if (null != yvalueVar)
        {
            int num = (numericY? yvalueVar.getValueCount() : yvalueVar.getUniqueValueCount());
            if (num > 0)
            {
                if (numericY)
                    newRange = makeContinuousRange((NumericVariable) yvalueVar, Roles.YVALUE, !yUnionAllPages);
                else
                    newRange = makeDiscreteRange((StringVariable) yvalueVar, num);
                newRange.setLabel(yvalueVar.getLabel());
            }
            else
            {
                newRange = null;  // no data, definitely no range
            }
        }
        setFormat(newRange, Roles.YVALUE);        
        if (null != newRange && newRange.equals(oldRange)) newRange = oldRange;
        yRange = newRange;
        fireRangeEvent((byte) 2, oldRange, newRange);
    }
    
    /**
     * Dimension 1 maps to the X range and 2 to the Y range; any other code, including 17, yields
     * null.
     */
    public DataRange getDataRange(byte dimension)
    {
        switch (dimension)
        {
            default:
                return null;
            case 1:
                return xRange;
            case 2:
                return yRange;
        }
    }

    /**
     * A fresh root bound to the channel; its segments are added only when connectNetwork runs.
     */
    public void setChannel(Channel channel)
    {
        networkRoot = new NetworkRoot(channel);
    }

    /**
     * Rebuilds lazily: when connectNetwork returns false nothing is drawn and needConnect stays
     * true, so the next draw tries again.
     */
    public void draw(Graphics g)
    {
        if (null == networkRoot) return;
        Channel channel = networkRoot.getChannel();
        if (needConnect)
        {
            if (!connectNetwork())
                return;  
        }
        networkRoot.draw(channel, false);
    }

    // Redraws the connected network in selection mode.
    public void select()
    {
        // Unlike draw, this never rebuilds; a stale network is simply not drawn in selection mode.
        if (networkRoot == null || needConnect) return;
        Channel channel = networkRoot.getChannel();
        networkRoot.draw(channel, true);
    }

    /**
     * A wrong encoder type, including null, returns without touching needConnect, and an equal
     * encoder also returns early so no rebuild is triggered. Any other dimension code falls
     * through and only sets needConnect.
     */
    public void setEncoder(byte dimension, Encoder encoder)
    {
        if (1 == dimension)
        {
            if (! (encoder instanceof PositionEncoder))
                return;
            if (null != encoder && encoder.equals(xEncoder)) return;
            xEncoder = (PositionEncoder) encoder;
        }
        else if (2 == dimension)
        {
            if (! (encoder instanceof PositionEncoder))
                return;
            if (null != encoder && encoder.equals(yEncoder)) return;
            yEncoder = (PositionEncoder) encoder;
        }
        else if (17 == dimension)
        {
        	if (! (encoder instanceof ColorEncoder))
                return;
            if (null != encoder && encoder.equals(lineColorEncoder)) return;
            lineColorEncoder = (ColorEncoder) encoder;
        }
        needConnect = true;
    }
    
    /**
     * connectVars must run before the range updates, because both read the variables it assigns.
     */
    public void setModel(CRD aModel) 
    {
        super.setModel(aModel);
        connectVars();
        updateXRange();
        updateYRange();
    }

    /**
     * Returns false, leaving needConnect set, unless an X variable, an X range and both encoders
     * exist. On success it builds mappers from the encoders' value maps, copies encoder formats
     * onto the variables, wires the color mapping and re-adds the segments.
     */
    protected boolean connectNetwork() 
    {
        if (null == xvalueVar || null == xRange) return false;
        if (null == xEncoder) return false;
        if (null == yEncoder) return false;
        
        ValueMap map = null;
        if (null != xvalueVar && null != xEncoder)
        {
            map = xEncoder.getValueMap();
            if (numericX)  //xvalue is numeric
            {
                // A numeric column needs a continuous map and a character column a string map; on
                // a mismatch the rebuild is abandoned, so the casts below always match the mapper
                // class.
                if ( !(map instanceof ContinuousRangeToNumericMap) ) return false;
                if ( !(xvalueMapper instanceof ContinuousRangeToNumericMapper) ) xvalueMapper =  new ContinuousRangeToNumericMapper();
                // A broken-axis encoder supplies its own broken value map, which replaces the
                // plain continuous map.
                if (xEncoder instanceof BrokenPositionEncoder)
                {
                    // enable broken axis support
                    ((ContinuousRangeToNumericMapper) xvalueMapper).setMap(((BrokenPositionEncoder) xEncoder).getBrokenValueMap());
                }
                else
                    ((ContinuousRangeToNumericMapper) xvalueMapper).setMap( (ContinuousRangeToNumericMap) map);
            }
            else            //xvalue is character
            {                
                if ( !(map instanceof StringToNumericMap)) return false;
                if (! (xvalueMapper instanceof StringToNumericMapper) ) xvalueMapper = new StringToNumericMapper();
                ((StringToNumericMapper) xvalueMapper).setMap( (StringToNumericMap) map);
            }
        }
        else
            xvalueMapper = null;
        
        // The Y side is optional: without a Y variable yvalueMapper becomes null and no Y segments
        // are added.
        if (null != yvalueVar && null != yEncoder)
        {
            map = yEncoder.getValueMap();
            double strideY = 0;

            if (numericY)   //yvalue is numeric
            {
                if ( !(map instanceof ContinuousRangeToNumericMap)) return false;
                if ( !(yvalueMapper instanceof ContinuousRangeToNumericMapper))  yvalueMapper = new ContinuousRangeToNumericMapper();
                ((ContinuousRangeToNumericMapper) yvalueMapper).setMap((ContinuousRangeToNumericMap) map);
            }
            else            //yvalue is character
            {
                if ( !(map instanceof StringToNumericMap)) return false;
                if ( !(yvalueMapper instanceof StringToNumericMapper) )  yvalueMapper = new StringToNumericMapper();
                ((StringToNumericMapper) yvalueMapper).setMap( (StringToNumericMap) map);
            }
        }
        else
            yvalueMapper = null;

        // Wraps each encoder input's format as a GTKFormat on the matching variable, so the
        // variable's formatted values follow the axis format.
        SASFormat        format;
        if (null != xEncoder)
        {
            format = xEncoder.getInput().getFormat();
            if (null != format && null != xvalueVar) xvalueVar.setFormat(new GTKFormat(format));
        }
        if (null != yEncoder)
        {
            format = yEncoder.getInput().getFormat();
            if (null != format && null != yvalueVar) yvalueVar.setFormat(new GTKFormat(format));
        }
        
        // No null check is needed for the X mapper, because the checks above guarantee it was
        // created.
        if (numericX)  //xvalue is numeric
            ((ContinuousRangeToNumericMapper) xvalueMapper).input.connectFrom(((NumericVariable) xvalueVar).value);
        else           //xvalue is character
            ((StringToNumericMapper) xvalueMapper).input.connectFrom(((StringVariable) xvalueVar).value);
        if (null != yvalueMapper)
        {
            if (numericY)  //yvalue is numeric
                ((ContinuousRangeToNumericMapper) yvalueMapper).input.connectFrom(((NumericVariable) yvalueVar).value);
            else           //yvalue is character
                ((StringToNumericMapper) yvalueMapper).input.connectFrom(((StringVariable) yvalueVar).value);
        }

        // Configure colors...
        Object colorMapper = null;
        DiscreteAttrMapper lcAttrMapper = null;

        // Color mapping is built only when both a line-color variable and a color encoder are
        // present; otherwise the fixed X style color is used below.
        if (null != lineColorVar && null != lineColorEncoder)
        {
            HashMap lcht = lineColorEncoder.colorList;
            Color[] lcl = lineColorEncoder.colorArray;
            if (numericLineColor)
            {
                colorMapper = new NumericToColorMapper();
                ((NumericToColorMapper) colorMapper).input.connectFrom(((NumericVariable) lineColorVar).value);
                ((NumericToColorMapper) colorMapper).setReplaceMissingValues(true);
            }
            else
            {
                colorMapper = new StringToColorMapper();
                ((StringToColorMapper) colorMapper).input.connectFrom(((StringVariable) lineColorVar).value);
                ((StringToColorMapper) colorMapper).setReplaceMissingValues(true);
            }
            // Picks one color per unique line-color value. Without an index column the encoder's
            // list color is used as is. With one, the index at the value's first observation is
            // treated as 1-based and wrapped: index 5 with 3 colors gives 4 % 3 = 1, the second
            // color. A missing value falls back to the style color of the axis being drawn.
            for (int i = 0; i < lineColorVar.getUniqueValueCount(); i++)
            {
                //  find a color for line
                Color c = null;
                if (cIndexVar == null)
                {
                    try
                    {
                        String lcval = ((StringVariable) lineColorVar).uniqueValue.getValue(i);
                        c = (Color) lcht.get(lcval);
                    }
                    catch (MissingValueException e)
                    {
                        if (xvalueMapper != null)
                            c = applyDataTransparency(xLineStyle.getColor());
                        else
                            c = applyDataTransparency(yLineStyle.getColor());
                    }
                }
                else
                {
                    int obs = ((StringVariable) lineColorVar).getFirstOccurringValueIndex(i);
                    try
                    {
                        int idx = (int) (((NumericVariable) cIndexVar).value.getValue(obs)) - 1;
                        c = applyDataTransparency(lcl[idx % lcl.length]);
                    }
                    catch (MissingValueException e)
                    {
                        if (xvalueMapper != null)
                            c = applyDataTransparency(xLineStyle.getColor());
                        else
                            c = applyDataTransparency(yLineStyle.getColor());
                    }
                }
                // Each value is registered with the mapper; a missing group value becomes the
                // mapper's missing-value replacement instead.
                if (numericLineColor)
                {
                    try
                    {
                        double gval = ((NumericVariable) lineColorVar).uniqueValue.getValue(i);
                        ((NumericToColorMapper) colorMapper).add(gval, c);
                    }
                    catch (MissingValueException e)
                    {
                        ((NumericToColorMapper) colorMapper).setMissingReplacement(c, e.getMissingValue());
                    }
                }
                else
                {
                    try
                    {
                        String gval = ((StringVariable) lineColorVar).uniqueValue.getValue(i);
                        ((StringToColorMapper) colorMapper).add(gval, c);
                    }
                    catch (MissingValueException e)
                    {
                        ((StringToColorMapper) colorMapper).setMissingReplacement(c, e.getMissingValue());
                    }
                }
            }
            
            // With a GROUP attribute map, the map is fed the formatted values and the color
            // mapper, and gets a thickness pipe named "line" based on the drawn axis's width;
            // lineColor then follows the map's output.
            if (hasAttrVar("GROUP"))
            {
                lcAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");   // group line color attribute
                lcAttrMapper.setLineTransparency(dataTransparency);      

                if (numericLineColor)
                    lcAttrMapper.variable = ((NumericVectorVariable) lineColorVar).formattedValue;
                else
                    lcAttrMapper.variable = ((StringVectorVariable) lineColorVar).formattedValue;
                
                lcAttrMapper.lineColorMapper = (ColorMapper) colorMapper;

                int lt = xvalueMapper != null ? xLineStyle.getWidth() : yLineStyle.getWidth();
                lcAttrMapper.addLineThicknessPipe("line", lt);
            }
            
        }
        
        // Source order for lineColor: a fixed transparent X style color when there is no color
        // variable or mapper, otherwise the attribute map's color, otherwise the color mapper
        // directly.
        if (null == lineColorVar || null == colorMapper)
            lineColor.setValue(applyDataTransparency(xLineStyle.getColor()));
        else if (lcAttrMapper != null)
        	lineColor.connectFrom(lcAttrMapper.lineColor);
        else
            lineColor.connectFrom((ColorPipe) colorMapper);
        
        // Clearing first matters because the same segment objects are added again below; without
        // it each rebuild would register them twice.
        networkRoot.removeAllElements();

        // Scale line length by the chart dpi and size factors
        int ll = (int)Math.round(lineLength * StatGraph.dataDPIScaleFactor * StatGraph.dataSizeScaleFactor);
        
        // Begin and end X both follow the X mapper, so each segment runs only along Y: from the
        // lower Y limit up to limit + ll, e.g. 0 to 15.
        if (xvalueMapper != null)    // carpet lines for the X values, starting at the lower Y limit
        {
            double base = yEncoder.getLowerLimit();
            // connect this line to mapper values
            xLines.beginX.connectFrom(xvalueMapper);
            xLines.endX.connectFrom(xvalueMapper);
            xLines.beginY.setValue(base);
            xLines.endY.setValue(base + ll);
            xLines.color.connectFrom(lineColor);
            
            // Widths come from the attribute map's "line" pipe unless useLineThickness is set or
            // there is no attribute map.
            if (!useLineThickness && lcAttrMapper != null)
            	xLines.lineWidth.connectFrom((IntegerPipe) lcAttrMapper.lineThickness.get("line"));
            else
                xLines.lineWidth.setValue(xLineStyle.getWidth());
            
            xLines.setStipple(xLineStyle.getStipplePattern(), xLineStyle.getStippleFactor());
            // A zero width leaves the segment wired but not added, so it is neither drawn nor
            // probed.
            if (xLineStyle.getWidth() > 0)
            {
                networkRoot.addElement(xLines);
                // Attaching the probe links these segments to the tooltip setup from connectVars.
                xLines.setUserData(probe);
            }
        }
        
        // Mirror of the X case along the X axis; these segments always use the Y style color with
        // data transparency, not lineColor.
        if (yvalueMapper != null)    // carpet lines for the Y values, starting at the lower X limit
        {
            double base = xEncoder.getLowerLimit();
            yLines.beginX.setValue(base);
            yLines.endX.setValue(base + ll);
            
            yLines.beginY.connectFrom(yvalueMapper);
            yLines.endY.connectFrom(yvalueMapper);
            yLines.color.setValue(applyDataTransparency(yLineStyle.getColor()));
				
			if (!useLineThickness && lcAttrMapper != null)
            	yLines.lineWidth.connectFrom((IntegerPipe) lcAttrMapper.lineThickness.get("line"));
			else
				yLines.lineWidth.setValue(yLineStyle.getWidth());
				
            yLines.setStipple(yLineStyle.getStipplePattern(), yLineStyle.getStippleFactor());
            if (yLineStyle.getWidth() > 0)
            {
                networkRoot.addElement(yLines);
                yLines.setUserData(probe);
            }
        }
        // Cleared only after a full build, so every early return above leaves the network marked
        // stale.
        needConnect = false;
        return true;
    }

    /**
     * Only dimension 1 gets a nonzero offset: the X width doubled minus one (width 2 gives 3),
     * raised to the attribute map's maximum thickness when GROUP thickness applies and
     * useLineThickness is off.
     */
    public double getPreferredOffset(byte dimension)
    {
        double xlw = xLineStyle.getWidth();
        xlw = (int)xlw * 2 - 1;
        
        if (!useLineThickness && hasAttrVar("GROUP"))
        {
        	DiscreteAttrMapper attrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
        	xlw = Math.max(xlw, attrMapper.getMaxLineThickness());
        }
        
        double ylw = yLineStyle.getWidth();
        ylw = (int)ylw * 2 - 1;

        if (dimension == 1)
            return xlw;
        else if (dimension == 2)
            return 0;
        else
            return 0;
    }

    /**
     * Binds model columns to variables. Numeric X and Y are detected from a Double column class;
     * the line-color column is bound as a category, so numericLineColor is always reset to false,
     * while rawGroupVar keeps the raw column for filtering and sorting.
     */
    protected void connectVars()
    {
        CRD crd = model;
        if (crd.isAvailable(Roles.XVALUE))
        {
            numericX = crd.getColumnClass(Roles.XVALUE) == Double.class;
            xvalueVar = connectRaw(Roles.XVALUE);
        }
        else
            xvalueVar = null;

        if (crd.isAvailable(Roles.YVALUE))
        {
            numericY = crd.getColumnClass(Roles.YVALUE) == Double.class;
            yvalueVar = connectRaw(Roles.YVALUE);
        }
        else
            yvalueVar = null;

        if (crd.isAvailable(Roles.LINECOLOR))
        {
            rawGroupVar = connectRaw(Roles.LINECOLOR);
            lineColorVar = connectCategory(Roles.LINECOLOR, true);
            numericLineColor = false;
        }
        else
        {
            rawGroupVar = null;
            lineColorVar = null;
        }

        if (crd.isAvailable(Roles.COLORINDEX))
            cIndexVar = connectRaw(Roles.COLORINDEX);
        else
            cIndexVar = null;

        // A variable processor is built only when the model has a where expression, or when a raw
        // group column exists and either missing groups are excluded or groupOrder is 1 or 2.
        VariableProcessor vp = null;
        if (null != crd.whereExpression
                || (null != rawGroupVar && (!missingGroupOn || groupOrder == 1 || groupOrder == 2)))
        {
            vp = new VariableProcessor();
            addVarToVP(vp, xvalueVar);
            addVarToVP(vp, yvalueVar);
            addVarToVP(vp, lineColorVar);
            addVarToVP(vp, cIndexVar);
            addVarToVP(vp, rawGroupVar);

            // drop observations with a missing group value
            if (null != rawGroupVar && !missingGroupOn)
            {
                // The expression drops observations whose raw group value is missing, and
                // whereRoles records that the filter came from the line-color role.
                vp.setWhereExpression("^(" + rawGroupVar.getName() + " IS MISSING)");
                whereRoles = new int[] { Roles.LINECOLOR };
            }

            if (null != rawGroupVar)
            {
                // groupOrder 1 or 2 sets the unique-value sort of the group column, and also sorts
                // the processed observations when drawing follows group order.
                if (groupOrder == 1)
                {
                    rawGroupVar.setUniqueValueSort(1);
                    if (isDrawByGroupOrder())
                        vp.setSort(rawGroupVar, 1);
                }
                else if (groupOrder == 2)
                {
                    rawGroupVar.setUniqueValueSort(2);
                    if (isDrawByGroupOrder())
                        vp.setSort(rawGroupVar, 2);
                }
                // Sorting uses formatted values only when the raw group column is a string
                // variable.
                rawGroupVar.setSortByFormattedValues(rawGroupVar instanceof StringVariable);
            }
            addCRDWhereClause(vp);
        }

        // A new probe is made on every call; tooltips are registered with vp, which is null when
        // no processor was needed.
        probe = new Probe();
        probe.setTrimOn(true);
        if (crd.isAvailable(Roles.DATATIPS))
            addCustomTips(vp);
        else
        {
            addTooltip(vp, "X");
            addTooltip(vp, "Y");
            addTooltip(vp, "GROUP");
        }
    }

    protected void makeElements() { }

    /**
     * Only the X and Y encoders can be read back; dimension 17 returns null even after a color
     * encoder is set.
     */
    public Encoder getEncoder(byte dimension)
    {
        switch (dimension)
        {
            default:
                return null;
            case 1:
                return xEncoder;
            case 2:
                return yEncoder;
        }
    }
    
    /**
     * These setters do not set needConnect, so new styles reach the segments only when
     * connectNetwork next runs.
     */
    public void setLineLength(int length) { lineLength = length; }
    public void setXLineStyle(LineAttrs style) { xLineStyle = style; }
    public void setYLineStyle(LineAttrs style) { yLineStyle = style; }

    /**
     * One pattern, taken from the X style; getLegendItems reuses it for every entry.
     */
    public int[] getLinePatterns()
    {
        return new int[] { xLineStyle.getLinePattern() };
    }
    
    /**
     * With GROUP thickness in effect, one width per group value based on the X width; otherwise
     * just the X width.
     */
    public int[] getLineWidths()
    {
    	if (!useLineThickness && hasAttrVar("GROUP"))
    		return getDAttrLineThickness("GROUP", getGroupValues(), xLineStyle.getWidth());
    	else
    		return new int[]{ xLineStyle.getWidth() };
    }
    
    /**
     * Builds one legend color per unique line-color value, in group order when groupOrder is 1 or
     * 2. A color from the GROUP attribute map wins; next comes the index column, wrapped like in
     * connectNetwork, or else the encoder's list color.
     */
    private Color[] getGroupColors()
    {
    	DiscreteAttrMapper groupAttrMapper = hasAttrVar("GROUP") ? (DiscreteAttrMapper) getAttrVarMapper("GROUP"): null;
    	
        StringVariable colorV = null;
        HashMap ht = null;
        Color[] cl = null;
        String[] values = null;
        ColorAttr defaultAttr = null;
        
        // Binds the line-color column as a category again, so colorV's value indexes line up with
        // the unique values below.
        colorV = (StringVariable) connectCategory(Roles.LINECOLOR, true);
        ht = lineColorEncoder.colorList;
        cl = lineColorEncoder.colorArray;
        
        if (groupOrder == 1 || groupOrder == 2)
        	values = getUniqueValues(Roles.LINECOLOR, groupOrder == 1 ? 1 : 2);
        else
        	values = getUniqueValues(Roles.LINECOLOR);
        
        // Transparency follows the style of the axis being drawn: X when an X mapper exists, Y
        // otherwise.
        defaultAttr = xvalueMapper != null ? xLineStyle : yLineStyle;

        NumericVectorVariable indexV = cIndexVar == null? null : (NumericVectorVariable) connectRaw(Roles.COLORINDEX);
        
        Color[] colors = new Color[values.length];
        
        for (int i = 0; i < values.length; i++)
        {
            String gval = values[i];
            //  find a color for group
            Color c = null;

            if (groupAttrMapper != null)
            {
	        	c = groupAttrMapper.getLineColor(gval);
	        	if (c != null)
	        		colors[i] = applyDataTransparency(c, defaultAttr.getTransparency());
            }
            
            // The if/else below runs only when the attribute map gave no color; a missing index
            // falls back to the default style's own color.
            if (colors[i] == null)
	            if (indexV == null)
	            	colors[i] = (Color)ht.get(gval);
	            else
	            {
	            	int obs = colorV.getFirstOccurringValueIndex(i);
	            	try
	            	{
	            		int idx = (int)(((NumericVariable) indexV).value.getValue(obs)) - 1;
	            		colors[i] = applyDataTransparency(cl[idx % cl.length], defaultAttr.getTransparency());
	            	}
	            	catch (MissingValueException e) 
	            	{
	            		colors[i] = applyDataTransparency(defaultAttr);
	            	}
	            }
        }

        return colors;
   }

    /**
     * Without a color encoder the legend gets one color: the X style color when there is an X
     * variable, otherwise the Y style color.
     */
    public Color[] getLineColors()
    {   
        if (null == lineColorEncoder)
        	if (xvalueVar != null)
        		return new Color[] { applyDataTransparency(xLineStyle.getColor()) };
        	else
        		return new Color[] { applyDataTransparency(yLineStyle.getColor()) };
        else
        	return getGroupColors();
    }

    /**
     * Order: an explicit legendLabel, then the X column's label, then its name.
     */
    public String getLegendLabel()
    {
        if (null != legendLabel) return legendLabel;

        ColumnMetadata cmd = (ColumnMetadata)model.getColumnLabel(Roles.XVALUE);
        if (cmd.getLabel() != null)
            return cmd.getLabel();
        else
            return cmd.getName();
    }

    public boolean isOneDimensional() { return true; }
    public boolean isDataOnHorizontalSide() { return true; }
    
    public int getPreferredSizeOnDataLessSide() { return getLineLength(); }

    /**
     * Unique GROUP values, sorted by groupOrder 1 or 2 when set; an empty array when there is no
     * GROUP role.
     */
    public String[] getGroupValues() 
    {
        if (model.isAvailable(Roles.GROUP))
        	if (groupOrder == 1 || groupOrder == 2)
        		return getUniqueGroupValues(Roles.GROUP, groupOrder == 1 ? 1 : 2);
        	else
        		return getUniqueGroupValues(Roles.GROUP);
        else 
        	return new String[0];
    }    

    protected int fixDefaultAttrType(int attrType)
    {
        if (attrType != 0) return attrType;
        return 10; // map attrs to X by default
    }

    /**
     * Each item gets a new LineAttrs rather than an edited one, so the original attrs object is
     * left unchanged; only color, pattern and width are carried over.
     */
    protected void applyLineTransparency(LegendItem[] items)
    {
        if (!useDataTransparency) return;
        for (int i = 0; i < items.length; i++)
        {
            LineAttrs old = (LineAttrs)items[i].getSymbolAttrs();        
            LineAttrs la = new LineAttrs();
            la.setColor(applyDataTransparency(old.getColor()));
            la.setLinePattern(old.getLinePattern());
            la.setWidth(old.getWidth());
            items[i].setSymbolAttrs(la);
        }
    }
    
	/**
	 * One entry per group value, or a single entry labeled by getLegendLabel when there are none
	 * or only a null value. Color, pattern and width arrays are indexed modulo their length, so
	 * three groups with one pattern all use pattern[0]. If any array is empty the entry has no
	 * line attributes. Entries are then merged with the GROUP attribute map's entries when the map
	 * supplies legend items.
	 */
	public LegendItem[] getLegendItems(int attrType)
	{
        String[] values = getGroupValues();
        if (values == null || values.length == 0 || (values.length == 1 && values[0] == null))
        	values = new String[] { getLegendLabel() };

		Color[] lcolor = getLineColors();
		int[]   pattern = getLinePatterns();
		int[] 	width = getLineWidths();
		
		int n    = values.length;
		
		LegendItem[] entries = new LegendItem[n];
		
		for(int i=0;i<n;i++) 
		{
            // Construct the LineAttr
		    LineAttrs attr = null;
		    if (lcolor.length > 0 && pattern.length > 0 && width.length > 0)
		    {
	            attr  = new LineAttrs();
	            attr.setColor(lcolor[i%lcolor.length]);
	            attr.setLinePattern(pattern[i%pattern.length]);
	            attr.setWidth(width[i%width.length]);
		    }
            
			entries[i] = new LegendItem(attr, null, values[i], null, null, skinType, false);
		}
			
	    // handle legend entries from the attribute map, if any
	    if (isLegendEntryFromAttrMap("GROUP")) 
	    	entries = margeAttrMapWithPlotLegendItems((DiscreteAttrMapper)getAttrVarMapper("GROUP"), 
					  entries, null, xvalueVar != null ? xLineStyle : yLineStyle, true, useFillTransparency, 
					  false, true, useLineThickness, dataTransparency, useDataTransparency);
		
		return entries;
	}


}
