/*
 * A JSP body tag that gathers name/value pairs from nested param tags through addParameter and, at
 * its end, prints one formatted value. doStartTag clears the map. Each nested ParamTag.doEndTag
 * then runs before this tag's doEndTag and fills the map. doEndTag accepts only the three names in
 * REQUIRED_PARMS and needs all three. Formatting is handed to an ApplicationFormattingService read
 * from a servlet-context attribute map. The result is XML encoded unless escapeXml was set to
 * something other than "true".
 */
package com.ralnoro.aml.taglib;

import com.ralnoro.aml.service.ApplicationFormattingService;
import com.ralnoro.aml.util.StringUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.taglibs.standard.tag.common.core.ParamParent;

/**
 * Formats a value to be displayed in a browser.
 *
 * <p>The parameters unFormattedValue, formatCode and formatModifierText are supplied via nested param tags
 *    and passed to the application formatting service.  The result is XML encoded unless escapeXml is "false".</p>
 */

public class FormatValueTag extends BodyTagSupport implements ParamParent {
	
	/**
	 * The names are padded with spaces, so a lookup of " key " matches whole names only. For
	 * example, "format" fails because " format " is not a substring, while "formatCode" matches.
	 */
	private final String REQUIRED_PARMS = " unFormattedValue formatCode formatModifierText ";
	private HashMap params;
	private boolean escapeXml = true;
	
	public void setEscapeXml (String escapeXml) {
		// Any value other than a case-insensitive "true", such as "yes" or "FALSE", turns escaping
		// off.
		if (escapeXml.equalsIgnoreCase("true") ) {
			this.escapeXml = true;
		} else {
			this.escapeXml = false;
		}
	}
	public int doStartTag() throws JspException {

        // The map is reset on every start so that pairs left from an earlier use of a reused
        // handler cannot satisfy the checks in doEndTag.
        params = null;
        return super.doStartTag();
    }

    /**
     * Checks the supplied parameters and writes the formatted value.
     * @return EVAL_PAGE
     * @exception javax.servlet.jsp.JspException
     */
    public int doEndTag()
        throws JspException {

        // params stays null when no param tag ran, because only addParameter creates the map.
        if (params == null) {
            throw new JspException("formatValue param tags did not provide all required parms: " +
                                   REQUIRED_PARMS);
        } else {
            Iterator i = params.keySet().iterator();
            String key;
            while (i.hasNext()) {
                key = (String)i.next();
                if (REQUIRED_PARMS.indexOf(" " + key + " ") < 0) {
                    throw new JspException("formatValue param tag name=" + key +
                                           " is not one of its required parms: " + REQUIRED_PARMS);
                }
            }
            // Every key is already known to be one of the three names. A size of 3 therefore means
            // all are present. A repeated name overwrites its map entry, so duplicates cannot
            // raise the count.
            if (params.size() < 3) {
                throw new JspException("formatValue param tag did not provide all required parms: " +
                                       REQUIRED_PARMS);
            } else {
                try {
                    // The value goes to the writer enclosing this tag, not into this tag's own
                    // body content.
                    getPreviousOut().print(getFormattedValue(params, pageContext));
                } catch (IOException e) {
                }
                return (EVAL_PAGE);
            }
        }
    }

    /**
     * Adds a name and value pair to the HashMap params.  
     * @param name  String the name of the parameter
     * @param value String the value of the parameter.
     */
    public void addParameter(String name, String value) {
        if (params == null)
            params = new HashMap();
        params.put(name, value);
    }

    /**
     * Clears the object variable params.
     */
    public void release() {
        params = null;
        super.release();
    }

    
    /** Returns the formatted value for display on the browser.  
     * @param parms Map Map of name/value pairs that were supplied to this tag via 'param' subtags.  
     *        The name is used to identify the parameter, and value is the value of the parameter.  
     * @param context PageContext the current pageContext to allow retrieval of values from the request, session, etc.  
     * @return formatted value, or an empty string for a missing or blank value
     * @exception JspException
     */        
    private String getFormattedValue(HashMap parms, PageContext context) throws JspException {
        // ParamTag supplies Strings, but the blank check only trims when the value is a String.
        Object unFormatedValue = parms.get("unFormattedValue");
        if (unFormatedValue == null || (unFormatedValue instanceof String && ((String) unFormatedValue).trim().length() == 0)) {
            return "";
        } else {
            // The service is looked up on every call from a HashMap stored under the
            // servlet-context attribute "sasaml.properties".
            HashMap appProps = (HashMap) context.getServletContext().getAttribute("sasaml.properties");
            ApplicationFormattingService formattingService =
                (ApplicationFormattingService) appProps.get("ApplicationFormattingService");
            try {
            	String value = formattingService.getFormattedValue(unFormatedValue, (String) parms.get("formatCode"),
                                                                         (String) parms.get("formatModifierText"));
            	if (escapeXml) {
            		return StringUtil.getXmlEncode (value);
            	} else {
            		return value;
            	}            		                                                             
            } catch (Exception e) {
                    // Any exception from the service or the encoding, including runtime ones,
                    // surfaces as a JspException whose message names the unformatted value.
                    throw new JspException ("Exception encountered formatting value " + unFormatedValue.toString());  
                }
            }
        }
    }
