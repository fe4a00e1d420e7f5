package com.ralnoro.graphics.tools.wizard;

import java.awt.Image;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Provides a general model of entry of the GraphWizard. It is usually a bar
 * chart, pie chart etc. Each entry may have the next page that should be
 * displayed.
 */
public abstract class WizardEntry {
    /** the complicated graph uses this wizard entry. */
    protected JComponent graph = null;

    /**
     * Set once getGraph has handed the graph out; the graph then belongs to the caller.
     */
    protected boolean graphQueried = false;

    /** the list of pages the wizard should go to. */
    protected String[] pageList = null;

    /** the image used to represent the entry's icon */
    protected Image image = null;

    /** the data source the graph used */
    protected Object source = null;

    /** indicates whether ChartRoles are assigned or not */
    protected boolean rolesAssigned = false;

    /** the DOM of the chart associated with this entry. */
    protected Element chartElement = null;

    /** the ResourceBundle of this wizard entry. */
    protected ResourceBundle rb = null;

    /** the meta data for current model. */
    protected Object metaData = null;

    /**
     * Initializes the entry from its chart element.
     * 
     * @param c
     *            the chart element of the configure file.
     * @param data
     *            the data to use.
     * @param bundle
     *            the resource bundle.
     */
    public void init(Element c, Object data, ResourceBundle bundle) {
        // Null arguments keep the values from an earlier call, so c may be null only if a chart
        // element was already set.
        NodeList children;

        if (data != null)
            source = data;

        if (bundle != null)
            rb = bundle;

        if (c != null)
            chartElement = c;

        // Read in the pages list of this model.
        children = chartElement.getChildNodes();

        int count = children.getLength();
        Element pl = null;

        for (int i = 0; i < count; i++) {
            Node child = children.item(i);

            if (child.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }

            Element e = (Element) child;

            // If there are several Pages elements, the last one wins; with none, pageList keeps
            // its earlier value.
            if (e.getTagName().equalsIgnoreCase("Pages")) {
                pl = e;
            }
        }

        if (pl != null) {
            String list = pl.getAttribute("list");

            // Tokens are not trimmed and empty ones are dropped. Example: "A,,B" gives {"A", "B"},
            // while "A, B" gives {"A", " B"}.
            StringTokenizer st = new StringTokenizer(list, ",");
            pageList = new String[st.countTokens()];
            for (int i = 0; i < pageList.length; i++) {
                pageList[i] = st.nextToken();
            }
        }

        // An empty list attribute gives no tokens; pageList becomes null so getNextPage returns
        // null.
        if (pageList != null && pageList.length == 0)
            pageList = null;
    }

    /**
     * Sets the meta data of this model.
     * 
     * @param meta
     *            the meta data for this model.
     */
    public void setMetaData(Object meta) {
        metaData = meta;
    }

    /**
     * Resets the entry: delete the current graph object.
     */
    public void reset() {
        graph = null;
    }

    /**
     * Queries whether this entry is valid to load the graph.
     */
    public boolean canLoad() {
        if (chartElement == null)
            return false;

        // An absent attribute comes back as an empty string, which Class.forName cannot load, so
        // the method returns false.
        String className = chartElement.getAttribute("classname");

        if (className == null)
            return false;

        try {
            Class.forName(className);
        } catch (NoClassDefFoundError error) {
            return false;
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Initializes the graph with the given data source.
     */
    protected abstract void loadGraph();

    /**
     * Gets the next page of the wizard this entry wants to go to. This usually
     * is the first wizard page for user to complete his customization of this
     * entry.
     * 
     * @param key
     *            the id of the current page.
     * @return the id of the next wizard page. Return null if no page is
     *         required to display.
     */
    public String getNextPage(String key) {
        if (key == null || pageList == null) {
            return null;
        } else if (key.equalsIgnoreCase(GraphWizard.CHART_TYPE_PAGE_ID)) {
            // From the chart type page the wizard always goes to the first listed page.
            return pageList[0];
        }

        // The loop stops before the last entry, so the last page has no successor. Example: list
        // "A,B,C" maps A to B, B to C and C to null; with duplicate ids the first match wins.
        for (int i = 0; i < pageList.length - 1; i++) {
            if (pageList[i].equalsIgnoreCase(key)) {
                return pageList[i + 1];
            }
        }

        return null;
    }

    /**
     * Gets the description of this entry.
     */
    public String getDescription() {
        String result = "None";

        try {
            // Falls back to "None" when there is no resource bundle or no matching key.
            if (rb != null) {
                result = rb.getString(chartElement.getAttribute("displayNameKey"));
            }
        } catch (java.util.MissingResourceException mre) {
        }

        return result;
    }

    /**
     * Gets the type of the graph this model represent.
     */
    public String getName() {
        return chartElement.getAttribute("name");
    }

    /**
     * The icon named by the entry's "icon" attribute (a resource path), or null.
     */
    public Icon getIcon() {
        String name = chartElement.getAttribute("icon");
        java.net.URL url = (name == null || name.length() == 0) ? null : getClass().getResource(name);
        return url == null ? null : new ImageIcon(url);
    }

    public String getIconText() {
        // Null when the attribute is absent, there is no bundle, or the key is missing from it.
        String result = null;

        if (chartElement.hasAttribute("iconTextKey")) {
            try {
                if (rb != null) {
                    String key = chartElement.getAttribute("iconTextKey");
                    result = rb.getString(key);
                }
            } catch (java.util.MissingResourceException mre) {
            }
        }

        return result;
    }

    /**
     * Gets the graph.
     * 
     * @return the graph.
     */
    public JComponent getGraph() {
        // The graph is built lazily; loadGraph is expected to set graph, and reset() clears it so
        // the next call rebuilds it.
        if (graph == null)
            loadGraph();

        graphQueried = true;
        return graph;
    }

    /**
     * Lets go of the entry's image; subclasses release what they made.
     */
    public void dispose() {
        image = null;
    }

    /**
     * Sets the image of the this entry.
     * 
     * @param i
     *            the new image to use.
     */
    public void setImage(Image i) {
        image = i;
    }

    /**
     * Gets the image of this entry.
     * 
     * @return the image of this entry.
     */
    public Image getImage() {
        return image;
    }

    public String getImagePath() {
        return chartElement.getAttribute("image");
    }

    /**
     * Finishes the current wizard model.
     */
    public void finish() {
    }

    public Element getChartElement() {
        return chartElement;
    }

    public ResourceBundle getRb() {
        return rb;
    }

    public Object getDataSource() {
        return source;
    }
}
