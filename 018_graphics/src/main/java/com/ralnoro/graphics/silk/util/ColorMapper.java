/*
 * Maps double values to colors along a two- or three-color ramp taken from the global graph style,
 * keeping one shared mapper per id in a static registry that getInstance fills on demand.
 * Registered chart ranges feed a RangeMerger; when it reports a new range, propertyChange resets
 * min, neutral and max through setValues and forwards the event to this mapper's own property
 * listeners. The color setters and each setValues call that gets past its NaN check end in
 * rebuildListeners, which redraws registered ranges. getColor interpolates each channel, alpha
 * included, between the end colors of the segment holding the value.
 */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.styles.RampStyleElement;
import com.ralnoro.graphics.styles.StyleUtils;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.EventListenerList;

public class ColorMapper implements PropertyChangeListener {
  private Color minColor;

  private Color neutralColor;

  private Color maxColor;

  private double minValue = 0d;

  private double neutralValue = .5d;

  private double maxValue = 1.0d;

  private Color missingColor;

  private Color underflowColor;

  private Color overlflowColor;

  private String id;

  private boolean zeroCenter;

  private String styleReference;

  private RangeMerger rangeMerger;

  private Vector listeners = null;

  private EventListenerList propertyListeners = null;

  /**
   * Registry of shared mappers keyed by id; no method in this class removes entries.
   */
  private static Hashtable instances = new Hashtable();

  static {

    // Pre-creates four ramp mappers so getDefinedColorMappers lists them before anyone requests
    // them.
    getInstance("TwoColorRamp");
    getInstance("TwoColorAltRamp");
    getInstance("ThreeColorRamp");
    getInstance("ThreeColorAltRamp");

  }

  public static ColorMapper getInstance(String id) {
    if (id == null)
      return null;

    if (instances.containsKey(id)) {
      return (ColorMapper) instances.get(id);
    }

    ColorMapper mapper = new ColorMapper(id);
    // The constructor already applied the ThreeColorRamp style; when the id itself names a ramp
    // context, that ramp's colors replace it.
    if (StyleUtils.isRampContextName(id)) {
      mapper.applyStyle((com.ralnoro.graphics.styles.Style) SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_STYLE),
          id);
    }
    instances.put(id, mapper);

    return mapper;

  }

  private ColorMapper(String id) {

    // If the GRAPH_STYLE property is unset, applyStyle returns at once and every color stays null.
    applyStyle((com.ralnoro.graphics.styles.Style) SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_STYLE),
        "ThreeColorRamp");

    setId(id);

    // setValues runs before zeroCenter is set; for the initial 0..1 range this makes no
    // difference, since the range does not straddle zero and the midpoint 0.5 is used when a
    // neutral color exists.
    setValues(0d, .5d, 1d);
    zeroCenter = true;
  }

  public static String[] getDefinedColorMappers() {
    String[] rc = new String[instances.size()];

    // The ids come back in Hashtable enumeration order, not in the order the mappers were created.
    Enumeration e = instances.keys();
    int i = 0;
    while (e.hasMoreElements())
      rc[i++] = e.nextElement().toString();
    return rc;
  }

  public void register(CellItemInterface range) {
    // The merger and listener list are created together on first registration, so until then
    // listeners is null and rebuildListeners does nothing.
    if (rangeMerger == null) {
      rangeMerger = new RangeMerger(4);
      rangeMerger.addPropertyChangeListener(this);
      listeners = new Vector();
    }

    // A range already in the list (by equals) is ignored, so it is never added to the merger
    // twice.
    if (listeners.contains(range))
      return;

    listeners.addElement(range);
    rangeMerger.addRangeItem(range);
  }

  public void unRegister(CellItemInterface range) {
    if (listeners != null)
      listeners.removeElement(range);
    if (rangeMerger != null)
      rangeMerger.removeRangeItem(range);
  }

  public void applyStyle(com.ralnoro.graphics.styles.Style style, String styleReference) {
    if (style == null || styleReference == null)
      return;

    this.styleReference = styleReference;
    RampStyleElement rampSE = style.getRampStyleElement(styleReference);

    this.minColor = rampSE.getStartColor();
    this.neutralColor = rampSE.getColorAttribute("fillGradientNeutralColor", null);
    // Without a neutral color the ramp has two colors, and the NaN neutral value makes getColor
    // use a single segment.
    if (neutralColor == null) {
      neutralValue = Double.NaN;
    }
    this.maxColor = rampSE.getEndColor();
    this.missingColor = style.getFillStyleElement("Missing").getFillColor();
    // Underflow and overflow are reset to red on every style application, discarding colors set
    // earlier through their setters.
    this.underflowColor = this.overlflowColor = Color.RED;

  }

  public String getStyleReference() {
    return styleReference;
  }

  private void setValues(double min, double neutral, double max) {
    // A NaN bound falls back to the neutral value; if that is also NaN the call changes nothing
    // and listeners are not rebuilt.
    if (Double.isNaN(min))
      min = neutral;
    if (Double.isNaN(max))
      max = neutral;

    if (Double.isNaN(min) || Double.isNaN(max))
      return;

    if (min > max) {
      // swap so that min < max
      double temp = min;
      min = max;
      max = temp;
    }

    // With a neutral color and no neutral given, the midpoint is used, e.g. min -2 and max 8 give
    // 3; with zeroCenter set and a range straddling zero it becomes 0 instead.
    if (neutralColor != null) {
      // if a neutral color is set, then we need a neutral value and we'll
      // pick a default if one isn't specified.
      if (Double.isNaN(neutral))
        neutral = min + (max - min) / 2;
      if (zeroCenter && min < 0d && max > 0d) {
        neutral = 0;
      }
    } else {
      neutral = Double.NaN;
    }
    this.minValue = min;
    this.maxValue = max;
    this.neutralValue = neutral;

    // A zero-width range is widened by one on each side around the value, e.g. 5..5 becomes 4..6
    // with neutral 5, so getColor never divides by a zero span.
    if (minValue == maxValue) {
      this.neutralValue = this.minValue;
      this.minValue--;
      this.maxValue++;
    }

    rebuildListeners();
  }

  private void rebuildListeners() {
    if (listeners != null) {
      // Only registered ranges that also implement UpdateInterface are redrawn; other ranges still
      // feed the merger but get no call here.
      for (int i = 0; i < listeners.size(); i++) {
        Object obj = listeners.elementAt(i);
        if (obj instanceof UpdateInterface)
          ((UpdateInterface) obj).buildAndDraw(Boolean.TRUE, null, null);
      }
    }
  }

  public String getId() {
    return this.id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public Color getColor(double d) {

    // NaN means missing; values outside min..max get the flat underflow or overflow color rather
    // than an end color of the ramp.
    if (Double.isNaN(d)) {
      return this.missingColor;
    }
    if (d < this.minValue) {
      return this.underflowColor;
    }
    if (d > this.maxValue) {
      return this.overlflowColor;
    }

    // if that's not true, then we have to assign a color between the color
    // values set.

    double min;
    double max;
    Color minc;
    Color maxc;
    // With a neutral color the range splits at neutralValue into min..neutral and neutral..max,
    // each interpolated between its own pair of colors.
    if (neutralColor == null || Double.isNaN(neutralValue)) {
      min = minValue;
      max = maxValue;
      minc = this.minColor;
      maxc = this.maxColor;

    } else {
      // segment the values in the range into two
      if (d < this.neutralValue) {
        min = this.minValue;
        max = this.neutralValue;
        minc = this.minColor;
        maxc = (this.neutralColor == null) ? this.maxColor : this.neutralColor;
      } else {
        min = this.neutralValue;
        max = this.maxValue;
        minc = (this.neutralColor == null) ? this.minColor : this.neutralColor;
        maxc = this.maxColor;
      }
    }

    // Exact ends return the stored colors without interpolation.
    if (d == min) {
      return minc;
    }
    if (d == max) {
      return maxc;
    }

    // factor equals (d - min) / (max - min); e.g. min 0, max 10, d 2.5 gives 0.25, so a red
    // channel going from 0 to 200 yields 50, with the int cast truncating any fraction.
    double factor = 1d / ((max - min) / (d - min));

    int r1 = minc.getRed();
    int g1 = minc.getGreen();
    int b1 = minc.getBlue();
    int t1 = minc.getAlpha();

    int r2 = maxc.getRed();
    int g2 = maxc.getGreen();
    int b2 = maxc.getBlue();
    int t2 = maxc.getAlpha();

    int r = (int) ((r2 - r1) * factor + r1);
    int g = (int) ((g2 - g1) * factor + g1);
    int b = (int) ((b2 - b1) * factor + b1);
    int t = (int) ((t2 - t1) * factor + t1);

    Color rc = new Color(r, g, b, t);
    return rc;
  }

  public void propertyChange(PropertyChangeEvent evt) {
    // Only events from this mapper's own RangeMerger are handled; their new value is the range the
    // merger reports.
    if (evt.getSource() == rangeMerger) {
      DataRange range = (DataRange) evt.getNewValue();
      // A null range restores the default 0..1 scale; a range that is not continuous leaves the
      // values unchanged, but the event is forwarded in every handled case.
      if (range == null) {
        setValues(0d, .5d, 1d);
      }

      if (range instanceof ContinuousRange) {
        ContinuousRange cr = (ContinuousRange) range;
        setValues(cr.getMin(), Double.NaN, cr.getMax());
      }

      firePropertyChange(evt);
    }

  }

  public Color getMinColor() {
    return minColor;
  }

  public void setMinColor(Color c) {
    if (c == null || c.equals(this.minColor)) {
      return;
    }
    minColor = c;
    rebuildListeners();
  }

  public Color getNeutralColor() {
    return neutralColor;
  }

  public void setNeutralColor(Color c) {
    if (c == null || c.equals(this.neutralColor)) {
      return;
    }

    // Gaining a neutral color where there was none goes through setValues so a neutral value is
    // computed if it was NaN; replacing an existing one only needs a redraw.
    boolean wasNull = (this.neutralColor == null);
    this.neutralColor = c;
    if (wasNull) {
      setValues(minValue, neutralValue, maxValue);
    } else {
      rebuildListeners();
    }
  }

  public Color getMaxColor() {
    return maxColor;
  }

  public void setMaxColor(Color c) {
    if (c == null || c.equals(this.maxColor)) {
      return;
    }
    this.maxColor = c;
    rebuildListeners();

  }

  public double getMaxValue() {
    return maxValue;
  }

  public double getMinValue() {
    return minValue;
  }

  public double getNeutralValue() {
    return neutralValue;
  }

  public Color getMissingColor() {
    return missingColor;
  }

  public void setMissingColor(Color c) {
    if (c == null || c.equals(this.missingColor)) {
      return;
    }
    this.missingColor = c;
    rebuildListeners();

  }

  public Color getOverlflowColor() {
    return overlflowColor;
  }

  public void setOverlflowColor(Color c) {
    if (c == null || c.equals(this.overlflowColor)) {
      return;
    }
    this.overlflowColor = c;
    rebuildListeners();

  }

  public Color getUnderflowColor() {
    return underflowColor;
  }

  public void setUnderflowColor(Color c) {
    if (c == null || c.equals(this.underflowColor)) {
      return;
    }
    this.underflowColor = c;
    rebuildListeners();

  }

  public boolean isZeroCenter() {
    return this.zeroCenter;
  }

  public void setZeroCenter(boolean zeroCenter) {
    this.zeroCenter = zeroCenter;
    // Passing NaN for neutral forces it to be recomputed as the midpoint or as zero under the new
    // flag.
    setValues(this.minValue, Double.NaN, this.maxValue);
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    if (propertyListeners == null) {
      propertyListeners = new EventListenerList();
    }
    propertyListeners.add(PropertyChangeListener.class, listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    if (propertyListeners == null)
      return;
    propertyListeners.remove(PropertyChangeListener.class, listener);
  }

  private void firePropertyChange(PropertyChangeEvent evt) {
    if (propertyListeners == null)
      return;
    EventListener[] arr = propertyListeners.getListeners(PropertyChangeListener.class);
    for (int i = 0; i < arr.length; i++) {
      ((PropertyChangeListener) arr[i]).propertyChange(evt);
    }

  }

}
