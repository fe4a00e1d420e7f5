/*
 * Pairs one group id with one user id as two longs, both 0 until set, with plain accessors.
 */
package com.ralnoro.aml.content;

public class GroupUserContent {

	private long groupId;
	private long userId;

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
}
