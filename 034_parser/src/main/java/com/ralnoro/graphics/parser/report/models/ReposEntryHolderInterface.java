package com.ralnoro.graphics.parser.report.models;

import com.ralnoro.report.repository.EntryInterface;

import java.io.InputStream;

/**
 * Interface that defines the methods to get access to the repository entry and
 * the content of the repository object.
 */
public interface ReposEntryHolderInterface
{
	/**
	 * Gets the report input stream from the repository entry on the server.
	 *
	 * @return input stream for the report from the server
	 */
	public InputStream getInput();

	/**
	 * Get the metadata entry.
	 *
	 * @return metadata entry
	 */
	public EntryInterface getEntry();
}
