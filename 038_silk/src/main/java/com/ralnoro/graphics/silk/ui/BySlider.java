package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.data.DataFilterUtilities;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.UniqueValueMapper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <b>BySlider GUI component</b>
 * <p>
 * The <SASSample> BySlider </SASSample> class provides a slider that is
 * used to subset a chart when filtering your data set for a particular group.
 * <p>
 * BySlider is useful when a chart component's associated data filter has not been subset
 * to cover many values of a given categorical field.  To examine each value of the
 * categorical field a BySlider can be used.  For example, if you had 
 * <pre>
 * Region  Month   Sales
 *  East   Jan       10
 *  East   Feb       20
 *  West   Jan       30
 *  West   Feb       40
 * </pre>
 * A single bar chart would display both regions - unless the data filter was subset with
 * <pre>
 * Region = "Region"
 * </pre>
 * With a BySlider, you could create a single bar chart that lets you cycle though the
 * different region values to increase interactivity between the bar chart and the SAS
 * application to which the bar chart is linked.
 * <p>
 * You can register a <SASCross>ChartComponent</SASCross> to a BySlider so that
 * when the BySlider has its subsetting variable set to a particular value, the
 * registered chart is subset for that value.
 * <p>
 * The BySlider provides a pop-up menu for selecting a variable by which the data
 * should be filtered to a particular value.  Additionally, on the pop-up menu is an
 * "Animate" item that lets you animate the slider through all categorical values.
 * <p>
 * There are two ways of cycling through values - forward and backward.
 * This is consistant wit the concept of incrementing and decrementing.  Note that when
 * you reach the end of the series, the process will start over again so that you can make
 * it cycle infinitely.  To cycle through each successive month with a 1st registered 
 * component in  a application 'A', you would use:
 * <pre>
 *    BySlider bs = new BySlider();
 *    A a = new A();
 *    bs.setData(a, "Month");
 *    bs.addComponent(a.getComponent(0));
 * </pre>
 * You can also cycle backward with:
 * <pre>
 *    BySlider bs = new BySlider();
 *    A a = new A();
 *    bs.setData(a, "Month");
 *    bs.addComponent(a.getComponent(0));
 *    bs.previous();
 * </pre>
 */
public class BySlider extends JComponent
       implements AdjustmentListener, MouseListener, ActionListener {

  private static final long serialVersionUID = 1247951053327513027L;
  
  /*
   * GUI Components
   */
  JScrollBar scrollbar = null;
  JLabel label = null;
  
  /*
   * internal variables
   */
  Vector components = new Vector();
  DataFilterReadInterface filter = null;
  Object byVar = null;
  Object[] uniqueValues = null;
  
  JPopupMenu menu = new JPopupMenu();
  JCheckBoxMenuItem animate;
  JMenuItem properties;
  AnimateThread animator = null;
  
  PropertiesDialog dialog = null;
  
  long animationSpeed = 750;
  
  boolean labelVisible = true;
  
/**
 * Creates an empty BySlider object.
 * 
 */
  public BySlider() {
    super();
    
    setLayout(new BorderLayout());
    
    scrollbar = new JScrollBar(JScrollBar.HORIZONTAL);
    add("Center", scrollbar);
    
    label = new JLabel();
    label.setHorizontalAlignment(JLabel.CENTER);
    label.setFont(TabbedPropertiesDialog.dialogFont);
    add("North", label);

    // A step of 1 and an extent of 1 make each scrollbar position one distinct value.
    scrollbar.setUnitIncrement(1);
    scrollbar.setBlockIncrement(1);
    scrollbar.setVisibleAmount(1);

    scrollbar.addAdjustmentListener(this);
    // The pop-up menu is reachable from both the label and the scrollbar.
    label.addMouseListener(this);
    scrollbar.addMouseListener(this);
    
    properties = new JMenuItem("Properties...");
    properties.setFont(TabbedPropertiesDialog.dialogFont);
    properties.addActionListener(this);
    menu.add(properties);
    
    animate = new JCheckBoxMenuItem("Animate");
    animate.setFont(TabbedPropertiesDialog.dialogFont);
    animate.addActionListener(this);
    menu.add(animate);
  }

/**
 * Registers a ComponentInterface as one whose chart entities
 * will be subset when the BySlider changes.
 * @param component the component to register 
 * @return true if the component can be registered; no, if one of the input arguments is null; no, if the component has already been added
 */
  public boolean addComponent(ComponentInterface component) {
    if (component == null) return false;
    // Duplicates are rejected so no component is registered, and subset, twice.
    if (components.contains(component)) return false;
    components.addElement(component);
    return true;    
  }

/**
 * Unregisters a ComponentInterface registered as one whose chart entities
 * will be subset when the BySlider changes.
 * @param component the component to unregister 
 * @return true if the component can be unregistered; no, if the component is not in the registry
 */
  public boolean removeComponent(ComponentInterface component) {
    return components.remove(component);    
  }

/**
 * Sets the data to filter and the variable by which to filter the data.
 * @param data data to be filtered
 * @param byVariable the variable to use to filter 
 * @return boolean {true: data and variable are valid, false: otherwise}
 */
  public boolean setData(Object data, Object byVariable) {
    if (data == null) return false;
    if (byVariable == null) return false;
    
    // The filter must be set before setVariable, which returns false without one.
    filter = FilterFactory.getDataSourceFilter(data);
    if (filter == null) return false;
    
    return setVariable(byVariable);
  }
  
/**
 * Sets the variable by which to subset the registered components when the variable changes.
 * @param variable variable by which to filter the data a distinct value at a time
 * @return boolean {true: data and variable are valid, false: otherwise}
 */
  public boolean setVariable(Object variable) {
    if (filter == null) return false;
    if (variable == null) return false;
    if (filter.verifyVariable(variable) == false) return false;
    
    byVar = variable;
    
    // The distinct values of the variable, across all observations, become the slider positions.
    UniqueValueMapper uvm = new UniqueValueMapper();
    for (int i=0; i<filter.getNumberObservations(byVar); i++) {
      uvm.addValue(filter.getValue(byVar, i));
    }
    
    uniqueValues = uvm.getValues(0);
    // With a visible amount of 1, the scrollbar value can only run from 0 to maximum - 1. That
    // keeps it a valid index into uniqueValues. For example, 3 distinct values give a maximum of 3
    // and values 0..2.
    scrollbar.setMaximum(uniqueValues.length);
    subsetCharts();
    
    return true;
  }
  
  private void subsetCharts() {
    // This needs byVar and uniqueValues to be set, which setVariable does before calling here.
    Object value = uniqueValues[scrollbar.getValue()];
    label.setText("Where " +byVar.toString() + " = " + value.toString());

    String whereClause = byVar.toString() + " = " + value.toString();
    // Non-numeric values are quoted in the where clause, as in Region = "East". Numeric ones are
    // not, as in Month = 3.
    if (filter.isNumericVariable(byVar) == false) {
      whereClause = byVar.toString() + " = \"" + value.toString() + "\"";
    }
    
    Enumeration e = components.elements();
    while (e.hasMoreElements() == true) {
      ComponentInterface c = (ComponentInterface) e.nextElement();
      DataFilterReadInterface f = c.getFilter();
      DataFilterUtilities.applyWhereClause(f, whereClause, true, 2);
    }
  }
  
/**
 * Determines if the component's label should be visible.  If it is not visible
 * the user cannot see what the "by" categorical value is.
 * @return true if the label is visible; false otherwise
 */
  public boolean isLabelVisible() {
    return labelVisible;
  }

/**
 * Sets the visibility of the label component.
 * @param vis boolean {true: visible, false: not visible}
 */
  public void setLabelVisible(boolean vis) {
    // The label is removed first so it is never added twice. It is added back only when it should
    // be visible.
    remove(label);
    if (vis == true) {
      add("North", label);
    }
    labelVisible = vis;
    // The layout is recomputed so the scrollbar takes or gives up the label's space.
    invalidate();
    revalidate();
    repaint();
  }
  
  // moves to the next value, wrapping around to the first one
  public void next() {
    int inc = scrollbar.getUnitIncrement();
    int max = scrollbar.getMaximum();
    int currentValue = scrollbar.getValue();

    // The value never reaches max, since the visible amount is 1. Stepping past the last index
    // therefore wraps back to the first.
    if (currentValue + inc >= max) {
      scrollbar.setValue(0);
    }
    else {
      scrollbar.setValue(currentValue + inc);
    }
    repaint();    
  }
  
  // moves to the previous value, wrapping around to the last one
  public void previous() {
    int inc = scrollbar.getUnitIncrement();
    int max = scrollbar.getMaximum();
    int currentValue = scrollbar.getValue();

    if (currentValue - inc < 0) {
      // The scrollbar model clamps a value to maximum minus the visible amount, so this lands on
      // the last index, not one past it.
      scrollbar.setValue(max);
    }
    else {
      scrollbar.setValue(currentValue - inc);
    }
    repaint();    
  }
  
  /** 
   * Gets the current amount of time between when the BySlider shows a 
   * successive category during an animation.  The value is
   * measured in milliseconds.  The default is
   * 750ms.
   * @return long the current speed of the animation
   */
  public long getAnimationDelay() {
    return animationSpeed;
  }

  /** 
   * Sets the amount of time you want to exist between when the BySlider shows a 
   * successive category during an animation.  The input value is
   * measured in milliseconds.
   */
  public void setAnimationDelay(long ms) {
    animationSpeed = ms;
  }

  // implementation of AdjustmentListener
  public void adjustmentValueChanged(AdjustmentEvent event) {
    // The charts are subset only once the user stops dragging, not at each intermediate position.
    if (event.getValueIsAdjusting() == false) {
      subsetCharts();
    }
  }

  // implementation of MouseListener
  public void mouseClicked(MouseEvent event) {
  }

  public void mouseEntered(MouseEvent event) {
  }

  public void mouseExited(MouseEvent event) {
  }

  public void mousePressed(MouseEvent event) {
    // The pop-up trigger is checked on both press and release, since platforms differ in which
    // event carries it.
    if (event.isPopupTrigger() == true) {
      menu.show(event.getComponent(), event.getX(), event.getY());
    }
  }

  public void mouseReleased(MouseEvent event) {
    if (event.isPopupTrigger() == true) {
      menu.show(event.getComponent(), event.getX(), event.getY());
    }
  }

  // implementation of ActionListener
  public void actionPerformed(ActionEvent event) {
    Object source = event.getSource();
    
    if (source == animate) {
      if (animate.isSelected() == true) {
        animator = new AnimateThread();
        animator.start();
      }
      else {
        // This only asks the loop to exit. The thread ends after its current wait, at most one
        // delay later.
        animator.stop = true;
        animator = null;
      }
    }
    else if (source == properties) {
      Container c = this.getParent();
      while (c != null && (c instanceof Frame) == false) c = c.getParent();
      // The dialog is built and initialized once, then reused on later requests.
      if (dialog == null) {
        dialog = new PropertiesDialog((Frame) c);        
      }
      dialog.setVisible(true);
    }
           
  }
  
  class AnimateThread extends Thread implements Runnable {
    public volatile boolean stop = false;
    /**
     * The method is synchronized because wait() requires holding this thread's monitor. Without
     * it, wait would throw IllegalMonitorStateException.
     */
    public synchronized void run() {
      while (Thread.currentThread() == this && stop == false) {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            BySlider.this.next();
          }
        });
        try {
          wait(animationSpeed);          
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }
  }
  
  class PropertiesDialog extends JDialog implements ActionListener, ChangeListener {
    
    private static final long serialVersionUID = -786986008928266782L;
    
    JComboBox varCombo = new JComboBox();
    JSlider slider = new JSlider();
    JCheckBox showLabel = new JCheckBox("Show Label");
    
    public PropertiesDialog(Frame parent) {
      super(parent);
      
      setSize(300,130);

      setResizable(false);
      setModal(true);

      UIUtilities.center(this);

      buildGUI();
      initGUI();
    }

    private void buildGUI() {
      Container c = getContentPane();
      c.removeAll();
      // A null layout means every child is placed only by its setBounds call.
      c.setLayout(null);

      JLabel label = new JLabel("Variable:");
      label.setBounds(10,10,50,18);
      label.setFont(TabbedPropertiesDialog.dialogFont);
      c.add(label);
      
      varCombo.setBounds(65,9,220,20);
      varCombo.setBackground(Color.white);
      varCombo.setFont(TabbedPropertiesDialog.dialogFont);
      c.add(varCombo);
      
      label = new JLabel("Animation Speed:");
      label.setFont(TabbedPropertiesDialog.dialogFont);
      label.setBounds(10,40,90,18);
      c.add(label);
      
      slider.setBounds(105,39,180,20);
      c.add(slider);
      
      showLabel.setFont(TabbedPropertiesDialog.dialogFont);
      showLabel.setBounds(10,70,100,18);
      c.add(showLabel);
    }
    
    public void initGUI() {
      // Listeners are detached while the controls are filled and preset, so that loading them does
      // not call setVariable, setAnimationDelay or setLabelVisible. They are reattached at the
      // end.
      varCombo.removeActionListener(this);
      slider.removeChangeListener(this);
      showLabel.removeActionListener(this);
      
      if (filter != null) {
        int num = filter.getNumberVariables();
        for (int i=0; i<num; i++) {
          varCombo.addItem(filter.getVariableId(i));
        }
        // This selects the entry for the current by-variable, found through its index in the
        // filter.
        varCombo.setSelectedItem(filter.getVariableId(filter.getVariableIndex(byVar)));
      }
      
      slider.setMinimum(0);
      slider.setMaximum(1300);
      // The slider runs backwards to the delay: slider = 1500 - delay. The default 750 ms gives
      // 750, and the range 0 to 1300 maps to delays of 1500 down to 200 ms, so moving right speeds
      // up the animation.
      slider.setValue((int) (1500 - getAnimationDelay()));
      showLabel.setSelected(isLabelVisible());
      
      showLabel.addActionListener(this);
      slider.addChangeListener(this);
      varCombo.addActionListener(this);
    }

    public void actionPerformed(ActionEvent event) {
      Object source = event.getSource();
      
      if (source == varCombo) {
        setVariable(varCombo.getSelectedItem());
      }
      else if (source == showLabel) {
        setLabelVisible(showLabel.isSelected());
      }
    }

    public void stateChanged(ChangeEvent event) {
      if (event.getSource() == slider) {
        // This is the inverse of the mapping in initGUI. For example, slider 1000 gives a delay of
        // 500 ms.
        setAnimationDelay(1500 - slider.getValue());
      }
    }
  }

}
