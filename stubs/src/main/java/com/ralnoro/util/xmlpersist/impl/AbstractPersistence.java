package com.ralnoro.util.xmlpersist.impl;

import com.ralnoro.util.xmlpersist.PromptsWritingContext;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Stand-in for the maker's XML persistence base (not available): an object that writes itself
 * as an element of a document.
 */
public abstract class AbstractPersistence implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  public abstract Element write(Document doc, PromptsWritingContext context) throws java.util.prefs.BackingStoreException;
}
