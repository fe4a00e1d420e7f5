package com.ralnoro.storage.valueprovider;

import com.ralnoro.datatypes.DataTypeInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the value provider library's static provider (not available): a fixed list of
 * values (ValueItems) with the data type they are of.
 */
public class StaticValueProvider implements ValueProviderInterface {

  static final long serialVersionUID = 1L;

  private final List values;
  private final Locale locale;
  private DataTypeInterface dataType;

  public StaticValueProvider(List values, Locale locale) {
    this.values = new ArrayList(values);
    this.locale = locale;
  }

  public void setDataType(DataTypeInterface dataType) {
    this.dataType = dataType;
  }

  public DataTypeInterface getDataType() {
    return dataType;
  }

  public Locale getLocale() {
    return locale;
  }

  /** A copy of the list, whatever the locale. */
  public Object getValues(Locale locale, ValueType type) {
    return new ArrayList(values);
  }
}
