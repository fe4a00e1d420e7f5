/*
 * Builds an options dialog whose controls edit lighting, lighting intensity, render mode and
 * annotation settings on an ISASMapApp. The constructor lays out the components at fixed positions
 * and registers the dialog itself as their listener. setApp then binds the target and loads its
 * current values into the controls. Every change handler writes straight through to mapApp.
 * Closing from the window frame disposes the dialog, while the Close button only hides it.
 */
package com.ralnoro.graphics.map;

import com.ralnoro.graphics.util.FontManager;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

public class AdvancedDialog extends Dialog implements ItemListener, ActionListener, AdjustmentListener {
    protected ResourceBundle rb = null;

    protected ISASMapApp mapApp = null;

    protected String[] renderModes = {"Best Quality","Faster Navigation","Best Performance"};

    /**
     * The layout is null, so each setBounds value is measured from the dialog's top-left corner
     * before insets; addNotify shifts them afterwards.
     */
    public AdvancedDialog(Frame parent, boolean modal, ResourceBundle r) {
        super(parent, modal);

        setBackground(SystemColor.control);
        setForeground(SystemColor.controlText);
        rb = r;

        Font myfont = FontManager.getFont("SansSerif", Font.PLAIN, 12);
        setLayout(null);
        setSize(305, 120);
        setTitle(MapUtils.GRS(rb, "AdvancedDialog.Advanced_Options.txt", "Advanced Options"));
        checkboxLighting.setLabel(MapUtils.GRS(rb, "AdvancedDialog.Lighting.txt", "Lighting:"));
        this.add(checkboxLighting);
        checkboxLighting.setFont(myfont);
        checkboxLighting.setBounds(5, 5, 140, 22);
        this.add(horizontalScrollbarLightingIntensity);
        horizontalScrollbarLightingIntensity.setFont(myfont);
        horizontalScrollbarLightingIntensity.setBounds(150, 5, 140, 21);
        label1.setText(MapUtils.GRS(rb, "AdvancedDialog.Render_Mode.txt", "Render mode:"));
        this.add(label1);
        label1.setBounds(5, 35, 140, 20);
        choiceRenderMode.addItem(MapUtils.GRS(rb, "AdvancedDialog.Render.Best_Quality.txt", "Best quality"));
        choiceRenderMode.addItem(MapUtils.GRS(rb, "AdvancedDialog.Render.Faster_Navigation.txt", "Faster navigation"));
        choiceRenderMode.addItem(MapUtils.GRS(rb, "AdvancedDialog.Render.Best_Performance.txt", "Best performance"));
        // Selects the second entry as a default until setApp loads the application's actual mode.
        try {
            choiceRenderMode.select(1);
        } catch (IllegalArgumentException ex) {}
        this.add(choiceRenderMode);
        choiceRenderMode.setBounds(150, 30, 140, 25);
        checkboxShowAnnotation.setLabel(MapUtils.GRS(rb, "AdvancedDialog.Show_Annotation.txt", "Show Annotation:"));
        this.add(checkboxShowAnnotation);
        checkboxShowAnnotation.setFont(myfont);
        checkboxShowAnnotation.setBounds(5, 55, 140, 25);
        buttonClose.setLabel(MapUtils.GRS(rb, "AdvancedDialog.Close.txt", "Close"));
        this.add(buttonClose);
        buttonClose.setBounds(190, 80, 100, 25);
        SymWindow aSymWindow = new SymWindow();
        this.addWindowListener(aSymWindow);
        checkboxLighting.addItemListener(this);
        horizontalScrollbarLightingIntensity.addAdjustmentListener(this);
        choiceRenderMode.addItemListener(this);
        checkboxShowAnnotation.addItemListener(this);
        buttonClose.addActionListener(this);

    }



    /**
     * Grows the dialog by its frame insets and shifts every child by the top-left inset, so the
     * constructor's sizes and positions describe the client area. For example, with a top inset of
     * 30 the lighting checkbox moves from y=5 to y=35.
     */
    public void addNotify() {
        // Record the size of the window prior to calling parents addNotify.
       Dimension d = getSize();

       super.addNotify();

       // Guards a later addNotify call, so the dialog is not grown and its components are not
       // shifted a second time.
       if (fComponentsAdjusted)
        return;

       // Adjust components according to the insets
       Insets ins = getInsets();
       setSize(ins.left + ins.right + d.width, ins.top + ins.bottom + d.height);
       Component components[] = getComponents();
       for (int i = 0; i < components.length; i++) {
          Point p = components[i].getLocation();
          p.translate(ins.left, ins.top);
          components[i].setLocation(p);
       }

       fComponentsAdjusted = true;
    }

    boolean fComponentsAdjusted = false;


    /**
     * Centres the dialog over its parent each time it is shown, using integer halving. A parent at
     * (100,100) sized 800x600 and a 305x120 dialog gives the location (347,340).
     */
    public void setVisible(boolean b) {
        if (b) {
            Rectangle bounds = getParent().getBounds();
            Rectangle abounds = getBounds();

            setLocation(bounds.x + (bounds.width - abounds.width)/ 2,
            bounds.y + (bounds.height - abounds.height)/2);
        }
        super.setVisible(b);
    }


    /**
     * Routes the frame's close request to AdvancedDialog_WindowClosing only when the event comes
     * from this dialog.
     */
    class SymWindow extends WindowAdapter {
        public void windowClosing(WindowEvent event) {
            Object object = event.getSource();
            if (object == com.ralnoro.graphics.map.AdvancedDialog.this)
                AdvancedDialog_WindowClosing(event);
        }
    }

    /**
     * Disposes the dialog instead of just hiding it; the Close button only calls
     * setVisible(false).
     */
    void AdvancedDialog_WindowClosing(WindowEvent event) {
        this.dispose();
    }

    Checkbox checkboxLighting = new Checkbox();
    /**
     * A visible amount of 1 with a maximum of 101 gives selectable values 0 to 100. The handlers
     * map these to an intensity of 0.0 to 1.0 by dividing by 100.
     */
    Scrollbar horizontalScrollbarLightingIntensity =
        new Scrollbar(Scrollbar.HORIZONTAL, 0, 1, 0,  101);
    Choice choiceRenderMode = new Choice();
    Checkbox checkboxShowAnnotation = new Checkbox();
    Label label1 = new Label();
    Button buttonClose = new Button();

    /**
     * Must be called before the user changes any control, because each handler dereferences
     * mapApp. The render mode is matched by name against renderModes, ignoring case, so the Choice
     * items must stay in the same order as that array.
     */
    public void setApp(ISASMapApp newapp) {
        mapApp = newapp;
        choiceRenderMode.select(getIndexFromString(renderModes, mapApp.getRenderMode()));
        checkboxLighting.setState(mapApp.getLightingOn());
        // The intensity is scaled to the 0..100 scrollbar range and truncated, so 0.757 shows as
        // 75.
        horizontalScrollbarLightingIntensity.setValue(
                (int)(mapApp.getLightingIntensity()*100));
        checkboxShowAnnotation.setState(mapApp.getShowAnnotation());
    }

    public void itemStateChanged(ItemEvent event) {
        Object object = event.getSource();
        if (object == choiceRenderMode)
            choiceRenderMode_ItemStateChanged(event);
        else if (object == checkboxShowAnnotation)
            checkboxShowAnnotation_ItemStateChanged(event);
        else if (object == checkboxLighting)
            checkboxLighting_ItemStateChanged(event);
    }

    public void adjustmentValueChanged(AdjustmentEvent event) {
        Object object = event.getSource();
        if (object == horizontalScrollbarLightingIntensity)
            horizontalScrollbarLightingIntensity_AdjustmentValueChanged(event);
    }


    /**
     * Only hides the dialog, so it can be shown again with its controls unchanged.
     */
    public void actionPerformed(ActionEvent e) {
        Object object = e.getSource();
        if (object == buttonClose)
            setVisible(false);
    }



    /**
     * A slider value of 42 becomes an intensity of 0.42.
     */
    void horizontalScrollbarLightingIntensity_AdjustmentValueChanged(AdjustmentEvent event) {
        mapApp.setLightingIntensity(
                horizontalScrollbarLightingIntensity.getValue()/100.0);
    }
    void choiceRenderMode_ItemStateChanged(ItemEvent event) {
        // The selected index is mapped back through renderModes, so the app receives the fixed
        // English name, such as "Faster Navigation", and not the localized label.
        mapApp.setRenderMode(renderModes[choiceRenderMode.getSelectedIndex()]);
    }
    void checkboxShowAnnotation_ItemStateChanged(ItemEvent event) {
        mapApp.setShowAnnotation(checkboxShowAnnotation.getState());
    }
    void checkboxLighting_ItemStateChanged(ItemEvent event) {
        mapApp.setLightingOn(checkboxLighting.getState());
    }

    /**
     * Linear search that ignores case and returns -1 when no element matches; string must not be
     * null because it is the receiver of equalsIgnoreCase.
     */
    protected int getIndexFromString(String[] stringArray, String string) {
        for(int i = 0; i < stringArray.length; ++i) {
            if(string.equalsIgnoreCase(stringArray[i])) return i;
        }
        return -1;
    }

}
