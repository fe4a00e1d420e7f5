/*
 * Represents one version folder in the model repository. It reads and writes that folder's
 * attributes through getMMAttribute and setMMAttribute, and every change is saved with update
 * followed by refresh, usually with a history entry added afterwards. A version tracks a lifecycle
 * state and the production, retired, frozen and training dates tied to it. It also holds a
 * champion model reference and per-version data set names that fall back to the parent project's
 * defaults. Child folders (Model, Task, Resource, Report, Document) are looked up by name and cast
 * to their interfaces. Freezing and unfreezing are limited to members of an administrators' group,
 * including members through nested groups.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.core.InformationException;
import com.ralnoro.analytics.modelmanager.core.SummaryInfo;
import com.ralnoro.analytics.modelmanager.core.SummaryInfoImpl;
import com.ralnoro.analytics.modelmanager.core.UUIDInfo;
import com.ralnoro.analytics.modelmanager.core.UUIDInfoImpl;
import com.ralnoro.analytics.modelmanager.core.types.VersionState;
import com.ralnoro.analytics.modelmanager.metadata.Lifecycle;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMObjectComparator;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.util.ResourceBundleHandler;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.text.Message;

import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * The internal utility class that represents a Version folder object
 * that contains project information.
 */
public class Version extends MMFolder implements VersionInterface {
    
    /**
     * The serial version identifier.
     */
    private static final long serialVersionUID = 310L;
    
    /**
     * A field to hold the class name.
     */
    private static final String className = Version.class.getName();
    
    /**
     * A field to hold the resource bundle name.
     */
    private final static String resourceBundleName = className.substring(0, className.lastIndexOf(".")) + ".Resources";
    
    /**
     * A logger for this class.
     */
    private static Logger logger = Logger.getLogger(className);
    
    /**
     * The default constructor.
     *
     * @throws RemoteException
     *             if there is a communication failure or an implementing
     *             class throws a runtime exception.
     */
    public Version() throws RemoteException {
    }
    
    /**
     * The constructor for using a delegate object.
     *
     * @param delegate -
     *        an object to be copied to a derived object. The delegate object
     *        may be one of the following types: (1) java.util.Map, (2) a
     *        Metadata object, where a copy of the Metadata object is
     *        retrieved to be used as the metadata object for the resource.
     * @throws RemoteException
     *             if the delegate provides an inappropriate value or an error
     *             related to the server has occurred.
     */
    public Version(Object delegate) throws RemoteException {
	// All delegate handling (Map or Metadata copy) happens in MMFolder; Version keeps no extra
	// instance state of its own.
	super(delegate);
    }
    
    /**
     * The constructor it accepts any input object and any type of object.
     *
     * @param delegate -
     *        an object to be copied to a derived object. The delegate object
     *        may be one of the following types: (1) java.util.Map, (2) a
     *        Metadata object, where a copy of the Metadata object is
     *        retrieved to be used as the metadata object for the resource.
     * @param theClass -
     *        the class object representing class to be constructed.
     * @throws RemoteException
     *             if the delegate provides an inappropriate value or an error
     *             related to the server has occurred.
     */
    protected Version(Object delegate, Class theClass) throws RemoteException {
	// Lets a subclass pass its own class object so that MMFolder builds that type from the
	// delegate.
	super(delegate, theClass);
    }
    
    /**
     * The constructor it accepts any type of object.
     *
     * @param theClass -
     *        the class object representing class to be constructed.
     * @throws RemoteException
     *             if the delegate provides an inappropriate value or an error
     *             related to the server has occurred.
     */
    protected Version(Class theClass) throws RemoteException {
	// Builds an empty object of the given class without a delegate; MMFolder does the work.
	super(theClass);
    }
    
    /**
     * Get the name or tag used to identify this object type. The Model
     * Manager type of the objects should be singular. For example, project is
     * the type of a project object and version is the type of a version
     * object.
     *
     * @return A string value that is a name or tag of the object type.
     * @throws RemoteException
     *             if there is a communication failure or an implementing
     *             class throws a runtime exception.
     */
    public String getType() throws RemoteException {
	// A constant tag that does not depend on the object's state; the subfolder filters in this
	// class compare getType results against tags of the same kind.
	return "Version";
    }
    
    /**
     * Override to include attributes that are specific to this version.
     */
    public Map<String, Object> getProperties() throws RemoteException, ServiceException {
	// Starts from the inherited property map and then overwrites or adds the version-specific
	// keys, so any same-named entries from MMFolder are replaced by the values computed here.
	Map<String, Object> props = super.getProperties();
	
	// getVersionState may write UNDER_DEVELOPMENT to the repository when no state is stored yet,
	// so even reading properties can change stored data.
	props.put("VersionState", this.getVersionState());
	// The dates come from getDate on the stored attributes; isInProduction, isRetired and isFrozen
	// treat a time of zero or less as unset.
	props.put("ProductionDate", this.getProductionDate());
	props.put("RetiredDate", this.getRetiredDate());
	props.put("TrainingDate", this.getTrainingDataDate());
	props.put("FrozenDate", this.getFrozenDate());
	// The raw stored value, normally the champion's GUID as written by setChampionModel, or an
	// empty string when none is set; use getChampionModel to resolve the model object.
	String championName = super.getMMAttribute("ChampionModelID");
	props.put("ChampionModelID", championName);
	
	// Passing true makes each data set fall back to the parent project's default, so the map shows
	// the effective value, or null when neither level has one.
	props.put("ScoreInputDS", this.getDefaultIDS(true));
	props.put("ScoreOutputDS", this.getDefaultODS(true));
	props.put("ResponseDS", this.getDefaultRDS(true));
	props.put("TestDS", this.getDefaultTDS(true));
	props.put("TrainDS", this.getDefaultNDS(true));
	
	return props;
    }
    
    /**
     * Applies a caller's property map, but the ProductionDate, RetiredDate and FrozenDate entries
     * are dropped and VersionState is turned into stored date and state entries. The caller's map
     * is changed in place: entries are removed and, for a state change, added.
     */
    public void setProperties(Map<String, Object> props) throws RemoteException, ServiceException {
	// Removing these keys means the three dates can only change through a state transition
	// (setVersionState) or through freeze and unfreeze, never by a direct property write.
	props.remove("ProductionDate"); // Ensure date only changed through
	// state change
	props.remove("RetiredDate"); // Ditto
	props.remove("FrozenDate"); // Ditto
	    
	    // remove both reads the requested state and takes it out of the map, so the VersionState
	    // object itself is never passed to super.setProperties; a value of any other type fails on
	    // this cast.
	    VersionState state = (VersionState) props.remove("VersionState");
	    
	    // If a version state has been set, deal with it here...
	    if (state != null) {
		// Compares the request with the stored state and, when they differ, adds RetiredDate,
		// ProductionDate and an encoded VersionState string to props; these are saved later by
		// super.setProperties.
		this.setVersionState(state, props);
	    String message = null;
	    try {
		// The state's hashCode is used as its position in VersionState.VALUES, the same encoding
		// that setVersionState stores. A value in range resolves the state again through that
		// list; a value out of range only produces a log message.
		int hashCode = state.hashCode();
		if (hashCode >= 0 && hashCode < VersionState.VALUES.size())
		    this.setVersionState(VersionState.VALUES.get(hashCode), props);
		else {
		    // The message records the state that could not be resolved; no exception is thrown.
		    message = Message.format(ResourceBundleHandler.getRBString("request.to.set.version.state.failed.fmt.txt",resourceBundleName),state);
		}
	    } catch (NumberFormatException e) {
		message = Message.format(ResourceBundleHandler.getRBString("request.to.set.version.state.failed.fmt.txt",resourceBundleName),state);
	    }
	    
	    // Clear the version state property if unable to set the
	    // version state...
	    if (null != message) {
		state = null;
		// The failure is only logged, so the remaining properties are still applied below.
		logger.error(message);
	    }
	}
	
	// The key names are captured before saving so that the history text lists every key being
	// written, including entries added by a state transition, e.g. "[Description, ProductionDate,
	// VersionState]".
	String propNamesBeingSet = props.keySet().toString();
	super.setProperties(props);
	
	// No history entry is written when nothing was left to set after the date and state keys were
	// removed.
	if (props.size() > 0)
	    addHistory("SetProperties", Message.format(ResourceBundleHandler.getRBString("set.properties.mmfolder.object.fmt.txt",resourceBundleName),
		    this.getName(), propNamesBeingSet));
	    }
	
	/**
	 * Get the champion model object specified through ChampionModelID, or
	 * null if the property does not exist.
	 *
	 * @return The champion model object specified through ChampionModelID, or
	 *         null.
	 * @throws RemoteException
	 *             if the UUID is not valid, or there is a communication
	 *             failure or an implementing class throws a runtime
	 *             exception.
	 * @throws ServiceException
	 *             if there is a communication failure with the metadata
	 *             server.
	 */
	public AnalyticalModelInterface getChampionModel() throws RemoteException, ServiceException {
	    // Resolves the stored ChampionModelID in two steps: first as the name of a direct
	    // subfolder of the Model folder, then by converting it to an entity key and scanning the
	    // Model folder's subfolders for a model with that key. Returns null when nothing matches.
	    String name = this.getMMAttribute("ChampionModelID");
	    if (name == null || name.length() < 1)
		return null;
	    else {
		// Refreshes the Model folder first so that models added since the last read can be found.
		this.getModelFolder().refresh();
		// First attempt: the stored value is looked up directly as a subfolder.
		FolderInterface test = this.getModelFolder().getSubfolder(name);
		if (test != null) {
		    // A subfolder that exists but is not an analytical model gives null at once, without
		    // trying the entity key search.
		    if (test instanceof AnalyticalModelInterface)
			return (AnalyticalModelInterface) test;
		    else {
			return null;
		    }
		} else {
		    // Second attempt: UUIDInfo converts the stored ID into an entity key so that models
		    // can be matched on getEntityKey.
		    UUIDInfo info = UUIDInfoImpl.getInstance();
		    String entityKey = info.getEntityKey(name);
		// An empty entity key means the ID could not be converted, so there is nothing to match
		// against.
		if ("".equals(entityKey))
		    return null;
		else {
		    List<FolderInterface> folders = this.getModelFolder().getSubfolders(false);
		    // Only folders that are analytical models are checked, and the first one with an equal
		    // entity key is returned.
		    for (FolderInterface folder : folders) {
			if (folder instanceof AnalyticalModelInterface) {
			    AnalyticalModelInterface model = (AnalyticalModelInterface) folder;
			    if (model.getEntityKey().equals(entityKey))
				return model;
			}
		    }
		}
		// Reached when no subfolder has the matching entity key.
		return null;
	    }
	}
    }
    
    /**
     * Get the default input data set for the version.
     *
     * @param override -
     *        A value of true if the default should be retrieved from the
     *        containing project if not set at this level.
     * @return The default input data set, or null if none was set.
     * @throws RemoteException
     *             if there is a communication failure or an implementing
     *             class throws a runtime exception.
     * @throws ServiceException
     *             if there is a communication failure with the metadata
     *             server.
     */
    public String getDefaultIDS(boolean override) throws RemoteException, ServiceException {
	// Example: the version's ScoreInputDS is "" and override is true, so the project's
	// getDefaultIDS is used; if that is also "", the result is null. With override false, a
	// missing attribute is returned as null and is not looked up in the project.
	String ds = super.getMMAttribute("ScoreInputDS");
	// Only an unset (null) or empty value triggers the fallback; any non-empty version-level value
	// always wins over the project's.
	if (override && (ds == null || "".equals(ds)))
	    ds = this.findParentProject().getDefaultIDS();
	// An empty string is returned as null, so callers see null both for "never set" and for "set
	// to empty".
	return ("".equals(ds)) ? null : ds;
    }
    
    /**
     * Get the default output data set for the version.
     *
     * @param override -
     *        A value of true if the default should be retrieved from the
     *        containing project if not set at this level.
     * @return The default output data set, or null if none was set.
     * @throws RemoteException
     *             if there is a communication failure or an implementing
     *             class throws a runtime exception.
     * @throws ServiceException
     *             if there is a communication failure with the metadata
     *             server.
     */
    public String getDefaultODS(boolean override) throws RemoteException, ServiceException {
	// Same lookup as getDefaultIDS, using ScoreOutputDS and the project's default output data set.
	String ds = super.getMMAttribute("ScoreOutputDS");
	if (override && (ds == null || "".equals(ds)))
	    ds = this.findParentProject().getDefaultODS();
	return ("".equals(ds)) ? null : ds;
    }
    
    /**
     * Get the data set that contains response values.
     *
     * @param override -
     *        A value of true if the default should be retrieved from the
     *        containing project if not set at this level.
     * @return The response data set, or null if none was set.
     * @throws RemoteException
     *             if there is a communication failure or an implementing
     *             class throws a runtime exception.
     * @throws ServiceException
     *             if there is a communication failure with the metadata
     *             server.
     */
    public String getDefaultRDS(boolean override) throws RemoteException, ServiceException {
	// Same lookup as getDefaultIDS, using ResponseDS and the project's default response data set.
	String ds = super.getMMAttribute("ResponseDS");
	if (override && (ds == null || "".equals(ds)))
	    ds = this.findParentProject().getDefaultRDS();
	return ("".equals(ds)) ? null : ds;
    }
    
    /**
     * Get the default score test data set for the version.
     *
     * @param override -
     *        A value of true if the default should be retrieved from the
     *        containing project if not set at this level.
     * @return The default score test data set, or null if none was set.
     * @throws RemoteException
     *             if there is a communication failure or an implementing
     *             class throws a runtime exception.
     * @throws ServiceException
     *             if there is a communication failure with the metadata
     *             server.
     */
    public String getDefaultTDS(boolean override) throws RemoteException, ServiceException {
	// Same lookup as getDefaultIDS, using TestDS and the project's default test data set.
	String ds = super.getMMAttribute("TestDS");
	if (override && (ds == null || "".equals(ds)))
	    ds = this.findParentProject().getDefaultTDS();
	return ("".equals(ds)) ? null : ds;
    }
    
    /**
     * Get the default score train data set for the version.
     *
     * @param override -
     *        A value of true if the default should be retrieved from the
     *        containing project if not set at this level.
     * @return The default score train data set, or null if none was set.
     * @throws RemoteException
     *             if there is a communication failure or an implementing
     *             class throws a runtime exception.
     * @throws ServiceException
     *             if there is a communication failure with the metadata
     *             server.
     */
    public String getDefaultNDS(boolean override) throws RemoteException, ServiceException {
	// Same lookup as getDefaultIDS, using TrainDS and the project's default train data set.
	String ds = super.getMMAttribute("TrainDS");
	if (override && (ds == null || "".equals(ds)))
	    ds = this.findParentProject().getDefaultNDS();
	return ("".equals(ds)) ? null : ds;
    }
    
    /**
     * Get the effective date for this version.
     *
     * @return The effective date for this version.
     * @throws RemoteException
     *             if there is a communication failure or an implementing
     *             class throws a runtime exception.
     * @throws ServiceException
     *             if there is a remote service exception.
     */
    public Date getProductionDate() throws RemoteException, ServiceException {
	// setVersionState writes this attribute: today's date when entering production, and
	// Utility.getStandardBaseTime when moving to under development.
	Date date = super.getDate("ProductionDate");
	return date;
    }
    
    /**
     * Get the retired date for this version.
     *
     * @return The retired date for this version.
     * @throws RemoteException
     *             if there is a communication failure or an implementing
     *             class throws a runtime exception.
     * @throws ServiceException
     *             if there is a remote service exception.
     */
    public Date getRetiredDate() throws RemoteException, ServiceException {
	// setVersionState sets this to today's date on retirement, and back to the standard base time
	// when leaving retirement.
	Date date = super.getDate("RetiredDate");
	return date;
    }
    
    /**
     * Get the frozen date for this version.
     *
     * @return The frozen date for this version.
     * @throws RemoteException
     *             if there is a communication failure or an implementing
     *             class throws a runtime exception.
     * @throws ServiceException
     *             if there is a remote service exception.
     */
    public Date getFrozenDate() throws RemoteException, ServiceException {
	// freeze writes a long value here and unfreeze writes an empty string; isFrozen depends on how
	// getDate reads both.
	Date date = super.getDate("FrozenDate");
	return date;
    }
    
    /**
     * Get the date that the training data was last collected.
     *
     * @return The date that the training data was last collected.
     * @throws RemoteException
     *             if there is a communication failure or an implementing
     *             class throws a runtime exception.
     * @throws ServiceException
     *             if there is a remote service exception.
     */
    public Date getTrainingDataDate() throws RemoteException, ServiceException {
	// Written only by setTrainingDataDate, as the text form of the date with its time removed.
	Date date = super.getDate("TrainingDate");
	return date;
    }
    
    /**
     * Get the current state for this version.
     *
     * @return The state for this version.
     * @throws RemoteException
     *             if there is a communication failure or an implementing
     *             class throws a runtime exception.
     * @throws ServiceException
     *             if there is a remote service exception.
     */
    public VersionState getVersionState() throws RemoteException, ServiceException {
	// The stored value can be in two forms: a decimal index, written by setVersionState, or the
	// state's toString text, written by the fallback below. Both are accepted, and any unreadable
	// value becomes UNDER_DEVELOPMENT without changing what is stored.
	String state = this.getMMAttribute("VersionState");
	
	if (state != null && state.length() >= 1) {
	    
	    try {
		// Text such as the UNDER_DEVELOPMENT toString is not numeric, so Integer.valueOf throws
		// NumberFormatException and control moves to the name match in the catch block.
		int ndx = Integer.valueOf(state).intValue();
		// Example: "1" selects VersionState.VALUES.get(1); "-1", or a number not below the list
		// size, is logged and treated as UNDER_DEVELOPMENT.
		if (ndx >= 0 && ndx < VersionState.VALUES.size()) {
		    VersionState vState = VersionState.VALUES.get(ndx);
		    return vState;
		}
	    String message = Message.format(ResourceBundleHandler.getRBString("invalid.version.state.fmt.txt",resourceBundleName),state);
	    logger.warn(message);
	    return VersionState.UNDER_DEVELOPMENT;
	    } catch (NumberFormatException e) {
		// Name matching uses exact, case-sensitive equality with each state's toString.
		for (VersionState vState : VersionState.VALUES) {
		    if (state.equals(vState.toString()))
			return vState;
		}
		String message = Message.format(ResourceBundleHandler.getRBString("invalid.version.state.fmt.txt",resourceBundleName),state);
	    logger.warn(message);
	    // An unrecognised name is not rewritten; the same warning and default are returned on
	    // every read.
	    return VersionState.UNDER_DEVELOPMENT;
	    }
	}

	// No version state is stored yet, so store "under development"
	try {
	    // Only reached when the attribute is null or empty. The default is stored as text, so
	    // later reads resolve it through the name match above.
	    this.setMMAttribute("VersionState", VersionState.UNDER_DEVELOPMENT.toString());
	    this.update();
	    // Anything thrown while storing the default is caught and ignored, so this write never
	    // makes getVersionState throw.
	    this.refresh();
	} catch (Throwable t) {
	}
	
	// The warning is logged whether or not the default was stored.
	String message = Message.format(ResourceBundleHandler.getRBString("invalid.version.state.fmt.txt",resourceBundleName),"<null>");
	logger.warn(message);
	return VersionState.UNDER_DEVELOPMENT;
	
    }
    
    /**
     * Throws AuthorizationException unless the current user is in the mdlmgradminusers group.
     */
    private void requireAdministrator() throws RemoteException, ServiceException {
	// Looks up the current user from the repository's user context and gathers every group that
	// user belongs to, directly or through nested groups.
	boolean isAdministrator = false;
	UserContextInterface userContext = this.getRepository().getUserContext();
	IdentityInterface person = userContext.getPerson();
	List<? extends IdentityInterface> groups = this.getAllGroups(person);
	for (IdentityInterface group : groups) {
	    // The group name must match exactly, including case; the first match ends the search.
	    if ("mdlmgradminusers".equals(group.getName())) {
		isAdministrator = true;
		break;
	    }
	}
	// A user with no groups, or with no matching group, gets an AuthorizationException before any
	// folder is changed.
	if (!isAdministrator)
	    throw new AuthorizationException();
    }

    /**
     * Freezes the Version folder and its Model folder.
     *
     * @throws RemoteException
     *             if there is a communication failure or an implementing
     *             class throws a runtime exception.
     * @throws ServiceException
     *             if there is a communication failure with the metadata
     *             server.
     */
    public void freeze() throws RemoteException, ServiceException {
	// Do not permit users who are not admins to freeze!
	this.requireAdministrator();
	
	// The Model folder is frozen before the version itself. The cast requires getModelFolder to
	// return an MMFolder, and a missing Model folder is skipped.
	MMFolder modelFolder = (MMFolder) this.getModelFolder();
	if (modelFolder != null) {
	    modelFolder.freeze(true);
	}
	this.freeze(false);
	// The frozen time is stored as the decimal text of a long produced by
	// Utility.newLongTypeToday.
	String time = Long.toString(Utility.newLongTypeToday());
	super.setMMAttribute("FrozenDate", time);
	
	try {
	    // If saving fails, the ServiceException goes to handleAuthorizationException and the
	    // method returns without a history entry. The freeze calls already made on the folders are
	    // not undone here.
	    super.update();
	    super.refresh();
	} catch (ServiceException e) {
	    this.handleAuthorizationException(e);
	    return;
	}
	
	// The history entry is added only after the frozen date has been saved successfully.
	this.addHistory(ResourceBundleHandler.getRBString("freeze.txt",resourceBundleName),Message.format(ResourceBundleHandler.getRBString("version.log.freeze.fmt.txt",resourceBundleName),this.getName()));
    }
    
    /**
     * Set the champion model object or disable the champion model.
     *
     * @param champion -
     *        The model object that will represent the champion model, or
     *        null.
     * @throws RemoteException
     *             if there is a communication failure or an implementing
     *             class throws a runtime exception.
     * @throws ServiceException
     *             if there is a communication failure with the metadata
     *             server.
     */
    public void setChampionModel(AnalyticalModelInterface champion) throws RemoteException, ServiceException {
	// Stores the champion's GUID in ChampionModelID. A null champion, or one from a different
	// version, clears the attribute instead, and a champion past its expiration date is rejected.
	// Each successful change is saved and recorded in history.
	try {
	    String name = "";
	    String uuid = "";
	    if (champion != null) {
		// Membership is checked by comparing the champion's parent version entity key with this
		// version's key, ignoring case.
		if (champion.findParentVersion().getEntityKey().equalsIgnoreCase(this.getEntityKey())) {
		    Date expDate = champion.getExpirationDate();
		    // An expiration time of 0 means no expiration. Any other time earlier than now causes
		    // an InformationException whose message shows the formatted expiration date, and
		    // nothing is saved.
		    if (expDate.getTime() != 0 && expDate.getTime() < System.currentTimeMillis()) {
			String message = MessageFormat.format(ResourceBundleHandler.getRBString("version.championmodel.expired.fmt.txt",
				resourceBundleName), DateFormat.getInstance().format(expDate));
			throw new InformationException(message);
		    } else {
			// The name is used only for history and logging; the stored value is the GUID, which
			// getChampionModel later resolves.
			name = champion.getName();
			uuid = champion.getGUID();
			super.setMMAttribute("ChampionModelID", uuid);
		    }
		} else {
		    // A model from another version does not cause an error: the champion is cleared, and
		    // the history shows an empty name and GUID.
		    super.setMMAttribute("ChampionModelID", "");
		}
	    } else {
		super.setMMAttribute("ChampionModelID", "");
	    }
	    
	    // The attribute is saved and reloaded before the history entry is written.
	    super.update();
	    super.refresh();
	    
	    this.addHistory("SetChampion", Message.format(ResourceBundleHandler.getRBString("version.championmodel.set.fmt.txt",resourceBundleName),name,uuid));
	    
	    // An empty name means the champion was cleared, either because null was passed or because
	    // the model belongs to a different version.
	    if ("".equals(name))
	        logger.debug("The champion model has been disabled.");
	        else
	        logger.debug(name + " has been set as the champion model.");
	    
	} catch (ServiceException e) {
	    // Service failures, from saving or from the checks above, are passed to
	    // handleAuthorizationException, so no history entry is written.
	    this.handleAuthorizationException(e);
	}
    }

    /**
     * Unset the champion model object
     *
     * @param champion -
     *        The model object that will represent the champion model, or
     *        null.
     * @throws RemoteException
     *             if there is a communication failure or an implementing
     *             class throws a runtime exception.
     * @throws ServiceException
     *             if there is a communication failure with the metadata
     *             server.
     */
    public void unsetChampionModel(AnalyticalModelInterface champion) throws RemoteException, ServiceException {
	// Every branch clears ChampionModelID, even when the given model is not the current champion;
	// the argument only decides which name and GUID appear in the history entry.
	try {
	    String name = "";
	    String uuid = "";
	    if (champion != null) {
		if (champion.findParentVersion().getEntityKey().equalsIgnoreCase(this.getEntityKey())) {
		    name = champion.getName();
		    uuid = champion.getGUID();
		    super.setMMAttribute("ChampionModelID", "");
		} 
		else
		{
		    super.setMMAttribute("ChampionModelID", "");
		}
	    } 
	    else
	    {
		super.setMMAttribute("ChampionModelID", "");
	    }
	    
	    super.update();
	    super.refresh();
	    
	    this.addHistory("UnsetChampion", Message.format(ResourceBundleHandler.getRBString("version.championmodel.unset.fmt.txt",resourceBundleName),name,uuid));

	    // The debug text has an empty name when the argument was null or belonged to another
	    // version.
	    logger.debug(name + " has been unset champion model.");

	} catch (ServiceException e) {
	    this.handleAuthorizationException(e);
	}
    }
    
    /**
     * Set the date that the training data was last collected.
     *
     * @param date -
     *        The date that the training data was last collected.
     * @throws RemoteException
     *             if there is a communication failure or an implementing
     *             class throws a runtime exception.
     * @throws ServiceException
     *             if there is a remote service exception.
     */
    public void setTrainingDataDate(Date date) throws RemoteException, ServiceException {
	// A null date is rejected before anything is written.
	if (date == null)
	    throw new IllegalArgumentException("A null argument was received.");
	// The date is stored as the toString text of the value returned by Utility.stripTimeFromDate;
	// getTrainingDataDate reads this back through getDate.
	super.setMMAttribute("TrainingDate", Utility.stripTimeFromDate(date).toString());
	super.update();
	// Reloads the folder after saving so that later reads of TrainingDate see the stored value.
	super.refresh();
    }
    
    /**
     * Set the version state to "Under Development".
     *
     * @throws RemoteException
     *             if there is a communication failure or an implementing
     *             class throws a runtime exception.
     * @throws ServiceException
     *             if there is a remote service exception.
     */
    public void setStateToUnderDevelopment() throws RemoteException, ServiceException {
	// The one-argument setVersionState saves the transition and updates the summary information;
	// nothing is written if the version is already in this state.
	this.setVersionState(VersionState.UNDER_DEVELOPMENT);
    }
    
    /**
     * Set the version state to "In Production".
     *
     * @throws RemoteException
     *             if there is a communication failure or an implementing
     *             class throws a runtime exception.
     * @throws ServiceException
     *             if there is a remote service exception.
     */
    public void setStateToProduction() throws RemoteException, ServiceException {
	// Entering production sets ProductionDate to today, and also resets RetiredDate when coming
	// from retirement.
	this.setVersionState(VersionState.PRODUCTION);
    }
    
    /**
     * Set the version state to "Retired".
     *
     * @throws RemoteException
     *             if there is a communication failure or an implementing
     *             class throws a runtime exception.
     * @throws ServiceException
     *             if there is a remote service exception.
     */
    public void setStateToRetired() throws RemoteException, ServiceException {
	// Retiring sets only RetiredDate, so ProductionDate from an earlier production period is kept.
	this.setVersionState(VersionState.RETIRED);
    }
    
    /**
     * Unfreezes the Version folder and its Model folder.
     *
     * @throws RemoteException
     *             if there is a communication failure or an implementing
     *             class throws a runtime exception.
     * @throws ServiceException
     *             if there is a communication failure with the metadata
     *             server.
     */
    public void unfreeze() throws RemoteException, ServiceException {
	// Do not permit users who are not admins to unfreeze!
	this.requireAdministrator();
	
	// Mirrors freeze: the Model folder is unfrozen first, then the version, and then the frozen
	// date is cleared.
	MMFolder modelFolder = (MMFolder) this.getModelFolder();
	if (modelFolder != null) {
	    modelFolder.unfreeze(true);
	}
	this.unfreeze(false);
	// The frozen date is cleared to an empty string rather than to the standard base time.
	super.setMMAttribute("FrozenDate", "");
	try {
	    super.update();
	    super.refresh();
	} catch (ServiceException e) {
	    // A save failure is handed to handleAuthorizationException and returns early, so no
	    // history entry is written.
	    this.handleAuthorizationException(e);
	    return;
	}
	
	this.addHistory(ResourceBundleHandler.getRBString("unfreeze.txt",resourceBundleName),Message.format(ResourceBundleHandler.getRBString("version.log.unfreeze.fmt.txt",resourceBundleName),this.getName()));
    }
    
    /**
     * Retrieves a list of Lifecycle objects associated with this Version
     * object.
     *
     * @return The list of Lifecycle objects associated with this Version
     *         object.
     * @throws RemoteException
     *             if there is a communication failure or an implementing
     *             class throws a runtime exception.
     * @throws ServiceException
     *             if there is a communication failure with the metadata
     *             server.
     */
    public List<LifecycleInterface> getLifecycles() throws RemoteException, ServiceException {
	// Refreshes this folder first so the subfolder list reflects the repository. Folders are
	// selected by an exact getType tag, and the cast depends on every "Lifecycle" folder
	// implementing LifecycleInterface.
	this.refresh();
	List<LifecycleInterface> rtnVal = new ArrayList<LifecycleInterface>();
	List<FolderInterface> folders = super.getSubfolders();
	for (FolderInterface folder : folders) {
	    if ("Lifecycle".equals(folder.getType()))
		rtnVal.add((LifecycleInterface) folder);
	}
	return rtnVal;
    }
    
    /**
     * Retrieves a list of Resource objects associated with this Version
     * object.
     *
     * @return The list of Resource objects associated with this Version
     *         object.
     * @throws RemoteException
     *             if there is a communication failure or an implementing
     *             class throws a runtime exception.
     * @throws ServiceException
     *             if there is a communication failure with the metadata
     *             server.
     */
    public List<ResourceInterface> getResourceFolders() throws RemoteException, ServiceException {
	// Same filtering as getLifecycles, selecting direct subfolders whose type tag is "Resource".
	this.refresh();
	List<ResourceInterface> rtnVal = new ArrayList<ResourceInterface>();
	List<FolderInterface> folders = super.getSubfolders();
	for (FolderInterface folder : folders) {
	    if ("Resource".equals(folder.getType()))
		rtnVal.add((ResourceInterface) folder);
	}
	return rtnVal;
    }
    
    /**
     * Retrieves a list of Report objects associated with this Version object.
     *
     * @return The list of Report objects associated with this Version object.
     * @throws RemoteException
     *             if there is a communication failure or an implementing
     *             class throws a runtime exception.
     * @throws ServiceException
     *             if there is a communication failure with the metadata
     *             server.
     */
    public List<ReportInterface> getReportFolders() throws RemoteException, ServiceException {
	// Same filtering as getLifecycles, selecting direct subfolders whose type tag is "Report".
	this.refresh();
	List<ReportInterface> rtnVal = new ArrayList<ReportInterface>();
	List<FolderInterface> folders = super.getSubfolders();
	for (FolderInterface folder : folders) {
	    if ("Report".equals(folder.getType()))
		rtnVal.add((ReportInterface) folder);
	}
	return rtnVal;
    }
    
    /**
     * Retrieves a list of ScoringTask objects associated with this Version
     * object.
     *
     * @return The list of ScoringTask objects associated with this Version
     *         object.
     * @throws RemoteException
     *             if there is a communication failure or an implementing
     *             class throws a runtime exception.
     * @throws ServiceException
     *             if there is a communication failure with the metadata
     *             server.
     */
    public List<ScoringTaskInterface> getScoringTasks() throws RemoteException, ServiceException {
	// Scoring tasks are read from the Task folder's subfolders, not from this version's own
	// subfolders; the refresh above applies to the version, not to the Task folder.
	this.refresh();
	List<ScoringTaskInterface> rtnVal = new ArrayList<ScoringTaskInterface>();
	List<FolderInterface> folders = this.getTaskFolder().getSubfolders(false);
	for (FolderInterface folder : folders) {
	    if ("ScoringTask".equals(folder.getType()))
		rtnVal.add((ScoringTaskInterface) folder);
	}
	return rtnVal;
    }
    
    /**
     * Retrieves a list of the AnalyticalModel objects associated with this
     * Version object.
     *
     * @return The list of the AnalyticalModel objects associated with this
     *         Version object.
     * @throws RemoteException
     *             if there is a communication failure or an implementing
     *             class throws a runtime exception.
     * @throws ServiceException
     *             if there is a communication failure with the metadata
     *             server.
     */
    public List<AnalyticalModelInterface> getModels() throws RemoteException, ServiceException {
	List<AnalyticalModelInterface> rtnVal = new ArrayList<AnalyticalModelInterface>();
	
	ModelInterface modelFolder = this.getModelFolder();
	
	// Only the Model folder is refreshed here, so the model list is current even when the version
	// object is not.
	modelFolder.refresh();
	
	// Unlike getChampionModel, this passes true to getSubfolders, and it selects by instanceof
	// rather than by type tag.
	List<FolderInterface> folders = modelFolder.getSubfolders(true);
	
	for (FolderInterface folder : folders) {
	    if (folder instanceof AnalyticalModelInterface)
		rtnVal.add((AnalyticalModelInterface) folder);
	}
	return rtnVal;
    }
    
    /**
     * Gets the Task resource folder associated with this Version object.
     *
     * @return the Task resource folder associated with this Version object.
     * @throws RemoteException
     *             if there is a communication failure or an implementing
     *             class throws a runtime exception.
     * @throws ServiceException
     *             if a folder cannot be retrieved.
     */
    public TaskInterface getTaskFolder() throws RemoteException, ServiceException {
	// Looks up the child folder named "Task" through MMFolder.getFolder; a folder of another type
	// fails on the cast.
	MMFolderInterface folder = super.getFolder("Task");
	TaskInterface rtnVal = (TaskInterface) folder;
	return rtnVal;
    }
    
    /**
     * Gets the resource folder associated with this Version object.
     *
     * @return the resource folder associated with this Version object.
     * @throws RemoteException
     *             if there is a communication failure or an implementing
     *             class throws a runtime exception.
     * @throws ServiceException
     *             if a folder cannot be retrieved.
     */
    public ResourceInterface getResourceFolder() throws RemoteException, ServiceException {
	// Same lookup as getTaskFolder, for the child folder named "Resource".
	MMFolderInterface folder = super.getFolder("Resource");
	ResourceInterface rtnVal = (ResourceInterface) folder;
	return rtnVal;
    }
    
    /**
     * Gets the Report folder associated with this Version object.
     *
     * @return the Report folder associated with this Version object.
     * @throws RemoteException
     *             if there is a communication failure or an implementing
     *             class throws a runtime exception.
     * @throws ServiceException
     *             if a folder cannot be retrieved.
     */
    public ReportInterface getReportFolder() throws RemoteException, ServiceException {
	// Same lookup as getTaskFolder, for the child folder named "Report".
	MMFolderInterface folder = super.getFolder("Report");
	ReportInterface rtnVal = (ReportInterface) folder;
	return rtnVal;
    }
    
    /**
     * Gets the ModelManager Model folder contained in this Version object.
     *
     * @return The ModelManager Model folder contained in this Version object.
     * @throws RemoteException
     *             if there is a communication failure or an implementing
     *             class throws a runtime exception.
     * @throws ServiceException
     *             if a folder cannot be retrieved.
     */
    public ModelInterface getModelFolder() throws RemoteException, ServiceException {
	// Same lookup as getTaskFolder, for the child folder named "Model"; freeze, unfreeze,
	// getModels and getChampionModel all go through this method.
	MMFolderInterface folder = super.getFolder("Model");
	ModelInterface rtnVal = (ModelInterface) folder;
	return rtnVal;
    }
    
    /**
     * Gets the Document folder associated with this Version object.
     *
     * @return The Document folder associated with this Version object.
     * @throws RemoteException
     *             if there is a communication failure or an implementing
     *             class throws a runtime exception.
     * @throws ServiceException
     *             if a folder cannot be retrieved.
     */
    public DocumentInterface getDocumentFolder() throws RemoteException, ServiceException {
	// Same lookup as getTaskFolder, for the child folder named "Document".
	MMFolderInterface folder = super.getFolder("Document");
	DocumentInterface rtnVal = (DocumentInterface) folder;
	return rtnVal;
    }

    /**
     * Gets the history of this object as a string.
     *
     * @return The history of this object as a string.
     * @throws RemoteException
     *             if there is a communication failure or an implementing
     *             class throws a runtime exception.
     * @throws ServiceException
     *             if a folder cannot be retrieved.
     */
    public String getHistoryAsString() throws RemoteException, ServiceException {
	// Adds no behaviour; it only delegates to MMFolder.
	return super.getHistoryAsString();
    }
    
    /**
     * Returns a boolean value indicating whether this object is the default
     * version within its parent project.
     *
     * @return true if this is the default version within the parent project.
     * @throws RemoteException
     *             if there is an RMI-related exception in executing the
     *             request.
     * @throws ServiceException
     *             If there is a communication error with the metadata server,
     *             or if the object could not be found.
     */
    public boolean isDefault() throws RemoteException, ServiceException {
	// The parent project's DefaultVersion attribute may hold either a version name or a GUID.
	// Example: DefaultVersion "v2" matches a version named "v2". The comparison is case-sensitive,
	// and a version without a parent project is never the default.
	ProjectInterface parent = super.findParentProject();
	if (parent != null) {
	    String name = parent.getMMAttribute("DefaultVersion");
	    if (name != null && (name.equals(this.getName()) || name.equals(this.getGUID())))
		return true;
	}
	return false;
    }
    
    /**
     * Returns a boolean value indicating whether this object is a retired
     * version.
     *
     * @return true if this object is a retired version.
     * @throws RemoteException
     *             if there is an RMI-related exception in executing the
     *             request.
     * @throws ServiceException
     *             If there is a communication error with the metadata server,
     *             or if the object could not be found.
     */
    public boolean isRetired() throws RemoteException, ServiceException {
	// True only when the retired date's time is above zero; leaving retirement resets it to the
	// standard base time.
	return this.getRetiredDate().getTime() > 0;
    }
    
    /**
     * Returns a boolean value indicating whether this object is an object in
     * production mode.
     *
     * @return true if this object is an object in production mode.
     * @throws RemoteException
     *             if there is an RMI-related exception in executing the
     *             request.
     * @throws ServiceException
     *             If there is a communication error with the metadata server,
     *             or if the object could not be found.
     */
    public boolean isInProduction() throws RemoteException, ServiceException {
	// Same test as isRetired, applied to ProductionDate; a version that moved from production to
	// retired still reports true here.
	return this.getProductionDate().getTime() > 0;
    }
    
    /**
     * Returns a boolean value indicating whether this object is a frozen
     * object.
     *
     * @return true if this object is a frozen object.
     * @throws RemoteException
     *             if there is an RMI-related exception in executing the
     *             request.
     * @throws ServiceException
     *             If there is a communication error with the metadata server,
     *             or if the object could not be found.
     */
    public boolean isFrozen() throws RemoteException, ServiceException {
	// Same test as isRetired, applied to the FrozenDate that freeze writes and unfreeze clears.
	return this.getFrozenDate().getTime() > 0;
    }
    
    public Comparator<MetadataInterface> getComparator() throws RemoteException {
	// Returns a new comparator on each call; it keeps no state.
	return new VersionComparator();
    }
    
    /**
     * Defines a comparator that compares objects within a version.
     */
    public class VersionComparator extends MMObjectComparator {
	/**
	 * Any Lifecycle object is compared under the literal name "Lifecycle" instead of its own name.
	 * Example: a Lifecycle against an item named "Model" compares "Lifecycle" with "Model", which
	 * is negative, so the lifecycle sorts first. Two Lifecycle objects compare as equal, and other
	 * pairs are left to MMObjectComparator.
	 */
	public int compare(MetadataInterface o1, MetadataInterface o2) {
	    try {
		if (o1 instanceof Lifecycle || o2 instanceof Lifecycle) {
		    String left = o1.getName();
		    String right = o2.getName();
		    if (o1 instanceof Lifecycle)
			left = "Lifecycle";
		    if (o2 instanceof Lifecycle)
			right = "Lifecycle";
		    return left.compareTo(right);
		}
		return super.compare(o1, o2);
	    } catch (Exception e) {
		// Checked exceptions from getName cannot pass through compare, so they are wrapped in a
		// RuntimeException.
		throw new RuntimeException(e);
	    }
	}
    }
    
    public String getMilestoneFileUrl() throws ServiceException, RemoteException {
	
	// The documents folder name comes from the server resource bundle rather than this package's
	// bundle, so it stays the same however this class's resources are translated.
	FolderInterface documentFolder = getSubfolder(ResourceBundleHandler.getRBString("mmrepo.documents.folder.name.notrans",
		"com.ralnoro.analytics.modelmanager.server.Resources"));
	// Looks for a fixed item name in the documents folder; when it is absent the method returns an
	// empty string rather than null.
	MetadataInterface milestoneFile = documentFolder.getItem("MS_Milestone.xml");
	if (milestoneFile == null)
	    return "";
	else
	    return milestoneFile.getEntityURL();
    }

    /**
     * Saves a state transition directly. It builds the attribute changes in a fresh map, writes
     * each entry as a string attribute, saves and reloads the folder, and then updates the summary
     * information.
     */
    private void setVersionState(VersionState state) throws RemoteException, ServiceException {
        Map<String,Object> map = new HashMap<String,Object>(8);
        setVersionState(state, map);
        // The map stays empty when the requested state equals the current one, so nothing is saved
        // and the summary is not updated.
        if (true == map.isEmpty()) {
            return;
        }
        Set<String> keys = map.keySet();
        for (String key : keys) {
            // The cast holds because the two-argument setVersionState only puts string values into
            // the map.
            super.setMMAttribute(key, (String)map.get(key));
        }
        super.update();
        super.refresh();
        // The summary is updated only after the new state has been saved and reloaded, so it reads
        // the new values.
        SummaryInfo info = SummaryInfoImpl.getInstance();
        info.update(this);
    }
    
    /**
     * Only works out the attribute changes for a transition and puts them into props; the caller
     * saves them. Example: RETIRED to PRODUCTION resets RetiredDate to base time and sets
     * ProductionDate to today. PRODUCTION to RETIRED sets only RetiredDate. A move to any other
     * state resets both dates to base time.
     */
    private void setVersionState(VersionState newState, Map<String, Object> props) throws RemoteException, ServiceException {
	VersionState currentState = this.getVersionState();
	
	// A reference comparison; getVersionState always returns an element of VersionState.VALUES or
	// UNDER_DEVELOPMENT.
	if (newState == currentState)
	    return;
	
	if (newState == VersionState.PRODUCTION) {
	    if (currentState == VersionState.RETIRED) {
		props.put("RetiredDate", Utility.getStandardBaseTime().toString());
	    }
	    props.put("ProductionDate", Utility.newDateTypeToday().toString());
	} else if (newState == VersionState.RETIRED) {
	    props.put("RetiredDate", Utility.newDateTypeToday().toString());
	} else {
	    props.put("RetiredDate", Utility.getStandardBaseTime().toString());
	    props.put("ProductionDate", Utility.getStandardBaseTime().toString());
	}
	// The state is stored as the decimal text of its hashCode, which getVersionState reads back as
	// an index into VersionState.VALUES.
	props.put("VersionState", Integer.toString(newState.hashCode()));
    }
    
    /**
     * Collects groups depth-first: each direct group is followed by all of its own groups. A group
     * reachable through more than one path appears more than once, which does not affect the name
     * check in requireAdministrator.
     */
    private List<? extends IdentityInterface> getAllGroups(IdentityInterface identity) throws ServiceException, RemoteException {
	List<IdentityInterface> rtnVal = new ArrayList<IdentityInterface>();
	List<? extends IdentityInterface> groups = identity.getIdentityGroups();
	for (IdentityInterface group : groups) {
	    rtnVal.add(group);
	    List<? extends IdentityInterface> groups2 = this.getAllGroups(group);
	    for (IdentityInterface group2 : groups2) {
		rtnVal.add(group2);
	    }
	}
	return rtnVal;
    }
    
    /**
     * Copies the parent project's input variables and then its output variables into this version,
     * each through the matching add method.
     */
    public void copyVarFromProject() throws RemoteException, ServiceException {
	ProjectInterface project = this.findParentProject();
	addVersionInputVars(project.getProjectInputVars());
	addVersionOutputVars(project.getProjectOutputVars());
    }
    
    /**
     * Turns the array into a list and passes it to generateXML under the input-variable namespace;
     * getInputVars reads the same namespace.
     */
    public ContentInterface addVersionInputVars(Variable[] inputVar) throws RemoteException, ServiceException {
	
	List<Variable> list = Variable.getVariableList(inputVar);
	return generateXML(list, "{http://www.ralnoro.com/xml/namespace/mminput.webdav1.1}");
    }
    
    /**
     * Same as addVersionInputVars, but under the output-variable namespace that getOutputVars
     * reads.
     */
    public ContentInterface addVersionOutputVars(Variable[] outputVar) throws RemoteException, ServiceException {
	
	List<Variable> list = Variable.getVariableList(outputVar);
	ContentInterface output = generateXML(list, "{http://www.ralnoro.com/xml/namespace/mmoutput.webdav1.1}");
	return output;
    }
    
    public Variable[] getInputVars() throws RemoteException, ServiceException {
	
	// Reads every attribute in the input-variable namespace written by addVersionInputVars and
	// turns the map into Variable objects through MMFolder.getVars.
	Map<String, String> vars = super.getMMAttributes("{http://www.ralnoro.com/xml/namespace/mminput.webdav1.1}");
	return super.getVars(vars);
    }
    
    public Variable[] getOutputVars() throws RemoteException, ServiceException {
	
	// Same as getInputVars, using the output-variable namespace.
	Map<String, String> vars = super.getMMAttributes("{http://www.ralnoro.com/xml/namespace/mmoutput.webdav1.1}");
	return super.getVars(vars);
    }
}
