/*
 * Carries list manager data: a category, a list with its name, description and validation, list
 * entries, a row count, and arrays of values and their descriptions. Accessors only store and
 * return what Struts populates from the request, and the category field lmcategory is reachable
 * under two property spellings.
 */
package com.ralnoro.aml.struts.form;

import org.apache.struts.action.ActionForm;

/**
 * Form bean for list manager categories, lists and list entries.
 *
 */

public class ListManagerForm extends ActionForm {

	protected String categorykey; //CARD Category ID
	protected String lmcategory;
	protected String categoryname; //CARD Category Name
	protected String categorydescription; //CARD Category description
	protected String risklist;

	protected String listkey; //CARD RISK List ID
	protected String listname;
	protected String listdescription;
	protected String listvalidation;
	protected String listentrykey; //CARD RISK List entry ID
	protected String listentries;
	/**
	 * The row count is kept as text, exactly as posted.
	 */
	protected String numrows;

	/**
	 * Struts fills these arrays from request parameters that repeat the same name, one element per
	 * occurrence; nothing here checks that the two arrays have equal length.
	 */
	protected String[] listvalue;
	protected String[] listvaluedesc;

	public String getNumrows() {
		return numrows;
	}
	public void setNumrows(String numrows) {
		this.numrows = numrows;
	}

	/**
	 * getLmCategory and getLmcategory read the same field, so pages may bind either lmCategory or
	 * lmcategory.
	 */
	public String getLmCategory() {
		return lmcategory;
	}
	public void setLmCategory(String lmcategory) {
		this.lmcategory = lmcategory;
	}

	public String getCategorydescription() {
		return categorydescription;
	}
	public void setCategorydescription(String categorydescription) {
		this.categorydescription = categorydescription;
	}

	public String getCategorykey() {
		return categorykey;
	}
	public void setCategorykey(String categorykey) {
		this.categorykey = categorykey;
	}
	public String getCategoryname() {
		return categoryname;
	}
	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}

	public String getListdescription() {
		return listdescription;
	}
	public void setListdescription(String listdescription) {
		this.listdescription = listdescription;
	}
	public String getListname() {
		return listname;
	}
	public void setListname(String listname) {
		this.listname = listname;
	}

	public String getLmcategory() {
		return lmcategory;
	}
	public void setLmcategory(String lmcategory) {
		this.lmcategory = lmcategory;
	}
	public String getRisklist() {
		return risklist;
	}
	public void setRisklist(String risklist) {
		this.risklist = risklist;
	}


	public String getListkey() {
		return listkey;
	}
	public void setListkey(String listkey) {
		this.listkey = listkey;
	}
	public String getListentries() {
		return listentries;
	}
	public void setListentries(String listentries) {
		this.listentries = listentries;
	}
	/**
	 * Returns the array held by the form itself, so changes made through it by the caller show up
	 * in the form.
	 */
	public String[] getListvalue() {
		return listvalue;
	}
	public void setListvalue(String[] listvalue) {
		this.listvalue = listvalue;
	}
	public String getListentrykey() {
		return listentrykey;
	}
	public void setListentrykey(String listentrykey) {
		this.listentrykey = listentrykey;
	}
	public String[] getListvaluedesc() {
		return listvaluedesc;
	}
	public void setListvaluedesc(String[] listvaluedesc) {
		this.listvaluedesc = listvaluedesc;
	}
	public String getListvalidation() {
		return listvalidation;
	}
	public void setListvalidation(String listvalidation) {
		this.listvalidation = listvalidation;
	}
}
