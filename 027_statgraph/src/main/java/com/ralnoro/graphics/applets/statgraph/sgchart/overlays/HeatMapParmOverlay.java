/*
 * Wraps a heat-map object as a chart overlay: connectVars binds the model's X, Y and color roles
 * to variables, computes a data range for each and fires range events for X and Y. Encoders
 * supplied later through setEncoder set needConnect, and the next select or draw runs
 * connectNetwork, which builds the color map and attribute mappers and passes the encoders' value
 * maps to the heat-map object. Color comes from COLORRESPONSE as a continuous variable when that
 * role is available, otherwise from COLORGROUP as categories. Most getters and setters forward
 * directly to the heat-map object, while legend, color-ramp and margin queries read the ranges and
 * encoders kept in fields.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.CustomBinnedRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.SimpleBinnedRange;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.common.attrmap.RangeAttrMapper;
import com.ralnoro.graphics.common.heatmap.HeatmapParmObject;
import com.ralnoro.graphics.util.attrmap.Range;
import com.ralnoro.graphics.util.attrmap.RangeBound;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ColorMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMap;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringToColorMap;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.legend.LegendItem;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * Dimensions are coded as bytes throughout: 1 is X, 2 is Y and 4 is color, both in range events
 * and in setEncoder and getDataRange.
 */
public class HeatMapParmOverlay extends Overlay {

    /**
     * Created in the constructor and never replaced; it does the selecting and drawing, and every
     * forwarded property accessor below reads or writes it.
     */
    private HeatmapParmObject heatMapParm;

    /**
     * Set by connectVars; each stays null when its role is not available in the model.
     */
    private Variable xVar;
    private Variable yVar;
    private Variable colorVar;

    private NetworkRoot networkRoot = null;

    /**
     * Supplied through setEncoder; connectNetwork refuses to connect until all three are non-null.
     */
    protected PositionEncoder xEncoder = null;
    protected PositionEncoder yEncoder = null;
    protected ColorEncoder    colorEncoder = null;

    /**
     * Recomputed on each connectVars, but an unchanged range keeps its previous object (see
     * computeRange).
     */
    protected DataRange xRange = null;
    protected DataRange yRange = null;
    protected DataRange colorRange = null;

    /**
     * A numeric flag is true only for a Double column that is not treated as discrete, and it
     * decides whether computeRange builds a continuous or a discrete range.
     */
    private boolean numericX = true;
    private boolean numericY = true;
    private boolean numericColor = true;
    /**
     * Handed to the heat-map object only while includeMissingColor is true; otherwise null is
     * passed.
     */
    private Color missingColor;
    /**
     * Also decides whether missing COLORGROUP values become a category of their own, both in
     * connectVars and in getLegendItems.
     */
    private boolean includeMissingColor = true;

    public HeatMapParmOverlay() {
        this.heatMapParm = new HeatmapParmObject();
    }

    /**
     * super.setModel runs first so that this.model is set before connectVars reads its columns.
     */
    public void setModel(CRD aModel) {
        super.setModel(aModel);
        connectVars();
    }

    /**
     * Connects all roles in a fixed order: X, Y, color, URL, then tooltips and the where clause,
     * and only after that computes the ranges, so every variable is registered with the processor
     * before the ranges are read.
     */
    protected void connectVars() {
        CRD crd = this.model;

        VariableProcessor vp = new VariableProcessor();

        // The column class is read before the availability check, so the flag reflects the column
        // type even when the role turns out not to be available.
        numericX = crd.getColumnClass(Roles.XVALUE) == Double.class;
        if (crd.isAvailable(Roles.XVALUE)) {
            // The inherited discreteX flag picks between category values and raw values.
            if (discreteX)
                xVar = connectCategory(Roles.XVALUE, StatGraph.includeMissingDiscrete );
            else
                xVar = connectRaw(Roles.XVALUE);

            // A discrete axis must yield a DiscreteRange, so numericX is cleared, while the
            // column's numeric kind is kept in numericDiscreteX.
            if (discreteX) {
              numericDiscreteX = numericX;
              numericX = false;
            }
        }
        else
            xVar = null;
        // The same processor vp later receives the URL variable, the tooltips and the where
        // clause.
        vp.addVariable(xVar);

        numericY = crd.getColumnClass(Roles.YVALUE) == Double.class;
        if (crd.isAvailable(Roles.YVALUE)) {
            if (discreteY)
                yVar = connectCategory(Roles.YVALUE, StatGraph.includeMissingDiscrete);
            else
                yVar = connectRaw(Roles.YVALUE);
            // Same rule as for X: a discrete Y axis keeps its numeric kind in numericDiscreteY and
            // is then treated as non-numeric.
            if (discreteY) {
              numericDiscreteY = numericY;
              numericY = false;
            }
        }
        else
            yVar = null;
        vp.addVariable(yVar);


        // colorRole records which role supplied the color variable so computeRange formats the
        // range with that role; it defaults to COLORGROUP.
        short colorRole;
        numericColor = false;
        colorRole = Roles.COLORGROUP;
        // COLORRESPONSE takes precedence: when both color roles are available the continuous
        // response is used and COLORGROUP is ignored here.
        if (crd.isAvailable(Roles.COLORRESPONSE)) {
            colorVar = connectRaw(Roles.COLORRESPONSE);
            numericColor = true;
            colorRole = Roles.COLORRESPONSE;
        }
        else if (crd.isAvailable(Roles.COLORGROUP)) {
            colorVar = connectCategory(Roles.COLORGROUP, includeMissingColor);
        }
        else
            colorVar = null;
        vp.addVariable(colorVar);


        // URL categories are connected without missing values; when present their values are piped
        // into the probe under the key "_URL_".
        Variable urlVar = connectCategory(Roles.URL, false);
        if (urlVar != null)
            vp.addVariable(urlVar);

        // A new Probe replaces the previous one on each connect; connectNetwork later hands this
        // probe to the heat-map object.
        probe = new Probe();
        probe.setTrimOn(true);
        if (urlVar != null)
            probe.addPipe("_URL_", ((StringVariable)urlVar).value );

        // Custom data tips replace the four default tooltips rather than adding to them.
        if (crd.isAvailable(Roles.DATATIPS))
            addCustomTips(vp);
        else {
            addTooltip(vp, "X" );
            addTooltip(vp, "Y" );
            addTooltip(vp, "COLORGROUP" );
            addTooltip(vp, "COLORRESPONSE" );
        }

        // The where clause is added only after every variable is registered, so it applies to all
        // of them.
        addCRDWhereClause(vp);

        heatMapParm.setXVariable(xVar);
        // Union across pages is the inverse of xUnionAllPages, and the previous xRange is passed
        // in so an equal result keeps the old object before the event fires.
        xRange = computeRange(xVar, numericX, Roles.XVALUE, !xUnionAllPages, xRange, (byte) 1);
        fireRangeEvent((byte) 1, null, xRange);

        heatMapParm.setYVariable(yVar);
        yRange = computeRange(yVar, numericY, Roles.YVALUE, !yUnionAllPages, yRange, (byte) 2);
        fireRangeEvent((byte) 2, null, yRange);

        heatMapParm.setColorVariable(colorVar);
        // The color range uses no union and fires no range event from this method.
        colorRange = computeRange(colorVar, numericColor, colorRole, false, colorRange, (byte) 4);
    }

    /**
     * Estimates the number of heat-map cells and returns it only when it exceeds nBinsMax,
     * otherwise -1; -1 is also returned when either range is missing. Example: continuous X from 0
     * to 100 with step 5 gives 20 bins, discrete Y with 30 values gives 30; 600 cells returns 600
     * for nBinsMax 500 and -1 for 1000.
     */
    public int getNBinsExceedingMax(int nBinsMax)
    {
      if ((xRange == null) || (yRange == null))
        return -1;
      double xBins,yBins;
      if (xRange instanceof ContinuousRange)
      {
        // The span divided by the step can be fractional (0 to 10 with step 3 gives 3.33), and the
        // fraction is carried into the product.
        xBins = (((ContinuousRange)xRange).getMax()-((ContinuousRange)xRange).getMin())/heatMapParm.getXStep();
      }
      else if (xRange instanceof SimpleBinnedRange)
        xBins = ((SimpleBinnedRange)xRange).getNumBins();
      else if (xRange instanceof CustomBinnedRange)
        xBins = ((CustomBinnedRange)xRange).getMidpoints().length;
      else
        xBins = ((DiscreteRange)xRange).getValuesSize();
      if (yRange instanceof ContinuousRange)
      {
        yBins = (((ContinuousRange)yRange).getMax()-((ContinuousRange)yRange).getMin())/heatMapParm.getYStep();
      }
      else if (yRange instanceof SimpleBinnedRange)
        yBins = ((SimpleBinnedRange)yRange).getNumBins();
      else if (yRange instanceof CustomBinnedRange)
        yBins = ((CustomBinnedRange)yRange).getMidpoints().length;
      else
        yBins = ((DiscreteRange)yRange).getValuesSize();
      // The product is compared as a double and truncated to int only when returned.
      if (xBins*yBins>nBinsMax)
        return (int) (xBins*yBins);
      return -1;
    }
    
    /**
     * Connection is lazy: select and draw connect first when needConnect is set, and do nothing
     * when that connection fails.
     */
    public void select() {
        if (needConnect && !connectNetwork())
            return;
        heatMapParm.select();
    }

    public void draw(Graphics g) {
        if (needConnect && !connectNetwork())
            return;
        heatMapParm.draw();
    }

    /**
     * Builds the color mapping from the color encoder and any attribute maps, then connects the
     * heat-map object to the X and Y numeric maps, the color map, the mappers and the probe.
     */
    protected boolean connectNetwork() {
        if ( xEncoder == null || yEncoder == null || colorEncoder == null )
            return false;

        RangeAttrMapper rangeAttrMapper = null;
        DiscreteAttrMapper discreteAttrMapper = null;

        ColorMap colorMap = null;
        // For a continuous response, the encoder's value map is treated as a
        // ContinuousRangeToColorMap, and a COLORRESPONSE attribute map is rebuilt over that map's
        // input minimum and maximum.
        if (numericColor) {
            colorMap = (ColorMap)colorEncoder.getValueMap();
            if (this.hasAttrVar("COLORRESPONSE")) {
                rangeAttrMapper = (RangeAttrMapper) getAttrVarMapper("COLORRESPONSE");
                ContinuousRangeToColorMap crtcmap = ((ContinuousRangeToColorMap)colorMap);
                double min = crtcmap.getInputMin();
                double max = crtcmap.getInputMax();
                String error = rangeAttrMapper.createColorMapper(min, max);
                // A non-null error string means the range mapper could not be built, so it is
                // dropped and the encoder's color map alone is used.
                if (error != null) {
                    rangeAttrMapper = null;
                } else {
                    // Fill transparency is used when useFillTransparency is set, otherwise the
                    // overall data transparency.
                    double tr = useFillTransparency ? this.getFillAttrs().getTransparency() : dataTransparency;
                    rangeAttrMapper.setTransparency(tr);
                }
            }
        } else {
            // For groups, the color map is built per category from the encoder's palette, and a
            // COLORGROUP attribute mapper is given the current transparency settings.
            colorMap = getIndexedColorMap(Roles.COLORGROUP, colorEncoder.colorArray );
            if (this.hasAttrVar("COLORGROUP")) {
                discreteAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("COLORGROUP");
                discreteAttrMapper.setFillTransparency(dataTransparency);
                discreteAttrMapper.setUseFillTransparency(useFillTransparency);
                discreteAttrMapper.setLineTransparency(dataTransparency);
            }
        }

        heatMapParm.setMissingColor(includeMissingColor ? missingColor:null);

        boolean rc = heatMapParm.connectNetwork((NumericMap)xEncoder.getValueMap(),
                                                (NumericMap)yEncoder.getValueMap(),
                                                colorMap,
                                                rangeAttrMapper,
                                                discreteAttrMapper,
                                                probe);
        // needConnect is cleared whatever rc is, so after a failed connect select and draw do not
        // retry until needConnect is set again, as setEncoder does.
        needConnect = false;
        return rc;
    }

    /**
     * Assigns one color per unique group value, in this precedence: the COLORGROUP attribute map's
     * line color, else the palette entry named by the COLORINDEX column, else the palette entry at
     * the value's position. Values that throw MissingValueException are left out.
     */
    protected StringToColorMap getIndexedColorMap(short role, Color[] palette) {
        short indexRole = Roles.COLORINDEX;
        StringVectorVariable colors = (StringVectorVariable)connectCategory(role, true);
        NumericVectorVariable indices = null;
        if ( this.model.isAvailable(indexRole) ) {
            indices = (NumericVectorVariable) connectRaw(indexRole);
        }

        Variable[] vars = null;
        if (indices != null) vars = new Variable[] { colors, indices };
        else vars = new Variable[] { colors };

        // The where clause is applied so the unique values come only from the rows that pass it.
        applyWhereClause(vars);

        StringToColorMap colorMap = new StringToColorMap();
        Color []lc = new Color[colors.getUniqueValueCount()];

        for (int i=0; i<colors.getUniqueValueCount(); i++) {
            try {
                DiscreteAttrMapper attrMapper = null;
                if ( this.hasAttrVar("COLORGROUP") )
                  attrMapper = (DiscreteAttrMapper) getAttrVarMapper("COLORGROUP");
                if ( attrMapper != null ) {
                    String g =  colors.formattedUniqueValue.getValue(i);
                    Color c = null;
                    c = attrMapper.getLineColor(g);
                    if(c != null)
                        lc[i] = applyDataTransparency(c);
                } else if (indices != null) {
                    // The index is read from the first row that holds this group value.
                    int obs = colors.getFirstOccurringValueIndex(i);
                    // COLORINDEX values are 1-based; index 3 with a palette of two colors gives
                    // idx 2, and 2 % 2 selects the first color.
                    int idx = (int) indices.value.getValue(obs)-1;
                    lc[i] = applyDataTransparency(palette[idx%palette.length]);
                } else {
                    // Without indices, the colors cycle through the palette by the order of unique
                    // values.
                    lc[i] = applyDataTransparency(palette[i%palette.length]);
                }
                colorMap.add(colors.formattedUniqueValue.getValue(i), lc[i]);
            } catch (MissingValueException mve) {
                // Values that cannot be read are left out of the map.
            }
        }

        return colorMap;
    }

    /**
     * Returns the range for dimension 1, 2 or 4 and null for any other code.
     */
    public DataRange getDataRange(byte dimension) {
        if (heatMapParm == null)
            return null;

        switch (dimension) {
            case 1:
                return xRange;

            case 2:
                return yRange;

            case 4:
                return colorRange;

            default:
                return null;
        }
    }

    /**
     * Counts values for a numeric variable and unique values otherwise; a null variable or a count
     * of zero yields a null range. A numeric range is then adjusted by the heat-map object for the
     * given dimension, while a string variable gets a discrete range over its unique values.
     */
    private DataRange computeRange(Variable var, boolean numericVar, short role, boolean union, DataRange oldRange, byte dim) {
        int num;
        DataRange newRange = null;

        if (var != null) {
            num = numericVar ? var.getValueCount() : var.getUniqueValueCount();

            if (num > 0) {
                if (numericVar) {
                    newRange = makeContinuousRange((NumericVariable)var, role, union);
                    newRange = heatMapParm.adjustRange(newRange, dim);
                }
                else {
                    newRange = Overlay.makeDiscreteRange((StringVariable)var, num);
                }
                newRange.setLabel(var.getLabel());
            }
            else
                newRange = null;
        }
        // setFormat runs even when the range is null.
        setFormat(newRange, role);

        // An equal new range is replaced by the old object, so an unchanged range keeps the same
        // object.
        if (newRange != null && newRange.equals(oldRange))
            newRange = oldRange;

        return newRange;
    }

    public void setChannel(Channel channel) {
        heatMapParm.setChannel(channel);
    }

    /**
     * Stores an encoder for dimension 1, 2 or 4; an encoder of the wrong type, or one equal to the
     * current encoder, returns before needConnect is set. A changed encoder also marks the
     * heat-map object for reconnection.
     */
    public void setEncoder(byte dimension, Encoder encoder) {
        if (dimension == 1) {
            if ( !(encoder instanceof PositionEncoder) )
                return;
            if ( encoder != null && encoder.equals(xEncoder) )
                return;
            xEncoder = (PositionEncoder)encoder;
            setReconnectRequired(true);
        }

        if (dimension == 2) {
            if ( !(encoder instanceof PositionEncoder) )
                return;
            if ( encoder != null && encoder.equals(yEncoder) )
                return;
            yEncoder = (PositionEncoder)encoder;
            setReconnectRequired(true);
        }

        if (dimension == 4) {
            if ( !(encoder instanceof ColorEncoder) )
                return;
            if ( encoder != null && encoder.equals(colorEncoder) )
                return;
            colorEncoder = (ColorEncoder)encoder;
            setReconnectRequired(true);
        }

        // Reached for other dimension codes too, which then only request a reconnect.
        needConnect = true;
    }

    /**
     * Unique-value count of the X or Y variable, and 0 for any other dimension.
     */
    private int getNumberValues(byte dimension) {
        switch (dimension) {
            case 1:
                return xVar.getUniqueValueCount();

            case 2:
                return yVar.getUniqueValueCount();

            default:
                return 0;
        }
    }

    /**
     * For a continuous axis the offset is the extra padding; for a discrete axis it is half a
     * category width, with the category count raised to at least StatGraph.MPC. Example: limits 0
     * to 400 with 8 categories (and MPC at most 8) give 400 / 8 / 2 = 25, plus padding when
     * discreteOffsetPadding is set.
     */
    public double getPreferredOffset(byte dimension) {
        double offset = 0.0;
        int n = getNumberValues(dimension);
        if ( dimension == 1) {
          ValueMap vm = xEncoder.getValueMap();
          if ( vm instanceof ContinuousRangeToNumericMap) {
              offset += StatGraph.getExtraPadding();
          } else if ( vm instanceof StringToNumericMap) {
              n = Math.max(StatGraph.MPC, ((StringToNumericMap)vm).getUniqueValueCount());
              if (n > 1 )
                  offset = ((xEncoder.getUpperLimit() - xEncoder.getLowerLimit()) / n) / 2d;
              else
                  offset = 0;
              offset = offset + ((discreteOffsetPadding) ? StatGraph.getExtraPadding() : 0.0);
          }
        }
        if ( dimension == 2 ) {
          ValueMap vm = yEncoder.getValueMap();
          if ( vm instanceof ContinuousRangeToNumericMap) {
              offset += StatGraph.getExtraPadding();
          } else if ( vm instanceof StringToNumericMap) {
              n = Math.max(StatGraph.MPC, ((StringToNumericMap)vm).getUniqueValueCount());
              if (n > 1 )
                  offset = ((yEncoder.getUpperLimit() - yEncoder.getLowerLimit()) / n) / 2d;
              else
                  offset = 0;
              offset = offset + ((discreteOffsetPadding) ? StatGraph.getExtraPadding() : 0.0);
          }
        }

        return offset;
    }

    /**
     * Left and right margins share the X offset and top and bottom share the Y offset, each
     * truncated to an int.
     */
    public Insets getPreferredInnerMargin() {
        double cw = getPreferredOffset((byte) 1);
        int left = (int) cw;
        int right = left;

        double ch = getPreferredOffset((byte) 2);
        int top = (int) ch;
        int bottom = top;

        Insets margin = new Insets(top, left, bottom, right);

        return margin;
    }

    /**
     * Only the COLOR role with a discrete color range is answered here, as the range's values
     * converted with toString; other cases go to the superclass.
     */
    public String[] getUniqueValues(short role) {
        if (role == Roles.COLOR && colorRange instanceof DiscreteRange) {
            Object[] vals = ((DiscreteRange)colorRange).getValues().toArray();
            if (vals != null) {
                String[] str = new String[vals.length];
                for (int i = 0; i < vals.length; i++)
                    str[i] = vals[i].toString();
                return str;
            }
        }
        return super.getUniqueValues(role);
    }

    /**
     * Same conversion for dimension 4, but with no superclass fallback: other cases return null.
     */
    public String[] getUniqueValues(byte dim) {
        if (dim == 4 && colorRange instanceof DiscreteRange) {
            Object[] vals = ((DiscreteRange)colorRange).getValues().toArray();
            if (vals != null) {
                String[] str = new String[vals.length];
                for (int i = 0; i < vals.length; i++)
                    str[i] = vals[i].toString();
                return str;
            }
        }
        return null;
    }

    public FillAttrs getFillAttrs() {
        return heatMapParm.getFillAttrs();
    }

    public LineAttrs getOutlineAttrs() {
        return heatMapParm.getOutlineAttrs();
    }

    /**
     * The caller's LineAttrs object is changed in place, its color gaining the data transparency,
     * before it is stored.
     */
    public void setOutlineAttrs(LineAttrs outlineAttrs) {
        outlineAttrs.setColor(applyDataTransparency(outlineAttrs.getColor()));
        heatMapParm.setOutlineAttrs(outlineAttrs);
    }

    public boolean isXBinAxis() {
        return heatMapParm.isXBinAxis();
    }

    public void setXBinAxis(boolean binAxis) {
        heatMapParm.setXBinAxis(binAxis);
    }

    public boolean isXEndLabels() {
        return heatMapParm.isXEndLabels();
    }

    public void setXEndLabels(boolean endLabels) {
        heatMapParm.setXEndLabels(endLabels);
    }

    public int getXValues() {
        return heatMapParm.getXValues();
    }

    public void setXValues(int values) {
        heatMapParm.setXValues(values);
    }

    public boolean isYBinAxis() {
        return heatMapParm.isYBinAxis();
    }

    public void setYBinAxis(boolean binAxis) {
        heatMapParm.setYBinAxis(binAxis);
    }

    public boolean isYEndLabels() {
        return heatMapParm.isYEndLabels();
    }

    public void setYEndLabels(boolean endLabels) {
        heatMapParm.setYEndLabels(endLabels);
    }

    public int getYValues() {
        return heatMapParm.getYValues();
    }

    public void setYValues(int values) {
        heatMapParm.setYValues(values);
    }

    public double getXGap() {
        return heatMapParm.getXGap();
    }

    public void setXGap(double gap) {
        heatMapParm.setXGap(gap);
    }

    public double getYGap() {
        return heatMapParm.getYGap();
    }

    public void setYGap(double gap) {
        heatMapParm.setYGap(gap);
    }

    public void setDisplayMode(String display) {
        heatMapParm.setDisplayMode(display);
    }

    public double[] getXBoundaries() {
        return heatMapParm.getXBoundaries();
    }

    public void setXBoundaries(double[] boundaries) {
        heatMapParm.setXBoundaries(boundaries);
    }

    public double[] getYBoundaries() {
        return heatMapParm.getYBoundaries();
    }

    public void setYBoundaries(double[] boundaries) {
        heatMapParm.setYBoundaries(boundaries);
    }

    /**
     * Returns null unless color is continuous and a color encoder is set; the type argument is not
     * read. When the COLORRESPONSE mapper cannot be built, its error is printed as a warning and
     * the encoder's ramp is used instead.
     */
    public Range[] getColorModelRanges(int type) {
        RangeAttrMapper rangeAttrMapper = null;
        // Ranges come from the COLORRESPONSE attribute map when one is set,
        // otherwise from the color encoder's ramp.
        if (numericColor && colorEncoder != null) {
            ColorMap colorMap = (ColorMap)colorEncoder.getValueMap();
            if (this.hasAttrVar("COLORRESPONSE")) {
                rangeAttrMapper = (RangeAttrMapper) getAttrVarMapper("COLORRESPONSE");
                ContinuousRangeToColorMap crtcmap = ((ContinuousRangeToColorMap)colorMap);
                double min = crtcmap.getInputMin();
                double max = crtcmap.getInputMax();

                String error = rangeAttrMapper.createColorMapper(min, max);

                if(error == null) {

                    double tr = useFillTransparency ? this.getFillAttrs().getTransparency() : dataTransparency;
                    return rangeAttrMapper.getRangeColorMapper().getFullRanges(tr);
                } else {
                    StatGraph.printWarning(error);
                    rangeAttrMapper = null;
                    return getDefaultColorModelRanges();
                }
            }
            return getDefaultColorModelRanges();
        }
        return null;
    }

    /**
     * One range from the encoder input's minimum to its maximum, both bounds inclusive, colored by
     * the encoder's ramp; the input is cast to ContinuousRange.
     */
    private Range[] getDefaultColorModelRanges() {
        Color[] colors = colorEncoder.rampColors;
        ContinuousRange range = (ContinuousRange)colorEncoder.getInput();
        Range[] colorModelRanges = new Range[1];
        RangeBound low = new RangeBound(range.getMin(),true);
        RangeBound high = new RangeBound(range.getMax(), true);
        ColorModel colorModel = new ColorModel(colors);
        colorModelRanges[0] = new Range(low,high,colorModel);
        return colorModelRanges;
    }

    /**
     * The legend uses the display format of the color encoder's input range, and only for
     * continuous color.
     */
    public SASFormat getContinuousLegendFormat() {
        if (numericColor && colorEncoder != null) {
            return colorEncoder.getInput().getFormat();
        }
        return null;
    }

    /**
     * An attribute type of 0 is replaced by 7; any other value passes through unchanged.
     */
    protected int fixDefaultAttrType(int attrType) {
        if (attrType != 0) return attrType;
        return 7;
    }

    /**
     * Each item's symbol attributes are replaced by a new FillAttrs that carries only the old
     * color with the fill transparency applied.
     */
    protected void applyFillTransparency(LegendItem[] items) {
        if(useFillTransparency == false)
            return;

        for(int i = 0; i< items.length;i++) {
            FillAttrs fa = new FillAttrs();
            fa.setColor(applyDataTransparency(items[i].getSymbolAttrs().getColor(), this.getFillAttrs().getTransparency()));
            items[i].setSymbolAttrs(fa);
        }
    }

    /**
     * Builds legend items only for a string color variable; the group categories are reconnected
     * with includeMissingColor so missing values are listed only when that flag is set.
     */
    public LegendItem[] getLegendItems(int attrType) {
        if (colorVar != null && colorVar instanceof StringVariable) {
            DiscreteAttrMapper discreteAttrMapper = null;
            if ( this.hasAttrVar("COLORGROUP") ) {
                discreteAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("COLORGROUP");
                discreteAttrMapper.setFillTransparency(dataTransparency);
                discreteAttrMapper.setUseFillTransparency(useFillTransparency);
                discreteAttrMapper.setLineTransparency(dataTransparency);
            }

            /////////////////////////////
            // Adjust for  Group order //
            /////////////////////////////
            StringVectorVariable colors = (StringVectorVariable)connectCategory(Roles.COLORGROUP, includeMissingColor);
            // Group order 1 or 2 sorts the categories; for a numeric COLORGROUP column the sort
            // key is the raw numeric values, so numbers order by value rather than as formatted
            // text.
            if ( groupOrder == 1 || groupOrder == 2 ) {
                VariableProcessor vp = new VariableProcessor();
                vp.addVariable(colors);
                boolean numericGroup = this.model.getColumnClass(Roles.COLORGROUP) == Double.class;
                if (numericGroup) {
                    Variable rawColors = connectRaw(Roles.COLORGROUP);
                    vp.addVariable(rawColors);
                    vp.setSort(rawColors, groupOrder == 1 ? 1 : 2);
                } else {
                    vp.setSort(colors, groupOrder == 1 ? 1 : 2);
                }
            }

            LegendItem[] items = heatMapParm.getLegendItems(colors,attrType,discreteAttrMapper, colorEncoder.colorList);
            // When the legend entries come from the attribute map, they are merged with the plot's
            // own items using the current fill, outline and transparency settings.
            if(this.isLegendEntryFromAttrMap("COLORGROUP") == true) {
                items = this.margeAttrMapWithPlotLegendItems(discreteAttrMapper, items, this.getFillAttrs(), this.getOutlineAttrs(), false, useFillTransparency, true, true,true,dataTransparency, useDataTransparency);
            }
            return items;
        }
        return null;
    }

    /**
     * Only attribute types 0, 7 and 11 can have a legend, and only when color comes from a
     * StringVectorVariable.
     */
    public boolean hasLegend(int attrType) {
        boolean hasLegend = false;
        switch (attrType) {
            case 0:
            case 7:
            case 11:
                if (colorVar != null && colorVar instanceof StringVectorVariable) {
                    hasLegend = true;
                }
                break;
        }

        return hasLegend;
    }

    public boolean isLineOn() {
        return heatMapParm.showOutline();
    }

    public void setReconnectRequired(boolean flag) {
        heatMapParm.setReconnectRequired(flag);
    }

    /**
     * True when COLORRESPONSE is available and its column metadata counts at least one missing
     * value.
     */
    public boolean hasMissingValue() {
        if(this.model.isAvailable(Roles.COLORRESPONSE)) {
            ColumnMetadata cmd = (ColumnMetadata) this.model.getColumnLabel(Roles.COLORRESPONSE);
            return cmd.getMissings() > 0;
        }

        return false;

    }

    public Color getMissingColor() {
       return this.missingColor;
   }

   public void setMissingColor(Color color)
   {
       this.missingColor = color;
   }

  public double getXBinSize()
  {
    return this.heatMapParm.getXBinSize();
  }

  public void setXBinSize(double xBinSize)
  {
    this.heatMapParm.setXBinSize(xBinSize);
  }

  public double getYBinSize()
  {
    return this.heatMapParm.getYBinSize();
  }

  public void setYBinSize(double yBinSize)
  {
    this.heatMapParm.setYBinSize(yBinSize);
  }

  /**
   * The legend is degenerate whenever the model has no COLORGROUP column.
   */
  public boolean isDegeneratedLegendContributor()
  {
     return !this.model.isAvailable(Roles.COLORGROUP);
  }

  /**
   * Uses the trimmed COLORGROUP label and falls back to the column name when there is no label.
   */
  public String getDefaultLegendTitle()
  {
      if (this.isDegeneratedLegendContributor()) return null;
      ColumnMetadata cmd = ((ColumnMetadata)this.model.getColumnLabel(Roles.COLORGROUP));
      return cmd.getLabel() != null ? cmd.getLabel().trim() : cmd.getName();
  }

  public boolean isIncludeMissingColor()
  {
      return includeMissingColor;
  }

  public void setIncludeMissingColor(boolean includeMissingColor)
  {
      this.includeMissingColor = includeMissingColor;
  }
}
