/*
 * Gives clients repository operations that take plain string identifiers instead of live metadata
 * objects. Each method resolves its arguments through the repository reached via the injected
 * RemoteModelManagementImpl, calls the matching repository operation, and turns the returned
 * metadata into MetadataDTO objects through MetadataDelegate. Arguments are resolved in different
 * ways depending on the method: by getObject, by getObjectByPath, or by getObjectByEntityKey, so
 * the same string may not work everywhere. The only shared state is the remoteModelManagement
 * reference, and it must be set before any repository-backed call.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.ModelValidationException;
import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.analytics.modelmanager.core.types.ModelType;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface;
import com.ralnoro.analytics.modelmanager.metadata.TransferredFileWrapper;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelGroupInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ReportInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.TaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.TemplateInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;
import com.ralnoro.analytics.modelmanager.server.MMRepositoryImpl;
import com.ralnoro.analytics.modelmanager.server.RemoteModelManagementImpl;
import com.ralnoro.analytics.modelmanager.template.ModelTemplate;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.domain.DataSourceReferenceDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.MilestoneActionDTO;
import com.ralnoro.modelmanager.domain.ReportingTaskPropertyVO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no state of its own besides the injected remoteModelManagement; every public operation
 * builds fresh DTOs per call and keeps nothing between calls.
 */
public class MMRepositoryDelegate implements MMRepositoryServiceInterface{

	/**
	 * Source of the repository for every operation; it stays null until setRemoteModelManagement
	 * is called, and until then getRepository throws a NullPointerException.
	 */
	private RemoteModelManagementImpl remoteModelManagement;
	
	/**
	 * Empty constructor, so the delegate can be created first and wired through the setter
	 * afterwards.
	 */
	public MMRepositoryDelegate(){		
	}
	
	public RemoteModelManagementImpl getRemoteModelManagement() {
		return remoteModelManagement;
	}

	public void setRemoteModelManagement(
			RemoteModelManagementImpl remoteModelManagement) {
		this.remoteModelManagement = remoteModelManagement;
	}

	/**
	 * Asks remoteModelManagement for the repository on every call rather than caching it; most
	 * methods call this several times in one operation.
	 */
	public MMRepositoryImpl getRepository() throws RemoteException{
		return getRemoteModelManagement().getRepository();
	}
	

	
	/**
	 * Both ids are resolved with getObject, and the destination must be a FolderInterface or the
	 * cast throws ClassCastException; the DTO describes the copy returned by the repository, not
	 * the source.
	 */
	public MetadataDTO copyToObject(String srcId, String destId, String name) throws RemoteException, ServiceException{
		MetadataInterface src = getRepository().getObject(srcId);
		FolderInterface destFolder = (FolderInterface)getRepository().getObject(destId);
		
		MetadataDTO rtnVal = new MetadataDTO();
		MetadataInterface metadata = getRepository().copyToObject(src, destFolder, name);
		MetadataDelegate.fillInDTO(metadata, rtnVal);
		return rtnVal;	
	}	
	

	/***** Functions for creates begin ****/

	public MetadataDTO createFolderObject(String name, String description, String parentId, String type) throws RemoteException, ServiceException{
		// The parent is resolved by path even though the parameter is named parentId; null is
		// returned only when isValidToCreate rejects the request, otherwise the repository's newly
		// created object is converted.
		if(isValidToCreate(parentId, type)){
			FolderInterface parent = (FolderInterface)getRepository().getObjectByPath(parentId);
			MetadataInterface metadata = getRepository().createNamedObject(name, description, parent, type);
			MetadataDTO rtnVal = new MetadataDTO();
			MetadataDelegate.fillInDTO(metadata, rtnVal);
			return rtnVal;
		}
		return null;
	}
	
	
	/**
	 * The type argument is used only for the validity check; the repository's createDocumentFolder
	 * receives just the parent, so it decides the new folder's name and kind.
	 */
	public MetadataDTO createDocumentFolderObject(String parentId, String type) throws RemoteException,ServiceException{
		if(isValidToCreate(parentId, type)){
			FolderInterface parent = (FolderInterface)getRepository().getObjectByPath(parentId);
			MetadataInterface metadata = getRepository().createDocumentFolder(parent);
			MetadataDTO rtnVal = new MetadataDTO();
			MetadataDelegate.fillInDTO(metadata, rtnVal);
			return rtnVal;
		}
		return null;
	}
	
	public MetadataDTO createCustomizedDocumentFolderObject(String name,
			String description,
			String parentId, String type) throws RemoteException,ServiceException{
		// Same flow as createFolderObject: the parent is resolved by path and the name,
		// description and type go to createNamedObject unchanged.
		if(isValidToCreate(parentId, type)){
			FolderInterface parent = (FolderInterface)getRepository().getObjectByPath(parentId);
			MetadataInterface metadata = getRepository().createNamedObject(name, description, parent, type);
			MetadataDTO rtnVal = new MetadataDTO();
			MetadataDelegate.fillInDTO(metadata, rtnVal);
			return rtnVal;
		}
		return null;
	}
	
	public MetadataDTO createVersionFolder(String name, String desc, String projectId) throws RemoteException, ServiceException{
		// The project is resolved by path and must be a ProjectInterface, otherwise the cast
		// throws ClassCastException before anything is created.
		ProjectInterface project = (ProjectInterface)getRepository().getObjectByPath(projectId);
		VersionInterface version = getRepository().createVersionFolder(name, desc, project);
		
		MetadataDTO rtnVal = new MetadataDTO();
		MetadataDelegate.fillInDTO(version, rtnVal);
		return rtnVal;	
	}

	/**
	 * Takes no parent; the repository alone decides where the lifecycle template folder is placed.
	 */
	public MetadataDTO createLifecycleTemplateFolder() throws RemoteException, ServiceException{
		MetadataDTO rtnVal = new MetadataDTO();
		TemplateInterface template = getRepository().createLifecycleTemplateFolder();
																			
																			
		MetadataDelegate.fillInDTO(template, rtnVal);
																			
		return rtnVal;
	}
	
	public MetadataDTO createProjectFolder(String name, String desc, String modelFunction, Map listTables, String parentId) throws RemoteException, ServiceException{
		// This overload passes the variable tables as one raw Map; the parent is resolved by path
		// and must be a ModelGroupInterface.
		ModelGroupInterface parent = (ModelGroupInterface)getRepository().getObjectByPath(parentId);
		ProjectInterface project = getRepository().createProjectFolder(name, desc, modelFunction, listTables,parent);
		MetadataDTO rtnVal = new MetadataDTO();
		MetadataDelegate.fillInDTO(project, rtnVal);
		return rtnVal;
	}
	
	public MetadataDTO createProjectFolder(String name, String desc, String modelFunction, List<Map<String,String>> inputVar, List<Map<String,String>> outputVar, String parentId) throws RemoteException, ServiceException{
		// This overload takes input and output variables as separate lists of string maps and
		// otherwise follows the same path-resolution and cast as the Map-based overload.
		ModelGroupInterface parent = (ModelGroupInterface)getRepository().getObjectByPath(parentId);
		ProjectInterface project = getRepository().createProjectFolder(name, desc, modelFunction, inputVar, outputVar, parent);
		MetadataDTO rtnVal = new MetadataDTO();
		MetadataDelegate.fillInDTO(project, rtnVal);
		return rtnVal;
	}
	
	public MetadataDTO createAdHocReportingTask(String name, String desc, String parentId) throws RemoteException,ServiceException{
		// The parent is resolved by path and must be a ReportInterface for the ad hoc task to be
		// created under it.
		ReportInterface parent = (ReportInterface)getRepository().getObjectByPath(parentId);
		AdHocReportingTaskInterface report = getRepository().createAdHocReportingTask(name, desc, parent);
		MetadataDTO rtnVal = new MetadataDTO();
		MetadataDelegate.fillInDTO(report, rtnVal);
		return rtnVal;
	}
	
	public MetadataDTO addModel(byte[] spk, String parentId, String newName, Map<String, Object> props, String clientPath)
			throws RemoteException, ServiceException, IOException, ModelValidationException {
		// The parent is resolved with getObject and cast to ModelInterface; the package bytes,
		// properties and client path go to the repository untouched.
		ModelInterface modelFolder = (ModelInterface)getRepository().getObject(parentId);
		AnalyticalModelInterface model = getRepository().addModel(spk, modelFolder, newName, props, clientPath);
		MetadataDTO rtnVal = new MetadataDTO();
		MetadataDelegate.fillInDTO(model, rtnVal);
		return rtnVal;
	}	
	
	public MetadataDTO addModel(byte[] spk, String parentEntityKey, String newName, String description, Map props, String clientPath)
			throws RemoteException,ServiceException, IOException, ModelValidationException {
		// Unlike the other addModel overloads, this one resolves nothing here: the parent entity
		// key string and the description are handed directly to the repository.
		AnalyticalModelInterface model = getRepository().addModel(spk, 
										parentEntityKey, newName, description, 
										props, clientPath);
		MetadataDTO rtnVal = new MetadataDTO();
		MetadataDelegate.fillInDTO(model, rtnVal);
		return rtnVal;
	}
	
	public MetadataDTO addModelFromVersion(byte[] spk, String versionId, String newName, Map<String, Object> props, String clientPath)
			throws RemoteException, ServiceException ,IOException, ModelValidationException {
		MetadataDTO result = new MetadataDTO();
		// The version is resolved with getObject, and its model folder is converted to a DTO only
		// to obtain an id; that id is then passed to the id-based addModel, which resolves the
		// folder again with getObject.
		VersionInterface version =(VersionInterface) getRepository().getObject(versionId);
		ModelInterface model = version.getModelFolder();
		MetadataDTO modelDTO = new MetadataDTO();
		MetadataDelegate.fillInDTO(model, modelDTO);
		if(modelDTO != null){
			result = addModel(spk, (modelDTO.getId()), newName, props, clientPath);				
		}
		return result;
	}
	
	public MetadataDTO addModel(ModelTemplate template,String parentId, String name, String desc, Map props, Map<FileDescriptor, TransferredFileWrapper> files)
			throws RemoteException, ServiceException, IOException, ModelValidationException {
		
		// The files map is keyed by FileDescriptor; addModelByFilenames below takes the same files
		// keyed by file name instead.
		ModelInterface modelFolder = (ModelInterface)getRepository().getObject(parentId);
		AnalyticalModelInterface model = getRepository().addModel(template, modelFolder, name, desc, props, files);
		MetadataDTO rtnVal = new MetadataDTO();
		MetadataDelegate.fillInDTO(model, rtnVal);
		return rtnVal;
	}
	
	public MetadataDTO addModelByFilenames(ModelTemplate template, String parentId, String name, String desc, Map props, 
			Map<String, TransferredFileWrapper> files)
			throws RemoteException,	ServiceException, IOException, ModelValidationException {
		
		// Same resolution as the template-based addModel, but the repository matches the
		// transferred files to the template by their file name keys.
		ModelInterface modelFolder = (ModelInterface)getRepository().getObject(parentId);
		AnalyticalModelInterface model = getRepository().addModelByFilenames(template, 
										modelFolder, name, desc, props, files);
		MetadataDTO rtnVal = new MetadataDTO();
		MetadataDelegate.fillInDTO(model, rtnVal);
		return rtnVal;
	}
	
	/**
	 * Each DTO's id is resolved with getObject and cast to AnalyticalModelInterface, keeping the
	 * list order; an id of a non-model object throws ClassCastException before verification
	 * starts.
	 */
	public void verifyReport(ReportTemplate template, List<MetadataDTO> modelsDto) throws RemoteException, ServiceException{
		List<AnalyticalModelInterface> models = new ArrayList<AnalyticalModelInterface>();
		for(MetadataDTO modelDto : modelsDto){
			models.add((AnalyticalModelInterface)getRepository().getObject(modelDto.getId()));
		}
		getRepository().verifyReport(template, models);				
	}
	
	public MetadataDTO createReportingTask(String name, String desc, String parentId, ReportTemplate template, List<MetadataDTO> modelsDto, 
			List<String> format, String style, Map<String,ReportingTaskPropertyVO> properties) throws RemoteException, ServiceException {
	 	
		// The parent is resolved with getObject and must be a ReportInterface; the models are
		// resolved exactly as in verifyReport.
		ReportInterface report = (ReportInterface)getRepository().getObject(parentId);
		
		List<AnalyticalModelInterface> models = new ArrayList<AnalyticalModelInterface>();
        for(MetadataDTO modelDto : modelsDto){
                models.add((AnalyticalModelInterface)getRepository().getObject(modelDto.getId()));
         }
        
       // Flattens the property value objects into plain values for the repository. For example,
       // {title: STRING "Q1", src: TABLE "T1"} becomes {title: "Q1", src: "T1"}; entries of any
       // other type are dropped, and a null properties map or a null entry value throws
       // NullPointerException.
       Map<String, Object> propertyMap =  new HashMap<String , Object>();
       
       Set<Map.Entry<String,ReportingTaskPropertyVO>> set = properties.entrySet();
       
	   for (Map.Entry<String,ReportingTaskPropertyVO> entry : set){
		
		   // Calling equals on the constant means an entry whose type is null matches no branch
		   // and is left out instead of failing.
		   if( ReportTemplate.ReportPropertyType.STRING.equals( entry.getValue().type ) ||
			   ReportTemplate.ReportPropertyType.BOOLEAN.equals( entry.getValue().type ) ) {
				
				propertyMap.put( entry.getKey(),entry.getValue().value);
			}
			
			else if( ReportTemplate.ReportPropertyType.TABLE.equals(entry.getValue().type) ){
				
				// Table values must be Strings; any other object here throws ClassCastException.
				String tableName = (String)entry.getValue().value;
				 propertyMap.put(entry.getKey(), tableName) ;
			}
	    	  
		}
		
		// Format list and style are forwarded unchanged alongside the flattened property map.
		ReportingTaskInterface reportingTask = getRepository().createReportingTask(name, desc, report, 
					template, models, format, style, propertyMap);
		
		MetadataDTO rtnVal = new MetadataDTO();
        MetadataDelegate.fillInDTO(reportingTask, rtnVal);
		
		
		return rtnVal;
	}
	

	public MetadataDTO createReportFolder(String name, String desc, String parentId) throws RemoteException, ServiceException {
		// The parent is resolved with getObject and must be a VersionInterface; report folders are
		// created only under versions.
		VersionInterface version = (VersionInterface)getRepository().getObject(parentId);
		ReportInterface reportFolder = getRepository().createReportFolder(name, desc, version);
		
		MetadataDTO rtnVal = new MetadataDTO();
        MetadataDelegate.fillInDTO(reportFolder, rtnVal);
		
		return rtnVal;
	}
	

	public MetadataDTO createScoringTask(String name, String desc, String taskFolderId, boolean isForTesting)
	throws RemoteException, ServiceException{
		// The task folder is resolved with getObject; the result is built with the MetadataDTO
		// constructor rather than through fillInDTO.
		TaskInterface taskFolder = (TaskInterface)getRepository().getObject(taskFolderId);
		return new MetadataDTO(getRepository().createScoringTask(name, desc, taskFolder, isForTesting));
	}



	/***** Functions for creates end ****/
	
	
    /***** Object View ****/

	@Override
	public List<MetadataDTO> getAllModels() throws RemoteException,
			ServiceException {
		// Builds a filter whose type is the query string from ModelType and reuses
		// retrieveNamedObjects; any RuntimeException is rethrown as a RemoteException carrying its
		// message and cause, while ServiceException passes through.
		try{
			String modelTypes = ModelType.getTypeForQuery();
		    Filter filter = new Filter();
            filter.setType(modelTypes);
            
		    List<MetadataDTO> models = retrieveNamedObjects(filter);
		    return models;
    	}
    	catch(RuntimeException e) {
    		throw new RemoteException(e.getMessage(), e);
    	}
	}
    
    public List<MetadataDTO> getLifecycleTemplates() throws RemoteException,ServiceException{
    	// The raw List cast lets the typed lifecycle list be passed to getDTOList.
    	List<LifecycleInterface> templates = getRepository().getLifecycleTemplates();
    	
    	//fill in DTO objects
    	return MetadataDelegate.getDTOList((List)templates);
    }
    
    public MetadataDTO getObjectByEntityKey(String entityKey) throws RemoteException, ServiceException{
	    	MetadataDTO rtnVal = new MetadataDTO();
	    	// Each lookup method returns a new DTO filled from whatever the repository found for
	    	// the key.
	    	MetadataDelegate.fillInDTO(getRepository().getObjectByEntityKey(entityKey), rtnVal);
    		
	    	return rtnVal;
    }
    
    public MetadataDTO getObjectByPath(String url) throws RemoteException, ServiceException{
    	
    	MetadataDTO rtnVal = new MetadataDTO();
    	// Despite the method name, the argument is resolved with the repository's getObject, not
    	// getObjectByPath.
    	MetadataDelegate.fillInDTO(getRepository().getObject(url), rtnVal);
    	return rtnVal;
    	
    }
 
    public MetadataDTO getObjectByRepositoryID(String key) throws RemoteException, ServiceException{
    	
    	MetadataDTO rtnVal = new MetadataDTO();
    	MetadataDelegate.fillInDTO(getRepository().getObjectByRepositoryID(key), rtnVal);
		
    	return rtnVal;
    }

    public MetadataDTO getObjectByUUID(String uuid)throws RemoteException, ServiceException{
    	
    	MetadataDTO rtnVal = new MetadataDTO();
    	MetadataDelegate.fillInDTO(getRepository().getObjectByUUID(uuid), rtnVal);
    	return rtnVal;    	
    }
    
    public MetadataDTO getRootFolder() throws RemoteException, ServiceException {
    	
		MetadataDTO rtnVal = new MetadataDTO();
    	// The no-argument form asks for the default root folder; the overload below selects a root
    	// folder by name.
    	MetadataDelegate.fillInDTO(getRepository().getRootFolder(), rtnVal);
    	return rtnVal;
    }
    
    public MetadataDTO getRootFolder(String name) throws RemoteException, ServiceException {
		MetadataDTO rtnVal = new MetadataDTO();
    	MetadataDelegate.fillInDTO(getRepository().getRootFolder(name), rtnVal);
    	return rtnVal;
    }

    public boolean isValidTarget(String srcMetadataId, String targetFolderId) throws RemoteException, ServiceException{
    	// The target must be a FolderInterface; the answer comes entirely from the repository's
    	// isValidTarget.
    	MetadataInterface srcMetadata = getRepository().getObject(srcMetadataId);
    	FolderInterface parent = (FolderInterface)getRepository().getObject(targetFolderId);
    	return getRepository().isValidTarget(srcMetadata, parent);
    }
    
    public List<List<MilestoneActionDTO>> queryMilestoneActionsForUser(String parentId, String userId, boolean pending) 
    	throws RemoteException,ServiceException{
		// The result always holds two lists: index 0 for actions the user is assigned to and index
		// 1 for actions the user approves; when the parent resolves to null both stay empty.
		MMFolderInterface parent = (MMFolderInterface)getRepository().getObject(parentId);
		List<List<MilestoneActionDTO>> wrapResults = new ArrayList<List<MilestoneActionDTO>>();
		List<MilestoneActionDTO> wrapAssignees = new ArrayList<MilestoneActionDTO>();
		List<MilestoneActionDTO> wrapApprovers = new ArrayList<MilestoneActionDTO>();
		// The two wrappers are added before the query so callers can always index 0 and 1, even
		// when nothing is queried.
		wrapResults.add(0, wrapAssignees);
		wrapResults.add(1,wrapApprovers);
		if(!(parent==null)){
			// The repository result is read with the same two-slot layout, first assignee actions,
			// then approver actions.
			List<List<MilestoneActionInterface>> results = getRepository().queryMilestoneActionsForUser(parent, userId, pending);
			List<MilestoneActionInterface> assignee = results.get(0);
			List<MilestoneActionInterface> approvee = results.get(1);
			Iterator<MilestoneActionInterface> iter = assignee.iterator();
			while(iter.hasNext()){
				MilestoneActionInterface milestoneAction = iter.next();
				MilestoneActionDTO dto = new MilestoneActionDTO();
				MilestoneActionDelegate.fillInMilestoneActionDTO(milestoneAction, dto);
				// Milestone, version and project names come from walking up from each action to
				// its parent objects, so the DTO carries context that fillInMilestoneActionDTO
				// does not set.
				dto.setMilestoneName(milestoneAction.findParentObject().getName());
				dto.setVersionName(milestoneAction.findParentVersion().getName());
				dto.setProjectName(milestoneAction.findParentProject().getName());
				wrapAssignees.add(dto);
			}
			Iterator<MilestoneActionInterface> iter2 = approvee.iterator();
			while(iter2.hasNext()){
				MilestoneActionInterface milestoneAction = iter2.next();
				MilestoneActionDTO dto = new MilestoneActionDTO();
				MilestoneActionDelegate.fillInMilestoneActionDTO(milestoneAction, dto);
				dto.setMilestoneName(milestoneAction.findParentObject().getName());
				dto.setVersionName(milestoneAction.findParentVersion().getName());
				dto.setProjectName(milestoneAction.findParentProject().getName());
				wrapApprovers.add(dto);
			}
		}
		return wrapResults;
    }
    
    /**
     * The DTO reflects the object returned by the repository after renaming.
     */
    public MetadataDTO reNameObject(String srcId, String newName) throws RemoteException, ServiceException{
		MetadataInterface src = getRepository().getObject(srcId);
		MetadataInterface metadata = getRepository().reNameObject(src, newName);
		MetadataDTO rtnVal = new MetadataDTO();
		MetadataDelegate.fillInDTO(metadata, rtnVal);
		return rtnVal;
    }
    
    public void removeObject(String id) throws RemoteException, ServiceException{
		// The id is resolved with getObject before removal; nothing is returned to confirm the
		// removal.
		MetadataInterface metadata = getRepository().getObject(id);
		getRepository().removeObject(metadata);
	}
    
    /**
     * ServiceException stack traces are printed here and then rethrown unchanged; RemoteException
     * is not caught.
     */
    @Override
    public List<MetadataDTO> retrieveNamedObjects(FilterInterface filter) throws RemoteException, ServiceException{
    	try{
		    List list = getRepository().retrieveNamedObjects(filter);
		    return MetadataDelegate.getDTOList(list);
    	}
    	catch(ServiceException e){
    		e.printStackTrace();
    		throw e;
    	}
    }
    
    public List<MetadataDTO> retrieveNamedObjects(String parentPath, FilterInterface filter) throws RemoteException, ServiceException{
    	try{
		    List<MetadataInterface> list = null;
		    
		    // A non-empty parentPath is resolved by entity key, not by path, and restricts the
		    // search to that folder; null or "" searches the whole repository.
		    if(parentPath != null && parentPath.length() >0){
		    	MMFolderInterface folder = (MMFolderInterface)getRepository().getObjectByEntityKey(parentPath);
		    	list = getRepository().retrieveNamedObjects(folder, filter);	    	
		    }else{
		    	list = getRepository().retrieveNamedObjects(filter);
		    }
		    return MetadataDelegate.getDTOList(list);
    	}
    	catch(ServiceException e){
    		e.printStackTrace();
    		throw e;
    	}
    }
    
    
    
    public List<MetadataDTO> retrieveNamedObjects(String parent, String type) throws RemoteException, ServiceException{
    	try{
    		// The parent is resolved by entity key with no null check, and the repository filters
    		// its children by the type string.
    		MMFolderInterface folder = (MMFolderInterface)getRepository().getObjectByEntityKey(parent);
		    List list = getRepository().retrieveNamedObjects(folder,type);
		    return MetadataDelegate.getDTOList(list);
    	}
    	catch(ServiceException e){
    		e.printStackTrace();
    		throw e;
    	}
    }
    
    public List<String> retrieveParticipants(String parentId) throws RemoteException, ServiceException{
    	// A parent that resolves to null yields an empty list instead of a repository call.
    	MMFolderInterface parent= (MMFolderInterface)getRepository().getObject(parentId);
    	List<String> results = new ArrayList<String>();
    	if(!(parent==null)){
    		results =  getRepository().retrieveParticipants(parent);
    	}
    	return results;
    }
    
    public List<Map<String, Object>> retrievePublishableModels(String parentId) throws RemoteException, ServiceException{
    	MMFolderInterface parentFolder= (MMFolderInterface)getRepository().getObject(parentId);
    	// Rewrites each returned map in place: an AnalyticalModelInterface under "Interface" is
    	// replaced by its DTO, while other values are left as they are; the same list from the
    	// repository is returned.
    	List<Map<String, Object>> rtnVal = getRepository().retrievePublishableModels(parentFolder);
		for(Map<String, Object> map : rtnVal){
			if(map.get("Interface")!= null && map.get("Interface") instanceof AnalyticalModelInterface){
				AnalyticalModelInterface model = (AnalyticalModelInterface)map.get("Interface");
				MetadataDTO  dto = new MetadataDTO();
				MetadataDelegate.fillInDTO(model, dto);
				map.put("Interface", dto);
			}
				
		}
		return rtnVal;
    }
    
    public List<Map<String,String>> retrieveRetrainableModels( String parentID ) throws RemoteException, ServiceException {
    	// The parent is resolved by path, and the repository's string maps are returned unchanged,
    	// since they hold no metadata objects.
    	MMFolderInterface parent = (MMFolderInterface)getRepository().getObjectByPath(parentID);
    	List<Map<String,String>> mList = getRepository().retrieveRetrainableModels(parent);
    	return mList;
    }

    public List retrievePublishableObjects(String parent) throws RemoteException, ServiceException{
		MMFolderInterface folder = (MMFolderInterface)getRepository().getObjectByPath(parent);
		// Every map's "Interface" value is cast to MMFolderInterface without an instanceof check,
		// so a value of another type throws ClassCastException; matching values are replaced by
		// DTOs in place.
		List<Map> rtnVal = getRepository().retrievePublishableObjects(folder);
		for(Map map : rtnVal){
			MMFolderInterface pubObjects = (MMFolderInterface) map.get("Interface");
			MetadataDTO  dto = new MetadataDTO();
			MetadataDelegate.fillInDTO(pubObjects, dto);
			map.put("Interface", dto);
		}
		return rtnVal;
    }
    
    public List retrievePublishableReports(String parent) throws RemoteException, ServiceException{
    	MMFolderInterface folder = (MMFolderInterface)getRepository().getObjectByPath(parent);
		// Same in-place replacement as retrievePublishableObjects, but each "Interface" value must
		// be a ReportingTaskInterface.
		List<Map> rtnVal = getRepository().retrievePublishableReports(folder);
		for(Map map : rtnVal){
			ReportingTaskInterface report = (ReportingTaskInterface)map.get("Interface");
			MetadataDTO  dto = new MetadataDTO();
			MetadataDelegate.fillInDTO(report, dto);
			map.put("Interface", dto);
		}
		return rtnVal;
    }


	/*****
	 * Private functions check create job validity
	 *****/
    
    // accepts every parent and type
    private boolean isValidToCreate(String parentId, String type){
			// The three folder-creating methods above return null only when this returns false.
			return true;
	}

	/**
	 * Delegates to the static DataSourceReferenceScanner and never touches the repository, so it
	 * works even when remoteModelManagement is not set.
	 */
	public List<DataSourceReferenceDTO> getDataSourceReferences(String dataSourceName) throws RemoteException, ServiceException {
		return DataSourceReferenceScanner.scanAll(dataSourceName);
	}
	
}
