/*
 * Wraps a project folder and keeps its settings as Model Manager attributes; each setter writes
 * the attribute and then calls update() to persist it. The default scoring version is stored by
 * name and resolved to a subfolder on every read, so the champion model, score code and default
 * data sets all come from that version and fall back to null or "" when it is unset. Project input
 * and output variables enter either as an uploaded XML file or as generated XML, and are read back
 * from attributes under the matching namespace. Challengers are a ";"-joined list of model names,
 * merged or pruned in place.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.core.types.ProjectState;
import com.ralnoro.analytics.modelmanager.metadata.MMFolder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ColumnAttributes;
import com.ralnoro.services.information.metadata.ColumnInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A Model Manager project: the folder holding the versions of a modeling problem, with its
 * function, target, data sets, project variables, default scoring version and challengers.
 */
public class Project extends MMFolder implements ProjectInterface {

	private static final long serialVersionUID = 310L;

	/**
	 * Namespace for input-variable attributes; addProjectInput and addProjectInputVars write under
	 * it, and getProjectInputVars reads under it, so all three must use the same value.
	 */
	private static final String INPUT_NS = "{http://www.ralnoro.com/xml/namespace/mminput.webdav1.1}";
	private static final String OUTPUT_NS = "{http://www.ralnoro.com/xml/namespace/mmoutput.webdav1.1}";
	/**
	 * Name of the uploaded input-variable file; getProjectInputAsStream fetches the item by this
	 * same name.
	 */
	private static final String INPUT_FILE = "inputvar.xml";
	private static final String OUTPUT_FILE = "outputvar.xml";
	/**
	 * Attribute key for the role map, written with convertMapToString and read back with getMap.
	 */
	private static final String ROLE_MAP = "ProjectRoleMap";

	public Project() throws RemoteException {
	}

	public Project(Object o) throws RemoteException {
		super(o);
	}

	public String getType() throws RemoteException {
		return PROJECT_TYPE;
	}

	/**
	 * Adds the project values on top of the inherited properties; the state goes in as a
	 * ProjectState, the default version as its raw stored name, and the lock flag as one of its
	 * two markers.
	 */
	public Map<String, Object> getProperties() throws RemoteException, ServiceException {
		Map<String, Object> props = super.getProperties();
		props.put(KEY_STATE, getProjectState());
		props.put(KEY_PURPOSE, getPurpose());
		props.put(KEY_FUNCTION, getModelFunction());
		props.put(KEY_CHANNEL, getDefaultChannel());
		props.put(KEY_VERSION, getString(KEY_VERSION));
		props.put(KEY_CLASS_TARGET_VAR, getTargetVariable());
		props.put(KEY_CLASS_TARGET_EVENT, getTargetEventValue());
		props.put(KEY_CLASS_TARGET_EVENT_VALUES, getClassificationTargetValues());
		props.put(KEY_PREDICTION_ROLE, getPredictionRole());
		props.put(KEY_PROJECT_INPUT_DS, getProjectIDS());
		props.put(KEY_PROJECT_OUTPUT_DS, getProjectODS());
		props.put(KEY_TARGET_VAR_LEVEL, getTargetVarLevel());
		props.put(KEY_PROJECT_METADATA_LOCK, getMetadataLocked());
		return props;
	}

	/** Stores the properties; the state changes only through the setStateTo methods. */
	public void setProperties(Map<String, Object> properties) throws RemoteException, ServiceException {
		// The state is removed first so the inherited setter never writes it directly; it is then
		// written through setState, which updates and refreshes. The caller's map loses its
		// KEY_STATE entry.
		Object state = properties.remove(KEY_STATE);
		super.setProperties(properties);
		if (state != null) {
			setState(state.toString());
		}
	}

	public ProjectState getProjectState() throws RemoteException, ServiceException {
		// Any stored value other than the INACTIVE or RETIRED text, including null or an unknown
		// string, counts as ACTIVE.
		String state = getMMAttribute(KEY_STATE);
		if (ProjectState.INACTIVE.toString().equals(state))
			return ProjectState.INACTIVE;
		if (ProjectState.RETIRED.toString().equals(state))
			return ProjectState.RETIRED;
		return ProjectState.ACTIVE;
	}

	public boolean isActive() throws RemoteException, ServiceException {
		return getProjectState() == ProjectState.ACTIVE;
	}

	public boolean isInactive() throws RemoteException, ServiceException {
		return getProjectState() == ProjectState.INACTIVE;
	}

	public boolean isRetired() throws RemoteException, ServiceException {
		return getProjectState() == ProjectState.RETIRED;
	}

	public void setStateToActive() throws RemoteException, ServiceException {
		setState(ProjectState.ACTIVE.toString());
	}

	public void setStateToInctive() throws RemoteException, ServiceException {
		setState(ProjectState.INACTIVE.toString());
	}

	public void setStateToRetired() throws RemoteException, ServiceException {
		setState(ProjectState.RETIRED.toString());
	}

	private void setState(String state) throws RemoteException, ServiceException {
		// The attribute is persisted with update() and then refresh() reloads the folder, so later
		// reads see the stored state.
		setMMAttribute(KEY_STATE, state);
		update();
		refresh();
	}

	public String getPurpose() throws RemoteException, ServiceException {
		return getString(KEY_PURPOSE);
	}

	public void setPurpose(String purpose) throws RemoteException, ServiceException {
		setMMAttribute(KEY_PURPOSE, purpose);
		update();
	}

	public void setMetadataLocked(boolean metadataLocked) throws RemoteException, ServiceException {
		// The flag is stored as one of two marker strings; getMetadataLocked reports anything
		// other than IS_METADATA_LOCKED, including no value, as not locked.
		setMMAttribute(IS_METADATA_LOCKED_KEY, metadataLocked ? IS_METADATA_LOCKED : IS_NOT_METADATA_LOCKED);
		update();
	}

	public String getMetadataLocked() throws RemoteException, ServiceException {
		return IS_METADATA_LOCKED.equals(getMMAttribute(IS_METADATA_LOCKED_KEY)) ? IS_METADATA_LOCKED
				: IS_NOT_METADATA_LOCKED;
	}

	public String getModelFunction() throws RemoteException, ServiceException {
		// The result of getString is used without a null check; an empty function means any
		// function, so "" becomes FUNCTION_ANY.
		String f = getString(KEY_FUNCTION);
		return f.length() == 0 ? FUNCTION_ANY : f;
	}

	public String getDefaultChannel() throws RemoteException, ServiceException {
		return getString(KEY_CHANNEL);
	}

	public String getTargetVariable() throws RemoteException, ServiceException {
		return getString(KEY_CLASS_TARGET_VAR);
	}

	public String getTargetEventValue() throws RemoteException, ServiceException {
		return getString(KEY_CLASS_TARGET_EVENT);
	}

	public String getPredictionRole() throws RemoteException, ServiceException {
		return getString(KEY_PREDICTION_ROLE);
	}

	public String getClassificationTargetValues() throws RemoteException, ServiceException {
		return getString(KEY_CLASS_TARGET_EVENT_VALUES);
	}

	public String getTargetVarLevel() throws RemoteException, ServiceException {
		return getString(KEY_TARGET_VAR_LEVEL);
	}

	public String getProjectIDS() throws RemoteException, ServiceException {
		return getString(KEY_PROJECT_INPUT_DS);
	}

	public String getProjectODS() throws RemoteException, ServiceException {
		return getString(KEY_PROJECT_OUTPUT_DS);
	}

	public String getDefaultIDS() throws RemoteException, ServiceException {
		// Data set defaults come from the default scoring version, asked with false; with no
		// default version the result is "".
		VersionInterface v = getDefaultScoringVersion();
		return v == null ? "" : v.getDefaultIDS(false);
	}

	public String getDefaultODS() throws RemoteException, ServiceException {
		VersionInterface v = getDefaultScoringVersion();
		return v == null ? "" : v.getDefaultODS(false);
	}

	public String getDefaultRDS() throws RemoteException, ServiceException {
		VersionInterface v = getDefaultScoringVersion();
		return v == null ? "" : v.getDefaultRDS(false);
	}

	public String getDefaultTDS() throws RemoteException, ServiceException {
		VersionInterface v = getDefaultScoringVersion();
		return v == null ? "" : v.getDefaultTDS(false);
	}

	public String getDefaultNDS() throws RemoteException, ServiceException {
		VersionInterface v = getDefaultScoringVersion();
		return v == null ? "" : v.getDefaultNDS(false);
	}

	/** The version named by the DefaultVersion property, or null. */
	public VersionInterface getDefaultScoringVersion() throws RemoteException, ServiceException {
		// An empty name means no default; a subfolder by that name that is not a version also
		// yields null.
		String name = getString(KEY_VERSION);
		if (name.length() == 0)
			return null;
		FolderInterface f = getSubfolder(name);
		return f instanceof VersionInterface ? (VersionInterface) f : null;
	}

	public AnalyticalModelInterface getChampionModel() throws RemoteException, ServiceException {
		VersionInterface v = getDefaultScoringVersion();
		return v == null ? null : v.getChampionModel();
	}

	public void setDefaultScoringVersion(VersionInterface version) throws RemoteException, ServiceException {
		// Rejects null and any version whose parent's entity key differs from this project's; only
		// the version name is stored.
		if (version == null || !getEntityKey().equals(version.getParent().getEntityKey()))
			throw new ServiceException("The version is not a version of project " + getName());
		setMMAttribute(KEY_VERSION, version.getName());
		update();
	}

	public void unsetDefaultScoringVersion(VersionInterface version) throws RemoteException, ServiceException {
		// Clears the default only when the given version is the current one, so other versions
		// leave it and skip the update.
		if (version != null && version.getName().equals(getString(KEY_VERSION))) {
			setMMAttribute(KEY_VERSION, "");
			update();
		}
	}

	public List<VersionInterface> getVersions() throws ServiceException, RemoteException {
		List<VersionInterface> list = new ArrayList<VersionInterface>();
		// Only subfolders that are versions are kept, in the order getSubfolders(true) returns
		// them.
		for (FolderInterface f : getSubfolders(true)) {
			if (f instanceof VersionInterface)
				list.add((VersionInterface) f);
		}
		return list;
	}

	public List<ScoringTaskInterface> getScoringTasks() throws ServiceException, RemoteException {
		List<ScoringTaskInterface> list = new ArrayList<ScoringTaskInterface>();
		// Tasks are concatenated version by version, in the order of getVersions.
		for (VersionInterface v : getVersions())
			list.addAll(v.getScoringTasks());
		return list;
	}

	public ContentInterface addProjectInput(InputStreamAdapter xmlInputStream) throws RemoteException, ServiceException {
		// The XML is stored as the project's input file first, then its variables are added under
		// the input namespace.
		addBinaryFile(xmlInputStream, INPUT_FILE, true);
		return addVariables(INPUT_FILE, INPUT_NS);
	}

	public ContentInterface addProjectOutput(InputStreamAdapter xmlInputStream) throws RemoteException, ServiceException {
		addBinaryFile(xmlInputStream, OUTPUT_FILE, true);
		return addVariables(OUTPUT_FILE, OUTPUT_NS);
	}

	public ContentInterface addProjectInputVars(PhysicalTableInterface table) throws RemoteException, ServiceException {
		// Builds variables from the table's columns and generates the XML under the input
		// namespace.
		return generateXML(variablesOf(table), INPUT_NS);
	}

	public ContentInterface addProjectOutputVars(PhysicalTableInterface table) throws RemoteException, ServiceException {
		return generateXML(variablesOf(table), OUTPUT_NS);
	}

	/**
	 * Each map holds a variable's name, type, level (or measurement), length and description.
	 */
	public ContentInterface addProjectInputVars(List<Map<String, String>> variables) throws RemoteException, ServiceException {
		return generateXML(variablesOf(variables), INPUT_NS);
	}

	public ContentInterface addProjectOutputVars(List<Map<String, String>> variable_properties) throws RemoteException, ServiceException {
		return generateXML(variablesOf(variable_properties), OUTPUT_NS);
	}

	private List<Variable> variablesOf(PhysicalTableInterface table) throws RemoteException, ServiceException {
		List<Variable> list = new ArrayList<Variable>();
		for (ColumnInterface c : table.getColumns()) {
			ColumnAttributes a = c.getColumnAttributes();
			// A column of type "N" (any case) is interval and every other type nominal; for
			// example type "C" with length 8 becomes a nominal variable with length "8".
			String level = "N".equalsIgnoreCase(a.getSasColumnType()) ? LEVEL_INTERVAL : LEVEL_NOMINAL;
			list.add(new Variable(c.getName(), a.getSasColumnType(), level,
					Integer.toString(a.getSasColumnLength()), a.getDescription()));
		}
		return list;
	}

	private static List<Variable> variablesOf(List<Map<String, String>> maps) {
		List<Variable> list = new ArrayList<Variable>();
		// A null list gives no variables, so generateXML still runs with an empty list.
		if (maps == null)
			return list;
		for (Map<String, String> m : maps) {
			// "level" wins over "measurement" when both are present; missing keys leave the
			// matching Variable field null.
			String level = m.get("level") != null ? m.get("level") : m.get("measurement");
			list.add(new Variable(m.get("name"), m.get("type"), level, m.get("length"), m.get("description")));
		}
		return list;
	}

	public Variable[] getProjectInputVars() throws RemoteException, ServiceException {
		// Reads the variables back from the attributes stored under the input namespace.
		return getVars(getMMAttributes(INPUT_NS));
	}

	public Variable[] getProjectOutputVars() throws RemoteException, ServiceException {
		return getVars(getMMAttributes(OUTPUT_NS));
	}

	public ContentInterface getProjectInputAsStream() throws RemoteException, ServiceException {
		// The item named by INPUT_FILE, cast to ContentInterface.
		return (ContentInterface) getItem(INPUT_FILE);
	}

	public ContentInterface getProjectOutputAsStream() throws RemoteException, ServiceException {
		return (ContentInterface) getItem(OUTPUT_FILE);
	}

	/** The champion model's score code, or "" when there is no champion. */
	public String getScoreCodeAsString() throws RemoteException, ServiceException {
		AnalyticalModelInterface champion = getChampionModel();
		if (champion == null)
			return "";
		String code = champion.getSourceCodeAsString();
		return code == null ? "" : code;
	}

	/** The UDF C code file of the project, or "" when it has none. */
	public String getUDFCodeAsString() throws RemoteException, ServiceException {
		String code = getTextFileAsString(UDF_C_CODE);
		return code == null ? "" : code;
	}

	public void setProjectRoleMap(Map<String, String> roleMap) throws RemoteException, ServiceException {
		// Stored as a single string attribute and persisted at once.
		setMMAttribute(ROLE_MAP, convertMapToString(roleMap));
		update();
	}

	public Map<String, String> getProjectRoleMap() throws RemoteException, ServiceException {
		Map<String, String> map = getMap(ROLE_MAP);
		// An empty map is reported as null, so callers see null both when no map was set and when
		// an empty one was stored.
		return map.isEmpty() ? null : map;
	}

	public void setChallengerModels(List<String> modelNames) throws RemoteException, ServiceException {
		// Merges the names into the stored list, keeping its order and skipping duplicates; for
		// example stored "a;b" plus [b, c] becomes "a;b;c". modelNames must not be null.
		List<String> list = getList(KEY_CHALLENGERS);
		for (String name : modelNames) {
			if (!list.contains(name))
				list.add(name);
		}
		setMMAttribute(KEY_CHALLENGERS, String.join(";", list));
		update();
	}

	public void unsetChallengerModels(List<String> modelNames) throws RemoteException, ServiceException {
		List<String> list = getList(KEY_CHALLENGERS);
		// removeAll returns true only when a name was removed, so nothing is written otherwise;
		// for example "a;b;c" minus [b] becomes "a;c".
		if (list.removeAll(modelNames)) {
			setMMAttribute(KEY_CHALLENGERS, String.join(";", list));
			update();
		}
	}

	public List<String> getChallengerModels() throws RemoteException, ServiceException {
		return getList(KEY_CHALLENGERS);
	}

	public boolean hasPerformanceMonitorFolder() throws RemoteException, ServiceException {
		return getPerformanceMonitorFolder() != null;
	}

	public PerformanceMonitorInterface getPerformanceMonitorFolder() throws RemoteException, ServiceException {
		// The folder is looked up by its type constant, and anything that is not a performance
		// monitor yields null.
		MMFolderInterface f = getFolder(PerformanceMonitorInterface.PERFORMANCEMONITOR_TYPE);
		return f instanceof PerformanceMonitorInterface ? (PerformanceMonitorInterface) f : null;
	}

	public boolean hasRetrainFolder() throws RemoteException, ServiceException {
		return getRetrainFolder() != null;
	}

	public ModelRetrainInterface getRetrainFolder() throws RemoteException, ServiceException {
		// Returns the first subfolder that is a retrain folder, using getSubfolders() without the
		// flag used by getVersions.
		for (FolderInterface f : getSubfolders()) {
			if (f instanceof ModelRetrainInterface)
				return (ModelRetrainInterface) f;
		}
		return null;
	}

	public void updateProjectDefinition(Map<String, String> projectProperties,
			List<Map<String, String>> projectInputVariables, List<Map<String, String>> projectOutputVariables)
			throws RemoteException, ServiceException {
		// Properties are written only when there are some; a non-null variable list, even an empty
		// one, regenerates that side's variable XML.
		if (projectProperties != null && !projectProperties.isEmpty()) {
			setMMAttributes(projectProperties);
			update();
		}
		if (projectInputVariables != null)
			addProjectInputVars(projectInputVariables);
		if (projectOutputVariables != null)
			addProjectOutputVars(projectOutputVariables);
	}
}
