/*
 * Snapshot of a physical table, taken once at construction. The raw-table constructor wraps the
 * table in MMPhysicalTable and delegates to the second constructor, which copies the four values
 * into final fields. Later changes to the table are not seen here.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.services.information.metadata.PhysicalTableInterface;

import java.io.Serializable;

/**
 * A physical table as a client sees it: its data source (LIBREF.TABLE), name, library and the
 * statement that assigns the library.
 */
public class TableDTO implements Serializable {

	private static final long serialVersionUID = 310L;

	private final String dataSource;
	private final String name;
	private final String libref;
	private final String librefStatement;

	public TableDTO(PhysicalTableInterface table) {
		// Going through the wrapper makes both constructors fill the fields the same way.
		this(new MMPhysicalTable(table));
	}

	public TableDTO(MMPhysicalTableInterface table) {
		this.dataSource = table.getDataSource();
		this.name = table.getName();
		this.libref = table.getLibref();
		this.librefStatement = table.getLibrefStatement();
	}

	public String getDataSource() {
		return dataSource;
	}

	public String getName() {
		return name;
	}

	public String getLibref() {
		return libref;
	}

	public String getLibrefStatement() {
		return librefStatement;
	}
}
