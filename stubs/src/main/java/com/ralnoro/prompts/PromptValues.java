package com.ralnoro.prompts;

import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.groups.PromptGroupInterface;
import com.ralnoro.util.xmlpersist.PromptsWritingContext;
import com.ralnoro.util.xmlpersist.impl.AbstractPersistence;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Stand-in for the maker's prompt values (not available): the values of the prompts of a group
 * (a single value is a String, several a List of String), written as
 * &lt;PromptValues&gt;&lt;Prompt name="" maxValues=""&gt;&lt;Value&gt;...&lt;/Value&gt;...&lt;/Prompt&gt;...&lt;/PromptValues&gt;.
 */
public class PromptValues extends AbstractPersistence implements PromptValuesInterface {

  static final long serialVersionUID = 1L;

  private final PromptGroupInterface group;
  private final Map<String, Object> values = new LinkedHashMap<String, Object>();

  /** @param parent the values these are nested in, or null */
  public PromptValues(PromptGroupInterface group, PromptValuesInterface parent) {
    this.group = group;
  }

  public PromptGroupInterface getPromptGroup() {
    return group;
  }

  public PromptDefinitionInterface getPromptDefinition(String name, boolean deep) {
    for (PromptDefinitionInterface d : group.getPromptDefinitions()) {
      if (d.getName().equals(name)) {
        return d;
      }
    }
    return null;
  }

  public Object getPromptValue(PromptDefinitionInterface definition) throws PromptValueNotFoundException {
    if (!values.containsKey(definition.getName())) {
      throw new PromptValueNotFoundException("No value for prompt " + definition.getName());
    }
    return values.get(definition.getName());
  }

  private void check(PromptDefinitionInterface definition, int count) throws InvalidPromptValueException {
    if (getPromptDefinition(definition.getName(), true) == null) {
      throw new InvalidPromptValueException("Unknown prompt " + definition.getName());
    }
    if (count > definition.getMaximumValueCount()) {
      throw new InvalidPromptValueException("The prompt " + definition.getName() + " takes at most "
          + definition.getMaximumValueCount() + " values");
    }
  }

  public void setPromptValue(PromptDefinitionInterface definition, Object value) throws InvalidPromptValueException {
    if (value instanceof List) {
      List<String> l = new ArrayList<String>();
      for (Object o : (List<?>) value) {
        l.add(String.valueOf(o));
      }
      setPromptValue(definition, l);
    } else {
      setPromptValue(definition, value == null ? null : String.valueOf(value));
    }
  }

  public void setPromptValue(PromptDefinitionInterface definition, String value) throws InvalidPromptValueException {
    check(definition, 1);
    values.put(definition.getName(), value);
  }

  public void setPromptValue(PromptDefinitionInterface definition, List<String> list) throws InvalidPromptValueException {
    check(definition, list.size());
    values.put(definition.getName(), list.size() == 1 ? list.get(0) : new ArrayList<String>(list));
  }

  public Element write(Document doc, PromptsWritingContext context) {
    Element root = doc.createElement("PromptValues");
    for (PromptDefinitionInterface d : group.getPromptDefinitions()) {
      Element p = doc.createElement("Prompt");
      p.setAttribute("name", d.getName());
      p.setAttribute("maxValues", String.valueOf(d.getMaximumValueCount()));
      Object v = values.get(d.getName());
      if (v instanceof List) {
        for (Object o : (List<?>) v) {
          p.appendChild(doc.createElement("Value")).setTextContent((String) o);
        }
      } else if (v != null || values.containsKey(d.getName())) {
        Element e = doc.createElement("Value");
        if (v == null) {
          e.setAttribute("missing", "true");
        } else {
          e.setTextContent((String) v);
        }
        p.appendChild(e);
      }
      root.appendChild(p);
    }
    return root;
  }

  private final java.util.Map userInfo = new java.util.HashMap();

  public java.util.Map getMutableUserInfo() {
    return userInfo;
  }

  public void clearPromptValue(PromptDefinitionInterface definition) {
    values.remove(definition.getName());
  }
}
