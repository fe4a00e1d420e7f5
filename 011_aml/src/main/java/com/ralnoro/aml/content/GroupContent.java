/*
 * Holds a group's id, name, description and member list, and builds a display label from the name
 * and description.
 */
package com.ralnoro.aml.content;

public class GroupContent {
	private String groupDesc;
	private long groupId;
	private String groupName;
	/**
	 * An array kept by reference: the getter returns the same array, so changing its elements
	 * changes the group.
	 */
	private String[] users;

	public String getGroupDesc() {
		return groupDesc;
	}

	public void setGroupDesc(String groupDesc) {
		this.groupDesc = groupDesc;
	}

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String[] getUsers() {
		return users;
	}

	public void setUsers(String[] users) {
		this.users = users;
	}

	/** The name with the description after it, as the group pickers show it. */
	public String getCombinedName() {
		// A null or empty description gives the bare name. Otherwise name "Ops" with description
		// "Review" gives "Ops - Review". A null name with a description gives "null - " followed
		// by the description.
		return groupDesc == null || groupDesc.length() == 0 ? groupName : groupName + " - " + groupDesc;
	}
}
