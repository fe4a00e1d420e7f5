package com.ralnoro.modelmanager.client;

import com.ralnoro.analytics.modelmanager.core.template.FolderTemplateManager;
import com.ralnoro.services.ServiceException;

/**
 * Stand-in for the maker's Model Manager client service interface (not available): the model
 * management service.
 */
public interface ModelManagementServiceInterface {

  /** The folder templates of the server. */
  public FolderTemplateManager getFolderTemplateManager() throws ServiceException;
}
