package com.ralnoro.analytics.modelmanager;

import com.ralnoro.analytics.modelmanager.metadata.folder.ModelRetrainInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.PerformanceMonitorInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelInterface;
import com.ralnoro.analytics.modelmanager.score.ModelRegistrationResults;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.Map;

/**
 * Stand-in for the maker's Model Manager server (not available): the Model Manager repository
 * as the service delegates reach it. Objects are named by their path URL
 * (SBIP://repository/path(Type)), their entity key (their URL) or their path.
 */
public interface MMRepositoryInterface {

  /** The object the id names, or null. A failure of the repository is a RemoteException. */
  public MetadataInterface getObject(String id) throws RemoteException;

  public MetadataInterface getObjectByPath(String path) throws RemoteException, ServiceException;

  public MetadataInterface getObjectByUUID(String uuid) throws RemoteException, ServiceException;

  public MetadataInterface getObjectByEntityKey(String entityKey) throws RemoteException, ServiceException;

  /** The Model Manager root folder (MMRoot). */
  public FolderInterface getRootFolder() throws RemoteException, ServiceException;

  /** The root folder of that name, or null. */
  public FolderInterface getRootFolder(String name) throws RemoteException, ServiceException;

  /** Makes an object of the type in the folder, with the description. */
  public MetadataInterface createNamedObject(String name, String description, FolderInterface parent, String type)
      throws RemoteException, ServiceException;

  /** Makes the project's model retrain folder. */
  public ModelRetrainInterface createRetrainFolder(String name, String description, ProjectInterface project)
      throws RemoteException, ServiceException;

  /** Makes the project's performance monitor folder. */
  public PerformanceMonitorInterface createPerformanceMonitorFolder(ProjectInterface project)
      throws RemoteException, ServiceException;

  /**
   * Adds a text file to the model, in its subfolder path (made when missing; the model itself
   * when path is empty).
   */
  public ContentInterface addFileElement(AnalyticalModelInterface model, FileDescriptor file, ReaderAdapter text,
      String path, boolean overwrite) throws RemoteException, ServiceException;

  /** Adds a binary file to the model, in its subfolder path. */
  public ContentInterface addFileElement(AnalyticalModelInterface model, FileDescriptor file, InputStream bytes,
      String path, boolean overwrite) throws RemoteException, ServiceException;

  /** Adds a model held on the metadata server to the models folder. */
  public AnalyticalModelInterface addModel(com.ralnoro.analytics.modelmanager.eminer.MiningResults model,
      ModelInterface modelFolder, String name, Map props, String source)
      throws RemoteException, ServiceException, ModelValidationException, IOException;

  /** Registers a PMML model in the models folder. */
  public ModelRegistrationResults addPMMLModel(InputStreamAdapter pmml, ModelInterface modelFolder, String name,
      String clientPath) throws RemoteException, ServiceException, ModelValidationException, IOException;

  /** SAS code every job runs first. */
  public String getStartupCode() throws RemoteException, ServiceException;

  public void setStartupCode(String code) throws RemoteException, ServiceException;
}
