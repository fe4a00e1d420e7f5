/*
 * Describes one stored attachment of an alert and opens its file. getFile joins documentLocation
 * and filename, and getInputStream opens that path, so both fields should be set before either is
 * called. The other members are plain stored values with getters and setters.
 */
package com.ralnoro.aml.content;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Date;

public class AlertAttachmentContent {

	private String alertId;
	private Date dateTime;
	private String description;
	private long documentID;
	private String documentLocation;
	private String documentType;
	private String filename;
	private boolean isMgr;
	private String name;
	private String userID;
	private String userName;

	public String getAlertId() {
		return alertId;
	}

	public void setAlertId(String alertId) {
		this.alertId = alertId;
	}

	public Date getDateTime() {
		return dateTime;
	}

	public void setDateTime(Date dateTime) {
		this.dateTime = dateTime;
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

	/**
	 * The stored file: the upload's unique file name inside the document location.
	 */
	public File getFile() {
		// new File(String, String) treats a null parent as no parent, so with documentLocation
		// unset the filename resolves against the working directory. A null filename throws
		// NullPointerException.
		return new File(documentLocation, filename);
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	/**
	 * Opens the stored file; null when it cannot be found.
	 */
	public InputStream getInputStream() {
		// The caller owns the returned stream and must close it. FileNotFoundException also covers
		// a path that is a directory or cannot be opened for reading, so those cases return null
		// too.
		try {
			return new FileInputStream(getFile());
		} catch (FileNotFoundException e) {
			return null;
		}
	}

	/**
	 * Named isIsMgr because the field is isMgr. Bean introspection reads it as a boolean property
	 * called isMgr.
	 */
	public boolean isIsMgr() {
		return isMgr;
	}

	public void setIsMgr(boolean isMgr) {
		this.isMgr = isMgr;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
