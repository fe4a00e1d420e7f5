/*
 * Shows a modal dialog for choosing a style from two lists, one filled from getMoreStyles with
 * true and an editable custom list filled with false. Each selection is previewed at once through
 * designer.updateStyle, and selecting in one list clears the other. Deleting a custom style only
 * removes it from the dialog's list and records its name. OK applies the preview and removes every
 * recorded style from the designer, while Cancel or closing the window discards the preview and
 * forgets the deletions. The constructor builds the UI, calls markCurrentState and then blocks in
 * setVisible until a button hides the dialog.
 */
package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.sgdesigner.styles.Utils;
import com.ralnoro.graphics.styles.PredefinedStyles;
import com.ralnoro.graphics.styles.StyleCollection;
import com.ralnoro.text.Message;

import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class StyleDialog extends JDialog implements ActionListener {
    SGDesigner designer;

    JList sasList;
    JList myList;
    DefaultListModel myModel;
    /**
     * Names removed from the custom list since the dialog opened; they go to designer.removeStyle
     * only on OK and are cleared on OK or Cancel.
     */
    ArrayList deletedStyles;

    JButton okButton;
    JButton cancelButton;
    JButton delete;

    StyleCollection styleCollection;

    /**
     * Index -1 means nothing is selected in that list; the selection listeners keep both indexes
     * current.
     */
    int sasIndex = -1;
    int myIndex = -1;
    String curStyleName;
    private String userDefStyleName;

    public void initialize() {

        curStyleName = designer.getCurrentGDD().styleName;

        // Replaced by its display name; both lists select by equals on this string, so a list that
        // lacks it keeps no selection and its index stays -1.
        curStyleName = Utils.getStyleDisplayName(styleCollection.getStyle(curStyleName));

        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.PAGE_AXIS));

        // Panel Layout - 2 lists horizontally and V-box with delete button
        JPanel listPane = new JPanel();
        listPane.setLayout(new BoxLayout(listPane, BoxLayout.X_AXIS));
        listPane.setBorder(GapSpecs.emptyBorder);

        // SAS List
        sasList = new JList();
        sasList.setBorder(GapSpecs.tabBorder);
        sasList.setListData(designer.getMoreStyles(styleCollection, true));
        sasList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The prototype string sets the cell size, so the list does not measure every entry.
        sasList.setPrototypeCellValue("ABCDEFGHIJKLMNOP"); // a long long string
        sasList.setSelectedValue(curStyleName, true);
        sasIndex = sasList.getSelectedIndex();

        JPanel sasPane = new JPanel();
        sasPane.setBorder(BorderFactory.createTitledBorder(GapSpecs.lineBorder, "SAS Styles")); // no i18n
        JScrollPane sasScroller = new JScrollPane(sasList);
        sasPane.add(sasScroller);

        // Custom List
        myModel = new DefaultListModel();
        String[] userStyleNames = designer.getMoreStyles(styleCollection, false);
        for ( int i = 0; i < userStyleNames.length; i++ )
            myModel.addElement(userStyleNames[i]);
        myList = new JList(myModel);
        myList.setBorder(GapSpecs.tabBorder);
        myList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        myList.setPrototypeCellValue("ABCDEFGHIJKLMNOP"); // a long long string
        myList.setSelectedValue(curStyleName, true);
        myIndex = myList.getSelectedIndex();

        JPanel myPane = new JPanel();
        myPane.setBorder(BorderFactory.createTitledBorder(GapSpecs.lineBorder, RB.getStringResource("CustomStyles.txt")));
        JScrollPane myScroller = new JScrollPane(myList);
        myPane.add(myScroller);

        listPane.add(sasPane);
        listPane.add(Box.createHorizontalStrut(GapSpecs.COMP_GAP));
        listPane.add(myPane);

        // Delete button
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        Image image = Resources.getSmallImage("Delete");
        delete = new HoveredButton(new ImageIcon(image));
        delete.setActionCommand("delete");
        delete.addActionListener(this);
        // Delete starts enabled only when the current style was found in the custom list.
        delete.setEnabled(myIndex >= 0);

        Insets myPaneInsets = myPane.getInsets();
        Insets myScrollerInsets = myScroller.getInsets();

        // The strut equals the titled border's top inset plus the scroll pane's top inset, so the
        // delete button lines up with the first list row.
        panel.add(Box.createVerticalStrut(myPaneInsets.top + myScrollerInsets.top));
        panel.add(delete);
        panel.add(Box.createVerticalGlue());
        listPane.add(Box.createHorizontalStrut(GapSpecs.COMP_GAP));
        listPane.add(panel);

        // OK and Cancel panel layout
        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.X_AXIS));
        buttonPane.add(Box.createHorizontalGlue());

        okButton = new JButton(RB.getStringResource("OK.txt"));
        okButton.setActionCommand("OK");
        okButton.addActionListener(this);
        buttonPane.add(okButton);

        buttonPane.add(Box.createHorizontalStrut(GapSpecs.COMP_GAP));

        JButton cancelButton = new JButton(RB.getStringResource("Cancel.txt"));
        cancelButton.setActionCommand("Cancel");
        cancelButton.addActionListener(this);
        buttonPane.add(cancelButton);

        buttonPane.add(Box.createHorizontalStrut(GapSpecs.MARGIN));
        // OK takes Cancel's preferred size so both buttons are the same width.
        okButton.setPreferredSize(cancelButton.getPreferredSize());

        add(listPane);
        add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
        add(Box.createVerticalGlue());
        add(buttonPane);
        add(Box.createVerticalStrut(GapSpecs.MARGIN));

        // Selecting a predefined style clears the custom selection, which fires the custom list's
        // listener and sets myIndex to -1; delete is disabled because only custom styles can be
        // removed.
        sasList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                sasIndex = sasList.getSelectedIndex();
                if ( sasIndex >= 0 )
                    myList.clearSelection();

                delete.setEnabled(false);
                if ( sasIndex >= 0 ) {
                    String name = (String) sasList.getSelectedValue();
                    designer.updateStyle(styleCollection.getStyle(name), false, false);
                }
            }
        });

        // Only a real selection previews a style; a cleared selection (index -1) just disables
        // delete.
        myList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                myIndex = myList.getSelectedIndex();
                if ( myIndex >= 0 ) {
                    sasList.clearSelection();
                    String name = (String) myList.getSelectedValue();
                    designer.updateStyle(styleCollection.getStyle(name), false, false);
                }

                delete.setEnabled(myIndex >= 0);
            }
        });
    }

    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        if ( cmd.equals("delete") ) {

            // myIndex is valid here because delete is enabled only while a custom entry is
            // selected.
            String deletedStyleName = (String) myModel.getElementAt(myIndex);
            // cache the deleted style name which will be removed from the style
            // collection model only when the user clicks on ok, otherwise it
            // will be restored.
            deletedStyles.add(deletedStyleName);

            myModel.remove(myIndex);
            delete.setEnabled(false);

            String newStyleName = null;

            // Chooses what to show after a delete: if the deleted entry was the current style,
            // fall back to the preferred style, or to "Listing" when the preferred style was the
            // one deleted; otherwise keep the current style. Example: current "Mine" and preferred
            // "Mine" gives "Listing".
            if ( deletedStyleName.equals(curStyleName) )
                newStyleName = deletedStyleName.equals(userDefStyleName) ? "Listing" : userDefStyleName;

            else
                newStyleName = curStyleName;

            // Predefined names live in the left list and others in the custom list;
            // setSelectedValue fires that list's listener, which previews the style and clears the
            // other list.
            if ( PredefinedStyles.isPredefinedStyle(newStyleName) ) {
                sasList.setSelectedValue(newStyleName, true);
                sasIndex = sasList.getSelectedIndex();
            }

            else {
                myList.setSelectedValue(newStyleName, true);
                myIndex = myList.getSelectedIndex();
            }
            // the dialog stays open after a delete
            return;
        }

        else if ( cmd.equals("OK") ) {
            // applies the updates
            designer.discardUpdates(false);

            // The preferred style is reset to "Listing" before that style is removed, and a
            // message reports the change.
            for ( int i = 0; i < deletedStyles.size(); i++ ) { // user may have deleted more than 1 style
                String tmpName = (String) deletedStyles.get(i);

                if ( tmpName.equals(userDefStyleName) ) { // reset the user preferred style which has been deleted
                    designer.preferredStyleChanged("Listing");
                    System.out.println(Message.format(RB.getStringResource("PreferredStyleDeleted.fmt.txt"), tmpName, "Listing")); //$NON-NLS-2$
                }

                designer.removeStyle(tmpName);
            }

            deletedStyles.clear();
        }

        else if ( cmd.equals("Cancel") ) {
            // discards the updates
            designer.discardUpdates(true);
            deletedStyles.clear();
        }

        // Hiding the modal dialog lets the constructor's setVisible(true) call return.
        setVisible(false);
    }

    public StyleDialog(SGDesigner designer, StyleCollection styleCollection) {
        super(designer, RB.getStringResource("MoreStyles.txt"), true);
        this.designer = designer;
        this.styleCollection = styleCollection;

        deletedStyles = new ArrayList();

        // Captured once, so the fallback rules in actionPerformed compare against the preferred
        // style as it was when the dialog opened.
        userDefStyleName = Utils.getStyleDisplayName(SGDesigner.currentPreferredStyle);

        initialize();

        pack();
        setLocationRelativeTo(designer);

        // Called before the dialog is shown, so the state is recorded before any list selection
        // can call updateStyle.
        designer.markCurrentState();
        // Closing the window with its title-bar button counts as Cancel, so the preview is
        // discarded.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Routing the close through actionPerformed runs the same discard and clear steps
                // as the Cancel button, then hides the dialog.
                actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, "Cancel"));
            }
        });
        // The dialog is modal, so this call blocks until actionPerformed calls setVisible(false).
        setVisible(true);
    }
}
