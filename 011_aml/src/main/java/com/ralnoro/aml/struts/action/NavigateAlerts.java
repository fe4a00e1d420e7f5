/*
 * Drives paging, sorting and filtering of one alert list per request. It keeps a ListNavigator in
 * the session for each list, keyed by query type and, for group lists, alert status. execute picks
 * the JSP forward, then either updates the stored navigator (from the quick sort bar, the sort
 * dialog, or a navigation direction) or creates a new one with default paging and sort. Next it
 * applies filters when mode is "filter", asks AlertQueryService for the page, and publishes the
 * page bounds, arrow state and sort info as request attributes. setSortColumns turns sort-dialog
 * choices into an ordered column-to-ASC/DESC map through updateSortMap, while the quick-sort path
 * empties those maps and the dialog model through clearSortDialogModel.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.FilterContent;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.service.AlertQueryService;
import com.ralnoro.aml.util.AlertListUtil;
import com.ralnoro.aml.util.ListNavigator;
import com.ralnoro.dataselectors.sort.SortSelectorInterface;
import com.ralnoro.servlet.tbeans.dataselectors.sort.html.SortSelector;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action class called when user clicks Next, Previous, ...
 *  <br><br>This class
 * <ul>
 * <li> gets the current navigator </li>
 * <li> updates it with direction context </li>
 * <li> calls methods in the service object to get data for the new page </li>
 * <li> saves that data back into the request</li>
 * <li> returns a forward to a JSP that performs the display</li>
 * </ul>
 */
public class NavigateAlerts extends Action
{
	/**
	 * Fails with ApplicationException when queryType is neither "user" nor "group", or when a
	 * group list has a status other than ACT, CLS or SUP; this check runs before any navigator is
	 * touched or any query is made.
	 */
	public ActionForward execute(ActionMapping mapping,
	 ActionForm form,
	 HttpServletRequest request,
	 HttpServletResponse response)
	 throws ApplicationException
	{
	  List daList = null;
	  List daAccounts = null;
	  List daDisclosures = null;
	  
	  HttpSession sess = request.getSession();

	  //get userid of alert viewer (current user logged in)
	  String userid = (String) sess.getAttribute("currentUserId");
	  
	  //get owner of alert
	  String queryOwner = (String) sess.getAttribute("sasamlUser");
	  UserContent user = null;
			
	  // The servlet context attribute "sasaml.properties" is a map of service objects by name, not
	  // a Properties object; the Properties instance is read from "sasaml.config".
	  HashMap services = (HashMap) super.getServlet().getServletContext().
	                                getAttribute("sasaml.properties");
    Properties properties = (Properties) super.getServlet().getServletContext().
                                getAttribute("sasaml.config");

    AlertQueryService aqs = (AlertQueryService) services.get("AlertQueryService");
		
    // queryType must be present on every request, because trim() on a missing parameter throws
    // NullPointerException.
    String queryType = request.getParameter("queryType").trim();
		String alertStatus = request.getParameter("alertStatus");
    if (alertStatus != null) { alertStatus = alertStatus.trim(); }
    String mode = request.getParameter("mode");
    String forward = "success";
    // The session key separates the lists: "user" gives "alnuser" whatever the status, while
    // "group" with status ACT gives "alngroupACT". Each group status therefore pages
    // independently, and the user list shares one navigator.
    String navKey = "aln" + queryType;
    if (!"user".equals(queryType)) {
      navKey += alertStatus;
    }

    // Retrieve navigator object from session.  
	// Forward page depends if it is user/group 
	
    Object obj = sess.getAttribute(navKey);
    ListNavigator navigator = (obj == null)?null:(ListNavigator) obj;
    // Sort and filter submissions go to the result page, and plain navigation goes to the nav
    // page; for example, group with CLS and mode=sort yields "sortClosedGroupAlerts", and group
    // with CLS and no mode yields "navClosedGroupAlerts".
    if ( "user".equals(queryType) ) {
      if ((mode != null) && (mode.equals("sort") || mode.equals("filter"))) {
        forward = "success";
      } else {
        forward = "navUserAlerts";
      }
		} else if ( "group".equals(queryType) ) {
		  if ( "ACT".equals(alertStatus) ) {
        if ((mode != null) && (mode.equals("sort") || mode.equals("filter"))) {
          forward = "successGroup";
        } else {
          forward = "navActiveGroupAlerts";
        }
      } else if ( "CLS".equals(alertStatus) ) {
        if ((mode != null) && (mode.equals("sort") || mode.equals("filter"))) {
          forward = "sortClosedGroupAlerts";
        } else {
          forward = "navClosedGroupAlerts";
        }
      } else if ( "SUP".equals(alertStatus) ) {
        if ((mode != null) && (mode.equals("sort") || mode.equals("filter"))) {
          forward = "sortSuppressedGroupAlerts";
        } else {
          forward = "navSuppressedGroupAlerts";
        }
      } else {
         throw new ApplicationException("Invalid alert status for group alerts.");
      }
		} else {
		  throw new ApplicationException("Invalid query type for alerts navigation.");
		}

    // The session must hold "rowsPerPage" as an Integer; a missing value makes the unboxing throw
    // NullPointerException.
    int rowsPerPage = ((Integer) sess.getAttribute("rowsPerPage")).intValue();	
	 
    // We will put the number of rows into this property
    String navRows = null;
    // We will put the start row number into this property
    String navStartRow = null;
    // We will put navigation direction here
    String direction = null;

    // GET THE RIGHT DIRECTION FOR NAVIGATION
    direction = request.getParameter("direction");
    // if we're sorting, start at first row reset sortcolumn and order to first
    if ( navigator != null ) {
		String sortby = request.getParameter("sortBy");
      	String sortdir = request.getParameter("sortDir");
        // A sortBy parameter comes from the quick sort bar and replaces any multi-column sort with
        // a single column and direction, restarting at row 1; sortDir is stored as given, even
        // when absent.
        if ( sortby != null ) {

          //
          // go through the sort configuration dialog model and reset values of sorting
          // set startRow to start from 1 again since it is hard to remember which page is sorted
          //

          // in group the sortmap is based on queryType and alert status
          Map sortMap = null;
          // Each list has its own multi-column sort map on the navigator, picked the same way
          // navKey is built.
          if ("user".equals(queryType)) {
            sortMap = navigator.getSortMap();
          } else if ("group".equals(queryType) && "ACT".equals(alertStatus)) {
            sortMap = navigator.getGroupSortMap();
          } else if ("group".equals(queryType) && "CLS".equals(alertStatus)) {
            sortMap = navigator.getGroupClosedSortMap();
          } else if ("group".equals(queryType) && "SUP".equals(alertStatus)) {
            sortMap = navigator.getGroupSuppressedSortMap();
          }
          // The map is emptied in place, so any other holder of the same instance also sees it
          // empty.
          if (sortMap != null) sortMap.clear();
          //reset in sort dialog - the dialog reloads the original list
          navigator.setSortMap(null);
		  // The sort dialog's selections are cleared too, so it does not redisplay choices that
		  // the quick sort just replaced.
		  clearSortDialogModel(sess);

		  String prevSortColm = navigator.getSortColumn();
		  String prevSortOrder = navigator.getSortOrder();
		  
		  // reset the sorting and start row for quick sort bar
		  if (sortby != null) {
			navigator.setSortOrder(sortdir);
			navigator.setSortColumn(sortby);
			navigator.setStartRow(1);
		  
			// The session copy written by setSortColumns is dropped for the same list, so a later
			// sort-dialog load no longer restores it.
			if ("user".equals(queryType)) {
			  sess.removeAttribute("userSortMap");
            } else if ("group".equals(queryType) && "ACT".equals(alertStatus)) {
              sess.removeAttribute("groupSortMap");
            } else if ("group".equals(queryType) && "CLS".equals(alertStatus)) {
              sess.removeAttribute("groupClosedSortMap");
            } else if ("group".equals(queryType) && "SUP".equals(alertStatus)) {
              sess.removeAttribute("groupSuppressedSortMap");
            }
			navigator.setStartRow(1);
		  }

        } else if ( direction == null ) {
		  // if coming here from sort dialog, collect data from request
		  if ( "sort".equals(mode) ) {
			// Only a sort-dialog submission (mode=sort, no sortBy, no direction) rebuilds the
			// multi-column sort; either way, the start row then goes back to 1.
			setSortColumns(navigator, request, sess, queryType);
		  }
          navigator.setStartRow(1);        // reset to start doing queries
        }

    // Direction is still applied after a sortBy reset, so both can act on the same request. Any
    // value other than the four known ones becomes NAVIGATE_SAME; for example, "NAVIGATE_JUMP"
    // redisplays the current page.
    if ( direction != null ) {

	    if (!direction.equals("NAVIGATE_NEXT") && !direction.equals("NAVIGATE_PREVIOUS")
	        && !direction.equals("NAVIGATE_FIRST") && !direction.equals("NAVIGATE_LAST")) {
          direction = "NAVIGATE_SAME"; // unknown direction stays on the current page
        }

      	navigator.navigate(direction);
		
    }
    } else {
	  //	Logic if start of alert flow

		  // create new navigator.
		  navigator = new ListNavigator();

		  // The navigator is stored before its fields are set; because the session holds this same
		  // object, the setters below still reach it.
		  sess.setAttribute(navKey, navigator);


        // startRow, when present, must be numeric, or Integer.parseInt throws
        // NumberFormatException; otherwise the list starts at row 1.
        navigator.setStartRow((request.getParameter("startRow") != null)?
           Integer.parseInt(request.getParameter("startRow")):1);
		  navigator.setRowsPerPage(rowsPerPage);
		  // Default is by money laundering risk score.
		  navigator.setSortColumn("money_laundering_risk_score");
		  
		  navigator.setSortOrder("ASC");
	  }

	List alerts = null;
		
		
	// after clicking on Filter button on filter toolbar can continue with 
	// regular alert list
	
	if ( (mode != null) && mode.equals("filter") ) {
		// Filters are set after the navigator is ready and before the query, so this request's
		// page already reflects them. For an existing navigator, mode=filter with no direction has
		// already reset the start row to 1.
		setFilters(navigator, request, sess, queryType, form);
		// proceed with regular navigation
    }

	// Perform logic for getting the alerts  ----------------------------
		
		//if user alert flow
		if ("user".equals(queryType)) {
	  	
			// The user list is queried for the logged-in viewer and the owner in "sasamlUser",
			// with paging, sort and filters taken from the navigator.
			alerts = aqs.getUserAlerts(userid, queryOwner, navigator);

		} else {  // group alert flow

			// Group lists also pass the session's "sasamlProfile" and the alert status.
			alerts =
				aqs.getGroupAlerts(
					queryOwner,navigator,(UserContent) sess.getAttribute("sasamlProfile"), alertStatus);
			user = null;
		}

	//-----------------------------------------------------------

    // BUILD DISPLAY DATA FOR NAVIGATION 
    // start with what we got from the service API
    int start = navigator.getStartRow();
    int totalRows = navigator.getTotalRows();
    int endrow = navigator.getEndRow();
	
    // make sure navigation arrows will show/hide properly
    if ( start == 1 && totalRows <= rowsPerPage ) {
      request.setAttribute("arrowStatus", "ALL_DISABLED");
    } else if ( start == 1 ) {
      request.setAttribute("arrowStatus", "FORWARD_ENABLED");
    } else if ( endrow == totalRows ) {
      request.setAttribute("arrowStatus", "BACKWARD_ENABLED");
    } else {
      request.setAttribute("arrowStatus", "ALL_ENABLED");
    }
	request.setAttribute("totalRows", new Integer(totalRows));
    request.setAttribute("startRow", new Integer(start));
    // "rowsToDisplay" holds the last row number of the page, not a count of rows.
    request.setAttribute("rowsToDisplay", new Integer(endrow));
	request.setAttribute("alertDetails", alerts);
	// The sort column and order are null after a sort-dialog submission, which hands ordering to
	// the sort map, so they are published only when set.
	if (navigator.getSortColumn() != null) {
	  	request.setAttribute("sortColumn", navigator.getSortColumn().trim());
	}
	if (navigator.getSortOrder() != null) {
	  	request.setAttribute("sortOrder", navigator.getSortOrder().trim());
	}
	
    return mapping.findForward(forward);
  }
  /**
   * Sets filter values into FilterContent object
   *
   * @param navigator the list navigator object in session
   * @param request entering request
   */
  private void setFilters(ListNavigator navigator, HttpServletRequest request, HttpSession sess, String queryType, ActionForm formBean) { 

		//----------------------------------------------------------------------

		//
		//Sets the filter content on the ListNavigator depending on query type
		//--------------------------------------------------------------------


		FilterContent filterContent;

		// The group branch always starts from the navigator's ACT group filter, whatever the
		// status; the result is written back per status further down.
		if ("user".equalsIgnoreCase(queryType)) {
			String[] tempColumns = com.ralnoro.aml.util.AlertListUtil.usercolumns;
			filterContent = navigator.getFilterContent();
		} else {
			String[] tempColumns = com.ralnoro.aml.util.AlertListUtil.groupcolumns;
			filterContent = navigator.getGroupFilterContent();
		}

		String[] columns = com.ralnoro.aml.util.AlertListUtil.usercolumns;

		// An existing filter object is reset and refilled rather than replaced, so the navigator
		// and session keep the same instance.
		if (filterContent == null) {
			filterContent = new FilterContent();
		} else {
			filterContent.reset();			
		}

		// Now set it.
		filterContent.setAlertId(request.getParameter("alertId"));


		filterContent.setCategory(request.getParameter("category"));
		

		filterContent.setSubject(request.getParameter("subject"));


		filterContent.setSubjectNumber(request.getParameter("subjectNumber"));
		

		filterContent.setName(request.getParameter("name"));
		
		// The raw text is stored first, so it is kept for redisplay even when parsing fails. Dates
		// use the SHORT style of the request locale, and a ParseException only prints a stack
		// trace, leaving the parsed date unset by this call.
		String startDate = request.getParameter("startDate");
		if (startDate != null && !startDate.equals("")) {
			filterContent.setStartDateString(startDate);
			DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, request.getLocale());
			try{
					
				Date startDate_date = df.parse(startDate);
				filterContent.setStartDate(new java.sql.Date(startDate_date.getTime()));   
				    
			}catch(ParseException e){      	
					
				e.printStackTrace();
			}
		}
		
		String endDate = request.getParameter("endDate");
		if (endDate != null && !endDate.equals("")) {
			filterContent.setEndDateString(endDate);
			DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, request.getLocale());
			try{
		
				Date endDate_date = df.parse(endDate);
				filterContent.setEndDate(new java.sql.Date(endDate_date.getTime()));

			}catch(ParseException e){       	
		
				e.printStackTrace();
			}
		}

        // Risk bounds are stored as raw request strings, with no parsing here.
        filterContent.setMLRiskFrom(request.getParameter("mlRiskFrom"));

        filterContent.setMLRiskTo(request.getParameter("mlRiskTo"));

        filterContent.setTFRiskFrom(request.getParameter("tfRiskFrom"));

        filterContent.setTFRiskTo(request.getParameter("tfRiskTo"));

		filterContent.setScenario(request.getParameter("scenario"));

		filterContent.setDescription(request.getParameter("description"));

		filterContent.setTrValues(request.getParameter("trValues"));

		// Availability is multi-valued; the value is null when nothing was checked.
		filterContent.setAvailability(request.getParameterValues("availability"));

		filterContent.setQueryType(queryType);
		// For group lists, the status must be present, since equalsIgnoreCase is called on it. A
		// status other than ACT, SUP or CLS stores the filter nowhere.
		String alertStatus = request.getParameter("alertStatus");

		//----------------------------------------------------------

		//update the navigator 
		//----------------------------------------------------------
		if (queryType.equalsIgnoreCase("user")) {
			// Each list's filter goes both on the navigator, which drives the query, and into the
			// session, which the filter dialog reloads from.
			navigator.setFilterContent(filterContent);
			//save filter values in session to reload filter dlg
			sess.setAttribute("userFilterContent", filterContent);
		} else if (queryType.equalsIgnoreCase("group") && alertStatus.equalsIgnoreCase("ACT")) {
			navigator.setGroupFilterContent(filterContent);
			//save filter values in session to reload filter dlg
			sess.setAttribute("groupFilterContent", filterContent);
		} else if (queryType.equalsIgnoreCase("group") && alertStatus.equalsIgnoreCase("SUP")) {
			navigator.setGroupSuppressedFilterContent(filterContent);
			//save filter values in session to reload filter dlg
			sess.setAttribute("groupSuppressedFilterContent", filterContent);
		} else if (queryType.equalsIgnoreCase("group") && alertStatus.equalsIgnoreCase("CLS")) {
			navigator.setGroupClosedFilterContent(filterContent);
			//save filter values in session to reload filter dlg
			sess.setAttribute("groupClosedFilterContent", filterContent);
		}

	}
		
  /**
   * Resets both the sort selector dialog mode & data model
   */
	private void clearSortDialogModel( HttpSession sess ){
		// Every step is null-checked, so a missing dialog bean or model makes this a no-op.
		Object objSelector = sess.getAttribute("sortSelector");
		com.ralnoro.servlet.tbeans.dataselectors.sort.html.SortSelector sortModel = null;
		SortSelectorInterface data = null;
		
		if (objSelector != null)
			sortModel = (com.ralnoro.servlet.tbeans.dataselectors.sort.html.SortSelector) objSelector;

		if (sortModel != null)
		data = (SortSelectorInterface)sortModel.getSelectorModel();
		
		if (data != null){			
			// Only the chosen items and directions are cleared; the model's full item list stays.
			data.setSortedItems(null);
			data.setSortedDirections(null);
		}

	}
  /**
   * Sets sort values into ListNavigator object
   *
   * @param navigator the list navigator object in session
   * @param request entering request
   */
   private void setSortColumns(ListNavigator navigator, HttpServletRequest request, HttpSession sess, String queryType){
		// The dialog bean is present only if the sort dialog was shown earlier in the session;
		// without it, only the navigator is updated.
		SortSelector sortSelector = (SortSelector) sess.getAttribute("sortSelector");

	   // get context
	   ArrayList sortColNumbers = new ArrayList();
		ArrayList sortOrderArr = new ArrayList();
		Map sortMap = null;
		String[] columns = null;
		String sortOrder = null;
		String alertStatus = request.getParameter("alertStatus");

		// get the sort map based on queryType and alert status   
		if ("user".equalsIgnoreCase(queryType)) {
			columns = com.ralnoro.aml.util.AlertListUtil.usercolumns;
			sortMap = navigator.getSortMap();		  
		} else if ("group".equalsIgnoreCase(queryType) && alertStatus.equalsIgnoreCase("ACT")) {
			columns = com.ralnoro.aml.util.AlertListUtil.groupcolumns;
		  	sortMap = navigator.getGroupSortMap();
	    } else if ("group".equalsIgnoreCase(queryType) && alertStatus.equalsIgnoreCase("CLS")) {
		  	columns = com.ralnoro.aml.util.AlertListUtil.groupcolumns;
		  	sortMap = navigator.getGroupClosedSortMap();
	    } else if ("group".equalsIgnoreCase(queryType) && alertStatus.equalsIgnoreCase("SUP")) {
		  	columns = com.ralnoro.aml.util.AlertListUtil.groupcolumns;
		  	sortMap = navigator.getGroupSuppressedSortMap();
	    }

		if (sortMap == null) {
			// A LinkedHashMap keeps insertion order, and that order is the sort priority: the
			// primary column first, then each "then by" column in form order.
			sortMap = new LinkedHashMap(3);
		} else {
			sortMap.clear();
		}

		//if this is checked, the sort dlg was activated before so it was loaded
		// with the alerts list and so have the right model 
		SortSelectorInterface data = null;
		int columnLen = 0;
		if (sortSelector != null){
			// get model from UI
			data = (SortSelectorInterface)sortSelector.getSelectorModel();
			columnLen = data.getAllItems().length;			
		}

		//----------------------------------------------------------------------
		// rebuild hashmap for sort parameters
		//----------------------------------------------------------------------
		String sortBy = request.getParameter("aml_ap_sortByChoiceBox");
		// A missing or "None" primary column cancels all multi-column sorting for this list,
		// ignores any "then by" choices, and restores the default single-column sort.
		if (sortBy != null && !sortBy.equalsIgnoreCase("None")) {
			//Process regular Sort By
			sortOrder = request.getParameter("aml_ap_sortByRadioBox");
			sortColNumbers.add(sortBy);
			updateSortMap(sortMap, sortBy, sortOrder, columns, sortOrderArr, 0);
		} else {
			if (queryType.equalsIgnoreCase("user")) {
				navigator.setSortMap(null);
			} else if (queryType.equalsIgnoreCase("group") && alertStatus.equalsIgnoreCase("ACT")) {
				navigator.setGroupSortMap(null);
			} else if (queryType.equalsIgnoreCase("group") && alertStatus.equalsIgnoreCase("CLS")) {
				navigator.setGroupClosedSortMap(null);
			} else if (queryType.equalsIgnoreCase("group") && alertStatus.equalsIgnoreCase("SUP")) {
				navigator.setGroupSuppressedSortMap(null);
			}
			if (data != null) {
				data.setSortedDirections(null);
		
				data.setSortedItems(null);
			}
			//need to reset the default sort by and order on navigator 
			//of MLRS
			navigator.setSortColumn("money_laundering_risk_score");
			navigator.setSortOrder("ASC");
							
			return;
		}
		
		// The two arrays are parallel, so thenByOrder[i] is the direction of thenBy[i]; thenBy
		// must be present whenever a primary column is chosen, since its length is read.
		String[] thenBy = request.getParameterValues("aml_ap_thenByChoiceBox");
		String[] thenByOrder = request.getParameterValues("aml_ap_thenByRadioBox");
		
		int nCol = 0;
		for (int i = 0; i < thenBy.length; i++) {
			String col = thenBy[i];
			if (col != null && !col.equalsIgnoreCase("None")) {
				sortOrder = thenByOrder[i];
				
				// nCol counts only accepted entries, so "None" gaps leave no holes; for example,
				// thenBy {"None","3"} places column "3" at position 1, right after the primary.
				sortColNumbers.add(nCol + 1, col);
				updateSortMap(sortMap, col , sortOrder, columns, sortOrderArr, nCol+1);
				nCol ++;
			}
	    }

		// update model and save in selector bean for painting.
		String[] testSortedItems = new String[sortColNumbers.size()];
		int[] testSortedDirections = new int[sortColNumbers.size()];
		
		if (data != null) {
			Object[] allItems = data.getAllItems();
			for (int j = 0; j < sortColNumbers.size(); j++) {
				testSortedItems[j] = (String)allItems[(Integer.valueOf((String) sortColNumbers.get(j))).intValue()];
				if(sortOrderArr.get(j).equals("ASCENDING")){
					testSortedDirections[j] = 0;
				}
				else if(sortOrderArr.get(j).equals("DESCENDING")){
					testSortedDirections[j] = 1;	        
				}
			}
			data.setSortedItems(testSortedItems);
			data.setSortedDirections(testSortedDirections);
		}
		//----------------------------------------------------------------------

		//
		//update the navigator depending on the query type
		//--------------------------------------------------------------------

		if (queryType.equalsIgnoreCase("user")) {
			// The map goes both on the navigator, which drives the query, and into the session,
			// which the quick-sort path removes again.
			navigator.setSortMap(sortMap);
			//save sort map in session to save user sort request
			sess.setAttribute("userSortMap", sortMap);
		} else if (queryType.equalsIgnoreCase("group") && alertStatus.equalsIgnoreCase("ACT")) {
			navigator.setGroupSortMap(sortMap);
			//save sort map in session to save user sort request
			sess.setAttribute("groupSortMap", sortMap);
		} else if (queryType.equalsIgnoreCase("group") && alertStatus.equalsIgnoreCase("CLS")) {
			navigator.setGroupClosedSortMap(sortMap);
			//save sort map in session to save user sort request
			sess.setAttribute("groupClosedSortMap", sortMap);
		} else if (queryType.equalsIgnoreCase("group") && alertStatus.equalsIgnoreCase("SUP")) {
			navigator.setGroupSuppressedSortMap(sortMap);
			//save sort map in session to save user sort request
			sess.setAttribute("groupSuppressedSortMap", sortMap);
		}
		//reset sort directive to  use sortMap instead
		navigator.setSortOrder(null);
		navigator.setSortColumn(null);
	}

   /**
    * col is a numeric index into columns, and the order is matched case-insensitively; for
    * example, col "2" with DESCENDING puts columns[2]→"DESC". Any other order string adds nothing
    * to either the map or sortOrderArr.
    */
   private void updateSortMap(Map sortMap, String col, String sortOrder, String[] columns, ArrayList sortOrderArr, int sortArrIndex) {
		int colIndex = Integer.valueOf(col).intValue();
		if (sortOrder.equalsIgnoreCase("ASCENDING")) {
            sortMap.put(columns[colIndex], "ASC");
			sortOrderArr.add( sortArrIndex, sortOrder);
        } else if (sortOrder.equalsIgnoreCase("DESCENDING")) {
            sortMap.put(columns[colIndex], "DESC");
			sortOrderArr.add( sortArrIndex, sortOrder);
        }
	}



}
