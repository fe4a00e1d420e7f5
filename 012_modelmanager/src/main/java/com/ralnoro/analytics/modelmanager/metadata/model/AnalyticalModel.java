package com.ralnoro.analytics.modelmanager.metadata.model;

import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.core.InformationException;
import com.ralnoro.analytics.modelmanager.core.SummaryInfo;
import com.ralnoro.analytics.modelmanager.core.SummaryInfoImpl;
import com.ralnoro.analytics.modelmanager.core.UUIDInfoImpl;
import com.ralnoro.analytics.modelmanager.metadata.ChoicesDTO;
import com.ralnoro.analytics.modelmanager.metadata.MMContentInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.util.ResourceBundleHandler;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ContentInfo;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.publish.BinaryFileEntry;
import com.ralnoro.services.publish.ResultPackage;
import com.ralnoro.services.publish.ResultPackageInterface;
import com.ralnoro.services.publish.TextFileEntry;
import com.ralnoro.text.Message;

import java.io.InputStream;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * This class represents a WebDAV Model Repositories folder that can store
 * documents.
 *
 */
public class AnalyticalModel extends MMFolder implements AnalyticalModelInterface
{
	private static final long serialVersionUID = 310L;
	private static final String className = AnalyticalModel.class.getName();
	/**
	 * The bundle name is this class's package plus ".Resources", i.e.
	 * com.ralnoro.analytics.modelmanager.metadata.model.Resources.
	 */
	private static final String resourceBundleName = className.substring(0,className.lastIndexOf(".")) + ".Resources";
	private static Logger logger = Logger.getLogger(className);
	private MMFolderInterface userFolder;
	private MMFolderInterface modelFolder;
	public static final String USERFOLDER = "UserDocuments";
	public static final String MODELFOLDER = "ModelDocuments";
	public static final String RESULTSFOLDER = "Results";
	public static final String CODETYPE = "DefaultCodeType";
	public static final String LIBREF = "LibRef";
	public static final String FILEREFS = "FileRefs";
	public static final String R_MODEL_TYPE = "R";


	public AnalyticalModel() throws RemoteException
	{
		super();
	}

	public AnalyticalModel(Object remoteObject) throws RemoteException
	{
		super(remoteObject);
	}

	protected AnalyticalModel(Class theClass) throws RemoteException
	{
		super(theClass);
	}

	protected AnalyticalModel(Object remoteObject, Class theClass) throws RemoteException
	{
		super(remoteObject, theClass);
	}

	public String getType() throws RemoteException
	{
		return AnalyticalModelInterface.MODEL_TYPE;
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> getProperties() throws RemoteException, ServiceException
	{
		Map<String, Object> props = super.getProperties();
		props.put("ModelTrainedDate", getModelTrainDate());
		props.put("ExpirationDate", getExpirationDate());
		props.put("Algorithm", getModelAlgorithm());
		props.put("Function", getModelFunction());
		props.put("Tool", getModelTool());
		props.put("CopiedFrom", getCopyFrom());
		props.put("Label", getModelLabel());
		Map<String,String> attrs = super.getMMAttributes();
		// The attribute map is read once and passed to the table lookups, which use it before
		// falling back to per-attribute reads.
		props.put("ScoreInputDS", getDefaultScoringTaskInputTable(attrs, true));
		props.put("ScoreOutputDS", getDefaultScoringTaskOutputTable(attrs, true));
		props.put("ResponseDS", getDefaultPerformanceTable(attrs, true));
		props.put("TestDS", getDefaultTestTable(attrs, true));
		props.put("TrainDS", getDefaultTrainTable(attrs, true));
		props.put("ScoreCodeType", attrs.get("ScoreCodeType"));
		props.put("Modeler", attrs.get("Modeler"));
		props.put("ToolVersion", attrs.get("ToolVersion"));
		props.put("Rating", attrs.get("Rating"));
		props.put("Subject", attrs.get("Subject"));
		props.put("TrainDataDate", attrs.get("TrainDataDate"));
		props.put("TrainDataRecordCount", attrs.get("TrainDataRecordCount"));
		props.put("TrainDataSize", attrs.get("TrainDataSize"));
		props.put("Template", attrs.get("Template"));
		props.put("MaxNumOfClusters", attrs.get("MaxNumOfClusters"));
		props.put("TargetVariable", getTarget());
		props.put("TargetEvent", attrs.get("TargetEvent"));

		return props;
	}

	public void setProperties(Map<String, Object> props) throws RemoteException, ServiceException
	{
		// First thing is that expiration date is converted from java.util.Date to time in milliseconds.
		Date date = (Date)props.remove("ExpirationDate");
		if( date != null )
		{
			// Stored as epoch milliseconds in decimal, the same form setPublishedDate writes. A
			// value that is not a java.util.Date makes the cast above throw ClassCastException.
			String time = Long.toString(date.getTime());
			props.put("ExpirationDate", time);
		}

		// Keep the "TargetVariable" attribute only if its value changes
		boolean updateSummaryInfo = false;
		// TargetVariable is put back only when it differs from the stored attribute. An unchanged
		// target is not rewritten and does not rebuild the summary entry.
		String targetVar = (String) props.remove("TargetVariable");
		if (targetVar != null)
		{
			String var = getMMAttribute("TargetVariable");
			if (var == null || !var.equals(targetVar))
			{
				updateSummaryInfo = true;
				props.put("TargetVariable", targetVar);
			}
		}

		// The key names are captured before super.setProperties runs, in the set's string form
		// such as "[Label, ScoreCodeType]". They feed both the history message and the
		// ScoreCodeType check below.
		String propNamesBeingSet = props.keySet().toString();
		super.setProperties(props);

		// Update summary information if TargetVariable has been updated
		if (updateSummaryInfo)
		{
			// The summary entry is rebuilt after super.setProperties has stored the new target, so
			// the re-added entry comes from the updated model.
			SummaryInfo info = SummaryInfoImpl.getInstance();
			info.delete(getEntityKey());
			info.add(this);
		}

		// props can be empty here when its only entry was an unchanged TargetVariable; in that
		// case no history record is written.
		if(props.size() > 0)
		{
			addHistory("SetProperties", Message.format(ResourceBundleHandler.getRBString("set.properties.mmfolder.object.fmt.txt", resourceBundleName), getName(), propNamesBeingSet));
		}

		// Regenerate the post code
		if (propNamesBeingSet.indexOf("ScoreCodeType") >=0)
		{
			// The check is a substring match on that string, so any key containing "ScoreCodeType"
			// triggers it. Post code is regenerated only after the new value has been stored,
			// because generatePostCode reads the type back from the attributes.
			generatePostCode();
		}
	}

	public String getDefaultScoringTaskInputTable(boolean searchParent) throws RemoteException, ServiceException {
		// searchParent: fall back to the parent version's default if the model attribute is not set.
		String ds = super.getMMAttribute("ScoreInputDS");
		if (searchParent && (ds == null || "".equals(ds) )) {
			ds = findParentVersion().getDefaultIDS(true);
		}
		// Empty strings are normalized to null, so callers see only null or a non-empty name.
		// findParentVersion must return a version whenever the parent search runs.
		return ( "".equals(ds) ? null : ds);
	}
	public String getDefaultScoringTaskInputTable(Map<String,String> attrs, boolean searchParent) throws RemoteException, ServiceException {
		// searchParent: fall back to the parent version's default if the model attribute is not set.
		String ds = null;
		// A key missing from attrs falls back to the stored attribute. An empty string in attrs
		// counts as present: it triggers the parent search if requested, and is otherwise returned
		// as null.
		if ( attrs == null || (ds = attrs.get("ScoreInputDS")) == null ) {
			ds = super.getMMAttribute("ScoreInputDS");
		}
		if (searchParent && (ds == null || "".equals(ds) )) {
			ds = findParentVersion().getDefaultIDS(true);
		}
		return ( "".equals(ds) ? null : ds);
	}

	public String getDefaultScoringTaskOutputTable(boolean searchParent) throws RemoteException, ServiceException {
		// searchParent: fall back to the parent version's default if the model attribute is not set.
		String ds = super.getMMAttribute("ScoreOutputDS");
		if (searchParent && (ds == null || "".equals(ds) )) {
			ds = findParentVersion().getDefaultODS(true);
		}
		return ( "".equals(ds) ? null : ds);
	}
	public String getDefaultScoringTaskOutputTable(Map<String,String> attrs, boolean searchParent) throws RemoteException, ServiceException {
		// searchParent: fall back to the parent version's default if the model attribute is not set.
		String ds = null;
		if ( attrs == null || (ds = attrs.get("ScoreOutputDS")) == null ) {
			ds = super.getMMAttribute("ScoreOutputDS");
		}
		if (searchParent && (ds == null || "".equals(ds) )) {
			ds = findParentVersion().getDefaultODS(true);
		}
		return ( "".equals(ds) ? null : ds);
	}

	public String getDefaultPerformanceTable(boolean searchParent) throws RemoteException, ServiceException {
		// searchParent: fall back to the parent version's default if the model attribute is not set.
		String ds = super.getMMAttribute("ResponseDS");
		if (searchParent && (ds == null || "".equals(ds) )) {
			ds = findParentVersion().getDefaultRDS(true);
		}
		return ( "".equals(ds) ? null : ds);
	}
	public String getDefaultPerformanceTable(Map<String,String> attrs, boolean searchParent) throws RemoteException, ServiceException {
		// searchParent: fall back to the parent version's default if the model attribute is not set.
		String ds = null;
		if ( attrs == null || (ds = attrs.get("ResponseDS")) == null ) {
			ds = super.getMMAttribute("ResponseDS");
		}
		if (searchParent && (ds == null || "".equals(ds) )) {
			ds = findParentVersion().getDefaultRDS(true);
		}
		return ( "".equals(ds) ? null : ds);
	}

	public String getDefaultTestTable(boolean searchParent) throws RemoteException, ServiceException {
		// searchParent: fall back to the parent version's default if the model attribute is not set.
		String ds = super.getMMAttribute("TestDS");
		if (searchParent && (ds == null || "".equals(ds) )) {
			ds = findParentVersion().getDefaultTDS(true);
		}
		return ( "".equals(ds) ? null : ds);
	}
	public String getDefaultTestTable(Map<String,String> attrs, boolean searchParent) throws RemoteException, ServiceException {
		// searchParent: fall back to the parent version's default if the model attribute is not set.
		String ds = null;
		if ( attrs == null || (ds = attrs.get("TestDS")) == null ) {
			ds = super.getMMAttribute("TestDS");
		}
		if (searchParent && (ds == null || "".equals(ds) )) {
			ds = findParentVersion().getDefaultTDS(true);
		}
		return ( "".equals(ds) ? null : ds);
	}

	public String getDefaultTrainTable(boolean searchParent) throws RemoteException, ServiceException {
		// searchParent: fall back to the parent version's default if the model attribute is not set.
		String ds = super.getMMAttribute("TrainDS");
		if (searchParent && (ds == null || "".equals(ds) )) {
			ds = findParentVersion().getDefaultNDS(true);
		}
		return ( "".equals(ds) ? null : ds);
	}
	public String getDefaultTrainTable(Map<String,String> attrs, boolean searchParent) throws RemoteException, ServiceException {
		// searchParent: fall back to the parent version's default if the model attribute is not set.
		String ds = null;
		if ( attrs == null || (ds = attrs.get("TrainDS")) == null ) {
			ds = super.getMMAttribute("TrainDS");
		}
		if (searchParent && (ds == null || "".equals(ds) )) {
			ds = findParentVersion().getDefaultNDS(true);
		}
		return ( "".equals(ds) ? null : ds);
	}

	/**
	 * Delete the model folder and all folders contained within the model. Also
	 * updates parent folder if the model being deleted is the
	 * champion model. Any Scoring Tasks that make use of
	 * this model are deleted as well.
	 *
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void delete() throws RemoteException, ServiceException
	{
		// The parent version is looked up before super.delete, while this model can still be
		// navigated. It is refreshed again at the end so it no longer lists the deleted model.
		VersionInterface parent = super.findParentVersion();
		// The champion reference is cleared and persisted first, so the version is not left
		// pointing at a deleted model.
		if (isChampion())
		{
			parent.setChampionModel(null);
			parent.update();
			parent.refresh();
		}

		ScoringTaskInterface scoringTask;
		// Scoring tasks that reference this model's GUID are deleted before the model folder
		// itself.
		for (Iterator iter = getScoringTasks().iterator(); iter.hasNext();)
		{
			scoringTask = (ScoringTaskInterface) iter.next();
			scoringTask.delete();
		}
		super.delete();
		parent.refresh();

		return;
	}

	public String getModelAlgorithm() throws RemoteException, ServiceException
	{
		String rtnVal = super.getString("Algorithm");
		return rtnVal;
	}

	public void setModelAlgorithm(String modelAlgorithm) throws RemoteException, ServiceException
	{
		super.setMMAttribute("Algorithm", modelAlgorithm);

		// Each setter persists with update and then reloads with refresh, so later getters see the
		// stored value.
		super.update();
		super.refresh();
	}

	public String getModelFunction() throws RemoteException, ServiceException
	{
		String rtnVal = super.getString("Function");
		return rtnVal;
	}

	public void setModelFunction(String miningFunction) throws RemoteException, ServiceException
	{
		super.setMMAttribute("Function", miningFunction);

		super.update();
		super.refresh();
	}

	/**
	 * get tool to represent which tool was used to build the model.
	 * 
	 * @return String
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String getModelTool() throws RemoteException, ServiceException
	{
		String rtnVal = super.getString("Tool");
		return rtnVal;
	}
    
	/**
	 * Set the tool to represent which tool was used to build the model.
	 * 
	 * @param tool
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setModelTool(String tool) throws RemoteException, ServiceException
	{
		super.setMMAttribute("Tool", tool);

		super.update();
		super.refresh();
	}

	public String getCopyFrom() throws RemoteException, ServiceException
	{
		String repoid = getMMAttribute("CopiedFrom");
		if (repoid == null)
			return null;
		int ndx = repoid.indexOf("(");
		ndx++;
		// CopiedFrom is written by setCopyFrom as repoId(guid). The 36 characters after the first
		// "(" are taken as the GUID in its canonical 8-4-4-4-12 form, so at least 36 characters
		// must follow it or substring throws. With no "(" at all, indexOf gives -1, ndx becomes 0,
		// and the first 36 characters are used.
		String uuid = repoid.substring(ndx, ndx + 36);
		String rtnVal = UUIDInfoImpl.getInstance().getEntityKey(uuid);
		// An empty key is returned unchanged rather than as null.
		if ("".equals(rtnVal))
			return rtnVal;
		// The entity key is cut from "/MMRoot/" up to, but not including, its last "/". For
		// example, "x/MMRoot/P/V/M" becomes "/MMRoot/P/V". If "/MMRoot/" is absent, or the last
		// "/" comes before it, the full key is returned.
		ndx = rtnVal.indexOf("/MMRoot/");
		int endNdx = rtnVal.lastIndexOf("/");
		if (ndx > -1 && endNdx > ndx)
			rtnVal = rtnVal.substring(ndx, endNdx);
		return rtnVal;
	}

	public void setCopyFrom(AnalyticalModelInterface src) throws RemoteException, ServiceException
	{
		if (src != null)
		{
			String repoId = src.getReposId();
			String guid = src.getGUID();
			// Written as repoId(guid), the form getCopyFrom parses; a null source changes nothing.
			super.setMMAttribute("CopiedFrom", (repoId + "(" + guid + ")"));

			super.update();
			super.refresh();
		}
	}

	public Date getExpirationDate() throws RemoteException, ServiceException
	{
		return super.getDate("ExpirationDate");
	}

	public Date getPublishedDate() throws RemoteException, ServiceException
	{
		return super.getDate("PublishedDate");
	}

	/**
	 * Sets the date the model was last published from to a value.
	 *
	 * @param date
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setPublishedDate(Date date) throws RemoteException, ServiceException
	{
		if (date != null)
		{
			// Stored as an epoch-milliseconds string; a null date leaves the attribute unchanged.
			String time = Long.toString(date.getTime());
			super.setMMAttribute("PublishedDate", time);
			super.update();
			super.refresh();
		}
	}

	public String getModelLabel() throws RemoteException, ServiceException
	{
		return super.getMMAttribute("Label");
	}

	public String getModeler() throws RemoteException, ServiceException
	{
		return super.getMMAttribute("Modeler");
	}

	public Variable[] getModelInput() throws RemoteException, ServiceException
	{
		Map<String, String> vars = getMMAttributes("{http://www.ralnoro.com/xml/namespace/mminput.webdav1.1}");
		return getVars(vars);
	}

	public Variable[] getModelOutput() throws RemoteException, ServiceException
	{
		Map<String, String> vars = getMMAttributes("{http://www.ralnoro.com/xml/namespace/mmoutput.webdav1.1}");
		return getVars(vars);
	}

	public Variable[] getModelTarget() throws RemoteException, ServiceException
	{
		Map<String, String> vars = getMMAttributes("{http://www.ralnoro.com/xml/namespace/mmtarget.webdav1.1}");
		return getVars(vars);
	}

	/**
	 * Indicates whether the model is set as the Champion Model in a project.
	 *
	 * @return true is model is champion; otherwise false.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public boolean isChampion() throws RemoteException, ServiceException
	{
		VersionInterface parent = null;
		ProjectInterface project = super.findParentProject();
		if (project != null)
			parent = project.getDefaultScoringVersion();
		if (parent != null)
		{
			String name = parent.getMMAttribute("ChampionModelID");
			if (name != null)
			{
				// ChampionModelID may hold either the model name or its GUID; both forms are
				// accepted.
				if (name.equals(getName()) || name.equals(getGUID()))
					return true;
			}
		}

		return false;
	}

	/**
	 * Indicates whether the model has been published.
	 *
	 * @return true is model has been published; otherwise false.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public boolean isPublished() throws RemoteException, ServiceException
	{
		Date date = getPublishedDate();
		// A stored time of 0 is treated the same as no published date.
		if (date != null && date.getTime() != 0)
			return true;
		return false;
	}

	public String getSourceCodeAsString() throws RemoteException, ServiceException
	{
		return getTextFileAsString("score.sas");
	}

	public ContentInterface getModelInputAsStream() throws RemoteException, ServiceException
	{
		return (ContentInterface) getItem("inputvar.xml");
	}

	public ContentInterface getModelOutputAsStream() throws RemoteException, ServiceException
	{
		return (ContentInterface) getItem("outputvar.xml");
	}

	public ContentInterface getModelTargetAsStream() throws RemoteException, ServiceException
	{
		return (ContentInterface) getItem("targetvar.xml");
	}

	public MMContentInterface getScoreCode() throws RemoteException, ServiceException
	{
		MMContentInterface content = (MMContentInterface) getItem("score.sas");
		if (content != null)
			content.refresh();
		return content;
	}

	public ContentInterface getModelDocument(String docName) throws RemoteException,
			ServiceException
	{
		// The subfolder is looked up once and cached in the field for later calls on this object.
		if (modelFolder == null)
		{
			modelFolder = (MMFolderInterface) getItem(MODELFOLDER);
		}
		return (ContentInterface) modelFolder.getItem(docName);
	}

	public ContentInterface getUserDocument(String docName) throws RemoteException,
			ServiceException
	{
		if (userFolder == null)
		{
			userFolder = (MMFolderInterface) getItem(USERFOLDER);
		}
		return (ContentInterface) userFolder.getItem(docName);
	}

	/**
	 * Returns a list of lists that contain table properties.
	 * 
	 * @return A list of Scoring Task Information found in the model folder.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public List<List<String>> getScoringTaskInfo() throws RemoteException, ServiceException
	{
		List<ScoringTaskInterface> tasks = getScoringTasks();
		if(tasks.isEmpty())
		{
			// No tasks gives an empty list, not null.
			return new ArrayList<List<String>>(1);
		}

		List<List<String>> rtnVal = new ArrayList<List<String>>(tasks.size());

		for (ScoringTaskInterface scoringTask : tasks)
		{
			// Each row holds six values in this order: name, type, description, input data set,
			// output data set, and the time from Utility.getStandardBaseTime.
			List<String> data = new ArrayList<String>(6);
			data.add(scoringTask.getName());
			data.add(scoringTask.getType());
			data.add(scoringTask.getDescription());
			data.add(scoringTask.getInputDSName());
			data.add(scoringTask.getOutputDSName());
			data.add(Utility.getStandardBaseTime().toString());
			rtnVal.add(data);
		}

		return rtnVal;
	}
	
	/**
	 * add text file as file element.
	 * @param fileElement
	 * @param target
	 * @param overwrite
	 * @return
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ContentInterface addFileElement(FileDescriptor fileElement,
		ReaderAdapter target,
		boolean overwrite)
		throws RemoteException, ServiceException {
	
	// The descriptor type must be "text", in any case; a binary descriptor is rejected rather than
	// stored as text.
	if (!"text".equalsIgnoreCase(fileElement.getType())) {
		String message = Message.format(ResourceBundleHandler.getRBString("expected.text.got.binary.fmt.txt", resourceBundleName), fileElement.getName());
		throw new ServiceException(message);
	}
	return addTextFile(target,
			fileElement.getName(),
			overwrite);
	}
	
    /**
     * add binary file as file element .
     * @param fileElement
     * @param target
     * @param overwrite
     * @return
     * @throws RemoteException
     * @throws ServiceException
     */
	public ContentInterface addFileElement(FileDescriptor fileElement,
		InputStream target,
		boolean overwrite)
		throws RemoteException, ServiceException {

	// The descriptor type must be "binary", in any case; a text descriptor is rejected rather than
	// stored as binary.
	if (!"binary".equalsIgnoreCase(fileElement.getType())) {
		String message = Message.format(ResourceBundleHandler.getRBString("expected.binary.got.text.fmt.txt", resourceBundleName), fileElement.getName());
		throw new ServiceException(message);
	}
	return addBinaryFile(target,
			fileElement.getName(),
			overwrite);

	}

	public ContentInterface addModelBinaryDoc(InputStreamAdapter input, String name)
			throws RemoteException, ServiceException
	{
		if (modelFolder == null)
		{
			modelFolder = (MMFolderInterface) getItem(MODELFOLDER);
		}
		return modelFolder.addBinaryFile(input, name, true);
	}

	public ContentInterface addUserBinaryDoc(InputStreamAdapter input, String name)
			throws RemoteException, ServiceException
	{
		if (userFolder == null)
		{
			userFolder = (MMFolderInterface) getItem(USERFOLDER);
		}
		// This adder reports a missing UserDocuments folder as a ServiceException.
		if (userFolder == null)
			throw new ServiceException(USERFOLDER + " does not exist.");
		return userFolder.addBinaryFile(input, name, true);
	}

	public ContentInterface addModelTextDoc(ReaderAdapter input, String name)
			throws RemoteException, ServiceException
	{
		if (modelFolder == null)
		{
			modelFolder = (MMFolderInterface) getItem(MODELFOLDER);
		}

		return modelFolder.addTextFile(input, name, true);
	}

	public ContentInterface addUserTextDoc(ReaderAdapter input, String name)
			throws RemoteException, ServiceException
	{
		if (userFolder == null)
		{
			userFolder = (MMFolderInterface) getItem(USERFOLDER);
		}
		return userFolder.addTextFile(input, name, true);
	}

	/**
	 * The raw file is stored before addVariables runs, because addVariables is given the stored
	 * file's name.
	 */
	public ContentInterface addModelInput(InputStream isa) throws RemoteException,
			ServiceException
	{
		// Add the raw XML input file
		this.addBinaryFile(isa, "inputvar.xml", true);
		// Parse the XML and add the metadata to the folder
		return addVariables("inputvar.xml",
			"{http://www.ralnoro.com/xml/namespace/mminput.webdav1.1}");
	}

	public ContentInterface addModelOutput(InputStream isa) throws RemoteException,
			ServiceException
	{
		// Add the raw XML output file
		this.addBinaryFile(isa, "outputvar.xml", true);
		// Parse the XML and add the metadata to the folder
		return addVariables("outputvar.xml",
			"{http://www.ralnoro.com/xml/namespace/mmoutput.webdav1.1}");
	}

	public ContentInterface addModelTarget(InputStream isa) throws RemoteException,
			ServiceException
	{
		// Add the raw XML target file
		this.addBinaryFile(isa, "targetvar.xml", true);
		// Parse the XML and add the metadata to the folder
		ContentInterface target = addVariables("targetvar.xml",
			"{http://www.ralnoro.com/xml/namespace/mmtarget.webdav1.1}");
		// Add the model target as a model attribute
		Variable[] targetVars = getModelTarget();
		if (targetVars != null && targetVars.length > 0)
		{
			// Only the first target variable is recorded as the TargetVariable attribute; an empty
			// target list leaves the attribute unchanged.
			super.setMMAttribute("TargetVariable", targetVars[0].getName());
			super.update();
			super.refresh();
		}
		return target;
	}

	/**
	 * Add the score code passed in as a reader.
	 *
	 * @param code
	 *            - the source code file in a reader
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ContentInterface addScoreCode(ReaderAdapter code) throws RemoteException, ServiceException
	{
		ContentInterface score = addTextFile(code, "score.sas", true);
		return score;
	}

	public ResultPackageInterface generateResultPackage() throws RemoteException, ServiceException
	{
		ResultPackage result = new ResultPackage();

		// add input xml file to result package
		InputStream stream = getModelInputAsStream().getContentAsStream();
		if (stream != null)
		{
			BinaryFileEntry binEntry = new BinaryFileEntry(stream,
					"inputvar.xml");
			result.addEntry(binEntry);
		}

		// add output xml file to result package
		stream = getModelOutputAsStream().getContentAsStream();
		if (stream != null)
		{
			BinaryFileEntry binEntry = new BinaryFileEntry(stream,
					"outputvar.xml");
			result.addEntry(binEntry);
		}

		// add score code as utf-8 file to result package
		stream = getScoreCode().getContentAsStream();
		if (stream != null)
		{
			TextFileEntry textEntry = new TextFileEntry(stream,
					"score.sas");
			// The score code is packaged as text encoded in UTF-8; the variable files go in as
			// binary entries.
			textEntry.setEncoding("utf-8");
			result.addEntry(textEntry);
		}

		return result;
	}

	/**
	 * Generate a data step using source code added to this modelfolder.
	 *
	 * @param source
	 *            - input to data step
	 * @return generated score code
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String generateScoreCode(PhysicalTableInterface source) throws RemoteException,
			ServiceException
	{
		String input = source.getName();
		SASLibraryInterface parent = (SASLibraryInterface) source.getSchema();
		return generateScoreCode(parent, input, null, "", null, null);
	}

	/**
	 * Generate a data step using source code added to this modelfolder.
	 *
	 * @param source
	 *            - input to data step
	 * @param target
	 *            - output data set of data step
	 * @return generated score code
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String generateScoreCode(PhysicalTableInterface source, PhysicalTableInterface target)
			throws RemoteException, ServiceException
	{
		String input = source.getName();
		SASLibraryInterface srcParent = (SASLibraryInterface) source.getSchema();
		String output = target.getName();
		SASLibraryInterface targetParent = (SASLibraryInterface) target.getSchema();
		return generateScoreCode(srcParent, input, targetParent, output, null, null);
	}

	/**
	 * Generate a data step using source code added to this modelfolder.
	 *
	 * @param source
	 *            - input to data step
	 * @param libref
	 *            - library to output to during score
	 * @return generated score code
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String generateScoreCode(PhysicalTableInterface source, SASLibraryInterface libref)
			throws RemoteException, ServiceException
	{
		String input = source.getName();
		SASLibraryInterface srcParent = (SASLibraryInterface) source.getSchema();
		return generateScoreCode(srcParent, input, libref, "", null, null);
	}

	/**
	 * Generate a data step using source code added to this modelfolder.
	 *
	 * @param source
	 *            - input to data step
	 * @param inputMap
	 *            - input variable assignments.
	 * @return generated score code
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String generateScoreCode(PhysicalTableInterface source, Map<String, String> inputMap)
			throws RemoteException, ServiceException
	{
		String input = source.getName();
		SASLibraryInterface parent = (SASLibraryInterface) source.getSchema();
		return generateScoreCode(parent, input, null, "", inputMap, null);
	}

	/**
	 * Generate a data step using source code added to this modelfolder.
	 *
	 * @param source
	 *            - input to data step
	 * @param inputMap
	 *            - input variable assignments.
	 * @param target
	 *            - output data set of data step
	 * @param outputMap
	 *            - output variable assignments.
	 * @return generated score code
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String generateScoreCode(PhysicalTableInterface source, Map<String, String> inputMap,
			PhysicalTableInterface target, Map<String, String> outputMap) throws RemoteException,
			ServiceException
	{
		String input = source.getName();
		SASLibraryInterface srcParent = (SASLibraryInterface) source.getSchema();
		String output = target.getName();
		SASLibraryInterface targetParent = (SASLibraryInterface) target.getSchema();
		return generateScoreCode(srcParent, input, targetParent, output, inputMap, outputMap);
	}

	/**
	 * Generate a data step using source code added to this modelfolder.
	 *
	 * @param source
	 *            - input to data step
	 * @param inputMap
	 *            - input variable assignments.
	 * @param outputMap
	 *            - output variable assignments.
	 * @return generated score code
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String generateScoreCode(PhysicalTableInterface source, Map<String, String> inputMap,
			Map<String, String> outputMap) throws RemoteException, ServiceException
	{
		String input = source.getName();
		SASLibraryInterface srcParent = (SASLibraryInterface) source.getSchema();
		return generateScoreCode(srcParent, input, null, "", inputMap, outputMap);
	}

	public boolean equals(Object obj)
	{
		boolean rtnVal = false;
		// Models are equal when their entity keys match; any exception while reading a key yields
		// false.
		if (obj != null && obj instanceof AnalyticalModelInterface)
		{
			try
			{
				String src = getEntityKey();
				String target = ((AnalyticalModelInterface) obj).getEntityKey();
				if (src != null && src.equals(target))
				{
					rtnVal = true;
				}
			}
			catch (Exception e)
			{
			} // leaves return value false if exception thrown
		}

		return rtnVal;
	}

	public String toString()
	{
		try
		{
			return this.getName();
		}
		catch (Exception e)
		{
			// toString does not throw; a failed name lookup gives "".
			return "";
		}
	}

	/**
	 * Refresh the internal attributes contained in the model
	 *
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void refreshModelMeta() throws RemoteException, ServiceException
	{
		// Refresh runs first so the variable metadata is rebuilt from the current files.
		refresh();
		addVariables("inputvar.xml",
				"{http://www.ralnoro.com/xml/namespace/mminput.webdav1.1}");
		addVariables("outputvar.xml",
				"{http://www.ralnoro.com/xml/namespace/mmoutput.webdav1.1}");
		addVariables("targetvar.xml",
				"{http://www.ralnoro.com/xml/namespace/mmtarget.webdav1.1}");
	}

	/**
	 * Retrieve the model's ScoreCodeType attribute. If the attribute is not set "Data Step" will
	 * be returned.
	 *
	 * @return the score code type
	 * @throws RemoteException
	 * @throws ServiceException
	 */
    public String getDefaultCodeType() throws RemoteException, ServiceException {
        String type = getMMAttribute("ScoreCodeType"); 
        if(type != null) {
            return type;
        }
        return "Data Step";
    }

    public String getScoreCodeType() throws RemoteException, ServiceException {

        return getDefaultCodeType();
    }

    /**
	 * Sets the model's ScoreCodeType attribute, the one getDefaultCodeType reads.
	 *
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setDefaultCodeType(String type) throws RemoteException, ServiceException
	{
		super.setMMAttribute("ScoreCodeType", type);
		super.update();
		super.refresh();
	}

	public String getLibRef() throws RemoteException, ServiceException
	{
		return super.getString(LIBREF);
	}

	public Map<String, String> getFileRefs() throws RemoteException, ServiceException
	{
		return super.getMap(FILEREFS);
	}

	/**
	 * Generates the libname and filename statements required before the score code runs.
	 * @return String representing the code that runs prior to the SAS Score Code
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String generatePreCode() throws RemoteException, ServiceException
	{
		StringBuffer buf = new StringBuffer();

		//handle libref from base SAS engine
		String libName = getLibRef();
		// A libname statement is written only for a non-blank LibRef.
		if (libName != null && libName.trim().length() > 0)
		{
			buf.append(Utility.getWebdavLibStatement(this, libName, false, false));
		}

		//add filerefs
		String fileName;
		String fileRef;
		Map<String, String> fileRefs = getFileRefs();
		for (Iterator<String> iter = fileRefs.keySet().iterator(); iter.hasNext();)
		{
			fileRef = iter.next();
			fileName = fileRefs.get(fileRef);
			// A filename statement is written only when the referenced file exists in this folder
			// and the fileref is non-blank.
			if (this.getItem(fileName) != null)
			{
				if(fileRef != null &&  fileRef.trim().length() > 0)
				{
					buf.append(Utility.getUrlFileStatement(this, fileRef, fileName, false, false));
				}
			}
		}

		return buf.toString();
	}

	/**
	 * This method generates the SAS Code that should be executed after the scoring code has been run.
	 * @return String of SAS code - either Data Step assignment statements or PROC DATASETS code
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String generatePostCode() throws RemoteException, ServiceException
	{
		//Assume that if it's anything but the Data step, it should be Embedded Process
		boolean isDataStep = getScoreCodeType().equalsIgnoreCase("Data Step");

		StringBuffer buf = new StringBuffer();
		StringBuffer renameBuf = new StringBuffer();
		boolean needCodeGen = true;

		// The map is keyed by project variable, with the mapped model variable as value, as built
		// by mapModelVarToProjectVar. In Data Step mode each pair becomes "key=value;", e.g.
		// "P_A=P_B;". Otherwise the model column is renamed in the output table, e.g. "rename
		// P_B=P_A".
		Map<String, String> varmap = getModelProjectVarMap();
		for (String key : varmap.keySet())
		{
			String value = varmap.get(key);
			int keyLength = 0;
			if(key != null)
			{
				keyLength = key.trim().length();
			}
			int valueLength = 0;
			if(value != null)
			{
				valueLength = value.trim().length();
			}

			//don't generate code for assignments that are the same (ex. var=var;)
			if(key.equalsIgnoreCase(value))
			{
				// Pairs whose names differ only in case are skipped as well, since SAS names are
				// case-insensitive.
				continue;
			}

			if (isDataStep)
			{
				// Entries with a blank key or value, such as the "" placeholders for unmapped
				// project variables, produce no code.
				if(keyLength > 0 && valueLength > 0)
				{
					if (needCodeGen)
					{
						// needCodeGen makes the header appear once, and only if at least one pair
						// is emitted. For PROC DATASETS the same applies to the rename prologue.
						buf.append("/*SMM generated code.*/\n");
						needCodeGen =false;
					}
					buf.append(key);
					buf.append("=" + value);
					buf.append(";\n");
				}
			}
			else
			{
				if(keyLength > 0 && valueLength > 0)
				{
					if (needCodeGen)
					{
						renameBuf.append("/*SMM generated code.*/\n");
						// These lines split &_MM_OutputDS at its first dot into library and
						// member, so it must be in lib.member form. "WORK.SCORED" gives
						// _MM_OutLib=WORK and _MM_OutputData=SCORED.
						renameBuf.append("%let _MM_OutputData=%substr(&_MM_OutputDS,%index(&_MM_OutputDS, .)+1);\n");
						renameBuf.append("%let _MM_OutLib=%substr(&_MM_OutputDS,1,%index(&_MM_OutputDS, .)-1);\n");
						renameBuf.append("proc datasets library=&_MM_OutLib;\n");
						renameBuf.append("modify &_MM_OutputData;\n");
						renameBuf.append("rename ");
						needCodeGen = false;
					}
					//SAS Code gen - rename
					renameBuf.append(value);
					renameBuf.append("=" + key + " ");
				}
			}
		}

		//close the PROC DATASETS rename statement
		if (!needCodeGen)
		{
			// The statement is closed only when the prologue was written, so with no pairs the
			// result is empty rather than a bare PROC DATASETS. In Data Step mode this text also
			// lands in renameBuf, which is then not returned.
			renameBuf.append(";\nrun;\nquit;\n");
		}

		//Return the correct generated code depending on the ScoreCode value
		String code = null;
		if (isDataStep)
		{
			code = buf.toString();
		}
		else
		{
			code = renameBuf.toString();

		}

		if(code == null)
		{
			code = "";
		}

		//store a copy of the post-code in server so other clients can retrieve this
		addTextFile(new ReaderAdapter(new StringReader(code)), "smmpostcode.sas", true);

		// smmpostcode.sas is overwritten on every call, including with empty code, so the stored
		// copy matches the last generated result.
		return code;
	}

	public void setModelProjectVarMap(Map<String, String> varMap) throws RemoteException, ServiceException
	{
		try
		{
			// Removing the whole namespace before setting it drops mappings for keys absent from
			// varMap. Post code is regenerated after the update so it reflects the saved map.
			super.removeMMAttributes("{http://www.ralnoro.com/xml/namespace/mmprojectmodel.webdav1.1}");
			super.setMMAttributes(varMap, "{http://www.ralnoro.com/xml/namespace/mmprojectmodel.webdav1.1}");

			super.update();
			super.refresh();

			generatePostCode();
		}
		catch (ServiceException e)
		{
			// ServiceExceptions from the save or the regeneration go to
			// handleAuthorizationException instead of propagating from here.
			handleAuthorizationException(e);
		}
	}

	public Map<String, String> getModelProjectVarMap() throws RemoteException, ServiceException
	{
		return getMMAttributes("{http://www.ralnoro.com/xml/namespace/mmprojectmodel.webdav1.1}");
	}

	public Map<String, String> mapModelVarToProjectVar() throws RemoteException, ServiceException
	{
		Map<String, String> previousMap = getModelProjectVarMap();
		Set<String> previousMapVarNames = previousMap.keySet();

		Map<String, String> map = new HashMap<String, String>();

		Map<String, String> modelOutput = getMMAttributes("{http://www.ralnoro.com/xml/namespace/mmoutput.webdav1.1}");
		String name;

		ProjectInterface project = findParentProject();
		if (project != null)
		{
			Variable[] vars = project.getProjectOutputVars();
			for (Variable var : vars)
			{

				name = var.getName();
				// For each project output variable, an earlier mapping is kept; failing that, a
				// model output with the same name maps to itself; otherwise "" marks it unmapped.
				// Previous entries for variables no longer in the project are dropped. Example:
				// project outputs A and B, previous map {A=X}, model outputs B, result {A=X, B=B}.
				if (previousMapVarNames.contains(name))
				{
					map.put(name, previousMap.get(name));
				}
				else if (modelOutput.containsKey(name))
				{
					map.put(name, name);
				}
				else
					map.put(name, "");
			}
		}

		// When no parent project is found, the map is empty and this clears all stored mappings.
		// These two calls sit outside the try, so their ServiceExceptions propagate.
		removeMMAttributes("{http://www.ralnoro.com/xml/namespace/mmprojectmodel.webdav1.1}");
		setMMAttributes(map, "{http://www.ralnoro.com/xml/namespace/mmprojectmodel.webdav1.1}");

		try
		{
			super.update();
			super.refresh();

			generatePostCode();
		}
		catch (ServiceException e)
		{
			handleAuthorizationException(e);
		}
		return map;
	}

    /**
     * Gets the template name for this model
     * @return The template name
     */
    public String getModelTemplateName() throws RemoteException, ServiceException {
        String rtnVal = super.getString("Template");
        return rtnVal;
    }

    public ContentInterface getModelPostCodeAsStream() throws RemoteException, ServiceException {
        return (ContentInterface) getItem("smmpostcode.sas");
    }

    /**
     * Checks to see if model can be used as a challenger
     * @return true if model is a valid ProjectInput and ProjectOutput. False otherwise.
     * @throws RemoteException
     * @throws ServiceException
     */
	public boolean validateModelForProject(ProjectInterface project) throws RemoteException, ServiceException
	{
		if (project == null)
		{
			// A null project means the model's own parent project; without one the model is not
			// valid.
			project = findParentProject();
		}

		if (project == null)
		{
			return false;
		}

		//model input variables are not all among the project's input variables
		if (!modelHasValidInput(project))
		{
			return false;
		}

		//model output is not fully mapped to the variables that the project requires
		if (!modelHasValidOutput(project))
		{
			return false;
		}

		return true;

	}

	/**
     * A model is complete when it contains the input variables, output variables and score code files.
     * @return Boolean if model contains completed required files.
     * @throws RemoteException
     * @throws ServiceException
     */
	public boolean isComplete() throws RemoteException, ServiceException
	{
		if (this.getModelInputAsStream() == null || this.getModelOutputAsStream() == null
				|| this.getScoreCode() == null)
		{
			return false;
		}
		else
			return true;
	}
	
	public void setScorecode (String code)  throws RemoteException, ServiceException 
	{
		ContentInterface scorecode = getScoreCode();
		try
		{
			// Nothing is written when the model has no score code.
			if (scorecode != null) 
			{
				scorecode.setContent(code);
				scorecode.update();
				scorecode.refresh();
			}
		}
		catch (ServiceException e)
		{
			handleAuthorizationException(e);
		}
	}

	/**
	 * Find out if this model is a challenger in the project.
	 *
	 * @return true if model is a Challenger model
	 * @throws RemoteException
	 * @throws ServiceException
	 */

	public boolean isChallenger() throws RemoteException, ServiceException
	{
		
		ProjectInterface parent = super.findParentProject();
		if (parent != null)
		{
			List<String> models = parent.getChallengerModels();
			if (models != null && models.size() > 0)
			{
				for(String guid : models)
				{
					// Challengers are matched by GUID only, unlike isChampion, which also accepts
					// the name.
					if(guid != null && guid.equals(this.getGUID()))
					{
						return true;
					}
				}
			}
		}
		else 
			return false;
		
		
		return false; // no challengers, false
	}

    /**
	 * Generate a data step that reads the source table, runs the model score code and
	 * writes to the target table, followed by summary procedures.
	 *
	 * @param sourceLib
	 *            - library of the input table
	 * @param source
	 *            - input table name
	 * @param targetLib
	 *            - library of the output table, or null
	 * @param target
	 *            - output table name
	 * @param inputMap
	 *            - input variable assignments
	 * @param outputMap
	 *            - output variable assignments
	 * @return the generated SAS code
	 * @throws ServiceException
	 * @throws RemoteException
	 */
    private String generateScoreCode(SASLibraryInterface sourceLib, String source, SASLibraryInterface targetLib, String target,
            Map<String,String> inputMap, Map<String,String> outputMap) throws RemoteException, ServiceException {
		StringBuffer buf = new StringBuffer();
		String outputData = "";

		// For source CUST with no target library and no target, the code begins with the libname
		// for the source library's repository id, then "data MMTest;", then "set MMSource.CUST;",
		// then the score code and " run;".
		buf.append("libname MMSource meta libid = " + sourceLib.getReposId() + ";\n");

		if (targetLib == null)
		{
				// Without a target library the output is a one-level name, which SAS places in
				// WORK. An empty target falls back to MMTest.
				if ( target != null && target.length() >= 1)
				{
					outputData = target;
					buf.append("data " + target+ ";\n");
				}
				else
				{
					outputData = "MMTest";
					buf.append("data MMTest;\n");
				}

		}
		else
		{
				String libStatement = "";
				String libRef = "";
				// The libref statement is emitted before the DATA step so libRef is assigned when
				// the step runs. An empty target falls back to libRef.MMTData.
				libStatement = targetLib.generateLibref();
				libRef = targetLib.getLibref();
				buf.append(libStatement);
				if (target != null && target.length() >= 1) {
					outputData = libRef + "." + target;
					buf.append("data " + outputData + ";\n");
				} else {
					outputData = libRef + ".MMTData";
					buf.append("data "+ libRef+".MMTData; \n");
				}
		}

		buf.append("set MMSource." + source + ";\n");

		// Input assignments are emitted only for maps with more than one entry, so a single-entry
		// map is not applied. They come before the score code so it reads the assigned values.
		if (inputMap != null && inputMap.size() > 1) {
			Set<String> keySet = inputMap.keySet();
			for (String key : keySet) {
				String value = inputMap.get(key);
				buf.append(key).append(" = ").append(value).append(";\n");
			}
		}

		buf.append(getSourceCodeAsString());

		StringBuffer keep = new StringBuffer();

		// Output assignments follow the score code, and the keep statement limits the output table
		// to the mapped names. The same more-than-one-entry rule applies.
		if (outputMap != null && outputMap.size() > 1) {
			keep.append("keep ");

			Set<String> keySet = outputMap.keySet();
			for (String key : keySet) {
				String value = outputMap.get(key);
				keep.append(key).append(" ");
				buf.append(key).append(" = ").append(value).append(";\n");
			}

			keep.append(";\n");
		}

		buf.append(keep.toString());

		buf.append(" run;\n");

		String strTitle = ResourceBundleHandler.getRBString("scoringTask.title.txt", resourceBundleName);

		buf.append("title ").append('"').append(strTitle).append('"').append(";\n");

		// PROC UNIVARIATE and PROC FREQ name no data set, so they read the most recently created
		// one, the scored output.
		buf.append("proc univariate;\n").append("run;\n");

		buf.append("title 'Frequency for _Warn_'; \n").append("proc freq;\n")
				.append("table _warn_;\n").append("run;\n");

		if (logger.isDebugEnabled())
		{
			logger.debug(buf.toString());
		}

        return buf.toString();
    }

	private Date getModelTrainDate() throws RemoteException, ServiceException
	{
		return super.getDate("ModelTrainedDate");
	}

    private List<ScoringTaskInterface> getScoringTasks() throws RemoteException, ServiceException
	{
		List<ScoringTaskInterface> rtnVal = new ArrayList<ScoringTaskInterface>();
		String uuid = getGUID();

		// Tasks are looked for among the subfolders of the parent version's task folder; only
		// ScoringTaskInterface folders are examined.
		List<FolderInterface> folders = findParentVersion().getTaskFolder().getSubfolders();
		Iterator<FolderInterface> iter = folders.iterator();

		FolderInterface folder;
		while (iter.hasNext())
		{
			folder = iter.next();
			if (folder instanceof ScoringTaskInterface)
			{
				ScoringTaskInterface scoringTask = (ScoringTaskInterface) folder;
				String[] ids = scoringTask.getModelIds();
				for (String id : ids)
				{
					// break stops at the first matching id, so a task listing this GUID twice is
					// added only once.
					if (uuid.equals(id))
					{
						rtnVal.add(scoringTask);
						break;
					}
				}
			}
		}

		return rtnVal;
	}

    /**
     * Checks whether the model input variables are valid for the project
     * @return true if model is a valid ProjectInput. False otherwise.
     * @throws RemoteException
     * @throws ServiceException
     * @throws InformationException
     */
	public boolean modelHasValidInput (ProjectInterface project) throws RemoteException, ServiceException, InformationException
	{
		if (project == null)
		{
			project = findParentProject();
		}

		if (project == null)
		{
			return false;
		}

		Variable[] pInput = project.getProjectInputVars();
		return this.verifyModelInputVar(pInput);
	}


	/**
     * Checks that all model input variables are among the given variables
     * @return true if model is a valid ProjectInput  False otherwise.
     * @throws RemoteException
     * @throws ServiceException
     */
	public boolean verifyModelInputVar (Variable [] vars)  throws RemoteException, ServiceException
	{
		Variable[] mInput = getModelInput();

		// vars is the allowed set. Every model input name must appear in it, matched by exact,
		// case-sensitive name.
		if (!isSubArray(vars, mInput))
		{
			return false;
		}

		return true;
	}

    /**
     * Checks whether the model output is valid for the project
     * @return true if model is a valid ProjectOutput. False otherwise.
     * @throws RemoteException
     * @throws ServiceException
     * @throws InformationException
     */
	public boolean modelHasValidOutput(ProjectInterface project) throws RemoteException, ServiceException, InformationException
	{
		if (project == null)
		{
			project = findParentProject();
		}

		if (project == null)
		{
			return false;
		}

		Variable[] pOutput = project.getProjectOutputVars();

		return this.verifyModelOutput(pOutput);
	}


	/**
     * Checks the model-to-project variable mapping against the given output variables
     * @return true if model is a valid ProjectOutput  False otherwise.
     * @throws RemoteException
     * @throws ServiceException
     */
	public boolean verifyModelOutput (Variable [] vars)  throws RemoteException, ServiceException
	{
		Map<String,String> model2Proj = this.getModelProjectVarMap();

		return verifyModelMapping(model2Proj, vars);

	}

	/**
	 *
	 * @param varMapping <projVar, modelVar>
	 * @param pOutput
	 * @return
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public boolean verifyModelMapping(Map<String,String> varMapping, Variable [] pOutput)  throws RemoteException, ServiceException
	{
		// With no project outputs there is nothing to map, so any mapping passes. Otherwise every
		// mapping value must be non-blank and every project output name must be a key; extra keys
		// are allowed.
		if(pOutput == null || pOutput.length < 1)
			return true;
		if (varMapping == null || varMapping.size() <1)
			return false;
		for (String key : varMapping.keySet())
		{
			String value = varMapping.get(key);
			if (value != null && value.trim().length() >= 1)
			{
				// maps to valid value
			}
			else
				return false;
		}

		String [] pMap = varMapping.keySet().toArray(new String [0]);

		for (Variable pVar : pOutput)
		{
			if (!isVarInArray(pVar.getName(), pMap))
				return false;
		}
		return true;
	}


	/**
	 * isSubArray is a helper method to determine if all elements of sourceArray are in superArray
	 * @param superArray Variable []
	 * @param sourceArray Variable []
	 * @return true - if sourceArray is finds equal match to all elements in superArray, false otherwise.
	 */
	public boolean isSubArray(Variable[] superArray, Variable[] sourceArray)
	{
		boolean isEquals = true;
		// An empty sourceArray yields true.
		for(int i = 0; i < sourceArray.length; i++)
		{
			if(!isVarInArray(sourceArray[i].getName(), superArray))
			{
				isEquals = false;
				break;
			}
		}
		return isEquals;
	}

	/**
	 * isVarInArray is a helper method to check if a value is in an array
	 * @param strVar String value
	 * @param varArray Variable [] array
	 * @return true - if Array contains string value, else false
	 */
	public boolean isVarInArray(String strVar, Variable[] varArray)
	{
		for(int i = 0; i < varArray.length; i++)
		{
			// strVar must be non-null; matching is case-sensitive.
			if (strVar.equals( varArray[i].getName() ) )
			{
				return true;
			}
		}
		return false;
	}

		/**
	 * isVarInArray is a helper method to check if a value is in an array
	 * @param strVar String value
	 * @param varArray String [] array
	 * @return true - if Array contains string value, else false
	 */
	public boolean isVarInArray(String strVar, String[] varArray)
	{
		for(int i = 0; i < varArray.length; i++)
		{
			if (strVar.equals( varArray[i] ) )
			{
				return true;
			}
		}
		return false;
	}


	private ChoicesDTO getTarget() throws RemoteException, ServiceException
	{
		List<String> choices = new ArrayList<String>();
		for (Variable var : getModelTarget())
		{
			choices.add(var.getName());
		}
		// The choices are the target variable names, and the selected value is the stored
		// TargetVariable attribute.
		return new ChoicesDTO(choices, super.getMMAttribute("TargetVariable"));
	}

    public ContentInfo getContentInfo() throws ServiceException, RemoteException
    {
        // Always returns null.
        return null;
    }

    /**
     * @return  a localized string reprenting the model type for display in the UI.
     */
    public String getModelTypeDisplayName () throws RemoteException, ServiceException
    {
    	return RB.getStringResource("analytical.model.type.display.name.txt");
    }
}
