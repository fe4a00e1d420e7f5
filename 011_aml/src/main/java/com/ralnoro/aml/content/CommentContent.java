/*
 * Mutable holder for one comment, where entityID and entityType together name what it is attached
 * to, and author, text and time travel with it, all stored and returned unchanged.
 */
package com.ralnoro.aml.content;

import java.util.Date;

/**
 * A comment on an alert, an assessment or an entity (account, customer, household...).
 */
public class CommentContent {

	private String entityID;
	/**
	 * Both are plain Strings with no checks, so a comment is tied to its target only by callers
	 * reading the pair together.
	 */
	private String entityType;
	private String commentID;
	private String userID;
	private String userName;
	private String text;
	/**
	 * The Date is kept by reference, so changing it after the call changes the comment.
	 */
	private Date dateTime;
	/**
	 * A primitive boolean, so it reads false until setIsMgr(true) is called.
	 */
	private boolean isMgr;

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

	public String getCommentID() {
		return commentID;
	}

	public void setCommentID(String commentID) {
		this.commentID = commentID;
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

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Date getDateTime() {
		return dateTime;
	}

	public void setDateTime(Date dateTime) {
		this.dateTime = dateTime;
	}

	/**
	 * True when the comment's writer is managed by the logged-on user.
	 */
	public boolean getIsMgr() {
		return isMgr;
	}

	public void setIsMgr(boolean isMgr) {
		this.isMgr = isMgr;
	}
}
