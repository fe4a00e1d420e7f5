package com.ralnoro.analytics.modelmanager.core;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

/**
 * Remote view of the shared UUID and entity key translator. Every call can fail with
 * RemoteException on transport errors. Callers tell keys apart by content: a string containing
 * "//" is an entity key, and anything else is a UUID. Lookups of unknown keys return an empty
 * string rather than null.
 */
public interface UUIDInfo extends Remote {
    /**
     * Get the ENTITY KEY based on the passed in uuid.
     */
    String getEntityKey(String uuid) throws RemoteException;
    
    /**
     * Get the UUID based on the passed in entiyKey.
     */
    String getUUID(String entityKey) throws RemoteException;
    
    /**
     * Trims the passed in ENTITY KEY or UUID to a path to the parent folder of the
     * the object.  If the passed in parameter is a UUID, it is first translated to
     * its ENTITY KEY.  An empty string is returned if no key can be found.
     */
    String getSMMPath(String key) throws RemoteException;
    
    /**
     * Notify the cache of a rename.  This method will globally update the cache for all objects
     * that had an oldEntiyKey.
     */    
    void rename(String oldEntityKey, String newEntityKey, 
            String oldReposKey, String newReposKey) throws RemoteException;
    
    /**
     * Causes the cache to be reloaded.  This is an expensive operation.  This method will block
     * if any access is being made to the cache.
     */
    void reload(MMFolderInterface root) throws RemoteException;
    
    /**
     * Clears the cache.  This method will block if any access is being made to the cache.
     */
    void clear() throws RemoteException;
    
    /**
     * Gets a List of String objects.  Each of the strings represents a unique name of an Model 
     * Manager algorithm.  List with no elements will be returned is no Model Manager algorithms 
     * could be found.
     */
    List<String> getModelAlgorithms() throws RemoteException;
    
    /**
     * Gets a List of String objects.  Each of the strings represents a unique SAS function name.
     * List with no elements will be returned if no functions were specified.
     * 
     * The functions are expected to be fully qualified and any spaces or special characters are 
     * expected to be properly escaped.
     */
    List<String> getModelFunctions() throws RemoteException;
    
    /**
     * Sets the current model function list.  
     */
    void setModelFunctions(List<String> funList) throws RemoteException;
}
