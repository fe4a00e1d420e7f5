package com.ralnoro.iquery.metadata.business;

import java.util.List;

/**
 * Stand-in for the query library's business model (not available): the metadata a query is
 * built over, with its prompts and its structure (tabular or OLAP).
 */
public interface BusinessModel {
  /** Whether the model's data is relational (tabular) or multidimensional. */
  public interface Structure {
    public boolean isOLAP();
  }

  public Structure getStructure();

  public BusinessModelReferenceInfo getReferenceInfo();

  /** A new prompt of this model. */
  public Prompt newPrompt();

  /** The model's objects of the given class; deep also searches nested objects. */
  public List getObjects(boolean deep, Class type);

  /** The server session the model was opened in; null for a model not read through a session. */
  public default com.ralnoro.services.session.SessionContextInterface getSession() { return null; }
}
