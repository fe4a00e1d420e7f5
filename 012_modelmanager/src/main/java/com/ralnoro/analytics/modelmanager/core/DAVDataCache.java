package com.ralnoro.analytics.modelmanager.core;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.AggregatedReportInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.AggregatedReportOutputInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.CustomizedDocumentInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.DocumentInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelGroupInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelRetrainInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelRetrainReportInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.PublishedModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ReportInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.TaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.TemplateInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;
import com.ralnoro.analytics.modelmanager.util.Stopwatch;
import com.ralnoro.entities.GUID;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class DAVDataCache {

    private static DAVDataCache SELF = null;
    private static Logger logger = Logger.getLogger(DAVDataCache.class.getName());

    /**
     * The root structure of the metadata.
     */
    private MMFolderInterface root;
    
    /**
     * A temporary holding buffer that is used when collecting the folder 
     * objects information.
     */
    private List<RawObjData> tmpRawObjData = null;
    
    /**
     * A temporary holding buffer that is used when collecting the folder 
     * objects information.
     */
    private List<RawEntityData> tmpRawEntityData = null;
    
    /**
     * The next sequential RawObjData id.  It is also used as the id for 
     * a RawObjData object.
     */
    private int nextObjId;

    /**
     * An internal view of the metadata tree.  Other processes pull 
     * information from this list.  The logical model is a tree where the 
     * nodes are ordinal positioned in the list.  An object's parent object 
     * is accessed by using the 'parentObjId' field of the object.
     *  
     * The list is populated during application startup when the metadata 
     * tree is read entirely into the list.  
     * 
     * A handful of objects have it's "model age" set on them.  The model age
     * indicates how old (as measured by the Production date that is set in 
     * SAS Model Manager) an Analytical Model is (how long it has been in 
     * productioned).
     */
    private List<RawObjData> rawObjData = new ArrayList<RawObjData>();
    
    /**
     * An internal list of model metadata folder objects.  Each DAV folder 
     * object is represented by an entry in this list.
     * 
     * The list is populated during application startup when the metadata 
     * tree is read entirely into the list.  
     */
    private List<RawEntityData> rawEntityData = new ArrayList<RawEntityData>();
    
    
    /**
     * Provides a mapping of the 'RawObjData.objId' values to an index in the 
     * 'rawObjData' attribute.
     */
    private Map<Integer,Integer> objDataNdx = null;
    
    /**
     * Provides a mapping of the 'RawEntityData.objId' values to an index in the 
     * 'rawEntityData' attribute.
     */
    private Map<Integer,Integer> entityDataNdx = null;

    
    /**
     * A list of all the model algorithms found in the metadata.  The keys are 
     * the algorithm names and the counts are the number of times a particular
     * algorithm is used.  
     * 
     * @see #getModelAlgorithms()
     */
    private Map<String,Integer> modelAlgorithms = null;
    /**
     * Counts per model function name, filled the same way as modelAlgorithms.
     */
    private Map<String,Integer> modelFunctions = null;
    
    /**
     * Contains the last time in milliseconds the raw objects were updated.
     */
    private long lastUpdatedTS = 0;
    
    /**
     * Used to signal that the update function has completed.
     */
    private boolean isRawDataAvailable = false;
    
    /**
     * An object type that has not been assigned.
     */
    static final short UNKNOWN_OBJ_TYPE            =  0;
    
    /**
     * MM Root folder.
     */
    static final short MMROOT_FOLDER               =  1;

    /**
     * Business folder.
     */
    static final short BUSINESS_FOLDER             =  2;

    /**
     * Analytical Project folder.
     */
    static final short PROJECT_FOLDER              =  3;

    /**
     * Analytical Model Version folder.
     */
    static final short VERSION_FOLDER              =  4;
    
    /**
     * Document folder (used to store HTML documents).
     */
    static final short DOCUMENT_FOLDER             =  5;
    
    /**
     * Model folder.
     */
    static final short MODEL_FOLDER                =  6;

    /**
     * Report folder.
     */
    static final short REPORT_FOLDER               =  7;
    
    /**
     * Resources folder.
     */
    static final short RESOURCE_FOLDER             =  8;
    
    /**
     * Modeling Task folder.
     */
    static final short TASK_FOLDER                 =  9;
    
    /**
     * Analytical Model object.  Along with the object, the model's input 
     * and target variables are collected.
     */
    static final short ANALYTICAL_MODEL            = 10;
    
    /**
     * An input variable for an analytical model.
     */
    static final short INPUT_VARIABLE              = 11;
    
    /**
     * A target variable for an analytical model.
     */
    static final short TARGET_VARIABLE             = 12;
    
    /**
     * A task that produces reports.
     */
    static final short REPORTING_TASK              = 13;
    
    /**
     * A task that scores data using a module and function.
     */
    static final short SCORING_TASK                = 14;
    
    /**
     * A task that trains data using a module and function.
     */
    static final short TRAINING_TASK               = 15;
    
	/**
	 * Model Retrain folder type.
	 */
	static final short MODELRETRAIN_FOLDER         = 16;
	
	/**
	 * Model Retrain report type.
	 */
	static final short MODELRETRAIN_REPORT         = 17;
	
    /**
     * Customized document folder.
     */
    static final short CUSTOMIZED_DOCUMENT_FOLDER  = 18;

    /**
     * An aggregatedReport object.
     */
    static final short AGGREGATEDREPORT_TYPE       = 19;
    
    /**
     * An aggregatedReportOutput object.
     */
    static final short AGGREGATEDREPORTOUTPUT_TYPE = 20;

    /**
     * A PublishedModel object.
     */
    static final short PUBLISHED_MODEL_FOLDER_TYPE = 21;
    
    
    /**
     * A value that indicates the model age is excluded.
     */
    static final short MAD_EXCLUDED = -1;
    
    /**
     * MAD < 90 days.
     */
    static final short MAD_BUCKET1 = 0;

    /**
     * MAD >= 90 days and < 180 days.
     */
    static final short MAD_BUCKET2 = 1;
    
    /**
     * MAD >= 180 days and < 270 days.
     */
    static final short MAD_BUCKET3 = 2;

    /**
     * MAD >= 270 days and < 365 days.
     */
    static final short MAD_BUCKET4 = 3;
 
    /**
     * MAD >= 365 days and < 730 days.
     */
    static final short MAD_BUCKET5 = 4;
    
    /**
     * MAD >= 730 days.
     */
    static final short MAD_BUCKET6 = 5;


    /**
     * One entry per cached folder and per model variable. parentObjId holds an objId, not a list
     * position, so resolve it through getObjNdx().
     */
    final class RawObjData {
    	
    	/**
    	 * The object id.  This value is unique across all folder objects.
    	 */
    	int objId;
    	
    	/**
    	 * The object id of the parent in the folder object hierarchy.
    	 */
    	int parentObjId;

    	/**
    	 * The folder's 'name' attribute.
    	 */
    	String name;
    	
        /**
         * Set to the object's type.
         */
        short type = UNKNOWN_OBJ_TYPE;
        
        /**
         * When the modelAge's value is greater then -1 then it contains the
         * computed model age value.
         * 
         * @see #determineModelAge()
         */
        short modelAge = -1;
        
    }
    
    /**
     * One entry per cached folder; variables have none. objId links it to the RawObjData with the
     * same id.
     */
    final class RawEntityData {
    	
    	/**
    	 * Contains the associated 'RawObjData' value.
    	 */
    	int objId;
    	 
    	/**
    	 * The value represents the folder's UUID property.  Sometimes the value is
         * a GUID.
    	 */
    	String uuid;

    	/**
    	 * The folder's respository key property value.
    	 */
    	String reposKey;
 
    	/**
    	 * The folder's entity key property value.
    	 */
    	String entityKey;
    	
    }
    
    public static DAVDataCache getInstance() {
	
    	// Lazily creates the single instance; the private constructor makes this the only way to
    	// get one.
    	if (SELF == null) {
    		SELF = new DAVDataCache();
    	}
    	
    	return SELF;
    	
    }

    
    /**
     * This method will gather all the folder information and cache it for future 
     * quick, in-memory access.  This method must be called only one time during
     * start up.  Once called do not attempt to populate any of the data 
     * structures.  If after startup the meta-data tree changes in any way this 
     * method must be called.  User can use {@link #reload()} instead.
     * 
     * @param root The structure's root folder object.
     * @throws RemoteException
     * @throws ServiceException
     */
    public void startup(MMFolderInterface root) throws RemoteException, ServiceException {
    	
    	// A non-null root means startup already ran. clear() resets it, which is what lets
    	// reload() call startup again.
    	if (this.root != null) {
    		throw new RuntimeException("The DAVDataCache.startup() method was called more then one.");
    	}
    	
		if (root == null) {
			throw new IllegalArgumentException("The passed in 'root' folder was null.");
		}

		if (!"MMRoot".equals(root.getName())) {
			throw new IllegalArgumentException("Expected MMRoot but received '" +
					root.getName() + "'");
		}
    	
		String guid = root.getGUID();
		if (guid == null) {
			
			// A root without a GUID is given one, marked versionable and saved, then refreshed
			// before its data is read.
			root.setGUID(GUID.newGUID());
			// mark the root object as versionable
			root.setAttribute("{http://www.jcp.org/jcr/1.0}enforce-versionable", "true");
			root.update();
			root.refresh();
		}


    	this.root = root;
    	// Ids restart at 0 on every startup, so an objId is only meaningful within one load.
    	nextObjId = 0;
    	
    	// make a list with an initial size of 4K
    	tmpRawObjData = new ArrayList<RawObjData>(4096);
    	tmpRawEntityData = new ArrayList<RawEntityData>(512);
    	
    	modelAlgorithms = new HashMap<String,Integer>(32);
    	modelFunctions = new HashMap<String,Integer>(32);
    	
    	// call collectRawData to populate tmpRawObjData, tmpRawEntityData,
    	// modelAlgorithms and modelFunctions
    	collectRawData(this.root,0);

    	// generate a second "index" that improves performance
    	generateMaps();
    		
    	lastUpdatedTS = System.currentTimeMillis();
    	// This flag doubles as the lock, with true meaning free. Until it is set here,
    	// obtainLock() cannot get past its wait loop; notify wakes a thread waiting there.
    	synchronized (this) {
    		isRawDataAvailable = true;
    		notify();
    	}
    	
    }    
    
    
    /**
     * Calls the clear() method followed by a startup() call.
     * 
     * @param root
     * @throws RemoteException
     * @throws ServiceException
     */
    public void reload(MMFolderInterface root) throws RemoteException, ServiceException {
    	clear();
    	startup(root);
    }
    
    
    /**
     * Clears out all the data structures filled by the startup() and reload() methods.
     */
    public void clear() {
    	
    	root = null;
    	
    	tmpRawObjData = null;
    	tmpRawEntityData = null;
    	
    	nextObjId = 0;
    	
    	// The lists are replaced with empty ones rather than set to null, so the getters return
    	// empty lists. The index maps stay null until the next startup.
    	rawObjData = new ArrayList<RawObjData>();
    	rawEntityData = new ArrayList<RawEntityData>();
    	objDataNdx = null;
    	entityDataNdx = null;
    	
    	modelAlgorithms = null;
    	modelFunctions = null;
    	
    	lastUpdatedTS = 0;
    	// Leaves the lock taken, so obtainLock() cannot succeed until startup() sets the flag
    	// again.
    	isRawDataAvailable = false;

    }
    
    
    /**
     * Sets a lock that permits exclusive access to the data contained in the 
     * internal data structures.  The calling program must call releaseLock()
     * as soon as read or write access to the data structures has completed.
     * Updating the data structures without calling this method first will 
     * result in a run time exception.
     */
    synchronized void obtainLock() {
    	
    	// The flag is re-checked after every wake-up, because another thread may have taken the
    	// lock first. An interrupt ends the wait with a RuntimeException, and the lock is not
    	// taken.
    	while (true) {
    		
    		if (!isRawDataAvailable) {
    			
    			try {
    				wait();
    			} catch (InterruptedException ie) {
    				String msg = "DAVDataCache.obtainLock() was interrupted.";
    				logger.error(msg);
    				throw new RuntimeException(msg);
    			}
    			
    		} else {
    			break;
    		}
    		
    	}
    	
    	isRawDataAvailable = false;
    	
    	// notify so that one of the waiting threads can notify the other of a 
    	// change in the lock state
    	notify();
    	
    }

    
    /**
     * Releases the lock set by obtainLock().
     */
    synchronized void releaseLock() {
    	isRawDataAvailable = true;
    	notify();
    }


    /**
     * Gets the last time the data cache was updated. 
     * 
     * @return
     */
    synchronized long getLastUpdatedTimeStamp() {
    	return lastUpdatedTS;
    }

    
    /**
     * Gets the raw entity ('DAV data') with the lowest level for read access.  
     * Use obtainLock to set a lock.  Then use releaseLock to free the lock.
     * 
     * @return
     */
    synchronized List<RawEntityData> getRawEntityData() {
    	// Returns the live list, not a copy. Read it under obtainLock(), and do not keep it across
    	// clear() or reload(), which replace the list.
    	return rawEntityData;
    }

   
    /**
     * Gets the raw object ('bundle' data) with the lowest level for read 
     * access.  Use obtainLock to set a lock.  Then use releaseLock to free the 
     * lock.
     * 
     * @return
     */
    synchronized List<RawObjData> getRawObjData() {
    	return rawObjData;
    }


    /**
     * Gets the indices contained in the 'bundle'.  The keys are the 
     * 'RawObjData.objId' values.  The values are indices in the 'rawObjData'
     * list.  Use obtainLock to set a lock.  Then use releaseLock to free the 
     * lock.
     *
     * @return
     */
    synchronized Map<Integer,Integer> getObjIndices() {
    	return objDataNdx;
    }           	


    /**
     * Gets the indices contained in the 'entity data'.  The keys are the 
     * 'RawEntityData.objId' or 'RawObjData.objId' values.  The values are 
     * indices in the 'rawEntityData' list.  Use obtainLock to set a lock.  
     * Then use releaseLock to free the lock.
     * 
     * @return
     */
    synchronized Map<Integer,Integer> getEntityIndices() {
    	return entityDataNdx;
    }           
    
    synchronized int getObjNdx(Integer objId) {
    	// Throws NullPointerException when objId is not cached (a missing value is unboxed), or
    	// when the maps are null before startup or after clear().
    	return objDataNdx.get(objId).intValue();
    }
    

    synchronized int getEntityNdx(Integer objId) {
    	return entityDataNdx.get(objId).intValue();
    }
    
    
    /**
     * Include a newly added subfolder to the raw list.
     * 
     * @param newSubfolder The newly added subfolder.
     * @param parentNdx The list index of the parent folder.
     * @throws RemoteException
     */
    synchronized void add(MMFolderInterface newSubfolder, int parentNdx) 
            throws RemoteException, ServiceException {

    	if (newSubfolder == null) {
    		throw new IllegalArgumentException("A null argument was received.");
    	}
    	
    	// Mutators require the lock to be held, which shows as the flag being false. Only the flag
    	// is checked, not which thread called obtainLock().
    	if (isRawDataAvailable) {
    		throw new RuntimeException("Attempting to update the cache without " +
    		        "first setting the lock.");
    	}
    	
    	// call collectData to populate tmpRawObjData and tmpRawEntityData
    	tmpRawObjData = new ArrayList<RawObjData>(64);
    	// collectData writes into these buffers, so they must exist before the call. They are
    	// dropped once their contents are merged.
    	tmpRawEntityData = new ArrayList<RawEntityData>(16);
    	
    	Stopwatch stopwatch = new Stopwatch();
    	try {
    		
    		stopwatch.start();    		

    		// parentNdx is a position in rawEntityData, not in rawObjData. nextObjId is not reset
    		// here, so new ids continue after the highest one already handed out.
    		collectData(newSubfolder,rawEntityData.get(parentNdx).objId);
    		// Object entries, which include model variables, are appended at the end. After an
    		// add, the rawObjData order no longer follows the rawEntityData order, so look
    		// positions up through the maps.
    		rawObjData.addAll(tmpRawObjData);
    		tmpRawObjData = null;

    		for (RawEntityData entityData : tmpRawEntityData) {
    			// Each new entity goes directly after the previous insert, so the subtree lands
    			// right behind its parent entry and ahead of the parent's existing children. With
    			// parentNdx 5 and two new entries, they take positions 6 and 7, and every older
    			// entry from 6 on moves up by two. This is why the maps are rebuilt below.
    			rawEntityData.add(++parentNdx,entityData);
    		}
    		tmpRawEntityData = null;
    		
    		generateMaps();
    		
    		lastUpdatedTS = System.currentTimeMillis();
    		
    	} finally {
    		
    		stopwatch.stop();
    		stopwatch.output("add()", logger);

    	}    	

    }

    
    /**
     * Updates the raw list.
     * 
     * @param folder The folder whose information needs to be updated.
     * @throws RemoteException
     * @throws ServiceException
     */
    synchronized void update(MMFolderInterface folder) 
            throws RemoteException, ServiceException {

    	if (folder == null) {
    		throw new IllegalArgumentException("The passed in folder was null.");
    	}

    	if (isRawDataAvailable) {
    		throw new RuntimeException("Attempting to update the cache without " +
    		        "first setting the lock.");
    	}
    	
    	Stopwatch stopwatch = new Stopwatch();
    	try {
    		
    		stopwatch.start();

    		// Only a version folder triggers work; for any other folder nothing changes, including
    		// the timestamp. Every model in the version's model folder gets its age bucket
    		// recomputed.
    		if (folder instanceof VersionInterface) {
    			
        		ModelInterface models = ((VersionInterface) folder).getModelFolder();
        		List<FolderInterface> folders = models.getSubfolders();
        		
        		for (FolderInterface subfolder : folders) {

        			if (subfolder instanceof AnalyticalModelInterface) {
        				
        				AnalyticalModelInterface model = (AnalyticalModelInterface) subfolder;
        				String guid = model.getGUID();
        				
        				int len = rawEntityData.size();
        				// Entries are matched by GUID against uuid with a full scan per model. The
        				// scan continues after a match, so every entry with that uuid is updated.
        				// The model's GUID must be non-null.
        				for (int i = 0; i < len; i++) {
        					
        					RawEntityData rawEntity = rawEntityData.get(i);
        					if (guid.equals(rawEntity.uuid)) {
        					
        						int ndx = getObjNdx(new Integer(rawEntity.objId));
        						RawObjData rawObj = rawObjData.get(ndx);
        						rawObj.modelAge = determineModelAge(model);
        						
        					}
        					
        				}
        				
        			}
        			
        		}
        		
        		lastUpdatedTS = System.currentTimeMillis();
    			
    		}

    	} finally {
    		stopwatch.stop();
    		stopwatch.output("update()", logger);
    	}

    }
    

    /**
     * Removes the specified indices from the internal list and the internal 
     * indexed map.
     * 
     * @param objIndices
     * @param entIndices
     */
    synchronized void delete(int[] objIndices, List<Integer> entIndices) {

    	if ( (objIndices == null) || (entIndices == null) ) {
    		throw new IllegalArgumentException("The passed in folder was null.");
    	}
    	
    	if (isRawDataAvailable) {
    		throw new RuntimeException("Attempting to update the cache without " +
    		        "first setting the lock.");
    	}
    	
    	Stopwatch stopwatch = new Stopwatch();
    	try {
    		
    		stopwatch.start();
    		
    		int len = objIndices.length-1;
    		for (int i = len; i > -1; i--) {
    			int ndx = objIndices[i];
    			// Positions are removed from the highest down, so each removal leaves the
    			// positions still to be removed unchanged. This requires objIndices in ascending
    			// order without duplicates. For [2, 5], removing 5 and then 2 is correct; removing
    			// 2 first would shift the old 5 to 4.
    			rawObjData.remove(ndx);
    		}
    		
    		Integer temp[] = new Integer[] { };
    		temp = entIndices.toArray(temp);
    		
    		len = temp.length-1;
    		for (int i = len; i > -1; i--) {
    			// ndx is a primitive int, so List.remove(int) removes by position. Passing the
    			// Integer would select remove(Object) and remove nothing. The same ascending,
    			// duplicate-free order applies to entIndices.
    			int ndx = temp[i].intValue();
    			rawEntityData.remove(ndx);
    		}
    		
    		generateMaps();

    		lastUpdatedTS = System.currentTimeMillis();
    		
    	} finally {
    		
    		stopwatch.stop();
    		stopwatch.output("delete()", logger);

    	}    	

    }


    /**
     * Rewrites cached entity and repository keys after a folder rename. Splitting on "/" turns a
     * leading "//" into two empty tokens, which the rejoin restores. Returns without change when
     * the key lengths differ or the keys are equal.
     */
    synchronized void rename(String oldEntityKey, String newEntityKey, 
    		String oldReposKey, String newReposKey) {

    	if (isRawDataAvailable) {
    		throw new RuntimeException("Attempting to update the cache without " +
    		        "first setting the lock.");
    	}
    	
    	// parse to make sure the strings look like what we're expecting
    	String[] oldTokens = oldEntityKey.split("/");
    	String[] newTokens = newEntityKey.split("/");
    	
    	if (oldTokens.length != newTokens.length) {
    		return;
    	}
    	
    	// determine what needs to be substitued
    	int tokenNdx = -1;
    	String oldToken = null;
    	String newToken = null;
    	// Scans from the end, so only the last differing segment is substituted.
    	for (tokenNdx = oldTokens.length-1; tokenNdx >= 0; tokenNdx--) {
    		
    		if (!oldTokens[tokenNdx].equals(newTokens[tokenNdx])) {
    			oldToken = oldTokens[tokenNdx];
    			newToken = newTokens[tokenNdx];
    			break;
    		}
    		
    	}

    	if (tokenNdx == -1) {
    		return;
    	}
    		
    	StringBuffer buf = new StringBuffer();
    	// Builds the prefix from segments 0 to tokenNdx-1, the renamed folder's parent path.
    	// For old key //a/b/c/d renamed to //a/b/c/e, the tokens are "", "", a, b, c, d, tokenNdx
    	// is 5 and the prefix becomes //a/b/c/.
    	for (int i = 0, end = tokenNdx; i < end; i++) {
    		buf.append(oldTokens[i]).append("/");
    	}
    	String prefix = buf.toString();
		String elements[] = prefix.split("//");
		prefix = "//";
		// Anything before the first "//" is dropped. With no "//" in the prefix, every key
		// starting with "//" is considered.
		if (elements.length == 2) {
			prefix = "//" + elements[1];
		}
		elements = null;
    	
    	// walk through the list and replace the occurrence of the old string with
    	// the new string
    	String tokens[] = null;

    	// before the data is updated peform a sanity check on reposToken
    	int tokenReposNdx = tokenNdx-3;
    	if (tokenReposNdx < 0) {
    		// something is wrong
    		throw new RuntimeException("Rename error.");
    	}
    	String[] newReposTokens = newReposKey.split("/");
    	String newReposToken = newReposTokens[tokenReposNdx];

    	for (RawEntityData rawEntity : rawEntityData) {
    			
    		// Every cached entity key must contain "//" with text after it, or indexing [1]
    		// throws.
    		String ekPrefix = "//" + rawEntity.entityKey.split("//")[1];
    		
    		// has to start with 'prefix'
    		if (!ekPrefix.startsWith(prefix)) {
    			continue;
    		}
    		
    		tokens = rawEntity.entityKey.split("/");
    		
    		// Only keys long enough to reach tokenNdx, and holding the old segment there, are
    		// rewritten; this includes descendants of the renamed folder.
    		if (tokens.length > tokenNdx && 
    			oldToken.equals(tokens[tokenNdx])) {
    				
    			// found a match, need to concatenate all the tokens and replace one
    			// old value with a new value
    			buf.delete(0,buf.length());
    			tokens[tokenNdx] = newToken;
    			
    			for (String token : tokens) {
    				buf.append(token).append("/");
    			}
    			
    			// remove the last slash and reset the string that needs to modified
    			rawEntity.entityKey = buf.substring(0,buf.length()-1);

    			tokens = rawEntity.reposKey.split("/");

    			buf.delete(0,buf.length());
    			tokens[tokenReposNdx] = newReposToken;
    			
    			for (String token : tokens) {
    				buf.append(token).append("/");
    			}
    			
    			// remove the last slash and reset the string that needs to modified
    			rawEntity.reposKey = buf.substring(0,buf.length()-1);

    		}
    		
    	}
    	// tokenNdx is never -1 here because of the earlier return, so the timestamp is updated
    	// even when no entry matched.
    	if (tokenNdx != -1) {
    		lastUpdatedTS = System.currentTimeMillis();
    	}
    	
    }


    /**
     * This method determines the type of the passed in 'folder' parameter.  It
     * has logic to support the  object types: BUSINESS_FOLDER, PROJECT_FOLDER, 
     * VERSION_FOLDER, MODEL_FOLDER, DOCUMENT_FOLDER, RESOURCE_FOLDER, 
     * TASK_FOLDER, ANALYTICAL_MODEL and MMROOT_FOLDER.
     * 
     * @param folder
     * @return
     */
    short typeOf(FolderInterface folder) throws RemoteException {
		
		short rtnVal = UNKNOWN_OBJ_TYPE;
		
	    // Order matters: the first matching interface wins, so a folder implementing several gets
	    // the earliest type here. MMFolderInterface comes last as the catch-all, and among those
	    // only a folder named MMRoot becomes MMROOT_FOLDER.
	    if (folder instanceof AnalyticalModelInterface) {
			rtnVal = ANALYTICAL_MODEL;
	    } else if (folder instanceof ScoringTaskInterface) {
	    	rtnVal = SCORING_TASK;
	    } else if (folder instanceof VersionInterface) {
			rtnVal = VERSION_FOLDER;
	    } else if (folder instanceof ModelGroupInterface) {
			rtnVal = BUSINESS_FOLDER;
		} else if (folder instanceof ProjectInterface) {
			rtnVal = PROJECT_FOLDER;
		} else if (folder instanceof ModelInterface) {
			rtnVal = MODEL_FOLDER;
		} else if (folder instanceof TaskInterface) {
			rtnVal = TASK_FOLDER;
		} else if (folder instanceof ResourceInterface) { 
			rtnVal = RESOURCE_FOLDER;
		} else if (folder instanceof ReportInterface) {
			rtnVal = REPORT_FOLDER;
	    } else if (folder instanceof ReportingTaskInterface) {
	    	rtnVal = REPORTING_TASK;
		} else if (folder instanceof ModelRetrainInterface) {
			rtnVal = MODELRETRAIN_FOLDER;
		} else if (folder instanceof ModelRetrainReportInterface) {
			rtnVal = MODELRETRAIN_REPORT;
		} else if (folder instanceof DocumentInterface) {
			rtnVal = DOCUMENT_FOLDER;
		} else if (folder instanceof CustomizedDocumentInterface) {
			rtnVal = CUSTOMIZED_DOCUMENT_FOLDER;
		} else if (folder instanceof AggregatedReportInterface) { 
			rtnVal = AGGREGATEDREPORT_TYPE;
		} else if (folder instanceof AggregatedReportOutputInterface) { 
			rtnVal = AGGREGATEDREPORTOUTPUT_TYPE;
	    } else if (folder instanceof PublishedModelInterface) {
	    	rtnVal = PUBLISHED_MODEL_FOLDER_TYPE;
		} else if (folder instanceof TemplateInterface) { 
			rtnVal = UNKNOWN_OBJ_TYPE;   // templates are not cached
		} else if (folder instanceof MMFolderInterface) {
	    	rtnVal = UNKNOWN_OBJ_TYPE;
			if ("MMRoot".equals(folder.getName())) {
				rtnVal = MMROOT_FOLDER;
			} 
		}

	    return rtnVal;
	    
	}  

    
    /**
     * Gets the model algorithms that are in the Model Manager repository.
     * 
     * @return An array of the Model Manager model algorithms in the repository.  
     * An empty array is returned if none are found.
     */
    String[] getModelAlgorithms() {
    	// Throws NullPointerException before startup or after clear(), when the map is null. Key
    	// order is unspecified.
    	return modelAlgorithms.keySet().toArray(new String[] { });
    }
    
    
    /**
     * Gets the model functions that are in the Model Manager repository.
     * 
     * @return An array of the Model Manager model functions in the repository.  
     * An empty array is returned if none are found.
     */
    String[] getModelFunctions() {
    	return modelFunctions.keySet().toArray(new String[] { });
    }
    
    
    /** 
     * Constructor.
     */
    private DAVDataCache() {
    	logger.debug("DAVDataCache()");
    }

    
    /**
     * This method is invoked to collect data from the metadata repository.  It
     * captures data onto two structures: 'rawObjData' and 'rawEntityData'.
     * 
     * @param folder
     * @param parentId
     * @throws RemoteException
     * @throws ServiceException
     */
    private void collectRawData(MMFolderInterface folder, int parentId) 
            throws RemoteException, ServiceException {
    	
    	Stopwatch stopwatch = new Stopwatch();
    	try {
    		
    		stopwatch.start();

    		collectData(folder,parentId);

    		rawObjData.addAll(tmpRawObjData);
    		tmpRawObjData = null;
    	
    		rawEntityData.addAll(tmpRawEntityData);
    		tmpRawEntityData = null;
    	
    	} finally {

    		stopwatch.stop();
    		stopwatch.output("collectRawData()", logger);
    		
    	}
    	
    }
    
    
    /**
     * This method is invoked to collect data from the metadata repository.  It
     * stores raw data onto the internal structures 'tmpRawObjData' and
     * 'tmpRawEntityData'.
     * 
     * @param folder
     * @param parentObjId
     * @throws RemoteException
     * @throws ServiceException
     */
    private void collectData(MMFolderInterface folder, int parentObjId) 
            throws RemoteException, ServiceException {

    	RawObjData 	rawObj = null;
    	RawEntityData rawEntity = null;
    	
    	// The 'folder' that is passed in can be out of synch with what's in the
    	// content repository.
    	folder.refresh();
    	
    	short fType = typeOf(folder);
    	// Templates and unrecognized folders are dropped together with their whole subtree, since
    	// recursion happens only below this point.
    	if (fType == UNKNOWN_OBJ_TYPE) {
    		return;
    	}
    	
    	// Ids are handed out in pre-order, so a folder always has a lower objId than everything
    	// below it and is listed before its descendants. Skipped types consume no id.
    	int curObjId = nextObjId++;
		
    	// RawObjData holds folder information
		rawObj = new RawObjData();
		rawObj.objId = curObjId;
		rawObj.parentObjId = parentObjId;
		rawObj.name = folder.getName();
		rawObj.type = fType;

		tmpRawObjData.add(rawObj);
		
    	// RawEntityData holds repository folder information
		rawEntity = new RawEntityData();
    	rawEntity.objId = curObjId;
    	rawEntity.uuid = folder.getGUID();
    	rawEntity.entityKey = folder.getEntityKey();
    	rawEntity.reposKey = folder.getReposKey();
		
		// Only folders get an entity entry. Model variables get object entries only, so the two
		// lists differ in length and a position in one says nothing about the other.
		tmpRawEntityData.add(rawEntity);
   	
    	// Types not listed here (documents, resources, scoring and reporting tasks, aggregated
    	// reports and published models) are cached as a single entry without their subfolders.
    	switch (fType) {
    	case BUSINESS_FOLDER :
    	case PROJECT_FOLDER :
    	case MMROOT_FOLDER :
    	case VERSION_FOLDER :
    	case MODEL_FOLDER :
		case REPORT_FOLDER:
    	case TASK_FOLDER :
		case MODELRETRAIN_FOLDER:
		case MODELRETRAIN_REPORT:
    		
    		parentObjId = curObjId;
    		List<FolderInterface> folders = folder.getSubfolders(true);
    		
    		if (folders != null) {
    			for (FolderInterface subfolder : folders) {
    				// Subfolders that are not MMFolderInterface are skipped along with their
    				// contents.
    				if (!(subfolder instanceof MMFolderInterface)) {
    					continue;
    				}
    				collectData((MMFolderInterface) subfolder,parentObjId);
    			}
    		}
    	
    		break;
    		
    	case ANALYTICAL_MODEL :
    		
    		parentObjId = curObjId;
    		
    		// model input and output variables
    		AnalyticalModelInterface model = (AnalyticalModelInterface) folder;
    		Variable[] variables = model.getModelInput();
    		processVars(parentObjId,INPUT_VARIABLE,variables);

    		// model target variables
    		variables = model.getModelTarget();
    		if (variables.length > 0) {
    			processVars(parentObjId,TARGET_VARIABLE,variables);
    		} else {
    			// When there are no target variables, a single TargetVariable attribute value is
    			// used instead. It gets an object entry only, and a null or empty value adds
    			// nothing.
    			String target = model.getMMAttribute("TargetVariable");
    			if (target != null && !"".equals(target)) {
    				RawObjData targetObj = new RawObjData();
    				targetObj.objId = nextObjId++;
    				targetObj.parentObjId = parentObjId;
    				targetObj.name = target;
    				targetObj.type = TARGET_VARIABLE;
    	    		
    				tmpRawObjData.add(targetObj);
    			}
    		}
    		
    		// determine champion model age
    		rawObj.modelAge = determineModelAge(model);
    		// model algorithm etc..
    		collectOtherModelData(model);
    		
    		break;
    		
    	}  
    	
    }
    
    
    /**
     * Copy input or output raw variables onto the tmpRawObjData attribute. 
     * 
     * @param parentId
     * @param fType
     * @param vars
     */
    private void processVars(int parentId, short fType, Variable[] vars) {

    	RawObjData rawObj = null;
    	Variable props = null;
    	for (Variable var : vars) {
    		
    		props = var;
    		
    		rawObj = new RawObjData();
    		rawObj.objId = nextObjId++;
    		rawObj.parentObjId = parentId;
    		rawObj.name = props.getName();
    		rawObj.type = fType;
    		
    		tmpRawObjData.add(rawObj);
    		
    	}

	}
    
   
    /**
     * This method provides an estimate of the model's age using the Model 
     * Manager's "production date" property value.  The estimate is one of 
     * the MAD_BUCKET values, or MAD_EXCLUDED.
     * 
     * @param model
     * @return
     * @throws ServiceException
     * @throws RemoteException
     */
    private short determineModelAge(AnalyticalModelInterface model) 
            throws RemoteException, ServiceException {
    
    	// Non-champion models, retired versions and versions without a production date stay
    	// MAD_EXCLUDED. A date whose time is 0 counts as unset.
    	short rtnVal = MAD_EXCLUDED;
    	
    	if (!model.isChampion()) {
    		return rtnVal;
    	}
    	
    	VersionInterface parent = model.findParentVersion();
    	
    	// the model is treated as in production only if no retired date is set
    	long retired = parent.getRetiredDate().getTime();
    	if (retired != 0) {
    		return rtnVal;
    	}
    	
    	long production = parent.getProductionDate().getTime();
    	if (production == 0) {
    		return rtnVal;
    	}
    	
    	// All arithmetic is long, since 730 days is 63,072,000,000 ms, beyond the int range. A
    	// model 200 days old is 17,280,000,000 ms, passes the 180-day test and gets MAD_BUCKET3.
    	long day = 1000L * 60L * 60L * 24L;
    	long time = System.currentTimeMillis();
    	long age = time - production;
    	
    	if (age >= (day * 730L)) {
    		rtnVal = MAD_BUCKET6;
    	} else if (age >= (day * 365L)) {
    		rtnVal = MAD_BUCKET5;
    	} else if (age >= (day * 270L)) {
    		rtnVal = MAD_BUCKET4;
    	} else if (age >= (day * 180L)) {
    		rtnVal = MAD_BUCKET3;
    	} else if (age >= (day * 90L)) {
    		rtnVal = MAD_BUCKET2;
    	} else if (age >= 0) {
    		rtnVal = MAD_BUCKET1;
    	}
    	
    	return rtnVal;
    	
    }

    
    /**
     * Generates an index of the 'rawObjData' and 'rawEntityData' contents.
     */
    private void generateMaps() {
    	
    	int tmp = rawObjData.size();
    	// Capacity is the size plus a fifth, so 1000 entries give 1200. Both maps are rebuilt from
    	// scratch after every structural change because list positions shift.
    	int objMapSize = tmp+(tmp/5);  // add a challenge factor
    	
    	tmp = rawEntityData.size();
    	int entityMapSize = tmp+(tmp/5);  // add a challenge factor
    	
    	entityDataNdx = new HashMap<Integer,Integer>(entityMapSize);
    	objDataNdx = new HashMap<Integer,Integer>(objMapSize);
    	
    	int len = rawObjData.size();
    	for (int i = 0; i < len; i++) {
    		tmp = rawObjData.get(i).objId;
    		objDataNdx.put(new Integer(tmp),new Integer(i));
    	}

    	int len1 = rawEntityData.size();
    	for (int i = 0; i < len1; i++) {
    		tmp = rawEntityData.get(i).objId;
    		// Keys are objIds and values are list positions. Variables have no entity entry, so
    		// their objIds are absent from this map.
    		entityDataNdx.put(new Integer(tmp),new Integer(i));
    	}
    	
    }
    
    
    /**
     * This method harvests other information on a model such as algorithm.
     * 
     * @param model
     * @throws RemoteException
     * @throws ServiceException
     */
    private void collectOtherModelData(AnalyticalModelInterface model) 
            throws RemoteException, ServiceException {
    	
    	String algo = model.getModelAlgorithm();
    	String func = model.getModelFunction();
    	
    	Integer count = null;
    	
    	// Null or empty names are not counted. Counts only grow; delete() and update() never
    	// decrement them.
    	if (algo != null && !"".equals(algo)) {

    		count = modelAlgorithms.get(algo);
    		if (count == null) {
    			count = new Integer(0);
    		}
    		
    		modelAlgorithms.put(algo,new Integer(count.intValue()+1));
    	}
    	
    	if (func != null && !"".equals(func)) {
    		count = modelFunctions.get(func);
    		if (count == null) {
    			count = new Integer(0);
    		}
   		
    		modelFunctions.put(func,new Integer(count.intValue()+1));
    	}
    	
    }
    
}
