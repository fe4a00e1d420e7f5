/*
 * Holds one value of a list: its own key, the key of the list it belongs to, the value, its
 * description and a user id.
 */
package com.ralnoro.aml.content;

public class ListItemContent {

	private long key;
	/**
	 * list_key ties the item to a ListContent key by number only. Nothing here checks that link,
	 * and both longs start at 0.
	 */
	private long list_key;
	private String userId;
	private String value;
	private String valuedesc;

	public long getKey() {
		return key;
	}

	public void setKey(long key) {
		this.key = key;
	}

	public long getList_key() {
		return list_key;
	}

	public void setList_key(long list_key) {
		this.list_key = list_key;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValuedesc() {
		return valuedesc;
	}

	public void setValuedesc(String valuedesc) {
		this.valuedesc = valuedesc;
	}
}
