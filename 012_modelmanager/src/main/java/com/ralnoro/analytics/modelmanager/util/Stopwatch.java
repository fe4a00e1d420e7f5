/*
 * Sums wall-clock time over start/stop pairs and logs the total at debug level; elapsed is never
 * reset, so each stop adds to all earlier runs.
 */
package com.ralnoro.analytics.modelmanager.util;

import org.apache.log4j.Logger;

/**
 * Measures the time a piece of work takes and writes it to a debug log.
 */
public class Stopwatch {

	private long started;
	private long elapsed;

	public void start() {
		started = System.currentTimeMillis();
	}

	public void stop() {
		// Adds the time since the last start; calling stop twice after one start counts that
		// interval twice.
		elapsed += System.currentTimeMillis() - started;
	}

	/** Elapsed milliseconds of all start/stop runs. */
	public long getElapsed() {
		return elapsed;
	}

	/** Logs "label: N ms" at debug level. */
	public void output(String label, Logger logger) {
		if (logger.isDebugEnabled()) {
			logger.debug(label + ": " + elapsed + " ms");
		}
	}
}
