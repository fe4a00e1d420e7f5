// Stand-in for the maker's servlet transformation beans: the HTML form a web component is drawn in.
package com.ralnoro.servlet.tbeans.form.html;

import java.io.Serializable;

public class Form implements Serializable {

    private String action = "";
    private String method = "post";
    private String name = "form";

    public void setAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The opening tag, with the action and method escaped for HTML. */
    public String getStartTag() {
        return "<form name=\"" + escape(name) + "\" action=\"" + escape(action) + "\" method=\"" + escape(method) + "\">";
    }

    public String getEndTag() {
        return "</form>";
    }

    public static String escape(String s) {
        if (s == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '&': sb.append("&amp;"); break;
            case '"': sb.append("&quot;"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
