package com.ralnoro.metadata.logical.dashboard;

import com.ralnoro.bi.dashboard.metadata.DashboardUtil;
import com.ralnoro.bi.dashboard.metadata.SmartDashboardFramework;
import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.logical.ObjectFactoryInterface;
import com.ralnoro.metadata.logical.TransportableTypeInterface;
import com.ralnoro.metadata.logical.Type;
import com.ralnoro.metadata.logical.dashboard.i18n.RB;
import com.ralnoro.metadata.promotion.PromotionUtil;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.report.repository.RepositoryException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.Map;

import javax.swing.Icon;

/**
 * Base representation of a dashboard framework object. Supported dashboard framework objects are
 * listed in {@link com.ralnoro.bi.dashboard.metadata.DashboardUtil.TYPE_KEY}.
 */
public abstract class DashboardFrameworkType extends Type implements TransportableTypeInterface {

    /** a defined transform information */
    private static String[] _requiredAttributes = {"TransformRole"};
    /**
     * Computed lazily from getTypeKey() and then shared by getPublicType() and getLogicalType().
     */
    private String _publicType = null;

    /** listener routed to import handler */
    protected DashboardObjectImportListener _importListener;

    /** listener routed to export handler */
    protected DashboardObjectExportListener _exportListener;
    
    /** object factory */
    protected ObjectFactory _objectFactory;

    /** constructor */
    protected DashboardFrameworkType(Factory factory, TypeDescriptorInterface typeDescriptorInterface) throws RemoteException, LogicalTypeException {
        super(factory, typeDescriptorInterface);
    }

    /** the public type as determined by {@link #getTypeKey()}; the public type is specific to SAS's product */
    public String getPublicType() {
        if (_publicType == null) {
            // The lock is the static attribute array, so first-time computation is serialized
            // across all instances of every subclass.
            synchronized (_requiredAttributes) {
                if (_publicType == null) {
                    _publicType = DashboardUtil.getPublicType(getTypeKey());
                }
            }
        }

        return _publicType;
    }

    /** determines the type of dashboard framework object a specific instance represents */
    public DashboardUtil.TYPE_KEY getTypeKey() {
        // The base class has no key. Subclasses must override this, since the public type,
        // transform role and icons are all looked up from it.
        return null;
    }

    /** For the DashboardFramework objects, this is the public type as determined internally */
    public String getLogicalType() {
        if (_publicType == null) {
            synchronized (_requiredAttributes) {
                if (_publicType == null) {
                    _publicType = DashboardUtil.getPublicType(getTypeKey());
                }
            }
        }

        return _publicType;
    }

    /** container for attributed to be associated with the metadata instances from this type */
    public String[] getRequiredAttributes() {
        // Returns the shared static array itself, so a change made by a caller is seen by every
        // type.
        return _requiredAttributes;
    }

    /** checks if the operation subscribing has an interest in a metadata object. */
    public boolean isMetadataObjectOfInterest(Root root) {

        if (root instanceof Transformation) {

            Transformation trans = (Transformation) root;
            try {
                String role = trans.getTransformRole();
                DashboardUtil.TYPE_KEY tk = getTypeKey();
                // Component types accept any role DashboardUtil considers valid for a component.
                // Every other type needs an exact role match, ignoring case.
                if (tk == DashboardUtil.TYPE_KEY.DASHBOARDCOMPONENT) {

                    // if the type is DashboardComponent, then additional rules apply
                    return DashboardUtil.isValidTransformRoleOfDashboardComponent(role);
                } else {

                    return role.equalsIgnoreCase(DashboardUtil.getTransformRole(tk));
                }
            } catch (RemoteException e) {
                // A remote failure is logged and the object is treated as not of interest.
                Workspace.getDefaultLogger().error("", e);
            }
        }

        return false;
    }

    /** checks if the operation subscribing has an interest in a metadata object. */
    public boolean isMetadataObjectOfInterest(Map map) {

        // The map must contain "MetadataObjectType", and for types other than components also
        // "TransformRole". A missing entry throws NullPointerException.
        if (map.get("MetadataObjectType").equals("Transformation")) {

            String role = (String) map.get("TransformRole");
            DashboardUtil.TYPE_KEY tk = getTypeKey();
            if (tk == DashboardUtil.TYPE_KEY.DASHBOARDCOMPONENT) {

                // if the type is DashboardComponent, then additional rules apply
                return DashboardUtil.isValidTransformRoleOfDashboardComponent(role);
            } else {

                return role.equalsIgnoreCase(DashboardUtil.getTransformRole(tk));
            }
        }

        return false;
    }

    /**
     * Obtain smart dashboard framework object from the specified Fully Qualified Id.
     * <p>
     * AND
     * <p>
     * Type of metadata object.
     *
     * @param server
     * @param mdObjFQID
     *            the URI of the metadata object being represented by this smart object.
     */
    public static SmartDashboardFramework getSmartDashboardFrameworkObject(ServerInterface server, String mdObjFQID) throws IllegalStateException, ServiceException, RemoteException,
            RepositoryException {

        // The cast happens before the null check. A non-null object of another class throws
        // ClassCastException, not the IllegalStateException below.
        SmartDashboardFramework smartObj = (SmartDashboardFramework) PromotionUtil.getSmartObject(server, mdObjFQID, "Transformation");
        if (smartObj == null) {

            throw new IllegalStateException(RB.formatString("NullSmartObj.fmt.txt", mdObjFQID, "Transformation"));
        }

        return smartObj;
    }

    /** obtain an object factory for the associated logical type */
    public ObjectFactoryInterface getObjectFactory() {
        // Created on first use without synchronization; the same instance is returned on later
        // calls.
        if (_objectFactory == null) {
            _objectFactory = new ObjectFactory(this);
        }

        return _objectFactory;
    }

    /** create an object factory is delegated through to the given object factory for this type */
    public ObjectFactoryInterface createObjectFactory() {
        // Returns the same factory as getObjectFactory(); no new one is created once one exists.
        if (_objectFactory == null) {
            _objectFactory = new ObjectFactory(this);
        }

        return _objectFactory;
    }

    /** the factory for this logical type */
    Factory getFactory() {
        return _factory;
    }

    /** all dashboard objects identify themselves as transformations */
    public String getMetadataType() {
        return "Transformation";
    }

    /**
     * provide the icon associated with this type.
     *
     * @param type
     *            1 for the current object, 2 for a new object, 3 for an updated object; any other value
     *            is treated as 1
     *
     * @return icon or null if it does not exist
     */
    public Icon getIcon(int type) {
        switch (type) {
            case 1:
                return ImagesUtil.getDashboardIcon16(getTypeKey());
            case 2:
                return ImagesUtil.getDashboardNewIcon16(getTypeKey());
            case 3:
                return ImagesUtil.getDashboardUpdateIcon16(getTypeKey());
        }

        // Values other than 1 to 3 get the same icon as 1.
        return ImagesUtil.getDashboardIcon16(getTypeKey());
    }

    /** provide an export listener that can cause this specific type to export */
    public Object getExportListener() {

        if (_exportListener == null) {
            // Created once with the type key in effect at that time and reused afterwards.
            return _exportListener = new DashboardObjectExportListener(this, getTypeKey());
        } else {
            return _exportListener;
        }
    }

    /** provide an import listener that can cause this specific type to import */
    public Object getImportListener() {

        if (_importListener == null) {
            return _importListener = new DashboardObjectImportListener(this, getTypeKey());
        } else {
            return _importListener;
        }
    }
}
