/*
 * Exposes project-level operations of the model repository: each call looks up a project by its
 * path id through the inherited getMmRepository and forwards the request to that project object,
 * turning results into DTOs where callers need them. Champion and challenger changes coordinate
 * the injected version service with the project's default scoring version and its stored
 * challenger list. For in-database publishing it builds champion and challenger entries whose
 * function names follow a configured naming style. It numbers them from a counter returned by the
 * publish service and passes them to the history service. The version, publish, history and
 * configuration collaborators are injected through setters and must be set before the methods that
 * dereference them run.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.core.PreconditionNotMeetException;
import com.ralnoro.analytics.modelmanager.core.types.ProjectState;
import com.ralnoro.analytics.modelmanager.dto.IndbInfoDTO;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelRetrainInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.PerformanceMonitorInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.PublishedModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.score.ExecutionResultsImpl;
import com.ralnoro.analytics.modelmanager.server.Configuration;
import com.ralnoro.analytics.modelmanager.server.RemoteModelManagementImpl;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.client.VersionServiceInterface;
import com.ralnoro.modelmanager.domain.ExecutionLog;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.modelmanager.domain.ProjectDTO;
import com.ralnoro.modelmanager.domain.PublishModelToDatabaseDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;
import com.ralnoro.modelmanager.persistence.service.MMHistoryPersistenceServiceInterface;
import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.modelmanager.ws.client.ModelPublishServiceInterface;
import com.ralnoro.modelmanager.ws.client.dto.UDFCounterDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;

import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Inherits repository access (getMmRepository, getRemoteModelManagement) from MMFolderDelegate and
 * implements the client-facing project service; nearly every public method takes the project's
 * repository path id as its first argument.
 */
public class ProjectDelegate extends MMFolderDelegate implements ProjectServiceInterface {
    /**
     * Sets and unsets the champion flag on a version's model, and resolves a version path to its
     * parent project in getAllChampionAndChallengerByVersion.
     */
    private com.ralnoro.modelmanager.client.VersionServiceInterface versionService;
    /**
     * Supplies the starting UDF counter that numbers the function prefixes of publish entries.
     */
    private ModelPublishServiceInterface modelPublishService;
    /**
     * Receives the finished publish entry lists at the end of both champion/challenger list
     * builders.
     */
    private MMHistoryPersistenceServiceInterface historyService;
    /**
     * Source of the in-database settings whose default model name selects the function naming
     * style.
     */
    private com.ralnoro.analytics.modelmanager.server.Configuration configuration;

    /**
     * Copies the common metadata first, then the project-specific fields, into the caller's DTO.
     * Any exception from the project reads is rethrown as RuntimeException, so callers such as
     * getProjectDTOByProjectId see no checked exception from this step. The default version name
     * is written only when a default scoring version exists; otherwise that DTO field is left as
     * it was.
     */
    public static void fillInDTO(ProjectInterface project, ProjectDTO dto) {
        MetadataDelegate.fillInDTO(project, dto);
        try {
            dto.setState(project.getProjectState().toString());
            dto.setPurpose(project.getPurpose());
            dto.setFunction(project.getModelFunction());
            dto.setDefaultChannel(project.getDefaultChannel());
            if (project.getDefaultScoringVersion() != null) {
                dto.setDefaultVersion(project.getDefaultScoringVersion().getName());
            }
            dto.setClassTargetVar(project.getClassificationTargetValues());
            dto.setProjectInputDS(project.getProjectIDS());
            dto.setProjectOutputDS(project.getProjectODS());
            dto.setClassTargetEventValues(project.getTargetEventValue());
            dto.setProjectOutputVars(project.getProjectOutputVars());
            dto.setProjectInputVars(project.getProjectInputVars());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * No-argument constructor; collaborators are supplied afterwards through the setters below.
     */
    public ProjectDelegate() {
    }

    public VersionServiceInterface getVersionService() {
        return versionService;
    }

    public void setVersionService(VersionServiceInterface versionService) {
        this.versionService = versionService;
    }

    public ModelPublishServiceInterface getModelPublishService() {
        return modelPublishService;
    }

    public void setModelPublishService(ModelPublishServiceInterface modelPublishService) {
        this.modelPublishService = modelPublishService;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }


    /**
     * Each of the add* forwarders casts the repository object to ProjectInterface, so an id naming
     * something other than a project fails at the cast with ClassCastException instead of a
     * ServiceException.
     */
    public ContentInterface addProjectInput(String id, InputStreamAdapter input) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).addProjectInput(input);
    }

    public ContentInterface addProjectInputVars(String id, PhysicalTableInterface table) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).addProjectInputVars(table);
    }

    public ContentInterface addProjectOutput(String id, InputStreamAdapter output) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).addProjectOutput(output);
    }

    public ContentInterface addProjectOutputVars(String id, PhysicalTableInterface table) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).addProjectOutputVars(table);
    }

    /**
     * The plain getters from here on share one shape: look up by id, cast to ProjectInterface and
     * return the project's value unchanged, with no DTO conversion.
     */
    public String getClassificationTargetValues(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).getClassificationTargetValues();
    }

    public String getDefaultChannel(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).getDefaultChannel();
    }

    public String getDefaultIDS(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).getDefaultIDS();
    }

    public String getDefaultNDS(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).getDefaultNDS();
    }

    public String getDefaultODS(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).getDefaultODS();
    }

    public String getDefaultRDS(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).getDefaultRDS();
    }

    /**
     * Returns null, not an empty DTO, when the project has no default scoring version; the DTO is
     * built up front but is only returned after VersionDelegate fills it.
     */
    public VersionDTO getDefaultScoringVersion(String id) throws RemoteException, ServiceException {
        VersionInterface version = ((ProjectInterface) getMmRepository().getObject(id)).getDefaultScoringVersion();
        VersionDTO dto = new VersionDTO();
        if (version != null) {
            VersionDelegate.fillInDTO(version, dto);
            return dto;
        }
        return null;
    }

    /**
     * Makes championModelId the project's champion, or clears the champion when it is null. Each
     * champion change goes through versionService on the owning version, keeps the project's
     * default scoring version pointing at the champion's version, and may clear the challenger
     * list afterwards.
     */
    public void setChampionModel(String id, String championModelId, boolean clearChallengers) throws RemoteException, ServiceException {
        ProjectInterface project = verifyProject(id);
        AnalyticalModelInterface champion = project.getChampionModel();
        // Clearing path: with no current champion there is nothing to undo and clearChallengers is
        // ignored.
        if (championModelId == null) {
            if (champion == null) {
                return;
            }
            VersionInterface championVersion = champion.findParentVersion();
            // Version and model ids passed to the version service are repository path URLs, not
            // GUIDs.
            String championVerId = championVersion.getPathUrl().toString();
            versionService.unsetChampionModel(championVerId, champion.getPathUrl().toString());
            unsetDefaultScoringVersion(id, championVerId);
            // Forced to true because setChallengerModels refuses to run without a champion, so
            // challengers are not left behind once the champion is removed.
            clearChallengers = true;
        } else {
            AnalyticalModelInterface challenger = verifyModel(championModelId);
            VersionInterface challengerVersion = challenger.findParentVersion();
            String challengerVerId = challengerVersion.getPathUrl().toString();
            // First champion for the project: flag it and make its version the default, then
            // return before the clearChallengers step, so that flag has no effect here.
            if (champion == null) {
                versionService.setChampionModel(challengerVerId, championModelId);
                setDefaultScoringVersion(id, challengerVerId);
                return;
            }
            // Choosing the current champion again is a no-op; GUIDs are compared ignoring case.
            if (challenger.getGUID().equalsIgnoreCase(champion.getGUID())) {
                return;
            }
            VersionInterface championVersion = champion.findParentVersion();
            String championVerId = championVersion.getPathUrl().toString();
            // Unset the old champion before flagging the new one, so for the moment between the
            // calls neither is champion rather than both.
            versionService.unsetChampionModel(championVerId, champion.getPathUrl().toString());
            versionService.setChampionModel(challengerVerId, championModelId);
            // The default scoring version changes only when the new champion sits in a different
            // version; inside the same version the default stays as it is.
            if (!challengerVersion.getGUID().equalsIgnoreCase((championVersion.getGUID()))) {
                setDefaultScoringVersion(id, challengerVerId);
            }
            // A model promoted from challenger is taken off the challenger list so it is not
            // champion and challenger at once.
            if (challenger.isChallenger()) {
                List<String> idList = new ArrayList<String>();
                idList.add(challenger.getGUID());
                project.unsetChallengerModels(idList);
            }
        }
        // Reached by the clearing path (always true there) and by the swap path (caller's choice).
        if (clearChallengers) {
            unsetChallengerModels(id);
        }
    }

    /**
     * Clears every current challenger. UUIDs come from getChallengerModels, so challengers whose
     * UUID no longer resolves to a model are not included. An empty or missing list makes no call
     * to the project.
     */
    private void unsetChallengerModels(String id) throws RemoteException, ServiceException {
        ProjectInterface project = verifyProject(id);
        List<ModelDTO> dtoList = getChallengerModels(id);
        if (dtoList != null && dtoList.size() > 0) {
            List<String> uuids = new ArrayList<String>(dtoList.size());
            for (ModelDTO dto : dtoList) {
                uuids.add(dto.getUuid());
            }
            project.unsetChallengerModels(uuids);
        }
    }

    /**
     * Wraps the project's champion in a ModelDTO, or returns null when none is set.
     */
    public ModelDTO getChampionModel(String id) throws RemoteException, ServiceException {
        AnalyticalModelInterface championModel = ((ProjectInterface) getMmRepository().getObject(id)).getChampionModel();
        ModelDTO dto = null;
        if (championModel != null) {
            dto = new ModelDTO(championModel);
            return dto;
        }
        return null;
    }

    public String getDefaultTDS(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).getDefaultTDS();
    }

    public String getModelFunction(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).getModelFunction();
    }

    /**
     * Creates the performance monitor folder on first request, so this getter can change the
     * repository; later calls find the folder and only convert it.
     */
    public MetadataDTO getPerformanceMonitorFolder(String id) throws RemoteException, ServiceException {
        ProjectInterface project = (ProjectInterface) getMmRepository().getObject(id);
        if (!project.hasPerformanceMonitorFolder()) {
            getMmRepository().createPerformanceMonitorFolder(project);
        }
        PerformanceMonitorInterface performanceMonitor = project.getPerformanceMonitorFolder();
        MetadataDTO dto = new MetadataDTO();
        MetadataDelegate.fillInDTO(performanceMonitor, dto);
        return dto;
    }

    public String getProjectIDS(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).getProjectIDS();
    }

    public ContentInterface getProjectInputAsStream(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).getProjectInputAsStream();
    }

    public Variable[] getProjectInputVars(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).getProjectInputVars();
    }

    public String getProjectODS(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).getProjectODS();
    }

    public ContentInterface getProjectOutputAsStream(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).getProjectOutputAsStream();
    }

    public Variable[] getProjectOutputVars(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).getProjectOutputVars();
    }

    public Map<String, String> getProjectRoleMap(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).getProjectRoleMap();
    }

    public ProjectState getProjectState(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).getProjectState();
    }

    public String getPurpose(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).getPurpose();
    }

    public String getScoreCodeAsString(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).getScoreCodeAsString();
    }

    public List<ScoringTaskInterface> getScoringTasks(String id) throws ServiceException, RemoteException {
        return ((ProjectInterface) getMmRepository().getObject(id)).getScoringTasks();
    }

    public String getTargetEventValue(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).getTargetEventValue();
    }

    public String getTargetVariable(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).getTargetVariable();
    }

    public String getUDFCodeAsString(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).getUDFCodeAsString();
    }

    /**
     * Converts every version of the project to a VersionDTO in the project's own order; the result
     * is a new list the caller may modify.
     */
    public List<VersionDTO> getVersions(String id) throws ServiceException, RemoteException {
        List<VersionInterface> vList = ((ProjectInterface) getMmRepository().getObject(id)).getVersions();
        ArrayList<VersionDTO> rList = new ArrayList<VersionDTO>();
        for (VersionInterface version : vList) {
            VersionDTO dto = new VersionDTO();
            VersionDelegate.fillInDTO(version, dto);
            rList.add(dto);
        }
        return rList;
    }

    public boolean hasPerformanceMonitorFolder(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).hasPerformanceMonitorFolder();
    }

    public boolean isActive(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).isActive();
    }

    public boolean isInactive(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).isInactive();
    }

    public boolean isRetired(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).isRetired();
    }

    /**
     * Both ids are repository paths; the version id must name a version object or the cast fails.
     */
    public void setDefaultScoringVersion(String id, String versionId) throws RemoteException, ServiceException {
        VersionInterface version = (VersionInterface) getMmRepository().getObject(versionId);
        ((ProjectInterface) getMmRepository().getObject(id)).setDefaultScoringVersion(version);
    }

    /**
     * True only when a champion exists and its model tool is "R" in any letter case; no champion
     * gives false.
     */
    public boolean isRModelAsChampion(String id) throws RemoteException, ServiceException {
        AnalyticalModelInterface model = ((ProjectInterface) getMmRepository().getObject(id)).getChampionModel();
        if(model==null){
        	return false;
        }
        return "R".equalsIgnoreCase(model.getModelTool());
    }

    public void setProjectRoleMap(String id, Map<String, String> roleTable) throws RemoteException, ServiceException {
        ((ProjectInterface) getMmRepository().getObject(id)).setProjectRoleMap(roleTable);
    }

    public void setPurpose(String id, String purpose) throws RemoteException, ServiceException {
        ((ProjectInterface) getMmRepository().getObject(id)).setPurpose(purpose);
    }

    public void setMetadataLocked(String id, boolean locked) throws RemoteException, ServiceException {
        ((ProjectInterface) getMmRepository().getObject(id)).setMetadataLocked(locked);
    }


    public void setStateToActive(String id) throws RemoteException, ServiceException {
        ((ProjectInterface) getMmRepository().getObject(id)).setStateToActive();
    }

    /**
     * The target method keeps the project interface's own spelling, setStateToInctive.
     */
    public void setStateToInctive(String id) throws RemoteException, ServiceException {
        ((ProjectInterface) getMmRepository().getObject(id)).setStateToInctive();
    }

    public void setStateToRetired(String id) throws RemoteException, ServiceException {
        ((ProjectInterface) getMmRepository().getObject(id)).setStateToRetired();
    }

    /**
     * Mirrors setDefaultScoringVersion; setChampionModel calls it when the champion is cleared.
     */
    public void unsetDefaultScoringVersion(String id, String versionId) throws RemoteException, ServiceException {
        VersionInterface version = (VersionInterface) getMmRepository().getObject(versionId);
        ((ProjectInterface) getMmRepository().getObject(id)).unsetDefaultScoringVersion(version);
    }

    public boolean hasRetrainFolder(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).hasRetrainFolder();
    }

    /**
     * Like getPerformanceMonitorFolder, creates the folder on demand, named "ModelRetrain" with an
     * empty description, before converting it to a MetadataDTO.
     */
    public MetadataDTO getRetrainFolder(String id) throws RemoteException, ServiceException {
        ProjectInterface project = (ProjectInterface) getMmRepository().getObject(id);
        if (!project.hasRetrainFolder()) {
            getMmRepository().createRetrainFolder("ModelRetrain", "", project);
        }
        ModelRetrainInterface modelRetrain = project.getRetrainFolder();
        MetadataDTO dto = new MetadataDTO();
        MetadataDelegate.fillInDTO(modelRetrain, dto);
        return dto;
    }

    public void updateProjectDefinition(String id, Map<String, String> props, List<Map<String, String>> inputVar, List<Map<String, String>> outputVar)
            throws RemoteException, ServiceException {
        ((ProjectInterface) getMmRepository().getObject(id)).updateProjectDefinition(props, inputVar, outputVar);
    }

    /**
     * Forwards the list-of-maps form to the project's addProjectInputVars overload;
     * updateProjectInputVarInArray builds that form.
     */
    public void updateProjectInput(String id, List<Map<String, String>> inputVar) throws RemoteException, ServiceException {
        ((ProjectInterface) getMmRepository().getObject(id)).addProjectInputVars(inputVar);
    }

    /**
     * Turns each Variable into a map with keys NAME, TYPE, LEVEL, LENGTH and DESC, where LEVEL
     * carries the variable's measurement. For example, a variable named AGE of type N becomes one
     * map with NAME=AGE and TYPE=N. A null or empty array sends nothing to the project, so its
     * stored input variables stay as they were.
     */
    public void updateProjectInputVarInArray(String id, Variable[] inputVar) throws RemoteException, ServiceException {
        List<Map<String, String>> inputVarList = new ArrayList<Map<String, String>>();
        if (inputVar != null && inputVar.length > 0) {
            for (int i = 0; i < inputVar.length; i++) {
                Map<String, String> varMap = new HashMap<String, String>();
                varMap.put("NAME", inputVar[i].getName());
                varMap.put("TYPE", inputVar[i].getType());
                varMap.put("LEVEL", inputVar[i].getMeasurement());
                varMap.put("LENGTH", inputVar[i].getLength());
                varMap.put("DESC", inputVar[i].getDescription());
                inputVarList.add(varMap);
            }
            updateProjectInput(id, inputVarList);
        }
    }

    /**
     * Output counterpart of updateProjectInput, forwarding to addProjectOutputVars.
     */
    public void updateProjectOutput(String id, List<Map<String, String>> outputVar) throws RemoteException, ServiceException {
        ((ProjectInterface) getMmRepository().getObject(id)).addProjectOutputVars(outputVar);

    }

    /**
     * Same conversion as updateProjectInputVarInArray, for output variables; the list is named
     * inputVar but holds the output maps passed to updateProjectOutput.
     */
    public void updateProejctOutputVarInArray(String id, Variable[] outputVars) throws RemoteException, ServiceException {
        List<Map<String, String>> inputVar = new ArrayList<Map<String, String>>();
        if (outputVars != null && outputVars.length > 0) {
            for (int i = 0; i < outputVars.length; i++) {
                Map<String, String> varMap = new HashMap<String, String>();
                varMap.put("NAME", outputVars[i].getName());
                varMap.put("TYPE", outputVars[i].getType());
                varMap.put("LEVEL", outputVars[i].getMeasurement());
                varMap.put("LENGTH", outputVars[i].getLength());
                varMap.put("DESC", outputVars[i].getDescription());
                inputVar.add(varMap);
            }
            updateProjectOutput(id, inputVar);
        }
    }

    /**
     * Falls back to "0" only when the repository returns null for the id; otherwise returns
     * whatever string the project reports.
     */
    public String getMetadataLocked(String id) throws RemoteException, ServiceException {
        //default value as zero
        String rtnVal = "0";
        ProjectInterface project = (ProjectInterface) getMmRepository().getObject(id);
        if (project != null) {
            rtnVal = project.getMetadataLocked();
        }
        return rtnVal;
    }

    /**
     * The project stores challengers as model UUIDs; each one is resolved through the repository
     * and wrapped in a ModelDTO. A UUID whose lookup or cast throws is dropped without notice, so
     * the result can be shorter than the stored list. It is never null.
     */
    public List<ModelDTO> getChallengerModels(String id) throws RemoteException, ServiceException {
        ProjectInterface project = verifyProject(id);
        List<ModelDTO> dtoList = new ArrayList<ModelDTO>();
        List<String> idList = project.getChallengerModels();
        if (idList != null && idList.size() > 0) {
            for (String uuid : idList) {
                try {
                    AnalyticalModelInterface mi = (AnalyticalModelInterface) getMmRepository().getObjectByUUID(uuid);
                    dtoList.add(new ModelDTO(mi));
                } catch (Exception e) {
                }
            }
        }
        return dtoList;
    }

    /**
     * Flattens the models of every version into one list, version by version. If reading one
     * version's models throws, that version adds nothing and the loop continues with the next one.
     */
    public List<ModelDTO> getModels(String id) throws RemoteException, ServiceException {
        ProjectInterface project = verifyProject(id);
        List<ModelDTO> dtoList = new ArrayList<ModelDTO>();
        List<VersionInterface> versions = project.getVersions();
        for (VersionInterface version : versions) {
            try {
                List<AnalyticalModelInterface> mlist = version.getModels();
                for (AnalyticalModelInterface mi : mlist) {
                    dtoList.add(new ModelDTO(mi));
                }
            } catch (Exception e) {
            }
        }

        return dtoList;
    }

    /**
     * Adds and removes challengers in one call and needs a champion first, otherwise
     * PreconditionNotMeetException carries the resource message. Ids are repository paths resolved
     * to models; ids that fail verifyModel are dropped. The project receives GUIDs. The set call
     * runs before the unset call, so an id in both lists is removed last.
     */
    public void setChallengerModels(String id, List<String> modelIdsToSet, List<String> modelIdsToUnset) throws RemoteException, ServiceException,
            PreconditionNotMeetException {
        AnalyticalModelInterface championModel = ((ProjectInterface) getMmRepository().getObject(id)).getChampionModel();
        if (championModel == null) {
            // This lookup uses a plain cast; verifyProject just below gives the ServiceException
            // message for an id that is not a project.
            throw new PreconditionNotMeetException(RB.getStringResource("PerformanceForm.msg.pls.set.champion.model.txt"));
        }

        ProjectInterface project = verifyProject(id);
        if (modelIdsToSet != null) {
            List<String> modelIds = new ArrayList<String>();
            for (String mid : modelIdsToSet) {
                try {
                    AnalyticalModelInterface model = verifyModel(mid);
                    modelIds.add(model.getGUID());
                } catch (Exception e) {
                }
            }
            // Called even when every id was dropped, in which case an empty list is passed.
            project.setChallengerModels(modelIds);
        }
        if (modelIdsToUnset != null) {
            List<String> modelIds = new ArrayList<String>();
            for (String mid : modelIdsToUnset) {
                try {
                    AnalyticalModelInterface model = verifyModel(mid);
                    modelIds.add(model.getGUID());
                } catch (Exception e) {
                }
            }
            project.unsetChallengerModels(modelIds);
        }
    }

    /**
     * Returns the project for the id. A null lookup is reported as a ServiceException whose
     * message is the "project.id.not.valid" resource formatted with the id.
     */
    private ProjectInterface verifyProject(String id) throws RemoteException, ServiceException {
        Object project = (ProjectInterface) getMmRepository().getObject(id);
        if (project == null || (!(project instanceof ProjectInterface))) {
            String msg = MessageFormat.format(RB.getStringResource("project.id.not.valid.fmt.txt"), id);
            throw new ServiceException(msg);
        }
        return (ProjectInterface) project;
    }

    /**
     * Model counterpart of verifyProject: null or non-model objects give a ServiceException with
     * the "model.id.not.valid" message and the id.
     */
    private AnalyticalModelInterface verifyModel(String id) throws RemoteException, ServiceException {
        Object model = getMmRepository().getObject(id);
        if (model == null || (!(model instanceof AnalyticalModelInterface))) {
            String msg = MessageFormat.format(RB.getStringResource("model.id.not.valid.fmt.txt"), id);
            throw new ServiceException(msg);
        }
        return (AnalyticalModelInterface) model;
    }

    /**
     * Same list as the two-argument form with PMML models left out.
     */
    public List<PublishModelToDatabaseDTO> getAllChampionAndChallengerModelList(String id) throws RemoteException, ServiceException {
        return getAllChampionAndChallengerModelList(id,false);
    }

    /**
     * Builds the publish list for a project: the champion first, then every challenger across all
     * versions. Each entry gets a function name from the configured style and a numbered prefix. A
     * project without a champion gives an empty list before any counter or history call.
     */
    @Override
    public List<PublishModelToDatabaseDTO> getAllChampionAndChallengerModelList(String id,boolean containPMMLModel) throws RemoteException, ServiceException {
        List<PublishModelToDatabaseDTO> list = new ArrayList<PublishModelToDatabaseDTO>();
        // The naming style is read before anything else, so configuration must be set even for
        // projects that end up with an empty list.
        IndbInfoDTO databaseConfigurationInfo = configuration.getIndbInfo();
        String defaultPublishNameSytle = databaseConfigurationInfo.getDefaultModelName();
        ProjectInterface project = (ProjectInterface) getMmRepository().getObject(id);

        VersionInterface defaultVersion = project.getDefaultScoringVersion();

        List<VersionInterface> versions = project.getVersions();

        String projectName = project.getName();
        String projectUuid = project.getGUID();
        // Name of the project's default scoring version, or null when no default is set, so a
        // project with no champion still reaches the champion check.
        String defaultVersionName = defaultVersion != null ? defaultVersion.getName() : null;
        // yyMMdd gives six digits, so every prefix from this call starts with "Y" and those
        // digits; the same Date object also feeds the YYMMDD naming style.
        SimpleDateFormat format = new SimpleDateFormat("yyMMdd");
        Date date = new Date();
        // yyyy is not used in the udf name, hence year will be reduced to two-digit
        String datePrefix = "Y" + format.format(date);

        AnalyticalModelInterface championModel = project.getChampionModel();
        // if champion is not set, will return a empty model list
        if (championModel == null) {
            return new ArrayList<PublishModelToDatabaseDTO>();
        }
        String functionName = null;
        String tools = championModel.getModelTool();
        String scoreCode = championModel.getSourceCodeAsString();

        // The champion entry is added only when it has non-empty score code and is not a PMML
        // model, unless containPMMLModel asks for PMML. A skipped champion still lets challengers
        // be listed.
        if (!((scoreCode == null || scoreCode.equals("")) || (tools.equalsIgnoreCase("pmml") && !containPMMLModel))) {

	        PublishModelToDatabaseDTO championDto = new PublishModelToDatabaseDTO();
	
	        championDto.setRole("Champion");
	        championDto.setModelName(championModel.getName());
	        championDto.setModelUUID(championModel.getGUID());
	        // The champion's version name is read from the project's default scoring version,
	        // which setChampionModel keeps pointing at the champion's version.
	        championDto.setVersionName(project.getDefaultScoringVersion().getName());
	        championDto.setModelType(championModel.getModelFunction());
	
	        // Style names match ignoring case. Example: model "Churn Model", version "V1", project
	        // "Retail" with style ModelVersionProject gives "Churn Model_V1_Retail". The YYMMDD
	        // style appends the six date digits as a fourth part.
	        if (defaultPublishNameSytle.equalsIgnoreCase("Model")) {
	            functionName = championModel.getName();
	        } else if (defaultPublishNameSytle.equalsIgnoreCase("ModelProject")) {
	            functionName = championModel.getName() + "_" + projectName;
	        } else if (defaultPublishNameSytle.equalsIgnoreCase("ModelVersion")) {
	            functionName = championModel.getName() + "_" + defaultVersionName;
	        } else if (defaultPublishNameSytle.equalsIgnoreCase("ModelVersionProject")) {
	            functionName = championModel.getName() + "_" + defaultVersionName + "_" + projectName;
	        } else if (defaultPublishNameSytle.equalsIgnoreCase("ModelVersionProjectYYMMDD")) {
	            functionName = championModel.getName() + "_" + defaultVersionName + "_" + projectName + "_" + format.format(date);
	        }
	
	        // Spaces become underscores, so the example above ends as "Churn_Model_V1_Retail".
	        if (functionName.indexOf(" ") > 0) {
	            functionName = functionName.replaceAll(" ", "_");
	        }
	
	        championDto.setFunctionName(functionName);
	
	        list.add(championDto);
        }
        PublishModelToDatabaseDTO dto = null;
        String versionName = null;
        // Challengers are gathered from every version. A model is skipped when its score code is
        // empty, when it is not a challenger, or when it is PMML and PMML was not requested,
        // checked in that order.
        for (VersionInterface version : versions) {
            versionName = version.getName();
            List<AnalyticalModelInterface> models = version.getModels();
            for (AnalyticalModelInterface model : models) {
                tools = model.getModelTool();
                scoreCode = model.getSourceCodeAsString();
                if (scoreCode == null || scoreCode.equals("")) {
                	continue;
                }
                if (!model.isChallenger()) {
                    continue;
                }
                if (tools.equalsIgnoreCase("pmml") && !containPMMLModel) {
                    continue;
                }
                dto = new PublishModelToDatabaseDTO();
                dto.setRole("Challenger");
                dto.setModelName(model.getName());
                dto.setModelUUID(model.getGUID());
                dto.setVersionName(versionName);
                dto.setModelType(model.getModelFunction());
                // Same naming rules as for the champion, except the version part is the model's
                // own version name, not the default version's.
                if (defaultPublishNameSytle.equalsIgnoreCase("Model")) {
                    functionName = model.getName();
                } else if (defaultPublishNameSytle.equalsIgnoreCase("ModelProject")) {
                    functionName = model.getName() + "_" + projectName;
                } else if (defaultPublishNameSytle.equalsIgnoreCase("ModelVersion")) {
                    functionName = model.getName() + "_" + versionName;
                } else if (defaultPublishNameSytle.equalsIgnoreCase("ModelVersionProject")) {
                    functionName = model.getName() + "_" + versionName + "_" + projectName;
                } else if (defaultPublishNameSytle.equalsIgnoreCase("ModelVersionProjectYYMMDD")) {
                    functionName = model.getName() + "_" + versionName + "_" + projectName + "_" + format.format(date);
                }

                if (functionName.indexOf(" ") > 0) {
                    functionName = functionName.replaceAll(" ", "_");
                }

                dto.setFunctionName(functionName);

                list.add(dto);
            }
        }

        // get counter to generate UDF prefixes
        UDFCounterDTO uDFCounterDTO = new UDFCounterDTO();
        // The request carries the project UUID and the number of entries; the returned counterUDF
        // is the first number to use. If the service throws MMServiceException, the request object
        // is kept, so numbering starts at list.size().
        uDFCounterDTO.setProjectUUID(projectUuid);
        uDFCounterDTO.setCounterUDF(list.size());
        try {
            uDFCounterDTO = modelPublishService.getMMIndbUDFCounter(uDFCounterDTO);
        } catch (MMServiceException e) {
            e.printStackTrace();
        }
        // Example: a returned counter of 7 with three entries gives prefixes "Y" + date digits
        // followed by "007_", "008_" and "009_", in list order, so the champion gets the lowest
        // number.
        int start = uDFCounterDTO.getCounterUDF();
        // generate UDF prefixe.
        String prefix = null;
        // Pads to three digits: 5 becomes "005_", 42 becomes "042_", and 123 or more is used as
        // is, e.g. "123_".
        for (PublishModelToDatabaseDTO modelDto : list) {
            if (start < 10) {
                prefix = "00" + String.valueOf(start) + "_";
            } else if (start >= 10 && start < 100) {
                prefix = "0" + String.valueOf(start) + "_";
            } else if (start >= 100) {
                prefix = String.valueOf(start) + "_";
            }
            modelDto.setFunctionPrefix(datePrefix + prefix);
            start++;
        }
        // get last published date from the history service.
        historyService.getAllModelPublishedDate(list);
        return list;
    }

    /**
     * Version-scoped variant: the project is found through versionService.findParentProjectDTO.
     * The champion is always added, with no score code or PMML check. Challengers come only from
     * the given version's ModelDTO roles. Every function name is simply model name + "_" + project
     * name, with no naming style and no space replacement.
     */
    public List<PublishModelToDatabaseDTO> getAllChampionAndChallengerByVersion(String versionPath) throws RemoteException, ServiceException {
        ProjectDTO projectDTO = getVersionService().findParentProjectDTO(versionPath);
        List<PublishModelToDatabaseDTO> list = new ArrayList<PublishModelToDatabaseDTO>();
        ProjectInterface project = (ProjectInterface) getMmRepository().getObject(projectDTO.getId());
        String projectName = project.getName();
        String projectUuid = project.getGUID();

        SimpleDateFormat format = new SimpleDateFormat("yyMMdd");
        String datePrefix = "Y" + format.format(new Date());

        AnalyticalModelInterface championModel = project.getChampionModel();
        // if champion is not set, will return a empty model list
        if (championModel == null) {
            return new ArrayList<PublishModelToDatabaseDTO>();
        }
        PublishModelToDatabaseDTO championDto = new PublishModelToDatabaseDTO();

        championDto.setRole("Champion");
        championDto.setModelName(championModel.getName());
        championDto.setModelUUID(championModel.getGUID());
        // The champion's version name still comes from the project's default scoring version, even
        // if it differs from versionPath.
        championDto.setVersionName(project.getDefaultScoringVersion().getName());
        championDto.setModelType(championModel.getModelFunction());
        championDto.setFunctionName(championModel.getName() + "_" + projectName);

        list.add(championDto);

        PublishModelToDatabaseDTO dto = null;
        List<ModelDTO> models = getVersionService().getModels(versionPath);
        for (ModelDTO model : models) {
            // The champion was already added above, so CHAMPION entries are skipped to avoid
            // listing it twice; of the rest only CHALLENGER roles are kept.
            if (model.role.name().equals(AnalyticalModelInterface.Role.CHAMPION.name())) {
                continue;
            }
            if (!model.role.name().equals(AnalyticalModelInterface.Role.CHALLENGER.name())) {
                continue;
            }
            dto = new PublishModelToDatabaseDTO();
            dto.setRole("Challenger");
            dto.setModelName(model.getName());
            dto.setModelUUID(model.getUuid());
            dto.setVersionName(model.versionName);
            dto.setModelType(model.getType());
            dto.setFunctionName(model.getName() + "_" + projectName);
            list.add(dto);
        }

        // get counter to generate UDF prefixes
        UDFCounterDTO uDFCounterDTO = new UDFCounterDTO();
        // Numbering and history steps match getAllChampionAndChallengerModelList, including the
        // fallback to list.size() when the counter service throws.
        uDFCounterDTO.setProjectUUID(projectUuid);
        uDFCounterDTO.setCounterUDF(list.size());
        try {
            uDFCounterDTO = modelPublishService.getMMIndbUDFCounter(uDFCounterDTO);
        } catch (MMServiceException e) {
            e.printStackTrace();
        }
        int start = uDFCounterDTO.getCounterUDF();
        // generate UDF prefixe.
        String prefix = null;
        for (PublishModelToDatabaseDTO modelDto : list) {
            if (start < 10) {
                prefix = "00" + String.valueOf(start) + "_";
            } else if (start >= 10 && start < 100) {
                prefix = "0" + String.valueOf(start) + "_";
            } else if (start >= 100) {
                prefix = String.valueOf(start) + "_";
            }
            modelDto.setFunctionPrefix(datePrefix + prefix);
            start++;
        }
        // get last published date from the history service.
        historyService.getAllModelPublishedDate(list);
        return list;
    }

    /**
     * Creates one published-model subfolder per entry, named after its function name, under the
     * project's published-model root, and stores each folder path in the entry. The root must
     * already exist (see createPublishedModelRootFolder); otherwise the root lookup returns null
     * and reading its path fails. The same list is returned, changed in place.
     */
    public List<PublishModelToDatabaseDTO> createEPPublishedModelSubFolder(List<PublishModelToDatabaseDTO> publishModelDtos, String description,
            String parentPath) throws RemoteException, ServiceException {

        ProjectInterface projectFolder = (ProjectInterface) getMmRepository().getObject(parentPath);

        // find the root published model folder
        PublishedModelInterface publishedModelRootFolder = this.getPublishedModelRootFolder(projectFolder);

        String rootFolderPath = publishedModelRootFolder.getPathUrl().toString();

        PublishedModelInterface subFolder = null;

        String path = null;
        for (PublishModelToDatabaseDTO dto : publishModelDtos) {

            subFolder = null;
            try {
                subFolder = getRemoteModelManagement().getRepository().createPublishModelFolder(dto.getFunctionName(), description, publishedModelRootFolder);
            } catch (ServiceException e) {
                // the publish folder may already exist
                e.printStackTrace();
            }

            if (subFolder != null) {
                path = subFolder.getPathUrl().toString();
            } else {
                // exist, but we need to get the path in any case
                path = rootFolderPath.substring(0, rootFolderPath.indexOf("(")) + "/" + dto.getFunctionName() + rootFolderPath.substring(rootFolderPath.indexOf("("), rootFolderPath.length());
            }
            dto.setPublishedModelFolderId(path);
        }
        return publishModelDtos;
    }

    /**
     * Same as createEPPublishedModelSubFolder, but each folder name is the function prefix joined
     * to the function name, e.g. "Y" + date digits + "007_" + name, matching the numbering from
     * the list builders above.
     */
    public List<PublishModelToDatabaseDTO> createUdfPublishedModelSubFolder(List<PublishModelToDatabaseDTO> publishModelDtos, String description,
            String parentPath) throws RemoteException, ServiceException {

        ProjectInterface projectFolder = (ProjectInterface) getMmRepository().getObject(parentPath);


        PublishedModelInterface publishedModelRootFolder = this.getPublishedModelRootFolder(projectFolder);
        
        PublishedModelInterface subFolder = null;

        String path = null;
        String rootFolderPath = publishedModelRootFolder.getPathUrl().toString();

        PublishModelToDatabaseDTO dto = null;

        String prefix = null;

        String modelName = null;
        for (int i = 0; i < publishModelDtos.size(); i++) {
            dto = publishModelDtos.get(i);
            prefix = dto.getFunctionPrefix();
            modelName = dto.getFunctionName();
            subFolder = null;
            try {
                subFolder = getRemoteModelManagement().getRepository().createPublishModelFolder(prefix + modelName, description, publishedModelRootFolder);
            } catch (ServiceException e) {
                // the publish folder may already exist
                e.printStackTrace();
            }

            if (subFolder != null) {
                path = subFolder.getPathUrl().toString();
            } else {
                // exist, but we need to get the path in any case
                path = rootFolderPath.substring(0, rootFolderPath.indexOf("(")) + "/" + prefix + modelName + rootFolderPath.substring(rootFolderPath.indexOf("("), rootFolderPath.length());
            }
            dto.setPublishedModelFolderId(path);
        }

        return publishModelDtos;
    }

    /**
     * Creates the published-model root only when the project has none, so repeated calls leave a
     * single root.
     */
    public void createPublishedModelRootFolder(String name, String description, String parentPath) throws RemoteException, ServiceException {
        ProjectInterface projectFolder = (ProjectInterface) getMmRepository().getObject(parentPath);
        if (!this.isExistRootPublishedModelFolder(projectFolder)) {
            getRemoteModelManagement().getRepository().createPublishModelFolder(name, description, projectFolder);

        }

    }

    /**
     * True as soon as any direct subfolder is a published-model folder; only the project's
     * immediate subfolders are checked.
     */
    private boolean isExistRootPublishedModelFolder(ProjectInterface projectFolder) throws ServiceException, RemoteException {
        boolean exist = false;
        List<MMFolderInterface> list = projectFolder.getSubfolders();
        for (MMFolderInterface folder : list) {
            if (folder instanceof PublishedModelInterface) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    /**
     * Returns the first published-model subfolder of the project, or null when there is none.
     */
    private PublishedModelInterface getPublishedModelRootFolder(ProjectInterface projectFolder) throws ServiceException, RemoteException {
        PublishedModelInterface publishedModel = null;
        List<MMFolderInterface> list = projectFolder.getSubfolders();
        for (MMFolderInterface folder : list) {
            if (folder instanceof PublishedModelInterface) {
                publishedModel = (PublishedModelInterface) folder;
                break;
            }
        }
        return publishedModel;
    }

    /**
     * Startup code is stored on the repository as a whole, so every project id reads the same
     * code.
     */
    public String getStartupCode(String id) throws RemoteException, ServiceException {
        return getMmRepository().getStartupCode();
    }

    /**
     * Replaces the repository-wide startup code for every project.
     */
    public void saveStartupCode(String id, String code) throws RemoteException, ServiceException {
    	getMmRepository().setStartupCode(code); 
    }

    /**
     * Runs the given code through remote model management and copies its log, its error flag and
     * its workspace-error flag into an ExecutionLog. It does not save the code; saveStartupCode
     * does that.
     */
    public ExecutionLog runStartupCode(String id, String code) throws RemoteException, ServiceException {
        ExecutionResultsImpl results = getRemoteModelManagement().getAvailableLibaryInfoByCode(code);
        return new ExecutionLog(results.getSASLog(), results.hasSASError(), results.hasWorkspaceError());
    }

    /**
     * Returns library and table info held statically by RemoteModelManagementImpl, without running
     * any code.
     */
    public Map<String, List<String>> getAvailableLibaryInfoByCode(String id) throws RemoteException, ServiceException {
        return RemoteModelManagementImpl.getLibraryTableInfo();
    }

    /**
     * Here id is a version path, and its parent must be the project. Classification gives false
     * only for MSE. Prediction gives false for Gini, KS and Lift. In both, any other view name
     * keeps the initial true. Any other model function gives false, e.g. prediction with "Lift"
     * returns false, classification with "Gini" returns true.
     */
    public boolean isProjectTypeBinary(String id, String viewType) throws RemoteException, ServiceException {
        boolean isBinary = true;
        VersionInterface performanceFolder = (VersionInterface) getMmRepository().getObject(id);
        ProjectInterface project = (ProjectInterface) performanceFolder.getParent();
        String modelFunction = project.getModelFunction();
        if (modelFunction.equalsIgnoreCase("classification")) {
            if (viewType.equalsIgnoreCase("CharacteristicStability") || viewType.equalsIgnoreCase("TrainingDistribution") || viewType.equalsIgnoreCase("Gini") ||
                    viewType.equalsIgnoreCase("KS") || viewType.equalsIgnoreCase("Lift")) {
                isBinary = true;
            } else if (viewType.equalsIgnoreCase("MSE")) {
                isBinary = false;
            }
        } else if (modelFunction.equalsIgnoreCase("prediction")) {
            if (viewType.equalsIgnoreCase("Gini") || viewType.equalsIgnoreCase("KS") || viewType.equalsIgnoreCase("Lift")) {
                isBinary = false;
            } else if (viewType.equalsIgnoreCase("CharacteristicStability") || viewType.equalsIgnoreCase("TrainingDistribution") || viewType.equalsIgnoreCase("MSE")) {
                isBinary = true;
            }
        } else {
            isBinary = false;
        }
        return isBinary;
    }

    /**
     * Returns a fully filled ProjectDTO; failures while reading the project surface as
     * RuntimeException from fillInDTO.
     */
    public ProjectDTO getProjectDTOByProjectId(String id) throws RemoteException, ServiceException {
        ProjectDTO dto = new ProjectDTO();
        ProjectInterface project = (ProjectInterface) getMmRepository().getObject(id);
        fillInDTO(project, dto);
        return dto;
    }

    /**
     * Getter and setter for the history service that receives the publish lists at the end of both
     * list builders.
     */
    public MMHistoryPersistenceServiceInterface getHistoryService() {
        return historyService;
    }

    public void setHistoryService(MMHistoryPersistenceServiceInterface historyService) {
        this.historyService = historyService;
    }

}
