package com.ralnoro.modelmanager.client;

import com.ralnoro.analytics.modelmanager.server.RemoteModelManagementImpl;

/**
 * Stand-in for the maker's Model Manager client service factory (not available): hands out the
 * services a client reaches. Here the services live in the same JVM and are registered with the
 * factory (a bean whose setters register them), for example by the Spring context that makes them.
 */
public class ServiceClientFactory {

  private static MMRepositoryServiceInterface repositoryService;
  private static MMFolderServiceInterface folderService;
  private static ScoringTaskServiceInterface scoringTaskService;
  private static RemoteModelManagementImpl remoteModelManagementService;

  public static MMRepositoryServiceInterface getMMRepositoryService() {
    return repositoryService;
  }

  public static MMFolderServiceInterface getMMFolderService() {
    return folderService;
  }

  public static ScoringTaskServiceInterface getScoringTaskService() {
    return scoringTaskService;
  }

  public static RemoteModelManagementImpl getRemoteModelManagementService() {
    return remoteModelManagementService;
  }

  public void setMMRepositoryService(MMRepositoryServiceInterface service) {
    repositoryService = service;
  }

  public void setMMFolderService(MMFolderServiceInterface service) {
    folderService = service;
  }

  public void setScoringTaskService(ScoringTaskServiceInterface service) {
    scoringTaskService = service;
  }

  public void setRemoteModelManagementService(RemoteModelManagementImpl service) {
    remoteModelManagementService = service;
  }
}
