package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;

import java.rmi.RemoteException;

/**
 * Stand-in for the maker's Model Manager domain objects (not available): what a client is told of a repository object: its id (path URL), name, type, description, GUID, entity key and URL, owner, dates and Model Manager path.
 */
public class MetadataDTO implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  public MetadataDTO() {
  }

  /** The DTO of a repository object: its path URL, name, type, description, GUID, entity key. */
  public MetadataDTO(MetadataInterface metadata) throws RemoteException, ServiceException {
    id = metadata instanceof PublicObjectInterface
        ? ((PublicObjectInterface) metadata).getPathUrl().toString() : metadata.getEntityKey();
    name = metadata.getName();
    type = metadata.getType();
    description = metadata.getDescription();
    uuid = metadata.getGUID();
    entityKey = metadata.getEntityKey();
    entityUrl = metadata.getEntityURL();
    folder = metadata instanceof FolderInterface;
    modelInterface = metadata instanceof AnalyticalModelInterface;
    projectInterface = metadata instanceof ProjectInterface;
  }

  private String id;
  private String name;
  private String type;
  private String description;
  private String uuid;
  private String entityKey;
  private String entityUrl;
  private boolean folder;
  private boolean modelInterface;
  private boolean projectInterface;
  private String owner;
  private String creationDate;
  private String modificationDate;
  private String smmPath;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getUuid() {
    return uuid;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }

  public String getEntityKey() {
    return entityKey;
  }

  public void setEntityKey(String entityKey) {
    this.entityKey = entityKey;
  }

  public String getEntityUrl() {
    return entityUrl;
  }

  public void setEntityUrl(String entityUrl) {
    this.entityUrl = entityUrl;
  }

  public boolean isFolder() {
    return folder;
  }

  public void setFolder(boolean folder) {
    this.folder = folder;
  }

  public String getOwner() {
    return owner;
  }

  public void setOwner(String owner) {
    this.owner = owner;
  }

  public String getCreationDate() {
    return creationDate;
  }

  public void setCreationDate(String creationDate) {
    this.creationDate = creationDate;
  }

  public String getModificationDate() {
    return modificationDate;
  }

  public void setModificationDate(String modificationDate) {
    this.modificationDate = modificationDate;
  }

  public String getSmmPath() {
    return smmPath;
  }

  public void setSmmPath(String smmPath) {
    this.smmPath = smmPath;
  }

  /** Whether the object is an analytical model. */
  public boolean isModelInterface() {
    return modelInterface;
  }

  public void setModelInterface(boolean modelInterface) {
    this.modelInterface = modelInterface;
  }

  /** Whether the object is a project. */
  public boolean isProjectInterface() {
    return projectInterface;
  }

  public void setProjectInterface(boolean projectInterface) {
    this.projectInterface = projectInterface;
  }
}
