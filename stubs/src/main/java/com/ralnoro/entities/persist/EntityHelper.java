package com.ralnoro.entities.persist;

import com.ralnoro.entities.AttributeDescriptorInterface;

import java.util.Map;

/**
 * Stand-in for the entities library's attribute helpers (not available): whether an attribute
 * holds several values, read from its configuration's selection range.
 */
public final class EntityHelper {

  private EntityHelper() {
  }

  /** True when the selection range allows more than one value. */
  public static boolean isMultipleValuesAllowed(AttributeDescriptorInterface descriptor, ParsedConfigurationXMLObject config) {
    if (config == null || config.getSelectionRange() == null) {
      return false;
    }
    Object max = config.getSelectionRange().get("maximum");
    return max == null || ((Number) max).intValue() > 1;
  }

  /** True when the attribute's values form a list: it has a selection range at all. */
  public static boolean isMultiValueStructured(AttributeDescriptorInterface descriptor, ParsedConfigurationXMLObject config) {
    Map range = (config == null) ? null : config.getSelectionRange();
    return range != null;
  }
}
