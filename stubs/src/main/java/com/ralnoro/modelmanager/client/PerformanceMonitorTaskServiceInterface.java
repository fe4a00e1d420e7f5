package com.ralnoro.modelmanager.client;

import com.ralnoro.analytics.modelmanager.core.PreconditionNotMeetException;
import com.ralnoro.modelmanager.domain.ExecutionLog;
import com.ralnoro.modelmanager.domain.PerformanceMonitorTaskDTO;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

/**
 * Stand-in for the maker's Model Manager service client types (not available): the performance
 * monitor task of a project: its settings, the check of its data source, and running it.
 */
public interface PerformanceMonitorTaskServiceInterface {

  public PerformanceMonitorTaskDTO getPerformanceMonitorTaskDTO(String id) throws PreconditionNotMeetException;

  public void savePerformanceMonitorTask(String id, PerformanceMonitorTaskDTO taskDto) throws PreconditionNotMeetException;

  public ExecutionLog executePerformanceMonitorTask(String id);

  /** The problems of the data source for the task (empty when there are none). */
  public String validateDataSourceCondition(String id, PerformanceMonitorTaskDTO taskDto) throws RemoteException, ServiceException;
}
