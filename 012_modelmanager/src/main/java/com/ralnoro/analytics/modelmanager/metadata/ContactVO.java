/*
 * Serializable value object with public mutable fields and no methods: callers read and write
 * email, sendAlert and sendJobStatus directly, and both flags start false.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import java.io.Serializable;

/**
 * A contact of a performance monitor: the e-mail address it is sent to, and whether it is sent
 * the alerts and warnings and the job status.
 */
public class ContactVO implements Serializable {

	private static final long serialVersionUID = 310L;

	public String email;

	public boolean sendAlert;

	public boolean sendJobStatus;
}
