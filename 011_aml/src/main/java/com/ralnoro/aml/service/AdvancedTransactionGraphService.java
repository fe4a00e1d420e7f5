/*
 * Fills a SimpleTable with chart columns drawn from an AlertGraphContent, where a flag picks
 * counts or amounts. graphMonths writes month labels into column 1 and is the only method that
 * adds rows; graphValues and graphStats append Double columns after the current last column and
 * write into rows 1 to n by index. The static helpers treat an int's decimal digits as on/off
 * flags, counting them or clearing them against a graph array. Column classes are loaded on first
 * use and cached in shared static fields.
 */
package com.ralnoro.aml.service;

import com.ralnoro.aml.content.AlertGraphContent;
import com.ralnoro.models.SimpleTable;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

public class AdvancedTransactionGraphService extends BaseService {

	public void graphValues(SimpleTable table, AlertGraphContent content,
			boolean countView) {
		
		//prep table for filling
		int X = table.getColumnCount();
		// The Double class is loaded once and cached in doubleClass; later calls reuse it.
		table.addColumn(X, (doubleClass == null ? (doubleClass = loadClass("java.lang.Double")) : doubleClass), null);
		table.setColumnLabel(X, content.getName());
		
		Vector values;
		if (countView) values = content.getValues();
		else values = content.getAmounts();
		
		//add data
		for (int index=0; index<values.size(); index++) {
			// Rows are 1-based, so the value at index 0 goes into row 1, the row graphMonths
			// labels with the first month.
			table.setCell(index +1, X, values.get(index));
		}
	}
	
	public void graphStats(SimpleTable table, AlertGraphContent content,
			boolean countView, ResourceBundle msg) {
		
		//prep table 1 for filling
		int X = table.getColumnCount();
		table.addColumn(X, (doubleClass == null ? (doubleClass = loadClass("java.lang.Double")) : doubleClass), null);
		table.setColumnLabel(X, msg.getString("alertDetails.graph.analysisVari.avg.txt"));
		table.addColumn(X+1, (doubleClass == null ? (doubleClass = loadClass("java.lang.Double")) : doubleClass), null);
		table.setColumnLabel(X+1, msg.getString("alertDetails.graph.analysisVari.upper.txt"));
		table.addColumn(X+2, (doubleClass == null ? (doubleClass = loadClass("java.lang.Double")) : doubleClass), null);
		table.setColumnLabel(X+2, msg.getString("alertDetails.graph.analysisVari.lower.txt"));
		
		Vector values;
		double avg=-1;
		double sd=-1;
		if (countView) {
			values = content.getValues();
			avg = content.getCountAvg();
			sd = content.getCountStandardDeviation();
		}
		else {
			values = content.getAmounts();
			avg = content.getAmtAvg();
			sd = content.getAmtStandardDeviation();
		}
		
		// Locale.US keeps '.' as the decimal separator so new Double can parse the formatted text
		// back, e.g. 3.14159 becomes 3.14.
		DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
		
		//add data
		for (int index=0; index<values.size(); index++) {
			// The same three values repeat on every row to draw flat lines; avg 10 and sd 2.5 give
			// 10.00, 12.50 and 7.50.
			table.setCell(index +1, X , new Double(df.format(avg)));
			table.setCell(index +1, (X+1) , new Double(df.format(avg+sd)));
			table.setCell(index +1, (X+2) , new Double(df.format(avg-sd)));
		}
	}
	
	public void graphMonths(SimpleTable table, AlertGraphContent content,
					String monthTitle, boolean countView) {
		
		//prep table 1 for filling
		table.addColumn(1, (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass), null);
		table.setColumnLabel(1, monthTitle);
		
		Vector month3c;
		Vector months;
		Vector years;
		month3c = content.getMonths_3c();
		months = content.getMonths();
		years = content.getYears();
		
		if (countView) {
			//add data
			for (int index=0; index<years.size(); index++) {
				table.addRow(index+1);
				// The count view shortens each four-digit year to its last two digits with
				// substring(2).
				table.setCell(index +1, 1 ,month3c.get(index)+" "+ (years.get(index)+"").substring(2));
			}
		} else {
			//add data
			for (int index=0; index<years.size(); index++) {
				table.addRow(index+1);
				table.setCell(index +1, 1 ,months.get(index)+" "+years.get(index));
			}
		}
	}
	
	public static int countGraphs(int id) {
		int X=0;
		// Each '1' digit counts once, so 1011 gives 3.
		char[] hash = (id+"").toCharArray();
		for (int index=hash.length-1; index >-1; index--) {
			if (isTrue(hash[index])) X++;
		}
		return X;
	}
	
	public static boolean isTrue(char c) {
		return (c=='1');
	}
	
	public static boolean isTrue(int i) {
		return (i==1);
	}
	
	public static boolean isTrue(String s) {
		return (s.equals("1"));
	}
	
	public static int validateIDHash(AlertGraphContent[] graphs, int hashTarget) {
		char[] hash = (hashTarget+"").toCharArray();
		// index walks the digits from the right while i walks graphs from 0, so the rightmost
		// digit belongs to graphs[0]; graphs needs an entry for every digit.
		for (int index = hash.length-1, i=0; index > -1; index--, i++){
			// A '1' for a graph that cannot be enabled is cleared, and any digit other than 0 or 1
			// becomes 0, so 1201 becomes 1001 when all four graphs can be enabled.
			if (!graphs[i].isEnableable() && isTrue(hash[index]) ) hash[index]='0';
			else if (!(hash[index]=='1' || hash[index]=='0')) hash[index]='0';
		}
		// Leading zeros vanish when the digits are parsed back, so "0101" becomes 101.
		return Integer.parseInt(String.valueOf(hash));
	}
	
	public static boolean parseBoolean(String value) {
		return value.equalsIgnoreCase("true");
	}
	
	//vars
	static Class doubleClass;
	static Class stringClass;
	
	//class retriever method
	static Class loadClass (String className)
	{
		// The checked ClassNotFoundException becomes an unchecked error, so callers need no try
		// block.
		try { return Class.forName(className); }
		catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
	}
}
