package com.ralnoro.graphics.util.cell;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.graphics.components.GraphOLAPDataSet;
import com.ralnoro.graphics.components.LabelZoneList;
import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.graphics.util.gtk.OLAPLevelVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeInfo;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.swing.visuals.util.ActionUIFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.HashMap;

import javax.swing.JComponent;

/**
 * A custom <code>HierarchicalPane</code> implementation used to show a row or
 * column of label components.
 */
public class LabelPane extends HierarchicalPane {
  private final LabelComponentFactory labelComponentFactory;
  /**
   * Null only when the array constructor received null, in which case getLabelZoneList returns
   * null.
   */
  private final Variable variables[];

  /**
   * Constructs a <code>LabelPane</code> from the supplied data tree and text
   * attributes.
   * @param tree ValueTree
   * @param ta TextStyle
   */
  public LabelPane(ValueTree tree, TextStyle ta) {
    // A null factory makes the private constructor build a default one with ta, ap and this pane.
    this(tree, null, ta, null);
  }

  /**
   * Constructs a <code>LabelPane</code> from the supplied data tree, text
   * attributes and <code>SwingActionProvider</code>.
   * @param tree ValueTree
   * @param ta TextStyle
   * @param ap SwingActionProvider
   */
  public LabelPane(ValueTree tree, TextStyle ta, SwingActionProvider ap) {
    this(tree, null, ta, ap);
  }

  /**
   * Constructs a <code>LabelPane</code> from the supplied data tree along with
   * a <code>LabelComponentFactory</code> to build the individual label
   * components.
   * @param tree ValueTree
   * @param labelComponentFactory LabelComponentFactory
   */
  public LabelPane(ValueTree tree, LabelComponentFactory labelComponentFactory) {
    this(tree, labelComponentFactory, null, null);
  }

  /**
   * Constructs a <code>LabelPane</code>.
   * @param tree ValueTree
   * @param labelComponentFactory LabelComponentFactory
   * @param ta TextStyle
   * @param ap SwingActionProvider
   */
  private LabelPane(ValueTree tree, LabelComponentFactory labelComponentFactory, TextStyle ta, SwingActionProvider ap) {
    super(tree);

    // Initialize this object's LabelComponentFactory.
    if (labelComponentFactory != null)
      this.labelComponentFactory = labelComponentFactory;
    else
      this.labelComponentFactory = new DefaultLabelComponentFactory(ta, ap, this);

    // Build the labels
    DataTreeInfo data = (DataTreeInfo)((DataTreeGroupNode)tree.getRoot()).getValue();
    int n = data.getGroupVariableCount();
    // Holds every group variable in order, including those for which the factory returned null.
    // componentMap holds only those with a component.
    variables = new Variable[n];
    for (int i = 0; i < n; i++) {
      Variable v = data.getGroupVariableAt(i);
      variables[i] = v;

      JComponent comp = this.labelComponentFactory.newLabelComponent(v);
      if (comp != null) {
        contentPanel.add(comp);
        // Keyed by Variable: equal variables overwrite each other's entry, while contentPanel
        // keeps every component.
        componentMap.put(v, comp);
      }
    }
  }

  /**
   * Constructs a <code>LabelPane</code> from the supplied variable set and
   * text attributes.
   * @param variables Variable[]
   * @param ta TextStyle
   */
  public LabelPane(Variable variables[], TextStyle ta) {
    this(variables, new DefaultLabelComponentFactory(ta));
  }

  /**
   * Constructs a <code>LabelPane</code> from the supplied variable set along
   * with a <code>LabelComponentFactory</code> to build the individual label
   * components.
   * @param variables Variable[]
   * @param labelComponentFactory LabelComponentFactory
   */
  public LabelPane(Variable variables[], LabelComponentFactory labelComponentFactory) {
    // This pane has no tree.
    super(null);

    // Initialize this object's LabelComponentFactory.
    if (labelComponentFactory != null)
      this.labelComponentFactory = labelComponentFactory;
    else
      this.labelComponentFactory = new DefaultLabelComponentFactory(null, null, null);

    // Build the labels
    if (variables == null) {
      this.variables = null;
      return;
    }

    this.variables = new Variable[variables.length];
    // Copies the array, so later changes to the caller's array do not affect this pane. The
    // Variable objects themselves are shared.
    System.arraycopy(variables, 0, this.variables, 0, variables.length);
    for (int i = 0; i < variables.length; i++) {
      Variable v = variables[i];
      JComponent comp = this.labelComponentFactory.newLabelComponent(v);
      if (comp != null) {
        contentPanel.add(comp);
        componentMap.put(v, comp);
      }
    }
  }

  /**
   * Gets the variables which define this pane.
   * @return Variable[]
   */
  public Variable[] getVariables() {
    // Returns the internal array itself, not a copy.
    return variables;
  }

  /**
   * Gets the component which represents the supplied variable.
   * @param variable Variable
   * @return JComponent
   * @see #componentMap
   */
  public JComponent getLabelComponent(Variable variable) {
    return (JComponent)componentMap.get(variable);
  }

  /**
   * Builds an individual bbox for each label component, offset into the
   * coordinate space of the supplied ancestor component, and creates a
   * <code>LabelZoneList</code> from them.
   * @param converter The top level, composite component.
   **/
  public LabelZoneList getLabelZoneList(JComponent converter) {
    if (variables == null) {
      return null;
    }

    if (!isVisible()) {
      return null;
    }

    // don't do anything unless we're actually showing.
    Rectangle myRect = getBounds();
    if (myRect.width < 1 || myRect.height < 1)
      return null;

    Rectangle paneBounds = getBounds();

    // Accumulate the offsets by walking from component parent to
    // component parent up to the converter:
    int rowColX = paneBounds.x;
    int rowColY = paneBounds.y;
    Component comp = getParent();
    // Sums the x/y of each ancestor up to converter, so the boxes end up in converter's coordinate
    // space.
    while (comp != null && comp != converter) {
      Rectangle compBounds = comp.getBounds();
      rowColX += compBounds.x;
      rowColY += compBounds.y;
      comp = comp.getParent();
    }

    // If converter is not an ancestor, the walk ran off the top. The offsets restart at 0, so the
    // boxes are relative to this pane.
    if (comp == null) {
      rowColX = 0;
      rowColY = 0;
    }

    Rectangle innerPanelBounds = contentPanel.getBounds();
    rowColX += innerPanelBounds.x;
    rowColY += innerPanelBounds.y;

    LabelZoneList list = null;
    // Each zone is built around the list so far, so the returned head belongs to the last variable
    // with a component. The result is null if none has a component.
    for (int i = 0; i < variables.length; i++) {
      JComponent labelComp = getLabelComponent(variables[i]);

      if (labelComp != null) {
        Rectangle bbox = labelComp.getBounds();

        bbox.x += rowColX;
        bbox.y += rowColY;

        list = new LabelZoneList(bbox, variables[i].getLabel(), variables[i].getLabel(), null, list);
      }
    }

    return list;
  }

  /**
   * Calculates the preferred size given the orientation of a label pane.
   * @param tab LabelPane
   * @param orientation int
   * @return java.awt.Dimension
   */
  public static Dimension getPreferredSize(LabelPane tab, int orientation) {

    if (tab != null) {
      Dimension tabPanelCompPrefSize = HierarchicalPane.getMaxContentPanelComponentPreferredSize(tab);
      Component[] comps = tab.getContentPanelComponents();

      if (comps != null) {
        int tabCompsLength = comps.length;
        if (tabCompsLength > 0) {

          // Orientations 1 and 5 stack vertically and 3 and 7 side by side; any other value gives
          // 0x0. For example, a largest preferred size of 50x20 with 4 components in orientation 1
          // gives 50x80.
          switch (orientation) {

            case 1: // fall
            case 5:

              return new Dimension(tabPanelCompPrefSize.width,
                      (tabPanelCompPrefSize.height * tabCompsLength));
            
            case 3:  // fall
            case 7:
              return new Dimension((tabPanelCompPrefSize.width * tabCompsLength),
                      tabPanelCompPrefSize.height);
          }
        }
      }
    }
    return new Dimension(0,0); // if here tab or comps are null and do not need to be sized
  }

  /**
   * Resizes the contents of the label pane.
   * @param tab LabelPane
   * @param orientation int
   * @param width int
   * @param height int
   */
  public static void doLayout(LabelPane tab, int orientation, int width, int height) {
    
    if (tab == null) {
      return;
    }

    Component[] comps = tab.getContentPanelComponents();

    if ((comps == null) || (comps.length == 0)) {
      return;
    }

    int tabCompLength = comps.length;
    int originX = 0;  
    int originY = 0;
    // Every orientation except 1 and 5 counts as horizontal here, including values that
    // getPreferredSize sizes as 0x0.
    boolean horizontal = ((orientation != 1) &&
                          (orientation != 5)); 
    int w = width;
    int h = height;

    // This should be the root pane width/height (the "panel" containing stuff as before)
    if (horizontal) {
      // width and height are per component: width 30 with 4 components gives a content width of
      // 120.
      w = width * tabCompLength;
    } else {
      h = height * tabCompLength;
    }

    for (int i=0; i<tabCompLength; i++) {
      AlignableComponentConstraints cracker = new AlignableComponentConstraints();
      Component   comp = comps[i];
      // The origin advances only when a component is placed, while w and h still count every slot.
      if (comp == null) {
        continue;
      }

      // Alignable Component Interface. Should ask and act accordingly
      if (horizontal) {
        cracker.setBounds(new Rectangle(originX, originY, width, h));
        originX += width;
      } else {
        cracker.setBounds(new Rectangle(originX, originY, w, height));
        originY += height;
      }

      // Alignable components receive constraints rather than having their bounds set directly.
      if (comp instanceof AlignableComponentInterface) {
        AlignableComponentInterface ali = (AlignableComponentInterface) comp;
        ali.setAlignableComponentConstraints(cracker);
      } else {
        comp.setBounds(cracker.getBounds()); // old way
      }
    }
    tab.setContentPanelBounds(0,0,w,h);

    // Orientation 1 (vertical) flips along Y and 7 (horizontal) along X. 3 and 5 keep their order.
    boolean verticalFlip = ((orientation == 1) ||
                            (orientation == 7));  
    if (verticalFlip) {
      if (horizontal) {
        tab.flipX();
      } else {
        tab.flipY();
      }
    }
  }

/////////////////
// Inner Classes
/////////////////

  /**
   * An interface for creating <code>JComponent</code> instances to represent
   * the elements of a <code>LabelPane</code>.
   */
  public interface LabelComponentFactory {
    /**
     * Creates a <code>JComponent</code> to represent the supplied
     * variable as an element of a <code>LabelPane</code>.
     * @param variable Variable
     * @return JComponent
     */
    JComponent newLabelComponent(Variable variable);
  }

  /**
   * The default <code>LabelPane.LabelComponentFactory</code> instance
   * used by a <code>LabelPane</code> if none is provided.
   * @see LabelPane#LabelPane(ValueTree, LabelComponentFactory, TextStyle, SwingActionProvider)
   */
  public static class DefaultLabelComponentFactory implements LabelComponentFactory {
    private final TextStyle textStyle;
    private final SwingActionProvider actionProvider;
    private final ActionUIFactory actionUIFactory;
    private final ActionSupportFilter actionSupportFilter;
    private final GenericActionProviderView actionProviderView;

    public DefaultLabelComponentFactory(TextStyle ta) {
      this(ta, null, null);
    }

    public DefaultLabelComponentFactory(TextStyle ta, SwingActionProvider ap, JComponent comp) {
      TextStyle textStyle = new TextStyle();
      if (ta != null)
        textStyle.apply(ta);

      this.textStyle = textStyle;

      this.actionProvider = ap;
      if (actionProvider != null) {
        actionUIFactory = new ActionUIFactory();
        actionProviderView = new GenericActionProviderView(comp);
        // The action helpers exist only when a provider is given; otherwise all three stay null.
        actionSupportFilter = new ActionSupportFilter("OLAP_TABLEVIEW_SUPPORT", "TITLE_AREA", actionProviderView);
      } else {
        actionUIFactory = null;
        actionProviderView = null;
        actionSupportFilter = null;
      }
    }

    /**
     * variable must be non-null, because getLabel is always called on it.
     */
    public JComponent newLabelComponent(Variable variable) {
      OLAPDataSetInterface model = null;
      HashMap context = null;

      if (variable instanceof OLAPLevelVariable) {
        // A GraphOLAPDataSet is unwrapped to its delegate model, so the actions and the component
        // get the underlying model.
        model = (OLAPDataSetInterface)((OLAPLevelVariable)variable).getFactory().getResultSet();
        if (model instanceof GraphOLAPDataSet)
          model = ((GraphOLAPDataSet)model).getDelegateModel();

        // Set the context for any actions around this component.
        context = new HashMap();
        // Only OLAP level variables get a model and context; all other variables pass null for
        // both.
        context.put("model", model);
        context.put("uniqueLevelName", variable.getName());
      }

      // Create and return the StringComponent to represent this element.
      return new com.ralnoro.graphics.util.cell.StringComponent(
        variable.getLabel(), textStyle, null, null, null,
        actionUIFactory, actionSupportFilter, actionProvider,
        context, model);
    }
  }
}
