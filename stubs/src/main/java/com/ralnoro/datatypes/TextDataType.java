package com.ralnoro.datatypes;

import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the maker's text data type (not available): a single value becomes the macro
 * variable NAME; several values become NAME (the first), NAME0 (the count) and NAME1..NAMEn.
 */
public final class TextDataType implements DataTypeInterface {

  static final long serialVersionUID = 1L;

  public static final TextDataType INSTANCE = new TextDataType();

  private TextDataType() {
  }

  public Map<String, String> getMacroVariableValues(PromptDefinitionInterface definition, Object value, Locale locale) {
    Map<String, String> m = new LinkedHashMap<String, String>();
    String name = definition.getName();
    if (value instanceof List) {
      List<?> l = (List<?>) value;
      m.put(name, l.isEmpty() ? "" : String.valueOf(l.get(0)));
      m.put(name + "0", String.valueOf(l.size()));
      for (int i = 0; i < l.size(); i++) {
        m.put(name + (i + 1), String.valueOf(l.get(i)));
      }
    } else {
      m.put(name, value == null ? "" : String.valueOf(value));
    }
    return m;
  }
}
