/*
 * Handles a Struts request that pages, sorts or filters a list of assessments, either one user's
 * own or a group's active (ACT) or closed (CLS) list. Each list keeps its own ListNavigator in the
 * session, which holds the start row, page size, sort settings and filters from one request to the
 * next. execute picks the navigator and the forward name, applies any sort, sort-dialog,
 * navigation or filter input to the navigator, and then runs the matching AssessmentQueryService
 * query with it. Paging totals, arrow state, sort settings and the result list go into request
 * attributes for the view.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.AssessmentFilterContent;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.service.AssessmentQueryService;
import com.ralnoro.aml.util.AssessmentListUtil;
import com.ralnoro.aml.util.ListNavigator;
import com.ralnoro.dataselectors.sort.SortSelectorInterface;
import com.ralnoro.servlet.tbeans.dataselectors.sort.html.SortSelector;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action. It keeps no state of its own; all paging and sort state lives in the HTTP
 * session.
 */
public class NavigateAssessments extends Action {
    /**
     * Takes queryType "user" or "group". For "group", the status comes from itemStatus, or from
     * assessmentStatus when itemStatus is absent. Any other query type or group status throws
     * ApplicationException before the navigator is touched.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws ApplicationException {
        // Get a handle to the session.
    	ArrayList userAssessments = null;
   
    	AssessmentQueryService assessmentQuery = null;
        HttpSession session = request.getSession();
       
        // Get the current profile's user id.
        String userId = (String) session.getAttribute("currentUserId");
        String profile = (String) session.getAttribute("sasamlUser");        
        // Build list of user's or groups assessments.
        // Check whether the object already exists in session. If so, I want to
        // update it and store it back in the session. Otherwise, it's a new
        // object and I should store it.                
        Object[] groups = null;
        
        // The servlet context attribute "sasaml.properties" is a HashMap that carries the shared
        // AssessmentQueryService instance.
        HashMap propertiesMap = (HashMap) getServlet().getServletContext().getAttribute("sasaml.properties");
        assessmentQuery = (AssessmentQueryService)propertiesMap.get("AssessmentQueryService");
        
       String queryType = request.getParameter("queryType");
       queryType = queryType.trim();
       String strItemStatus = request.getParameter("itemStatus");
       
       // itemStatus wins over assessmentStatus here; setSortColumns checks them in the reverse
       // order.
       if(strItemStatus == null)
       	strItemStatus = request.getParameter("assessmentStatus");
       if(strItemStatus!=null)
          	strItemStatus = strItemStatus.trim();
       
       
        
       String mode = request.getParameter("mode");
       StringBuffer sBuf = null;
       // The session key for the navigator is "assessment" + queryType, with the status added for
       // groups. For example, user gives "assessmentuser" and a closed group list gives
       // "assessmentgroupCLS", so the three lists page on their own.
       if(queryType.equals("user")){
       	sBuf = new StringBuffer("assessment");
       	sBuf.append(queryType);
       }
       else
       {
       	sBuf = new StringBuffer("assessment");
       	sBuf.append(queryType);
       	sBuf.append(strItemStatus);
       }
       ListNavigator lnav  = (ListNavigator)session.getAttribute(sBuf.toString());
       String forwardSuccess = null;
        
       // Sort and filter requests go to different forwards than plain navigation. Each of the
       // three lists has its own pair of forward names.
       if(queryType.equals("user")){
	       if(mode!=null && (mode.equals("sort") || mode.equals("filter"))){
	    		forwardSuccess = "success";
	       }
	       else		    		
	    		forwardSuccess = "navUserAssessments";
       }		    	 
       else if(queryType.equals("group")){
	       if("ACT".equals(strItemStatus)){
	       	    if(mode!=null && (mode.equals("sort") || mode.equals("filter"))){
			    		forwardSuccess = "successGroup";
			       }
			    	else 		    		
			    		forwardSuccess = "navActiveGroupAssessments";
	       }else if("CLS".equals(strItemStatus)){
	       	if(mode!=null && (mode.equals("sort") || mode.equals("filter"))){
			    		forwardSuccess = "sortClosedGroupAssessments";
			       }
			    	else 		    		
			    		forwardSuccess = "navClosedGroupAssessments";
	       }
	       else throw new ApplicationException("Invalid assessment status for group assessments.");
       }
       else throw new ApplicationException("Invalid query type for assessments navigation.");
           
        // The defaults of 1 and 10 are replaced below, either from an existing navigator or from
        // the user's profile.
        int startRow = 1;
        int rowsPerPage = 10;
        String startR = null;
        String srcgroupId = null;
        String navigationType = request.getParameter("direction");
        // An existing navigator keeps its page size. Only the sort, sort-dialog, navigation and
        // filter input of this request changes it.
        if(lnav != null) {
       	rowsPerPage = lnav.getRowsPerPage();
                
		  // Check for sort information.
		  String sortColumn = request.getParameter("sortBy");
		  String sortOrder  = request.getParameter("sortDir");
		  
		 // A column-header sort replaces any multi-column sort from the dialog: the list's sort
		 // map is cleared and nulled, the dialog model is emptied, and the stored session sort map
		 // is removed.
		 if (sortColumn != null) {
		     Map dialogcurrentSortMap = null; 
			 	if(queryType.equals("user")){
			 		dialogcurrentSortMap= lnav.getSortMap();   
				}
			 	else
			 		if(queryType.equals("group") && strItemStatus.equals("ACT") ){
			 			dialogcurrentSortMap= lnav.getGroupSortMap();   
				 	
			 		}
					else 
				    	if(queryType.equals("group") && strItemStatus.equals("CLS") ){
				    		dialogcurrentSortMap= lnav.getGroupClosedSortMap();
					 	}
			 	// The map is cleared in place as well as detached, so any other holder of the same
			 	// map object also sees it empty.
			 	if(dialogcurrentSortMap != null)		     
					dialogcurrentSortMap.clear();  //we want to clear what is currently there for nav column being chosen.
		         // setSortMap(null) is called for every query type, including group lists whose
		         // maps are held under other navigator properties.
		         lnav.setSortMap(null);
		         clearSortDialogModel(session);
			 	  
					// Only names in the column list for this query type, or the default column,
					// are accepted. Anything else falls back to proposed_risk_classification.
					String[] sortColumns = queryType.equals("user") ? AssessmentListUtil.usercolumns : AssessmentListUtil.groupcolumns;
					if(!isKnownSortColumn(sortColumn, sortColumns))
						sortColumn = "proposed_risk_classification";
					// Sort direction is limited to ASC or DESC, ignoring case and spaces. For
					// example, "desc " is kept as given, "up" becomes ASC, and a missing sortDir
					// stays null.
					if(sortOrder != null && !sortOrder.trim().equalsIgnoreCase("ASC") && !sortOrder.trim().equalsIgnoreCase("DESC"))
						sortOrder = "ASC";
					lnav.setSortOrder(sortOrder);
					lnav.setSortColumn(sortColumn);
					lnav.setStartRow(1);
					if(queryType.equals("user")) 
						session.removeAttribute("userAssessmentSortMap");
					else
						if(queryType.equals("group") && strItemStatus.equals("ACT"))
							session.removeAttribute("groupAssessmentSortMap");
						else
							if(queryType.equals("group") && strItemStatus.equals("CLS"))
								session.removeAttribute("groupAssessmentClosedSortMap");
					lnav.setStartRow(1);
		  }
		  else if(navigationType == null){
		  	
		  	// With no column header and no direction, a sort-dialog submit rebuilds the
		  	// multi-column sort. Any such request restarts at the first row.
		  	if("sort".equals(mode)){
		  			
		  		setSortColumns(lnav,request,session,queryType);
		  	}
		  	lnav.setStartRow(1);			  	
		  }
		  // Navigation runs after any sort change, so a request that carries both sortBy and
		  // direction still moves the page.
		  if(navigationType != null){
				// An unknown direction becomes NAVIGATE_SAME, which is passed to navigate like the
				// four named directions.
				if(!navigationType.equals("NAVIGATE_NEXT") &&
				   !navigationType.equals("NAVIGATE_PREVIOUS") &&
				   !navigationType.equals("NAVIGATE_FIRST")    &&
				   !navigationType.equals("NAVIGATE_LAST"))
				   navigationType = "NAVIGATE_SAME";
					        	
				lnav.navigate(navigationType);
		  }
        }
        else{
          	// The first request for a list creates its navigator and stores it under the session
          	// key right away. Later changes are made on the same object.
          	lnav = new ListNavigator();
          	session.setAttribute(sBuf.toString(),lnav);
  			int defaultStart = 0;
          	// startRow must be a number when present, because Integer.parseInt throws
          	// NumberFormatException otherwise.
          	if(request.getParameter("startRow")!=null){
          		defaultStart = Integer.parseInt(request.getParameter("startRow"));
          	}
  			else{
  				defaultStart = 1;
  			}
  			
  			lnav.setStartRow(defaultStart);
  			// Requires a UserContent under "sasamlProfile" in the session; it supplies the page
  			// size for new navigators.
  			rowsPerPage = ((UserContent)session.getAttribute("sasamlProfile")).getAssessmntRowsPerPage();
  			lnav.setRowsPerPage(rowsPerPage);		  		
  			lnav.setSortColumn("proposed_risk_classification");
  			lnav.setSortOrder("ASC"); 
          }        
         
          
        // Filters are rebuilt after the sort and navigation steps, so they are on the navigator
        // before the query runs.
        if(mode!=null  && mode.equals("filter"))
        	setFilters(lnav,request,session,queryType,form,strItemStatus);	
        
        
       // Group queries pass the status and the user's profile, while user queries pass the current
       // user id. Both pass the navigator.
       if(queryType.equals("user")){
       	userAssessments = assessmentQuery.getUserAssessments(userId, profile, lnav);       	
       	
       }
       else  {    
       	userAssessments = assessmentQuery.getGroupAssessments(profile, lnav, (UserContent)session.getAttribute("sasamlProfile"), strItemStatus);
        groups = null;
       	
       } 
       
       // These values are read from the navigator after the query call. rowsPerPage is the local
       // value taken before the query.
       startRow = lnav.getStartRow();
       int rowsFound = lnav.getTotalRows();
       int rowsDisplayed = lnav.getEndRow();
               
       // Set the status of the < and > arrows.
       // Possible values:
       // ALL_DISABLED  (only one page is displayed)
       // BACKWARD_ENABLED
       // FORWARD_ENABLED
       // ALL_ENABLED
       
       if(startRow == 1 && rowsFound <= rowsPerPage) {
   		// One page holds everything. For example, with startRow 1, 8 rows found and 10 per page,
   		// neither arrow is enabled.
   		request.setAttribute("arrowStatus", "ALL_DISABLED");
       } else if(startRow == 1) {
       		// First page of several. For example, startRow 1 with 25 rows found and 10 per page.
       		request.setAttribute("arrowStatus", "FORWARD_ENABLED");
       } else if(rowsDisplayed == rowsFound) {
       		// Last page. For example, startRow 21, end row 25 and 25 rows found.
       		request.setAttribute("arrowStatus", "BACKWARD_ENABLED");
       } else {
        	// Middle page. For example, startRow 11, end row 20 and 25 rows found.
        	request.setAttribute("arrowStatus", "ALL_ENABLED");
       }
       
       request.setAttribute("totalRows", new Integer(rowsFound));
       request.setAttribute("startRow", new Integer(startRow));
       request.setAttribute("rowsToDisplay", new Integer(rowsDisplayed));
       request.setAttribute("rowsPerPage", new Integer(lnav.getRowsPerPage()));
        
       request.setAttribute("assessmentDetails", userAssessments);
       
       //set sort column and sort order attributes in the request.
       if(lnav.getSortColumn() != null)
       	request.setAttribute("sortColumn",lnav.getSortColumn().trim());
       if(lnav.getSortOrder() != null)
       	request.setAttribute("sortOrder",lnav.getSortOrder().trim());
     
       return (mapping.findForward(forwardSuccess));
    }
    
    /**
     * Rebuilds the filter from request parameters and stores it on the navigator and in the
     * session. Where it is stored depends on queryType and the group status itemStatus (execute reads
     * it from the itemStatus parameter, or assessmentStatus when that is absent). A group
     * status other than ACT or CLS stores nothing.
     */
    private void setFilters(ListNavigator lnav, HttpServletRequest request, HttpSession session,  String queryType , ActionForm form, String itemStatus){
        AssessmentFilterContent afc = null;
        // The ACT and CLS group lists both start from getAssessmentGroupFilterMap. The result is
        // stored back under the status-specific property below.
        if("user".equalsIgnoreCase(queryType)){
            String[] usercolumns = AssessmentListUtil.usercolumns;
        	 afc = lnav.getAssessmentFilterMap();
        }
        else{
        	String[] groupcolumns = AssessmentListUtil.groupcolumns;
        	afc = lnav.getAssessmentGroupFilterMap();
        }
    	
    	//check whether map exists or not
    	String[] usercolumns = AssessmentListUtil.usercolumns;
       
    	// An existing filter object is reset and refilled in place, so parameters absent from this
    	// request do not keep earlier values.
    	if(afc == null)
    		afc = new AssessmentFilterContent();
    	else
    		afc.reset();
        
    	afc.setAssessmentId(request.getParameter("assessmentId"));    	
    	afc.setPartyNumber(request.getParameter("partyNumber"));    	
    	afc.setName(request.getParameter("name"));
    	
    	//Get the start date in its string representation.
    	String startDate = request.getParameter("startDate");
    	// The raw text is stored even when it does not parse, so the form can show it again.
    	if(startDate != null && !startDate.equals("")){
     		afc.setStartDateString(startDate);    		
    		// Parsed with the request locale's SHORT date style. For example, in an en-US locale
    		// "3/5/24" is 5 March.
    		DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT, request.getLocale());
    		java.util.Date date = null;
			try {
				date = format.parse(startDate);
	    		//Create a sql object for the start date.
	    		afc.setStartDate(new java.sql.Date(date.getTime()));
			} catch (ParseException e) {
				// A parse failure leaves the SQL start date unset after reset, while the string is
				// kept.
				e.printStackTrace();
			}
    	}
    	
    	//Get the end date in its string representation.
    	String endDate = request.getParameter("endDate");
    	if(endDate != null && !endDate.equals("")){
     		afc.setEndDateString(endDate);    		
    		DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT, request.getLocale());
    		java.util.Date date = null;
			try {
				date = format.parse(endDate);
	    		//Create a sql object for the end date.
	    		afc.setEndDate(new java.sql.Date(date.getTime()));
			} catch (ParseException e) {
				e.printStackTrace();
			}    		
    	}
    	
    	
    	afc.setProposedRC(request.getParameter("proposedRC"));
    	afc.setCurrentRC(request.getParameter("currentRC"));
    	afc.setTriggeredRCs(request.getParameter("triggeredRCs"));
    	// availability is multi-valued, so every checked value is passed as an array.
    	afc.setAvailability(request.getParameterValues("availability"));
    	afc.setQueryType(queryType);
    	
    	// The same object goes on the navigator and into the session under a key for each list.
    	if(queryType.equalsIgnoreCase("user")){
    		lnav.setAssessmentFilterMap(afc);
    		session.setAttribute("userAssessmentFilterContent",  afc);
    	}
    	else
    		if(queryType.equalsIgnoreCase("group") && itemStatus.equalsIgnoreCase("ACT")){
    			lnav.setAssessmentGroupFilterMap(afc);
    			session.setAttribute("groupAssessmentFilterContent", afc);
    		}
    		else
    			
    			if(queryType.equalsIgnoreCase("group") && itemStatus.equalsIgnoreCase("CLS")){
    				lnav.setAssessmentGroupClosedFilterMap(afc);
    				session.setAttribute("groupAssessmentClosedFilterContent", afc);
    			}
    			
    }
       
      
    /**
     * Compares after trimming and ignoring case, and skips null entries. column must be non-null.
     */
    private static boolean isKnownSortColumn(String column, String[] columns){
    	String name = column.trim();
    	if(name.equalsIgnoreCase("proposed_risk_classification"))
    		return true;
    	if(columns != null){
    		for(int i = 0; i < columns.length; i++){
    			if(columns[i] != null && columns[i].trim().equalsIgnoreCase(name))
    				return true;
    		}
    	}
    	return false;
    }

    /**
     * Empties the selected items and directions of the sort dialog's model, if the session holds a
     * "sortSelector" with a model.
     */
    private void clearSortDialogModel(HttpSession session){
    	SortSelector ss = (SortSelector)session.getAttribute("sortSelector");
    	SortSelectorInterface model = null;
    	
    
    	if(ss != null){
    		model =
    			(SortSelectorInterface)ss.getSelectorModel();
	
    		if(model != null){
    			model.setSortedItems(null);
    			model.setSortedDirections(null);    			
    		}    		
    	} 
  }
    /**
     * Rebuilds the multi-column sort from the sort dialog. The choice boxes send column indexes as
     * strings, and "None" means unused. The result is an ordered column-to-direction map stored on
     * the navigator and in the session. The single sort column and order are then cleared, so the
     * map governs the sort.
     */
    private void setSortColumns(ListNavigator plist, HttpServletRequest request,HttpSession session,String queryType){
    	SortSelector ss = (SortSelector)session.getAttribute("sortSelector");
    	ArrayList sortedItems = new ArrayList();
    	ArrayList sortedDirs = new ArrayList();
    	Map list = null;
    	String [] columns = null;      
    	String[] currentSortedItems = null;
    	
    	// Here assessmentStatus takes precedence over itemStatus, the reverse of execute.
    	String assessmentStat = request.getParameter("assessmentStatus");
    	if(assessmentStat == null){
    		assessmentStat = request.getParameter("itemStatus");
    	}

    	if("user".equalsIgnoreCase(queryType)){
  	       	columns = AssessmentListUtil.usercolumns;
  	      	list = plist.getSortMap();
  	  	}
  	  	else
  	  		if("group".equalsIgnoreCase(queryType)   && assessmentStat.equalsIgnoreCase("ACT")){
	  	       	columns = AssessmentListUtil.groupcolumns;
	  	      	list = plist.getGroupSortMap();
	  	  	}
  	  		else
  	  	  		if("group".equalsIgnoreCase(queryType)   && assessmentStat.equalsIgnoreCase("CLS")){
  	  	       	columns = AssessmentListUtil.groupcolumns;
  	  	      	list = plist.getGroupClosedSortMap();
  	  	  	}
  	  		
  	  	// A LinkedHashMap keeps insertion order, which is the sort priority: the primary column
  	  	// first, then each then-by column.
  	  	if(list == null)
  	  		list = new LinkedHashMap(3);
  		else
  			list.clear();//This will reset all the entries from the previous sort.
  		
    	SortSelectorInterface model = null;
    		
    	int columnsSize = 0;
    	if(ss != null){
    		model =
    			(SortSelectorInterface)ss.getSelectorModel();

    		columnsSize = model.getAllItems().length;
		
    	}
    	String sortByChoice = request.getParameter("aml_ap_sortByChoiceBox");
    	// For example, primary "2" DESCENDING and then-by choices ["None","0"] with radios
    	// ASCENDING gives map {columns[2]=DESC, columns[0]=ASC}, items ["2","0"] and dialog
    	// directions [1,0].
    	if(sortByChoice != null && !sortByChoice.equalsIgnoreCase("None")){
    		String sortByRadio = request.getParameter("aml_ap_sortByRadioBox");  
    		
    		sortedItems.add(sortByChoice);
    		updateSortMap(list,sortByChoice,sortByRadio,columns,sortedDirs,0);
    		 String thenByChoice = null;
    		 String thenByRadio = null;
    		int currentBestItem = 0;
    		 String[] thenByChoices = request.getParameterValues("aml_ap_thenByChoiceBox");
    		 String[] thenByRadios =  request.getParameterValues("aml_ap_thenByRadioBox");
    		  currentBestItem = 0;
    			// thenByChoices and thenByRadios are parallel arrays matched by index. Skipped
    			// "None" entries do not advance currentBestItem, so inserting at currentBestItem+1
    			// appends.
    			for(int i=0;i<thenByChoices.length;i++){
    				thenByChoice = thenByChoices[i];
    				if(thenByChoice == null ||(thenByChoice != null && thenByChoice.equalsIgnoreCase("None"))) continue;
    				thenByRadio = thenByRadios[i];
    				sortedItems.add((currentBestItem+1),thenByChoice);
    				updateSortMap(list, thenByChoice,thenByRadio,columns,sortedDirs,(currentBestItem+1)); 
    				currentBestItem++;    				
    			}
    			String[] sortedItemsArray = new String[sortedItems.size()] ;
    			int[] sortedDirectionsArray = new int[sortedItems.size()];
    			if(model != null){
    				Object []allItems = model.getAllItems(); 
    				for(int i=0;i<sortedItems.size();i++){
    					// The string index chosen in the dialog is mapped back to the model's item
    					// object. Directions are coded 0 for ASCENDING and 1 for DESCENDING,
    					// compared with case.
    					sortedItemsArray[i] = (String)allItems[Integer.valueOf((String)sortedItems.get(i)).intValue()]; 
        				if(((String)(sortedDirs.get(i))).equals("ASCENDING")){
        					sortedDirectionsArray[i] = 0;
        				}
        				else
        					if(((String)(sortedDirs.get(i))).equals("DESCENDING")){
        						sortedDirectionsArray[i] = 1;
        					}
        				
        				
        				
        			}
    				
    	  		 	model.setSortedItems(sortedItemsArray);	
    		
    	  		 	model.setSortedDirections(sortedDirectionsArray);
    			}
    			
	  	  	if("user".equalsIgnoreCase(queryType)){
	  	       	plist.setSortMap(list);
	  	       	session.setAttribute("userAssessmentSortMap",  list);
	  	  	}
	  	  	else
	  	  		if("group".equalsIgnoreCase(queryType) && assessmentStat.equalsIgnoreCase("ACT")){
		  	       	plist.setGroupSortMap(list);
		  	       session.setAttribute("groupAssessmentSortMap",  list);
		  	  	}
	  	  		else
	  	  	  		if("group".equalsIgnoreCase(queryType)  && assessmentStat.equalsIgnoreCase("CLS")){
	  	  	       	plist.setGroupClosedSortMap(list);
	  	  	    	session.setAttribute("groupAssessmentClosedSortMap",  list);
	  	  	  	}
	  	  		
	  	  	// Nulling the single column and order leaves the multi-column map as the only sort
	  	  	// setting.
	  	  	plist.setSortOrder(null);
	  	  	plist.setSortColumn(null);
	  	  	return;
    	}
    	//Nothing is selected.Reset the list to blank. And return.
    	else {
    		
    		// With no primary choice, the list's sort map is dropped, the dialog is emptied and
    		// the default sort on proposed_risk_classification ascending is restored.
    		if("user".equalsIgnoreCase(queryType)){
      	       	plist.setSortMap(null);
      	      	
      	  	}
      	  	else
      	  		if("group".equalsIgnoreCase(queryType)   && assessmentStat.equalsIgnoreCase("ACT")){
    	       	plist.setGroupSortMap(null);
    	      	
    	  	}
      	  		else
      	  	  		if("group".equalsIgnoreCase(queryType)   && assessmentStat.equalsIgnoreCase("CLS")){
      	  	       	plist.setGroupClosedSortMap(null);
      	  	     
      	  	  	}
    		if(model != null){
    			model.setSortedDirections(null);
    			model.setSortedItems(null);
    			
			}
    		plist.setSortColumn("proposed_risk_classification");
			plist.setSortOrder("ASC");
    		return;
    		
    	}    	  	
  	
    }
    
    /**
     * Parses the choice as an index into columns and records that column's direction as ASC or
     * DESC. The radio text is inserted into sortedDirs at pos. A radio value other than ASCENDING
     * or DESCENDING, ignoring case, adds nothing to either the map or sortedDirs.
     */
    private void updateSortMap(Map list, String sortByChoice, String sortByRadio, String[] columns,ArrayList sortedDirs ,int pos){
    	int currentIndex = Integer.valueOf(sortByChoice);
   		 if(sortByRadio.equalsIgnoreCase("ASCENDING")){
  		list.put(columns[currentIndex], "ASC");
  		sortedDirs.add(pos,sortByRadio);
	}
  	else
  		if(sortByRadio.equalsIgnoreCase("DESCENDING")){
  		list.put(columns[currentIndex], "DESC");
  		sortedDirs.add(pos,sortByRadio);
  	}
    }
        
  
}
