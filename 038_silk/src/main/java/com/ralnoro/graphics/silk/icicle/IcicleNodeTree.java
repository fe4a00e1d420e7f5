package com.ralnoro.graphics.silk.icicle;

import com.ralnoro.graphics.silk.interfaces.TreeModelInterface;
import com.ralnoro.graphics.silk.interfaces.TreeNodeInterface;

import java.util.Vector;

import javax.swing.tree.TreeNode;

/**
 * The constructor inserts only the model root. buildIcicleNodeTree must then be called with the
 * root id to add the rest.
 */
public class IcicleNodeTree {

    TreeModelInterface treeData;
    IcicleNode root; //root's data field will keep tree source data model
    int height, maxLevel;

    double minNodeSize= Double.NaN,maxNodeSize=Double.NaN,
           minNodeColor= Double.NaN,maxNodeColor=Double.NaN;
    //properties to keep the min and max values for node size and node color in the tree.
    //These values are used to set the size and color ramp ranges.

    //Constructs nodes and their properties
    public IcicleNodeTree(TreeModelInterface newTreeData) {

        treeData = newTreeData;

        // With a null model, root stays null and all four ranges stay NaN.
        if (treeData == null) return;

        insertNode(treeData.getRoot()); //This will insert the tree's root node into the icicle tree structure

    }

    public void buildIcicleNodeTree(Object parentId) {

        Vector children = treeData.getChildren(parentId);

        if (children == null) return;

        // A node can only be placed once its parent is present. Each child is therefore inserted
        // before its own children are fetched.
        for (int j = 0; j <children.size(); j++) {
            insertNode( (TreeNodeInterface) children.elementAt(j));
            buildIcicleNodeTree(((TreeNodeInterface)children.elementAt(j)).getId() );
        }

    }

    private void insertNode(TreeNode treeNode) {

        int level;

        if (treeNode == null) {
             return;
        }

        if (root == null) {
            root = new IcicleNode(treeNode, 0);
            root.setXStart(0);
            maxLevel =0;
            if (treeNode instanceof TreeNodeInterface) {
                minNodeSize = maxNodeSize = ((TreeNodeInterface)treeNode).getNodeSize();
                minNodeColor = maxNodeColor = ((TreeNodeInterface)treeNode).getNodeColorValue();
            }
        }
        else {
           // If insert returns -1, maxLevel is unchanged and the node is not added anywhere.
           level = insert(root,treeNode);
           maxLevel = Math.max(level,maxLevel);
           // For example, maxLevel 2 gives 300/3 = 100 per level. Integer division drops any
           // remainder.
           height = 300/(maxLevel+1); //fixed overall height of 300 split over the levels
           if (treeNode instanceof TreeNodeInterface) {
              // Math.min and Math.max return NaN if either argument is NaN. A root without a size
              // therefore keeps these ranges NaN.
              minNodeSize = Math.min(minNodeSize,((TreeNodeInterface)treeNode).getNodeSize());
              maxNodeSize = Math.max(maxNodeSize,((TreeNodeInterface)treeNode).getNodeSize());
              minNodeColor = Math.min(minNodeColor,((TreeNodeInterface)treeNode).getNodeColorValue());
              maxNodeColor = Math.max(maxNodeColor,((TreeNodeInterface)treeNode).getNodeColorValue());

           }
        }
    }

    //Recursively insert a node into the icicle tree that represents the treeModel structure.
    //Nodes sharing a parent are chained through their sibling links; the first child of a
    //node is held in its child link. A node is appended to the sibling chain of a node with
    //the same parent, or becomes the first child of its parent; otherwise the search goes
    //on along the siblings and then down the children.
    //Returns the level at which the node was inserted, or -1 if no place was found.

    public int insert(IcicleNode currentNode, TreeNode treeNode) {

        int level = -1;

        //new node has same parent as the current node so compare siblings
        if (treeNode instanceof TreeNodeInterface) {

           // The sibling test runs before the child test. A node sharing currentNode's parent goes
           // to the end of that sibling chain, at currentNode's level.
           if (((TreeNodeInterface)treeNode).getParentId().equals(currentNode.getParentId())) {
                if (currentNode.sibling == null) {
                   currentNode.sibling = new IcicleNode(treeNode, currentNode.getLevel());
                }
                else 
                   level = insert(currentNode.sibling, treeNode); //go down to the next sibling and check again

                return currentNode.getLevel();
            }

            //if child hasn't been added to the parent node then add the child
            else if ((((TreeNodeInterface)treeNode).getParentId()).equals(currentNode.getId()) && currentNode.child == null) {
                currentNode.child = new IcicleNode(treeNode, currentNode.getLevel()+1);
                return currentNode.getLevel()+1;
            }
        }
        else {

           //new node has same parent as the current node so compare siblings
            if (treeNode.getParent().equals(currentNode.data.getParent()) ) {
                if (currentNode.sibling == null) {
                   currentNode.sibling = new IcicleNode(treeNode, currentNode.getLevel());
                }
                else 
                   level = insert(currentNode.sibling, treeNode); //go down to the next sibling and check again

                return currentNode.getLevel();
            }

            //if child hasn't been added to the parent node then add the child
            else if ((treeNode.getParent()).equals(currentNode.toString()) && currentNode.child == null) {
                currentNode.child = new IcicleNode(treeNode, currentNode.getLevel()+1);
                return currentNode.getLevel()+1;
            }

        }

        //try the next sibling for a match
        if (currentNode.sibling != null)
           level = insert(currentNode.sibling, treeNode);

        //then if a match wasn't made on a sibling, continue inserting down the child list
        if (currentNode.child != null && level == -1)
           level = insert(currentNode.child, treeNode); //check the next node for an insert

        // The result is -1 only when neither the sibling chain nor the children accepted the node.
        return level;
    }

    //Returns the root node of the icicle tree
    public Object getRoot() {
        return root;
    }

    public Object getNode(Object id) {
      return getIdNode(root,id);
    }

    /**
     * id must not be null. The sibling chain is searched before the children, and the first node
     * with an equal id wins.
     */
    private IcicleNode getIdNode(IcicleNode node, Object id) {

      IcicleNode rn = null;

      if(node == null)
         return rn;

      if (id.equals(node.getId()))
          rn = node;
      else { 
          
          rn = getIdNode(node.sibling,id);

          if (rn==null)
              rn = getIdNode(node.child,id);
      }

       return rn;
     }

    /**
     * Returns a Vector of IcicleNode in chain order. It returns null rather than an empty Vector
     * when the id is not found or the node has no child.
     */
    public Object getChildren(Object id) {

        IcicleNode node = getIdNode(root,id);

        if (node == null || node.child == null)
            return null;

        Vector children;
        children = new Vector();
        node = node.child;

        while (node !=null) {
           children.addElement(node);
           node = node.sibling;
        }
        return (Object) children;
    }

    public Object getLeaves() {

        Vector leaves = new Vector();

        findLeaves(root,leaves);

        return leaves;

    }

    /**
     * Siblings are visited before a node is added, so leaves come out last sibling first. Leaf
     * siblings A, B, C yield C, B, A.
     */
    private void findLeaves(IcicleNode node, Vector leaves) {

        if (node == null) return;

        if (node.sibling != null)
           findLeaves(node.sibling, leaves);

        if (node.child != null)
           findLeaves(node.child, leaves);
        else
           leaves.addElement(node);
    }

    public int getMaxLevel() { return maxLevel; }

    public double getMinNodeSize() { return minNodeSize; }
    public double getMaxNodeSize() { return maxNodeSize; }


    public double getMinNodeColor() { return minNodeColor; }
    public double getMaxNodeColor() { return maxNodeColor; }


    public void dispose(){

       treeData = null;

       if (root !=null)
         root.dispose();

       root = null;

    }

}
