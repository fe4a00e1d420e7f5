package com.ralnoro.graphics.silk.util;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GeometryInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.ReferenceLineInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.styles.LineStyleElement;
import com.ralnoro.graphics.util.DateTimeTickSpacer;
import com.ralnoro.graphics.util.FontManager;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeListener;
import java.util.Vector;

public class Axes implements    AxisInterface,
                                PropertyInterface,
                                GeometryInterface,
                                RenderInterface,
                                RoleInterface,
                                UpdateInterface,
                                PropertyChangeListener,
                                TextListenerInterface
{
    protected int GAP = 0;
    protected AxisDefaults axisDefaults;
    protected boolean visible;
    protected TransformInterface transformObject;
    protected double[] startPoint;
    protected double[] endPoint;
    protected boolean isXAxis;
    protected int maxTicks;
    protected Object[] tickMarkValues;
    protected double minValue;
    protected double maxValue;
    /** The user specified text axis label */
    protected String axisLabel;
    /** The grid line length used to form the grid line */
    protected double gridLineLength;
    protected boolean fireEvent;
    protected LineAttrib axisLineStyle;
    protected LineAttrib majorTickLineStyle;
    protected LineAttrib gridLineStyle;
    protected TextAttrib labelStyle;
    protected TextAttrib valueLabelStyle;
    protected Vector reflines;
    protected boolean autoCalculated; // is the axis range auto calculated?
    protected boolean redraw;
    protected Vector displayList;
    protected DataFilterReadInterface filter;
    protected boolean rebuildRequired;
    protected boolean fixedEndPoints;
    protected boolean fontTooSmall;
    protected boolean labelTooSmall;
    /** Set when value labels collide and no resolution policy separates them. */
    protected boolean hidingValueLabelsIsRequired;
    /** On the x axis use rotated labels or small font */
    protected boolean resolutionPolicyForValueLabelsIsRequired;
    /** The length of the axes */
    protected double axisLength;
    protected int valueLabelFontSizeInUse;
    protected int startOffset = 0;
    protected int endOffset = 0;
    protected DateTimeTickSpacer timeTickSpacer;
    protected boolean dateTime;

    public class AxisElement
    {
        public double value = 0;
        public Line2D tick = null;
        public Color tickColor = null;
        public Object unfmtValue;    // Undiscretized tick/grid line value.
        public String label;
        public Color labelColor = null;
        public String description = null;
    }

    private int componentHeight = 0;

    public int getValueHeight(Graphics2D g, int index)
    {
        double height = 0;

        height = getTickMarkValueHeight(g, index);
        return (int)height;
    }

	/**
	 * Returns the height in pixels of the tickmark-label for <code>index</code>.
	 * If <code>index</code> is less than zero, then the height of the last
	 * tick-mark label is returned.
	 */
    public int getTickMarkValueHeight(Graphics2D g, int index)
    {
        if (!isVisible() || !valueLabelStyle.isVisible() || fontTooSmall) {
            return 0;
        }
        // The display list is rebuilt first so the label measured matches the current tick values.
        if (rebuildRequired) build(null);

        if (displayList.size() == 0) {
            return 0;
        }
        Font font = valueLabelStyle.getFont();
        // When the display is scaled up, the size is multiplied by the DPI factor and truncated.
        // For example, 10 pt at a factor of 1.5 gives a 15 pt font.
        if (SILKUtilities.isScaledUp()) {
            font = new Font(font.getName(), font.getStyle(), (int)(font.getSize()*SILKUtilities.getDPIScaleFactor()));
        }
        FontRenderContext frc = null;
        if (g != null) frc = g.getFontRenderContext();
        else frc = new FontRenderContext(null, true, true);
        // A negative index selects the last display element. An index at or past the list size is
        // not clamped, so elementAt throws.
        int idx = index < 0 ? displayList.size() - 1 : index ;
        AxisElement e = (AxisElement) displayList.elementAt (idx);
        if (e.label != null && !e.label.trim().equals ("")) {
            double textHeight = 0.0;
            AffineTransform fontAT;
            int resolutionMethod = getCollisionResolution();
            TextLayout textString;
            // Resolution methods 4 and 5 rotate the labels.
            if (resolutionPolicyForValueLabelsIsRequired
                 && ( resolutionMethod == 4
                        || resolutionMethod == 5)) {
                fontAT = new AffineTransform();
                double rotationAngle = getRotationAngle();
                fontAT.rotate(rotationAngle);
                Font newFont = font.deriveFont(fontAT);
                textString = new TextLayout(e.label, newFont, frc);
            }
            else {
                textString = new TextLayout(e.label, font, frc);
            }
            textHeight = textString.getAscent() + textString.getDescent();
            // Rounds half up to whole pixels. For example, 12.4 becomes 12 and 12.5 becomes 13.
            return (int)(textHeight + 0.5);
        }
        return 0;
    }

    /**
     * Computes and stores the value label font size in use.
     */
    private int computeValueLabelFontSizeInUse() {
        valueLabelFontSizeInUse =
                SILKUtilities.adjustFontSize(valueLabelStyle.getFont().getSize());
        return valueLabelFontSizeInUse;
    }

    /**
     * Return the font used to draw the tick mark labels. The tick mark labels
     * as scale by the collision resolution policy, if in force.
     * @return The font used to draw the tick mark labels.
     */
    private Font getCurrentValueLabelFont() {
        if (valueLabelFontSizeInUse <= 0) computeValueLabelFontSizeInUse();
        Font f = valueLabelStyle.getFont();
        return f.deriveFont((float)valueLabelFontSizeInUse);
    }

    /**
     * This method is called to layout the value labels.  After calling this
     * method the flags for using a resolution policy or for hiding value labels
     * are set according to whether the labels would overlap.  It is called for both
     * the x and y axes.  If the passed in object is a FontRenderContext then that context
     * is used.
     * @param o The graphics object or font render context to use for text size determinations.
     */
    public void layoutValueLabels(Object o) {
        FontRenderContext frc = null;
        if (o instanceof Graphics2D) {
            frc = ((Graphics2D) o).getFontRenderContext();
        }
        else if (o instanceof FontRenderContext) {
            frc = (FontRenderContext) o;
        }
        if (frc == null) {
            frc = new FontRenderContext(null, true, true);
        }
        // The flags are cleared before every layout so that an earlier collision result cannot
        // carry over into this one.
        computeValueLabelFontSizeInUse();
        hidingValueLabelsIsRequired = false;
        resolutionPolicyForValueLabelsIsRequired = false;

        if (isXAxis) {
            // Test for label collision without applying any suppression
            // method.  If none then we are finished.
            if (!hasXAxisCollision(false, frc)) {
                return;
            }
            // There is a collisions with the x-axis.
            // 1. Try using resolution policy for labels
            if (!hasXAxisCollision(true, frc)) {
                // Found a resolution method that will work.
                resolutionPolicyForValueLabelsIsRequired = true;
                if ( getCollisionResolution() == 4
                    || getCollisionResolution() == 5) {
                    int axisHeight = getBottomHeight(null);
                    // Rotated labels need extra height. If the bottom area takes more than
                    // suppressionFactor of the component height, both font flags are set. For
                    // example, a height of 400 and a factor of 0.25 allow 100 pixels.
                    if (axisHeight > componentHeight * axisDefaults.suppressionFactor) {
                        // The rotated labels will take too much space.
                        labelTooSmall = true;
                        fontTooSmall = true;
                    }
                }
                return;
            }
        }
        else 
        {   // y axis no rotate if tick label collision
                // The y axis gets one test only. It has no row or rotation fallback, so any
                // collision falls through to hiding the labels.
                if ( !hasYAxisCollision(frc))
                {
                    return;
                }
        }
        // There has been a collision and no resolution can be used.
        hidingValueLabelsIsRequired = true;
    }



    /**
     * Determine if the x-axis labels overlap.  If overlap then use a resolution policy
     * if one exists.  If overlap then this method returns true.
     * @param useResolutionPolicy Don't apply any resolution method to resolve collision if false.
     * @param frc used to get the value label font.
     * @return True if overlap and use of policy did not result in separation.
     */
    private boolean hasXAxisCollision(boolean useResolutionPolicy, FontRenderContext frc) {

        int resolutionPolicy = getCollisionResolution();
        // Policy 8 never reports a collision, so with it the labels are never hidden and no other
        // policy is tried.
        if (resolutionPolicy == 8) return false;

        // Find axis display limits.
        int numberOfAxisElements = 0;
        AxisElement e = null;
        Font font = FontManager.getFont(valueLabelStyle.getFont().getName(),
                                        valueLabelStyle.getFont().getStyle(),
                                        valueLabelFontSizeInUse);
        // Only the x slot is filled, so every label box is tested at the same vertical position.
        double[] screenCoordinates = new double[3];
        Rectangle2D previousLabelBounds1 = null;
        Rectangle2D previousLabelBounds2 = null;
        Rectangle2D thisLabelBounds = null;
        boolean foundCollision = false;
        boolean firstRow = true;
        TextLayout valueLabelText = null;
        float spaceRequiredByValueLabel = 0.0f;
        // The space kept between neighbouring labels is the visible width of one "Z" in the value
        // label font.
        float spaceBetweenValueLabels = (new TextLayout("Z", font, frc)).getVisibleAdvance();

        numberOfAxisElements = displayList.size();
        // If rotating then need to adjust one or more of the following:
        // 1. Width required by value label
        // 2. Space required between labels
        // 3. Height required by value label
        if (useResolutionPolicy &&
            ( resolutionPolicy == 4
                || resolutionPolicy == 5)) {
            for (int i = 0; i < numberOfAxisElements; i++) {
                e = (AxisElement)displayList.elementAt(i);
                if (SILKUtilities.isFakeString(e.label) || e.label == null || e.label.trim().equals("")) {
                    continue;
                }
                // On a discrete axis whose end points span at least count - 1 units, a label sits
                // at value / count of the usable length. For example, value 2 of 5 elements on 400
                // usable pixels gives 160 - startOffset.
                if (isDiscrete() && Math.abs(endPoint[0] - startPoint[0]) >= numberOfAxisElements - 1) {
                    screenCoordinates[0] = (e.value/(double) numberOfAxisElements) *
                                            (axisLength - (double)startOffset - (double)endOffset) - startOffset;
                }
                else {
                    // Maps the value linearly across the usable length, which is the axis length
                    // minus both offsets.
                    screenCoordinates[0] = (e.value + startPoint[0])/(endPoint[0]-startPoint[0])  *
                                            (axisLength - (double)startOffset - (double)endOffset) - startOffset;
                }
                valueLabelText = new TextLayout(e.label, font, frc);
                // A rotated label is assumed to take about one font size of width along the axis,
                // whatever its text length.
                spaceRequiredByValueLabel = (float)valueLabelFontSizeInUse;
                thisLabelBounds = new Rectangle2D.Double(
                    screenCoordinates[0] - (spaceRequiredByValueLabel + spaceBetweenValueLabels)/2,
                     screenCoordinates[1],
                     spaceRequiredByValueLabel + spaceBetweenValueLabels,
                     valueLabelText.getBounds().getHeight());
                // Only the first two non-empty labels are compared. Even spacing is assumed, so
                // their overlap decides for the whole axis.
                if (previousLabelBounds1 != null) {
                    // The first pair of labels decides.
                    foundCollision = thisLabelBounds.intersects(previousLabelBounds1);
                    break;
                }
                else {
                    previousLabelBounds1 = thisLabelBounds;
                }
            }
        }
        // Here we are checking the effect of using alternate rows.
        else {
            for (int i = 0; i < numberOfAxisElements; i++) {
                e = (AxisElement)displayList.elementAt(i);
                // checks for empty labels
                if (SILKUtilities.isFakeString(e.label) || e.label == null || e.label.trim().equals("")) {
                    continue;
                }
                if (isDiscrete() && Math.abs(endPoint[0] - startPoint[0]) >= numberOfAxisElements - 1) {
                    screenCoordinates[0] = (e.value/(double) numberOfAxisElements) *
                                            (axisLength - (double)startOffset - (double)endOffset) - startOffset;
                }
                else {
                    screenCoordinates[0] = (e.value + startPoint[0])/(endPoint[0]-startPoint[0])  *
                                            (axisLength - (double)startOffset - (double)endOffset) - startOffset;
                }
                valueLabelText = new TextLayout(e.label, font, frc);
                spaceRequiredByValueLabel = valueLabelText.getVisibleAdvance();
                thisLabelBounds = new Rectangle2D.Double(
                    screenCoordinates[0] - (spaceRequiredByValueLabel + spaceBetweenValueLabels)/2,
                     screenCoordinates[1],
                     spaceRequiredByValueLabel + spaceBetweenValueLabels,
                     valueLabelText.getBounds().getHeight());
                // Each label is compared only with the previous label in its own row, so labels in
                // alternate rows may overlap each other.
                if (firstRow) {
                    if (previousLabelBounds1 == null) {
                        previousLabelBounds1 = thisLabelBounds;
                    }
                    else {
                        if (thisLabelBounds.intersects(previousLabelBounds1)) {
                            foundCollision = true;
                            break;
                        }
                        else {
                            previousLabelBounds1 = thisLabelBounds;
                        }
                    }
                }
                else {
                    if (previousLabelBounds2 == null) {
                        previousLabelBounds2 = thisLabelBounds;
                    }
                    else {
                        if (thisLabelBounds.intersects(previousLabelBounds2)) {
                            foundCollision = true;
                            break;
                        }
                        else {
                            previousLabelBounds2 = thisLabelBounds;
                        }
                    }
                }
                // Resolution methods 1 and 3 alternate the labels between two rows.
                if (useResolutionPolicy &&
                    (resolutionPolicy == 1
                    || resolutionPolicy == 3)) {
                    // The row toggles only for policies 1 and 3. Under any other policy every
                    // label stays in the first row.
                    firstRow = !firstRow;
                }
            }
        }
        return foundCollision;
    }


    /**
     * Determine if the y-axis labels overlap.  If overlap then use a resolution policy
     * if one exists.  If overlap then this method returns true.
     * @param frc used to get the value label font.
     * @return True if overlap and use of policy did not result in separation.
     */
    private boolean hasYAxisCollision(FontRenderContext frc) {

        double[] screenCoordinates;
        Font font;
        Rectangle2D previousLabelBounds = null;
        Rectangle2D thisLabelBounds = null;
        int i;
        int numberOfAxisElements;
        int resolutionMethod;
        TextLayout valueLabelText = null;

        boolean foundCollision = false;

        resolutionMethod = getCollisionResolution();
        // Collision is tested only for policies 0, 1, 3, 4 and 5. Any other policy reports no
        // collision, so the y-axis labels are never hidden.
        switch (resolutionMethod) {
            case 0:
            case 1:
            case 3:
            case 4:
            case 5:
                break;
            default:
                return false;
        }

        font = FontManager.getFont(valueLabelStyle.getFont().getName(),
                                   valueLabelStyle.getFont().getStyle(),
                                   valueLabelFontSizeInUse);
        screenCoordinates = new double[3];
        numberOfAxisElements = displayList.size();

        for (i = 0; i < numberOfAxisElements; i++) {
            AxisElement e = (AxisElement) displayList.elementAt (i);

            // checks for fake strings put in for suppression
            if (SILKUtilities.isFakeString(e.label)) break;

            // checks for empty labels
            if (e.label == null || e.label.trim().equals ("")) continue;

            // Maps the value linearly along the usable y length, which is the axis length minus
            // both offsets.
            screenCoordinates[1] = (startPoint[1] + e.value)/(endPoint[1]-startPoint[1]) * (axisLength - (double)startOffset - (double)endOffset) - startOffset;

            valueLabelText = new TextLayout(e.label, font, frc);
            // Boxes share x = 0, and each is the font size plus 3 pixels tall, so labels closer
            // than that are reported as colliding.
            thisLabelBounds = new Rectangle2D.Double(
                            screenCoordinates[0],
                            screenCoordinates[1],
                            valueLabelText.getBounds().getWidth(),
                            3+valueLabelFontSizeInUse);
            if (previousLabelBounds == null) {
                previousLabelBounds = thisLabelBounds;
            }
            else {
                if (thisLabelBounds.intersects(previousLabelBounds)) {
                    foundCollision = true;
                    break;
                }
                else {
                    previousLabelBounds = thisLabelBounds;
                }
            }
        }
        return foundCollision;
    }

    /**
     * Returns the height in pixels of the axis label.
     */
    public int getLabelHeight(Graphics2D g)
    {
        if (!isVisible() || !labelStyle.isVisible()) {
            return 0;
        }

        if (rebuildRequired) {
            build(null);
        }

        // A user label, when set, takes precedence over axisLabel.
        String label = (getUserLabel() == null) ? axisLabel : getUserLabel();
        if (label == null || label.trim().equals("")) {
            return 0;
        }

        Font font = labelStyle.getFont();
        // The label is measured at the adjusted font size rather than at the style's size.
        font = font.deriveFont((float)SILKUtilities.adjustFontSize(font.getSize()));

        FontRenderContext frc = null;
        if (g != null) frc = g.getFontRenderContext();
        else frc = new FontRenderContext(null, true, true);

        TextLayout textString = new TextLayout(label, font, frc);

        float textHeight = textString.getAscent() + textString.getDescent();
        return (int)(textHeight + 0.5);
    }

    private boolean stupidChartUsedStupidSetAxisLengthMethod = false;
    private static final int GGOOD_MAX_NUMBER_TICKS = 100;

    public double getAxisLength() {
        return axisLength;
    }

    public void setAxisLength(double len)
    {
        axisLength = len;
        // Both setters raise this flag. Nothing in this class reads it.
        stupidChartUsedStupidSetAxisLengthMethod = true;
    }

    public void setGridLineLength(double len)
    {
        gridLineLength = len;
        stupidChartUsedStupidSetAxisLengthMethod = true;
    }

    /**
     * Adjust the axis interval.  The maximum number of ticks is derived from the
     * value label font height and the axis length, kept between 2 and 6, and the
     * tick mark values are recreated when it changes.
     */
    public void adjustTickMarkValues () {
        // The first observation bound is always 0, and the second comes from the filter queried
        // with -1. Without a filter nothing is adjusted.
        long obs1 = 0;
        if (filter == null) return;
        long obs2 = filter.getNumberObservations(-1);
        adjustTickMarkValues(obs1, obs2);
    }
    public void adjustTickMarkValues(long obs1, long obs2)
    {
        // With fixed end points the tick values are left exactly as given.
        if (fixedEndPoints) {
            return;
        }

        Font font = valueLabelStyle.getFont();
        FontRenderContext frc = new FontRenderContext(null, false, false);
        LineMetrics lm = font.getLineMetrics("W", frc);

        // Allows one tick per line height of the value font, kept between 2 and 6. For example,
        // 300 pixels at a 15 pixel height gives 20, capped to 6. A 20 pixel axis gives 1, raised
        // to 2.
        int ticks = (int)(axisLength/ lm.getHeight());
        if (ticks > 6) {
            ticks = 6;
        }
        if (ticks < 2) {
            ticks = 2;
        }
        // Tick values are recreated only when the limit changes, so repeated calls with the same
        // length cost nothing.
        if(ticks != maxTicks) {
            maxTicks = ticks;
            createTickMarkValues(obs1, obs2);

        }
    }

    /**
     * Method will get the minimum and maximum tickmark values and return those
     * values in an array of doubles. If this is a string axis minimum will be
     * 0 and maximum will be the index of the last tick mark value. If this is an
     * auto calculated date time axis the limits come from the time tick spacer.
     *
     * @return double[] array of mininum and maximum tickmark values
     */
    public double[] getMinMaxTickMarkValues()
    {
        if (tickMarkValues == null) {
            return null;
        }

        double[] val = new double[2];

        // An auto-calculated date-time axis takes its limits from the spacer and ignores minValue
        // and maxValue.
        if (dateTime && autoCalculated) {
              val[0] = timeTickSpacer.getTickMin();
              val[1] = timeTickSpacer.getTickMax();
        } else {
            // A non-Double end value marks a string axis, whose limits are indices. For example,
            // four string ticks give [0, 3].
            if (!(tickMarkValues[0] instanceof Double)) {
                val[0] = 0; // string axis
            } else {
                val[0] = minValue;
            }

            if (!(tickMarkValues[tickMarkValues.length - 1] instanceof Double)) {
                val[1] = tickMarkValues.length - 1;
            } else {
                val[1] = maxValue;
            }
        }
        return val;
    }

    public void setFireEvent(boolean fire)
    {
        fireEvent = fire;
    }

    /**
     * Returns the tooltip of the reference line or tick mark under the mouse, or null.
     */
    public String getToolTipText (int mouseX, int mouseY)
    {
        if (!visible) return null;

        String desc = null;

        // A reference line under the mouse takes precedence over a tick mark description.
        desc = getRefToolTip (mouseX, mouseY);
        if (null == desc) {
            int index = getIndexOfDisplayList (mouseX, mouseY);
            if (index >= 0) {
                AxisElement e = (AxisElement) displayList.elementAt (index);
                desc = e.description;
            }
        }
        return desc;
    }

    private int getIndexOfDisplayList (int mouseX, int mouseY)
    {
        // While a redraw is pending the tick geometry may be stale, so no element is reported.
        if (redraw) {
            return -1;
        }

        // The hit area is a 3 by 3 square centred on the mouse, so ticks within one pixel still
        // match.
        Rectangle2D.Double rect = new Rectangle2D.Double (mouseX-1, mouseY-1, 3.0, 3.0);

        int size = displayList.size ();
        int index = -1;
        // The first tick that intersects the hit area wins.
        for (int i = 0; i < size; i++) {
            AxisElement e = (AxisElement) displayList.elementAt (i);
            if (null != e.tick && e.tick.intersects (rect)) {
               index = i;
               break;
            }
        }
        return index;
    }

    /**
     * This method is called to determine the correct value skip size to use.
     * It increases the skip size until the value labels on the axis no longer
     * collide.
     *
     * @param thisFRC The font render context to use for text size determinations.
     */
    private int getTickmarkValueSkips(java.awt.font.FontRenderContext thisFRC)
    {
      // The size is recomputed before measuring so the collision test uses the font size in force.
      computeValueLabelFontSizeInUse();
      int displayListSize = displayList.size();
      int skipSize = 1;
      AxisElement e = null;
      boolean foundCollision = false;
      double[] tempScreenCoordinates = new double[3];
      Font thisFont = FontManager.getFont(
                                         this.valueLabelStyle.getFont().getName(),
                                         this.valueLabelStyle.getFont().getStyle(),
                                         valueLabelFontSizeInUse
                                        );
      Rectangle2D thisLabelBounds = new Rectangle2D.Double(0, 0, 0, 0);
      Rectangle2D prevLabelBounds = null;
      TextLayout thisLabelText = null;

      if (isXAxis) {
          while (true) {
              foundCollision = false;
              // Each pass starts again from the first label, with the step widened by one.
              prevLabelBounds = null;
              for (int i = 0; i < displayListSize; i+=skipSize) {
                  e = (AxisElement) displayList.elementAt(i);
                  // A fake string ends the pass. Labels after it are neither drawn nor tested.
                  if (SILKUtilities.isFakeString(e.label)) break;
                  if (e.label == null || e.label.trim().equals("")) continue;

                  thisLabelText = new TextLayout(e.label, thisFont, thisFRC);

                  (transformObject).project(e.value, startPoint[1], 0.0, tempScreenCoordinates);

                  // The box is centred horizontally on the projected tick and is the visible width
                  // plus GAP wide.
                  thisLabelBounds.setRect(tempScreenCoordinates[0]-( 0.5 * thisLabelText.getVisibleAdvance() ),tempScreenCoordinates[1],thisLabelText.getVisibleAdvance()+this.GAP,valueLabelFontSizeInUse);
                  if (prevLabelBounds == null) {
                      prevLabelBounds = new Rectangle2D.Double();
                      prevLabelBounds.setRect(thisLabelBounds);
                      continue;
                  }

                  if (thisLabelBounds.intersects(prevLabelBounds) == true) {
                      foundCollision = true;
                      break;
                  }

                  prevLabelBounds.setRect(thisLabelBounds);

              }
              // The step grows until no two drawn labels collide, or until the step equals the
              // list size, where only the first label remains.
              if ( foundCollision&& skipSize != displayListSize) {
                  skipSize++;
              }

              else {
                  break;
              }
          }
      }

      else {
          while (true) {
              foundCollision = false;
              prevLabelBounds = null;
              for (int i = 0; i < displayListSize; i+=skipSize) {
                  e = (AxisElement) displayList.elementAt(i);

                  // checks for fake strings put in for suppression
                  if (SILKUtilities.isFakeString(e.label)) break;

                  // checks for empty labels
                  if (e.label == null || e.label.trim().equals("")) {
                      continue;
                  }

                  thisLabelText = new TextLayout(e.label, thisFont, thisFRC);

                  transformObject.project(startPoint[0], e.value, 0.0, tempScreenCoordinates) ;

                  // The box is centred vertically on the projected tick and is the font size plus
                  // GAP tall.
                  thisLabelBounds.setRect(tempScreenCoordinates[0],tempScreenCoordinates[1]-(0.5*valueLabelFontSizeInUse),thisLabelText.getVisibleAdvance(),valueLabelFontSizeInUse+this.GAP);

                  if (prevLabelBounds == null) {
                      prevLabelBounds = new Rectangle2D.Double();
                      prevLabelBounds.setRect(thisLabelBounds);
                      continue;
                  }

                  if (thisLabelBounds.intersects(prevLabelBounds) == true) {
                      foundCollision = true;
                      break;
                  }

                  prevLabelBounds.setRect(thisLabelBounds);
              }

              if ( foundCollision&& skipSize != displayListSize) {
                  skipSize++;
              }

              else {
                  break;
              }
          }
      }
      // Returns the number of labels skipped between drawn ones. For example, a step of 3 returns
      // 2, and a step of 1 returns 0.
      return skipSize-1;
    }

    /**
     * applyStyle used to load in all the defaults
     *
     * @param style Styles         the Style File being used to control the scheme for the application
     */
    public void applyStyle(com.ralnoro.graphics.styles.Style style)
    {
        // A null style leaves every attribute unchanged.
        if (style == null) {
            return;
        }

        axisLineStyle.setColor(style.getLineStyleElement("AxisLines").getLineColor());
        // Each setCurrentValueAsDefault call records the value set just before it as a default, so
        // every call must stay directly after its setter.
        axisLineStyle.setCurrentValueAsDefault(9502);

        labelStyle.setColor(style.getTextStyleElement("LabelText").getTextColor());
        labelStyle.setCurrentValueAsDefault(9001);
        // Colour and font are recorded as defaults separately, and each is recorded right after it
        // is set.
        labelStyle.setFont(style.getTextStyleElement("LabelText").getFont());
        labelStyle.setCurrentValueAsDefault(9002);

        valueLabelStyle.setColor(style.getTextStyleElement("ValueText").getTextColor());
        valueLabelStyle.setCurrentValueAsDefault(9001);
        valueLabelStyle.setFont(style.getTextStyleElement("ValueText").getFont());
        valueLabelStyle.setCurrentValueAsDefault(9002);

        // Major ticks share the axis line colour from the "AxisLines" style element.
        majorTickLineStyle.setColor(style.getLineStyleElement("AxisLines").getLineColor());
        majorTickLineStyle.setCurrentValueAsDefault(9502);

        gridLineStyle.setColor(style.getLineStyleElement("GridLines").getLineColor());
        gridLineStyle.setCurrentValueAsDefault(9502);

        setBackgroundColor(style.getFillStyleElement("Backfill").getFillColor());
        setWallColor(style.getFillStyleElement("WallFill").getFillColor());

        // Reference lines are recoloured after the value label style, because their labels take
        // its colour.
        updateReferenceLineColors(style);
        updateRangeSliderColors();
    }

    /**
     * updateReferenceLineColors used to update the currently defined reference lines that
     * exist in the reference line vector.
     *
     * @param style Styles         the Style File being used to control the scheme for the application
     */
    public void updateReferenceLineColors(com.ralnoro.graphics.styles.Style style)
    {
        LineStyleElement lse;

        lse = style.getLineStyleElement("Reference");

        // Null entries in the reference line list are skipped.
        if (reflines != null) {
            for (int i = 0; i < reflines.size(); i++) {
                ReferenceLineInterface rline;
                rline = (ReferenceLineInterface)reflines.elementAt(i);
                if (rline != null) {
                   // Lines take the "Reference" colour from the style, while their labels follow
                   // the value label colour.
                   rline.getLine().setColor(lse.getLineColor());
                   rline.getLabel().setColor(valueLabelStyle.getColor());
                }
            }
        }
    }

    /**
     * updateReferenceLineColors used to update the currently defined reference lines that
     * exist in the reference line vector.
     *
     */
    public void updateReferenceLineColors()
    {
        if (reflines != null) {
            for (int i = 0; i < reflines.size(); i++) {
                ReferenceLineInterface rline;
                rline = (ReferenceLineInterface)reflines.elementAt(i);
                if (rline != null) {
                    // Without a style, reference lines take the axis line colour instead of a
                    // reference colour.
                    rline.getLine().setColor(axisLineStyle.getColor());
                    rline.getLabel().setColor(valueLabelStyle.getColor());
                }
            }
        }
    }

}
