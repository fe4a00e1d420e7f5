package com.ralnoro.metadata.logical.dashboard;

import com.ralnoro.bi.dashboard.metadata.DashboardUtil;
import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.logical.TypeInterface;
import com.ralnoro.metadata.logical.dashboard.i18n.RB;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;

import java.rmi.RemoteException;

/**
 * Logical type for dashboard templates. It has one shared instance, created through getInstance
 * and bound to the first factory passed in.
 */
public class DashboardTemplateType extends DashboardFrameworkType {

    /**
     * Returned by getTypeKey. Because it is public and not final, reassigning it changes what
     * every caller gets.
     */
    public static DashboardUtil.TYPE_KEY type_key = DashboardUtil.TYPE_KEY.DASHBOARDTEMPLATE;

    /**
     * The display type.
     */
    private static String _displayType = RB.getStringResource("DashboardTemplateType.DisplayType.txt"); //$NON-NLS-1$

    /**
     * Instance of the type.
     */
    private static DashboardTemplateType _dashboardTemplateInstance;

    /**
     * Please use {@link #getInstance(Factory, TypeDescriptorInterface)}
     * 
     * @param factory logical factory
     * @param typeDescriptorInterface type descriptor interface
     * @throws RemoteException when anything goes wrong getting the configuration.
     * @throws LogicalTypeException when the type cannot be created.
     */
    private DashboardTemplateType(Factory factory, TypeDescriptorInterface typeDescriptorInterface) throws RemoteException,
            LogicalTypeException {
        super(factory, typeDescriptorInterface);
    }

    /**
     * (1) Updates the cached type descriptor for this type arising from some configuration change
     * (i.e. refresh). (2) Maintains a single DashboardTemplateType object for all calls. (3) Throws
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

        // A null factory is rejected even when an instance already exists.
        if (factory == null) {
            throw new IllegalArgumentException("Logic error: factory should not be null."); //$NON-NLS-1$
        }

        // The first call builds the instance with this factory and descriptor. Later calls only
        // refresh the descriptor.
        if (_dashboardTemplateInstance == null) {
            _dashboardTemplateInstance = new DashboardTemplateType(factory, typeDescriptorInterface);
        } else {
            // Compares by reference, so a distinct but equal factory is still rejected.
            if (factory != _dashboardTemplateInstance._factory) {
                throw new IllegalArgumentException("Only one factory instance is supported."); //$NON-NLS-1$
            }

            // caller's descriptor is cached.
            _dashboardTemplateInstance.refresh(typeDescriptorInterface);
        }

        return _dashboardTemplateInstance;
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
