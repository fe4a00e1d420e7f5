/*
 * Event object carrying one LOG_TYPE condition and its source to GTKLogEventListener
 * implementations. The type is fixed at construction and can only be read afterwards.
 */
package com.ralnoro.graphics.util.gtk.gl;

import java.util.EventObject;

/**
 * A condition an element met while it processed its data that the user should be told about
 * (for instance negative responses a pie cannot show).
 */
public class GTKLogEvent extends EventObject {

	/** The conditions reported. */
	public enum LOG_TYPE { NEGATIVE_RESPONSE }

	private final LOG_TYPE logType;

	public GTKLogEvent(Object source, LOG_TYPE logType) {
		super(source);
		this.logType = logType;
	}

	public LOG_TYPE getLogType() {
		return logType;
	}
}
