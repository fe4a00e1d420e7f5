package com.ralnoro.metadata.logical.dashboard;

import com.ralnoro.bi.dashboard.metadata.DashboardUtil;
import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.logical.TypeInterface;
import com.ralnoro.metadata.logical.dashboard.i18n.RB;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;

import java.rmi.RemoteException;

/**
 * Logical type for indicator data sources. There is one instance, made only by getInstance and
 * fixed to the factory given on the first call.
 */
public class IndicatorDataSourceType extends DashboardFrameworkType {

    /**
     * Returned by getTypeKey. Since it is public and not final, changing it changes the key for
     * all users of the type.
     */
    public static DashboardUtil.TYPE_KEY type_key = DashboardUtil.TYPE_KEY.INDICATORDATASOURCE;

    /**
     * The display type.
     */
    private static String _displayType = RB.getStringResource("IndicatorDataSourceType.DisplayType.txt"); //$NON-NLS-1$

    /**
     * Instance of the type.
     */
    private static IndicatorDataSourceType _indicatorDataSourceInstance;

    /**
     * Please use {@link #getInstance(Factory, TypeDescriptorInterface)}
     * 
     * @param factory logical factory
     * @param typeDescriptorInterface type descriptor interface
     * @throws RemoteException when anything goes wrong getting the configuration.
     * @throws LogicalTypeException when the type cannot be created.
     */
    private IndicatorDataSourceType(Factory factory, TypeDescriptorInterface typeDescriptorInterface)
            throws RemoteException, LogicalTypeException {
        super(factory, typeDescriptorInterface);
    }

    /**
     * (1) Updates the cached type descriptor for this type arising from some configuration change
     * (i.e. refresh). (2) Maintains a single IndicatorDataSourceType object for all calls. (3) Throws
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

        // Rejected before the instance check, so a null factory fails on first and later calls
        // alike.
        if (factory == null) {
            throw new IllegalArgumentException("Logic error: factory should not be null."); //$NON-NLS-1$
        }

        // The first call creates the object. Later calls keep it and only refresh the descriptor.
        if (_indicatorDataSourceInstance == null) {
            _indicatorDataSourceInstance = new IndicatorDataSourceType(factory, typeDescriptorInterface);
        } else {
            // Uses ==, so only the very factory object from the first call is accepted.
            if (factory != _indicatorDataSourceInstance._factory) {
                throw new IllegalArgumentException("Only one factory instance is supported."); //$NON-NLS-1$
            }

            // caller's descriptor is cached.
            _indicatorDataSourceInstance.refresh(typeDescriptorInterface);
        }

        return _indicatorDataSourceInstance;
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
