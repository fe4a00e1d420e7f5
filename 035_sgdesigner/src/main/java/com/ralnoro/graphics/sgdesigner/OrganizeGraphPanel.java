/*
 * Lets the user copy graph definitions from any gallery group into a user group, and reorder,
 * rename or delete the graphs in that user group. The left combo and multi-select list show a
 * source group's graphs, read from the SAS or user gallery configuration Document held by
 * PlotGalleryDialog. The right combo lists user groups, and its single-select list shows the
 * target group's graphs. Each change edits the Plot elements of the target group's Plots node and
 * writes, renames or copies .sgd files under the user gallery base's tmp folder. A rename overlays
 * a DesignerTextField1 on the selected row, and while it exists textEditor, curIndex and nameList
 * tie actionPerformed, valueChanged and endEditing together.
 */
package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.sgdesigner.components.StatGraphContext;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Handles its own buttons and combos by action command, and selection changes in both graph lists.
 */
public class OrganizeGraphPanel extends JPanel
                                implements ActionListener, ListSelectionListener
{
    SGDesigner designer;
    PlotGalleryDialog plotGallery;

    JComboBox fromList, toList;
    JList fromGraph, toGraph;
    JButton newGroup, copy, up, down, rename, delete;
    /**
     * Height of the label, the combo and two gaps above the source list. createFromPanel computes
     * it and createCopyButtons uses it as a top strut, so the copy button is centred in the space
     * beside the lists.
     */
    int vertSpace = 0;
    /**
     * Row of the target list being renamed, or -1 when no rename is open. endEditing writes the
     * new name into this row and then resets it.
     */
    int curIndex = -1;
    /**
     * Source list selection saved when a rename starts. valueChanged restores it if the user
     * clicks the source list while the edited name is invalid.
     */
    int [] selectedFromIndices = null;
    /**
     * In-place rename editor. It is non-null only while a rename is open, and most handlers check
     * it first.
     */
    DesignerTextField1 textEditor = null;
    /**
     * Names of the graphs in the selected target group, used to reject duplicate names. The To
     * command rebuilds it, and copy, rename and delete keep it in step. While a rename is open,
     * the edited row's old name is left out, so keeping that name is allowed.
     */
    HashSet nameList = new HashSet();
    /**
     * Set once the commit-on-release mouse listener has been added to the top-level window, so
     * later renames do not add it again.
     */
    boolean mouseAdapter = false;

    JScrollPane fromPane, toPane;
    /**
     * Both collaborators must be set before initialize runs, because building the lists reads
     * groups and graphs from the gallery dialog.
     */
    public OrganizeGraphPanel(SGDesigner dsgn, PlotGalleryDialog pgd)
    {
        designer = dsgn;
        plotGallery = pgd;
        initialize();
    }
    /**
     * Order matters here. createFromPanel sets vertSpace, which createCopyButtons reads, and it
     * creates fromList and fromPane, whose preferred sizes the target combo and pane copy.
     */
    public void initialize()
    {
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        this.setBorder(GapSpecs.emptyBorder);
        this.add(createFromPanel());
        this.add(Box.createHorizontalStrut(GapSpecs.COMP_GROUP_GAP));
        this.add(createCopyButtons());
        this.add(Box.createHorizontalStrut(GapSpecs.COMP_GROUP_GAP));
        this.add(createToPanel());
        this.add(Box.createHorizontalGlue());
    }
    private JPanel createFromPanel()
    {
        fromGraph = new JList();
        // The longest graph name across all groups is the prototype, so switching groups does not
        // change the list width.
        fromGraph.setPrototypeCellValue(getLongestGraphLabel());
        fromGraph.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        fromGraph.addListSelectionListener(this);
        fromGraph.setCellRenderer(new CellRenderer());

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        JLabel label = new JLabel(RB.getStringResource("FromGroupsColon.txt"));
        label.setAlignmentX(0);
        panel.add(label);
        panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
        Vector list = new Vector();
        // The source combo holds every group from getGroupList, SAS and user, under the display
        // name from getGroupNLName.
        ArrayList groups = plotGallery.getGroupList();
        for(int i=0; i< groups.size(); i++)
            list.add(plotGallery.getGroupNLName(
                     ((GroupItem) groups.get(i)).getGroup()));
        fromList = new JComboBox(list);
        fromList.setAlignmentX(0);
        fromList.addActionListener(this);
        fromList.setActionCommand("From");
        fromList.setPrototypeDisplayValue(getLongestGraphLabel());
        // The action listener is registered before this call, and selecting an index fires the
        // combo's action event. So the From command fills the source list here, and updateButtons
        // returns early because the buttons do not exist yet.
        fromList.setSelectedIndex(0);
        panel.add(fromList);
        panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
        fromPane = new JScrollPane(fromGraph,
                         JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                         JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        fromPane.setAlignmentX(0);
        panel.add(fromPane);
        panel.add(Box.createVerticalGlue());

        // Example: with a 16-pixel label, COMP_GAP of 5 and a 20-pixel combo, this is 16 + 10 + 20
        // = 46 pixels.
        vertSpace = label.getPreferredSize().height + 2*GapSpecs.COMP_GAP +
                      fromList.getPreferredSize().height;
        return panel;
    }
    private JPanel createCopyButtons()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(Box.createVerticalStrut(vertSpace));
        panel.add(Box.createVerticalGlue());
        copy = new HoveredButton(new ImageIcon(
                Resources.getSmallImage("Move Right")));
        copy.setToolTipText(RB.getStringResource("Copy.txt"));
        // Copy starts disabled. updateButtons enables it once a source graph is selected and the
        // two groups differ.
        copy.setEnabled(false);
        copy.setActionCommand("Copy");
        copy.addActionListener(this);
        panel.add(copy);
        panel.add(Box.createVerticalGlue());
        return panel;
    }
    private JPanel createToPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        toGraph = new JList();
        toGraph.setPrototypeCellValue(getLongestGraphLabel());
        toGraph.setCellRenderer(new CellRenderer());
        toGraph.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        toGraph.addListSelectionListener(this);

        JPanel lp = new JPanel();
        lp.setLayout(new BoxLayout(lp, BoxLayout.X_AXIS));
        JLabel label = new JLabel(RB.getStringResource("ToGroupsColon.txt"));
        lp.add(label);
        lp.add(Box.createHorizontalGlue());
        panel.add(lp);
        panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));

        JPanel groupPanel = new JPanel();
        groupPanel.setLayout(new BoxLayout(groupPanel, BoxLayout.X_AXIS));
        ArrayList list = plotGallery.getUserGroupNames();
        // The target combo lists only the names from getUserGroupNames. Its preferred size is
        // delegated to fromList, so both combos are the same size.
        toList = new JComboBox(list.toArray()) {
                           public Dimension getPreferredSize()
                           { return fromList.getPreferredSize(); }
                         };
        toList.setActionCommand("To");
        toList.addActionListener(this);
        // Preselects a target group other than the source one. With two or more user groups, the
        // first is used unless it equals the source selection, in which case the second is used.
        // With one user group that matches the source, the source combo moves to its second entry
        // instead. Each selection fires the To or From command, which fills the matching list.
        if (list.size() > 1)
        {
            if (list.get(0).equals(fromList.getSelectedItem()))
                toList.setSelectedIndex(1);
            else
                toList.setSelectedIndex(0);
        }
        else if (list.size() == 1)
        {
            toList.setSelectedIndex(0);
            if (toList.getSelectedItem().equals(fromList.getSelectedItem()))
                fromList.setSelectedIndex(1);
        }
        groupPanel.add(toList);
        groupPanel.add(Box.createHorizontalStrut(GapSpecs.COMP_GAP));
        ImageIcon icon = new ImageIcon(Resources.getSmallImage("Folder"));
        newGroup = new HoveredButton(Util.getNewIcon(icon));
        newGroup.setToolTipText(RB.getStringResource("New.txt"));
        newGroup.setEnabled(true);
        newGroup.setActionCommand("New");
        newGroup.addActionListener(this);
        groupPanel.add(newGroup);
        groupPanel.add(Box.createHorizontalGlue());
        panel.add(groupPanel);
        panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));

        JPanel graphPanel = new JPanel();
        graphPanel.setLayout(new BoxLayout(graphPanel, BoxLayout.X_AXIS));
        // The preferred size mirrors fromPane, so both graph lists get the same size.
        toPane = new JScrollPane(toGraph,
                                 JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                 JScrollPane.HORIZONTAL_SCROLLBAR_NEVER) {
                         public Dimension getPreferredSize()
                         { return fromPane.getPreferredSize(); }
                       };
        toPane.setAlignmentX(0);
        graphPanel.add(toPane);
        graphPanel.add(Box.createHorizontalStrut(GapSpecs.COMP_GAP));
        JPanel buttons = createGraphButtons();
        graphPanel.add(buttons);
        graphPanel.add(Box.createHorizontalGlue());
        panel.add(graphPanel);
        panel.add(Box.createVerticalGlue());

        return panel;
    }
    private JPanel createGraphButtons()
    {
        JPanel buttons = new JPanel();
        buttons.setLayout(new BoxLayout(buttons, BoxLayout.Y_AXIS));
        up = new HoveredButton(new ImageIcon(
                Resources.getSmallImage("Move Up")));
        up.setToolTipText(RB.getStringResource("MoveUp.txt"));
        down = new HoveredButton(new ImageIcon(
                Resources.getSmallImage("Move Down")));
        down.setToolTipText(RB.getStringResource("MoveDown.txt"));
        rename = new HoveredButton(new ImageIcon(
                Resources.getSmallImage("Edit")));
        rename.setToolTipText(RB.getStringResource("Rename.txt"));
        delete = new HoveredButton(new ImageIcon(
                Resources.getSmallImage("Delete")));
        delete.setToolTipText(RB.getStringResource("Delete.txt"));
        // All four start disabled. updateButtons enables them from the target list selection.
        up.setEnabled(false);
        down.setEnabled(false);
        rename.setEnabled(false);
        delete.setEnabled(false);
        buttons.add(up);
        buttons.add(Box.createVerticalStrut(GapSpecs.BUTTON_GAP));
        buttons.add(down);
        buttons.add(Box.createVerticalStrut(GapSpecs.BUTTON_GAP));
        buttons.add(rename);
        buttons.add(Box.createVerticalStrut(GapSpecs.BUTTON_GAP));
        buttons.add(delete);
        buttons.add(Box.createVerticalGlue());
        // The To_ prefix routes all four commands to a shared branch in actionPerformed.
        up.setActionCommand("To_Up");
        down.setActionCommand("To_Down");
        rename.setActionCommand("To_Rename");
        delete.setActionCommand("To_Delete");
        up.addActionListener(this);
        down.addActionListener(this);
        rename.addActionListener(this);
        delete.addActionListener(this);
        return buttons;
    }
    /**
     * Takes a display name and maps it to the group's internal name. It reads the Plot elements
     * under that group's Plots node from the SAS document for SAS groups, otherwise from the user
     * document. SAS graph names are converted to display names; user graph names are returned as
     * stored. Returns an empty list, not null, when the group has no Plots node.
     */
    private ArrayList getGraphsForGroup(String group)
    {
        String groupName = plotGallery.getGroupName(group);
        boolean isSasGroup =
                      plotGallery.getSasGroupNames().contains(groupName);
        Document dom = isSasGroup ?
                       plotGallery.getSASGraphGalleryConfigDocument() :
                       plotGallery.getUserGraphGalleryConfigDocument();
        ArrayList graphList = new ArrayList();
        Element plotsE = (Element) plotGallery.getPlotsNode(dom, groupName);
        if (plotsE == null)
            return graphList;
        NodeList plotNodeList = plotsE.getElementsByTagName("Plot");
        for (int i=0; i<plotNodeList.getLength(); i++)
        {
            Element graphE = (Element) plotNodeList.item(i);
            String name = PlotGalleryDialog.getGraphCNodeName(graphE);
            if (isSasGroup)
                graphList.add(plotGallery.getGraphNLName(name));
            else
                graphList.add(name);
        }
        return graphList;
    }

    /**
     * Scans every group's graphs and keeps the first longest name by character count, so Bar,
     * Scatter, Pie gives Scatter. Returns the empty string when no group has graphs.
     */
    private String getLongestGraphLabel()
    {
        ArrayList list = plotGallery.getGroupList();
        String name = "";
        for(int i=0; i<list.size(); i++)
        {
            GroupItem group = (GroupItem) list.get(i);
            ArrayList graphs = getGraphsForGroup(group.group);
            if (graphs != null && graphs.size() > 0)
            {
                for(int j=0; j<graphs.size(); j++)
                {
                    String str = (String) graphs.get(j);
                    if (str.length() > name.length())
                        name = str;
                }
            }
        }
        return name;
    }

    /**
     * Dispatches on the action command. Every command except To_Delete first tries to end an open
     * rename and is dropped if the name is refused; To_Delete discards the editor itself. Paths
     * that do not return early finish with updateButtons.
     */
    public void actionPerformed(ActionEvent e)
    {
        String cmd = e.getActionCommand();
        if (!cmd.equals("To_Delete") && textEditor != null)
        {
            boolean ended = endEditing();
            if(!ended)
                return;
        }
        if (cmd.equals("From"))
        {
            String group = (String) fromList.getSelectedItem();
            DefaultListModel model = new DefaultListModel();
            ArrayList graphs = getGraphsForGroup(group);
            if (graphs != null && graphs.size() > 0)
            {
                for(int i=0; i<graphs.size(); i++)
                    model.addElement(graphs.get(i));
            }
            fromGraph.setModel(model);
            // With no graphs, a fixed placeholder string becomes the list's prototype cell value,
            // which then sets the cell size.
            if (model.getSize() == 0)
                fromGraph.setPrototypeCellValue("Just Some Graph");
        }
        else if (cmd.equals("To"))
        {
            String group = (String) toList.getSelectedItem();
            DefaultListModel model = new DefaultListModel();
            ArrayList graphs = getGraphsForGroup(group);
            // nameList is reset to exactly the target group's graph names, which the duplicate
            // checks in copy and rename depend on.
            nameList.clear();
            if (graphs != null)
            {
                for(int i=0; i<graphs.size(); i++)
                    model.addElement(graphs.get(i));
                nameList.addAll(graphs);
            }
            toGraph.setModel(model);
            if (model.getSize() == 0)
                toGraph.setPrototypeCellValue("Just Some Graph");
        }
        else if (cmd.equals("New"))
        {
            // The default name is the NewGroup resource. While a target combo entry already uses
            // it, the name is formatted with AppendWithSpace.fmt.txt and an index starting at 2,
            // then 3, and so on.
            String name = RB.getStringResource("NewGroup.txt");
            String name2 = name;
            int index = 2;
            while (isGroupNameUsed(name))
            {
                name = Message.format(
                          RB.getStringResource("AppendWithSpace.fmt.txt"),
                          name2, Integer.toString(index++));
            }
            NewGroupPanel gp = new NewGroupPanel(name);
            String text;
            // Shows the dialog until a name is accepted; any result other than 0 leaves without
            // creating a group. A name is refused if a user group already has it or
            // PlotGalleryDialog.isValidName(text, 16) fails. The error is shown and the same panel
            // is offered again.
            while(true)
            {
                int result = DesignerDialog.showInputDialog(designer,
                             RB.getStringResource("CreateNewGroup.txt"), gp);
                if (result != 0)
                {
                    updateButtons();
                    return;
                }
                text = gp.text.getText();
                String errMsg = null;
                if(isGroupNameUsed(text))
                    errMsg = Message.format(
                                 RB.getStringResource("Groupalreadyexists.fmt.txt"), text);
                else if(!PlotGalleryDialog.isValidName(text, 16))
                    errMsg = Message.format(
                                 RB.getStringResource("Groupisinvalid.fmt.txt"), text);
                if (errMsg == null)
                    break;
                JOptionPane.showMessageDialog(designer, errMsg,
                                              RB.getStringResource("NewGroupErrorMSGTITLE.txt"),
                                              JOptionPane.ERROR_MESSAGE);
            }
            // Selecting the new entry fires the To command, which loads an empty graph list. The
            // group is then inserted in the gallery and its folder is created under the user
            // base's tmp folder.
            DefaultComboBoxModel model = (DefaultComboBoxModel) toList.getModel();
            model.addElement(text);
            toList.setSelectedItem(text);
            plotGallery.insertGroup(text);
            String dd = plotGallery.getUserPlotGalleryBase() + "tmp";
            File dir = new File(dd, text);
            dir.mkdirs();
        }
        else if (cmd.startsWith("To_"))
        {
            DefaultListModel listModel =
                (DefaultListModel) toGraph.getModel();
            String group = (String) toList.getSelectedItem();
            getGraphsForGroup(group);
            // rIndex starts as the row under edit, and each branch switches to the list selection
            // when no editor is open.
            int rIndex = curIndex;
            Element plotsE;
            if (cmd.equals("To_Delete"))
            {
                boolean invalid = false;
                // When deleting during a rename, the editor is discarded without committing and
                // the row under edit is deleted. Its old name already left nameList when the
                // rename began.
                if(textEditor != null)
                {
                    textEditor.getParent().remove(textEditor);
                    textEditor = null;
                }
                else
                    rIndex = toGraph.getSelectedIndex();
                String obj = (String) listModel.getElementAt(rIndex);
                nameList.remove(obj);
                listModel.remove(rIndex);
                // Only the Plot element is removed from the Document; this branch touches no .sgd
                // file.
                plotsE = (Element) plotGallery.getPlotsNode(group);
                Element graphE = plotGallery.getGraphCNode(plotsE, obj);
                if (graphE != null)
                    plotsE.removeChild(graphE);
                toGraph.clearSelection();
                curIndex = -1;
                updateButtons();
                return;
            }
            // An open editor holding an unusable name blocks moves and renames.
            if(!isValidName())
                return;
            // Moves the row down in the model, and moves the matching Plot element past its next
            // sibling. With A, B, C and A selected, refChild is C and A goes before it, giving B,
            // A, C. When the element is last or next to last, refChild is null and insertBefore
            // appends it.
            if (cmd.equals("To_Down"))
            {
                if (textEditor == null)
                    rIndex = toGraph.getSelectedIndex();
                String obj = (String) listModel.getElementAt(rIndex);
                listModel.remove(rIndex);
                listModel.add(rIndex + 1, obj);
                plotsE = (Element) plotGallery.getPlotsNode(group);
                Element plotE = plotGallery.getGraphCNode(plotsE, obj);
                if (plotE != null)
                {
                    Node refChild = plotE.getNextSibling();
                    if (refChild != null)
                        refChild = refChild.getNextSibling();
                    plotsE.insertBefore(plotE, refChild);
                }
                // curIndex is set before selecting, so the selection event finds index equal to
                // curIndex and returns. The buttons are refreshed by updateButtons at the end of
                // actionPerformed.
                curIndex = rIndex + 1;
                toGraph.setSelectedIndex(curIndex);
            }
            else if (cmd.equals("To_Up"))
            {
                if (textEditor == null)
                    rIndex = toGraph.getSelectedIndex();
                String obj = (String) listModel.getElementAt(rIndex);
                listModel.remove(rIndex);
                listModel.add(rIndex - 1, obj);
                plotsE = (Element) plotGallery.getPlotsNode(group);
                Element plotE = plotGallery.getGraphCNode(plotsE, obj);
                if (plotsE != null)
                {
                    Node refChild = plotE.getPreviousSibling();
                    plotsE.insertBefore(plotE, refChild);
                }
                curIndex = rIndex - 1;
                toGraph.setSelectedIndex(curIndex);
            }
            else if (cmd.equals("To_Rename"))
            {
                // Up and down states are saved because clearing the selection below fires
                // valueChanged. That runs updateButtons and disables all four graph buttons; they
                // are restored after the editor is placed.
                boolean isUp = up.isEnabled();
                boolean isDown = down.isEnabled();
                rename.setEnabled(false);
                curIndex = toGraph.getSelectedIndex();
                selectedFromIndices = fromGraph.getSelectedIndices();
                String item = (String) toGraph.getSelectedValue();
                toGraph.clearSelection();
                toGraph.repaint();
                getParent();
                // The cell bounds are converted from list coordinates to this panel's coordinates,
                // because the editor is added to this panel. Z-order 0 paints it above the list.
                Rectangle r = toGraph.getCellBounds(curIndex, curIndex);
                r = SwingUtilities.convertRectangle(toGraph, r, this);
                textEditor = new DesignerTextField1();
                textEditor.setValue(item);
                textEditor.setBounds(r.x, r.y, r.width, r.height);
                add(textEditor);
                setComponentZOrder(textEditor, 0);
                // The window-level listener commits the editor when a mouse release reaches the
                // top-level window from something other than the editor. It reads textEditor at
                // event time, so one listener serves every later rename.
                if(!mouseAdapter)
                {
                    MouseAdapter ma = new MouseAdapter() {
                        public void mouseReleased(MouseEvent e) {
                            if(textEditor != null &&
                                textEditor.getParent() != null &&
                                 e.getSource() != textEditor)
                                textEditor.commitEdit();
                        }
                    };
                    getTopLevelAncestor().addMouseListener(ma);
                    mouseAdapter = true;
                }
                // The old name leaves nameList so that keeping it is not flagged as a duplicate.
                // endEditing adds the final name back.
                nameList.remove(item);
                up.setEnabled(isUp);
                down.setEnabled(isDown);
                delete.setEnabled(true);
                rename.setEnabled(false);
                textEditor.requestFocus();
                textEditor.selectAll();
                return;
            }
        }
        else if (cmd.equals("Copy"))
        {
            if (textEditor != null && !endEditing())
                return;
            // Copies each selected source graph into the target group under a name that is unique
            // there. The target Plots node is created in the user document if it is missing.
            String fromGroup = (String) fromList.getSelectedItem();
            String toGroup = (String) toList.getSelectedItem();
            Node fromPlotsE =
                plotGallery.getPlotsNode(plotGallery.getGroupName(fromGroup));
            NodeList fromPlotList = ((Element) fromPlotsE).getElementsByTagName("Plot");
            Node toPlotsE = plotGallery.getPlotsNode(toGroup);
            Document dom = plotGallery.getUserGraphGalleryConfigDocument();
            if (toPlotsE == null)
                toPlotsE = plotGallery.createPlotsElement(dom, toGroup);
            boolean fromSAS = plotGallery.getSasGroupNames().contains(
                                      plotGallery.getGroupName(fromGroup));
            // Source .sgd files come from the SAS gallery base for SAS groups, otherwise from the
            // group's folder under the user base. Copies always go to the target group's folder
            // under the user base's tmp.
            String fromBase = fromSAS ? plotGallery.getPlotGalleryBase() :
                plotGallery.getUserPlotGalleryBase() + fromGroup + File.separator;
            File toBase = new File(plotGallery.getUserPlotGalleryBase()
                                 + "tmp", toGroup);
            if (!toBase.exists())
                toBase.mkdirs();
            Object [] objects = fromGraph.getSelectedValues();
            ListModel toModel = toGraph.getModel();
            for(int i=0; i<objects.length; i++)
            {
                // The unique name is chosen before the match loop, so it is added to nameList and
                // the list even when no source element matches.
                String newName = getValidName((String) objects[i]);
                for (int j=0; j<fromPlotList.getLength(); j++)
                {
                    Element elem = (Element) fromPlotList.item(j);
                    String pname = StatGraphContext.getOptionAttrsElement(elem,
                                                    "Name").getFirstChild().getNodeValue();
                    String n = fromSAS ? plotGallery.getGraphNLName(pname) : pname;
                    // For SAS groups the stored name is compared as a display name, because the
                    // source list shows display names.
                    if (!n.equals(objects[i]))
                        continue;
                    Node descE = StatGraphContext.getOptionAttrsElement(elem,
                                                   "Description").getFirstChild();
                    String graphDesc = descE == null ? "" : descE.getNodeValue();
                    // The new Plot element gets the unique name, the source description and
                    // NewName.sgd as its definition file.
                    Element plotE = PlotGalleryDialog.createGraphConfigElement(dom,
                                                newName, graphDesc, newName + ".sgd");
                    String sgdFileName = StatGraphContext.getOptionAttrsElement(elem,
                                                 "DefFile").getFirstChild().getNodeValue();
                    // A failed file copy is printed, and the Plot element is still appended.
                    try
                    {
                        File src = new File(fromBase + sgdFileName);
                        File dst = new File(toBase, newName + ".sgd");
                        SGDesigner.copyFile(src, dst);
                    }
                    catch (IOException io) { io.printStackTrace(); }
                    Element pp = StatGraphContext.getOptionAttrsElement(elem, "Shared");
                    Node sharedE = pp == null ? null : pp.getFirstChild();
                    // A Shared value, when the source element has one, is copied into a new Shared
                    // child.
                    if (sharedE != null)
                    {
                        String value = sharedE.getNodeValue();
                        Element shared = dom.createElement("Shared");
                        plotE.appendChild(shared);
                        shared.appendChild(dom.createTextNode(value));
                    }
                    toPlotsE.appendChild(plotE);
                    break;
                }
                nameList.add(newName);
                // The target list keeps JList's initial model until some To command has loaded it,
                // so a DefaultListModel is installed on first use.
                if (toModel instanceof DefaultListModel)
                    ((DefaultListModel) toModel).addElement(newName);
                else
                {
                    toModel = new DefaultListModel();
                    ((DefaultListModel) toModel).addElement(newName);
                    toGraph.setModel(toModel);
                }
            }
            // A single copied graph becomes the selected row; copying several clears the
            // selection.
            if(objects.length == 1)
                toGraph.setSelectedIndex(toModel.getSize()-1);
            else
                toGraph.clearSelection();
        }
        updateButtons();
    }
    /**
     * Keeps list selections consistent with an open rename. If the edited name is invalid, a click
     * in either list is undone and focus returns to the editor. Otherwise the edit is committed
     * first and the buttons are refreshed.
     */
    public void valueChanged(ListSelectionEvent e)
    {
        if(e.getSource() == toGraph)
        {
            if(!isValidName())
            {
                toGraph.clearSelection();
                textEditor.requestFocus();
                return;
            }
            endEditing();
            int index = toGraph.getSelectedIndex();
            // This is also reached when endEditing's own setSelectedIndex re-enters this method.
            // curIndex still holds the edited row then, so the nested call returns here.
            if (index == curIndex)
                return;
            if (toGraph.getSelectedValue() != null &&
                textEditor != null && !endEditing())
            {
                toGraph.setSelectedIndex(curIndex);
                up.setEnabled(curIndex > 0);
                down.setEnabled(curIndex != -1 &&
                               curIndex < toGraph.getModel().getSize()-1);
                delete.setEnabled(true);
                rename.setEnabled(false);
                return;
            }
            updateButtons();
        }
        else if (e.getSource() == fromGraph)
        {
            if(!isValidName())
            {
                if (selectedFromIndices != null &&
                    selectedFromIndices.length > 0)
                {
                    // Restoring the saved selection fires this method again. On that pass the
                    // first index already matches, so the selection is not set a second time.
                    if (fromGraph.getSelectedIndex() != selectedFromIndices[0])
                        fromGraph.setSelectedIndices(selectedFromIndices);
                }
                else
                    fromGraph.clearSelection();
                textEditor.requestFocus();
                return;
            }
            endEditing();
            int index = fromGraph.getSelectedIndex();
            if (index == -1)
                return;
            updateButtons();
        }
    }
    /**
     * Recomputes each button's enabled state from the current selections. It returns at once while
     * the buttons are not built, which is the case when the combos fire during construction. With
     * three rows, row 0 enables only down, row 2 only up, and no selection enables neither.
     */
    private void updateButtons()
    {
        if (up == null)
            return;
        int index = toGraph.getSelectedIndex();
        up.setEnabled(index > 0);
        down.setEnabled((index != -1)  &&
                         index < toGraph.getModel().getSize()-1);
        // Rename and delete need a selected row whose text is not among getSasGroupNames().
        String item = (String) toGraph.getSelectedValue();
        boolean userGroup = item != null &&
                !plotGallery.getSasGroupNames().contains(item);
        // true for user created graphs
        delete.setEnabled(userGroup);
        rename.setEnabled(userGroup);

        Object item1 = toList.getSelectedItem();
        Object item2 = fromList.getSelectedItem();
        Object graph = fromGraph.getSelectedValue();
        // Copy needs both groups chosen, the two unequal by equals, and at least one source graph
        // selected.
        copy.setEnabled(item1 != null && item2 != null &&
                        !item1.equals(item2) && graph != null);
    }
    /**
     * Returns true when no rename is open. Otherwise the editor text must be non-empty, must not
     * name another graph in the target group, and must pass PlotGalleryDialog.isValidName with 32
     * as its second argument.
     */
    private boolean isValidName()
    {
        if(textEditor == null)
            return true;
        String text = textEditor.getText();
        boolean valid = text.length()>0 && !nameList.contains(text);
        if(valid)
            valid = PlotGalleryDialog.isValidName(text, 32);
        return valid;
    }
    /**
     * Commits an open rename. It refuses only empty text or a name already in nameList, leaving
     * the editor open and returning false; the isValidName character check is not repeated. On
     * success, the row at curIndex, nameList and the matching Plot element take the new name, and
     * the definition file becomes NewName.sgd in the group's tmp folder.
     */
    private boolean endEditing()
    {
        if(textEditor == null)
            return true;
        String text = textEditor.getText();
        boolean invalid = nameList.contains(text);
        if(text.length() == 0 || invalid)
            return false;
        textEditor.getParent().remove(textEditor);
        textEditor = null;
        DefaultListModel model =
            (DefaultListModel) toGraph.getModel();
        // Remove then add at the same index replaces the row without changing its position.
        String oldValue = (String) model.remove(curIndex);
        model.add(curIndex, text);
        String group = (String) toList.getSelectedItem();
        nameList.remove(oldValue);
        nameList.add(text);
        Node plotsE = plotGallery.getPlotsNode(group);
        NodeList plotList=((Element) plotsE).getElementsByTagName("Plot");
        String newGraphName = text;
        String base = plotGallery.getUserPlotGalleryBase();
        File curBase = new File(base, group);
        File toBase = new File(base + File.separator + "tmp", group);
        if (!toBase.exists())
            toBase.mkdirs();
        for (int j=0; j<plotList.getLength(); j++)
        {
            Element plotE = (Element) plotList.item(j);
            String graphName = PlotGalleryDialog.getGraphCNodeName(plotE);
            String desc = PlotGalleryDialog.getGraphCNodeDesc(plotE);
            String defFilePath = PlotGalleryDialog.getGraphCNodeDefFilePath(plotE);
            // Only the Plot element whose stored name equals the old name is changed, and the loop
            // stops after it.
            if (!graphName.equals(oldValue))
                continue;
            String newDefFilePath = newGraphName + ".sgd";
            PlotGalleryDialog.attrsToGraphCNode(newGraphName,desc,
                                      newDefFilePath, plotE);
            File dstDef = new File(toBase, newDefFilePath);
            File srcDef = new File(toBase, defFilePath);
            // If the definition file already exists in the group's tmp folder, it is renamed
            // there. Otherwise the file in the group's user folder is copied, and that file stays
            // in place. Example: renaming Bar to Line with Bar.sgd in tmp gives Line.sgd.
            if (srcDef.exists())
                srcDef.renameTo(dstDef);
            else
            {
                try
                {
                    srcDef = new File(curBase, defFilePath);
                    SGDesigner.copyFile(srcDef, dstDef);
                }
                catch (IOException io) { io.printStackTrace(); }
            }
            break;
        }
        // Reselecting the row fires valueChanged, which returns early because curIndex is cleared
        // only afterwards.
        toGraph.setSelectedIndex(curIndex);
        updateButtons();
        // Focus goes to the list's focus cycle root ancestor, because the editor that held it has
        // just been removed.
        Container c = toGraph.getFocusCycleRootAncestor();
        c.requestFocus();
        curIndex = -1;
        return true;
    }
    /**
     * Returns name when no target graph uses it; otherwise the CopyOf form, then CopyOfWithIndex
     * forms with 2, 3 and onward. All three loop conditions reduce to nameList.contains(newname).
     * For a taken name, pass 0 keeps name and sets index 1, pass 1 tries the CopyOf form, and pass
     * 2 tries the indexed form with 2. The caller adds the result to nameList.
     */
    public String getValidName(String name)
    {
        int index  = 0;
        String newname = name;
        while((index == 0 && nameList.contains(newname)) ||
              (index == 1 && nameList.contains(newname)) ||
              (index > 1  && nameList.contains(newname)))
        {
            switch (index)
            {
              case 0 : newname = name; break;
              case 1 : newname = Message.format(
                         RB.getStringResource("CopyOf.fmt.txt"), name);
                       break;
              default: newname = Message.format(
                         RB.getStringResource("CopyOfWithIndex.fmt.txt"),
                         name, Integer.valueOf(index)); break;
            }
            index++;
        }
        return newname;
    }
    /**
     * Compares by exact equals against the target combo entries only: the user group names plus
     * any added through New.
     */
    public boolean isGroupNameUsed(String name)
    {
        DefaultComboBoxModel model = (DefaultComboBoxModel) toList.getModel();
        for(int i=0; i<model.getSize(); i++)
        {
            if (name.equals(model.getElementAt(i)))
                return true;
        }
        return false;
    }
    /**
     * Returns the target combo entries in display order, including groups created in this panel.
     */
    public String[] getGroups()
    {
        String[] groups = new String[toList.getItemCount()];
        for (int i=0; i<groups.length; i++)
            groups[i] = (String) toList.getItemAt(i);
        return groups;
    }

    /**
     * A dark blue two-pixel line marks the focused cell; other cells get two pixels of padding top
     * and bottom and three at the sides.
     */
    private Border lineBorder = BorderFactory.createLineBorder(
                                  new Color(0,0,132), 2);
    private Border emptyBorder = BorderFactory.createEmptyBorder(2, 3, 2, 3);

    /**
     * Draws entries with the focus border and a preferred width of at least 150 pixels, keeping
     * the height the label reports.
     */
    class CellRenderer extends DefaultListCellRenderer
    {
        public Component getListCellRendererComponent(JList list,
                                Object value, int index,
                                boolean isSelected,
                                boolean cellHasFocus)
        {
            super.getListCellRendererComponent(
                list, value, index, isSelected, cellHasFocus);
            if (cellHasFocus)
                setBorder(lineBorder);
            else
                setBorder(emptyBorder);
            int x = 150;
            int y = 15;
            Dimension ps = super.getPreferredSize();
            Dimension d = new Dimension(
                              Math.max(x, ps.width),
                              ps.height);
            setPreferredSize(d);
            return this;
        }
    }
    /**
     * Rename editor that checks names before the inherited commit and works with the panel through
     * textEditor, nameList and endEditing.
     */
    class DesignerTextField1 extends DesignerTextField
    {
        /**
         * Does nothing once the inherited commit or error flag is set. A name already in nameList,
         * or one failing PlotGalleryDialog.isValidName with 32, shows an error dialog, sets error,
         * and resets the text to the value stored when the rename began. Only an accepted name
         * reaches super.commitEdit.
         */
        public void commitEdit()
        {
            if (commit || error)
                return;
            String name = getText();
            String errMsg = null;
            if (textEditor != null && nameList.contains(name))
                errMsg = Message.format(
                           RB.getStringResource("Graphalreadyexists.fmt.txt"), name);
            else if (PlotGalleryDialog.isValidName(name, 32))
            {
                super.commitEdit();
                return;
            }
            else
                errMsg = Message.format(
                             RB.getStringResource("Graphnameisinvalid.fmt.txt"), name);
            error = true;
            Container c = getParent();
            String rs = Message.format(
                          RB.getStringResource("Resettingtopreviousvalue.fmt.txt"), errMsg);
            JOptionPane.showMessageDialog(c, rs,
                            RB.getStringResource("GraphNameErrorMSGTITLE.txt"),
                            JOptionPane.ERROR_MESSAGE);
            name = getValue().toString();
            setValue(name);
            requestFocus();
        }
        /**
         * When focus moves to a button whose command is cancel or To_Delete, ignoring case, the
         * event is swallowed and the inherited focus handling does not run. When it moves to an OK
         * button and no error is set, the rename is ended, then that button's listeners are called
         * directly with a new ActionEvent carrying its command.
         */
        public void processFocusEvent(FocusEvent fe)
        {
            Component nextComponent = fe.getOppositeComponent();
            String cmd = null;
            if(fe.getID() == FocusEvent.FOCUS_LOST
                    && nextComponent instanceof JButton)
            {
                cmd = ((JButton) nextComponent).getActionCommand();
                if(cmd.equalsIgnoreCase("cancel") ||
                   cmd.equalsIgnoreCase("to_delete"))
                    return;
            }
            super.processFocusEvent(fe);
            if (cmd != null && !error && cmd.equalsIgnoreCase("ok"))
            {
                endEditing();
                ActionListener [] al = ((JButton) nextComponent).
                                           getActionListeners();
                ActionEvent ae = new ActionEvent(nextComponent, 0, cmd);
                for(int i=0; i<al.length;i++)
                    al[i].actionPerformed(ae);
            }
        }
        /**
         * After the inherited action handling, ends the rename unless that handling set the error
         * flag.
         */
        public void actionPerformed(ActionEvent e)
        {
            super.actionPerformed(e);
            if (!error)
                endEditing();
        }
    }
}
