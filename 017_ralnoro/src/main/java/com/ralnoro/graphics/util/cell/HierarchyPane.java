package com.ralnoro.graphics.util.cell;

import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.graphics.util.gtk.OLAPLevelVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeInfo;

import javax.swing.JComponent;

/**
 * A custom <code>HierarchicalPane</code> implementation used to show a row or
 * column of hierarchy components.
 */
public class HierarchyPane extends HierarchicalPane {
  /**
   * Never null after construction: a null factory argument is replaced by a default factory built
   * with no text style.
   */
  private final HierarchyComponentFactory hierarchyComponentFactory;

  /**
   * Constructs a <code>HierarchyPane</code> from the supplied data tree and
   * text attributes.
   * @param tree ValueTree
   * @param ta TextStyle Text attributes to use for the components.
   */
  public HierarchyPane(ValueTree tree, TextStyle ta) {
    this(tree, new DefaultHierarchyComponentFactory(ta));
  }

  /**
   * Constructs a <code>HierarchyPane</code> from the supplied data tree along
   * with a <code>HierarchyComponentFactory</code> to build the individual
   * components.
   * @param tree ValueTree
   * @param hierarchyComponentFactory HierarchyComponentFactory
   */
  public HierarchyPane(ValueTree tree, HierarchyComponentFactory hierarchyComponentFactory) {
    super(tree);

    // Initialize this object's HierarchyComponentFactory.
    if (hierarchyComponentFactory != null)
      this.hierarchyComponentFactory = hierarchyComponentFactory;
    else
      this.hierarchyComponentFactory = new DefaultHierarchyComponentFactory(null);

    // Build the labels
    DataTreeInfo data = (DataTreeInfo)((DataTreeGroupNode)tree.getRoot()).getValue();
    int n = data.getGroupVariableCount();
    // Last hierarchy name given a component. Only consecutive levels of the same hierarchy
    // collapse into one component. A name that comes back after another hierarchy gets a second
    // component, and componentMap then points at the newer one.
    Object hierarchyName = null;
    for (int i = 0; i < n; i++) {
      Variable v = data.getGroupVariableAt(i);
      // Variables that are not OLAPLevelVariable are skipped and leave hierarchyName unchanged, so
      // they do not split a run of one hierarchy.
      if (v instanceof OLAPLevelVariable) {
        OLAPLevelVariable var = (OLAPLevelVariable)v;

        String nextHierarchyName = var.getHierachyName();
        if (nextHierarchyName != null) {
          // hierarchyName starts as null, so the first non-null name always reaches the factory.
          if (!nextHierarchyName.equals(hierarchyName)) {
            JComponent comp = this.hierarchyComponentFactory.newHierarchyComponent(nextHierarchyName);
            // A null component adds nothing, but the name is still remembered, so later levels of
            // that hierarchy do not ask the factory again.
            if (comp != null) {
              contentPanel.add(comp);
              componentMap.put(nextHierarchyName, comp);
            }

            // Remember this hierarchy name.
            hierarchyName = nextHierarchyName;
          }
        }
      }
    }
  }

  /**
   * Gets the <code>JComponent</code> representing the supplied hierarchy
   * name.
   * @param hierarchyName String
   * @return JComponent
   */
  public JComponent getHierarchyComponent(String hierarchyName) {
    // Null for a name that produced no component.
    return (JComponent)componentMap.get(hierarchyName);
  }

/////////////////
// Inner Classes
/////////////////

  /**
   * An interface for creating <code>JComponent</code> instances to represent
   * the elements of a <code>HierarchyPane</code>.
   */
  public interface HierarchyComponentFactory {
    /**
     * Creates a <code>JComponent</code> to represent the supplied hierarchy
     * name as an element of a <code>HierarchyPane</code>.
     * @param hierarchyName String
     * @return JComponent
     */
    JComponent newHierarchyComponent(String hierarchyName);
  }

  /**
   * The default <code>HierarchyPane.HierarchyComponentFactory</code> instance
   * used by a <code>HierarchyPane</code> if none is provided.
   * @see HierarchyPane#HierarchyPane(ValueTree, HierarchyComponentFactory)
   */
  public static class DefaultHierarchyComponentFactory implements HierarchyComponentFactory {
    private final TextStyle textStyle;

    public DefaultHierarchyComponentFactory(TextStyle ta) {
      // Works on a copy, so the caller's style is never modified. Justification is always forced
      // to 2, whatever ta carries.
      TextStyle textStyle = new TextStyle();
      if (ta != null)
        textStyle.apply(ta);

      textStyle.setJustification(2);
      this.textStyle = textStyle;
    }

    public JComponent newHierarchyComponent(String hierarchyName) {
      return new com.ralnoro.graphics.util.cell.StringComponent(hierarchyName, textStyle, null, null, null, null, null, null, null, null);
    }
  }
}
