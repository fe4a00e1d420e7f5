/*
 * Lets the user pick an axis transform from a list and shows that transform's settings panel
 * beside it. initUI reads three things from the shared property listeners: the current transform
 * number, the supported transform names and the enabled names. It fills the list model with
 * localized labels and enables only the entries that match an enabled name. Picking a row swaps
 * the center panel and writes the row's 1-based number back as the axis transform property.
 * setPropertyListeners must run before initUI, which does nothing while the listeners are null.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.AxisPropertyInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.util.Extract;
import com.ralnoro.graphics.util.PropertyUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AxisTransformPanel extends JPanel implements ListSelectionListener{

  private static final long serialVersionUID = -1074984707711660546L;
  /**
   * Created in the constructor, so initUI can use this field directly without going through the
   * getter.
   */
  private JList TransformsList = null;
  ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");
  /**
   * Shared vector through which axis properties are read and written; it is also handed on to the
   * log panel.
   */
  private Vector propertyListeners = null;
  private MyListModel transformListModel = null;
  /**
   * Both sub-panels are created lazily by their getters and swapped into the center by
   * updateTransformPanel.
   */
  private LogTransformPanel logTransformPanel = null;
  private LinearTransformPanel linearTransformPanel = null;

  public AxisTransformPanel() {
    // The model must exist before initialize, because getTransformsList installs it and the
    // selection model casts the list's model to MyListModel.
    transformListModel = new MyListModel();
    initialize();
  }
  private void initialize() {
    this.setLayout(new BorderLayout());
    this.setBounds(new Rectangle(0, 0, 300, 100));
    this.add(getTransformsList(), BorderLayout.WEST);
  }
  private JList getTransformsList() {
    if (TransformsList==null)
    {    
      TransformsList = new JList();
      TransformsList.setModel(transformListModel);
      TransformsList.setSelectionModel(new MyListSelectionModel(TransformsList));
      TransformsList.setPrototypeCellValue("12345679012345");
      TransformsList.setCellRenderer(new MyListCellRenderer());
      TransformsList.setForeground(Color.black);
    }
    return TransformsList;
  }
  /**
   * Forwards only to a log panel that already exists; one created later gets the listeners in
   * getLogTransformPanel.
   */
  void setPropertyListeners(Vector propertyListeners){
    this.propertyListeners = propertyListeners;
    if (logTransformPanel != null)
      logTransformPanel.setPropertyListeners(propertyListeners);
  }

  void initUI(){
    if(propertyListeners == null)
      return;
    
    // Transform numbers are 1-based, so list row = trans - 1. The value stays 1 when the property
    // is not a Number, and then the center panel is left as it is.
    int trans=1;
    Object transform =PropertyUtils.getPropertyValue(propertyListeners, AxisPropertyInterface.AXIS_TRANSFORM);
    if (transform instanceof Number){
      trans = ((Number)transform).intValue();
      updateTransformPanel(trans);
    }

    Object supportedTransforms = PropertyUtils.getPropertyValue( propertyListeners, AxisPropertyInterface.AXIS_SUPPORTED_TRANSFORMS);
    if (supportedTransforms!= null) {
      // Detached so that rebuilding the model and setting the selection below do not reach
      // valueChanged and write the property back.
      TransformsList.removeListSelectionListener(this);
      transformListModel.clear();
      transformListModel.addAll(supportedTransforms);

      Object enabledTransforms = PropertyUtils.getPropertyValue( propertyListeners, AxisPropertyInterface.AXIS_ENABLED_TRANSFORMS);
      int type = Extract.getSourceType(enabledTransforms);
      int size = Extract.getNumberItems(enabledTransforms , type);
      for (int i = 0; i < size; i++) {
        Object o = Extract.getObject(enabledTransforms, i , type);
        // Only the exact names "Linear" and "Log" get a label. For any other name l stays null,
        // and since addAll never stores null, indexOf returns -1 and that row stays disabled.
        Object l=null;
        if ("Linear".equals(o.toString()))
          l = ResourceLoader.getResourceString(rb, "AxisTransformDialog.AxisTransformLinear.txt",o.toString());
        if ("Log".equals(o.toString()))
          l =ResourceLoader.getResourceString(rb,"AxisTransformDialog.AxisTransformLog.txt",o.toString());
        int index = transformListModel.indexOf(l);
        if (index>=0)
          transformListModel.setEnabled(index, true);
      }

      // For example, trans 2 selects row 1; if that row is disabled, the selection model ignores
      // the call and nothing is selected.
      TransformsList.setSelectedIndex( trans-1);
      TransformsList.addListSelectionListener(this);
    }

    if (logTransformPanel!= null)
      logTransformPanel.initUI();
  }
  void updateTransformPanel(int trans){
    if (linearTransformPanel != null)
      this.remove(linearTransformPanel);

    if (logTransformPanel != null)
      this.remove(logTransformPanel);

    // Any number other than 1, such as 2 or 3, shows the log panel.
    if (trans == 1)
      this.add(getLinearTransformPanel(), BorderLayout.CENTER);
    else
      this.add(getLogTransformPanel(), BorderLayout.CENTER);

    // Children changed after layout, so the panel is re-laid out and redrawn.
    this.invalidate();
    this.revalidate();
    this.repaint();
  }
  public void valueChanged(ListSelectionEvent e) {
    // Skips the intermediate events fired while a selection is still changing.
    if (e.getValueIsAdjusting())
      return;
    int index = TransformsList.getSelectedIndex();
    // The index is -1 when the selection is cleared.
    if (index < 0)
      return;
    // Row 0 maps to transform 1 (linear), row 1 to transform 2.
    updateTransformPanel(index+1);
    PropertyUtils.setPropertyValue(propertyListeners, AxisPropertyInterface.AXIS_TRANSFORM,new Integer(index+1));
  }

  /**
   * Keeps disabled rows from being selected. Only index0 is checked, which in single selection
   * mode is the row being chosen.
   */
  class MyListSelectionModel extends DefaultListSelectionModel{
    
    private static final long serialVersionUID = 1037563054211039785L;
    private MyListModel listModel = null;
    
    MyListSelectionModel(JList list ) {
      listModel = (MyListModel)list.getModel();
      setSelectionMode(SINGLE_SELECTION);
    }   
    public void addSelectionInterval(int index0, int index1)
    {
      if (listModel.isEnabled(index0))
        super.addSelectionInterval(index0  , index1);
    }
    public void setSelectionInterval(int index0, int index1)
    {
      if (listModel.isEnabled(index0))
        super.setSelectionInterval(index0, index1);
    }
  }
  
  class MyListCellRenderer extends JLabel implements ListCellRenderer {

    private static final long serialVersionUID = 3484412287513458116L;

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      setOpaque(true);
      setText(value.toString());
      MyListModel lm = (MyListModel)list.getModel();
      setFont(TabbedPropertiesDialog.dialogFont);
      if (isSelected) {
        setBackground(list.getSelectionBackground());
        setForeground(list.getSelectionForeground());
      }
      else {
        setBackground(list.getBackground());
        setForeground(list.getForeground());
      }
      // Disabled rows are drawn light gray even when selected, overriding the selection foreground
      // set above.
      setEnabled(lm.isEnabled(index));
      if (!isEnabled())
        setForeground(Color.LIGHT_GRAY);
      
      return this;
    }
  }

  class MyListModel extends AbstractListModel{

    private static final long serialVersionUID = 6968812389868681004L;
    /**
     * The two vectors are parallel, holding row i's label and its Boolean enabled flag; addAll and
     * clear keep their lengths equal.
     */
    Vector values = new Vector();
    Vector enabled= new Vector();

    public Object getElementAt(int index) {
      if (index < values.size())
        return values.elementAt(index);
      return null;
    }

    boolean isEnabled(int index){
      // Rows past the end count as disabled, so the selection model rejects them.
      if (index >= values.size())
        return false;
      return((Boolean)enabled.elementAt(index)).booleanValue();
    }
    void setEnabled(int index, boolean enable){
      if (index >= values.size())
        return;
      Boolean e= enable?Boolean.TRUE:Boolean.FALSE;
      enabled.setElementAt(e, index);
    }
    public int getSize() {
      return values.size();
    }

    void clear(){
      values.clear();
      enabled.clear();
    }
    /**
     * Matching uses equals, so callers must look up the same localized label that addAll stored.
     */
    int indexOf(Object o){
      return values.indexOf(o);
    }
    void addAll(Object list){
      int type = Extract.getSourceType(list);
      int size = Extract.getNumberItems(list, type);
      for (int i = 0; i < size; i++) {
        Object o = Extract.getObject(list, i, type);
        if ((o != null)) {
          // "Linear" and "Log" in any case are replaced by localized labels that default to those
          // words; other names are stored as their toString.
          if (o.toString().equalsIgnoreCase("Linear")){
            values.add( ResourceLoader.getResourceString(rb,"AxisTransformDialog.AxisTransformLinear.txt","Linear"));
          }
          else if (o.toString().equalsIgnoreCase("Log")){
            values.add( ResourceLoader.getResourceString(rb,"AxisTransformDialog.AxisTransformLog.txt","Log"));
          }
          else
             values.add( o.toString());
            
          enabled.add(Boolean.FALSE);
        }
      }
      // Tells the list to refresh after the rows are rebuilt.
      fireContentsChanged(this, 0, values.size());
    }
    
    void dispose( ) {	
    	if (values != null)
    		values.clear( ) ;
    	// After this the model cannot be used again, since the other methods dereference both
    	// vectors.
    	values = null ;
    	
    	if (enabled != null)
    		enabled.clear( ) ;
    	enabled = null ;
    }
  }

  /**
   * This method initializes logTransformPanel	
   * 	
   * @return com.ralnoro.graphics.silk.ui.LogTransformPanel	
   */
  private LogTransformPanel getLogTransformPanel() {
    // Listeners and initUI are applied only if already set; otherwise setPropertyListeners and
    // initUI reach this panel later.
    if (logTransformPanel == null) {
      logTransformPanel = new LogTransformPanel();
      if (propertyListeners != null) {
        logTransformPanel.setPropertyListeners(propertyListeners);
        logTransformPanel.initUI();
      }
    }
    return logTransformPanel;
  }

  /**
   * This method initializes linearTransformPanel	
   * 	
   * @return com.ralnoro.graphics.silk.ui.LinearTransformPanel	
   */
  private LinearTransformPanel getLinearTransformPanel() {
    if (linearTransformPanel == null) {
      // The linear panel receives no property listeners from this class.
      linearTransformPanel = new LinearTransformPanel();
    }
    return linearTransformPanel;
  }
  
}
