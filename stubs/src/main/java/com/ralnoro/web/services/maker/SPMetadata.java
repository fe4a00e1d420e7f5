package com.ralnoro.web.services.maker;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's stored process metadata (not available): what a web service needs of
 * one stored process: its name, path, entity key, description, prompts and outputs. It is read
 * from a metadata object whose attributes "param.NAME" hold "TYPE" or "TYPE,required" and
 * "output.NAME" hold "TYPE".
 */
public class SPMetadata {

  private final String name;
  private final String path;
  private final String entityKey;
  private final String description;
  private final List<SPParameter> parameters = new ArrayList<SPParameter>();
  private final List<SPParameter> outputs = new ArrayList<SPParameter>();

  public SPMetadata(String name, String path, String entityKey, String description) {
    this.name = name;
    this.path = path;
    this.entityKey = entityKey;
    this.description = description;
  }

  /** The description of the stored process held by the metadata object at the path. */
  public static SPMetadata fromMetadata(MetadataInterface m, String path)
      throws ServiceException, RemoteException {
    SPMetadata sp = new SPMetadata(m.getName(), path, m.getEntityKey(), m.getDescription());
    Map attributes = m.getAttributes();
    for (Object o : attributes.keySet()) {
      String key = (String) o;
      String value = (String) attributes.get(key);
      if (key.startsWith("param.")) {
        String[] t = value.split(",");
        boolean required = t.length > 1 && t[1].trim().equalsIgnoreCase("required");
        sp.parameters.add(new SPParameter(key.substring(6), t[0].trim(), required));
      } else if (key.startsWith("output.")) {
        sp.outputs.add(new SPParameter(key.substring(7), value.trim(), false));
      }
    }
    return sp;
  }

  public String getName() {
    return name;
  }

  public String getPath() {
    return path;
  }

  public String getEntityKey() {
    return entityKey;
  }

  public String getDescription() {
    return description;
  }

  public List<SPParameter> getParameters() {
    return Collections.unmodifiableList(parameters);
  }

  public List<SPParameter> getOutputs() {
    return Collections.unmodifiableList(outputs);
  }

  /** The name as an XML name: characters other than letters, digits, '_', '-' and '.' become '_'. */
  public String getElementName() {
    StringBuilder sb = new StringBuilder();
    for (char c : name.toCharArray()) {
      sb.append(Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.' ? c : '_');
    }
    if (sb.length() == 0 || !Character.isLetter(sb.charAt(0)) && sb.charAt(0) != '_') {
      sb.insert(0, '_');
    }
    return sb.toString();
  }
}
