/*
 * Builds, stores and runs the SAS code for a model retraining task kept in a model-management
 * repository. persistAttributes copies a ModelRetrainConfigDTO onto the task's repository object.
 * genSASCode reads that object, its parent project and the project's versions back to assemble a
 * %MM_Model_Retrain macro call, placed after the repository's startup code. parseCode works the
 * other way, rebuilding a DTO from such a call, so a task with no stored training data set can be
 * filled from a report's code before it runs. The remote management, folder delegate and executor
 * must be set through their setters before either public action is called, and exeRetainTask is
 * synchronized so one instance runs one task at a time.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.ExecutionResults;
import com.ralnoro.analytics.modelmanager.metadata.ChoicesDTO;
import com.ralnoro.analytics.modelmanager.metadata.MMLibraryInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMPhysicalTableInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelRetrainInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.server.Executor;
import com.ralnoro.analytics.modelmanager.server.RemoteModelManagementImpl;
import com.ralnoro.modelmanager.client.ModelRetrainConfigInterface;
import com.ralnoro.modelmanager.domain.ExecutionLog;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ModelRetrainConfigDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ModelRetrainConfig implements ModelRetrainConfigInterface, Serializable {
	private static final long serialVersionUID = 410L;
    /**
     * Supplies repository objects by id, physical table and SAS library lookups, and the startup
     * code placed ahead of each generated program.
     */
    private RemoteModelManagementImpl remoteModelManagement;
    /**
     * Used to reach the repository, to find a parent object from an id or path, and to write the
     * .sas and .log text files.
     */
    private MMFolderDelegate mmFolderDelegate;
    private ProjectDelegate projectDelegate;
    /**
     * Runs the generated program; exeRetainTask reads the log and the error flags from its
     * results.
     */
    private Executor executor;

    /**
     * Saves the DTO onto the retrain folder with the given id, then writes the code generated from
     * that updated folder as ModelRetrain.sas in the same folder. With no report given, genSASCode
     * points reportDAVFolder at the folder's own entity URL. A DTO version that matches no project
     * version throws ServiceException before anything is written.
     */
    public MetadataDTO createModelRetrainSasFile(String id, ModelRetrainConfigDTO dto) throws RemoteException, ItemAlreadyExistsException, ServiceException{
        ModelRetrainInterface retrainFolder = (ModelRetrainInterface) mmFolderDelegate.getMmRepository().getObject(id);
        persistAttributes(retrainFolder, dto);
			
		String retrainCode = genSASCode(retrainFolder, null);
        return mmFolderDelegate.addTextFile(id, retrainCode, "ModelRetrain.sas", true);
    }

    /**
     * The report's parent must be the retrain task. The task's settings are replaced from sascode
     * only when the task has no training data set stored, so an already configured task ignores
     * the passed code. The log and the code that was actually run are both written into the report
     * folder as ModelRetrain.log and ModelRetrain.sas.
     */
    public synchronized ExecutionLog exeRetainTask(String sascode, MetadataDTO reportDTO) throws RemoteException, ServiceException {
    	MetadataDTO task = mmFolderDelegate.findParentObject(reportDTO.getId());
    	if (task == null) {
    		String msg = java.text.MessageFormat.format(RB.getStringResource("retrain.task.invalid.fmt.txt"), reportDTO.getName());
    		throw new ServiceException(msg);
    	}
    	
    	ModelRetrainInterface mri = (ModelRetrainInterface) getRemoteModelManagement().getObject(task.getId());
    	String TrainDS = mri.getTrainDS();
    	if (TrainDS == null || "".equals(TrainDS)) {
    		// parseCode returns null when the code lacks trainLibref, trainTable or a version path
    		// with a slash after its first character; that case gets the same message as a missing
    		// task.
    		ModelRetrainConfigDTO dto = parseCode(sascode);
    		if (dto == null) {
    			String msg = java.text.MessageFormat.format(RB.getStringResource("retrain.task.invalid.fmt.txt"), reportDTO.getName());
    			throw new ServiceException(msg);
    		}
    			
    		persistAttributes(mri, dto);
    	}
    	
    	String retrainCode = genSASCode(mri, reportDTO);
    	ExecutionResults results = getExecutor().execute(retrainCode, false);
    	// write SAS Log to report folder
    	mmFolderDelegate.addTextFile(reportDTO.getId(), results.getSASLog(), "ModelRetrain.log", true);
    	// write SAS Code to report folder
    	mmFolderDelegate.addTextFile(reportDTO.getId(), retrainCode, "ModelRetrain.sas", true);

    	// If reading the error flags fails remotely, an empty log flagged as an error is returned
    	// instead; the log and code files have already been written by then.
    	try {
			return new ExecutionLog(results.getSASLog(), results.hasSASError(), results.hasWorkspaceError());
		} catch (java.rmi.RemoteException e) {
			return new ExecutionLog("", true);
		}
    }

	/**
	 * The result is the startup code, a line break, then the prefix from createPrefixCode ending
	 * in the project argument. After that come trainModels, the train settings, comparisonModels,
	 * the comparison settings, recipients if any, the four target arguments and reportDAVFolder,
	 * and the call closes with ");". Every argument ends in ",\n" except reportDAVFolder, so the
	 * closing parenthesis follows it directly. Settings within each map come out in HashMap
	 * iteration order.
	 */
	private String genSASCode(ModelRetrainInterface mri, MetadataDTO reportDTO) throws RemoteException, ServiceException {
		StringBuffer sascodeBuf = new StringBuffer();
        StringBuffer settingCodeBuf = new StringBuffer();
        ProjectInterface project = getProject(mri);
        
        List<String> trainModels = mri.getTrainModels();
        // An empty training list falls back to the project's champion model, added to the list the
        // task returned, so trainModels always has at least one entry.
        if (trainModels.size() == 0) {
        	trainModels.add(project.getChampionModel().getGUID());
        }
        
        String rtModels = createListCode(trainModels);
        // createListCode already closes the list with "),\n", so only the opening "%nrstr(" is
        // added here.
        if (rtModels != null && !rtModels.equals("")) settingCodeBuf.append("trainModels").append(" = %nrstr(").append(rtModels);
        Map<String,String> rmSetting = getRmSetting(mri);
        String rtModelSetting = createMapCode(rmSetting);
        if (rtModelSetting != null && !rtModelSetting.equals("")) settingCodeBuf.append(rtModelSetting);
        
        String trainDS = mri.getTrainDS();
        List<String> cmpModels = mri.getComparisonModels();
        if (cmpModels.size() == 0) {
        	cmpModels.add(project.getChampionModel().getGUID());
        }
        
        String vdModels = createListCode(cmpModels);
        Map<String,String> vdSetting = getVdSetting(mri);
        String vdModelSetting = createMapCode(vdSetting);
        String recipients = createListCode(mri.getRecipients());

        // No empty check is needed here, because the champion fallback above keeps this list
        // non-empty.
        settingCodeBuf.append("comparisonModels").append(" = %nrstr(").append(vdModels);
        if (vdModelSetting != null && !vdModelSetting.equals("")) settingCodeBuf.append(vdModelSetting);
        
        // The comparison data set is taken from the task only when a comparison libref is set.
        // Otherwise compareDS keeps the libref's empty or null value, and createPrefixCode then
        // emits no comparison library statement.
        String compareDS = vdSetting.get("comparisonLibref");
        if (compareDS != null && !compareDS.equals("")) compareDS = mri.getCompareDS();
        if (recipients != null && !recipients.equals("")) settingCodeBuf.append("recipients").append(" = %nrstr(").append(recipients);
        String path = project.getMMPath();
        // The repository id is the first path segment after the two leading characters; for
        // example "//Repo/Projects/P1" gives "Repo".
        String repoId = path.substring(2);
        repoId = repoId.substring(0, repoId.indexOf("/"));
        
        // Missing properties become empty strings through getSafeValue, so these four values are
        // never null.
        Map<String, java.lang.Object> map = project.getProperties();
        String targetEvent      = getSafeValue(map, "ClassTargetEvent");
        String targetName       = getSafeValue(map, "ClassTargetVar");
        String targetLevel      = getSafeValue(map, "ClassTargetLevel");
        String projFunction     = getSafeValue(map, "Function");
        String targetProbility  = "";
        // Prediction projects take the probability role from the project itself; every other
        // function reads the EventProbabilityRole property.
        if (projFunction.equalsIgnoreCase("prediction")) {
			targetProbility = project.getPredictionRole();
		} else {
			targetProbility   = getSafeValue(map, "EventProbabilityRole");
		}
        String reportFolder = mri.getEntityURL();
        // When running against a report, results go to the report's folder instead of the task's.
        if (reportDTO != null)
        	reportFolder = reportDTO.getEntityUrl();
        
        settingCodeBuf
        .append("targetName = %nrstr(" + quoteMacroText(targetName) + "),\n")
        .append("targetLevel = %nrstr(" + quoteMacroText(targetLevel) + "),\n")
        .append("targetEvent = %nrstr(" + quoteMacroText(targetEvent) + "),\n")
        .append("targetProbility = %nrstr(" + quoteMacroText(targetProbility) + "),\n")
        .append("reportDAVFolder = %nrstr(" + quoteMacroText(reportFolder) + ")");
        
        String prefixCode = createPrefixCode(path, repoId, trainDS, compareDS);
        
        sascodeBuf.append(prefixCode).append(settingCodeBuf.toString());
        sascodeBuf.append("\n);");
        // The repository's startup code runs first, separated from the macro call by the platform
        // line separator.
        String startupCode = remoteModelManagement.getRepository().getStartupCode();
        String retrainCode = startupCode + System.getProperty("line.separator") + sascodeBuf.toString();
		return retrainCode;
	}

	/**
	 * Reads a project property as text. A ChoicesDTO yields its current selection, a String is
	 * used as is, any other object gives its toString, and a missing key gives an empty string.
	 */
	private String getSafeValue(Map<String, java.lang.Object> map, String key) {
		java.lang.Object v = map.get(key);
		String s = "";
		
		if (v != null) {
			if (v instanceof ChoicesDTO) {
				s = ((ChoicesDTO) v).getCurrentValue();
			} else if (v instanceof String) {
				s = (String) v;
			} else {
				s = v.toString();
			}
		}
		
		return s;
	}

	/**
	 * Puts % before each %, (, ), ' and " so the text can sit inside %nrstr(...); for example
	 * a(b)'s becomes a%(b%)%'s. null is returned unchanged, and unquoteMacroText reverses the
	 * escaping.
	 */
	private String quoteMacroText(String s) {
		if (s == null) return s;
		StringBuilder b = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' || c == '(' || c == ')' || c == '\'' || c == '"') b.append('%');
			b.append(c);
		}
		return b.toString();
	}
	
	/**
	 * Copies the DTO's lists, data sets and both settings maps onto the task, then update and
	 * refresh save and reload it. The train settings must contain "version". Its trimmed text is
	 * matched against the project's version GUIDs and names, and the matching version's GUID is
	 * what gets stored, so a version name from parseCode becomes a GUID here.
	 */
	private void persistAttributes(ModelRetrainInterface retrainFolder, ModelRetrainConfigDTO dto) throws RemoteException, ServiceException {
        retrainFolder.setTrainModels(dto.getRmList());
        retrainFolder.setComparisonModels(dto.getVmList());
        retrainFolder.setRecipients(dto.getRecipientList());
        retrainFolder.setTrainDS(dto.getTrainDS());
        retrainFolder.setCompareDS(dto.getCompareDS());
        
        Map<String, String> rmSetting = dto.getRmSetting();
        String version = rmSetting.get("version");
        version = version.trim();
        VersionInterface vi = getVersion(version, retrainFolder);
        if (vi == null) {
    		String msg = MessageFormat.format(RB.getStringResource("retrain.task.version.not.found.fmt.txt"), version);
    		throw new ServiceException(msg);
        }
        version = vi.getGUID();
        retrainFolder.setDestinationVersion(version);
        retrainFolder.setTrainLibref(rmSetting.get("trainLibref"));
        retrainFolder.setTrainTable(rmSetting.get("trainTable"));
        retrainFolder.setReportFolder(rmSetting.get("reportFolder"));
        retrainFolder.setResultFolder(rmSetting.get("resultFolder"));
        retrainFolder.setRegisterNewModel(rmSetting.get("registerNewModel"));
        retrainFolder.setTrace(rmSetting.get("trace"));
        retrainFolder.setTrainModels(dto.getRmList());
        
        Map<String, String> vmSetting = dto.getVdSetting();
        retrainFolder.setComparisonLibref(vmSetting.get("comparisonLibref"));
        retrainFolder.setComparisonTable(vmSetting.get("comparisonTable"));
        retrainFolder.setPartitionPercent(vmSetting.get("partitionPercent"));
        retrainFolder.setRandomSeed(vmSetting.get("randomseed"));
		String v = vmSetting.get("reportName");
		// An absent or empty report name is saved as ModelRetrain.
		if (v == null || v.equals("")) v = "ModelRetrain";
        retrainFolder.setReportName(v);
        retrainFolder.setReportFormat(vmSetting.get("reportFormat"));
		v = vmSetting.get("reportStyle");
		// The choice "SAS default" is stored as the Htmlblue style; any other style, null
		// included, is kept as given.
		if ("SAS default".equalsIgnoreCase(v)) v = "Htmlblue";
		retrainFolder.setReportStyle(v);
        retrainFolder.setComparisonModels(dto.getVmList());
        
        retrainFolder.update();
        retrainFolder.refresh();
	}
	
	/**
	 * The project is the parent found from the task's path URL. If either lookup returns null, the
	 * same project-not-found ServiceException naming the task is thrown.
	 */
	private ProjectInterface getProject(ModelRetrainInterface mri) throws RemoteException, ServiceException {
		MetadataDTO project = mmFolderDelegate.findParentObject(mri.getPathUrl().toString());
		if (project == null) {
    		String msg = java.text.MessageFormat.format(RB.getStringResource("retrain.task.project.not.found.fmt.txt"), mri.getName());
    		throw new ServiceException(msg);
		}
		
		ProjectInterface pi = (ProjectInterface) getRemoteModelManagement().getObject(project.getId());
		if (pi == null) {
    		String msg = java.text.MessageFormat.format(RB.getStringResource("retrain.task.project.not.found.fmt.txt"), mri.getName());
    		throw new ServiceException(msg);
		}
		
		return pi;
	}
	
	/**
	 * Matches the given text, ignoring case, against each version's GUID or name and returns the
	 * first hit. It returns null when nothing matches or the project has no versions. Each call
	 * reloads the project through getProject.
	 */
	private VersionInterface getVersion(String versionUUID, ModelRetrainInterface mri) throws RemoteException, ServiceException {
		ProjectInterface pi = getProject(mri);
	    
	    List<VersionInterface> vers = pi.getVersions();
	    if (vers != null && vers.size() > 0) {
	    	for (VersionInterface vi : vers) {
	    		if (vi.getGUID().equalsIgnoreCase(versionUUID) || vi.getName().equalsIgnoreCase(versionUUID)) {
	    			return vi;
	    		}
	    	}
	    }
		
		return null;
	}

	/**
	 * Builds the training settings from the stored task. "version" is stored already wrapped as
	 * %nrstr(path), which is why createMapCode writes that key without wrapping it again.
	 * trainTable is the name of the table looked up from the stored training data set. Null values
	 * stay in the map; createMapCode drops them later.
	 */
	private Map<String,String> getRmSetting(ModelRetrainInterface mri) throws RemoteException, ServiceException {
    	Map<String,String> rmSetting = new HashMap<String, String>();
    	String version = mri.getDestinationVersion();
    	VersionInterface vi = getVersion(version, mri);
        if (vi == null) {
    		String msg = MessageFormat.format(RB.getStringResource("retrain.task.version.not.found.fmt.txt"), version);
    		throw new ServiceException(msg);
        }
        version = "%nrstr(" + quoteMacroText(vi.getMMPath()) +")";
    	rmSetting.put("version", version);
    	rmSetting.put("trainLibref", mri.getTrainLibref());
    	MMPhysicalTableInterface table = getRemoteModelManagement().getPhysicalTableInterface(mri.getTrainDS());
    	String trainTable = table.getName();
    	rmSetting.put("trainTable", trainTable);
    	rmSetting.put("reportFolder", mri.getReportFolder());
    	rmSetting.put("resultFolder", mri.getResultFolder());
    	rmSetting.put("registerNewModel", mri.getRegisterNewModel());
    	rmSetting.put("trace", mri.getTrace());
    	return rmSetting;
    }

    /**
     * Mirrors getRmSetting for the comparison step. A non-empty compare data set is replaced by
     * its table name, while an empty one stays empty and is skipped by createMapCode. "SAS
     * default" becomes Htmlblue here as in persistAttributes.
     */
    private Map<String,String> getVdSetting(ModelRetrainInterface mri) throws RemoteException, ServiceException {
    	Map<String,String> vdSetting = new HashMap<String, String>();
    	vdSetting.put("comparisonLibref", mri.getComparisonLibref());
    	String v;
    	String comparisonTable = mri.getCompareDS();
    	if (!"".equals(comparisonTable)) {
        	MMPhysicalTableInterface table = getRemoteModelManagement().getPhysicalTableInterface(comparisonTable);
        	comparisonTable = table.getName();
    	}
    	vdSetting.put("comparisonTable", comparisonTable);
    	vdSetting.put("partitionPercent", mri.getPartitionPercent());
    	vdSetting.put("randomseed", mri.getRandomSeed());
    	vdSetting.put("reportName", mri.getReportName());
    	vdSetting.put("reportFormat", mri.getReportFormat());
		v = mri.getReportStyle();
		if ("SAS default".equalsIgnoreCase(v)) v = "Htmlblue";
		vdSetting.put("reportStyle", v);
    	return vdSetting;
    }

    /**
     * Emits everything before the first setting: the include of the retrain macro source from a
     * SAS catalog, the multicast address and port macro variables, library statements for the
     * train and compare data sets, and the opening of %MM_Model_Retrain with its project argument.
     * A null or empty data set leaves a blank line where its library statement would be.
     */
    private String createPrefixCode(String projSMMPath, String repositoryId, String trainDS, String compareDS) throws RemoteException, ServiceException {
    	StringBuffer preCode = new StringBuffer();
    	
    	String libRefTrain = "";
    	String libRefCompare = "";
    	if (trainDS != null && !trainDS.equals("")) {
        	MMLibraryInterface library = remoteModelManagement.getSASLibraryInterface(trainDS);
        	libRefTrain = library.generateLibref();
    	}
    	if (compareDS != null && !compareDS.equals("")) {
        	MMLibraryInterface library = remoteModelManagement.getSASLibraryInterface(compareDS);
        	libRefCompare = library.generateLibref();
    	}
    	
    	preCode.append("filename trainsrc catalog \"sashelp.modelmgr.mm_model_retrain.source\";\n")
    	.append("%include trainsrc;\n")
    	.append("filename trainsrc;\n")
    	.append("%let _MM_MulticastAddress="+RemoteModelManagementImpl.getMulticastAddress()+";\n")
    	.append("%let _MM_MulticastPort="+RemoteModelManagementImpl.getMulticastPort()+";\n")
    	.append(libRefTrain + "\n")
    	.append(libRefCompare + "\n")
    	.append("%MM_Model_Retrain(\n")
    	.append("project = %nrstr(").append(quoteMacroText(projSMMPath) + "),\n");
    	return preCode.toString();
    }

    /**
     * Joins the macro-quoted entries with commas and closes them with "),\n" to match the caller's
     * opening %nrstr(; for example [A, B] gives A,B),\n. An empty list gives an empty string with
     * no closing parenthesis.
     */
    private String createListCode(List<String> mList) {
    	StringBuffer buf = new StringBuffer();
    	Iterator<String> iter = mList.iterator();
    	while(iter.hasNext() ) {
    		String muuid = iter.next();
    		buf.append(quoteMacroText(muuid));
    		if (iter.hasNext()) buf.append(",");
    	}
    	if (mList.size() > 0) buf.append("),\n");
    	return buf.toString();
    }

    /**
     * Writes each non-empty entry as key=%nrstr(value),\n with the value macro-quoted. version is
     * written as is because getRmSetting already wrapped it. Table values ending in :sas-library
     * are cut at that suffix, so CARS:sas-library becomes CARS.
     */
    private String createMapCode(Map<String,String> sMap) {
    	StringBuffer buf = new StringBuffer();
    	Iterator<Map.Entry<String,String>> iter = sMap.entrySet().iterator();
    	while(iter.hasNext() ) {
    		Map.Entry<String, String> m = iter.next();
    		String key = m.getKey();
    		String value = m.getValue();
    		if (value == null || value.equals("")) continue;
    		if ((key.equals("trainTable") || key.equals("comparisonTable")) && value.endsWith(":sas-library")) {
    			value = value.substring(0, value.indexOf(":sas-library"));
    		}
    		
    		if (key.equals("version")) {
    			buf.append(key + "=" + value);
    		} else {
    			buf.append(key + "=%nrstr(" + quoteMacroText(value) + ")");
    		}
            buf.append(",\n");
    	}
    	return buf.toString();
    }

	public RemoteModelManagementImpl getRemoteModelManagement() {
		return remoteModelManagement;
	}

	public void setRemoteModelManagement(
			RemoteModelManagementImpl remoteModelManagement) {
		this.remoteModelManagement = remoteModelManagement;
	}

	public MMFolderDelegate getMmFolderDelegate() {
		return mmFolderDelegate;
	}

	public void setMmFolderDelegate(MMFolderDelegate mmFolderDelegate) {
		this.mmFolderDelegate = mmFolderDelegate;
	}

	public ProjectDelegate getProjectDelegate() {
		return projectDelegate;
	}

	public void setProjectDelegate(ProjectDelegate projectDelegate) {
		this.projectDelegate = projectDelegate;
	}

	public Executor getExecutor() {
		return executor;
	}

	public void setExecutor(Executor executor) {
		this.executor = executor;
	}

    
    // parses a ModelRetrainConfigDTO from SAS code
	private ModelRetrainConfigDTO parseCode(String code) {
		// Null is returned for empty code, for a missing trainLibref or trainTable, and for a
		// version without a slash after its first character. Any other missing argument gets a
		// default or an empty list.
		if (code == null || code.length() == 0) {
			return null;
		}
		
		ModelRetrainConfigDTO dto = new ModelRetrainConfigDTO();
		Map<String,String> rmSetting = new HashMap<String, String>();
		Map<String,String> vdSetting = new HashMap<String, String>();
		
		dto.setRmSetting(rmSetting);
		dto.setVdSetting(vdSetting);
		
		// All arguments are looked up only in the text between the first %MM_Model_Retrain and the
		// next semicolon.
		String args = getValue(code, "%MM_Model_Retrain" , ";");
		
		String v, tableName;
		
		v = getArgument(args, "trainLibref");
		tableName = getArgument(args, "trainTable");
		if (v == null || v.equals("") || tableName == null || tableName.equals("")){
			return null;
		} else {
			// The training data set is recorded as libref.table, for example MYLIB.CARS.
			dto.setTrainDS(v+"."+tableName);
			rmSetting.put("trainLibref", v);
			rmSetting.put("trainTable", tableName);
		}

		String[] quoted = getQuotedArgument(args, "version");
		if (quoted == null || quoted.length == 0) return null;

		// Only the URL-decoded last segment of the version path is kept, so /Repo/Proj/Version%201
		// yields Version 1; persistAttributes later resolves it by name.
		int index = quoted[0].lastIndexOf("/");
		if (index <= 0) return null;
		String version = quoted[0].substring(index+1);
		try {
			version = URLDecoder.decode(version, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
		rmSetting.put("version", version);

		quoted = getQuotedArgument(args, "trainModels");
		List<String> rmList = new ArrayList<String>();
		if (quoted != null && quoted.length > 0) {
			for (String s : quoted) {
				rmList.add(s);
			}
		}
		dto.setRmList(rmList);

		v = getArgument(args, "reportFolder");
		if (v != null && v.length() > 0) rmSetting.put("reportFolder", v);
		v = getArgument(args, "resultFolder");
		if (v != null && v.length() > 0) rmSetting.put("resultFolder", v);
		v = getArgument(args, "trace");
		// Absent arguments default to trace OFF and registerNewModel Y.
		if (v == null) v = "OFF";
		rmSetting.put("trace", v);
		v = getArgument(args, "registerNewModel");
		if (v == null) v = "Y";
		rmSetting.put("registerNewModel", v);
		
		quoted = getQuotedArgument(args, "comparisonModels");
		List<String> vmList = new ArrayList<String>();
		if (quoted != null && quoted.length > 0) {
			for (String s : quoted) {
				vmList.add(s);
			}
		}
		dto.setVmList(vmList);

		v = getArgument(args, "comparisonLibref");
		tableName = getArgument(args, "comparisonTable");
		// Without both a comparison libref and a table, only partitionPercent (default 30) and
		// randomseed (default 12345) are stored. With both, the comparison data set is stored
		// instead and those two settings are left out.
		if (v == null || v.equals("") || tableName == null || tableName.equals("")) {
			v = getArgument(args, "partitionPercent");
			if (v == null) v = "30";
			vdSetting.put("partitionPercent", v);
			v = getArgument(args, "randomseed");
			if (v == null) v = "12345";
			vdSetting.put("randomseed", v);
		} else {
			dto.setCompareDS(v+"."+tableName);
			vdSetting.put("comparisonLibref", v);
			vdSetting.put("comparisonTable", tableName);
		}

		// Report defaults are name ModelRetrain, style SAS default and format RTF.
		v = getArgument(args, "reportName");
		if (v == null) v = "ModelRetrain";
		vdSetting.put("reportName", v);
		v = getArgument(args, "reportStyle");
		if (v == null) v = "SAS default";
		vdSetting.put("reportStyle", v);
		v = getArgument(args, "reportFormat");
		if (v == null) v = "RTF";
		vdSetting.put("reportFormat", v);

		quoted = getQuotedArgument(args, "recipients");
		List<String> emailList = new ArrayList<String>();
		if (quoted != null && quoted.length > 0) {
			for (String s : quoted) {
				emailList.add(s);
			}
		}
		dto.setRecipientList(emailList);
		
		
		return dto;
	}
	
	/**
	 * Returns the trimmed text between the first leftTag and the next rightTag after it, or up to
	 * the end when rightTag is null. It returns null when str is null or a tag is missing; for
	 * example getValue("x=1, y=2,", "y", ",") gives "=2".
	 */
	private String getValue(String str, String leftTag, String rightTag) {
		if (str == null) return null;
		int sIndex = str.indexOf(leftTag);
		if (sIndex < 0) return null;
		sIndex += leftTag.length();
		int eIndex = -1;
		if (rightTag == null) {
			eIndex = str.length();
		} else {
			eIndex = str.indexOf(rightTag, sIndex);
		}
		if (eIndex < 0) return null;
		return str.substring(sIndex, eIndex).trim();
	}

	/**
	 * Reads name=value up to the next comma, so a value is cut at its first comma and the name
	 * matches its first occurrence anywhere in the text. A %nrstr(...) wrapper is removed and the
	 * text unquoted; for example trace=%nrstr(ON), gives ON.
	 */
	private String getArgument(String str, String name) {
		String v = getValue(str, name, ",");
		v = getValue(v, "=", null);
		if (v != null && v.startsWith("%nrstr(") && v.endsWith(")")) {
			v = unquoteMacroText(v.substring("%nrstr(".length(), v.length() - 1));
		}
		return v;
	}

	/**
	 * Reverses quoteMacroText: drops the % placed before each %, (, ), ' and ".
	 */
	private String unquoteMacroText(String s) {
		StringBuilder b = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// A % is dropped only when one of those five characters follows it; any other % is
			// kept, so a%(b%) becomes a(b).
			if (c == '%' && i + 1 < s.length() && "%()'\"".indexOf(s.charAt(i + 1)) >= 0) {
				c = s.charAt(++i);
			}
			b.append(c);
		}
		return b.toString();
	}

	/**
	 * Takes the text after the first ( that follows the name, up to the first ), then unquotes it
	 * and splits it on commas. For example trainModels = %nrstr(A,B), gives [A, B]. It returns
	 * null when the name or either parenthesis is missing.
	 */
	private String[] getQuotedArgument(String str, String name) {
		String v = getValue(str, name, ")");
		v = getValue(v, "(", null);
		if (v != null) {
			return unquoteMacroText(v).split(",");
		}
		return null;
	}
}
