/*
 * Describes a stored document attached to an entity and can open its contents. Most fields are
 * plain metadata accessors. getInputStream is the one with logic: it returns a stream set by the
 * caller, or else opens the file named by documentLocation and filename. The userCanDeleteFile
 * flag is only stored and returned.
 */
package com.ralnoro.aml.content;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import java.util.Date;

public class EntityDocumentContent {
	/**
	 * Set by the caller when the bytes are already at hand; while it is null, getInputStream falls
	 * back to the file on disk.
	 */
	private InputStream inputStream;
	/**
	 * Starts false until setUserCanDeleteFile is called.
	 */
	private boolean userCanDeleteFile;


	private Date createDate;
	private String description;
	/**
	 * The numeric ids start at 0, since primitives cannot be null.
	 */
	private long documentID;
	private String documentLocation;
	private String documentType;
	private String entityID;
	private String entityType;
	private String filename;
	private String name;
	private long userID;
	private String userLongID;
	private String userName;

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getDocumentID() {
		return documentID;
	}

	public void setDocumentID(long documentID) {
		this.documentID = documentID;
	}

	public String getDocumentLocation() {
		return documentLocation;
	}

	public void setDocumentLocation(String documentLocation) {
		this.documentLocation = documentLocation;
	}

	public String getDocumentType() {
		return documentType;
	}

	public void setDocumentType(String documentType) {
		this.documentType = documentType;
	}

	public String getEntityID() {
		return entityID;
	}

	public void setEntityID(String entityID) {
		this.entityID = entityID;
	}

	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getUserID() {
		return userID;
	}

	public void setUserID(long userID) {
		this.userID = userID;
	}

	public String getUserLongID() {
		return userLongID;
	}

	public void setUserLongID(String userLongID) {
		this.userLongID = userLongID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * The document's contents: the stream set on it, else the stored file (the file name in the
	 * document location), or null when there is no such file.
	 */
	public InputStream getInputStream() {
		// The file is tried only when no stream was set and both path parts are known. Otherwise
		// the stored stream, possibly null, is returned at the end.
		if (inputStream == null && documentLocation != null && filename != null) {
			// documentLocation is the parent directory and filename the child, so location "/docs"
			// with filename "a.pdf" gives /docs/a.pdf.
			File file = new File(documentLocation, filename);
			// isFile rejects missing paths and directories, so those fall through to return the
			// stream field, which is null here.
			if (file.isFile()) {
				try {
					// Each call opens a new stream that is not stored in the field, so the caller
					// owns it and must close it.
					return new FileInputStream(file);
				} catch (FileNotFoundException e) {
					// A file that cannot be opened between the check and the open yields null
					// rather than an exception.
					return null;
				}
			}
		}
		return inputStream;
	}

	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	public boolean getUserCanDeleteFile() {
		return userCanDeleteFile;
	}

	public void setUserCanDeleteFile(boolean userCanDeleteFile) {
		this.userCanDeleteFile = userCanDeleteFile;
	}
}
