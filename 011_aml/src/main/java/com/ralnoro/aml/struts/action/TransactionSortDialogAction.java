/*
 * Prepares the sort dialog for a customer's transaction list when the request's mode parameter is
 * display. The sort selector and its column model are kept in the session under sortSelector and
 * transactionSortModel. Each is created on first use and reused on later visits, so its state
 * carries over between requests. The selector's form posts back to NavigateTransactions in sort
 * mode with the customer number and name, and the page is reached through the display forward. Any
 * other mode value leaves the forward null.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.actionprovider.HttpActionProvider;
import com.ralnoro.aml.ApplicationException;
import com.ralnoro.dataselectors.sort.SortSelectorAdapter;
import com.ralnoro.servlet.tbeans.dataselectors.sort.html.SortSelector;
import com.ralnoro.servlet.tbeans.dataselectors.sort.html.SortSelectorPanel;
import com.ralnoro.servlet.tbeans.html.Button;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TransactionSortDialogAction  
extends Action 
{   	
	
      public ActionForward execute(ActionMapping mapping,
    	                             ActionForm       form,
	                                 HttpServletRequest    request,
                                     HttpServletResponse   response) throws ApplicationException {

          HttpSession session = request.getSession();
          
          String mode = request.getParameter("mode");
          String custNum = request.getParameter("custNum");
          // The raw parameter values are copied into request attributes for the forwarded page;
          // the form URL built below uses encoded copies of the same values.
          request.setAttribute("custNum", custNum);
          String customerName = request.getParameter("customerName");
          request.setAttribute("customerName", customerName);
          

          ActionForward actionForward     = null;
         
          SortSelectorAdapter sortModel   = (SortSelectorAdapter)session.getAttribute("transactionSortModel");
          SortSelector sortSelector = null;
              
          // Only display mode builds the dialog; for any other value the method returns null,
          // which in Struts means no forward is followed.
          if (mode.equalsIgnoreCase("display")) {
              sortSelector = (SortSelector)session.getAttribute("sortSelector");
			  // A new selector gets an action provider named aml_ap; a selector taken from the
			  // session keeps the provider it already has.
			  if (sortSelector == null) {
				  HttpActionProvider actionProvider = new HttpActionProvider();
				  actionProvider.setName("aml_ap");
				  sortSelector = new SortSelector();
				  sortSelector.setActionProvider(actionProvider);	  	  
			  } 
                 	  	       
              sortModel = (SortSelectorAdapter)session.getAttribute("transactionSortModel");
              // The column model is built from resource bundle labels once per session; later
              // visits reuse the stored model object as it is.
              if (sortModel == null) {
                  sortModel = getNewSortModel(request);	 
              }
              
		      SortSelectorAdapter selectorModel = sortModel;
		      
		      // Both values go through encodeQueryValue, so characters such as & or spaces in a
		      // customer name cannot split the query string. The action is set again on every
		      // display because the customer can change between requests.
		      sortSelector.getFormObject().setAction(request.getContextPath()+"/vxi/NavigateTransactions?mode=sort&custNum="+encodeQueryValue(custNum)+"&customerName="+encodeQueryValue(customerName));
		      SortSelectorPanel      dataSelectorPanel = (SortSelectorPanel)sortSelector.getDataSelectorPanel();

		      Button clear = new Button();
		      
		      // The Clear label is localized with the request locale, its click runs the page
		      // script amlClearSort, and the button is registered on the selector under
		      // CLEAR_BUTTON_KEY.
		      String clearText = ResourceBundle.getBundle("ApplicationResources", request.getLocale()).getString("clear.txt"); 
		 	  clear.setLabel(clearText);
		 	  clear.setAlternateText(clearText);
		 	  clear.setOnClick("amlClearSort();");
			  clear.setFocus(false);
			  sortSelector.setComponent("CLEAR_BUTTON_KEY", clear);
		      
		      // Limits how many columns can be sorted on at once, out of the twenty labels the
		      // model offers.
		      dataSelectorPanel.setMaxSortableColumns(4);
		      
		      sortSelector.setTemplateLocation("/includes/");
		      sortSelector.setTemplateFileName("AMLSelectorContainer.html");
		      sortSelector.setSelectorModel(selectorModel);
              // Request and response are set again on each display because the same selector
              // instance is reused across requests.
              sortSelector.setRequest(request);
              sortSelector.setResponse(response);

              // Writing both back stores newly created objects; objects that came from the session
              // are simply set again under the same keys.
              session.setAttribute("sortSelector", sortSelector);
              session.setAttribute("transactionSortModel", sortModel);
              
              actionForward = mapping.findForward("display");          
          }
          	      
          return actionForward;
      }
        
      
      /**
       * Encodes one query value as UTF-8 form data; for example "A & B" becomes A+%26+B.
       * String.valueOf turns null into the text null, so a missing parameter appears as that word
       * in the URL. UTF-8 is a charset every JVM must support, so the catch branch is not expected
       * to run.
       */
      private static String encodeQueryValue(String value) {
          try {
              return URLEncoder.encode(String.valueOf(value), "UTF-8");
          } catch (UnsupportedEncodingException e) {
              throw new IllegalStateException(e);
          }
      }

      /**
       * Builds a model of twenty transaction-list column labels, each read from
       * ApplicationResources in the request locale; a missing key makes getString throw
       * MissingResourceException. The array order is the column order handed to the model.
       */
      private SortSelectorAdapter getNewSortModel(HttpServletRequest request) {
          SortSelectorAdapter sortModel = new SortSelectorAdapter();
          String[] items = new String[20];
          Locale locale = request.getLocale();
          items[0] = ResourceBundle.getBundle("ApplicationResources", locale).getString("transactionList.transactionNumber.txt");
          items[1] = ResourceBundle.getBundle("ApplicationResources", locale).getString("transactionList.accountNumber.txt");
          items[2] = ResourceBundle.getBundle("ApplicationResources", locale).getString("transactionList.role.txt"); 
          items[3] = ResourceBundle.getBundle("ApplicationResources", locale).getString("transactionList.date.txt");
          items[4] = ResourceBundle.getBundle("ApplicationResources", locale).getString("transactionList.amount.txt");
          items[5] = ResourceBundle.getBundle("ApplicationResources", locale).getString("transactionList.currency.txt");
          items[6] = ResourceBundle.getBundle("ApplicationResources", locale).getString("transactionList.cdi.txt");
          items[7] = ResourceBundle.getBundle("ApplicationResources", locale).getString("transactionList.primaryMedium.txt");
          items[8] = ResourceBundle.getBundle("ApplicationResources", locale).getString("transactionList.secondaryMedium.txt");
          items[9] = ResourceBundle.getBundle("ApplicationResources", locale).getString("transactionList.mechanism.txt");
          items[10] = ResourceBundle.getBundle("ApplicationResources", locale).getString("transactionList.country.txt");
          items[11] = ResourceBundle.getBundle("ApplicationResources", locale).getString("transactionList.secondAccountNumber.txt");
          items[12] = ResourceBundle.getBundle("ApplicationResources", locale).getString("transactionList.related.txt");
          items[13] = ResourceBundle.getBundle("ApplicationResources", locale).getString("transactionList.thirdParty.txt");
          items[14] = ResourceBundle.getBundle("ApplicationResources", locale).getString("transactionList.remitter.txt");
          items[15] = ResourceBundle.getBundle("ApplicationResources", locale).getString("transactionList.beneficiary.txt");
          items[16] = ResourceBundle.getBundle("ApplicationResources", locale).getString("transactionList.branch.txt");
          items[17] = ResourceBundle.getBundle("ApplicationResources", locale).getString("transactionList.associate.txt");
          items[18] = ResourceBundle.getBundle("ApplicationResources", locale).getString("transactionList.description.txt");          
          items[19] = ResourceBundle.getBundle("ApplicationResources", locale).getString("transactionList.status.txt");
          // The same array reference is given as both the full list and the available list, so
          // both start with the same twenty labels.
          sortModel.setAllItems(items);
          sortModel.setAvailableItems(items);

          return sortModel;
      }  
      
    
}
