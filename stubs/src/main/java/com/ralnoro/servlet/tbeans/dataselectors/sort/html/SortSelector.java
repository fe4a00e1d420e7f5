// Stand-in for the maker's servlet transformation beans: draws a sort dialog as an HTML form.
// The form posts, under the action provider's name as prefix:
//   <ap>_sortByChoiceBox   index of the first sort item, or "None"
//   <ap>_sortByRadioBox    ASCENDING or DESCENDING
//   <ap>_thenByChoiceBox   one per further sort item (index or "None")
//   <ap>_thenByRadioBox    one per further sort item (ASCENDING or DESCENDING)
// The current choices of the model are preselected. When the template file (template location +
// file name, read from the web application) exists, the form replaces %SORTSELECTOR% in it.
package com.ralnoro.servlet.tbeans.dataselectors.sort.html;

import com.ralnoro.actionprovider.HttpActionProvider;
import com.ralnoro.dataselectors.sort.SortSelectorInterface;
import com.ralnoro.servlet.tbeans.form.html.Form;
import com.ralnoro.servlet.tbeans.html.Button;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.Writer;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SortSelector implements Serializable {

    private HttpActionProvider actionProvider = new HttpActionProvider();
    private final Form formObject = new Form();
    private final SortSelectorPanel panel = new SortSelectorPanel();
    private final LinkedHashMap components = new LinkedHashMap();
    private Object selectorModel;
    private String templateLocation = "";
    private String templateFileName = null;
    private transient HttpServletRequest request;
    private transient HttpServletResponse response;

    public void setActionProvider(HttpActionProvider actionProvider) {
        this.actionProvider = actionProvider;
    }

    public HttpActionProvider getActionProvider() {
        return actionProvider;
    }

    public Form getFormObject() {
        return formObject;
    }

    public Object getDataSelectorPanel() {
        return panel;
    }

    public void setComponent(String key, Object component) {
        components.put(key, component);
    }

    public void setSelectorModel(Object model) {
        selectorModel = model;
    }

    public Object getSelectorModel() {
        return selectorModel;
    }

    public void setTemplateLocation(String templateLocation) {
        this.templateLocation = templateLocation == null ? "" : templateLocation;
    }

    public void setTemplateFileName(String templateFileName) {
        this.templateFileName = templateFileName;
    }

    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

    public void setResponse(HttpServletResponse response) {
        this.response = response;
    }

    /** Writes the dialog. */
    public void write(Writer out) throws IOException {
        String form = toHTML();
        String template = readTemplate();
        if (template != null && template.indexOf("%SORTSELECTOR%") >= 0) {
            int i = template.indexOf("%SORTSELECTOR%");
            out.write(template.substring(0, i));
            out.write(form);
            out.write(template.substring(i + "%SORTSELECTOR%".length()));
        } else {
            out.write(form);
        }
    }

    private String readTemplate() throws IOException {
        if (templateFileName == null || request == null) {
            return null;
        }
        InputStream in = request.getSession().getServletContext()
                .getResourceAsStream(templateLocation + templateFileName);
        if (in == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append('\n');
        }
        reader.close();
        return sb.toString();
    }

    public String toHTML() {
        String prefix = actionProvider.getName() + "_";
        Object[] items = new Object[0];
        Object[] sorted = null;
        int[] directions = null;
        if (selectorModel instanceof SortSelectorInterface) {
            SortSelectorInterface model = (SortSelectorInterface) selectorModel;
            items = model.getAllItems();
            sorted = model.getSortedItems();
            directions = model.getSortedDirections();
        }
        StringBuffer sb = new StringBuffer();
        sb.append(formObject.getStartTag()).append("\n<table class=\"sortSelector\">\n");
        for (int row = 0; row < panel.getMaxSortableColumns(); row++) {
            int chosen = -1;
            if (sorted != null && row < sorted.length) {
                for (int i = 0; i < items.length; i++) {
                    if (items[i] != null && items[i].equals(sorted[row])) {
                        chosen = i;
                    }
                }
            }
            boolean descending = directions != null && row < directions.length && directions[row] == 1;
            String kind = row == 0 ? "sortBy" : "thenBy";
            sb.append("<tr><td><select name=\"").append(prefix).append(kind).append("ChoiceBox\">");
            sb.append("<option value=\"None\"").append(chosen < 0 ? " selected" : "").append(">None</option>");
            for (int i = 0; i < items.length; i++) {
                sb.append("<option value=\"").append(i).append('"').append(i == chosen ? " selected" : "")
                  .append('>').append(Form.escape(String.valueOf(items[i]))).append("</option>");
            }
            sb.append("</select></td><td>");
            if (row == 0) {
                sb.append("<label><input type=\"radio\" name=\"").append(prefix).append("sortByRadioBox\" value=\"ASCENDING\"")
                  .append(descending ? "" : " checked").append("/>Ascending</label> ");
                sb.append("<label><input type=\"radio\" name=\"").append(prefix).append("sortByRadioBox\" value=\"DESCENDING\"")
                  .append(descending ? " checked" : "").append("/>Descending</label>");
            } else {
                sb.append("<select name=\"").append(prefix).append("thenByRadioBox\">");
                sb.append("<option value=\"ASCENDING\"").append(descending ? "" : " selected").append(">Ascending</option>");
                sb.append("<option value=\"DESCENDING\"").append(descending ? " selected" : "").append(">Descending</option>");
                sb.append("</select>");
            }
            sb.append("</td></tr>\n");
        }
        sb.append("</table>\n<input type=\"submit\" value=\"OK\"/>\n");
        for (Iterator it = components.values().iterator(); it.hasNext();) {
            Object component = it.next();
            sb.append(component instanceof Button ? ((Button) component).toHTML() : String.valueOf(component)).append('\n');
        }
        sb.append(formObject.getEndTag()).append('\n');
        return sb.toString();
    }
}
