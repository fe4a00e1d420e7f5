/*
 * Shows the plot gallery's groups in a single-selection list with check boxes and lets the user
 * create, reorder, rename and delete them. The list model holds GroupItem objects, and the shared
 * set nameList holds every name in use so that new and renamed groups cannot collide. Renaming
 * lays a floating text field over the row. endEditing validates its text and then writes the name
 * into the item. Button, selection and focus handlers call endEditing first and stop while it
 * reports an invalid name. getGroupArray hands the final order back to the caller.
 */
package com.ralnoro.graphics.sgdesigner;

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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.RepaintManager;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**Panel for creating, ordering, renaming and deleting groups.
*/
public class OrganizeGroupPanel extends JPanel implements ActionListener {
    /**
     * Its model is always a DefaultListModel of GroupItem, which the handlers cast to without
     * checking.
     */
    JList groupList;
    SGDesigner designer;
    PlotGalleryDialog plotGallery;
    private JButton up, down, delete, rename;
    /**
     * Row being renamed, or the row last moved; it is reset to -1 after a delete and after a
     * finished edit.
     */
    int curIndex = 0;
    /**
     * Names from getSasGroupNames; rows carrying one of these names cannot be renamed or deleted.
     */
    HashSet sasNames;
    /**
     * Non-null only while a rename is in progress, and used throughout as the "editing" flag.
     */
    DesignerTextField textEditor = null;
    /**
     * Maps a group's current name to its name before its first rename in this panel.
     */
    HashMap modifiedGroups = new HashMap();
    /**
     * Every name taken: the sasNames plus each list item's name, kept in step with every add,
     * delete and rename.
     */
    HashSet nameList = new HashSet();
    /**
     * Set once the rename-commit listener is on the top-level window, so it is added only one
     * time.
     */
    boolean mouseAdapter = false;
    
    public OrganizeGroupPanel(SGDesigner dsgn, PlotGalleryDialog pgd) {
        designer = dsgn;
        plotGallery = pgd;
        sasNames = new HashSet(pgd.getSasGroupNames());
        nameList.addAll(sasNames);
        init();
    }

    private void init() {
        setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
        setBorder(GapSpecs.emptyBorder);
        JPanel newPanel = new JPanel();
        newPanel.setLayout(new BoxLayout(newPanel,BoxLayout.X_AXIS));
        JButton nb = new JButton(RB.getStringResource("CreateNewGroupEllipsis.txt"));
        nb.setActionCommand("Create New Group...");
        nb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A pending rename with an invalid name blocks creating a group.
                boolean ended = endEditing();
                if (!ended) return;
                String name = "";
                String baseName = RB.getStringResource("NewGroup.txt");
                name = baseName;
                int index = 2;
                // Picks the first unused default name, e.g. if the base name and its variant with
                // 2 are taken, the loop formats the variant with 3.
                while (nameList.contains(name)) {
                    name = Message.format(RB.getStringResource("AppendWithSpace.fmt.txt"), 
                        baseName, Integer.toString(index));
                    index = index+1;
                }
                NewGroupPanel gp = new NewGroupPanel(name);
                String text;
                while (true) {
                    int result = DesignerDialog.showInputDialog(
                        designer, RB.getStringResource("CreateNewGroup.txt"),gp);
                    // Any result other than 0 abandons creation without changing the list.
                    if (result != 0) return;
                    text = gp.text.getText();
                    String errMsg = null;
                    if (nameList.contains(text)) { 
                        errMsg = Message.format(RB.getStringResource(
                            "Groupalreadyexists.fmt.txt"), text);
                    } else if (!PlotGalleryDialog.isValidName(text,16)) {
                        errMsg = Message.format(RB.getStringResource("Groupisinvalid.fmt.txt"), text);
                    }
                    String msg2 = Message.format(RB.getStringResource("Resettingtopreviousvalue.fmt.txt"),errMsg);
                    if (errMsg == null) break;
                    JOptionPane.showMessageDialog(designer, msg2, RB.getStringResource("NewGroupErrorMSGTITLE.txt"), JOptionPane.ERROR_MESSAGE);   
                    // After an error the field goes back to the generated default and the dialog
                    // opens again.
                    gp.text.setText(name);
                }
                nameList.add(text);
                GroupItem item = new GroupItem(text,true);
                DefaultListModel model = (DefaultListModel)groupList.getModel();
                // New groups are added at the end, checked, and selected, which also enables the
                // buttons through the selection listener.
                model.addElement(item);
                groupList.setSelectedValue(item,true);
            }
        });
        newPanel.add(nb);
        newPanel.add(Box.createHorizontalGlue());
        add(newPanel);
        add(Box.createVerticalStrut(GapSpecs.COMP_GAP));


        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel,BoxLayout.X_AXIS));

        createGroupList();
        JScrollPane groupPanel = new JScrollPane(groupList,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        mainPanel.add(groupPanel);
        mainPanel.add(Box.createHorizontalStrut(GapSpecs.COMP_GAP));
        JPanel buttons = createButtons();

        mainPanel.add(buttons);
        mainPanel.add(Box.createHorizontalGlue());
        add(mainPanel);
    }

    private void createGroupList() {
        ArrayList groups = plotGallery.getGroupList();
        DefaultListModel model = new DefaultListModel();
        for (int i=0;i<groups.size();i++) {
            GroupItem item = (GroupItem) groups.get(i);
            model.addElement(item);
            nameList.add(item.group);
        }
        groupList = new JList() {
            // Before the first layout (width 0) the list asks for its natural width plus 20, e.g.
            // 180 becomes 200; after that it asks for its current width minus 20, e.g. 250 becomes
            // 230.
            public Dimension getPreferredSize() {
                Dimension d = super.getPreferredSize();
                Dimension d2 = getSize();
                if (d2.width==0) return new Dimension(d.width+20,d.height);
                return new Dimension(d2.width - 20,d.height);
            }
        };
        groupList.setModel(model);
        groupList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        CellRenderer renderer = new CellRenderer();
        renderer.setPreferredSize(new Dimension(100,renderer.getPreferredSize().height));
        groupList.setCellRenderer(renderer);
        groupList.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // While a rename is open, presses do not toggle check boxes.
                if (textEditor != null) return;
                int index = groupList.locationToIndex(e.getPoint());
                GroupItem item = (GroupItem)groupList.getSelectedValue();
                // a press inside the check box column toggles the item
                if (item != null && e.getX() > xStart && e.getX() < xEnd) {
                    item.selected = !item.selected;
                }
                groupList.repaint();
            }
        });
        
        groupList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (groupList.getSelectedValue()!=null && textEditor != null) {
                    // Picking a row while editing first tries to commit the rename.
                    boolean ended = endEditing();
                    if (!ended) {
                        // clearSelection fires this listener again with nothing selected, and that
                        // call disables every button through updateButtons. The lines below then
                        // restore the editing-state buttons: moves by curIndex, delete on, rename
                        // off.
                        groupList.clearSelection();
                        up.setEnabled(curIndex > 0);
                        down.setEnabled(curIndex< groupList.getModel().getSize()-1);
                        delete.setEnabled(true);
                        rename.setEnabled(false);
                        return;
                    }
                }
                updateButtons();
            }
        });
    }

    private void updateButtons() {
        int index = groupList.getSelectedIndex();
        up.setEnabled(index > 0);
        // With no selection the index is -1, so both move buttons end up disabled.
        down.setEnabled(index!=-1 && index < groupList.getModel().getSize()-1);
        GroupItem item = (GroupItem)groupList.getSelectedValue();
        // Delete and rename are only offered for groups not named in sasNames.
        boolean userGroup = item != null && !sasNames.contains(item.group);
        delete.setEnabled(userGroup);
        rename.setEnabled(userGroup);        
    }
    
    private JPanel createButtons() {
        JPanel buttons = new JPanel();
        buttons.setLayout(new BoxLayout(buttons,BoxLayout.Y_AXIS));
        up = new HoveredButton(new ImageIcon(Resources.getSmallImage("Move Up")));               
        up.setToolTipText(RB.getStringResource("MoveUp.txt"));
        down = new HoveredButton(new ImageIcon(Resources.getSmallImage("Move Down")));
        down.setToolTipText(RB.getStringResource("MoveDown.txt"));
        rename = new HoveredButton(new ImageIcon(Resources.getSmallImage("Edit")));
        rename.setToolTipText(RB.getStringResource("Rename.txt"));        
        delete = new HoveredButton(new ImageIcon(Resources.getSmallImage("Delete")));
        delete.setToolTipText(RB.getStringResource("Delete.txt"));
        up.setEnabled(false);
        down.setEnabled(false);
        rename.setEnabled(false);
        delete.setEnabled(false);
        buttons.add(up);
        buttons.add(down);
        buttons.add(rename);
        buttons.add(delete);
        buttons.add(Box.createVerticalGlue());
        up.setActionCommand("Up");
        down.setActionCommand("Down");
        rename.setActionCommand("Rename");
        delete.setActionCommand("Delete");
        up.addActionListener(this);
        down.addActionListener(this);
        rename.addActionListener(this);
        delete.addActionListener(this);       
        return buttons;
    }

    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        DefaultListModel listModel = (DefaultListModel)groupList.getModel();
        // Delete runs before endEditing, so a row can be deleted even while its pending name is
        // invalid. If editing, the row is curIndex, because starting a rename cleared the
        // selection.
        if (cmd.equals("Delete")) {
            boolean invalid = false;
            Object obj;
            int rIndex;
                if (textEditor != null) {
                    textEditor.getParent().remove(textEditor);
                    textEditor = null;
                    rIndex = curIndex;
                } else {
                    rIndex = groupList.getSelectedIndex();
                }
                obj = listModel.getElementAt(rIndex);
                listModel.remove(rIndex);
                // Frees the name for reuse; for a row under rename it was already removed when
                // editing began.
                nameList.remove(((GroupItem)obj).group);
            groupList.clearSelection();
            curIndex = -1;
            updateButtons();
            return;

        } 

        if (textEditor != null) {
            boolean ended = endEditing();
            if (!ended) return;
        }

        // Down and Up are only enabled with a valid neighbour. Removing then inserting one place
        // over swaps rows, e.g. rIndex 2 is removed and reinserted at 3, after the row that slid
        // into 2.
        if (cmd.equals("Down")) {
            int rIndex = groupList.getSelectedIndex();
            GroupItem obj = (GroupItem)listModel.getElementAt(rIndex);
            listModel.remove(rIndex);
            curIndex = rIndex+1;
            listModel.add(curIndex,obj);
            groupList.setSelectedIndex(curIndex);
            updateButtons();
        } else if (cmd.equals("Up")) {
            int rIndex = groupList.getSelectedIndex();
            Object obj = listModel.getElementAt(rIndex);
            listModel.remove(rIndex);
            curIndex = rIndex-1;
            listModel.add(curIndex,obj);
            groupList.setSelectedIndex(curIndex);
            updateButtons();
        } else if (cmd.equals("Rename")) {

            // Saved because clearSelection below fires updateButtons, which disables every button.
            // The saved states are restored at the end.
            boolean isUp = up.isEnabled();
            boolean isDown = down.isEnabled();


            rename.setEnabled(false);
            curIndex = groupList.getSelectedIndex();
            GroupItem item = (GroupItem)groupList.getSelectedValue();
            groupList.clearSelection();
            groupList.repaint();
            // Read before the editor is added so the bounds are those of the chosen row.
            Rectangle r = groupList.getCellBounds(curIndex,curIndex);
            textEditor = new DesignerTextField1();
            textEditor.setValue(item.group);
            // place the editor over the cell, right of the check box
            r = SwingUtilities.convertRectangle(groupList,r,this);
            int dx = 0;
            // When the list is shorter than its preferred height, the editor is made 30 pixels
            // narrower. For a 200-pixel cell it becomes 140 wide instead of 170, still starting 30
            // pixels in.
            if (groupList.getHeight() < groupList.getPreferredSize().height)
                dx = 30;
            textEditor.setBounds(r.x+30,r.y,r.width-30-dx,r.height);
            add(textEditor);
            // Z-order 0 puts the editor on top, so it paints over the list.
            setComponentZOrder(textEditor, 0);
            if (!mouseAdapter) {
                getTopLevelAncestor().addMouseListener(
                new MouseAdapter() {
                    public void mouseReleased(java.awt.event.MouseEvent e) {
                        // A mouse release anywhere in the window except the editor commits the
                        // edit.
                        if (textEditor!=null && textEditor.getParent() != null && e.getSource() != textEditor) {
                            textEditor.commitEdit();
                        }
                    }
                });
                mouseAdapter = true;
            }
            // Dropping the current name lets the user keep it unchanged without a duplicate error.
            nameList.remove(item.group);

            up.setEnabled(isUp);
            down.setEnabled(isDown);
            delete.setEnabled(true);
            rename.setEnabled(false);
            textEditor.requestFocus();
        }
    }

    /** Horizontal extent of the check box in a list cell, kept up to date by the renderer. */
    static int xStart = 0;
    static int xEnd = 30;

    class CellRenderer extends JPanel implements ListCellRenderer {
        private JCheckBox cb = new JCheckBox();
        private JLabel valueLabel = new JLabel(" ");
        private Border lineBorder = BorderFactory.createLineBorder(new Color(0,0,132),2);
        private Border emptyBorder = BorderFactory.createEmptyBorder(2,2,2,2);

        public CellRenderer() {
            setOpaque(true);
            cb.setOpaque(false);
            valueLabel.setIconTextGap(10);
            setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
            add(cb);
            add(Box.createHorizontalStrut(10));
            add(valueLabel);
            add(Box.createHorizontalGlue());
        }

        public Component getListCellRendererComponent(JList list, Object value, int index,boolean isSelected,boolean cellHasFocus ) {
            ListModel model = list.getModel();
            GroupItem item = (GroupItem)model.getElementAt(index);
            // The values come from the check box's layout in the previous render, since this
            // component is reused for every row.
            xStart = cb.getX();
            xEnd = cb.getX() + cb.getWidth();
            cb.setSelected(item.selected);
            // Shows getGroupNLName for the item's name, not the raw name.
            valueLabel.setText(plotGallery.getGroupNLName(item.group));
            if (isSelected) {
                valueLabel.setForeground(list.getSelectionForeground());
                setBackground(list.getSelectionBackground());
                setBorder(lineBorder);
            } else {
                valueLabel.setForeground(list.getForeground());
                setBackground(list.getBackground());
                setBorder(emptyBorder);
            }
            int x = 200;
            int y = 15;
            Dimension ps = valueLabel.getPreferredSize();
            // Width is at least 200, or the label width plus 30 when wider. For example, a
            // 120-pixel label gives 200 and a 250-pixel label gives 280. Height is the taller of
            // the check box and the label.
            Dimension d = new Dimension( 
                Math.max(x, ps.width+30),
                Math.max(cb.getPreferredSize().height, ps.height));
                setPreferredSize(d);
            return this;
        }
    };


    private boolean endEditing() {
        // Returns true when nothing is being edited, so callers can always call it first.
        if (textEditor == null) return true;
        String text = textEditor.getText();
        boolean invalid = nameList.contains(text) ||
            !PlotGalleryDialog.isValidName(text, 16);
        // On an empty, taken or invalid name the editor stays open and false is returned. The
        // cleared selection fires the selection listener, which disables the buttons.
        if (text.length() == 0 || invalid) {
            groupList.clearSelection();
            return false;
        }
        textEditor.getParent().remove(textEditor);
        textEditor = null;
        // Reselect the edited row, cleared when editing began, unless the user has selected
        // another row meanwhile. The item to rename is read from the model.
        if (groupList.getSelectedIndex() == -1) groupList.setSelectedIndex(curIndex);
        GroupItem item = (GroupItem)groupList.getModel().getElementAt(curIndex);
        // Has no effect for the usual path, since the old name was removed when editing began.
        nameList.remove(item.group);
        // keep the mapping from the current name to the original name
        if (modifiedGroups.containsKey(item.group)) {
            Object value = modifiedGroups.get(item.group);
            modifiedGroups.remove(item.group);
            modifiedGroups.put(text,value);
        } else {
            modifiedGroups.put(text,item.group);
        }
        item.group = text;
        nameList.add(text);
        updateButtons();
        Container c = groupList.getFocusCycleRootAncestor();
        // Focus goes to the focus-cycle root so the removed editor no longer holds it.
        c.requestFocus();

        curIndex = -1;
        return true;
    }

    class DesignerTextField1 extends DesignerTextField {
        public void commitEdit() {
            // commit and error are flags of DesignerTextField; an error already shown stops a
            // second dialog for the same edit.
            if (commit || error) return;
            String name = getText();
            String errMsg = null;
            // The name being edited was removed from nameList, so only another group's name counts
            // as taken here.
            if (textEditor !=null && nameList.contains(name)) { 
                errMsg = Message.format(RB.getStringResource("Groupalreadyexists.fmt.txt"), name);
            } else {
                boolean isValid = PlotGalleryDialog.isValidName(name,16);
                if (!isValid) {
                    errMsg = Message.format(RB.getStringResource("Groupnameisinvalid.fmt.txt"),name);
                }  else {
                    super.commitEdit();
                    return;
                }
            }
            // On failure the field shows an error, reverts to its last committed value, forces a
            // full repaint of the parent so the overlaid editor redraws, and takes focus back.
            error = true;
            Container c = getParent();
            String rs = Message.format(RB.getStringResource("Resettingtopreviousvalue.fmt.txt"),errMsg);
            JOptionPane.showMessageDialog(c, rs, RB.getStringResource("GroupNameErrorMSGTITLE.txt"), JOptionPane.ERROR_MESSAGE);
            name = getValue().toString();
            setValue(name);
            if (c!=null) {
                RepaintManager.currentManager(c).markCompletelyDirty( (JComponent) c);
                c.repaint();
            }
            requestFocus();

        }

        public void processFocusEvent(FocusEvent fe) {
            Component nextComponent = fe.getOppositeComponent();            
            String cmd = null;
            // Losing focus to a button with action command cancel or delete swallows the event
            // entirely. The field then neither commits nor shows an error, which lets the panel's
            // own Delete button act on the row.
            if (fe.getID()==FocusEvent.FOCUS_LOST &&
                (nextComponent instanceof JButton)) {
                cmd = ((JButton)nextComponent).getActionCommand();
                if (cmd.equalsIgnoreCase("cancel")
                    || cmd.equalsIgnoreCase("delete")) {
                    return;
                }
            }
            super.processFocusEvent(fe);
            if (cmd == null || error) return;
            // For an ok button the rename is ended first, then the button's listeners are called
            // directly with a new event carrying its command.
            if (cmd.equalsIgnoreCase("ok")) {
                endEditing();
                ActionListener[] al = ((JButton)nextComponent).getActionListeners();
                ActionEvent ae = new ActionEvent(nextComponent,0,cmd);
                for (int i=0;i<al.length;i++) {
                    al[i].actionPerformed(ae);
                }
            }
        }
        
        public void actionPerformed(ActionEvent e) {
            super.actionPerformed(e);
            // After the inherited action handling, a name that raised no error closes the editor.
            if (!error) endEditing();
        }
        

    }

    

    public Object[] getGroupArray() { 
        // Returns the GroupItem objects in their current on-screen order as a new array.
        return ((DefaultListModel)groupList.getModel()).toArray();
    }
}
