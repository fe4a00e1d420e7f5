/*
 * Shows a tree in an FSTreeViewer inside a scroll pane, fed by one DataFilterModel with two data
 * slots: id 0 holds nodes and id 1 holds links. Role events are mapped to a slot and a field key
 * such as "ID", "From" or "Info", and each mapped change sets rebuildRequired. The chart then
 * reloads once, on the next paintComponent. An optional stack of level-label buttons sits in the
 * scroll pane's row header, sized from the spacing of the chart's layer locations. When that
 * layout is not yet known, the sizing waits for the next paint through setLabelWeightsRequired.
 * Reconciliation-line changes are passed to the chart and likewise schedule a reload and repaint.
 */
package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.fstree.FSTreeViewer;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.Extract;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.nld.DataFilterModel;
import com.ralnoro.graphics.util.nld.NLDScrollPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

public class FSTreeComponent extends SILKComponent  
{

  private static final long serialVersionUID = 5068407453105481501L;
  
  /*
   * Member Variables
   */
  protected SILKNumber nodeIDRole;
  protected SILKNumber nodeLabelRole;
  protected SILKNumber nodeColorRole;
  protected SILKNumber nodeTipRole;
  protected SILKNumber linkIDRole;
  protected SILKNumber linkFromRole;
  protected SILKNumber linkToRole;
  protected SILKNumber linkColorRole; 
  protected SILKNumber linkWidthRole;
  protected SILKNumber linkTipRole;
  
  /**
   * Built around model in the constructor, so data sources and roles written into model are what
   * chart.load() reads.
   */
  protected FSTreeViewer chart;
  protected DataFilterModel model;
  
  protected NLDScrollPane nldScrollPane;

  /**
   * Set by role and reconciliation changes and cleared by paintComponent after chart.load(), so
   * several changes between paints cost a single reload.
   */
  private boolean rebuildRequired;
  
  /**
   * Constructor
   */
  public FSTreeComponent() {
    super();
    
    nodeIDRole = roleIndex.getRoleObject("ROLE_NODE_ID");
    roles.newRole(nodeIDRole, "Node ID", 1);
    nodeLabelRole = roleIndex.getRoleObject("ROLE_NODE_LABEL");
    roles.newRole(nodeLabelRole, "Node Label", 1);

    nodeColorRole = roleIndex.getRoleObject("ROLE_NODE_COLOR");
    roles.newRole(nodeColorRole, "Node Color", 1);
    
    nodeTipRole = roleIndex.getRoleObject("ROLE_NODE_TIP");
    roles.newRole(nodeTipRole, "Node Tip", 1);
    
    linkIDRole = roleIndex.getRoleObject("ROLE_LINK_ID");
    roles.newRole(linkIDRole, "Link ID", 1);
    
    linkFromRole = roleIndex.getRoleObject("ROLE_LINK_FROM");
    roles.newRole(linkFromRole, "Link From", 1);
    
    linkToRole = roleIndex.getRoleObject("ROLE_LINK_TO");
    roles.newRole(linkToRole, "Link To", 1);
     
    linkTipRole = roleIndex.getRoleObject("ROLE_LINK_TIP");
    roles.newRole(linkTipRole, "Link Tip", 1);
     
    rebuildRequired = false;
    
    // The model must exist before the viewer is built on it; handleSetRole, handleRemoveRole and
    // setDataSource all write into this same instance.
    model = new DataFilterModel();
    chart = new FSTreeViewer(model);
    chart.setInApplet(false);

    setLayout(new BorderLayout());
    
    // The scroll pane is kept so that setLevelLabels can later put the label stack into its row
    // header.
    nldScrollPane = new NLDScrollPane(chart);
    add(nldScrollPane);

    
    noToolBar = true;
  }
  
  //---< SILK Methods >-----//
  /*
   * handle roles added
   * (model 0 holds the nodes, model 1 the links)
   */
  protected 
  void handleSetRole(RoleEvent roleEvent) {
    // The role number is boxed to look up the variable bound to that role, and getFirstObject
    // reduces it to one value; with no value, neither the model nor rebuildRequired changes.
    Object newValue = getFirstObject(roles.getVariable(new Integer(roleEvent.role)));
    if (newValue == null)
      return;
  
    // Node roles go to slot 0 and link roles to slot 1, with the value's string form as the
    // argument; keys such as "ID", "Label" and "Info" recur in both slots and are told apart only
    // by the slot number.
    switch (roleEvent.role) {
      case RoleInterface.ROLE_NODE_COLOR_ENUM:
        model.setRole(0, newValue.toString(), "Color");
      break;
      case RoleInterface.ROLE_NODE_TIP_ENUM:
        model.setRole(0, newValue.toString(), "Info");
      break;
      case RoleInterface.ROLE_NODE_ID_ENUM:
        model.setRole(0, newValue.toString(), "ID");
      break;
      case RoleInterface.ROLE_NODE_LABEL_ENUM:
        model.setRole(0, newValue.toString(), "Label");
      break;
      case RoleInterface.ROLE_LINK_ID_ENUM:
        model.setRole(1, newValue.toString(), "ID");
      break;
      case RoleInterface.ROLE_LINK_FROM_ENUM:
        model.setRole(1, newValue.toString(), "From");
      break;
      case RoleInterface.ROLE_LINK_TO_ENUM:
        model.setRole(1, newValue.toString(), "To");
      break;
      case RoleInterface.ROLE_LINK_LABEL_ENUM:
        model.setRole(1, newValue.toString(), "Label");
      break;
      case RoleInterface.ROLE_LINK_TIP_ENUM:
        model.setRole(1, newValue.toString(), "Info");
      break;
      // Unmatched roles return before the flag is set, so they never trigger a reload.
      default    
        : 
        return;
    }
    rebuildRequired = true;
  }

  /*
   * handle roles removed
   */
  protected 
  void handleRemoveRole(RoleEvent roleEvent) {
    // Reads the event's oldValue rather than the current role variable; if there was no old value,
    // nothing is cleared.
    Object oldValue = getFirstObject(roleEvent.oldValue);
    if (oldValue == null)
      return;
    // Uses the same slot and key pairs as handleSetRole, with null in place of the value.
    switch (roleEvent.role) {
      case RoleInterface.ROLE_NODE_COLOR_ENUM:
        model.setRole(0, null, "Color");
      break;
      case RoleInterface.ROLE_NODE_TIP_ENUM:
        model.setRole(0, null, "Info");
      break;
      case RoleInterface.ROLE_NODE_ID_ENUM:
        model.setRole(0, null, "ID");
      break;
      case RoleInterface.ROLE_NODE_LABEL_ENUM:
        model.setRole(0, null, "Label");
      break;
      case RoleInterface.ROLE_LINK_ID_ENUM:
        model.setRole(1, null, "ID");
      break;
      case RoleInterface.ROLE_LINK_FROM_ENUM:
        model.setRole(1, null, "From");
      break;
      case RoleInterface.ROLE_LINK_TO_ENUM:
        model.setRole(1, null, "To");
      break;
      case RoleInterface.ROLE_LINK_LABEL_ENUM:
        model.setRole(1, null, "Label");
      break;
      case RoleInterface.ROLE_LINK_TIP_ENUM:
        model.setRole(1, null, "Info");
      break;
      default    
        : 
        return;
    }
    rebuildRequired = true;
  }

  //---< Helper Methods >--//
  protected 
  Object getFirstObject(Object obj) {
    if (obj == null) 
      return null;
    
    Object value = obj;
    int totVal = 0;
    // Extract.getSourceType classifies obj, and getObject uses that code to take element 0, so
    // when several values are bound only the first reaches the model.
    totVal = Extract.getSourceType(value);
    value = Extract.getObject(value, 0, totVal);
    return value;
  }

  /*
   * paintComponent 
   * @see #rebuildRequired
   */
  public 
  void paintComponent(Graphics g) {
    super.paintComponent(g);

    // Reload and label sizing are deferred to paint time, so a burst of changes leads to one
    // chart.load() per paint.
    if (rebuildRequired) {
      chart.load();
      rebuildRequired = false;
    }
    // Runs after the reload so the layer locations reflect the loaded data; the flag is cleared
    // even if setLabelWeights returned early, so the weights are retried only on a later
    // setLevelLabels call.
    if (setLabelWeightsRequired) {
      setLabelWeights();
      setLabelWeightsRequired = false;
    }
  }

  
  /*
   * (Non-javadoc)
   * Overrules super's implementation
   */
  public
  boolean setDataSource(Object source, Object id) {
    if (source == null || id == null) {
      return false;
    }
    int idx;
    // Only Number ids whose int value is 0 (nodes) or 1 (links) are accepted; for example Integer
    // 2 or the String "0" returns false.
    if (id instanceof Number) {
      idx = ((Number)id).intValue();
      switch(idx) {
        case 0:
        case 1:
        return model.setDataSource(idx, source);
      }
    }
    return false;
  }


  /*
   * (Non-javadoc)
   * Overrules super's implementation
   */
  public
  Object getDataSource(Object id) {
    int modelType;
    if (id == null) {
      return null;
    }
    // Accepts the same ids as setDataSource, and returns null for any other id.
    if (id instanceof Number) {
      modelType = ((Number)id).intValue();
      switch (modelType) {
        case 0:
        case 1:
          return model.getDataSource(modelType);
      }
    }
    return null;
  }

  public
  Object[] getDataIds() {
    // Lists the two ids that setDataSource and getDataSource accept.
    return new Object[]{
        new Integer(0),
        new Integer(1)};
  }

  
  /*
   * setStyle function
   */
  public boolean setStyle(Object newStyle) {
    boolean set = super.setStyle(newStyle);
    // Checks the inherited style field after super has applied newStyle: the "WallFill" fill color
    // becomes the chart background, and the first data-line color, if any, becomes the link color.
    if (style != null) {
      // set chart backcolor
      chart.setBackground(style.getFillStyleElement("WallFill").getFillColor());
      
      Color[] colors = style.getDataLineColors();
      if (colors != null){
          chart.setLinkColor(colors[0]);
      }
    }
    return set;
  }


  public boolean setSolidBackground(Object background){
      boolean success = super.setSolidBackground(background);
      // The chart background is copied only when the superclass accepted the new background.
      if(success){
          chart.setBackColor(getSolidBackground());
      }
      return success;
  }


   public
   void roleChanged(RoleEvent roleEvent)	{

        // The superclass handles the event first; SET_ROLE and ADD_ROLE both go to handleSetRole,
        // and other event types are ignored here.
        super.roleChanged(roleEvent);

	switch (roleEvent.type) {
            case RoleEvent.SET_ROLE: 
            case RoleEvent.ADD_ROLE:
            handleSetRole(roleEvent);
            break;
            case RoleEvent.REMOVE_ROLE:
            handleRemoveRole(roleEvent);
            break;
            default:
            break;
	}
    }
  
    public
    void dispose() {
    // Clears the references after the superclass dispose. Methods such as paintComponent and
    // setDataSource dereference chart and model, so the component must not be used afterwards.
    super.dispose();
    nodeIDRole = null;
    nodeLabelRole = null;
    nodeColorRole = null;
    nodeTipRole = null;
    linkIDRole = null;
    linkFromRole = null;
    linkToRole = null;
    linkColorRole = null;
    linkWidthRole = null;
    linkTipRole = null;
  
    chart = null;
    model = null;
    nldScrollPane = null;
    }
  
    public
    String getToolTipText(MouseEvent me) {
        return null;
    }

    public Object[] getSupportedRoles(Object source, boolean currentTreatment) {
        return null;
    }
    

    /**
     * Built once, then cleared and refilled in place, so levelLabels and labelStack keep sharing
     * the same Vector.
     */
    protected Vector levelLabels = null;
    public boolean setLevelLabels(Collection newLevelLabels) {
        if (newLevelLabels == null) {
            return false;
        }
        // The first call copies the labels and creates the stack. Later calls refill the same
        // vector, and setLabels rebuilds the buttons, which resets every weight to an equal share.
        if (levelLabels == null) {
            levelLabels = new Vector(newLevelLabels);
            labelStack = new LabelStack(levelLabels);
        } else {
            levelLabels.removeAllElements();
            levelLabels.addAll(newLevelLabels);
            labelStack.setLabels(levelLabels);
        }
        int[] layerLocations = chart.getLayerLocations();
        // layout not known yet: weights are set on the next paint
        if (layerLocations == null) {
            setLabelWeightsRequired = true;
        } else {
            setLabelWeights();
        }
        // Setting the row header on every call keeps the stack beside the chart and scrolling with
        // its rows.
        nldScrollPane.setRowHeader(labelStack);
        return true;
    }

    /**
     * Each label's weight is the gap to the next layer location divided by the chart height. For
     * example, locations {10,50,90,150} and height 200 give weights length 3, the loop fills 0.2
     * and 0.2, and the last gets 0.6. The first location's offset and the last gap are not
     * measured directly. labelStack.setWeights ignores the array unless its length equals the
     * label count, so there must be one more layer location than labels.
     */
    private void setLabelWeights() {
        int[] layerLocations = chart.getLayerLocations();
        if (layerLocations == null) {
            return;
        }
        // A zero or negative preferred height would make every weight meaningless, so sizing is
        // skipped until the chart has a height.
        int chartHeight = chart.getPreferredHeight();
        if (chartHeight <= 0) {
            return;
        }
        double[] weights = new double[layerLocations.length-1];
        double sumWeights = 0;
        for (int i = 0; i < weights.length-1; i++) {
            weights[i] = (double)(layerLocations[i+1] - layerLocations[i])/(double)chartHeight;
            sumWeights = sumWeights + weights[i];
        }
        // the last label takes the remaining height
        weights[weights.length-1] = 1 - sumWeights;
        labelStack.setWeights(weights);
        labelStack.sizeButtons();
    }
    
    /**
     * Set by setLevelLabels when the chart layout is unknown, and consumed by paintComponent.
     */
    private boolean setLabelWeightsRequired = false;
    protected LabelStack labelStack = null;
    /**
     * A panel with no layout manager that holds one button per label, stacked top to bottom at
     * full width, each as tall as preferredHeight times its weight.
     */
    private class LabelStack extends JPanel {

        private static final long serialVersionUID = 4707758998851291542L;
        protected Collection labels = null;
        protected JButton[] labelButtons = null;
        protected int preferredHeight = 0;

        public LabelStack() {
            this(null);
        }

        public LabelStack(Collection labels) {
            setLabels(labels);
        }

        /**
         * A null argument leaves the current labels and buttons as they are; otherwise the buttons
         * and weights are rebuilt from scratch.
         */
        public boolean setLabels(Collection labels) {
            if (labels != null) {
                this.labels = labels;
                initLabelButtons();
                initStack();
                return true;
            } 
            return false;
        }

        /**
         * Width is the widest label text in the current font plus 60 pixels; for example, texts 35
         * and 80 pixels wide give 140. Before the panel has a Graphics the width is 0. Height is
         * whatever setPreferredSize last stored.
         */
        public Dimension getPreferredSize() {
            int maxLabelWidth = 0;
            if (labelButtons != null) {
                Graphics g = getGraphics();
                if (g != null) {
                    FontMetrics fm = g.getFontMetrics();
                    for(int i = 0; i < labelButtons.length; i++) {
                        Rectangle2D r = fm.getStringBounds(labelButtons[i].getText(), g);
                        maxLabelWidth = Math.max(maxLabelWidth, (int)r.getWidth());
                    }
                    maxLabelWidth += 60;
                }
            }
            return new Dimension(maxLabelWidth, preferredHeight);
        }

        /**
         * Only the height is kept, because the width is always recomputed from the label texts;
         * existing buttons are re-laid at once.
         */
        public void setPreferredSize(Dimension d) {
            if (d != null ) {
                preferredHeight = d.height;
                if (labelButtons != null) {
                    sizeButtons();
                }
            }
        }

        /**
         * Each height is truncated to an int: preferredHeight 300 with weights 0.2 and 0.8 gives
         * buttons 60 and 240 high, at y 0 and 60. Truncation can leave a few unused pixels at the
         * bottom.
         */
        public void sizeButtons() {
            Dimension d = getPreferredSize();
            if (d == null) return; 
            int x = 0;
            int y = 0;
            int w = d.width;
            int h  = 0;
            for (int i = 0; i < labelButtons.length; i++) {
                h = (int)(preferredHeight * labelWeights[i]);
                labelButtons[i].setBounds(x,y,w,h);
                y = y+h;
            }
        }

        double[] labelWeights = null;
        private void initLabelButtons() {
            if (labels == null) return;
            Iterator i = labels.iterator();
            if (i == null) return;
            // Both arrays are sized from labels.size(), and each weight starts at 1/n (for example
            // 0.25 for four labels); a null label becomes a button with empty text.
            labelWeights = new double[labels.size()];
            labelButtons = new JButton[labels.size()];
            int cnt = 0;
            while (i.hasNext()) {
                String text = "";
                Object o = i.next();
                if (o != null) {
                    text = o.toString();
                }
                labelWeights[cnt] = 1.0/labelWeights.length;
                labelButtons[cnt] = new JButton(text);
                cnt++;
            }
        }

        private void initStack() {
            if (labelButtons == null) return;
            // With no layout manager, the bounds set in sizeButtons are used as they are;
            // removeAll drops the buttons from any earlier label set.
            setLayout(null);
            removeAll();
            for (int i = 0; i < labelButtons.length; i++) {
                add(labelButtons[i]);
            }
        }

        public void setWeights(double[] weights) {
            if (weights == null) return;
            if (labelWeights == null) return;
            // An array of a different length is ignored, and the previous weights stay.
            if (weights.length == labelWeights.length) {
                for (int i = 0; i < labelWeights.length; i++) {
                    labelWeights[i] = weights[i];
                }
            }
        }
    }

    public boolean setReconciliationLine(Collection ids) {
        // Returns true only when the chart accepted the line and no rebuild was already pending;
        // if one is pending the call returns false and adds no repaint, since the coming reload
        // will pick up the change.
        if (chart.setReconciliationLine(ids) && !rebuildRequired) {
            rebuildRequired = true;
            repaint();
            return true;
        }
        return false;
    }

    public boolean setReconciliationLine(int separationLine) {
        // Same rule as the Collection overload, but for a separation line given as an int.
        if (chart.setReconciliationLine(separationLine) && !rebuildRequired) {
            rebuildRequired = true;
            repaint();
            return true;
        }
        return false;
    }

    public Collection getReconciliationLine() {
        // Asks the chart for the reconciliation line at index 0.
        return chart.getReconciliationLine(0);
    }

    public void setReconciliationLineColor(Color reconciliationLineColor) {
    
    }

    public void setNodeFont(Font newNodeFont) {
        
    }
    
}
