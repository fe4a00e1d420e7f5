package com.ralnoro.modelmanager.client;

import com.ralnoro.modelmanager.domain.AceDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ProcessDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.workflow.engine.client.WorkflowContext;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Set;

/**
 * Stand-in for the maker's Model Manager service client types (not available): the workflows of
 * Model Manager projects and versions: their definitions, instances and work items, the
 * milestone files kept in a project's document folder, and who a workflow's access controls name.
 */
public interface WorkflowManagementInterface {

  public boolean isInitialized();

  public void initWorkflowManagementService();

  public WorkflowContext getMMWorkflowContext();

  public String getMileStoneLogName();

  public boolean hasDefinition() throws Exception;

  public boolean hasInstance(String uuid) throws Exception;

  public boolean hasWorkList() throws Exception;

  public UserContextInterface getUserContextInfo();

  public boolean verifyUUID(String uuid);

  public MetadataDTO getPorjectByUUID(String uuid);

  public MetadataDTO getVersionFromUUID(String uuid);

  public boolean identifyUserWorkflowACE(AceDTO ace, String userID);

  public void pushXMLFileToDocumentFolder(String uuid, org.dom4j.Document xmlDoc) throws ServiceException, IOException;

  public void pushTXTFileToDocumentFolder(String uuid, String instanceLabel, String log, String userID,
      boolean onceCreateInstance) throws ServiceException, IOException;

  public Set<ProcessDTO> getMileStonesByParsingXML(org.dom4j.Document xml);

  public Set<String> getInstancesIdByUUID(String uuid, String name) throws Exception;

  public void resetVersionOrProjectName(Set<String> instanceIds, String uuid, String newName) throws Exception;
}
