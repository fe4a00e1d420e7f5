package com.ralnoro.graphics.parser.report.models.table;

import com.ralnoro.graphics.parser.report.models.Style;
import com.ralnoro.graphics.parser.report.models.ViewElement;

/***************************************************************************************************************************************
 * All Descriptions have been taken from the DTD documention, please use it for any additional information. From DTD: Defines a
 * representation of a table summary block.
 */
public class Summary extends ViewElement {
	@Override
	public Style getEffectiveStyle() {
		// A Summary must sit under a Table, because the parent walk stops only there. That Table
		// adjusts the inherited style for cell spacing.
		Style style = super.getEffectiveStyle();
		ViewElement table = (ViewElement) getParent();
		while (!(table instanceof Table))
			table = (ViewElement) table.getParent();
		((Table) table).updateStyleForCellSpacing(style);
		return style;
	}
}
