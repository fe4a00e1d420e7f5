/*
 * Writes the users-by-privileges report as CSV directly into the response, from the same content
 * the on-screen report uses. The character set comes from configuration, looked up by locale. The
 * first row holds the privilege labels, and each further row holds one user's name followed by
 * that user's cells. Returning null tells Struts the response is already complete, so no forward
 * is followed.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.UsersPrivilegesReportContent;
import com.ralnoro.aml.workflow.service.UsersGroupsService;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class UsersPrivilegesReportExportAction extends Action {        
   
	Logger logger = Logger.getLogger(UsersPrivilegesReportExportAction.class);
	Logger errorLogger = Logger.getLogger("amlErrorLogger");
	
    
    public ActionForward execute(ActionMapping   mapping, 
                                 ActionForm      form,
                                 HttpServletRequest  req, 
                                 HttpServletResponse resp)
    	throws ApplicationException {
        
    	String endOfLine = "\r\n";
    	
    	try{
	        HashMap providers = (HashMap)super.getServlet().getServletContext().getAttribute("sasaml.properties");
	        UsersGroupsService  usersGroupsService = (UsersGroupsService)providers.get("UsersGroupsService");               
	        UsersPrivilegesReportContent usersPrivilegesReportContent =  usersGroupsService.getUsersPrivilagesReportContent(req.getLocale());

	        
	        String[] prvilegesLabelArray = usersPrivilegesReportContent.getPrvilegesLabelArray();
	        int prvilegesLabelArrayLth = prvilegesLabelArray.length;
	        
	        String[] userNameArray = usersPrivilegesReportContent.getUserNameArray();
	        int userNameArrayLth = userNameArray.length;
	        
	        String[][] userPrivMatrix = usersPrivilegesReportContent.getUserPrivMatrix();
	        Locale currentLocale = req.getLocale();
	        resp.setLocale(currentLocale);
	        
	        String language = currentLocale.getLanguage();
	        String country = currentLocale.getCountry();
	        
	        Properties props = (Properties)super.getServlet().getServletContext().getAttribute("sasaml.config");
	        
	        // The encoding lookup falls back twice. For locale fr_CA it tries csv.encoding.fr_CA,
	        // then csv.encoding.fr, then utf-8, and blank values count as missing.
	        String exportLocaleEncoding = props.getProperty("csv.encoding." +  language + "_" +  country);
	        
	        if(exportLocaleEncoding == null || exportLocaleEncoding.trim().equals("")){
	        	exportLocaleEncoding = props.getProperty("csv.encoding." + language);
	        }

	        if(exportLocaleEncoding == null || exportLocaleEncoding.trim().equals("")){
	        	exportLocaleEncoding = "utf-8";
	        }
	        
	                           
	        // The content type, with its charset, is set before getWriter is called, because the
	        // servlet writer takes its character encoding from the response at that moment.
	        resp.setContentType("text/csv; charset=" + exportLocaleEncoding);
            resp.setHeader("Content-disposition", "inline; filename=UsersPrivilegesReport.csv");
            PrintWriter writer = resp.getWriter();    
	        
            String delimiter = props.getProperty("sasaml.export.delimiter");
            

            // Each label is preceded by the delimiter, so the header starts with an empty cell
            // above the user-name column; with labels A and B and a comma it reads ,A,B.
            for (int i = 0; i < prvilegesLabelArrayLth; i++) {
            	writer.print(delimiter);
            	writer.print(prvilegesLabelArray[i]);
            }
            writer.print(endOfLine);
            
            for (int i = 0; i < userNameArrayLth; i++) {
            	writer.print(userNameArray[i]);
            	writer.print(delimiter);
            	
                // Cells follow the name and are joined by the delimiter with none after the last,
                // so each row is as wide as the header; cells X and null give user1,X, for
                // example. The matrix is indexed by user, then privilege, and must be at least as
                // large as the two label arrays.
                for (int j = 0; j < prvilegesLabelArrayLth; j++) {
                	
                    if (userPrivMatrix[i][j] == null){
                    	writer.print("");
                    }else{
                    	writer.print(userPrivMatrix[i][j]);
                    }	                    

                    if (j < prvilegesLabelArrayLth - 1)
                    	writer.print(delimiter);                    
                }
                writer.print(endOfLine);
            }
            
            writer.flush();
            writer.close();
    	}
  catch (IOException exception) {
  		 // Write failures are logged to amlErrorLogger and rethrown as an ApplicationException
  		 // carrying the localized system-error text.
  		 errorLogger.error("Error exporting users privilege report to csv file", exception);
       	 String errString =   ResourceBundle.getBundle("ApplicationResources", req.getLocale()).getString("system.error.txt");
         throw new ApplicationException(errString);
   }
        
        return null;
    }   
    
}
