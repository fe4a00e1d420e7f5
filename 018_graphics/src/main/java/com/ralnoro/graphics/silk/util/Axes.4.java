package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.GeometryInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.util.FontManager;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeListener;
import java.util.Vector;

/**
 * An X or Y axis in a two or three dimensional graph.
 *
 * @SASTopic silk
 */
public class Axes
    implements AxisInterface, PropertyInterface, GeometryInterface, RenderInterface, RoleInterface, UpdateInterface, PropertyChangeListener, TextListenerInterface {
    /**
     * The number of pixels between the Value labels and the axis.
     */
    protected int GAP;

    /**
     * Projects axis coordinates to screen coordinates.
     */
    protected TransformInterface transformObject;

    /**
     * The start point of the axes; min X, or min Y
     */
    protected double startPoint[];

    /**
     * The end point of the axes; max X, or max Y
     */
    protected double endPoint[];

    /**
     * The Axis Label.
     */
    protected String axisLabel;

    /**
     * The Axis line.
     */
    protected LineAttrib axisLineStyle;

    /**
     * The major tick marks.
     */
    protected LineAttrib majorTickLineStyle;

    /**
     * The minor tick marks.
     */
    protected LineAttrib minorTickLineStyle;

    /**
     * The grid lines.
     */
    protected LineAttrib gridLineStyle;

    /**
     * Style for the Axis Label
     */
    protected TextAttrib labelStyle;

    /**
     * Style for the value label string.
     */
    protected TextAttrib valueLabelStyle;

    /**
     * The color of the axis label.
     */
    protected Color getLabelColor() {
        return labelStyle.getColor();
    }

    /**
     * The color of the value labels.
     */
    protected Color getValueColor() {
        return valueLabelStyle.getColor();
    }

    /**
     * The color of the major tick marks.
     */
    protected Color getTickMarkColor() {
        return majorTickLineStyle.getColor();
    }

    /**
     * The color of the grid lines.
     */
    protected Color getGridLineColor() {
        return gridLineStyle.getColor();
    }

    /**
     * The user label string.
     */
    protected String getUserLabel() {
        return labelStyle.getTextString();
    }

    /**
     * The elements of the axis.
     */
    protected Vector displayList;

    /**
     * True when the value labels are drawn with the reduced font size.
     */
    protected boolean reduceFont;

    /**
     * Set to true when the font is too small to be seen.
     */
    protected boolean fontTooSmall;

    /**
     * Set to true when the axis label is too small to be seen.
     */
    protected boolean labelTooSmall;

    /**
     * Set to true when the value labels and tick marks must be hidden.
     */
    protected boolean hidingValueLabelsIsRequired;

    /**
     * Set to true when axis label and labels can be drawn so as to not overlap.
     */
    protected boolean resolutionPolicyForValueLabelsIsRequired;

    /**
     * The length (in pixels) of the axis.
     */
    protected double axisLength;

    /**
     * Size (in pt) of value label fonts currently being used.
     */
    protected int valueLabelFontSizeInUse;

    /**
     * The bounding rectangle of the axis.
     */
    protected Rectangle bBox;

    /**
     * Extra label offset.
     */
    protected int labelOffset;

    /**
     * False when the axis label is drawn at the end of the axis.
     */
    protected boolean defaultLabelPosition;

    /**
     * True if this is a primary axis.
     */
    boolean primary;

    /**
     * The maximum label length of the user label.
     */
    int maxAxisLabelLength;

    /**
     * True if this is a date/time axis.
     */
    protected boolean dateTime;

    /**
     * True when overlapping value labels are skipped.
     */
    protected boolean fisheyeView = false;

    /**
     * The color used for the engraving effect.
     */
    protected Color chartBackgroundColorBright = null;

    /**
     * The type of the axis.
     */
    protected int axisType = 1;

    /**
     * Fixed position of the axis label, or negative to place it after the value labels.
     */
    protected int margin = -1;

    /**
     * This inner class is used to store and represent tick values.
     */
    public class AxisElement {
        /**
         * Position on the axis. Distance from origin.
         */
        public double value;
        /**
         * The tick.
         */
        public Line2D tick = null;
        //The color of the tick
        public Color tickColor = null;
        /**
         * The unformatted value.
         */
        public Object unfmtValue;
        /**
         * The formatted value label string.
         */
        public String label;
        //The color of the label text
        public Color labelColor = null;
        /**
         * The description label string.
         */
        public String description = null;
    }

    /**
     * The rotation angle of the value labels in radians.
     */
    private double valueLabelRotationAngle = 1.0471975511965976;

    /**
     * Gets the current rotation angle.
     */
    public double getRotationAngle() {
        // Defaults to PI/3 (60 degrees) until setRotationAngle is called.
        return valueLabelRotationAngle;
    }

    /**
     * Sets the rotation angle for the axis value labels.
     */
    public boolean setRotationAngle(double newAngle) {
        //The angle is reduced modulo 2*PI radians
        valueLabelRotationAngle = newAngle % (2.0*Math.PI);

        // Always reports success. Java % keeps the sign of the dividend, so -7.0 becomes about
        // -0.717 rather than a positive angle.
        return true;
    }

    /**
     * Draw the X Axis.
     */
    private void drawXAxis(Graphics2D g, boolean callHighlightDraw) {
        FontRenderContext frc = g.getFontRenderContext();
        Font valueFont = getCurrentValueLabelFont();
        Color tmColor = getTickMarkColor();
        Color tmvColor = getValueColor();

        int resolutionMethod = getCollisionResolution();

        // The caller's stroke is restored after the tick loop, so tick widths do not leak into
        // later drawing.
        Stroke oldStroke = g.getStroke();

        int width = majorTickLineStyle.getWidth();
	    // Scaling truncates to int, so a width of 1 at factor 1.5 stays 1.
	    if (SILKUtilities.isScaledUp())
			width = (int)(width * SILKUtilities.getDPIScaleFactor());

        g.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));

        int skips = 0;

        //Collision resolution 8 draws only every (skips + 1)-th tick as major
        if ( resolutionMethod == 8 ) skips = getTickmarkValueSkips(frc);

        double scr[] = new double[3];

        //Keep track of max height of axis label
        double overall_max_y = primary ? 0 : bBox.y + bBox.height;

        int size = displayList.size();

        //Row number of current tick value label.
        //Used for label staggering.
        boolean firstRow = true;

        for (int i = 0; i < size; i++) {
            double max_y = 0;
            AxisElement e = (AxisElement) displayList.elementAt(i);

            // A fake label ends the whole loop, so no element after it gets a tick or a label,
            // even if it lies within the axis range.
            if ( SILKUtilities.isFakeString(e.label) ) {
                break;
            }

            boolean major = false;

            double delta = 0.000001;

            // The 0.000001 tolerance keeps values at the ends despite rounding. The second clause
            // accepts an axis whose start is greater than its end.
            if ((e.value >= ( startPoint[0] - delta) && e.value <= (endPoint[0] + delta)) || (e.value <= (startPoint[0] + delta) && e.value >= (endPoint[0] - delta) )) {

                int ticksize;
                // Major or minor is decided by list index, not by value, so the order of
                // displayList matters. For example, skips 2 makes indices 0, 3 and 6 major, and
                // skips 0 makes every element major.
                if ((i % (skips + 1) == 0)) {
                    major = true;
                    ticksize = 6;
                } else {
                    major = false;
                    // With minor ticks visible, non-major ticks get the full major length, 6 px;
                    // otherwise they are 3 px.
                    if (this.minorTickLineStyle.isVisible()) {
                        ticksize = 6;
                    } else {
                        ticksize = 3;
                    }
                }

			    if (SILKUtilities.isScaledUp())
				    ticksize = (int)(ticksize * SILKUtilities.getDPIScaleFactor());

                // Primary ticks sit at the projected start y. Secondary ticks are placed from the
                // bottom of bBox and point upward.
                this.transformObject.project(e.value, primary ? this.startPoint[1] : this.endPoint[1], 0.0, scr);
                max_y = primary ? scr[1] : bBox.y + bBox.height;

                if (this.majorTickLineStyle.isVisible() && fontTooSmall == false && hidingValueLabelsIsRequired == false) {
                    final Color col = (e.tickColor != null)?e.tickColor:tmColor;
 
                    // The engraving copy is drawn first, one pixel offset, so the real tick covers
                    // it and the bright color shows as an edge.
                    if (SILKUtilities.useGraphEngraving()) {
                        if (primary) {
                            e.tick = new Line2D.Double(scr[0] + 1, scr[1], scr[0] + 1, scr[1] + ticksize);
                        } else {
                            e.tick = new Line2D.Double(scr[0] + 1, bBox.y + bBox.height, scr[0] + 1, bBox.y + bBox.height - ticksize);
                        }
                        g.setColor(this.chartBackgroundColorBright);
                        g.draw(e.tick);
                    }

                    if (primary) {
                        e.tick = new Line2D.Double(scr[0], scr[1], scr[0], scr[1] + ticksize);
                    } else {
                        e.tick = new Line2D.Double(scr[0], bBox.y + bBox.height, scr[0], bBox.y + bBox.height - ticksize);
                    }
                    g.setColor(col);
                    g.draw(e.tick);
                    if (primary) {
                        // Labels always start at least 6 px past the axis, even when the tick is
                        // shorter.
                        max_y += Math.max(ticksize, 6);
                    } else {
                        max_y -= Math.max(ticksize, 6);
                    }

					// Minor ticks are drawn only for non-date, non-discrete axes whose type is not
					// 2, and only when major ticks are drawn.
					if ((axisType != 2) && !dateTime && ! isDiscrete()) {
                        //Draw minor tick just following current major tick.
                        if (this.minorTickLineStyle.isVisible() && size > 1) {
                            if (i < (size - 1)) {
                                AxisElement e2 = (AxisElement) displayList.elementAt(i + 1);
                                double s1[] = new double[3];
                                this.transformObject.project(e2.value, primary ? this.startPoint[1] : this.endPoint[1], 0.0, s1);

                                boolean drawMinorTick = true;
                                // The minor tick is the screen midpoint between this tick and the
                                // next one; 100 and 140 give 120. It is stored in the next
                                // element's tick field, which that element replaces if it draws
                                // its own major tick.
                                final double minorTickX = s1[0] + (scr[0] - s1[0]) / 2;

                                // A midpoint outside the horizontal extent of bBox is not drawn.
                                if (minorTickX < bBox.x || minorTickX > bBox.x + bBox.width) {
                                    drawMinorTick = false;
                                }
                                if (drawMinorTick) {
                                    if (SILKUtilities.useGraphEngraving()) {
                                        if (primary) {
                                            e2.tick = new Line2D.Double(minorTickX + 1, scr[1], minorTickX + 1, scr[1] + 3);
                                        } else {
                                            e2.tick = new Line2D.Double(s1[0] + (scr[0] - s1[0]) / 2 + 1, bBox.y + bBox.height, s1[0] + (scr[0] - s1[0]) / 2 + 1, bBox.y + bBox.height - 3);
                                        }
                                        g.setColor(this.chartBackgroundColorBright);
                                        g.draw(e2.tick);
                                    }
                                    if (primary) {
                                        e2.tick = new Line2D.Double(minorTickX, scr[1], minorTickX, scr[1] + 3);
                                    } else {
                                        e2.tick = new Line2D.Double(s1[0] + (scr[0] - s1[0]) / 2, bBox.y + bBox.height, s1[0] + (scr[0] - s1[0]) / 2, bBox.y + bBox.height - 3);
                                    }
                                    g.setColor(col);
                                    g.draw(e2.tick);
                                }
                            }
                        }
                    }
                }
            }

            if ((e.value >= ( startPoint[0] - delta) && e.value <= (endPoint[0] + delta)) || (e.value <= (startPoint[0] + delta) && e.value >= (endPoint[0] - delta) )) {

                if (this.valueLabelStyle.isVisible() && fontTooSmall == false && hidingValueLabelsIsRequired == false) {
                    // Only major elements with a non-blank label get a value label.
                    if (e.label != null && e.label.trim().equals("") == false && major ) {
                        if (primary) {
                            max_y += GAP;
                        } else {
                            max_y -= GAP;
                        }

                        String tklab = e.label;
                        //Long labels are shortened to their first and last two characters
                        if ( ( resolutionMethod == 6 || resolutionMethod == 7 ) &&
			                  		 tklab.length() >= 9 ) {
                            tklab = e.label.substring(0, 2);
                            tklab = tklab.concat("...");
                            tklab = tklab.concat(e.label.substring(e.label.length()-2, e.label.length()));

                        }

                        final Font tmvFont = reduceFont ? FontManager.getFont(valueFont.getName(), valueFont.getStyle(),
                                                                              valueLabelFontSizeInUse) : valueFont;

                        Font f;
                        // Rotation is applied only for resolution methods 4 and 5, and only when
                        // the resolution policy is in force.
                        if (resolutionPolicyForValueLabelsIsRequired && (resolutionMethod == 4 || resolutionMethod == 5)) {
                            AffineTransform fontAT = new AffineTransform();
                            fontAT.rotate(valueLabelRotationAngle);
                            f = tmvFont.deriveFont(fontAT);
                        } else {
                            f = tmvFont;
                        }

                        TextLayout tl = new TextLayout(tklab, f, frc);
                        Rectangle2D bounds = tl.getBounds();
                        double textHeight = tl.getAscent() + tl.getDescent();

                        //Do not draw labels if all labels do not fit on the axis
                        if (this.fisheyeView) {
                            AxisElement e_next;

                            // Compares against the next element, or the previous one for the last
                            // element, and needs only the projected x. For example, a gap of 50 px
                            // less the 4 px margin is 46, so a label 47 px wide is skipped.
                            if (i < (size - 1)) {
                                //Get the next element, to do the next test.
                                e_next = (AxisElement) displayList.elementAt(i + 1);
                            } else {
                                //Last Element
                                //Get the previous element, to do the next test.
                                e_next = (AxisElement) displayList.elementAt(i - 1);
                            }

                            //Transform the next label point.
                            final double[] scr_next = transformObject.project(e_next.value,
                                                                              startPoint[1],
                                                                              0.0, null);

                            //If it overlaps, do not draw it at all
                            if ((Math.abs(scr_next[0] - scr[0]) - 4) < bounds.getWidth()) {
                                // A skipped label leaves firstRow and overall_max_y untouched, so
                                // staggering continues from the last label actually drawn.
                                continue;
                            }
                        }

                        double tx = scr[0];
                        double ty = max_y;

                        if ( resolutionPolicyForValueLabelsIsRequired ) {
                            switch ( resolutionMethod ) {
                                case 1:
                                case 3:
                                    tx = tx - (bounds.getWidth() * 0.5);
                                    if (primary) {
                                        ty += tl.getAscent();
                                        max_y += textHeight;
                                    } else {
                                        max_y -= textHeight;
                                    }

                                    // For discrete axes, every second drawn label drops one more
                                    // text height, which staggers neighbours into two rows.
                                    if ((!firstRow) && isDiscrete()) {
                                        if (primary) {
                                            ty += textHeight;
                                            max_y += textHeight;
                                        } else {
                                            ty -= textHeight;
                                            max_y -= textHeight;
                                        }
                                    }
                                    break;
                                case 4:
                                case 5:
                                    // Integer division: a font size of 11 shifts the label by 5
                                    // px.
                                    tx = tx - (tmvFont.getSize() / 2);
                                    ty = ty + (tmvFont.getSize() / 2);
                                    max_y += bounds.getHeight();
                                    break;
                            }
                        } else {

                            tx = tx - (bounds.getWidth() * 0.5);
                            if (primary) {
                                ty += tl.getAscent();
                                max_y += textHeight;
                            } else {
                                max_y -= textHeight;
                            }
                        }

                        firstRow = !firstRow;

						final Color col = (e.labelColor != null)?e.labelColor:tmvColor;
                        if (SILKUtilities.useGraphEngraving()) {
                            g.setColor(this.chartBackgroundColorBright);
                            tl.draw(g, (float) tx + 1, (float) ty + 1);
                        }
                        g.setColor(col);
                        tl.draw(g, (float) tx, (float) ty);
                        if ((primary && (max_y > overall_max_y)) || (!primary && (max_y < overall_max_y))) {
                            overall_max_y = max_y;
                        }
                    }
                } else {
                    // With value labels hidden, each in-range element overwrites the extent, so
                    // the last in-range element decides where the axis label goes.
                    overall_max_y = max_y;
                }
            }
        }

        g.setStroke(oldStroke);

        //Draw Gridlines
        if ( primary ) {
            // Grid lines are drawn before the axis line, so the axis line is painted over them.
            this.drawGridLines(g);
        }

        //Draw Axis Line
        if (axisLineStyle.isVisible()) {
            g.setColor(getColor());

            oldStroke = g.getStroke();

            width = axisLineStyle.getWidth();

            g.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));

            Line2D.Double line = null;

            if (primary) {

                // The axis line spans the full bBox width at the projected y of the start point.
                final double[] scr1 = transformObject.project(startPoint[0], startPoint[1], startPoint[2], null);

                line = new Line2D.Double(bBox.x, scr1[1], bBox.x + bBox.width, scr1[1]);
            } else {

                line = new Line2D.Double(bBox.x, bBox.y + bBox.height,
                                         bBox.x + bBox.width, bBox.y + bBox.height);
            }

            g.draw(line);

            g.setStroke(oldStroke);

        }

        //Draw Axis Label
        String label = getUserLabel() == null ? axisLabel : getUserLabel();
        if (label != null &&
            label.trim().equals("") == false &&
            this.labelStyle.isVisible() && labelTooSmall == false) {

			// Only a label placed at the axis end is cut to maxAxisLabelLength characters plus
			// "...".
			if ( defaultLabelPosition == false && maxAxisLabelLength < label.length() ) {
			    label = label.substring(0, maxAxisLabelLength);
			    label = label.concat("...");
	        }

            Font labFont = labelStyle.getFont();

            //scale the font size:
            labFont = labFont.deriveFont((float) SILKUtilities.adjustFontSize(labFont.getSize()));

            final Color labColor = getLabelColor();
            TextLayout tl = new TextLayout(label, labFont, frc);
            Rectangle2D bounds = tl.getBounds();

            if (bounds.getWidth() > axisLength) {
				int len = label.length();
				// Drops one more character on each pass, starting from four fewer than the full
				// label, until the text plus "..." is narrower than the axis. If nothing fits, the
				// label ends as "..." alone and is still drawn. A label shorter than four
				// characters skips the loop and is drawn in full.
				for (int i = len - 4; i >= 0; i-- ) {
					String lab = label.substring(0, i);
					lab = lab.concat("...");
					tl = new TextLayout(lab, labFont, frc);
					bounds = tl.getBounds();
					if (bounds.getWidth() < axisLength) break;
				}
            }

            double tx = 0;
            double ty = 0;

            final double x = defaultLabelPosition ? (startPoint[0] + endPoint[0]) * 0.5 : endPoint[0];

            transformObject.project(x, startPoint[1], 0.0, scr);

            if (defaultLabelPosition) {
                tx = bBox.x + (bBox.width * 0.5) - (bounds.getWidth() * 0.5);

                if (primary) {
                    // With a negative margin, the label sits below whichever is lower, the value
                    // labels or the axis. Otherwise its descent ends exactly at the margin.
                    ty = margin < 0 ? Math.max(overall_max_y, scr[1]) + GAP + tl.getAscent()
                            : margin - tl.getDescent();
                } else {
                    ty = margin < 0 ? overall_max_y - GAP : margin + bounds.getHeight();
                }
                if (SILKUtilities.useGraphEngraving()) {
                    g.setColor(this.chartBackgroundColorBright);
                    tl.draw(g, (float) (tx + 1), (float) (ty + 1));
                }
                g.setColor(labColor);
                tl.draw(g, (float) tx, (float) ty);
            } else {
                // At the axis end, the label sits right of and below the end point by GAP, plus
                // labelOffset horizontally.
                tx = scr[0] + GAP + labelOffset;
                ty = scr[1] + GAP + tl.getAscent();

                if (SILKUtilities.useGraphEngraving()) {
                    g.setColor(this.chartBackgroundColorBright);
                    tl.draw(g, (float) (tx + 1), (float) (ty + 1));
                }
                g.setColor(labColor);
                tl.draw(g, (float) tx, (float) ty);
            }

            if ( primary ) {
               // Reference lines are drawn only for a primary axis, and only when the axis label
               // itself was drawn.
               this.drawReferenceLines(g);
            }
        }
    }

}
