/*
 * Draws coloured bands for the ranges of one or two range attribute maps, as filled areas,
 * outlines or both, by building a node network under a NetworkRoot on a graphics channel. Setting
 * a map sorts its ranges by lower bound and reports the new overall data range. Setting a new
 * position encoder flags the network for rebuilding. The next draw then calls connectNetwork,
 * which derives axis extents from the encoders and turns each sorted range into a lower and upper
 * bound. It also appends bands for the gaps between ranges and out to the extents, assigns
 * colours, and wires a RangeAttrMap view for the fill and one for the outline. setChannel must
 * come before drawing, and both encoders are needed even when only one map is set.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.util.attrmap.AttributeMapRange;
import com.ralnoro.graphics.util.attrmap.RangeAttributeMap;
import com.ralnoro.graphics.util.attrmap.RangeColorMapper;
import com.ralnoro.graphics.util.attrmap.RangeColorMapperFactory;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ARangeAttrMap.Direction;
import com.ralnoro.graphics.util.gtk.BooleanVector;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.ColorVector;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RangeAttrMap;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Objects;
import java.util.Vector;

/**
 * State kept between rebuilds: the cached colour mappers, the sorted range lists and the baseline
 * all survive, and only connectNetwork clears and refills the network.
 */
public class RangeAttrMapViewOverlay extends Overlay {
    public static final String RB_KEY = "ReferenceLineOverlay.";

    /**
     * Indices of the lower and upper entry in every two-element extent array below; a reversed
     * encoder swaps the values held there, not the indices.
     */
    private final int eMin = 0;
    private final int eMax = 1;

    protected Style style;

    protected RangeAttributeMap xRangeMap = null;
    protected RangeAttributeMap yRangeMap = null;

    /**
     * Built by the first connect that needs the axis and reused afterwards; setting a new map does
     * not clear it.
     */
    protected RangeColorMapper xRangeColorMapper = null;
    protected RangeColorMapper yRangeColorMapper = null;

    /**
     * Ranges of each map ordered by lower bound. updateRange reads the first and last entries, so
     * a map with no ranges makes Vector.firstElement throw.
     */
    private Vector<AttributeMapRange> sortedXRanges;
    private Vector<AttributeMapRange> sortedYRanges;

    private boolean fillOn = true;
    private boolean lineOn = false;
    /**
     * Value that setLineDrawFlags compares band edges with; connectNetwork resets it only when
     * both maps are set, otherwise it keeps its last value, starting at 0.0.
     */
    private double baseline = 0.0;

    private LineAttrs lineStyle = new LineAttrs();
    private FillAttrs fillStyle = new FillAttrs();
    /**
     * With both maps set, 1 makes x primary and any other value makes y primary; the primary axis
     * supplies range colours, the baseline and the bands that get outline flags.
     */
    private byte primaryRangeMap = 1;
    /**
     * When true, updateRange reports nothing and getDataRange returns null for every dimension.
     */
    private boolean allowClipping = false;
    /**
     * When true, bands that cover a data extent are stretched to the encoder limits, and mapped
     * extents are taken from those limits.
     */
    private boolean extend = true;
    
    private NetworkRoot networkRoot;
    /**
     * Data ranges last computed by updateRange and handed out by getDataRange.
     */
    private DataRange xRange = null;
    private DataRange yRange = null;

    private Encoder xEncoder;
    private Encoder yEncoder;
    /**
     * When set, the fill or the outline uses the single style colour instead of one colour per
     * range.
     */
    private boolean useFillColor = false;
    private boolean useLineColor = false;

    /**
     * The map must be non-null, because its ranges are sorted and the new overall range is
     * reported right away.
     */
    public void setXRangeAttributeMap(RangeAttributeMap m) {
        this.xRangeMap = m;
        sortedXRanges = orderRanges(xRangeMap.getRanges());
        updateXRange();
    }

    public RangeAttributeMap getXRangeAttributeMap() {
        return xRangeMap;
    }

    public void setYRangeAttributeMap(RangeAttributeMap m) {
        this.yRangeMap = m;
        sortedYRanges = orderRanges(yRangeMap.getRanges());
        updateYRange();
    }

    public RangeAttributeMap getYRangeAttributeMap() {
        return yRangeMap;
    }

    public void setPrimaryRangeAttributeMap(byte dim) {
        this.primaryRangeMap = dim;
    }

    public byte getPrimaryRangeAttributeMap() {
        return primaryRangeMap;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public void setFillOn(boolean on) {
        this.fillOn = on;
    }

    public boolean isFillOn() {
        return fillOn;
    }

    public void setLineOn(boolean on) {
        this.lineOn = on;
    }

    public boolean isLineOn() {
        return lineOn;
    }

    public void setLineStyle(LineAttrs s) {
        this.lineStyle = s;
    }

    public LineAttrs getLineStyle() {
        return lineStyle;
    }

    public void setFillStyle(FillAttrs s) {
        this.fillStyle = s;
    }

    public FillAttrs getFillStyle() {
        return fillStyle;
    }

    public boolean isClipping() {
        return allowClipping;
    }

    public void setClipping(boolean b) {
        allowClipping = b;
    }
    
    public void setExtend(boolean b) {
        extend = b;
    }

    public boolean isExtend() {
        return extend;
    }
    
    public void setUseFillColor(boolean b) {
        useFillColor = b;
    }
    
    public void setUseLineColor(boolean b) {
        useLineColor = b;
    }

    public NetworkRoot getNetworkRoot() {
        return networkRoot;
    }

    /**
     * Exchange sort by lower bound, done in place on the given vector, which is then returned. r1
     * and r2 are read again for every j because a swap puts a new element at index i. Removing j
     * before i keeps index i valid, and inserting r2 at i and then r1 at j puts each at the
     * other's old index. Example with minimums 5, 1, 3: i=0 swaps with j=1, giving 1, 5, 3; i=1
     * swaps with j=2, giving 1, 3, 5. Equal minimums are never swapped.
     */
    private Vector<AttributeMapRange> orderRanges(Vector<AttributeMapRange> ranges) {
        int numRanges = ranges.size();
        for (int i = 0; i < numRanges - 1; i++) {
            for (int j = i + 1; j < numRanges; j++) {
                AttributeMapRange r1 = ranges.get(i);
                AttributeMapRange r2 = ranges.get(j);
                if (r1.getMin().getValue() > r2.getMin().getValue()) {
		    ranges.remove(j);
		    ranges.remove(i);
                    ranges.insertElementAt(r2, i);
                    ranges.insertElementAt(r1, j);
                }
            }
        }
        return ranges;
    }

    /**
     * Dimension 1 stands for x and 2 for y throughout this class.
     */
    protected void updateXRange() {
        updateRange((byte) 1, xRangeMap, xRange, sortedXRanges);
    }

    protected void updateYRange() {
        updateRange((byte) 2, yRangeMap, yRange, sortedYRanges);
    }
    
    /**
     * Reports the span from the first sorted range's minimum to the last range's maximum. It does
     * nothing without a map, while clipping is on, or if either bound is NaN. An equal range
     * reuses the current instance, so the event carries the same object as both old and new value.
     */
    private void updateRange(byte dimension, RangeAttributeMap rangeMap, 
                             DataRange curDataRange, Vector<AttributeMapRange> sortedRanges) {
        if (rangeMap == null || allowClipping) {
            return;
        }
        double min = sortedRanges.firstElement().getMin().getValue();
        double max = sortedRanges.lastElement().getMax().getValue();
        if (Double.isNaN(min) || Double.isNaN(max)) {
            return;
        }
        DataRange newRange = null;
        // Only the minimum is tested here: a minimum of plus or minus Double.MAX_VALUE leaves
        // newRange null, so null is both stored and reported.
        if (min != Double.MAX_VALUE && min != -Double.MAX_VALUE) {
            newRange = new ContinuousRange(min, max);
            if (newRange.equals(curDataRange)) {
                newRange = curDataRange;
            }
        }
        setDataRange(newRange, dimension);
        fireRangeEvent(dimension, curDataRange, newRange);
    }
    
    public DataRange getDataRange(byte dimension) {
        if (allowClipping) {
            return null;
        } else {
            return (dimension == 1 ? xRange : dimension == 2 ? yRange : null);
        }
    }

    private void setDataRange(DataRange dRange, byte dimension) {
        if (dimension == 1) {
            xRange = dRange;
        } else if (dimension == 2) {
            yRange = dRange;
        }
    }

    public Encoder getEncoder(byte dimension) {
        return (dimension == 1 ? xEncoder : dimension == 2 ? yEncoder : null);
    }

    /**
     * Only PositionEncoder instances or null are accepted, and anything else is ignored silently.
     * Passing the encoder already held returns without flagging a rebuild. A dimension other than
     * 1 or 2 stores nothing but still sets the inherited needConnect flag.
     */
    public void setEncoder(byte dimension, Encoder encoder) {
        if (encoder != null && !(encoder instanceof PositionEncoder)) {
            return;
        }
        if (dimension == 1) {
            if (Objects.equals(encoder, xEncoder)) {
                return;
            } else {
                xEncoder = encoder;
            }
        }
        if (dimension == 2) {
            if (Objects.equals(encoder, yEncoder)) {
                return;
            } else {
                yEncoder = encoder;
            }
        }

        needConnect = true;
    }

    /**
     * Each call starts a new, empty root on the channel; only connectNetwork adds nodes to it.
     */
    public void setChannel(Channel channel) {
        networkRoot = new NetworkRoot(channel);
    }

    /**
     * Rebuilds lazily. When connectNetwork fails, the flag stays set and nothing is drawn, so the
     * next call tries again.
     */
    public void draw(Graphics g) {
        if (networkRoot == null) { return; }

        Channel channel = networkRoot.getChannel();

        if (needConnect) {
            if (!connectNetwork()) { return; }
        }

        networkRoot.draw(channel, false);
    }

    /**
     * Draws the already connected network with the second argument true instead of false. While a
     * rebuild is pending it returns at once, so select never triggers a connect.
     */
    public void select() {
        if (networkRoot == null || needConnect) { return; }

        Channel channel = networkRoot.getChannel();

        networkRoot.draw(channel, true);
    }

    /**
     * Rebuilds the node network from the current maps, encoders and styles. It returns false and
     * leaves needConnect set when an input is missing or unusable. It returns true with the flag
     * cleared even when fill and line are both off, and the root is then left empty.
     */
    protected boolean connectNetwork() {

        if ((xRangeMap == null) && (yRangeMap == null)) {
            return false;
        }

        // Both encoders are required even with one map, because the unmapped axis supplies the
        // mapped extents that give the bands their length.
        if (xEncoder == null || yEncoder == null) { return false; }
        
        Direction direction;
        // Only an x map gives VERTICAL bands, whose x bounds vary; only a y map gives HORIZONTAL
        // bands.
        if ((xRangeMap != null) && (yRangeMap != null))
            direction = Direction.BOTH;
        else
            direction = (yRangeMap == null ? Direction.VERTICAL : Direction.HORIZONTAL);

        ValueMap xmap = xEncoder.getValueMap();
        ValueMap ymap = yEncoder.getValueMap();

        // Range bounds are turned into positions through ContinuousRangeToNumericMap, so an axis
        // with a map and any other kind of value map stops the connect.
        if (xRangeMap != null && !(xmap instanceof ContinuousRangeToNumericMap)) {
            return false;
        } else if (yRangeMap != null && !(ymap instanceof ContinuousRangeToNumericMap)) {
            return false;
        }
        
        // Each axis gets raw data extents, extents widened to the encoder limits, and extents in
        // output coordinates; for an axis without a map only the last are filled, and the other
        // two stay NaN.
        double[] xExtents = new double[]{Double.NaN, Double.NaN};
        double[] xMappedExtents = new double[]{Double.NaN, Double.NaN};
        double[] xExtendedExtents = new double[]{Double.NaN, Double.NaN};
        getExtents(xRangeMap, xEncoder, xExtents, xExtendedExtents, xMappedExtents);

        double[] yExtents = new double[]{Double.NaN, Double.NaN};
        double[] yExtendedExtents = new double[]{Double.NaN, Double.NaN};
        double[] yMappedExtents = new double[]{Double.NaN, Double.NaN};
        getExtents(yRangeMap, yEncoder, yExtents, yExtendedExtents, yMappedExtents);
        
        // A null result from the factory aborts the connect and leaves the field null, so the next
        // draw asks the factory again.
        if (yRangeMap != null && yRangeColorMapper == null) {
            yRangeColorMapper = 
                RangeColorMapperFactory.getInstance(
                        yRangeMap, yExtents[eMin], yExtents[eMax], style, !fillOn, null);
            if (yRangeColorMapper == null) {
                return false;
            }
        }
            
        if (xRangeMap != null && xRangeColorMapper == null) {
            xRangeColorMapper = 
                RangeColorMapperFactory.getInstance(
                        xRangeMap, xExtents[eMin], xExtents[eMax], style, !fillOn, null);
            if (xRangeColorMapper == null) {
                return false;
            }
        }
        
        int nRanges;
        
        // With both maps, ranges are paired by index after sorting, so only the shorter count is
        // drawn: 3 x ranges and 5 y ranges give 3 bands, and y ranges 4 and 5 are skipped.
        if (direction == Direction.BOTH) {
            nRanges = Math.min(sortedXRanges.size(), sortedYRanges.size());
        } else {
            nRanges = direction == Direction.VERTICAL ? 
                          sortedXRanges.size() : sortedYRanges.size();
        }
        
        // Band bounds in data units, one pair per drawn range, later extended by the gap bands.
        NumericVector xFillL = null;
        NumericVector xFillU = null;
        if (xRangeMap != null) {
            xFillL = new NumericVector();
            xFillU = new NumericVector();
            initLowerUpperVectors(xExtents, xExtendedExtents, sortedXRanges, nRanges, xFillL, xFillU);
        }
        
        NumericVector yFillL = null;
        NumericVector yFillU = null;
        if (yRangeMap != null) {
            yFillL = new NumericVector();
            yFillU = new NumericVector();
            initLowerUpperVectors(yExtents, yExtendedExtents, sortedYRanges, nRanges, yFillL, yFillU);
        }
        
        Vector<AttributeMapRange> sortedRanges = null;
        RangeColorMapper rangeColorMapper = null;
    
        // The primary list supplies colours and the baseline; in HORIZONTAL direction y is always
        // primary.
        if (direction == Direction.VERTICAL ||
            (direction == Direction.BOTH && primaryRangeMap == 1)) {
            sortedRanges = sortedXRanges;
            rangeColorMapper = xRangeColorMapper;
        } else {
            sortedRanges = sortedYRanges;
            rangeColorMapper = yRangeColorMapper;
        }

        // The baseline moves only in BOTH direction, to the lowest primary minimum.
        if (direction == Direction.BOTH) {
            baseline = sortedRanges.firstElement().getMin().getValue();
        }
        
	Color[] rangeColors = new Color[nRanges];
	// Each range gets the colour its mapper returns for the range midpoint, for example 15 for a
	// range from 10 to 20.
	for(int i = 0; i < nRanges; i++) {
            double rMin = sortedRanges.get(i).getMin().getValue();
            double rMax = sortedRanges.get(i).getMax().getValue();
            double rMidPoint = rMin + 0.5*(rMax - rMin);
            rangeColors[i] =  rangeColorMapper.getMappedColor(rMidPoint); 
	
        }

        // Fill is either one style colour or a vector of per-range colours with the fill style's
        // transparency applied; only the vector form receives gap colours later.
        ColorProperty rvFillColor = new ColorProperty();
        if (useFillColor) {
            rvFillColor.setValue(applyDataTransparency(fillStyle)); 
        } else {
            ColorVector vec = new ColorVector();
	    double fillStyleTransp = getAttrTransparency(fillStyle);
	    for(Color rColor : rangeColors) {
                vec.addValue(applyDataTransparency(rColor, fillStyleTransp)); 
		}
            rvFillColor.connectFrom(vec);
        }
        
        ColorProperty rvLineColor = new ColorProperty();

        // Outlines use the line style colour when asked to, and also whenever fill is on with
        // per-range colours; otherwise they take the per-range colours.
        if (useLineColor || (fillOn && !useFillColor)) {
	    rvLineColor.setValue(applyDataTransparency(lineStyle.getColor()));
        } else {
            ColorVector vec = new ColorVector();
            for(Color rColor : rangeColors)
	      vec.addValue(applyDataTransparency(rColor)); 
            rvLineColor.connectFrom(vec);
        }
	//release memory for local color vector
	rangeColors = null;

        // Gap colours are appended to the property that the visible bands take their colour from;
        // a property holding one value gets none appended.
        ColorProperty rngColorProp = fillOn ? rvFillColor : rvLineColor;
	double styleTransp = fillOn ? getAttrTransparency(fillStyle) : -1;
        // With extend on, the outermost gap bands run to the encoder limits instead of the data
        // extents.
        double[] tmpXExtents = (extend ? xExtendedExtents : xExtents);
        double[] tmpYExtents = (extend ? yExtendedExtents : yExtents);
        
        if (xRangeMap != null && yRangeMap != null) {
            addBandsForGapsXY(xFillL, xFillU, yFillL, yFillU, 
                              rngColorProp, tmpXExtents, tmpYExtents, styleTransp);
        } else if (yRangeMap != null) {
            addBandsForGaps(yFillL, yFillU, yRangeColorMapper, rngColorProp, tmpYExtents, styleTransp);
        } else {
            addBandsForGaps(xFillL, xFillU, xRangeColorMapper, rngColorProp, tmpXExtents, styleTransp);
        }
        
        BooleanVector lineLowFlag = new BooleanVector();
        BooleanVector lineUppFlag = new BooleanVector();
        
        // lows and highs used to draw the outlines. For...
        // VERTICAL: (x) XRANGES
        // HORIZONTAL: (y) YRANGES
        // BOTH: primary is X--> XRANGES and primary is Y--> YRANGES
        NumericVector lineLows;
        NumericVector lineHighs;
        if ((direction == Direction.VERTICAL) ||
            (direction == Direction.BOTH && primaryRangeMap == 1)) {
            lineLows = xFillL;
            lineHighs = xFillU;
        }
        else {
            lineLows = yFillL;
            lineHighs = yFillU;
        }
        // The flags are set after the gap bands were appended, so the gap bands also get outline
        // flags.
        setLineDrawFlags(lineLows, lineHighs, lineLowFlag, lineUppFlag);

        // Clearing first drops the views from an earlier connect before setupGTKRender adds the
        // new ones.
        networkRoot.removeAllElements();

        if(fillOn) {
            RangeAttrMap gtkFillRMView = new RangeAttrMap();
            setupGTKRender(gtkFillRMView, xmap, ymap, xMappedExtents, yMappedExtents,  
                           xFillL, xFillU, yFillL, yFillU);
            // Only one view carries the inherited probe: the fill view when there is one,
            // otherwise the line view.
            gtkFillRMView.setUserData(probe);
            gtkFillRMView.color.connectFrom(rvFillColor);
            gtkFillRMView.fillOn.setValue(fillOn);
            gtkFillRMView.lineLowerOn.setValue(false);
            gtkFillRMView.lineUpperOn.setValue(false);
        }

        if(lineOn) {
            RangeAttrMap gtkLineRMView = new RangeAttrMap();
            setupGTKRender(gtkLineRMView, xmap, ymap, xMappedExtents, yMappedExtents, 
                           xFillL, xFillU, yFillL, yFillU);
            if(!fillOn) {
                gtkLineRMView.setUserData(probe);
            }
            gtkLineRMView.color.connectFrom(rvLineColor);
            gtkLineRMView.lineColor.connectFrom(rvLineColor);
            gtkLineRMView.lineWidth.setValue(lineStyle.getWidth());
            gtkLineRMView.linePattern.setValue(lineStyle.getLinePattern());
            gtkLineRMView.fillOn.setValue(false);
            // Lower and upper edges are switched on per band by the flags from setLineDrawFlags.
            gtkLineRMView.lineLowerOn.connectFrom(lineLowFlag);
            gtkLineRMView.lineUpperOn.connectFrom(lineUppFlag);

        }

        needConnect = false;

        return true;
    }

    /**
     * Checks the n+1 boundaries around the n original bands: before the first, between each pair
     * and after the last, with the outer two measured against the given extents. A gap on either
     * axis appends one band to all four vectors, using the boundary values of both axes. n is read
     * before the loop, so appended entries are never read back.
     */
    private void addBandsForGapsXY(NumericVector xLows, NumericVector xHighs, NumericVector yLows, NumericVector yHighs,  
                                   ColorProperty rangeColors, double[] tmpXExtents, double[] tmpYExtents, double styleTransp) {
        ColorVector rngColorVec = rangeColors.isConnected() ? (ColorVector)rangeColors.getConnection(): null;
        int n = xLows.size();
        for (int i = 0; i <= n; i++) {
            boolean xGap = false;
            boolean yGap = false;
            // A MissingValueException from any getValue skips only that boundary; the loop goes on
            // with the next one.
            try {
                double prevXUp = (i == 0 ? tmpXExtents[eMin] : xHighs.getValue(i-1));
                double curXLow = (i == n ? tmpXExtents[eMax] : xLows.getValue(i));
                double prevYUp = (i == 0 ? tmpYExtents[eMin] : yHighs.getValue(i-1));
                double curYLow = (i == n ? tmpYExtents[eMax] : yLows.getValue(i));

                xGap = prevXUp < curXLow;
                yGap = prevYUp < curYLow;

                if ((xGap || yGap)) {
                    xLows.addValue(prevXUp);
                    xHighs.addValue(curXLow);
                    yLows.addValue(prevYUp);
                    yHighs.addValue(curYLow);
                    if (rngColorVec != null) {
                        double cVal;
                        RangeColorMapper rcMapper;
                        // The x mapper colours the band when only x has a gap, or both do and x is
                        // primary; otherwise y does. Edge bands look up negative or positive
                        // infinity, and inner ones look up the gap midpoint, for example 25 for a
                        // gap from 20 to 30.
                        if (xGap && (!yGap || (yGap && primaryRangeMap == 1))) {
                            cVal = i == 0 ? Double.NEGATIVE_INFINITY : i == n ? Double.POSITIVE_INFINITY : (prevXUp+curXLow)*0.5;
                            rcMapper = xRangeColorMapper;
                        } else {
                            cVal = i == 0 ? Double.NEGATIVE_INFINITY : i == n ? Double.POSITIVE_INFINITY : (prevYUp+curYLow)*0.5;
                            rcMapper = yRangeColorMapper;
                        }
                        Color tColor = applyDataTransparency(rcMapper.getMappedColor(cVal), styleTransp);
                        rngColorVec.addValue(tColor);
                    }
                }
            } catch (MissingValueException e) {
            }
        }
        
    }

    /**
     * Single-axis form: a band is added wherever the previous upper bound lies below the next
     * lower bound. The test is written as !(prevUpper >= curLower), so a NaN on either side also
     * counts as a gap. Example with extents 0 to 100 and bands 10–20 and 30–40: bands 0–10, 20–30
     * and 40–100 are appended, coloured at negative infinity, 25 and positive infinity.
     */
    private void addBandsForGaps(NumericVector lows, NumericVector highs, RangeColorMapper rngColorMapper,
                                 ColorProperty rangeColors, double[] extents, double styleTransp) {

        ColorVector rngColorVec = rangeColors.isConnected() ? (ColorVector)rangeColors.getConnection(): null;
        int n = lows.size();
        for(int i = 0; i <= n; i++) {
            try {
                double prevUpper = (i == 0 ? extents[eMin] : highs.getValue(i-1));
                double curLower = (i == n ? extents[eMax] : lows.getValue(i));
                if (!(prevUpper >= curLower)) {
                    lows.addValue(prevUpper);
                    highs.addValue(curLower);
                    if (rngColorVec != null) {
                        double colVal = i == 0 ? Double.NEGATIVE_INFINITY : i == n ? Double.POSITIVE_INFINITY : (prevUpper+curLower)*0.5;
                        Color tColor = applyDataTransparency(rngColorMapper.getMappedColor(colVal), styleTransp);
                        rngColorVec.addValue(tColor);
                    }
                }
            } catch (MissingValueException e) {
            }
        }
    }

    /**
     * Wires one RangeAttrMap view to the band bounds. Each mapped axis gets two mapper nodes that
     * turn data-unit lows and highs into output positions, while the other axis is fixed at its
     * mapped extents. Every call makes fresh mapper nodes, so the fill and line views share the
     * input vectors but not the mappers. The casts depend on the value-map checks in
     * connectNetwork.
     */
    private void setupGTKRender(RangeAttrMap gtkRMView, ValueMap xmap, ValueMap ymap, double[] xMappedExtents, double[] yMappedExtents,
                                NumericVector xLow, NumericVector xUpp, NumericVector yLow, NumericVector yUpp) {

        ContinuousRangeToNumericMapper xlMapper = null;
        ContinuousRangeToNumericMapper xuMapper = null;
        ContinuousRangeToNumericMapper ylMapper = null;
        ContinuousRangeToNumericMapper yuMapper = null;
        
        if (xRangeMap != null) {
            xlMapper = new ContinuousRangeToNumericMapper();
            xuMapper = new ContinuousRangeToNumericMapper();
            xlMapper.setMap((ContinuousRangeToNumericMap)xmap);
            xlMapper.input.connectFrom(xLow);
            xuMapper.setMap((ContinuousRangeToNumericMap)xmap);
            xuMapper.input.connectFrom(xUpp);
        }
        
        if (yRangeMap != null) {
            ylMapper = new ContinuousRangeToNumericMapper();
            yuMapper = new ContinuousRangeToNumericMapper();
            ylMapper.setMap((ContinuousRangeToNumericMap)ymap);
            ylMapper.input.connectFrom(yLow);
            yuMapper.setMap((ContinuousRangeToNumericMap)ymap);
            yuMapper.input.connectFrom(yUpp);
        }
        
        networkRoot.addElement(gtkRMView);

        if (xRangeMap != null && yRangeMap != null) {
            gtkRMView.setDirection(Direction.BOTH);

            // With both maps, horizontal bands sit at the low mapped x extent when the inherited
            // yAxis equals "Y" ignoring case, and at the high one otherwise; lower and upper x are
            // the same point, and no depth is set.
            if (yAxis.equalsIgnoreCase("Y")) {
                gtkRMView.horizontalLowerX.setValue(xMappedExtents[eMin]);
                gtkRMView.horizontalUpperX.setValue(xMappedExtents[eMin]);
            } else {
                 gtkRMView.horizontalLowerX.setValue(xMappedExtents[eMax]);
                 gtkRMView.horizontalUpperX.setValue(xMappedExtents[eMax]);
            }
			 gtkRMView.horizontalLowerY.connectFrom(ylMapper);
            gtkRMView.horizontalUpperY.connectFrom(yuMapper);
            gtkRMView.verticalLowerX.connectFrom(xlMapper);
            gtkRMView.verticalUpperX.connectFrom(xuMapper);

            // Vertical bands are likewise placed at the low or high mapped y extent, chosen by the
            // inherited xAxis.
            if (xAxis.equalsIgnoreCase("X")) {
                gtkRMView.verticalLowerY.setValue(yMappedExtents[eMin]);
                gtkRMView.verticalUpperY.setValue(yMappedExtents[eMin]);
            } else {
                 gtkRMView.verticalLowerY.setValue(yMappedExtents[eMax]);
                 gtkRMView.verticalUpperY.setValue(yMappedExtents[eMax]);
            }

        } else if (yRangeMap != null) {
            gtkRMView.setDirection(Direction.HORIZONTAL);
            gtkRMView.horizontalLowerX.setValue(xMappedExtents[eMin]);
            gtkRMView.horizontalLowerY.connectFrom(ylMapper);
            gtkRMView.horizontalUpperX.setValue(xMappedExtents[eMin]);
            gtkRMView.horizontalUpperY.connectFrom(yuMapper);
            // Depth is the span of the unmapped axis in output units: mapped x extents 40 and 440
            // give 400.
            gtkRMView.depth.setValue(xMappedExtents[eMax]-xMappedExtents[eMin]);
        } else {
            gtkRMView.setDirection(Direction.VERTICAL);
            gtkRMView.verticalLowerX.connectFrom(xlMapper);
            gtkRMView.verticalLowerY.setValue(yMappedExtents[eMin]);
            gtkRMView.verticalUpperX.connectFrom(xuMapper);
            gtkRMView.verticalUpperY.setValue(yMappedExtents[eMin]);
            gtkRMView.depth.setValue(yMappedExtents[eMax]-yMappedExtents[eMin]);
        }
    }
	  
    /**
     * Turns the first nRanges sorted ranges into band bounds in data units, appending one low and
     * one high per range.
     */
    private void initLowerUpperVectors(double[] extents, double[] extendedExtents, 
                                       Vector<AttributeMapRange> sortedRanges, int nRanges, 
                                       NumericVector bandLow, NumericVector bandUpp) {

        for(int i = 0; i < nRanges; i++) {
            AttributeMapRange range = sortedRanges.get(i);
            double rMin = range.getMin().getValue();
            double rMax = range.getMax().getValue();
            double bandMin = Double.NaN;
            double bandMax = Double.NaN;
            
            // A NaN bound is replaced by the data extent on that side.
            if (Double.isNaN(rMin))
                rMin = extents[eMin];

            if (Double.isNaN(rMax))
                rMax = extents[eMax];

            bandMin = rMin;

            // Example with extents 0 to 100 and extended extents -5 to 105: a range from 0
            // inclusive to 20 starts at -5, and with an exclusive minimum it stays at 0. A range
            // from -10 to 20 keeps -10 because it already reaches past -5.
            if (extend) {
               // stretch the band to the extended lower limit if it covers the lower data extent
               boolean inclusive = (containsExclusive(rMin, rMax, extents[eMin])) ||
                               (rMin == extents[eMin] && range.getMin().isInclusive());
               if (inclusive) {
                  if (rMin > extendedExtents[eMin]) {
                     bandMin = extendedExtents[eMin];
                  }
               }
            }

            bandMax = rMax;

            // The upper end uses the mirrored rule: a range from 80 to 100 with an inclusive
            // maximum ends at 105.
            if (extend) {
               // stretch the band to the extended upper limit if it covers the upper data extent
               boolean inclusive = (containsExclusive(rMin, rMax, extents[eMax])) ||
                               (rMax == extents[eMax] && range.getMax().isInclusive());
               if (inclusive) {
                  if (rMax < extendedExtents[eMax]) {
                     bandMax = extendedExtents[eMax];
                  }
               }
            }

            bandLow.addValue(bandMin);
            bandUpp.addValue(bandMax);
        }
    }

    /**
     * True only for a value strictly inside; the caller handles a value equal to a bound with its
     * inclusive checks.
     */
    private final boolean containsExclusive(double min, double max, double value) {
        return (min < value && max > value);
    }

    /**
     * Outlines, per band, the edge nearer the baseline: a band wholly below it gets its upper
     * edge, a band wholly above gets its lower edge, and a band that crosses or touches it gets
     * neither. With baseline 0: -10 to -2 gives upper, 3 to 8 gives lower, and 0 to 5 gives
     * neither. A MissingValueException ends the whole loop, leaving the later bands without flags.
     */
    private void setLineDrawFlags(NumericVector lows, NumericVector highs, BooleanVector drawLow, BooleanVector drawHigh) {
        try {
            for(int idx = 0; idx < lows.size(); idx++) {
                boolean lowFlag = false;
                boolean upFlag  = false;
                double rangeLow = lows.getValue(idx);
                double rangeHigh = highs.getValue(idx);
                if (rangeLow < baseline && baseline < rangeHigh) {
                    upFlag = false;
                    lowFlag = false;
                } else if (rangeHigh < baseline) {
                    upFlag = true;
                } else if (baseline < rangeLow) {
                    lowFlag = true;
                }
                drawLow.addValue(lowFlag);
                drawHigh.addValue(upFlag);
            }
        } catch (MissingValueException ex) {
        }
    }

    /**
     * Fills the three extent arrays for one axis; the encoder is always a PositionEncoder because
     * setEncoder accepts nothing else. For an axis with a map, extents come from the continuous
     * map's input range, and extended extents from inverting the encoder limits, both swapped when
     * the encoder is reversed.
     */
    private void getExtents(RangeAttributeMap attrMap, Encoder encoder, double[] extents, double[] extendedExtents, 
                            double[] mappedExtents) {
        ValueMap valMap = encoder.getValueMap();
        PositionEncoder posEncoder = (PositionEncoder)encoder;

        ContinuousRangeToNumericMap crToNumMap = null;
        if (valMap instanceof ContinuousRangeToNumericMap) {
           crToNumMap = (ContinuousRangeToNumericMap)valMap;
        }

        if (attrMap != null) {
            extents[eMin] = crToNumMap.getInputMin();
            extents[eMax] = crToNumMap.getInputMax();

            if (posEncoder.isReversed()) {
                swapMinMax(extents);
            }


            if (extend) {
                extendedExtents[eMin] = crToNumMap.getInverseValue(posEncoder.getLowerLimit());
                extendedExtents[eMax] = crToNumMap.getInverseValue(posEncoder.getUpperLimit());
                if (posEncoder.isReversed()) {
                    swapMinMax(extendedExtents);
                }
            }
        }

        // Mapped extents are needed for both axes, so this part runs even without a map. Without
        // extend or a continuous map, the value map is treated as StringToNumericMap and the input
        // as DiscreteRange, with the encoder limits used when that input has no values.
        if (extend) {
            mappedExtents[eMin] = posEncoder.getLowerLimit();
            mappedExtents[eMax] = posEncoder.getUpperLimit();
        } else if (crToNumMap != null) {
            mappedExtents[eMin] = crToNumMap.getOutputMin();
            mappedExtents[eMax] = crToNumMap.getOutputMax();
        } else {
            DataRange dr = posEncoder.getInput();
            if (((DiscreteRange)dr).getValuesSize() > 0) {
                mappedExtents[eMin] = ((StringToNumericMap)valMap).getOutputMin();
                mappedExtents[eMax] = ((StringToNumericMap)valMap).getOutputMax();
            } else {
                mappedExtents[eMin] = posEncoder.getLowerLimit();
                mappedExtents[eMax] = posEncoder.getUpperLimit();
            }
        }

    }

    /**
     * Exchanges the two entries of the array in place.
     */
    public void swapMinMax(double[] extents) {
        double tmpDbl = extents[eMin];
        extents[eMin] = extents[eMax];
        extents[eMax] = tmpDbl;
    }

    /**
     * Any dimension other than 1 is treated as y. An axis with a map asks for twice the line
     * width, for example 6 for width 3, and 0 otherwise; this holds even when lines are off.
     */
    public double getPreferredOffset(byte dimension) {
       if (dimension == 1) {
          if (xRangeMap != null) {
             return 2 * lineStyle.getWidth();
          }
       }
       else {
          if (yRangeMap != null) {
             return 2 * lineStyle.getWidth();
          }
       }

       return 0.0;
    }

    /**
     * The overlay reports a single line style, so each of these arrays has one entry.
     */
    public int[] getLineWidths() {
        int[] lw = new int[1];
        lw[0] = lineStyle.getWidth();
        return lw;
    }

    public Color[] getLineColors() {
        Color[] lc = new Color[1];
        lc[0] = applyDataTransparency(lineStyle);
        return lc;
    }

    public int[] getLinePatterns() {
        int[] lp = new int[1];
        lp[0] = lineStyle.getLinePattern();
        return lp;
    }

    /**
     * The single group value is the inherited legendLabel.
     */
    public String[] getGroupValues() {
        String[] gv = new String[1];
        gv[0] = legendLabel;
        return  gv;
    }


}
