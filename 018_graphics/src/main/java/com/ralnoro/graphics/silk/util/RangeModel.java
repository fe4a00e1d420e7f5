package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.util.MultipleBoundedRangeModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 
 * Maps the integer range model of the {@link MultipleBoundedRangeModel} to
 * active Number objects.
 * 
 */
public class RangeModel implements ChangeListener, PropertyChangeListener {
  /**
   * All range values reach the model as ints from getInt and come back through getObject. Both
   * scale against the model's current minimum and maximum, so any change to those bounds must be
   * followed by remapping every range.
   */
  private MultipleBoundedRangeModel _model;
  private PropertyChangeSupport _changes = new PropertyChangeSupport(this);

  private Object _minimum;
  private Object _maximum;

  private ArrayList _range = new ArrayList(5);

  private Object _visibleMinimum = null;
  private Object _visibleMaximum = null;
  private Object _precision = null;

  public static final String MINIMUM = "minimum",
      MAXIMUM = "maximum", ADD_RANGE = "addRange",
      REMOVE_RANGE = "removeRange", LOW_VALUE = "lowValue",
      LOW_INCLUSIVE = "lowInclusive", HIGH_VALUE = "highValue",
      HIGH_INCLUSIVE = "highInclusive", LOW_STYLE = "lowStyle",
      HIGH_STYLE = "highStyle", TEXT_STYLE = "textStyle",
      FILL_COLOR = "fillColor", MULTIPLE_VALUES = "multipleValues",
      PRECISION = "precision";

  protected boolean _isSpanning = false;
  /**
   * Set only for the duration of stateChanged. add and remove then leave the model alone, since it
   * already holds the change, and propertyChange keeps the event for replay when adjusting ends.
   */
  private boolean _changeEventFromMBRM = false;
  /**
   * While set, stateChanged returns at once. It is raised around every write this class makes to
   * the model, so the resulting change events are not copied back onto the ranges.
   */
  private boolean _ignoreChangeEvent = false;
  /**
   * While set, propertyChange does not push a range's new values into the model, but it still
   * checks the range and forwards the event.
   */
  private boolean _ignorePropertyChangeEvent = false;
  private double _multiplier = 1;
  private static final int SCALE_THRESHOLD = 100000;
  private double _decimals = 2;
  /**
   * Both flags start false, so the first setMinimum or setMaximum always applies even if it equals
   * the default. Until both are true, confirmRangeValue skips its checks and verifyPrecision
   * accepts anything.
   */
  private boolean _minimumSet = false;
  private boolean _maximumSet = false;
  private boolean _confirmRanges = true;

  private boolean prevValueIsAdjusting = false;
  private PropertyChangeEvent lastPropertyEvent = null;

  public RangeModel() {
    this(new MultipleBoundedRangeModel());
  }

  /**
   * Defaults are 0.0 to 1000.0. The model's own bounds are rescaled only by a later setMinimum or
   * setMaximum.
   */
  public RangeModel(MultipleBoundedRangeModel model) {
    _minimum = new Double(0);
    _maximum = new Double(1000);
    _visibleMinimum = new Double(0);
    _visibleMaximum = new Double(1000);

    if (model != null)
      _model = model;
    else
      _model = new MultipleBoundedRangeModel();

    _model.addChangeListener(this);
  }

  public MultipleBoundedRangeModel getModel() {
    return _model;
  }

  public void addPropertyChangeListener(PropertyChangeListener l) {
    _changes.addPropertyChangeListener(l);
  }

  public void removePropertyChangeListener(PropertyChangeListener l) {
    _changes.removePropertyChangeListener(l);
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    ReferenceRange rr = null;
    if (_changeEventFromMBRM)
      lastPropertyEvent = evt;

    if (!_ignorePropertyChangeEvent) {
      String propName = evt.getPropertyName();

      // Lookup which reference range is changing and then set the
      // corresponding range class
      Object oVal = evt.getOldValue();
      Object nVal = evt.getNewValue();
      int index = -1;

      _ignoreChangeEvent = true;
      // A range's events carry arrays whose first element is that range in both the old and the
      // new value. Any other event is only checked and forwarded.
      if (oVal instanceof Object[] && nVal instanceof Object[]) {
        Object o1 = ((Object[]) oVal)[0];
        Object o3 = ((Object[]) nVal)[0];
        if (o1 instanceof ReferenceRange && o3 instanceof ReferenceRange
            && o1.equals(o3)) {
          rr = (ReferenceRange) o1;
          index = getRangeIndex(rr);
        }
      }

      if (index >= 0 && index < ranges() && rr != null) {
        // need to check for changes to the range
        if (propName.equalsIgnoreCase(LOW_VALUE)) {
          // set the starting value and resize the range
          int lowVal1 = _model.getValue(index);
          int lowVal2 = getInt(rr.getLowValue());
          // Moving the low end keeps the high end fixed: low 20 with extent 30, moved to 10, gives
          // extent 40 and a high still at 50.
          int newExt = _model.getExtent(index) + (lowVal1 - lowVal2);
          _model.setRange(index, lowVal2, rr.getLowInclusive(), newExt,
              rr.getHighInclusive());
        } else if (propName.equalsIgnoreCase(LOW_INCLUSIVE)) {
          _model.setValueInclusive(index, rr.getLowInclusive());
        } else if (propName.equalsIgnoreCase(HIGH_VALUE)) {
          // set the extent of the range
          _model.setExtent(index, getInt(rr.getHighValue())
              - _model.getValue(index));
        } else if (propName.equalsIgnoreCase(HIGH_INCLUSIVE)) {
          _model.setExtentInclusive(index, rr.getHighInclusive());
        } else if (propName.equalsIgnoreCase(MULTIPLE_VALUES)) {
          int lowVal = getInt(rr.getLowValue());
          int extent = getInt(rr.getHighValue()) - lowVal;
          _model.setRange(index, lowVal, rr.getLowInclusive(), extent,
              rr.getHighInclusive());
        }

      }
      _ignoreChangeEvent = false;
    }

    // When confirmRangeValue rewrote the high end, this event is not forwarded.
    boolean rangeValid = true;
    if (rr != null)
      rangeValid = confirmRangeValue(rr, getRangeIndex(rr));

    if (rangeValid)
      _changes.firePropertyChange(evt.getPropertyName(), evt.getOldValue(),
          evt.getNewValue());
  }

  @Override
  public void stateChanged(ChangeEvent e) {
    if (_ignoreChangeEvent)
      return; // already updating the ranges

    _changeEventFromMBRM = true;

    // The number of ranges in the model changed, so we need to config
    if (_model.ranges() != ranges()) {
      // With fewer ranges in the model, the removed one is taken to be the first index whose low
      // value no longer matches. If all remaining ones match, the last one was removed. Only one
      // range is handled per event.
      if (_model.ranges() <= ranges()) {
        // Ranges were removed from the model, so we need to remove them from
        // our list, too
        boolean found = false;
        for (int i = 0; i < _model.ranges(); i++) {
          ReferenceRange rr = (ReferenceRange) _range.get(i);
          int dVal = getInt(rr.getLowValue());
          int iVal = _model.getValue(i);
          if (dVal != iVal) {
            // Found the range that is missing
            remove(i);
            found = true;
            break;
          }
        }
        if (!found)
          remove(_model.ranges()); // last one was removed
      } else {
        // Range was added to the model, so set the range listener to it
        int index = _model.ranges() - 1;
        // A larger count is taken to be one range appended at the end of the model.
        int value = _model.getValue(index);
        int extent = _model.getExtent(index);
        add(getObject(value), _model.getValueInclusive(index),
            getObject(value + extent), _model.getExtentInclusive(index));
      }
    } else {
      // Only one kind of update is applied per event. A changed minimum wins over the maximum, and
      // ranges are synced only when both bounds already match.
      if (getInt(_minimum) != _model.getMinimum()) {
        setMinimum(getObject(_model.getMinimum()));
      } else if (getInt(_maximum) != _model.getMaximum()) {
        setMaximum(getObject(_model.getMaximum()));
      } else {
        // A range changed in the model, so set the range with the right values
        for (int i = 0; i < ranges(); i++) {
          ReferenceRange rr = (ReferenceRange) _range.get(i);
          int dLow = getInt(rr.getLowValue());
          int dHigh = getInt(rr.getHighValue());
          int iLow = _model.getValue(i);
          int iHigh = (iLow + _model.getExtent(i));

          _ignorePropertyChangeEvent = true;
          // Infinite ends are left alone; getInt maps them to fixed ints, so they would otherwise
          // be overwritten with finite values.
          if (dLow != iLow
              && ((Number) rr.getLowValue()).doubleValue() != Double.NEGATIVE_INFINITY)
            rr.setLowValue(getObject(iLow));

          if (dHigh != iHigh
              && ((Number) rr.getHighValue()).doubleValue() != Double.POSITIVE_INFINITY)
            rr.setHighValue(getObject(iHigh));

          if (rr.getLowInclusive() != _model.getValueInclusive(i))
            rr.setLowInclusive(_model.getValueInclusive(i));

          if (rr.getHighInclusive() != _model.getExtentInclusive(i))
            rr.setHighInclusive(_model.getExtentInclusive(i));
          _ignorePropertyChangeEvent = false;
        }
      }
    }

    /*
     * reset prevValueIsAdjusting to the current value of valueIsAdjusting.
     * recheck prevValueIsAdjusting with the one before and fire change event if
     * value has changed to false
     */

    if (prevValueIsAdjusting && !_model.getValueIsAdjusting()
        && lastPropertyEvent != null) {
      // Adjusting has just ended after an event was stored, so that last event is fired once more
      // and listeners see the final values.
      prevValueIsAdjusting = _model.getValueIsAdjusting();
      _changes.firePropertyChange(lastPropertyEvent.getPropertyName(),
          lastPropertyEvent.getOldValue(), lastPropertyEvent.getNewValue());
      lastPropertyEvent = null;
    } else {
      prevValueIsAdjusting = _model.getValueIsAdjusting();
    }

    _changeEventFromMBRM = false;
  }

  public boolean isAdjusting() {
    return _model.getValueIsAdjusting();
  }

  public void setAdjusting(boolean b) {
    _ignoreChangeEvent = true; // don't listen to any change events
    _model.setValueIsAdjusting(b);
    _ignoreChangeEvent = false; // listen to change events again
  }

  public ReferenceRange getRangeAt(int i) {
    ReferenceRange r = null;
    if (0 <= i && i < ranges())
      r = (ReferenceRange) _range.get(i);

    return r;
  }

  private int getRangeIndex(ReferenceRange r) {
    return _range.indexOf(r);
  }

  public Object getMinimum() {
    return _minimum;
  }

  public void setMinimum(Object minimum) {
    // Skipped when the value equals the current one, except on the very first call.
    if (!_minimumSet || !_minimum.equals(minimum)) {
      Object old = _minimum;
      _minimum = minimum;
      _minimumSet = true;

      _ignoreChangeEvent = true; // prevent circular firing of events
      // A null result leaves the model's bounds as they were, for example when the minimum is
      // above the maximum. The new value is still stored and announced.
      int[] minmax = computeScaledMinMax();
      if (minmax != null) {
        setModelMinMax(minmax[0], minmax[1]);

        _confirmRanges = false; // don't confirm the ranges while values are
        // changing
        if (_precision != null)
          // changing the min and max changed the precision so must update that
          // too
          setPrecision(_precision);
        _confirmRanges = true;
      }
      // remap the values from double to int
      updateMappedValues();
      _ignoreChangeEvent = false; // prevent circular firing of events

      _changes.firePropertyChange(MINIMUM, old, _minimum);
    }
  }

  public Object getMaximum() {
    return _maximum;
  }

  public void setMaximum(Object maximum) {
    if (!_maximumSet || !_maximum.equals(maximum)) {
      Object old = _maximum;
      _maximum = maximum;
      _maximumSet = true;

      _ignoreChangeEvent = true; // prevent circular firing of events
      int[] minmax = computeScaledMinMax();
      if (minmax != null) {
        setModelMinMax(minmax[0], minmax[1]);

        _confirmRanges = false; // don't confirm the ranges while values are
        // changing
        if (_precision != null)
          // changing the min and max changed the precision so must update that
          // too
          setPrecision(_precision);
        _confirmRanges = true;
      }

      // remap the values from double to int
      updateMappedValues();
      _ignoreChangeEvent = false; // prevent circular firing of events

      _changes.firePropertyChange(MAXIMUM, old, _maximum);
    }
  }

  /**
   * Picks int bounds for the model and sets _multiplier, the factor from real values to model
   * units. With 0.0 to 1000.0 and two decimals it returns 0 and 100000 with _multiplier 100, so
   * 2.5 maps to 250. Returns null for non-Number bounds, a minimum above the maximum, or scaled
   * bounds outside int.
   */
  private int[] computeScaledMinMax() {
    if (_minimum instanceof Number && _maximum instanceof Number) {
      double min = ((Number) _minimum).doubleValue();
      double max = ((Number) _maximum).doubleValue();
      if (min > max)
        return null;

      int[] minmax = new int[2];
      double precision = (_precision != null) ? ((Number) _precision)
          .doubleValue() : 0;

      // get the number of decimals to preserve
      double newMin;
      double newMax;
      // A _decimals of 2 adds a factor of 100 of resolution on top of any decimals found in the
      // bounds.
      int scaleIncrease = (int) Math.pow(10, _decimals);
      // Spans above 100000 shrink instead. Each bound is divided by ten while it and the precision
      // stay whole numbers, and the smaller multiplier wins so both bounds share one scale.
      if (max - min > SCALE_THRESHOLD) {
        // Too many digits of precision, so map to an integer / 10
        // readjust the min and max so they can be mapped to an int
        double minMultiplier = 1, maxMultiplier = 1;

        double prec = precision;
        min /= 10;
        prec /= 10;
        while (min != 0 && min - (int) min == 0 && prec - (int) prec == 0) {
          minMultiplier /= 10;
          min /= 10;
          prec /= 10;
        }
        min *= 10; // undo the division that ended the loop

        prec = precision;
        max /= 10;
        prec /= 10;
        while (max != 0 && max - (int) max == 0 && prec - (int) prec == 0) {
          maxMultiplier /= 10;
          max /= 10;
          prec /= 10;
        }
        max *= 10; // undo the division that ended the loop

        if (minMultiplier == maxMultiplier) {
          newMin = min;
          newMax = max;
          _multiplier = minMultiplier;
        } else if (minMultiplier < maxMultiplier) {
          // adjust the max (already an int) to match the min mapping
          newMin = min;
          newMax = max * (minMultiplier / maxMultiplier);
          _multiplier = minMultiplier;
        } else {
          // adjust the min (already an int) to match the max mapping
          newMin = min * (maxMultiplier / minMultiplier);
          newMax = max;
          _multiplier = maxMultiplier;
        }

        // The extra decimal factor is dropped when it would push a bound outside int.
        if (scaleIncrease * newMin < Integer.MIN_VALUE
            || scaleIncrease * newMax > Integer.MAX_VALUE)
          // no MORE precision available
          scaleIncrease = 1;
      } else {
        long minMultiplier = 1, maxMultiplier = 1;
        // Caps how many decimal digits are pulled in, so the span times the multiplier times 100
        // times scaleIncrease stays below Integer.MAX_VALUE. For 0.5 to 10, 0.5 needs one digit
        // and the maximum is scaled to match, giving 500 to 10000 with _multiplier 1000.
        double multiplierLimit = (double) Integer.MAX_VALUE
            / Math.max(1, max - min) / (100 * scaleIncrease);

        // check the min for decimals
        while (min - (int) min > 0 && minMultiplier < multiplierLimit) {
          // set to the number of decimals in the min
          minMultiplier *= 10;
          min *= 10;
        }
        // check the max for decimals
        while (max - (int) max > 0 && maxMultiplier < multiplierLimit) {
          maxMultiplier *= 10;
          max *= 10;
        }

        // set the multiplier and adjust the min and max to be integers
        if (minMultiplier == maxMultiplier) {
          newMin = min;
          newMax = max;
          _multiplier = (int) minMultiplier;
        } else if (minMultiplier > maxMultiplier) {
          // adjust the max to be an int
          newMin = min;
          newMax = max * (minMultiplier / maxMultiplier);
          _multiplier = (int) minMultiplier;
        } else {
          // adjust the min to be an int
          newMin = min * (maxMultiplier / minMultiplier);
          newMax = max;
          _multiplier = (int) maxMultiplier;
        }
      }

      newMin *= scaleIncrease;
      newMax *= scaleIncrease;
      _multiplier *= scaleIncrease;

      if (newMin < Integer.MIN_VALUE || newMax > Integer.MAX_VALUE)
        return null;

      minmax[0] = (int) newMin;
      minmax[1] = (int) newMax;

      return minmax;
    }

    return null;
  }

  public Object getVisibleMinimum() {
    return _visibleMinimum;
  }

  public void setVisibleMinimum(Object visibleMinimum) {
    _visibleMinimum = visibleMinimum;

    int visMin = getInt(_visibleMinimum);
    // The value is stored even when the model already holds it, but the ranges are then not
    // reconfirmed.
    if (visMin == _model.getVisibleMinimum())
      return;

    _ignoreChangeEvent = true; // prevent circular firing of events
    _model.setVisibleMinimum(visMin);
    _ignoreChangeEvent = false; // prevent circular firing of events

    // validate the range minimum value with the new visible minimum
    // if the ranges are not inclusive, then this value can only be one
    // tick check this using the precision of this object
    // get the min tick value ((visMax-visMin)/ticks)
    // check to see if the value is divisible by the tick value
    // if false, then must set a new minimum at the next tick
    if (_precision != null) {
      for (int i = 0; i < ranges(); i++) {
        ReferenceRange range = getRangeAt(i);
        confirmRangeValue(range, i);
      }
    }
  }

  public Object getVisibleMaximum() {
    return _visibleMaximum;
  }

  public void setVisibleMaximum(Object visibleMaximum) {
    _visibleMaximum = visibleMaximum;

    int visMax = getInt(_visibleMaximum);
    if (visMax == _model.getVisibleMaximum())
      return;

    _ignoreChangeEvent = true; // prevent circular firing of events
    _model.setVisibleMaximum(visMax);
    _ignoreChangeEvent = false; // prevent circular firing of events

    // validate the range maximum value with the new visible maximum
    // if the ranges are not inclusive, then this value can only be one
    // tick check this using the precision of this object
    // get the max tick value ((visMax-visMin)/ticks)
    // check to see if the value is divisible by the tick value
    // if false, then must set a new maximum at the next tick
    if (_precision != null) {
      for (int i = 0; i < ranges(); i++) {
        ReferenceRange range = getRangeAt(i);
        confirmRangeValue(range, i);
      }
    }
  }

  /**
   * Removes as many model entries as there are ranges, from the front, then re-adds and reconfirms
   * each range in list order at the new scale. Skipped when the mapped maximum is not above the
   * mapped minimum.
   */
  private void updateMappedValues() {
    if (getInt(_maximum) <= getInt(_minimum))
      return;

    for (int i = 0; i < ranges(); i++)
      _model.remove(0);

    // map all the ranges to the min/max/multipliers
    for (int i = 0; i < ranges(); i++) {
      ReferenceRange range = getRangeAt(i);
      addToMultipleBoundedRangeModel(range);
    }
  }

  public ReferenceRange add(Object lowValue, boolean lowInclusive,
      Object highValue, boolean highInclusive) {
    if (lowValue != null && highValue != null) {
      ReferenceRange rr = new ReferenceRange(lowValue, lowInclusive,
          highValue, highInclusive);
      return add(rr);
    }

    return null;
  }

  public ReferenceRange add(Object refValue) {
    if (refValue == null || !(refValue instanceof Number))
      return null;

    double val = ((Number) refValue).doubleValue() - 1;
    ReferenceRange rr = new ReferenceRange(refValue, true, new Double(val),
        false);
    return add(rr);
  }

  //
  // RANGE LIST METHODS
  //
  public ReferenceRange add(ReferenceRange r) {
    if (r != null && r instanceof ReferenceRange) {
      ReferenceRange rr = r;

      // make sure the range isn't already being listened to
      if (_range.indexOf(rr) >= 0) // equals compare
        return rr;

      rr.addPropertyChangeListener(this); // listen to range property changes
      _range.add(rr);

      if (!_changeEventFromMBRM)
        addToMultipleBoundedRangeModel(rr);

      // The old value holds the count before the add and the new value the model's count after it.
      // A range equal to one already held was returned above with no listener, model entry or
      // event added.
      Object oldObject[] = new Object[] { null, new Integer(ranges() - 1), };
      Object newObject[] = new Object[] { rr, new Integer(_model.ranges()), };
      _changes.firePropertyChange(ADD_RANGE, oldObject, newObject);
      return rr;
    }

    return null;
  }

  public void removeAll() {
    if (ranges() == 0)
      return;

    for (int i = ranges() - 1; i >= 0; i--)
      remove(i);
  }

  public boolean remove(ReferenceRange r) {
    return remove(getRangeIndex(r));
  }

  private boolean remove(int index) {
    if (index >= 0 && index < ranges()) {
      ReferenceRange rr = (ReferenceRange) _range.get(index);
      rr.removePropertyChangeListener(this); // don't listen to range property
      // changes
      _range.remove(index);

      if (!_changeEventFromMBRM) {
        _ignoreChangeEvent = true;
        _model.remove(index);
        _ignoreChangeEvent = false;
      }

      // The old value holds the count before removal and the new value the model's count after it.
      Object oldObject[] = new Object[] { rr, new Integer(ranges() + 1), };
      Object newObject[] = new Object[] { null, new Integer(_model.ranges()), };
      _changes.firePropertyChange(REMOVE_RANGE, oldObject, newObject);
      return true;
    }

    return false;
  }

  private void addToMultipleBoundedRangeModel(ReferenceRange range) {
    if (range == null)
      return;

    // now want to get the low and high value and map those to integers
    // and then add to the right model space
    Object low = range.getLowValue();
    Object high = range.getHighValue();

    if (low instanceof Number && high instanceof Number) {
      int lowVal = getInt(low);
      int extent = getInt(high) - lowVal;

      _ignoreChangeEvent = true;
      _model.add(lowVal, range.getLowInclusive(), extent,
          range.getHighInclusive());
      _ignoreChangeEvent = false;

      confirmRangeValue(range, _model.ranges() - 1);
    }
  }

  /**
   * Snaps each end of the range to the value the model holds after int rounding. This happens when
   * the two differ by more than the areEqual tolerance and the model value is a multiple of the
   * precision. Infinite ends are kept unless the model is bounded. Returns false only when the
   * high end was rewritten.
   */
  private boolean confirmRangeValue(ReferenceRange range, int index) {
    if (!_minimumSet || !_maximumSet)
      return true;

    // Since we support only doubles for ranges and not integers,
    // we need to convert our ints to doubles for comparison
    int startVal = _model.getValue(index);
    int endVal = startVal + _model.getExtent(index);

    Object l = getObject(startVal);
    Object h = getObject(endVal);

    double iLow = ((Number) l).doubleValue();
    double iHigh = ((Number) h).doubleValue();
    double dLow = ((Number) range.getLowValue()).doubleValue();
    double dHigh = ((Number) range.getHighValue()).doubleValue();

    if (!areEqual(dLow, iLow)
        && (dLow != Double.NEGATIVE_INFINITY || isBounded())
        && isPrecise(iLow, _precision)) {
      _ignorePropertyChangeEvent = true;
      range.setLowValue(l);
      _ignorePropertyChangeEvent = false;
    }

    if (!areEqual(dHigh, iHigh)
        && (dHigh != Double.POSITIVE_INFINITY || isBounded())
        && isPrecise(iHigh, _precision)) {
      _ignorePropertyChangeEvent = true;
      range.setHighValue(h);
      _ignorePropertyChangeEvent = false;
      return false;
    }

    return true;
  }

  /**
   * The tolerance is 0.01% of the span, so 0.0 to 1000.0 accepts differences under 0.1.
   */
  private boolean areEqual(double d1, double d2) {
    if (_minimum instanceof Number && _maximum instanceof Number) {
      double min = ((Number) _minimum).doubleValue();
      double max = ((Number) _maximum).doubleValue();
      double err = (max - min) * .0001;

      if (Math.abs(d2 - d1) < err)
        // within a reasonable error of the actual value
        return true;

      return false;
    } else {
      return d1 == d2;
    }

  }

  /**
   * Returns 0 for every value unless the minimum is a Double. The value must be a Number.
   */
  private int getInt(Object value) {
    int val = 0;
    if (_minimum instanceof Double) {
      int imin = _model.getMinimum();
      int imax = _model.getMaximum();

      double dmin = ((Number) _minimum).doubleValue();
      double dmax = ((Number) _maximum).doubleValue();
      double dval = ((Number) value).doubleValue();

      if (dval == Double.POSITIVE_INFINITY)
        // special case for POSITIVE_INFINITY using integer approximation
        return 1073741823;
      // Together with 1073741823 above, an extent spanning both infinite ends is 2147483647,
      // exactly Integer.MAX_VALUE, so it still fits in an int.
      if (dval == Double.NEGATIVE_INFINITY)
        return -1073741824;

      if (dmax > dmin)
        val = imin + (int) Math.round((imax - imin)
            * ((dval - dmin) / (dmax - dmin)));
    }

    return val;
  }

  /**
   * Inverse of getInt, rounded to steps of 1/_multiplier when a precision is set. With 0.0 to
   * 1000.0 over 0 to 100000, 250 gives 2.5.
   */
  private Object getObject(int value) {
    double dvalue = 0;
    if (_minimum instanceof Double) {
      int imin = _model.getMinimum();
      int imax = _model.getMaximum();

      double dmin = ((Double) _minimum).doubleValue();
      double dmax = ((Double) _maximum).doubleValue();

      if (imax > imin)
        dvalue = dmin + (dmax - dmin) * (1.0 * (value - imin) / (imax - imin));
      if (_precision != null)
        dvalue = roundToPrecision(dvalue);
    }

    return new Double(dvalue);
  }

  public int ranges() {
    return _range.size();
  }

  public void setBounded(boolean bounded) {
    _model.setBounded(bounded);
  }

  public boolean isBounded() {
    return _model.isBounded();
  }

  public void setOverlap(boolean overlap) {
    _model.setOverlap(overlap);
  }

  public boolean isOverlap() {
    return _model.isOverlap();
  }

  /**
   * The event's old value is always null, so it fires on every accepted call. Ranges are confirmed
   * before the model spacing is updated, unless a bound setter has turned confirmation off.
   */
  public boolean setPrecision(Object precision) {
    if (verifyPrecision(precision)) {
      Object old = null;
      _precision = precision;
      _changes.firePropertyChange(PRECISION, old, _precision);

      if (_confirmRanges) {
        for (int i = 0; i < ranges(); i++) {
          ReferenceRange range = getRangeAt(i);
          confirmRangeValue(range, i);
        }
      }
      _model.setSpacing(getMappedPrecision());
      return true;
    }

    return false;
  }

  public Object getPrecision() {
    return _precision;
  }

  /**
   * Converts the precision into model units: 0.0 to 1000.0 with precision 5 over 0 to 100000 gives
   * 200 steps of 500. Returns -1 when no precision is set or the result truncates to 0.
   */
  public int getMappedPrecision() {
    int minorTick = -1;
    if (_precision != null) {
      double prec = ((Number) _precision).doubleValue();
      double diffRes = (((Number) _maximum).doubleValue() - ((Number) _minimum)
          .doubleValue())
          / prec;
      if ((int) diffRes != 0)
        minorTick = (int) ((_model.getMaximum() - _model.getMinimum()) / diffRes);

      if (minorTick == 0)
        minorTick = -1;
    }
    return minorTick;
  }

  /**
   * Before both bounds are set any value passes. After that the precision must be a Number no
   * larger than the span, with both bounds and the span as multiples of it, so 3 is rejected for 0
   * to 1000.
   */
  private boolean verifyPrecision(Object precision) {
    if (_minimumSet && _maximumSet) {
      if (_minimum instanceof Number && _maximum instanceof Number
          && precision instanceof Number) {
        double min = ((Number) _minimum).doubleValue();
        double max = ((Number) _maximum).doubleValue();
        double diff = max - min;
        double prec = ((Number) precision).doubleValue();

        if (diff < prec)
          return false;

        // confirm that all values are divisible by the precision
        if (isPrecise(min, precision) && isPrecise(max, precision)
            && isPrecise(diff, precision))
          return true;

        return false;
      }

      return false;
    }

    return true;
  }

  private boolean isPrecise(double d, Object precision) {
    if (precision == null)
      return true;

    // Rounding through _multiplier removes float noise: 0.3 / 0.1 = 2.9999999999999996 becomes 3
    // with _multiplier 100.
    double res = Math.abs(d / ((Number) precision).doubleValue());

    // this gets rid of rounding errors
    res = roundToPrecision(res);

    if (res - (int) res > 0)
      return false;

    return true;
  }

  private double roundToPrecision(double dvalue) {
    double m = dvalue * _multiplier;

    double round = Math.round(m);
    dvalue = round / _multiplier;

    return dvalue;
  }

  /**
   * Bounding and overlap are switched off while both bounds move, so the model's rules are not
   * applied against a half-updated range. The previous settings are restored afterwards.
   */
  private void setModelMinMax(int min, int max) {
    boolean bounded = isBounded();
    boolean overlap = isOverlap();
    setBounded(false);
    setOverlap(false);
    _model.setMinimum(min);
    _model.setMaximum(max);
    setOverlap(overlap);
    setBounded(bounded);
  }

  public double getMultiplier() {
    return _multiplier;
  }
}
