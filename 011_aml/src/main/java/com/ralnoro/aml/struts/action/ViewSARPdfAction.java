/*
 * Streams an FDF document that fills a PDF SAR form for one SAR straight into the HTTP response.
 * execute looks up the SARService in a properties map held in the servlet context and fetches the
 * SAR content for the sarId request parameter. GenericPdfSARForm then copies that content into a
 * new FDFDoc, which is pointed at the form PDF served by the same web application and saved to the
 * response output stream. Any failure while building or writing the FDF is rethrown as
 * ApplicationException.
 */
package com.ralnoro.aml.struts.action;

import com.adobe.fdf.FDFDoc;
import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.SARContent;
import com.ralnoro.aml.sar.GenericPdfSARForm;
import com.ralnoro.aml.service.SARService;

import java.io.OutputStream;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Initiates the export of SAR data in PDF format for specified SAR.
 * 
 * <p>
 * The SARService is invoked to retrieve the SAR content, and the Acrobat (FDF) Java APIs are invoked to propogate data into the Generic PDF SAR form.
 * <p>
 * The FDF data is written directly to the response, so this Action returns no forward.
 * <p>
 *
 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
 */
public class ViewSARPdfAction extends Action
{

	public ActionForward execute(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response ) throws ApplicationException
	{
		// Obtain a reference to the properties map from the servlet context
		HashMap properties = (HashMap)super.getServlet().getServletContext().getAttribute("sasaml.properties");

		// Get a reference to the SAR service
		SARService sarService = (SARService)properties.get("SARService");
		
		//	Get the sarId from the request parameters
		String sarId = request.getParameter( "sarId" );

		// Generate SARContent object to be used to generate pdf form 
		SARContent content = sarService.getSARContent( sarId );
		String sarType = content.getSarType();

		// A missing sarId parameter or a SAR without a type ends the request with
		// ApplicationException before any output is written.
		if ( sarId == null || sarType == null )
		{
			throw new ApplicationException( "\nNull SAR_ID or SAR Type value\n" );
		}

		try
		{
			//	Create the generic PDF SAR form
			GenericPdfSARForm sarForm = new GenericPdfSARForm(content);

			// Use the adobe FDFDoc class and other objects to generate the 
			// pdf form	for the sar
			FDFDoc fdf = null;

			// Generate the pdf form file url to pass to the FDFDoc object
			String requestURL = new String( request.getRequestURL() );
			String requestURI = request.getRequestURI();
			// serverName is the part of the full URL before the URI, that is the scheme, host and
			// port. For a URI of /aml/viewSarPdf.do, substring(1) is aml/viewSarPdf.do and its
			// first slash is at 3, so 3 + 2 = 5 keeps /aml/ as appName and the form path is
			// resolved under the application root; a URI with no second slash gives -1 + 2 = 1 and
			// just /.
			String serverName = requestURL.substring( 0, requestURL.indexOf( requestURI ) );
			String appName = requestURI.substring( 0, requestURI.substring( 1 ).indexOf( "/" ) + 2 );
			StringBuffer buf = new StringBuffer();
			buf.append( serverName ).append( appName ).append( sarForm.getPdfRelativePath() );
			String pdfFile = buf.toString();

			fdf = new FDFDoc();

			// Populate the FDFDoc object using a function in the GenericPdf class
			sarForm.populate(fdf);

			// SetFile names the blank PDF form that the FDF field values belong to, and the FDF
			// content type marks the stream as form data rather than HTML.
			fdf.SetFile( pdfFile );
			response.setContentType( "application/vnd.fdf" );

			OutputStream out = response.getOutputStream();
			fdf.Save( out);

			out.flush();
			out.close();
		}
		catch ( Exception e )
		{
			throw new ApplicationException( "Error generating PDF File.", e );
		}

		// Returning null tells Struts the response is already complete, so no forward is
		// processed.
		return null;
	} // execute

} // ViewSARPdfAction
