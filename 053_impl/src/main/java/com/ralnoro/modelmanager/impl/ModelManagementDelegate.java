/*
 * Turns client requests into operations on a remote model-management server, its metadata
 * repository and a publish-history store. Most methods look up an id or UUID in the repository
 * returned by remoteModelManagement, cast the result to the expected task, folder or model
 * interface, and pass it to the publisher, executor, template manager or remote object. Results
 * are then turned into DTOs such as ExecutionLog or MetadataDTO. Publish operations also write an
 * MMHistoryDTO through historyService, using private helpers that log and swallow their own
 * failures, so a history error never undoes a finished publish. Collaborators are injected through
 * setters; the lazily cached mmRoot folder is the only state the class builds itself.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.ExecutionResults;
import com.ralnoro.analytics.modelmanager.ExecutionStatus;
import com.ralnoro.analytics.modelmanager.MMRepositoryInterface;
import com.ralnoro.analytics.modelmanager.ModelValidationException;
import com.ralnoro.analytics.modelmanager.core.SummaryDetail;
import com.ralnoro.analytics.modelmanager.core.SummaryInfo;
import com.ralnoro.analytics.modelmanager.core.SummaryInfoImpl;
import com.ralnoro.analytics.modelmanager.core.UDFPublishException;
import com.ralnoro.analytics.modelmanager.core.template.FolderTemplateManager;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplateManager;
import com.ralnoro.analytics.modelmanager.core.template.TemplateFactoryException;
import com.ralnoro.analytics.modelmanager.dto.BuildInfoDTO;
import com.ralnoro.analytics.modelmanager.dto.HPPInfoDTO;
import com.ralnoro.analytics.modelmanager.dto.IndbInfoDTO;
import com.ralnoro.analytics.modelmanager.eminer.MiningResults;
import com.ralnoro.analytics.modelmanager.metadata.ColumnDTO;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMLibraryInterface;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.AggregatedReportInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.PublishedModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.AdHocReport;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;
import com.ralnoro.analytics.modelmanager.score.ExecutionResultsImpl;
import com.ralnoro.analytics.modelmanager.score.ModelRegistrationResults;
import com.ralnoro.analytics.modelmanager.server.AuthenticationEntry;
import com.ralnoro.analytics.modelmanager.server.AuthenticationFilter;
import com.ralnoro.analytics.modelmanager.server.Configuration;
import com.ralnoro.analytics.modelmanager.server.ConfigurationReadException;
import com.ralnoro.analytics.modelmanager.server.Executor;
import com.ralnoro.analytics.modelmanager.server.Initializer;
import com.ralnoro.analytics.modelmanager.server.Publisher;
import com.ralnoro.analytics.modelmanager.server.RemoteModelManagementImpl;
import com.ralnoro.analytics.modelmanager.server.TemplateManager;
import com.ralnoro.analytics.modelmanager.server.UserManager;
import com.ralnoro.analytics.modelmanager.template.ModelTemplate;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.analytics.modelmanager.util.XMLParseException;
import com.ralnoro.io.BytesInputStream;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.Extension;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.domain.DatasetDTO;
import com.ralnoro.modelmanager.domain.ExecutionLog;
import com.ralnoro.modelmanager.domain.FolderDTO;
import com.ralnoro.modelmanager.domain.IdentityDTO;
import com.ralnoro.modelmanager.domain.LibraryDTO;
import com.ralnoro.modelmanager.domain.MMChannelDTO;
import com.ralnoro.modelmanager.domain.MMHistoryDTO;
import com.ralnoro.modelmanager.domain.MMHistoryFilter;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ProjectDTO;
import com.ralnoro.modelmanager.domain.PublishModelToDatabaseDTO;
import com.ralnoro.modelmanager.domain.RegisterPmmlModelLog;
import com.ralnoro.modelmanager.domain.ResultsetInfo;
import com.ralnoro.modelmanager.domain.TemplateDTO;
import com.ralnoro.modelmanager.persistence.service.MMHistoryPersistenceService;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobStatus;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.information.metadata.ChannelInterface;
import com.ralnoro.services.information.metadata.ColumnAttributes;
import com.ralnoro.services.information.metadata.ColumnInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PhysicalTableAttributes;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.webdav.DAVException;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.jdbc.UncategorizedSQLException;

/**
 * No collaborator field is checked for null before use, so the setters must all run before any
 * service method is called.
 */
public class ModelManagementDelegate implements ModelManagementServiceInterface {

  private RemoteModelManagementImpl remoteModelManagement;
  private TemplateManager templateManager;
  private Publisher publisher;
  private UserManager userManager;
  private Configuration configuration;
  private Initializer initializer;
  private Executor executor;
  private MMHistoryPersistenceService historyService;
  /**
   * Root folder of the model-management tree, loaded on the first call to getRelativePath and
   * reused afterwards so each history record does not need a repository lookup for it.
   */
  private MMFolderInterface mmRoot;
 
 
  private static Logger logger = Logger.getLogger(ModelManagementDelegate.class.getName());

  /**
   * Runs the given code through the executor and reduces the results to their log text plus the
   * two error flags. A RemoteException is rethrown as an unchecked RuntimeException, so callers
   * only see ServiceException as a checked failure.
   */
  public ExecutionLog execute(String code) throws ServiceException {
      ExecutionResultsImpl results = null;
      try {
          results = getExecutor().execute(code, false);
          return new ExecutionLog(results.getSASLog(), results.hasSASError(), results.hasWorkspaceError());
      } catch (RemoteException e) {
          throw new RuntimeException(e);
      }
  }
  
	@Override
	public FolderTemplateManager getFolderTemplateManager()
	throws ServiceException {
		return templateManager.getFolderTemplateManager();
	}

  /**
   * Runs a reporting task on the remote server. If the run reports an error and the task is not an
   * AdHocReport, the task's items whose base name matches the template's output file name are
   * deleted before the log is returned.
   */
  public ExecutionLog executeReportingTask(String taskId) throws RemoteException, ServiceException {
    ReportingTaskInterface repoTask = null;
    try {
      repoTask =
        (ReportingTaskInterface)getMmRepository().getObject(taskId);
    } catch (ClassCastException e) {
      throw new RuntimeException("you must pass in a reporting task.");
    }
    
    ExecutionResults results = remoteModelManagement.execute(repoTask);
    
    // Cleanup happens only on a failed run, so report files kept as task items are left in place
    // after a successful one.
    if (results.hasSASError() && !(repoTask instanceof AdHocReport)){
      String reportFileName = repoTask.getTemplate().getOutputFilename();
      @SuppressWarnings("unchecked")
      List<MetadataInterface> items = repoTask.getItems();
      if (items != null){
        for (MetadataInterface mi : items){
          // split takes a regular expression, so the dot is escaped; element 0 is the text before
          // the first dot. For example "summary.report.pdf" gives "summary", which matches an
          // output file name of "Summary" because the comparison ignores case.
          String reportName = mi.getName().split("\\.")[0];
          if (reportName.equalsIgnoreCase(reportFileName))
          {
            mi.delete();
          }
        }
      }
     
    }
    
    return new ExecutionLog(results.getSASLog(), results.hasSASError(), results.hasWorkspaceError());
  }
  
  /**
   * Uses the same base-name matching as the cleanup in executeReportingTask and returns true at
   * the first item that matches the template's output file name. It returns false when the lookup
   * yields null or when the task has no items.
   */
  public boolean containsReportFiles(String taskId) throws RemoteException, ServiceException {
    ReportingTaskInterface repoTask = null;
    try {
      repoTask =
        (ReportingTaskInterface)getMmRepository().getObject(taskId);
    } catch (ClassCastException e) {
      throw new ServiceException("you must pass in a reporting task.");
    }
    // A null lookup result means there is no task to inspect, so the answer is false and no
    // exception is raised.
    if (repoTask == null)
    {
      return false;
    }
    String reportFileName = repoTask.getTemplate().getOutputFilename();
    @SuppressWarnings("unchecked")
    List<MetadataInterface> items = repoTask.getItems();
    if (items != null){
      for (MetadataInterface mi : items){
        String reportName = mi.getName().split("\\.")[0];
        if (reportName.equalsIgnoreCase(reportFileName))
        {
          return true;
        }
      }
    }
    return false;
  }


  /**
   * Looks up the scoring task and runs it on the remote server. A non-scoring object raises
   * ServiceException instead of running.
   */
  public ExecutionLog executeScoringTask(String taskId) throws RemoteException, ServiceException {
    ScoringTaskInterface scoreTask = null;
    try {
      scoreTask = 
        (ScoringTaskInterface)getMmRepository().getObject(taskId);
    } catch (ClassCastException e) {
      throw new ServiceException("you must pass in a scoring task.");
    }
    
    ExecutionResults results = remoteModelManagement.execute(scoreTask);
    return new ExecutionLog(results.getSASLog(), results.hasSASError(), results.hasWorkspaceError());
  }

  /**
   * Asks the remote server for the job code of the scoring task. Nothing is executed here.
   */
  public MmJobDTO getScoringJobCode (String taskId) throws RemoteException, ServiceException {
    ScoringTaskInterface scoreTask = null;
    try {
      scoreTask = 
        (ScoringTaskInterface)getMmRepository().getObject(taskId);
    } catch (ClassCastException e) {
      throw new ServiceException("you must pass in a scoring task.");
    }
    
    MmJobDTO codeDto = remoteModelManagement.getScoringJobCode(scoreTask);
    return codeDto;
  }
  
  /**
   * Passes the new job status to the remote server for this scoring task and returns the job DTO
   * it produces.
   */
  public MmJobDTO updateScoringJobLog(String taskId, MmJobStatus jobStatus)  throws RemoteException, ServiceException  {
    ScoringTaskInterface scoreTask = null;
    try {
      scoreTask = 
        (ScoringTaskInterface)getMmRepository().getObject(taskId);
    } catch (ClassCastException e) {
      throw new ServiceException("you must pass in a scoring task.");
    }
    
    return remoteModelManagement.updateScoringJobLog(scoreTask, jobStatus);
  }
  

  /**
   * Runs an aggregated-report task. Unlike executeReportingTask, it never deletes any items after
   * a failed run.
   */
  public ExecutionLog executeAggregatedReportTask(String taskId)
  throws ServiceException, RemoteException
  {
    AggregatedReportInterface task = null;
    try {
      task =
        (AggregatedReportInterface)getMmRepository().getObject(taskId);
    } catch (ClassCastException e) {
      throw new RuntimeException("you must pass in an aggregated report task.");
    }
    ExecutionResults results = remoteModelManagement.execute(task);
    
    return new ExecutionLog(results.getSASLog(), results.hasSASError(), results.hasWorkspaceError());
  }


  /**
   * Filters the given participants by the given type.
   */
  public List<String> filterParticipantsOnType(List<String> participants, String type)
      throws RemoteException, ServiceException {
    return remoteModelManagement.filterParticipantsOnType(participants, type);
  }

  /**
   * Fetches the root folders of the given repository and converts each one with
   * MetadataDelegate.getDTOList.
   */
  public List<MetadataDTO> getBIPRootFolders(RepositoryDef repoDef)
  throws RemoteException, ServiceException {
    List<FolderInterface> folder = remoteModelManagement.getBIPRootFolders(repoDef);
    return MetadataDelegate.getDTOList(folder);
  }

  /**
   * Builds one MMChannelDTO per channel and keeps the order in which the remote server returns
   * them.
   */
  public List<MMChannelDTO> getChannels() throws RemoteException, ServiceException {
    List<ChannelInterface> channelList = remoteModelManagement.getChannels();
    List<MMChannelDTO> channelDTOList = new ArrayList<MMChannelDTO>();
    // The variable is reused, but a new DTO is created on each pass, so every list entry is a
    // separate object.
    MMChannelDTO metadataDTO = null;
    for (ChannelInterface channel : channelList) {
      metadataDTO = new MMChannelDTO();
      // Fills the DTO in two steps: MetadataDelegate copies the shared metadata fields, then the
      // DTO's own fillInDTO runs on the same channel.
      MetadataDelegate.fillInDTO(channel, metadataDTO);
      metadataDTO.fillInDTO(channel, metadataDTO);
      channelDTOList.add(metadataDTO);
    }
    return channelDTOList;
  }

  /**
   * Passes the connection details straight to the remote server; ClassNotFoundException from that
   * call reaches the caller unchanged.
   */
  public List<String> getDatabaseSchemaNames(String user,String password,
                                     String databaseName,
                                     String server,
                                     String dbType) throws RemoteException, ServiceException, ClassNotFoundException {
    return remoteModelManagement.getDatabaseSchemaNames(user, password, databaseName, server, dbType);
  }
  
  /**
   * The numbers argument is forwarded unchanged; this delegate does not check its range.
   */
  public List<String> getUdfDatabasePrefixCounterList(String databaseServerAddress,
                                                   String databaseName, 
                                                   String databaseUserId, 
                                                   String password, 
                                                   String databaseType,
                                                   int numbers) throws RemoteException, ServiceException {
    List<String> list = remoteModelManagement.getDatabasePrefixCounterList(databaseServerAddress, databaseName, databaseUserId, password, databaseType, numbers);
    return list;
  }
  public String getDBPrefixCounter(String user,String password,
                                     String databaseName,
                                     String server,
                                     String dbType) throws RemoteException, ServiceException {
    return remoteModelManagement.getDBPrefixCounter(user, password, databaseName, server, dbType);
  }
  
  public ModelTemplate getModelTemplate(String templateName)
  throws ServiceException {
    return templateManager.getModelTemplate(templateName);
  }


  /**
   * Model templates come from the template manager's model-template manager and are grouped by
   * model function name.
   */
  public List<ModelTemplate> getModelFunctionTemplates(String modelFunction)
      throws ServiceException {
    return templateManager.getModelTemplateManager().getModelFunctionTemplates(
        modelFunction);
  }

  public List<String> getModelFunctions() throws ServiceException {
    return templateManager.getModelTemplateManager().getModelFunctionNames();
  }

  /**
   * Report-template lookups all go through the same ReportTemplateManager that
   * getReportTemplateManager returns.
   */
  public ReportTemplate getReportTemplate(String name)
      throws RemoteException, ServiceException {
    return templateManager.getReportTemplateManager().getReportTemplate(name);
  }

  public List<ReportTemplate> getReportTemplates() throws RemoteException, ServiceException {
   return templateManager.getReportTemplateManager().getReportTemplates();
  }

  public List<String> getReportTemplateNames() throws RemoteException, ServiceException {
    return templateManager.getReportTemplateManager().getReportTemplateNames();
  }

  public RepositoryDef[] getPublishRepositoryDefs() throws RemoteException, ServiceException {
    return getRemoteModelManagement().getPublishRepositoryDefs();
  }

  public ReportTemplateManager getReportTemplateManager()
      throws RemoteException, ServiceException {
    return templateManager.getReportTemplateManager();
  }

  public List<RepositoryDef> getRepositoryDefs() throws RemoteException, ServiceException {
    return remoteModelManagement.getRepositoryDefs();
  }

  public void reloadMmCache() {
    remoteModelManagement.reloadMmCache();
  }

  public String getUserName() throws RemoteException {
    return null;
  }

  public boolean miningResultExist(String name, String sbip)
      throws RemoteException, ServiceException {
    return false;
  }

  public MetadataDTO publish(ProjectDTO task) throws RemoteException,
      ServiceException {
    return null;
  }
    
  /**
   * Publishes either a whole project or a single model into the folder named by bipParent.
   * isProjectLevel decides which UUID is used, and the other one is ignored. Unlike the sbip
   * overloads, this path writes no history record.
   */
  public MetadataDTO publish(String projectUUID, String modelUUID, RepositoryDef repoDef, String bipParent,boolean isProjectLevel) throws RemoteException, ServiceException {
    MetadataInterface metadata=null;
    MetadataDTO metadataDTO=new MetadataDTO();
    
    MMRepositoryInterface mmRepository = getRemoteModelManagement().getRepository();
    // bipParent is resolved as a repository id with getObject, while the project and model are
    // resolved by UUID.
    FolderInterface folder=(FolderInterface)mmRepository.getObject(bipParent);
    if (isProjectLevel){
      ProjectInterface pTask=(ProjectInterface)mmRepository.getObjectByUUID(projectUUID);
      metadata = publisher.publish(pTask, repoDef, folder);
    }else{
      AnalyticalModelInterface pModel=(AnalyticalModelInterface)mmRepository.getObjectByUUID(modelUUID);
      metadata = publisher.publish(pModel, repoDef, folder);
    }
    MetadataDelegate.fillInDTO(metadata,metadataDTO);
    return metadataDTO;
  }

  public MetadataDTO publish(MetadataDTO model) throws RemoteException,
      ServiceException {
    return null;
  }

  public MetadataDTO publish(MetadataDTO model, RepositoryDef repoDef,
      FolderDTO bipParent) throws RemoteException, ServiceException {
    return null;
  }

  /**
   * Publishes a model, or a project's champion model, to the given sbip location, stamps the
   * model's published date and records a "Publish Metadata" history entry. The model branch works
   * out the project UUID by walking up from the model's folder; the project branch takes it from
   * the project directly.
   */
  public MetadataDTO publish(MetadataDTO model, String sbip) throws RemoteException, ServiceException{
    
    MMRepositoryInterface mmRepository = getRemoteModelManagement().getRepository();
    AnalyticalModelInterface analyticalModel = null;
    ProjectInterface projectInterface = null;
    
    MetadataInterface metadata = null;
    
    String projectUUID = null;
    String modelUUID = null;
    String publishLevel = null;
    
    if(model.isModelInterface()){
     analyticalModel = (AnalyticalModelInterface)mmRepository.getObject(model.getId());
     metadata = publisher.publish(analyticalModel, sbip);
     analyticalModel.setPublishedDate(new Date());
     MMFolderInterface modelFI = (MMFolderInterface)mmRepository.getObjectByUUID(analyticalModel.getGUID());
     // The model folder's parent object sits under a version folder, whose parent is the project.
     // The same walk is used by the history helpers to find the version.
     FolderInterface version = modelFI.findParentObject().getParent();
     FolderInterface project = version.getParent();
     projectUUID = project.getGUID();
     modelUUID = analyticalModel.getGUID();
     publishLevel = "Model";
    }else if(model.isProjectInterface()){ 
      projectInterface=(ProjectInterface)mmRepository.getObject(model.getId());
      metadata = publisher.publish(projectInterface,sbip);
      // For a project publish the champion model is stamped, and its UUID is the one stored in the
      // history record.
      analyticalModel = projectInterface.getChampionModel();
      analyticalModel.setPublishedDate(new Date());
      projectUUID = projectInterface.getGUID();
      publishLevel = "Project";
      modelUUID = projectInterface.getChampionModel().getGUID();
    }
    
    MetadataDTO metadataDTO=new MetadataDTO();
    MetadataDelegate.fillInDTO(metadata, metadataDTO);
    
    // The target sbip is kept in the history parameters so the record shows where the metadata was
    // published.
    Map<String,String> params = new HashMap<String,String>();
    params.put("metadataSbip", sbip);
    addPublishModelHistory(projectUUID, modelUUID, metadataDTO, publishLevel, "Publish Metadata", params);
    
    return metadataDTO;
  }
  
  /**
   * Publishes each listed model to sbip and returns one MetadataDTO per model, in list order. A
   * champion model publishes its whole project into sbip + "(Folder)" at Project level. Any other
   * model goes to sbip + "/" + functionName + "(MiningResults)" at Model level; for example,
   * function "scoreA" gives sbip + "/scoreA(MiningResults)".
   */
  public List<MetadataDTO> publish(List<PublishModelToDatabaseDTO> models, String sbip) throws RemoteException, ServiceException{
    MMRepositoryInterface mmRepository = getRemoteModelManagement().getRepository();
    AnalyticalModelInterface analyticalModel = null;
    String projectUUID = null;
    MetadataInterface metadata = null;
    List<MetadataDTO> publishedModels=new ArrayList<MetadataDTO>();
    for(int i=0;i<models.size();i++){    
     analyticalModel = (AnalyticalModelInterface)remoteModelManagement.getOBjectByUUID(models.get(i).getModelUUID());
     MMFolderInterface modelFI = (MMFolderInterface)mmRepository.getObjectByUUID(analyticalModel.getGUID());
     modelFI.findParentObject().getParent();
     // The project comes from findParentProject, so its UUID is stored in history even when a
     // single model is published.
     ProjectInterface project = modelFI.findParentProject();
     projectUUID = project.getGUID();
     String publishSBIPPath = sbip+"/"+models.get(i).getFunctionName()+"(MiningResults)";
     String publishLevel = "Model";
     if(analyticalModel.isChampion()){
       metadata = publisher.publish(project,sbip+"(Folder)");
       publishLevel = "Project";
     }else{
       metadata = publisher.publish(analyticalModel, publishSBIPPath);
     }
     MetadataDTO publishModel = new MetadataDTO();
     MetadataDelegate.fillInDTO(metadata, publishModel);
     publishedModels.add(publishModel);
     
     Map<String,String> params = new HashMap<String,String>();
     params.put("metadataSbip", sbip);
     // Each model gets its own history entry carrying the model UUID from the request DTO, not the
     // champion's, even when the whole project was published.
     addPublishModelHistory(projectUUID, models.get(i).getModelUUID(), publishModel, publishLevel, "Publish Metadata", params);
    }
   
   return publishedModels; 
  }

  
  /**
   * Publishes a model folder to a channel. A failure is logged and rethrown as ServiceException
   * before any date or history is written. After success the model's published date is set, and a
   * "Publish Channel" history entry is built from the item now found at channelId + "/" + the
   * object's name.
   */
  public ExecutionStatus publish(MetadataDTO publishObject, MetadataDTO channel,
      String desc, Map<String, String> nameValues, boolean content, String publishLevel) throws RemoteException,
      ServiceException {
    MMRepositoryInterface mmRepository = getRemoteModelManagement().getRepository();
    ExecutionStatus executionStatus = null;
    MMFolderInterface publishModel=(MMFolderInterface)mmRepository.getObject(publishObject.getId());
    ChannelInterface publishChannel=(ChannelInterface)mmRepository.getObject(channel.getId());
    
    try {
      executionStatus = publisher.publish(publishModel, publishChannel, desc, nameValues,content);
    } catch (Exception e) {
      logger.error("Publishing model to channel FAILED.", e);
      throw new ServiceException(e);
    }
    // The same id is fetched again, this time as an AnalyticalModelInterface, because the
    // published date is set through that interface.
    AnalyticalModelInterface publishModels=(AnalyticalModelInterface)mmRepository.getObject(publishObject.getId());
    publishModels.setPublishedDate(new Date());
    
    FolderInterface version = publishModel.findParentObject().getParent();
    FolderInterface project = version.getParent();
    String projectUUID = project.getGUID();
    String modelUUID = publishModel.getGUID();
    
    MetadataInterface metadata = mmRepository.getObjectByPath(channel.getId()+"/"+ publishObject.getName());
    MetadataDTO metadataDTO = new MetadataDTO();
    MetadataDelegate.fillInDTO(metadata, metadataDTO);
    // The DTO's name and type are overwritten with the model folder's name and the requested type,
    // so the history shows the model rather than the channel item.
    metadataDTO.setName(publishModel.getName());
    metadataDTO.setType(publishObject.getType());
     
    Map<String, String> params = new HashMap<String,String>();
    params.put("metadataSbip", channel.getId());
    // Caller values are copied after "metadataSbip", so a nameValues entry with that key replaces
    // the channel id in the history parameters.
    if(nameValues!=null){
      Iterator iterator = nameValues.keySet().iterator();
      while(iterator.hasNext()){
        String name = (String) iterator.next();
        params.put(name, nameValues.get(name));
      }
    }//End of if condition
    addPublishModelHistory(projectUUID, modelUUID, metadataDTO,publishLevel, "Publish Channel", params);
      
    return executionStatus;
  }
  /**
   * Publishes a project or model as an embedded process when useEP is true, otherwise as a UDF,
   * with no published-model folder, and returns the log text. History is added only after the
   * publish call returns, because an exception from it skips addPublishUDFHistory.
   */
  public String publishUDF(String projectUUID, String modelUUID, boolean isProjectLevel,String dbType, 
                           Map<String,String> dbParameters,boolean useEP) throws RemoteException, ServiceException, UDFPublishException  {
    String result = null;
    if (useEP)
      result = publisher.publishEP(projectUUID, modelUUID, isProjectLevel, dbType, dbParameters,null).getSASLog();
    else
      result = publisher.publishUDF(projectUUID, modelUUID, isProjectLevel, dbType, dbParameters,null).getSASLog();
    addPublishUDFHistory(projectUUID, modelUUID, isProjectLevel, dbType, dbParameters);
    return result;
  }
  
/**
 * Publishes each model to a database and returns the names of those that failed; an empty list
 * means every model succeeded. The shared dbParameters map is changed for each model before its
 * publish call, so each call and its history record see that model's values: "ModelNameForEP" on
 * the embedded-process path, "udfPrefix" and "functionName_in" on the UDF path.
 */
public List<String> publishModelsToDatabase(String projectUUID, List<PublishModelToDatabaseDTO> publishModels,boolean isProjectLevel, 
                                            String databaseType ,Map<String,String> dbParameters,boolean useEP) throws RemoteException, ServiceException{
  List<String> list = new ArrayList<String>();
  ExecutionResults result = null;
  PublishModelToDatabaseDTO dtoUdf = null;
  PublishedModelInterface publishedModelFolder =null;
  MMRepositoryInterface mmRepository = getRemoteModelManagement().getRepository();
  String prefix = null;boolean status = true;
  
  AnalyticalModelInterface analyticalModel = null;
  if(useEP){
    for(PublishModelToDatabaseDTO dto: publishModels){      
      result = null;
      publishedModelFolder = (PublishedModelInterface)mmRepository.getObject(dto.getPublishedModelFolderId());
      dbParameters.put("ModelNameForEP", dto.getFunctionName());
      try {
        // A UDFPublishException marks this model as failed and adds its function name to the
        // result; the loop then continues with the next model.
        result = publisher.publishEP(projectUUID, dto.getModelUUID(), isProjectLevel, databaseType, dbParameters,publishedModelFolder);
      } catch (UDFPublishException e) {
        e.printStackTrace();
        list.add(dto.getFunctionName());
        status = false;
      }
      analyticalModel = (AnalyticalModelInterface)getMmRepository().getObjectByUUID(dto.getModelUUID());
      analyticalModel.setPublishedDate(new Date());
      // A returned result decides success from hasSASError alone; only successful models get an
      // "Publish EP" history entry, recorded with isUDF false.
      if(result != null){
        if(!result.hasSASError()){
          status = true;
        }else{
          status = false;
          list.add(dto.getFunctionName());
        }
      }
      if(status){
        addPublishModelHistory(projectUUID, dto, isProjectLevel, databaseType, dbParameters, false);
      }
    }
  }else
  {
    for(int i=0;i<publishModels.size();i++){
      result = null;
      dtoUdf = publishModels.get(i);
      publishedModelFolder = (PublishedModelInterface)mmRepository.getObject(dtoUdf.getPublishedModelFolderId());
      prefix = dtoUdf.getFunctionPrefix();
      dbParameters.put("udfPrefix", prefix);
      dbParameters.put("functionName_in", dtoUdf.getFunctionName());
      try {
        result = publisher.publishUDF(projectUUID, dtoUdf.getModelUUID(), isProjectLevel, databaseType, dbParameters,publishedModelFolder);
      } catch (UDFPublishException e) {
        e.printStackTrace();
        status = false;
        // UDF failures are reported as prefix plus function name, for example prefix "p_" and name
        // "score" give "p_score".
        list.add(prefix+dtoUdf.getFunctionName());
      }
      
      analyticalModel = (AnalyticalModelInterface)getMmRepository().getObjectByUUID(dtoUdf.getModelUUID());
      analyticalModel.setPublishedDate(new Date());
      if(result != null){
        if(!result.hasSASError()){
          status = true;
        }else{
          status = false;
          list.add(prefix+dtoUdf.getFunctionName());
        }
      }
      // History is recorded with isUDF true, so the entry stores the function prefix and the
      // action "Publish UDF".
      if(status)
        addPublishModelHistory(projectUUID, dtoUdf, isProjectLevel, databaseType, dbParameters, true);
    }
  }
  return list;
}

  /**
   * Writes a "Publish UDF" history record for publishUDF. The object path is the project's path at
   * project level, or else the model's, made relative to the MM root. Any exception is logged and
   * not rethrown, so the publish result already produced is still returned.
   */
  private void addPublishUDFHistory(String projectUUID, String modelUUID, boolean isProjectLevel,String dbType, Map<String, String> dbParameters)
{
try {
  MMRepositoryInterface mmRepository = getRemoteModelManagement().getRepository();
  MMFolderInterface prjFI = (MMFolderInterface)mmRepository.getObjectByUUID(projectUUID);
  MMFolderInterface modelFI = (MMFolderInterface)mmRepository.getObjectByUUID(modelUUID);
  FolderInterface version = modelFI.findParentObject().getParent();
  
  String objPath="";
  if(isProjectLevel){
    objPath=prjFI.getMMPath();
  }else{
    objPath=modelFI.getMMPath();
  }
  // getRelativePath strips the MM root part, so stored paths start below the root folder.
  objPath= getRelativePath(objPath);
  
  MMHistoryDTO h = new MMHistoryDTO();
  String userName=getUserManager().getUserPersonName();
  h.setUser(userName);
  h.setAction("Publish UDF"); 
  h.setActOn("Database"); 
  h.setActMedia(dbType);
  h.setProjectUUID(projectUUID);
  h.setProjectName(prjFI.getName());
  h.setVersionUUID(version.getGUID());
  h.setVersionName(version.getName());
  h.setModelUUID(modelUUID);
  h.setModelName(modelFI.getName());
  h.setObjectPath(objPath);
  h.setParametersMap(dbParameters);
  if(isProjectLevel){
    h.setActLevel("Project");//actLevel: model or project
  }else{
    h.setActLevel("Model");//actLevel: model or project
  }
  getHistoryService().addHistory(h);
}catch (Exception e) {
        logger.error("Adding publish UDF history FAILED.", e);
      }
}

  
/**
 * Writes the history record for one model published by publishModelsToDatabase. isUDF chooses
 * between "Publish UDF", with the DTO's function prefix, and "Publish EP", with an empty prefix.
 * Server and database name are read from the "server" and "databaseName" entries of dbParameters.
 * Any exception is logged and swallowed.
 */
private void addPublishModelHistory(String projectUUID, PublishModelToDatabaseDTO dto, boolean isProjectLevel, String dbType, Map<String, String> dbParameters, boolean isUDF){
  try {
  MMRepositoryInterface mmRepository = getRemoteModelManagement().getRepository();
  MMFolderInterface prjFI = (MMFolderInterface)mmRepository.getObjectByUUID(projectUUID);
  MMFolderInterface modelFI = (MMFolderInterface)mmRepository.getObjectByUUID(dto.getModelUUID());
  FolderInterface version = modelFI.findParentObject().getParent();
  
  String objPath="";
  if (isProjectLevel){
    objPath=prjFI.getMMPath();
  }else{
    objPath=modelFI.getMMPath();
  }
  objPath= getRelativePath(objPath);
          
  MMHistoryDTO history = new MMHistoryDTO();;
  String userName=getUserManager().getUserPersonName();
  history.setUser(userName);
  if (isUDF){
    history.setAction("Publish UDF");
    history.setPublishedModelPrefix(dto.getFunctionPrefix());//UDF name prefix
  }
  else{
    history.setAction("Publish EP");
    history.setPublishedModelPrefix("");//SAS EP does not have prefix
  }
  history.setActOn("Database");//Database/channel
  history.setActMedia(dbType);//database type
  history.setProjectUUID(projectUUID);
  history.setProjectName(prjFI.getName());
  history.setVersionUUID(version.getGUID());
  history.setVersionName(version.getName());
  history.setModelUUID(dto.getModelUUID());
  history.setModelName(modelFI.getName());
  history.setObjectPath((objPath));
  history.setParametersMap(dbParameters);
  if(isProjectLevel){
    history.setActLevel("Project");//actLevel: model or project
  }else{
    history.setActLevel("Model");//actLevel: model or project
  }
  // Both values come from the caller's parameter map, so they are null when those keys are absent.
  history.setActServer(dbParameters.get("server"));
  history.setDbName(dbParameters.get("databaseName"));
  history.setPublishedModel(dto.getFunctionName());//published model/UDF name
  history.setModelRole(dto.getRole());//role: champion or challenger
  history.setModelType(dto.getModelType());
  // A null or empty action type from the DTO is recorded as "Create"; any other value is stored as
  // given.
  String actionType=dto.getActionType();
  if (actionType == null || actionType.length() == 0)
  {
    history.setActType("Create");
  }else
  {
    history.setActType(actionType);
  }
  getHistoryService().addHistory(history);
  } catch (Exception e) {
    logger.error("Adding publish UDF/EP history FAILED.", e);
  }
}


/**
 * Writes the history record for metadata and channel publishes. It adds "ModelNameForEP" to
 * params, or to a new map when params is null. The act target follows the action, compared without
 * case: "Publish Metadata" gives SMR, "Publish Channel" gives Channel, anything else NA.
 * Exceptions are logged and swallowed.
 */
private void addPublishModelHistory(String projectUUID, String modelUUID,
      MetadataDTO dto, String publishLevel,String action,Map<String, String> params) {
  try {
    MMRepositoryInterface mmRepository = getRemoteModelManagement().getRepository();
    MMFolderInterface prjFI = (MMFolderInterface)mmRepository.getObjectByUUID(projectUUID);
    MMFolderInterface modelFI = (MMFolderInterface)mmRepository.getObjectByUUID(modelUUID);
    FolderInterface version = modelFI.findParentObject().getParent();
    AnalyticalModelInterface aModel = (AnalyticalModelInterface)mmRepository.getObjectByUUID(modelUUID);
    
    if(params == null){
      params = new HashMap<String,String>();
    }
    // The caller's map is changed here; both callers pass a map they just created for this record.
    params.put("ModelNameForEP", dto.getName());
    
    String objPath="";
    // Any publishLevel other than "Project", ignoring case, uses the model's path.
    if (publishLevel.equalsIgnoreCase("Project")){
      objPath=prjFI.getMMPath();
    }else{
      objPath=modelFI.getMMPath();
    }
    objPath= getRelativePath(objPath);
            
    MMHistoryDTO history = new MMHistoryDTO();;
    String userName=getUserManager().getUserPersonName();
    history.setUser(userName);
    history.setAction(action);
    history.setPublishedModelPrefix("");//UDF name prefix, empty for metadata
    if("Publish Metadata".equalsIgnoreCase(action)){
    history.setActOn("SMR");
    history.setActMedia("SMR");
    }else if("Publish Channel".equalsIgnoreCase(action)){
      history.setActOn("Channel");
      history.setActMedia("Channel");
    }else{
      history.setActOn("NA");
      history.setActMedia("NA");
    }
    history.setProjectUUID(projectUUID);
    history.setProjectName(prjFI.getName());
    history.setVersionUUID(version.getGUID());
    history.setVersionName(version.getName());
    history.setModelUUID(modelFI.getGUID());
    history.setModelName(modelFI.getName());
    history.setObjectPath((objPath));
    history.setParametersMap(params);
    history.setActLevel(publishLevel);
    // For metadata and channel publishes the server is the host of the foundation repository, and
    // the database name is left empty.
    history.setActServer(remoteModelManagement.getFoundationRepository().getHost());
    history.setDbName("");
    history.setPublishedModel(dto.getName());//published model name
    // The role is taken from the model's own flags, with champion checked first, and an empty
    // string when neither flag is set.
    if(aModel.isChampion()){
    history.setModelRole("Champion");
    }else if(aModel.isChallenger()){
      history.setModelRole("Challenger");
    }else{
      history.setModelRole("");
    }
    
    // The model function is preferred as the model type; the DTO's type is used only when the
    // model has no function.
    String modelFunction = aModel.getModelFunction();
    if(modelFunction!=null){
      history.setModelType(modelFunction);
    }
    else{
    history.setModelType(dto.getType());
    }
    history.setActType("Create");
    getHistoryService().addHistory(history);
    } catch (Exception e) {
      logger.error("Adding publish SAS Metadata history FAILED.", e);
    }
  
}

/**
 * Checks the given model names for uniqueness against the embedded process models in the database.
 */
public List<String> checkModelNameUniquenessForEP(List<String> modelNames,IndbInfoDTO dbInfo) throws RemoteException, ServiceException{
  // Passes the names and database details to the publisher and returns its list unchanged.
  return publisher.checkModelNameUniqueness(modelNames, dbInfo);
}

  /**
   * Returns the remote server's map for the given embedded-process names; this delegate does not
   * read or filter it.
   */
  public Map<String,String> validatePublishModelNamesForEmbeddedProcess(List<String> modelNames, String databaseServerAddress,
                                                                         String databaseName, String databaseUserId, 
                                                                         String password, String databaseType) throws RemoteException, ServiceException{
    Map<String,String> map = remoteModelManagement.validateEPModelNames(modelNames, databaseServerAddress,
                                          databaseName, databaseUserId, password, databaseType);
    return map;
  }
  /**
   * The four per-model lists are forwarded as given, so they are expected to line up by index on
   * the remote side.
   */
  public Map<String,String> validatePublishModelNamesForUdf(String projectUUID,List<String> modelUUIDList, List<String> prefixList, List<String> functionNames, 
                                    String databaseServerAddress, String databaseName, String databaseUserId, 
                                    String password, String databaseType) throws RemoteException, ServiceException, ClassNotFoundException{
    Map<String,String> map =  remoteModelManagement.validateUDFModelNames(projectUUID, modelUUIDList,prefixList, functionNames,
                                                                                                  databaseServerAddress, databaseName, databaseUserId, password, databaseType);
    return map;
  }
  
  /**
   * Returns the remote server's integer check result for one embedded-process name without
   * interpreting it.
   */
  public int validateEPName(String modelNameForEP, String user, 
      String password, String databaseName, String server,String dbType) throws RemoteException,
  ServiceException {
    return remoteModelManagement.validateEPName(modelNameForEP, user, password, databaseName, server, dbType);
  }
  
  public int validateUDFName(String projectUUID,String modelUUID,
                              boolean isProjectLevel,String udfName_in,String prefix,
                              String user, String password, 
                              String databaseName, String server,String dbType) throws RemoteException, ServiceException {
    return remoteModelManagement.validateUDFName(projectUUID,modelUUID,isProjectLevel,udfName_in,prefix,user, password, databaseName, server, dbType);
  }
  

  /**
   * Returns null when the content lookup yields null. Otherwise the first two strings of the
   * remote result become the ResultsetInfo.
   */
  public ResultsetInfo openSasDataset(String contentID) throws RemoteException, ServiceException {
  ContentInterface content = (ContentInterface) getMmRepository().getObject(contentID);
  ResultsetInfo resultsetInfo = null;
  if (content != null) {
    String[] result =remoteModelManagement.openSasDataset(content);
   resultsetInfo = new ResultsetInfo(result[0],result[1]);
  }
  return resultsetInfo;
}

  /**
   * Wraps the remote physical table for the data source in a TableDTO.
   */
  public TableDTO getPhysicalTableDTO(String dataSource) throws Exception {
    return new TableDTO(getRemoteModelManagement().getPhysicalTableInterface(dataSource));
  }
  /**
   * Columns are keyed by name; if two columns share a name, the later one replaces the earlier in
   * the map.
   */
  public Map<String, ColumnDTO> getColumns(String dataSource)throws Exception{
   Map<String, ColumnDTO> rtnVal = new HashMap<String, ColumnDTO>();
   List<ColumnDTO> columns = getRemoteModelManagement().getPhysicalTableInterface(dataSource).getColumns();
   for (ColumnDTO column:columns){
     rtnVal.put(column.getName(), column);
   }
   return rtnVal;
  } 
  /**
   * Builds a select over the whole table, runs it through the executor for the window given by
   * anchor and countOfRow, and copies column metadata and values into a DatasetDTO. A where clause
   * is added only when it is non-null and non-empty; for example, table "work.a" with clause "x>1"
   * gives "select * from work.a where x>1".
   */
  public DatasetDTO readLocalSasDataset(String tableName, final String libraryStatement, String whereClause, 
                                        int anchor, int countOfRow) throws ServiceException, RemoteException, SQLException {

    DatasetDTO datasetDTO = new DatasetDTO();
    String sqlStr = "select * from " + tableName;
    if (whereClause != null && whereClause.length() > 0)
      sqlStr += " where " + whereClause;
    SgDataModel dataModel =  getExecutor().queryFromLocalDataSetReturnSgDataModel(sqlStr, tableName, libraryStatement, anchor, countOfRow);
    ArrayList<com.ralnoro.modelmanager.domain.ColumnDTO> columns = new ArrayList<com.ralnoro.modelmanager.domain.ColumnDTO>();
    for (int k = 0; k < dataModel.getNumVars(); k++) {
      com.ralnoro.modelmanager.domain.ColumnDTO column = new com.ralnoro.modelmanager.domain.ColumnDTO();
      column.setName(dataModel.getVarName(k));
      column.setSasColumnType(dataModel.getVarType(k));
      column.setSasColumnFormat(dataModel.getVarFormat(k).toString());
      column.setSasColumnlabel(dataModel.getVarLabel(k));
      column.setSasColumnInformat(dataModel.getVarInformat(k).toString());
      columns.add(column);
    }
    // The anchor is echoed back as given, and the row count is the number of observations in the
    // returned data model.
    datasetDTO.setAnchor(anchor);
    datasetDTO.setColumnCount(dataModel.getNumVars());
    datasetDTO.setRowCount(dataModel.getNumObs());
    datasetDTO.setColumns(columns);
    java.util.ArrayList<Object> datalist = new java.util.ArrayList<Object>();
    for (int i = 0; i < dataModel.getNumObs(); i++) {
      java.util.ArrayList<Object> rowdata = new java.util.ArrayList<Object>();
      for (int j = 0; j < dataModel.getNumVars(); j++) {
        // getValue takes the column index first and the row index second, so each inner list is
        // one row in column order.
        rowdata.add(dataModel.getValue(j, i));
      }
      datalist.add(rowdata);
    }
    datasetDTO.setValues(datalist);
    return datasetDTO; 
  }

  /**
   * Imports an existing mining model into the given model folder. It returns false when no mining
   * results are found for the id, or when adding the model raises a validation or IO error. A null
   * or empty name falls back to the mining results' own name, and the source location recorded is
   * built from the repository host and the metadata id.
   */
  public boolean importModelFromMetadataServer(String metadataId, MetadataDTO modelFolder, String newModelName)
      throws RemoteException,ServiceException {
      boolean result = true;
      MiningResults miningResults =
        remoteModelManagement.getExistingMiningModel(metadataId);
      String host =
        remoteModelManagement.getFoundationRepository().getHost();
      if (miningResults != null) {
        MMRepositoryInterface mMRepository = getRemoteModelManagement().getRepository();
        ModelInterface model = null;
        try {
          model =
            (ModelInterface)mMRepository.getObject(modelFolder.getId());
          if (newModelName == null || newModelName.length() == 0)
            newModelName = miningResults.getName();
          mMRepository.addModel(miningResults, model, newModelName , null, Utility.getFormatedHostnamePlusPath(host, metadataId));
         }catch (ModelValidationException e) {
           e.printStackTrace();
           result = false;
         }catch (IOException e) {
         e.printStackTrace();
         result = false;
        }
      } else
        result = false;
      return result;
  }

  /**
   * Finds the model folder under the given version, converts it to a DTO and delegates to the
   * folder-based import.
   */
  public boolean importModelFromMetadataServer(String metadataId, String versionID, String newModelName)
  throws RemoteException,ServiceException {
     boolean result = false;
     ModelInterface model = ((VersionInterface)getMmRepository().getObject(versionID)).getModelFolder();
     MetadataDTO modelDTO = new MetadataDTO();
     MetadataDelegate.fillInDTO(model,modelDTO);
     if (modelDTO != null)
      result = importModelFromMetadataServer(metadataId,modelDTO,newModelName);
     return result;
  }
  /**
   * Returns the project that contains the version. Remote and service errors are logged, and the
   * DTO is returned without being filled in, instead of the error being thrown.
   */
  public MetadataDTO getProjectByVersionUUID(String versionUUID){
    MetadataDTO modelDTO = new MetadataDTO();
    try {
      VersionInterface versionInterface = (VersionInterface)getMmRepository().getObjectByUUID(versionUUID);
      ProjectInterface projectInterface = versionInterface.findParentProject();
      MetadataDelegate.fillInDTO(projectInterface, modelDTO);
    } catch (RemoteException e) {
      logger.error("Getting project FAILED.", e);
    } catch (ServiceException e) {
      logger.error("Getting project FAILED.", e);
    }
    return modelDTO;
  }
  /**
   * Wraps the uploaded bytes in a stream adapter and registers them as a PMML model under the
   * folder with the given id. A null registration result gives a null log; validation and IO
   * errors become ServiceException.
   */
  public RegisterPmmlModelLog addPMMLModel(String metadataId, byte[] input , String modelName , String clientPath) throws RemoteException,ServiceException {
    InputStream inputStream = new BytesInputStream(input);
    InputStreamAdapter inputStreamAdapter = new InputStreamAdapter(inputStream);
    MMRepositoryInterface mMRepository = getRemoteModelManagement().getRepository();
    ModelInterface model = (ModelInterface) mMRepository.getObject(metadataId);
    try {
      ModelRegistrationResults result = mMRepository.addPMMLModel(inputStreamAdapter, model, modelName , clientPath);
      RegisterPmmlModelLog log = null;
      if (result != null)
        log = new RegisterPmmlModelLog(result.getSASLog(),result.hasSASError(),
                                       result.hasWorkspaceError(), result.getModelUrl());
      return log;
    }catch (ModelValidationException e) {
      throw new ServiceException(e);
    }catch (IOException e) {
      throw new ServiceException(e);
    }
  }
  
  public ResultsetInfo getPhysicalTableData(String repoID) throws RemoteException, ServiceException {
    PhysicalTableInterface table = null;
    // Ids starting with "SBIP" are resolved through the model-management repository; all others,
    // including null, go through the remote server's getObjectByID.
    if (repoID != null && repoID.startsWith("SBIP"))
      table = (PhysicalTableInterface)getMmRepository().getObject(repoID);
    else 
      table = (PhysicalTableInterface)remoteModelManagement.getObjectByID(repoID);
    String[] result = remoteModelManagement.getPhysicalTableData(table);
    return new ResultsetInfo(result[0],result[1]);
  }
  
  /**
   * Reads the scoring task's table data; the first two strings of the remote result become the
   * ResultsetInfo.
   */
  public ResultsetInfo getScoringTaskData(String taskSbip) throws RemoteException, ServiceException {
    ScoringTaskInterface scoreTask =
            (ScoringTaskInterface)getMmRepository().getObject(taskSbip);
    String[] result = remoteModelManagement.getScoringTaskTableData(scoreTask);
    return new ResultsetInfo(result[0],result[1]);
  }


  public LibraryDTO getSASLibraryDTO(String dataSource) throws RemoteException, ServiceException {
    MMLibraryInterface library = getRemoteModelManagement().getSASLibraryInterface(dataSource);
    LibraryDTO rtnVal = new LibraryDTO(library);
    return rtnVal;
  }
  public String getLibrefStatement(String dataSource){
    return getRemoteModelManagement().getLibrefStatement(dataSource);
  } 
  /**
   * A library whose DTO cannot be built is logged as a warning and skipped, so the list can hold
   * fewer entries than the server returned.
   */
  public List<LibraryDTO> getSASLibraryDTOs()throws ServiceException, RemoteException{
    List<LibraryDTO> rtnVal = new ArrayList<LibraryDTO>();
    SASLibraryInterface[] libraries = getRemoteModelManagement().getSASLibraries();
    for (int i=0; i<libraries.length; i++){
      try {
        LibraryDTO dto = new LibraryDTO(libraries[i]);
        rtnVal.add(dto);
      } catch (Exception e) {
        logger.warn("There is something wrong with library " + libraries[i].getName()+ ".", e);
      } 
    }
    return rtnVal;
  }
  
  /**
   * Creates a PhysicalTable with the given name in the folder that holds the library, adds it to
   * the library, then creates one column for each ColumnDTO or Variable in the list. Entries of
   * any other type are skipped. The table is updated and refreshed at the end so the returned
   * TableDTO reflects the stored columns.
   */
  public TableDTO createDataSource(String libraryId, String tableName, List<Object> columns) throws RemoteException, ServiceException {
    SASLibraryInterface sasLibrary = (SASLibraryInterface)getRemoteModelManagement().getRepository().getObject(libraryId);
    FolderInterface folder = sasLibrary.getParent();
    PhysicalTableInterface physicalTable = (PhysicalTableInterface)folder.addNewItem(tableName, "PhysicalTable");
    PhysicalTableAttributes pta = physicalTable.getPhysicalTableAttributes();
    try{
       // The table name is set only when the new table has none. A ServiceException here clears
       // the server's pending changes before it is rethrown, so the half-made table is not kept.
       if(null == pta.getSasTableName() || "".equals(pta.getSasTableName())){
           pta.setSasTableName(tableName);
        physicalTable.setPhysicalTableAttributes(pta);
        physicalTable.update();
     }
    }catch(ServiceException e){
      folder.getRepository().getServer().clearPendingChanges(true);
      throw e;
    }

    sasLibrary.addTable(physicalTable);
    sasLibrary.add();
    physicalTable.add();

    Object obj = null;
    Variable var = null;
    ColumnDTO colDTO = null;
    ColumnInterface ci = null;
    ColumnAttributes ca = null;
    for (Iterator<Object> iter = columns.iterator(); iter.hasNext(); ) {
      obj = iter.next();
      // A ColumnDTO supplies length, name and type; a Variable also supplies a description, and
      // its length is converted with Integer.valueOf.
      if (obj instanceof ColumnDTO) {
        colDTO = (ColumnDTO) obj;
        ci =
            (ColumnInterface) getRemoteModelManagement().createOMRObject(
                colDTO.getName(), "Column");
        ca = ci.getColumnAttributes();
        ca.setSasColumnLength(colDTO.getSasColumnLen());
        ca.setSasColumnName(colDTO.getName());
        ca.setSasColumnType(colDTO.getSasColumnType());
      } else if (obj instanceof Variable) {
        var = (Variable) obj;
        ci =
            (ColumnInterface) getRemoteModelManagement().createOMRObject(
                var.getName(), "Column");
        ci.setDescription(var.getDescription());

        ca = ci.getColumnAttributes();
        ca.setSasColumnLength(Integer.valueOf(var.getLength()));
        ca.setSasColumnName(var.getName());
        ca.setSasColumnType(var.getType());
      } else {
        continue;
      }
      // The attributes are written back explicitly, as with the table attributes above, before the
      // column is linked to the table in both directions and added.
      ci.setColumnAttributes(ca);

      physicalTable.addColumn(ci);
      ci.setTable(physicalTable);
      ci.add();
    }
    physicalTable.update();
    physicalTable.refresh();
    return new TableDTO(physicalTable);
  }
  /**
   * Passes the file bytes and overwrite flag to the template manager; all its checked exceptions
   * reach the caller unchanged.
   */
  public void uploadTemplate(byte[] file, String fileName, String templateType, boolean overwrite) throws RemoteException, ServiceException, ConfigurationReadException, DAVException, TemplateFactoryException, XMLParseException{
    templateManager.uploadTemplate(file,fileName, templateType, overwrite);
  }
  
  /**
   * Wraps each participant identity from the remote server in an IdentityDTO, keeping the server's
   * order.
   */
  public List<IdentityDTO> getParticipants() throws RemoteException,
      ServiceException {
    List<IdentityDTO> rtnVal = new ArrayList<IdentityDTO>();
    List<? extends IdentityInterface> participants = getRemoteModelManagement().getParticipants();
    for (IdentityInterface identity : participants){
      IdentityDTO dto = new IdentityDTO(identity);
      rtnVal.add(dto);
    }
    return rtnVal;
  }

   /**
    * The empty list created first is replaced by the remote server's list, so the caller gets that
    * list itself.
    */
   public List<String> getModelAlgorithms() throws RemoteException,
        ServiceException {
	   List<String> rtnVal = new ArrayList<String>();
	   rtnVal = getRemoteModelManagement().getModelAlgorithms();
	   return rtnVal;
   }
  
  /**
   * Looks the key up in the SummaryInfoImpl singleton and returns whatever find yields for it.
   */
  public SummaryDetail getSummaryDetail(String entityKey) throws ServiceException, RemoteException{
    SummaryDetail summaryDetail = null;
    SummaryInfo summaryInfo = SummaryInfoImpl.getInstance();
    summaryDetail = summaryInfo.find(entityKey);
    return summaryDetail;
  }
  
  public List<String> getInDatabaseSupport() throws RemoteException,ServiceException {
    return getRemoteModelManagement().getInDatabaseSupport();
  }

  /**
   * User names come from the injected UserManager; nothing is cached here.
   */
  public String getUserDisplayName() throws ServiceException, RemoteException {
    return getUserManager().getUserDisplayName();
  }
  
  public String getUserPersonName() throws ServiceException, RemoteException {
    return getUserManager().getUserPersonName();
  }

  /**
   * This and the following getters read the injected Configuration on every call, so they reflect
   * its current values.
   */
  public String getMMWorkflowURL() {
    return getConfiguration().getMMWorkflowURL();
  }
  public boolean getDashboardIndicatorOverride() throws RemoteException, ServiceException {
    return getConfiguration().getDashboardIndicatorOverride();
  }
  
  public String[] getDashboardStyle() throws RemoteException, ServiceException {
    return getConfiguration().getDashboardStyle();
  }
  
  public String[] getReportFormat() throws RemoteException, ServiceException {
    return getConfiguration().getReportFormat();
  }
  
  public int getTableObsLimitation() throws RemoteException, ServiceException {
    return getConfiguration().getTableObsLimitation();
  }
  
  public boolean isMetadatUsedWhenPublishScoring() throws RemoteException, ServiceException {
    return getConfiguration().isMetadatUsedWhenPublishScoring();
  }
  
  public String getLogicalWorkspaceServerName() {
    return getConfiguration().getLogicalWorkspaceServerName();
  }
  
  public String getDashboardWorkDir() throws RemoteException, ServiceException {
    return getConfiguration().getDashboardWorkDir();
  }
  
  /**
   * Returns the multicast address and port under the keys "address" and "port", both read from
   * static methods of RemoteModelManagementImpl.
   */
  @Deprecated 
  public Map<String,String> getMulticastInfo(){
    Map<String,String> rtnVal = new HashMap<String, String>();
    rtnVal.put("address", RemoteModelManagementImpl.getMulticastAddress());
    rtnVal.put("port", RemoteModelManagementImpl.getMulticastPort());
    return rtnVal;
  }
  
  /**
   * Each template content item from the template manager becomes a TemplateDTO, in the manager's
   * order.
   */
  public List<TemplateDTO> getTemplates() throws RemoteException,
      ServiceException {
    List<TemplateDTO> rtnVal = new ArrayList<TemplateDTO>();
    List<ContentInterface> templates = templateManager.getTemplates();
    for (ContentInterface content : templates) {
      rtnVal.add(new TemplateDTO(content));
    }
    return rtnVal;
  }
  
  /**
   * The template manager's program files are wrapped the same way as the templates, in TemplateDTO
   * objects.
   */
  public List<TemplateDTO> getSasFiles() throws RemoteException, ServiceException {
    List<TemplateDTO> rtnVal = new ArrayList<TemplateDTO>();
    List<ContentInterface> sasFiles = templateManager.getSasFiles();
    for (ContentInterface content : sasFiles) {
      rtnVal.add(new TemplateDTO(content));
    }
    return rtnVal;  
  }

  /**
   * Wraps the remote home folder in a new MetadataDTO.
   */
  public MetadataDTO getHomeFolder() throws ServiceException, RemoteException{
    return  new MetadataDTO(getRemoteModelManagement().getHomeFolder());
  }
  public String getMMUserRole()throws ServiceException, RemoteException{
    return getRemoteModelManagement().getMMUserRole();
  }
  
  /**
   * Reports the injected initializer's state; init below starts it.
   */
  public boolean isInitialized(){
    return getInitializer().isInitialized();
  }
  
  /**
   * The filter is passed to the user manager unchanged.
   */
  public List<AuthenticationEntry> getAuthenticationEntries(AuthenticationFilter filter) throws RemoteException, ServiceException{
    return getUserManager().getAuthenticationEntries(filter);
  }

  public BuildInfoDTO getBuildInfo(){
    return getRemoteModelManagement().getBuildInfo();
  }
  
  public void deleteTemplate(String id) throws ConfigurationReadException, ServiceException, RemoteException, DAVException {
    templateManager.deleteTemplate(id);
  }
 
  public void init() {
    getInitializer().init();
  }
  
  /**
   * Returns true when a MiningResults item in the parent folder has a "ModelUUID" extension equal
   * to the given UUID. Both the extension name and the UUID are compared without regard to case,
   * and the scan stops at the first match.
   */
  public boolean checkDuplicateMiningResult(String parentPath, String selectModelUUID) throws RemoteException, ServiceException, MdException{
    boolean haveDuplicate = false; 
    FolderInterface parentFolder = (FolderInterface)getMmRepository().getObject(parentPath);
    List<MetadataInterface> child = parentFolder.getItemsByType("MiningResults");
    Iterator<MetadataInterface> iterator = child.iterator();
    MetadataInterface metadata = null;
    com.ralnoro.metadata.remote.MiningResult  result = null;
    AssociationList extensionList = null;
    Extension extension = null;
    String existModelUUID = null;
    while(iterator.hasNext()){
      metadata = iterator.next(); 
      // Each item's repository entity is cast to MiningResult so its extension list can be read.
      result = (com.ralnoro.metadata.remote.MiningResult)metadata.getRepositoryEntity();
      extensionList = result.getExtensions();
      for(int index = 0, size = extensionList.size(); index < size; index++){
        extension = (Extension)extensionList.get(index);
        if(extension.getName().equalsIgnoreCase("ModelUUID")){
          existModelUUID = extension.getValue();
          break;
        }
      }
      if(existModelUUID != null && existModelUUID.equalsIgnoreCase(selectModelUUID)){
        haveDuplicate = true;
        break;
      }
    }   
    return haveDuplicate;
  }
 
  /**
   * Finds the model UUID to check: the model itself for a model DTO, or the project's champion
   * model for a project DTO. It then runs the UUID-based duplicate check.
   */
  public boolean checkDuplicateMiningResult(String parentPath, MetadataDTO selectObject) throws RemoteException, ServiceException, MdException{
    String selectModelUUID = null;
    AnalyticalModelInterface analyticalModel = null;
    ProjectInterface projectInterface = null; 
    
    if( selectObject.isModelInterface()){
      analyticalModel = (AnalyticalModelInterface)getMmRepository().getObject(selectObject.getId());
    }else if(selectObject.isProjectInterface()){ 
      projectInterface=(ProjectInterface)getMmRepository().getObject(selectObject.getId());
      analyticalModel = projectInterface.getChampionModel();
    }   
    selectModelUUID = analyticalModel.getGUID();
    return checkDuplicateMiningResult(parentPath, selectModelUUID);
  }
  
  /**
   * A null filter or a get-all filter returns every record. Otherwise the version filter is
   * checked before the project filter, and null is returned when neither flag is set. SQL errors
   * become a ServiceException that keeps the original message and stack trace.
   */
  public List<MMHistoryDTO> getMMHistories(MMHistoryFilter filter) throws RemoteException,ServiceException{
    try {
      if(filter == null || filter.isGetAll()) return historyService.getAll();
      if(filter.isGetByVersion()) return historyService.getHistoryByVersion(filter.getVersionUuid());
      if(filter.isGetByProject()) return historyService.getHistoryByProject(filter.getProjectUuid());
      
    } catch (UncategorizedSQLException e) {
      logger.error(e);
      ServiceException se = new ServiceException(e.getMessage());
      se.setStackTrace(e.getStackTrace());
      throw se;
    }
    return null;
  }

  /**
   * All repository lookups in this class go through the remote object's repository, so they follow
   * whatever repository it currently holds.
   */
  protected MMRepositoryInterface getMmRepository(){
    return remoteModelManagement.getRepository();
  }

  /* Getters/Setters/Methods are Below THIS POINT */
  public RemoteModelManagementImpl getRemoteModelManagement() {
    return remoteModelManagement;
  }

  public void setRemoteModelManagement(RemoteModelManagementImpl remoteModelManagement) {
    this.remoteModelManagement = remoteModelManagement;
  }

  public TemplateManager getTemplateManager() {
    return templateManager;
  }

  public void setTemplateManager(TemplateManager templateManager) {
    this.templateManager = templateManager;
  }

  public Publisher getPublisher() {
    return publisher;
  }

  public void setPublisher(Publisher publisher) {
    this.publisher = publisher;
  }

  public UserManager getUserManager() {
    return userManager;
  }

  public void setUserManager(UserManager userManager) {
    this.userManager = userManager;
  }

  public Configuration getConfiguration() {
    return configuration;
  }

  public void setConfiguration(Configuration configuration) {
    this.configuration = configuration;
  }

  public Initializer getInitializer() {
    return initializer;
  }

  public void setInitializer(Initializer initializer) {
    this.initializer = initializer;
  }

  public Executor getExecutor() {
    return executor;
  }

  public void setExecutor(Executor executor) {
    this.executor = executor;
  }

  public MMHistoryPersistenceService getHistoryService() {
    return historyService;
  }

  public void setHistoryService(MMHistoryPersistenceService historyService) {
    this.historyService = historyService;
  }
  
  /**
   * Strips everything up to and including the MM root's path. For example, a root path "/MM/Root"
   * and a path "/MM/Root/Proj/Model" give "/Proj/Model". The path is returned unchanged when it is
   * null or when the root folder cannot be loaded.
   */
  private String getRelativePath(String path) throws RemoteException, ServiceException{
    if (mmRoot == null)
      mmRoot = (MMFolderInterface)getMmRepository().getObject(MMFolderDelegate.MMROOT_ID);
    if (mmRoot != null && path != null){
      int sIndex = path.indexOf(mmRoot.getMMPath());
      return path.substring(sIndex+mmRoot.getMMPath().length(), path.length());
    }
    return path;
  }
  
  /**
   * Database and high-performance settings are read from the injected Configuration on every call.
   */
  public IndbInfoDTO getDatabaseConfigurationInfo(){
    return getConfiguration().getIndbInfo();
  }
  
  public HPPInfoDTO getHPPerformanceInfo() {
    return getConfiguration().getHPPInfoDTO();
  }
  
  /**
   * Passes the remote server's installation check through unchanged.
   */
  public boolean isHPDAInstalled() {
    return remoteModelManagement.isHPDAInstalled();
  }//END isHPDAInstalled
}
