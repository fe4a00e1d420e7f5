/*
 * Wraps a Swing TreeNode as one cell of an icicle layout, holding its level, drawing x start and
 * width, and links to its first child and next sibling. Text, id, parent id and size come from
 * TreeNodeInterface when the wrapped node implements it; otherwise they come from toString values,
 * or NaN for size. Tooltip text is parsed into column-order arrays and cached on first request.
 */
package com.ralnoro.graphics.silk.icicle;

import com.ralnoro.graphics.silk.interfaces.TreeNodeInterface;

import java.util.StringTokenizer;

import javax.swing.tree.TreeNode;

public class IcicleNode {

    int width, xStart, level;
    IcicleNode child, sibling;
    TreeNode data = null;

    /**
     * Filled lazily by getParsedToolTipText; it stays null for plain TreeNodes, and a null tooltip
     * is retried on each call.
     */
    String[][] parsedTipText = null;

    public IcicleNode(TreeNode tn, int lvl) {
        data= tn;
        sibling = null;
        child = null;
        level = lvl;
    }

    public String getNodeText() {
        if (data instanceof TreeNodeInterface)
           return ((TreeNodeInterface)data).getNodeText();
        else
           return data.toString();
    }

    public String[][] getParsedToolTipText() {

        if (parsedTipText == null && data instanceof TreeNodeInterface) {
           parsedTipText = parseText(((TreeNodeInterface)data).getToolTipText());
        }

        return parsedTipText;

    }

    public Object getId() {
        if (data instanceof TreeNodeInterface) {
           return ((TreeNodeInterface)data).getId();
        }
        else {
           return data.toString();
        }

    }

    Object getParentId() {
        if (data instanceof TreeNodeInterface) {
           return ((TreeNodeInterface)data).getParentId();
        }
        else {
           return data.getParent().toString();
        }
    }

    double getNodeSize() {
        if (data instanceof TreeNodeInterface) {
           return ((TreeNodeInterface)data).getNodeSize();
        }
        else {
           // NaN marks a plain TreeNode that carries no size value.
           return Double.NaN;
        }
    }

    void setXStart(int start) { xStart = start; }

    void setWidth(int width) { this.width = width; }

    int getWidth() { return width; }

    int getXStart() { return xStart; }

    int getLevel() { return level; }


    //Utility method to convert a text of lines and tabs into a string[][] in
    //column order
    public static String[][] parseText(String text) {

      if (text == null)
          return null;

      // StringTokenizer drops empty tokens, so blank lines and repeated tabs add no row or cell.
      StringTokenizer lineParser = new StringTokenizer(text,"\n");
      String[][] rc = new String[lineParser.countTokens()][];
      StringTokenizer colParser;
      int maxCols = 0; //Max columns of longest row
      int i =0, j;

      while(lineParser.hasMoreTokens()){
            colParser = new StringTokenizer(lineParser.nextToken(),"\t");
            rc[i] = new String[colParser.countTokens()];
            if (colParser.countTokens()>maxCols)
               maxCols = colParser.countTokens();

            for (j=0;colParser.hasMoreTokens();j++){
                rc[i][j]= colParser.nextToken();
            }
            i++;
      }

      String[][] temp = rc;
      // Rows are transposed into columns: "a\tb\nc" gives rows [a,b] and [c], maxCols 2, and
      // columns [a,c] and [b,""].
      rc = new String[maxCols][];

      //Put array of strings into a get column order instead of row order
      for (i=0;i<maxCols;i++){
         rc[i] = getCol(i, temp);
      }


      return rc;
    }

    //Utility method for IcicleNode.parseText
    public static String[] getCol(int i, String[][]arr){
         String[] rc = new String[arr.length];
         for (int j=0;j<arr.length;j++){
              if (arr[j].length > i)
                 rc[j] = arr[j][i];
              else
                 rc[j] = new String("");
         }
        return rc;
    }

    public void dispose(){

       //recursively dispose children and siblings
       if (child != null)
           child.dispose();
       // The link is cleared after the recursive call so the whole chain below is released.
       child = null;


       if (sibling != null)
           sibling.dispose();
       sibling = null;


       data = null;
       parsedTipText = null;
    }

}
