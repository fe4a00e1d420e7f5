package com.ralnoro.preferences;

/**
 * The preference properties of a profile at one scope (SASProfileInterface.SCOPE_GLOBAL or
 * SCOPE_SOFTWARE_COMPONENT). Only handed back by the profile here.
 */
public interface ConfigurationPropertiesInterface extends java.rmi.Remote {
}
