package com.ralnoro.prompts.datatypes.values;

import com.ralnoro.util.xmlpersist.PersistenceInterface;

/**
 * Stand-in for the prompt library's value helpers (not available).
 */
public final class ValueUtil {

  private ValueUtil() {
  }

  /** The value in a form that can be written as XML: persistable values as they are, others wrapped. */
  public static PersistenceInterface getPersistableValue(Object value) {
    if (value instanceof PersistenceInterface) {
      return (PersistenceInterface) value;
    }
    return new BasePersistedValue(value);
  }
}
