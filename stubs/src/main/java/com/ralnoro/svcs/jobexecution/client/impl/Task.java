package com.ralnoro.svcs.jobexecution.client.impl;

import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.svcs.jobexecution.client.TaskInterface;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the maker's job execution client task (not available): the state every task
 * kind shares (see TaskInterface). A task stored as a public definition also has the public name
 * (identifier) it is stored under.
 */
public abstract class Task implements TaskInterface {

  static final long serialVersionUID = 1L;

  private String name;
  private String description;
  private String publicName;
  private Map<String, List<String>> parameters = new LinkedHashMap<String, List<String>>();
  private PromptValuesInterface promptValues;
  private Set<String> outputParameters = new LinkedHashSet<String>();
  private Map<String, List<String>> controls = new LinkedHashMap<String, List<String>>();
  private Set<String> keywords = new LinkedHashSet<String>();
  private List<String> resources = new ArrayList<String>();
  private long maxQueuedTime;
  private long maxExecutionTime;
  private boolean runAsClientIdentityOnServer;
  private boolean persistingConnection;
  private boolean persistingResultPackage;
  private boolean readSASLogListingFromServer = true;

  protected Task() {
  }

  protected Task(String name, String description) {
    this.name = name;
    this.description = description;
  }

  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
  public String getDescription() { return description; }
  public void setDescription(String description) { this.description = description; }
  public String getPublicName() { return publicName; }
  public void setPublicName(String publicName) { this.publicName = publicName; }
  public Map<String, List<String>> getParameters() { return parameters; }
  public void setParameters(Map<String, List<String>> p) { parameters = p == null ? new LinkedHashMap<String, List<String>>() : p; }

  public void setParameter(String name, String value) {
    List<String> l = new ArrayList<String>();
    l.add(value);
    parameters.put(name, l);
  }

  public PromptValuesInterface getPromptValues() { return promptValues; }
  public void setPromptValues(PromptValuesInterface p) { promptValues = p; }
  public Set<String> getOutputParameters() { return outputParameters; }
  public void setOutputParameters(Set<String> names) { outputParameters = names == null ? new LinkedHashSet<String>() : names; }
  public Map<String, List<String>> getControls() { return controls; }
  public void setControls(Map<String, List<String>> c) { controls = c == null ? new LinkedHashMap<String, List<String>>() : c; }

  public String getControlValue(String name) {
    List<String> l = controls.get(name);
    return l == null || l.isEmpty() ? null : l.get(0);
  }

  public Set<String> getKeywords() { return keywords; }
  public void addKeyword(String keyword) { keywords.add(keyword); }
  public void setKeywords(Set<String> k) { setKeywordsSet(k); }
  public Set<String> getKeywordsSet() { return keywords; }
  public void setKeywordsSet(Set<String> k) { keywords = k == null ? new LinkedHashSet<String>() : k; }
  public List<String> getResources() { return resources; }
  public void setResources(List<String> r) { resources = r == null ? new ArrayList<String>() : r; }
  /** Kept as the SERVERCONTEXTNAME control, where the job execution service reads it. */
  public String getServerContextName() { return getControlValue("SERVERCONTEXTNAME"); }

  public void setServerContextName(String n) {
    if (n == null) {
      controls.remove("SERVERCONTEXTNAME");
    } else {
      List<String> l = new ArrayList<String>();
      l.add(n);
      controls.put("SERVERCONTEXTNAME", l);
    }
  }

  public long getMaxQueuedTime() { return maxQueuedTime; }
  public void setMaxQueuedTime(long t) { maxQueuedTime = t; }
  public long getMaxExecutionTime() { return maxExecutionTime; }
  public void setMaxExecutionTime(long t) { maxExecutionTime = t; }
  public boolean isRunAsClientIdentityOnServer() { return runAsClientIdentityOnServer; }
  public void setRunAsClientIdentityOnServer(boolean b) { runAsClientIdentityOnServer = b; }
  public boolean isPersistingConnection() { return persistingConnection; }
  public void setPersistingConnection(boolean b) { persistingConnection = b; }
  public boolean isPersistingResultPackage() { return persistingResultPackage; }
  public void setPersistingResultPackage(boolean b) { persistingResultPackage = b; }
  public boolean getReadSASLogListingFromServer() { return readSASLogListingFromServer; }
  public void setReadSASLogListingFromServer(boolean b) { readSASLogListingFromServer = b; }

  public String toString() {
    return getType() + " task " + name;
  }
}
