/*
 * Pairs a fixed name with one table model, which is made together with the adapter and never
 * replaced.
 */
package com.ralnoro.graphics.data;

import javax.swing.table.DefaultTableModel;

/**
 * A named table of data handed to a server-side renderer: the renderer registers the table under
 * its name, so the chart XML can refer to the data by that name. The caller fills the table
 * (columns, then rows) through getDataModel before rendering.
 */
public class SSRDataAdapter
{
	private final String name;
	private final DefaultTableModel dataModel = new DefaultTableModel();

	/**
	 * Constructs a SSRDataAdapter using the specified name.
	 * @param name the String providing the name of this SSRDataAdapter.
	 */
	public SSRDataAdapter (String name) {
		this.name = name;
	}

	/**
	 * @return the name the data is known by
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the table holding the data; a TableModel, which the SILK data filters read
	 */
	public DefaultTableModel getDataModel() {
		// Returns the live table, not a copy, so columns and rows added later are seen by everyone
		// already holding it.
		return dataModel;
	}
}
