/*
 * Mutable code and description pair, one entry of a list of values; both fields start null and
 * pass through unchanged.
 */
package com.ralnoro.aml.content;

public class ClassifierLovContent {

	private String code;
	private String desc;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
