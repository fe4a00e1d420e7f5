/*
 * Prepares the query-building page. It takes shared services from a map in the servlet context and
 * checks the Advanced Query privilege. It then loads metadata for every table, and column metadata
 * for the selected table, tagging each entry with searchable and displayable flags for the current
 * level. It parses the form's filter string into parallel column and operator lists and builds
 * recent dates, operator labels and pick lists for the query type. Everything is published as
 * request attributes for the JSP, and the only session state it touches is the cached message
 * resources.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.constants.ApplicationConstants;
import com.ralnoro.aml.content.ParameterContent;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.service.ApplicationFormattingService;
import com.ralnoro.aml.service.SearchService;
import com.ralnoro.aml.service.util.SearchUtil;
import com.ralnoro.aml.struts.form.SearchForm;
import com.ralnoro.aml.workflow.service.UsersGroupsService;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.MessageResources;

public class SearchAction extends Action {

    /**
     * query initialization loads the jsp with:
     * table and column metadata for processing in javascript
     * filter columns and operators of the current query
     * LOV display values for columns that have LOVs
     */
    public ActionForward execute(
            ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
            throws ApplicationException {

        String forward = "success";
        ServletContext context = getServlet().getServletContext();
        // The context attribute holds shared service instances keyed by service name, so each
        // service must be registered under exactly the keys looked up below.
        HashMap properties = (HashMap)context.getAttribute("sasaml.properties");
        
        SearchService searchService = (SearchService)properties.get("SearchService");
        ApplicationFormattingService applicationFormattingService = (ApplicationFormattingService)properties.get("ApplicationFormattingService");
        UsersGroupsService usersGroupsService = (UsersGroupsService)properties.get("UsersGroupsService");
        Logger logger = Logger.getLogger(SearchAction.class);

        SearchForm searchForm = (SearchForm) form;

        String table = searchForm.getTable();
        ArrayList columnsList;
        ArrayList columnSelectList;
        HashMap columnsMap = new HashMap();

        ArrayList tablesList;
        HashMap tablesMap = new HashMap();

        HashMap lovMap;
        HashMap lovIds = new HashMap();
        int lovIdCount = 0;
        // The level defaults to "LIT" when the form has none; it drives the searchable and
        // displayable flags and the up and down levels computed later.
        String level = searchForm.getLevel() != null ? searchForm.getLevel() : "LIT";
        if (logger.isDebugEnabled()) logger.debug("table="+searchForm.getTable()+" filters="+searchForm.getFilters());

        // Prohibit unauthorized access to Advanced Query
        String queryType = request.getParameter("queryType");
        // The check runs only for queryType "advancedquery", matched in any case, and other query
        // types pass without a privilege test; only the presence of the "advancedquery" key in the
        // profile's privilege map counts, not its value.
        if ( queryType != null && queryType.equalsIgnoreCase("advancedquery") ) {
            UserContent user = (UserContent) request.getSession().getAttribute("sasamlProfile");
            Map privilegesKeyValueMap = user.getPrivilegesKeyValueMap();
            if ( privilegesKeyValueMap.get("advancedquery") == null ) {
                Date dNow = new Date( );
                SimpleDateFormat ft 
                    = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                // Throwing aborts the request instead of forwarding. The message records a
                // timestamp, the session user, the remote host and address, and the request URI.
                throw new ApplicationException(
                    ft.format(dNow) + 
                    " Unauthorized attempt to issue Advanced Query by" +
                    " user " + (String)request.getSession().getAttribute("sasamlUser") +
                    " signed on from " + request.getRemoteHost() +
                    " (" + request.getRemoteAddr() + ")." +
                    "  Query=" + request.getRequestURI() );
            }
        }

        tablesList = searchService.getTablesList(true,request.getLocale());

        for (int i=0; i<tablesList.size(); i++) {
            HashMap tableMap = (HashMap) tablesList.get(i);
            // Each table map from the service is changed in place, so tablesList and tablesMap
            // share the same map objects and both see the "searchable" flag. tablesMap is keyed by
            // tableUiName, so a later table with the same UI name replaces the earlier one in the
            // map but stays in the list.
            Boolean isSearchable = SearchUtil.isSearchableTable(tableMap, level) ? Boolean.TRUE : Boolean.FALSE;
            tableMap.put("searchable",isSearchable);
            tablesMap.put(tableMap.get("tableUiName"),tableMap);

        }



        columnsList = new ArrayList();
        columnSelectList = new ArrayList();
        lovMap = new HashMap();
        
        // Column data is fetched only when a table is named. A null or blank table leaves
        // columnsList, columnSelectList and lovMap empty, but they are still set on the request.
        if (table!=null && !table.trim().equals("")) {

            columnsList = searchService.getColumnsList(table,true,request);

            for (int i=0; i<columnsList.size(); i++) {
                HashMap columnMap = (HashMap) columnsList.get(i);

                columnMap.put("displayable",(SearchUtil.isDisplayableColumn(columnMap, level) ? Boolean.TRUE : Boolean.FALSE));
                columnMap.put("searchable",(SearchUtil.isSearchableColumn(columnMap, level) ? Boolean.TRUE : Boolean.FALSE));
                columnsMap.put(columnMap.get("columnUiName"),columnMap);
                // formatCode is trimmed and upper-cased, so the "LOV" test ignores case. colFmtMod
                // becomes "uiName FMT", or "uiName LOV id" for LOV columns.
                String fmtCode = ((String) columnMap.get("formatCode")).trim().toUpperCase();
                StringBuffer columnFormat = new StringBuffer((String) columnMap.get("columnUiName"));
                columnFormat.append(" ");
                columnFormat.append(fmtCode);

                if ("LOV".equals(fmtCode)) {
                    //the format modifier names the lov
                    String lovFormatCode = ((String) columnMap.get("formatModifierText")).trim();

                    //assigns each lov a sequential id and records its values
                    if (lovIds.get(lovFormatCode) == null) {
                        // Example: columns using lov names A, B, A in that order get ids "0", "1",
                        // "0", so a repeated lov keeps its first id. The id is kept as a string so
                        // it can be appended straight onto colFmtMod, and lovMap is simply
                        // rewritten with the same lookup on repeats.
                        lovIds.put(lovFormatCode, Integer.toString(lovIdCount++));
                    }
                    lovMap.put(lovFormatCode, applicationFormattingService.getLovMap().get(lovFormatCode));

                    columnFormat.append(" ");
                    columnFormat.append((String) lovIds.get(lovFormatCode));
                }
                columnMap.put("colFmtMod", columnFormat.toString());
                columnSelectList.add( columnMap);
            }
        }

        ArrayList filterColumns = new ArrayList();
        ArrayList filterOperators = new ArrayList();
        // Filters are space-separated tokens whose last character may be one of the operators in
        // "<>=!?%()". For example, "amount> name" yields columns [amount, name] and operators [>,
        // =]. A token made of a single operator character yields an empty column name. The two
        // lists always stay index-aligned.
        StringTokenizer st = new StringTokenizer(searchForm.getFilters() == null ? "" : searchForm.getFilters()," ");
        while (st.hasMoreTokens()) {
          String column = st.nextToken();
          String operator = column.substring(column.length()-1);
          if ("<>=!?%()".indexOf(operator) >= 0) {
              filterColumns.add(column.substring(0,column.length()-1));
              filterOperators.add(operator);
          } else {
              filterColumns.add(column);
              filterOperators.add("=");
          }
        }

        // Builds nine date choices, from yesterday back nine days. Today is never included because
        // the calendar is moved before each format. Each value is yyyyMMdd, and each name uses the
        // default locale's medium date format.
        SimpleDateFormat dateLongFormat = new SimpleDateFormat("yyyyMMdd");
        DateFormat dateShortFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
        Calendar calendar = Calendar.getInstance();
        ArrayList dateList = new ArrayList();
        for (int i=1; i<10; i++) {
            calendar.add(Calendar.DAY_OF_YEAR,-1);
            ParameterContent parameterContent = new ParameterContent();
            parameterContent.setValue(dateLongFormat.format(calendar.getTime()));
            parameterContent.setName(dateShortFormat.format(calendar.getTime()));
            dateList.add(parameterContent);
        }

        ArrayList watchListList = searchService.getWatchListNameList(false);

        // The message resources are cached in the session under "messageResources" and created
        // from the "ApplicationResources" bundle on first use; SendNotificationAction reads the
        // same attribute.
        MessageResources messageResources = (MessageResources)request.getSession().getAttribute("messageResources");
        if (messageResources==null) {
            messageResources = MessageResources.getMessageResources("ApplicationResources");
            request.getSession().setAttribute("messageResources",messageResources);
        }

        HashMap operatorLabelsMap = new HashMap();

        // The operator character at index i is labelled with entry i of
        // SEARCH_COMPARISON_OPERATOR_LABEL_NAMES, so that array must hold at least eight names in
        // the same order as the operator string. Labels are resolved for the request locale.
        for (int i=0; i<"<>=!?%()".length(); i++) {
            operatorLabelsMap.put("<>=!?%()".substring(i,i+1),messageResources.getMessage(request.getLocale(),"search.operator.label."+ApplicationConstants.SEARCH_COMPARISON_OPERATOR_LABEL_NAMES[i]+".txt"));
        }



        // Traced: LIT gives up BAS and down LIT; BAS gives up EXT and down LIT; EXT gives up EXT
        // and down BAS. Any other level value behaves like BAS.
        String upLevel = (level.equals("LIT") ? "BAS" : "EXT");
        String downLevel = (level.equals("EXT") ? "BAS" : "LIT");


        //Get Alert Categories List and Close Reason List
        if ( "alert".equalsIgnoreCase(queryType) ) {
            // equalsIgnoreCase is called on the constant, so a null queryType simply skips all
            // three blocks.
            request.setAttribute("aCatList", searchService.getAlertCategoriesList(true));
            request.setAttribute("reasons", applicationFormattingService.getTypeValues("CLOSE REASON"));
            request.setAttribute("scenarioNames", searchService.getScenarioNameList(true));
        }
        //Get User and Group list
        if ( "alert".equalsIgnoreCase(queryType) || "assessment".equalsIgnoreCase(queryType) ) {
            request.setAttribute("userList", usersGroupsService.getUserList());
            request.setAttribute("groupList", usersGroupsService.getGroupList());
        }
        //Get Risk Reasons
        if ( "assessment".equalsIgnoreCase(queryType) ) {
            request.setAttribute("acceptReasons", applicationFormattingService.getTypeValues("ASS CLOSE ACCEPT"));
            request.setAttribute("rejectReasons", applicationFormattingService.getTypeValues("ASS CLOSE REJECT"));
        }

        //Get the setupcase property and inject it into the page
        Properties config = (Properties) context.getAttribute("sasaml.config");
        // Both config values are passed through as strings, and are null if the property is absent
        // from "sasaml.config".
        request.setAttribute("setupcase", config.getProperty("sasaml.query.setupcase"));
        request.setAttribute("riskassessments", config.getProperty("sasaml.riskassessments"));


        request.setAttribute("upLevel", upLevel);
        request.setAttribute("downLevel", downLevel);

        request.setAttribute("columnSelectList", columnSelectList);
        request.setAttribute("tablesList", tablesList);
        request.setAttribute("tablesMap", tablesMap);

        request.setAttribute("columnsList", columnsList);

        request.setAttribute("columnsMap", columnsMap);
        request.setAttribute("filterColumns", filterColumns);
        request.setAttribute("filterOperators", filterOperators);
        request.setAttribute("operatorLabels", operatorLabelsMap);


        request.setAttribute("dates", dateList);

        // find out how many value boxes to load up based on how many values were in the query
        request.setAttribute("valuesCount", String.valueOf(searchForm.getValues().length));

        request.setAttribute("watchListNames", watchListList);
        request.setAttribute("lovMap", lovMap);
        request.setAttribute("lovIds",lovIds);

        // The forward is always "success"; every failure leaves through an exception instead.
        return mapping.findForward(forward);
    }
}
