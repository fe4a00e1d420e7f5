/*
 * Shows a dialog in which the user picks a node attribute (label or tip), a comparison and a
 * target text. It then marks the matching nodes of model as selected and hands them to viewer. The
 * constructor lays out two lists, a text field, checkboxes and OK, Cancel and Apply buttons, with
 * display text and the saved size taken from viewer. SymAction routes button clicks to the
 * handlers. OK and Apply both run applyFilter, which walks model.nodes, sets each node's
 * selection, refreshes links, passes the selected indices to viewer.buildSelected and can center
 * the first visible match. model must be assigned before either button is used.
 */
package com.ralnoro.graphics.util.nld;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JDialog;

public class NLDFilterDlg extends JDialog {

    /**
     * Operator codes chosen in applyFilter from the cmpList selection; NONE matches no case of its
     * switch.
     */
    private static final int NONE = 0;
    private static final int EQUALS = 1;
    private static final int STARTSWITH = 2;
    private static final int CONTAINS = 3;
    private static final int LESSTHAN = 4;
    private static final int LESSTHANOREQ = 5;
    private static final int GREATERTHAN = 6;
    private static final int GREATERTHANOREQ = 7;

    /**
     * Decides whether the bring2Center checkbox is added to the layout and pre-checked.
     */
    private boolean showCenterSelected = false;

    /**
     * Must be assigned by the caller before OK or Apply is pressed: applyFilter reads model.nodes,
     * and no constructor sets this field.
     */
    public NLDModel model = null;

    public NLDViewer viewer = null;

    /**
     * Guard for addNotify, so the inset adjustment is made only once even if the peer is created
     * again.
     */
    boolean fComponentsAdjusted = false;

    Label label1 = new Label();

    List    attrList  = new List(0);    //  label, tip
    List    cmpList   = new List(0);    //  equals, starts with, contains, <, <=, >, >=

    TextField   target  = new TextField(20);

    Checkbox    ignoreCase   = new Checkbox();
    Checkbox    extend       = new Checkbox();
    Checkbox    bring2Center = new Checkbox();

    Button   OK     = new Button();
    Button   Cancel = new Button();
    Button   Apply  = new Button();

    /**
     * Builds the dialog through the three-argument constructor and then sets modality; the last
     * argument becomes showCenterSelected.
     */
    public NLDFilterDlg(Frame parent, NLDViewer viewer, boolean modal, boolean bring2Center) {
        this(parent, viewer, bring2Center);
        setModal(modal);
    }

    /**
     * Every displayed string comes from viewer.GRS with a key and a default text.
     */
    public NLDFilterDlg(Frame parent, NLDViewer viewer, boolean showCenterSelected) {
        super(parent);
        this.showCenterSelected = showCenterSelected;
        getContentPane().setLayout(new GridBagLayout());
        setBackground(Color.lightGray);
        int width = 500;
        int height = 250;

        // A stored size replaces the 500 by 250 default only when getRBSize returns non-null.
        Dimension lastSize = viewer.getRBSize("FilterDialog.size", width, height);
        if (lastSize != null) {
            width = lastSize.width;
            height = lastSize.height;
        }
        setSize(width, height);
        setVisible(false);

        label1.setText(viewer.GRS("Filter.selectNodes", "Select nodes where:"));
        getContentPane().add(label1, new MyGridBagConstraints(0, 0, 3, 1, 0.0, 0.0
                                                              ,GridBagConstraints.WEST, GridBagConstraints.NONE
                                                              ,new Insets(5, 5, 5, 5), 0, 0));
        label1.setBounds(5, 5, 126, 23);
        attrList.add(viewer.GRS("Filter.label", "label"));
        attrList.add(viewer.GRS("Filter.tip", "tip"));
        getContentPane().add(attrList, new MyGridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                                                ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL
                                                                ,new Insets(5, 5, 5, 5), 0, 0));
        attrList.setBackground(Color.white);
        attrList.setBounds(5, 38, 124, 64);
        cmpList.add(viewer.GRS("Filter.equals", "equals"));
        cmpList.add(viewer.GRS("Filter.startsWith", "starts with"));
        cmpList.add(viewer.GRS("Filter.contains", "contains"));
        cmpList.add(viewer.GRS("Filter.lessThan", "less than"));
        cmpList.add(viewer.GRS("Filter.lessThanOrEq", "less than or equal to"));
        cmpList.add(viewer.GRS("Filter.greaterThan", "greater than"));
        cmpList.add(viewer.GRS("Filter.greaterThanOrEq", "greater than or equal to"));
        getContentPane().add(cmpList, new MyGridBagConstraints(1, 1, 1, 1, 1.0, 1.0
                                                               ,GridBagConstraints.CENTER, GridBagConstraints.BOTH
                                                               ,new Insets(5, 5, 5, 5), 0, 0));
        cmpList.setBackground(Color.white);
        cmpList.setBounds(139, 38, 163, 126);
        getContentPane().add(target, new MyGridBagConstraints(2, 1, 1, 1, 2.0, 0.0
                                                              ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL
                                                              ,new Insets(5, 5, 5, 5), 0, 0));
        target.setBounds(312, 38, 182, 23);
        ignoreCase.setState(true);
        ignoreCase.setLabel(viewer.GRS("Filter.ignoreCase", "ignore case"));
        ignoreCase.setBounds(19, 179, 95, 23);
        getContentPane().add(ignoreCase, new MyGridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                                                                  ,GridBagConstraints.CENTER, GridBagConstraints.NONE
                                                                  ,new Insets(0, 0, 0, 0), 0, 0));
        // When the checkbox is not added, it keeps its unchecked default, so applyFilter never
        // centers.
        if (this.showCenterSelected) {
            bring2Center.setState(true);
            bring2Center.setLabel(viewer.GRS("Filter.centerSel", "center selected node"));
            bring2Center.setBounds(120, 179, 160, 23);
            getContentPane().add(bring2Center, new MyGridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                                                                        ,GridBagConstraints.CENTER, GridBagConstraints.NONE
                                                                        ,new Insets(0, 0, 0, 0), 0, 0));
        }
        extend.setLabel(viewer.GRS("Filter.extendCurrent", "extend current selection"));
        getContentPane().add(extend, new MyGridBagConstraints(2, 2, 1, 1, 0.0, 0.0
                                                              ,GridBagConstraints.WEST, GridBagConstraints.NONE
                                                              ,new Insets(10, 0, 10, 0), 0, 0));
        extend.setBounds(307, 179, 160, 23);
        OK.setLabel(viewer.GRS("Filter.OK", "OK"));
        getContentPane().add(OK, new MyGridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                                                          ,GridBagConstraints.CENTER, GridBagConstraints.NONE
                                                          ,new Insets(5, 5, 5, 5), 20, 5));
        OK.setBackground(Color.lightGray);
        OK.setBounds(41, 217, 51, 28);
        Cancel.setLabel(viewer.GRS("Filter.Cancel", "Cancel"));
        getContentPane().add(Cancel, new MyGridBagConstraints(1, 3, 1, 1, 0.0, 0.0
                                                              ,GridBagConstraints.CENTER, GridBagConstraints.NONE
                                                              ,new Insets(5, 5, 5, 5), 5, 5));
        Cancel.setBackground(Color.lightGray);
        Cancel.setBounds(191, 217, 58, 28);
        Apply.setLabel(viewer.GRS("Filter.Apply", "Apply"));
        getContentPane().add(Apply, new MyGridBagConstraints(2, 3, 1, 1, 0.0, 0.0
                                                             ,GridBagConstraints.CENTER, GridBagConstraints.NONE
                                                             ,new Insets(5, 5, 5, 5), 10, 5));
        Apply.setBackground(Color.lightGray);
        Apply.setBounds(376, 217, 53, 28);
        setTitle(viewer.GRS("Filter.FilterDialog", "Filter Dialog"));

        // The initial choices are label and starts with. applyFilter calls getSelectedItem on both
        // lists, so each needs a selection.
        attrList.select(0);
        cmpList.select(1);

        this.viewer = viewer;

        // Closing the window disposes the dialog, like Cancel, without filtering.
        addWindowListener(new SymWindow(this));

        SymAction lSymAction = new SymAction();
        OK.addActionListener(lSymAction);
        Apply.addActionListener(lSymAction);
        Cancel.addActionListener(lSymAction);
    }

    /**
     * Before the peer exists getSize has no border. After super.addNotify the insets are known, so
     * the window grows by them and each direct child shifts right and down by the left and top
     * insets. For example, insets of left 4, top 23, right 4 and bottom 4 turn 500x250 into
     * 508x277 and move a child at (5,5) to (9,28). For a JDialog the direct child is its root
     * pane.
     */
    public void addNotify() {
        // Record the size of the window prior to calling parents addNotify.
        Dimension d = getSize();

        super.addNotify();

        if (fComponentsAdjusted)
            return;
        // Adjust components according to the insets
        Insets insets = getInsets();
        setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);
        Component components[] = getComponents();
        for (int i = 0 ; i < components.length ; i++) {
            Point p = components[i].getLocation();
            p.translate(insets.left, insets.top);
            components[i].setLocation(p);
        }
        fComponentsAdjusted = true;
    }

    // Show the dialog centered around the owner Frame
    public void setVisible(boolean b) {
        // Centers on the parent's bounds each time the dialog is shown. A 500x250 dialog over a
        // parent at (100,100) sized 800x600 goes to (250,275). A dialog larger than its parent
        // lands up or left of the parent's corner.
        if (b) {
            Rectangle bo = getParent().getBounds();
            Rectangle bd = getBounds();
            setLocation(bo.x + (bo.width - bd.width) / 2, bo.y + (bo.height - bd.height) / 2);
        }
        super.setVisible(b);
    }

    /**
     * Moves the caret to the start of target, so text from an earlier use is shown from its
     * beginning.
     */
    public void show() {
        super.show();

        if (target.getText() != null)
            target.setCaretPosition(0);
    }

    void FilterDlg_WindowClosing(WindowEvent event) {
        dispose();
    }

    /**
     * The dialog is hidden and the viewer repainted before filtering, and the dialog is disposed
     * only after applyFilter has read the widget states.
     */
    void OK_ActionPerformed(ActionEvent event) {
        setVisible(false);
        viewer.repaint();
        applyFilter();
        dispose();
    }

    /**
     * Filters without closing, so other settings can be tried and applied again.
     */
    void Apply_ActionPerformed(ActionEvent event) {
        applyFilter();
    }

    void Cancel_ActionPerformed(ActionEvent event) {
        dispose();
    }

    /**
     * Wait cursors are set on both the dialog and the viewer for the whole pass and reset to the
     * default at the end.
     */
    void applyFilter() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        viewer.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        Object src = null;
        int firstMatch = -1;
        String nodeStr = null;
        boolean extendSel = extend.getState();
        // casesens holds the ignore-case checkbox state; when it is true, both sides are
        // uppercased below.
        boolean casesens = ignoreCase.getState();
        boolean condMet = false;
        String targetString = target.getText();
        boolean firstFound = false;
        // The chosen attribute and operator are found by comparing the displayed list text,
        // ignoring case, with the same GRS keys and defaults the constructor used to fill the
        // lists, so both places must stay in step.
        boolean attrLabel = attrList.getSelectedItem().equalsIgnoreCase(viewer.GRS("Filter.label", "label"));
        boolean attrTip = attrList.getSelectedItem().equalsIgnoreCase(viewer.GRS("Filter.tip", "tip"));
        boolean centerSel = false;
        if (bring2Center != null)
            centerSel = bring2Center.getState();
        int operand = NONE;
        if (cmpList.getSelectedItem().equalsIgnoreCase(viewer.GRS("Filter.equals", "equals")))
            operand = EQUALS;
        else if (cmpList.getSelectedItem().equalsIgnoreCase(viewer.GRS("Filter.startsWith", "starts with")))
            operand = STARTSWITH;
        else if (cmpList.getSelectedItem().equalsIgnoreCase(viewer.GRS("Filter.contains", "contains")))
            operand = CONTAINS;
        else if (cmpList.getSelectedItem().equalsIgnoreCase(viewer.GRS("Filter.lessThan", "less than")))
            operand = LESSTHAN;
        else if (cmpList.getSelectedItem().equalsIgnoreCase(viewer.GRS("Filter.lessThanOrEq", "less than or equal to")))
            operand = LESSTHANOREQ;
        else if (cmpList.getSelectedItem().equalsIgnoreCase(viewer.GRS("Filter.greaterThan", "greater than")))
            operand = GREATERTHAN;
        else if (cmpList.getSelectedItem().equalsIgnoreCase(viewer.GRS("Filter.greaterThanOrEq", "greater than or equal to")))
            operand = GREATERTHANOREQ;

        if (casesens) // make everything (the target string and node attributes) uppercase.
            targetString = targetString.toUpperCase();

        Vector selectedNodes = new Vector();

        // Every node is visited in index order, so selection state is rewritten for all nodes, not
        // only for matching ones.
        for (int i = 0; i < model.nodes.size(); i++) {
            NLDNode node = (NLDNode)model.nodes.elementAt(i);
            if (attrLabel) {
                nodeStr = node.label;
            } else if (attrTip) {
                nodeStr = node.info;
            }
            // A node without the chosen text does not match, and the pass goes on with the next
            // node.
            if (nodeStr == null) {
                condMet = false;
            }
            if (casesens && nodeStr != null)
                nodeStr = nodeStr.toUpperCase();
            // A null attribute text maps to NONE, which matches no case, so condMet stays false.
            switch (nodeStr == null ? NONE : operand) {
            case EQUALS:
                condMet = nodeStr.equals(targetString);
                break;
            case STARTSWITH:
                condMet = nodeStr.startsWith(targetString);
                break;
            case CONTAINS:
                condMet = (nodeStr.indexOf(targetString) >= 0);
                break;
            // The ordering operators compare strings by character code, not numerically: with
            // target "9", a label "10" counts as less because '1' sorts before '9'.
            case LESSTHAN:
                condMet = nodeStr.compareTo(targetString) < 0;
                break;
            case LESSTHANOREQ:
                condMet = nodeStr.compareTo(targetString) <= 0;
                break;
            case GREATERTHAN:
                condMet = nodeStr.compareTo(targetString) > 0;
                break;
            case GREATERTHANOREQ:
                condMet = nodeStr.compareTo(targetString) >= 0;
                break;
            }
            if (extendSel) { // has to iterate every node in this mode because of other currently selected nodes
                // A node stays selected when its selected flag is already set or it matches now;
                // only nodes failing both tests are deselected.
                if (!node.selected && !condMet)
                    model.nodes.setSelected(i, false);
                else {
                    Integer idx = new Integer(i);
                    selectedNodes.add(idx);
                    model.nodes.setSelected(i, true);
                }
            } else {
                // Without extend, the selection is replaced: matches are selected and every other
                // node is deselected.
                if (condMet) {
                    Integer idx = new Integer(i);
                    selectedNodes.add(idx);
                    model.nodes.setSelected(i, true);
                } else
                    model.nodes.setSelected(i, false);
            }
            // Only a match for which isNodeDescendentOfRoot holds can become firstMatch, and
            // because nodes are visited in index order it is the lowest such index. Nodes kept
            // only by extend mode never qualify, since condMet is false for them.
            boolean nodeVisible = viewer.isNodeDescendentOfRoot(i);
            if (!firstFound && condMet && nodeVisible) {
                firstMatch = i;
                firstFound = true;
            }
        }
        // Link state is refreshed once, after all node selections have changed.
        model.updateLinks();
        // The collected indices, in ascending order, go to buildSelected as an int array: matches
        // at 2 and 5 give {2, 5} with count 2. When nothing is selected, buildSelected is not
        // called.
        if (selectedNodes.size() > 0) {
            int[]  slist = new int[selectedNodes.size()];
            for (int i = 0; i < selectedNodes.size(); i++) {
                slist[i] = ((Number)selectedNodes.elementAt(i)).intValue();
            }
            viewer.buildSelected(slist, slist.length, null, 0);
        }

        // When a visible match exists, setDeselectAll(false) is called. If centering was
        // requested, the first such node is centered and the view rebuilt; otherwise a repaint is
        // enough.
        if (firstFound) {
            viewer.setDeselectAll(false);
            if (centerSel) {
                NLDNode node = (NLDNode)model.nodes.elementAt(firstMatch);
                viewer.centerNode(node, false);
                viewer.rebuild(true);
            } else
                viewer.repaint();
        } else
            viewer.repaint();
        
        setCursor(Cursor.getDefaultCursor());
        viewer.setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Routes button events by comparing the event source with each button field.
     */
    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object src = event.getSource();
            if (src == OK)
                    OK_ActionPerformed(event);
            else if (src == Apply)
                    Apply_ActionPerformed(event);
            else if (src == Cancel)
                    Cancel_ActionPerformed(event);
        }
    }

    /**
     * Static, so it holds the dialog explicitly, and it reacts only to closing events whose source
     * is that dialog.
     */
    static class SymWindow extends WindowAdapter {
        private final NLDFilterDlg dialog;

        SymWindow(NLDFilterDlg dialog) {
            this.dialog = dialog;
        }

        public void windowClosing(WindowEvent event) {
            if (event.getSource() == dialog)
                dialog.FilterDlg_WindowClosing(event);
        }
    }
}
