package com.ralnoro.iquery.metadata.business;

import com.ralnoro.entities.EntityInterface;
import com.ralnoro.prompts.PromptValuesInterface;

import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Stand-in for the query library's business query (not available): a query over a business
 * model whose result items (data items) each have a role, with its prompts and persisted form.
 */
public interface BusinessQuery {
  /** The map key of write's result that holds the written query element. */
  public static final String MODEL_ELEMENT = "MODEL_ELEMENT";
  /** The map key of write's result that holds the list of referenced information maps. */
  public static final String REFERENCED_INFOMAPS = "REFERENCED_INFOMAPS";

  public void setID(String id);

  public String getID();

  public boolean isValid();

  public BusinessModel getBusinessModel();

  public BusinessQuery getParentQuery();

  public List getResultItems();

  /** The result items with the given role. */
  public List getResultItems(Role role);

  public Role getResultItemRole(DataItem item) throws com.ralnoro.iquery.metadata.MetadataException;

  public PromptValuesInterface getPromptValues();

  /** The entity holding the query's prompt values; null when it has none. */
  public EntityInterface getEntity();

  /**
   * Writes the query under the parent element and returns a map with MODEL_ELEMENT (the written
   * element) and REFERENCED_INFOMAPS (a List).
   */
  public Map write(Element parent, Map options) throws Exception;
}
