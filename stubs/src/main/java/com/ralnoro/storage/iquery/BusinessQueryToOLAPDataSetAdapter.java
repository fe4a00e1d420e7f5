// Stands in for the query library's BusinessQueryToOLAPDataSetAdapter (outside code): the
// members the gtk OLAP variables call. The business query is given as the list of its DataItems.
package com.ralnoro.storage.iquery;

import com.ralnoro.iquery.intelligentquery.BusinessQueryProviderInterface;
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
public class BusinessQueryToOLAPDataSetAdapter implements OLAPDataSetInterface, BusinessQueryProviderInterface
{
	private final OLAPDataSetInterface dataSet;
	private final com.ralnoro.iquery.metadata.business.BusinessQuery businessQuery;

	public BusinessQueryToOLAPDataSetAdapter(OLAPDataSetInterface dataSet, List businessQuery)
	{
		this.dataSet = dataSet;
		this.businessQuery = new ItemListQuery(businessQuery);
	}

	/**
	 * An adapter over a business query that has not been run: running an OLAP query needs an
	 * OLAP server, which is not available here, so reading its data fails with an OLAPException.
	 */
	public BusinessQueryToOLAPDataSetAdapter(com.ralnoro.iquery.metadata.business.BusinessQuery businessQuery)
	{
		this.dataSet = null;
		this.businessQuery = businessQuery;
	}

	public com.ralnoro.iquery.metadata.business.BusinessQuery getBusinessQuery()
	{
		return businessQuery;
	}

	/** As findDataItem by element over the query's result items; items match by name, so the data set is unused. */
	public static DataItem findDataItem(com.ralnoro.iquery.metadata.business.BusinessQuery businessQuery,
		OLAPDataSetInterface dataSet, TupleElementInterface element, int kind) throws OLAPException
	{
		return findDataItem(businessQuery == null ? null : businessQuery.getResultItems(), null, element, kind);
	}

	/** As getFormat over the query's result items. */
	public static String getFormat(com.ralnoro.iquery.metadata.business.BusinessQuery businessQuery,
		TupleElementInterface element) throws OLAPException
	{
		return getFormat(businessQuery == null ? null : businessQuery.getResultItems(), element);
	}

	private OLAPDataSetInterface data() throws OLAPException
	{
		if (dataSet == null) {
			throw new OLAPException("The business query has not been run; no OLAP server is available");
		}
		return dataSet;
	}

	/** A business query known only by its data items. */
	private static class ItemListQuery implements com.ralnoro.iquery.metadata.business.BusinessQuery
	{
		private final List items;
		private String id;

		ItemListQuery(List items)
		{
			this.items = (items == null) ? new java.util.ArrayList() : items;
		}

		public void setID(String id) { this.id = id; }
		public String getID() { return id; }
		public boolean isValid() { return true; }
		public com.ralnoro.iquery.metadata.business.BusinessModel getBusinessModel() { return null; }
		public com.ralnoro.iquery.metadata.business.BusinessQuery getParentQuery() { return null; }
		public List getResultItems() { return items; }
		public List getResultItems(com.ralnoro.iquery.metadata.business.Role role) { return items; }
		public com.ralnoro.iquery.metadata.business.Role getResultItemRole(DataItem item) { return null; }
		public com.ralnoro.prompts.PromptValuesInterface getPromptValues() { return null; }
		public com.ralnoro.entities.EntityInterface getEntity() { return null; }

		public java.util.Map write(org.w3c.dom.Element parent, java.util.Map options)
		{
			throw new UnsupportedOperationException("A query known only by its data items cannot be written");
		}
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
		return data().getCellCount();
	}

	public Object[] getCells(int first, int last) throws OLAPException
	{
		return data().getCells(first, last);
	}

	public ResultSetMetadataInterface getResultSetMetadata() throws OLAPException
	{
		return data().getResultSetMetadata();
	}

	public String getCubeName() throws OLAPException
	{
		return data().getCubeName();
	}

	public com.ralnoro.storage.olap.MetadataInterface getDatabaseMetadata() throws OLAPException
	{
		return data().getDatabaseMetadata();
	}
}
