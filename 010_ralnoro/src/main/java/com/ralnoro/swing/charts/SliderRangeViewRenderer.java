/*
 * Draws a slider-style range gauge: a rounded color band split into proportionally sized colored
 * segments, boundary labels, a triangular indicator for the first data value, an optional smaller
 * marker for the second, and a value label. paint resets per-paint copies of the fonts, visibility
 * flags and band size from the style. buildWidget then computes all geometry into fields in a
 * fixed order (band, segments, labels, backdrop, indicators, value label), centers it, and
 * drawSlider paints it. With animation enabled, a Swing Timer running a TimerListener steps
 * paintValue toward the new data value and repaints; paint skips the style reset while paintValue
 * differs from oldValue. Layout shrinks fonts, hides labels or the value, or thins the band to
 * make everything fit; if nothing fits, nothing beyond the optional background fill is drawn.
 */
package com.ralnoro.swing.charts;

import com.ralnoro.models.RangeCollectionInterface;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.text.DecimalFormat;
import java.text.Format;

import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * This class provides a render that implements the rendering seen on the
 * classic "Slider" chart. It adheres to the RangeViewRendererInterface and
 * relies on the RangeViewDataInterface and the RangeViewStyle class.
 * 
 * @see RangeViewRendererInterface
 * 
 * @see RangeViewDataInterface
 * 
 * @see RangeViewStyle
 *  
 */
public class SliderRangeViewRenderer implements RangeViewRendererInterface {
    /**
     * Source of data values: entry 0 is read as a Double under "value" for the main indicator, and
     * when there is more than one entry, entry 1 drives the secondary marker.
     */
    RangeViewDataInterface rangeViewData;

    /**
     * Supplies fonts, colors, visibility flags and value placement, and must be set before paint
     * because it is dereferenced without a check. Placement 1 puts the value text below the
     * backdrop; any other placement puts it next to the indicator.
     */
    RangeViewStyle rangeViewStyle;

    /**
     * Ordered segments of the scale, each with a minimum, a maximum and a "COLOR" entry. It must
     * be set and hold at least one segment before painting, since the first and last segments are
     * read unconditionally.
     */
    RangeCollectionInterface rangeCollection;

    /**
     * Any value other than SwingConstants.HORIZONTAL takes the vertical layout branches.
     */
    int orientation = SwingConstants.HORIZONTAL;

    /**
     * Configured band thickness in pixels. Layout only shrinks adjustedMaxBandSize, so this value
     * stays as set.
     */
    int maxBandSize = 10;

    /**
     * Refreshed from the component on each paint that is not an animation step; used for outlines
     * and the backdrop shadow.
     */
    private Color foreground = Color.black;

    /**
     * The adjusted* fields are per-paint copies of style settings that layout may shrink or switch
     * off to fit, leaving the style object untouched. paint resets them only when no animation
     * step is in progress.
     */
    private Font adjustedLabelsFont;

    private boolean adjustedLabelsVisible;

    private Font adjustedValueFont;

    private boolean adjustedValueVisible;

    private int adjustedMaxBandSize;

    /**
     * One clipped Area per segment, in the same order as rangeCollection, each filled with that
     * segment's color.
     */
    private Area[] colorSegments;

    /**
     * The whole rounded band, which is also the reference rectangle for the segments and both
     * indicators.
     */
    private Area colorSegmentsArea;

    /**
     * Text origins (x and baseline) for the segmentCount + 1 boundary labels, with the width and
     * height of each text's visual bounds.
     */
    private Rectangle2D[] labelPositions;

    /**
     * Band plus label space, stroked thickly to form the slider body.
     */
    private Area backdropArea;

    private Area indicatorArea;

    /**
     * x and y are the drawString origin (baseline) of the value text; width and height come from
     * its visual bounds.
     */
    private Rectangle2D valuePosition;

    private Area secondaryIndicatorArea;

    private int maxLabelWidth;

    /**
     * When false, paint always jumps straight to the current data value.
     */
    protected boolean animationEnabled = false;

    protected Timer animationTimer = null;

    /**
     * paintValue is where the indicator is drawn and oldValue the last settled value. They differ
     * only while an animation runs, and increment is the per-tick step.
     */
    protected double paintValue = 0.0;

    protected double oldValue = 0.0;

    protected double increment = 0.0;

    /**
     * True when segments are listed from high to low. It is recomputed at the start of every build
     * and consulted by every range calculation.
     */
    private boolean rangeReversed = false;

    /**
     * Starts with default data; the style and range must still be set through setStyle and
     * setRange before paint.
     */
    public SliderRangeViewRenderer() {
        super();
        rangeViewData = new DefaultRangeViewData();
    }

    /**
     * The style and range must still be set before paint.
     */
    public SliderRangeViewRenderer(RangeViewDataInterface rangeViewData) {
        super();
        this.rangeViewData = rangeViewData;
    }


    /**
     * Entry point. If paintValue differs from oldValue, an animation tick is under way, so it only
     * rebuilds using the current adjusted settings and paintValue. Otherwise it resets the
     * adjusted settings from the style and then either starts animating toward the new data value
     * or jumps straight to it.
     */
    public void paint(RangeView rangeView, Graphics2D g) {

        if (paintValue != oldValue) {
            buildWidget(rangeView, g);
            return;
        } 

        foreground = rangeView.getForeground();

        // The font is set on g and read back; a null style font is ignored by Graphics.setFont,
        // which leaves the current font of g in use.
        g.setFont(rangeViewStyle.getLabelFont());
        adjustedLabelsFont = g.getFont();
        adjustedLabelsVisible = rangeViewStyle.isLabelsVisible();

        g.setFont(rangeViewStyle.getValueFont());
        adjustedValueFont = g.getFont();
        adjustedValueVisible = rangeViewStyle.isValueVisible();

        adjustedMaxBandSize = maxBandSize;


        if (animationEnabled) {
            double dataValue = ((Double) rangeViewData.getDataAt(0)
                    .get("value")).doubleValue();

            if (dataValue != oldValue) {
                if (animationTimer == null) {
                    // Timer's constructor needs a listener, so a no-op one is passed and removed
                    // at once, leaving only the TimerListener. The timer is created on the first
                    // change and reused afterwards.
                    ActionListener noListener = new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                        }
                    };

                    animationTimer = new Timer(1, noListener);
                    animationTimer.removeActionListener(noListener);

                    TimerListener actionListener = new TimerListener(
                            rangeView, g, dataValue, animationTimer);
                    animationTimer.addActionListener(actionListener);
                }

                // Retargets every TimerListener to the latest data value. A change that arrives
                // mid-animation therefore redirects the running animation rather than adding a
                // second one.
                ActionListener[] actionListeners = animationTimer
                        .getActionListeners();
                if (actionListeners != null) {
                    for (int i = 0; i < actionListeners.length; i++) {
                        if (actionListeners[i] instanceof TimerListener) {
                            TimerListener listener = (TimerListener) actionListeners[i];
                            listener.setValue(dataValue);
                        }
                    }
                }

                animationTimer.start();
                // This frame still uses the unchanged paintValue; later frames come from the
                // repaint calls in TimerListener.
                buildWidget(rangeView, g);
            } else {
                // The value is unchanged, so both fields are synced and no animation is pending.
                paintValue = dataValue;
                oldValue = dataValue;
                buildWidget(rangeView, g);
            }

        } else {
            // Without animation the indicator moves directly to the data value.
            double dataValue = ((Double) rangeViewData.getDataAt(0)
                    .get("value")).doubleValue();
            paintValue = dataValue;
            oldValue = dataValue;
            buildWidget(rangeView, g);
        }

    }


    public int getOrientation() {
        return orientation;
    }


    /**
     * Takes effect on the next build.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getMaxBandSize() {
        return maxBandSize;
    }

    /**
     * Picked up through adjustedMaxBandSize on the next paint that is not an animation step.
     */
    public void setMaxBandSize(int maxBandSize) {
        this.maxBandSize = maxBandSize;
    }


    public RangeViewDataInterface getData() {
        return rangeViewData;
    }


    public void setData(RangeViewDataInterface rangeViewData) {
        this.rangeViewData = rangeViewData;
    }


    public RangeViewStyle getStyle() {
        return rangeViewStyle;
    }


    public void setStyle(RangeViewStyle rangeViewStyle) {
        this.rangeViewStyle = rangeViewStyle;
    }


    public RangeCollectionInterface getRange() {
        return rangeCollection;
    }


    public void setRange(RangeCollectionInterface rangeCollection) {
        this.rangeCollection = rangeCollection;
    }


    /**
     * Compares the minimums of the last and first segments. Segments 0-50, 50-100 give 50 < 0,
     * false (ascending); segments 50-100, 0-50 give 0 < 50, true (reversed). At least one segment
     * is required.
     */
    private boolean isRangeReversed() {
        double lowerBound = rangeCollection
                .getSegment(rangeCollection.getSegmentCount() - 1)
                .getMinimumNumber().doubleValue();
        double upperBound = rangeCollection.getSegment(0).getMinimumNumber()
                .doubleValue();
        return lowerBound < upperBound;
    }


    /**
     * Layout pipeline in which each step reads fields written by the steps before it, so the order
     * of calls must be kept.
     */
    private void buildWidget(RangeView rangeView, Graphics2D g) {

        if (rangeView.isOpaque()) {
            g.setColor(rangeView.getBackground());
            g.fillRect(0, 0, rangeView.getWidth(), rangeView
                    .getHeight());
        }

        // Must run before getSegmentValues and the other range calculations, which all branch on
        // it.
        rangeReversed = isRangeReversed();

        formatter = rangeViewData.getDisplayValueFormat();

        // The fallback pattern keeps at most two decimals and at least one integer digit: 3.14159
        // becomes "3.14" and .5 becomes "0.5".
        if (formatter == null) {
            formatter = new DecimalFormat(new String("#0.##"));
        }

        // The bounds give the size; x and y are then replaced by the insets, so drawing happens in
        // the component's own coordinates inside its border.
        drawSpace = new Rectangle(rangeView.getBounds());

        Insets insets = rangeView.getInsets();

        drawSpace.width -= (insets.left + insets.right);
        drawSpace.height -= (insets.top + insets.bottom);
        drawSpace.x = insets.left;
        drawSpace.y = insets.top;

        segmentValues = getSegmentValues();

        // A false result means nothing fits even with labels and value hidden and a 1 pixel band,
        // so the widget is not drawn.
        if (adjustedValueVisible || adjustedLabelsVisible) {
            if (!reduceFontSizes(g)) {
                return;
            }
        }


        // The band comes first because segments, labels, backdrop and indicators are all measured
        // from colorSegmentsArea.
        calculateColorBandArea(g);
        calculateSegments();

        if (adjustedLabelsVisible) {
            calculateRangeLabelSize(g);
        }
        calculateBackdrop(g);
        calculateIndicator();
        if (adjustedValueVisible) {
            calculateValueLabel(g);
        }

        // A second data entry adds the smaller secondary marker.
        if (rangeViewData.getDataCount() > 1) {
            calculateSecondaryIndicator();
        }

        // Every area so far is laid out from drawSpace's top-left corner; this shifts them
        // together to center the content.
        repositionAreas();

        drawSlider(g);
    }

    /**
     * Animation tick handler. It steps paintValue toward val by one fiftieth of the distance from
     * the last settled value, then requests a repaint that rebuilds at the new position.
     */
    class TimerListener implements ActionListener {

        RangeView rangeView;

        Graphics2D g;

        double val;

        Timer timer;

        public TimerListener(RangeView rangeView, Graphics2D g, double val, Timer t) {
            this.rangeView = rangeView;
            this.g = g;
            this.val = val;
            timer = t;
        }

        public void setValue(double newVal) {
            val = newVal;
        }

        public void actionPerformed(ActionEvent e) {
            // oldValue stays fixed until the end, so the step is constant. For example, oldValue 0
            // and val 100 give an increment of 2 and 50 ticks.
            if (paintValue != val) {
                increment = ((val - oldValue) / (50.0));
            }

            // A zero step occurs when the target equals oldValue. A step of 1 keeps paintValue
            // moving, so the clamp below still ends the animation.
            if (increment == 0)
                increment = 1;

            paintValue += increment;

            // Reaching or passing the target in the step's direction snaps to it, marks it settled
            // and stops the timer. For example, paintValue 99 with step 2 lands exactly on 100.
            if (increment > 0) {
                if (paintValue >= val) {
                    paintValue = val;
                    oldValue = val;

                    increment = 0.0;
                    timer.stop();
                }
            } else {
                if (paintValue <= val) {
                    paintValue = val;
                    oldValue = val;
                    increment = 0.0;
                    timer.stop();
                }

            }

            // The repaint reaches paint, which sees paintValue != oldValue and only rebuilds.
            // After the last tick the two are equal, so styles are reset normally.
            rangeView.repaint();
        }
    }

    /**
     * Inner drawing rectangle (component size minus insets), recomputed on every build.
     */
    Rectangle drawSpace = new Rectangle();

    /**
     * Backdrop stroke width in pixels. It is also the base unit for margins, gaps, corner arcs and
     * indicator size.
     */
    double strokeWidth = 15;

    /**
     * Paints back to front. The indicator uses the animated paintValue, while the value text uses
     * oldValue, so the number shows the last settled value until an animation finishes.
     */
    private void drawSlider(Graphics2D g) {
        RenderingHints aliased = new RenderingHints(
                RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHints(aliased);

        renderBackdrop(g);

        renderColorSegments(g);

        if (adjustedLabelsVisible) {
            renderRangeLabels(g);
        }

        double indicatorValue = 0;
        rangeViewData.getDataAt(0);
        indicatorValue = paintValue;

        renderIndicator(g, indicatorValue);

        if (adjustedValueVisible) {
            renderValueLabel(g, oldValue);
        }

        if (rangeViewData.getDataCount() > 1) {
            renderSecondaryIndicator(g);
        }

    }

    /**
     * White fill with a foreground outline, so the marker stands out from the segment colors.
     */
    private void renderSecondaryIndicator(Graphics2D g) {
        g.setColor(Color.white);
        g.fill(secondaryIndicatorArea);
        g.setColor(foreground);
        g.draw(secondaryIndicatorArea);
    }

    /**
     * Draws at the stored baseline origin with the possibly reduced value font.
     */
    private void renderValueLabel(Graphics2D g, double value) {
        g.setFont(adjustedValueFont);
        g.setColor(rangeViewStyle.getValueColor());
        g.drawString(
                formatter.format(new Double(value)).trim(),
                (int) valuePosition.getX(), (int) valuePosition.getY());
    }

    /**
     * Clamps the value into the whole scale, from the lowest minimum to the highest maximum,
     * choosing the first or last segment according to rangeReversed. The indicator then takes the
     * color of the segment the collection returns for the clamped value; on a 0-100 scale, 130 is
     * colored like 100.
     */
    private void renderIndicator(Graphics2D g, double indicatorValue) {
        double segmentVal = Math.max(rangeReversed ? rangeCollection.getSegment(
                rangeCollection.getSegmentCount() - 1).getMinimumNumber()
                .doubleValue() : rangeCollection.getSegment(0)
                .getMinimumNumber().doubleValue(), Math.min(
                !rangeReversed ? rangeCollection.getSegment(
                        rangeCollection.getSegmentCount() - 1).getMaximumNumber()
                        .doubleValue() : rangeCollection.getSegment(0)
                        .getMaximumNumber().doubleValue(), indicatorValue));

 
		g.setColor((Color) rangeCollection.getSegment(segmentVal).get("COLOR"));
        g.fill(indicatorArea);
        g.setColor(foreground);
        g.draw(indicatorArea);
    }

    /**
     * Label i shows segmentValues[i] at labelPositions[i]; both arrays have segmentCount + 1
     * entries.
     */
    private void renderRangeLabels(Graphics2D g) {
        g.setFont(adjustedLabelsFont);
        g.setColor(rangeViewStyle.getLabelColor());
        for (int i = 0; i < labelPositions.length; i++) {

            g.drawString(
                    formatter.format(new Double(segmentValues[i])).trim(),
                    (int) labelPositions[i].getX(), (int) labelPositions[i]
                            .getY());

        }
    }


    /**
     * Fills each slice in its segment's color, then outlines the whole band once so inner
     * boundaries get no outline.
     */
    private void renderColorSegments(Graphics2D g) {

        for (int i = 0; i < colorSegments.length; i++) {
            g.setColor((Color) rangeCollection.getSegment(i).get("COLOR"));
            g.fill(colorSegments[i]);
        }
        g.setColor(foreground);
        g.draw(colorSegmentsArea);
    }


    /**
     * Draws the backdrop twice with a round stroke: first shifted by (1, 2) in the foreground
     * color as a shadow, then moved back by (-1, -2) and stroked and filled light gray. The two
     * shifts cancel, so backdropArea ends where it started. The default stroke is restored for the
     * later outlines.
     */
    private void renderBackdrop(Graphics2D g) {
        Stroke s = new BasicStroke((float) strokeWidth, BasicStroke.CAP_ROUND,
                BasicStroke.JOIN_ROUND);

        g.setStroke(s);
        g.setColor(foreground);
        AffineTransform shiftBottom = AffineTransform.getTranslateInstance(1, 2);
        backdropArea.transform(shiftBottom);
        g.draw(backdropArea);
        g.setColor(new Color(230, 230, 230));
        AffineTransform shiftTop = AffineTransform.getTranslateInstance(-1, -2);
        backdropArea.transform(shiftTop);
        g.draw(backdropArea);
        g.fill(backdropArea);
        Stroke aliased2 = new BasicStroke();
        g.setStroke(aliased2);
    }


    /**
     * Fits text and band into drawSpace. In order, it shrinks the adjusted fonts, hides the
     * labels, hides the value, then thins the band, and returns false only when nothing is left to
     * give up. It measures with paintValue, the value the indicator is drawn at.
     */
    private boolean reduceFontSizes(Graphics2D g) {
        Double dataValue = (Double) rangeViewData.getDataAt(0)
                .get("value");

        dataValue = new Double(paintValue);

        if (adjustedValueVisible) {
            // With the value below the backdrop, the value font shrinks one point at a time until
            // the value text is no wider than drawSpace.
            if (rangeViewStyle.getValuePlacement() == 1) {

                String valueStr = formatter.format(dataValue).trim();
                g.setFont(adjustedValueFont);
                FontRenderContext frc = g.getFontRenderContext();

                GlyphVector gv = adjustedValueFont.createGlyphVector(frc,
                        valueStr);
                Rectangle2D archimedesRect = gv.getVisualBounds();

                while (archimedesRect.getWidth() > drawSpace.getWidth()) {

                    adjustedValueFont = new Font(adjustedValueFont.getName(),
                            adjustedValueFont.getStyle(), adjustedValueFont
                                    .getSize() - 1);
                    gv = adjustedValueFont.createGlyphVector(frc, valueStr);
                    archimedesRect = gv.getVisualBounds();
                }
            }
        }






        // Horizontal layout stacks heights: range labels, value text, band and a gap of three
        // stroke widths (45 px). For example, heights 10 and 12 with a band of 10 total 77, which
        // fits in 80 but forces shrinking in 70.
        if (orientation == SwingConstants.HORIZONTAL) {

            String valueStr = formatter.format(dataValue).trim();
            g.setFont(adjustedValueFont);
            FontRenderContext frc = g.getFontRenderContext();

            GlyphVector gv = adjustedValueFont.createGlyphVector(frc, valueStr);

            Rectangle2D archimedesRect = gv.getVisualBounds();

            double valueLabelHeight = ((rangeViewStyle.isValueVisible()) ? archimedesRect
                    .getHeight()
                    : 0);

            // The label height is estimated by measuring the value string in the label font.
            gv = adjustedLabelsFont.createGlyphVector(frc, valueStr);
            archimedesRect = gv.getVisualBounds();
            double rangeLabelHeight = ((rangeViewStyle.isLabelsVisible()) ? archimedesRect
                    .getHeight()
                    : 0);


            double gap = strokeWidth * 3;

            while ((rangeLabelHeight + gap + valueLabelHeight + adjustedMaxBandSize) > drawSpace
                    .getHeight()) {

                // Fonts only shrink while labels are shown and above 6 pt; otherwise the next item
                // is given up. The gap drops to two stroke widths once the value or the band gives
                // way.
                if (!adjustedLabelsVisible || adjustedLabelsFont.getSize() <= 6) {
                    if (adjustedLabelsVisible) {
                        adjustedLabelsVisible = false;
                        rangeLabelHeight = 0;

                    } else if (adjustedValueVisible) {
                        adjustedValueVisible = false;
                        valueLabelHeight = 0;
                        gap = 2 * strokeWidth;

                    } else if (adjustedMaxBandSize > 1) {
                        adjustedMaxBandSize--;
                        gap = 2 * strokeWidth;
                    } else {
                        return false;
                    }
                } else {
                    // Both heights are measured again at the new font sizes.
                    decrementFontSize();

                    gv = adjustedValueFont.createGlyphVector(frc, valueStr);
                    valueLabelHeight = gv.getVisualBounds().getHeight();

                    gv = adjustedLabelsFont.createGlyphVector(frc, valueStr);
                    rangeLabelHeight = gv.getVisualBounds().getHeight();
                }

            }

            return true;

        } 
        // Vertical layout places widths side by side: the widest label, the value text when it
        // sits beside the indicator (placement 0), the band, and two stroke widths.
        double labelsWidth = 0;
        if (adjustedLabelsVisible) {
            labelsWidth = getMaxLabelSize(g);
        }

        double valueRenderLength = 0;

        if (adjustedValueVisible) {
            if (rangeViewStyle.getValuePlacement() == 0) {
                valueRenderLength = getValueLength(g, dataValue);
            }
        }

        while ((labelsWidth + valueRenderLength + adjustedMaxBandSize + (strokeWidth * 2)) > drawSpace
                .getWidth()) {

            // Same order of giving up as the horizontal case, without the gap change; continue
            // re-tests the width after each step.
            if (!adjustedLabelsVisible || adjustedLabelsFont.getSize() <= 6) {
                if (adjustedLabelsVisible) {
                    adjustedLabelsVisible = false;
                    labelsWidth = 0;

                    continue;
                } else if (adjustedValueVisible) {
                    adjustedValueVisible = false;
                    valueRenderLength = 0;

                    continue;
                } else if (adjustedMaxBandSize > 1) {
                    adjustedMaxBandSize--;

                    continue;
                }
                return false;
            }
            // Both widths are measured again at the new font sizes.
            decrementFontSize();

            labelsWidth = getMaxLabelSize(g);

            valueRenderLength = getValueLength(g, dataValue);
        }
        return true;

    }

    /**
     * Width of the formatted value's visual bounds in the current value font.
     */
    private double getValueLength(Graphics2D g, Double value) {
        double quickLength = 0;
        String valueStr;
        g.setFont(adjustedValueFont);
        FontRenderContext frc = g.getFontRenderContext();

        valueStr = formatter.format(value).trim();

        GlyphVector gv = adjustedValueFont.createGlyphVector(frc, valueStr);
        Rectangle2D bounds = gv.getVisualBounds();

        return bounds.getWidth();
    }

    /**
     * Widest boundary label in pixels, measured with FontMetrics as string width plus 4 plus half
     * the width of 'a'. The half 'a' matches the gap left of the band in calculateRangeLabelSize.
     */
    private double getMaxLabelSize(Graphics2D g) {
        double maxLength = 0;
        String labelStr;
        g.setFont(adjustedLabelsFont);
        FontRenderContext frc = g.getFontRenderContext();

        FontMetrics metrics = g.getFontMetrics();

        for (int i = 0; i < segmentValues.length; i++) {
            labelStr = formatter.format(new Double(segmentValues[i])).trim();

            GlyphVector gv = adjustedLabelsFont.createGlyphVector(frc, labelStr);
            Rectangle2D bounds = gv.getVisualBounds();

            maxLength = Math.max(maxLength, 4 + metrics.stringWidth(labelStr)
                    + metrics.charWidth('a') / 2.0);
        }
        return maxLength;
    }


    /**
     * Labels shrink by exactly 1 pt, and the value font shrinks by the integer ratio of value size
     * to label size, floored at 6. Sizes 16 and 12 give 15 and 11; 24 and 12 give 22 and 11. A
     * value font smaller than the label font gives a ratio of 0 and stays unchanged.
     */
    private void decrementFontSize() {

        int diff = (int) (((double) adjustedValueFont.getSize()) * (1.0 / ((double) adjustedLabelsFont
                .getSize())));

        int labelsFontNewSize = Math.max(6, adjustedValueFont.getSize() - diff);

        adjustedValueFont = new Font(adjustedValueFont.getName(),
                adjustedValueFont.getStyle(), labelsFontNewSize);

        adjustedLabelsFont = new Font(adjustedLabelsFont.getName(),
                adjustedLabelsFont.getStyle(), adjustedLabelsFont.getSize() - 1);

    }


    private void repositionAreas() {
        // This is where we setup the adjustments required
        // to actually get the text, colors and indicator positioned properly

        if (orientation == SwingConstants.HORIZONTAL) {

            int allocatedVertical = (int) drawSpace.getHeight();
            int requiredVertical = 0;

            if (adjustedValueVisible) {
                // Value text height plus 1.5 stroke widths of spacing, when the value is shown.
                requiredVertical += (int) (valuePosition.getHeight() + (1.5 * strokeWidth));
            }

            requiredVertical += backdropArea.getBounds().getHeight();

            // Top of the content: the backdrop top, or the value text if it is higher. For
            // placement 1 the stored y is used directly; otherwise the text top is the baseline
            // minus the height.
            double baseY = backdropArea.getBounds().getY();

            if (adjustedValueVisible
                    && rangeViewStyle.getValuePlacement() == 1) {
                baseY = Math.min(valuePosition.getY(), baseY);
            } else if (adjustedValueVisible) {
                baseY = Math.min(valuePosition.getY()
                        - valuePosition.getHeight(), baseY);
            }

            // Moves the content top to drawSpace's top plus half the spare height, and never
            // upward. For example, allocated 100, required 60, drawSpace y 0 and content top 15
            // give 20 + (0 - 15), a 5 px shift down.
            double shiftAmount = Math.max(0, Math.max((allocatedVertical - requiredVertical) / 2.0, 0)
                    + (drawSpace.getBounds().getY() - baseY));

            if (adjustedValueVisible) {
                valuePosition.setRect(valuePosition.getX(), valuePosition.getY()
                        + shiftAmount, valuePosition.getWidth(), valuePosition
                        .getHeight());
            }

            AffineTransform verticalShift = AffineTransform.getTranslateInstance(
                    0, shiftAmount);

            backdropArea.transform(verticalShift);

            for (int i = 0; i < colorSegments.length; i++) {
                colorSegments[i].transform(verticalShift);
            }

            colorSegmentsArea.transform(verticalShift);

            if (adjustedLabelsVisible) {
                for (int i = 0; i < labelPositions.length; i++) {
                    labelPositions[i].setRect(labelPositions[i].getX(),
                            labelPositions[i].getY() + shiftAmount,
                            labelPositions[i].getWidth(), labelPositions[i]
                                    .getHeight());
                }
            }

            indicatorArea.transform(verticalShift);

            if (rangeViewData.getDataCount() > 1) {

                secondaryIndicatorArea.transform(verticalShift);
            }

        } else {

            // Get the available horizontal width
            int allocatedHorizontal = (int) drawSpace.getWidth();
            // Counts the value text only when it sits beside the indicator, plus the backdrop,
            // which already includes the labels on its left.
            int requiredHorizontal = 0;

            if (adjustedValueVisible
                    && rangeViewStyle.getValuePlacement() == 0) {
                requiredHorizontal += valuePosition.getWidth();
            }

            requiredHorizontal += backdropArea.getBounds().getWidth();

            double baseX = backdropArea.getBounds().getX();

            if (adjustedValueVisible) {
                baseX = Math.min(valuePosition.getX(), baseX);
            }

            // The shift is computed doubled and halved when applied: (drawSpace.x - baseX) aligns
            // the left edge, and half the spare width centers it. For example, drawSpace x 0,
            // content left -20, allocated 200 and required 100 give 40 + 100 = 140, a shift of 70,
            // which puts the left edge at 50 with 50 px spare on each side.
            double shiftAmount = (drawSpace.getBounds().getX() - baseX) * 2
                    + allocatedHorizontal - requiredHorizontal;

            // Content wider than the available space is left unshifted.
            if ((requiredHorizontal - allocatedHorizontal) > 0) {

            } else {

                if (adjustedValueVisible) {
                    valuePosition.setRect(valuePosition.getX() + shiftAmount
                            / 2, valuePosition.getY(), valuePosition.getWidth(),
                            valuePosition.getHeight());
                }

                AffineTransform horizontalShift = AffineTransform
                        .getTranslateInstance(shiftAmount / 2, 0);

                backdropArea.transform(horizontalShift);

                for (int i = 0; i < colorSegments.length; i++) {
                    colorSegments[i].transform(horizontalShift);
                }

                colorSegmentsArea.transform(horizontalShift);

                if (adjustedLabelsVisible) {
                    for (int i = 0; i < labelPositions.length; i++) {
                        labelPositions[i].setRect(labelPositions[i].getX()
                                + shiftAmount / 2, labelPositions[i].getY(),
                                labelPositions[i].getWidth(), labelPositions[i]
                                        .getHeight());
                    }
                }

                indicatorArea.transform(horizontalShift);

                if (rangeViewData.getDataCount() > 1) {

                    secondaryIndicatorArea.transform(horizontalShift);
                }
            }
        }

    }


    /**
     * Places the value text, formatted from oldValue. The width comes from FontMetrics and the
     * height from the glyph visual bounds; the stored rectangle carries the drawString origin, so
     * it must run after calculateIndicator and calculateBackdrop.
     */
    private void calculateValueLabel(Graphics2D g) {

        Rectangle2D outlineRect = indicatorArea.getBounds2D();

        double width = outlineRect.getWidth();
        double height = outlineRect.getHeight();
        double baseX = outlineRect.getX();
        double baseY = outlineRect.getY();

        g.setFont(adjustedValueFont);
        FontMetrics metrics = g.getFontMetrics();

        double rawValue = 0;
        double dataValue = ((Double) rangeViewData.getDataAt(0)
                .get("value")).doubleValue();
        rawValue = oldValue;
        String valueStr = formatter.format(new Double(rawValue)).trim();

        double stringWidth = metrics.stringWidth(valueStr);
        double stringHeight;

        FontRenderContext frc = g.getFontRenderContext();

        GlyphVector gv = adjustedValueFont.createGlyphVector(frc, valueStr);
        Rectangle2D bounds = gv.getVisualBounds();

        stringHeight = bounds.getHeight();

        double newX, newY;

        // Placement 1: centered under the backdrop, with the baseline one text height plus a
        // stroke width below its bottom.
        if (rangeViewStyle.getValuePlacement() == 1) {
            Rectangle2D backdropBounds = backdropArea.getBounds2D();
            newX = backdropBounds.getMinX() + backdropBounds.getWidth() / 2
                    - stringWidth / 2;
            newY = backdropBounds.getMinY() + backdropBounds.getHeight()
                    + stringHeight + strokeWidth;

        } else {
            // Horizontal: centered over the indicator with the baseline 3 px above its top.
            // Vertical: 4 px to the right of the indicator and centered on it.
            if (orientation == SwingConstants.HORIZONTAL) {
                newX = baseX + width / 2 - stringWidth / 2;
                newY = baseY - 3;
            } else {
                newX = baseX + width + 4;
                newY = baseY + height / 2 + stringHeight / 2;
            }

        }

        bounds.setRect(newX, newY, bounds.getWidth(), bounds
                .getHeight());

        valuePosition = bounds;

    }

    Format formatter;

    /**
     * Works like calculateIndicator, with a triangle of 0.4 instead of 0.8 stroke widths (6 px)
     * and the value of data entry 1 instead of paintValue, so this marker is not animated.
     */
    private void calculateSecondaryIndicator() {

        int segmentCount = rangeCollection.getSegmentCount();
        double rangeStart = rangeCollection.getSegment(0).getMinimumNumber()
                .doubleValue();
        double rangeEnd = rangeCollection.getSegment(segmentCount - 1)
                .getMaximumNumber().doubleValue();

        if (rangeReversed) {
            rangeEnd = rangeCollection.getSegment(0).getMaximumNumber()
                    .doubleValue();
            rangeStart = rangeCollection.getSegment(segmentCount - 1)
                    .getMinimumNumber().doubleValue();
        }

        double range = rangeEnd - rangeStart;
        double rawValue = 0;
        double graphicalStart;

        rawValue = ((Double) rangeViewData.getDataAt(1)
                .get("value")).doubleValue();

        // Fraction along the band, clamped into 0..1. On a 0-200 scale a value of 50 gives 0.25;
        // reversed scales measure from the high end and give 0.75.
        graphicalStart = Math.min(Math.max(
                (rawValue - rangeStart) / range, 0), 1);

        if (rangeReversed) {
            graphicalStart = Math.min(Math.max(
                    (rangeEnd - rawValue) / range, 0), 1);
        }






        Rectangle2D bounds = colorSegmentsArea.getBounds2D();
        double baseY = bounds.getY();
        double width = bounds.getWidth();
        double height = bounds.getHeight();
        double baseX = bounds.getX();

        double baseXa;
        double baseYa;
        double baseXb;
        double baseYb;
        double baseXc;
        double baseYc;

        // E/W
        if (orientation == SwingConstants.HORIZONTAL) {
            baseXa = baseX + width * graphicalStart;
            baseYa = baseY + 2;

            baseXb = baseXa - strokeWidth * .4;
            baseYb = baseYa - strokeWidth * .4;

            baseXc = baseXa + strokeWidth * .4;
            baseYc = baseYb;
        } else {
            baseXa = baseX + width - 2;
            baseYa = baseY + height * graphicalStart;

            baseXb = baseXa + strokeWidth * .4;
            baseYb = baseYa - strokeWidth * .4;

            baseXc = baseXa + strokeWidth * .4;
            baseYc = baseYa + strokeWidth * .4;
        }


        Polygon indicatorPolygon = new Polygon();
        indicatorPolygon.addPoint((int) baseXb, (int) baseYb);
        indicatorPolygon.addPoint((int) baseXc, (int) baseYc);
        indicatorPolygon.addPoint((int) baseXa, (int) baseYa);

        secondaryIndicatorArea = new Area(indicatorPolygon);

    }


    /**
     * Maps paintValue to a fraction of the band's length and builds the triangular marker there.
     */
    private void calculateIndicator() {

        int segmentCount = rangeCollection.getSegmentCount();
        double rangeStart = rangeCollection.getSegment(0).getMinimumNumber()
                .doubleValue();
        double rangeEnd = rangeCollection.getSegment(segmentCount - 1)
                .getMaximumNumber().doubleValue();

        if (rangeReversed) {
            rangeEnd = rangeCollection.getSegment(0).getMaximumNumber()
                    .doubleValue();
            rangeStart = rangeCollection.getSegment(segmentCount - 1)
                    .getMinimumNumber().doubleValue();
        }

        double range = rangeEnd - rangeStart;
        double rawValue = 0;
        double graphicalStart;

        rangeViewData.getDataAt(0);
        rawValue = paintValue;

        // Out-of-range values pin the marker to the band's ends. On a 0-200 scale, 50 gives 0.25
        // and -10 gives 0.
        graphicalStart = Math.min(Math.max(
                (rawValue - rangeStart) / range, 0), 1);

        if (rangeReversed) {
            graphicalStart = Math.min(Math.max(
                    (rangeEnd - rawValue) / range, 0), 1);
        }





        Rectangle2D bounds = colorSegmentsArea.getBounds2D();
        double baseY = bounds.getY();
        double width = bounds.getWidth();
        double height = bounds.getHeight();
        double baseX = bounds.getX();

        double baseXa;
        double baseYa;
        double baseXb;
        double baseYb;
        double baseXc;
        double baseYc;

        // E/W
        if (orientation == SwingConstants.HORIZONTAL) {
            // The apex sits 2 px below the band top at the fraction along its width, with the
            // other corners 12 px up and to either side, so the marker points down into the band.
            // Polygon truncates the coordinates to whole pixels.
            baseXa = baseX + width * graphicalStart;
            baseYa = baseY + 2;

            baseXb = baseXa - strokeWidth * .8;
            baseYb = baseYa - strokeWidth * .8;

            baseXc = baseXa + strokeWidth * .8;
            baseYc = baseYb;
        } else {
            // Vertical: the apex sits 2 px inside the band's right edge, with corners 12 px to the
            // right and above or below, so the marker points left into the band.
            baseXa = baseX + width - 2;
            baseYa = baseY + height * graphicalStart;

            baseXb = baseXa + strokeWidth * .8;
            baseYb = baseYa - strokeWidth * .8;

            baseXc = baseXa + strokeWidth * .8;
            baseYc = baseYa + strokeWidth * .8;
        }


        Polygon indicatorPolygon = new Polygon();
        indicatorPolygon.addPoint((int) baseXb, (int) baseYb);
        indicatorPolygon.addPoint((int) baseXc, (int) baseYc);
        indicatorPolygon.addPoint((int) baseXa, (int) baseYa);

        indicatorArea = new Area(indicatorPolygon);

    }


    /**
     * Starts from the band bounds. With labels shown, it grows downward by the first label's
     * height when horizontal, or leftward by the widest label when vertical, so the backdrop
     * encloses them. It needs labelPositions from calculateRangeLabelSize when labels are visible.
     */
    private void calculateBackdrop(Graphics g) {

        Rectangle2D colorBandBounds = colorSegmentsArea.getBounds2D();

        Rectangle2D backdrop = new Rectangle2D.Double();
        backdrop.setRect(colorBandBounds.getX(), colorBandBounds.getY(),
                colorBandBounds.getWidth(), colorBandBounds.getHeight());

        if (adjustedLabelsVisible) {
            if (orientation == SwingConstants.HORIZONTAL) {
                backdrop.setRect(backdrop.getX(), backdrop.getY(), backdrop
                        .getWidth(), backdrop.getHeight()
                        + labelPositions[0].getHeight());
            } else {
                maxLabelWidth = getMaxLabelWidth();
                backdrop.setRect(
                        backdrop.getX() - maxLabelWidth, backdrop.getY(),
                        maxLabelWidth + backdrop.getWidth(), backdrop.getHeight());
            }
        }

        backdropArea = new Area(backdrop);

    }


    /**
     * Widest stored label rectangle, truncated to whole pixels.
     */
    private int getMaxLabelWidth() {
        int maxWidth = 0;
        for (int i = 0; i < labelPositions.length; i++) {
            maxWidth = (int) Math.max(labelPositions[i].getWidth(), maxWidth);
        }
        return maxWidth;
    }


    /**
     * Computes origins for all boundary labels. Whenever one overlaps an earlier label, it shrinks
     * the label font by 1 pt and starts over; at 6 pt it hides the labels and returns false. Each
     * restart lowers the size, so the recursion ends by 6 pt at the latest.
     */
    private boolean calculateRangeLabelSize(Graphics2D g) {

        g.setFont(adjustedLabelsFont);

        Rectangle2D bandRectangle = colorSegments[0].getBounds();
        FontMetrics metrics = g.getFontMetrics();

        // One label per segment boundary, so segmentCount + 1 entries.
        labelPositions = new Rectangle2D[colorSegments.length + 1];

        String labelStr = formatter.format(new Double(segmentValues[0]))
                .trim();

        FontRenderContext frc = g.getFontRenderContext();

        GlyphVector gv = adjustedLabelsFont.createGlyphVector(frc, labelStr);
        Rectangle2D bounds = gv.getVisualBounds();

        double newX, newY;
        if (orientation == SwingConstants.HORIZONTAL) {

            // Horizontal: the first label is left-aligned with the band, with its baseline below
            // the band by the text height plus half a stroke width. That newY is reused for every
            // label.
            bounds.setRect(bounds.getX(), bounds.getY(),
                    bounds.getWidth(), bounds.getHeight()
                            + strokeWidth / 2);

            newX = bandRectangle.getX();
            newY = (bandRectangle.getY() + bandRectangle.getHeight()
                    + bounds.getHeight());
        } else {

            // Vertical: right-aligned half an 'a' to the left of the band, with the baseline one
            // text height below the band top.
            bounds.setRect(bounds.getX(), bounds.getY(),
                    bounds.getWidth()
                            + metrics.charWidth('a') / 2.0, bounds.getHeight());

            newX = bandRectangle.getX() - metrics.stringWidth(labelStr)
                    - metrics.charWidth('a') / 2.0;
            newY = (bandRectangle.getY() + bounds.getHeight());
        }

        bounds.setRect(newX, newY, bounds.getWidth(), bounds
                .getHeight());

        labelPositions[0] = bounds;

        // Union of the label rectangles placed so far; each new rectangle is tested against it.
        // All rectangles are anchored at their text origin in the same way, so overlap reflects
        // colliding text spans.
        Area testAreaClone = new Area(bounds);

        Rectangle2D linesBounds = new Rectangle2D.Double();

        if (orientation == SwingConstants.HORIZONTAL) {

            // Inner boundaries: label i is centered on the start edge of segment i. The first and
            // last boundaries are handled outside the loop.
            for (int i = 1; i < segmentValues.length - 1; i++) {
                bandRectangle = colorSegments[i].getBounds2D();

                labelStr = formatter.format(new Double(segmentValues[i]))
                        .trim();

                gv = adjustedLabelsFont.createGlyphVector(frc, labelStr);
                linesBounds = gv.getVisualBounds();

                linesBounds.setRect(linesBounds.getX(), linesBounds.getY(),
                        linesBounds.getWidth()
                                + metrics.charWidth('a') / 2.0,
                        linesBounds.getHeight());

                newX = bandRectangle.getX()
                        - (metrics.stringWidth(labelStr) / 2.0);
                linesBounds.setRect(newX, newY, linesBounds.getWidth(),
                        linesBounds.getHeight() + strokeWidth / 2);

                labelPositions[i] = linesBounds;

                linesBounds = new Rectangle2D.Double();

                linesBounds.setRect(labelPositions[i]);

                if (testAreaClone.intersects(linesBounds)) {
                    // reduce the IN-use font size by one and try
                    // getting the labels sizes again

                    if (adjustedLabelsFont.getSize() > 6) {

                        adjustedLabelsFont = new Font(adjustedLabelsFont
                                .getFamily(), adjustedLabelsFont.getStyle(),
                                adjustedLabelsFont.getSize() - 1);
                        return calculateRangeLabelSize(g);
                    } else {

                        adjustedLabelsVisible = false;
                        return false;
                    }

                }

                testAreaClone.add(new Area(linesBounds));
            }

        } else {
            // Vertical: right-aligned left of the band, with the baseline half a text height below
            // the segment's top edge.
            for (int i = 1; i < segmentValues.length - 1; i++) {
                bandRectangle = colorSegments[i].getBounds2D();

                labelStr = formatter.format(new Double(segmentValues[i]))
                        .trim();

                gv = adjustedLabelsFont.createGlyphVector(frc, labelStr);
                linesBounds = gv.getVisualBounds();

                newX = bandRectangle.getX() - metrics.stringWidth(labelStr)
                        - metrics.charWidth('a') / 2.0;
                newY = bandRectangle.getY() + linesBounds.getHeight() / 2;

                linesBounds.setRect(newX, newY, linesBounds.getWidth(),
                        linesBounds.getHeight());

                labelPositions[i] = linesBounds;

                linesBounds = new Rectangle2D.Double();

                linesBounds.setRect(labelPositions[i]);

                if (testAreaClone.intersects(linesBounds)) {
                    // reduce the IN-use font size by one and try
                    // getting the labels sizes again

                    if (adjustedLabelsFont.getSize() > 6) {

                        adjustedLabelsFont = new Font(adjustedLabelsFont
                                .getFamily(), adjustedLabelsFont.getStyle(),
                                adjustedLabelsFont.getSize() - 1);
                        return calculateRangeLabelSize(g);
                    } else {

                        adjustedLabelsVisible = false;
                        return false;
                    }

                }

                testAreaClone.add(new Area(linesBounds));
            }
        }

        // Finally, the last band
        labelStr = formatter.format(new Double(segmentValues[segmentValues.length - 1]))
                .trim();

        // bandRectangle still holds the last segment here, or the only one when there is a single
        // segment, since the loop ends there.
        gv = adjustedLabelsFont.createGlyphVector(frc, labelStr);
        bounds = gv.getVisualBounds();

        if (orientation == SwingConstants.HORIZONTAL) {
            bounds.setRect(bounds.getX(), bounds.getY(),
                    bounds.getWidth(), bounds.getHeight()
                            + strokeWidth / 2);

            // Horizontal: right-aligned to the end of the band, on the shared baseline.
            newX = bandRectangle.getX()
                    + (bandRectangle.getWidth() - metrics
                            .stringWidth(labelStr));

        } else {
            bounds.setRect(bounds.getX(), bounds.getY(),
                    bounds.getWidth()
                            + metrics.charWidth('a') / 2.0, bounds.getHeight());

            newX = bandRectangle.getX() - metrics.stringWidth(labelStr)
                    - metrics.charWidth('a') / 2.0;
            // Vertical: the baseline sits at the bottom of the band.
            newY = bandRectangle.getY() + bandRectangle.getHeight();
        }

        bounds.setRect(newX, newY, bounds.getWidth(), bounds
                .getHeight());

        labelPositions[labelPositions.length - 1] = bounds;

        if (testAreaClone.intersects(bounds)) {
            // reduce the IN-use font size by one and try
            // getting the labels sizes again

            if (adjustedLabelsFont.getSize() > 6) {

                adjustedLabelsFont = new Font(adjustedLabelsFont
                        .getFamily(), adjustedLabelsFont.getStyle(),
                        adjustedLabelsFont.getSize() - 1);
                return calculateRangeLabelSize(g);
            }     
                adjustedLabelsVisible = false;
                return false;
            

        }
        // True only when every label fits without overlap at the current font.
        return true;

    }

    double[] segmentValues;

    /**
     * Boundary values in drawing order: the start, then each inner segment's lower edge, then the
     * end. Segments 0-30, 30-70, 70-100 give [0, 30, 70, 100]. Listed reversed as 70-100, 30-70,
     * 0-30, they give [100, 70, 30, 0] using the maximums, so labels run from high to low.
     */
    private double[] getSegmentValues() {
        int segmentCount = rangeCollection.getSegmentCount();

        double[] segmentValues = new double[segmentCount + 1];

        double rangeStart = rangeCollection.getSegment(0).getMinimumNumber()
                .doubleValue();
        double rangeEnd = rangeCollection.getSegment(segmentCount - 1)
                .getMaximumNumber().doubleValue();

        if (rangeReversed) {
            rangeEnd = rangeCollection.getSegment(0).getMaximumNumber()
                    .doubleValue();
            rangeStart = rangeCollection.getSegment(segmentCount - 1)
                    .getMinimumNumber().doubleValue();
        }

        double range = rangeEnd - rangeStart;

        segmentValues[0] = rangeStart;

        if (rangeReversed) {
            segmentValues[0] = rangeEnd;
        }

        for (int i = 1; i < segmentCount; i++) {
            segmentValues[i] = rangeCollection.getSegment(i).getMinimumNumber()
                    .doubleValue();
            if (rangeReversed) {
                segmentValues[i] = rangeCollection.getSegment(i)
                        .getMaximumNumber().doubleValue();
            }
        }

        segmentValues[segmentValues.length - 1] = rangeEnd;

        if (rangeReversed) {
            segmentValues[segmentValues.length - 1] = rangeStart;
        }
        return segmentValues;
    }


    /**
     * Splits the band in proportion to each segment's span over the whole range, walking baseX (or
     * baseY) forward. Each slice is the band with the parts before and after it subtracted, so the
     * outer slices keep the rounded ends. A 300 px band with segments 0-30, 30-70, 70-100 gets
     * slices of 90, 120 and 90 px.
     */
    private void calculateSegments() {

        Rectangle bounds = colorSegmentsArea.getBounds();
        int segmentCount = rangeCollection.getSegmentCount();

        colorSegments = new Area[segmentCount];

        double width = bounds.getWidth();
        double baseX = bounds.getX();
        double baseY = bounds.getY();
        double height = bounds.getHeight();

        double leftEnd = baseX;
        double rightEnd = baseX + width;
        double top = baseY;
        double bottom = baseY + height;

        double rangeStart = rangeCollection.getSegment(0).getMinimumNumber()
                .doubleValue();
        double rangeEnd = rangeCollection.getSegment(segmentCount - 1)
                .getMaximumNumber().doubleValue();

        if (rangeReversed) {
            rangeEnd = rangeCollection.getSegment(0).getMaximumNumber()
                    .doubleValue();
            rangeStart = rangeCollection.getSegment(segmentCount - 1)
                    .getMinimumNumber().doubleValue();
        }

        double range = rangeEnd - rangeStart;

        for (int i = 0; i < segmentCount; i++) {
            double segmentStart = rangeCollection.getSegment(i)
                    .getMinimumNumber().doubleValue();

            double segmentEnd = rangeCollection.getSegment(i).getMaximumNumber()
                    .doubleValue();
            double segmentSize = (segmentEnd - segmentStart) / range;

            double newSize = segmentSize * width;

            // Each segment is the band minus the parts before and after it
            Rectangle2D oneSide = new Rectangle2D.Double();
            Rectangle2D otherSide = new Rectangle2D.Double();

            if (orientation == SwingConstants.HORIZONTAL) {

                double swatestSize = segmentSize * width;
                // The cutting rectangles extend 2 px beyond the band on both sides so the
                // subtraction removes its full thickness. The after-rectangle is wide enough to
                // reach past the band's end.
                oneSide.setRect(leftEnd, baseY - 2, baseX - leftEnd, height + 4);

                otherSide.setRect(baseX + swatestSize, baseY - 2, rightEnd + 4, height + 4);

                baseX += swatestSize;
            } else {

                newSize = segmentSize * height;
                // Same cut along the height: rectangles above and below the slice, padded 2 px
                // beyond the band's sides.
                oneSide.setRect(leftEnd - 2, top, width + 4, baseY - top);

                otherSide.setRect(leftEnd - 2, baseY + newSize, width + 4, bottom + 4);

                baseY += newSize;
            }

            Area allSegments = new Area(colorSegmentsArea);
            allSegments.subtract(new Area(oneSide));
            allSegments.subtract(new Area(otherSide));

            colorSegments[i] = allSegments;

        }
    }


    /**
     * The band is inset one stroke width from drawSpace's top-left corner and is two stroke widths
     * shorter than drawSpace along its length, leaving room for the thick backdrop stroke. Its
     * thickness is adjustedMaxBandSize; a horizontal drawSpace 300 wide gives a 270 px band
     * starting 15 px in.
     */
    private void calculateColorBandArea(Graphics2D g) {

        Rectangle2D.Double rawRect = new Rectangle2D.Double();

        if (orientation == SwingConstants.HORIZONTAL) {

            rawRect.setRect(strokeWidth + drawSpace.getX(),
                    strokeWidth + drawSpace.getY(), drawSpace.width
                            - strokeWidth * 2, adjustedMaxBandSize);

        } else {
            rawRect.setRect(strokeWidth + drawSpace.getX(),
                    strokeWidth + drawSpace.getY(), adjustedMaxBandSize,
                    drawSpace.height - strokeWidth * 2);

            // With the value text below a vertical band, the band is shortened by the text height
            // plus half a stroke width so the text fits underneath.
            if (adjustedValueVisible
                    && rangeViewStyle.getValuePlacement() == 1) {

                Double dataValue = (Double) rangeViewData.getDataAt(0)
                        .get("value");

                dataValue = new Double(paintValue);

                String valueStr = formatter.format(dataValue).trim();

                g.setFont(adjustedValueFont);
                FontRenderContext frc = g.getFontRenderContext();

                GlyphVector gv = adjustedValueFont.createGlyphVector(frc,
                        valueStr);
                Rectangle2D archimedesRect = gv.getVisualBounds();

                rawRect.setRect(rawRect.getX(), rawRect.getY(), rawRect
                        .getWidth(), rawRect.getHeight()
                        - archimedesRect.getHeight() - strokeWidth / 2);
            }
        }

        // Corner arcs of half a stroke width (7.5 px) round the band ends, which the outer segment
        // slices inherit.
        RoundRectangle2D newRect = new RoundRectangle2D.Double();
        newRect.setRoundRect(rawRect.getX(), rawRect.getY(), rawRect
                .getWidth(), rawRect.getHeight(),
                strokeWidth / 2, strokeWidth / 2);

        colorSegmentsArea = new Area(newRect);

    }

}
