/*
 * Shows one page of a customer's transactions and handles paging, sorting and filtering of that
 * list. Paging position, sort and filter are kept in a TransactionListNavigator stored in the
 * session under "tlntransaction", so they carry over between requests. execute reads or creates
 * that navigator and applies one of the following: a single-column sort from "sortBy", a
 * multi-column sort from the sort dialog (setSortColumns and updateSortMap), a paging direction,
 * or filter fields (setFilters). It then passes the navigator to TransactionQueryService. The
 * navigator's start, end and total rows then set the arrow state and the paging attributes. The
 * SortSelector model in the session under "sortSelector" is kept in step with whichever sort is in
 * force.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.TransactionFilterContent;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.service.TransactionQueryService;
import com.ralnoro.aml.util.TransactionListNavigator;
import com.ralnoro.aml.util.TransactionListUtil;
import com.ralnoro.dataselectors.sort.SortSelectorInterface;
import com.ralnoro.servlet.tbeans.dataselectors.sort.html.SortSelector;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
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
 * Struts shares one action instance across requests, so all per-user state here lives in the
 * session rather than in fields.
 */
public class NavigateTransactions extends Action
{

  /**
   * This sets up navigation of transactions
   * 
   * @param request
   *          HttpServletRequest
   * @return Name of the forward to use
   */
  public ActionForward execute(
    ActionMapping mapping,
    ActionForm form,
    HttpServletRequest request,
    HttpServletResponse response) throws ApplicationException
  {
    String forward = "navTransactions";
    TransactionQueryService svc = null;
    ArrayList transactions = null;
    HttpSession session = request.getSession();
    // Services are looked up by name in a HashMap that the servlet context holds under
    // "sasaml.properties".
    HashMap properties = (HashMap)getServlet().getServletContext()
        .getAttribute( "sasaml.properties" );


      svc = (TransactionQueryService)properties.get("TransactionQueryService");
      // The customer number and name are copied back onto the request so the page can rebuild its
      // links for the same customer.
      String custNum = request.getParameter("custNum");
      request.setAttribute("custNum", custNum);
      request.setAttribute("customerName", 
           request.getParameter("customerName"));
      String mode = request.getParameter("mode");
      String attribute = "tlntransaction";
      TransactionListNavigator navigator =
        (TransactionListNavigator)session.getAttribute(attribute);

      // A "sort" or "filter" form submission uses the "success" forward; any other mode, including
      // none, uses "navTransactions".
      if ((mode != null) && ((mode.equals("sort")) || (mode.equals("filter")))){
    	  forward = "success";  
      }
      else
      {
    	  forward = "navTransactions";  
      }
    
      String direction = request.getParameter("direction");
        
      if (navigator != null){
        // check for overriding sort info
        String sortColumn = request.getParameter("sortBy");
        String sortOrder = request.getParameter("sortDir");
        // A sortBy value, for example from a column-header click, replaces any multi-column sort.
        // The sort map is cleared and detached and the dialog model is emptied, so only the single
        // column and order below apply.
        if (sortColumn != null){
          
          Map sortMap = navigator.getSortMap();
          if (sortMap != null){
            sortMap.clear();
          }
          navigator.setSortMap(null);
          
          clearSortDialogModel(session);
          
          String oldSort = navigator.getSortColumn();
          String oldDir = navigator.getSortOrder();
          if (sortColumn != null){
            // new sort order - reset startRow
            navigator.setSortOrder(checkSortOrder(sortOrder));
            // checkSortColumn maps the requested name onto its canonical entry in
            // TransactionListUtil.transactioncolumns and falls back to
            // transaction_reference_number. The order was normalised just before; a missing
            // sortDir leaves the order null.
            navigator.setSortColumn(checkSortColumn(sortColumn));
            // The old row position means nothing under a new ordering, so the list restarts at its
            // first row.
            navigator.setStartRow(1);
            // Drops the session copy of the multi-column map so that it matches the navigator,
            // whose map was set to null above.
            session.removeAttribute("transactionSortMap");
            navigator.setStartRow(1);
          }
        }
        else if (direction == null){
            // With no sortBy and no direction, a "sort" mode rebuilds the sort from the dialog
            // fields. Every such request, filter submissions included, restarts at row 1.
            if ((mode != null) && mode.equals("sort")){
                setSortColumns(navigator, request, session);
            }
            navigator.setStartRow(1);
        }
     // The direction step is applied after any sort change. Any value other than the four known
     // directions is passed to navigate as NAVIGATE_SAME.
     if (direction != null){
        if (!(direction.equals("NAVIGATE_NEXT") ||
              direction.equals("NAVIGATE_PREVIOUS") ||
              direction.equals("NAVIGATE_FIRST") ||
              direction.equals("NAVIGATE_LAST")))
          direction = "NAVIGATE_SAME";
 
           navigator.navigate(direction);
      }
      } else {
        // there is no navigator so create one
        navigator = new TransactionListNavigator();
        // The navigator is stored in the session before it is filled in; later setters change the
        // same object, so the session copy sees them.
        session.setAttribute(attribute, navigator);
        int start = 0;
        int startRow = 1;
        // The startRow parameter is read only when the navigator is first created; a non-numeric
        // value throws NumberFormatException.
        if (request.getParameter("startRow") != null)
          startRow = Integer.parseInt(request.getParameter("startRow"));

        navigator.setStartRow(startRow);
        UserContent user = (UserContent)session.getAttribute("sasamlProfile");
        // Rows per page come from the user profile in "sasamlProfile" and are not reread for the
        // navigator's lifetime.
        int tmpRows = user.getTransactionsRowsPerPage();
        navigator.setRowsPerPage(tmpRows);
        // The default sort for a new navigator is ascending transaction reference number.
        navigator.setSortColumn("transaction_reference_number");
        navigator.setSortOrder("ASC");
      }    
      // Filtering is applied after the sort and paging setup in both branches, so the query below
      // sees the new filter.
      if ((mode != null) && (mode.equals("filter"))){
        setFilters(navigator, request, session, form);
      }
      
      // The row counts read next are taken from the navigator after this call has used it.
      transactions = 
       svc.getCustomerTransactions(custNum, navigator);
    int startRow = navigator.getStartRow();
    int totalRows = navigator.getTotalRows();
    int rowsDisplay = navigator.getEndRow();
    // Worked example with 20 rows per page: 15 rows starting at 1 gives ALL_DISABLED; 50 rows
    // starting at 1 gives FORWARD_ENABLED; start 41 with end row 50 of 50 gives BACKWARD_ENABLED;
    // start 21 with end row 40 gives ALL_ENABLED.
    if (startRow == 1 && totalRows <= navigator.getRowsPerPage()){
      request.setAttribute("arrowStatus",
         "ALL_DISABLED");
    } 
    else if (startRow  == 1){
      request.setAttribute("arrowStatus",
         "FORWARD_ENABLED");
    }
    else if (rowsDisplay == totalRows){
      request.setAttribute("arrowStatus",
         "BACKWARD_ENABLED");
    }
    else{
      request.setAttribute("arrowStatus",
         "ALL_ENABLED");
    }
    request.setAttribute("totalRows", new Integer(totalRows));
    request.setAttribute("startRow", new Integer(startRow));
    request.setAttribute("rowsToDisplay", new Integer(rowsDisplay));
    request.setAttribute("rowsPerPage", new Integer(navigator.getRowsPerPage()));
    request.setAttribute("customerTransactions", transactions);


    // setSortColumns nulls the column and order when a multi-column map is in use, so these
    // attributes are then left off the request.
    if (navigator.getSortColumn() != null){
      request.setAttribute("sortColumn", navigator.getSortColumn().trim());
    }
    if (navigator.getSortOrder() != null){
      request.setAttribute("sortOrder", navigator.getSortOrder().trim());
    }

     
    
    return mapping.findForward(forward);
  } 
  /**
   * Rebuilds the filter from the request on every filter submit, reusing and resetting any
   * existing filter. Every field is overwritten, so a parameter missing from the form becomes null
   * in the filter.
   */
  private void setFilters(TransactionListNavigator navigator, 
         HttpServletRequest request, 
         HttpSession session, 
         ActionForm form){
    TransactionFilterContent filter = navigator.getFilterContent();
    
    if (filter == null){
      filter = new TransactionFilterContent();
    }
    else{
      filter.reset();
    }
    filter.setTransactionNumber(request.getParameter("transactionNumber"));
    filter.setAccountNumber(request.getParameter("accountNumber"));
    filter.setRole(request.getParameter("role"));
    String startDateString = request.getParameter("startDate");
    // Dates are parsed in the SHORT date style of the request's locale, so the accepted input
    // format depends on the browser's language.
    if ( (startDateString != null) && (!startDateString.equals(""))){
      filter.setStartDateString(startDateString);
      DateFormat sdf = DateFormat.getDateInstance(
         DateFormat.SHORT, request.getLocale());
      Date tmpSDate = null;
      // If parsing fails, the typed string is still stored but setStartDate is not called.
      try{
        tmpSDate = sdf.parse(startDateString);
        filter.setStartDate(new java.sql.Date(tmpSDate.getTime()));
      }
      catch (ParseException pe){
        pe.printStackTrace();
      }
    }
    String endDateString = request.getParameter("endDate");
    if ( (endDateString != null) && (!endDateString.equals(""))){
      filter.setEndDateString(endDateString);
      DateFormat sdf = DateFormat.getDateInstance(
         DateFormat.SHORT, request.getLocale());
      Date tmpEDate = null;
      try{
        // If parsing fails, the typed string is still stored but setEndDate is not called.
        tmpEDate = sdf.parse(endDateString);
        filter.setEndDate(new java.sql.Date(tmpEDate.getTime()));
      }
      catch (ParseException pe){
        pe.printStackTrace();
      }
    }
    filter.setAmountFrom(request.getParameter("amountFrom"));
    filter.setAmountTo(request.getParameter("amountTo"));
    filter.setCurrency(request.getParameter("currency"));
    // cdi is multi-valued and takes every selected value, or null if none was sent.
    filter.setCdi(request.getParameterValues("cdi"));
    filter.setPrimaryMedium(request.getParameter("primaryMedium"));
    filter.setSecondaryMedium(request.getParameter("secondaryMedium"));
    filter.setMechanism(request.getParameter("mechanism"));
    filter.setCountry(request.getParameter("country"));
    filter.setSecondaryAccountNumber(request.getParameter("secondaryAccountNumber"));
    filter.setRelated(request.getParameter("related"));
    filter.setThirdParty(request.getParameter("thirdParty"));
    filter.setRemitter(request.getParameter("remitter"));
    filter.setBeneficiary(request.getParameter("beneficiary"));
    filter.setBranch(request.getParameter("branch"));
    filter.setAssociate(request.getParameter("associate"));
    filter.setDescription(request.getParameter("description"));
    filter.setStatus(request.getParameter("status"));
    // The filter is kept both on the navigator, which the query uses, and in the session under
    // "transactionFilterContent".
    navigator.setFilterContent(filter);
    session.setAttribute("transactionFilterContent", filter);
  }
  
  /**
   * Matches the requested name against the known columns with surrounding spaces trimmed and case
   * ignored, and returns the list's own spelling. An unknown name yields
   * transaction_reference_number.
   */
  private String checkSortColumn(String column){
    String[] columns = TransactionListUtil.transactioncolumns;
    if (columns != null){
      for (int i = 0; i < columns.length; i++){
        if ((columns[i] != null) &&
            columns[i].trim().equalsIgnoreCase(column.trim())){
          return columns[i];
        }
      }
    }
    return "transaction_reference_number";
  }

  /**
   * A null order stays null; "desc" in any case or padding becomes "DESC"; any other value becomes
   * "ASC".
   */
  private String checkSortOrder(String order){
    if (order == null){
      return null;
    }
    if (order.trim().equalsIgnoreCase("DESC")){
      return "DESC";
    }
    return "ASC";
  }

  /**
   * Empties the dialog model's sorted items and directions, so the sort dialog no longer shows a
   * multi-column sort that has just been replaced.
   */
  private void clearSortDialogModel(HttpSession session){
    SortSelector sortSelect = (SortSelector)session.getAttribute("sortSelector");
    
    if (sortSelect != null){
      SortSelectorInterface selectorModel = 
         (SortSelectorInterface)sortSelect.getSelectorModel();
      
      if (selectorModel != null){
        selectorModel.setSortedItems(null);
        selectorModel.setSortedDirections(null);
      }
    }
  }
   
  /**
   * Builds a multi-column sort from the sort dialog. Each choice box sends an index into
   * TransactionListUtil.transactioncolumns, and each radio box sends ASCENDING or DESCENDING. The
   * result is a column-to-ASC/DESC map in priority order. The dialog model is updated to match,
   * and the navigator's single column and order are cleared so that the map applies.
   */
  private void setSortColumns(TransactionListNavigator navigator,
         HttpServletRequest request, 
         HttpSession session){
    SortSelector sortSelect = (SortSelector)session.getAttribute("sortSelector");      
    ArrayList sortedColumns = new ArrayList();
    ArrayList sortedDirections = new ArrayList();
    SortSelectorInterface selectorModel = null;

    String choice_from_request;
    String radio_from_request;
    String[] transactioncolumns = TransactionListUtil.transactioncolumns;
    Map sortMap = navigator.getSortMap();
    if (sortMap == null){
      // LinkedHashMap keeps insertion order, and that order is the sort priority.
      sortMap = new LinkedHashMap(3);
    }
    else{
      sortMap.clear();
    }
    int question_size = 0;
    if (sortSelect != null){
      selectorModel = 
          (SortSelectorInterface)sortSelect.getSelectorModel();    
      Object[] questions = selectorModel.getAllItems();
      question_size = questions.length;
    }
  // do first sort by
    
    choice_from_request = request.getParameter("aml_ap_sortByChoiceBox");
    // A missing or "None" first choice restores the default sort and drops the map; any Then By
    // choices are then ignored.
    if ((choice_from_request == null) ||
        (choice_from_request.equalsIgnoreCase("None"))){
      navigator.setSortMap(null);
      if (selectorModel != null){
        selectorModel.setSortedDirections(null);
        selectorModel.setSortedItems(null);
      }
      // we need to reset the sort for the navigator
      navigator.setSortColumn("transaction_reference_number");
      navigator.setSortOrder("ASC");
      // if none, then get rid of the custom sort map
      return;
    } 
    radio_from_request = request.getParameter("aml_ap_sortByRadioBox");
    // there is a first sort choice
    sortedColumns.add(choice_from_request);
    // The first choice takes priority position 0 in both sortedColumns and sortedDirections.
    this.updateSortMap(sortMap,
            choice_from_request, radio_from_request, 
            transactioncolumns, sortedDirections, 0);

        // do "Then By"
    String[] choices_from_request = null;    
    String[] radios_from_request = null;
  choices_from_request = request.getParameterValues("aml_ap_thenByChoiceBox");
  radios_from_request = request.getParameterValues("aml_ap_thenByRadioBox");
  int checkIndex = 0;
    // "None" entries are skipped and checkIndex counts only the used ones, so choices [3, None, 5]
    // fill positions 1 and 2.
    for (int i = 0;i < choices_from_request.length;i++){
      if ((choices_from_request[i] == null) ||
          (choices_from_request[i].equalsIgnoreCase("None"))){
        // do nothing
         }
         else {
           sortedColumns.add(checkIndex + 1, choices_from_request[i]);
           String swpChoice = choices_from_request[i];
           String swpRadio = radios_from_request[i];      
           this.updateSortMap(sortMap, swpChoice, swpRadio,
              transactioncolumns, sortedDirections, checkIndex + 1);
           checkIndex++;
        }
    }
    // For the dialog, each stored index selects the display item from getAllItems, and directions
    // become 0 for ascending and 1 for descending.
    String[] sortItems = new String[sortedColumns.size()];
    int[] sortDirections = new int[sortedColumns.size()];
    if (selectorModel != null){
      Object[] questions = selectorModel.getAllItems();
      for (int i = 0;i < sortedColumns.size();i++){
        sortItems[i] = (String)questions[Integer.valueOf((String)sortedColumns.get(i)).intValue()];
        if (sortedDirections.get(i).equals("ASCENDING")){
          sortDirections[i] = 0;
        }
        else if (sortedDirections.get(i).equals("DESCENDING")){
          sortDirections[i] = 1;            
        }
      }
      
      selectorModel.setSortedItems(sortItems);
      selectorModel.setSortedDirections(sortDirections);
      
    }
    // The map is shared by the navigator and the session key "transactionSortMap". Column and
    // order are nulled so that only the map drives the query.
    navigator.setSortMap(sortMap);
    session.setAttribute("transactionSortMap", sortMap);
    navigator.setSortOrder(null);
    navigator.setSortColumn(null);
  }
   /**
    * Parses the choice as an index into transactioncolumns and records the column with ASC or
    * DESC. A radio value that is neither ASCENDING nor DESCENDING adds nothing to the map or to
    * sortedDirections. Choosing the same column twice overwrites its direction but keeps its first
    * position in the LinkedHashMap.
    */
   private void updateSortMap(Map sortMap, 
           String swpChoice, 
           String swpRadio, 
           String[] transactioncolumns,
           ArrayList sortedDirections,
           int checkIndex){
        int tempIndex = Integer.valueOf(swpChoice).intValue();
      if (swpRadio.equalsIgnoreCase("ASCENDING")){
        sortMap.put(transactioncolumns[tempIndex], "ASC");
        sortedDirections.add(checkIndex, swpRadio);
      }
      else if(swpRadio.equalsIgnoreCase("DESCENDING")) {
        sortMap.put(transactioncolumns[tempIndex], "DESC");
        sortedDirections.add(checkIndex, swpRadio);
      }        
   }
   
}
