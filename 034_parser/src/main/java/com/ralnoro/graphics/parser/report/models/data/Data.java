package com.ralnoro.graphics.parser.report.models.data;

import com.ralnoro.graphics.parser.report.models.Include;
import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ReportElementList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This class holds one or more embedded and/or connections to data sources. One
 * or more data sources can be live and one or more can be embedded. Unlike the
 * iquery_queries element the data tag doesn't have queries as children elements
 * but has connections and datasets.
 * 
 */
public class Data extends ReportElement
{
	/**
	 * Inner class to manage data source definitions.
	 */
	private final class IQDataList extends ReportElementList
	{
		/**
		 * Unlike the other lists, nothing is removed from a previous Data; the element is only
		 * reparented. Elements must be IQData.
		 */
		public void add(int index, Object element)
		{
			((IQData) element).setParent(Data.this);
			super.add(index, element);
		}
		
		/**
		 * A removed element's business query map is handed to a survivor: the first element, or
		 * the second when index 0 is removed. Removing index 2 of 3 gives it to index 0. Removing
		 * the only element drops it. The recipient's own map is overwritten.
		 */
		public Object remove(int index) {
			IQData iqd = (IQData) get(index);
			if (iqd != null && iqd._BusinessQueryMap != null) {
				// hand the map of the removed element over to another
				// element so that it stays in this object
				IQData tmp = null;
				if (index != 0) {
					tmp = (IQData) get(0);
				} else if (size() > 1) {
					tmp = (IQData) get(1);
				}
				if (null != tmp) {
					tmp._BusinessQueryMap = iqd._BusinessQueryMap;
				}
			}
			return super.remove(index);
		}
	}

	/**
	 * Inner class to manage include definitions.
	 */
	private final class IncludeList extends ReportElementList
	{
		public void add(int index, Object element)
		{
			ReportElement currentElement = (ReportElement) element;
			ReportElement re = currentElement.getParent();
			if ((re != null) && (re != Data.this) && (re instanceof Data))
			{
				Data data = (Data) re;
				currentElement.setParent(null);
				List tempList = data.getIncludeList();
				tempList.remove(element);
			}

			((Include) element).setParent(Data.this);
			super.add(index, element);
		}
	}

	public List getIQDataList()
	{
		return _iqDataList;
	}

	/**
	 * Returns a List of Include definitions.
	 * 
	 * @return A List of Include definitions.
	 */
	public List getIncludeList()
	{
		return _includeList;
	}

	/* Refresh policy values for the data */
	public static final int REFRESH_POLICY_LIVE = 0;
	public static final int REFRESH_POLICY_LIVE_WITH_EMBEDDED = 1;
	public static final int REFRESH_POLICY_EMBEDDED = 2;

	/**
	 * Sets the refresh policy for the data
	 */
	public void setRefreshPolicy(int refreshPolicy)
	{
		_refreshPolicy = refreshPolicy;
	}

	/**
	 * Returns the refresh policy for the data
	 */
	public int getRefreshPolicy()
	{
		return _refreshPolicy;
	}

	/**
	 * Returns the list of elements contained by this object. These children can
	 * be either visual elements or non-visual elements.
	 * 
	 * @return The list of elements contained by this object. These children can
	 *         be either visual elements or non-visual elements.
	 */
	public List getChildren()
	{
		// Include entries are not reported as children.
		List children = super.getChildren();
		appendToList(children, _iqDataList);
		return (children);
	}

	public List getBriefMapsReferenced() {
		List out = new ArrayList();
		Iterator iqIter = _iqDataList.iterator();
		while (iqIter.hasNext()) {
			IQData iqd = (IQData)iqIter.next();
			out.addAll(iqd.getBriefMapsReferenced());
		}
		// The list is rebuilt only when duplicates exist. Then order follows the HashSet;
		// otherwise the per-IQData order is kept.
		Set set = new HashSet();
		set.addAll(out);
		if (set.size() < out.size()) {
			out.clear();
			out.addAll(set);
		}
		return out; 
	}

	private List _iqDataList = new IQDataList();
	private List _includeList = new IncludeList();
	/**
	 * The default policy is live with embedded data (1).
	 */
	private int _refreshPolicy = REFRESH_POLICY_LIVE_WITH_EMBEDDED;

}
