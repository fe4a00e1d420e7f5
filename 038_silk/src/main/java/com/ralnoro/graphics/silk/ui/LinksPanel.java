/*
 * Builds a tab of link display options on a fixed-size null layout and keeps its checkboxes and a
 * property store in step in both directions. The constructor places a threshold group, a
 * link-visibility group, a select-links box and a directed-links box, then replaces their labels
 * with resource-bundle text. refreshComponents reads the properties into the checkboxes while this
 * panel's item listener is detached. itemStateChanged writes each user change back as Boolean
 * properties and toggles which dependent boxes are enabled. updateThresholdPanel converts the
 * stored threshold into sliderValue and setThreshold converts it back, so the two share minVal,
 * maxVal and sliderValue.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.ConstComponent;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import com.ralnoro.graphics.silk.interfaces.ConstPropertyInterface;
/**
 * LinksPanel provides various options for showing, hiding, selecting links.
 * It contains two inner panels, LinkThresholdPanel and ShowLinksPanel.
 * LinkThresholdPanel shows checkboxes to e.g. show/hide a slider, set the scaling mode of the slider.
 * ShowLinksPanel allows the user to enter various combinations of "show selected/unselected to/from" links
 *
 */

public class LinksPanel extends BaseLinksPanel implements TabPanelInterface, ItemListener {

  private static final long serialVersionUID = -3684700264817176041L;
  
  /**
   * Bordered sub-panel holding the slider checkbox and the scale-values checkbox, placed by
   * absolute bounds because its layout is set to null in the constructor.
   */
  JPanel LinkThresholdPanel = new JPanel();
  JCheckBox LinkThresholdCheckBox = new JCheckBox();
  /**
   * Bordered sub-panel for the all, into, out-of and among checkboxes; the three subset boxes are
   * enabled only while the all-links box is cleared.
   */
  JPanel ShowLinksPanel = new JPanel();
  
  /**
   * Enabled only while all links are shown (in itemStateChanged) or, after a refresh, while the
   * chart model does not hide links.
   */
  JCheckBox SelectLinksCheckBox = new JCheckBox();
  
  JCheckBox ShowAllLinksCheck = new JCheckBox();
  JCheckBox ShowLinksIntoCheck = new JCheckBox();
  JCheckBox ShowLinksAmongCheck = new JCheckBox();
  JCheckBox ShowLinksOutOfCheck = new JCheckBox();
  
  /**
   * Usable only while the threshold slider checkbox is selected; its state decides which of the
   * two threshold encodings setThreshold uses.
   */
  JCheckBox LinkValueScaledCheck = new JCheckBox();
  /**
   * Disabled whenever subset mode is active and none of the into, out-of or among boxes is
   * selected.
   */
  JCheckBox LinkArrowCheckBox = new JCheckBox();
  private TitledBorder LinkThresholdBorder = new TitledBorder(etchedBorder);
  private TitledBorder ShowLinksBorder = new TitledBorder(etchedBorder);
  
  
  /**
   * Range and threshold last read by updateThresholdPanel; a property that is missing or not a
   * Number leaves the previous value in place, starting from 0.0.
   */
  private double minVal;
  private double maxVal;
  private double val;
  /**
   * Slider position derived from the threshold: in scaled mode the threshold truncated to int,
   * otherwise its rounded percentage of the min to max range; setThreshold turns it back into a
   * threshold.
   */
  private int sliderValue;

  /**
   * constructs a new LinksPanel for a given PropertyInterface object
   * 
   * @param prop 1st argument PropertyInterface object providing info
   * @param parent 2nd argument PropertyInterface's JComponent parent
   */
  public LinksPanel(PropertyInterface prop, JComponent parent) {

    // No item listeners are attached in the constructor; refreshComponents attaches them, so
    // checkbox clicks reach the properties only after it has run.
    super(prop, parent);

    // Must be loaded before the GRS calls below, which read their labels from this bundle.
    resourceBundle = ResourceLoader
        .loadBundle("com.ralnoro.graphics.silk.constchart.LinksPanel");
    // With no layout manager every child needs explicit bounds, and these pixel positions assume
    // the fixed 265 by 410 size.
    setLayout(null);
    setSize(265, 410);

    LinkArrowCheckBox.setText("Show Directed Links");
    LinkArrowCheckBox.setActionCommand("ShowDirectedLinks");
    LinkArrowCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
    LinkArrowCheckBox.setBounds(16, 390, 232, 24);
    add(LinkArrowCheckBox);
    // These components come from the base class; only their positions are set here, putting the
    // width group at the top and the color button above the select-links and arrow boxes.
    LinkColorMappedButton.setBounds(16, 350, 240, 24);
    LinkWidthPanel.setBounds(12, 12, 270, 81);
    LinkWidthFixedButton.setBounds(4, 20, 100, 24);
    LinkWidthMappedButton.setBounds(4, 48, 232, 24);
    LinkWidthCombo.setBounds(120, 20, 140, 24);
    LinkThresholdPanel.setLayout(null);
    add(LinkThresholdPanel);
    LinkThresholdPanel.setBounds(12, 110, 270, 77);
    LinkValueScaledCheck.setText("Scale Link Values");
    LinkValueScaledCheck.setActionCommand("ScaleLinkValues");
    LinkValueScaledCheck.setFont(TabbedPropertiesDialog.dialogFont);
    LinkValueScaledCheck.setBounds(4, 43, 232, 24);
    // Selected by default, matching the default of true that updateThresholdPanel uses when no
    // scale property is stored.
    LinkValueScaledCheck.setSelected(true);
    LinkThresholdPanel.add(LinkValueScaledCheck);

    LinkThresholdCheckBox.setText("Show Threshold Slider");
    LinkThresholdCheckBox.setActionCommand("ShowThresholdSlider");
    LinkThresholdCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
    LinkThresholdCheckBox.setBounds(4, 16, 232, 24);
    LinkThresholdPanel.add(LinkThresholdCheckBox);

    ShowLinksPanel.setLayout(null);
    add(ShowLinksPanel);
    ShowLinksPanel.setBounds(12, 210, 270, 125);
    
    ShowAllLinksCheck.setText("Show all links");
    ShowAllLinksCheck.setActionCommand("allCB");
    ShowAllLinksCheck.setFont(TabbedPropertiesDialog.dialogFont);
    ShowAllLinksCheck.setBounds(4, 16, 232, 20);
    // All links are shown by default, so the three indented subset boxes below start disabled.
    ShowAllLinksCheck.setSelected(true);
    ShowAllLinksCheck.setEnabled(true);
    ShowLinksPanel.add(ShowAllLinksCheck);
    
    ShowLinksIntoCheck.setText("Show links into selection");
    ShowLinksIntoCheck.setActionCommand("intoCB");
    ShowLinksIntoCheck.setFont(TabbedPropertiesDialog.dialogFont);
    ShowLinksIntoCheck.setBounds(12, 43, 234, 20);
    ShowLinksIntoCheck.setSelected(true);
    ShowLinksIntoCheck.setEnabled(false);
    ShowLinksPanel.add(ShowLinksIntoCheck);

    ShowLinksOutOfCheck.setText("Show links out of selection");
    ShowLinksOutOfCheck.setActionCommand("outofCB");
    ShowLinksOutOfCheck.setFont(TabbedPropertiesDialog.dialogFont);
    ShowLinksOutOfCheck.setBounds(12, 68, 234, 20);
    ShowLinksOutOfCheck.setSelected(true);
    ShowLinksOutOfCheck.setEnabled(false);
    ShowLinksPanel.add(ShowLinksOutOfCheck);

    ShowLinksAmongCheck.setText("Show links among selection");
    ShowLinksAmongCheck.setActionCommand("amongCB");
    ShowLinksAmongCheck.setFont(TabbedPropertiesDialog.dialogFont);
    ShowLinksAmongCheck.setBounds(12, 93, 234, 20);
    ShowLinksAmongCheck.setSelected(true);
    ShowLinksAmongCheck.setEnabled(false);
    ShowLinksPanel.add(ShowLinksAmongCheck);
    
    SelectLinksCheckBox.setText("Select Links");
    SelectLinksCheckBox.setActionCommand("SelectLinks");
    SelectLinksCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
    SelectLinksCheckBox.setBounds(16, 370, 232, 24);
    
    add(SelectLinksCheckBox);
    
    LinkThresholdPanel.setBorder(LinkThresholdBorder);
    ShowLinksPanel.setBorder(ShowLinksBorder);
    
    LinkThresholdBorder.setTitleColor(Color.black);
    ShowLinksBorder.setTitleColor(Color.black);

    LinkThresholdBorder.setTitleFont(TabbedPropertiesDialog.dialogFont);
    ShowLinksBorder.setTitleFont(TabbedPropertiesDialog.dialogFont);

    // Each GRS call passes the bundle, a key and a default text equal to the literal set above,
    // and its result then replaces that label or border title.
    String thresholdTitle = GRS(resourceBundle,
        "LinksPanel.Threshold.txt", "Threshold");
    String scaled = GRS(resourceBundle, "LinksPanel.Scaled.txt",
        "Scale Link Values");
    String linkThresholdCheckBoxLabels = GRS(resourceBundle,
        "LinksPanel.LinkThresholdCheckBox.txt", "Show Threshold Slider");
    LinkThresholdCheckBox.setText(linkThresholdCheckBoxLabels);
    String linkArrowLabel = GRS(resourceBundle,
        "LinksPanel.LinkArrowCheckBox.txt", "Show Directed Links");
    LinkArrowCheckBox.setText(linkArrowLabel);
    
    String selectLinksLabel = GRS(resourceBundle,
        "LinksPanel.SelectLinks.txt", "Select Links");
    SelectLinksCheckBox.setText(selectLinksLabel);
    
    LinkThresholdBorder.setTitle(thresholdTitle);
    LinkValueScaledCheck.setText(scaled);
    
    String showLinksTitle = GRS(resourceBundle, "LinksPanel.CS.ShowLinks.txt", "Link visibility");
    String showAllLinksLabel = GRS(resourceBundle, "LinksPanel.CS.all.txt", "Show all links");
    String showLinksIntoLabel = GRS(resourceBundle, "LinksPanel.CS.into.txt", "Show links into selection");
    String showLinksAmongLabel = GRS(resourceBundle, "LinksPanel.CS.among.txt", "Show links among selection");
    String showLinksOutOfLabel = GRS(resourceBundle, "LinksPanel.CS.outof.txt", "Show links out of selection");
    
    ShowLinksBorder.setTitle(showLinksTitle);
    ShowAllLinksCheck.setText(showAllLinksLabel);
    ShowLinksIntoCheck.setText(showLinksIntoLabel);
    ShowLinksAmongCheck.setText(showLinksAmongLabel);
    ShowLinksOutOfCheck.setText(showLinksOutOfLabel);
  }

  /**
   * Handles events took place in this dialog. All further actions are traced to be encapsulated 
   * in the event object.
   * 
   * @param e 1st argument ItemEvent containing event complex
   */
  public void itemStateChanged(ItemEvent e) {

    // The base class handles its own components first; checkbox events whose command matches none
    // of the branches below are ignored here.
    super.itemStateChanged(e);
    Object source = e.getSource();
    if (null == source) {
      return;
    }
    if (source instanceof JCheckBox) {
      JCheckBox check = (JCheckBox) source;
      String cmd = check.getActionCommand();
      if (cmd.equals("ScaleLinkValues")) {
        propertyInterface.setPropertyValue(ConstPropertyInterface.LINK_SCALE_VALUE, new Boolean(check
            .isSelected()));
        // The slider flag is written again alongside the scale flag so both properties reflect the
        // current boxes before the threshold is recomputed.
        propertyInterface.setPropertyValue(ConstPropertyInterface.LINK_SHOW_THRESHOLD_SLIDER, new Boolean(LinkThresholdCheckBox
            .isSelected()));
        // Rewrites LINK_THRESHOLD under the new mode from sliderValue, which still holds what the
        // last updateThresholdPanel computed; for example an unscaled position of 25 becomes a
        // threshold of 25.0 once scaling is selected.
        setThreshold(false);
      } else if (cmd.equals("ShowThresholdSlider")) {
        propertyInterface.setPropertyValue(ConstPropertyInterface.LINK_SHOW_THRESHOLD_SLIDER, new Boolean(check
            .isSelected()));
        // Same rule as updateThresholdPanel: the scale option is enabled only while the slider is
        // shown.
        LinkValueScaledCheck.setEnabled(check.isSelected());
      }
      else if (cmd.equals("ShowDirectedLinks")) {
        boolean directed = check.isSelected();
        propertyInterface.setPropertyValue(ConstPropertyInterface.LINK_SHOW_ARROW, new Boolean(directed));
      } else if (cmd.equals("allCB")) {
        boolean flag = check.isSelected();
        propertyInterface.setPropertyValue(ConstPropertyInterface.LINK_SHOW_ALL_LINKS, new Boolean(flag));
        ShowAllLinksCheck.setEnabled(true);
        ShowLinksIntoCheck.setEnabled(!flag);
        ShowLinksOutOfCheck.setEnabled(!flag);
        ShowLinksAmongCheck.setEnabled(!flag);
        SelectLinksCheckBox.setEnabled(flag);
        // Turning show-all on re-enables the arrow box and republishes its state, since subset
        // mode may have left it disabled.
        if(flag){
        	LinkArrowCheckBox.setEnabled(true);
        	flag = LinkArrowCheckBox.isSelected();
        	propertyInterface.setPropertyValue(ConstPropertyInterface.LINK_SHOW_ARROW, new Boolean(flag));
        }else{
        	// Select-links is cleared when leaving show-all; with listeners attached, setSelected
        	// fires a nested SelectLinks event that writes the same false value.
        	if(SelectLinksCheckBox.isSelected()){
        		SelectLinksCheckBox.setSelected(false);
        		propertyInterface.setPropertyValue(ConstPropertyInterface.LINK_SHOW_SELECT_LINKS, new Boolean(false));
        	}
      	    // All three subset flags are republished so the store matches the boxes now that they
      	    // govern visibility.
      	    flag = ShowLinksIntoCheck.isSelected();
      	    propertyInterface.setPropertyValue(ConstPropertyInterface.LINK_SHOW_INTO_LINKS, new Boolean(flag));
      	    flag = ShowLinksOutOfCheck.isSelected();
      	    propertyInterface.setPropertyValue(ConstPropertyInterface.LINK_SHOW_OUTOF_LINKS, new Boolean(flag));
      	    flag = ShowLinksAmongCheck.isSelected();
      	    propertyInterface.setPropertyValue(ConstPropertyInterface.LINK_SHOW_AMONG_LINKS, new Boolean(flag));
      	  // With no subset chosen no links are visible, so the arrow box is disabled and
      	  // LINK_SHOW_ARROW is left as it was.
      	  if (!ShowLinksIntoCheck.isSelected() && !ShowLinksOutOfCheck.isSelected() && !ShowLinksAmongCheck.isSelected())
        	LinkArrowCheckBox.setEnabled(false);
          else {
        	LinkArrowCheckBox.setEnabled(true);
        	propertyInterface.setPropertyValue(ConstPropertyInterface.LINK_SHOW_ARROW, new Boolean(LinkArrowCheckBox.isSelected()));
          }
        }     
      } else if (cmd.equals("intoCB")) {
    	// Each subset branch writes all three subset flags, not only the one clicked, so the store
    	// always holds the full into, out-of and among combination.
    	boolean flag = check.isSelected();
        propertyInterface.setPropertyValue(ConstPropertyInterface.LINK_SHOW_INTO_LINKS, new Boolean(flag));
        flag = ShowLinksOutOfCheck.isSelected();
  	    propertyInterface.setPropertyValue(ConstPropertyInterface.LINK_SHOW_OUTOF_LINKS, new Boolean(flag));
  	    flag = ShowLinksAmongCheck.isSelected();
  	    propertyInterface.setPropertyValue(ConstPropertyInterface.LINK_SHOW_AMONG_LINKS, new Boolean(flag));
  	    // Same arrow rule as in the show-all branch; for example clearing into while out-of and
  	    // among are already cleared disables the arrow box.
  	    if (!check.isSelected() && !ShowLinksOutOfCheck.isSelected() && !ShowLinksAmongCheck.isSelected())
          LinkArrowCheckBox.setEnabled(false);
        else {
          LinkArrowCheckBox.setEnabled(true);
          propertyInterface.setPropertyValue(ConstPropertyInterface.LINK_SHOW_ARROW, new Boolean(LinkArrowCheckBox.isSelected()));
        }
      } else if (cmd.equals("outofCB")) {
        propertyInterface.setPropertyValue(ConstPropertyInterface.LINK_SHOW_OUTOF_LINKS, new Boolean(check.isSelected()));
        boolean flag = ShowLinksIntoCheck.isSelected();
        propertyInterface.setPropertyValue(ConstPropertyInterface.LINK_SHOW_INTO_LINKS, new Boolean(flag));
        flag = ShowLinksAmongCheck.isSelected();
  	    propertyInterface.setPropertyValue(ConstPropertyInterface.LINK_SHOW_AMONG_LINKS, new Boolean(flag));
        if (!ShowLinksIntoCheck.isSelected() && !check.isSelected() && !ShowLinksAmongCheck.isSelected())
            LinkArrowCheckBox.setEnabled(false);
          else {
            LinkArrowCheckBox.setEnabled(true);
            propertyInterface.setPropertyValue(ConstPropertyInterface.LINK_SHOW_ARROW, new Boolean(LinkArrowCheckBox.isSelected()));
          }
      } else if (cmd.equals("amongCB")) {
        propertyInterface.setPropertyValue(ConstPropertyInterface.LINK_SHOW_AMONG_LINKS, new Boolean(check.isSelected()));
        boolean flag = ShowLinksIntoCheck.isSelected();
        propertyInterface.setPropertyValue(ConstPropertyInterface.LINK_SHOW_INTO_LINKS, new Boolean(flag));
        flag = ShowLinksOutOfCheck.isSelected();
  	    propertyInterface.setPropertyValue(ConstPropertyInterface.LINK_SHOW_OUTOF_LINKS, new Boolean(flag));
  	    if (!ShowLinksIntoCheck.isSelected() && !ShowLinksOutOfCheck.isSelected() && !check.isSelected())
            LinkArrowCheckBox.setEnabled(false);
          else {
            LinkArrowCheckBox.setEnabled(true);
            propertyInterface.setPropertyValue(ConstPropertyInterface.LINK_SHOW_ARROW, new Boolean(LinkArrowCheckBox.isSelected()));
        }
      } else if (cmd.equals("SelectLinks")) {
          // Written directly; whether this box is enabled is decided in the show-all branch and in
          // refreshComponents.
          propertyInterface.setPropertyValue(ConstPropertyInterface.LINK_SHOW_SELECT_LINKS, new Boolean(check.isSelected()));
      } 
    }
  }

  /**
   * refreshes dialog in the special circumstance that some properties might
   * have changed while this dialog is open. 
   */
  public void refreshComponents() {
    super.refreshComponents();

    // Listeners are detached so the setSelected calls below do not fire itemStateChanged and write
    // the values just read back into the store; removing a listener that is not attached does
    // nothing, so this also holds on the first refresh.
    LinkThresholdCheckBox.removeItemListener(this);
    LinkValueScaledCheck.removeItemListener(this);
    LinkArrowCheckBox.removeItemListener(this);
    ShowAllLinksCheck.removeItemListener(this);
    ShowLinksIntoCheck.removeItemListener(this);
    ShowLinksOutOfCheck.removeItemListener(this);
    ShowLinksAmongCheck.removeItemListener(this);
    SelectLinksCheckBox.removeItemListener(this);
    
    updateThresholdPanel();
    updateShowLinksPanel();
    
    Object value = propertyInterface.getPropertyValue(ConstPropertyInterface.LINK_SHOW_SELECT_LINKS);
    // A missing property counts as false; any other value is cast to Boolean.
    boolean selectLinks = (value == null) ? false : ((Boolean)value).booleanValue();
    SelectLinksCheckBox.setSelected(selectLinks);
    
    // Outside a ConstComponent parent the box stays enabled; inside one it follows the chart
    // model's hide-links state rather than the show-all box.
    boolean isEnabled = true;
    if (parent instanceof ConstComponent) {
      isEnabled = !((ConstComponent) parent).getChart().getModel().isHideLinks();
    }
    SelectLinksCheckBox.setEnabled(isEnabled);
    
    value = propertyInterface.getPropertyValue(ConstPropertyInterface.LINK_SHOW_ARROW);
    boolean showArrows = false;
    if(value != null && value instanceof Boolean)
      showArrows = ((Boolean) value).booleanValue();
    
    LinkArrowCheckBox.setSelected(showArrows);

    // Each listener is added back once after being removed once, so every checkbox keeps a single
    // registration of this panel.
    LinkThresholdCheckBox.addItemListener(this);
    LinkValueScaledCheck.addItemListener(this);
    LinkArrowCheckBox.addItemListener(this);
    ShowAllLinksCheck.addItemListener(this);
    ShowLinksIntoCheck.addItemListener(this);
    ShowLinksOutOfCheck.addItemListener(this);
    ShowLinksAmongCheck.addItemListener(this);
    SelectLinksCheckBox.addItemListener(this);
  }
  
  private void updateShowLinksPanel() {
    Object value = propertyInterface.getPropertyValue(ConstPropertyInterface.LINK_SHOW_ALL_LINKS);
    // Show-all defaults to false when unset, which enables the three subset boxes.
    boolean showAllLinks = (value == null) ? false : ((Boolean)value).booleanValue();
    ShowAllLinksCheck.setSelected(showAllLinks);
    ShowAllLinksCheck.setEnabled(true);
    ShowLinksIntoCheck.setEnabled(!showAllLinks);
    ShowLinksOutOfCheck.setEnabled(!showAllLinks);
    ShowLinksAmongCheck.setEnabled(!showAllLinks);
    // A subset property that is missing or not a Boolean leaves its box as it was, keeping the
    // constructor's default of selected.
    value = propertyInterface.getPropertyValue(ConstPropertyInterface.LINK_SHOW_INTO_LINKS);
    if (value instanceof Boolean)
      ShowLinksIntoCheck.setSelected(((Boolean) value).booleanValue());
    value = propertyInterface.getPropertyValue(ConstPropertyInterface.LINK_SHOW_OUTOF_LINKS);
    if (value instanceof Boolean)
      ShowLinksOutOfCheck.setSelected(((Boolean) value).booleanValue());
    value = propertyInterface.getPropertyValue(ConstPropertyInterface.LINK_SHOW_AMONG_LINKS);
    if (value instanceof Boolean)
      ShowLinksAmongCheck.setSelected(((Boolean) value).booleanValue());
  }
  
  /**
   * Updates the threshold checkboxes and the slider state from the current
   * properties. The controls are enabled only if the chart supports link
   * thresholds and link values are mapped to thickness.
   */
  public void updateThresholdPanel() {
    Object value = propertyInterface.getPropertyValue(ConstPropertyInterface.LINK_SHOW_THRESHOLD_SLIDER);
    boolean showThreshold = false;
    boolean supportsShowThreshold = true;
    if (value != null && value instanceof Boolean) {
      showThreshold = ((Boolean) value).booleanValue();
    }
    
    // The slider box mirrors the property even when the controls are disabled further down.
    LinkThresholdCheckBox.setSelected(showThreshold);

    value = propertyInterface.getPropertyValue(ConstPropertyInterface.LINK_VALUE_MAPPING);
    // Value mapping defaults to false and threshold support to true, so a chart that never sets
    // the support property gets these controls whenever mapping is on.
    boolean flag = false;
    if (value != null && value instanceof Boolean) {
      flag = ((Boolean) value).booleanValue();
    }
    //   Check for link threshold support
    value = propertyInterface.getPropertyValue(ConstPropertyInterface.LINK_SUPPORTS_SHOW_THRESHOLD_SLIDER);
    if (value != null && value instanceof Boolean) {
      supportsShowThreshold = ((Boolean) value).booleanValue();
    }
    
    if (flag && supportsShowThreshold) {
      boolean scaleLinkValues = true;
      value = propertyInterface.getPropertyValue(ConstPropertyInterface.LINK_SCALE_VALUE);
      if (value != null && value instanceof Boolean) {
        scaleLinkValues = ((Boolean) value).booleanValue();
      }
      
      LinkValueScaledCheck.setSelected(scaleLinkValues);
      LinkValueScaledCheck.setEnabled(showThreshold);

      value = propertyInterface.getPropertyValue(ConstPropertyInterface.LINK_MINIMUM_VALUE);
      if (value != null && value instanceof Number) {
        minVal = ((Number) value).doubleValue();
      }
      value = propertyInterface.getPropertyValue(ConstPropertyInterface.LINK_MAXIMUM_VALUE);
      if (value != null && value instanceof Number) {
        maxVal = ((Number) value).doubleValue();
      }

      // Equal bounds would make the unscaled formula divide by zero; an infinite maximum instead
      // makes the percentage zero, since (val minus min) times 100 over infinity is 0, and 0 plus
      // 0.5 truncates to 0.
      if (maxVal == minVal)
        maxVal = Double.POSITIVE_INFINITY;
      else if (maxVal - minVal < 1.)
        if (scaleLinkValues) {
        } else {
        }

      value = propertyInterface.getPropertyValue(ConstPropertyInterface.LINK_THRESHOLD);
      if (value != null && value instanceof Number) {
        val = ((Number) value).doubleValue();
      }

      // Scaled mode uses the threshold itself as the slider position, clamped at zero and
      // truncated; for example 37.8 gives 37.
      if (scaleLinkValues) {
        if (val < 0.)
          val = 0.;
        sliderValue = (int) val;
      } else {
        // Unscaled mode maps the threshold onto 0 to 100 of the range with rounding: min 10, max
        // 30, threshold 15 gives (5 times 100) / 20 + 0.5 = 25.5, truncated to 25; thresholds
        // below min clamp to 0, those above max are not clamped.
        if (val < minVal)
          val = minVal;

        sliderValue = (int) (((val - minVal) * 100.) / (maxVal - minVal) + .5);
      }
      // The slider box is enabled whenever mapping is on and supported, whether or not it is
      // checked.
      LinkThresholdCheckBox.setEnabled(true);
    } else {
      LinkValueScaledCheck.setEnabled(false);
      LinkThresholdCheckBox.setEnabled(false);
    }
  }

  /**
   * Returns at once when actOnStep is true; the only call here passes false.
   */
  private void setThreshold(boolean actOnStep) {
    if (actOnStep)
      return;

    Double val;
    // Inverse of the mapping in updateThresholdPanel: scaled mode uses sliderValue as is, an
    // infinite maximum from equal bounds yields minVal, and otherwise minVal plus that percentage
    // of the range, e.g. 10 + 25 times 20 / 100 = 15.
    if (LinkValueScaledCheck.isSelected())
      val = new Double(sliderValue);
    else if (Double.isInfinite(maxVal))
      val = new Double(minVal);
    else
      val = new Double(minVal + (sliderValue * (maxVal - minVal)) / 100.);

    // Written even if updateThresholdPanel never reached its threshold branch, in which case the
    // fields still hold their 0.0 and 0 defaults.
    propertyInterface.setPropertyValue(ConstPropertyInterface.LINK_THRESHOLD, val);
  }

}
