package com.ralnoro.util.xmlpersist.impl;

import com.ralnoro.util.xmlpersist.PromptsReadingContext;
import com.ralnoro.util.xmlpersist.PromptsWritingContext;

/**
 * Stand-in for the maker's XML persistence factory (not available).
 */
public final class PersistenceFactory {

  private PersistenceFactory() {
  }

  public static PromptsReadingContext newReadingContext(Object logFactory) {
    return new PromptsReadingContext(logFactory);
  }

  public static PromptsWritingContext newWritingContext(Object root, Object logFactory) {
    return new PromptsWritingContext(root, logFactory);
  }
}
