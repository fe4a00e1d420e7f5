package com.ralnoro.net.connect;

/**
 * Stand-in for the maker's remote-connect library (not available): an extension that a
 * ConnectClient asks for the record that reads a reply of a given signature.
 */
public interface ConnectClientExtensionInterface
{
    /** Called by ConnectClient.addExtension. */
    void setClient( ConnectClient client );

    /** @return the record reading replies of this signature, or null if not this extension's. */
    ConnectRecord getRecords( int signature ) throws ConnectException;
}
