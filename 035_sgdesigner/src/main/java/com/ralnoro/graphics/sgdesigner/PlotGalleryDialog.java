/*
 * Internal frame that shows gallery graphs as tabs of icon lists, one tab per shown group. The
 * tabs are built from two config DOMs: the gallery one, read from the designer's config file, and
 * the user one, read from the gallery folder under the app data folder or the home folder.
 * getGroupList takes group order and visibility from the galleryGroups preference, and
 * updateGalleryTabs follows it whenever it rebuilds every tab. Each list item is a JLabel named
 * "Plot:" plus the graph name; a double-click passes that name to createNewPlot and a drag exports
 * it. getPlotGDFFile turns the name back into the definition file, under the gallery folder for
 * gallery groups and under the group's own folder for user groups. The DOM helpers also serve
 * callers that edit the user gallery and then call updateGalleryTabs.
 */
package com.ralnoro.graphics.sgdesigner;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The plot gallery: a tab for each group of ready-made graphs, each graph shown by its icon and
 * name. Double-clicking a graph (or dragging it onto the desktop) opens a new graph from its
 * definition file. The groups come from the gallery's config.xml (beside the designer's config
 * file) and from the user's own gallery (config.xml under the user gallery folder):
 * <pre>
 * &lt;Gallery&gt;
 *   &lt;Groups&gt;&lt;Group&gt;Basic&lt;/Group&gt;...&lt;/Groups&gt;
 *   &lt;Plots group="Basic"&gt;
 *     &lt;Plot&gt;&lt;Name&gt;Scatter&lt;/Name&gt;&lt;Description&gt;...&lt;/Description&gt;
 *           &lt;DefFile&gt;scatter.sgd&lt;/DefFile&gt;&lt;Shared&gt;false&lt;/Shared&gt;&lt;/Plot&gt;
 *   &lt;/Plots&gt;
 * &lt;/Gallery&gt;
 * </pre>
 * Definition files of the gallery are relative to its folder; those of a user group to the
 * group's folder under the user gallery folder.
 */
public class PlotGalleryDialog extends JInternalFrame {

    /** Prefix of the names of gallery graphs, as dragged and as passed to createNewPlot. */
    public static final String plotPrefix = "Plot:";

    /**
     * Width and height in pixels that iconOf scales every graph icon to.
     */
    static final int ICON_SIZE = 64;

    private SGDesigner designer;
    /**
     * Either document is null when its file could not be parsed; the lookups then find no groups
     * in it.
     */
    private Document galleryDom, userDom;
    /**
     * Folder paths ending in a separator, so file names can be appended directly.
     */
    private String galleryBase, userBase;
    private JTabbedPane tabs;
    /**
     * The JList of each tab, in tab order, kept so clearSelection can reach them;
     * updateGalleryTabs empties it together with the tabs.
     */
    private ArrayList lists = new ArrayList();

    public PlotGalleryDialog(SGDesigner designer) {
        // Resizable, closable, not maximizable, iconifiable.
        super(RB.getStringResource("GraphGallery.txt"), true, true, false, true);
        this.designer = designer;
        // Closing only hides the frame, so its tabs and documents are kept for the next showing.
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        File config = designer.configFile != null ? designer.configFile : new File(designer.configFileName);
        // getParent is null only for a root path, hence the "." fallback.
        galleryBase = (config.getAbsoluteFile().getParent() == null ? "." : config.getAbsoluteFile().getParent())
                      + File.separator;
        galleryDom = readConfig(config);
        // Without an app data folder the user gallery lives at <home>/gallery.
        File userDir = new File(designer.appDataDir == null ? System.getProperty("user.home") : designer.appDataDir.getPath(),
                                "gallery");
        userBase = userDir.getPath() + File.separator;
        // The user config has the same file name as the designer's config, inside the user gallery
        // folder.
        userDom = readConfig(new File(userDir, designer.configFileName));
        tabs = new JTabbedPane();
        getContentPane().add(tabs, BorderLayout.CENTER);
        // Passing userDom and userBase leaves userDom as it is and only builds the tabs.
        updateGalleryTabs(userDom, userBase, false);
        setPreferredSize(new Dimension(520, 420));
        pack();
    }

    /** The config document of file, or an empty gallery when it can't be read. */
    private static Document readConfig(File file) {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            // A missing file yields an empty gallery with a Groups element, so insertGroup has a
            // place to add to; a file that fails to parse prints the trace and yields null.
            if (file.exists())
                return f.newDocumentBuilder().parse(file);
            Document dom = f.newDocumentBuilder().newDocument();
            Element root = dom.createElement("Gallery");
            dom.appendChild(root);
            root.appendChild(dom.createElement("Groups"));
            return dom;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /* ---- names ---- */

    /** A name may hold letters, digits, blanks and underscores, and has 1 to maxLength characters. */
    public static boolean isValidName(String name, int maxLength) {
        // Letters, digits, blanks, underscores and hyphens pass; length counts the untrimmed name,
        // and an all-blank name fails.
        if (name == null || name.trim().length() == 0 || name.length() > maxLength)
            return false;
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != ' ' && c != '_' && c != '-')
                return false;
        }
        return true;
    }

    public static boolean isPlot(String text) {
        return text != null && text.startsWith(plotPrefix);
    }

    private static String localized(String prefix, String name) {
        // Blanks become underscores in the key, so group "My Plots" is looked up as
        // "Group.My_Plots.txt"; when the lookup gives null or the key itself, the plain name is
        // shown.
        String key = prefix + name.replace(' ', '_') + ".txt";
        String s = RB.getStringResource(key);
        return s == null || s.equals(key) ? name : s;
    }

    /** The displayed name of a group. */
    public String getGroupNLName(Object group) {
        return localized("Group.", String.valueOf(group));
    }

    /** The group whose displayed name is nlName. */
    public String getGroupName(String nlName) {
        // Reverses getGroupNLName over every gallery and user group: the first group whose
        // displayed name matches wins, and an unmatched nlName comes back unchanged.
        ArrayList all = getSasGroupNames();
        all.addAll(getUserGroupNames());
        for (int i = 0; i < all.size(); i++)
            if (getGroupNLName(all.get(i)).equals(nlName))
                return (String) all.get(i);
        return nlName;
    }

    /** The displayed name of a gallery graph. */
    public String getGraphNLName(String name) {
        return localized("Graph.", name);
    }

    /** The name new documents of a gallery graph are numbered after. */
    public String getAlternativePlotName(String name) {
        // A graph shown as "Bar Chart" gives "Bar_Chart".
        return getGraphNLName(name).replace(' ', '_');
    }

    /* ---- documents and folders ---- */

    public Document getSASGraphGalleryConfigDocument() {
        return galleryDom;
    }

    public Document getUserGraphGalleryConfigDocument() {
        return userDom;
    }

    public String getPlotGalleryBase() {
        return galleryBase;
    }

    public String getUserPlotGalleryBase() {
        return userBase;
    }

    public String getUserGGalleryConfigFilePath() {
        return userBase + designer.configFileName;
    }

    private static ArrayList groupNames(Document dom) {
        ArrayList list = new ArrayList();
        if (dom == null)
            return list;
        // getElementsByTagName searches the whole document, so every Group element counts, in
        // document order.
        NodeList nl = dom.getElementsByTagName("Group");
        for (int i = 0; i < nl.getLength(); i++)
            list.add(text((Element) nl.item(i)));
        return list;
    }

    public ArrayList getSasGroupNames() {
        return groupNames(galleryDom);
    }

    public ArrayList getUserGroupNames() {
        return groupNames(userDom);
    }

    /**
     * Every group, in tab order, with whether its tab is shown (the galleryGroups preference,
     * "name:Y;name:N;"; groups it doesn't name are shown).
     */
    public ArrayList getGroupList() {
        String pref = designer.preferences == null ? "" : designer.preferences.getProperty("galleryGroups", "");
        ArrayList all = getSasGroupNames();
        all.addAll(getUserGroupNames());
        ArrayList items = new ArrayList();
        // Preference "Basic:Y;Mine:N;" with groups Basic, Mine and Other gives Basic shown, Mine
        // hidden, then Other shown; names that match no group are skipped.
        String[] entries = pref.split(";");
        for (int i = 0; i < entries.length; i++) {
            // The last colon splits name from flag, so a name may itself hold colons; an entry
            // with nothing before its colon is ignored.
            int c = entries[i].lastIndexOf(':');
            if (c <= 0)
                continue;
            String name = entries[i].substring(0, c);
            // remove takes the group out of the pending list, so a name repeated in the preference
            // is listed once and the groups left over follow in config order.
            if (all.remove(name))
                items.add(new GroupItem(name, !"N".equalsIgnoreCase(entries[i].substring(c + 1))));
        }
        for (int i = 0; i < all.size(); i++)
            items.add(new GroupItem((String) all.get(i), true));
        return items;
    }

    /** Adds an empty group to the user gallery. */
    public void insertGroup(String name) {
        // The new group goes into the first Groups element and gets an empty Plots element, so
        // getPlotsNode finds it at once.
        Element groups = (Element) userDom.getElementsByTagName("Groups").item(0);
        Element g = userDom.createElement("Group");
        g.appendChild(userDom.createTextNode(name));
        groups.appendChild(g);
        createPlotsElement(userDom, name);
    }

    public Node getPlotsNode(Document dom, String group) {
        if (dom == null)
            return null;
        NodeList nl = dom.getElementsByTagName("Plots");
        for (int i = 0; i < nl.getLength(); i++)
            if (group.equals(((Element) nl.item(i)).getAttribute("group")))
                return nl.item(i);
        return null;
    }

    /** The Plots element of a group, from the gallery when it is one of its groups. */
    public Node getPlotsNode(String group) {
        // A group name found in both documents resolves to the gallery one.
        return getPlotsNode(getSasGroupNames().contains(group) ? galleryDom : userDom, group);
    }

    public Element createPlotsElement(Document dom, String group) {
        Element plots = dom.createElement("Plots");
        plots.setAttribute("group", group);
        dom.getDocumentElement().appendChild(plots);
        return plots;
    }

    private static String text(Element e) {
        Node n = e == null ? null : e.getFirstChild();
        // Only the first child's text is read, trimmed; an element with no children, or no element
        // at all, gives "".
        return n == null ? "" : n.getNodeValue().trim();
    }

    private static Element child(Element e, String tag) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(tag))
                return (Element) n;
        return null;
    }

    private static void setChild(Document dom, Element e, String tag, String value) {
        Element c = child(e, tag);
        if (c == null) {
            c = dom.createElement(tag);
            e.appendChild(c);
        }
        // All old children are removed first, so the element ends up holding exactly one text
        // node; a null value is stored as empty text.
        while (c.getFirstChild() != null)
            c.removeChild(c.getFirstChild());
        c.appendChild(dom.createTextNode(value == null ? "" : value));
    }

    public static String getGraphCNodeName(Element plot) {
        return text(child(plot, "Name"));
    }

    public static String getGraphCNodeDesc(Element plot) {
        return text(child(plot, "Description"));
    }

    public static String getGraphCNodeDefFilePath(Element plot) {
        return text(child(plot, "DefFile"));
    }

    public static void attrsToGraphCNode(String name, String desc, String defFile, Element plot) {
        Document dom = plot.getOwnerDocument();
        setChild(dom, plot, "Name", name);
        setChild(dom, plot, "Description", desc);
        setChild(dom, plot, "DefFile", defFile);
    }

    public static Element createGraphConfigElement(Document dom, String name, String desc, String defFile) {
        Element plot = dom.createElement("Plot");
        attrsToGraphCNode(name, desc, defFile, plot);
        return plot;
    }

    public static void setSharedElement(Document dom, Element plot, boolean shared) {
        setChild(dom, plot, "Shared", Boolean.toString(shared));
    }

    /** The Plot element named name in plots, or null. */
    public Element getGraphCNode(Element plots, Object name) {
        if (plots == null)
            return null;
        NodeList nl = plots.getElementsByTagName("Plot");
        for (int i = 0; i < nl.getLength(); i++) {
            Element p = (Element) nl.item(i);
            String n = getGraphCNodeName(p);
            // Matches either the stored name or its displayed name, so callers may pass what the
            // user sees.
            if (n.equals(name) || getGraphNLName(n).equals(name))
                return p;
        }
        return null;
    }

    public boolean userGraphExists(String group, String name) {
        return getGraphCNode((Element) getPlotsNode(userDom, group), name) != null;
    }

    /** name, or name followed by the first number that makes it unused in the group. */
    public String getNewGraphName(Document dom, String group, String name) {
        Element plots = (Element) getPlotsNode(dom, group);
        // When "Scatter" and "Scatter1" are taken in the group, the loop returns "Scatter2"; it
        // ends only at an unused name.
        if (getGraphCNode(plots, name) == null)
            return name;
        for (int i = 1;; i++)
            if (getGraphCNode(plots, name + i) == null)
                return name + i;
    }

    /** The definition file of a gallery graph ("Plot:" and its name) of a group. */
    public File getPlotGDFFile(String group, String plot) {
        // Accepts the name with or without the "Plot:" prefix.
        String name = isPlot(plot) ? plot.substring(plotPrefix.length()) : plot;
        boolean sas = getSasGroupNames().contains(group);
        Element p = getGraphCNode((Element) getPlotsNode(sas ? galleryDom : userDom, group), name);
        // A graph without a Plot entry falls back to name.sgd: plot "Plot:Bar" missing from user
        // group "Mine" gives <userBase>Mine/Bar.sgd.
        String def = p == null ? name + ".sgd" : getGraphCNodeDefFilePath(p);
        return sas ? new File(galleryBase, def) : new File(userBase + group, def);
    }

    /* ---- tabs ---- */

    /** Rebuilds the tabs from the gallery and the user gallery, in group list order. */
    public void updateGalleryTabs(Document dom, String base, boolean select) {
        // Only a document given for the user gallery folder replaces userDom; the gallery document
        // is never replaced here.
        if (dom != null && base != null && base.equals(userBase))
            userDom = dom;
        // The selected index is restored when the new tab count still covers it, so the same
        // position, not necessarily the same group, stays selected.
        int sel = tabs.getSelectedIndex();
        tabs.removeAll();
        lists.clear();
        ArrayList groups = getGroupList();
        for (int i = 0; i < groups.size(); i++) {
            GroupItem item = (GroupItem) groups.get(i);
            // Hidden groups get no tab, so tab indexes can differ from getGroupList indexes.
            if (!item.selected)
                continue;
            addTab(item.group);
        }
        if (sel >= 0 && sel < tabs.getTabCount())
            tabs.setSelectedIndex(sel);
    }

    public void reorderTabs() {
        updateGalleryTabs(userDom, userBase, false);
    }

    private void addTab(final String group) {
        final DefaultListModel model = new DefaultListModel();
        Element plots = (Element) getPlotsNode(group);
        if (plots != null) {
            NodeList nl = plots.getElementsByTagName("Plot");
            for (int i = 0; i < nl.getLength(); i++) {
                Element p = (Element) nl.item(i);
                String name = getGraphCNodeName(p);
                // The icon is read from the graph's definition file every time the tabs are built.
                JLabel label = new JLabel(getGraphNLName(name), iconOf(getPlotGDFFile(group, plotPrefix + name)),
                                          SwingConstants.CENTER);
                label.setName(plotPrefix + name);
                label.setToolTipText(getGraphCNodeDesc(p));
                label.setHorizontalTextPosition(SwingConstants.CENTER);
                label.setVerticalTextPosition(SwingConstants.BOTTOM);
                model.addElement(label);
            }
        }
        final JList list = new JList(model);
        list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
        list.setVisibleRowCount(-1);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setCellRenderer(new javax.swing.ListCellRenderer() {
            public java.awt.Component getListCellRendererComponent(JList l, Object value, int index,
                                                                   boolean isSelected, boolean focus) {
                // The model holds the labels themselves, so the renderer only sets each label's
                // colors and returns it; opaque is needed for the background to show.
                JLabel label = (JLabel) value;
                label.setOpaque(true);
                label.setBackground(isSelected ? l.getSelectionBackground() : l.getBackground());
                label.setForeground(isSelected ? l.getSelectionForeground() : l.getForeground());
                return label;
            }
        });
        list.setDragEnabled(true);
        list.setTransferHandler(new StringTransferHandler() {
            protected String exportString(JComponent c) {
                Object v = list.getSelectedValue();
                String name = v == null ? null : ((JLabel) v).getName();
                // The dragged name is also published in DnDAdapter.draggedText while the drag
                // lasts, and cleanup clears it when the drag ends.
                DnDAdapter.draggedText = name;
                return name;
            }

            // Drops onto the list are ignored.
            protected void importString(JComponent c, String str) {
            }

            protected void cleanup(JComponent c, boolean remove) {
                DnDAdapter.draggedText = null;
            }
        });
        list.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A double-click opens the selected graph of this tab's group; single clicks only
                // select.
                if (e.getClickCount() == 2 && list.getSelectedValue() != null)
                    designer.createNewPlot(group, ((JLabel) list.getSelectedValue()).getName(), true);
            }
        });
        lists.add(list);
        tabs.addTab(getGroupNLName(group), new JScrollPane(list));
    }

    /** The icon of a definition file (its icon.png entry), scaled to ICON_SIZE; null without one. */
    static ImageIcon iconOf(File sgd) {
        if (sgd == null || !sgd.exists())
            return null;
        try {
            // Definition files are read as zip archives, and the first entry named icon.png in any
            // case gives the icon.
            ZipInputStream zis = new ZipInputStream(new FileInputStream(sgd));
            try {
                for (ZipEntry e = zis.getNextEntry(); e != null; e = zis.getNextEntry()) {
                    if (e.getName().equalsIgnoreCase("icon.png")) {
                        Image img = ImageIO.read(zis);
                        // ImageIO.read gives null for data it can't decode, and then no icon is
                        // shown.
                        if (img == null)
                            return null;
                        return new ImageIcon(img.getScaledInstance(ICON_SIZE, ICON_SIZE, Image.SCALE_SMOOTH));
                    }
                }
            } finally {
                // The stream is closed on every path, the early returns included.
                zis.close();
            }
        } catch (IOException e) {
        }
        // A missing file, an unreadable archive or no icon entry all give null.
        return null;
    }

    /** Clears the selection of every tab. */
    public void clearSelection() {
        for (int i = 0; i < lists.size(); i++)
            ((JList) lists.get(i)).clearSelection();
    }
}
