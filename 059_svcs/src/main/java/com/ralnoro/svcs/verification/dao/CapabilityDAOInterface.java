package com.ralnoro.svcs.verification.dao;

/**
 * DAO for capability access.
 */
public interface CapabilityDAOInterface {
	/**
	 * Fetch the application name that registered the capability.
	 * @param capability	Name of capability being requested
	 * @return	Application name
	 */
	public String getApplicationForCapability( String capability );
}
