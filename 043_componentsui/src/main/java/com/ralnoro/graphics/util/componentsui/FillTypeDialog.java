/*
 * Edits one FillStyle through three tabs (solid, gradient and image), each of which can change it.
 * The tabs report their OK, Cancel and Apply buttons back to this dialog as action events.
 * Switching tabs sets the matching fill type on the shared style. Switching to the image tab also
 * passes it the blend type and colours from the solid or gradient tab visited last. OK and Cancel
 * hide the modal dialog, and callers then read getFill and isCancelFlag. Apply is passed on to
 * this dialog's own listeners.
 */
package com.ralnoro.graphics.util.componentsui;

import com.ralnoro.graphics.components.FillStyle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * The FillTypeDialog is a dialog used to edit a FillStyle.
 * 
 */
public class FillTypeDialog
    extends JDialog
    implements ActionListener, ChangeListener {

    public static final String RB_KEY = "FillTypeDialog.";

    /**
     * The tabbed pane holding the FillStyle tabs.
     */
    JTabbedPane tabbedPane;

    JPanel solidPanel = new JPanel();

    JPanel gradientPanel = new JPanel();

    JPanel texturePanel = new JPanel();

    // Buttons
    JButton okBtn;

    JButton cancelBtn;

    JButton applyBtn;

    // Model
    FillStyle style = null;

    // FillStyle tabs
    SolidFillStyleTab solidFillTab;

    GradientFillStyleTab gradientFillTab;

    ImageFillStyleTab imageFillTab;

    Color fillColor = Color.white;

    Color endColor = Color.black;

    Color startColor = Color.white;

    // Blend type used by the image tab: 20003 solid, 20004 gradient
    int fillType = FillStyle.FILL_TYPE_IMAGE_COLOR_BLEND;

    /**
     * Set by actionPerformed: true after Cancel and false after OK. It keeps its last value until
     * one of those buttons is pressed again.
     */
    boolean cancelFlag = false;

    protected EventListenerList listenerList =
        new EventListenerList();

    /**
     * Creates a new FillTypeDialog with the given parent.
     */
    public FillTypeDialog(Dialog owner) {
        // The shorter constructors pass null for the title and the fill, so each tab starts with a
        // null style until setFill is called.
        this(owner, null, null);
    }

    /**
     * Creates a new FillTypeDialog with the given parent.
     */
    public FillTypeDialog(Frame owner) {
        this(owner, null, null);
    }

    /**
     * Creates a new FillTypeDialog with the given parent.
     */
    public FillTypeDialog(Dialog owner, String title) {
        this(owner, title, null);
    }

    /**
     * Creates a new FillTypeDialog with the given parent.
     */
    public FillTypeDialog(Frame owner, String title) {
        this(owner, title, null);
    }

    /**
     * Creates a new FillTypeDialog with the given FillStyle and parent.
     */
    public FillTypeDialog(Dialog owner, String title, FillStyle fill) {
        super(owner);
        createDialog(title, fill);
    }

    /**
     * Creates a new FillTypeDialog with the given FillStyle and parent.
     */
    public FillTypeDialog(Frame owner, String title, FillStyle fill) {
        super(owner);
        createDialog(title, fill);
    }

    /**
     * Shared by both owner kinds. All three tabs receive the same FillStyle reference, so each tab
     * starts from the style the caller passed in.
     */
    private void createDialog(String title, FillStyle fill) {
        this.setTitle(title);
        style = fill;
        this.setSize(400, 225);
        // Because the dialog is modal, setVisible(true) blocks the caller until OK or Cancel hides
        // it in actionPerformed.
        this.setModal(true);
        this.setResizable(false);
        Container pane = getContentPane();

        tabbedPane = new JTabbedPane();

        // Add fillstyleTabs
        solidFillTab = new SolidFillStyleTab(style);
        // The dialog listens to every tab, so the tab's button presses arrive in actionPerformed
        // below.
        solidFillTab.addActionListener(this);
        tabbedPane.addTab(RB.getStringResource(RB_KEY, "Solid.txt"),
            null,
            solidFillTab); //$NON-NLS-1$

        gradientFillTab = new GradientFillStyleTab(style);
        gradientFillTab.addActionListener(this);
        tabbedPane.addTab(RB.getStringResource(RB_KEY, "Gradient.txt"),
            null,
            gradientFillTab); //$NON-NLS-1$

        imageFillTab = new ImageFillStyleTab(style);
        imageFillTab.addActionListener(this);
        tabbedPane.addTab(RB.getStringResource(RB_KEY, "Image.txt"),
            null,
            imageFillTab); //$NON-NLS-1$

        pane.add(tabbedPane);

        // The listener is added only after all three tabs exist. Adding the first tab would
        // otherwise fire stateChanged while the other tab fields are still null.
        tabbedPane.addChangeListener(this);
    }

    public boolean isCancelFlag() {
        return cancelFlag;
    }

    /**
     * The fillType field remembers whether solid or gradient was the last colour tab visited. The
     * image tab then blends with that tab's colours. If the image tab is selected before any
     * colour tab, the initial solid-blend value is used.
     */
    public void stateChanged(ChangeEvent evt) {
        Component selectedComp = tabbedPane.getSelectedComponent();
        if (selectedComp == solidFillTab) {
            fillType = FillStyle.FILL_TYPE_IMAGE_COLOR_BLEND;
            if (style != null)
                style.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
        } else if (selectedComp == gradientFillTab) {
            fillType = FillStyle.FILL_TYPE_IMAGE_GRADIENT_BLEND;
            if (style != null)
                style.setFillType(FillStyle.FILL_TYPE_GRADIENT);
        } else if (selectedComp == imageFillTab) {
            // The blend type must be set before the colours and before the preview refresh, so the
            // preview is drawn with the right blend.
            imageFillTab.setBlendType(fillType);
            if (style != null)
                style.setFillType(FillStyle.FILL_TYPE_IMAGE);
            if (fillType == FillStyle.FILL_TYPE_IMAGE_GRADIENT_BLEND) {
                imageFillTab.setBlendStartColor(gradientFillTab.getStartColor());
                imageFillTab.setBlendEndColor(gradientFillTab.getEndColor());
            } else {
                imageFillTab.setBlendSolidColor(solidFillTab.getSolidColor());
            }
            imageFillTab.updatePreviewPanel();
        }

    }

    /**
     * FillStyleTab builds its event with the button code (OK, CANCEL or APPLY) as the event id, so
     * getID identifies the button. For every button, including Cancel, the style is first replaced
     * by the one held in the sending tab's preview panel.
     */
    public void actionPerformed(ActionEvent evt) {
        int actionCommand = evt.getID();

        // Grab fill
        style = ((FillStyleTab)evt.getSource()).getStyle();

        if (actionCommand == FillStyleTab.OK) {
            cancelFlag = false;
            this.setVisible(false);
        } else if (actionCommand == FillStyleTab.CANCEL) {
            cancelFlag = true;
            this.setVisible(false);
        } else if (actionCommand == FillStyleTab.APPLY) {
            fireActionPerformed(null);
        }
    }

    public void addActionListener(ActionListener listener) {
        listenerList = new EventListenerList();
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

    /**
     * EventListenerList stores class and listener pairs in one array. The instanceof check skips
     * the Class entries and calls only the listeners.
     */
    protected void fireActionPerformed(ActionEvent evt) {
        Object[] listeners = listenerList.getListenerList();
        for (int i = 0; i < listeners.length; i++) {
            if (listeners[i] instanceof ActionListener) {
                ActionListener listener = (ActionListener)listeners[i];
                listener.actionPerformed(evt);
            }
        }
    }

    /**
     * Every tab gets the new style, then refreshes its controls, then its preview, and only then
     * is a tab selected. Selecting a different tab fires stateChanged, which writes the fill type
     * back to the style. A null fill selects the solid tab, and any type other than solid or
     * gradient selects the image tab.
     */
    public void setFill(FillStyle fill) {
        style = fill;
        solidFillTab.setStyle(fill);
        gradientFillTab.setStyle(fill);
        imageFillTab.setStyle(fill);
        
        FillStyleTab selected = solidFillTab;
        if(style != null) {
            if(style.getFillType() == FillStyle.FILL_TYPE_SOLID_COLOR)
                selected = solidFillTab;
            else if(style.getFillType() == FillStyle.FILL_TYPE_GRADIENT)
                selected = gradientFillTab;
            else
                selected = imageFillTab;
        }
        
        solidFillTab.initControls();
        gradientFillTab.initControls();
        imageFillTab.initControls();

        solidFillTab.updatePreviewPanel();
        gradientFillTab.updatePreviewPanel();
        imageFillTab.updatePreviewPanel();
                            
        tabbedPane.setSelectedComponent(selected);
        
    }

    /**
     * After OK or Cancel this holds the style taken from the tab that sent the button event.
     */
    public FillStyle getFill() {
        return style;
    }

    /**
     * Caches the ActionListener Class object on the first add or remove. It is static, so all
     * dialogs share it.
     */
    static Class actionListenerClass;

    /*
     * Reflection helper method
     */
    static Class classForName(String className) {
        // A missing class is rethrown as an unchecked NoClassDefFoundError, so callers need no
        // checked exception handling.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError (ex.getMessage());
        }
    }
}
