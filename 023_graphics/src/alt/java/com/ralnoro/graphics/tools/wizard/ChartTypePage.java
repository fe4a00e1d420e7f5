/*
 * Wizard page for picking a chart type in two steps: a list of categories built from the wizard's
 * chart-list XML, and a row of toggle buttons for the entries of the selected category. Selecting
 * a row rebuilds the buttons and makes the category's first entry current; pressing a button makes
 * the entry with that name current. Each choice goes to the wizard through setEntry, and its
 * description appears in a read-only text area. setWizard and setResourceBundle both rebuild the
 * model through reset, and init then selects the default category.
 */
package com.ralnoro.graphics.tools.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.w3c.dom.Element;

public class ChartTypePage extends WizardPage implements ListSelectionListener, ActionListener
{
    JList chartList = null;
    JTextArea textArea = null;
    JPanel chartButtonsPanel = null;
    ChartTypePage.NameAndPictureListModel model = null;
    WizardEntry selectedEntry = null;
    ResourceBundle localRB = null;
    ChartCategory[] cats = null;
    int defaultCategory = 0;

    public ChartTypePage()
    {
        chartList = null;
        textArea = null;
        chartButtonsPanel = null;
        model = null;
        selectedEntry = null;
        localRB = null;
        cats = null;
        defaultCategory = 0;
        setLayout(new BorderLayout());
        // localRB stays null when the bundle is missing, and GRS then falls back to the built-in
        // English strings.
        try
        {
            localRB = ResourceBundle.getBundle("com.ralnoro.graphics.tools.wizard.graphwizard_NLS");
        }
        catch(MissingResourceException missingresourceexception) { }
        chartList = new JList();
        chartList.addListSelectionListener(this);
        // The category list sits on the left; the right side stacks the button row above the
        // scrollable description.
        JScrollPane jscrollpane = new JScrollPane(chartList);
        jscrollpane.setPreferredSize(new Dimension(150, 30));
        add("West", jscrollpane);
        JPanel jpanel = new JPanel(new BorderLayout());
        chartButtonsPanel = new JPanel(new FlowLayout());
        chartButtonsPanel.setPreferredSize(new Dimension(300, 70));
        jpanel.add("North", chartButtonsPanel);
        textArea = new JTextArea();
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setEditable(false);
        textArea.setBackground(jpanel.getBackground());
        jpanel.add("Center", new JScrollPane(textArea));
        add("Center", jpanel);
    }

    public ChartCategory[] getChartList()
    {
        return cats;
    }

    public void setWizard(GraphWizard graphwizard)
    {
        super.setWizard(graphwizard);
        reset();
    }

    public void setResourceBundle(ResourceBundle resourcebundle)
    {
        super.setResourceBundle(resourcebundle);
        reset();
    }

    /**
     * Rebuilds the category model and installs a fresh renderer; loadChartList reads wizard, so
     * the wizard must already be set when this runs.
     */
    public void reset()
    {
        model = loadChartList();
        chartList.setModel(model);
        ChartTypePage.NameAndPictureListCellRenderer nameandpicturelistcellrenderer = new ChartTypePage.NameAndPictureListCellRenderer(this);
        chartList.setCellRenderer(nameandpicturelistcellrenderer);
    }

    public void init()
    {
        // Uses the default category when that index exists, otherwise the first row; the selection
        // change fires valueChanged, which builds the buttons.
        if(chartList.getModel().getSize() > defaultCategory)
            chartList.setSelectedIndex(defaultCategory);
        else
            chartList.setSelectedIndex(0);
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        // The action command is the entry name that setupCharts set on the button. If several
        // entries share that name, the last one wins. If none matches, selectedEntry keeps its
        // earlier value, and that value is still passed to the wizard.
        String s = actionevent.getActionCommand();
        WizardEntry awizardentry[] = model.getEntrys(chartList.getSelectedIndex());
        for(int i = 0; i < awizardentry.length; i++)
            if(s.equals(awizardentry[i].getName()))
                selectedEntry = awizardentry[i];

        wizard.setEntry(selectedEntry);
        if(selectedEntry != null)
            textArea.setText(selectedEntry.getDescription());
    }

    public void valueChanged(ListSelectionEvent listselectionevent)
    {
        // Ignoring adjusting events rebuilds the buttons once per finished selection instead of at
        // every intermediate step.
        if(listselectionevent.getValueIsAdjusting())
            return;
        setupCharts();
        WizardEntry awizardentry[] = model.getEntrys(chartList.getSelectedIndex());
        // The first entry becomes current, matching the button setupCharts preselects; a category
        // without entries leaves the earlier selection in place.
        if(awizardentry != null && awizardentry.length > 0)
            selectedEntry = awizardentry[0];
        if(selectedEntry != null)
        {
            wizard.setEntry(selectedEntry);
            textArea.setText(selectedEntry.getDescription());
        }
    }

    private void setupCharts()
    {
        chartButtonsPanel.removeAll();
        // FlowLayout(0) is left alignment. A new ButtonGroup on each rebuild makes only this
        // category's buttons mutually exclusive.
        chartButtonsPanel.setLayout(new FlowLayout(0));
        WizardEntry awizardentry[] = model.getEntrys(chartList.getSelectedIndex());
        ButtonGroup buttongroup = new ButtonGroup();
        if(awizardentry == null)
            return;
        for(int i = 0; i < awizardentry.length; i++)
        {
            if(awizardentry[i] == null)
                continue;
            // The entry's icon path is loaded the same way as category icons; when that fails, the
            // button shows a localized text instead.
            Image image = getImage(this, awizardentry[i].getIcon());
            ImageIcon imageicon = null;
            if(image != null)
                imageicon = new ImageIcon(image);
            Object obj = null;
            JToggleButton jtogglebutton;
            if(imageicon != null)
                jtogglebutton = new JToggleButton(imageicon);
            else
                jtogglebutton = new JToggleButton(GRS(localRB, "ChartTypePage.Image_not_found.txt", "Image not found"));
            chartButtonsPanel.add(jtogglebutton);
            buttongroup.add(jtogglebutton);
            jtogglebutton.setActionCommand(awizardentry[i].getName());
            jtogglebutton.addActionListener(this);
            if(i == 0)
            {
                jtogglebutton.setSelected(true);
                textArea.setText(awizardentry[i].getDescription());
            }
        }

        // validate and repaint are needed because the panel's children were replaced while it may
        // already be showing.
        chartButtonsPanel.validate();
        repaint();
    }

    /**
     * Same loading steps as the category icons, anchored on the given component's class.
     */
    private Image getImage(Component component, String s)
    {
        String s1 = s;
        if(component == null || s1 == null)
            return null;
        if(!s1.startsWith("/") && !s1.startsWith("http:") && !s1.startsWith("file:"))
            s1 = "/" + s1;
        s1 = s1.replace('\\', '/');
        InputStream inputstream = null;
        if((inputstream = component.getClass().getResourceAsStream(s1)) == null)
            return null;
        ByteArrayOutputStream bytearrayoutputstream = null;
        if((bytearrayoutputstream = new ByteArrayOutputStream()) == null)
            return null;
        int i = 0;
        try
        {
            while((i = inputstream.read()) >= 0)
                bytearrayoutputstream.write(i);
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
            return null;
        }
        Toolkit toolkit = null;
        if((toolkit = component.getToolkit()) == null)
            return null;
        byte abyte0[] = bytearrayoutputstream.toByteArray();
        Image image = toolkit.createImage(abyte0);
        return image;
    }

    private String GRS(ResourceBundle resourcebundle, String s, String s1)
    {
        // Returns the bundle string for the key, or the default when the bundle is null or lacks
        // the key; e.g. with localRB null, getTitle returns "Select a Chart Type".
        String s2 = s1;
        try
        {
            if(resourcebundle != null)
                s2 = resourcebundle.getString(s);
        }
        catch(MissingResourceException missingresourceexception) { }
        return s2;
    }

    public String getTitle()
    {
        return GRS(localRB, "ChartTypePage.Select_a_Chart_Type.txt", "Select a Chart Type");
    }

    public boolean hasNext()
    {
        // Further pages exist only if the current entry names a page after this page's ID.
        return wizard.getCurrentEntry().getNextPage(getID()) != null;
    }

    public boolean canBackward()
    {
        return false;
    }

    private ChartTypePage.NameAndPictureListModel loadChartList()
    {
        Element element = wizard.getChartListRoot();
        Vector vector = new Vector();
        int i = 1;
        Element element1 = null;
        // defaultCategory ends as the index of the last kept category whose name matches this
        // attribute, ignoring case, so it lines up with the list rows; without a match it keeps
        // its earlier value, initially 0.
        String s = element.getAttribute("defaultCategory");
        while((element1 = GraphWizard.getChildWithTagName("Category", element, i++)) != null) 
        {
            ChartCategory chartcategory = new ChartCategory(element1, rb, wizard);
            // Categories with no loadable entries are dropped, so every list row has at least one
            // entry.
            if(chartcategory.getEntries().length > 0)
                vector.addElement(chartcategory);
        }
        cats = new ChartCategory[vector.size()];
        vector.copyInto(cats);
        for(int j = 0; j < cats.length; j++)
            if(s.equalsIgnoreCase(cats[j].getName()))
                defaultCategory = j;

        return new ChartTypePage.NameAndPictureListModel(this, cats);
    }

    public void display()
    {
    }

    /**
     * List model holding the categories in loaded order; the name, icon and display-name lookups
     * return null for anything that is not a ChartCategory.
     */
    static class NameAndPictureListModel extends DefaultListModel
    {
        private final ChartTypePage page;

        public NameAndPictureListModel(ChartTypePage chartTypePage, ChartCategory[] as)
        {
            page = chartTypePage;
            for(int i = 0; i < as.length; i++)
                addElement(as[i]);
        }

        public String getName(Object obj)
        {
            if(!(obj instanceof ChartCategory))
                return null;
            ChartCategory g = (ChartCategory)obj;
            String s = g.getName();
            return s;
        }

        public Icon getIcon(Object obj) {
		    if (!(obj instanceof ChartCategory)) { return null; }
				
		    ChartCategory g = (ChartCategory) obj;
		    Icon i = g.getIcon();

		    return i;
	    }

	    public String getDisplayName(Object obj) {
		    if (!(obj instanceof ChartCategory)) { return null; }
			
		    ChartCategory g = (ChartCategory) obj;
		    String s = g.getDisplayName();

		    return s;
	    }

        public WizardEntry[] getEntrys(int i)
        {
            // Gives null for an index outside the list, including -1 when nothing is selected;
            // valueChanged and setupCharts check for that.
            if(i < 0 || i >= getSize())
                return null;
            Object obj = get(i);
            if(!(obj instanceof ChartCategory))
                return null;
            else
                return ((ChartCategory)obj).getEntries();
        }
    }

    /**
     * A single label is reused for every row, so text, icon, colours and border are all reset on
     * each call.
     */
    static class NameAndPictureListCellRenderer extends JLabel
        implements ListCellRenderer
    {
        private Border lineBorder;
        private Border emptyBorder;
        private final ChartTypePage page;

        public NameAndPictureListCellRenderer(ChartTypePage chartTypePage)
        {
            page = chartTypePage;
            lineBorder = BorderFactory.createLineBorder(Color.black, 2);
            emptyBorder = BorderFactory.createEmptyBorder(2, 2, 2, 2);
            setOpaque(true);
        }

        public Component getListCellRendererComponent(JList jlist, Object obj, int i, boolean flag, boolean flag1)
        {
            ChartTypePage.NameAndPictureListModel nameandpicturelistmodel = (ChartTypePage.NameAndPictureListModel)jlist.getModel();
            String s = nameandpicturelistmodel.getDisplayName(obj);
            Icon icon = nameandpicturelistmodel.getIcon(obj);
            setText(s);
            setIcon(icon);
            if(flag)
            {
                setForeground(jlist.getSelectionForeground());
                setBackground(jlist.getSelectionBackground());
            }
            else
            {
                setForeground(jlist.getForeground());
                setBackground(jlist.getBackground());
            }
            // flag1 is cell focus; both borders are 2 pixels wide, so a row keeps its size as
            // focus moves.
            if(flag1)
                setBorder(lineBorder);
            else
                setBorder(emptyBorder);
            // Clearing the preferred size lets getPreferredSize measure the new text and icon; the
            // result is then raised to at least 150x30, e.g. 90x18 becomes 150x30 while 200x40
            // stays.
            setPreferredSize(null);
            setPreferredSize(new Dimension(Math.max(150, getPreferredSize().width), Math.max(30, getPreferredSize().height)));;
            return this;
        }
    }
}
