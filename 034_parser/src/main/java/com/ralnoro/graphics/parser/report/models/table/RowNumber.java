package com.ralnoro.graphics.parser.report.models.table;

import com.ralnoro.graphics.parser.report.models.ViewElement;

/***************************************************************************************************************************************
 * All Descriptions have been taken from the DTD documention, please use it for any additional information. From DTD: Defines a
 * representation of a row number label block.
 */
public class RowNumber extends ViewElement {

	public Label getLabel() {
		return _label;
	}

	/**
	 * Replacing the label detaches the old one. If another RowNumber has since taken it, that
	 * RowNumber is also told to drop it, so a Label has one owner.
	 */
	public void setLabel(Label label) {
		if (_label != null) {
			if (_label.getParent() != this && _label.getParent() != null) {
				RowNumber rowNumber = (RowNumber) _label.getParent();
				_label.setParent(null);
				rowNumber.setLabel(null);
			}
			_label.setParent(null);
		}
		_label = label;
		if (_label != null)
			_label.setParent(this);
	}

	private Label _label;
}
