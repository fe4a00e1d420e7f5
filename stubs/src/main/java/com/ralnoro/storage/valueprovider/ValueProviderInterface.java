package com.ralnoro.storage.valueprovider;

import java.util.Locale;

/**
 * Stand-in for the value provider library's provider (not available): the allowed values of a
 * prompt, in the requested shape.
 */
public interface ValueProviderInterface extends java.io.Serializable {
  public Object getValues(Locale locale, ValueType type) throws ValueProviderException;
}
