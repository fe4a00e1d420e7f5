// Stands in for the query library's BusinessQueryToOLAPDataSetAdapter (outside code): the
// members the gtk OLAP variables call. The business query is given as the list of its DataItems.
package com.ralnoro.storage.iquery;

import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.storage.olap.DatabaseMetadataInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.ResultSetMetadataInterface;
import com.ralnoro.storage.olap.TupleElementInterface;

import java.util.List;

/**
 * An OLAP data set that answers from another data set and knows the business query (its data
 * items) the data set was made from.
 */
public class BusinessQueryToOLAPDataSetAdapter implements OLAPDataSetInterface
{
	private final OLAPDataSetInterface dataSet;
	private final List businessQuery;

	public BusinessQueryToOLAPDataSetAdapter(OLAPDataSetInterface dataSet, List businessQuery)
	{
		this.dataSet = dataSet;
		this.businessQuery = businessQuery;
	}

	public List getBusinessQuery()
	{
		return businessQuery;
	}

	/**
	 * Finds the data item of the query that a name or a tuple element stands for. With a name,
	 * the item of that name; otherwise the item named like the element's unique level name (for
	 * levels) or the element's name (for measures). Returns null when none matches.
	 * @param kind unused; kept for the callers' form
	 */
	public static DataItem findDataItem(List businessQuery, String name, TupleElementInterface element, int kind)
		throws OLAPException
	{
		if (businessQuery == null) {
			return null;
		}
		String[] keys = (name != null) ? new String[] { name }
			: (element == null) ? new String[0]
			: new String[] { element.getUniqueLevelName(), element.getName() };
		for (int k = 0; k < keys.length; k++) {
			if (keys[k] == null) {
				continue;
			}
			for (int i = 0; i < businessQuery.size(); i++) {
				Object o = businessQuery.get(i);
				if (o instanceof DataItem && keys[k].equals(((DataItem) o).getName())) {
					return (DataItem) o;
				}
			}
		}
		return null;
	}

	/**
	 * The format name of the data item the tuple element stands for, or null.
	 */
	public static String getFormat(List businessQuery, TupleElementInterface element) throws OLAPException
	{
		DataItem item = findDataItem(businessQuery, null, element, 1);
		return (item == null) ? null : item.getFormat();
	}

	public long getCellCount() throws OLAPException
	{
		return dataSet.getCellCount();
	}

	public Object[] getCells(int first, int last) throws OLAPException
	{
		return dataSet.getCells(first, last);
	}

	public ResultSetMetadataInterface getResultSetMetadata() throws OLAPException
	{
		return dataSet.getResultSetMetadata();
	}

	public String getCubeName() throws OLAPException
	{
		return dataSet.getCubeName();
	}

	public com.ralnoro.storage.olap.MetadataInterface getDatabaseMetadata() throws OLAPException
	{
		return dataSet.getDatabaseMetadata();
	}
}
