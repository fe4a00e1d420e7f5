package com.ralnoro.metadata.logical.dashboard;

import com.ralnoro.bi.dashboard.metadata.DashboardUtil;
import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.logical.TypeInterface;
import com.ralnoro.metadata.logical.dashboard.i18n.RB;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;

import java.rmi.RemoteException;

/**
 * Logical type for indicator data. It has a single instance created by getInstance and tied to the
 * first factory it receives.
 */
public class IndicatorDataType extends DashboardFrameworkType {

    /**
     * Returned by getTypeKey. Being public and not final, a new value here changes the key for
     * every caller.
     */
    public static DashboardUtil.TYPE_KEY type_key = DashboardUtil.TYPE_KEY.INDICATORDATA;

    /**
     * The display type.
     */
    private static String _displayType = RB.getStringResource("IndicatorDataType.DisplayType.txt"); //$NON-NLS-1$

    /**
     * Instance of the type.
     */
    private static IndicatorDataType _indicatorDataInstance;

    /**
     * Please use {@link #getInstance(Factory, TypeDescriptorInterface)}
     * 
     * @param factory logical factory
     * @param typeDescriptorInterface type descriptor interface
     * @throws RemoteException when anything goes wrong getting the configuration.
     * @throws LogicalTypeException when the type cannot be created.
     */
    private IndicatorDataType(Factory factory, TypeDescriptorInterface typeDescriptorInterface) throws RemoteException,
            LogicalTypeException {
        super(factory, typeDescriptorInterface);
    }

    /**
     * (1) Updates the cached type descriptor for this type arising from some configuration change
     * (i.e. refresh). (2) Maintains a single IndicatorDataType object for all calls. (3) Throws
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

        // A null factory throws on every call, even after the instance exists.
        if (factory == null) {
            throw new IllegalArgumentException("Logic error: factory should not be null."); //$NON-NLS-1$
        }

        // Built on the first call only. Subsequent calls refresh the cached descriptor of the same
        // object.
        if (_indicatorDataInstance == null) {
            _indicatorDataInstance = new IndicatorDataType(factory, typeDescriptorInterface);
        } else {
            // Identity comparison: a different factory object throws even if it is equal.
            if (factory != _indicatorDataInstance._factory) {
                throw new IllegalArgumentException("Only one factory instance is supported."); //$NON-NLS-1$
            }

            // caller's descriptor is cached.
            _indicatorDataInstance.refresh(typeDescriptorInterface);
        }

        return _indicatorDataInstance;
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
