// Stand-in for the maker's servlet transformation beans: an HTML push button.
package com.ralnoro.servlet.tbeans.html;

import com.ralnoro.servlet.tbeans.form.html.Form;

import java.io.Serializable;

public class Button implements Serializable {

    private String label = "";
    private String alternateText = "";
    private String onClick = null;
    private boolean focus = false;
    private String name = null;

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setAlternateText(String alternateText) {
        this.alternateText = alternateText;
    }

    public void setOnClick(String onClick) {
        this.onClick = onClick;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String toHTML() {
        StringBuffer sb = new StringBuffer("<input type=\"button\"");
        if (name != null) {
            sb.append(" name=\"").append(Form.escape(name)).append('"');
        }
        sb.append(" value=\"").append(Form.escape(label)).append('"');
        sb.append(" title=\"").append(Form.escape(alternateText)).append('"');
        if (onClick != null) {
            sb.append(" onclick=\"").append(Form.escape(onClick)).append('"');
        }
        if (focus) {
            sb.append(" autofocus");
        }
        return sb.append("/>").toString();
    }
}
