package com.ralnoro.aml.taglib;

import com.ralnoro.aml.service.ApplicationFormattingService;
import com.ralnoro.aml.service.util.SearchUtil;
import com.ralnoro.aml.util.StringUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;
import org.apache.struts.util.MessageResources;
import org.apache.taglibs.standard.tag.common.core.ParamParent;

/**
 * Print or write the html to support a cell of the grid displaying search results. The link
 * format codes LNK, LNT, LCK, LCT, LND, LNL and LNS are formatted here; all other format codes
 * are formatted by the ApplicationFormattingService.
 */
public class FormatResultTag extends BodyTagSupport implements ParamParent {

	/**  Explanation of required and optional parm tags used in body of the formatResult tag. */
	private final String REQUIRED_PARMS = " columnUiName frcolor rowNum colspan ";
	/**
	 * The leading and trailing spaces keep word boundaries when this is appended to
	 * REQUIRED_PARMS, so " class " can still be matched as a whole word.
	 */
	private final String OPTIONAL_PARMS = " class ";
	
	/** Parms populated from the JSP tag.  Used by doEndTag to format the cell.     */
	private HashMap params;
	/**
	 * The Class object is looked up by name once and cached in formatResultTagClass for later
	 * instances.
	 */
	private Logger _log = 
            Logger.getLogger((formatResultTagClass == null ? (formatResultTagClass = lookupClass("com.ralnoro.aml.taglib.FormatResultTag")) : formatResultTagClass));

	/**
	 * Called each time this tag is used.  Clears the params map.
	 * 
	 * @return the value returned by the superclass
	 * @throws JspException if a servlet exception occurs
	 */
	public int doStartTag() throws JspException {
		// The container may reuse a tag handler, so params from a previous use are cleared before
		// this use's param tags call addParameter.
		this.params = null;
		return (super.doStartTag());
	}

	/**
	 * Called each time this tag is used.  Prints the formatted cell to the enclosing writer.
	 * 
	 * @return EVAL_PAGE
	 * @throws JspException if a servlet exception occurs
	 */
	public int doEndTag() throws JspException {

		// Validate all the required parms were provides as param tags. 
		if (params == null) {
			// params is still null only when the body held no param tags at all.
			throw (new JspException("formatResult param tags did not provide all required parms: "+REQUIRED_PARMS));
		}
			
        int requiredParmCount = 0;
        Iterator paramNames = this.params.keySet().iterator();
		while (paramNames.hasNext()) {
			// Each name is padded with spaces so that only a whole word of the list matches. For
			// example, a param named "row" becomes " row ", which is not found in REQUIRED_PARMS
			// even though "rowNum" is.
			String paramName=" "+paramNames.next()+" ";
			// Increment count of parms that are required.
			if (REQUIRED_PARMS.indexOf(paramName) >= 0) {
			    requiredParmCount++;
			}
			// Complain about any parm that is not required or optional.
			else if ((REQUIRED_PARMS+OPTIONAL_PARMS).indexOf(paramName) < 0) {
		    	 throw (new JspException("formatResult param tag name="+paramName+" is not one of its required or optional parms: "+REQUIRED_PARMS+"/"+OPTIONAL_PARMS));
		     }
		}

		// Map keys are unique, so the count reaches the four tokens of REQUIRED_PARMS only when
		// columnUiName, frcolor, rowNum and colspan are all present.
		if (requiredParmCount < (new StringTokenizer(REQUIRED_PARMS," ")).countTokens()) {
	    	 throw (new JspException("formatResult param tag did not provide all required parms: "+REQUIRED_PARMS));
		}
		
	     // Print the formatted cell; write errors are ignored.
		 try {
			 // Output goes to the writer outside this tag's body, so only the formatted cell
			 // reaches the page and the body content is discarded.
			 getPreviousOut().print(getFormattedResult(this.params,this.pageContext));
		 } catch (IOException e) {
		 }
	     return (EVAL_PAGE);
	}

	/**
	 * Called by the container to add the values from a param tag. 
	 * 
	 * @param paramName parameter name
	 * @param paramValue parameter value
	 */
	public void addParameter(String paramName, String paramValue) {
		// The map is created on the first param tag, so a null map in doEndTag means no param tags
		// were given. A repeated name overwrites the earlier value.
		if (this.params == null) {
			this.params = new HashMap();
		}
		this.params.put(paramName,paramValue);
	}

	/**
	 * Drops the params map before the container discards this handler.
	 */
	public void release() {
		this.params = null;
		super.release();
	}

	/**
	 * Formats values to display in a column of a search result row into HTML.
	 *
	 * @param params parsed parms from "param" tags in the "formatResult" tag
	 * @param pageContext
	 * @return the HTML for the cell
	 * @throws JspException
	 */
	private String getFormattedResult(HashMap params,PageContext pageContext) throws JspException {

		// Get the label resources cached in the session.
		MessageResources resources= (MessageResources)pageContext.getSession().getAttribute("messageResources");
		// The first request in a session loads "ApplicationResources" and stores it in the
		// session, and later requests reuse that stored copy.
		if (resources == null) {
			    // Cache the message resources in the session.
			    resources = MessageResources.getMessageResources("ApplicationResources");
			    pageContext.getSession().setAttribute("messageResources",resources);
		}
		Locale locale = pageContext.getRequest().getLocale();
		HttpServletRequest httpServletRequest = (HttpServletRequest)pageContext.getRequest();

		StringBuffer formattedResult = new StringBuffer();

		String rowNum = (String)params.get("rowNum");
		String columnUiName = (String)params.get("columnUiName");
		String colspan = (String)params.get("colspan");
		String frcolor = (String)params.get("frcolor");
		String cssClass = (params.get("class") == null ? "text" : (String)params.get("class"));
		if (_log.isDebugEnabled()) _log.debug(columnUiName+" rowNum="+rowNum+" colspan="+colspan+" frcolor="+frcolor+" cssClass="+cssClass);

		ArrayList queryResults = (ArrayList)httpServletRequest.getAttribute("queryResults");
		HashMap rowData = new HashMap();
		// rowNum must parse as an int, or a NumberFormatException is thrown. A row beyond the
		// result list leaves rowData empty, so the cell renders as blank.
		int requestedRow = Integer.parseInt(rowNum);
		if ((queryResults != null) && (queryResults.size() > requestedRow)) {
			rowData = (HashMap)queryResults.get(requestedRow);
		}
		// The request must carry a "columnsMap" attribute with an entry for columnUiName.
		// Otherwise a NullPointerException is thrown when the column description is read.
		HashMap columnMap = (HashMap)((HashMap)(httpServletRequest.getAttribute("columnsMap"))).get(columnUiName);

		// Build a guid to using uniquely identify each column of each row of each table part of the search result.
		String guid = columnUiName+"_"+rowNum+"_"+httpServletRequest.getSession().getAttribute("searchGuid");

		// Pull the column description into local variables.
		String formatCode = (String)columnMap.get("formatCode");
		String formatModifierText = (String)columnMap.get("formatModifierText");
		String columnLabelDesc = (String)columnMap.get("columnLabelDesc");
		Object columnData = rowData.get(columnUiName);
		if (_log.isDebugEnabled()) _log.debug(formatCode+" "+formatModifierText+" "+columnLabelDesc+" "+columnData);

		// Display an empty cell when there is no value.
		if (columnData == null) {
			formattedResult.append(getTableCellStart(colspan,columnLabelDesc,cssClass,formatCode));
			formattedResult.append("&nbsp;");
			formattedResult.append("\n</TD>");
		}
		else if ("LNK LNT LCK LCT".indexOf(formatCode) >= 0) {
			// Format the column as a simple link to another application (known as a "drill link") without expand-in-place capability.
	    	String target = "_top";
		    // LNT and LCT open in the window named "new". LNK and LCK replace the top frame.
		    if ("LNT LCT".indexOf(formatCode) >= 0) {
		    	target = "new";
		    }
			String urlStem = getUrlStem(formatModifierText,columnMap);
			String queryString = getQueryString(formatModifierText,rowData,columnMap);
			formattedResult = new StringBuffer();
			formattedResult.append(getTableCellStart(colspan,columnLabelDesc,cssClass,formatCode));
			formattedResult.append("<A href='");
			formattedResult.append(urlStem);
			formattedResult.append(queryString);
			formattedResult.append("' target='"+target+"'>");
			formattedResult.append(StringUtil.getXmlEncode(columnData.toString()));
			formattedResult.append("</A>");
			formattedResult.append("\n</TD>");
		}
		// Format the column as a drill link that can be expanded in place.
		else if ("LND LNL LNS LNK LNT LCK LCT ".indexOf(formatCode) >= 0) {	
			if (columnData == null) {
				formattedResult.append(getNotAvailable(resources,colspan,frcolor,cssClass,columnLabelDesc,locale));
			}
			else {
				// Construct the link as a string so that debugging and error handling are easier.
				String urlStem = getUrlStem(formatModifierText,columnMap);
				// Links to list pages use level LIT, all others level BAS.
				String level = (urlStem.indexOf("List") < 0 ? "BAS" : "LIT");
				String queryString = getQueryString(formatModifierText,rowData,columnMap);
				formattedResult.append("\n<TD colspan='");
				formattedResult.append(colspan);
				formattedResult.append("' class='"+cssClass+"'>");
				// Both spans are always written. The collapsed span starts visible and the
				// expanded span starts hidden. Their ids, collapsed_ and expanded_ followed by the
				// guid, are what the page script toggles, so the guid must be unique per cell.
				formattedResult.append(getCollapsedLink(guid,urlStem,level,queryString,
						                                        getCollapsedLabel(resources,colspan,formatCode,columnLabelDesc,columnData,locale),(String)columnMap.get("tableLabelDesc"),frcolor,formatCode,columnData,cssClass,colspan,resources,locale));
				formattedResult.append(getExpandedLink(guid,urlStem,level,queryString,
						                                       getExpandedLabel(resources,colspan,formatCode,columnLabelDesc,columnData,locale),frcolor,formatCode,cssClass,resources,locale));
				formattedResult.append("\n</TD>");
			}
			if (_log.isDebugEnabled()) {
				if (_log.isDebugEnabled()) _log.debug(formatCode+" formattedResult="+formattedResult);
			}
		}
		// All other format codes are formatted by the ApplicationFormattingService.
		else {
			formattedResult.append(getFormattedValueFromService(colspan,columnLabelDesc,formatCode,formatModifierText,columnData,cssClass,rowData,httpServletRequest));
		}			
	    
		return (formattedResult.toString());
	}

    /**
     * Get the stem of the URL from the format modifier text.
     *
     * @param formatModifierText
     * @param columnMap
	 * @return urlStem
     * @throws JspException
     */
    private String getUrlStem(String formatModifierText, HashMap columnMap) throws JspException {

		// The stem is the text before the first '?'. Text without a '?' is all stem, and leading
		// '?' characters are skipped. Text that is empty or consists only of '?' throws. For
		// example, "caseList.do?caseId=:CASE_ID" gives "caseList.do".
		StringTokenizer st = new StringTokenizer(formatModifierText,"?");
        if (!st.hasMoreTokens()) {
	        throw (new JspException(SearchUtil.getSearchExceptionExplanation("get the URL stem from formatModifierText=\""+columnMap.get("formatModifierText")+"\" in table="+columnMap.get("tableUiName")+" column="+columnMap.get("columnUiName"))));
		}
		String urlStem = st.nextToken();
		if (_log.isDebugEnabled()) _log.debug("urlStem="+urlStem);

		return (urlStem);
    }

	/**
     * Get the label that will be displayed in a collapsed link.
     *
	 * @param resources
	 * @param colspan
	 * @param formatCode
	 * @param columnLabelDesc
	 * @param columnData
	 * @param locale
     * @return collapsedLabel
	 */
	private String getCollapsedLabel(MessageResources resources, String colspan, String formatCode, String columnLabelDesc, Object columnData, Locale locale) {

		StringBuffer collapsedLabel = new StringBuffer();	

		// Format the label when the column will be displayed over two columns of the search result display.
		if (colspan.equals("2")) {
		       collapsedLabel.append(resources.getMessage(locale,"search.collapsed.text."+formatCode+".txt",
			                                                	          columnLabelDesc,StringUtil.getXmlEncode(columnData.toString())));
		}
	       // Format the label when the column will be displayed over one columns of the search result display.
		else {
		         collapsedLabel.append(resources.getMessage(locale,"search.collapsed.text."+formatCode+".txt",
		        		                                             "",StringUtil.getXmlEncode(columnData.toString())));
		}
		if (_log.isDebugEnabled()) _log.debug("collapsedLabel="+collapsedLabel);

        return (collapsedLabel.toString());
	}

	/**
     * Get the label that will be displayed in a expanded in-place.
     *
	 * @param resources
	 * @param colspan
	 * @param formatCode
	 * @param columnLabelDesc
	 * @param columnData
	 * @param locale
     * @return expandedLabel
	 */
	private String getExpandedLabel(MessageResources resources, String colspan, String formatCode, String columnLabelDesc, Object columnData, Locale locale) {

	    StringBuffer expandedLabel = new StringBuffer();	
	    expandedLabel.append(resources.getMessage(locale,"search.expanded.text."+formatCode+".txt",
		                                                            columnLabelDesc,StringUtil.getXmlEncode(columnData.toString())));
		if (_log.isDebugEnabled()) _log.debug("expandedLabel="+expandedLabel);

        return (expandedLabel.toString());
	}

	/**
     * Get the label that will be displayed when the drill link can not be followed.
     *
	 * @param resources
	 * @param colspan
	 * @param frcolor
	 * @param cssClass
	 * @param columnLabelDesc
	 * @param locale
     * @return notAvailable
     */
	private String getNotAvailable(MessageResources resources, String colspan, String frcolor, String cssClass, String columnLabelDesc, Locale locale) {

		StringBuffer notAvailable = new StringBuffer();	

		notAvailable.append("\n<TD colspan='");
		notAvailable.append(colspan);
		notAvailable.append("' class='"+cssClass+"' valign='top'>");
		// Show the not available label on the row's background color.
		notAvailable.append("<DIV width='100%' style='background-color:");
		notAvailable.append(frcolor);
		notAvailable.append("'>");
		// Do not display the label when column will be displayed over one column of the search result display.
		if (colspan.equals("2")) {
			notAvailable.append("<DIV style='float:left'>");
			notAvailable.append(columnLabelDesc);
			notAvailable.append("</DIV>");
		}
		notAvailable.append("<DIV style='float:right'>");
		// The DIV is filled with frcolor so that the not-available text shows on the row's
		// background color.
		notAvailable.append(resources.getMessage(locale,"search.result.not.available.txt"));
		notAvailable.append("</DIV>");
		notAvailable.append("</DIV>");
		notAvailable.append("\n</TD>");

	    return (notAvailable.toString());
	}

	/**
     * Get the query string parms from the format modifier text.
     * Substitute values from the fields of the rowData map where parms in the query string reference them.
     *
	 * @param formatModifierText
	 * @param rowData
	 * @param columnMap
     * @return queryString
     * @throws JspException
	 */
	private String getQueryString(String formatModifierText,HashMap rowData,HashMap columnMap) throws JspException {

		StringBuffer queryString = new StringBuffer();	
		try {
			// Get the query string parms from the format modifier text.
			// Substitute values from the fields of the rowData map where parms in the query string reference them.
			String text = formatModifierText;
			// Call order matters here: getUrlStem has already rejected text with no stem, so
			// skipping the first token cannot fail.
			StringTokenizer st = new StringTokenizer(text,"?");
			st.nextToken(); // Skip over the url stem.
			if (st.hasMoreTokens()) {
				// We have a query string in the format modifier text, parse it before appending it to the query string.
				StringTokenizer st2 = new StringTokenizer(st.nextToken(),"&");
				int tokenNum1=1;
				String parmName="";
				String delimiter="?";
				// Each pair is split on '='. A pair is written only when a second token exists, so
				// a pair with no value, such as "flag" or "flag=", is dropped. Any third token is
				// ignored for ":" values but kept for literals, because literals are copied whole.
				// For example, "caseList.do?caseId=:CASE_ID&mode=view" with row field CASE_ID=" 42
				// " gives "?caseId=42&mode=view".
				while (st2.hasMoreTokens()) {
					String nameValuePair=st2.nextToken();
					if (_log.isDebugEnabled()) _log.debug("nameValuePair="+nameValuePair);
					StringTokenizer st3 = new StringTokenizer(nameValuePair,"=");
					int tokenNum2=1;
					while (st3.hasMoreTokens()) {
						String token = st3.nextToken();
						if (tokenNum2 == 1) {
							parmName = token;
							if (_log.isDebugEnabled()) _log.debug("parmName="+parmName);
						}
						else if (tokenNum2 == 2) {
							if (_log.isDebugEnabled()) _log.debug("value="+token);
							// Substitute parm values in the form :value with actual data from the row when constructing the query string. 
							if (token.startsWith(":")) {
								queryString.append(delimiter);
								queryString.append(parmName);
								queryString.append("=");
								// The name after ':' is looked up in the row as is. A missing or
								// null field aborts the cell rather than producing an empty
								// parameter.
								Object value = rowData.get(token.substring(1));
								if (value == null) {
									throw (new JspException(SearchUtil.getSearchExceptionExplanation("get a non-null value for \""+token+"\" while parsing formatModifierText=\""+columnMap.get("formatModifierText")+"\" in table="+columnMap.get("tableUiName")+" column="+columnMap.get("columnUiName")+" queryString="+queryString.toString())));
								}
								queryString.append(URLEncoder.encode(value.toString().trim()));
							}
							// Copy a literal parm and its value to the query string as is.
							else {
								queryString.append(delimiter);
								queryString.append(nameValuePair);
							}
							// Change the delimiter from a '?' to a '&' after output the first "  nameVaulue pair.
							delimiter="&";
						}
						if (_log.isDebugEnabled()) _log.debug("queryString="+queryString);
						tokenNum2++;
					}
					tokenNum1++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
	        throw (new JspException(SearchUtil.getSearchExceptionExplanation("parse formatModifierText=\""+columnMap.get("formatModifierText")+"\" for table "+columnMap.get("tableUiName")+" column="+columnMap.get("columnUiName"))+e));
		}
		if (_log.isDebugEnabled()) _log.debug("queryString="+queryString);

	    return (queryString.toString());
	}
	
	/**
     * Get the HTML that will be displayed when drill link produces a collapsed link.
     *
	 * @param guid (uniquefied guid used to reference iframe in link)
	 * @param urlStem
	 * @param level
	 * @param queryString
	 * @param collapsedLabel
	 * @param tableLabelDesc
	 * @param frcolor
	 * @param formatCode
	 * @param columnData
	 * @param cssClass
	 * @param colspan
	 * @param resources
	 * @param locale
     * @return collapsedLink
	 */
	private String getCollapsedLink(String guid, String urlStem, String level, String queryString, String collapsedLabel, String tableLabelDesc, String frcolor, String formatCode, Object columnData, String cssClass, String colspan, MessageResources resources, Locale locale) {

		StringBuffer collapsedLink = new StringBuffer();

 		// Display a link (wrapped in <SPAN></SPAN> id the "collapsed_"+guid) the user can click on to open a single new screen OR expand inline a display of details from a single record of a table.
		collapsedLink.append("\n<SPAN id='collapsed_");
		collapsedLink.append(guid);
		collapsedLink.append("' style='display:'>");
		collapsedLink.append("<TABLE border='0' cellpadding='0' cellspacing='0' width='100%'><TR>");
		// First column of the table displays the collapsed label.
		collapsedLink.append("<TD>");
		// When an LNS cell spans two columns, the label link is left out. The second cell shows
		// the data through the ".2col" message instead.
		if (!colspan.equals("2") || !"LNS".equals(formatCode)) {
		    collapsedLink.append("<A href='");
		    collapsedLink.append(urlStem);
		    collapsedLink.append(queryString);
		    // LNL links also carry newQuery=Y. The same parameter is added at each place this URL
		    // is built, so the collapsed, expand-in-place and expanded links stay in step.
		    if ("LNL".equals(formatCode)) {
		    	collapsedLink.append(queryString.length() == 0 ? "?newQuery=Y" : "&newQuery=Y");
		    }
		    collapsedLink.append(queryString.length() == 0 && !"LNL".equals(formatCode) ? "?level=" : "&level=");
		    collapsedLink.append(level);
		    collapsedLink.append("' target='_top'>");
		    collapsedLink.append(collapsedLabel);
	        collapsedLink.append("</A>");
		}
        collapsedLink.append("</TD>");
        // Next column of the table either displays the data for the field or a link to expand-in-place.
		collapsedLink.append("<TD>");
		// Only the formats outside this list, LND and LNL, get the expand-in-place control. Pure
		// drill links and LNS get no control here.
		if ("LNK LNS LNT LCK LCT".indexOf(formatCode) < 0) {
			collapsedLink.append("<A href='#' onclick=\"return loadSearchIFrame('");
			collapsedLink.append(guid);
			collapsedLink.append("','");
			collapsedLink.append(urlStem);
			collapsedLink.append(queryString);
		    if ("LNL".equals(formatCode)) {
		    	collapsedLink.append(queryString.length() == 0 ? "?newQuery=Y" : "&newQuery=Y");
		    }	
		    collapsedLink.append("','level=");
		    collapsedLink.append(level);
			collapsedLink.append("','");
			collapsedLink.append(frcolor);
			collapsedLink.append("');\">");
			// Display the expand-in-place text after the label.
			collapsedLink.append(resources.getMessage(locale,"search.expand.in.place.txt"));
			collapsedLink.append("</A>");
        }
		// Display the data itself in the table when there's nowhere to expand it in place AND we can fit the label and the data into our two number cell allocated on the search result screen.
		else if (colspan.equals("2") && "LNS".equals(formatCode)) {
			collapsedLink.append(resources.getMessage(locale,"search.collapsed.text."+formatCode+".2col.txt",
					                                                   tableLabelDesc,StringUtil.getXmlEncode(columnData.toString())));
		}
		collapsedLink.append("</TD></TR></TABLE>");
		collapsedLink.append("</SPAN>");
		if (_log.isDebugEnabled()) _log.debug("collapsedLink="+collapsedLink);

        return (collapsedLink.toString());
	}
	/**
     * Get the HTML that will be displayed when the drill link will be expanded-in-place.
     *
	 * @param guid (unique guid that will be used to reference IFrame URL is expanded in place)
	 * @param urlStem
	 * @param level
	 * @param queryString
	 * @param expandedLabel
	 * @param frcolor
	 * @param formatCode
	 * @param cssClass
	 * @param resources
	 * @param locale
     * @return expandedLink
	 */
	private String getExpandedLink(String guid, String urlStem, String level, String queryString, String expandedLabel, String frcolor, String formatCode,String cssClass, MessageResources resources, Locale locale) {

		StringBuffer expandedLink = new StringBuffer();	


		expandedLink.append("\n<SPAN id='expanded_");
		expandedLink.append(guid);
		expandedLink.append("' style='display:none'>");
	    // Display a link the user can click on to open a single new screen OR expand inline a display of details from a single record of a table.
		expandedLink.append("<DIV width=100%>");
		expandedLink.append("<TABLE border='0' cellpadding='0' cellspacing='0' width='100%'><TR>");
		expandedLink.append("<TD valign='top' class='"+cssClass+"'>");
	    expandedLink.append("<A href='");
	    expandedLink.append(urlStem);
	    expandedLink.append(queryString);
	    if ("LNL".equals(formatCode)) {
	    	expandedLink.append(queryString.length() == 0 ? "?newQuery=Y" : "&newQuery=Y");
	    }
	    expandedLink.append(queryString.length() == 0 && !"LNL".equals(formatCode) ? "?level=" : "&level=");
	    expandedLink.append(level);
	    expandedLink.append("' target='_top'>");
	    expandedLink.append(expandedLabel);
	    expandedLink.append("</A>");
	    expandedLink.append("</TD>");
		// Determine if the requested column should be displayable in-place
		if ("LCK LCT LNK LNT".indexOf(formatCode) < 0) {
		    expandedLink.append("<TD valign='top' align='right' class='"+cssClass+"'>");
		    // The click swaps the display of the two spans and returns false, which keeps the
		    // browser from following href='#'.
		    expandedLink.append("<A href='#' onclick=\"collapsed_");
		    expandedLink.append(guid);
			expandedLink.append(".style.display='';expanded_");
			expandedLink.append(guid);
			expandedLink.append(".style.display='none';return false;\">");
			// Display the collapse-in-place text.
			expandedLink.append(resources.getMessage(locale,"search.collapse.in.place.txt"));
		    expandedLink.append("</A>");
		    expandedLink.append("</TD>");
			expandedLink.append("</TR></TABLE>");
			// Line break before the frame.
			expandedLink.append("<BR>");
			// The iframe resizes itself to its content when loaded.
			expandedLink.append("<IFRAME id='iframe_");
			expandedLink.append(guid);
			expandedLink.append("' name='iframe_");
			expandedLink.append(guid);
			// The iframe starts at height 0 and is sized by adjustIFrameSize once content loads,
			// so it stays invisible until something is loaded into it.
			expandedLink.append("' onload=\"adjustIFrameSize(document,'iframe_");
	        expandedLink.append(guid);
	        expandedLink.append("');\" "+
			                                "height='0' width='100%' style='overflow:visible' scrolling='no' frameborder='0' border='0'></IFRAME>");
		}
		else {
		    expandedLink.append("</TR></TABLE>");
		}
		expandedLink.append("</SPAN>");
		if (_log.isDebugEnabled()) _log.debug("expandedLink="+expandedLink);

        return (expandedLink.toString());
	}

	private String getFormattedValueFromService(String colspan, String columnLabelDesc, String formatCode, String formatModifierText, Object columnData, String cssClass, HashMap rowData, HttpServletRequest httpServletRequest) {

		StringBuffer formattedValue = new StringBuffer(getTableCellStart(colspan,columnLabelDesc,cssClass,formatCode));

		// For currency values the format modifier names the row field that holds the currency code.
		if ("CUR".equals(formatCode)) {
			// For CUR the modifier text is replaced by the value of the row field it names. If
			// that field is absent, null is passed to the service.
			formatModifierText = (String)rowData.get(formatModifierText);
		}

		// Get the application properties map holding the ApplicationFormattingService.
		HashMap applicationFormattingServiceMap = (HashMap)pageContext.getServletContext().getAttribute("sasaml.properties");
	    if (columnData == null) {
		    formattedValue.append("&nbsp;");
	    }
	    else {
		    ApplicationFormattingService applicationFormattingService = 
				      (ApplicationFormattingService) applicationFormattingServiceMap.get("ApplicationFormattingService");
	        try  {
			      formattedValue.append(StringUtil.getXmlEncode(applicationFormattingService.getFormattedValue(columnData,formatCode,formatModifierText,httpServletRequest)));
		    } catch (Exception e) {
		    	    // Quotes are replaced with spaces so that the message can sit inside both the
		    	    // title attribute and the alert string literal.
		    	    String message = StringUtil.getXmlEncode(String.valueOf(e.getMessage()).replace('\"',' ').replace('\'',' '));
		    	    // A formatting failure does not abort the page. The raw value is shown in bold
		    	    // red, and the message is available on hover and click.
		    	    formattedValue.append("<A href='#' title=\""+message+"\" onclick='alert(\""+message+"\");return false;'>" +
						                 "<B><FONT color=red><NOBR>"+StringUtil.getXmlEncode(columnData.toString())+"</NOBR></FONT></B>" +
						                 "</A>");
		    }
	    }
	    formattedValue.append("\n</TD>");

	    if (_log.isDebugEnabled()) _log.debug("formattedValue="+formattedValue);
		return (formattedValue.toString());
	}

	private String getTableCellStart(String colspan, String columnLabelDesc, String cssClass, String formatCode) {

		StringBuffer tableCellStart = new StringBuffer();

			// Display field label in first cell of table enclosing data when requested to display over two columns
	    if (colspan.equals("2")) {
	        tableCellStart.append("\n<TD class='"+cssClass+"'>");
	        tableCellStart.append(columnLabelDesc);
	        tableCellStart.append("\n</TD>");
	    }

	    // Align the cell containing this data or values in fields inside it to right or left depending on formatCode and colspan.
	    String align = ("STR LOV".indexOf(formatCode) >= 0 && !colspan.equals("2") ? "left" : "right");
	    tableCellStart.append("\n<TD align='");
	    tableCellStart.append(align);
	    tableCellStart.append("' class='"+cssClass+"'>");

	    return tableCellStart.toString();
	}

	/**
	 * Turns a ClassNotFoundException into a NoClassDefFoundError, so a failed lookup surfaces as
	 * an Error.
	 */
	static Class lookupClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exc) {
            throw new NoClassDefFoundError(
                    exc.getMessage());
        }
    }
    static Class formatResultTagClass;
}
