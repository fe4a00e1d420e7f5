package com.ralnoro.svcs.jobexecution.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.jobexecution.client.TaskInterface;
import com.ralnoro.svcs.jobexecution.client.TaskType;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the maker's job and task definition metadata object (not available): a stored job
 * definition (public type Job.ExecutionService, its tasks) or task definition (public type
 * Task.ExecutionService: its type, source, parameters, controls, output parameters).
 */
public interface JobAndTaskInterface extends MetadataInterface {
  public String getIdentifier() throws RemoteException;
  public PathUrl getPathUrl() throws ServiceException, RemoteException;
  public TaskType getTaskType() throws ServiceException, RemoteException;
  public void setTaskType(TaskType type, boolean isNew) throws ServiceException, RemoteException;
  public String getSource() throws ServiceException, RemoteException;
  public void setSource(String source, boolean isNew) throws ServiceException, RemoteException;
  public Map<String, String[]> getParameters() throws ServiceException, RemoteException;
  public void setParameters(Map<String, String[]> parameters) throws ServiceException, RemoteException;
  public Map<String, String[]> getControls() throws ServiceException, RemoteException;
  public void setControls(Map<String, String[]> controls) throws ServiceException, RemoteException;
  public Set<String> getOutputParameters() throws ServiceException, RemoteException;
  public void setOutputParameters(Set<String> names) throws ServiceException, RemoteException;
  public List<String> getKeywords() throws ServiceException, RemoteException;
  public void addKeyword(String keyword) throws ServiceException, RemoteException;
  public List<TaskInterface> getTasks() throws ServiceException, RemoteException;
  public void setTasks(List<TaskInterface> tasks, UserContextInterface user) throws ServiceException, RemoteException;
  /** The paths of the jobs containing this task. */
  public Set<String> getContainingJobs() throws ServiceException, RemoteException;
}
