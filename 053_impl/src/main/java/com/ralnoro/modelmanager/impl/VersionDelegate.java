/*
 * Serves version-level requests for a model repository: each public method resolves an id to a
 * repository object, casts it to VersionInterface, and either forwards the call or converts the
 * result into DTOs. The static fillInDTO builds the full VersionDTO that getVersion and
 * getVersionByUUID return. The folder, lifecycle, report and scoring-task getters turn child
 * objects into MetadataDTO or ReportDTO lists through MetadataDelegate and ReportingTaskDelegate.
 * Dataset summaries run in one chain: the id-based genarateDatasetSummary finds the default NDS
 * table, the overload turns it into a script, and the remote executor runs it, with success judged
 * only by workspace errors.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.core.types.VersionState;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMPhysicalTableInterface;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.DocumentInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ReportInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.TaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;
import com.ralnoro.analytics.modelmanager.score.ExecutionResultsImpl;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.modelmanager.client.VersionServiceInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.modelmanager.domain.ReportDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Repository access comes from the inherited getMmRepository and getRemoteModelManagement. Most
 * methods cast the looked-up object straight to VersionInterface, so an id naming some other kind
 * of object fails with ClassCastException, and a null lookup fails with NullPointerException
 * except in isFrozen.
 */
public class VersionDelegate extends MMFolderDelegate implements VersionServiceInterface {
	
	/**
	 * Common metadata is copied first, then the version-specific fields. Any exception, checked or
	 * not, is rethrown wrapped in a RuntimeException, so callers get either a filled DTO or an
	 * unchecked failure, never a checked one.
	 */
	public static void fillInDTO(VersionInterface version, VersionDTO dto) {
		MetadataDelegate.fillInDTO(version, dto);
		
		try {
			dto.setVersionState(version.getVersionState().toString());
			// With no champion the champion id is not set at all, so the DTO keeps whatever
			// default it was constructed with.
			if (version.getChampionModel() != null) {
				dto.setChampionModelId(version.getChampionModel().getGUID());
			}
			dto.setProductionDate(version.getProductionDate());
			dto.setRetiredDate(version.getRetiredDate());
			dto.setFrozenDate(version.getFrozenDate());
			dto.setTrainingDate(version.getTrainingDataDate());
			// Each default dataset name is read with searchParent true, so the DTO shows names
			// inherited from a parent as well as ones set on the version itself.
			dto.setScoreInputDS(version.getDefaultIDS(true));
			dto.setScoreOutputDS(version.getDefaultODS(true));
			dto.setResponseDS(version.getDefaultRDS(true));
			dto.setTestDS(version.getDefaultTDS(true));
			dto.setTrainDS(version.getDefaultNDS(true));
			dto.setIsFrozen(version.isFrozen());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void freeze(String id) throws RemoteException, ServiceException {
		((VersionInterface) getMmRepository().getObject(id)).freeze();
	}

	/**
	 * Returns null rather than an empty ModelDTO when the version has no champion, so callers must
	 * check for null.
	 */
	public ModelDTO getChampionModel(String id) throws RemoteException, ServiceException {
		AnalyticalModelInterface model = ((VersionInterface) getMmRepository().getObject(id)).getChampionModel();
		if(model!=null){
			ModelDTO rtnVal = new ModelDTO(model);
			return rtnVal;
		} else
			return null;
	}

	public String getDefaultIDS(String id, boolean searchParent) throws RemoteException, ServiceException {
		return ((VersionInterface) getMmRepository().getObject(id)).getDefaultIDS(searchParent);
	}

	public String getDefaultNDS(String id, boolean searchParent) throws RemoteException, ServiceException {
		return ((VersionInterface) getMmRepository().getObject(id)).getDefaultNDS(searchParent);
	}

	/**
	 * Resolves the default NDS name, then looks up the physical table by that name through remote
	 * model management. A null or empty name skips the lookup and returns null, which
	 * genarateDatasetSummary treats as "no training table".
	 */
	public TableDTO getDefaultNDSTable(String id, boolean searchParent) throws RemoteException, ServiceException {
		String defaultNDS = getDefaultNDS(id, searchParent);
		MMPhysicalTableInterface table = null;
		TableDTO tableDto = null;
		if(defaultNDS != null && !defaultNDS.equalsIgnoreCase("")) {
			table = getRemoteModelManagement().getPhysicalTableInterface(defaultNDS);
			tableDto = new TableDTO(table);
		}

		return tableDto;
	}

	public String getDefaultODS(String id, boolean searchParent) throws RemoteException, ServiceException {
		return ((VersionInterface) getMmRepository().getObject(id)).getDefaultODS(searchParent);
	}

	public String getDefaultRDS(String id, boolean searchParent) throws RemoteException, ServiceException {
		return ((VersionInterface) getMmRepository().getObject(id)).getDefaultRDS(searchParent);
	}

	public String getDefaultTDS(String id, boolean searchParent) throws RemoteException, ServiceException {
		return ((VersionInterface) getMmRepository().getObject(id)).getDefaultTDS(searchParent);
	}

	/**
	 * Builds a fresh DTO on every call; getVersionByUUID below differs only in looking the version
	 * up by UUID instead of by id.
	 */
	public VersionDTO getVersion(String id) throws RemoteException, ServiceException {
		VersionInterface vi = (VersionInterface) getMmRepository().getObject(id);
		VersionDTO dto = new VersionDTO();
		fillInDTO(vi, dto);
		return dto;
	}

	public VersionDTO getVersionByUUID(String uuid) throws RemoteException, ServiceException {
		VersionInterface vi = (VersionInterface) getMmRepository().getObjectByUUID(uuid);
		VersionDTO dto = new VersionDTO();
		fillInDTO(vi, dto);
		return dto;
	}

	/**
	 * The folder getters here and below share one pattern: fetch the subfolder, then fill a plain
	 * MetadataDTO with common metadata only, not folder contents.
	 */
	public MetadataDTO getDocumentFolder(String id) throws RemoteException, ServiceException {
		DocumentInterface document = ((VersionInterface) getMmRepository().getObject(id)).getDocumentFolder();
		MetadataDTO rtnVal = new MetadataDTO();
		MetadataDelegate.fillInDTO(document, rtnVal);
		return rtnVal;
	}

	public Date getFrozenDate(String id) throws RemoteException, ServiceException {
		return ((VersionInterface) getMmRepository().getObject(id)).getFrozenDate();
	}

	public List<MetadataDTO> getLifecycles(String id) throws RemoteException, ServiceException {
		List<LifecycleInterface> lifecycleList = ((VersionInterface) getMmRepository().getObject(id)).getLifecycles();
		// The list is passed as a raw List, which switches off the generic type check for this
		// call only.
		return MetadataDelegate.getDTOList((List) lifecycleList);
	}

	public MetadataDTO getModelFolder(String id) throws RemoteException, ServiceException {
		ModelInterface model = ((VersionInterface) getMmRepository().getObject(id)).getModelFolder();
		MetadataDTO rtnVal = new MetadataDTO();
		MetadataDelegate.fillInDTO(model, rtnVal);
		return rtnVal;
	}

	@Override
	public List<ModelDTO> getModels(String id) throws RemoteException, ServiceException {
		List<ModelDTO> rtnVal = new ArrayList<ModelDTO>();
		List<AnalyticalModelInterface> modelList = ((VersionInterface) getMmRepository().getObject(id)).getModels();
		// One ModelDTO per model in repository order; a version with no models yields an empty
		// list.
		for(AnalyticalModelInterface analyticalModel:modelList){
			rtnVal.add(new ModelDTO(analyticalModel));
		}
		return rtnVal;
	}

	public Date getProductionDate(String id) throws RemoteException, ServiceException {
		return ((VersionInterface) getMmRepository().getObject(id)).getProductionDate();
	}

	public MetadataDTO getReportFolder(String id) throws RemoteException, ServiceException {
		ReportInterface report = ((VersionInterface) getMmRepository().getObject(id)).getReportFolder();
		MetadataDTO rtnVal = new MetadataDTO();
		MetadataDelegate.fillInDTO(report, rtnVal);
		return rtnVal;
	}

	public List<MetadataDTO> getReportFolders(String id) throws RemoteException, ServiceException {
		List<ReportInterface> reportList = ((VersionInterface) getMmRepository().getObject(id)).getReportFolders();
		return MetadataDelegate.getDTOList(reportList);
	}

	/**
	 * Reads reports only from the single folder returned by getReportFolder, not from the list
	 * that getReportFolders returns.
	 */
	public List<ReportDTO> getReports(String id) throws RemoteException, ServiceException {
		List<ReportDTO> rtnVal = new ArrayList<ReportDTO>();

		ReportInterface reportFolder = ((VersionInterface) getMmRepository().getObject(id)).getReportFolder();
		List<ReportingTaskInterface> reportList = reportFolder.getReports();

		for (ReportingTaskInterface report : reportList) {
			ReportDTO dto = new ReportDTO();
			// ReportingTaskDelegate fills each DTO, so report-specific fields come from there
			// rather than from MetadataDelegate.
			ReportingTaskDelegate.fillInDTO(report, dto);
			rtnVal.add(dto);
		}

		return rtnVal;
	}

	public MetadataDTO getResourceFolder(String id) throws RemoteException, ServiceException {
		ResourceInterface resource = ((VersionInterface) getMmRepository().getObject(id)).getResourceFolder();
		MetadataDTO rtnVal = new MetadataDTO();
		MetadataDelegate.fillInDTO(resource, rtnVal);
		return rtnVal;
	}

	public List<MetadataDTO> getResourceFolders(String id) throws RemoteException, ServiceException {
		List<ResourceInterface> resourceList = ((VersionInterface) getMmRepository().getObject(id)).getResourceFolders();
		return MetadataDelegate.getDTOList(resourceList);
	}

	public Date getRetiredDate(String id) throws RemoteException, ServiceException {
		return ((VersionInterface) getMmRepository().getObject(id)).getRetiredDate();
	}

	public List<MetadataDTO> getScoringTasks(String id) throws RemoteException, ServiceException {
		List<ScoringTaskInterface> scoringTaskList = ((VersionInterface) getMmRepository().getObject(id)).getScoringTasks();
		return MetadataDelegate.getDTOList(scoringTaskList);
	}

	public MetadataDTO getTaskFolder(String id) throws RemoteException, ServiceException {
		TaskInterface task = ((VersionInterface) getMmRepository().getObject(id)).getTaskFolder();
		MetadataDTO rtnVal = new MetadataDTO();
		MetadataDelegate.fillInDTO(task, rtnVal);
		return rtnVal;
	}

	public Date getTrainingDataDate(String id) throws RemoteException, ServiceException {
		return ((VersionInterface) getMmRepository().getObject(id)).getTrainingDataDate();
	}

	public VersionState getVersionState(String id) throws RemoteException, ServiceException {
		return ((VersionInterface) getMmRepository().getObject(id)).getVersionState();
	}

	public boolean isDefault(String id) throws RemoteException, ServiceException {
		return ((VersionInterface) getMmRepository().getObject(id)).isDefault();
	}

	/**
	 * The only lookup here that tolerates a missing object: a null result from getObject gives
	 * false instead of a NullPointerException.
	 */
	public boolean isFrozen(String id) throws RemoteException, ServiceException {
		boolean rtnValue = false;
		VersionInterface version = (VersionInterface) getMmRepository().getObject(id);
		if (version != null) {
			rtnValue = version.isFrozen();
		}
		return rtnValue;
	}

	public boolean isInProduction(String id) throws RemoteException, ServiceException {
		return ((VersionInterface) getMmRepository().getObject(id)).isInProduction();
	}

	public boolean isRetired(String id) throws RemoteException, ServiceException {
		return ((VersionInterface) getMmRepository().getObject(id)).isRetired();
	}

	@Override
	public void setChampionModel(String id, String championModelId) throws RemoteException, ServiceException {
		// The champion is found by its own id and cast to AnalyticalModelInterface before being
		// handed to the version; unsetChampionModel below resolves its model the same way.
		AnalyticalModelInterface model = (AnalyticalModelInterface) getMmRepository().getObject(championModelId);
		((VersionInterface) getMmRepository().getObject(id)).setChampionModel(model);
	}

	public void setStateToProduction(String id) throws RemoteException, ServiceException {
		((VersionInterface) getMmRepository().getObject(id)).setStateToProduction();
	}

	public void setStateToRetired(String id) throws RemoteException, ServiceException {
		((VersionInterface) getMmRepository().getObject(id)).setStateToRetired();
	}

	public void setStateToUnderDevelopment(String id) throws RemoteException, ServiceException {
		((VersionInterface) getMmRepository().getObject(id)).setStateToUnderDevelopment();
	}

	public void setTrainingDataDate(String id, Date date) throws RemoteException, ServiceException {
		((VersionInterface) getMmRepository().getObject(id)).setTrainingDataDate(date);
	}

	public void unfreeze(String id) throws RemoteException, ServiceException {
		((VersionInterface) getMmRepository().getObject(id)).unfreeze();
	}

	@Override
	public void unsetChampionModel(String id, String championModelId) throws RemoteException, ServiceException {
		AnalyticalModelInterface model = (AnalyticalModelInterface) getMmRepository().getObject(championModelId);
		((VersionInterface) getMmRepository().getObject(id)).unsetChampionModel(model);
	}

	public void copyVarFromProject(String id) throws RemoteException, ServiceException {
		((VersionInterface) getMmRepository().getObject(id)).copyVarFromProject();
	}

	public Variable[] getInputVars(String id) throws RemoteException, ServiceException {
		return ((VersionInterface) getMmRepository().getObject(id)).getInputVars();
	}

	public Variable[] getOutputVars(String id) throws RemoteException, ServiceException {
		return ((VersionInterface) getMmRepository().getObject(id)).getOutputVars();
	}

	/**
	 * Returns true only when a default training table exists and the generated script ran with no
	 * workspace error. The resource folder is read first because the script writes its output
	 * tables into it.
	 */
	public boolean genarateDatasetSummary(String id, List<String> selectColumns) throws RemoteException, ServiceException {
		VersionInterface version = (VersionInterface) getMmRepository().getObject(id);
		ResourceInterface resource = version.getResourceFolder();
		// searchParent is true, so the default NDS may come from a parent. When no default is set
		// this is null, and the summary is reported as not generated.
		TableDTO table = getDefaultNDSTable(id, true);
		if (table == null) {
			return false;
		}
		
		String code = genarateDatasetSummary(resource, table, selectColumns);
		
		// Only hasWorkspaceError is checked; the rest of the execution results is discarded.
		ExecutionResultsImpl executionResults = getRemoteModelManagement().getExecutor().execute(code, true);
		return !executionResults.hasWorkspaceError();
	}
	/**
	 * The script's parts come in a set order. First the startup code, the libref for the table,
	 * and the data macro that defines _MM_TrainDS and _MM_TrainLib. Then a WebDAV libname for the
	 * resource folder as SMMResrc and the keep-variable list. Then the catalog source that defines
	 * MM_CreateTableSummary, and finally a call to it. Each macro variable has to be defined
	 * before the call that resolves it.
	 */
	public String genarateDatasetSummary(ResourceInterface resource, TableDTO table,List<String> selectColumns) throws RemoteException, ServiceException {
		StringBuffer buffer = new StringBuffer();
		buffer.append(getMmRepository().getStartupCode() + "\n");
		buffer.append(table.getLibrefStatement() + "\n");
		// The generated job binds the table's data source to the macro names _MM_TrainDS and
		// _MM_TrainLib, which the macro call below reads through &_MM_TrainDS.
		buffer.append(getRemoteModelManagement().generateDataMacroCodeJob(table.getDataSource(), "_MM_TrainDS", "_MM_TrainLib") + "\n");
		buffer.append("\n");
		// The libref name SMMResrc must match the value given to _MM_ResourcesLib on the next
		// line, since the output table names are built from that variable.
		buffer.append(Utility.getWebdavLibStatement(resource, "SMMResrc", false, false));
		buffer.append("%let _MM_ResourcesLib=SMMResrc; \n");
		buffer.append("\n");
		// The column list passes through getSelectDatasetColumns, so an invalid or null name
		// throws IllegalArgumentException before any code is run.
		buffer.append("%let _MM_KeepVars="+getSelectDatasetColumns(selectColumns)+"; \n");
		buffer.append("\n");
		buffer.append("Filename code catalog \"sashelp.modelmgr.datasummary.source\"; \n");
		buffer.append("%include code; \n");
		buffer.append("Filename code; \n");
		buffer.append(" \n");
		// These settings are assigned after the %include and before the macro call, so they are
		// already defined when MM_CreateTableSummary runs.
		buffer.append("%let _MM_IgnoreCase = YES; \n");
		buffer.append("%let _MM_MaxBins4Cate = 10; \n");
		buffer.append(" \n");
		buffer.append("%MM_CreateTableSummary \n");
		buffer.append("( \n");
		buffer.append("dataSource = &_MM_TrainDS, \n");
		buffer.append("keepVars = &_MM_KeepVars, \n");
		buffer.append("noBinning = N, \n");
		buffer.append("MaxBins = 10, \n");
		// In SAS the first dot ends the macro variable reference, so
		// &_MM_ResourcesLib..train_contents resolves to SMMResrc.train_contents; all four output
		// tables land in the resource folder library this way.
		buffer.append("OutTbContents = &_MM_ResourcesLib..train_contents, \n");
		buffer.append("OutTbNumSummary = &_MM_ResourcesLib..train_num_summary, \n");
		buffer.append("OutTbCharSummary = &_MM_ResourcesLib..train_char_summary, \n");
		buffer.append("OutTbDistribution = &_MM_ResourcesLib..train_distribution\n");
		buffer.append(");");
		return buffer.toString();
	}
	/**
	 * Joins the column names with single spaces for the %let _MM_KeepVars line, checking each name
	 * as it goes.
	 */
	private String getSelectDatasetColumns(List<String> selectColumns){
		StringBuffer buffer = new StringBuffer();
		Iterator<String> iterator = selectColumns.iterator();
		String column = null;
		while(iterator.hasNext()){
			column = iterator.next();
			// A name must start with a letter or underscore, followed only by letters, digits or
			// underscores: "income_2" passes, while "2col", "my col" and null throw. The value
			// spliced into the script can therefore hold only identifier characters.
			if (column == null || !column.matches("[A-Za-z_][A-Za-z0-9_]*")) {
				throw new IllegalArgumentException("Invalid column name: " + column);
			}
			// Each name gets a trailing space, so ["age", "income"] builds "age income " before
			// the last character is cut off.
			buffer.append(column+" ");
		}
		String result = buffer.toString();
		// Drops the final space, turning "age income " into "age income". An empty list leaves an
		// empty string, and substring(0, -1) then throws StringIndexOutOfBoundsException, so at
		// least one column is required.
		result = result.substring(0, result.length()-1);
		return result;
	}

}
