package com.ralnoro;

import java.util.Vector;

/**
 * The link bookkeeping of one component: how deep the property change currently passing through
 * it is nested, and the components and properties that change has already visited.
 */
public class ComponentInterfaceSupportInfo
{
    /** The nesting depth of the property change being handled. */
    public int m_PropertyChangeDepth;
    /** The PropertyChangeInfo entries the current change has visited; null when none. */
    public Vector m_ChangeHistory;
}
