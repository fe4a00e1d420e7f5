// Stands in for the OLAP storage library (outside code): the members the gtk OLAP variables call,
// and the data-set operations the graph components' OLAP wrapper (GraphOLAPDataSet) passes on.
// Operations a data set does not support throw OLAPException.
package com.ralnoro.storage.olap;

import java.util.Locale;

public interface OLAPDataSetInterface extends ResultSetInterface
{
	String getCubeName() throws OLAPException;

	MetadataInterface getDatabaseMetadata() throws OLAPException;

	/** The cell values from index first through last, inclusive, read through getCells(long, long). */
	default Object[] getCells(int first, int last) throws OLAPException
	{
		return getCells((long) first, (long) (last - first + 1));
	}

	/** The cell values from startCellOrdinal on, cellCount of them. Implement this or getCells(int, int). */
	default Object[] getCells(long startCellOrdinal, long cellCount) throws OLAPException
	{
		return getCells((int) startCellOrdinal, (int) (startCellOrdinal + cellCount - 1));
	}

	default String[] getFormattedCells(long startCellOrdinal, long cellCount) throws OLAPException
	{
		Object[] cells = getCells(startCellOrdinal, cellCount);
		String[] s = new String[cells.length];
		for (int i = 0; i < cells.length; i++)
			s[i] = cells[i] == null ? null : cells[i].toString();
		return s;
	}

	default void setCells(long startCellOrdinal, long cellCount, Object[] values) throws OLAPException
	{
		throw new OLAPException("read-only data set");
	}

	default void setFormattedCells(long startCellOrdinal, long cellCount, String[] values) throws OLAPException
	{
		throw new OLAPException("read-only data set");
	}

	default boolean isReadOnly() throws OLAPException
	{
		return true;
	}

	default void setReadOnly(boolean readOnly) throws OLAPException
	{
		if (!readOnly)
			throw new OLAPException("read-only data set");
	}

	default void close() throws OLAPException
	{
	}

	default String getQueryStatement() throws OLAPException
	{
		return null;
	}

	default void setQueryStatement(String statement) throws OLAPException
	{
		throw new OLAPException("no queries on this data set");
	}

	default void executeQuery() throws OLAPException
	{
		throw new OLAPException("no queries on this data set");
	}

	default void executeQuery(String query) throws OLAPException
	{
		setQueryStatement(query);
		executeQuery();
	}

	default Object getConnection() throws OLAPException
	{
		return null;
	}

	default void setConnection(Object connection) throws OLAPException
	{
		throw new OLAPException("no connection on this data set");
	}

	default int getContextType() throws OLAPException
	{
		return 0;
	}

	default void setContextType(int contextType) throws OLAPException
	{
	}

	default Locale getLocale() throws OLAPException
	{
		return Locale.getDefault();
	}

	default void setLocale(Locale locale) throws OLAPException
	{
	}

	default PerformanceTuning getPerformanceTuning() throws OLAPException
	{
		return null;
	}

	default void setPerformanceTuning(PerformanceTuning tuning) throws OLAPException
	{
	}
}
