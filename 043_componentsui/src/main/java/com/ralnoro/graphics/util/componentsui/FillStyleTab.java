package com.ralnoro.graphics.util.componentsui;

import com.ralnoro.graphics.components.FillStyle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

/**
 * A FillStyleTab is a JPanel used by a {@link FillTypeDialog} to show
 * information about a given {@link FillStyle}.
 * 
 */
public abstract class FillStyleTab
    extends JPanel
    implements ActionListener {

    /**
     * The prefix used for the RB file
     */
    public static final String RB_KEY = "FillStyleTab.";

    // Preview Panel
    FillStyleTabPreviewPanel previewPanel;

    // Buttons
    JButton okButton = new JButton(RB.getStringResource(RB_KEY, "OK.txt")); //$NON-NLS-1$

    JButton cancelButton = new JButton(RB.getStringResource(RB_KEY,
                                            "Cancel.txt")); //$NON-NLS-1$

    JButton applyButton = new JButton(RB.getStringResource(RB_KEY,
                                            "Apply.txt")); //$NON-NLS-1$

    JColorChooser colorChooser = new JColorChooser();

    protected EventListenerList listenerList =
        new EventListenerList();

    /**
     * Event id sent to listeners when the OK button was pressed.
     */
    public static final int OK = 0;

    /**
     * Event id sent to listeners when the Cancel button was pressed.
     */
    public static final int CANCEL = 1;

    /**
     * Event id sent to listeners when the Apply button was pressed.
     */
    public static final int APPLY = 2;

    /**
     * Creates a new FillStyleTab panel initialized with the given FillStyle.
     */
    public FillStyleTab(FillStyle fill) {
        // Create GUI...
        this.setLayout(new BorderLayout(5, 5));
        // The preview panel is built first because getStyle and setStyle go through it, and
        // subclass initControls may call them.
        createPreviewPanel(fill);
        createButtons();
        // createLeftPanel and initControls run inside this constructor, before any subclass field
        // initializers, so overrides must not rely on subclass fields set by initializers.
        createLeftPanel();

        initControls();
    }

    public void addActionListener(ActionListener listener) {
        // The ActionListener class object is looked up once and cached in the static field, then
        // used as the listener type key.
        listenerList.add(actionListenerClass == null
            ? (actionListenerClass =
                classForName("java.awt.event.ActionListener"))
            : actionListenerClass, listener);
    }

    public void removeActionListener(ActionListener listener) {
        listenerList.remove(actionListenerClass == null
            ? (actionListenerClass =
                classForName("java.awt.event.ActionListener"))
            : actionListenerClass, listener);
    }

    protected void fireActionPerformed(ActionEvent evt) {
        Object[] listeners = listenerList.getListenerList();
        // getListenerList holds alternating class and listener entries; the instanceof test skips
        // the class entries, so only listeners are notified.
        for (int i = 0; i < listeners.length; i++) {
            if (listeners[i] instanceof ActionListener) {
                ActionListener listener = (ActionListener)listeners[i];
                listener.actionPerformed(evt);
            }
        }
    }

    /**
     * Creates the left panel with all components to modify the FillStyle. This
     * method is abstract since the components differ depending on the current
     * FillStyle.
     */
    public abstract void createLeftPanel();

    /**
     * Any button other than OK or Apply is reported as CANCEL. The event id carries OK, CANCEL or
     * APPLY and the command string is null, so receivers must read getID.
     */
    public void actionPerformed(ActionEvent evt) {
        // Default cancel
        JButton thisButton = (JButton)evt.getSource();
        int actionCommand = CANCEL;
        if (thisButton == okButton) {
            actionCommand = OK;
        } else if (thisButton == applyButton) {
            actionCommand = APPLY;
        }

        fireActionPerformed(new ActionEvent(this,
            actionCommand,
            null));

    }

    public void createButtons() {
        // With zero rows and three columns, the three buttons sit in one row of equal-width cells.
        JPanel buttonPanel = new JPanel(new GridLayout(0, 3, 5, 5));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(applyButton);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        applyButton.addActionListener(this);
        this.add(buttonPanel, BorderLayout.SOUTH);
    }

    public void createPreviewPanel(FillStyle fill) {
        JPanel previewParent = new JPanel();
        previewParent.setLayout(new BorderLayout(5, 5));
        previewParent.add(new JLabel(RB.getStringResource(RB_KEY,
                "Preview.txt")), //$NON-NLS-1$
            BorderLayout.NORTH);
        previewPanel = new FillStyleTabPreviewPanel(this, fill);
        previewParent.add(previewPanel);
        // The preview goes on the east side; the south side is taken by the buttons and the rest
        // is left for createLeftPanel.
        this.add(previewParent, BorderLayout.EAST);
    }

    public FillStyle getStyle() {
        return previewPanel.getStyle();
    }

    public void setStyle(FillStyle fill) {
        previewPanel.setStyle(fill);
    }

    /**
     * Updates the preview panel on the right with a new preview image based on
     * the current state of the components that control the fill.
     */
    protected abstract void updatePreviewPanel();

    /**
     * Refreshes all controls on this object to reflect that state of the
     * underlying FillStyle.
     */
    protected abstract void initControls();

    /**
     * Preview panel with a fixed preferred width for use in the FillStyleTab.
     */
    static class FillStyleTabPreviewPanel
        extends FillPreviewPanel {
        /**
         * Creates a PreviewPanel that is optimized for use in the FillStyleTab.
         */
        public FillStyleTabPreviewPanel(FillStyleTab owner, FillStyle fill) {
            super(fill);
            this.owner = owner;
        }

        /**
         * Override for fixed size
         */
        public Dimension getPreferredSize() {
            // The width is fixed at 125 pixels while the height still follows the superclass, so
            // the preview does not widen with the tab.
            return new Dimension(125,
                (int)super.getPreferredSize().getHeight());
        }

        private final FillStyleTab owner;
    }

    static Class actionListenerClass;

    /* Reflection helper method */
    static Class classForName(String className) {
        try {
            // A missing class is rethrown as an unchecked NoClassDefFoundError, so callers need no
            // checked exception handling.
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
