/*
 * Builds a properties tab for graph nodes, with an auto or user layout choice, node size as a
 * fixed slider value or mapped from data, node shape as a fixed combo choice or mapped from data,
 * a colour-mapping option and a show-labels check box. The constructor lays out the widgets at
 * absolute positions, fills the combos from localized strings and groups each fixed/mapped pair of
 * radio buttons. refreshComponents reads the current properties from the shared PropertyInterface
 * into the widgets with this panel's listeners detached, so the sync does not echo back as user
 * edits. Once the listeners are reattached, actionPerformed, itemStateChanged and stateChanged
 * write each user change back through the same interface. The enabled state of the size controls
 * depends on the shape choice and is tracked across these methods in nodeSizePanelEnabled.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.ConstComponent;
import com.ralnoro.graphics.silk.interfaces.ConstPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class displays a <code>NodesPanel</code> and extends {@link
 * BaseNodesPanel}. It allows you to manipulate node property values,
 * and provides the ability to show/hide labels, node shape,size, and
 * layout.
 *
 */
public class NodesPanel extends BaseNodesPanel 
							implements ActionListener, ItemListener, ChangeListener, TabPanelInterface {

	/**
	 * The serial version unique ID.
	 */
	private static final long serialVersionUID = -5833892604769655337L;
	
    /**
     * Positions of each layout in NodeAutoLayoutCombo and NLSLayouts; findLayoutType and
     * findLayoutIndex convert between these positions and the numeric layout type stored in the
     * properties.
     */
    private static final int SPRING_IDX =1;
    private static final int GRIP_IDX = 0;
    private static final int TREE_IDX = 2;
    private static final int HYBRID_IDX = 3;
    JCheckBox NodeLabelCheckBox = new JCheckBox();
    JPanel NodeSizePanel = new JPanel();
    JRadioButton NodeSizeFixedButton = new JRadioButton();
    JRadioButton NodeSizeMappedButton = new JRadioButton();
    JSlider NodeSizeSlider = new JSlider();
    JLabel NodeSizeLabel = new JLabel();
    JComboBox NodeShapeCombo = new JComboBox();
    JPanel NodeShapePanel = new JPanel();
    JRadioButton NodeShapeFixedButton = new JRadioButton();
    JRadioButton NodeShapeMappedButton = new JRadioButton();
    JRadioButton NodeLayoutUserButton = new JRadioButton();
    JRadioButton NodeLayoutAutoButton = new JRadioButton();
    JComboBox NodeAutoLayoutCombo = new JComboBox();
    private EtchedBorder etchedBorder = new EtchedBorder();
    private TitledBorder NodeSizeBorder = new TitledBorder(etchedBorder);
    private TitledBorder NodeShapeBorder = new TitledBorder(etchedBorder);
    private TitledBorder NodeLayoutBorder = new TitledBorder(etchedBorder);
	/**
	 * One-element argument array reused for every MessageFormat call that renders the slider
	 * caption from nodeSizeFormat.
	 */
	private Object[] sliderArgs;
	private String nodeSizeFormat = null;
	private ButtonGroup sizeButtonGroup = null;
	private ButtonGroup shapeButtonGroup = null;
	private ButtonGroup layoutButtonGroup = null;
    /**
     * Shape names written to and matched against the NODE_SHAPE property; NLSShapes holds the
     * localized combo labels at the same indices, so a combo index selects both.
     */
    private String[] shapes = { "Diamond", "Circle", "Triangle", "Square", "None"};
    private String[] NLSShapes = new String[shapes.length];
    /**
     * Only its length is read here, to size NLSLayouts; the combo text comes from the localized
     * strings filled in by the constructor.
     */
    private String[] layouts = { "GRIP", "Spring","Hierarchy","Hybrid"};
    private String[] NLSLayouts = new String[layouts.length];
    /**
     * Suffix appended to the mapped-size button text while the user layout is selected.
     */
    private String userNodeSizeDesc = "(in pixel)";
    private String mapped = "Mapped from Data Values";
	/**
	 * Index of the last shape entry, which shows nodes without a shape; choosing it disables the
	 * size controls and the label check box.
	 */
	private final int NONE_SHAPE_INDEX = 4;

    /**
     * Creates a new <code>NodesPanel</code> object.
     * @param propInterface The <code>PropertyInterface</code> instance that can be used to
     * get/set property values from/to the client.
     * @param component The component this panel belongs to.
     */
    public NodesPanel(PropertyInterface propInterface, JComponent component ) {
        // The base class is built first because its propertyInterface, parent, resourceBundle and
        // NodeColorMappedButton members are used below.
        super(propInterface, component);

        resourceBundle =
        ResourceLoader.loadBundle("com.ralnoro.graphics.silk.constchart.NodesPanel");
        
        // A null layout means every widget is placed by the setBounds calls that follow; moving
        // one widget needs new coordinates rather than a layout change.
        setLayout(null);
        setSize(265, 410);
        NodeLabelCheckBox.setText("Show Node Labels");
        NodeLabelCheckBox.setActionCommand("show node labels");
        add(NodeLabelCheckBox);
        NodeLabelCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
        NodeLabelCheckBox.setBounds(16, 332, 232, 24);
        NodeSizePanel.setLayout(null);
        add(NodeSizePanel);
        NodeSizePanel.setBounds(12, 90, 270, 96);
        NodeSizeFixedButton.setText("Fixed:");
        NodeSizeFixedButton.setActionCommand("SizeFixed");
        NodeSizePanel.add(NodeSizeFixedButton);
        NodeSizeFixedButton.setFont(TabbedPropertiesDialog.dialogFont);
        NodeSizeFixedButton.setBounds(4, 24, 100, 24);
        NodeSizeMappedButton.setText("Mapped from Data Values");
        NodeSizeMappedButton.setActionCommand("SizeMapped");
        NodeSizePanel.add(NodeSizeMappedButton);
        NodeSizeMappedButton.setFont(TabbedPropertiesDialog.dialogFont);
        NodeSizeMappedButton.setBounds(4, 60, 232, 24);
        NodeSizeSlider.setBounds(120, 24, 140, 24);
        NodeSizePanel.add(NodeSizeSlider);
        NodeSizePanel.add(NodeSizeLabel);
        NodeSizeLabel.setBounds(120, 40, 140, 24);
        // The size bounds written here, 1 and 100, match the slider range set further down, so
        // slider values and stored sizes share one scale.
        propertyInterface.setPropertyValue(ConstPropertyInterface.NODE_MIN_SIZE, new Integer(1));
        propertyInterface.setPropertyValue(ConstPropertyInterface.NODE_MAX_SIZE, new Integer(100));
		// Initial caption value read through the base helper for property 810, with 1.0 used when
		// it is absent.
		int initMin  = (int)getNumericProperty(810, 1.0);
        NodeShapePanel.setLayout(null);
        add(NodeShapePanel);
        NodeShapePanel.setBounds(12, 200, 270, 96);
        NodeShapeFixedButton.setText("Fixed:");
        NodeShapeFixedButton.setActionCommand("ShapeFixed");
        NodeShapePanel.add(NodeShapeFixedButton);
        NodeShapeFixedButton.setFont(TabbedPropertiesDialog.dialogFont);
        NodeShapeFixedButton.setBounds(4, 24, 100, 24);
        NodeShapeMappedButton.setText("Mapped from Data Values");
        NodeShapeMappedButton.setActionCommand("ShapeMapped");
        NodeShapePanel.add(NodeShapeMappedButton);
        NodeShapeMappedButton.setFont(TabbedPropertiesDialog.dialogFont);
        NodeShapeMappedButton.setBounds(4, 60, 232, 24);
        NodeShapePanel.add(NodeShapeCombo);
        NodeShapeCombo.setBackground(Color.white);
        NodeShapeCombo.setFont(TabbedPropertiesDialog.dialogFont);
        NodeShapeCombo.setBounds(120, 24, 140, 24);
        NodeLayoutUserButton.setText("User Layout");
        NodeLayoutUserButton.setActionCommand("LayoutUser");
        add(NodeLayoutUserButton);
        NodeLayoutUserButton.setFont(TabbedPropertiesDialog.dialogFont);
        NodeLayoutUserButton.setBounds(12, 48, 100, 24);
        NodeLayoutAutoButton.setText("Auto Layouts: ");
        NodeLayoutAutoButton.setActionCommand("LayoutAuto");
        add(NodeLayoutAutoButton);
        NodeLayoutAutoButton.setFont(TabbedPropertiesDialog.dialogFont);
        NodeLayoutAutoButton.setBounds(12, 12, 120, 24);
        add(NodeAutoLayoutCombo);
        NodeAutoLayoutCombo.setBackground(Color.white);
        NodeAutoLayoutCombo.setFont(TabbedPropertiesDialog.dialogFont);
        NodeAutoLayoutCombo.setBounds(140, 12, 140, 24);
        NodeColorMappedButton.setBounds(16, 300, 240, 24);
        NodeSizePanel.setBorder(NodeSizeBorder);
        NodeShapePanel.setBorder(NodeShapeBorder);
        NodeSizeBorder.setTitleColor(Color.black);
        NodeShapeBorder.setTitleColor(Color.black);
        NodeLayoutBorder.setTitleColor(Color.black);
        NodeSizeBorder.setTitleFont(TabbedPropertiesDialog.dialogFont);
        NodeShapeBorder.setTitleFont(TabbedPropertiesDialog.dialogFont);
        NodeLayoutBorder.setTitleFont(TabbedPropertiesDialog.dialogFont);

		// Each lookup falls back to the English default given as the last argument when the bundle
		// lacks the key, so the widgets always get some text.
		String fixed = ResourceLoader.getResourceString(resourceBundle,
			"NodesPanel.Fixed.txt", "Fixed:"); 		
		mapped = ResourceLoader.getResourceString(resourceBundle,
			"NodesPanel.Mapped.txt", "Mapped from Data Values"); 	
		userNodeSizeDesc	= ResourceLoader.getResourceString(resourceBundle,
			"NodesPanel.UserSize.Descrip.txt", "(in pixel)");
		String mappedColor = ResourceLoader.getResourceString(resourceBundle,
		  "NodesPanel.ColorMapped.txt", "Map Color from Data Values");
		String layoutTitle = ResourceLoader.getResourceString(resourceBundle,
		  "NodesPanel.layout.txt", "Layout");
		String grip     = ResourceLoader.getResourceString(resourceBundle,
		  "NodesPanel.layoutCombo.Grip.txt", "Multilevel Force");
		String spring   = ResourceLoader.getResourceString(resourceBundle,
		  "NodesPanel.layoutCombo.Spring.txt", "Spring Force");
		String tree     = ResourceLoader.getResourceString(resourceBundle,
		  "NodesPanel.layoutCombo.Tree.txt", "Hierarchy");
		String hybrid   = ResourceLoader.getResourceString(resourceBundle,
		  "NodesPanel.layoutCombo.Hybrid.txt", "Hybrid");
		String autoTitle= ResourceLoader.getResourceString(resourceBundle,
		  "NodesPanel.LayoutSepLabel.txt", "Auto Layouts:");
		String user     = ResourceLoader.getResourceString(resourceBundle,
		  "NodesPanel.User.txt", "User Layout");
		String sizeTitle= ResourceLoader.getResourceString(resourceBundle,
		  "NodesPanel.Size.txt", "Size");
		String shapeTitle=
			ResourceLoader.getResourceString(resourceBundle,
		  	"NodesPanel.Shape.txt", "Shape");
		String nodeLabels =ResourceLoader.getResourceString(resourceBundle,
		  	"NodesPanel.Labels.txt", "Show Node Labels");

		// Caption pattern for the slider; with the default pattern a value of 42 renders as "Size:
		// 42".
		nodeSizeFormat = ResourceLoader.getResourceString(resourceBundle,
			"NodesPanel.Node_Size_Slider_Text.fmt.txt", 
			"Size: {0,number,integer}");

		NodeLabelCheckBox.setText(nodeLabels);
		NodeSizeSlider.setMinimum(1);
		NodeSizeSlider.setMaximum(100);

		// Allocated here and reused by stateChanged and updateNodeSize, which write the new value
		// into slot 0 before formatting.
		sliderArgs = new Object[1];
		sliderArgs[0] = new Integer(initMin);
		NodeSizeLabel.setForeground(Color.black);
		NodeSizeLabel.setFont(TabbedPropertiesDialog.dialogFont);
		NodeSizeLabel.setText(MessageFormat.format(nodeSizeFormat, sliderArgs));

		NodeSizeBorder.setTitle(sizeTitle);
		NodeShapeBorder.setTitle(shapeTitle);
		NodeLayoutBorder.setTitle(layoutTitle);

		NodeColorMappedButton.setText(mappedColor);

		NodeSizeFixedButton.setText(fixed);
		NodeSizeMappedButton.setText(mapped);

		/* Shape */
		NodeShapeFixedButton.setText(fixed);
		NodeShapeMappedButton.setText(mapped);

		/* Layout */
		NodeLayoutUserButton.setText(user);
		NodeLayoutAutoButton.setText(autoTitle);

		// Filled by index constant so the combo order becomes multilevel force (GRIP), spring,
		// hierarchy, hybrid, which findLayoutType relies on.
		NLSLayouts[SPRING_IDX] = spring;
		NLSLayouts[TREE_IDX]   = tree;
		NLSLayouts[HYBRID_IDX] = hybrid;
		NLSLayouts[GRIP_IDX]   = grip;

		// Clears the combo before adding the localized layouts so it holds exactly these four
		// entries.
		NodeAutoLayoutCombo.removeAllItems();

		for (int i = 0; i < NLSLayouts.length; i++) {
			NodeAutoLayoutCombo.addItem(NLSLayouts[i]);
		}

		// Localized labels follow the order of shapes, so combo index 2 is the triangle both here
		// and in the stored shape name.
		NLSShapes[0] =
			ResourceLoader.getResourceString(resourceBundle,
			  "NodesPanel.ShapeCombo.Diamond.txt", "Diamond");
		NLSShapes[1] = 
			ResourceLoader.getResourceString(resourceBundle,
			  "NodesPanel.ShapeCombo.Circle.txt", "Circle");
		NLSShapes[2] =
			ResourceLoader.getResourceString(resourceBundle,
			  "NodesPanel.ShapeCombo.Triangle.txt", "Triangle");
		NLSShapes[3] =
			ResourceLoader.getResourceString(resourceBundle,
			  "NodesPanel.ShapeCombo.Square.txt", "Square");
		NLSShapes[4] =
			ResourceLoader.getResourceString(resourceBundle,
			  "NodesPanel.ShapeCombo.None.txt", "Only Labels");

		// All five shapes are added now; nodeLabelChanged later removes or re-adds the last entry
		// depending on the label setting.
		NodeShapeCombo.removeAllItems();

		for (int i = 0; i < NLSShapes.length; i++) {
			NodeShapeCombo.addItem(NLSShapes[i]);
		}

		// Each ButtonGroup makes its two radio buttons mutually exclusive; selecting one deselects
		// the other without a listener.
		sizeButtonGroup = new ButtonGroup();
		sizeButtonGroup.add(NodeSizeFixedButton);
		sizeButtonGroup.add(NodeSizeMappedButton);

		shapeButtonGroup = new ButtonGroup();
		shapeButtonGroup.add(NodeShapeFixedButton);
		shapeButtonGroup.add(NodeShapeMappedButton);

		layoutButtonGroup = new ButtonGroup();
		layoutButtonGroup.add(NodeLayoutUserButton);
		layoutButtonGroup.add(NodeLayoutAutoButton);

    } // end of constructor


    /**
     * Processes the user action from this <code>NodesPanel</code> object.
     * @param      evt   The <code>ActionEvent</code> object.
     * @see        java.awt.event.ActionListener
     */
     public void actionPerformed(ActionEvent evt) {
    	// Only radio buttons are handled; an action from any other source leaves the properties
    	// unchanged.
    	Object source = evt.getSource();

    	if(source instanceof JRadioButton) {
    		JRadioButton radio = (JRadioButton)source;

    		// Fixed size re-enables the slider and stores its current value as the node size with
    		// size mapping turned off.
    		if( radio == this.NodeSizeFixedButton ) {
	    			NodeSizeSlider.setEnabled(true);
	    			NodeSizeLabel.setEnabled(true);

	    			propertyInterface.setPropertyValue(ConstPropertyInterface.NODE_SIZE_MAPPING, new Boolean(false));
					propertyInterface.setPropertyValue(ConstPropertyInterface.NODE_SIZE, 
						new Double(NodeSizeSlider.getValue()));
					// The owning component is also told directly when it is a ConstComponent;
					// otherwise only the property is written.
					if(parent instanceof ConstComponent) {
						((ConstComponent)parent).setSizeMappingNodes(false);
					}
    			}
    		else if( radio == this.NodeSizeMappedButton ) {
    				// Mapped size greys out the slider because the size then comes from data, and
    				// only the mapping flag is stored.
    				NodeSizeSlider.setEnabled(false);
    				NodeSizeLabel.setEnabled(false);
    				propertyInterface.setPropertyValue(ConstPropertyInterface.NODE_SIZE_MAPPING, new Boolean(true));
    				if(parent instanceof ConstComponent) {
    					((ConstComponent)parent).setSizeMappingNodes(true);
    				}
    		}
    		else if(radio == NodeShapeFixedButton) {
    			// With a fixed shape, the size controls stay usable unless the combo is on the
    			// no-shape entry.
    			NodeShapeCombo.setEnabled(true);
    			int idx = NodeShapeCombo.getSelectedIndex();
    			boolean enableSzePnl = true;

    			if(idx == NONE_SHAPE_INDEX) {
    				enableSzePnl = false;
     			}

    			NodeSizeFixedButton.setEnabled(enableSzePnl);

    			// Mapped size is offered only when ALLOW_NODE_SIZE_MAPPING holds Boolean true;
    			// null or any other type counts as not allowed.
    			Object value =
    				propertyInterface.getPropertyValue(ConstPropertyInterface.ALLOW_NODE_SIZE_MAPPING);
    			boolean isSizeMappingAllowed = false;

    			if(value !=null && value instanceof Boolean) {
    				isSizeMappingAllowed  = ((Boolean)value).booleanValue();
    			}

    			NodeSizeMappedButton.setEnabled(isSizeMappingAllowed && enableSzePnl);
	    
    			// The slider follows the panel state only when fixed size is the current choice,
    			// so a mapped selection keeps it disabled.
    			if(NodeSizeFixedButton.isSelected()) {
    				NodeSizeSlider.setEnabled(enableSzePnl);
    				NodeSizeLabel.setEnabled(enableSzePnl);
    			}

    			// Remembered so later combo and refresh logic know whether the size controls are
    			// currently allowed.
    			nodeSizePanelEnabled = enableSzePnl;
    			propertyInterface.setPropertyValue(ConstPropertyInterface.NODE_SHAPE_MAPPING, new Boolean(false));
    		}
    		else if(radio == NodeShapeMappedButton) {
        			// Mapped shape disables the shape combo and always re-enables the size
        			// controls, since no fixed no-shape choice applies.
        			NodeShapeCombo.setEnabled(false);
        			NodeSizeFixedButton.setEnabled(true);

        			Object value = propertyInterface.getPropertyValue(ConstPropertyInterface.ALLOW_NODE_SIZE_MAPPING);
        			boolean isSizeMappingAllowed = false;

        			if(value !=null && value instanceof Boolean) {
        				isSizeMappingAllowed  = ((Boolean)value).booleanValue();
        			}

        			NodeSizeMappedButton.setEnabled(isSizeMappingAllowed);

        			if(NodeSizeFixedButton.isSelected()) {
        				NodeSizeSlider.setEnabled(true);
        				NodeSizeLabel.setEnabled(true);
        			}

        			nodeSizePanelEnabled = true;
        			propertyInterface.setPropertyValue(ConstPropertyInterface.NODE_SHAPE_MAPPING, new Boolean(true));
    		} else if( radio == this.NodeLayoutAutoButton) {
    			// Switching to auto layout stores the combo's layout converted to its type number
    			// under property 869 and sets property 870 to false.
    			NodeAutoLayoutCombo.setEnabled(true);
    			int layOutType =
    				findLayoutType(NodeAutoLayoutCombo.getSelectedIndex());
    			propertyInterface.setPropertyValue(
    				869, new Integer(layOutType));
    			propertyInterface.setPropertyValue(
    				870, new Boolean(false));				
    			// Auto layout restores the plain mapped-size text.
    			NodeSizeMappedButton.setText(mapped); 
    		} else if(radio == this.NodeLayoutUserButton) {
    			// User layout sets property 870 to true, disables the auto-layout combo and adds
    			// the pixel hint to the mapped-size text.
    			propertyInterface.setPropertyValue(
    				870, new Boolean(true));
    			NodeAutoLayoutCombo.setEnabled(false);
    			NodeSizeMappedButton.setText(mapped + userNodeSizeDesc); 
    		}
    	}
    } // end of actionPerformed method

     /**
      * True while the size controls may be enabled; it becomes false when the no-shape entry is
      * chosen, or in refreshComponents when shape mapping is off.
      */
     private boolean nodeSizePanelEnabled = true;
    /**
     * Processes the user selection from this <code>NodesPanel</code> object.
     * @param      evt   The <code>ItemEvent</code> object.
     * @see        java.awt.event.ItemListener
     */
     public void itemStateChanged(ItemEvent evt) {
    	// The base class handles its own item events first; the checks below only react to this
    	// panel's combos and check box.
    	super.itemStateChanged(evt);
    	Object source = evt.getSource();

    	if(source instanceof JComboBox) {
	        JComboBox box = (JComboBox)source;
	        // The selected index is -1 while a combo has no selection, which the guards below
	        // skip.
	        int index = box.getSelectedIndex();

	        if(box == NodeShapeCombo) {
				if(index >= 0) {
					// Stores the English shape key, not the localized label, so the property stays
					// independent of the display language.
					propertyInterface.setPropertyValue(ConstPropertyInterface.NODE_SHAPE, shapes[index]);
					if(index == NONE_SHAPE_INDEX) {
						nodeSizePanelEnabled = false;
					}
					else {
						nodeSizePanelEnabled = true;
					}

					// Fixed-size is enabled unless the no-shape entry is chosen; mapped-size
					// additionally needs ALLOW_NODE_SIZE_MAPPING to be Boolean true.
					NodeSizeFixedButton.setEnabled(nodeSizePanelEnabled);
					Object value =
					propertyInterface.getPropertyValue(ConstPropertyInterface.ALLOW_NODE_SIZE_MAPPING);
					boolean isSizeMappingAllowed = false;

					if(value !=null && value instanceof Boolean) {
						isSizeMappingAllowed  = ((Boolean)value).booleanValue();
					}

					NodeSizeMappedButton.setEnabled(
						isSizeMappingAllowed && nodeSizePanelEnabled);
	    			// Also disables the label check box for the no-shape entry, since labels are
	    			// then the only thing drawn.
	    			shapeSelectionChanged(index); 
					if(NodeSizeFixedButton.isSelected()) {
						NodeSizeSlider.setEnabled(nodeSizePanelEnabled);
						NodeSizeLabel.setEnabled(nodeSizePanelEnabled);
					}
				}
			}
			else if(box == NodeAutoLayoutCombo) {
				// Only the four known positions are converted; for example index 0 stores type 3
				// and index 2 stores type 1.
				if(index >= 0 && index <= 3) {
					int type = findLayoutType(index);
					propertyInterface.setPropertyValue(
						869, new Integer(type));
				}
			}
		} else if(source instanceof JCheckBox)  {
			JCheckBox check = (JCheckBox)source;


			if(check == NodeLabelCheckBox) {
				// The label choice is written under property 803, then the no-shape entry is added
				// or removed to match it.
				propertyInterface.setPropertyValue(
					803,
					new Boolean(check.isSelected()));
				nodeLabelChanged(check.isSelected());
			}
		}
    } // end of itemStateChanged method

	/**
	 * The caption tracks the slider on every change, but the size property is written only once
	 * dragging ends, which avoids a property update per intermediate value.
	 */
	public void stateChanged(ChangeEvent evt) {
		super.stateChanged(evt);
		Object source = evt.getSource();

		if(source instanceof JSlider) {
			// Any JSlider source is treated as the node size slider; values below 1 are raised to
			// 1 before use.
			int silderValue = NodeSizeSlider.getValue();
			if(silderValue < 1) {
				silderValue = 1;
			}
			sliderArgs[0] = new Integer(silderValue);
			NodeSizeLabel.setText(MessageFormat.format(nodeSizeFormat, sliderArgs));

			if (! NodeSizeSlider.getValueIsAdjusting()) {
				// Writing a size also turns size mapping off, matching the fixed-size button's
				// behaviour.
				propertyInterface.setPropertyValue(ConstPropertyInterface.NODE_SIZE, new Double(silderValue));
				propertyInterface.setPropertyValue(ConstPropertyInterface.NODE_SIZE_MAPPING, new Boolean(false));
			}
		}
	}
    
    /**
     * Returns the slider's integer value widened to double; it reflects the slider, not the stored
     * property.
     */
    public double getNodeSize() {
    	return NodeSizeSlider.getValue();
    }
    
	/**
	 * Keeps the no-shape entry in the combo only while labels are shown: with labels on and four
	 * or fewer items it is appended, with labels off and five items it is removed from index 4.
	 */
	private void nodeLabelChanged(boolean isSelected) {
		if(isSelected && NodeShapeCombo.getItemCount() <= 4){
			NodeShapeCombo.addItem(NLSShapes[NONE_SHAPE_INDEX]);
		} else if(!isSelected && NodeShapeCombo.getItemCount() > 4) {
			NodeShapeCombo.removeItemAt(NONE_SHAPE_INDEX);
		}
	}

    /**
     * Node labels cannot be switched off while the no-shape entry is chosen, because the check box
     * is disabled then.
     */
    private void shapeSelectionChanged(int shapeIndex) {
    	if(shapeIndex == NONE_SHAPE_INDEX) {
    		NodeLabelCheckBox.setEnabled(false);
    	} else {
    		NodeLabelCheckBox.setEnabled(true);
    	}
    }
    
    /**
     * Lets refreshComponents reset the slider only on its first run; later refreshes keep the
     * current value.
     */
    private boolean firstNodeSizeValQuery = true;
    /**
     * Refreshes the contents of <code>NodesPanel</code> object. Renders the
     * <code>NodesPanel</code>'s contents by displaying the updated values of the user
     * interface components.
     */
    public void refreshComponents() {
        	// Every listener this panel registered is removed first so the programmatic selections
        	// below do not fire user-edit handlers and write properties back.
        	super.refreshComponents();

			NodeSizeFixedButton.removeActionListener(this);
			NodeSizeMappedButton.removeActionListener(this);

			NodeShapeFixedButton.removeActionListener(this);
			NodeShapeMappedButton.removeActionListener(this);

			NodeLayoutAutoButton.removeActionListener(this);
			NodeLayoutUserButton.removeActionListener(this);

			NodeShapeCombo.removeItemListener(this);
			NodeLabelCheckBox.removeItemListener(this);

			NodeAutoLayoutCombo.removeItemListener(this);

			NodeSizeSlider.removeChangeListener(this);   


			// Setting 0 is clamped by the slider's range model to its minimum of 1.
			if(firstNodeSizeValQuery) {
				NodeSizeSlider.setValue(0);
				firstNodeSizeValQuery = false;
			}

			// Each flag read below counts only a non-null Boolean; anything else falls back to the
			// default false.
			Object value =
				propertyInterface.getPropertyValue(ConstPropertyInterface.NODE_LABELS);
			boolean showLabels = false;

			if(value !=null && value instanceof Boolean) {
				showLabels = ((Boolean)value).booleanValue();
			}

			value =
				propertyInterface.getPropertyValue(ConstPropertyInterface.NODE_SIZE_MAPPING);
			boolean sizeMapping = false;

			if(value !=null && value instanceof Boolean) {
					sizeMapping = ((Boolean)value).booleanValue();
			}

			value =
			propertyInterface.getPropertyValue(ConstPropertyInterface.ALLOW_NODE_SIZE_MAPPING);
			boolean isSizeMappingAllowed = false;

			if(value !=null && value instanceof Boolean) {
				isSizeMappingAllowed  = ((Boolean)value).booleanValue();
			}

			// When size mapping is allowed, the stored mapping flag picks the selected size button
			// and whether the slider is active; fixed size also loads the stored size into the
			// slider.
			if(isSizeMappingAllowed == true) {
				NodeSizeMappedButton.setEnabled(true);

				if(sizeMapping == true) {
					NodeSizeMappedButton.setSelected(true);
					NodeSizeSlider.setEnabled(false);
					NodeSizeLabel.setEnabled(false);
				}
				else {
					NodeSizeFixedButton.setSelected(true);
					NodeSizeFixedButton.setEnabled(true);
					NodeSizeSlider.setEnabled(true);
					NodeSizeLabel.setEnabled(true);
					updateNodeSize();
				}
			} // isSizeMappingAllowed == true
			else {
				// When size mapping is not allowed, the mapped button is always disabled and the
				// fixed controls follow nodeSizePanelEnabled.
				if(! nodeSizePanelEnabled) {
					NodeSizeFixedButton.setEnabled(false);
					NodeSizeMappedButton.setEnabled(false);
					NodeSizeSlider.setEnabled(false);
					NodeSizeLabel.setEnabled(false);
				}
				else {
					NodeSizeMappedButton.setEnabled(false);
					NodeSizeFixedButton.setSelected(true);
					NodeSizeFixedButton.setEnabled(true);
					NodeSizeSlider.setEnabled(true);
					NodeSizeLabel.setEnabled(true);
				}
			}

			value =
				propertyInterface.getPropertyValue(ConstPropertyInterface.NODE_SHAPE_MAPPING);
			boolean shapeMapping = false;

			if(value !=null && value instanceof Boolean) {
				shapeMapping = ((Boolean)value).booleanValue();
			}

			value =
				propertyInterface.getPropertyValue(ConstPropertyInterface.ALLOW_NODE_SHAPE_MAPPING);
			boolean isShapeMappingAllowed = false;

			if(value !=null && value instanceof Boolean) {
				isShapeMappingAllowed = ((Boolean)value).booleanValue();
			}


			// With shape mapping allowed, the size controls are enabled only while shape mapping
			// is on; for example, allowed with mapping off leaves nodeSizePanelEnabled false until
			// a stored fixed shape below re-enables it.
			if(isShapeMappingAllowed == true) {
				NodeShapeMappedButton.setEnabled(true);

				if(shapeMapping == true) {
					NodeShapeMappedButton.setSelected(true);
					NodeShapeCombo.setEnabled(false);
				}
				else {
					NodeShapeFixedButton.setEnabled(true);
					NodeShapeFixedButton.setSelected(true);
					NodeShapeCombo.setEnabled(true);               
				}

				NodeSizeFixedButton.setEnabled(shapeMapping);
				NodeSizeMappedButton.setEnabled(isSizeMappingAllowed && shapeMapping);
	        
				if(NodeSizeFixedButton.isSelected()) {
					NodeSizeSlider.setEnabled(shapeMapping);
					NodeSizeLabel.setEnabled(shapeMapping);
				}

				nodeSizePanelEnabled = shapeMapping;
			} 
			else {
				// Without shape mapping, the fixed shape is forced and the size controls are
				// disabled here; a stored shape other than the no-shape entry re-enables them
				// below.
				NodeShapeMappedButton.setEnabled(false);
				NodeShapeFixedButton.setEnabled(true);
				NodeShapeFixedButton.setSelected(true);
				NodeShapeCombo.setEnabled(true);

				NodeSizeFixedButton.setEnabled(false);
				NodeSizeMappedButton.setEnabled(false);

				if(NodeSizeFixedButton.isSelected()) {
					NodeSizeSlider.setEnabled(false);
					NodeSizeLabel.setEnabled(false);
				}
				nodeSizePanelEnabled = false;
			}

			/* Fixed shape */
			String nodeShape =(String)propertyInterface.getPropertyValue(ConstPropertyInterface.NODE_SHAPE);
			// The no-shape entry is added or removed for the stored label setting before the index
			// is applied, so selecting index 4 finds it present when labels are on.
			if(nodeShape != null) {
	        	NodeShapeCombo.removeItemListener(this);
				int index = findShape(nodeShape);
				nodeLabelChanged(showLabels);

				if(index >= 0 ) {
					// Any recognised shape except the no-shape entry re-enables the size controls;
					// the no-shape entry instead ticks the label check box.
					if(index != NONE_SHAPE_INDEX) {
						NodeSizeFixedButton.setEnabled(true);
						NodeSizeMappedButton.setEnabled(isSizeMappingAllowed);

						if(NodeSizeFixedButton.isSelected()) {
							NodeSizeSlider.setEnabled(true);
							NodeSizeLabel.setEnabled(true);
						}
						nodeSizePanelEnabled = true;
					}
					else {
						NodeLabelCheckBox.setSelected(true);
					}
					shapeSelectionChanged(index);
					// An unrecognised stored shape gives -1 and leaves the combo selection
					// unchanged.
					NodeShapeCombo.setSelectedIndex(index);
				}
				NodeShapeCombo.addItemListener(this);
			}

			/* Show Label - must be after fixed shape */
			NodeLabelCheckBox.setSelected(showLabels);

			/* Layout */
			NodeLayoutUserButton.setSelected(false);
			value =
				propertyInterface.getPropertyValue(ConstPropertyInterface.NODE_LAYOUT_STRATEGY);
			// Without a stored Integer the strategy defaults to 3, which findLayoutIndex places at
			// combo index 0.
			int layoutStrategy = 3;

			if(value != null  && value instanceof Integer) {
				layoutStrategy = ((Integer)value).intValue();
			}

			if(layoutStrategy >= 0 && layoutStrategy <= 3) {
				int index = findLayoutIndex(layoutStrategy);
				NodeAutoLayoutCombo.setSelectedIndex(index);
			}

			// The user-layout flag counts as false when absent; user layout is allowed unless
			// ALLOW_USER_LAYOUT holds Boolean false.
			Boolean isLayoutUserObj = (Boolean)propertyInterface.getPropertyValue(ConstPropertyInterface.NODE_LAYOUT_TYPE_USER);
			boolean isLayoutUser = false;

			if(isLayoutUserObj!=null) {
				isLayoutUser = isLayoutUserObj.booleanValue();
			}

			value = propertyInterface.getPropertyValue(ConstPropertyInterface.ALLOW_USER_LAYOUT);
			boolean allowUserLayout = true;

			if(value != null  && value instanceof Boolean) {
				allowUserLayout = ((Boolean)value).booleanValue();
			}	

			NodeLayoutUserButton.setEnabled(allowUserLayout);

			// User layout is selected only when both stored and allowed; otherwise auto layout is
			// selected and its combo enabled.
			if(isLayoutUser == true && allowUserLayout) {
				NodeLayoutUserButton.setSelected(true);	
				NodeSizeMappedButton.setText(mapped + userNodeSizeDesc); 
				NodeAutoLayoutCombo.setEnabled(false);
			}
			else {
				NodeLayoutAutoButton.setSelected(true);	
				NodeSizeMappedButton.setText(mapped); 
				NodeAutoLayoutCombo.setEnabled(true);
			}	

			// Listeners are reattached only after all widgets reflect the properties, so later
			// changes are again treated as user edits.
			NodeSizeFixedButton.addActionListener(this);
			NodeSizeMappedButton.addActionListener(this);

			NodeShapeFixedButton.addActionListener(this);
			NodeShapeMappedButton.addActionListener(this);
			NodeLayoutAutoButton.addActionListener(this);
			NodeLayoutUserButton.addActionListener(this);

			NodeAutoLayoutCombo.addItemListener(this);
			NodeShapeCombo.addItemListener(this);
			NodeLabelCheckBox.addItemListener(this);
			NodeSizeSlider.addChangeListener(this);
    } // end of refreshComponents method


	/**
	 * A null NODE_SIZE still counts as constant and yields the minimum 1; a non-numeric value
	 * means the size is not constant and the slider is left unchanged.
	 */
	private void updateNodeSize() {
		boolean constantSize = false;
    	Object o = propertyInterface.getPropertyValue(ConstPropertyInterface.NODE_SIZE);
		double size = -1;

		if(o == null) {
			constantSize = true;
		}   
		else {
			constantSize = (o instanceof Number);
		}

		if(constantSize == true && o!=null) {
			size = ((Number)o).doubleValue();
		}

        if( !constantSize ){	
	        return;
        }     

		/* Set slider */
		if(size < 1) {
			size = 1;
		}

		NodeSizeSlider.setValue((int)size);

		sliderArgs[0] = new Integer((int)size);
		NodeSizeLabel.setText(MessageFormat.format(nodeSizeFormat, sliderArgs));

	}

	/**
	 * Case-insensitive linear search over the English shape keys; returns -1 when nothing matches,
	 * including for a null argument.
	 */
	private int findShape(String shape) {
		for(int i = 0; i < shapes.length; i++) {
			if(shapes[i].equalsIgnoreCase(shape)) {
				return i;
			}
		}

		return -1;
	}

    /**
     * Converts a stored layout type to its combo position: 0 to 1, 1 to 2, 2 to 3 and 3 to 0; any
     * other type maps to 0.
     */
    private int findLayoutIndex(int layoutType){
		switch(layoutType) {
		case 0 :return 1;
		case 1 : return 2;
		case 2 : return 3;
		case 3 : return 0;
		}
		return 0;
    }

    /**
     * Inverse of findLayoutIndex; any index outside 0 to 3 yields type 3.
     */
    private int findLayoutType(int index){
		switch(index) {
		case SPRING_IDX :return 0;
		case TREE_IDX : return 1;
		case HYBRID_IDX : return 2;
		case GRIP_IDX : return 3;
		}
		return 3;
    }
} // end of NodesPanel class
