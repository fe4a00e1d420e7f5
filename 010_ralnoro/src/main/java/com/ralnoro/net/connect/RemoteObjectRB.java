/*
 * Gives static access to the remote object extension's string resources through one shared
 * instance, made when the class loads. Each lookup goes to RBBase's _getStringResource on that
 * instance.
 */
package com.ralnoro.net.connect;

import com.ralnoro.util.RBBase;

/**
 * Resources of the remote object extension, read from the bundle named by
 * RemoteObjectExtension.resourceBundleName.
 */
public final class RemoteObjectRB extends RBBase
{
    private static RemoteObjectRB rb = new RemoteObjectRB();

    public RemoteObjectRB()
    {
        super( RemoteObjectExtension.resourceBundleName );
    }

    public static String getStringResource( String key )
    {
        return rb._getStringResource( key );
    }
}
