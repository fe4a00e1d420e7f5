package com.ralnoro.metadata.logical.dashboard;

import com.ralnoro.bi.dashboard.metadata.DashboardUtil;
import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.logical.TypeInterface;
import com.ralnoro.metadata.logical.dashboard.i18n.RB;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;

import java.rmi.RemoteException;

/**
 * Logical type for dashboards. It keeps one shared instance, which only getInstance creates, and
 * that instance stays tied to its first factory.
 */
public class DashboardType extends DashboardFrameworkType {

    /**
     * Returned by getTypeKey. It is public and not final, so assigning it changes the key for all
     * callers.
     */
    public static DashboardUtil.TYPE_KEY type_key = DashboardUtil.TYPE_KEY.DASHBOARD;

    /**
     * The display type.
     */
    private static String _displayType = RB.getStringResource("DashboardType.DisplayType.txt"); //$NON-NLS-1$

    /**
     * Instance of the type.
     */
    private static DashboardType _dashboardInstance;

    /**
     * Please use {@link #getInstance(Factory, TypeDescriptorInterface)}
     * 
     * @param factory logical factory
     * @param typeDescriptorInterface type descriptor interface
     * @throws RemoteException when anything goes wrong getting the configuration.
     * @throws LogicalTypeException when the type cannot be created.
     */
    private DashboardType(Factory factory, TypeDescriptorInterface typeDescriptorInterface) throws RemoteException,
            LogicalTypeException {
        super(factory, typeDescriptorInterface);
    }

    /**
     * (1) Updates the cached type descriptor for this type arising from some configuration change
     * (i.e. refresh). (2) Maintains a single DashboardType object for all calls. (3) Throws
     * an error if a new factory object is passed.
     * 
     * @param factory logical factory
     * @param typeDescriptorInterface type descriptor interface
     * @return type interface
     * @throws RemoteException when anything goes wrong getting the configuration.
     * @throws LogicalTypeException when the type cannot be created.
     */
    public static synchronized TypeInterface getInstance(Factory factory,
            TypeDescriptorInterface typeDescriptorInterface) throws RemoteException, LogicalTypeException {

        // Checked before the instance lookup, so a null factory fails on every call.
        if (factory == null) {
            throw new IllegalArgumentException("Logic error: factory should not be null."); //$NON-NLS-1$
        }

        // Only the first call constructs. After that, the same object is returned with its
        // descriptor refreshed.
        if (_dashboardInstance == null) {
            _dashboardInstance = new DashboardType(factory, typeDescriptorInterface);
        } else {
            // Identity check: any factory object other than the one first used is refused.
            if (factory != _dashboardInstance._factory) {
                throw new IllegalArgumentException("Only one factory instance is supported."); //$NON-NLS-1$
            }

            // caller's descriptor is cached.
            _dashboardInstance.refresh(typeDescriptorInterface);
        }

        return _dashboardInstance;
    }
    
    

    @Override
    public DashboardUtil.TYPE_KEY getTypeKey() {
        return type_key;
    }



    /**
     * Gets the display type.
     * 
     * @return the display type.
     * @see com.ralnoro.metadata.logical.TypeInterface#getDisplayType()
     */
    public String getDisplayType() {
        return _displayType;
    }
}
