/*
 * Renders a JSP tag as an inline script that sends the browser to a logoff URL after a set number
 * of seconds. doStartTag builds that URL from the current request. It takes the delay from
 * getInterval, passes both to getTimeoutScript, writes the result and skips the tag body. The
 * generated sasaml_updateTimeout clears and restarts the timer, and page scripts can call it again
 * to restart the countdown.
 */
package com.ralnoro.aml.taglib;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class AmlTimeoutTag extends BodyTagSupport {

	private String function = null;
	private int interval = -1;

	public AmlTimeoutTag() {
	}

	/**
	 * Only a positive attribute value is used; zero or negative falls back to the session's max
	 * inactive interval, in seconds.
	 */
	public int getInterval() {
		if (interval > 0)
			return interval;
		else
			return pageContext.getSession().getMaxInactiveInterval();
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public void setFunction(String function) {
		this.function = function;
	}

	public int doStartTag() throws JspException {

		HttpServletRequest request = (HttpServletRequest) pageContext
				.getRequest();

		// set the logoff to the Logoff Action in AML
		String fullpath = new String(request.getRequestURL());
		String pathname = request.getRequestURI();

		String baselink = fullpath.substring(0, fullpath.indexOf(pathname));
		// For URI /app/page.jsp, "app/page.jsp".indexOf("/") is 3, and 3 + 2 gives "/app/". With
		// no second slash, -1 + 2 keeps just "/".
		String ctx_path = pathname.substring(0,
				pathname.substring(1).indexOf("/") + 2);
		String logoffurl = baselink + ctx_path + "vxi/Logoff";
		// defaults to session timeout
		if (null != logoffurl && !"".equals(logoffurl.trim())) {
			JspWriter out = pageContext.getOut();
			StringBuffer sb = null;
			sb = getTimeoutScript(request, logoffurl, getInterval());
			try {
				out.println(sb.toString());
			} catch (IOException e) {
				throw new JspException("TimeoutTag. " + e.getMessage());
			}
		}

		this.function = null;
		return SKIP_BODY;
	}

	public static StringBuffer getTimeoutScript(HttpServletRequest request,
			String AML_host, int interval) {
		StringBuffer sb = new StringBuffer();
		sb.append("<script type=\"text/javascript\">\n");
		sb.append("var sasaml_timeout;\n");

		// function to do the action required on timeout
		sb.append("function sasaml_onTimeout() {\n");
		sb.append("	var url = '" + escapeJs(AML_host) + "';\n");
		sb.append("	if(window.top){\n");
		sb.append("			window.top.location.href = url;\n");
		sb.append("	}\n");
		sb.append("	else {\n");
		sb.append("			window.location.href = url;\n");
		sb.append("	}\n");
		sb.append("}\n");

		// function to re-initialize the timeout
		sb.append("function sasaml_updateTimeout() {\n");
		sb.append("	self.clearTimeout(sasaml_timeout);\n");
		// With no positive interval the function only clears the timer, so no redirect is
		// scheduled; seconds are multiplied into milliseconds.
		if (interval > 0) {
			sb.append("	sasaml_timeout = self.setTimeout('sasaml_onTimeout()', "
					+ (interval * 1000) + ");\n");
		}
		sb.append("}\n");

		// call it once
		sb.append("sasaml_updateTimeout();\n");
		sb.append("</script>\n");
		return sb;
	}

	// escapes a value for use inside a single-quoted JavaScript string in a script block
	private static String escapeJs(String value) {
		if (value == null)
			return null;
		// Backslashes are doubled first so the escapes added for quotes are not doubled again; "<"
		// becomes \x3C so the value cannot close the script element.
		return value.replace("\\", "\\\\").replace("'", "\\'")
				.replace("<", "\\x3C");
	}
}
