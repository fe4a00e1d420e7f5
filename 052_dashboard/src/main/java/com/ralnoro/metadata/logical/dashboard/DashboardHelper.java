package com.ralnoro.metadata.logical.dashboard;

import com.ralnoro.metadata.logical.UtilMisc;
import com.ralnoro.metadata.logical.UtilPlatformServices;
import com.ralnoro.metadata.logical.dashboard.i18n.RB;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.report.repository.EntryInterface;
import com.ralnoro.report.repository.OMRGeneralEntry;
import com.ralnoro.report.repository.RepositoryException;
import com.ralnoro.report.repository.adapter.EntryInterfaceServiceAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;
import java.util.logging.Logger;

/**
 * Class to help provide a consolidated place to place routines that are common across the framework
 * in the library.
 */
public class DashboardHelper {

    private static final Logger log = Logger.getLogger(DashboardHelper.class.getName());
    /**
     * Created eagerly when the class loads, so getInstance() needs no locking.
     */
    private static final DashboardHelper _instance = new DashboardHelper();

    /** Returns the single instance of this class. */
    public static DashboardHelper getInstance() {
        return _instance;
    }

    /** Forces this class to be a singleton. */
    private DashboardHelper() {}

    /**
     * Get dashboard object corresponding to the Joma object passed in.
     * 
     * @param localJomaObj the local Joma object
     * @return a smart object representing the localJomaObj
     * @throws IllegalStateException if the underlying object does not exist, or if it represents a proxy for the object that does not exist.
     * @throws ServiceException if unable to obtain the objects FQID
     * @throws RemoteException if unable to reference a joma object
     * @throws RepositoryException if unable to obtain the smart object from the service or if unable to get the repository
     *            if unable to obtain an object by FQID or if a repository is not referenced.
     */
    public EntryInterface getDashboardFrameworkObject(Root localJomaObj) throws IllegalStateException, ServiceException, RemoteException, RepositoryException {
        // An unresolved object is reported with IllegalStateException, as in the FQID overload.
        MetadataInterface smartObj = UtilPlatformServices.getSmartObject(localJomaObj);
        if (smartObj == null)
            throw new IllegalStateException(UtilMisc.getMessage(RB.getStringResource("NullSmartObj.fmt.txt"),
                    localJomaObj.getFQID(), localJomaObj.getCMetadataType()));
        return getDashboardFrameworkObject(smartObj);
    }

    /**
     * Get dashboard object corresponding to the smart object passed in.
     * 
     * @param mdObjFQID the FQID of the metadata object.
     * @param mdObjType the type of the metadata object.
     * @return a smart object representing the {@code mdObjFQID}
     * @throws IllegalStateException if they underlying object does not exist, or if it represent a proxy for the object that does not exist.
     * @throws ServiceException if unable to obtain the objects FQID
     * @throws RemoteException if unable to reference a joma object
     * @throws RepositoryException if unable to obtain the smart object from the service or if unable to get the repository
     *            if unable to obtain an object by FQID or if a repository is not referenced.
     */
    public EntryInterface getDashboardFrameworkObject(String mdObjFQID, String mdObjType) throws IllegalStateException, ServiceException, RemoteException, RepositoryException {

        MetadataInterface smartObj = UtilPlatformServices.getSmartObject(mdObjFQID, mdObjType);
        // A missing smart object is reported with its FQID and type.
        if (smartObj == null)
            throw new IllegalStateException(UtilMisc.getMessage(RB.getStringResource("NullSmartObj.fmt.txt"), mdObjFQID, mdObjType));

        return getDashboardFrameworkObject(smartObj);
    }
    
    /**
     * Get dashboard object corresponding to the smart object passed in.
     * 
     * @param smartObj the smart object.
     * @return the dashboard object represented by {@code smartObj}
     * @throws IllegalStateException if they underlying object does not exist, or if it represent a proxy for the object that does not exist.
     * @throws ServiceException if unable to obtain the objects FQID
     * @throws RemoteException if unable to reference a joma object
     * @throws RepositoryException if unable to obtain the smart object from the service or if unable to get the repository
     *            if unable to obtain an object by FQID or if a repository is not referenced.
     */
    EntryInterface getDashboardFrameworkObject(MetadataInterface smartObj) throws ServiceException, RemoteException, RepositoryException {

        // Only the two entry kinds handled below are accepted. A null service object gives
        // IllegalStateException, and any other kind gives IllegalArgumentException.
        Object serviceObject = smartObj.newServiceObject();

        if (serviceObject == null) {
            throw new IllegalStateException(UtilMisc.getMessage(RB.getStringResource("NoServiceObj.fmt.txt"), smartObj.getName()));
        }

        EntryInterface dfObject = null;
        EntryInterface parent = null;
        String dfObjectName = null;
        if (serviceObject instanceof OMRGeneralEntry) {
            dfObject = (OMRGeneralEntry) serviceObject;
            // Name and parent are taken before the existence check, because existence is confirmed
            // by asking the parent.
            dfObjectName = dfObject.getName();
            parent = ((OMRGeneralEntry) dfObject).getParentEntry();
        } else if (serviceObject instanceof EntryInterfaceServiceAdapter) {
            dfObject = (EntryInterfaceServiceAdapter) serviceObject;
            dfObjectName = dfObject.getName();
            parent = ((EntryInterfaceServiceAdapter) dfObject).getParentEntry();
        } else {
            throw new IllegalArgumentException(RB.formatString("AdapterFactory.UnableToHandle.txt", serviceObject.getClass()));
        }
        log.fine("RM API dashboard framework object = " + dfObject);

        // Does the underlying dashboard object exists ...
        // ... Check by asking the parent if it thinks the entry exist.
        if (!parent.entryExists(dfObjectName)) {
            throw new IllegalStateException(RB.formatString("DashboardDoesNotExist.fmt.txt", dfObjectName));
        }

        return dfObject;
    }
}
