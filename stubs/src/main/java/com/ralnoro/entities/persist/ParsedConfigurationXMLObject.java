package com.ralnoro.entities.persist;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the entities library's parsed attribute configuration (not available): the
 * enumeration of allowed values, whether others are allowed, and the ranges (selection count,
 * integer, numeric, string length) an attribute's value must keep to. Ranges are maps with the
 * keys "minimum" and "maximum".
 */
public class ParsedConfigurationXMLObject implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private List enumerationItems = new ArrayList();
  private Boolean enumerationOthersAllowed;
  private Map selectionRange;
  private Map integerRange;
  private Map stringLengthRange;
  private Number numericMinimum;
  private boolean numericMinimumExclusive;
  private Number numericMaximum;
  private boolean numericMaximumExclusive;

  public ParsedConfigurationXMLObject() {
  }

  public List getEnumerationItems() { return enumerationItems; }

  public void setEnumerationData(List items) {
    enumerationItems = (items == null) ? new ArrayList() : new ArrayList(items);
  }

  public boolean isEnumerationOthersAllowedSet() { return enumerationOthersAllowed != null; }
  public boolean isEnumerationOthersAllowed() { return Boolean.TRUE.equals(enumerationOthersAllowed); }
  public void setEnumerationOthersAllowed(boolean allowed) { enumerationOthersAllowed = Boolean.valueOf(allowed); }
  public Map getSelectionRange() { return selectionRange; }
  public void setSelectionRange(Map range) { selectionRange = range; }
  public Map getIntegerRange() { return integerRange; }
  public void setIntegerRange(Map range) { integerRange = range; }
  public Map getStringLengthRange() { return stringLengthRange; }
  public void setStringLengthRange(Map range) { stringLengthRange = range; }
  public boolean isNumericRangeMinimumSet() { return numericMinimum != null; }
  public Number getNumericRangeMinimum() { return numericMinimum; }
  public boolean isNumericRangeMinimumExclusive() { return numericMinimumExclusive; }

  public void setNumericRangeMinimum(Number minimum, boolean exclusive) {
    numericMinimum = minimum;
    numericMinimumExclusive = exclusive;
  }

  public boolean isNumericRangeMaximumSet() { return numericMaximum != null; }
  public Number getNumericRangeMaximum() { return numericMaximum; }
  public boolean isNumericRangeMaximumExclusive() { return numericMaximumExclusive; }

  public void setNumericRangeMaximum(Number maximum, boolean exclusive) {
    numericMaximum = maximum;
    numericMaximumExclusive = exclusive;
  }
}
