package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.FillPatternEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ShapeEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import java.awt.Graphics;
import java.util.HashMap;
import java.util.Iterator;

public class BoxOverlay extends Overlay {

    protected DataRange xRange = null;
    protected DataRange yRange = null;

    /**
     * Encoders.
     */
    protected PositionEncoder xEncoder;
    protected PositionEncoder yEncoder;
    protected ColorEncoder colorEncoder;
    protected ColorEncoder lineColorEncoder;
    protected ColorEncoder meanColorEncoder;
    protected ColorEncoder outlierColorEncoder;
    protected LineEncoder lineEncoder;
    protected ShapeEncoder shapeEncoder;
    protected FillPatternEncoder fillPatternEncoder;
    protected ColorEncoder fillPatternColorEncoder;

    private boolean numericX = true;
    private boolean numericY = true;

    /**
     * Network variables.
     */
    private Variable xvalueVar;
    private Variable yvalueVar;
    private Variable groupVar;
    private Variable missingValueControlVar;

    /**
     * Box plot specific vars.
     */
    private NetworkRoot networkRoot;
    private boolean notched = false;
    private int orientation = 0;

    private Overlay[] blockOverlays = null;

    private int groupDisplay = 1;

    protected void updateYRange() {
        DataRange newRange = null, oldRange = yRange;
        double[] vals;
        String[] stats;
        if (yvalueVar != null) {
            int num = numericY
                    ? getSubsettedValueCount(yvalueVar, (short) 11, true)
                    : getSubsettedUniqueValueCount(yvalueVar, (short) 11, false);
            // A single value that is missing counts as no data, so no range is built from it.
            if (num == 1 && numericY && yvalueVar.isMissing(0)) {
                num = 0;
            }

            if (num > 0) {
                if (numericY) {
                    CRD crd = model;
                    // With MPC set, whole columns are read and num becomes the full row count,
                    // including missing rows. Those rows are then skipped in the loop unless
                    // missingCategoryOn is set.
                    if (StatGraph.MPC > 0) {
                        vals = crd.getDoubleColumn(11);
                        stats = crd.getStringColumn(47);
                        num = vals.length; // num includes missing
                    } else {
                        vals = getSubsettedDoubleColumn((short) 11);
                        stats = getSubsettedStringColumn((short) 47);
                    }

                    HashMap q1map = null;
                    HashMap q3map = null;
                    HashMap medmap = null;
                    HashMap nmap = null;
                    String[] xvals = null;
                    // Notch bookkeeping is keyed by the X class value, so each box gets its own
                    // Q1, Q3, median and N.
                    if (notched) {
                        q1map = new HashMap();
                        q3map = new HashMap();
                        nmap = new HashMap();
                        medmap = new HashMap();
                        if (xvalueVar != null) {
                            if (StatGraph.MPC > 0) {
                                if (!numericX && !numericDiscreteX) {
                                    xvals = crd.getStringAsClassColumn(10);
                                } else {
                                    xvals = crd.getDoubleAsClassColumn(10);
                                }
                            } else {
                                if (!numericX && !numericDiscreteX) {
                                    xvals = getSubsettedStringAsClassColumn((short) 10);
                                } else {
                                    xvals = getSubsettedDoubleAsClassColumn((short) 10);
                                }
                            }
                        }
                    }
                    // Start inverted so that the first accepted statistic sets both bounds.
                    double min = Double.MAX_VALUE;
                    double max = -Double.MAX_VALUE;
                    for (int i = 0; i < num; i++) {
                        // Rows without a statistic name never contribute. In the MPC path, rows
                        // flagged missing by missingValueControlVar are dropped unless missing
                        // categories are shown.
                        if (stats[i] == null || (StatGraph.MPC > 0 && !missingCategoryOn && missingValueControlVar.isMissing(i))) {
                            continue;
                        }
                        // Only these statistics widen the range. N is a count, not a position, so
                        // it never moves min or max.
                        if (stats[i].equalsIgnoreCase("MIN")
                                || stats[i].equalsIgnoreCase("Q1") || stats[i].equalsIgnoreCase("MEDIAN")
                                || stats[i].equalsIgnoreCase("Q3") || stats[i].equalsIgnoreCase("MAX")
                                || stats[i].equalsIgnoreCase("MEAN") || stats[i].equalsIgnoreCase("OUTLIER")
                                || stats[i].equalsIgnoreCase("FAROUTLIER") || stats[i].equalsIgnoreCase("DATAMIN")
                                || stats[i].equalsIgnoreCase("DATAMAX")) {
                            if (vals[i] > max) {
                                max = vals[i];
                            }
                            if (vals[i] < min) {
                                min = vals[i];
                            }
                        }
                        if (notched) {
                            // Without an X variable every row shares the key "a", giving a single
                            // box.
                            String X = xvalueVar != null ? xvals[i] : "a";
                            if (stats[i].equalsIgnoreCase("Q1")) {
                                q1map.put(X, Double.valueOf(vals[i]));
                            }
                            if (stats[i].equalsIgnoreCase("Q3")) {
                                q3map.put(X, Double.valueOf(vals[i]));
                            }
                            if (stats[i].equalsIgnoreCase("MEDIAN")) {
                                medmap.put(X, Double.valueOf(vals[i]));
                            }
                            if (stats[i].equalsIgnoreCase("N")) {
                                nmap.put(X, Double.valueOf(vals[i]));
                            }
                        }
                    }
                    if (notched) {
                        // Only boxes that have a Q1 are visited. A box without Q3, median or a
                        // positive N leaves the range unchanged.
                        Iterator iter = q1map.keySet().iterator();
                        
                        while (iter.hasNext()) {
                            Object key = iter.next();
                            double q1 = (((Double) q1map.get(key)).doubleValue());
                            double q3 = q3map.get(key) != null ? ((Double) q3map.get(key)).doubleValue() : Double.NaN;
                            double med = medmap.get(key) != null ? ((Double) medmap.get(key)).doubleValue() : Double.NaN;
                            double n = nmap.get(key) != null ? ((Double) nmap.get(key)).doubleValue() : Double.NaN;
                            if (!Double.isNaN(q3) && !Double.isNaN(med) && !Double.isNaN(n) && n > 0) {
                                // widen the range to cover the notch around the median
                                double not = 1.58 * (q3 - q1) / Math.sqrt(n);
                                min = Math.min(min, med - not);
                                max = Math.max(max, med + not);
                            }
                        }
                    }

                    newRange = new ContinuousRange(min, max);
                    newRange.setLabel(yvalueVar.getLabel());

                } else {
                    // nominal Y has no continuous range
                    newRange = null;
                }
            } else {
                newRange = null;
            }
        }
        // Format is applied even when the range is null, which happens for a nominal Y, empty data
        // or no Y variable.
        setFormat(newRange, 11);
        // Keep the existing instance when the new range is equal, so the event carries the same
        // object for old and new.
        if (newRange != null && newRange.equals(oldRange)) {
            newRange = oldRange;
        }
        yRange = newRange;

        fireRangeEvent((byte) 2, oldRange, newRange);
    }

    /**
     * Get desired dataRange.
     *
     * @param dimension dimension.
     * @return data range.
     */
    @Override
    public DataRange getDataRange(byte dimension) {
        ContinuousRange cr = null;
        switch (dimension) {
            case 1:
                // Orientation 0 maps dimension 1 to X and dimension 2 to Y. Any other orientation
                // swaps them.
                if (orientation == 0) {
                    return xRange;
                } else {
                    return yRange;
                }
            case 2:
                if (orientation == 0) {
                    return yRange;
                } else {
                    return xRange;
                }
        }
        // Dimensions other than 1 and 2 have no range.
        return null;
    }

    /**
     * Create networkRoot.
     *
     * @param channel channel.
     */
    @Override
    public void setChannel(Channel channel) {
        networkRoot = new NetworkRoot(channel);
    }

    /**
     * Draw.
     *
     */
    @Override
    public void draw(Graphics g) {
        if (networkRoot == null) {
            return; //no channel has been set yet.
        }
        Channel channel = networkRoot.getChannel();
        // Drawing waits until the network has been reconnected after an encoder change.
        if (needConnect && !connectNetwork()) {
            return; // can't draw yet
        }
        networkRoot.draw(channel, false);
    }

    /**
     * Select block.
     */
    @Override
    public void select() {
        // Selection redraws only an already connected network and never triggers a reconnect.
        if (networkRoot != null && !needConnect) {
            Channel channel = networkRoot.getChannel();
            networkRoot.draw(channel, true);
        }
    }

    /**
     * Set encoder.
     *
     * @param dimension encoding dimension.
     * @param encoder encoder.
     */
    @Override
    public void setEncoder(byte dimension, Encoder encoder) {
        if (dimension == 1) {
            // instanceof fails for null, so a null encoder is ignored and the old one is kept.
            if (!(encoder instanceof PositionEncoder)) {
                return;
            }
            // An equal encoder returns before needConnect is set, so no reconnect happens. The
            // color encoders below have no such check and always force one.
            if (encoder != null && encoder.equals(xEncoder)) {
                return;
            }
            xEncoder = (PositionEncoder) encoder;
            // Each new reversed X encoder toggles every block overlay's label position between 2
            // and 1, rather than setting a fixed side. Every element must be an AxisTable or the
            // cast fails.
            if (xEncoder.isReversed() && blockOverlays != null) {
                for (int i = 0; i < blockOverlays.length; i++) {
                    AxisTable at = (AxisTable) blockOverlays[i];
                    if (at.getLabelPosition() == 2) {
                        at.setLabelPosition(1);
                    } else {
                        at.setLabelPosition(2);
                    }
                }
            }
        } else if (dimension == 2) {
            if (!(encoder instanceof PositionEncoder)) {
                return;
            }
            if (encoder != null && encoder.equals(yEncoder)) {
                return;
            }
            yEncoder = (PositionEncoder) encoder;
        } else if (dimension == 4) {
            if (!(encoder instanceof ColorEncoder)) {
                return;
            }
            colorEncoder = (ColorEncoder) encoder;

        } else if (dimension == 15) {
            if (!(encoder instanceof LineEncoder)) {
                return;
            }
            if (encoder != null && encoder.equals(lineEncoder)) {
                return;
            }
            lineEncoder = (LineEncoder) encoder;
        } else if (dimension == 17) {
            if (!(encoder instanceof ColorEncoder)) {
                return;
            }
            lineColorEncoder = (ColorEncoder) encoder;
        } else if (dimension == 16) {
            if (!(encoder instanceof ColorEncoder)) {
                return;
            }
            meanColorEncoder = (ColorEncoder) encoder;
        } else if (dimension == 23) {
            if (!(encoder instanceof ColorEncoder)) {
                return;
            }
            outlierColorEncoder = (ColorEncoder) encoder;
        } else if (dimension == 6) {
            if (!(encoder instanceof ShapeEncoder)) {
                return;
            }
            if (encoder != null && encoder.equals(shapeEncoder)) {
                return;
            }
            shapeEncoder = (ShapeEncoder) encoder;
        } else if (dimension == 21) {
            if (!(encoder instanceof FillPatternEncoder)) {
                return;
            }
            fillPatternEncoder = (FillPatternEncoder) encoder;
        } else if (dimension == 22) {
            if (!(encoder instanceof ColorEncoder)) {
                return;
            }
            fillPatternColorEncoder = (ColorEncoder) encoder;
        }

        // Reached for every dimension that passes its type check, including dimensions not handled
        // above.
        needConnect = true;
    }

    /**
     * Set model.
     *
     * @param aModel model.
     */
    @Override
    public void setModel(CRD aModel) {
        // The superclass must store the model first. Variables are then connected before the
        // ranges are computed, because the range updates read them.
        super.setModel(aModel);
        connectVars();
        updateXRange();
        updateYRange();
    }

    private int getGroupDisplayInUse() {
        // With no group variable the group display setting is ignored and 1 is used.
        if (groupVar == null) {
            return 1;
        } else {
            return groupDisplay;
        }
    }
}
