package com.ralnoro.graphics.parser.report.models.xml;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the file an Include element of a report refers to.
 */
public interface IncludeHandler
{
	/**
	 * The content of the named file, or null when it cannot be had.
	 */
	public InputStream getInputStream(String fileName) throws IOException;
}
