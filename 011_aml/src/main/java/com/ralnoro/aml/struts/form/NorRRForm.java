package com.ralnoro.aml.struts.form;

import java.util.HashMap;

/**
 * The NorRRForm fields.
 */
public class NorRRForm extends org.apache.struts.action.ActionForm {
	private String _method;
	private int numTransactions;
	// the transactions' fields by row index ("0", "1"...), as the page names them: seq(0), amt(0)...
	private HashMap seq = new HashMap();
	private HashMap type = new HashMap();
	private HashMap date = new HashMap();
	private HashMap amt = new HashMap();
	private HashMap ccode = new HashMap();
	private HashMap purpose = new HashMap();
	private HashMap source = new HashMap();
	private HashMap acct = new HashMap();
	private HashMap comment = new HashMap();
	private HashMap brnum = new HashMap();
	private HashMap branch = new HashMap();


	public String get_method() {
		return _method;
	}

	public void set_method(String _method) {
		this._method = _method;
	}

	public int getNumTransactions() {
		return numTransactions;
	}

	public void setNumTransactions(int numTransactions) {
		this.numTransactions = numTransactions;
	}

	public String getSeq(String index) {
		return (String) seq.get(index);
	}

	public void setSeq(String index, String value) {
		seq.put(index, value);
	}

	public String getType(String index) {
		return (String) type.get(index);
	}

	public void setType(String index, String value) {
		type.put(index, value);
	}

	public String getDate(String index) {
		return (String) date.get(index);
	}

	public void setDate(String index, String value) {
		date.put(index, value);
	}

	public String getAmt(String index) {
		return (String) amt.get(index);
	}

	public void setAmt(String index, String value) {
		amt.put(index, value);
	}

	public String getCcode(String index) {
		return (String) ccode.get(index);
	}

	public void setCcode(String index, String value) {
		ccode.put(index, value);
	}

	public String getPurpose(String index) {
		return (String) purpose.get(index);
	}

	public void setPurpose(String index, String value) {
		purpose.put(index, value);
	}

	public String getSource(String index) {
		return (String) source.get(index);
	}

	public void setSource(String index, String value) {
		source.put(index, value);
	}

	public String getAcct(String index) {
		return (String) acct.get(index);
	}

	public void setAcct(String index, String value) {
		acct.put(index, value);
	}

	public String getComment(String index) {
		return (String) comment.get(index);
	}

	public void setComment(String index, String value) {
		comment.put(index, value);
	}

	public String getBrnum(String index) {
		return (String) brnum.get(index);
	}

	public void setBrnum(String index, String value) {
		brnum.put(index, value);
	}

	public String getBranch(String index) {
		return (String) branch.get(index);
	}

	public void setBranch(String index, String value) {
		branch.put(index, value);
	}
}
