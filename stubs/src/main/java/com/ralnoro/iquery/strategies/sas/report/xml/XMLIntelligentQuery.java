package com.ralnoro.iquery.strategies.sas.report.xml;

import com.ralnoro.entities.EntityInterface;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelReferenceInfo;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.Prompt;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.prompts.PromptValuesInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the query library's query over data embedded in a report (not available). Its
 * model is the EmbeddedData element itself: each Variable is a result item (a measure when
 * numeric, else a category), all in the column role; data with Axes is multidimensional.
 */
public class XMLIntelligentQuery implements BusinessQuery, BusinessModel {

  private Element element;
  private String id;
  private List items;

  public XMLIntelligentQuery() {
  }

  /** The EmbeddedData element the query reads. */
  public void setElement(Element element) {
    this.element = element;
    this.items = null;
  }

  public Element getElement() {
    return element;
  }

  public void setID(String id) { this.id = id; }
  public String getID() { return id; }
  public boolean isValid() { return element != null; }
  public BusinessModel getBusinessModel() { return this; }
  public BusinessQuery getParentQuery() { return null; }
  public PromptValuesInterface getPromptValues() { return null; }
  public EntityInterface getEntity() { return null; }

  public List getResultItems() {
    if (items == null) {
      items = new ArrayList();
      Element variables = child(element, "Variables");
      if (variables != null) {
        for (Node n = variables.getFirstChild(); n != null; n = n.getNextSibling()) {
          if (n instanceof Element && n.getNodeName().equals("Variable")) {
            Element v = (Element) n;
            DataItem item = new DataItem(v.getAttribute("name"), v.getAttribute("name"), v.getAttribute("SASFormat"));
            if (v.hasAttribute("label")) {
              item.setLabel(v.getAttribute("label"));
            }
            boolean numeric = "Numeric".equalsIgnoreCase(v.getAttribute("type"));
            item.setUsage(numeric ? DataItemActionType.USAGE_AGGREGATE : DataItemActionType.USAGE_GROUP);
            item.setExpressionType(numeric ? 1 : 3);
            item.setBusinessModel(this);
            items.add(item);
          }
        }
      }
    }
    return items;
  }

  public List getResultItems(Role role) {
    return (role == Role.COLUMN) ? getResultItems() : new ArrayList();
  }

  public Role getResultItemRole(DataItem item) {
    return getResultItems().contains(item) ? Role.COLUMN : null;
  }

  /** Copies the EmbeddedData element under the parent. */
  public Map write(Element parent, Map options) {
    Map out = new HashMap();
    if (element != null) {
      Node copy = parent.getOwnerDocument().importNode(element, true);
      parent.appendChild(copy);
      out.put(MODEL_ELEMENT, copy);
    }
    out.put(REFERENCED_INFOMAPS, new ArrayList());
    return out;
  }

  // BusinessModel

  public Structure getStructure() {
    final boolean olap = child(element, "Axes") != null;
    return new Structure() {
      public boolean isOLAP() {
        return olap;
      }
    };
  }

  public BusinessModelReferenceInfo getReferenceInfo() {
    return new BusinessModelReferenceInfo("embedded:" + id);
  }

  public Prompt newPrompt() {
    return new Prompt(this, null);
  }

  /** Embedded data has no prompts or other model objects but its data items. */
  public List getObjects(boolean deep, Class type) {
    List out = new ArrayList();
    if (type.isAssignableFrom(DataItem.class)) {
      out.addAll(getResultItems());
    }
    return out;
  }

  private static Element child(Element parent, String name) {
    if (parent == null) {
      return null;
    }
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element && n.getNodeName().equals(name)) {
        return (Element) n;
      }
    }
    return null;
  }
}
