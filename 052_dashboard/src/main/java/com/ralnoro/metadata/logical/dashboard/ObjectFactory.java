/*
 * Turns a repository Root into the logical object of the dashboard framework type this factory was
 * built for, and passes along the type and its factory.
 */
package com.ralnoro.metadata.logical.dashboard;

import com.ralnoro.metadata.logical.LogicalObject;
import com.ralnoro.metadata.logical.ObjectFactoryInterface;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Transformation;

import java.rmi.RemoteException;

/**
 * Object factory of a dashboard framework type: makes the logical object of each transformation
 * the type represents.
 */
class ObjectFactory implements ObjectFactoryInterface {

    private final DashboardFrameworkType _type;

    ObjectFactory(DashboardFrameworkType type) {
        _type = type;
    }

    public LogicalObject createLogicalObject(Root root) throws RemoteException {
        // The instanceof test runs first, so isMetadataObjectOfInterest only ever sees
        // Transformations. Anything else fails with an IllegalArgumentException that names the
        // type's display text.
        if (!(root instanceof Transformation) || !_type.isMetadataObjectOfInterest(root)) {
            throw new IllegalArgumentException("Not a " + _type.getDisplayType() + ": " + root);
        }
        return new DashboardFrameworkLogicalObject((Transformation) root, _type, _type.getFactory());
    }
}
