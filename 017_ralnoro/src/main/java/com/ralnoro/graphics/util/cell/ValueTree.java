/*
 * Wraps a group tree of data values from a DataSource and gives the grouping variables, the depth,
 * the leaf nodes and path where-clauses for its nodes. The static factories first take the
 * source's variables for the given objects, putting each string variable's base numeric variable
 * in its place when there is one. They then build the trees through the OLAP graph info when the
 * source model is an OLAP data set, and through VariableProcessor otherwise. The root's value is
 * kept as the DataTreeInfo that the variable queries read. Leaf nodes are cached on first request.
 */
package com.ralnoro.graphics.util.cell;

import com.ralnoro.graphics.components.GraphOLAPDataSet;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.OLAPVariableFactory;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeInfo;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeUtil;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/** ValueTree provides hierarchical information about grouped data values.
 */
public class ValueTree
{
   public static final String RB_KEY = "ValueTree.";

   private transient DataTreeGroupNode root = null;

   private transient DataTreeInfo info;
   /**
    * Filled on the first getLeafNodes call and reused after that.
    */
   private transient DefaultMutableTreeNode[] leafNodeArray = null;
   
   private ValueTree( DataTreeGroupNode root)
   {
      this.root = root;
      // A null root leaves info null, so the variable and depth counts report zero.
      if( root != null) info = (DataTreeInfo) root.getValue();
   }

   public DefaultMutableTreeNode getRoot()
   {
      return root;
   }
   
   public int getVariableCount()
   {
      if( info == null) return 0;
      return info.getGroupVariableCount();
   }

   public Variable getVariableAt( int index)
   {
      if( info == null) return null;
      return info.getGroupVariableAt( index);
   }

   public int getDepthCount()
   {
      if( info == null) return 0;
      // The depth is the number of group variables, the same value getVariableCount returns.
      return info.getGroupVariableCount();
   }

   public String createWhereClause(TreeNode node) {
   String where = null;
	// Other node types give a null where-clause.
	if(node instanceof DataTreeGroupNode) {
		where = DataTreeUtil.getPathWhereExpression((DataTreeGroupNode) node);
	}
   return where;
}
   /** 
    If there are no leaf nodes, it returns an array containing the root node.
   */
   public DefaultMutableTreeNode[] getLeafNodes()
   {
      if(leafNodeArray == null) {
         leafNodeArray = DataTreeUtil.createLeafNodeArray(this.root);
         // A tree with no leaves reports its root as the single leaf, so the count is never zero.
         if(leafNodeArray.length == 0) {
            leafNodeArray = new DefaultMutableTreeNode[] {this.root};
         }
      }
      return leafNodeArray;
   }

   /** 
    If there are no leaf nodes, it returns 1.
   */
   public int getLeafNodeCount() {
      return getLeafNodes().length;
   }

   private static Variable[] getVariables(DataSource ds, Object obj) {
      Variable vars[] = null;
      if (ds!=null) {
         vars = ds.getVariable( obj );
         if (vars!=null) {
            for (int i=0;i<vars.length;i++) {
               // Each string variable that has a base numeric variable is swapped for it, in the
               // array the source returned.
               if (vars[i] instanceof StringVariable) {
                  NumericVariable nvar = ds.getBaseVariable((StringVariable)vars[i]);
                  if (nvar!=null) {
                     vars[i] = nvar;
                  }
               }
            }
         }
      }
      return vars;
   }

   
   public static ValueTree[] createTrees(DataSource source, Object rowObjs, Object colObjs )
   {
      ValueTree results[] = new ValueTree[2];
      DataTreeGroupNode nodes[] = null;

      Variable vars[] = getVariables(source, colObjs);
      Variable rowvars[] = getVariables(source, rowObjs);      
      
      // OLAP models take variable names, not Variable objects; null variable arrays give empty
      // name lists.
      if(source != null && source.getModel() instanceof OLAPDataSetInterface) {
        ArrayList cols = new ArrayList();
        ArrayList rows = new ArrayList();
        if(vars != null) {
           for(int i = 0; i < vars.length; i++) {
              cols.add(vars[i].getName());
           }
        }
        if(rowvars != null) {
           for(int i = 0; i < rowvars.length; i++) {
              rows.add(rowvars[i].getName());
           }
        }

        try {
           nodes = ((OLAPVariableFactory)GraphOLAPDataSet.getGraphInfo((OLAPDataSetInterface)source.getModel())).createRowColumnTrees(cols, rows);
        } catch (OLAPException e) {
           e.printStackTrace();
        }
      } else {
         // Fetches the variables from the source again rather than reusing vars and rowvars.
         nodes = VariableProcessor.createRowColumnTrees( getVariables(source, colObjs), getVariables(source, rowObjs) );
      }

      if ( nodes != null) {
         // nodes[0] fills results[1] and nodes[1] fills results[0].
         results[1] = new ValueTree( nodes[0]);
         results[0] = new ValueTree( nodes[1]);
      }
      return results;
   }

   /** Creates a single tree from the variables of all given hierarchies, in list order.
    * 
    * @param source the data source providing the variables
    * @param hierarchies the hierarchy objects
    * @return the tree of the combined variables
    */
   public static ValueTree createMultipleHierarchyTree(DataSource source, List hierarchies) {
      Variable allvars[] = new Variable[0];      
      ValueTree results[] = new ValueTree[2];
      DataTreeGroupNode nodes[] = null;
      
      // Variables are appended in hierarchy order; a hierarchy with no variables adds nothing.
      for (int i=0;i<hierarchies.size();i++) {
         Variable newvars[] = getVariables(source, hierarchies.get(i));
         if (newvars!=null) {
            Variable old[] = allvars;
            Variable localresults[] = new Variable[allvars.length+newvars.length];
            System.arraycopy(old,0,localresults,0,old.length);
            System.arraycopy(newvars,0,localresults,old.length,newvars.length);
            allvars=localresults;
         }
      }
      
      if(source != null && source.getModel() instanceof OLAPDataSetInterface) {
         ArrayList cols = new ArrayList();
         ArrayList rows = new ArrayList();
         for(int i = 0; i < allvars.length; i++) {
            cols.add(allvars[i].getName());
         }
         try {
            nodes = ((OLAPVariableFactory)GraphOLAPDataSet.getGraphInfo((OLAPDataSetInterface)source.getModel())).createRowColumnTrees(cols, rows);
         } catch (OLAPException e) {
            e.printStackTrace();
         }
     } else {
        // With no row variables only the first tree is used.
        nodes = VariableProcessor.createRowColumnTrees( allvars, null );
     }
     // A null root gives a tree whose counts are zero.
     return new ValueTree( nodes != null ? nodes[0] : null);
   }
   
}
