package com.ralnoro.graphics.applets.statgraph.sgchart.decisiontree.util;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.regions.DecisionTreeRegion;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * <P>DecisionTreeArrangement contains the logic for arranging the nodes in the
 * tree.</P>
 */
public class DecisionTreeArrangement
{
   private DecisionTreeRegion target = null;

   private NodeItem targetRoot = null;
   private int targetDepth = -1;
   private int targetDisplayDepth = -1;

   // control info
   private double siblingSeperationSpace = 50.0;
   private double parentSeperationSpace = 150.0;
   private boolean spaceLevelBySubtreeWidth = true;

   // layout info
   HashMap<NodeItem, NodeItem> leftNeighbors = new HashMap<NodeItem, NodeItem>();
   HashMap<NodeItem, NodeItem> rightNeighbors = new HashMap<NodeItem, NodeItem>();

   private Vector<Double> levelSpacing = new Vector<Double>();
   private Dimension graphSize = new Dimension(0, 0);
   private boolean scaleToFit = true;

   /**
    * Constructor
    * @param target is the DecisionTreeRegion that owns this DecisionTreeArrangement.
    */
   public DecisionTreeArrangement(DecisionTreeRegion target)
   {
      this.target = target;
   }

   /**
    * <P>Sets the root node for to use when arranging the diagram.</P>
    * @param root is the NodeItem that is the root of the diagram.
    */
   public void setRoot(NodeItem root)
   {
      this.targetRoot = root;
   }

   /**
    * <P>Sets the number of levels to display in the diagram, counting from the Root.</P>
    * @param displayDepth is the number of levels to display.
    */
   public void setDisplayDepth(int displayDepth)
   {
      this.targetDisplayDepth = displayDepth;
   }

   /**
    * <P>Sets the size of the usable display area.</P>
    * @param w is the width of the usable display area in pixels.
    * @param h is the height of the usable display area in pixels.
    */
   public void setGraphSize(int w, int h)
   {
      graphSize.width = w;
      graphSize.height = h;
   }

   /**
    * <P>Turns on, or off the ability to scale the diagram to fit in the usable
    * display area.</P>
    * @param fit when true allows the diagram to be resized to fill the graph area;
    * when false the diagram stays at the natural size (1:1).
    */
   public void setScaleToFit(boolean fit)
   {
      scaleToFit = fit;
   }

   /**
    * <P>Returns the space between nodes in the same level of the tree.</P>
    * @return the spacing value.
    */
   public double getSiblingSeperationSpace()
   {
      return siblingSeperationSpace;
   }

   /**
    * <P>Sets the space between nodes in the same level of the tree.</P>
    * @param siblingSeperationSpace is the spacing value.
    */
   public void setSiblingSeperationSpace(double siblingSeperationSpace)
   {
      this.siblingSeperationSpace = siblingSeperationSpace;
   }

   /**
    * <P>Returns the spacing between nodes in the same level of the tree, adjusted
    * to match changes in screen resolution.</P>
    * @return the spacing value.
    */
   public double getScaledSiblingSeperationSpace()
   {
      return siblingSeperationSpace * StatGraph.dataDPIScaleFactor * StatGraph.dataSizeScaleFactor;
   }

   /**
    * <P>Returns the space between nodes in adjacent levels of the tree.</P>
    * @return the spacing value.
    */
   public double getParentSeperationSpace()
   {
      return parentSeperationSpace;
   }

   /**
    * <P>Sets the space between nodes in adjacent levels of the tree.</P>
    * @param parentSeperationSpace is the spacing value.
    */
   public void setParentSeperationSpace(double parentSeperationSpace)
   {
      this.parentSeperationSpace = parentSeperationSpace;
   }

   /**
    * <P>Returns the spacing between nodes in adjacent levels of the tree,
    * adjusted to match changes in screen resolution.</P>
    * @return the spacing value.
    */
   public double getScaledParentSeperationSpace()
   {
      return parentSeperationSpace * StatGraph.dataDPIScaleFactor * StatGraph.dataSizeScaleFactor;
   }

   /**
    * <P>Returns the flag that indicates that the space between nodes in adjacent
    * levels of the tree should be adjusted to match the width of the children.</P>
    * @return true indicates that the spacing is adjusted based on the width of
    * the children; false indicates that the spacing is the same for all level spacings.
    */
   public boolean isSpaceLevelBySubtreeWidth()
   {
      return spaceLevelBySubtreeWidth;
   }

   /**
    * <p>Sets the flag that indicates that the space between nodes in adjacent
    * levels of the tree should be adjusted to match the width of the children.</P>
    * @param spaceLevelBySubtreeWidth when true indicates that the spacing should
    * be adjusted based on the width of the children; a value of false indicates
    * that the spacing should be the same for all level spacings.
    */
   public void setSpaceLevelBySubtreeWidth(boolean spaceLevelBySubtreeWidth)
   {
      this.spaceLevelBySubtreeWidth = spaceLevelBySubtreeWidth;
   }

   /**
    * <p>Returns the spacing to use between each level.</P>
    * <p>If "spaceLevelBySubtreeWidth" is in effect, then the calculated spacing
    * between each level will be returned.</P>
    * @return the vector of space widths between each level.
    */
   public Vector<Double> getLevelSpacing()
   {
      return levelSpacing;
   }

   /**
    * <P>Initializes to prepare for a re-arrangement.</P>
    * @param items is a list of all of the nodes and links in the diagram.
    */
   public void initialize(Vector<NodeLinkDiagramItem> items)
   {
      // reset info
      leftNeighbors.clear();
      rightNeighbors.clear();
   }

   /**
    * <P>Arranges the diagram elements.</P>
    * @param forceComplete is not used by this arrangement.
    * @return true.
    */
   public boolean arrange(boolean forceComplete)
   {
      // Nothing is laid out without an owning region or a root; both cases still report success.
      if (target == null)
         return true;
      levelSpacing.clear();

      NodeItem rootNode = targetRoot;
      if (rootNode == null)
         return true;

      // Holds each node's horizontal offset from its parent
      HashMap<NodeItem, Double> offset = new HashMap<NodeItem, Double>();

      // holds overall horizontal extent of a given node's subtree
      HashMap<NodeItem, Vector<Double>> leftBounds = new HashMap<NodeItem, Vector<Double>>();
      HashMap<NodeItem, Vector<Double>> rightBounds = new HashMap<NodeItem, Vector<Double>>();

      // holds vertical extent of a given level
      Vector<Double> levelHeight = new Vector<Double>();
      // One spacing entry per gap below each level, seeded with the scaled minimum;
      // calculateChildOffsets only ever widens these.
      for (int i = 0; i < target.getTreeDepth() + 1; i++)
         levelSpacing.add(new Double(this.getScaledParentSeperationSpace()));

      // The display depth counts levels including the root, so 3 becomes 2, the deepest level
      // index that is processed. Zero or a negative value means the whole tree.
      int displayDepth = targetDisplayDepth - 1;
      if (displayDepth < 0)
         displayDepth = target.getTreeDepth();

      // This pass fills offset, the per-level bounds, levelHeight and levelSpacing. All of these
      // must exist before the sizing and positioning steps below.
      calculateChildOffsets(rootNode, offset, leftBounds, rightBounds, levelHeight, levelSpacing,
                            0, this.getScaledSiblingSeperationSpace(), this.getScaledParentSeperationSpace(), displayDepth);

      HashMap<NodeItem, Double> subtreeWidth = new HashMap<NodeItem, Double>();
      // calculate the subtree widths from the left and right extent information
      Iterator iter = leftBounds.keySet().iterator();
      while (iter.hasNext())
      {
         NodeItem subtree = (NodeItem)iter.next();
         Vector<Double> left = leftBounds.get(subtree);
         Vector<Double> right = rightBounds.get(subtree);
         double leftMin = java.lang.Double.MAX_VALUE;
         for (int i = 0; i < left.size(); i++)
         {
            double v = left.get(i).doubleValue();
            leftMin = Math.min(leftMin, v);
         }
         double rightMax = -java.lang.Double.MAX_VALUE;
         for (int i = 0; i < right.size(); i++)
         {
            double v = right.get(i).doubleValue();
            rightMax = Math.max(rightMax, v);
         }

         subtreeWidth.put(subtree, new Double(rightMax - leftMin));
      }

      // adjust size to fit, if possible
      double wt = subtreeWidth.get(rootNode).doubleValue();
      double totalSpace = 0.0;
      double ht = levelHeight.elementAt(0).doubleValue();
      for (int i = 1; i < levelHeight.size(); i++)
      {
         // Without subtree-width spacing, the unscaled parent spacing is used for every gap,
         // matching what positionSubtree reads through getParentSeperationSpace.
         double sp = (spaceLevelBySubtreeWidth) ? levelSpacing.elementAt(i - 1).doubleValue() : parentSeperationSpace;
         totalSpace += sp;

         // the total required height is the space plus the height of the current level
         ht += sp + levelHeight.elementAt(i).doubleValue();
      }
      // The stretch below changes the field itself so positionSubtree sees it. The saved value is
      // put back after positioning, so repeated arranges do not accumulate stretch.
      double parentSeperationSpace_sav = parentSeperationSpace;

      if (scaleToFit && (graphSize.getHeight() > 0.0) && (graphSize.getWidth() > 0.0))
      {
         // The ideal height keeps the layout's aspect equal to the graph area's, e.g. area 800x400
         // and tree width 1000 give 500. Stretching happens only when the tree is flatter than
         // that; width is never changed.
         double graphRatio = graphSize.getHeight() / graphSize.getWidth();
         double ideaHt = wt * graphRatio;
         if (ideaHt > ht)
         {
            // adjust the space between levels to increase the height without changing the width
            double extraSP = ideaHt - ht;
            int actualDepth = Math.min(displayDepth, target.getTreeDepth());
            if (spaceLevelBySubtreeWidth)
            {
               // The extra height is shared in proportion to each gap, e.g. gaps 100 and 50 (total
               // 150) with 150 extra become 200 and 100.
               for (int i = 0; i < actualDepth; i++)
               {
                  double sp = levelSpacing.elementAt(i).doubleValue();
                  double newSP = sp + (extraSP * sp) / totalSpace;
                  levelSpacing.setElementAt(new Double(newSP), i);
               }
            }
            else
               parentSeperationSpace += extraSP / actualDepth;
         }
      }

      // The root anchors the layout at the origin. Every other node is placed relative to its
      // parent, so this move must come first.
      rootNode.move(0.0d, 0.0d);
      positionSubtree(rootNode, offset, levelHeight, levelSpacing, 0, displayDepth);
      updateControlInfo(rootNode, displayDepth);
      // The neighbor tables are only added to here. initialize must clear them before a
      // re-arrangement, or links from an earlier tree remain.
      updateNeighbors(rootNode, displayDepth);

      // restore the spacing that may have been stretched to fit
      parentSeperationSpace = parentSeperationSpace_sav;
      return true;
   }

   /**
    * <P>Recursively calculates the within-level horizontal offsets of a node's subtree,
    * minimum spacing, and the level height of each level.</P>
    * @param subtreeRoot is the root NodeItem of each subtree being processed.
    * @param offset is a HashMap that receives the horizontal offsets from a parent
    * node and the node associated with the key.
    * @param leftBounds is a HashMap that receives all of the leftmost positions of
    * the given subtree for a given level.
    * @param rightBounds is a HashMap that receives the rightmost positions of
    * the given subtree for a given level.
    * @param levelHeight is a Vector that receives the maximum node heights of a given level.
    * @param spacing is the horizontal space between sibling nodes.
    */
   void calculateChildOffsets(NodeItem subtreeRoot,
                              HashMap<NodeItem, Double> offset,
                              HashMap<NodeItem, Vector<Double>> leftBounds,
                              HashMap<NodeItem, Vector<Double>> rightBounds,
                              Vector<Double> levelHeight,
                              Vector<Double> levelSpacing,
                              int level,
                              double spacing, double minLevelSpacing, int displayDepth)
   {
      // Calculate width, height of a subtree rooted at this node
      Rectangle2D size = subtreeRoot.getBounds();
      // Bounds vectors are relative to this node's center. Index 0 is the node itself, and index
      // k+1 is level k of its child subtrees.
      double halfWidth = size.getWidth() / 2.0;
      Vector<Double> subtreeLeftBounds = new Vector<Double>();
      subtreeLeftBounds.add(new Double(-halfWidth));
      Vector<Double> subtreeRightBounds = new Vector<Double>();
      subtreeRightBounds.add(new Double( halfWidth));

      // levelHeight grows on demand, padded with zeros, and keeps the tallest node seen on each
      // level.
      if (level < levelHeight.size())
         levelHeight.setElementAt(Math.max(size.getHeight(), levelHeight.elementAt(level).doubleValue()), level);
      else
      {
         for (int i = levelHeight.size(); i <= level; i++)
            levelHeight.add(new Double(0.0));
         levelHeight.setElementAt(new Double(size.getHeight()), level);
      }

      // no need to process (unused) subtree beyond display depth
      if (level < displayDepth)
      {
         Vector<NodeItem> children = subtreeRoot.getChildNodes();
         int numChildren = children.size();
         if (numChildren > 0)
         {
            double distance;
            for (int i = 0; i < numChildren; i++)
            {
               NodeItem child = children.elementAt(i);
               if (child != null)
               {
                  calculateChildOffsets(child, offset, leftBounds, rightBounds, levelHeight, levelSpacing,
                                        level + 1, spacing, minLevelSpacing, displayDepth);
                  Vector<Double> childLeftBounds = leftBounds.get(child);
                  Vector<Double> childRightBounds = rightBounds.get(child);

                  if (i == 0)
                  {
                     // store first child data and
                     // subtree, maximal horizontal extent is initially
                     // the left side of this first child.
                     offset.put(child, 0.0);
                     // The first child's bounds are copied one level down unshifted, because
                     // offsets are measured from the first child until the centering step.
                     int depth = childRightBounds.size();
                     // The vectors are padded so that index depth exists before set(k + 1, ...) is
                     // called.
                     if (subtreeLeftBounds.size() <= depth)
                     {
                        for (int j = subtreeLeftBounds.size(); j <= depth; j++)
                           subtreeLeftBounds.add(0.0);
                     }
                     if (subtreeRightBounds.size() <= depth)
                     {
                        for (int j = subtreeRightBounds.size(); j <= depth; j++)
                           subtreeRightBounds.add(0.0);
                     }

                     for (int k = 0; k < depth; k++)
                     {
                        subtreeLeftBounds.set(k + 1, childLeftBounds.elementAt(k));
                        subtreeRightBounds.set(k + 1, childRightBounds.elementAt(k));
                     }
                  }
                  else
                  {
                     // sibling node: shift it right
                     // depth with sibling's left edge at depth + 1
                     // comparisons of depth 0 (root of this subtree) are bogus
                     int depth = Math.min(subtreeRightBounds.size() - 1, childLeftBounds.size());
                     distance = 0.0;
                     for (int k = 0; k < depth; k++)
                     {
                        // The distance is the largest overlap on any shared level, e.g. existing
                        // right edge 40 against the child's left edge -30 needs 70, then sibling
                        // spacing is added.
                        distance = Math.max(distance, subtreeRightBounds.elementAt(k + 1).doubleValue() -
                                              childLeftBounds.elementAt(k).doubleValue());
                     }

                     // add horizontal offset to node position
                     distance += spacing;
                     offset.put(child, distance);
                     int k;
                     // On shared levels only the right edges move. The left edges stay with the
                     // earlier, leftmost siblings.
                     for (k = 0; k < depth; k++)
                        subtreeRightBounds.set(k + 1, new Double(childRightBounds.elementAt(k).doubleValue() + distance));

                     // add entries for the extra levels in the sibling subtree
                     depth = childRightBounds.size();
                     if (subtreeLeftBounds.size() <= depth)
                     {
                        for (int j = subtreeLeftBounds.size(); j <= depth; j++)
                           subtreeLeftBounds.add(0.0);
                     }
                     if (subtreeRightBounds.size() <= depth)
                     {
                        for (int j = subtreeRightBounds.size(); j <= depth; j++)
                           subtreeRightBounds.add(0.0);
                     }
                     // Levels that only this child reaches take both edges from it, shifted by its
                     // distance.
                     for (; k < depth; k++)
                     {

                        subtreeRightBounds.set(k + 1, new Double(childRightBounds.elementAt(k).doubleValue() + distance));
                        subtreeLeftBounds.set(k + 1, new Double(childLeftBounds.elementAt(k).doubleValue() + distance));
                     }
                  }
               }
            }

            // All child nodes have been positioned by now
            // Shift node and child positions left so node is centered over the children
            NodeItem child = children.elementAt(numChildren - 1);
            Double dist1 = offset.get(child);
            // The parent is centered between its first and last child, e.g. offsets 0, 120, 240
            // shift by -120 to become -120, 0, 120.
            double shift = -dist1.doubleValue() / 2;
            for (int i = 0; i < numChildren; i++)
            {
               child = children.elementAt(i);
               dist1 = offset.get(child);
               dist1 = new Double(dist1.doubleValue() + shift);
               offset.put(child, dist1);
            }

            // Move left and right boundaries of subtree
            int depth = subtreeLeftBounds.size();
            Double val;

            // Index 0 is the node itself and is not shifted; only the children's levels move with
            // the centering.
            for (int i = 1; i < depth; i++)
            {
               val = subtreeLeftBounds.elementAt(i);
               subtreeLeftBounds.set(i, new Double(val.doubleValue() + shift));
               val = subtreeRightBounds.elementAt(i);
               subtreeRightBounds.set(i, new Double(val.doubleValue() + shift));
            }
         }
      }

      // pass something up the tree
      // pass the left and right bounds of each level of this subtree
      leftBounds.put(subtreeRoot, subtreeLeftBounds);
      rightBounds.put(subtreeRoot, subtreeRightBounds);

      // calculate the minimum spacing needed for the current level, relative to the level above
      if ((subtreeLeftBounds.size() > 1) && (subtreeRightBounds.size() > 1))
      {
         // The gap above the children is at least half the width of the child row, e.g. a row
         // spanning -200..200 needs 200, and never less than the minimum.
         double spaceNeeded = Math.max((subtreeRightBounds.elementAt(1).doubleValue() - subtreeLeftBounds.elementAt(1).doubleValue()) / 2.0, minLevelSpacing);
         levelSpacing.set(level, new Double(Math.max(spaceNeeded, levelSpacing.elementAt(level).doubleValue())));
      }
   }

   /**
    * <P>Recursively positions a node's subtree.</P>
    * @param subtreeRoot is the root of each subtree being processed.
    * @param offset is a HashMap that contains the horizontal offsets from a parent
    * node and the node associated with the key.
    * @param levelHeight is a Vector that contains the maximum node heights of a given level.
    */
   void positionSubtree(NodeItem subtreeRoot,
                        HashMap<NodeItem, Double> offset,
                        Vector<Double> levelHeight,
                        Vector<Double> levelSpacing,
                        int level, int displayDepth)
   {
      // no need to process (unused) subtree beyond display depth
      if (level < displayDepth)
      {
         Vector<NodeItem> children = subtreeRoot.getChildNodes();
         int numChildren = children.size();

         double subtreeX = subtreeRoot.getX();

         // This must match the spacing choice arrange used when computing the height, including
         // any stretch applied there.
         double levelSpace = (spaceLevelBySubtreeWidth) ? levelSpacing.elementAt(level).doubleValue() : this.getParentSeperationSpace();

         // place the children one level below the parent, each centered on
         // its offset from the parent's position
         double childY = subtreeRoot.getBounds().getMaxY() - levelHeight.elementAt(level).doubleValue() - levelSpace;
         for (int i = 0; i < numChildren; i++)
         {
            NodeItem child = children.elementAt(i);
            Point2D origin = child.getOriginOffset();
            Double dist1 = offset.get(child);
            Rectangle2D bounds = child.getBounds();

            // The child's center is placed at the parent's x plus its offset, corrected for the
            // child's origin offset. The child is moved before recursing, because its children
            // read its new x and bounds.
            child.move(subtreeX + dist1.doubleValue() - bounds.getWidth() / 2 - origin.getX(),
                       childY - bounds.getHeight() - origin.getY());

            positionSubtree(children.elementAt(i), offset, levelHeight, levelSpacing, level + 1, displayDepth);
         }
      }
   }

   /**
    * <P>Recursively fills in other necessary control info for a node's subtree.</P>
    * @param node is the root of each subtree being processed.
    */
   void updateControlInfo(NodeItem node, int displayDepth)
   {
      // no need to process an unused subtree
      if (displayDepth > 0)
      {
         Vector<NodeItem> childNodes = node.getChildNodes();
         int numChildren = childNodes.size();
         if (numChildren > 0)
         {
            Vector<LinkItem> links = new Vector<LinkItem>(numChildren);
            Vector<Double> linkWidths = new Vector<Double>(numChildren);

            links.setSize(numChildren);
            linkWidths.setSize(numChildren);

            double totalLinkWidth = 0.0;
            for (int i = 0; i < numChildren; i++)
            {
               NodeItem child = childNodes.elementAt(i);
               // Children are finished before this node's links are spread.
               updateControlInfo(child, displayDepth - 1);

               LinkItem link = LinkItem.getLink(node, child);

               double linkWidth = target.getLinkWidth(link);
               totalLinkWidth += linkWidth;

               links.set(i, link);
               linkWidths.set(i, new Double(linkWidth));
            }

            Rectangle2D nodeBounds = node.getBounds();
            double center = nodeBounds.getCenterX();
            // Link ends are packed side by side and centered on the parent, e.g. widths 2, 4 and 6
            // give from-offsets -5, -2 and 3.
            double left = center - (totalLinkWidth / 2.0);
            for (int i = 0; i < numChildren; i++)
            {
               LinkItem link = links.elementAt(i);
               double linkWidth = linkWidths.elementAt(i).doubleValue();
               link.setFromOffset(left + (linkWidth / 2.0) - center);
               left += linkWidth;
            }
         }
      }
   }

   /**
    * <P>Builds the left and right neighbor tables.</P>
    * @param root is the root of the tree being processed.
    */
   void updateNeighbors(NodeItem root, int displayDepth)
   {
      // build levels structure, then iterate over that info
      Vector<Vector<NodeItem>> levels = new Vector<Vector<NodeItem>>();
      populateLevels(levels, root, 0, displayDepth);

      // now create the neighbor info
      Iterator<Vector<NodeItem>> it = levels.iterator();
      while (it.hasNext())
      {
         Vector<NodeItem> level = it.next();
         if (level != null)
         {
            int len = level.size();
            // A level with a single node gets no neighbor entries, so lookups for it return null.
            if (len >= 2)
            {
               NodeItem prev = level.elementAt(0);
               for (int i = 1; i < len; i++)
               {
                  // save neighbor information
                  NodeItem node = level.elementAt(i);
                  rightNeighbors.put(prev, node);
                  leftNeighbors.put(node, prev);
                  prev = node;
               }
            }
         }
      }
   }

   // collects the nodes of each level, in child order, down to the display depth;
   // used to fill in the neighbor info
   void populateLevels(Vector<Vector<NodeItem>> levels, NodeItem parent, int level, int displayDepth)
   {
      // all levels need to exist in the levels vector structure
      for (int i = levels.size(); i <= level; i++)
      {
         Vector<NodeItem> levelList = new Vector<NodeItem>();
         levels.add(levelList);
      }

      Vector<NodeItem> levelList = levels.elementAt(level);
      levelList.add(parent);

      // no need to process beyond the limits of the tree
      if (++level <= displayDepth)
      {
         Vector<NodeItem> children = parent.getChildNodes();
         int numChildren = children.size();
         for (int i = 0; i < numChildren; i++)
         {
            NodeItem child = children.elementAt(i);
            populateLevels(levels, child, level, displayDepth);
         }
      }
   }

   public NodeItem getLeftNeighbor(NodeItem node)
   {
      return leftNeighbors.get(node);
   }

   public NodeItem getRightNeighbor(NodeItem node)
   {
      return rightNeighbors.get(node);
   }

}
