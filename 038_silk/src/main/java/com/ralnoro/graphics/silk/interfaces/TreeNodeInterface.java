/*
 * Extends Swing's TreeNode with an id and parent id, plus per-node display data: node, above and
 * below text, link width, colour value, size, tooltip, a graph data array and a surrogate string.
 * Each setter returns a boolean.
 */
package com.ralnoro.graphics.silk.interfaces;

import javax.swing.tree.TreeNode;

public interface TreeNodeInterface extends TreeNode
{
    public Object getId();

    public Object getParentId();

    public String getNodeText();

    public boolean setNodeText(String value);

    public int getLinkWidth();

    public boolean setLinkWidth(int value);

    public String getAboveText();

    public boolean setAboveText(String value);

    public String getBelowText();

    public boolean setBelowText(String value);

    public double getNodeColorValue();

    public boolean setNodeColorValue(double value);

    public double getNodeSize();

    public boolean setNodeSize(double value);

    public String getToolTipText();

    public boolean setToolTipText(String value);

    public double[] getGraphData();

    public String getSurrogateString();

}
