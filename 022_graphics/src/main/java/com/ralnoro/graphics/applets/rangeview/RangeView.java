/*
 * Draws a numeric value against an ordered collection of coloured range segments as an AWT
 * component. The component can draw a semicircular dial with a pointer and hub (CLASSIC) or a
 * horizontal segmented bar with a marker and an optional seven-segment readout (DIGITAL). Setters
 * check and store display properties, and most of them call repaint; paint then dispatches on
 * graphType to one of the builder methods. Each builder reads the shared fields, falls back to the
 * static default size when getBounds reports zero, draws the title and value text first, then maps
 * segment minimums onto its own geometry. The digital and readout drawing goes through
 * buildButton, buildNumber, buildLed and buildDot. These take x relative to the horizontal centre
 * and y measured up from the bottom edge.
 */
package com.ralnoro.graphics.applets.rangeview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Lightweight component whose look is held entirely in the protected fields below. Fonts and
 * colours left null after construction get defaults in addNotify, which AWT calls when the
 * component is given a native peer.
 */
public class RangeView extends Component {
  /**
   * Values for graphType. paint handles CLASSIC and DIGITAL, and setGraphType accepts only those
   * two.
   */
  public static final int CLASSIC = 0;
  public static final int DIGITAL = 1;
  public static final int SPEEDOMETER = 2;
  /**
   * Values for depth. They reuse the numbers 0 and 1 that other constant groups also use, so a
   * value is only meaningful to the setter it is passed to. TWO_AND_A_HALF_DIMENSION adds offset
   * side faces, bevels and light grey shadows.
   */
  public static final int TWO_DIMENSION = 0;
  public static final int TWO_AND_A_HALF_DIMENSION = 1;
  /**
   * Pointer shapes for the classic dial. Every type gets the rectangular tail. The head switch in
   * buildClassicWidget draws a head for ARROW, SPEAR, HARPOON and NEEDLE, so LINE is the tail
   * alone.
   */
  public static final int ARROW = 0;
  public static final int SPEAR = 1;
  public static final int HARPOON = 2;
  public static final int NEEDLE = 3;
  public static final int LINE = 4;
  /**
   * The layout code tests "<= TOP_RIGHT" for the top row and ">= BOTTOM_LEFT" for the bottom row.
   * The TOP_* values must therefore stay 0 to 2 and the BOTTOM_* values 3 to 5.
   */
  public static final int TOP_LEFT = 0;
  public static final int TOP_CENTER = 1;
  public static final int TOP_RIGHT = 2;
  public static final int BOTTOM_LEFT = 3;
  public static final int BOTTOM_CENTER = 4;
  public static final int BOTTOM_RIGHT = 5;
  /**
   * Number of equal angular steps across the dial. It is also the index of the last arc point, and
   * the value given to the final entry of boundarySteps.
   */
  private static final int NUM_ARC_SEGMENTS = 100;
  /**
   * The dial is sampled at 101 points, indices 0 to 100. Segment boundaries in buildClassicWidget
   * are indices into these points.
   */
  private static final int NUM_ARC_POINTS = 101;
  /**
   * Orientation codes for buildLed. HORIZONTAL bars lie along x; VERTICAL bars are passed with
   * thickness and length swapped.
   */
  private static final int HORIZONTAL = 0;
  private static final int VERTICAL = 1;
  /**
   * Static, so these fallbacks are shared by every instance. They replace a zero width or height
   * from getBounds before any layout is done, for example when painting happens before the
   * component has been sized.
   */
  static int defaultWidth = 260;
  static int defaultHeight = 150;
  /**
   * Smallest gap in pixels between text and graphics. Each font's gap is the larger of this and a
   * third of its line height.
   */
  static int defaultSpacing = 7;
  protected int graphType;
  protected int depth;
  /**
   * Read only by the digital and speedometer builders. When true, the value is drawn as
   * seven-segment digits and the text value is skipped; when false, the value is drawn as text.
   * buildClassicWidget always draws the text value.
   */
  protected boolean digitalOn;
  /**
   * Segments must be in ascending order: segment 0's minimum is the low end of the scale and the
   * last segment's maximum is the high end. Inner boundaries come from each later segment's
   * minimum.
   */
  protected RangeCollectionInterface rangeCollection;
  protected double value;
  protected Font valueFont;
  protected Color valueColor;
  /**
   * valuePosition and titlePosition each hold one of the six position constants. When both are
   * equal and text is drawn, title and value share one line, separated by a space.
   */
  protected int valuePosition;
  protected String title;
  protected Font titleFont;
  protected Color titleColor;
  protected int titlePosition;
  protected Font labelsFont;
  protected Color labelsColor;
  /**
   * A null outline colour skips the outline passes that check for null before drawing. Its default
   * is null, set in init.
   */
  protected Color outlineColor;
  protected Color hubColor;
  protected Color indicatorColor;
  protected int indicatorType;
  /**
   * Percentages, not pixels. width is the pointer thickness as a percentage of the dial's
   * horizontal radius (1 to 10). height is the pointer length as a percentage of the distance from
   * the hub to the arc (1 to 100).
   */
  protected Dimension indicatorSize;
  /**
   * Holds localised error texts. It stays null when the bundle cannot be found, and then
   * getResourceString returns the built-in English defaults.
   */
  ResourceBundle appRB = null;

  public static int getDefaultWidth() {
    return defaultWidth;
  }

  /**
   * Changes the fallback for every instance; components already shown pick it up on their next
   * paint.
   */
  public static synchronized void setDefaultWidth(int defaultWidth) {
    com.ralnoro.graphics.applets.rangeview.RangeView.defaultWidth = defaultWidth;
  }

  public static int getDefaultHeight() {
    return defaultHeight;
  }

  public static synchronized void setDefaultHeight(int defaultHeight) {
    com.ralnoro.graphics.applets.rangeview.RangeView.defaultHeight = defaultHeight;
  }

  /**
   * Starts with a new RangeCollection of its own; setRange can replace it later.
   */
  public RangeView() {
        rangeCollection = new RangeCollection();
        init();
    }

  /**
   * Stores the caller's collection by reference, so later changes to it appear on the next paint.
   */
  public RangeView(RangeCollectionInterface rangeCollection) {
        this.rangeCollection = rangeCollection;
        init();
    }

  private void init() {
        try {
            // A missing bundle is tolerated here, so construction still succeeds without the
            // resource file.
            appRB = ResourceBundle.getBundle("rvapp");
        } catch (MissingResourceException e) {
            appRB = null;
        }

        graphType = CLASSIC;
        depth = TWO_AND_A_HALF_DIMENSION;
        value = 0.0D;
        // A single space rather than an empty string. It has a non-zero measured width, so the
        // title slot is included in the layout by default.
        title = " ";
        titlePosition = BOTTOM_CENTER;
        valuePosition = BOTTOM_CENTER;
        digitalOn = true;

        indicatorType = ARROW;
        // Default pointer: 8% of the horizontal radius thick and 95% of the hub-to-arc distance
        // long, both within the ranges setIndicatorSize accepts.
        indicatorSize = new Dimension(8, 95);
        outlineColor = null;
        // Matches the 260 by 150 static defaults, so the first layout does not depend on the
        // fallback in the builders.
        setSize(260, 150);
    }

  /**
   * Returns defValue when the key is null, when no bundle was loaded, or when the bundle lacks the
   * key (getString then throws MissingResourceException, which is caught here). Otherwise it
   * returns the bundle's text.
   */
  protected String getResourceString(String key, String defValue) {
        String retVal = null;
        if (key == null) {
      return defValue;
    }

        try {
            if (appRB != null) {
                retVal = appRB.getString(key);
            }
        } catch (MissingResourceException e) {
            retVal = null;
        }

        if (retVal == null) {
            retVal = defValue;
        }

        return retVal;
    }

    /**
     * Fills in only the fonts and colours that are still null. Values set through setters before
     * the component is shown are kept.
     */
    public void addNotify() {
        // Called first so the peer exists and getFont and getForeground return the inherited
        // values used below.
        super.addNotify();

        String fontFamily = super.getFont().getName();

        // Value and title text use bold 20-point and labels use plain 12-point, all in the
        // component's current font family.
        if (valueFont == null) {
            valueFont = new Font(fontFamily, Font.BOLD, 20);
        }
        if (titleFont == null) {
            titleFont = new Font(fontFamily, Font.BOLD, 20);
        }
        if (labelsFont == null) {
            labelsFont = new Font(fontFamily, Font.PLAIN, 12);
        }

        // All five colours default to the foreground colour, so an unconfigured dial is drawn in
        // one colour.
        if (valueColor == null) {
            valueColor = super.getForeground();
        }
        if (titleColor == null) {
            titleColor = super.getForeground();
        }
        if (labelsColor == null) {
            labelsColor = super.getForeground();
        }
        if (hubColor == null) {
            hubColor = super.getForeground();
        }
        if (indicatorColor == null) {
            indicatorColor = super.getForeground();
        }
    }

  public void setNewSize(int width, int height) {
        setSize(width, height);
    }

  public int getGraphType() {
        return graphType;
    }

  /**
   * Setting the current type again returns at once, without validating or repainting.
   */
  public void setGraphType(int newGraphType) {
        if (newGraphType == graphType) {
      return;
    }

        // SPEEDOMETER is rejected here along with any other value, so only CLASSIC and DIGITAL can
        // be stored.
        if ((newGraphType != CLASSIC) && (newGraphType != DIGITAL)) {
            throw new IllegalArgumentException(getResourceString("Error.InvalidType", "Invalid type specified for RangeView."));
        }

        int oldGraphType = graphType;
        graphType = newGraphType;

        repaint();
    }

  public int getDepth() {
        return depth;
    }

  public void setDepth(int newDepth) {
        if (newDepth == depth) {
      return;
    }

        // Only the two depth constants are accepted; anything else throws with a localised
        // message.
        if ((newDepth != TWO_DIMENSION) && (newDepth != TWO_AND_A_HALF_DIMENSION)) {
            throw new IllegalArgumentException(getResourceString("Error.InvalidDepth", "Invalid depth specified for RangeView."));
        }

        int oldDepth = depth;
        depth = newDepth;

        repaint();
    }

  public RangeCollectionInterface getRange() {
        return rangeCollection;
    }

  /**
   * Compares by identity: passing the same collection object again does not repaint, even if its
   * contents changed since.
   */
  public void setRange(RangeCollectionInterface newRange) {
        if (newRange == rangeCollection) {
      return;
    }

        RangeCollectionInterface oldRangeCollection = rangeCollection;
        rangeCollection = newRange;

        repaint();
    }

  public double getValue() {
        return value;
    }

  /**
   * Exact double comparison: a value that differs only slightly still repaints, and NaN never
   * equals itself, so it repaints every time.
   */
  public void setValue(double newValue) {
        if (newValue == value) {
      return;
    }

        double oldValue = value;
        value = newValue;

        repaint();
    }

  public int getValuePosition() {
        return valuePosition;
    }

  /**
   * Validates and stores the value but does not call repaint, so the new position appears on the
   * next paint from any other cause.
   */
  public void setValuePosition(int newValuePosition) {
        if (newValuePosition == valuePosition) {
      return;
    }

        // The six accepted cases fall through to one assignment; any other int throws.
        switch (newValuePosition) {
            case TOP_LEFT:
            case TOP_CENTER:
            case TOP_RIGHT:
            case BOTTOM_LEFT:
            case BOTTOM_CENTER:
            case BOTTOM_RIGHT:
                valuePosition = newValuePosition;
                break;
            default:
                throw new IllegalArgumentException(getResourceString("Error.InvalidValuePosition", "Invalid value position specified for RangeView."));
        }
    }

  public Font getValueFont() {
        return valueFont;
    }

  /**
   * The argument must not be null, because equals is called on it. The colour, title, hub and
   * indicator setters below follow the same pattern.
   */
  public void setValueFont(Font newValueFont) {
        if (newValueFont.equals(valueFont)) {
      return;
    }

        Font oldValueFont = valueFont;
        valueFont = newValueFont;

        repaint();
    }

  public Color getValueColor() {
        return valueColor;
    }

  public void setValueColor(Color newValueColor) {
        if (newValueColor.equals(valueColor)) {
      return;
    }

        Color oldValueColor = valueColor;
        valueColor = newValueColor;

        repaint();
    }

  public String getTitle() {
        return title;
    }

  /**
   * An empty string suppresses title drawing in every builder, because its measured width is
   * forced to zero. A space still takes part in the layout.
   */
  public void setTitle(String newTitle) {
        if (newTitle.equals(title)) {
      return;
    }

        String oldTitle = title;
        title = newTitle;

        repaint();
    }

  public Font getTitleFont() {
        return titleFont;
    }

  public void setTitleFont(Font newTitleFont) {
        if (newTitleFont.equals(titleFont)) {
      return;
    }

        Font oldTitleFont = titleFont;
        titleFont = newTitleFont;

        repaint();
    }

  public Color getTitleColor() {
        return titleColor;
    }

  public void setTitleColor(Color newTitleColor) {
        if (newTitleColor.equals(titleColor)) {
      return;
    }

        Color oldTitleColor = titleColor;
        titleColor = newTitleColor;

        repaint();
    }

  public int getTitlePosition() {
        return titlePosition;
    }

  /**
   * Like setValuePosition, it stores the position without a repaint.
   */
  public void setTitlePosition(int newTitlePosition) {
        if (newTitlePosition == titlePosition) {
      return;
    }

        switch (newTitlePosition) {
            case TOP_LEFT:
            case TOP_CENTER:
            case TOP_RIGHT:
            case BOTTOM_LEFT:
            case BOTTOM_CENTER:
            case BOTTOM_RIGHT:
                titlePosition = newTitlePosition;
                break;
            default:
                throw new IllegalArgumentException(getResourceString("Error.InvalidTitlePosition", "Invalid title position specified for RangeView."));
        }
    }

  public Font getLabelsFont() {
        return labelsFont;
    }

  public void setLabelsFont(Font newLabelsFont) {
        if (newLabelsFont.equals(labelsFont)) {
      return;
    }

        Font oldLabelsFont = labelsFont;
        labelsFont = newLabelsFont;

        repaint();
    }

  public Color getLabelsColor() {
        return labelsColor;
    }

  public void setLabelsColor(Color newLabelsColor) {
        if (newLabelsColor.equals(labelsColor)) {
      return;
    }

        Color oldLabelsColor = labelsColor;
        labelsColor = newLabelsColor;

        repaint();
    }

  public Color getOutlineColor() {
        return outlineColor;
    }

  /**
   * Null is accepted and turns the guarded outlines off. Passing null always falls through to the
   * assignment and the repaint.
   */
  public void setOutlineColor(Color newOutlineColor) {
        if ((newOutlineColor != null) && newOutlineColor.equals(outlineColor)) {
      return;
    }

        Color oldOutlineColor = outlineColor;
        outlineColor = newOutlineColor;

        repaint();
    }

  public Color getHubColor() {
        return hubColor;
    }

  public void setHubColor(Color newHubColor) {
        if (newHubColor.equals(hubColor)) {
      return;
    }

        Color oldHubColor = hubColor;
        hubColor = newHubColor;

        repaint();
    }

  public Color getIndicatorColor() {
        return indicatorColor;
    }

  public void setIndicatorColor(Color newIndicatorColor) {
        if (newIndicatorColor.equals(indicatorColor)) {
      return;
    }

        Color oldIndicatorColor = indicatorColor;
        indicatorColor = newIndicatorColor;

        repaint();
    }

  public int getIndicatorType() {
        return indicatorType;
    }

  public void setIndicatorType(int newIndicatorType) {
        if (newIndicatorType == indicatorType) {
      return;
    }

        // All five pointer types are accepted here, unlike setGraphType, which accepts only two of
        // its three constants.
        if ((newIndicatorType != ARROW) && (newIndicatorType != SPEAR) && (newIndicatorType != HARPOON) && (newIndicatorType != NEEDLE)
            && (newIndicatorType != LINE)) {
            throw new IllegalArgumentException(getResourceString("Error.InvalidIndicatorType", "Invalid indicator type specified for RangeView."));
        }

        int oldIndicatorType = indicatorType;
        indicatorType = newIndicatorType;

        repaint();
    }

  public Dimension getIndicatorSize() {
        return indicatorSize;
    }

  public void setIndicatorSize(Dimension newIndicatorSize) {
        if (newIndicatorSize.equals(indicatorSize)) {
      return;
    }

        // Width must be 1 to 10 and height 1 to 100 (both percentages). The check runs after the
        // equality test, so re-setting an equal size skips validation.
        if ((newIndicatorSize.width <= 0) || (newIndicatorSize.width > 10) || (newIndicatorSize.height <= 0) || (newIndicatorSize.height > 100)) {
            throw new IllegalArgumentException(getResourceString("Error.InvalidIndicatorSize", "Invalid indicator size specified for RangeView."));
        }

        Dimension oldIndicatorSize = indicatorSize;
        // Keeps the caller's Dimension object itself. setIndicatorWidth and setIndicatorHeight
        // then mutate it in place, and getIndicatorSize hands out the same object.
        indicatorSize = newIndicatorSize;

        repaint();
    }

  public int getIndicatorWidth() {
        return indicatorSize.width;
    }

  public void setIndicatorWidth(int newWidth) {
        if (newWidth == indicatorSize.width) {
      return;
    }

        if ((newWidth <= 0) || (newWidth > 10)) {
            throw new IllegalArgumentException(getResourceString("Error.InvalidIndicatorWidth", "Invalid indicator width (<= 0 or > 10) specified for RangeView."));
        }

        int oldWidth = indicatorSize.width;
        // Mutates the shared Dimension directly instead of replacing it, so anyone holding the
        // object from getIndicatorSize sees the change.
        indicatorSize.width = newWidth;

        repaint();
    }

  public int getIndicatorHeight() {
        return indicatorSize.height;
    }

  public void setIndicatorHeight(int newHeight) {
        if (newHeight == indicatorSize.height) {
      return;
    }

        if ((newHeight <= 0) || (newHeight > 100)) {
            throw new IllegalArgumentException(getResourceString("Error.InvalidIndicatorHeight", "Invalid indicator height (<= 0 or > 100) specified for RangeView."));
        }

        int oldHeight = indicatorSize.height;
        // Same in-place update as the width setter, with a limit of 100 because this is the length
        // percentage.
        indicatorSize.height = newHeight;

        repaint();
    }

  public boolean getDigitalOn() {
        return digitalOn;
    }

  public void setDigitalOn(boolean newDigitalOn) {
        if (newDigitalOn == digitalOn) {
      return;
    }

        boolean oldDigitalOn = digitalOn;
        // Affects the digital and speedometer layouts only: it decides whether the value is drawn
        // as text or as segment digits.
        digitalOn = newDigitalOn;

        repaint();
    }

    /**
     * Any graphType other than CLASSIC or DIGITAL draws nothing.
     */
    public void paint(Graphics g) {
        if (graphType == CLASSIC) {
            buildClassicWidget(g);
        } else if (graphType == DIGITAL) {
            buildDigitalWidget(g);
    }
    }

  /**
   * Draws the title and value text, then reserves room below the dial for bottom-row text. It maps
   * segment boundaries to indices on a 101-point half ellipse, then draws the labels, the 2.5D
   * side faces, the wedges, the pointer and the hub, in that order, so later shapes cover earlier
   * ones. It returns early when the collection is empty or the dial has no vertical room. yBase is
   * the height of the dial's flat base above the bottom edge, and screen y values are computed as
   * rect.height minus a height.
   */
  private void buildClassicWidget(Graphics g) {
        int xLast;
        int bTitle = 0;
        int titleValueOverlap = 0;

        int[] xPoints = new int[NUM_ARC_POINTS];
        int[] yPoints = new int[NUM_ARC_POINTS];

        // getBounds returns a new Rectangle, so replacing a zero size with the defaults does not
        // resize the component.
        Rectangle rect = getBounds();

        if (rect.width == 0) {
            rect.width = defaultWidth;
        }
        if (rect.height == 0) {
            rect.height = defaultHeight;
        }

        // Each gap is the larger of defaultSpacing and a third of the font's height. For example,
        // a 27-pixel line gives 9, while a 15-pixel line gives 5 and is raised to 7.
        FontMetrics fm = g.getFontMetrics(titleFont);
        int titleSpacing = Math.max(defaultSpacing, fm.getHeight() / 3);
        fm = g.getFontMetrics(valueFont);
        int valueSpacing = Math.max(defaultSpacing, fm.getHeight() / 3);
        fm = g.getFontMetrics(labelsFont);
        int labelsSpacing = Math.max(defaultSpacing, fm.getHeight() / 3);
        int ascentTitle;
        int ascentValue;
        int topBuffer;
        // With a null title, neither title nor value text is drawn. Only one label gap is reserved
        // below the dial.
        if (title != null) {
            fm = g.getFontMetrics(titleFont);
            int wTitle = fm.stringWidth(title);
            ascentTitle = fm.getAscent();

            // An empty title counts as zero width and height, so it is not drawn and the layout
            // behaves as if no title were positioned.
            if (title.length() == 0) {
                wTitle = 0;
                ascentTitle = 0;
            }

            int wSpace = fm.charWidth(' ');
            bTitle = fm.getDescent();
            fm = g.getFontMetrics(valueFont);
            // The value is shown with Double.toString, so 42 appears as "42.0". Large or small
            // magnitudes use exponent notation.
            int wValue = fm.stringWidth(new Double(value).toString());
            ascentValue = fm.getAscent();
            int bValue = fm.getDescent();

            // topBuffer is the room kept below the dial for bottom-row text. With title and value
            // both at the bottom, it is the larger ascent plus the larger gap: ascents 19 and 19
            // with gaps 9 and 7 give 28. When neither is at the bottom, only a label gap is kept.
            if (wTitle == 0) {
                if (valuePosition >= BOTTOM_LEFT) {
                    topBuffer = ascentValue + valueSpacing;
                } else {
                    topBuffer = labelsSpacing;
                }
            } else if (titlePosition >= BOTTOM_LEFT) {
                if (valuePosition >= BOTTOM_LEFT) {
                    topBuffer = Math.max(ascentTitle, ascentValue) + Math.max(valueSpacing, titleSpacing);
                } else {
                    topBuffer = ascentTitle + titleSpacing;
                }
            } else if (valuePosition >= BOTTOM_LEFT) {
                topBuffer = ascentValue + valueSpacing;
            } else {
                topBuffer = labelsSpacing;
            }

            int y;
            if (wTitle != 0) {
                // Set when the title and value sit in opposite rows, so text takes room both above
                // and below the dial. It later shrinks the arc width factor from 0.9 to 0.7 and
                // adds the two ascents together.
                if (((valuePosition <= TOP_RIGHT) && (titlePosition >= BOTTOM_LEFT)) || ((valuePosition >= BOTTOM_LEFT) && (titlePosition <= TOP_RIGHT))) {
                    titleValueOverlap = 1;
                }

                // Baseline of the title. In the bottom row it sits above the descent and gap; when
                // the value shares that row, the larger descent and gap are used so both texts
                // share one baseline.
                if (titlePosition >= BOTTOM_LEFT) {
                    if (valuePosition >= BOTTOM_LEFT) {
                        y = rect.height - Math.max(bTitle, bValue) - Math.max(titleSpacing, valueSpacing);
                    } else {
                        y = rect.height - bTitle - titleSpacing;
                    }
                } else if (titlePosition <= TOP_RIGHT) {
                    if (valuePosition <= TOP_RIGHT) {
                        y = Math.max(ascentTitle, ascentValue) + Math.max(titleSpacing, valueSpacing);
                    } else {
                        y = ascentTitle + titleSpacing;
                    }
                } else {
                    y = rect.height / 2 + ascentTitle / 2;
                }

                int x;
                // Horizontal placement. When the value shares the title's position, the title, a
                // space and the value are treated as one run. For a centred run with width 260,
                // title 50, space 5 and value 40, the title starts at (260-55-40)/2 = 82.
                if ((titlePosition == TOP_LEFT) || (titlePosition == BOTTOM_LEFT)) {
                    x = 0;
                } else if ((titlePosition == TOP_RIGHT) || (titlePosition == BOTTOM_RIGHT)) {
                    if (valuePosition == titlePosition) {
                        x = rect.width - (wTitle + wSpace) - wValue;
                    } else {
                        x = rect.width - wTitle;
                    }
                } else if (valuePosition == titlePosition) {
                    x = (rect.width - (wTitle + wSpace) - wValue) / 2;
                } else {
                    x = (rect.width - wTitle) / 2;
                }

                g.setColor(titleColor);
                g.setFont(titleFont);

                // The trailing space here is the wSpace that the width arithmetic above already
                // counted.
                if (valuePosition == titlePosition) {
                    g.drawString(new StringBuffer().append(title).append(" ").toString(), x, y);
                } else {
                    g.drawString(title, x, y);
                }

            }

            // Baseline of the value. In the top row it uses the larger ascent and gap whenever a
            // title is drawn, so it lines up with a title in the same row.
            if (valuePosition >= BOTTOM_LEFT) {
                if (titlePosition >= BOTTOM_LEFT) {
                    y = rect.height - Math.max(bValue, bTitle) - Math.max(valueSpacing, titleSpacing);
                } else {
                    y = rect.height - bValue - valueSpacing;
                }
            } else if (valuePosition <= TOP_RIGHT) {
                if ((valuePosition <= TOP_RIGHT) && (wTitle != 0)) {
                    y = Math.max(ascentTitle, ascentValue) + Math.max(titleSpacing, valueSpacing);
                } else {
                    y = ascentValue + valueSpacing;
                }
            } else {
                y = rect.height / 2 + ascentValue / 2;
            }

            int x;
            // For a shared position the value starts right after the title and its space.
            // Continuing the centred example, that is 82 + 55 = 137.
            if ((valuePosition == TOP_LEFT) || (valuePosition == BOTTOM_LEFT)) {
                if ((valuePosition == titlePosition) && (wTitle != 0)) {
                    x = wTitle + wSpace;
                } else {
                    x = 0;
                }
            } else if ((valuePosition == TOP_RIGHT) || (valuePosition == BOTTOM_RIGHT)) {
                x = rect.width - wValue;
            } else if ((valuePosition == titlePosition) && (wTitle != 0)) {
                x = (rect.width - (wTitle + wSpace) - wValue) / 2 + wTitle + wSpace;
            } else {
                x = (rect.width - wValue) / 2;
            }

            g.setColor(valueColor);
            g.setFont(valueFont);
            g.drawString(new Double(value).toString(), x, y);
        } else {
            // With no title or value text, the ascent terms are zero so the dial can use the full
            // height.
            topBuffer = labelsSpacing;
            ascentTitle = 0;
            ascentValue = 0;
        }
        // The title and value are already drawn at this point, so an empty collection still shows
        // its text.
        int segmentCount = rangeCollection.getSegmentCount();
        int[] boundarySteps = new int[segmentCount + 1];

    if (segmentCount == 0) {
      return;
    }
        // The scale spans from segment 0's minimum to the last segment's maximum. dRange is the
        // divisor for every boundary index.
        double dMinValue = rangeCollection.getSegment(0).getMinimumNumber().doubleValue();
        double dMaxValue = rangeCollection.getSegment(segmentCount - 1).getMaximumNumber().doubleValue();
        double dRange = dMaxValue - dMinValue;
        boundarySteps[0] = 0;
        for (int i = 1; i < segmentCount; i++) {
            // Maps a segment's minimum to a rounded step index from 0 to 100. With a scale of 0 to
            // 200, a minimum of 50 gives 50/200*100 + 0.5 = 25.5, which truncates to 25.
            boundarySteps[i] = (int) ((rangeCollection.getSegment(i).getMinimumNumber().doubleValue() - dMinValue) / dRange * 100.0D + 0.5D);

            // Only a boundary that falls below the previous one is bumped. Equal indices are left
            // as they are, giving that segment an empty wedge.
            if (boundarySteps[i] < boundarySteps[i - 1]) {
                boundarySteps[i] = boundarySteps[i - 1] + 1;
            }
        }

        // The last boundary is pinned to the end of the arc, whatever the rounding gave.
        boundarySteps[segmentCount] = NUM_ARC_SEGMENTS;

        fm = g.getFontMetrics(labelsFont);
        String labelText = new Double(dMinValue).toString();
        int wLabel = fm.stringWidth(labelText);
        int hLabel = fm.getHeight();
        int paddingLabel = labelsSpacing / 3;
    // The min and max labels are drawn one label height and a label gap below this base. Their
    // baselines land topBuffer plus one gap above the bottom edge, leaving the reserved text band
    // clear.
    int yBase = topBuffer + hLabel + labelsSpacing * 2;
        double dArcFactor = 0.9D;

        int spacing;
        if (titlePosition <= TOP_RIGHT) {
            if (valuePosition <= TOP_RIGHT) {
                spacing = Math.max(titleSpacing, valueSpacing);
            } else {
                spacing = titleSpacing;
            }
        } else {
            if (valuePosition <= TOP_RIGHT) {
                spacing = valueSpacing;
            }

        }

        // ascentTitle is reused from here on as the total vertical text allowance. It is the sum
        // of both ascents when text is in both rows, otherwise the larger ascent plus the title's
        // descent.
        if (titleValueOverlap == 1) {
            ascentTitle = ascentTitle + ascentValue + bTitle;
            dArcFactor = 0.7D;
        } else {
            ascentTitle = Math.max(ascentTitle, ascentValue) + bTitle;
    }

        // The angle starts at pi and drops by pi/100 per point, so the 101 points run from the
        // left end, over the top at pi/2, to the right end at 0.
        double dAngle = 3.141592653589793D;
        double dAngleInc = 0.031415926535897934D;
        // Horizontal radius: the factor times half the width less the min label's width. With
        // width 260, a 21-pixel label and factor 0.9, it is (130-21)*0.9 = 98.
        int arcWidth = (int) (dArcFactor * (rect.width / 2 - wLabel));
        // Vertical radius: the height less the text allowance, three label rows with padding and
        // two label gaps. For height 150, allowance 24, label 15, padding 2 and gap 7, it is
        // 150-24-51-14 = 61.
        int arcHeight = rect.height - ascentTitle - 3 * (hLabel + paddingLabel) - labelsSpacing * 2;

        // No positive vertical room means no dial; the text and nothing else stays drawn.
        if (arcHeight <= 0) {
      return;
    }

        int xCenter;
        // In 2.5D the back face is offset right by arcWidth/8 and up by half that. Moving the
        // centre left by arcWidth/16 and reducing the height by arcWidth/16 keeps the offset face
        // inside the bounds.
        if (depth == TWO_AND_A_HALF_DIMENSION) {
            xCenter = rect.width - arcWidth / 8;
            xCenter /= 2;
            arcHeight -= arcWidth / 16;
        } else {
            xCenter = rect.width / 2;
        }

        // The +0.5 rounds to the nearest pixel. Screen y is rect.height minus the point's height
        // above the bottom.
        for (int i = 0; i < NUM_ARC_POINTS; i++) {
            xPoints[i] = (int) (arcWidth * Math.cos(dAngle) + 0.5D + xCenter);
            yPoints[i] = (int) (rect.height - (arcHeight * Math.sin(dAngle) + 0.5D + yBase));
            dAngle -= dAngleInc;
        }

        // Pins both end points exactly onto the base so the outer wedges have flat bottoms despite
        // the drift that builds up in dAngle.
        yPoints[0] = (rect.height - yBase);
        yPoints[NUM_ARC_SEGMENTS] = (rect.height - yBase);

        int xOffset;
        int yOffset;
        // The back-face offset used by the side faces, the back edge and the right-hand labels.
        // With arcWidth 98 it is 12 pixels right and 6 up.
        if (depth == TWO_AND_A_HALF_DIMENSION) {
            xOffset = (int) (arcWidth / 8.0F);
            yOffset = (int) (xOffset / 2.0F);
        } else {
            yOffset = xOffset = 0;
        }

        g.setColor(labelsColor);
        g.setFont(labelsFont);

        // The min label is centred under the left end and clamped at the left edge, below the base
        // line.
        xLast = xPoints[0] - wLabel / 2;
        xLast = Math.max(0, xLast);
        g.drawString(labelText, xLast, yPoints[0] + hLabel + labelsSpacing);
        // Inner boundary labels. A point left of the centre puts the label to its left. A point
        // exactly at the centre in flat mode puts it centred just above. Any other point puts it
        // to the right, shifted by the back-face offset and clamped to the right edge.
        for (int i = 1; i < segmentCount; i++) {
            labelText = new Double(rangeCollection.getSegment(i).getMinimumNumber().doubleValue()).toString();
            wLabel = fm.stringWidth(labelText);

            if (xPoints[boundarySteps[i]] < xCenter) {
                xLast = xPoints[boundarySteps[i]] - wLabel - 2;
                xLast = Math.max(0, xLast);
                g.drawString(labelText, xLast, yPoints[boundarySteps[i]]);
            } else if ((xPoints[boundarySteps[i]] == xCenter) && (depth == TWO_DIMENSION)) {
                xLast = xPoints[boundarySteps[i]] - wLabel / 2;
                xLast = Math.max(0, xLast);
                g.drawString(labelText, xLast, yPoints[boundarySteps[i]] - 2);
            } else {
                xLast = xPoints[boundarySteps[i]] + xOffset;
                xLast = Math.min(rect.width - wLabel, xLast);
                g.drawString(labelText, xLast, yPoints[boundarySteps[i]] - yOffset - 2);
            }

        }

        // The max label is centred under the right end and clamped so it ends inside the
        // component.
        labelText = new Double(dMaxValue).toString();
        wLabel = fm.stringWidth(labelText);
        xLast = xPoints[NUM_ARC_SEGMENTS] - wLabel / 2;
        xLast = Math.min(rect.width - wLabel, xLast);
        g.drawString(labelText, xLast, yPoints[NUM_ARC_SEGMENTS] + hLabel + labelsSpacing);

    // Side faces are drawn before the wedges so the front faces cover their inner edges. Each of
    // the 100 steps gets a quad between the front arc and the offset arc, in the darker colour of
    // the segment owning that step.
    if (depth == TWO_AND_A_HALF_DIMENSION) {
            for (int i = 0; i < NUM_ARC_SEGMENTS; i++) {
                int j = 1;
                // Finds the segment for step i. With boundarySteps {0, 25, 100} and i = 30, j
                // moves past 25 and stops at 2, so segment 1 supplies the colour.
                while ((j <= segmentCount) && (i >= boundarySteps[j])) {
                    j++;
                }

                g.setColor(rangeCollection.getSegment(j - 1).getColor().darker());

                Polygon sideQuad = new Polygon();
                sideQuad.addPoint(xPoints[i], yPoints[i]);
                sideQuad.addPoint(xPoints[i] + xOffset, yPoints[i] - yOffset);
                sideQuad.addPoint(xPoints[(i + 1)] + xOffset, yPoints[(i + 1)] - yOffset);
                sideQuad.addPoint(xPoints[(i + 1)], yPoints[(i + 1)]);
                g.fillPolygon(sideQuad);
            }

        if (outlineColor != null) {
                g.setColor(outlineColor);
                Polygon backEdge = new Polygon();

                for (int i = 0; i < NUM_ARC_POINTS; i++) {
                    backEdge.addPoint(xPoints[i] + xOffset, yPoints[i] - yOffset);
                }

                // After the offset arc, the polygon returns to the front right end; drawPolygon
                // then closes it back to the offset left end.
                backEdge.addPoint(xPoints[NUM_ARC_SEGMENTS], yPoints[NUM_ARC_SEGMENTS]);
                g.drawPolygon(backEdge);

                // Draws connector lines from front to back at every boundary, including both ends,
                // which marks the segment edges on the side face.
                for (int i = 0; i <= segmentCount; i++) {
                    g.drawLine(xPoints[boundarySteps[i]], yPoints[boundarySteps[i]], xPoints[boundarySteps[i]] + xOffset, yPoints[boundarySteps[i]] - yOffset);
                }
            }
        }

        // Each wedge is a fan from the centre of the base through the arc points of its step
        // range. Adjacent wedges share their boundary point, so there is no gap between colours.
        for (int i = 0; i < segmentCount; i++) {
            g.setColor(rangeCollection.getSegment(i).getColor());

            Polygon wedge = new Polygon();
            wedge.addPoint(xCenter, rect.height - yBase);

            for (int j = boundarySteps[i]; j <= boundarySteps[(i + 1)]; j++) {
                wedge.addPoint(xPoints[j], yPoints[j]);
            }

            g.fillPolygon(wedge);
            g.setColor(outlineColor);
            g.drawPolygon(wedge);
        }

        double dValueX;
        double dValueY;
        // Values outside the scale pin the pointer to an end. The pointer length then uses
        // arcWidth as the hub-to-arc distance.
        if (value <= dMinValue) {
            dAngle = 3.141592653589793D;
            dValueY = 0.0D;
            dValueX = arcWidth;
        } else if (value >= dMaxValue) {
            dAngle = 0.0D;
            dValueY = 0.0D;
            dValueX = arcWidth;
        } else {
            // Fractional step position of the value. For a scale of 0 to 200 and a value of 50 it
            // is 25.0, so point 25 gets full weight and point 26 gets none. Because the value is
            // below the maximum, the upper index stays at most 100.
            double dNumSegs = (value - dMinValue) / (dMaxValue - dMinValue) * 100.0D;
            // Linear interpolation between the two nearest arc points, taken relative to the
            // centre, gives the pointer's target vector in upward-positive coordinates.
            dValueX = xPoints[((int) dNumSegs + 1)] * (dNumSegs - (int) dNumSegs)
                + xPoints[((int) dNumSegs)] * (1.0D - (dNumSegs - (int) dNumSegs)) - xCenter;
            dValueY = rect.height
                - (yPoints[((int) dNumSegs + 1)] * (dNumSegs - (int) dNumSegs)
                    + yPoints[((int) dNumSegs)] * (1.0D - (dNumSegs - (int) dNumSegs)) + yBase);

            // A target straight above the centre would divide by zero in atan, so pi/2 is used
            // directly.
            if (dValueX == 0.0D) {
                dAngle = 1.5707963267948966D;
            } else {
                dAngle = Math.atan(dValueY / dValueX);
            }

            if (dAngle > 3.141592653589793D) {
                dAngle -= 3.141592653589793D;
            } else {
                // atan returns angles between -pi/2 and pi/2. For points left of the centre it
                // gives a negative angle, and adding pi moves it into the upper-left quadrant.
                if (dAngle < 0.0D) {
                    dAngle += 3.141592653589793D;
                }
            }
        }

        g.setColor(indicatorColor);

        // Converts the percentage sizes to pixels. With arcWidth 98 and width 8%, the thickness is
        // 7. With a hub-to-arc distance of 98 and height 95%, the length is 93.
        int indicatorWidth = arcWidth * indicatorSize.width / 100;
        int indicatorLength = (int) (Math.sqrt(dValueX * dValueX + dValueY * dValueY) * indicatorSize.height / 100.0D);

        // Shortens the shaft so the head can reach back out to about the full length. HARPOON uses
        // 0.945; ARROW, SPEAR and NEEDLE use 0.9; LINE keeps the full length.
        if (indicatorType == HARPOON) {
            indicatorLength = (int) (0.945D * indicatorLength);
        } else if (indicatorType != LINE) {
            indicatorLength = (int) (0.9D * indicatorLength);
        }

        // The tail is a rectangle along the pointer direction, built in pointer-local coordinates
        // (x along, y across) and rotated. Each point is then shifted to the centre and flipped
        // from upward y to screen y.
        Polygon indicatorTail = new Polygon();
        Dimension pointDim = rotatePoint(0, -indicatorWidth / 2, dAngle);
        indicatorTail.addPoint(pointDim.width + xCenter, rect.height - (yBase + pointDim.height));

        // ARROW and SPEAR tails run 5% past the shortened length so the shaft ends under the head
        // without a gap.
        if ((indicatorType == ARROW) || (indicatorType == SPEAR)) {
            pointDim = rotatePoint((int) (1.05D * indicatorLength), -indicatorWidth / 2, dAngle);
        } else {
            pointDim = rotatePoint(indicatorLength, -indicatorWidth / 2, dAngle);
        }
        indicatorTail.addPoint(pointDim.width + xCenter, rect.height - (yBase + pointDim.height));
        if ((indicatorType == ARROW) || (indicatorType == SPEAR)) {
            pointDim = rotatePoint((int) (1.05D * indicatorLength), indicatorWidth / 2, dAngle);
        } else {
            pointDim = rotatePoint(indicatorLength, indicatorWidth / 2, dAngle);
        }
        indicatorTail.addPoint(pointDim.width + xCenter, rect.height - (yBase + pointDim.height));
        pointDim = rotatePoint(0, indicatorWidth / 2, dAngle);
        indicatorTail.addPoint(pointDim.width + xCenter, rect.height - (yBase + pointDim.height));
        g.fillPolygon(indicatorTail);

        Polygon indicatorHead = new Polygon();
        switch (indicatorType) {
            // The ARROW head is a triangle. Its tip is at length/0.9, back to about the
            // unshortened length, and its base is twice the tail width. For a length of 83 the tip
            // is at 92 and the base at 83.
            case ARROW:
                pointDim = rotatePoint((int) (indicatorLength / 0.9D), 0, dAngle);
                indicatorHead.addPoint(pointDim.width + xCenter, rect.height - (yBase + pointDim.height));
                pointDim = rotatePoint(indicatorLength, indicatorWidth, dAngle);
                indicatorHead.addPoint(pointDim.width + xCenter, rect.height - (yBase + pointDim.height));
                pointDim = rotatePoint(indicatorLength, -indicatorWidth, dAngle);
                indicatorHead.addPoint(pointDim.width + xCenter, rect.height - (yBase + pointDim.height));
                g.fillPolygon(indicatorHead);
                break;
            // SPEAR adds a fourth point on the axis at 95% of the length, which notches the back
            // of the triangle into a dart.
            case SPEAR:
                pointDim = rotatePoint((int) (indicatorLength / 0.9D), 0, dAngle);
                indicatorHead.addPoint(pointDim.width + xCenter, rect.height - (yBase + pointDim.height));
                pointDim = rotatePoint(indicatorLength, indicatorWidth, dAngle);
                indicatorHead.addPoint(pointDim.width + xCenter, rect.height - (yBase + pointDim.height));
                pointDim = rotatePoint((int) (0.95D * indicatorLength), 0, dAngle);
                indicatorHead.addPoint(pointDim.width + xCenter, rect.height - (yBase + pointDim.height));
                pointDim = rotatePoint(indicatorLength, -indicatorWidth, dAngle);
                indicatorHead.addPoint(pointDim.width + xCenter, rect.height - (yBase + pointDim.height));
                g.fillPolygon(indicatorHead);
                break;
            // HARPOON puts the barbs at 95% of the length, one axis point at the shaft's end and
            // the tip at length/0.945.
            case HARPOON:
                pointDim = rotatePoint((int) (indicatorLength / 0.945D), 0, dAngle);
                indicatorHead.addPoint(pointDim.width + xCenter, rect.height - (yBase + pointDim.height));
                pointDim = rotatePoint((int) (0.95D * indicatorLength), indicatorWidth, dAngle);
                indicatorHead.addPoint(pointDim.width + xCenter, rect.height - (yBase + pointDim.height));
                pointDim = rotatePoint(indicatorLength, 0, dAngle);
                indicatorHead.addPoint(pointDim.width + xCenter, rect.height - (yBase + pointDim.height));
                pointDim = rotatePoint((int) (0.95D * indicatorLength), -indicatorWidth, dAngle);
                indicatorHead.addPoint(pointDim.width + xCenter, rect.height - (yBase + pointDim.height));
                g.fillPolygon(indicatorHead);
                break;
            // NEEDLE uses a base only as wide as the tail, giving a slim point instead of a flared
            // head.
            case NEEDLE:
                pointDim = rotatePoint((int) (indicatorLength / 0.9D), 0, dAngle);
                indicatorHead.addPoint(pointDim.width + xCenter, rect.height - (yBase + pointDim.height));
                pointDim = rotatePoint(indicatorLength, indicatorWidth / 2, dAngle);
                indicatorHead.addPoint(pointDim.width + xCenter, rect.height - (yBase + pointDim.height));
                pointDim = rotatePoint(indicatorLength, -indicatorWidth / 2, dAngle);
                indicatorHead.addPoint(pointDim.width + xCenter, rect.height - (yBase + pointDim.height));
                g.fillPolygon(indicatorHead);
        }

        g.setColor(hubColor);

        // Half the pointer thickness in pixels, using the same percentage as the tail: 8 * 98 /
        // 100 / 2 = 3.
        int x = indicatorSize.width * arcWidth / 100 / 2;
        Polygon hub = new Polygon();
        for (int i = 0; i < NUM_ARC_POINTS; i++) {
            // The hub is the dial outline scaled to one fifth about the centre and lowered by half
            // the pointer thickness. Its flat edge then covers the lower side of the tail's root.
            hub.addPoint((xPoints[i] - xCenter) / 5 + xCenter, rect.height - ((rect.height - yPoints[i] - yBase) / 5 + yBase - x));
        }
        g.fillPolygon(hub);
        if (outlineColor != null) {
            g.setColor(outlineColor);
            g.drawPolygon(hub);
        }

        return;
    }

  /**
   * Draws the title and value text, then lays out a horizontal bar that spans 80% of the width and
   * is centred. Boundary labels go above the bar, each segment becomes a bevelled button, and a
   * marker of cap and stem shows the value. With digitalOn, a grey panel with seven-segment digits
   * is drawn below the bar. yBase here is the screen baseline of the labels. labelTop is the
   * lowest screen y the bar and panel may reach. Early returns leave the parts already drawn when
   * there is no room.
   */
  private void buildDigitalWidget(Graphics g) {
        int labelTop;
        int labelBaseline = 0;
        int yBase = 0;
        int bValue = 0;
        int bTitle = 0;

        // The same zero-size fallback as the dial, on a copy of the bounds.
        Rectangle rect = getBounds();

        if (rect.width == 0) {
            rect.width = defaultWidth;
        }
        if (rect.height == 0) {
            rect.height = defaultHeight;
        }

        // Despite the Height names, these are the same text gaps as the classic view: the larger
        // of defaultSpacing and a third of each font's height.
        FontMetrics fm = g.getFontMetrics(titleFont);
        int titleHeight = Math.max(defaultSpacing, fm.getHeight() / 3);
        fm = g.getFontMetrics(valueFont);
        int valueHeight = Math.max(defaultSpacing, fm.getHeight() / 3);
        fm = g.getFontMetrics(labelsFont);
        int labelsHeight = Math.max(defaultSpacing, fm.getHeight() / 3);
        int ascentTitle;
        int ascentValue;
        // Text layout runs for a non-null title when either the title is non-empty or the value is
        // drawn as text. With digitalOn and an empty title there is nothing to place.
        if ((title != null) && (((title.length() != 0) && (digitalOn)) || !digitalOn)) {
            int paddingText;
            fm = g.getFontMetrics(titleFont);
            int wTitle = fm.stringWidth(this.title);
            ascentTitle = fm.getAscent();
            ascentValue = 0;
            paddingText = 0;
            // The separating space is only needed when the value text follows the title on the
            // same line.
            if (!digitalOn) {
                paddingText = fm.charWidth(' ');
            }

            bTitle = fm.getDescent();
            bValue = 0;

            if (title.length() == 0) {
                ascentTitle = 0;
                wTitle = 0;
            }

            int wValue;
            int y;
            // With digitalOn the value is not drawn as text, so it takes no width or ascent in the
            // placement below.
            if (digitalOn) {
                wValue = 0;
                ascentValue = 0;
            } else {
                fm = g.getFontMetrics(valueFont);
                wValue = fm.stringWidth(new Double(value).toString());
                ascentValue = fm.getAscent();
                bValue = fm.getDescent();
            }

            if (wTitle != 0) {
                int valueTitleOverlap = 0;
                if ((((valuePosition <= TOP_RIGHT) && (titlePosition >= BOTTOM_LEFT)) || ((valuePosition >= BOTTOM_LEFT) && (titlePosition <= TOP_RIGHT)))
                    && (!digitalOn)) {
                    valueTitleOverlap = 1;
                }
                if (titlePosition >= BOTTOM_LEFT) {
                    if (valuePosition >= BOTTOM_LEFT) {
                        y = rect.height - Math.max(bValue, bTitle) - Math.max(valueHeight, titleHeight);
                    } else {
                        y = rect.height - bTitle - titleHeight;
                    }
                } else if (titlePosition <= TOP_RIGHT) {
                    if (valuePosition <= TOP_RIGHT) {
                        y = Math.max(ascentTitle, ascentValue) + Math.max(valueHeight, titleHeight);
                    } else {
                        y = ascentTitle + titleHeight;
                    }
                } else {
                    y = rect.height / 2 + ascentTitle / 2;
                }
                int x;
                if ((titlePosition == TOP_LEFT) || (titlePosition == BOTTOM_LEFT)) {
                    x = 0;
                } else if ((titlePosition == TOP_RIGHT) || (titlePosition == BOTTOM_RIGHT)) {
                    if (valuePosition == titlePosition) {
                        x = rect.width - (wTitle + paddingText) - wValue;
                    } else {
                        x = rect.width - wTitle;
                    }
                } else if (valuePosition == titlePosition) {
                    x = (rect.width - (wTitle + paddingText) - wValue) / 2;
                } else {
                    x = (rect.width - wTitle) / 2;
                }
                g.setColor(titleColor);
                g.setFont(titleFont);
                // The trailing space is added only when the value text actually follows; a digital
                // readout leaves the title alone.
                if ((valuePosition == titlePosition) && (!digitalOn)) {
                    g.drawString(new StringBuffer().append(title).append(" ").toString(), x, y);
                } else {
                    g.drawString(title, x, y);
                }
            }

            // With digitalOn the value is shown by the seven-segment readout further down instead.
            if (!digitalOn) {
                if (valuePosition >= BOTTOM_LEFT) {
                    if (titlePosition >= BOTTOM_LEFT) {
                        y = rect.height - Math.max(bTitle, bValue) - Math.max(valueHeight, titleHeight);
                    } else {
                        y = rect.height - bValue - valueHeight;
                    }
                } else if (valuePosition <= TOP_RIGHT) {
                    if ((titlePosition <= TOP_RIGHT) && (wTitle != 0)) {
                        y = Math.max(ascentTitle, ascentValue) + Math.max(valueHeight, titleHeight);
                    } else {
                        y = ascentValue + valueHeight;
                    }
                } else {
                    y = rect.height / 2 + ascentValue / 2;
                }
                int x;
                if ((valuePosition == TOP_LEFT) || (valuePosition == BOTTOM_LEFT)) {
                    if ((valuePosition == titlePosition) && (wTitle != 0)) {
                        x = wTitle + paddingText;
                    } else {
                        x = 0;
                    }
                } else if ((valuePosition == TOP_RIGHT) || (valuePosition == BOTTOM_RIGHT)) {
                    x = rect.width - wValue;
                } else if ((valuePosition == titlePosition) && (wTitle != 0)) {
                    x = (rect.width - (wTitle + paddingText) - wValue) / 2 + wTitle + paddingText;
                } else {
                    x = (rect.width - wValue) / 2;
                }
                g.setColor(valueColor);
                g.setFont(valueFont);
                g.drawString(new Double(value).toString(), x, y);
            }
        } else {
            // Without text, titleHeight is zeroed so the vertical layout below reserves no title
            // gap.
            ascentTitle = 0;
            ascentValue = 0;
            titleHeight = 0;
        }
        // Text is already drawn; with no segments there is no bar to lay out.
        int segmentCount = rangeCollection.getSegmentCount();
        if (segmentCount == 0) {
      return;
    }
    // An empty title takes no room, so its gap is dropped from the vertical sums that follow.
    if (title.length() == 0) {
      titleHeight = 0;
    }
        double dMinValue = rangeCollection.getSegment(0).getMinimumNumber().doubleValue();
        double dMaxValue = rangeCollection.getSegment(segmentCount - 1).getMaximumNumber().doubleValue();
        double dRange = dMaxValue - dMinValue;
        // The bar is 80% of the width. For width 260 it is 208 long and runs from -104 to 104
        // around the centre.
        double dLength = rect.width * 0.8D;
        int[] pArrSegments = new int[segmentCount + 1];
        pArrSegments[0] = ((int) (-dLength / 2.0D));
        for (int i = 1; i < segmentCount; i++) {
            // Boundary position relative to the centre. A minimum of 50 on a 0 to 200 scale gives
            // 0.25*208 - 104 = -52.
            pArrSegments[i] = ((int) ((rangeCollection.getSegment(i).getMinimumNumber().doubleValue() - dMinValue) / dRange * dLength - dLength / 2.0D));

            // Unlike the classic dial, equal positions are also bumped, so every segment is at
            // least one pixel wide.
            if (pArrSegments[i] <= pArrSegments[(i - 1)]) {
                pArrSegments[i] = (pArrSegments[(i - 1)] + 1);
            }
        }
        pArrSegments[segmentCount] = ((int) (dLength / 2.0D));

        fm = g.getFontMetrics(labelsFont);
        String labelText = new Double(dMinValue).toString();
        int wLabel = fm.stringWidth(labelText);
        // Only the ascent is used here: labels are drawn with their baseline at yBase.
        int hLabel = fm.getAscent();

        // Title in the top row: the labels go under the title, and the limit is two label gaps
        // above the bottom edge. For example, ascent 19, label 12, gaps 9 and 7 give yBase 47, and
        // a height of 150 gives labelTop 136.
        if (titlePosition <= TOP_RIGHT) {
            yBase = ascentTitle + hLabel + titleHeight + labelsHeight;
            labelTop = rect.height - labelsHeight * 2;

            // Value text in the bottom row raises the limit by the value's height and gap, less
            // the label gap already counted.
            if ((!digitalOn) && (valuePosition >= BOTTOM_LEFT)) {
                labelTop = labelTop - ascentValue - bValue - valueHeight + labelsHeight;
            } else {
                // Value text sharing the top row and taller than the title pushes the labels down
                // by the ascent and gap differences.
                if ((!digitalOn) && (ascentValue > ascentTitle)) {
                    yBase = yBase + (ascentValue - ascentTitle)
                        + (valueHeight - titleHeight);
                }
            }
            labelBaseline = yBase;
        } else {
            // Title in the bottom row: the labels go near the top, and the limit sits above the
            // title's full height and gap.
            yBase = hLabel + labelsHeight;
            labelTop = rect.height - ascentTitle - bTitle - titleHeight
                - labelsHeight;

            if (title.length() == 0) {
                labelTop -= labelsHeight;
            }
            // Value text in the top row moves the labels below it. Adding back one label gap to
            // the limit offsets the extra gap subtracted above.
            if ((!digitalOn) && (valuePosition <= TOP_RIGHT)) {
                yBase = yBase + ascentValue + bValue + valueHeight;
                labelTop = labelTop + labelsHeight;
            } else {
                if ((!digitalOn) && (ascentValue > ascentTitle)) {
                    labelTop = labelTop - (ascentValue - ascentTitle)
                        - (valueHeight - titleHeight);
                }
            }
            labelBaseline = yBase - labelsHeight;
        }
        g.setColor(labelsColor);
        g.setFont(labelsFont);

        // stop when the bar does not fit between the labels and the bottom
        if ((!digitalOn) && (yBase + 0.03D * rect.height + labelsHeight >= labelTop)) {
            return;
        }
        // With the readout on, the method returns only when the bar top (label baseline plus 3% of
        // the height plus a label gap) lies strictly below the limit.
        if ((yBase + 0.03D * rect.height + labelsHeight + 0.01D * rect.height > labelTop) && (yBase + 0.03D * rect.height + labelsHeight > labelTop)
            && (digitalOn)) {
            return;
        }
        // Each segment's minimum is centred on its boundary; adding half the width converts from
        // centre-relative to screen x, and the result is clamped at the left edge.
        for (int i = 0; i < segmentCount; i++) {
            labelText = new Double(rangeCollection.getSegment(i).getMinimumNumber().doubleValue()).toString();

            wLabel = fm.stringWidth(labelText);
            g.drawString(labelText, Math.max(0, pArrSegments[i] - wLabel / 2 + rect.width / 2), yBase);
        }

        labelText = new Double(dMaxValue).toString();
        wLabel = fm.stringWidth(labelText);
        // The max label is centred on the right end and clamped so it ends inside the component.
        g.drawString(labelText, (int) Math.min(rect.width - wLabel, dLength / 2.0D - wLabel / 2 + rect.width / 2), yBase);

        // Screen y of the bar's top edge. With yBase 35 and height 150 it is 35 + 4.5 + 7 = 46.
        int yOne = (int) (yBase + 0.03D * rect.height + labelsHeight);
        int barBottom;
        // With the readout, the bar is 10% of the height tall (46 to 61 in the example), capped at
        // the limit so the panel below has room.
        if (digitalOn) {
            barBottom = Math.min((int) (yOne + 0.1D * rect.height), labelTop);

            // When the cap applied and the bar top already lies below the limit, there is no bar
            // to draw.
            if ((barBottom == labelTop) && (yOne > labelTop)) {
        return;
      }
        } else {
            // Without the readout, the bar fills all the room down to the limit.
            barBottom = labelTop;
        }
        for (int i = 0; i < segmentCount; i++) {
            Color cButton = rangeCollection.getSegment(i).getColor();
            // buildButton takes y measured up from the bottom, so screen y values are passed as
            // rect.height minus y. The bottom comes first and the top second.
            buildButton(pArrSegments[i], -barBottom + rect.height, pArrSegments[(i + 1)], -yOne + rect.height, cButton, g);
        }

        // Marker x relative to the centre, clamped to the bar's ends. For value 50 on a 0 to 200
        // scale it is -52.
        int xOne = (int) ((value - dMinValue) / (dMaxValue - dMinValue) * dLength - dLength / 2.0D);

        if (xOne > dLength / 2.0D) {
            xOne = (int) (dLength / 2.0D);
        } else {
            // A zero range makes the division NaN, which the int cast turns into 0. The equality
            // test sends that case to the left end instead of the centre.
            if ((xOne < -dLength / 2.0D) || (value == dMinValue && value == dMaxValue)) {
                xOne = (int) (-dLength / 2.0D);
            }
        }
        // The marker cap is 4% of the width wide and sits in the 3% gap just above the bar top.
        buildButton((int) (xOne - 0.02D * rect.width), rect.height - yOne, (int) (xOne + 0.02D * rect.width),
            (int) (rect.height - (yOne - 0.03D * rect.height)), indicatorColor, g);

        // The marker stem is half the cap's width and spans the bar from top to bottom.
        buildButton((int) (xOne - 0.01D * rect.width), rect.height - barBottom, (int) (xOne + 0.01D * rect.width),
            rect.height - yOne, indicatorColor, g);

    // Without the readout the drawing is complete once the marker is drawn.
    if (!digitalOn) {
            return;
        }

        // The panel starts 3% of the height below the bar. With barBottom 61 it starts at 65, and
        // it is drawn only when that is above the limit.
        int yTwo = (int) (barBottom + 0.03D * rect.height);
        if (yTwo < labelTop) {
            buildButton(pArrSegments[0], rect.height - labelTop, pArrSegments[segmentCount], rect.height - yTwo, Color.gray, g);
        }

        int xPadding = 0;
        // Inset for the digits, matching buildButton's bevel rule. For width 260 the threshold is
        // 12.48; a panel of 208 by 71 has a shorter side of 71, so the inset is (int)(0.015*208) =
        // 3.
        if (depth == TWO_AND_A_HALF_DIMENSION) {
            double standardWindow = 0.06D * (rect.width * 0.8D);
            int tempLength = Math.min(pArrSegments[segmentCount] - pArrSegments[0], labelTop - yTwo);

            // A panel smaller than the threshold uses a quarter of its shorter side, so the inset
            // shrinks with the panel.
            if (tempLength < standardWindow) {
                xPadding = (int) (0.25D * tempLength);
            } else {
                xPadding = (int) (0.015D * (rect.width * 0.8D));
            }
        }

        labelText = new Double(value).toString();
        // Panel top and bottom converted to upward y. In the example they are 85 and 14, so the
        // panel is 71 tall.
        int pixelOne = -yTwo + rect.height;
        int pixelTwo = -labelTop + rect.height;
        int pixelsPerString = pixelOne - pixelTwo;

        // In 2.5D the digits are kept clear of the panel's bevel on both edges.
        if (depth == TWO_AND_A_HALF_DIMENSION) {
            pixelOne -= xPadding;
            pixelTwo += xPadding;
        }

    // The digit box spans 98% of the bar length less the inset, and 1% of the panel height is
    // trimmed at top and bottom. Both y arguments are upward values, so the second is the lower
    // edge.
    buildNumber((int) (-.490D * dLength + xPadding), (int) (pixelTwo + .01D * pixelsPerString), (int) (.490D * dLength - xPadding),
        (int) (pixelOne - .01D * pixelsPerString), labelText, true, g);

        return;
    }

  /**
   * Fills an axis-aligned rectangle given as x relative to the centre and y measured up from the
   * bottom. In 2.5D it adds four bevel strips around an inset face, and it draws an outline when
   * outlineColor is set. It always returns 1. The arguments should have xLeft below xRight and
   * yTop above yBottom so that the sizes below come out positive.
   */
  private int buildButton(int xLeft, int yBottom, int xRight, int yTop, Color cButton, Graphics g) {
        int xBevel = 0;
        int yBevel = 0;

        Rectangle rect = getBounds();
        if (rect.width == 0) {
            rect.width = defaultWidth;
        }
        if (rect.height == 0) {
            rect.height = defaultHeight;
        }

        // x is relative to the horizontal centre, y is measured from the bottom
        int x1 = xLeft + rect.width / 2;
        // Conversion to screen coordinates: y1 is the top edge and y2 the bottom edge.
        int x2 = xRight + rect.width / 2;
        int y1 = rect.height - yTop;
        int y2 = rect.height - yBottom;

        if (depth == TWO_AND_A_HALF_DIMENSION) {
            int minSide = Math.min(x2 - x1, y2 - y1);
            int bevel;
            // The bevel is a quarter of the shorter side when that side is under 6% of the bar
            // length, otherwise 1.5% of the bar length. For a 52 by 15 button at width 260 it is
            // 3; for the marker cap it is 1.
            if (minSide < 0.06D * (rect.width * 0.8D)) {
                bevel = (int) (minSide * 0.25D);
            } else {
                bevel = (int) (0.015D * (rect.width * 0.8D));
            }
            yBevel = bevel;
            xBevel = bevel;

            // bevelled edges: dark on top and right, light on left and bottom
            Color edgeColor = Color.darkGray;
            // Each strip is a trapezoid between an outer edge and the matching inset face edge, so
            // the four strips meet at the corners.
            Polygon topEdge = new Polygon();
            g.setColor(edgeColor);
            topEdge.addPoint(x1, y1);
            topEdge.addPoint(x2, y1);
            topEdge.addPoint(x2 - xBevel, y1 + yBevel);
            topEdge.addPoint(x1 + xBevel, y1 + yBevel);
            g.fillPolygon(topEdge);

            g.setColor(Color.lightGray);
            Polygon leftEdge = new Polygon();
            leftEdge.addPoint(x1, y1);
            leftEdge.addPoint(x1 + xBevel, y1 + yBevel);
            leftEdge.addPoint(x1 + xBevel, y2 - yBevel);
            leftEdge.addPoint(x1, y2);
            g.fillPolygon(leftEdge);

            Polygon bottomEdge = new Polygon();
            bottomEdge.addPoint(x1 + xBevel, y2 - yBevel);
            bottomEdge.addPoint(x2 - xBevel, y2 - yBevel);
            bottomEdge.addPoint(x2, y2);
            bottomEdge.addPoint(x1, y2);
            g.fillPolygon(bottomEdge);

            g.setColor(Color.darkGray);
            Polygon rightEdge = new Polygon();
            rightEdge.addPoint(x2 - xBevel, y1 + yBevel);
            rightEdge.addPoint(x2, y1);
            rightEdge.addPoint(x2, y2);
            rightEdge.addPoint(x2 - xBevel, y2 - yBevel);
            g.fillPolygon(rightEdge);
        }

        // The face is inset by the bevel in 2.5D, and fills the whole rectangle when the bevel is
        // zero.
        Polygon face = new Polygon();
        g.setColor(cButton);
        face.addPoint(x1 + xBevel, y1 + yBevel);
        face.addPoint(x2 - xBevel, y1 + yBevel);
        face.addPoint(x2 - xBevel, y2 - yBevel);
        face.addPoint(x1 + xBevel, y2 - yBevel);
        g.fillPolygon(face);

        // The outline follows the outer rectangle, not the inset face.
        if (outlineColor != null) {
            g.setColor(outlineColor);
            Polygon outline = new Polygon();
            outline.addPoint(x1, y1);
            outline.addPoint(x2, y1);
            outline.addPoint(x2, y2);
            outline.addPoint(x1, y2);
            g.drawPolygon(outline);
        }
        return 1;
    }

  /**
   * Draws sNumber as seven-segment glyphs inside a box given as x relative to the centre and y
   * measured up from the bottom, so yTopLeft is the box's lower edge. The glyph width is fitted to
   * the box and the string is centred. localDepth also centres it vertically. It always returns 1.
   */
  private int buildNumber(int xTopLeft, int yTopLeft, int xBottomRight, int yBottomRight, String sNumber, boolean localDepth, Graphics g) {
        // Box width and height; yWidth is a height, despite its name.
        int xWidth = xBottomRight - xTopLeft;
        int yWidth = yBottomRight - yTopLeft;
        double dRealNums = 0.0D;

        // '.' and '1' take half a digit width
        for (int i = 0; i < sNumber.length(); i++) {
            if ((sNumber.charAt(i) != 46) && (sNumber.charAt(i) != 49)) {
                dRealNums += 1.0D;
            } else {
                dRealNums += 0.5D;
            }

        }

        // Width units per character decide the glyph width. For "0.0", 2.5 units in a 196-pixel
        // box give 78.4 each.
        double dRealWidth = xWidth / dRealNums;
        double dTargetHeight = 1.4D * dRealWidth;

        // If glyphs at that width would be taller than the box (1.4 times the width), the width is
        // taken from the height instead and the string is centred horizontally. With height 64
        // this gives 42.67, and x moves right by (196-106.67)/2, about 44.
        if (dTargetHeight > yWidth) {
            dRealWidth = yWidth / 1.500D;
            xTopLeft = (int) (xTopLeft + (xWidth - dRealWidth * dRealNums) / 2.0D);

        }

        // Bar length is 60% of the glyph width and thickness a third of that. For width 42.67 this
        // gives length 25 and thickness 8.
        int xLEDLength = (int) (0.6D * dRealWidth);
        int yLEDWidth = xLEDLength / 3;
        double xOffset = yLEDWidth / 2.0D;
        double yOffset = yLEDWidth / 2.0D;

        // Glyph height: two bar lengths plus one thickness, 58 in the example.
        int yLength = 2 * xLEDLength + yLEDWidth;
        // Centres the glyph in the box's height: (64-58)/2 lifts it by 3. Without localDepth it
        // sits on the lower edge.
        if (localDepth) {
            yTopLeft = (int) (yTopLeft + (yWidth - yLength) / 2.0D);
        }

        // seven-segment rendering of each character
        for (int i = 0; i < sNumber.length(); i++) {
            char ch = sNumber.charAt(i);

            // A minus sign lights only the middle bar, one bar length above the lower edge, and
            // takes a full width.
            if (ch == '-') {
                buildLed((int) (xTopLeft + xOffset), yTopLeft + xLEDLength, xLEDLength, yLEDWidth, valueColor, HORIZONTAL, g);
                xTopLeft = (int) (xTopLeft + dRealWidth);
            } else if (ch == '.') {
                buildDot(xTopLeft, yTopLeft, yLEDWidth, yLEDWidth, valueColor, g);
                xTopLeft = (int) (xTopLeft + dRealWidth / 2.0D);
            } else {
                // Each test lights one of seven bars. There are horizontal bars at the lower edge,
                // the middle and the top, and vertical bars on the left and right in the lower and
                // upper halves. The tests also handle 'E' and 'e' from the exponent form of
                // Double.toString.
                if ((ch < '3') || (ch == '6') || (ch == '8') || (ch == 'E') || (ch == 'e')) {
                    buildLed(xTopLeft, (int) (yTopLeft + yOffset), yLEDWidth, xLEDLength, valueColor, VERTICAL, g);
                }
                if ((ch < '2') || (ch > '3') && (ch != '7')) {
                    buildLed(xTopLeft, (int) (yTopLeft + xLEDLength + yOffset), yLEDWidth, xLEDLength, valueColor, VERTICAL, g);
                }
                if ((ch != '1') && (ch != '4') && (ch != '7') && (ch != '9')) {
                    buildLed((int) (xTopLeft + xOffset), yTopLeft, xLEDLength, yLEDWidth, valueColor, HORIZONTAL, g);
                }
                if ((ch > '1') && (ch != '7')) {
                    buildLed((int) (xTopLeft + xOffset), yTopLeft + xLEDLength, xLEDLength, yLEDWidth, valueColor, HORIZONTAL, g);
                }
                if ((ch != '1') && (ch != '4') && (ch != '6')) {
                    buildLed((int) (xTopLeft + xOffset), yTopLeft + 2 * xLEDLength, xLEDLength, yLEDWidth, valueColor, HORIZONTAL, g);
                }
                if ((ch == '0') || (ch > '2') && (ch != 'E') && (ch != 'e')) {
                    buildLed(xTopLeft + xLEDLength, (int) (yTopLeft + yOffset), yLEDWidth, xLEDLength, valueColor, VERTICAL, g);
                }
                if (((ch < '5') && (ch != '1')) || ((ch > '6') && (ch != 'E') && (ch != 'e'))) {
                    buildLed(xTopLeft + xLEDLength, (int) (yTopLeft + xLEDLength + yOffset), yLEDWidth, xLEDLength, valueColor, VERTICAL, g);
                }
                // The narrow glyph advances half a width, consistent with the half-unit count in
                // the sizing loop.
                if (ch == '1') {
                    xTopLeft = (int) (xTopLeft + dRealWidth / 2.0D);
                } else {
                    xTopLeft = (int) (xTopLeft + dRealWidth);
                }
            }
        }
        return 1;
    }

  /**
   * Draws one segment bar as a hexagon with pointed ends, in valueColor. Coordinates are
   * centre-relative x and upward y, converted to screen points. In 2.5D a light grey shadow is
   * drawn under each edge before the face. It always returns 1.
   */
  private int buildLed(int xStart, int yStart, int xLength, int yWidth, Color cLED, int iType, Graphics g) {
        double[] pDXArrCorners = new double[6];
        double[] pDYArrCorners = new double[6];
        // Half of each dimension. For a horizontal bar the second half is the depth of the pointed
        // ends; xBevelWidth is a 5% gap kept at each end so adjoining bars do not touch.
        double xLEDLength = xLength / 2.0D;
        double yLEDWidth = yWidth / 2.0D;
        double xBevelWidth = xLEDLength * 0.1D;

        // A horizontal bar of length 25 and thickness 8 runs from 1.25 to 23.75 along x, with ends
        // pointed 4 pixels deep.
        if (iType == HORIZONTAL) {
            double yBevelWidth = xLength / 8.0D;
            double yHalfBevelWidth = yBevelWidth / 2.0D;
            // Corners go clockwise from the lower-left shoulder, so each pair of neighbours,
            // including 5 and 0, forms one edge.
            pDXArrCorners[0] = (xStart + yLEDWidth + xBevelWidth);
            pDYArrCorners[0] = yStart;
            pDXArrCorners[1] = (xStart + xBevelWidth);
            pDYArrCorners[1] = (yStart + yLEDWidth);
            pDXArrCorners[2] = (xStart + yLEDWidth + xBevelWidth);
            pDYArrCorners[2] = (yStart + yWidth);
            pDXArrCorners[3] = (xStart + xLength - yLEDWidth - xBevelWidth);
            pDYArrCorners[3] = (yStart + yWidth);
            pDXArrCorners[4] = (xStart + xLength - xBevelWidth);
            pDYArrCorners[4] = (yStart + yLEDWidth);
            pDXArrCorners[5] = (xStart + xLength - yLEDWidth - xBevelWidth);
            pDYArrCorners[5] = yStart;

            Polygon LEDPolygon = new Polygon();
            g.setColor(valueColor);

            Rectangle rect = getBounds();
            if (rect.width == 0) {
                rect.width = defaultWidth;
            }
            if (rect.height == 0) {
                rect.height = defaultHeight;
            }

            if (depth == TWO_AND_A_HALF_DIMENSION) {
                // Starting i at the last corner makes the first pass cover the closing edge from
                // corner 5 to corner 0.
                int i = 5;

                for (int j = 0; j < 6; j++) {
                    int xCenter = rect.width / 2;
                    int yCenter = rect.height;

                    Polygon shadowPolygon = new Polygon();
                    // Each shadow is the edge plus a copy shifted right by an eighth of the bar
                    // length and up by half that. A length of 25 gives shifts of about 3 and 1.5.
                    shadowPolygon.addPoint((int) (pDXArrCorners[i] + xCenter), (int) (yCenter - pDYArrCorners[i]));

                    shadowPolygon.addPoint((int) (pDXArrCorners[j] + xCenter), (int) (yCenter - pDYArrCorners[j]));

                    shadowPolygon.addPoint((int) (pDXArrCorners[j] + yBevelWidth + xCenter),
                        (int) (yCenter - (pDYArrCorners[j] + yHalfBevelWidth)));

                    shadowPolygon.addPoint((int) (pDXArrCorners[i] + yBevelWidth + xCenter),
                        (int) (yCenter - (pDYArrCorners[i] + yHalfBevelWidth)));

                    g.setColor(Color.lightGray);
                    g.fillPolygon(shadowPolygon);
                    i = j;
                }
            }
            // The face goes on last so it covers the inner halves of the shadows.
            g.setColor(valueColor);
            for (int i = 0; i < 6; i++) {
                LEDPolygon.addPoint((int) (pDXArrCorners[i] + rect.width / 2), (int) (rect.height - pDYArrCorners[i]));
            }

            g.fillPolygon(LEDPolygon);
            return 1;
    } else {
            // Vertical bars are passed with thickness as xLength and length as yWidth. The pointed
            // ends therefore lie along y, and the shadow shift is still an eighth of the length.
            double yBevelWidth = yWidth / 8.0D;
            double yHalfBevelWidth = yBevelWidth / 2.0D;
            // The tips sit at the centre line, 5% of the thickness in from each end; the sides run
            // straight between the shoulders.
            pDXArrCorners[0] = xStart;
            pDYArrCorners[0] = (yStart + xLEDLength + xBevelWidth);
            pDXArrCorners[1] = xStart;
            pDYArrCorners[1] = (yStart + yWidth - xLEDLength - xBevelWidth);
            pDXArrCorners[2] = (xStart + xLEDLength);
            pDYArrCorners[2] = (yStart + yWidth - xBevelWidth);
            pDXArrCorners[3] = (xStart + xLength);
            pDYArrCorners[3] = (yStart + yWidth - xLEDLength - xBevelWidth);
            pDXArrCorners[4] = (xStart + xLength);
            pDYArrCorners[4] = (yStart + xLEDLength + xBevelWidth);
            pDXArrCorners[5] = (xStart + xLEDLength);
            pDYArrCorners[5] = (yStart + xBevelWidth);

            Polygon LEDPolygon = new Polygon();
            g.setColor(valueColor);

            Rectangle rect = getBounds();
            if (rect.width == 0) {
                rect.width = defaultWidth;
            }
            if (rect.height == 0) {
                rect.height = defaultHeight;
            }

            if (depth == TWO_AND_A_HALF_DIMENSION) {
                int i = 5;

                for (int j = 0; j < 6; j++) {
                    int xCenter = rect.width / 2;
                    int yCenter = rect.height;

                    Polygon shadowPolygon = new Polygon();
                    shadowPolygon.addPoint((int) (pDXArrCorners[i] + xCenter), (int) (yCenter - pDYArrCorners[i]));

                    shadowPolygon.addPoint((int) (pDXArrCorners[j] + xCenter), (int) (yCenter - pDYArrCorners[j]));

                    shadowPolygon.addPoint((int) (pDXArrCorners[j] + yBevelWidth + xCenter),
                        (int) (yCenter - (pDYArrCorners[j] + yHalfBevelWidth)));

                    shadowPolygon.addPoint((int) (pDXArrCorners[i] + yBevelWidth + xCenter),
                        (int) (yCenter - (pDYArrCorners[i] + yHalfBevelWidth)));

                    g.setColor(Color.lightGray);
                    g.fillPolygon(shadowPolygon);
                    i = j;
                }
            }

            g.setColor(valueColor);
            for (int i = 0; i < 6; i++) {
                LEDPolygon.addPoint((int) (pDXArrCorners[i] + rect.width / 2), (int) (rect.height - pDYArrCorners[i]));
            }
            g.fillPolygon(LEDPolygon);

            return 1;
        }
    }

  /**
   * Draws a decimal point as an octagon in valueColor, using centre-relative x and upward y, with
   * a light grey shadow in 2.5D. xLength acts as the height and yWidth as the width; the caller
   * passes the bar thickness for both. It always returns 1.
   */
  private int buildDot(int xStart, int yStart, int xLength, int yWidth, Color cLED, Graphics g) {
        int[] dXArrCorners = new int[8];
        int[] dYArrCorners = new int[8];

        // The corners are cut by a quarter of the size. The shadow shifts right by a third and up
        // by a sixth; thickness 8 gives cuts of 2 and shifts of 2 and 1.
        int yBevelWidth = yWidth / 4;
        int xBevelWidth = (int) (yWidth / 3.0D);
        int yHalfBevelWidth = (int) (xBevelWidth / 2.0D);

        // The eight corners go around the octagon in order, so consecutive pairs and the pair 7
        // and 0 form its edges.
        dXArrCorners[0] = xStart;
        dYArrCorners[0] = (yStart + yBevelWidth);
        dXArrCorners[1] = xStart;
        dYArrCorners[1] = (yStart + xLength - yBevelWidth);
        dXArrCorners[2] = (xStart + yBevelWidth);
        dYArrCorners[2] = (yStart + xLength);
        dXArrCorners[3] = (xStart + yWidth - yBevelWidth);
        dYArrCorners[3] = (yStart + xLength);
        dXArrCorners[4] = (xStart + yWidth);
        dYArrCorners[4] = (yStart + xLength - yBevelWidth);
        dXArrCorners[5] = (xStart + yWidth);
        dYArrCorners[5] = (yStart + yBevelWidth);
        dXArrCorners[6] = (xStart + yWidth - yBevelWidth);
        dYArrCorners[6] = yStart;
        dXArrCorners[7] = (xStart + yBevelWidth);
        dYArrCorners[7] = yStart;

        Polygon LEDPolygon = new Polygon();

        Rectangle rect = getBounds();
        if (rect.width == 0) {
            rect.width = defaultWidth;
        }
        if (rect.height == 0) {
            rect.height = defaultHeight;
        }

        // Drawn before the face so the face covers the inner half of each shadow quad.
        if (depth == TWO_AND_A_HALF_DIMENSION) {
            int i = 7;
            g.setColor(Color.lightGray);

            for (int j = 0; j < 8; j++) {
                Polygon shadowPolygon = new Polygon();
                shadowPolygon.addPoint(dXArrCorners[i] + rect.width / 2, rect.height - dYArrCorners[i]);

                shadowPolygon.addPoint(dXArrCorners[j] + rect.width / 2, rect.height - dYArrCorners[j]);

                shadowPolygon.addPoint(dXArrCorners[j] + xBevelWidth + rect.width / 2,
                    rect.height - (dYArrCorners[j] + yHalfBevelWidth));

                shadowPolygon.addPoint(dXArrCorners[i] + xBevelWidth + rect.width / 2,
                    rect.height - (dYArrCorners[i] + yHalfBevelWidth));

                g.fillPolygon(shadowPolygon);
                i = j;
            }
    }

        // The face goes last, on top of the shadows.
        for (int i = 0; i < 8; i++) {
            LEDPolygon.addPoint(dXArrCorners[i] + rect.width / 2, rect.height - dYArrCorners[i]);
        }
        g.setColor(valueColor);
        g.fillPolygon(LEDPolygon);
        return 1;
    }

  /**
   * Draws a speedometer-style gauge: the same title and value text as the digital view, then a
   * quarter-ellipse band of segment colours at the right of the component with boundary labels.
   * With digitalOn, a seven-segment readout is drawn to its left.
   */
  private void buildSpeedometerWidget(Graphics g) {
        // The readout helpers read the depth field, so it is set to flat here. The saved value is
        // written back after the readout is drawn.
        int savedDepth = depth;
    depth = TWO_DIMENSION;

        int bTitle = 0;
        int titleValueOverlap = 0;

        Rectangle rect = getBounds();
        if (rect.width == 0) {
            rect.width = defaultWidth;
        }
        if (rect.height == 0) {
            rect.height = defaultHeight;
        }

        int[] xPoints = new int[NUM_ARC_POINTS];
        int[] yPoints = new int[NUM_ARC_POINTS];

        FontMetrics fm = g.getFontMetrics(titleFont);
        int titleHeight = Math.max(defaultSpacing, fm.getHeight() / 3);
        fm = g.getFontMetrics(valueFont);
        int valueHeight = Math.max(defaultSpacing, fm.getHeight() / 3);
        fm = g.getFontMetrics(labelsFont);
        int labelsHeight = Math.max(defaultSpacing, fm.getHeight() / 3);
        int topBuffer;
        int ascentTitle;
        int ascentValue;
        // Same text rules as the digital view: text is placed when a title exists and is
        // non-empty, or when the value is drawn as text.
        if ((title != null) && (((title.length() != 0) && (digitalOn)) || !digitalOn)) {
            fm = g.getFontMetrics(titleFont);
            int wTitle = fm.stringWidth(this.title);
            ascentTitle = fm.getAscent();
            int wSpace = fm.charWidth(' ');
            bTitle = fm.getDescent();
            int wValue = 0;
            ascentValue = 0;
            int bValue = 0;

            if (title.length() == 0) {
                ascentTitle = 0;
                wTitle = 0;
            }
            int y;
            if (digitalOn) {
                wValue = 0;
                ascentValue = 0;
            } else {
                fm = g.getFontMetrics(valueFont);
                wValue = fm.stringWidth(new Double(value).toString());
                ascentValue = fm.getAscent();
                bValue = fm.getDescent();
            }

            // Room kept below the band for bottom-row text, chosen as in the classic dial.
            if (wTitle == 0) {
                if (valuePosition >= BOTTOM_LEFT) {
                    topBuffer = ascentValue + valueHeight;
                } else {
                    topBuffer = labelsHeight;
                }
            } else if (titlePosition >= BOTTOM_LEFT) {
                if (valuePosition >= BOTTOM_LEFT) {
                    topBuffer = Math.max(ascentTitle, ascentValue) + Math.max(titleHeight, valueHeight);
                } else {
                    topBuffer = ascentTitle + titleHeight;
                }
            } else if (valuePosition >= BOTTOM_LEFT) {
                topBuffer = ascentValue + valueHeight;
            } else {
                topBuffer = labelsHeight;
            }

            if (wTitle != 0) {
                if ((((valuePosition <= TOP_RIGHT) && (titlePosition >= BOTTOM_LEFT)) || ((valuePosition >= BOTTOM_LEFT) && (titlePosition <= TOP_RIGHT)))
                    && (!digitalOn)) {
                    titleValueOverlap = 1;
                }

                if (titlePosition >= BOTTOM_LEFT) {
                    if (valuePosition >= BOTTOM_LEFT) {
                        y = rect.height - Math.max(bValue, bTitle) - Math.max(valueHeight, titleHeight);
                    } else {
                        y = rect.height - bTitle - titleHeight;
                    }
                } else if (titlePosition <= TOP_RIGHT) {
                    if (valuePosition <= TOP_RIGHT) {
                        y = Math.max(ascentTitle, ascentValue) + Math.max(titleHeight, valueHeight);
                    } else {
                        y = ascentTitle + titleHeight;
                    }
                } else {
                    y = rect.height / 2 + ascentTitle / 2;
                }
                int x;
                if ((titlePosition == TOP_LEFT) || (titlePosition == BOTTOM_LEFT)) {
                    x = 0;
                } else if ((titlePosition == TOP_RIGHT) || (titlePosition == BOTTOM_RIGHT)) {
                    if (valuePosition == titlePosition) {
                        x = rect.width - (wTitle + wSpace) - wValue;
                    } else {
                        x = rect.width - wTitle;
                    }
                } else if (valuePosition == titlePosition) {
                    x = (rect.width - (wTitle + wSpace) - wValue) / 2;
                } else {
                    x = (rect.width - wTitle) / 2;
                }

                g.setColor(titleColor);
                g.setFont(titleFont);
                if ((valuePosition == titlePosition) && (!digitalOn)) {
                    g.drawString(new StringBuffer().append(title).append(" ").toString(), x, y);
                } else {
                    g.drawString(title, x, y);
                }
            }

            if (!digitalOn) {
                if (valuePosition >= BOTTOM_LEFT) {
                    if (titlePosition >= BOTTOM_LEFT) {
                        y = rect.height - Math.max(bTitle, bValue) - Math.max(valueHeight, titleHeight);
                    } else {
                        y = rect.height - bValue - valueHeight;
                    }
                } else if (valuePosition <= TOP_RIGHT) {
                    if ((titlePosition <= TOP_RIGHT) && (wTitle != 0)) {
                        y = Math.max(ascentTitle, ascentValue) + Math.max(valueHeight, titleHeight);
                    } else {
                        y = ascentValue + valueHeight;
                    }
                } else {
                    y = rect.height / 2 + ascentValue / 2;
                }
                int x;
                if ((valuePosition == TOP_LEFT) || (valuePosition == BOTTOM_LEFT)) {
                    if ((valuePosition == titlePosition) && (wTitle != 0)) {
                        x = wTitle + wSpace;
                    } else {
                        x = 0;
                    }
                } else if ((valuePosition == TOP_RIGHT) || (valuePosition == BOTTOM_RIGHT)) {
                    x = rect.width - wValue;
                } else if ((valuePosition == titlePosition) && (wTitle != 0)) {
                    x = (rect.width - (wTitle + wSpace) - wValue) / 2 + wTitle + wSpace;
                } else {
                    x = (rect.width - wValue) / 2;
                }

                g.setColor(valueColor);
                g.setFont(valueFont);

                g.drawString(new Double(value).toString(), x, y);
            }
        } else {
            ascentTitle = 0;
            ascentValue = 0;
            topBuffer = labelsHeight;
        }
        int segments = rangeCollection.getSegmentCount();

    if (segments == 0) {
      return;
    }
        double dMinValue = rangeCollection.getSegment(0).getMinimumNumber().doubleValue();
        double dMaxValue = rangeCollection.getSegment(segments - 1).getMaximumNumber().doubleValue();

        double dRange = dMaxValue - dMinValue;

        int[] boundarySteps = new int[segments + 1];
        boundarySteps[0] = 0;
        // Boundaries are rounded step indices, bumped when equal or lower so each segment gets at
        // least one step.
        for (int i = 1; i < segments; i++) {
            boundarySteps[i] = (int) ((rangeCollection.getSegment(i).getMinimumNumber().doubleValue() - dMinValue) / dRange * 100.0D + 0.5D);

            if (boundarySteps[i] <= boundarySteps[(i - 1)]) {
                boundarySteps[i] = (boundarySteps[(i - 1)] + 1);
            }

        }
        boundarySteps[segments] = NUM_ARC_SEGMENTS;

        fm = g.getFontMetrics(labelsFont);
        String labelText = new Double(dMinValue).toString();
        int wLabel = fm.stringWidth(labelText);
        int hLabel = fm.getAscent();

        // Gap from the label font's height with no minimum, unlike labelsHeight.
        int spacing = fm.getHeight() / 3;
        // Height of the band's inner base above the bottom edge.
        int arcTop = topBuffer + hLabel + labelsHeight;
        double dArcFactor = 0.9D;

        int textSpacing;
        if (titlePosition <= TOP_RIGHT) {
            if (valuePosition <= TOP_RIGHT) {
                textSpacing = Math.max(titleHeight, valueHeight);
            } else {
                textSpacing = titleHeight;
            }
        } else {
            if (valuePosition <= TOP_RIGHT) {
                textSpacing = valueHeight;
            }

        }

        if (titleValueOverlap != 0) {
            ascentTitle = ascentTitle + ascentValue + bTitle;
            dArcFactor = 0.7D;
        }

        double dAngle = 3.141592653589793D;
        // pi/200 per step, so the 101 points run from pi down to pi/2: a quarter ellipse from the
        // left end up to the top.
        double dAngleInc = 0.015707963267948967D;
        // The band spans from 40% of the width left of centre to 25% right of it. For width 260
        // these are -104 and 65.
        int arcBaseWidth = (int) (-0.4D * rect.width);
        int arcTopWidth = (int) (0.25D * rect.width);

        // Horizontal radius: the factor times 0.58 of the width. For width 260 and factor 0.9 it
        // is (int)(0.9*150.8) = 135.
        int r2 = (int) (dArcFactor * (arcTopWidth - arcBaseWidth - 0.07D * rect.width));
        // Vertical radius, divided by 1.2 so the band's outer edge, scaled by 1.2, still fits
        // under the text allowance.
        int r1 = (int) ((rect.height - ascentTitle - 2 * (hLabel + spacing) - labelsHeight * 2 - spacing) / 1.2D);

        // The ellipse centre sits at 0.75 of the width (195 for width 260), so the band's top lies
        // there and its left end at 60.
        int arcXCenter = arcTopWidth;

        for (int i = 0; i < NUM_ARC_POINTS; i++) {
            xPoints[i] = (int) (r2 * Math.cos(dAngle) + 0.5D + arcXCenter + rect.width / 2);
            yPoints[i] = (int) (rect.height - (r1 * Math.sin(dAngle) + 0.5D + arcTop));
            dAngle -= dAngleInc;
        }

        // Pins the top point exactly onto the centre column and the first point onto the base
        // line, regardless of the drift that builds up in dAngle.
        xPoints[NUM_ARC_SEGMENTS] = (arcXCenter + rect.width / 2);
        yPoints[0] = (rect.height - arcTop);

        g.setColor(labelsColor);
        g.setFont(labelsFont);

        for (int i = 0; i < segments; i++) {
            labelText = new Double(rangeCollection.getSegment(i).getMinimumNumber().doubleValue()).toString();

            wLabel = fm.stringWidth(labelText);

            // Pulls each boundary point 5% toward the component's centre, and caps x so the label
            // ends no further right than the band's centre column.
            int xPos = Math.min((int) ((xPoints[boundarySteps[i]] - rect.width / 2) * 0.950D + rect.width / 2), (int) (0.5D * rect.width - wLabel - arcTopWidth + rect.width / 2));

            // The label's height is derived from the boundary point's height: scaled by 0.98,
            // lowered by the label ascent in proportion to that height over r1, and offset by the
            // gap.
            int yPos = (int) (rect.height - ((rect.height - (yPoints[boundarySteps[i]] - arcTop)) * 0.98D - hLabel * (rect.height - (yPoints[boundarySteps[i]] - arcTop)) / r1 + spacing) + arcTop);

            // The first label is put on the base line at the left end.
            if (i == 0) {
                yPos = yPoints[0];
            }
            g.drawString(labelText, xPos, yPos);
        }

        labelText = new Double(dMaxValue).toString();
        wLabel = fm.stringWidth(labelText);

        // The max label starts at the centre column, one ascent below the band's top point.
        g.drawString(labelText, arcXCenter + rect.width / 2, yPoints[NUM_ARC_SEGMENTS] + hLabel);

        Polygon arcPolygon = new Polygon();
        for (int i = 0; i < segments; i++) {
            g.setColor(rangeCollection.getSegment(i).getColor());

            Polygon arcSection = new Polygon();

            // Each section runs along the inner arc, comes back along the same steps on an arc
            // scaled 1.2 about the centre, and closes at its first inner point.
            for (int j = boundarySteps[i]; j <= boundarySteps[(i + 1)]; j++) {
                arcSection.addPoint(xPoints[j], yPoints[j]);
            }

            for (int j = boundarySteps[(i + 1)]; j >= boundarySteps[i]; j--) {
                arcSection.addPoint((int) (1.2D * (xPoints[j] - rect.width / 2.0D - arcXCenter) + rect.width / 2.0D + arcXCenter),
                    (int) (rect.height - (1.2D * (rect.height - yPoints[j] - arcTop) + arcTop)));
            }

            arcSection.addPoint(xPoints[boundarySteps[i]], yPoints[boundarySteps[i]]);

            g.fillPolygon(arcSection);
            if (outlineColor != null) {
                g.setColor(outlineColor);
                g.drawPolygon(arcSection);
            }
        }

        double needleAngle = (value - dAngleInc) * 3.141592653589793D / 2.0D;
        int xNeedle = (int) (1.2D * r2 * Math.cos(needleAngle + 1.5707963267948966D));
        int yNeedle = (int) (1.2D * r1 * Math.sin(needleAngle + 1.5707963267948966D));

        // The readout box runs from 15% left of centre to 45% right of it, up from the band's base
        // by 40% of (base height plus r1). It is not centred vertically, so the digits sit on the
        // base.
        if (digitalOn) {
            labelText = new Double(value).toString();
            buildNumber(Math.max(arcBaseWidth, (int) (-0.15D * rect.width)), arcTop, (int) (0.45D * rect.width), (int) (arcTop + 0.4D * (arcTop + r1)), labelText, false, g);
        }

        depth = savedDepth;
    }

  /**
   * Rotates (x, y) counterclockwise by rot radians, with y taken as upward, and truncates toward
   * zero. Rotating (10, 0) by pi/2 gives (0, 10), because the tiny cosine term truncates to 0. The
   * Dimension carries the point: width holds x and height holds y.
   */
  private Dimension rotatePoint(int x, int y, double rot) {
        double cosInc = Math.cos(rot);
        double sinInc = Math.sin(rot);
        Dimension pointDim = new Dimension();
        pointDim.width = (int) (x * cosInc - y * sinInc);
        pointDim.height = (int) (x * sinInc + y * cosInc);

        return pointDim;
    }
}
