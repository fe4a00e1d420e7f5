/*
 * Connects one GraphView to a panel of up to four optional controls: a page spinner, a slide show
 * control, a zoom spinner and a metacode choice. Data flows both ways. State events from the view
 * reach stateUpdate, which creates, removes or resyncs controls, and control actions reach
 * actionPerformed, which calls setters on the view. Each control has an "events enabled" flag that
 * is cleared while the code sets control values itself, so those changes are not relayed back to
 * the view. After controls are added or removed, validateLayout wraps them into rows that fit the
 * panel width.
 */
package com.ralnoro.graphics.applets.metaview;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

/**
 * A standard set of GUI controls for navigating and manipulating a GraphView.
 * Controls include: pageControl (go to a specific page), zoomControl (zoom 
 * in and out), slideShowControl (timed playback) and selectorControl (choose
 * a metacode list). The order of controls can be changed by altering the
 * ordering of the members of "controls".
 */
public class GraphViewControl extends Panel
    implements MetaControllerInterface, StateListener, ActionListener {

    /**
     * Insets are (top, left, bottom, right), so each control gets 3 pixels of space above it and
     * none on the other sides.
     */
    protected static final Insets DEFAULT_INSETS = new Insets(3, 0, 0, 0);

    protected GraphView graphView;
    protected GridBagLayout gbl;
    protected GridBagConstraints gbc;
    protected NumericSpinner pageControl, zoomControl;
    protected SlideShowControl slideShowControl;
    protected ChoiceControl selectorControl;
    
    /**
     * User preference flags. A control is shown only if its flag is true and the view's content
     * also calls for it, such as having more than one graph for the page control.
     */
    protected boolean pageControlEnabled, zoomControlEnabled,
        slideShowControlEnabled, selectorControlEnabled;

    /**
     * Checked by actionPerformed. These are saved, cleared and restored around code that sets
     * control values, so events raised by that code are dropped.
     */
    protected boolean slideShowControlEventsEnabled, pageControlEventsEnabled,
        zoomControlEventsEnabled, selectorControlEventsEnabled;
    
    /**
     * Zoom spinner bounds in percent, set to 25 and 500 by init. The setters keep min within
     * 1..100 and max within 100..25000, so min never exceeds max.
     */
    protected int zoomControlMin, zoomControlMax;
    
    protected String ofLabel;
    protected String percentSymbol;
    
    public GraphViewControl(GraphView gv) {
        this.graphView = gv;
        init();
    }

    /**
     * Does nothing when graphView is null, and gbc then stays null. No control is created here;
     * controls appear only once the view sends state events, for example id 1 for a new graph set.
     */
    public void init() {
        if (graphView != null) {
            
            gbl = new GridBagLayout();
            setLayout(gbl);
            gbc = new GridBagConstraints();
            
            zoomControlMin = 25;
            zoomControlMax = 500;
            selectorControlEnabled = true;
            slideShowControlEnabled = true;
            zoomControlEnabled = true;
            pageControlEnabled = true;
            selectorControlEventsEnabled = true;
            zoomControlEventsEnabled = true;
            pageControlEventsEnabled = true;
            slideShowControlEventsEnabled = true;
            
            graphView.addStateListener(this);
            
            MVAResources res = graphView.getResources();
            
            ofLabel = res.getString("OfLabel");
            percentSymbol = res.getString("PercentSymbol");
        }
    }

    // Enable/disable controls
    public void setPageControlEnabled(boolean tf) {
        // The flag must be stored before enablePageControl runs, because that method checks
        // pageControlEnabled again and removes the control when it is false.
        this.pageControlEnabled = tf;
        if (tf) {
            enablePageControl();
        } else {
            disablePageControl();
        }
        validateLayout();
    }
    
    public void setZoomControlEnabled(boolean tf) {
        this.zoomControlEnabled = tf;
        if (tf) {
            enableZoomControl();
        } else {
            disableZoomControl();
        }
        validateLayout();
    }
    
    /**
     * Clamps the value to 1..100, so 0 becomes 1 and 150 becomes 100. A live spinner is updated at
     * once.
     */
    public void setZoomControlMin(int level) { 
        if (level < 1) level = 1;
        if (level > 100) level = 100;
        this.zoomControlMin = level;
        if (zoomControl != null) {
            zoomControl.setMinMax(zoomControlMin, zoomControlMax);
        }
    }
    
    /**
     * Clamps the value to 100..25000, so 50 becomes 100.
     */
    public void setZoomControlMax(int level) { 
        if (level < 100) level = 100;
        if (level > 25000) level = 25000;
        this.zoomControlMax = level;
        if (zoomControl != null) {
            zoomControl.setMinMax(zoomControlMin, zoomControlMax);
        }
    }

    public void setSlideShowControlEnabled(boolean tf) {
        this.slideShowControlEnabled = tf;
        if (tf) {
            enableSlideShowControl();
        } else {
            disableSlideShowControl();
        }
        validateLayout();
    }
    
    public void setSelectorControlEnabled(boolean tf) {
        this.selectorControlEnabled = tf;
        if (tf) {
            enableSelectorControl();
        } else {
            disableSelectorControl();
        }
        validateLayout();
    }
    
    public boolean getPageControlEnabled() {
        return pageControlEnabled;
    }
    
    public boolean getZoomControlEnabled() {
        return zoomControlEnabled;
    }
    
    public int getZoomControlMin() {
        return zoomControlMin;
    }
    
    public int getZoomControlMax() {
        return zoomControlMax;
    }

    public boolean getSlideShowControlEnabled() {
        return slideShowControlEnabled;
    }
    
    public boolean getSelectorControlEnabled() {
        return selectorControlEnabled;
    }
        
    /**
     * Shows the page spinner only when the view holds more than one graph. The spinner is created
     * once and reused, then given the range 1..count and a label such as " of 7" built from the
     * OfLabel resource.
     */
    private void enablePageControl() { 
        // The flag is restored to its earlier value rather than set to true. When stateUpdate has
        // already cleared it, it stays cleared until stateUpdate restores it.
        boolean enabled = pageControlEventsEnabled;
        pageControlEventsEnabled = false;

        if (graphView != null) {
            int count = graphView.getGraphCount();
            
            if (pageControlEnabled && count > 1) {
                if (pageControl == null) {
                    pageControl = new NumericSpinner();
                    pageControl.setPageIncrement(1);
                    pageControl.addActionListener(this);
                }

                pageControl.setMinMax(1, count);
                pageControl.setValue(graphView.getGraphIndex());
                pageControl.setLabel(new StringBuffer()
                    .append(" ").append(ofLabel).append(" ").append(count).toString());
                // Adding only when absent avoids re-adding an existing child, which in AWT would
                // remove it first and move it to the end.
                if (!contains(pageControl)) {
                    add(pageControl);
                }
            } else {
                disablePageControl();
            }
        }

        pageControlEventsEnabled = enabled;
    }

    private void disablePageControl() {
        if (contains(pageControl)) {
            remove(pageControl);
        }
    }
    
    /**
     * An existing control is paused before its max is updated, so playback does not continue into
     * a new graph set. The control is shown only when there is more than one graph.
     */
    private void enableSlideShowControl() {
        boolean enabled = slideShowControlEventsEnabled;
        slideShowControlEventsEnabled = false;

        if (graphView != null) {
            int count = graphView.getGraphCount();
            
            if (slideShowControlEnabled && count > 1) {
                if (slideShowControl == null) {
                    slideShowControl = new SlideShowControl(graphView.getResources());
                    slideShowControl.addActionListener(this);
                } else {
                    slideShowControl.pause();
                }
                slideShowControl.setMax(count);
                if (!contains(slideShowControl)) {
                    add(slideShowControl);
                }
            } else {
                disableSlideShowControl();
            }
        }

        slideShowControlEventsEnabled = enabled;
    }

    private void disableSlideShowControl() {
        if (contains(slideShowControl)) {
            // Pausing before removal stops playback once the control leaves the panel. This only
            // runs when the control is currently a child.
            slideShowControl.pause();
            remove(slideShowControl);
        }
    }
    
    private void enableZoomControl() { 
        boolean enabled = zoomControlEventsEnabled;
        zoomControlEventsEnabled = false;

        if (graphView != null) {
            int count = graphView.getGraphCount();
            // Zoom only needs one graph, unlike the page and slide show controls, which need at
            // least two.
            if (zoomControlEnabled && count > 0) {
                if (zoomControl == null) {
                    zoomControl = new NumericSpinner();
                    zoomControl.setPageIncrement(25);
                    zoomControl.addActionListener(this);
                }
                zoomControl.setMinMax(zoomControlMin, zoomControlMax);
                // Converts the zoom factor to a rounded percent: 1.257 gives 125.7 + 0.5 = 126.2,
                // which truncates to 126.
                zoomControl.setValue( (int) (graphView.getZoom() * 100.0 + 0.5) );
                zoomControl.setLabel(new StringBuffer().append(" ").append(percentSymbol).toString());
                if (!contains(zoomControl)) {
                    add(zoomControl);
                }
            } else {
                disableZoomControl();
            }
        }

        zoomControlEventsEnabled = enabled;
    }

    private void disableZoomControl() {
        if (contains(zoomControl)) {
            remove(zoomControl);
        }
    }

    /**
     * The selector is rebuilt from scratch on every call, because its items come from the view's
     * current metacode labels. The old instance is detached from this listener and removed first,
     * and the selector is shown only when there is more than one list.
     */
    private void enableSelectorControl() {
        boolean enabled = selectorControlEventsEnabled;
        selectorControlEventsEnabled = false;

        if (graphView != null) {
            int count = graphView.countMetacodes();
            
            if (selectorControlEnabled && count > 1) {
                if (selectorControl != null) {
                    selectorControl.removeActionListener(this);
                    disableSelectorControl();
                    selectorControl = null;
                }
                selectorControl = new ChoiceControl();
                selectorControl.addActionListener(this);
                for(int i=0; i<count; i++) {
                    selectorControl.addItem(graphView.getMetacodesLabelAt(i));
                }
                // Added without a contains check because this is always a freshly made instance.
                add(selectorControl);
            } else {
                disableSelectorControl();
            }
        }

        selectorControlEventsEnabled = enabled;
    }

    private void disableSelectorControl() {
        if (contains(selectorControl)) {
            remove(selectorControl);
        }
    }
    
    /**
     * Reruns layout on every resize so row wrapping follows the new width. The gbc check skips
     * this when init did nothing because graphView was null.
     */
    public void reshape(int x, int y, int w, int h) {
        super.reshape(x, y, w, h);
        if (gbc != null) {
            validateLayout();
        }
    }
    
    /**
     * Searches only direct children, by identity. A null argument returns false, so the disable
     * methods work before a control has been created.
     */
    private boolean contains(Component c) {
        if (c != null) {
            Component[] children = getComponents();
            if (children != null) {
                for(int i=0; i<children.length; i++) {
                    if (c == children[i]) return true;
                }
                return false;
            }
        }
        return false;
    }
    
    /**
     * Update layout (position) of controls.
     */
    public synchronized void validateLayout() {
        
          // The array order sets the visual order: page, slide show, zoom, then selector.
          Component[] controls = new Component[4];
          controls[0] = pageControl;
          controls[1] = slideShowControl;
          controls[2] = zoomControl;
          controls[3] = selectorControl;
          
        /* The following logic is more complicated than you might think.
           It deals with the problem of how to position a variable # of
           controls reliably in a variable sized area.
        */
        
        Component[] ctls = new Component[controls.length];
        // Layout takes two passes. The first assigns each control a row and a column, and the
        // second sets the final constraints once the number of controls per row is known.
        int[] ctlX = new int[controls.length];
        int[] ctlY = new int[controls.length];
        // Rows are numbered from 1, because gridy is incremented before the first control is
        // placed, so length + 1 slots cover up to four rows.
        int[] perY = new int[controls.length + 1]; // number of controls at a particular y level
        int cx=0;

        // init constraints
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = DEFAULT_INSETS;
        gbc.anchor = GridBagConstraints.CENTER;

        // When the panel has no width yet, every cw is 0, so cx stays 0 and each control starts
        // its own row.
        int parentWidth = bounds().width;

        for(int i=0, cw=0; i<controls.length; i++) {
            if (contains(controls[i])) {
                cw = 0;
                if (parentWidth != 0) {
                    cw = controls[i].preferredSize().width;
                }
                // Example with width 300 and controls 120, 100 and 150 wide: the first starts row
                // 1 (cx 120), the second fits (cx 220), and the third would reach 370, so it
                // starts row 2.
                if (cx == 0 || cx + cw > parentWidth) {
                    gbc.gridx = 0;
                    gbc.gridy++;
                    cx = 0;
                }

                gbc.gridx++;
                cx += cw;
                perY[gbc.gridy]++;
                
                // store positions since we don't know how many controls/row yet
                ctlX[i] = gbc.gridx;
                ctlY[i] = gbc.gridy;
                ctls[i] = controls[i];
            }
        }
        
        boolean changed = false;
        
        // Now we know how many items/row so now (at last) we can set the constraints
        for(int i=0; i<ctls.length; i++) {
            if (ctls[i] != null) {
                gbc.gridy = ctlY[i];
                // Spreads each row across four grid columns. Two controls get width 2 at x 1 and
                // 3, one control gets width 4 at x 1, and three controls get width 1 (4/3
                // truncated) at x 1, 2 and 3.
                gbc.gridwidth = controls.length / perY[gbc.gridy];
                gbc.gridx = (ctlX[i]-1) * gbc.gridwidth + 1;

                // see if anything has changed
                GridBagConstraints cur = gbl.getConstraints(ctls[i]);
                // Only gridx and gridy are compared, so a change in gridwidth alone does not
                // trigger a parent revalidation.
                changed = changed || (cur == null ||
                                      gbc.gridy != cur.gridy ||
                                      gbc.gridx != cur.gridx);
                // GridBagLayout stores a copy of the constraints, so reusing the same gbc object
                // for every control is fine.
                gbl.setConstraints(ctls[i], gbc);
            }
        }

        // When positions are unchanged the method stops here. A parent relayout that reshapes this
        // panel and so calls validateLayout again therefore ends instead of repeating.
        if (changed && getParent() != null) {
            getParent().validate();
        }

    }
    
    /**
     * StateListener callback
     */
    public synchronized void stateUpdate(StateEvent se) {
        // Events from any other source are ignored.
        if (se.getSource() == graphView) {
            // All four flags are saved and cleared, then restored at the end, so no control update
            // made while handling this event is sent back to the view.
            boolean enabledPC = pageControlEventsEnabled;
            boolean enabledSSC = slideShowControlEventsEnabled;
            boolean enabledZC = zoomControlEventsEnabled;
            boolean enabledSC = selectorControlEventsEnabled;
            
            selectorControlEventsEnabled = false;
            zoomControlEventsEnabled = false;
            slideShowControlEventsEnabled = false;
            pageControlEventsEnabled = false;
            
            int id = se.getID();
            
            if (5 == id) {
                // slide show playback stopped
                if (slideShowControl != null) {
                    slideShowControl.pause();
                }
            } else if (1 == id) {
                // graphs changed, so rebuild the page, slide show and zoom controls
                countComponents();
                enablePageControl();
                enableSlideShowControl();
                enableZoomControl();
                countComponents();
                validateLayout();
            } else if (0 == id) {
                // current graph changed
                if (pageControl != null) {
                    pageControl.setValue(graphView.getGraphIndex());
                }
            } else if (2 == id) {
                // zoom was changed
                if (zoomControl != null) {
                    zoomControl.setValue((int) (graphView.getZoom() * 100.0 + 0.5));
                }
            } else if (3 == id) {
                // if metacodes change, then rebuild selector control
                enableSelectorControl();
                validateLayout();
            } else if (4 == id) {
                // metacode choice changed, so update combobox
                if (selectorControl != null) {
                    // An index of -1 means no metacode list is chosen, which hides the selector
                    // instead of selecting an item.
                    if (graphView.getMetacodesIndex() == -1) {
                        disableSelectorControl();
                    } else {
                        selectorControl.select(graphView.getMetacodesIndex());
                    }
                }
            }
            
            pageControlEventsEnabled = enabledPC;
            slideShowControlEventsEnabled = enabledSSC;
            zoomControlEventsEnabled = enabledZC;
            selectorControlEventsEnabled = enabledSC;
        }        
    
    }
        
    /**
     * Maps each control's action to a view setter. An action is ignored while that control's
     * events flag is cleared.
     */
    public synchronized void actionPerformed(ActionEvent ae) {
        
        Object src = ae.target;
        
        if (src != null) {
            
            if (src == pageControl && pageControlEventsEnabled) {
                // The spinner counts from 1 and the view from 0, so a spinner value of 3 calls
                // setGraphIndex(2).
                graphView.setGraphIndex(pageControl.getValue() - 1);
                
            } else if (src == zoomControl && zoomControlEventsEnabled) {
                // Converts percent back to a factor: 150 becomes 1.5.
                graphView.setZoom(zoomControl.getValue() / 100.0);

            } else if (src == slideShowControl && slideShowControlEventsEnabled) {
                
                // Only the Next action advances the view; any other slide show action is ignored
                // here.
                if ("Next" == ae.getAction()) {
                    graphView.nextGraph();
                }

            } else if (src == selectorControl && selectorControlEventsEnabled) {
                
                int idx = selectorControl.getSelectedIndex();
                // Only an index that differs from the view's current one is passed on.
                if (graphView != null && idx != graphView.getMetacodesIndex()) {
                    graphView.setMetacodesIndex(idx);
                }
            }
        
        }

    }
    
}
