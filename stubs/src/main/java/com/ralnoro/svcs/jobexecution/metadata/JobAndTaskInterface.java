package com.ralnoro.svcs.jobexecution.metadata;

import com.ralnoro.metadata.remote.MdException;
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
  public String getIdentifier() throws RemoteException, MdException;
  public PathUrl getPathUrl() throws ServiceException, RemoteException;
  public TaskType getTaskType() throws ServiceException, RemoteException, MdException;
  public void setTaskType(TaskType type, boolean isNew) throws ServiceException, RemoteException, MdException;
  public String getSource() throws ServiceException, RemoteException, MdException;
  public void setSource(String source, boolean isNew) throws ServiceException, RemoteException, MdException;
  public Map<String, String[]> getParameters() throws ServiceException, RemoteException, MdException;
  public void setParameters(Map<String, String[]> parameters) throws ServiceException, RemoteException, MdException;
  public Map<String, String[]> getControls() throws ServiceException, RemoteException, MdException;
  public void setControls(Map<String, String[]> controls) throws ServiceException, RemoteException, MdException;
  public Set<String> getOutputParameters() throws ServiceException, RemoteException, MdException;
  public void setOutputParameters(Set<String> names) throws ServiceException, RemoteException, MdException;
  public List<String> getKeywords() throws ServiceException, RemoteException, MdException;
  public void addKeyword(String keyword) throws ServiceException, RemoteException, MdException;
  public List<TaskInterface> getTasks() throws ServiceException, RemoteException, MdException;
  public void setTasks(List<TaskInterface> tasks, UserContextInterface user) throws ServiceException, RemoteException, MdException;
  /** The paths of the jobs containing this task. */
  public Set<String> getContainingJobs() throws ServiceException, RemoteException, MdException;
}
