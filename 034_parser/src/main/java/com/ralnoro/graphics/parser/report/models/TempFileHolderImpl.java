/*
 * Lets a report read from a temporary file open that file again. Each getInput call opens a fresh
 * stream, which the caller must close.
 */
package com.ralnoro.graphics.parser.report.models;

import com.ralnoro.report.repository.EntryInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Holds the local temporary copy of a repository entry, so a report read from it can read its
 * data again later. There is no repository entry object behind it.
 */
class TempFileHolderImpl implements ReposEntryHolderInterface
{
	private File _file;

	TempFileHolderImpl(File file)
	{
		_file = file;
	}

	/**
	 * A new stream over the temporary file; null when the file is gone.
	 */
	public InputStream getInput()
	{
		try
		{
			// FileInputStream also throws FileNotFoundException for a directory or an unreadable
			// file, so those give null as well.
			return new FileInputStream(_file);
		}
		catch (FileNotFoundException e)
		{
			return null;
		}
	}

	public EntryInterface getEntry()
	{
		return null;
	}
}
