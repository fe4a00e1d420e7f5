package com.ralnoro.svcs.jobexecution.client;

import com.ralnoro.prompts.PromptValuesInterface;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the maker's job execution client interface (not available): a task of a job: its
 * name, type, input parameters (name to values), prompt values, output parameters to return,
 * controls, keywords, resources, the server context it runs on, its time limits (milliseconds,
 * 0 for none) and whether it runs under the client's identity.
 */
public interface TaskInterface extends java.io.Serializable {
  public String getName();
  public void setName(String name);
  public String getDescription();
  public void setDescription(String description);
  public TaskType getType();
  public Map<String, List<String>> getParameters();
  public void setParameters(Map<String, List<String>> parameters);
  /** Sets the parameter to the one value. */
  public void setParameter(String name, String value);
  public PromptValuesInterface getPromptValues();
  public void setPromptValues(PromptValuesInterface promptValues);
  public Set<String> getOutputParameters();
  public void setOutputParameters(Set<String> names);
  public Map<String, List<String>> getControls();
  public void setControls(Map<String, List<String>> controls);
  /** The first value of the control, or null. */
  public String getControlValue(String name);
  public Set<String> getKeywords();
  public void addKeyword(String keyword);
  public void setKeywords(Set<String> keywords);
  public List<String> getResources();
  public void setResources(List<String> resources);
  public String getServerContextName();
  public void setServerContextName(String name);
  public long getMaxQueuedTime();
  public void setMaxQueuedTime(long millis);
  public long getMaxExecutionTime();
  public void setMaxExecutionTime(long millis);
  public boolean isRunAsClientIdentityOnServer();
  public void setRunAsClientIdentityOnServer(boolean b);
  public boolean isPersistingConnection();
  public boolean isPersistingResultPackage();
  public void setPersistingResultPackage(boolean b);
  /** Whether the SAS log and listing are read back from the server after the run. */
  public boolean getReadSASLogListingFromServer();
}
