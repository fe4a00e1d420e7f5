package com.ralnoro.graphics.tools.wizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The main application class of the wizard. <code>GraphWizard</code> displays
 * an assitant that guide how to use a graph object.
 */
public class GraphWizard extends JDialog implements ActionListener {
    /** the data object that the graph will use. */
    protected Object data = null;

    /** the meta data. */
    protected Object metaData = null;

    /** the list of action listeners. */
    protected Vector actionListeners = null;

    /** the panel that holds the button. */
    protected JPanel buttonPanel = null;

    /** the cancel button. */
    protected JButton m_cancel = null;

    /** the previous button. */
    protected JButton m_prev = null;

    /** the next button. */
    protected JButton m_next = null;

    /** the finish button. */
    protected JButton m_finish = null;

    /** the panel that hold each pages of the wizard. */
    protected JPanel m_pagePanel = null;

    /** the internal CardLayout that controls the pages of the wizard. */
    protected CardLayout m_pageLayout = null;

    /** the current wizard entity to use. */
    protected WizardEntry m_entry = null;

    /** the stack that keeps the history of the forward process. */
    protected Vector m_stack = new Vector();

    /** the current display page key. */
    protected String m_currentKey = null;

    /** the page list. */
    protected Map m_pages = new HashMap();

    /** the current page object. */
    protected WizardPage m_currentPage;

    /** the resource bundle. */
    protected ResourceBundle localRB = null;

    /** the resource bundle for the wizard entity. */
    protected ResourceBundle rb = null;

    /** the start page of wizard. */
    protected WizardPage startPage = null;

    /** the pool of available wizard pages, used to cache loaded wizard pages. */
    protected Hashtable avaliblePages = null;

    /** the input stream to the XML configure file. */
    protected InputStream configXML = null;

    /** the ChartList element of the XML configure file. */
    protected Element chartList = null;

    /** the id to indicate the chart type page. */
    public static final String CHART_TYPE_PAGE_ID = "CHART_TYPE_PAGE";

    /** Indicates that user finished the wizard */
    public static final String WIZARD_FINISH = "FINISH";

    /** Indicates that user canceled the wizard */
    public static final String WIZARD_CANCEL = "CANCEL";

    /**
     * configXML may be null; then no pages are loaded, startPage stays null and setVisible(true)
     * shows nothing. The dialog is modal, so showing it blocks the caller until close() hides and
     * disposes it.
     */
    public GraphWizard(JFrame frame, Object data, InputStream configXML) {
        super(frame);
        setModal(true);

        if (configXML != null) {
            this.configXML = configXML;
        }

        avaliblePages = new Hashtable();
        this.data = data;

        try {
            // When this bundle is missing, localRB stays null and GRS falls back to the English
            // defaults for the button labels.
            localRB = ResourceBundle
                    .getBundle("com.ralnoro.graphics.tools.wizard.graphwizard_NLS");
        } catch (MissingResourceException e) {
        }

        // actionListeners is created after init(); init() never notifies listeners, so nothing
        // reads the Vector before it exists.
        init();
        actionListeners = new Vector();
    }

    /**
     * gets the root element of chart list.
     */
    Element getChartListRoot() {
        return chartList;
    }

    /**
     * A helper method: gets the i child element of the parent element that has
     * the given name.
     * 
     * @param tagName
     *            the name of the child element.
     * @param parent
     *            the parent element.
     * @param index
     *            the relative index of the desired child element.
     * 
     * @return the child element found. Return null if not found.
     */
    public static Element getChildWithTagName(String tagName, Element parent,
            int index) {
        // index is 1-based and counts only element children whose tag matches, ignoring case; 0 or
        // a negative index always returns null. Example: for children <Page/><x/><Page/>, index 2
        // returns the second <Page>.
        NodeList children = parent.getChildNodes();
        int count = children.getLength();
        int found = 0;

        for (int i = 0; i < count; i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                Element e = (Element) child;
                if (e.getTagName().equalsIgnoreCase(tagName)) {
                    if (++found == index)
                        return e;
                }
            }
        }

        return null;
    }

    /**
     * Loads configuration from the xml file.
     */
    protected void loadFromXML() {
        if (configXML == null)
            return;

        Document doc = null;

        // get an instance of factory
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

        // do not resolve external entities
        try {
            // If the parser rejects either feature, the exception is ignored and parsing goes
            // ahead with the factory defaults.
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
        }

        try {
            // get an instance of builder
            DocumentBuilder db = dbf.newDocumentBuilder();

            // parse an XML file into a DOM tree
            doc = db.parse(configXML);
        }
        // catch all parser exceptions
        catch (SAXException e) {
            // A SAXException may wrap the real cause; the wrapped exception is printed when
            // present so the trace shows the root failure.
            Exception ie = e;

            if (e.getException() != null)
                ie = e.getException();

            ie.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }

        // Any parse failure leaves doc null, so the wizard runs with no pages and no chart list.
        if (doc == null)
            return;

        Element root = doc.getDocumentElement();

        Element pages = null;
        // The pages get this bundle, which stays null when the attribute is absent or the bundle
        // cannot be found.
        String rbName = root.getAttribute("resourceBundle");

        if (rbName != null && rbName.length() > 0) {
            try {
                rb = ResourceBundle.getBundle(rbName);
            } catch (MissingResourceException e) {
            }
        }

        // Only the first ChartList and the first PageList under the root are used; later ones are
        // ignored.
        chartList = getChildWithTagName("ChartList", root, 1);
        pages = getChildWithTagName("PageList", root, 1);

        if (pages == null)
            return;

        int i = 1;
        Element page = null;

        // i is post-incremented, so the lookups run 1, 2, 3, ... and stop at the first index with
        // no matching Page element.
        while ((page = getChildWithTagName("Page", pages, i++)) != null) {
            String id = page.getAttribute("name");
            String className = page.getAttribute("class");

            // getAttribute gives an empty string for an absent attribute, so a Page lacking name
            // or class is skipped.
            if (id == null || id.length() == 0 || className == null
                    || className.length() == 0)
                continue;

            try {
                // The class needs a public no-argument constructor. Objects that are not
                // WizardPage instances are dropped without a message.
                Object ins = Class.forName(className).newInstance();

                if (WizardPage.class.isInstance(ins)) {
                    ((WizardPage) ins).setWizard(this);
                    ((WizardPage) ins).setId(id);
                    ((WizardPage) ins).setResourceBundle(rb);
                    // A second Page with the same name replaces the first in the pool.
                    avaliblePages.put(id, ins);
                }
            } catch (Exception e) {
                System.out.println("Failed to load Wizard Page"
                        + className);

                e.printStackTrace();
            }

            // This runs on every pass, so the lookup after the last Page decides startPage; it is
            // null when startPage names no loaded page.
            startPage = (WizardPage) avaliblePages.get(pages
                    .getAttribute("startPage"));
        }
    }

    /**
     * A helper method similar to the <code> getString </code> method in
     * <code>java.util.ResourceBundle</code> class but allows us to set a
     * default value: this value is returned when the key is not found in the
     * resource bundle.
     * 
     * @param rb
     *            the resource bundle.
     * @param key
     *            the key of the desired string.
     * @param defaultValue
     *            the default value of the desired string.
     * @return The value of the key in the resource bundle if the key exist,
     *         otherwise return <code> defaultValue </code>.
     */
    public static String GRS(ResourceBundle rb, String key, String defaultValue) {
        // A null bundle or a missing key both yield defaultValue.
        String value = defaultValue;
        try {
            if (rb != null)
                value = rb.getString(key);
        } catch (MissingResourceException mre) {
        }
        return value;
    }

    /**
     * Initialize the GraphWizard.
     */
    private void init() {
        // Compose the UI.
        GridBagConstraints gbc;
        JPanel panel;
        loadFromXML();

        setSize(new Dimension(550, 360));
        setResizable(false);
        // Closing the window does nothing by itself; the window listener below routes it to
        // onCancel so pages are cancelled and cleaned up.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        // Create button panel.
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(5, 5, 5, 5);

        m_cancel = new JButton(GRS(localRB, "GraphWizard.Cancel.txt", "Cancel"));
        m_cancel.setMnemonic('C');
        m_cancel.addActionListener(this);
        gbc.gridy = 0;
        gbc.gridx = GridBagConstraints.RELATIVE;
        buttonPanel.add(m_cancel, gbc);

        m_prev = new JButton(GRS(localRB, "GraphWizard.Back.txt", "< Back"));
        m_prev.setMnemonic('B');
        m_prev.addActionListener(this);
        gbc.gridy = 0;
        gbc.gridx = GridBagConstraints.RELATIVE;
        buttonPanel.add(m_prev, gbc);

        m_next = new JButton(GRS(localRB, "GraphWizard.Next.txt", "Next >"));
        m_next.setMnemonic('N');
        m_next.addActionListener(this);
        gbc.gridy = 0;
        gbc.gridx = GridBagConstraints.RELATIVE;
        buttonPanel.add(m_next, gbc);

        m_finish = new JButton(GRS(localRB, "GraphWizard.Finish.txt", "Finish"));
        m_finish.setMnemonic('F');
        m_finish.addActionListener(this);
        gbc.gridy = 0;
        gbc.gridx = GridBagConstraints.RELATIVE;
        buttonPanel.add(m_finish, gbc);

        // Create page panel.
        m_pagePanel = new JPanel();
        ((JComponent) getContentPane()).setBorder(BorderFactory
                .createEmptyBorder(10, 10, 10, 11));
        m_pagePanel.setLayout(m_pageLayout = new CardLayout());
        getContentPane().add(m_pagePanel, BorderLayout.CENTER);

        // Add button panel.
        panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
        panel.add(buttonPanel);
        getContentPane().add(panel, BorderLayout.SOUTH);

        // Closing the window cancels the wizard.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                onCancel();
            }
        });

        // Pop up at the center of the parent window, or else of the screen.
        Point parentLoc = null;
        Dimension parentSize = null;
        Dimension dbSize = getSize();
        int X = -1;
        int Y = -1;

        if (parentLoc != null && parentSize != null) {
            X = parentLoc.x + parentSize.width / 2 - dbSize.width / 2;
            Y = parentLoc.y + parentSize.height / 2 - dbSize.height / 2;
        }

        if (X < 0 || Y < 0) {
            Dimension scr = Toolkit.getDefaultToolkit().getScreenSize();

            X = scr.width / 2 - dbSize.width / 2;
            Y = scr.height / 2 - dbSize.height / 2;
        }

        setLocation(X, Y);
    }

    /** Action Handler */
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();

        if (src == m_cancel) {
            onCancel();
        } else if (src == m_prev) {
            onPrevious();
        } else if (src == m_next) {
            onNext();
        } else if (src == m_finish) {
            onFinish();
        }
    }

    /**
     * Sets the entry of the wizard, usually a bar chart, line chart, etc.
     * 
     * @param e
     *            the new entry.
     */
    public void setEntry(WizardEntry e) {
        m_entry = e;
        updateButtons();
    }

    /**
     * Each run starts from an empty page set, so every page shown in this run gets init() again on
     * its first addPage.
     */
    private void start(WizardPage page) {
        // Initialize page information.
        removeAllPages();
        addPage(page, page.getID());

        setCurrentPage(page.getID());
        super.setVisible(true);
        setTitle(page.getTitle());
    }

    private void removeAllPages() {
        m_pages = new HashMap();
        m_stack.clear();
        m_pagePanel.removeAll();
        m_currentPage = null;
        m_currentKey = null;
    }

    private void addPage(WizardPage page, String key) {
        // A key already present is ignored, so page.init() runs only once per page between
        // removeAllPages calls. The key doubles as the CardLayout card name.
        if (m_pages.containsKey(key))
            return;
        m_pages.put(key, page);
        m_pagePanel.add(page, key);
        page.init();
    }

    /**
     * Cancel notifies no action listeners; only Finish sends an event.
     */
    final void onCancel() {
        if (m_currentPage != null)
            m_currentPage.cancel();

        close();
    }

    private void onPrevious() {
        // back() returning false vetoes the move. The last key pushed by onNext is popped and
        // shown.
        if (!m_currentPage.back())
            return;
        int size = m_stack.size();
        String prevkey = (String) m_stack.remove(size - 1);
        setCurrentPage(prevkey);
    }

    private void onNext() {
        // forward() returning false keeps the user on the current page; a null or blank next key
        // also does.
        if (!m_currentPage.forward())
            return;
        String nextkey = m_entry.getNextPage(m_currentPage.getID());
        if (nextkey == null || nextkey.trim().equals(""))
            return;

        // The current key is pushed before switching so Back can return to it.
        m_stack.addElement(m_currentKey);
        Cursor old = getCursor();
        // A wait cursor is shown while the next page may be created and displayed, then the
        // previous cursor is restored.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        setCurrentPage(nextkey);
        setCursor(old);
    }

    /**
     * Order matters: the page finishes, then the entry, then listeners hear WIZARD_FINISH (event
     * id -1) in registration order, and only then are pages cleaned up and the dialog disposed.
     */
    private void onFinish() {
        if (m_currentPage != null)
            m_currentPage.finish();

        if (m_entry != null) {
            m_entry.finish();
        }

        // Notify all action listeners that the user finished the wizard.
        ActionEvent ae = new ActionEvent(this, -1, WIZARD_FINISH);
        for (int i = 0; i < actionListeners.size(); i++) {
            ((ActionListener) actionListeners.elementAt(i))
                    .actionPerformed(ae);
        }

        close();
    }

    private void close() {
        // Hiding first releases a caller blocked on the modal dialog; cleanup then runs on every
        // page added in this run.
        hide();

        // Clean up all pages.
        WizardPage[] pages = (WizardPage[]) m_pages.values().toArray(
                new WizardPage[0]);
        for (int i = 0; i < pages.length; i++) {
            pages[i].cleanup();
        }

        dispose();
    }

    private boolean loadPage(String key) {
        if (key == null)
            return false;
        WizardPage page = (WizardPage) avaliblePages.get(key);
        if (page == null)
            return false;

        // The page is registered under its own id, which loadFromXML set to the same name used as
        // its pool key.
        page.setWizard(this);
        addPage(page, page.getID());

        return true;
    }

    private void setCurrentPage(String key) {
        // Pages are pulled from the pool on first visit; an unknown key leaves the current page
        // unchanged.
        if (!m_pages.containsKey(key) && !loadPage(key))
            return;

        m_currentPage = (WizardPage) m_pages.get(key);
        m_currentKey = key;
        // display() runs on every visit, init() only when the page was first added.
        m_currentPage.display();
        m_pageLayout.show(m_pagePanel, key);
        updateButtons();
        setTitle(m_currentPage.getTitle());
    }

    /**
     * Updates the button states on the wizard panel.
     */
    public void updateButtons() {
        // Nothing to update until a page has been shown.
        if (m_currentPage == null)
            return;

        if (m_entry == null) {
            m_prev.setEnabled(false);
            m_prev.setEnabled(m_stack.size() > 0);

            m_next.setEnabled(false);
            m_next.setEnabled(false);

            m_finish.setEnabled(false);
            m_finish.setEnabled(false);
        } else {
            m_prev.setEnabled(m_currentPage.canBackward());

            m_next.setEnabled(m_currentPage.canProceed()
                    && m_currentPage.hasNext());

            m_finish.setEnabled(m_currentPage.canFinish());
        }
    }

    /**
     * Adds the action listener that is interested in wizard actions.
     * 
     * @param l
     *            the action listener to add.
     */
    public void addActionListener(ActionListener l) {
        // Null and duplicate listeners are ignored.
        if (l == null || actionListeners.contains(l))
            return;
        actionListeners.addElement(l);
    }

    /**
     * Gets the Graph that currently used in the wizard.
     * 
     * @return the graph used in the wizard.
     */
    public JComponent getGraph() {
        if (m_entry == null)
            return null;
        return m_entry.getGraph();
    }

    /**
     * Sets the data source of the wizard.
     * 
     * @param src
     *            the new data source.
     */
    public void setData(Object src) {
        data = src;

        // reset all of the current pages.
        Enumeration pages = avaliblePages.elements();

        while (pages.hasMoreElements())
            ((WizardPage) pages.nextElement()).reset();
    }

    /**
     * Sets the data source, meta data of the wizard.
     * 
     * @param src
     *            the new data source.
     * @param meta
     *            the new meta data.
     */
    public void setData(Object src, Object meta) {
        // metaData is stored before setData so pages reset there already see the new meta data.
        metaData = meta;
        setData(src);
    }

    /**
     * Sets the visibility of the wizard.
     * 
     * @param b
     *            the decision to show or hide the wizard.
     */
    public void setVisible(boolean b) {
        if (b) {
            if (startPage == null)
                return;

            // reset() drops the entry's cached graph so it is rebuilt from the current data.
            if (m_entry != null)
                m_entry.reset();

            startPage.init();
            start(startPage);
        } else {
            super.setVisible(false);
        }
    }

    /**
     * Sets the visibility of the wizard, and may display the given entry.
     * 
     * @param b
     *            the decision to show or hide the wizard.
     * @param e
     *            the entry the wizard displays.
     */
    public void setVisible(boolean b, WizardEntry e) {
        // Unlike setVisible(boolean), this skips startPage itself and opens the entry's first page
        // after startPage's id.
        if (b) {
            if (startPage == null)
                return;

            m_entry = e;
            if (m_entry != null) {
                m_entry.reset();
            }

            String key = m_entry.getNextPage(startPage.getID());

            // When no such page can be shown, the wizard finishes at once, so listeners still get
            // WIZARD_FINISH.
            if (!m_pages.containsKey(key) && !loadPage(key)) {
                onFinish();
                return;
            }

            start((WizardPage) m_pages.get(key));
        } else {
            super.setVisible(false);
        }
    }

    /**
     * Gets the data object that the wizard has.
     * 
     * @return the data object the wizard uses.
     */
    public Object getData() {
        return data;
    }

    /**
     * Gets the meta data object that the wizard has.
     * 
     * @return the meta data object the wizard uses.
     */
    public Object getMetaData() {
        return metaData;
    }

    /**
     * Gets the current entity the wizard wizard use.
     * 
     * @return the entity the wizard uses.
     */
    public WizardEntry getCurrentEntry() {
        return m_entry;
    }

    /**
     * Gets the image of the current entry of the wizard.
     * 
     * @return the image of the entry of the wizard.
     */
    public Image getImage() {
        return m_entry.getImage();
    }

    /**
     * Gets the name of the current entry of the wizard.
     * 
     * @return the name of the entry of the wizard.
     */
    public String getName() {
        return m_entry.getName();
    }

    /**
     * Gets the supported graph types.
     * 
     * @return the supported graph types.
     */
    public ChartCategory[] getChartList() {
        // The chart list comes only from a start page that is a ChartTypePage; otherwise null.
        if (startPage == null || !(startPage instanceof ChartTypePage))
            return null;

        return ((ChartTypePage) startPage).getChartList();
    }

    /**
     * Gets the chart category with the given name.
     * 
     * @param name
     *            the name of the desired chart category.
     * @return the desired chart category. If not found, return null.
     */
    public ChartCategory getCategoryByName(String name) {
        ChartCategory[] categoryList = getChartList();

        if (categoryList == null)
            return null;

        for (int i = 0; i < categoryList.length; i++) {
            // Names match ignoring case, and the first matching category wins.
            if (name.equalsIgnoreCase(categoryList[i].getName()))
                return categoryList[i];
        }

        return null;
    }

    /**
     * Gets the wizard entry from the category list.
     * 
     * @param name
     *            the name of the wizard entry to search for.
     * @return the wizard entry. Return null if not found.
     */
    public WizardEntry getEntryByName(String name) {
        ChartCategory[] categoryList = getChartList();

        if (categoryList == null)
            return null;

        for (int i = 0; i < categoryList.length; i++) {
            WizardEntry[] entryList = categoryList[i].getEntries();

            // Categories with no entries are skipped; the first entry whose name matches, ignoring
            // case, in category order wins.
            if (entryList == null)
                continue;

            for (int j = 0; j < entryList.length; j++) {
                if (name.equalsIgnoreCase(entryList[j].getName()))
                    return entryList[j];
            }
        }

        return null;
    }
}
