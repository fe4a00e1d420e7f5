package com.ralnoro.graphics.silk.util;

import java.util.StringTokenizer;

/**
 * <p>The TreeNode class holds the data of a single tree node. </p>
 */
public class TreeNode{
	public int ID;				//unique ID for node
	public int parentID;		//unique ID of parent node
	public int nodeSize;		//relative size of node
	public double nodeColor = Double.NaN;		//relative color of node, if not NaN
	public int collapsed;		//true if collapsed
	public int flagged;		//true if flagged
	public int selected;		//true if selected
	//the text that appears in the non-leaf nodes by default
	
	public String nodeText;    

	//the parsed node text
	public String[][] parsedNodeText;
	
	//the width of the link above this node
	public int linkWidth;
	
	//the text above link
	public String aboveText;
	
	//the text below link
	public String belowText;
	
	//the tool tip text
	public String tooltipText;
	
	//the parsed tool tip text
	public String[][] parsedToolTipText;
	
	//the number of graph variables
	public static final int NUM_GRAPH_VARS = 10;
	
	//the quantitative values of the node (for rendering custom graphs)
	public double graphData[];
	
	/**
	 * Create a string containing node information
	 * @return a string containing node information
	 */
	public String toString(){
		return "TreeNode: id=" + ID + " parent=" + parentID + " size = " + nodeSize;
	}
	
	/**
	 * Parse a newline and tab delimited string
	 * @param text the text to parse
	 * @return the String tokens, arranged by column
	 */
	public static String[][] parseText(String text){		
		// The result is indexed [column][row], not [row][column].
		if (text == null) return (String[][]) null;

		// StringTokenizer drops empty tokens, so blank lines and repeated tabs produce no empty
		// cells. For example, "a\t\tb" gives two cells, not three.
		StringTokenizer lineParser = new StringTokenizer(text,"\n");
		// Empty text gives zero lines and zero columns, so an empty array is returned.
		String [][] rc = new String[lineParser.countTokens()][];
		int i = 0;
		int maxCols=0;
		while (lineParser.hasMoreTokens()){
			StringTokenizer colParser = new StringTokenizer(lineParser.nextToken(),"\t");
			rc[i] = new String[colParser.countTokens()];
			if (colParser.countTokens()>maxCols) maxCols = colParser.countTokens();
			int j = 0;
			while (colParser.hasMoreTokens()){
				rc[i][j] = colParser.nextToken();
				j++;
			}
			i++;
		}	
		//this maybe a table, so shift things around
			String [][] temp = rc;
			// Transpose the rows, e.g. "a\tb\nc" has rows [a,b] and [c], and becomes columns [a,c]
			// and [b,""].
			rc = new String[maxCols][];
			for (i = 0; i < maxCols; i++){
				rc[i] = getCol(i,temp);
			}
		return rc;
	}
	
	/**
	 * Get a single column of data
	 * @param i the column to return
	 * @param arr the array to return from
	 * @return a single column of data
	 */ 
	public static String[] getCol(int i, String[][] arr){
		// Each column has one entry per row of arr, and every row must be non-null.
		String[] rc = new String[arr.length];
		for (int j = 0; j < arr.length; j++){
			// Rows shorter than the column index are padded with an empty string.
			if (arr[j].length>i)
				rc[j]=arr[j][i];
			else
				rc[j]=new String("");
		}
		return rc;
	}
}
