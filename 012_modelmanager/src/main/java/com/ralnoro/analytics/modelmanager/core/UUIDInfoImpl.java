package com.ralnoro.analytics.modelmanager.core;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.util.Stopwatch;
import com.ralnoro.net.ssl.SSLRMISocketFactories;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Thread safe object that queries the AMO UUID information and is able
 * to cross reference a UUID with it's ENTITY KEY.
 * 
 * This should be obtained via the getInstance() method and should not
 * be constructed via the 'new' keyword.
 */
public class UUIDInfoImpl extends UnicastRemoteObject implements UUIDInfo {
    
    /**
     * Keep at 310L so serialized forms written earlier stay compatible.
     */
    private static final long serialVersionUID = 310L;
    
    private static final String className =  UUIDInfoImpl.class.getName();
    private static Logger logger = Logger.getLogger(className);
    
    /**
     * Single cache source for all UUID to ENTITY KEY mapping.
     */
    private final DAVDataCache cache = DAVDataCache.getInstance();
    
    /**
     * Created on the first getInstance call; construction exports the object for RMI.
     */
    private static UUIDInfoImpl SELF = null;
    
    /**
     * setModelFunctions stores the caller's list reference, and getModelFunctions returns that
     * same reference.
     */
    private List<String> modelFuntions = new ArrayList<>();
    
    /**
     * Last time the cache was updated - used to refresh the map's
     */
    private long lastRefreshedTS = 0;
    
    /**
     * Map from the entity key to the entity objId.
     */
    private Map<String,Integer>	entityKeys = null;
    
    /**
     * Map from the entity UUID to the entity objId.
     */
    private Map<String,Integer> uuids = null;
    
    /**
     * Method used to obtain the single instance of the UUID translator.
     */
    public static UUIDInfo getInstance() throws RemoteException {
        if (SELF == null) {
            SELF = new UUIDInfoImpl();
        }
        return SELF;
    }
    
    /**
     * Get the ENTITY KEY based on the passed in uuid.
     */
    @Override
    public synchronized String getEntityKey(String uuid) throws RemoteException {
        
        // Lock order is this object's monitor, then the cache lock. The cache lock is released in
        // finally even when the lookup throws.
        try {
            this.cache.obtainLock();
            return getEntityKeywoLock(uuid);
            
        } finally {
            this.cache.releaseLock();
        }
    }
    
    /**
     * Get the UUID based on the passed in entiyKey
     */
    @Override
    public synchronized String getUUID(String entityKey) throws RemoteException {
        try {
            this.cache.obtainLock();
            return getUUIDwoLock(entityKey);
            
        } finally {
            this.cache.releaseLock();
        }
    }
    
    @Override
    public synchronized void reload(MMFolderInterface root) {
        try {
            this.cache.obtainLock();
            this.cache.reload(root);
            
        } catch (Exception e) {
            // Checked exceptions from the cache reach callers as unchecked RuntimeException, with
            // the cause kept.
            throw new RuntimeException(e);
        } finally {
            this.cache.releaseLock();
            
        }
    }
    
    @Override
    public synchronized void clear() {
        try {
            this.cache.obtainLock();
            this.cache.clear();
            
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            this.cache.releaseLock();
            
        }
    }
    
    /**
     * Trims the passed in ENTITY KEY or UUID to a path to the parent folder of the
     * the object.  If the passed in parameter is a UUID, it is first translated to
     * its ENTITY KEY.  An empty string is returned if no key can be found.
     */
    @Override
    public String getSMMPath(String key) throws RemoteException {
        // Strings containing "//" are treated as entity keys, anything else as UUIDs. An unknown
        // UUID becomes "", and trimKey returns that unchanged.
        if (key.indexOf("//") == -1) {
            key = getEntityKey(key);
        }

        // For example, "//Repo/Folder/Model" becomes "//Repo/Folder".
        return trimKey(key);
    }
    
    /**
     * Notify the cache of a rename.  This method will globally update the cache for all objects
     * that had an oldEntiyKey.
     */
    @Override
    public synchronized void rename(String oldEntityKey, String newEntityKey, 
            String oldReposKey, String newReposKey) throws RemoteException {
        // Preconditions: oldEntityKey must be non-null and newEntityKey non-empty. The old key
        // must also resolve to a UUID; getUUID takes and releases the cache lock before the rename
        // takes it again.
        if (oldEntityKey == null || newEntityKey == null || "".equals(newEntityKey)) {
            throw new IllegalArgumentException();
            
        } else if ("".equals(getUUID(oldEntityKey))) {
            throw new RemoteException("Can not find the object to rename - '" + oldEntityKey + "'");
        }
        
        try {
            this.cache.obtainLock();
            
            this.cache.rename(oldEntityKey, newEntityKey, oldReposKey, newReposKey);
            
            // perform a refresh()
            refresh();
        } finally {
            this.cache.releaseLock();
        }
    }
    
    @Override
    public List<String> getModelAlgorithms() throws RemoteException {
        // Copies the cache's array into a new mutable list; an empty array gives an empty list.
        String[] names = this.cache.getModelAlgorithms();
        List<String> rtnVal = new ArrayList<>();
        for (String name : names) {
            rtnVal.add(name);
        }
        return rtnVal;
    }
    
    @Override
    public List<String> getModelFunctions() throws RemoteException {
        return this.modelFuntions;
    }
    
    @Override
    public void setModelFunctions(List<String> funList) throws RemoteException {
        this.modelFuntions = funList;
    }
    
    /**
     * Attempts to find the ENTITY KEY or UUID in the cache.  If found, the
     * RawEntityData.objId is obtained.  This value is used to find the object index
     * in the cache structure.  The cache structure index value is returned.
     */
    int getRawEntityNdx(String key) throws ServiceException {
        Integer objId;
        
        refresh();
        
        objId = null;
        
        // Same "//" rule as getSMMPath picks which map is searched.
        if (key.indexOf("//") == -1) {
            objId = this.uuids.get(key);
            
        } else {
            objId = this.entityKeys.get(key);
        }
                
        // An unknown key raises ServiceException here instead of returning an index.
        if (objId == null) {
            throw new ServiceException("Can not find the RawEntityObjId for '" + key + "'");
        }
                
        return this.cache.getEntityNdx(objId);
    }
    
    /**
     * Attempts to find the ENTITY KEY or UUID in the cache.  If found, the
     * RawObjectData.objId is obtained.  This value is used to find the object index
     * in the cache structure.  The cache structure index value is returned.
     */
    int getRawObjNdx(String key) {
        Integer objId;
        
        refresh();
        
        objId = null;
        
        // Unlike getRawEntityNdx, an unknown key is not checked, and a null objId is passed to
        // getObjNdx.
        if (key.indexOf("//") == -1) {
            objId = this.uuids.get(key);
            
        } else {
            objId = this.entityKeys.get(key);
        }
        
        return this.cache.getObjNdx(objId);
    }
    
    /**
     * Does not take the cache lock itself; getEntityKey takes it before calling. A null uuid
     * throws IllegalArgumentException, and an unknown uuid returns "".
     */
    synchronized String getEntityKeywoLock(String uuid) throws RemoteException {
        if (uuid == null) {
            throw new IllegalArgumentException("The passed in argument was null.");
        }
        
        refresh();
        
        Integer objId;
        int ndx;
        String rtnVal;
        
        objId = this.uuids.get(uuid);
        
        if (objId == null) {
            return "";
        }
        
        ndx = this.cache.getEntityNdx(objId);
        rtnVal = this.cache.getRawEntityData().get(ndx).entityKey;
        
        return rtnVal;
    }
    
    /**
     * Mirror of getEntityKeywoLock: a null key throws, and an unknown key returns "".
     */
    synchronized String getUUIDwoLock(String entityKey) throws RemoteException {
        
        if (entityKey == null) {
            throw new IllegalArgumentException("The passed in argument was null.");
        }
        
        refresh();
        
        Integer objId;
        int ndx;
        String rtnVal;
        
        objId = this.entityKeys.get(entityKey);
        
        if (objId == null) {
            return "";
        }
        
        ndx = this.cache.getEntityNdx(objId);
        rtnVal = this.cache.getRawEntityData().get(ndx).uuid;
        
        return rtnVal;
    }
    
    /**
     * This constructor is private to guarantee that a UUIDInfo is obtained via the getInstance() method.
    */
    private UUIDInfoImpl() throws RemoteException {
        // Exported on an anonymous port (0) using the SSL socket factories for this class.
        super(0, SSLRMISocketFactories.getInstance().getRMIClientSocketFactoryForClass(UUIDInfoImpl.class), SSLRMISocketFactories.getInstance().getRMIServerSocketFactoryForClass(UUIDInfoImpl.class));
    }
    
    // rebuilds the key maps when the cache has changed since the last refresh
    private synchronized void refresh() {
        // Compared for equality, not order. Any change in the cache timestamp triggers a rebuild.
        if (this.lastRefreshedTS == this.cache.getLastUpdatedTimeStamp()) {
            return;
        }
        
        Stopwatch stopwatch = new Stopwatch();
        try {
            stopwatch.start();
            buildKeyMaps();
            // Recorded only after buildKeyMaps completes. If it throws, the next call tries again.
            this.lastRefreshedTS = cache.getLastUpdatedTimeStamp();
            
        } finally {
            stopwatch.stop();
            stopwatch.output("TOTAL FOR: refresh()", logger);
        }
    }
    
    /**
     * Keeps the text from the first "//" up to, but not including, the last '/'. A null key gives
     * "", and a key without "//" is returned unchanged.
     */
    private String trimKey(String key) {
        String rtnVal;
        int start, end;
        
        rtnVal = "";
        
        if (key == null) {
            return rtnVal;
        }
        
        
        rtnVal = key;
        
        start = key.indexOf("//");
        end   = key.lastIndexOf('/');
        
        if (start > -1) {
            if (end > -1) {
                rtnVal = key.substring(start, end);
            } else {
                key.substring(start);
            }
        }
        
        
        return rtnVal;
    }
    
    /**
     * Utility method that populates the entityKey and uuid objects.
     *
     */
    private void buildKeyMaps() {
        Stopwatch stopwatch;
        
        stopwatch = new Stopwatch();
        try {
            stopwatch.start();
            
            Integer objId;
            int size = this.cache.getRawEntityData().size();
            // Initial capacity is a quarter of the entity count, for example 1000 entities give
            // 250. The maps grow beyond that as needed.
            double tmp = size * 0.25;
            Double tmp1 = new Double(tmp);
            size = tmp1.intValue();
            this.entityKeys = new HashMap<>(size);
            this.uuids      = new HashMap<>(size);
                        
            objId = null;
            
            for (DAVDataCache.RawEntityData rawEntity : this.cache.getRawEntityData()) {
                
                objId = new Integer(rawEntity.objId);
                
                // A duplicate entity key or UUID keeps the objId of the later entry.
                this.entityKeys.put(rawEntity.entityKey, objId);
                this.uuids.put(rawEntity.uuid, objId);
            }
            
        } finally {
            stopwatch.stop();
            stopwatch.output("buildKeyMaps()", logger);
        }
    }
}
