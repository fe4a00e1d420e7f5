/*
 * Builds readable titles that describe how a transaction list is sorted and filtered. Each title
 * uses column labels that TransactionListUtil looks up for the request's locale. The sort title
 * joins each column's label with its sort key. The filter title walks the filter's fields in a
 * fixed order and appends one clause for each non-empty field, with commas between clauses. Both
 * methods are static and keep no state between calls. The filter method needs
 * TransactionListUtil.transactioncolumns to list the column names in the same order as the clauses
 * it writes.
 */
package com.ralnoro.aml.util;

import com.ralnoro.aml.content.TransactionFilterContent;

import java.text.DateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 
 * This class deals with all the utilities to be used for the Transactions.
 *  
 * 
 */
public class TransactionTitleUtil {
    /**
     * This returns the sort parameters.
     * @param sortColumns A sort parameters
     * @param request the current request
     * @return a string with the sort parameters
     */ 
    public static String getSortTitleParameters(Map sortColumns, HttpServletRequest request) {
    	// Collects "label key" pairs; an empty map leaves it empty, so the result is an empty
    	// string.
    	StringBuffer sort = new StringBuffer();
    	String sortColumnName = null;
		
		int i = 0;
		// Pairs come out in the map's key iteration order, so a HashMap gives no fixed order while
		// an insertion-ordered map keeps it. For two columns mapped to "ASC" and "DESC", the
		// result is "<label1> ASC, <label2> DESC".
		for (Iterator it = sortColumns.keySet().iterator(); it.hasNext();) {
			sortColumnName=(String)it.next();
			// Keys and values are cast to String, so any other type stored in the map throws
			// ClassCastException here.
			String sortKey = (String)sortColumns.get(sortColumnName);
			String resourceName=TransactionListUtil.getColumnLabel(sortColumnName, request.getLocale());
						
			// The counter puts a comma before every pair except the first one.
			if (i>0) {
				sort.append(", ");
			}
			sort.append(resourceName);
			sort.append(" "+sortKey);
			i++;
		}
		return sort.toString();
    } 
        
    
    /**
     * This function returns the filter parameters.
     * @param filter A set of filter parameters
     * @param request The current request
     * @return A string with the filter parameters
     */
    public static String getFilterTitleParameters(TransactionFilterContent filter, HttpServletRequest request) {
    	// The locale is read from the request on every call, so labels and dates follow the
    	// current request's locale.
    	Locale locale = request.getLocale();
    	StringBuffer alertTitle = new StringBuffer();
    	// hasText records whether any clause has been written yet, so each later clause knows
    	// whether to add a ", " separator first; every clause that appends text sets it to true.
    	boolean hasText = false;
    	String fieldName = null;

    	// Indexes 0 through 19 are read below, each tied to one filter field, so this array must
    	// hold at least 20 column names in that order.
    	String[] transactioncolumns=TransactionListUtil.transactioncolumns;
    	// Dates use the locale's SHORT date style, so the same filter renders differently for
    	// different request locales.
    	DateFormat df = DateFormat.getDateInstance(java.text.DateFormat.SHORT, request.getLocale());

    	//Transaction number
    	String tid=filter.getTransactionNumber();
    	// A string field that is null or "" adds nothing to the title; this rule is repeated for
    	// every text field below.
    	if (tid !=null && !tid.equals("")) {
    		fieldName = TransactionListUtil.getColumnLabel(transactioncolumns[0], locale);
    		alertTitle.append(fieldName + " ? "+ tid);
    		hasText = true;
    	}

    	//Debit or credit account
    	tid=filter.getAccountNumber();
    	if (tid !=null && !tid.equals("")) {
    		if (hasText) alertTitle.append(", ");
    		fieldName = TransactionListUtil.getColumnLabel(transactioncolumns[1], locale);
    		alertTitle.append(fieldName + " ? "+ tid);
    		hasText = true;
    	}
    	
    	// Unlike the account fields around it, the role clause joins label and value with " = ".
    	String role=filter.getRole(); //Account role
    	if (role!=null && !role.equals("")) {
    		if (hasText) alertTitle.append(", ");
    		fieldName = TransactionListUtil.getColumnLabel(transactioncolumns[2], locale);
    		alertTitle.append(fieldName + " = "+ role);
    		hasText = true;
    	}

    	//Dates
    	Date sdate=filter.getStartDate();
    	Date ldate=filter.getEndDate();
    	// With both dates set, the one date label appears twice to form a range: "<label> >=
    	// start, <label> <= end". With only one date, a single bound is written, and with neither
    	// date nothing is written.
    	if (sdate!=null && ldate!=null) {
    		if (hasText) alertTitle.append(", ");
    		fieldName = TransactionListUtil.getColumnLabel(transactioncolumns[3], locale);
    		alertTitle.append(fieldName + " >= " + df.format(sdate) + 
    				", "+fieldName + " <= " + df.format(ldate));
    		hasText = true;
    	}
    	else if (sdate!=null) {
    		if (hasText) alertTitle.append(", ");
    		fieldName = TransactionListUtil.getColumnLabel(transactioncolumns[3], locale);
    		alertTitle.append(fieldName + " >= " + df.format(sdate));
    		hasText = true;
    	}
    	else if (ldate!=null) {
    		if (hasText) alertTitle.append(", ");
    		fieldName = TransactionListUtil.getColumnLabel(transactioncolumns[3], locale);
    		alertTitle.append(fieldName + " <= " + df.format(ldate));
    		hasText = true;
    	}

    	//Amounts
    	String samount=filter.getAmountFrom();
    	String lamount=filter.getAmountTo();
    	// Amounts are appended exactly as the filter holds them, with no number formatting. With
    	// from "100" and to "500" the clause is "<label> >= 100, <label> <= 500"; with only to
    	// "500" it is "<label> <= 500".
    	if (samount!=null && !samount.equals("") && lamount!=null && !lamount.equals("")) {
    		if (hasText) alertTitle.append(", ");
    		fieldName = TransactionListUtil.getColumnLabel(transactioncolumns[4], locale);
    		alertTitle.append(fieldName + " >= " + samount + 
    				", " + fieldName + " <= " + lamount);
    		hasText = true;
    	}
    	else if (samount!=null && !samount.equals("") && (lamount==null || lamount.equals(""))) {
    		if (hasText) alertTitle.append(", ");
    		fieldName = TransactionListUtil.getColumnLabel(transactioncolumns[4], locale);
    		alertTitle.append(fieldName + " >= " + samount);
    		hasText = true;
    	}
    	else if (lamount!=null && !lamount.equals("")) {
    		if (hasText) alertTitle.append(", ");
    		fieldName = TransactionListUtil.getColumnLabel(transactioncolumns[4], locale);
    		alertTitle.append(fieldName + " <= " + lamount);
    		hasText = true;
    	}

    	//Currency
    	tid=filter.getCurrency();
    	if (tid!=null && !tid.equals("")) {
    		if (hasText) alertTitle.append(", ");
    		fieldName = TransactionListUtil.getColumnLabel(transactioncolumns[5], locale);
    		alertTitle.append(fieldName + " = "+ tid);
    		hasText = true;
    	}

    	// Several reference values share one label, which column 6 supplies.
    	String[] cdi=filter.getCdi();
    	//Customer-defined reference
    	if(cdi != null )	{
    		// The label and " = " are written only when the first entry is non-empty.
    		if (!cdi[0].equals("")) {
    			if(hasText) alertTitle.append(", ");
    			fieldName = TransactionListUtil.getColumnLabel(transactioncolumns[6], locale);
    			alertTitle.append(fieldName+" = ");
    			hasText = true;
    		}

    		for (int i = 0; i < cdi.length; i++) {
    			if(!cdi[i].equals("")){
    				// Every non-empty value after the first entry gets a leading comma; blank
    				// values are skipped.
    				if (i>0) alertTitle.append(", ");
    				alertTitle.append( cdi[i]);
    			}
    		}
    	}

    	//Primary medium
    	tid=filter.getPrimaryMedium();
    	// Primary and secondary medium, mechanism, remitter, beneficiary, branch, associate,
    	// description and status all follow one pattern. Each writes its label, the operator text
    	// in its literal, and the raw value.
    	if (tid!=null && !tid.equals("")) {
    		if (hasText) alertTitle.append(", ");
    		fieldName = TransactionListUtil.getColumnLabel(transactioncolumns[7], locale);
    		alertTitle.append(fieldName + " ? "+ tid); 
    		hasText = true;
    	}

    	//Secondary medium
    	tid=filter.getSecondaryMedium();
    	if (tid!=null && !tid.equals("")) {
    		if (hasText) alertTitle.append(", ");
    		fieldName = TransactionListUtil.getColumnLabel(transactioncolumns[8], locale);
    		alertTitle.append(fieldName + " ? "+ tid); 
    		hasText = true;
    	}

    	//Transaction mechanism
    	tid=filter.getMechanism();
    	if (tid!=null && !tid.equals("")) {
    		if (hasText) alertTitle.append(", ");
    		fieldName = TransactionListUtil.getColumnLabel(transactioncolumns[9], locale);
    		alertTitle.append(fieldName + " ? "+ tid);
    		hasText = true;
    	}

    	//Country
    	tid=filter.getCountry();
    	if (tid!=null && !tid.equals("")) {
    		if (hasText) alertTitle.append(", ");
    		fieldName = TransactionListUtil.getColumnLabel(transactioncolumns[10], locale);
    		alertTitle.append(fieldName + " = "+ tid); 
    		hasText = true;
    	}

		//Credit or debit account
		tid=filter.getSecondaryAccountNumber();
		// This clause uses the secondary account number and its label from column 11. The primary
		// account number uses column 1.
		if (tid!=null && !tid.equals("")) {
    		if (hasText) alertTitle.append(", ");
    		fieldName = TransactionListUtil.getColumnLabel(transactioncolumns[11], locale);
    		alertTitle.append(fieldName + " ? "+ tid);
    		hasText = true;
		}    	    

    	//Related trans. num
    	tid=filter.getRelated();
    	if (tid!=null && !tid.equals("")) {
    		if (hasText) alertTitle.append(", ");
    		fieldName = TransactionListUtil.getColumnLabel(transactioncolumns[12], locale);
    		alertTitle.append(fieldName + " = "+ tid); 
    		hasText = true;
    	}

    	//Related trans. third party
    	tid=filter.getThirdParty();
    	if (tid!=null && !tid.equals("")) {
    		if (hasText) alertTitle.append(", ");
    		fieldName = TransactionListUtil.getColumnLabel(transactioncolumns[13], locale);
    		alertTitle.append(fieldName + " = "+ tid); 
    		hasText = true;
    	}

    	//Remitter
    	tid=filter.getRemitter();
    	if (tid!=null && !tid.equals("")) {
    		if (hasText) alertTitle.append(", ");
    		fieldName = TransactionListUtil.getColumnLabel(transactioncolumns[14], locale);
    		alertTitle.append(fieldName + " ? "+ tid); 
    		hasText = true;
         }
    	
    	//Beneficiary
    	tid=filter.getBeneficiary();
    	if (tid!=null && !tid.equals("")) {
    		if (hasText) alertTitle.append(", ");
    		fieldName = TransactionListUtil.getColumnLabel(transactioncolumns[15], locale);
    		alertTitle.append(fieldName + " ? "+ tid); 
    		hasText = true;
         }

    	//Branch
    	tid= filter.getBranch();
    	if (tid!=null && !tid.equals("")) {
    		if (hasText) alertTitle.append(", ");
    		fieldName = TransactionListUtil.getColumnLabel(transactioncolumns[16], locale);
    		alertTitle.append(fieldName + " ? "+ tid); 
    		hasText = true;
    	}

    	//Associate
    	tid= filter.getAssociate();
    	if (tid!=null && !tid.equals("")) {
    		if (hasText) alertTitle.append(", ");
    		fieldName = TransactionListUtil.getColumnLabel(transactioncolumns[17], locale);
    		alertTitle.append(fieldName + " ? "+ tid); 
    		hasText = true;
    	}

    	//transaction description
    	tid=filter.getDescription();
    	if (tid!=null && !tid.equals("")) {
    		if (hasText) alertTitle.append(", ");
    		fieldName = TransactionListUtil.getColumnLabel(transactioncolumns[18], locale);
    		alertTitle.append(fieldName + " ? "+ tid); 
    		hasText = true;
    	}

        //text search on status
        tid=filter.getStatus();
        // Status is checked last, so when it is set it is the rightmost clause of the title.
        if (tid!=null && !tid.equals("")) {
        	if (hasText) alertTitle.append(", ");
        	fieldName = TransactionListUtil.getColumnLabel(transactioncolumns[19], locale);
        	alertTitle.append(fieldName + " ? "+ tid);
        	hasText = true;
        }		

		// If no field is set, the result is the empty string.
		return alertTitle.toString();
    }

}
