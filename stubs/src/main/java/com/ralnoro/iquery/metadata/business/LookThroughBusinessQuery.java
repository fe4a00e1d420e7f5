package com.ralnoro.iquery.metadata.business;

import com.ralnoro.prompts.PromptValuesInterface;

/**
 * Stand-in for the query library's look-through business query (not available): a query that
 * may take its prompt values from the query it looks through.
 */
public interface LookThroughBusinessQuery extends BusinessQuery {
  /** The prompt values; with inherited false, only this query's own. */
  public PromptValuesInterface getPromptValues(boolean inherited);
}
