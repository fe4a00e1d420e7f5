package com.ralnoro.graphics.parser.report.models.text;

import com.ralnoro.graphics.parser.report.models.DataViewElement;

/**
 * All Descriptions have been taken from the DTD documention, please use it for
 * any additional information. From DTD: This element reflects the data supply
 * type "Date".
 */
public class Date extends DataViewElement implements RichTextElementInterface {

	/**
	 * Stays null until setValue is called.
	 */
	private java.util.Date _value;
	private boolean _isShowDate;
	private boolean _isShowTime = true;
	private String _sasFormat;

	/**
	 * Both flags default to true: the date flag here, and the time flag at its declaration.
	 */
	public Date() {
		_isShowDate = true;
	}

	/***************************************************************************
	 * From DTD: Determines if the date component is present in the rendering.
	 * Defaults to true.
	 */
	public boolean isShowDate() {
		return _isShowDate;
	}

	public void setShowDate(boolean isShowDate) {
		this._isShowDate = isShowDate;
	}

	/***************************************************************************
	 * Determines if the time component is present in the rendering. Defaults
	 * to true.
	 */
	public boolean isShowTime() {
		return _isShowTime;
	}

	public void setShowTime(boolean isShowTime) {
		this._isShowTime = isShowTime;
	}

	/***************************************************************************
	 * From DTD: Date item.
	 */
	public void setValue(java.util.Date value) {
		this._value = value;
	}

	public java.util.Date getValue() {
		return _value;
	}

	/***************************************************************************
	 * From DTD: Identifies the SAS format used to display the date.
	 */
	public void setSASFormat(String sasFormat) {
		// Stored as given, with no check that it names a known format.
		this._sasFormat = sasFormat;
	}

	public String getSASFormat() {
		return _sasFormat;
	}
}
