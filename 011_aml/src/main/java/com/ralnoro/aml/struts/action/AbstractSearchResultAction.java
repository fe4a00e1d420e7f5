/*
 * Builds the result set for a search form and hands it to the JSP. getSearchResults reads level,
 * table, connector and filters from the SearchForm and loads column metadata from the
 * SearchService held in the servlet-context properties map. It turns each filter token into an
 * operator-suffixed column name plus a normalized value, then asks the service for the rows.
 * Paging and sort state live in a ListNavigator kept in the session for each table:
 * initializeListNavigator reuses or creates it before the query, and setupNavigationArrows reads
 * it afterwards to set the arrow and row-range attributes. A per-session search counter goes up by
 * one on each completed run.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.constants.ApplicationConstants;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.service.ApplicationFormattingService;
import com.ralnoro.aml.service.SearchService;
import com.ralnoro.aml.service.ServiceException;
import com.ralnoro.aml.service.util.SearchUtil;
import com.ralnoro.aml.struts.form.SearchForm;
import com.ralnoro.aml.util.ListNavigator;
import com.ralnoro.aml.util.StringUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.MessageResources;

/**
 *  This is the base class for actions on search results within the SAS Anti-Money Laundering application.
 * 
 */
public class AbstractSearchResultAction extends Action {

    /**
     * The logger is keyed to the class named by the string. That class is resolved once and cached
     * in the static searchResultActionClass, and a missing class surfaces as NoClassDefFoundError
     * from classForName.
     */
    private Logger _log = Logger.getLogger(
    		searchResultActionClass == null ? 
    				searchResultActionClass = classForName("com.ralnoro.aml.struts.action.SearchResultAction") : 
    					searchResultActionClass);

	/** ResourceBundle for rendering messages. */
    protected ResourceBundle bundle = ResourceBundle.getBundle("ApplicationResources");

	/**
	 *  Get search results, passing {@code false} for the service's last argument.
	 * 
	 *@param  mapping        Struts action mapping object
	 *@param  form           Struts ActionForm
	 *@param  request        Servlet request object
	 *@param  response       Servlet response object
	 *@exception  ServiceException
	 *@exception  ApplicationException
	 */
	protected ArrayList getSearchResults(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
        HttpServletResponse response
	)
		throws ServiceException, ApplicationException {
			return getSearchResults(mapping, form, request, response, false);
	}
	
	/**
	 * Get a list of search results: a list with one entry per row.
	 * <p>
	 * Caller's form must have the following attributes:
	 * <UL>
	 * <LI><code>table</code>
	 * <LI><code>filters</code>
	 * <LI><code>connector</code>
	 * <LI><code>level</code>
	 * <LI><code>rowsPerPage</code>
	 * <LI><code>values[]</code>
	 * </UL>
	 * The query description, column metadata and paging state are also stored
	 * as request attributes for the JSP.
	 * 
	 * @param mapping Struts ActionMapping object
	 * @param form Struts ActionForm object
	 * @param request HTTP servlet request
	 * @param response HTTP servlet response
	 * @param stale passed through to the search service when fetching the rows
	 * @return the rows returned by the search service, or {@code null} if no column metadata is found
	 * @throws ServiceException as thrown by command-level methods invoked
	 * @throws ApplicationException as thrown directly or by command-level methods invoked
	 */
		@SuppressWarnings("unchecked")
		protected ArrayList getSearchResults(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
	        HttpServletResponse response,
	        boolean stale
		)
			throws ServiceException, ApplicationException {

			// The request locale drives the operator short labels; date parsing further down reads
			// request.getLocale() again directly.
			final Locale locale = request.getLocale();

			String successForward = "success";
			// The MessageResources object is cached in the session on first use, so later searches
			// in the same session reuse it.
			MessageResources messages = (MessageResources) request.getSession().getAttribute("messageResources");
			if(messages == null) {
				messages = MessageResources.getMessageResources("ApplicationResources");
				request.getSession().setAttribute("messageResources", messages);
			}

			// Both services are looked up by name in the context-wide properties map stored under
			// the sasaml.properties attribute.
			final HashMap propsMap = (HashMap) super.getServlet().getServletContext().getAttribute("sasaml.properties");
			final SearchService searchService = (SearchService) propsMap.get("SearchService");
			final ApplicationFormattingService formattingService = (ApplicationFormattingService) propsMap.get("ApplicationFormattingService");

			SearchForm searchForm = (SearchForm) form;
			
			String level;
			final String upLevel;
			final String downLevel;
			{
				// Level defaults to LIT when blank. upLevel and downLevel are the neighbouring
				// levels: LIT gives up BAS and down LIT, BAS gives up EXT and down LIT, EXT gives
				// up EXT and down BAS, and any other value such as DTL gives up EXT and down LIT.
				level = searchForm.getLevel();
				if(level == null || level.trim().equals("")) {
					level = "LIT";
				}
				upLevel = level.equals("LIT") ? "BAS" : "EXT";
				downLevel = level.equals("EXT") ? "BAS" : "LIT";
			}

			String table = searchForm.getTable();
			final String connector;
			{
				// The connector defaults to and; otherwise it is trimmed and lower-cased, so ' OR
				// ' becomes or, which later forms the message key search.connector.label.or.
				String str = searchForm.getConnector();
				if(str == null || str.trim().equalsIgnoreCase("")) {
					connector = "and";
				} else {
					connector = str.trim().toLowerCase();
				}
			}
			if(_log.isDebugEnabled()) {
				_log.debug("table=" + searchForm.getTable() + " filters=" + searchForm.getFilters() + " connector=" + connector);
			}

			// Report and refuse unauthorized Advanced Query access attempts
			final String linkParm = request.getParameter("queryType");
			// The privilege check runs only when queryType=advancedquery is present. A user whose
			// privilege map has no advancedquery key gets an ApplicationException carrying a
			// timestamp, the user name, the remote host and address, and the URI. The exception is
			// printed to standard error and then rethrown, so the attempt appears in server output
			// even if a caller handles it.
			if (linkParm != null && linkParm.equalsIgnoreCase("advancedquery")) {
				HashMap privsMap = ((UserContent) request.getSession().getAttribute("sasamlProfile")).getPrivilegesKeyValueMap();
				if (privsMap.get("advancedquery") == null) {
						java.util.Date dt = new java.util.Date();
						java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
						try {
							throw new ApplicationException(sdf.format(dt) + " Unauthorized attempt to issue Advanced Query by user " +
								((String) request.getSession().getAttribute("sasamlUser")) + " signed on from " + request.getRemoteHost() + 
								" (" + request.getRemoteAddr() + ").  Query=" + request.getRequestURI());
						} catch (ApplicationException ex) {
							ex.printStackTrace();
							throw ex;
						}
				}				
			}
			
			// Load column descriptions.
			final ArrayList colsList;
			// Only the DTL level passes false as the service's second argument; every other level
			// passes true.
			if("DTL".equals(level)) {
				colsList = searchService.getColumnsList(table, false, request);
			} else {
				colsList = searchService.getColumnsList(table, true, request);
			}
			// With no metadata the method returns null before the session counter, the navigator
			// or any request attribute is touched.
			if (colsList == null) {
				return null;
			}

			final HashMap colsMap = new HashMap();
            
			// Mark each column displayable/searchable and index it by its UI name.
			int lastDisplayableNdx = 0;
			// Each column map is changed in place: it gets Boolean displayable and searchable
			// flags for the current level and is indexed by columnUiName, and a duplicate UI name
			// keeps the later column. lastDisplayableNdx ends as the index of the last displayable
			// column, or 0 if none is displayable.
			for (int ndx = 0; ndx < colsList.size(); ++ndx) {
				HashMap colMap = (HashMap) colsList.get(ndx);
				colMap.put("displayable", new Boolean(SearchUtil.isDisplayableColumn(colMap, level)));
				if (SearchUtil.isDisplayableColumn(colMap, level)) {
					lastDisplayableNdx = ndx;
				}
				colMap.put("searchable", new Boolean(SearchUtil.isSearchableColumn(colMap, level)));
				colsMap.put(colMap.get("columnUiName"), colMap);
			}
			final Integer lastDisplayable = new Integer(lastDisplayableNdx);

			final HttpSession session = request.getSession(true);

			// Manufacture new guid for this search and save it in session.
			String currentGuid;
			// The counter is stored in the session as a String, and a missing or non-numeric value
			// falls back to 0, so the first search stores 1 and a stored 7 yields 8.
			try {
				currentGuid = new Long((String) session.getAttribute("searchGuid")).toString();
			} catch (Exception ex) {
				currentGuid = "0";
			}
			final String newGuid = Integer.toString(Integer.parseInt(currentGuid) + 1);

			// Reuse or reinitialize navigator.
			final ListNavigator navigator = this.initializeListNavigator(request, (SearchForm) form, colsList);

			// Now generate the WHERE clause and the query description (query-text) arrays. WHERE clause indicates which columns
			// and values we wish to match.
			final ArrayList colUiNames = new ArrayList();
			final ArrayList filters = new ArrayList();
			final ArrayList queryText = new ArrayList();
			// opLabels maps each single operator character to its localized short label.
			final HashMap opLabels = this.loadOperatorShortlabels(messages, locale);

			// Filters is a space-separated list of column UI names, each optionally ending in an
			// operator character. Tokens pair with getValues() by position, so the value array
			// needs at least as many entries as there are tokens.
			final StringTokenizer tokens = new StringTokenizer(searchForm.getFilters(), " ");
			for (int filterNdx = 0; tokens.hasMoreTokens();) {

				// .gt and .lt are rewritten to > and <, and a token that does not end in one of
				// the operator characters gets = appended. For example, amount.gt becomes amount>
				// and name becomes name=. The column name is always the token minus its last
				// character.
				String filterText = tokens.nextToken().replaceAll("\\.gt", ">").replaceAll("\\.lt", "<");
				if (!"<>=!?%()".contains(filterText.substring(filterText.length() - 1))) {
					filterText += "=";
				}
				colUiNames.add(filterText);
				Object filterValue = searchForm.getValues()[filterNdx];
				HashMap colMap = (HashMap) colsMap.get(filterText.substring(0, filterText.length() - 1));

				// Fail when the filtered column has no metadata.
				if(colMap == null) {
					// An unknown column name aborts the whole search instead of being skipped.
					throw new ApplicationException(SearchUtil.getSearchExceptionExplanation("read metadata for column " + filterText.substring(0, filterText.length() - 1) + " in table " + table));
				}

				String formatCode = (String) colMap.get("formatCode");
				// Time codes turn a clock value into seconds since midnight GMT, parsing values
				// longer than five characters as H:mm:ss and shorter ones as H:mm. For example,
				// 1:30 parses as 01:30 GMT on the epoch day and gives 5400. An empty or
				// unparseable time becomes an empty string.
				if ("HMS TIM ".indexOf(formatCode) >= 0) {
					SimpleDateFormat sdf;
					if (((String) filterValue).length() > 5) {
						sdf = new SimpleDateFormat ("H:mm:ss z");
					} else {
						sdf = new SimpleDateFormat ("H:mm z");
					}
					try {
						filterValue = Long.toString(sdf.parse(((String) filterValue) + " GMT").getTime()/1000);
					} catch (ParseException ex) {
						filterValue = "";
					}
				} else if ("MYY ".indexOf(formatCode) >= 0 && !((String) filterValue).equalsIgnoreCase("")) {
					try {
						java.util.Date dt = DateFormat.getDateInstance(DateFormat.SHORT, request.getLocale()).parse((String) filterValue);
						filterValue = new SimpleDateFormat("yyyyMMdd").format(dt).substring(0,6);
					} catch (java.text.ParseException ex) {
						ex.printStackTrace();
						filterValue = ((String) filterValue).matches("\\d{6,8}") ? ((String) filterValue).substring(0,6) : "";
					}
				}
				filters.add(filterValue);

				// Mark the filtered column active at the LIT display level and recompute its displayability.
				colMap.put("columnActiveInd", "Y");
				// These forced values make isDisplayableColumn re-evaluate a filtered column as an
				// active LIT column at position 0. The change lands in the map object that
				// colsList and colsMap share.
				colMap.put("columnDisplayLevelCode", "LIT");
				colMap.put("columnPositionNumber", "0");
				colMap.put("displayable", new Boolean(SearchUtil.isDisplayableColumn(colMap, level)));

				if(_log.isDebugEnabled()) {
					_log.debug(filterNdx + " value=" + searchForm.getValues()[filterNdx]);
					_log.debug(filterNdx + " filter=" + filterText + " " + filterText.substring(0, filterText.length() - 1));
					_log.debug(filterNdx + " colMap=" + colMap);
				}

				// The operator passed on is the token's last character, and the value is the
				// normalized one, so a time filter is described from its seconds value.
				this.addToQueryText(
						messages,
						(String) colMap.get("columnLabelDesc"),
						filterText.substring(filterText.length() - 1),
						(String) filterValue,
						connector,
						formatCode,
						(String) colMap.get("formatModifierText"),
						opLabels,
						formattingService,
						queryText,
						request);

				// filterNdx advances only here, so it stays aligned with the token just consumed
				// and with the matching entries in filters and colUiNames.
				filterNdx++;
			}
			if(_log.isDebugEnabled()) {
				_log.debug("queryText=" + queryText);
			}

			// Page the results only when the success forward leads to a list page.
			boolean isPaging;
			// The navigator goes to the service only when the success forward exists and its path
			// contains list; otherwise null is passed in its place.
			if ((mapping.findForward(successForward) != null) && (mapping.findForward(successForward).getPath().indexOf("list") >= 0)) {
				isPaging = true;
			} else {
				isPaging = false;
			}
			
			// Do the table-specific part of the query
			final java.util.ArrayList queryResults;
			{
				// filters and colUiNames line up index by index in token order, and stale is
				// forwarded unchanged.
				queryResults = searchService.getTableRows(
									colsList, 
									colsMap, 
									level,
									connector,
									isPaging ? navigator : null,
									filters.toArray(new Object[]{}),
									(String[]) colUiNames.toArray(new String[]{}),
									request.getLocale(),
									stale);
	            
			}
			
			// Expose query results to the JSP.
            session.setAttribute("searchGuid", newGuid);
            // These attributes, together with the searchGuid stored just above, are set only after
            // getTableRows returns, so an exception earlier leaves the session counter unchanged.
            // resultCount is read from the navigator after the query.
            request.setAttribute("upLevel", upLevel);
            request.setAttribute("downLevel", downLevel);
            request.setAttribute("resultCount", String.valueOf(navigator.getTotalRows()));
            request.setAttribute("queryResults", queryResults);
            request.setAttribute("queryText", queryText);
            request.setAttribute("columnsList", colsList);
            request.setAttribute("columnsMap", colsMap);
            request.setAttribute("lastDisplayable", lastDisplayable);
            // valuesCount counts the submitted values, which can exceed the number of filter
            // tokens.
            request.setAttribute("valuesCount", String.valueOf(searchForm.getValues().length));
            
			// Adjust the display of the forward and back arrows
			this.setupNavigationArrows(navigator, request);

			return queryResults;
		}

		/**
		 * The navigator is stored in the session under navsearch plus the first column's
		 * tableUiName, so each table keeps its own paging and sort state, and newQuery=Y forces a
		 * fresh one. colsList must not be empty.
		 */
		private ListNavigator initializeListNavigator(HttpServletRequest request, SearchForm searchForm, ArrayList colsList) {
			ListNavigator navigator = null;
			int newVal = 0;
			final HttpSession session = request.getSession();
			final HashMap firstCol = (HashMap) colsList.get(0);

			// See if a list navigator already applies to this search.
			if (!"Y".equals(request.getParameter("newQuery"))) {
				navigator = (ListNavigator) session.getAttribute("navsearch" + firstCol.get("tableUiName"));
			}

			// Rows per page from the form take precedence over the user preference.
			try {
				// An absent or non-numeric form value leaves newVal at 0, which falls through to
				// the profile preference.
				newVal = Integer.parseInt(searchForm.getRowsPerPage());
			} catch (Exception ex) { ; }
			
			if (newVal <= 0) {
				try {
					newVal = ((UserContent) request.getSession().getAttribute("sasamlProfile")).getQueryResultRowsPerPage();
				} catch (Exception ex) {
					// Any failure reading the profile, including a missing session attribute,
					// falls back to 5 rows per page.
					newVal = 5;
				}
			}

			if (navigator == null) {
				navigator = new ListNavigator();
				session.setAttribute("navsearch" + firstCol.get("tableUiName"), navigator);
				// A new navigator starts at the request's startRow, or at 1 when it is absent; a
				// non-numeric startRow throws NumberFormatException.
				final int start = ((request.getParameter("startRow") != null) ? Integer.parseInt(request.getParameter("startRow")) : 1);
				navigator.setStartRow(start);
				// The initial sort comes from the column metadata as two-word strings, primary
				// column first and secondary second.
				String[] sortOrder = this.getSortColumnInfo(colsList); 
				navigator.setSortColumn(sortOrder[0]);
				navigator.setSortOrder(sortOrder[1]);
			} else {

				// Was the user in the process of changing the sort
				final String[] sortColumnToken = StringUtil.split(navigator.getSortColumn(), " ");
				// Only the first whitespace-separated word of sortBy is used.
				String newSortCol = request.getParameter("sortBy");
				if (newSortCol == null || newSortCol.length() == 0) {
					newSortCol = "";
				} else {
					newSortCol = (new StringTokenizer(newSortCol)).nextToken();
				}
				if (newSortCol != null && newSortCol.length() != 0) {
					final String[] sortOrderToken = StringUtil.split(navigator.getSortOrder(), " ");
					// Choosing the current primary column flips its direction and keeps the
					// secondary order. Choosing another column makes it primary ascending and
					// demotes the old primary, with its old direction, to secondary: sort name
					// date with ASC DESC and sortBy=amount gives amount name with ASC ASC. Either
					// change restarts at row 1.
					if (newSortCol.equals(sortColumnToken[0])) {
						if (sortOrderToken[0].equals("ASC")) {
							navigator.setSortOrder("DESC " + sortOrderToken[1]);
						} else {
							navigator.setSortOrder("ASC " + sortOrderToken[1]);
						}
					} else {
						navigator.setSortColumn(newSortCol + " " + sortColumnToken[0]);
						navigator.setSortOrder("ASC " + sortOrderToken[0]);
					}
					navigator.setStartRow(1);
				}

				// Was the user paging around the result list?
				String direction = request.getParameter("direction");
				if (direction != null && direction.length() != 0) {
					// Any unrecognised direction value becomes NAVIGATE_SAME before it reaches
					// navigate.
					if (!direction.equals("NAVIGATE_NEXT") && 
							!direction.equals("NAVIGATE_PREVIOUS") && 
							!direction.equals("NAVIGATE_FIRST") && 
							!direction.equals("NAVIGATE_LAST")) {
						direction = "NAVIGATE_SAME";
					}
					navigator.navigate(direction);
				}
				
				// Restart at the first row when the page size changes.
				if (newVal != navigator.getRowsPerPage()) {
					navigator.setStartRow(1);
				}
			}
			
			navigator.setRowsPerPage(newVal);
			return navigator;
		}
		
	 	/**
	 	 * sortedByPositionNumber 1 and -1 set the primary column ascending or descending, and 2
	 	 * and -2 set the secondary; other values are ignored and later columns override earlier
	 	 * ones. Unset slots default to the first column ascending, so a single column date with -1
	 	 * gives date plus the first column's UI name, with DESC ASC. Every column needs an Integer
	 	 * here, since a null fails when unboxed in the switch.
	 	 */
	 	private String[] getSortColumnInfo(ArrayList colsList) {
	 		String defaultCol = (String) ((HashMap) colsList.get(0)).get("columnUiName");
	 		String[] cols = new String[] {defaultCol, defaultCol};
	 		String[] orders = new String[] {"ASC", "ASC"};
	 		for (int ndx = 0; ndx < colsList.size(); ++ndx) {
	 			final HashMap colMap = (HashMap) colsList.get(ndx);
	 			switch ((Integer) colMap.get("sortedByPositionNumber")) {
					case -2:
						cols[1] = (String) colMap.get("columnUiName");
						orders[1] = "DESC";
						break;
					case -1:
						cols[0] = (String) colMap.get("columnUiName");
						orders[0] = "DESC";
						break;
					case 1:
						cols[0] = (String) colMap.get("columnUiName");
						orders[0] = "ASC";
						break;
					case 2:
						cols[1] = (String) colMap.get("columnUiName");
						orders[1] = "ASC";
						break;
				}
	 		}
	 		return new String[] {cols[0] + " " + cols[1], orders[0] + " " + orders[1]};
	 	}
	 	
		/**
		 * For 12 rows at 5 per page, start 1 gives FORWARD_ENABLED, start 6 with end 10 gives
		 * ALL_ENABLED, and start 11 with end 12 gives BACKWARD_ENABLED. Only the primary sort
		 * column and direction are exposed, and startRow is shown as 0 when there are no rows.
		 */
		private void setupNavigationArrows(ListNavigator navigator, HttpServletRequest request) {
			final int rowsPerPage = navigator.getRowsPerPage();
			final int startRow = navigator.getStartRow();
			final int totalRows = navigator.getTotalRows();
			final int endRow = navigator.getEndRow();

			if (startRow == 1 && totalRows <= rowsPerPage) {
				request.setAttribute("arrowStatus", "ALL_DISABLED");
			} else if (startRow == 1) {
				request.setAttribute("arrowStatus", "FORWARD_ENABLED");
			} else if (endRow == totalRows) {
				request.setAttribute("arrowStatus", "BACKWARD_ENABLED");
			} else {
				request.setAttribute("arrowStatus", "ALL_ENABLED");
			}
			final String[] sortToken = StringUtil.split(navigator.getSortColumn(), " ");
			request.setAttribute("sortColumn", sortToken[0]);
			request.setAttribute("sortOrder", StringUtil.split(navigator.getSortOrder(), " ")[0]);
			request.setAttribute("totalRows", new Integer(totalRows));
			if (totalRows <= 0) {
				request.setAttribute("startRow", new Integer(0));
			} else {
				request.setAttribute("startRow", new Integer(startRow));
			}
			request.setAttribute("rowsToDisplay", new Integer(endRow));
			request.setAttribute("rowsPerPage", new Integer(rowsPerPage));
		}
		
		/**
		 * Keys are the operator characters in the same order as the label-name constant array, so
		 * that array needs an entry for each of the eight characters. Each label is read from
		 * search.operator.short.label plus that name.
		 */
		private HashMap loadOperatorShortlabels(MessageResources messages, Locale locale) {
			final HashMap hsh = new HashMap();
			for (int ndx = 0; ndx < "<>=!?%()".length(); ++ndx) {
				hsh.put("<>=!?%()".substring(ndx, ndx+1), messages.getMessage(locale, "search.operator.short.label." + 
					ApplicationConstants.SEARCH_COMPARISON_OPERATOR_LABEL_NAMES[ndx]));
			}
			return hsh;
		}
		
		/**
		 * An entry is skipped when either the label or the value is null. The connector is
		 * attached to the previous entry, not the new one, so the last clause never carries one:
		 * with filters A and B joined by or, A gets the or label and B gets none.
		 */
		private void addToQueryText(
				MessageResources messages,
				String columnLabel, String operator,
				String value, String connector,
				String formatCode, String formatModifier,
				HashMap opLabels, ApplicationFormattingService formatter,
				ArrayList queryText, HttpServletRequest request)
		throws ServiceException
		{
	        if (columnLabel != null && value != null) {
	        	final HashMap textMap = new HashMap();
	        	textMap.put(
	        			"column", columnLabel);
	        	textMap.put(
	        			"operator", opLabels.get(operator));
	        	textMap.put(
	                    "value", formatter.getFormattedValue(value, formatCode, formatModifier, request));
	        	
	        	// Back-update previous clause to show the connector.
	        	if (queryText.size() > 0) {
	        		final String key = "search.connector.label." + connector.toLowerCase();
	        		final String connectorKey = messages.getMessage(request.getLocale(), key);
	        		((HashMap) queryText.get(queryText.size() - 1)).put("connector", connectorKey);
	        	}
	        	queryText.add(textMap);
	        }
		}

		/** Looks up a class by name. */
		static Class classForName(String s) {
			try {
				return Class.forName(s);
			} catch (ClassNotFoundException ex) {
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		/**
		 * Filled lazily by the logger initializer; because it is static, one resolution is shared
		 * by all instances.
		 */
		static Class searchResultActionClass;
}
