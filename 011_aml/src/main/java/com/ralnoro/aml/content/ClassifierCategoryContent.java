/*
 * Mutable holder for one classifier category, with a numeric key that reads 0 until set, its name
 * and description, and a user id, each returned exactly as stored.
 */
package com.ralnoro.aml.content;

public class ClassifierCategoryContent {

	private String description;
	private long key;
	private String name;
	private String userId;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getKey() {
		return key;
	}

	public void setKey(long key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
