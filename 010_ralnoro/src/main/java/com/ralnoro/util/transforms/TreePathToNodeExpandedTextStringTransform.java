/*
 * Gives the display text for the last node of a TreePath: the expanded text when it is a
 * TreeNodeAdapter whose model is a NodeInterface, otherwise its toString; input that is not a
 * TreePath, including null, yields null.
 */
package com.ralnoro.util.transforms;

import com.ralnoro.models.NodeInterface;
import com.ralnoro.models.SimpleNodeInterface;
import com.ralnoro.swing.models.TreeNodeAdapter;

import javax.swing.tree.TreePath;

public class TreePathToNodeExpandedTextStringTransform implements TransformInterface 
{
   public static TreePathToNodeExpandedTextStringTransform defaultInstance = new TreePathToNodeExpandedTextStringTransform();
   
   public Object transform(Object input)
   {
      if (input == null) return null;
	  
      if (input instanceof TreePath) 
      {
		Object lastPathComponent = ((TreePath) input).getLastPathComponent();
		if (lastPathComponent instanceof TreeNodeAdapter) 
		{
		   SimpleNodeInterface model = ((TreeNodeAdapter)lastPathComponent).getModel();
		   if (model instanceof NodeInterface) return ((NodeInterface)model).getNodeExpandedText();
		}
		// Adapters over a plain SimpleNodeInterface model fall through to here as well.
		return lastPathComponent.toString();
      }
		
      return null;
   }
}
