/*
 * Adds statistics queries to the subset wrapper by forwarding them to the source when it
 * implements DataFilterInfoInterface, and returning null or false otherwise. Each query checks the
 * current source at call time rather than the isInfo flag.
 */
package com.ralnoro.graphics.data;

import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;

import java.util.Locale;

public class FilterFilter2 extends FilterFilter implements DataFilterInfoInterface {

  /**
   * Set only in the constructor and cleared by removeSource; the statistics queries check the
   * current source.
   */
  protected boolean isInfo;

  /**
   * isInfo records only whether the constructor's source offers statistics; a later setSource does
   * not change it.
   */
  public FilterFilter2(DataFilterReadInterface filterIn, Locale localeIn) {
    super(filterIn, localeIn);
    if ((sourceFilter != null) && (sourceFilter instanceof DataFilterInfoInterface))
      isInfo = true;
    else
      isInfo = false;
  }

  public FilterFilter2(DataFilterReadInterface filterIn) {
    this(filterIn, null);
  }

  public FilterFilter2(Locale localeIn) {
    this(null, localeIn);
  }

  public FilterFilter2() {
    this(null, null);
  }

  public boolean removeSource() {
    boolean status = super.removeSource();
    isInfo = false;
    return (status);
  }

  public Object getMinimumValue(Object variableId) {
    return (getMinimumValue(variableId, true));
  }

  /**
   * useSubset is not passed on, so the minimum comes from the source's own data even while a
   * subset is active.
   */
  public Object getMinimumValue(Object variableId, boolean useSubset) {
    if (!(sourceFilter instanceof DataFilterInfoInterface))
      return (null);

    return (((DataFilterInfoInterface) sourceFilter).getMinimumValue(variableId));
  }

  public Object getMaximumValue(Object variableId) {
    return (getMaximumValue(variableId, true));
  }

  /**
   * As with the minimum, useSubset is ignored and the source's own maximum is returned.
   */
  public Object getMaximumValue(Object variableId, boolean useSubset) {
    if (!(sourceFilter instanceof DataFilterInfoInterface))
      return (null);

    return (((DataFilterInfoInterface) sourceFilter).getMaximumValue(variableId));
  }

  /**
   * Both validity checks report false whatever the source holds.
   */
  public boolean isMinimumValueValid(Object variableId) {
    return (false);
  }

  public boolean isMaximumValueValid(Object variableId) {
    return (false);
  }

  public boolean rerunStatistics() {
    if (!(sourceFilter instanceof DataFilterInfoInterface))
      return (false);

    return (((DataFilterInfoInterface) sourceFilter).rerunStatistics());
  }

  public Object[] getUniqueValues(Object variableId, boolean useSubset) {
    return (getUniqueValues(variableId, useSubset, 100)); // Default to 100 values
  }

  /**
   * Unlike the minimum and maximum, useSubset and maxSize reach the source unchanged; the source
   * is not told about this filter's subset.
   */
  public Object[] getUniqueValues(Object variableId, boolean useSubset, int maxSize) {
    if (!(sourceFilter instanceof DataFilterInfoInterface))
      return (null);

    return (((DataFilterInfoInterface) sourceFilter).getUniqueValues(variableId, useSubset, maxSize));
  }

}
