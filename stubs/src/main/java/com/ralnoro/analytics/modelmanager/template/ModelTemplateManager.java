package com.ralnoro.analytics.modelmanager.template;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's Model Manager server (not available): the model templates, by name.
 */
public class ModelTemplateManager {

  private final Map<String, ModelTemplate> templates = new LinkedHashMap<String, ModelTemplate>();

  public synchronized void addModelTemplate(ModelTemplate template) {
    templates.put(template.getName(), template);
  }

  public synchronized ModelTemplate getModelTemplate(String name) {
    return templates.get(name);
  }

  /** The templates of the model function. */
  public synchronized List<ModelTemplate> getModelFunctionTemplates(String function) {
    List<ModelTemplate> list = new ArrayList<ModelTemplate>();
    for (ModelTemplate t : templates.values()) {
      if (t.getFunction() != null && t.getFunction().equalsIgnoreCase(function)) {
        list.add(t);
      }
    }
    return list;
  }

  /** The model functions the templates serve, each once. */
  public synchronized List<String> getModelFunctionNames() {
    List<String> list = new ArrayList<String>();
    for (ModelTemplate t : templates.values()) {
      if (t.getFunction() != null && !list.contains(t.getFunction())) {
        list.add(t.getFunction());
      }
    }
    return list;
  }
}
