/*
 * Holds one list definition row: its key, its category's key, name, description, validation type
 * code and user id, with plain accessors. Field and accessor names keep their underscores, so the
 * property names callers see are getCategory_key and getValidation_type_code.
 */
package com.ralnoro.aml.content;

public class ListContent {

	/**
	 * category_key and key are longs that start at 0, so 0 is the only unset value the bean can
	 * show.
	 */
	private long category_key;
	private String description;
	private long key;
	private String name;
	private String userId;
	private String validation_type_code;

	public long getCategory_key() {
		return category_key;
	}

	public void setCategory_key(long category_key) {
		this.category_key = category_key;
	}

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

	public String getValidation_type_code() {
		return validation_type_code;
	}

	public void setValidation_type_code(String validation_type_code) {
		this.validation_type_code = validation_type_code;
	}
}
