/*
 * Ties a list of element names, an attribute editor and optional preview tabs to one shared style.
 * Selecting a name loads that element into the editor. A click on a preview arrives as an action
 * whose command is an element name, and it becomes a list selection that takes the same path.
 * setStyle refills the list, passes the style to every preview and selects the first element.
 * Edits inside the element editor are reported as property changes of this panel.
 */
package com.ralnoro.graphics.sgdesigner.styles.ui;

import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleElement;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Edits a style: the list of its style elements, the attribute table of the selected one, and
 * previews of the style. Clicking a part of a preview selects the element it is drawn with. Every
 * change of an attribute is sent on as a "style" property change.
 */
public class GraphStyleEditor extends JPanel implements ActionListener, ListSelectionListener {

    private Style style;
    private DefaultListModel elementNames = new DefaultListModel();
    private JList elementList = new JList(elementNames);
    private StyleElementEditorPanel elementEditor = new StyleElementEditorPanel();
    private JTabbedPane previews = new JTabbedPane();

    public GraphStyleEditor() {
        super(new BorderLayout(0, 6));
        elementList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        elementList.addListSelectionListener(this);
        JScrollPane listScroll = new JScrollPane(elementList);
        listScroll.setPreferredSize(new Dimension(180, 240));
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, listScroll, elementEditor);
        split.setResizeWeight(0.3);
        add(split, BorderLayout.CENTER);
        add(previews, BorderLayout.NORTH);
        // The preview area stays hidden until addPreview adds the first tab.
        previews.setVisible(false);
        elementEditor.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                // A null old value makes the event fire even though the style object is unchanged;
                // firePropertyChange drops events whose old and new values are equal and non-null.
                GraphStyleEditor.this.firePropertyChange("style", null, style);
            }
        });
    }

    /** Adds a preview tab; clicks on its parts select their style elements. */
    public void addPreview(String name, AbstractStylePreview preview) {
        preview.setPreferredSize(new Dimension(360, 200));
        // A preview added after setStyle still gets the current style; later setStyle calls reach
        // it through the loop over the tabs.
        preview.setStyle(style);
        preview.addActionListener(this);
        previews.addTab(name, preview);
        previews.setVisible(true);
    }

    public void setStyle(Style style) {
        this.style = style;
        elementNames.removeAllElements();
        StyleElement[] all = style == null ? null : style.getAllStyleElements();
        // Elements are listed by context name, which is also the key that valueChanged and
        // actionPerformed use to find them again.
        for (int i = 0; all != null && i < all.length; i++)
            elementNames.addElement(all[i].getContextName());
        for (int i = 0; i < previews.getTabCount(); i++)
            if (previews.getComponentAt(i) instanceof AbstractStylePreview)
                ((AbstractStylePreview) previews.getComponentAt(i)).setStyle(style);
        // Selecting index 0 fires valueChanged, which loads the first element. With no elements
        // there is no selection event, so the editor is cleared directly.
        if (!elementNames.isEmpty())
            elementList.setSelectedIndex(0);
        else
            elementEditor.setStyleElement(null);
    }

    public Style getStyle() {
        return style;
    }

    public boolean isModified() {
        return elementEditor.isModified();
    }

    public void valueChanged(ListSelectionEvent e) {
        // Events in the middle of a drag selection are ignored, and nothing is loaded while no
        // style is set.
        if (e.getValueIsAdjusting() || style == null)
            return;
        Object name = elementList.getSelectedValue();
        elementEditor.setStyleElement(name == null ? null : style.getStyleElement((String) name));
    }

    /** A preview was clicked on the part drawn with the element named by the command. */
    public void actionPerformed(ActionEvent e) {
        String name = e.getActionCommand();
        // A name that isn't in the list, or a null command, is ignored.
        int i = name == null ? -1 : elementNames.indexOf(name);
        if (i >= 0) {
            elementList.setSelectedIndex(i);
            // Scrolls the list so the element picked on the preview can be seen.
            elementList.ensureIndexIsVisible(i);
        }
    }
}
