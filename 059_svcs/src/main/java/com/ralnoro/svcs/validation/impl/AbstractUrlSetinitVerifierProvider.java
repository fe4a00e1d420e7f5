/*
 * Template for verifier providers in which a subclass supplies only the location. getVerifiers
 * reads every byte from that location, decodes the bytes as UTF-8 and passes the text to
 * Setinit.getSetinitValidator, giving a list of at most one verifier. Failures are logged rather
 * than thrown.
 */
package com.ralnoro.svcs.validation.impl;

import com.ralnoro.util.setinit.Setinit;
import com.ralnoro.util.setinit.SetinitVerifierInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Reads the setinit text from the URL a subclass finds and builds one verifier from it. With no
 * URL, or when the text cannot be read, the list is empty.
 */
public abstract class AbstractUrlSetinitVerifierProvider implements SetinitVerifierProviderInterface {

	private static final Logger logger = Logger.getLogger(AbstractUrlSetinitVerifierProvider.class);

	/** Where the setinit is, or null when there is none. */
	protected abstract URL getUrl();

	public List<SetinitVerifierInterface> getVerifiers() {
		List<SetinitVerifierInterface> results = new ArrayList<SetinitVerifierInterface>();
		URL url = getUrl();
		if (url == null) {
			logger.error("No setinit location is available.");
			return results;
		}
		try {
			InputStream in = url.openStream();
			try {
				ByteArrayOutputStream text = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				// read returns -1 at the end of the stream, which ends the loop. Each chunk of up
				// to 4096 bytes is kept in order.
				for (int n; (n = in.read(buf)) > 0;) {
					text.write(buf, 0, n);
				}
				// Decoding happens only after the whole stream is read, so a UTF-8 character split
				// across two reads stays whole.
				results.add(Setinit.getSetinitValidator(text.toString("UTF-8")));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// Only IOException is caught here; the list is then returned empty.
			logger.error("Unable to read setinit data from " + url + ": " + e.getMessage(), e);
		}
		return results;
	}
}
