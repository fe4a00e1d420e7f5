package com.ralnoro.graphics.applets.statgraph.sgchart.axis;

import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverviewAxisComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.AAxis;
import com.ralnoro.graphics.util.gtk.AxisMetrics;
import com.ralnoro.graphics.util.gtk.AxisStyle;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RectangularAxis;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * Vertical rectangular axis that measures its extent through the wrapped RectangularAxis and draws
 * its title and background as separate passes. Offset modes, fit strategy and title split state
 * carry over from one getExtent call to the next.
 */
public final class VRectAxis extends AbstractAxis implements AAxis.PostFitProcessor {

    public static int OFFSET_BY_AUTO = 0;
    public static int OFFSET_BY_TICKVALUES = 1;
    public static int OFFSET_MARGIN = 3;

    private boolean primary = true;

    private int minOffsetBy = OFFSET_BY_AUTO;

    private int maxOffsetBy = OFFSET_BY_AUTO;

    private boolean forcedAutoOffset = false;

    private Encoder encoder;

    private NetworkRoot networkRoot;

    private NetworkRoot root2;

    private RectangularAxis vtkAxis;

    private String tickLabeling = null;

    private String fitStrategy;

    private boolean honorFitStrategy;

    // Place to stash the truncatedTitle information for drawTitle()
    private boolean truncatedTitle;

    private String titleSuffix;

    private boolean thinKeepEnd;

    private boolean titlePositionedAtMax = false;
    private boolean recomputeTitleSize = false;

    /**
     * Shared instance; callers always get a clone so no one can change the shared zero insets.
     */
    private static Insets zeroInsets = new Insets(0, 0, 0, 0);

    String[] yFit = new String[] {"thin"}; // Used for 2D only

    private boolean rotateAlways = false;

    private int labelPosition = 1;
    private Insets labelExtent = new Insets(0, 0, 0, 0);

    private Color background = null;
    private boolean splitAlways = false;
    private double labelSplitWidth = Double.NaN;
    private boolean titleFit = true;
    private int titleFitPolicy = 0;
    private int multilineTitleJustification = -1;
    private double titleSplitWidth = Double.NaN;
    private boolean initialFitting = true;

    private OverviewAxisComposite composite = null;

    
    /**
     * Draws only the title. Labels, axis line and tick marks are switched off for the draw and
     * their previous flags restored afterwards.
     */
    public void drawTitle(Graphics g) {

        if (!isVisible())
            return;

        if (vtkAxis == null || networkRoot == null)
            return;
        
        if (!vtkAxis.getStyle().isTitleOn())
        	return;

        // The title size is recomputed when the last measure found the title truncated or split,
        // or when a recompute was requested. The request flag is cleared here once honoured.
        if (truncatedTitle || recomputeTitleSize) {
            // Multiline title justification 2 on a dimension-1 axis, or 0 on a dimension-2 axis,
            // needs the maximum title size even when the fit policy is not 0.
            boolean needTitleSize = (dimension == 1 && multilineTitleJustification == 2)
                    || (dimension == 2 && multilineTitleJustification == 0);

            if (titleFitPolicy == 0 || needTitleSize) {
                AxisMetrics tam = vtkAxis.getMetrics(networkRoot.getChannel());
                vtkAxis.setMaximumTitleSize(getMaximumTitleSize(tam));
            }

            if (titleFitPolicy == 1 || titleFitPolicy == 2) {
                vtkAxis.setTitleSplitWidth(titleSplitWidth);
            }
            recomputeTitleSize = false;

            if (!shortTitle.equals("")) {
                vtkAxis.shortTitle.setValue(getAxisTitle(shortTitle, titleSuffix));
            }
        }

        boolean labelsOn = vtkAxis.getStyle().isLabelsOn();
        boolean lineOn = vtkAxis.getStyle().isAxisLineOn();
        boolean majorTicksOn = vtkAxis.getStyle().isMajorTickMarksOn();
        boolean minorTicksOn = vtkAxis.getStyle().isMinorTickMarksOn();

        vtkAxis.getStyle().setLabelsOn(false);
        vtkAxis.getStyle().setAxisLineOn(false);
        vtkAxis.getStyle().setMajorTickMarksOn(false);
        vtkAxis.getStyle().setMinorTickMarksOn(false);

        synchronized (this) {
            networkRoot.draw(networkRoot.getChannel());
        }

        vtkAxis.getStyle().setLabelsOn(labelsOn);
        vtkAxis.getStyle().setAxisLineOn(lineOn);
        vtkAxis.getStyle().setMajorTickMarksOn(majorTicksOn);
        vtkAxis.getStyle().setMinorTickMarksOn(minorTicksOn);

    }

    /**
     * Does nothing without a background color, or when labels, tick marks and title are all off.
     * An axis line alone gets no background.
     */
    public void drawBackground(Graphics g) {

        if (!isVisible())
            return;

        if (vtkAxis == null || networkRoot == null)
            return;

        if (getBackground() == null)
            return;

        boolean labelsOn = vtkAxis.getStyle().isLabelsOn();
        boolean lineOn = vtkAxis.getStyle().isAxisLineOn();
        boolean majorTicksOn = vtkAxis.getStyle().isMajorTickMarksOn();
        boolean minorTicksOn = vtkAxis.getStyle().isMinorTickMarksOn();
        boolean titleOn = vtkAxis.getStyle().isTitleOn();

        if (!(labelsOn || majorTicksOn || minorTicksOn || titleOn))
            return;

        vtkAxis.getStyle().setLabelsOn(false);
        vtkAxis.getStyle().setAxisLineOn(false);
        vtkAxis.getStyle().setMajorTickMarksOn(false);
        vtkAxis.getStyle().setMinorTickMarksOn(false);
        vtkAxis.getStyle().setTitleOn(false);
        // The background is set only for this pass and reset to null below, so the other draw
        // passes do not paint it again.
        vtkAxis.getStyle().setBackground(background);

        synchronized (this) {
            networkRoot.draw(networkRoot.getChannel());
        }

        vtkAxis.getStyle().setLabelsOn(labelsOn);
        vtkAxis.getStyle().setAxisLineOn(lineOn);
        vtkAxis.getStyle().setMajorTickMarksOn(majorTicksOn);
        vtkAxis.getStyle().setMinorTickMarksOn(minorTicksOn);
        vtkAxis.getStyle().setTitleOn(titleOn);
        vtkAxis.getStyle().setBackground(null);

    }

    /**
     * Returns the live instance. Each getExtent call overwrites it.
     */
    public Insets getLabelExtent() {
        return labelExtent;
    }

    @Override
    public Insets getExtent() {
        double top = 0;
        double bottom = 0;
        double left = 0;
        double right = 0;
        // Cleared on every call so a labelPosition change leaves no stale title space.
        labelExtent.bottom = labelExtent.top = labelExtent.right = labelExtent.left = 0;

        if (vtkAxis != null && visible && networkRoot != null) {
        	AxisStyle sty = vtkAxis.getStyle();
        	// Nothing visible: zero extent, still passed through the composite when there is one.
        	if(!sty.isAxisLineOn() && !isMajorTickMarksOn() && !sty.isMinorTickMarksOn() && !sty.isLabelsOn() && !sty.isTitleOn()) {
        		if(composite == null)
        			return (Insets)zeroInsets.clone();
        		else 
        			return composite.getExtent((Insets)zeroInsets.clone());
        	}
        	
            if (minOffsetBy == OFFSET_BY_TICKVALUES)
                setStartOffset(0);

            if (maxOffsetBy == OFFSET_BY_TICKVALUES)
                setEndOffset(0);

            // The size limit, title-at-max placement and split widths are cleared so metrics are
            // measured unconstrained. Size limit and title placement are restored after the locked
            // block.
            Vec3d maxSize = vtkAxis.getMaximumSize();
            vtkAxis.setMaximumSize(null);
            axisStyle.setTitlePositionedAtMax(false);
            vtkAxis.setFixedLabelSplitWidth(Double.NaN);
            vtkAxis.setTitleSplitWidth(Double.NaN);
            PositionEncoder pe = (PositionEncoder) encoder;

            AxisMetrics am;

            synchronized (networkRoot) {

                if (root2 == null) {

                    Channel channel = networkRoot.getChannel();

                    String title = vtkAxis.title.getValue();
                    // A blank title would measure as no title. A non-blank placeholder is set for
                    // the measure, and the real title is restored afterwards.
                    if (axisStyle.isTitleOn()) {
                        if (title != null && title.trim().equals(""))
                            vtkAxis.title.setValue("HACK");
                    }

                    // The forced algorithm is cleared only when neither rotation nor splitting is
                    // always on. The thin/thinkeepend case below can also prevent it.
                    boolean reset = !rotateAlways && !splitAlways;

                    // When the last result was "thin", "thinkeepend" is forced. After measuring, a
                    // "thinkeepend" result is stored back as "thin", so fitStrategy stays "thin"
                    // across calls.
                    if (thinKeepEnd) {
                        if (fitStrategy != null && fitStrategy.equals("thin")) {
                            vtkAxis.setForceFitAlgorithm("thinkeepend");
                            reset = false;
                        }
                        else
                            vtkAxis.setFitAlgorithm(new String[] {"thinkeepend"});
                    }
                    else if (getDimension() == 2) {
                        // A dimension-2 axis measures with only "extendedsplit" or an empty list,
                        // then gets yFit back. An "extendedsplit" result is recorded as yFit[0].
                        if (yFit[0].contains("extendedsplit"))
                            vtkAxis.setFitAlgorithm(new String[] {"extendedsplit"});
                        else
                            vtkAxis.setFitAlgorithm(new String[] {""});//clean the fit algorithm to remove main fit algorithms.
                    }

                    // Once offsets were forced to auto, the forced algorithm is kept and not
                    // cleared.
                    if (!forcedAutoOffset && reset)
                        vtkAxis.setForceFitAlgorithm(null);

                    // When rotateAlways is set, tickLabeling must be non-null here. The first fit
                    // forces tickLabeling; later fits force "nolabels" only if that was the last
                    // result.
                    if (rotateAlways && tickLabeling.endsWith("nolabels")) {
                        if (initialFitting)
                            vtkAxis.setForceFitAlgorithm(tickLabeling);
                        else if (fitStrategy != null && fitStrategy.equals("nolabels"))
                            vtkAxis.setForceFitAlgorithm(fitStrategy);
                    }

                    am = vtkAxis.getMetrics(channel);
                    // With rotation always on, the measured algorithm is kept only for the
                    // "nolabels" labeling.
                    if (!rotateAlways || (rotateAlways && tickLabeling.endsWith("nolabels")))
                        fitStrategy = am.getFittingAlgorithm();

                    if (thinKeepEnd) {
                        if (fitStrategy != null && fitStrategy.equals("thinkeepend"))
                            fitStrategy = "thin";
                        else
                            vtkAxis.setFitAlgorithm(new String[] {"thin"});
                    }
                    else if (getDimension() == 2) {
                        vtkAxis.setFitAlgorithm(yFit);
                        if (fitStrategy != null && fitStrategy.equals("extendedsplit"))
                            fitStrategy = yFit[0];
                    }
                    // An angled label fit cannot honour tick-value offsets. Both offsets switch to
                    // auto for good, and forcedAutoOffset records this for later calls.
                    if (honorFitStrategy && fitStrategy != null
                            && (fitStrategy.toUpperCase().startsWith("ANGLE") || fitStrategy.toUpperCase().startsWith("EXTENDEDSPLITANGLE"))
                            && (minOffsetBy == OFFSET_BY_TICKVALUES || maxOffsetBy == OFFSET_BY_TICKVALUES)) {
                        this.minOffsetBy = OFFSET_BY_AUTO;
                        this.maxOffsetBy = OFFSET_BY_AUTO;
                        forcedAutoOffset = true;
                    }

                    vtkAxis.title.setValue(title);

                    // Label positions 1 and 3 measure the title alone. Policy 0 tracks truncation;
                    // the other policies track splitting.
                    if (labelPosition == 1 || labelPosition == 3) {
                        vtkAxis.setMaximumTitleSize(getMaximumTitleSize(am));
                        vtkAxis.setTitleSplitWidth(Double.NaN);
                        AxisMetrics tam = vtkAxis.getMetricsTitleOnly(channel);
                        truncatedTitle = titleFitPolicy == 0 ? tam.isTitleTruncated() : tam.isTitleSplit();
                        titleSplitWidth = vtkAxis.getTitleSplitWidth();
                    }

                    //redo metrics if fitting off results in truncation/split or line density
                    if (truncatedTitle && (titleFitPolicy == 1 || titleFitPolicy == 2)) {
                        am = vtkAxis.getMetrics(channel);
                    }
                    labelSplitWidth = vtkAxis.getLabelSplitWidth();

                }
                else {
                    // The axis is moved from networkRoot to root2 so it is measured on root2's
                    // channel. It is added back to networkRoot after measuring.
                    networkRoot.removeAllElements();

                    String title = vtkAxis.title.getValue();
                    if (axisStyle.isTitleOn()) {
                        if (title != null && title.trim().equals(""))
                            vtkAxis.title.setValue("HACK");
                    }

                    root2.addElement(vtkAxis);

                    // Mirrors networkRoot's state for capability 14 on root2 so text measures as
                    // it draws.
                    boolean textAntialiased = networkRoot.getChannel().glIsEnabled(14);
                    if (textAntialiased)
                        root2.getChannel().glEnable(14);
                    else
                        root2.getChannel().glDisable(14);

                    boolean reset = !rotateAlways && !splitAlways;

                    if (thinKeepEnd) {
                        if (fitStrategy != null && fitStrategy.equals("thin")) {
                            vtkAxis.setForceFitAlgorithm("thinkeepend");
                            reset = false;
                        }
                        else
                            vtkAxis.setFitAlgorithm(new String[] {"thinkeepend"});
                    }
                    else if (getDimension() == 2) {
                        if (yFit[0].contains("extendedsplit"))
                            vtkAxis.setFitAlgorithm(new String[] {"extendedsplit"});
                        else
                            vtkAxis.setFitAlgorithm(new String[] {""});//clean the fit algorithm to remove main fit algorithms.
                    }

                    if (!forcedAutoOffset && reset)
                        vtkAxis.setForceFitAlgorithm(null);

                    if (rotateAlways && tickLabeling.endsWith("nolabels")) {
                        if (initialFitting)
                            vtkAxis.setForceFitAlgorithm(tickLabeling);
                        else if (fitStrategy != null && fitStrategy.equals("nolabels"))
                            vtkAxis.setForceFitAlgorithm(fitStrategy);
                    }

                    am = vtkAxis.getMetrics(root2.getChannel());
                    if (!rotateAlways || (rotateAlways && tickLabeling.endsWith("nolabels")))
                        fitStrategy = am.getFittingAlgorithm();

                    if (thinKeepEnd) {
                        if (fitStrategy != null && fitStrategy.equals("thinkeepend"))
                            fitStrategy = "thin";
                        else
                            vtkAxis.setFitAlgorithm(new String[] {"thin"});
                    }
                    else if (getDimension() == 2) {
                        vtkAxis.setFitAlgorithm(yFit);
                        if (fitStrategy != null && fitStrategy.equals("extendedsplit"))
                            fitStrategy = yFit[0];
                    }
                    if (honorFitStrategy && fitStrategy != null
                            && (fitStrategy.toUpperCase().startsWith("ANGLE") || fitStrategy.toUpperCase().startsWith("EXTENDEDSPLITANGLE"))
                            && (minOffsetBy == OFFSET_BY_TICKVALUES || maxOffsetBy == OFFSET_BY_TICKVALUES)) {
                        this.minOffsetBy = OFFSET_BY_AUTO;
                        this.maxOffsetBy = OFFSET_BY_AUTO;
                        forcedAutoOffset = true;
                    }

                    root2.removeAllElements();
                    vtkAxis.title.setValue(title);

                    if (labelPosition == 1 || labelPosition == 3) {
                        vtkAxis.setMaximumTitleSize(getMaximumTitleSize(am));
                        vtkAxis.setTitleSplitWidth(Double.NaN);
                        AxisMetrics tam = vtkAxis.getMetricsTitleOnly(root2.getChannel());
                        truncatedTitle = titleFitPolicy == 0 ? tam.isTitleTruncated() : tam.isTitleSplit();
                        titleSplitWidth = vtkAxis.getTitleSplitWidth();
                    }

                    //redo metrics if fitting off results in truncation/split or line density
                    if (truncatedTitle) {
                        if (titleFitPolicy == 1 || titleFitPolicy == 2)
                            am = vtkAxis.getMetrics(root2.getChannel());
                    }

                    networkRoot.addElement(vtkAxis);

                    if (dimension == 1) {
                        // keep the previous split width unless it is unset, grows,
                        // or shrinks by more than delta
                        double newLabelSplitWidth = vtkAxis.getLabelSplitWidth();
                        double diff = newLabelSplitWidth - labelSplitWidth;
                        int delta = 1;
                        // Example: previous width 40. A new width of 39.5 keeps 40, while 38 or 41
                        // replaces it.
                        if (Double.isNaN(labelSplitWidth) || (diff > 0 || diff < -delta))
                            labelSplitWidth = newLabelSplitWidth;
                    }
                }
            }

            // Restores the size limit and title placement cleared before measuring.
            vtkAxis.setMaximumSize(maxSize);
            axisStyle.setTitlePositionedAtMax(titlePositionedAtMax);
            recomputeTitleSize = false;

            // top, bottom, left, right are calculate based on the location of the
            // axis. If primary axis is set to false, top is over where bottom is
            // normally, bottom is over where top is normally, left is over where
            // right is normally, and right is over where left is normally. Therefore
            // the values retrieved in getMetrics() have to be swapped.
            if (dimension == 1) {
                top = am.getInsideLength();
                // The outside length gets one extra pixel.
                bottom = am.getOutsideLength() + 1;
                if (!primary) {
                    top = am.getOutsideLength() + 1;
                    bottom = am.getInsideLength();
                }
                left = am.getLowExtender();
                right = am.getHighExtender();
                // Label position 0 reserves title width on the left, and 2 on the right. The cast
                // truncates before the margin is added, so width 57.8 gives 57 + 3 = 60, or 57
                // when extenders are compressed.
                if (labelPosition == 0) {
                    if (isCompressExtender()) {
                        labelExtent.left = (int) getTitleWidth(networkRoot.getChannel());
                    }
                    else {
                        labelExtent.left = (int) getTitleWidth(networkRoot.getChannel()) + OFFSET_MARGIN;
                    }
                }
                else if (labelPosition == 2) {
                    if (isCompressExtender()) {
                        labelExtent.right = (int) getTitleWidth(networkRoot.getChannel());
                    }
                    else {
                        labelExtent.right = (int) getTitleWidth(networkRoot.getChannel()) + OFFSET_MARGIN;
                    }

                }


                // Labels rotated 90 degrees and thinned get 2 more pixels on the outside edge:
                // bottom for a primary axis, top otherwise.
                if (fitStrategy != null && fitStrategy.startsWith("angle90thin")) {

                    if (primary) {
                        bottom += 2;
                    }
                    else {
                        top += 2;
                    }

                }
            }
            else if (dimension == 2) {
                left = am.getOutsideLength() + 1;
                right = am.getInsideLength();
                if (!primary) {
                    left = am.getInsideLength();
                    right = am.getOutsideLength() + 1;
                }
                bottom = am.getLowExtender();
                top = am.getHighExtender();
                // Dimension 2 reserves title height: bottom for position 0, top for position 2.
                if (labelPosition == 0) {
                    if (isCompressExtender()) {
                        labelExtent.bottom = (int) getTitleHeight(networkRoot.getChannel());
                    }
                    else {
                        labelExtent.bottom = (int) getTitleHeight(networkRoot.getChannel()) + OFFSET_MARGIN;
                    }
                }
                else if (labelPosition == 2) {
                    if (isCompressExtender()) {
                        labelExtent.top = (int) getTitleHeight(networkRoot.getChannel());
                    }
                    else {
                        labelExtent.top = (int) getTitleHeight(networkRoot.getChannel()) + OFFSET_MARGIN;
                    }
                }
            }

            // With a title suffix, a title that does not fit makes the whole extent zero.
            if (titleSuffix != null && titleSuffix.length() > 0) {
                titleFit = vtkAxis.isDisplayTitleFit();
                if (!titleFit) {
                    if (composite != null)
                        return composite.getExtent(new Insets(0, 0, 0, 0));
                    else
                        return new Insets(0, 0, 0, 0);
                }
            }
            else
                titleFit = true;

            // Insets takes top, left, bottom, right; the double values are truncated.
            if (composite != null)
                return composite.getExtent(new Insets((int) top, (int) left, (int) bottom, (int) right));
            else
                return new Insets((int) top, (int) left, (int) bottom, (int) right);
        }
        else {
            return (Insets)zeroInsets.clone();
        }
    }

    /**
     * The title may span the axis line plus the smaller extender on both sides. An extender counts
     * as 0 when its end is offset by tick values.
     */
    private Vec3d getMaximumTitleSize(AxisMetrics am) {
        double lowExt = (minOffsetBy == OFFSET_BY_TICKVALUES) ? 0 : am.getLowExtender();
        double highExt = (maxOffsetBy == OFFSET_BY_TICKVALUES) ? 0 : am.getHighExtender();
        double minExtender = Math.min(lowExt, highExt);

        double titleH;
        double titleW;
        if (getDimension() == 1) {
            titleH = am.getHeight();
            titleW = am.getLineLength();
            // Example: line length 300 and extenders 12 and 8 give 300 + 2 * 8 + 1 = 317. A
            // dimension-2 axis gets no extra pixel.
            titleW += (minExtender * 2);
            titleW += 1;
        }
        else {
            titleW = am.getWidth();
            titleH = am.getLineLength();
            titleH += (minExtender * 2);
        }
        return new Vec3d(titleW, titleH, 0);
    }

    /**
     * Makes the next drawTitle recompute the title size even when the title was not truncated. The
     * next getExtent also clears this flag.
     */
    public void recomputeTitleSize(boolean b) {
        recomputeTitleSize = b;
    }
}
