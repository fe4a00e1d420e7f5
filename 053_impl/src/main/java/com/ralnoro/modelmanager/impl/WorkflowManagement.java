/*
 * Supplies the workflow side of model management: it asks the workflow engine and task services
 * whether definitions, instances or work items exist, resolves project and version folders by UUID
 * through the model management service, and stores milestone records as an XML file or an appended
 * text log in a folder's Document subfolder. The services live in fields filled through the
 * setters, so they must be set before the query methods run, and subclasses supply the current
 * user through getLocalUserContext. Every workflow query is limited to flows tagged "mmapi".
 * Renaming takes two calls: getInstancesIdByUUID collects root task ids, then
 * resetVersionOrProjectName rewrites the name data objects on those instances.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.DocumentInterface;
import com.ralnoro.analytics.modelmanager.server.Initializer;
import com.ralnoro.analytics.modelmanager.server.MMRepositoryImpl;
import com.ralnoro.analytics.modelmanager.server.RemoteModelManagementImpl;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.io.BytesInputStream;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.modelmanager.client.WorkflowManagementInterface;
import com.ralnoro.modelmanager.domain.AceDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ProcessDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.IdentityGroupInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.RoleInterface;
import com.ralnoro.services.user.SimpleUserIdentity;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.workflow.engine.WorkflowObjects;
import com.ralnoro.workflow.engine.client.QueryComponent;
import com.ralnoro.workflow.engine.client.QueryCriteria;
import com.ralnoro.workflow.engine.client.WorkflowContext;
import com.ralnoro.workflow.engine.client.WorkflowEngineServiceInterface;
import com.ralnoro.workflow.framework.client.DataFormatException;
import com.ralnoro.workflow.framework.client.DataObject;
import com.ralnoro.workflow.framework.client.Participant;
import com.ralnoro.workflow.framework.client.ProcessDefinitionInfo;
import com.ralnoro.workflow.framework.client.QueryOptions;
import com.ralnoro.workflow.framework.client.Task;
import com.ralnoro.workflow.framework.client.TaskDataMap;
import com.ralnoro.workflow.framework.client.TaskInfo;
import com.ralnoro.workflow.framework.client.WorkListItem;
import com.ralnoro.workflow.framework.client.WorkListQueryOptions;
import com.ralnoro.workflow.framework.client.WorkflowDefinitionService;
import com.ralnoro.workflow.framework.client.WorkflowServiceException;
import com.ralnoro.workflow.framework.client.WorkflowTaskQueryService;
import com.ralnoro.workflow.framework.client.WorkflowTaskService;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * Abstract only because getLocalUserContext has no body here; every other operation depends on the
 * injected service fields, which stay null until their setters are called.
 */
public abstract class WorkflowManagement implements WorkflowManagementInterface
{

  private final static String CLASSNAME   = WorkflowManagement.class.getName();

  private static Logger       logger      = Logger.getLogger(CLASSNAME);

  /** The model management service used to retrieve and store models. */
  private RemoteModelManagementImpl      modelManagement;

  /** The initializer object responsible to ensure all dependent services are intialized.**/
  private Initializer initializer;
  
  /** A Workflow service that is used for handling workflows in the application. */
  private WorkflowEngineServiceInterface workflowService;

  /** The query service is used to query workflow objects. */
  private WorkflowTaskQueryService       workflowTaskQueryService;

  /** The task service is used to perform actions upon or on tasks. */
  private WorkflowTaskService            workflowTaskService;

  /**
   * The workflow definition service is used to query and manage the definitions
   * of workflows.
   */
  private WorkflowDefinitionService      workflowDefinitionService;
  
  /**
   * Returned by getMileStoneLogName; the files written below use the same base name, spelled out
   * literally as MS_Milestone.xml and MS_Milestone.txt.
   */
  private final static String MILESTONELOGNAME = "MS_Milestone";
  
  /**
   * Returns the context of the logged in user.
   * @return The context of the user<br>
   */
  abstract UserContextInterface getLocalUserContext();
  
  /**
   * This service is used to query, insert, update, and delete metadata
   * objects from the SAS Metadata Repository. Get the value of Service used to remotely manage models.
   * 
   * @return The modelManagement.
   */
  public RemoteModelManagementImpl getModelManagement()
  {
    return modelManagement;
  }
  
  /**
   * This service is used to query, insert, update, and delete metadata
   * objects from the SAS Metadata Repository. 
   * Set the value of Service used to remotely manage models.
   * 
   * @param modelManagement The modelManagement to set.
   */
  public void setModelManagement( RemoteModelManagementImpl modelManagement )
  {
    this.modelManagement = modelManagement;
  }
  
  public Initializer getInitializer() {
    return initializer;
  }

  public void setInitializer(Initializer initializer) {
    this.initializer = initializer;
  }
  
  public WorkflowTaskQueryService getWorkflowTaskQueryService() {
    return workflowTaskQueryService;
  }

  public void setWorkflowTaskQueryService(
      WorkflowTaskQueryService workflowTaskQueryService) {
    this.workflowTaskQueryService = workflowTaskQueryService;
  }

  public WorkflowTaskService getWorkflowTaskService() {
    return workflowTaskService;
  }

  public void setWorkflowTaskService(WorkflowTaskService workflowTaskService) {
    this.workflowTaskService = workflowTaskService;
  }

  public WorkflowDefinitionService getWorkflowDefinitionService() {
    return workflowDefinitionService;
  }

  public void setWorkflowDefinitionService(
      WorkflowDefinitionService workflowDefinitionService) {
    this.workflowDefinitionService = workflowDefinitionService;
  }
  
  public WorkflowEngineServiceInterface getWorkflowService() {
    return workflowService;
  }

  public void setWorkflowService(WorkflowEngineServiceInterface workflowService) {
    this.workflowService = workflowService;
  }

  /**
   * get milestone log name.
   * @return logname
   */
  public String getMileStoneLogName() {
    
    return MILESTONELOGNAME;
    
  }
  
  /**
   * Determine if the workflow management service has been initialized.
   * 
   * @return An indication whether the service has been intialized or not.
   */
  public boolean isInitialized()
  {
    // Delegates entirely to the injected Initializer, so calling this before setInitializer throws
    // a NullPointerException.
    return getInitializer().isInitialized();
  }
  
  /**
   * Initializes the workflow management service through the initializer.
   */
  public void      initWorkflowManagementService() {
    // Runs the initializer's setup; isInitialized reports its outcome afterwards.
    getInitializer().init();
  }
  
  /**
   * getMMWorkflowContext return a Workflow Context for use in MM workflow 
   * engine calls.
   * 
   * @return The workflow context for use in MM workflow engine calls.
   */
  public WorkflowContext getMMWorkflowContext()
  {
    // A new context is built on every call, so a caller that changes the one it receives does not
    // affect later engine queries.
    WorkflowContext rtnContext = new WorkflowContext();
    // The tag plus the only-tagged flag restrict engine calls to flows carrying "mmapi"; ORing
    // only changes the result if a caller adds more tags.
    rtnContext.addTag("mmapi");
    rtnContext.setOnlyTaggedFlows(true);
    rtnContext.setTagsAreORed(true);
    return rtnContext;
    
  }
    
  /**
   * Indicates if workflow definitions exist on the back end server.
   * 
   * @return true if there are Model Management definitions available on the back end.
   * @throws Exception
   */
  public boolean hasDefinition() throws Exception
  {
    boolean rtnVal = false;
    QueryOptions options = new QueryOptions();
    options.addTag("mmapi");
    options.setTagsAreORed(true);
    options.setOnlyTaggedFlows(true);
    // Lifting the item limit means the size check below counts every tagged definition rather than
    // one page of them.
    options.setMaxItems(java.lang.Integer.MAX_VALUE);
    
    Set<ProcessDefinitionInfo> definitions = workflowDefinitionService.getWorkflowDefinitions(options);
    // A single matching definition is enough to return true.
    if (definitions.size()>0)
      rtnVal = true;
    
    return rtnVal;
  }
  
  /**
   * Indicate if a version has any workflow instances.
   * 
   * @param uuid uuid of the version to search
   * @return true if there are workflow instances with the version's uuid.
   * @throws Exception
   */
  public boolean hasInstance(String uuid) throws Exception
  {
    boolean rtnVal = false;
    
    WorkflowEngineServiceInterface service = this.getWorkflowService();
    // Built once and attached to both queries below, so both filter on the same _process_UUID
    // operand; the numeric arguments are passed as they stand.
    QueryComponent queryComponent = new QueryComponent("_process_UUID",  2, uuid, 0);
    
    QueryCriteria criteria0 = new QueryCriteria();
    criteria0.setDepth(0);
    criteria0.setMustBeDefinition(false);
    criteria0.setMustBeRoot(true);
    criteria0.setMustBeInstance(true);
    criteria0.setIncludeOperands(true);
    criteria0.setIncludeStatuses(true);
    criteria0.setIncludePolicies(false);
    criteria0.setIncludeParent(false);
    // The two queries are identical apart from this state value, 2 here and 3 in the second query.
    criteria0.setStateEquals(2); 
    criteria0.setMaxItems(java.lang.Integer.MAX_VALUE);
    criteria0.setAssociatedOperands(queryComponent);
    
    // Using getMMWorkflowContext keeps the query to "mmapi"-tagged flows only.
    WorkflowObjects startedObjects = service.query(criteria0, getMMWorkflowContext());
    Collection<com.ralnoro.workflow.engine.mediation.Process> startedC = startedObjects.getProcesses();
    
    QueryCriteria criteria = new QueryCriteria();
    criteria.setDepth(0);
    criteria.setMustBeDefinition(false);
    criteria.setMustBeRoot(true);
    criteria.setMustBeInstance(true);
    criteria.setIncludeOperands(true);
    criteria.setIncludeStatuses(true);
    criteria.setIncludePolicies(false);
    criteria.setIncludeParent(false);
    criteria.setStateEquals(3); 
    criteria.setMaxItems(java.lang.Integer.MAX_VALUE);
    criteria.setAssociatedOperands(queryComponent);
    
    WorkflowObjects finishedObjects = service.query(criteria, getMMWorkflowContext());
    Collection<com.ralnoro.workflow.engine.mediation.Process> finishedC = finishedObjects.getProcesses();
    
    // A match in either state query makes the version count as having instances; both queries
    // always run, even when the first already found one.
    if (startedC.size()>0 || finishedC.size() > 0)
      rtnVal = true;
    return rtnVal;
  }
  
  /**
   * return if there is any workflow workitems with current user.
   * @return if there is a workitem.
   */
  public boolean hasWorkList() throws Exception
  {
    boolean rtnVal = false;
    Set<Task> myWorkList = new HashSet<Task>();
    
    UserContextInterface userContext = getLocalUserContext();
    
    // Resolves the user's principal from the context identities; it is compared with participant
    // names below.
    SimpleUserIdentity userIdentity = Utility.getUserInfo(userContext.getIdentities());
    
    WorkListQueryOptions options = new WorkListQueryOptions(); 
    // Non-root items are included, so subtasks of running instances count as work items too.
    options.setRootOnly(false);
    options.addTag("mmapi");
    options.setTagsAreORed(true);
    options.setOnlyTaggedFlows(true);
    options.setMaxItems(java.lang.Integer.MAX_VALUE);
   
    Set<WorkListItem> worklist = workflowTaskQueryService.getWorkList(options);
    for (Iterator<WorkListItem> iterator = worklist.iterator(); iterator.hasNext();) {
      WorkListItem workitem = iterator.next();
      TaskInfo info = workitem.getTask();
      // Get more details for each task
      Task task = workflowTaskService.getDetails(info.getId());
      Set<Participant> participants = task.getParticipants();
      for ( Participant p : participants ) {
          // A participant matches when its name equals the user's principal, or names a group or
          // role the user belongs to; getUserContextInfo fetches the context again on each check.
          if (p.getName().equals(userIdentity.getPrincipal()) || getUserContextInfo().isInGroup(p.getName()) || getUserContextInfo().isInRole(p.getName()))
          {
            // Tasks whose label equals their title are left out even when the user is a
            // participant.
            if (!task.getLabel().equals(task.getTitle()))
            {
              // The set absorbs repeats when several participants of the same task match.
              myWorkList.add(task);
            }
          }
      }

    }
    
    if (myWorkList.size()>0)
      rtnVal = true;

    return rtnVal;
  }
  
  /**
   * Returns the context of the logged in user.
   * @return The context of the user<br>
   */
  public UserContextInterface getUserContextInfo()
  {
    // Public wrapper around getLocalUserContext, used by hasWorkList for its group and role
    // checks.
    UserContextInterface userContext = getLocalUserContext();
    return userContext;
  }
  
  /**
   * check if the uuid of the metadata is correct or not.
   * @param uuid
   * @return if the uuid is correct
   */
  public boolean verifyUUID(String uuid) {
    
    Boolean rtnVal = false;
    
    try {
      // The looked-up object is cast to a folder. Only ServiceException and RemoteException are
      // caught and turned into false; other exceptions reach the caller.
      MMFolderInterface parentFolder = (MMFolderInterface)this.modelManagement.getOBjectByUUID(uuid);
      // The type compare ignores case, so "version" or "PROJECT" are accepted as well.
      if (parentFolder.getType().equalsIgnoreCase("Project") || parentFolder.getType().equalsIgnoreCase("Version"))
        rtnVal = true;
      
    }
    catch (ServiceException e) {
      logger.error("ServiceException ", e);
      rtnVal = false;
    }
    catch (RemoteException e) {
      logger.error("RemoteException ", e);
      rtnVal = false;
    }
    return rtnVal;  
    
  }
  
  /* (non-Javadoc)
   * @see com.ralnoro.modelmanager.client.WorkflowManagementInterface#getPorjectByUUID(java.lang.String)
   */
  public MetadataDTO getPorjectByUUID(String uuid)
  {
    MetadataDTO metadataDTO = null;
    try
    {
      MetadataInterface metadataInterface = this.modelManagement.getOBjectByUUID(uuid);
      // Here the type must equal "Project" exactly, with case; anything else, or any exception,
      // leaves the result null.
      if (metadataInterface.getType().equals("Project"))
      {
          metadataDTO = new MetadataDTO(metadataInterface);
      }

    } catch (RemoteException e) {
      logger.error("ServiceException ", e);
    } catch (ServiceException e) {
      logger.error("ServiceException ", e);
    } catch (Exception e) {
      logger.error("Exception ", e);
    }
    
    return metadataDTO;
  }
  
  /* (non-Javadoc)
   * @see com.ralnoro.modelmanager.client.WorkflowManagementInterface#getVersionFromUUID(java.lang.String)
   */
  public MetadataDTO getVersionFromUUID(String uuid)
  {
    
    try
    {
      MetadataDTO metadataDTO = null;
      MMFolderInterface folder = (MMFolderInterface)this.modelManagement.getOBjectByUUID(uuid);
      // Case-insensitive check; a folder of another type gives null, as does a caught lookup
      // failure.
      if (folder.getType().equalsIgnoreCase("Version"))
      {
          metadataDTO = new MetadataDTO(folder);
      }
      return metadataDTO;

    } catch (ServiceException e) {
      logger.error("ServiceException ", e);
    } catch (RemoteException e) {
      logger.error("RemoteException ", e);
    }
    
    return null;
     
  }
  
  /* (non-Javadoc)
   * @see com.ralnoro.modelmanager.client.WorkflowManagementInterface#identifyUserWorkflowACE(com.ralnoro.modelmanager.domain.AceDTO, java.lang.String)
   */
  public boolean identifyUserWorkflowACE(AceDTO ace,String userID)
  {
    try
    {
      // An ACE matches when its name identifies the user directly or names an existing group or
      // role, depending on ace.type.
      String aceName = ace.name;
      
      boolean rtnVal = false;
      
      // The type string is compared case-insensitively with the enum constant's string form, so
      // "user" matches USER.
      if (ace.type.equalsIgnoreCase(String.valueOf(Participant.ParticipantType.USER)))
      {
        // User entries need the exact, case-sensitive name; for example ace.name "u1" matches
        // userID "u1" but not "U1".
        if (userID.equals(aceName))
          return true;
        return rtnVal;
      }
      else
      {
        // The group list is fetched only for non-user types, and its names are compared exactly.
        List<IdentityGroupInterface> groups = this.getModelManagement().getAllGroups();
        // For GROUP entries the result depends only on whether a group with that name appears in
        // getAllGroups; userID is not consulted on this path.
        if (ace.type.equalsIgnoreCase(String.valueOf(Participant.ParticipantType.GROUP)))
        {
          
          for (IdentityGroupInterface group : groups) {
            if (group.getName().equals(aceName)) {
              
              rtnVal = true;
              break;
            }
          }
          return rtnVal;
        }
        else if (ace.type.equalsIgnoreCase(String.valueOf(Participant.ParticipantType.ORGANIZATIONAL_ROLE)))
        {
          for (IdentityGroupInterface group : groups) {
            if (group.getName().equals(aceName) && group instanceof RoleInterface) {
              
              rtnVal = true;
              break;
            }
          }
        }
        // Types other than USER, GROUP and ORGANIZATIONAL_ROLE fall through to false.
        return rtnVal;
      }
    }
    catch (Exception e)
    {
      // Any failure, including a null ace field or a failed group lookup, is logged and reported
      // as no match.
      logger.error("Match ACE failed.",e);
      return false;
    }
  }
  
  /**
   * push one xml file to document folder.
   * @param uuid
   * @param XMLDoc
   */
  public void pushXMLFileToDocumentFolder(String uuid,org.dom4j.Document XMLDoc) throws ServiceException, IOException
  {
    boolean documentExistFlag = false;
    MMFolderInterface parentFolder = null;
        
    // The uuid must resolve to a folder, because its subfolders are searched for a Document
    // folder.
    parentFolder = (MMFolderInterface) this.modelManagement.getOBjectByUUID(uuid);
    
    ByteArrayOutputStream out = new ByteArrayOutputStream();

    // Pretty-printed UTF-8 output is serialized fully into memory before any repository call is
    // made.
    OutputFormat format = OutputFormat.createPrettyPrint();

    format.setEncoding("UTF-8");
    XMLWriter writer = new XMLWriter(out, format);
    writer.write(XMLDoc);
    // The bytes are wrapped once, and this stream is what gets handed to the repository below.
    InputStream inputStream = new BytesInputStream(out.toByteArray());
    
    List<MMFolderInterface> subfolds = parentFolder.getSubfolders();
    for (MMFolderInterface subfold : subfolds) {
      // Each subfolder of type Document, compared without case, receives MS_Milestone.xml, and the
      // flag records that one existed.
      if (subfold.getType().equalsIgnoreCase("Document")) {

        subfold.addBinaryFile(inputStream, "MS_Milestone.xml", true);
        documentExistFlag = true;

      }
    }
    
    // When the folder has no Document subfolder, one is created through the repository and the
    // file is added to it.
    if (!documentExistFlag) {
      MMRepositoryImpl repository = modelManagement.getRepository();
      DocumentInterface document = null;
      document = repository.createDocumentFolder(parentFolder);
      document.addBinaryFile(inputStream, "MS_Milestone.xml", true);
    }

  }
  
  /**
   * push one txt file to document folder.
   * @param uuid
   * @param instanceLabel
   * @param log
   * @param userID
   */
  public void pushTXTFileToDocumentFolder(String uuid,String instanceLabel,String log,String userID,boolean onceCreateInstance) throws ServiceException, IOException
  {
    boolean documentExistFlag = false;
    MMFolderInterface parentFolder = null;
    // Starts empty, so a missing or skipped existing log leaves only the new entry.
    StringBuffer fileBuffer = new StringBuffer();
    

    parentFolder = (MMFolderInterface) modelManagement.getOBjectByUUID(uuid);
    
    List<MMFolderInterface> subfolds = parentFolder.getSubfolders();
    for (MMFolderInterface subfold : subfolds) {
      if (subfold.getType().equalsIgnoreCase("Document")) {

        // When onceCreateInstance is true the existing log is not read, so the stored file becomes
        // just the new entry; otherwise prior content is kept.
        if(!onceCreateInstance)
        {
          List<ContentInterface> fileContents = subfold.getContentItems(false);

          for (ContentInterface fileContent : fileContents) {
            
            String filename = fileContent.getName();
            
            // The name match ignores case, but the file is then read back under the exact name
            // MS_Milestone.txt.
            if (filename.equalsIgnoreCase("MS_Milestone.txt")) {

              ReaderAdapter reader = (ReaderAdapter) subfold.getTextFile("MS_Milestone.txt");
              fileBuffer = readMilestoneLog(reader);
            }        
          }

        }

        // Example: an existing log of two lines plus this entry is written back as a three-line
        // file.
        fileBuffer.append(getMilestoneLog(log, userID));

        ReaderAdapter readerAdapter = new ReaderAdapter( new StringReader( fileBuffer.toString() ) );
        // The whole log, old content plus new entry, is written back through a reader under the
        // same name.
        subfold.addTextFile(readerAdapter, "MS_Milestone.txt", true); 
        documentExistFlag = true;

      }

    }
    
    // When there is no Document subfolder, one is created and the log holds only the new entry.
    if (!documentExistFlag) {
      MMRepositoryImpl repository = modelManagement.getRepository();
      DocumentInterface document = null;
      document = repository.createDocumentFolder(parentFolder);
      fileBuffer.append(getMilestoneLog(log, userID));

      ReaderAdapter readerAdapter = new ReaderAdapter( new StringReader( fileBuffer.toString() ) );
      document.addTextFile(readerAdapter, "MS_Milestone.txt", true); 

    }
    
  }
  
  /**
   * Parse the XML Milestone to get the task.
   * @param xml
   * @return the milestone tasks found in the document
   */
  public Set<ProcessDTO> getMileStonesByParsingXML(Document xml) {
    
    Set<ProcessDTO> procs = new HashSet<ProcessDTO>();
    // The root element holds the instanceLabel attribute, and each of its direct children is read
    // as one milestone task.
    Element tableElement = xml.getRootElement();
    List<Element> taskElements = tableElement.elements();
    
    for (Element taskElement: taskElements) {
      
      ProcessDTO proc = new ProcessDTO();
      
      // TASKID is optional and leaves id unset when absent.
      if (taskElement.element("TASKID")!=null)
        proc.id = taskElement.element("TASKID").getText();
      
      // Every task takes its instanceLabel from the root, so all entries share it.
      proc.instanceLabel = tableElement.attributeValue("instanceLabel");
      // NAME, STARTDATE, ENDDATE, UPDATEDBY and STATE must exist as child elements, or a
      // NullPointerException is thrown; empty text just leaves that field at its default.
      proc.label = taskElement.element("NAME").getText();

      if (!taskElement.element("STARTDATE").getText().equals(""))
        proc.startDate = Long.parseLong(taskElement.element("STARTDATE").getText());
      if (!taskElement.element("ENDDATE").getText().equals(""))
        proc.endDate = Long.parseLong(taskElement.element("ENDDATE").getText());
      if (!taskElement.element("UPDATEDBY").getText().equals(""))
        proc.updatedBy = taskElement.element("UPDATEDBY").getText();
      if (!taskElement.element("STATE").getText().equals(""))
        proc.state = taskElement.element("STATE").getText();
      
      // Entries go into a HashSet, so whether two similar tasks both survive depends on
      // ProcessDTO's equals.
      procs.add(proc);
      
    }
    
    return procs;
  }
  
  /**
   * retrieve all instances of metadata by its UUID
   * @param uuid
   * @param name 
   * @return the instance ids, or null if neither uuid nor name is given
   * @throws DataFormatException
   * @throws WorkflowServiceException
   * @throws ServiceException
   * @throws RemoteException
   */
  public Set<String> getInstancesIdByUUID(String uuid,String name) throws DataFormatException, WorkflowServiceException, ServiceException, RemoteException {
    Set<String> instanceIds = new HashSet<String>();
    
    // Null is returned only when both uuid and name are null or empty; otherwise the result is a
    // set, possibly empty.
    if ((uuid== null || uuid.equals("")) && (name==null || name.equals("")))
      return null;
    
    // The object's type decides below which name key is searched and whether the second,
    // version-specific query runs.
    MetadataInterface medadata = (MMFolderInterface)this.modelManagement.getOBjectByUUID(uuid);
    WorkListQueryOptions options = new WorkListQueryOptions();
    options.setMaxItems(java.lang.Integer.MAX_VALUE);
    // Only root items are listed, so the ids collected are those of top-level instances.
    options.setRootOnly(true);
    options.addTag("mmapi");
    options.setTagsAreORed(true);
    options.setOnlyTaggedFlows(true);
    options.setMaxItems(java.lang.Integer.MAX_VALUE);
    TaskDataMap valuesMap = new TaskDataMap();

    if (uuid != null && !uuid.equals("")) 

    {
      // Filters on the process UUID stored in the workflow data.
      valuesMap.add("/_process_UUID", uuid);
    }
    if (name != null && !name.equals(""))
    {
      // A version name filters on /MM_VersionName and a project name on /MM_ProjectName; for any
      // other type the name adds no filter.
      if (medadata.getType().equalsIgnoreCase("Version"))
      {
        valuesMap.add("/MM_VersionName", name); 
      }
      else if (medadata.getType().equalsIgnoreCase("Project"))
      {
        valuesMap.add("/MM_ProjectName", name);
      }
      
    }
    
    // Set the WorkListQueryOptions data map
    if (valuesMap.size() > 0) {
      options.setDataValues(valuesMap);
    }
    
    // Each matching item contributes its task id to the set.
    Set<WorkListItem> worklist = workflowTaskQueryService.getWorkList(options);
    for (Iterator<WorkListItem> iterator = worklist.iterator(); iterator.hasNext();) {
      WorkListItem workitem = iterator.next();
      TaskInfo taskInfo = workitem.getTask();
      instanceIds.add(taskInfo.getId());
    }
    
    // Versions get a second query keyed on /MM_VersionUUID; it runs only when a name is also
    // given, and its ids join the same set, so repeats collapse.
    if (medadata.getType().equalsIgnoreCase("Version"))
    {
      WorkListQueryOptions options2 = new WorkListQueryOptions();
      options2.setMaxItems(java.lang.Integer.MAX_VALUE);
      options2.setRootOnly(true);
      options2.addTag("mmapi");
      options2.setTagsAreORed(true);
      options2.setOnlyTaggedFlows(true);
      options2.setMaxItems(java.lang.Integer.MAX_VALUE);
      TaskDataMap valuesMap2 = new TaskDataMap();
      
      if (uuid != null && !uuid.equals("")) 
      {
        // Example: uuid "u1" and name "v1" for a Version search first on /_process_UUID=u1 and
        // /MM_VersionName=v1, then on /MM_VersionUUID=u1 and /MM_VersionName=v1.
        valuesMap2.add("/MM_VersionUUID", uuid);

      }
      
      if (name != null && !name.equals(""))
      {
        valuesMap2.add("/MM_VersionName", name);
        options2.setDataValues(valuesMap2);
        Set<WorkListItem> worklist2 = workflowTaskQueryService.getWorkList(options2);
        
        for (Iterator<WorkListItem> iterator = worklist2.iterator(); iterator.hasNext();) {
          WorkListItem workitem = iterator.next();
          TaskInfo taskInfo = workitem.getTask();
          instanceIds.add(taskInfo.getId());
        }
      }
      
    }
   return instanceIds;
  }
  
  /**
   * reset projectName or versionName when project name or version name is changed.
   * @param instanceIds
   * @param uuid
   * @param newName 
   * @throws WorkflowServiceException
   * @throws ServiceException
   * @throws RemoteException
   * @throws DataFormatException
   */
  public void resetVersionOrProjectName(Set<String> instanceIds,String uuid,String newName) throws WorkflowServiceException, ServiceException, RemoteException, DataFormatException {
    
    // A null or empty id set does nothing, which also covers the null returned by
    // getInstancesIdByUUID.
    if (instanceIds == null || instanceIds.size() == 0)
      return;
    
    for (Iterator<String> iterator = instanceIds.iterator(); iterator.hasNext();) {
      String instanceId = iterator.next();
      WorkListQueryOptions options = new WorkListQueryOptions();
      options.setMaxItems(java.lang.Integer.MAX_VALUE);
      options.setRootOnly(true);
      options.addTag("mmapi");
      options.setTagsAreORed(true);
      options.setOnlyTaggedFlows(true);
      options.setMaxItems(java.lang.Integer.MAX_VALUE);
      // The root id limits the work list to tasks belonging to this one instance.
      options.setRootId(instanceId);
      Set<WorkListItem> worklist = workflowTaskQueryService.getWorkList(options);
      
      for (Iterator<WorkListItem> iterator2 = worklist.iterator(); iterator2.hasNext();) {
        WorkListItem workitem = iterator2.next();
        TaskInfo taskInfo = workitem.getTask();
        // Data objects come only with full task details, so each item costs one extra call.
        Task instanceTask = workflowTaskService.getDetails(taskInfo.getId());
        Map<String, DataObject> dataObjectList = instanceTask.getDataObjects();
        TaskDataMap dataMap = new TaskDataMap();
        // The object is looked up again for every work item; its type chooses which name key is
        // rewritten.
        MetadataInterface medadata = (MMFolderInterface)this.modelManagement.getOBjectByUUID(uuid);
        
        if (medadata.getType().equalsIgnoreCase("Version")) {
          // Only keys already present in the task's data are overwritten, so instances that never
          // stored a version name are left alone.
          if ((dataObjectList.get("/MM_VersionName")) != null)
          {
            dataMap.put("/MM_VersionName", newName);
          }
          
        }

        else if (medadata.getType().equalsIgnoreCase("Project"))
        {
          if ((dataObjectList.get("/MM_ProjectName")) != null)
          {
            dataMap.put("/MM_ProjectName", newName);
          }
        }

        if (dataMap.size()>0) {
          // The update targets the instance id, not the individual task id, and is skipped when
          // nothing matched.
          workflowTaskService.setDataObjects(instanceId,dataMap);
        }
      }
    }  
  }
  
  /**
   * get milestone log.
   * @param log
   * @param userID
   * @return one log line with date, user and message
   */
  private String getMilestoneLog(String log,String userID) throws RemoteException
  {

    // Medium date and time styles in the JVM's default locale and time zone.
    DateFormat dataFormat = DateFormat.getDateTimeInstance(
            DateFormat.MEDIUM, DateFormat.MEDIUM);
    
    StringBuffer buf = new StringBuffer();
    // Each entry has the form date;[user];message; followed by a newline, for example userID "u1"
    // and log "Started" give "<date>;[u1];Started;" plus a newline.
    buf.append(dataFormat.format(new Date()) + ";");
    buf.append("[" + userID + "];");
    buf.append(log + ";");
    buf.append("\n");
    
    return buf.toString();
  }
  
  /**
   * Reads the stored milestone log back line by line so new entries can be appended to it.
   */
  private StringBuffer readMilestoneLog(ReaderAdapter isReader) throws IOException
  {
    StringBuffer fileBuffer = new StringBuffer();
    // A null reader gives an empty buffer, so the log then restarts with only the new entry.
    if(isReader != null)
    {
      BufferedReader bfReader = new BufferedReader(isReader);
      String line = null;
      while ((line = bfReader.readLine()) != null)
      {
        // Each line is re-terminated with a bare newline, so CRLF endings become LF and a last
        // line without a newline gains one.
        fileBuffer.append(line);
        fileBuffer.append("\n");
      }
    }
    return fileBuffer;
  }

}
