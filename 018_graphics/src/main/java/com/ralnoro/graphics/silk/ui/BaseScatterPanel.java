/*
 * Edits a scatter graph's marker settings through a Vector of property sources that PropertyUtils
 * reads, writes, commits and rolls back. Widgets are created only once the first source is
 * registered: the constructor's call to createControls returns early because the vector is still
 * empty, and addPropertyListener calls it again on the first successful add. updateMarkerSettings
 * copies property values into the widgets with internalUpdate set, which makes actionPerformed and
 * stateChanged ignore the events that copy causes. User edits go the other way, written with
 * setPropertyValue and followed by another updateMarkerSettings so that dependent enable states
 * are recomputed. setVisible attaches the widget listeners when the panel goes from hidden to
 * shown and detaches them when it is hidden.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.ScatterPropertyInterface;
import com.ralnoro.graphics.silk.util.MarkerShapeOption;
import com.ralnoro.graphics.silk.util.PropertyUtils;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.ScatterDialogDefaults;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class BaseScatterPanel extends JPanel implements ActionListener, 
                                                        ChangeListener, 
                                                        TabPanelInterface {

	private static final long serialVersionUID = 5945998805514768110L;
	/**
	 * True only while updateMarkerSettings is pushing values into the widgets; listener callbacks
	 * check it so they do not write those values back as edits.
	 */
	protected boolean internalUpdate;
	
    protected JPanel MkrGrpPanel;
    protected JCheckBox ShowMkrCheckBox;
    protected JLabel ShapeLabel;
    protected JComboBox ShapeCombo;
    protected JLabel MkrSizeLabel;
    protected JSlider MkrSizeSlider;
    protected JCheckBox MkrOutlineCB;
    protected JCheckBox MkrFillCB;
    protected JCheckBox autoSizeMkrCB;
    protected TitledBorder MkrGrpBorder;
    /**
     * Property sources handed to every PropertyUtils call; createControls and updateMarkerSettings
     * read their settings from it.
     */
    protected Vector propListeners;
    
    protected String sliderPattern;
    protected ScatterDialogDefaults defaults;
    /**
     * Single-element argument array reused for every MessageFormat call that fills in the size
     * label.
     */
    protected Object[] sliderArgs;
	protected ResourceBundle rb;
	/**
	 * These capability flags are filled from graph properties in createControls and decide which
	 * marker widgets get added.
	 */
	protected boolean supportsMarkers = false;
	protected boolean showMarkerVisibleWidget = false;
	protected boolean supportsJoinLines = false;
	protected ColorMapperChooserPanel colorMapperChooserPanel = null;
    
    
    
    public BaseScatterPanel () {
    	
    	rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");
        
    	// The pattern takes the marker size as argument {0}, formatted as an integer.
    	sliderPattern = ResourceLoader.getResourceString(rb, "ScatterPanel.Marker_Size_Slider_Text.fmt", "Size: {0,number,integer}");
    	sliderArgs = new Object[1];
    	
    	defaults = new ScatterDialogDefaults();
    	getInsets();
    	propListeners = new Vector();
    	internalUpdate = false;
    	setLayout(new BorderLayout());

    	// propListeners is still empty here, so this call returns at once and the widgets are
    	// built later by addPropertyListener.
    	createControls ();
    	
    }
    
    
    /**
     * If the shape-list property is absent or not a MarkerShapeOption array, n stays 0 and the
     * combo is left empty.
     */
    protected void fillShapeCombo(){
    	MarkerShapeOption[] list = null;
    	int n = 0;
    	ShapeCombo.removeAllItems();
    	Object o = null;
    	if((o = PropertyUtils.getPropertyValue(propListeners, ScatterPropertyInterface.SCATTER_MARKER_SHAPE_LIST)) != null &&
    			o instanceof MarkerShapeOption[]) {
    		list = (MarkerShapeOption[])o;
    		n = list.length;
    	}
    	for (int i =0; i < n; i++)
    		ShapeCombo.addItem(list[i]);
    }
    
    
    /**
     * Needs createControls to have run first, because it uses the marker widgets directly.
     */
    public void setVisible(boolean show){
    	if (show)
    	{
    		
    		// Hiding empties the combo, so each show after a hide refills it; filling before
    		// updateMarkerSettings lets the stored shape find its item.
    		if (ShapeCombo.getItemCount() <= 0)
    			fillShapeCombo();
    		updateMarkerSettings();
    		// Listeners are attached only on a change from hidden to shown, so calling
    		// setVisible(true) again does not register this panel twice.
    		if (!isVisible())
    		{
    			MkrOutlineCB.addActionListener(this);
    	        MkrFillCB.addActionListener(this);
    	        ShowMkrCheckBox.addActionListener(this);
    	        MkrSizeSlider.addChangeListener(this);
    	        autoSizeMkrCB.addActionListener(this);
    	        ShapeCombo.addActionListener(this);
    		}
    		if(colorMapperChooserPanel != null){
    			colorMapperChooserPanel.initFromSource();
    		}

    	}
    	else
    	{	
        	// The combo is cleared while this panel still listens to it; any event that causes
        	// reaches actionPerformed with no selected item, and that method returns early.
        	ShapeCombo.removeAllItems();
    		MkrOutlineCB.removeActionListener(this);
    		MkrFillCB.removeActionListener(this);
    		ShowMkrCheckBox.removeActionListener(this);
    		MkrSizeSlider.removeChangeListener(this);
    		autoSizeMkrCB.removeActionListener(this);
    		ShapeCombo.removeActionListener(this);
    	}
    	super.setVisible(show);
    }
    
    protected void createControls(){
    	JPanel controlPanel;
    	Box mkrShapeBox;
    	Box mkrSizeBox;
    	Box autoSizeMkrBox;
    	Box mkrOutlineBox;
    	BoxLayout bl;
    	BoxLayout ctrlPanelLayout;
    	
    	final int shapeLeftSpace = 20;
        final int shapeRightSpace = 60;
        
        int ht = 125;
        int y = 6;
        int y2 = 65;
        
        
        // With no property source there is nothing to query, so nothing is built; the
        // constructor's call always stops here.
        if(propListeners == null || propListeners.size() == 0)
        	return;
        
       
        
        supportsJoinLines = false;
        supportsMarkers = false;
        
        // Did this graph specify that is supported joining lines?
        Object o = PropertyUtils.getPropertyValue(propListeners, ScatterPropertyInterface.SCATTER_JOIN_LINE_SUPPORTED);
        // instanceof is false for null, so a missing or non-Boolean property leaves the flag
        // false.
        if(o instanceof Boolean){
        	supportsJoinLines = ((Boolean)o).booleanValue();
        }
        
        // Does this graph specify that it supports markers?
        o = PropertyUtils.getPropertyValue(propListeners, ScatterPropertyInterface.SCATTER_MARKERS_SUPPORTED);
        if(o instanceof Boolean){
        	supportsMarkers = ((Boolean)o).booleanValue();
        }
        
        // Does this graph specify that you can change marker visibility?
        o = PropertyUtils.getPropertyValue(propListeners, ScatterPropertyInterface.SCATTER_SHOW_MARKER_VISIBLE_WIDGET);
        if(o instanceof Boolean){
        	showMarkerVisibleWidget = ((Boolean)o).booleanValue();
        }
        
        
        MkrGrpBorder = new TitledBorder (new EtchedBorder());
        MkrGrpBorder.setTitleFont(TabbedPropertiesDialog.dialogFont);
        MkrGrpBorder.setTitle(ResourceLoader.getResourceString(rb, "ScatterPanel.Markers_Title.txt", "Markers"));
        MkrGrpBorder.setTitleColor(Color.black);
        
        controlPanel = new JPanel ();
		ctrlPanelLayout = new BoxLayout (controlPanel, BoxLayout.Y_AXIS);
		controlPanel.setLayout (ctrlPanelLayout);

        MkrGrpPanel = new JPanel ();
        
        ShowMkrCheckBox = new JCheckBox ();
        ShowMkrCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
        ShowMkrCheckBox.setText(ResourceLoader.getResourceString(rb, "ScatterPanel.Show_Markers.txt", "Show Markers"));
        ShowMkrCheckBox.setActionCommand("Show Markers");
        
        ShapeLabel = new JLabel ();
        ShapeLabel.setFont(TabbedPropertiesDialog.dialogFont);
        ShapeLabel.setText(ResourceLoader.getResourceString(rb, "ScatterPanel.Marker_Shape.txt", "Shape:"));
        ShapeLabel.setForeground(Color.black);

        ShapeCombo = new JComboBox();
        ShapeCombo.setFont(TabbedPropertiesDialog.dialogFont);
        ShapeCombo.setBackground(Color.white);

        MkrSizeLabel = new JLabel();
        MkrSizeLabel.setFont(TabbedPropertiesDialog.dialogFont);
        // The label reads as size 0 until updateMarkerSettings puts in the real marker size.
        sliderArgs[0] = new Integer(0);
        MkrSizeLabel.setText(MessageFormat.format(sliderPattern, sliderArgs));
        MkrSizeLabel.setForeground(Color.black);
        
        MkrSizeSlider = new JSlider ();
        
        MkrOutlineCB = new JCheckBox();
        MkrOutlineCB.setFont(TabbedPropertiesDialog.dialogFont);
        MkrOutlineCB.setText(ResourceLoader.getResourceString(rb, "ScatterPanel.Show_Marker_Outlines.txt", "Show Outlines"));
        MkrOutlineCB.setActionCommand("Show Outlines");
        
        MkrFillCB = new JCheckBox();
        MkrFillCB.setFont(TabbedPropertiesDialog.dialogFont);
        MkrFillCB.setText(ResourceLoader.getResourceString(rb, "ScatterPanel.Fill_Markers.txt", "Fill Markers"));
        MkrFillCB.setActionCommand("Show Outlines");
        
        autoSizeMkrCB = new JCheckBox ();
        autoSizeMkrCB.setFont(TabbedPropertiesDialog.dialogFont);
        autoSizeMkrCB.setText(ResourceLoader.getResourceString(rb, "ScatterPanel.Autosize_Markers.txt", "Autosize Markers"));
        autoSizeMkrCB.setActionCommand("Autosize Markers");
        
        // This runs the overridden setVisible: it clears the combo and removes listeners (none are
        // attached yet) and leaves the panel hidden, so the next setVisible(true) sees it hidden
        // and attaches the listeners exactly once.
        setVisible(false);

        bl = new BoxLayout (MkrGrpPanel, BoxLayout.Y_AXIS);
        MkrGrpPanel.setLayout(bl);

        // The group is still filled when markers are unsupported, so every widget field is
        // non-null for updateMarkerSettings and setVisible.
        if(supportsMarkers){
        	controlPanel.add(MkrGrpPanel);
        }
        // The show-markers box appears when the graph asks for it, or when it supports both
        // joining lines and markers.
        if(showMarkerVisibleWidget || (supportsJoinLines && supportsMarkers) ){
        	MkrGrpPanel.add(ShowMkrCheckBox);
        }
        
        mkrShapeBox = new Box (BoxLayout.X_AXIS);
        mkrShapeBox.add (ShapeLabel);
        mkrShapeBox.add(Box.createHorizontalStrut(shapeLeftSpace));
        mkrShapeBox.add(ShapeCombo);
        mkrShapeBox.add(Box.createHorizontalStrut(shapeRightSpace));
        MkrGrpPanel.add (mkrShapeBox);
        
        mkrOutlineBox = new Box (BoxLayout.X_AXIS);
        mkrOutlineBox.add(MkrOutlineCB);
        mkrOutlineBox.add (Box.createHorizontalGlue());
        MkrGrpPanel.add (mkrOutlineBox);

        autoSizeMkrBox = new Box (BoxLayout.X_AXIS);
        autoSizeMkrBox.add(autoSizeMkrCB);
        autoSizeMkrBox.add (Box.createHorizontalGlue());
        MkrGrpPanel.add (autoSizeMkrBox);

        mkrSizeBox = new Box (BoxLayout.X_AXIS);
        mkrSizeBox.add(MkrSizeLabel);
        mkrSizeBox.add (Box.createHorizontalGlue());
        mkrSizeBox.add(MkrSizeSlider);
        MkrGrpPanel.add (mkrSizeBox);
        

        MkrGrpPanel.setBorder(MkrGrpBorder);

        colorMapperChooserPanel = new ColorMapperChooserPanel(propListeners);
	    controlPanel.add(colorMapperChooserPanel);
	    
        controlPanel.add(Box.createVerticalStrut(240));
        add(controlPanel, BorderLayout.CENTER);
    }
    
    
    /**
     * A property that is missing or not a Boolean gives defaultValue; for example, an absent
     * SCATTER_MARKERS_ON reads as true in updateMarkerSettings.
     */
    protected boolean getBooleanProperty(Vector props, int id, boolean defaultValue){
    	Object o = null;
    	if((o = PropertyUtils.getPropertyValue(propListeners, id)) != null &&
    			o instanceof Boolean)
    		return ((Boolean) o).booleanValue();
    	return defaultValue;
    }
    
    
    /**
     * Brings every marker widget in line with the current property values, setting both enabled
     * state and selection.
     */
    protected void updateMarkerSettings(){

        Object o = null;
        int sliderMin = 0;
        int sliderMax = 0;
        int sliderValue = 0;
        int markerEnum = 0;
        double min = 0.0;
        double max = 0.0;
        double size = -1.0;
        
        
        // setSelectedItem on the combo and setValue on the slider notify listeners, so the flag
        // must be set before any widget is touched.
        synchronized (this) { internalUpdate = true; }

        boolean markersMapped = getBooleanProperty(propListeners, ScatterPropertyInterface.SCATTER_IS_MARKER_MAPPED, false);
        boolean markersOn = getBooleanProperty(propListeners, ScatterPropertyInterface.SCATTER_MARKERS_ON, true);
        boolean sizable = getBooleanProperty(propListeners, ScatterPropertyInterface.SCATTER_IS_SIZABLE_MARKER, true);
        boolean bubblePlot = getBooleanProperty(propListeners, ScatterPropertyInterface.SCATTER_BUBBLE_PLOT, false);
        boolean autoSize = getBooleanProperty(propListeners, ScatterPropertyInterface.SCATTER_AUTOSIZE_MARKERS, true);
        
        boolean constantSize = true;
        o = PropertyUtils.getPropertyValue(propListeners, ScatterPropertyInterface.SCATTER_MARKER_SIZE);
        // An absent size counts as constant and leaves size at -1; a non-Number value makes
        // constantSize false, which disables the size widgets and leaves the slider as it was.
        if(o == null)
        	constantSize = true;
        else
        	constantSize = o instanceof Number;
        
        if(constantSize)
            if(o != null) size = ((Number)o).doubleValue();

    	boolean outlinesOn = getBooleanProperty(propListeners, ScatterPropertyInterface.SCATTER_MARKER_OUTLINE_ON, true);
    	boolean isAnOutlineShape = getBooleanProperty(propListeners, ScatterPropertyInterface.SCATTER_IS_OUTLINED_MARKER, true);
    	boolean isFillableShape = getBooleanProperty(propListeners, ScatterPropertyInterface.SCATTER_IS_FILLABLE_MARKER, true);
    	boolean isFillOn = getBooleanProperty(propListeners, ScatterPropertyInterface.SCATTER_FILL_MARKER, true);
    
    	ShapeLabel.setEnabled(markersOn && !markersMapped);
        ShapeCombo.setEnabled(markersOn && !markersMapped);
        // The box is forced checked for bubble plots, and for mapped markers when the visibility
        // widget is off, even when SCATTER_MARKERS_ON is false.
        ShowMkrCheckBox.setSelected(markersOn || (!showMarkerVisibleWidget && markersMapped) || bubblePlot);
        ShowMkrCheckBox.setEnabled(showMarkerVisibleWidget || (!markersMapped && !bubblePlot));
        
        boolean isMarkerFilled = true;
        // Selects the combo item whose enum equals the stored shape, which is read as 0 if it is
        // not a Number; the selection is cleared first, so with no match nothing stays selected
        // and the combo is disabled.
        if((o = PropertyUtils.getPropertyValue(propListeners, ScatterPropertyInterface.SCATTER_MARKER_SHAPE)) != null){
        	markerEnum = 0;
        	if(o instanceof Number)
        		markerEnum = ((Number)o).intValue();
        	ShapeCombo.setSelectedItem(null);
        	for(int i = 0; i < ShapeCombo.getItemCount(); i++){
        		Object obj = ShapeCombo.getItemAt(i);
        		if(obj instanceof MarkerShapeOption){
        			MarkerShapeOption ms = (MarkerShapeOption)obj;
        			if(ms.getMarkerEnum() == markerEnum){
        				ShapeCombo.setSelectedItem(ms);
        				// The fill flag of the matched shape feeds the outline check box's enabled
        				// state below.
        				isMarkerFilled = ms.isFilled();
        			}
        		}
        	}
        	if(ShapeCombo.getSelectedObjects().length == 0)
        		ShapeCombo.setEnabled(false);
        }
        
        // Outlines can be toggled only for an outline-capable shape that is filled, with fill and
        // markers both on.
        MkrOutlineCB.setEnabled(isAnOutlineShape && markersOn && isFillOn && isMarkerFilled);
        MkrOutlineCB.setSelected(outlinesOn);
        	
        MkrFillCB.setEnabled(isFillableShape && markersOn && !markersMapped);
        MkrFillCB.setSelected(isFillOn);
        
        MkrSizeLabel.setEnabled(constantSize && markersOn && sizable && !autoSize && !bubblePlot);
        autoSizeMkrCB.setEnabled(constantSize && markersOn && sizable && !bubblePlot);
        autoSizeMkrCB.setSelected(autoSize);
        MkrSizeSlider.setEnabled(constantSize && markersOn && sizable && !autoSize && !bubblePlot);
        if (constantSize) {
        	min = getNumericProperty(propListeners, ScatterPropertyInterface.SCATTER_MIN_MARKER_SIZE, 2.0);
        	max = getNumericProperty(propListeners, ScatterPropertyInterface.SCATTER_MAX_MARKER_SIZE, 25.0);
        	sliderMin = MkrSizeSlider.getMinimum();
        	sliderMax = MkrSizeSlider.getMaximum();
        	// Maps size from the range min to max onto the slider's range. With the default 0 to
        	// 100 slider and the defaults 2 and 25, a size of 13 gives 100*11/23 = 47.8, truncated
        	// to 47; the unset size -1 gives -13, which is clamped to 0.
        	sliderValue = (int) ((sliderMax-sliderMin) * (size - min)/(max - min) + sliderMin);
        	sliderValue = sliderValue < sliderMin ? sliderMin : sliderValue;
        	sliderValue = sliderValue > sliderMax ? sliderMax : sliderValue;
        	MkrSizeSlider.setValue(sliderValue);
        	sliderArgs[0] = new Integer((int) size);
        	MkrSizeLabel.setText(MessageFormat.format(sliderPattern, sliderArgs));
        }
        
        synchronized (this) { internalUpdate = false; }
    }
    
    /**
     * A Number of any kind, such as an Integer, is widened to double; anything else gives
     * defaultValue.
     */
    protected double getNumericProperty(Vector props, int id, double defaultValue){
    	Object o = null;
    	if((o = PropertyUtils.getPropertyValue(propListeners, id)) != null &&
    			o instanceof Number)
    		return ((Number)o).doubleValue();
    	return defaultValue;
    }
    
    /**
     * Gives defaultValue when the property is missing or not a String.
     */
    protected String getStringProperty(Vector props, int id, String defaultValue){
    	Object o = null;
    	if((o = PropertyUtils.getPropertyValue(propListeners, id)) != null &&
    			o instanceof String)
    		return ((String)o);
    	return defaultValue;
    }
    
    
    public void actionPerformed(ActionEvent e) {
 
		Object source = e.getSource();	   
		JCheckBox check = null;
		
		// Events caused by updateMarkerSettings itself are dropped here.
		if(internalUpdate)
			return;
		
		if(source == null)
			return;
		boolean status;
		
		if (source instanceof JComboBox){
			JComboBox box = (JComboBox)source;
			Object obj;
			if((obj = box.getSelectedItem()) == null)
				return;
			// Only ShapeCombo edits reach a property, and only when its selection is a
			// MarkerShapeOption.
			if (!box.equals(ShapeCombo)){
				return;
			}else{
				if(obj instanceof MarkerShapeOption){
				    MarkerShapeOption msoption = (MarkerShapeOption)obj;
				    Integer markerShapeEnum = msoption.getMarkerEnum();
		            PropertyUtils.setPropertyValue(propListeners, ScatterPropertyInterface.SCATTER_MARKER_SHAPE, markerShapeEnum);
		            updateMarkerSettings ();
				}
			}
        }
		else if (source instanceof JCheckBox){
			check = (JCheckBox)source;
			status = check.isSelected();
			
			// Dispatch uses the source object's identity, not its action command, so the two boxes
			// that share a command are still told apart.
			if (check.equals(MkrOutlineCB))
			{
				PropertyUtils.setPropertyValue(propListeners, ScatterPropertyInterface.SCATTER_MARKER_OUTLINE_ON, new Boolean(status));
				updateMarkerSettings();
			}
       
			else if (check.equals(MkrFillCB))
			{	
				PropertyUtils.setPropertyValue(propListeners, ScatterPropertyInterface.SCATTER_FILL_MARKER, new Boolean(status));
				// Turning fill off also turns marker shadows off; turning it back on leaves
				// shadows as they are.
				if(!status){
					PropertyUtils.setPropertyValue(propListeners, ScatterPropertyInterface.SCATTER_MARKER_SHADOWS_ON, new Boolean(false));
				}
				// The refresh makes the fill change take effect at once, for example disabling the
				// outline box once fill is off.
				updateMarkerSettings();
			}
      
			else if (check.equals(ShowMkrCheckBox))
			{
				PropertyUtils.setPropertyValue(propListeners, ScatterPropertyInterface.SCATTER_MARKERS_ON, new Boolean(status));
				updateMarkerSettings();
			}
			
			else if (check.equals(autoSizeMkrCB)){
				PropertyUtils.setPropertyValue(propListeners, ScatterPropertyInterface.SCATTER_AUTOSIZE_MARKERS, new Boolean(status));
				updateMarkerSettings();
			}
			
  
		}else{
			return;
		}
    }

    
    public void stateChanged (ChangeEvent e) {
        Object source = e.getSource();
        double mkrMin;
        double mkrMax;
        int min;
        int max;
        int v;
        int newSize;

        // Slider moves made by updateMarkerSettings are ignored so they are not written back as
        // edits.
        if (internalUpdate)
            return;
            
        if (source == MkrSizeSlider) {
            min = MkrSizeSlider.getMinimum();
            max = MkrSizeSlider.getMaximum();
            v = MkrSizeSlider.getValue();

            mkrMin = getNumericProperty(propListeners, ScatterPropertyInterface.SCATTER_MIN_MARKER_SIZE, 2.0);
            mkrMax = getNumericProperty(propListeners, ScatterPropertyInterface.SCATTER_MAX_MARKER_SIZE, 25.0);

            // Maps the slider position back onto the marker size range, then makes the result odd.
            // On a 0 to 100 slider with sizes 2 to 25, position 50 gives 0.5*23+2 = 13.5, rounded
            // to 14 and lowered to 13; position 0 gives 2, lowered to 1.
            newSize = (int) Math.round ((v-min)/(double)(max-min) * (mkrMax-mkrMin) + mkrMin);
            newSize = newSize%2 == 0 ? newSize - 1 : newSize;
            PropertyUtils.setPropertyValue(propListeners, ScatterPropertyInterface.SCATTER_MARKER_SIZE, new Integer(newSize));
            
	        sliderArgs[0] = new Integer(newSize);
	        MkrSizeLabel.setText(MessageFormat.format(sliderPattern, sliderArgs));

        }
    }
    
    
    /**
     * Commits through PropertyUtils, then re-reads so the widgets show the committed values;
     * PropertyUtils' result is passed back unchanged.
     */
    public boolean applyChanges(){
    	boolean status = PropertyUtils.applyChanges(propListeners);
    	updateMarkerSettings();
    	return status;
    }

    /**
     * Rolls back through PropertyUtils, then re-reads so the widgets drop any edits that were
     * discarded.
     */
    public boolean cancelChanges(){
    	boolean rc = PropertyUtils.cancelChanges(propListeners);
    	updateMarkerSettings();
    	return rc;
    }

    public boolean addPropertyListener(PropertyInterface prop){
    	boolean rc = PropertyUtils.addPropertyListener(propListeners, prop);
    	// Controls are built only on the first successful add; later sources reuse the same
    	// widgets and never rebuild them.
    	if(rc && propListeners.size() == 1){
    		createControls();
    	}
	  	return rc;
    }
    
    public boolean removePropertyListener(PropertyInterface prop){
	  	// Removing a source leaves the widgets in place, even when the vector becomes empty.
	  	return PropertyUtils.removePropertyListener(propListeners, prop);
    }


}
