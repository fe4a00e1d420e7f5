package com.ralnoro;

/**
 * A component that keeps the bookkeeping of property links through it.
 */
public interface ComponentInterface
{
    /**
     * @param create true to create the information when the component has none yet.
     * @return the information, or null when there is none and <code>create</code> is false.
     */
    public ComponentInterfaceSupportInfo getComponentSupportInfo(boolean create);
}
