/*
 * Draws a straight fit line, with an optional text label, over a chart from a slope (m_coef1) and
 * an intercept (m_coef2). Setting either coefficient or an encoder runs makeLine, which rebuilds
 * the probe text, computes the line's end points in data units from the independent axis's range,
 * and reports the resulting axis ranges through RangeChangedEvents. Those setters also raise
 * m_needConnect, so the next draw or select call runs connectNetwork. It maps the end points to
 * output coordinates, clips them to the axis bounds, and wires a LineSegment and optional
 * RasterLabel into the NetworkRoot through value mappers. setChannel must run first, since without
 * a NetworkRoot drawing does nothing, and in x-intercept mode the axes swap roles so that x = y /
 * slope + intercept.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.sgchart.appearance.LineStyle;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.gl.LineSegment;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.text.DecimalFormat;

public final class FitLineOverlay
    extends Overlay {
  /**
   * m_coef1 is the slope and m_coef2 the intercept; a slope of Double.MAX_VALUE marks a vertical
   * line at x = m_coef2, and a slope of 0.0 in y-intercept mode gives a horizontal line at y =
   * m_coef2.
   */
  protected double m_coef1, m_coef2;
  /**
   * When true, y (axis 2) is the independent axis and m_coef2 is read as an x-intercept; when
   * false, x is independent and m_coef2 is a y-intercept.
   */
  protected boolean m_isSimpleLinearRegressionXY = false;
  protected String m_usrLabel = null;
  public static final String RB_KEY = "FitLineOverlay.";
  private DataRange m_dataRange1 = null;
  private DataRange m_dataRange2 = null;
  private Encoder m_enc1, m_enc2;
  private boolean m_needConnect = true;
  private LineStyle m_style = new LineStyle();
  private TextStyle m_labelStyle = new TextStyle();
  private SASFormat m_labelFormat = null;
  /**
   * Fraction of the way from the first end point to the second where the label is anchored: 1.0
   * puts it on the second end point, 0.5 on the midpoint.
   */
  private double m_labelPosition = 1.0;
  /**
   * When true, the line is clipped to the position encoders' lower and upper limits instead of
   * their output ranges.
   */
  protected boolean m_isExtreme = false;
  protected DecimalFormat m_format;
  private NetworkRoot m_networkRoot;
  /**
   * End points in data units, written by computeCurve; until then they hold inverted sentinels
   * (min at +MAX_VALUE, max at -MAX_VALUE).
   */
  private double m_xmin = Double.MAX_VALUE;
  private double m_xmax = -Double.MAX_VALUE;
  private double m_ymin = Double.MAX_VALUE;
  private double m_ymax = -Double.MAX_VALUE;
  /**
   * Created by connectNetwork to feed the line segment's end coordinates; updateNetworkElements
   * later overwrites their inputs in place.
   */
  private ContinuousRangeToNumericMapper m_xmin_mapper,
      m_xmax_mapper,
      m_ymin_mapper,
      m_ymax_mapper;
  /**
   * Range of the independent axis, taken from the encoder input of axis 1, or of axis 2 in
   * x-intercept mode; computeCurve spans the line across it.
   */
  private DataRange m_indepEndPoints;

  public SASFormat getLabelFormat() {
    return m_labelFormat;
  }

  public void setLabelFormat(SASFormat s) {
    m_labelFormat = s;
  }

  /**
   * public boolean isExtreme() Return whether draw for extreme values
   */
  public boolean isExtreme() {
    return m_isExtreme;
  }

  /**
   * public void setExtreme( boolean b ) Set whether draw for extreme values
   */
  public void setExtreme(boolean b) {
    m_isExtreme = b;
  }

  /**
   * public boolean isXInterceptBased() Return m_isSimpleLinearRegressionXY
   */
  public boolean isXInterceptBased() {
    return m_isSimpleLinearRegressionXY;
  }

  public void setXInterceptBased(boolean b) {
    m_isSimpleLinearRegressionXY = b;
  }

  /**
   * public double getLabelPosition() Return m_labelPosition
   */
  public double getLabelPosition() {
    return m_labelPosition;
  }

  /**
   * public void setLabelPosition( double d ) Set m_labelPosition
   */
  public void setLabelPosition(double d) {
    m_labelPosition = d;

  }

  /**
   * In x-intercept mode the x range is built from the computed end points, so computeCurve must
   * run first; otherwise it is the independent range itself. The comparison is by reference, so a
   * freshly built ContinuousRange always counts as a change and fires an event, while reusing the
   * same m_indepEndPoints object fires none. Code 1 carries only the new range, code 2 only the
   * old one, and code 3 both.
   */
  protected void updateXRange() {
    DataRange oldRange = m_dataRange1;
    int axisId = 1;
    m_dataRange1 = m_isSimpleLinearRegressionXY ?
        new ContinuousRange(m_xmin, m_xmax) :
        m_indepEndPoints;
    DataRange newRange = m_dataRange1;
    RangeChangedEvent evt = null;
    if (oldRange == null && newRange != null) {
      evt = new RangeChangedEvent((Overlay) this,
                                  (byte) 1,
                                  newRange, (byte) axisId);
    }
    else if (oldRange != null && newRange == null) {
      evt = new RangeChangedEvent((Overlay) this,
                                  (byte) 2, oldRange,
                                  (byte) axisId);
    }
    else if (oldRange != newRange) {
      evt = new RangeChangedEvent(this,
                                  (byte) 3,
                                  oldRange,
                                  (byte) axisId,
                                  newRange);
    }
    if (evt != null) {
      rcList.rangeChanged(evt);
    }
  }

  /**
   * Mirror of updateXRange for axis 2: in y-intercept mode the y range comes from computeCurve's
   * m_ymin and m_ymax, and in x-intercept mode it is the independent range.
   */
  protected void updateYRange() {
    DataRange oldRange = m_dataRange2;
    int axisId = 2;
    m_dataRange2 = m_isSimpleLinearRegressionXY ?
        m_indepEndPoints : new ContinuousRange(m_ymin, m_ymax);
    DataRange newRange = m_dataRange2;

    RangeChangedEvent evt = null;
    if (oldRange == null && newRange != null) {
      evt = new RangeChangedEvent((Overlay) this,
                                  (byte) 1,
                                  newRange, (byte) axisId);
    }
    else if (oldRange != null && newRange == null) {
      evt = new RangeChangedEvent((Overlay) this,
                                  (byte) 2, oldRange,
                                  (byte) axisId);
    }
    else if (oldRange != newRange) {
      evt = new RangeChangedEvent(this,
                                  (byte) 3,
                                  oldRange,
                                  (byte) axisId,
                                  newRange);
    }
    if (evt != null) {
      rcList.rangeChanged(evt);
    }
  }

  /**
   * A vertical line in x-intercept mode, or a horizontal one in y-intercept mode, has no span on
   * its dependent axis, so a zero-width range at the intercept is returned, for example [3, 3] for
   * intercept 3. Any axis id other than 1 or 2 yields null.
   */
  public DataRange getDataRange(byte axisId) {
    if (axisId == 1) {
      if (m_isSimpleLinearRegressionXY && m_coef1 == Double.MAX_VALUE) {
        return new ContinuousRange(m_coef2, m_coef2);
      }
      return m_dataRange1;
    }
    else if (axisId == 2) {
      if (!m_isSimpleLinearRegressionXY && m_coef1 == 0.0) {
        return new ContinuousRange(m_coef2, m_coef2);
      }
      return m_dataRange2;
    }
    return null;
  }

  /**
   * Replaces the whole network; the next draw rebuilds its elements only if m_needConnect is set.
   */
  public void setChannel(Channel chan) {
    m_networkRoot = new NetworkRoot(chan);
  }

  /**
   * Builds the network lazily and draws it in normal mode; if connectNetwork fails, the call
   * returns without drawing and retries on the next call because m_needConnect stays true.
   */
  public void draw(Graphics g) {
    // Make sure the network exists.
    if (m_networkRoot == null) {
      return;
    }
    Channel chan = m_networkRoot.getChannel();

    // Make sure the network is initialized.
    if (m_needConnect) {
      if (!connectNetwork()) {
        return;
      }
    }

    m_networkRoot.draw(chan, false);
  }

  /**
   * Same path as draw, but passes true to the network draw so it renders in selection mode.
   */
  public void select() {
    // Make sure the network exists.
    if (m_networkRoot == null) {
      return;
    }
    Channel chan = m_networkRoot.getChannel();

    // Make sure the network is initialized.
    if (m_needConnect) {
      if (!connectNetwork()) {
        return;
      }
    }

    m_networkRoot.draw(chan, true);
  }

  /**
   * Order matters: connectVars builds the probe, computeCurve fills m_xmin..m_ymax, and the two
   * range updates read those end points in x-intercept mode.
   */
  private void makeLine() {
    connectVars();
    computeCurve();
    updateXRange();
    updateYRange();
  }

  /**
   * Only the encoder of the independent axis sets m_indepEndPoints, so its input range decides how
   * far the line extends. The mode flag must be set before the encoders, because it picks which
   * encoder supplies the range.
   */
  public void setEncoder(byte axisId, Encoder enc) {
    if (axisId == 1) {
      m_enc1 = enc;
      if (!isXInterceptBased()) {
        m_indepEndPoints = enc.getInput();
      }
    }
    if (axisId == 2) {
      m_enc2 = enc;
      if (isXInterceptBased()) {
        m_indepEndPoints = enc.getInput();
      }
    }
    makeLine();

    m_needConnect = true;
  }

  public void setModel(CRD crd) {
    super.setModel(crd);
  }

  /**
   * protected boolean connectNetwork()
   */
  protected boolean connectNetwork() {
    ContinuousRangeToNumericMap ctnmap1;
    ContinuousRangeToNumericMap ctnmap2;
    // Get the horizontal and vertical maps.

    // For the horizontal map...
    if (m_enc1 == null) {
      System.out.println("needConnect: xEncoder = null");
      return false;
    }
    else {
      ValueMap map1 = m_enc1.getValueMap();
      // Convert possible string-to-numeric map.
      if (map1 instanceof ContinuousRangeToNumericMap) {
        ctnmap1 = (ContinuousRangeToNumericMap) map1;
      }
      else if (map1 instanceof StringToNumericMap) {
        StringToNumericMap strmap = (StringToNumericMap) map1;
        // A categorical x axis gets an identity map over category indexes: with 4 unique values,
        // input and output both run from 0 to 3, matching the 0..n-1 x range computeCurve uses for
        // a DiscreteRange.
        ctnmap1 = new ContinuousRangeToNumericMap();
        ctnmap1.setInputMin(0.0);
        ctnmap1.setInputMax(strmap.getUniqueValueCount() - 1);
        ctnmap1.setOutputMin(0.0);
        ctnmap1.setOutputMax(strmap.getUniqueValueCount() - 1);
      }
      else {
        System.out.println("needConnect: xEncoder's map (" + map1 +
                           ")is not a CTNM");
        return false;
      }
    }

    // For the vertical map...
    if (m_enc2 == null) {
      System.out.println("needConnect: yEncoder = null");
      return false;
    }
    else {
      ValueMap map2 = m_enc2.getValueMap();
      if (map2 instanceof ContinuousRangeToNumericMap) {
        ctnmap2 = (ContinuousRangeToNumericMap) map2;
      }
      else {
        System.out.println("needConnect: yEncoder's map (" + map2 +
                           ")is not a CTNM");
        return false;
      }
    }

    // End points of the fit line in output (mapped) coordinates.
    double x1 = ctnmap1.getValue(m_xmin);
    double y1 = ctnmap2.getValue(m_ymin);
    double x2 = ctnmap1.getValue(m_xmax);
    double y2 = ctnmap2.getValue(m_ymax);

    // These start unbounded, so an axis with no user min or max, as returned by getXMin and the
    // other getters, is limited only by the encoder range below.
    double minValue1 = -Double.MAX_VALUE;
    double maxValue1 = Double.MAX_VALUE;
    double min2 = -Double.MAX_VALUE;
    double max2 = Double.MAX_VALUE;

    if (getXMin() != -Double.MAX_VALUE) {
      minValue1 = ctnmap1.getValue(getXMin());
    }
    if (getXMax() != Double.MAX_VALUE) {
      maxValue1 = ctnmap1.getValue(getXMax());
    }
    if (getYMin() != -Double.MAX_VALUE) {
      min2 = ctnmap2.getValue(getYMin());
    }
    if (getYMax() != Double.MAX_VALUE) {
      max2 = ctnmap2.getValue(getYMax());
    }

    ////////////////////////////// Extreme ///////////////////////////////////
    if (m_isExtreme) {
      minValue1 = ( (PositionEncoder) m_enc1).getLowerLimit();
      maxValue1 = ( (PositionEncoder) m_enc1).getUpperLimit();
      min2 = ( (PositionEncoder) m_enc2).getLowerLimit();
      max2 = ( (PositionEncoder) m_enc2).getUpperLimit();

      // A vertical line has no finite slope, so it is stretched to the full vertical bounds
      // instead of being clipped by slope.
      if (x1 == x2) {
        y1 = min2;
        y2 = max2;
      }
      else {

        double slope = (y2 - y1) / (x2 - x1);
        // A horizontal line simply spans the full horizontal bounds.
        if (slope == 0.0) {
          x1 = minValue1;
          x2 = maxValue1;
        }
        else {
          // Each end is first placed at the horizontal bound; if the line's y there falls outside
          // the vertical bounds, the end slides along the line to where it crosses that bound.
          // Example: points (0,0) and (10,10), x bounds [2,8], y bounds [0,5]. The start gives
          // (2,2), inside; the end gives y=8 > 5, so y=5 and x=(5-0)/1+0=5, and the result is
          // (2,2) to (5,5).
          double sc_xmin1 = minValue1;
          double sc_ymin1 = y1 + slope * (sc_xmin1 - x1);
          if (sc_ymin1 < min2) {
            sc_ymin1 = min2;
            sc_xmin1 = (sc_ymin1 - y1) / slope + x1;
          }
          else if (sc_ymin1 > max2) {
            sc_ymin1 = max2;
            sc_xmin1 = (sc_ymin1 - y1) / slope + x1;
          }
          double sc_xmax1 = maxValue1;
          double sc_ymax1 = y1 + slope * (sc_xmax1 - x1);
          if (sc_ymax1 < min2) {
            sc_ymax1 = min2;
            sc_xmax1 = (sc_ymax1 - y1) / slope + x1;
          }
          else if (sc_ymax1 > max2) {
            sc_ymax1 = max2;
            sc_xmax1 = (sc_ymax1 - y1) / slope + x1;
          }

          x1 = sc_xmin1;
          y1 = sc_ymin1;
          x2 = sc_xmax1;
          y2 = sc_ymax1;
        }
      }

    }
    else {
      /////////////////////////////// Not Extreme ////////////////////////////////
      double min1 = ( (PositionEncoder) m_enc1).getOutputMin();
      double max1 = ( (PositionEncoder) m_enc1).getOutputMax();

      double min2b = ( (PositionEncoder) m_enc2).getOutputMin();
      double max2b = ( (PositionEncoder) m_enc2).getOutputMax();

      if (min1 < max1) {
        minValue1 = Math.max(min1, minValue1);
        maxValue1 = Math.min(max1, maxValue1);
      }
      else {
        // Descending axis: clip against the original limits.
        double origMinValue1 = minValue1;
        // With output running from 100 down to 0 and no user limits, this gives minValue1 = 100
        // and maxValue1 = 0, so the bounds keep the axis's descending order.
        minValue1 = Math.min(min1, maxValue1);
        maxValue1 = Math.max(max1, origMinValue1);
      }

      if (min2b < max2b) {
        min2 = Math.max(min2b, min2);
        max2 = Math.min(max2b, max2);
      }
      else {
        // Same handling for a descending vertical axis.
        double origMin2 = min2;
        min2 = Math.min(min2b, max2);
        max2 = Math.max(max2b, origMin2);
      }

      // Same vertical, horizontal and sloped cases as the extreme branch, now clipped to the
      // combined output and user bounds.
      if (x1 == x2) {
        y1 = min2;
        y2 = max2;
      }
      else {

        double slope = (y2 - y1) / (x2 - x1);
        if (slope == 0.0) {
          x1 = minValue1;
          x2 = maxValue1;
        }
        else {
          double sc_xmin1 = minValue1;
          double sc_ymin1 = y1 + slope * (sc_xmin1 - x1);
          if (sc_ymin1 < min2) {
            sc_ymin1 = min2;
            sc_xmin1 = (sc_ymin1 - y1) / slope + x1;
          }
          else if (sc_ymin1 > max2) {
            sc_ymin1 = max2;
            sc_xmin1 = (sc_ymin1 - y1) / slope + x1;
          }
          double sc_xmax1 = maxValue1;
          double sc_ymax1 = y1 + slope * (sc_xmax1 - x1);
          if (sc_ymax1 < min2) {
            sc_ymax1 = min2;
            sc_xmax1 = (sc_ymax1 - y1) / slope + x1;
          }
          else if (sc_ymax1 > max2) {
            sc_ymax1 = max2;
            sc_xmax1 = (sc_ymax1 - y1) / slope + x1;
          }

          x1 = sc_xmin1;
          y1 = sc_ymin1;
          x2 = sc_xmax1;
          y2 = sc_ymax1;
        }
      }
    }
    ////////////////////////////////////////////////////////////////////

    x1 = ctnmap1.getInverseValue(x1);

    m_xmin_mapper = new ContinuousRangeToNumericMapper();
    m_xmin_mapper.input.setValue(x1);
    m_xmin_mapper.setMap(ctnmap1);

    x2 = ctnmap1.getInverseValue(x2);

    m_xmax_mapper = new ContinuousRangeToNumericMapper();
    m_xmax_mapper.input.setValue(x2);
    m_xmax_mapper.setMap(ctnmap1);

    y1 = ctnmap2.getInverseValue(y1);
    m_ymin_mapper = new ContinuousRangeToNumericMapper();
    m_ymin_mapper.input.setValue(y1);
    m_ymin_mapper.setMap(ctnmap2);

    y2 = ctnmap2.getInverseValue(y2);
    m_ymax_mapper = new ContinuousRangeToNumericMapper();
    m_ymax_mapper.input.setValue(y2);
    m_ymax_mapper.setMap(ctnmap2);

    // Clears any previous segment and label so a reconnect never leaves duplicates in the network.
    m_networkRoot.removeAllElements();
    LineSegment lineseg;
    lineseg = new LineSegment();
    m_networkRoot.addElement(lineseg);
    // Attaching the probe lets selection on the segment show the slope and intercept text built by
    // connectVars.
    lineseg.setUserData(probe);

    lineseg.beginX.connectFrom(m_xmin_mapper);
    lineseg.beginY.connectFrom(m_ymin_mapper);
    lineseg.endX.connectFrom(m_xmax_mapper);
    lineseg.endY.connectFrom(m_ymax_mapper);

    lineseg.color.setValue(applyDataTransparency(m_style.getColor()));
    lineseg.lineWidth.setValue(m_style.getWidth());
    lineseg.setStipple(m_style.getStipplePattern(),
                       m_style.getStippleFactor());

    // A null, empty or all-blank label adds no RasterLabel.
    if ( (m_usrLabel != null) && !m_usrLabel.trim().equals("")) {
      ContinuousRangeToNumericMapper x_label_mapper = new
          ContinuousRangeToNumericMapper();
      // The anchor is interpolated in data units between the clipped end points; for example,
      // x1=2, x2=6 and position 0.5 give x=4.
      x_label_mapper.input.setValue(x1 + m_labelPosition * (x2 - x1));
      x_label_mapper.setMap(ctnmap1);

      ContinuousRangeToNumericMapper y_label_mapper = new
          ContinuousRangeToNumericMapper();
      y_label_mapper.input.setValue(y1 + m_labelPosition * (y2 - y1));
      y_label_mapper.setMap(ctnmap2);

      RasterLabel rlabel = new RasterLabel();
      m_networkRoot.addElement(rlabel);
      if (m_labelFormat != null) {
        Double d;
        if (m_labelFormat.isCharacterFormat()) {
          rlabel.string.setValue(" " + m_labelFormat.format(m_usrLabel) + " ");
        }
        else {
          // For a numeric format the label text is parsed as a double, so text that is not a
          // number makes the Double constructor throw NumberFormatException.
          d = new Double(m_usrLabel);
          rlabel.string.setValue(" " + m_labelFormat.format(d) + " ");
        }
      }
      else {
        rlabel.string.setValue(" " + m_usrLabel + " ");
      }

      rlabel.color.setValue(applyLabelTransparency(m_labelStyle.getColor()));
      rlabel.fontName.setValue(m_labelStyle.getFont().getName());
      rlabel.fontSize.setValue(m_labelStyle.getFont().getSize());
      rlabel.fontStyle.setValue(m_labelStyle.getFont().getStyle());
      rlabel.horizontalJustification.setValue(m_labelStyle.
                                              getHorizontalJustification());
      rlabel.verticalJustification.setValue(m_labelStyle.
                                            getVerticalJustification());
      rlabel.transform.translateX.connectFrom(x_label_mapper);
      rlabel.transform.translateY.connectFrom(y_label_mapper);

    }

    m_needConnect = false;
    return true;
  }

  /**
   * For example, a line width of 3 gives an offset of 6, whatever the axis.
   */
  public double getPreferredOffset(byte axisId) {
    // Twice the line width.
    return 2.0 * (m_style.getWidth());
  }

  public Insets getPreferredExtent() {
    Insets n = new Insets(0, 0, 0, 0);
    return n;
  }

  /**
   * Rebuilds the probe from scratch on each call, so old coefficient entries never linger. The
   * slope entry is left out for a vertical line (slope MAX_VALUE), and the intercept is labelled x
   * or y by the mode.
   */
  protected void connectVars() {
    if (m_format == null) {
      m_format = new DecimalFormat();
    }
    probe = new Probe();
    if (probeID != null) {
      probe.addString(probeIDLabel, "" + probeID);
    }
    //Add probe information for slope, x-intercept, and y-intercept

    if (m_coef1 != Double.MAX_VALUE) {
      probe.addString(RB.getNLString(RB_KEY, "slope.txt", "Slope"),
                      "" + m_format.format(m_coef1));
    }
    if (m_isSimpleLinearRegressionXY) {
      probe.addString(RB.getNLString(RB_KEY, "xint.txt", "XIntercept"),
                      "" + m_format.format(m_coef2));
    }
    else {
      probe.addString(RB.getNLString(RB_KEY, "yint.txt", "YIntercept"),
                      "" + m_format.format(m_coef2));
    }

  }

  protected void makeElements() {
  }

  /**
   * public LineStyle getLineStyle() Return the m_style.
   */
  public LineStyle getLineStyle() {
    return m_style;
  }

  /**
   * public Color getLineColor() Return the line color
   */
  public Color getLineColor() {
    return m_style.getColor();
  }

  public String getLinePattern() {
    return m_style.getPatternName();
  }

  /**
   * public void setLineStyle( LineStyle s ) Set the m_style.
   */
  public void setLineStyle(LineStyle s) {
    m_style = s;
  }

  /**
   * public void computeCurve() Compute the end points of the line
   */
  public void computeCurve() {
    if (m_indepEndPoints == null) {
      return;
    }

    // Copies the independent range so its min and max can be read as numbers; it is used for x or
    // for y depending on the mode.
    ContinuousRange ydr = new ContinuousRange(m_indepEndPoints);
    if (m_isSimpleLinearRegressionXY) {
      m_ymin = ydr.getMin();
      m_ymax = ydr.getMax();
      // In x-intercept mode, x = y / slope + intercept. Example: y over [0,10], slope 2, intercept
      // 3 gives x from 3 to 8. A vertical marker or zero slope leaves x fixed at the intercept,
      // which also avoids dividing by zero.
      if (m_coef1 == Double.MAX_VALUE) {
        m_xmin = m_coef2;
        m_xmax = m_coef2;
      }
      else if (m_coef1 != 0.0) {
        m_xmin = (m_ymin / m_coef1) + m_coef2;
        m_xmax = (m_ymax / m_coef1) + m_coef2;
      }
      else {
        m_xmin = m_coef2;
        m_xmax = m_coef2;
      }
    }
    else {
      // A categorical x axis spans category indexes 0 to n-1, for example 0 to 4 for five values.
      if (m_indepEndPoints instanceof DiscreteRange) {
        DiscreteRange dr = (DiscreteRange) m_indepEndPoints;
        m_xmin = 0.0;
        m_xmax = (dr.getValuesSize() - 1);
      }
      else {
        m_xmin = ydr.getMin();
        m_xmax = ydr.getMax();
      }
      // y = intercept + x * slope; for example, x over [0,10], slope 2, intercept 1 gives y from 1
      // to 21.
      m_ymin = m_coef2 + m_xmin * m_coef1;
      m_ymax = m_coef2 + m_xmax * m_coef1;
    }
  }

  /**
   * public double getDefaultIntercept() Return the DefaultIntercept
   */
  public double getDefaultIntercept() {
    return m_coef2;
  }

  /**
   * public void setDefaultIntercept( double d ) Set the DefaultIntercept
   */
  public void setDefaultIntercept(double d) {
    // Recomputes end points and ranges at once, and defers rebuilding the drawn network to the
    // next draw.
    m_coef2 = d;

    makeLine();
    m_needConnect = true;
  }

  /**
   * public double getDefaultSlope() Return the DefaultSlope
   */
  public double getDefaultSlope() {
    return m_coef1;
  }

  /**
   * public void setDefaultSlope( double d ) Set the DefaultSlope
   */
  public void setDefaultSlope(double d) {
    m_coef1 = d;

    makeLine();
    m_needConnect = true;
  }

  /**
   * public String getDefaultUserLabel() Return m_usrLabel
   */
  public String getDefaultUserLabel() {
    return m_usrLabel;
  }

  /**
   * public void setDefaultUserLabel( String s ) Set m_usrLabel
   */
  public void setDefaultUserLabel(String s) {
    m_usrLabel = s;
  }

  public TextStyle getLabelStyle() {
    return m_labelStyle;
  }

  public void setLabelStyle(TextStyle s) {
    m_labelStyle = s;
  }

  /**
   * FitLineOverlay() Constructor
   */
  public FitLineOverlay() {
    // Text defaults.
    m_labelStyle.setHorizontalJustification(0);
    m_labelStyle.setVerticalJustification(0);
  }

  /**
   * Re-clips the line in data units to the encoders' current lower and upper limits, which are
   * converted back through the inverse maps, and writes the result into the existing mappers
   * without rebuilding the network. It does nothing unless extreme mode is on, and it starts from
   * the unclipped end points from computeCurve each time, so repeated calls do not shrink the line
   * further.
   */
  public void updateNetworkElements() {
    if (!m_isExtreme) {
      return;
    }
    double xmin = m_xmin;
    double xmax = m_xmax;
    double ymin = m_ymin;
    double ymax = m_ymax;

    ContinuousRangeToNumericMap ctnmap1 =
        (ContinuousRangeToNumericMap) m_enc1.getValueMap();
    ContinuousRangeToNumericMap ctnmap2 =
        (ContinuousRangeToNumericMap) m_enc2.getValueMap();

    double minValue1 = ctnmap1.getInverseValue(((PositionEncoder) m_enc1).
                                               getLowerLimit());
    double maxValue1 = ctnmap1.getInverseValue(((PositionEncoder) m_enc1).
                                               getUpperLimit());
    double min2 = ctnmap2.getInverseValue(((PositionEncoder) m_enc2).
                                          getLowerLimit());
    double max2 = ctnmap2.getInverseValue(((PositionEncoder) m_enc2).
                                          getUpperLimit());

    // Same three cases as in connectNetwork: a vertical line spans the full y limits, a horizontal
    // line spans the full x limits, and any other line has each end slid along it to the first
    // limit it meets.
    if (xmin == xmax) {
      ymin = min2;
      ymax = max2;
    }
    else {
      double slope = (ymax - ymin) / (xmax - xmin);
      if (slope == 0.0) {
        xmin = minValue1;
        xmax = maxValue1;
      }
      else {
        double sc_xmin1 = minValue1;
        double sc_ymin1 = ymin + slope * (sc_xmin1 - xmin);

        if (sc_ymin1 < min2) {
          sc_ymin1 = min2;
          sc_xmin1 = (sc_ymin1 - ymin) / slope + xmin;
        }
        else if (sc_ymin1 > max2) {
          sc_ymin1 = max2;
          sc_xmin1 = (sc_ymin1 - ymin) / slope + xmin;
        }
        double sc_xmax1 = maxValue1;
        double sc_ymax1 = ymin + slope * (sc_xmax1 - xmin);
        if (sc_ymax1 < min2) {
          sc_ymax1 = min2;
          sc_xmax1 = (sc_ymax1 - ymin) / slope + xmin;
        }
        else if (sc_ymax1 > max2) {
          sc_ymax1 = max2;
          sc_xmax1 = (sc_ymax1 - ymin) / slope + xmin;
        }
        xmin = sc_xmin1;
        ymin = sc_ymin1;
        xmax = sc_xmax1;
        ymax = sc_ymax1;
      }

    }

    // The mappers apply the forward map themselves, so data-unit values are written here, matching
    // what connectNetwork stored in them.
    m_xmin_mapper.input.setValue(xmin);
    m_xmax_mapper.input.setValue(xmax);
    m_ymin_mapper.input.setValue(ymin);
    m_ymax_mapper.input.setValue(ymax);
  }

}
