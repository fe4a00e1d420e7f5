/*
 * A callback that receives a PropertyLinkAdaptor when the link connects and null when it is
 * removed, so implementations must handle null.
 */
package com.ralnoro.util.linkhandlers;

import com.ralnoro.PropertyLinkAdaptor;

/**
 * Extra work for a property link, named in the link configuration: it is given the link when
 * the link connects, and null when the link is removed.
 */
public interface LinkHandlerInterface
{
    public void setLink(PropertyLinkAdaptor link);
}
