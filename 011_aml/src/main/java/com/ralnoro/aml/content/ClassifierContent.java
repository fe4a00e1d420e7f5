/*
 * Mutable holder for one classifier, covering its names and descriptions, the category and list it
 * belongs to, the operator, threshold and weight it uses, and version data. Every field is stored
 * and returned as given. No method compares the threshold with anything or applies the operator,
 * so this class performs no evaluation of its own.
 */
package com.ralnoro.aml.content;

import java.util.Date;

public class ClassifierContent {

	/**
	 * Flags such as active, locked and current_ind are Strings rather than booleans, and this
	 * class reads no meaning into their text, so callers must agree on the values they use.
	 */
	private String active;
	private String categoryName;
	/**
	 * category_key and list_key are longs that read 0 until set; the matching name fields are held
	 * separately, and nothing keeps a key and its name in step.
	 */
	private long category_key;
	private String classifierDesc;
	private String classifierName;
	private String classifierShortDesc;
	/**
	 * The Date is stored and returned by reference, so a caller that changes it later changes this
	 * object too.
	 */
	private Date create_date;
	private String current_ind;
	private String indicator_value;
	private long key;
	private String listCategoryName;
	private String listName;
	private long list_key;
	private String locked;
	/**
	 * operator and operator_desc are separate Strings, and setting one never updates the other.
	 */
	private String operator;
	private String operator_desc;
	/**
	 * Column and table names are kept as plain text; this class does not check them against any
	 * schema.
	 */
	private String rc_fact_column;
	private String source_column;
	private String source_table;
	/**
	 * The threshold is a String while weight is a long, so any numeric reading of the threshold is
	 * left to the caller.
	 */
	private String threshold;
	private String type;
	private String userId;
	/**
	 * version_number reads 0 until set, as do key and weight.
	 */
	private long version_number;
	private long weight;

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public long getCategory_key() {
		return category_key;
	}

	public void setCategory_key(long category_key) {
		this.category_key = category_key;
	}

	public String getClassifierDesc() {
		return classifierDesc;
	}

	public void setClassifierDesc(String classifierDesc) {
		this.classifierDesc = classifierDesc;
	}

	public String getClassifierName() {
		return classifierName;
	}

	public void setClassifierName(String classifierName) {
		this.classifierName = classifierName;
	}

	public String getClassifierShortDesc() {
		return classifierShortDesc;
	}

	public void setClassifierShortDesc(String classifierShortDesc) {
		this.classifierShortDesc = classifierShortDesc;
	}

	public Date getCreate_date() {
		return create_date;
	}

	public void setCreate_date(Date create_date) {
		this.create_date = create_date;
	}

	public String getCurrent_ind() {
		return current_ind;
	}

	public void setCurrent_ind(String current_ind) {
		this.current_ind = current_ind;
	}

	public String getIndicator_value() {
		return indicator_value;
	}

	public void setIndicator_value(String indicator_value) {
		this.indicator_value = indicator_value;
	}

	public long getKey() {
		return key;
	}

	public void setKey(long key) {
		this.key = key;
	}

	public String getListCategoryName() {
		return listCategoryName;
	}

	public void setListCategoryName(String listCategoryName) {
		this.listCategoryName = listCategoryName;
	}

	public String getListName() {
		return listName;
	}

	public void setListName(String listName) {
		this.listName = listName;
	}

	public long getList_key() {
		return list_key;
	}

	public void setList_key(long list_key) {
		this.list_key = list_key;
	}

	public String getLocked() {
		return locked;
	}

	public void setLocked(String locked) {
		this.locked = locked;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getOperator_desc() {
		return operator_desc;
	}

	public void setOperator_desc(String operator_desc) {
		this.operator_desc = operator_desc;
	}

	public String getRc_fact_column() {
		return rc_fact_column;
	}

	public void setRc_fact_column(String rc_fact_column) {
		this.rc_fact_column = rc_fact_column;
	}

	public String getSource_column() {
		return source_column;
	}

	public void setSource_column(String source_column) {
		this.source_column = source_column;
	}

	public String getSource_table() {
		return source_table;
	}

	public void setSource_table(String source_table) {
		this.source_table = source_table;
	}

	public String getThreshold() {
		return threshold;
	}

	public void setThreshold(String threshold) {
		this.threshold = threshold;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public long getVersion_number() {
		return version_number;
	}

	public void setVersion_number(long version_number) {
		this.version_number = version_number;
	}

	public long getWeight() {
		return weight;
	}

	public void setWeight(long weight) {
		this.weight = weight;
	}
}
