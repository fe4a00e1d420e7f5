/*
 * Mutable holder for one assessment routing rule row; the long fields read 0 and column_name reads
 * null until set, and every accessor passes its value through unchanged.
 */
package com.ralnoro.aml.content;

public class AssessmentRuleContent {
	/**
	 * Kept as an int rather than a boolean; this class reads no meaning into its value, and it
	 * stays 0 until setDelete is called.
	 */
	private int delete;


	private String column_name;
	private long list_id;
	private long priority;
	private long route_id;
	/**
	 * route_type_code is a long like the ids, not a String, so any code text must be mapped to a
	 * number before it is set.
	 */
	private long route_type_code;
	private long rule_id;

	public String getColumn_name() {
		return column_name;
	}

	public void setColumn_name(String column_name) {
		this.column_name = column_name;
	}

	public long getList_id() {
		return list_id;
	}

	public void setList_id(long list_id) {
		this.list_id = list_id;
	}

	public long getPriority() {
		return priority;
	}

	public void setPriority(long priority) {
		this.priority = priority;
	}

	public long getRoute_id() {
		return route_id;
	}

	public void setRoute_id(long route_id) {
		this.route_id = route_id;
	}

	public long getRoute_type_code() {
		return route_type_code;
	}

	public void setRoute_type_code(long route_type_code) {
		this.route_type_code = route_type_code;
	}

	public long getRule_id() {
		return rule_id;
	}

	public void setRule_id(long rule_id) {
		this.rule_id = rule_id;
	}

	public int getDelete() {
		return delete;
	}

	public void setDelete(int delete) {
		this.delete = delete;
	}
}
