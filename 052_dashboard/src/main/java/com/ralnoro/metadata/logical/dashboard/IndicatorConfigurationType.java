package com.ralnoro.metadata.logical.dashboard;

import com.ralnoro.bi.dashboard.metadata.DashboardUtil;
import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.logical.TypeInterface;
import com.ralnoro.metadata.logical.dashboard.i18n.RB;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;

import java.rmi.RemoteException;

/**
 * Logical type for indicator configurations. It is a single shared instance obtained only through
 * getInstance and bound to the factory from the first call.
 */
public class IndicatorConfigurationType extends DashboardFrameworkType {

    /**
     * Returned by getTypeKey. As a public non-final field, reassigning it alters the key seen by
     * every caller.
     */
    public static DashboardUtil.TYPE_KEY type_key = DashboardUtil.TYPE_KEY.INDICATORCONFIGURATION;

    /**
     * The display type.
     */
    private static String _displayType = RB.getStringResource("IndicatorConfigurationType.DisplayType.txt"); //$NON-NLS-1$

    /**
     * Instance of the type.
     */
    private static IndicatorConfigurationType _indicatorConfigurationInstance;

    /**
     * Please use {@link #getInstance(Factory, TypeDescriptorInterface)}
     * 
     * @param factory logical factory
     * @param typeDescriptorInterface type descriptor interface
     * @throws RemoteException when anything goes wrong getting the configuration.
     * @throws LogicalTypeException when the type cannot be created.
     */
    private IndicatorConfigurationType(Factory factory, TypeDescriptorInterface typeDescriptorInterface)
            throws RemoteException, LogicalTypeException {
        super(factory, typeDescriptorInterface);
    }

    /**
     * (1) Updates the cached type descriptor for this type arising from some configuration change
     * (i.e. refresh). (2) Maintains a single IndicatorConfigurationType object for all calls. (3) Throws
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

        // A null factory is refused on every call, whether or not the instance exists yet.
        if (factory == null) {
            throw new IllegalArgumentException("Logic error: factory should not be null."); //$NON-NLS-1$
        }

        // Constructed once on the first call. Every later call reuses this object and replaces its
        // cached descriptor.
        if (_indicatorConfigurationInstance == null) {
            _indicatorConfigurationInstance = new IndicatorConfigurationType(factory, typeDescriptorInterface);
        } else {
            // Reference comparison, so an equal but separate factory still throws.
            if (factory != _indicatorConfigurationInstance._factory) {
                throw new IllegalArgumentException("Only one factory instance is supported."); //$NON-NLS-1$
            }

            // caller's descriptor is cached.
            _indicatorConfigurationInstance.refresh(typeDescriptorInterface);
        }

        return _indicatorConfigurationInstance;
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
