/*
 * Parses XML into either a persisted value or a PromptValues that turns each Prompt child element
 * into a text definition with its values, and groups definitions that share a name, or that would
 * set the same macro variable (names compared upper-cased), keeping only the groups of two or
 * more.
 */
package com.ralnoro.prompts;

import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.definitions.TextDefinition;
import com.ralnoro.prompts.groups.PromptGroup;
import com.ralnoro.prompts.groups.PromptGroupInterface;
import com.ralnoro.util.xmlpersist.PromptsReadingContext;

import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Stand-in for the maker's prompt framework utilities (not available).
 */
public final class PromptUtil {

  private PromptUtil() {
  }

  /** The prompt values written by PromptValues.write (as text prompts). */
  public static Object newObjectFromXML(Reader reader, Object parent, PromptsReadingContext context)
      throws javax.xml.parsers.ParserConfigurationException, java.io.IOException, org.xml.sax.SAXException {
    Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(reader))
        .getDocumentElement();
    if (root.getTagName().equals(com.ralnoro.prompts.datatypes.values.BasePersistedValue.ELEMENT)) {
      return com.ralnoro.prompts.datatypes.values.BasePersistedValue.read(root);
    }
    PromptGroup group = new PromptGroup();
    PromptValues values = new PromptValues(group, null);
    for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (!(n instanceof Element) || !((Element) n).getTagName().equals("Prompt")) {
        continue;
      }
      Element p = (Element) n;
      TextDefinition d = new TextDefinition(p.getAttribute("name"));
      if (p.hasAttribute("maxValues")) {
        d.setMaximumValueCount(Integer.parseInt(p.getAttribute("maxValues")));
      }
      group.addPromptDefinition(d);
      List<String> vs = new ArrayList<String>();
      boolean any = false;
      for (Node v = p.getFirstChild(); v != null; v = v.getNextSibling()) {
        if (v instanceof Element) {
          any = true;
          if (!"true".equals(((Element) v).getAttribute("missing"))) {
            vs.add(v.getTextContent());
          }
        }
      }
      if (any) {
        try {
          if (vs.isEmpty()) {
            values.setPromptValue(d, (String) null);
          } else {
            values.setPromptValue(d, vs);
          }
        } catch (InvalidPromptValueException e) {
          throw new org.xml.sax.SAXException(e);
        }
      }
    }
    return values;
  }

  /** The definitions in the order they are shown; with deep, nested groups are included. */
  public static List<PromptDefinitionInterface> getVisualOrderOfDefinitions(PromptValuesInterface values, boolean deep) {
    return new ArrayList<PromptDefinitionInterface>(values.getPromptGroup().getPromptDefinitions());
  }

  /** Definitions sharing a name, by name (empty when every name is unique). */
  public static Map<String, List<PromptDefinitionInterface>> getDuplicateDefintionsByName(PromptGroupInterface group) {
    Map<String, List<PromptDefinitionInterface>> all = new LinkedHashMap<String, List<PromptDefinitionInterface>>();
    for (PromptDefinitionInterface d : group.getPromptDefinitions()) {
      List<PromptDefinitionInterface> l = all.get(d.getName());
      if (l == null) {
        all.put(d.getName(), l = new ArrayList<PromptDefinitionInterface>());
      }
      l.add(d);
    }
    all.values().removeIf(l -> l.size() < 2);
    return all;
  }

  /** Macro variables that more than one prompt would set, by name (empty when none). */
  public static Map<String, List<PromptDefinitionInterface>> getDuplicateMacrosByName(PromptValuesInterface values, Locale locale) {
    Map<String, List<PromptDefinitionInterface>> all = new LinkedHashMap<String, List<PromptDefinitionInterface>>();
    for (PromptDefinitionInterface d : values.getPromptGroup().getPromptDefinitions()) {
      Object v;
      try {
        v = values.getPromptValue(d);
      } catch (PromptValueNotFoundException e) {
        continue;
      }
      for (String macro : d.getPromptDataType().getMacroVariableValues(d, v, locale).keySet()) {
        String key = macro.toUpperCase(Locale.ROOT);
        List<PromptDefinitionInterface> l = all.get(key);
        if (l == null) {
          all.put(key, l = new ArrayList<PromptDefinitionInterface>());
        }
        if (!l.contains(d)) {
          l.add(d);
        }
      }
    }
    all.values().removeIf(l -> l.size() < 2);
    return all;
  }
}
