/*
 * A plain bean pairing a group's id with its name, both held as strings and set only through the
 * setters.
 */
package com.ralnoro.aml.workflow.content;

public class GroupListContent {

	private String groupId;
	private String groupName;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
}
