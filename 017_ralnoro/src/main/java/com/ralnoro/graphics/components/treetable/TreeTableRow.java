package com.ralnoro.graphics.components.treetable;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * TreeTableRow is a specific type of DefaultMutableTreeNode that is used internally
 * by the TreeTableModel for building a tree. In addition to object's node traits, it
 * maintains table row values, expansion, editability, and open/closed/leaf icons.
 */
public class TreeTableRow extends DefaultMutableTreeNode {

    /** Table row data. */
    Object[] tableRow;

    /** TreeTableModel which built the tree containing the row. */
    TreeTableModel model;

    /** Flag indicating whether or not the row is expanded. */
    boolean expanded = false;

    /** Flag indicating whether or not the row is editable. */
    boolean editable = true;

    /** Icon to display when node is visible and expanded. */
    Icon openIcon;

    /** Icon to display when node is visible and closed/collapsed. */
    Icon closedIcon;

    /** Icon to display when node is visible and is a leaf. */
    Icon leafIcon;

    /** Generic icon which is displayed if leafIcon/closedIcon/openIcon are not set. */
    Icon genericIcon;

    /**
     * Creates a tree node that has no parent or children.  This is a root node.
     * @param tableRow The table data to place in the tree node.
     */
    public TreeTableRow(Object[] tableRow) {
        // The JTree shows the padded first cell. tableRow must be non-null and hold at least one
        // element.
        super(pad(tableRow[0]));
        this.tableRow = tableRow;
        // Rows start unbound; setTreeModelOnSubtree binds them once their tree is handed to a
        // TreeTableModel.
        model = null;
    }

    /**
     * Constructs a new TreeTableRow with the given rowData.  The
     * new tree is added as a child of the given parent twig.
     * @param parent The TreeTableRow that is to be the parent of this row.  Can be null.
     * @param tableRow The table data to place in the tree node.
     */
    public TreeTableRow(TreeTableRow parent, Object[] tableRow) {
        this(tableRow);
        if (parent != null) {
            // If the parent is bound, add reports the insertion to its model.
            parent.add(this);
        }
    }

    /**
     * Returns a string object padded with trailing blank spaces.
     *
     * @param o - underlying data.
     * @return a padded string object, or o itself if it is not a String.
     */
    private static Object pad(Object o) {
        if (!(o instanceof String)) {
            return o;
        }
        // Only the user object is padded; tableRow keeps the unpadded value.
        return ((String)o) + "                  ";
    }

    /**
     * Return the rowData array.
     * @return The rowData.
     */
    public Object[] getTableRow() {
        return tableRow;
    }

    /**
     * Sets the value of the object mapped to the given column index. If zeroth column, the user
     * object for the node in the JTree is also set.
     * @param value New data value for the stated cell.
     * @param index Column index of the cell whose data is to be modified.
     * @return true if column was valid.
     */
    public boolean setValueAt(Object value, int index) {
        if (tableRow == null || (index < 0) || (index >= tableRow.length)) {
            return false;
        }
        // getTableRow hands out this same array, so the change is visible to anyone holding it.
        tableRow[index] = value;
        // Only column 0 feeds the displayed label, so only then is the model told that the node
        // changed.
        if (index == 0) {
            setUserObject(pad(value));
            if (model != null) {
                model.nodeChanged(this);
            }
        }
        return true;
    }

    /**
     * Set the TreeTableModel for this node.
     * @param model Model to use with this node.
     */
    public void setTreeModel(TreeTableModel model) {
        this.model = model;
    }

    /**
     * Identifies the expansion state of a row.
     * @param b If true, the row is expanded.
     */
    public void setExpanded(boolean b) {
        this.expanded = b;
    }

    /**
     * Identifies whether or not this row is expanded.
     * @return Boolean, true if this row is expanded.
     */
    public boolean isExpanded() {
        return this.expanded;
    }

    /**
     * Identifies whether or not this row is collapsed.
     * @return Boolean, true if this row is collapsed.
     */
    public boolean isCollapsed() {
        // A new row starts collapsed, and collapsed simply means not expanded, so leaves also
        // report collapsed.
        return !this.expanded;
    }

    /**
     * Identifies whether or not this row is editable.
     * @param b If true, the row is editable.
     */
    public void setEditable(boolean b) {
        this.editable = b;
    }

    /**
     * Identifies whether or not this row is editable.
     * @return If true, the row is editable.
     */
    public boolean isEditable() {
        return this.editable;
    }

    /**
     * Configures the icon to display when this node is open.
     * @param i Icon to display.
     */
    public void setOpenIcon(Icon i) {
        openIcon = i;
    }

    /**
     * Configures the icon to display when this node is closed.
     * @param i Icon to display.
     */
    public void setClosedIcon(Icon i) {
        closedIcon = i;
    }

    /**
     * Configures the icon to display when this node is a leaf.
     * @param i Icon to display.
     */
    public void setLeafIcon(Icon i) {
        leafIcon = i;
    }

    /**
     * Configures a generic icon, one which is displayed only if appropriate
     * open/closed/leaf-specific icons have not also been set for this node.
     * @param i Icon to display.
     */
    public void setIcon(Icon i) {
        genericIcon = i;
    }

    /**
     * Returns the open icon for this node, or the generic icon if none is set.
     *
     * @return icon to display
     */
    public Icon getOpenIcon() {
        return findIcon(openIcon);
    }

    /**
     * Returns the closed icon for this node, or the generic icon if none is set.
     * @return icon to display
     */
    public Icon getClosedIcon() {
        return findIcon(closedIcon);
    }

    /**
     * Returns the leaf icon for this node, or the generic icon if none is set.
     * @return icon to display
     */
    public Icon getLeafIcon() {
        return findIcon(leafIcon);
    }

    /**
     * Returns the generic icon for this node.
     * @return icon to display
     */
    public Icon getIcon() {
        return genericIcon;
    }

    /**
     * Ensure that if the icon is not set, we will return the genericIcon. This is so that it can be set
     * as a "Generic" icon, and only override which of openIcon, closedIcon and LeafIcon that is
     * asked for whenever they are specifically set.
     */
    protected Icon findIcon(Icon icon) {
        return icon != null ? icon : genericIcon;
    }

    /**
     * Adds newChild to this node's array of children and sets this node as
     * newChild's parent.
     * @param newChild  The child node to add.  The node removes itself from its
     * previous parent if it is not null.
     */
    public void add(MutableTreeNode newChild)
            throws IllegalArgumentException,
            IllegalStateException {
        if (newChild.getParent() != null) {
            // Detaching first fires the removal through the old parent's model. A node re-added to
            // this same parent therefore moves to the end.
            newChild.removeFromParent(); // Remove node from previous parent before adding
        }
        super.insert(newChild, getChildCount()); // Let super add the node into its children list
        if (model != null) // Inform model of structural change
        {
            // The appended child is always the last one.
            model.nodesWereInserted(this, new int[] {getChildCount() - 1});
        }
    }

    /**
     * Adds newChild to this node's array of children at given childIndex and sets this
     * node as newChild's parent.
     * @param newChild The child node to add.  The node removes itself from its previous parent if it is not
     * null.
     * @param childIndex The index position in the children array that the new child is to be inserted into.
     */
    public void insert(MutableTreeNode newChild, int childIndex)
            throws ArrayIndexOutOfBoundsException,
            IllegalArgumentException,
            IllegalStateException {
        if (newChild.getParent() != null) {
            newChild.removeFromParent(); // Remove node from previous parent before adding
        }
        super.insert(newChild, childIndex); // Insert new node into its children list
        if (model != null) // Inform model of structural change
        {
            // After super.insert the child sits at childIndex.
            model.nodesWereInserted(this, new int[] {childIndex});
        }
    }

    /**
     * Removes child from this node's array of children and sets its parent to null.
     * @param child The child node to remove.
     */
    public void remove(MutableTreeNode child)
            throws IllegalArgumentException {
        int childIndex = this.getIndex(child); // Index must be taken before the child is removed
        super.remove(child); // Let super remove node from children
        if (model != null) { // Inform model of structural change
            model.nodesWereRemoved(this, new int[] {childIndex}, new TreeNode[] {child});
        }
    }

    /**
     * Removes all of this node's children and sets all of their parents to null.
     */
    public void removeAllChildren() {
        // Indices and children are captured before super clears the list. The event names every
        // former child with indices 0 through n-1.
        int childCount = this.getChildCount();
        int[] childIndices = new int[childCount];
        TreeNode[] removedChildren = new TreeNode[childCount];
        for (int i = 0; i < childCount; ++i) {
            childIndices[i] = i;
            removedChildren[i] = this.getChildAt(i);
        }
        super.removeAllChildren(); // Let super remove all children
        if (model != null) { // Inform model of structural change
            model.nodesWereRemoved(this, childIndices, removedChildren);
        }
    }

    /**
     * Removes the subtree rooted at this node from its parent.
     */
    public void removeFromParent() {
        if (isRoot()) {
            // A root has no parent, so there is nothing to detach or report.
            return;
        }
        TreeNode parent = getParent();
        int index = parent.getIndex(this);
        ((MutableTreeNode) parent).remove(index); // Detach node from parent by index
        if (model != null) { // Inform model of structural change
            // This node's own model is told, with the old parent and the index captured before
            // removal.
            model.nodesWereRemoved(parent, new int[] {index}, new TreeNode[] {this});
        }
    }
}
