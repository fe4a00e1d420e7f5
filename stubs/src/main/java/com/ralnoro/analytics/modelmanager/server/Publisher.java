package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.analytics.modelmanager.ExecutionResults;
import com.ralnoro.analytics.modelmanager.ExecutionStatus;
import com.ralnoro.analytics.modelmanager.core.UDFPublishException;
import com.ralnoro.analytics.modelmanager.dto.IndbInfoDTO;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.PublishedModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.information.metadata.ChannelInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.MiningResultObject;

import java.io.ByteArrayInputStream;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's Model Manager server (not available): publishes models. To a channel,
 * the model is copied into a folder of the channel named after it (its description, the given
 * name/value pairs as attributes and, when asked, its files). To a metadata folder, a mining
 * result (type MiningResults) is made that names the model by the extension ModelUUID; a project
 * publishes its champion model. Publishing to databases needs SAS in-database support and is
 * refused.
 */
public class Publisher {

  private MMRepositoryImpl repository;

  public void setRepository(MMRepositoryImpl repository) {
    this.repository = repository;
  }

  public ExecutionStatus publish(MMFolderInterface model, ChannelInterface channel, String description,
      Map<String, String> nameValues, boolean content) throws RemoteException, ServiceException {
    if (channel.getSubfolder(model.getName()) != null) {
      channel.deleteSubfolder(model.getName());
    }
    FolderInterface copy = channel.makeSubfolder(model.getName(), description);
    copy.setAttribute("ModelUUID", model.getGUID());
    copy.setAttribute("SourceURL", model.getEntityURL());
    if (nameValues != null) {
      copy.addAttributes(nameValues);
    }
    int files = 0;
    if (content) {
      for (ContentInterface item : model.getContentItems(true)) {
        ContentInterface c = (ContentInterface) copy.addNewItem(item.getName(), "Content");
        c.setContentType(item.getContentType());
        c.setContentFromStream(new ByteArrayInputStream(item.getContentAsBytes()));
        files++;
      }
    }
    copy.update();
    return new ExecutionStatus(true, "Published " + model.getName() + " to " + channel.getPath() + " with "
        + files + " file(s).");
  }

  public MetadataInterface publish(AnalyticalModelInterface model, RepositoryDef repoDef, FolderInterface folder)
      throws RemoteException, ServiceException {
    return miningResult(model, folder, model.getName());
  }

  public MetadataInterface publish(ProjectInterface project, RepositoryDef repoDef, FolderInterface folder)
      throws RemoteException, ServiceException {
    return miningResult(champion(project), folder, project.getName());
  }

  /** Publishes to the path URL SBIP://repository/folder/name(MiningResults). */
  public MetadataInterface publish(AnalyticalModelInterface model, String sbip) throws RemoteException, ServiceException {
    return publishAt(model, sbip, model.getName());
  }

  /** Publishes the champion to the path URL of a folder (.../folder(Folder)) under the project's name, or to .../name(MiningResults). */
  public MetadataInterface publish(ProjectInterface project, String sbip) throws RemoteException, ServiceException {
    return publishAt(champion(project), sbip, project.getName());
  }

  private AnalyticalModelInterface champion(ProjectInterface project) throws RemoteException, ServiceException {
    AnalyticalModelInterface champion = project.getChampionModel();
    if (champion == null) {
      throw new ServiceException("The project " + project.getName() + " has no champion model");
    }
    return champion;
  }

  private MetadataInterface publishAt(AnalyticalModelInterface model, String sbip, String defaultName)
      throws RemoteException, ServiceException {
    String path = sbip;
    String type = "";
    if (path.endsWith(")") && path.lastIndexOf('(') > 0) {
      type = path.substring(path.lastIndexOf('(') + 1, path.length() - 1);
      path = path.substring(0, path.lastIndexOf('('));
    }
    String name = defaultName;
    String folderPath = path;
    if (!"Folder".equals(type)) {
      name = path.substring(path.lastIndexOf('/') + 1);
      folderPath = path.substring(0, path.lastIndexOf('/'));
    }
    MetadataInterface folder = repository.getObjectByPath(folderPath);
    if (!(folder instanceof FolderInterface)) {
      throw new ServiceException("No folder " + folderPath);
    }
    return miningResult(model, (FolderInterface) folder, name);
  }

  private MetadataInterface miningResult(AnalyticalModelInterface model, FolderInterface folder, String name)
      throws RemoteException, ServiceException {
    MetadataInterface old = folder.getItemByType(name, "MiningResults");
    if (old != null) {
      old.delete();
    }
    MiningResultObject result = (MiningResultObject) folder.addNewItem(name, "MiningResults");
    result.setDescription(model.getDescription());
    result.addExtension("ModelUUID", model.getGUID());
    return result;
  }

  public ExecutionResults publishEP(String projectUUID, String modelUUID, boolean isProjectLevel, String dbType,
      Map<String, String> dbParameters, PublishedModelInterface folder) throws RemoteException, ServiceException, UDFPublishException {
    throw new UDFPublishException("Publishing to a database (" + dbType + ") needs SAS in-database support.");
  }

  public ExecutionResults publishUDF(String projectUUID, String modelUUID, boolean isProjectLevel, String dbType,
      Map<String, String> dbParameters, PublishedModelInterface folder) throws RemoteException, ServiceException, UDFPublishException {
    throw new UDFPublishException("Publishing to a database (" + dbType + ") needs SAS in-database support.");
  }

  public List<String> checkModelNameUniqueness(List<String> modelNames, IndbInfoDTO dbInfo)
      throws RemoteException, ServiceException {
    throw new ServiceException("Checking names in a database needs SAS in-database support.");
  }
}
