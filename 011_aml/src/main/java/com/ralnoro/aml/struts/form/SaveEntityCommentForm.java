/*
 * Holds the entity kind, its id and the comment text as plain strings. Nothing here restricts
 * entityType to known kinds or checks that entityID exists.
 */
package com.ralnoro.aml.struts.form;

/**
 * A comment to add to a customer, account or household.
 */
public class SaveEntityCommentForm extends org.apache.struts.action.ActionForm {
	private String entityType;
	private String entityID;
	private String text;


	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public String getEntityID() {
		return entityID;
	}

	public void setEntityID(String entityID) {
		this.entityID = entityID;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
