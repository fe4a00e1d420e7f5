/*
 * Builds a regulatory report for one SAR as an RTF document and writes it straight into the HTTP
 * response from a Struts action. execute reads the SAR ID and an optional alert ID, gets the
 * report content from a service kept in the servlet context, and then appends tables to an iText
 * Document in a fixed order: header, sender, one table per transaction, suspect, other persons,
 * reasons, attachments and signature. Each private builder returns a separate two-column Table.
 * Its label texts come from the RegulatoryReportResources bundle and its values come from the
 * content objects, with null values shown as a single space. The whole RTF is built in memory
 * before any byte is sent, so the response length is known exactly.
 */
package com.ralnoro.aml.struts.action;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Cell;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.Table;
import com.lowagie.text.rtf.RtfWriter;
import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.NorRRContent;
import com.ralnoro.aml.content.NorRRTransactionContent;
import com.ralnoro.aml.service.AuditTrailService;
import com.ralnoro.aml.service.NorRRService;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.MessageResources;

/**
 * Declares no fields of its own. Every value is local to execute or passed as a parameter into the
 * builders, so requests do not share report state through this class.
 */
public class NorRTFOutputAction extends Action
{
    // Default Constructor.


	public NorRTFOutputAction() 
	{

    }

	/**
	 * Action method that loads the Regulatory Report and returns it
	 * as an RTF file.
     *
	 * @param mapping
	 *            The ActionMapping used to select this instance
	 * @param form
	 *            The optional ActionForm bean for this request (currently not
	 *            used)
	 * @param request
	 *            The HTTP request we are processing
	 * @param response
	 *            The HTTP response we are creating
	 *
	 * @exception Exception
	 *                if business logic throws an exception
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception
	{
		ActionErrors errors = null;
		// The SAR ID is read from the request parameter first. It falls back to a request
		// attribute of the same name only when the parameter is absent, and alertId below uses the
		// same two-step lookup.
		String sarId = request.getParameter("sarId");
		if (sarId == null){
		    sarId = (String)request.getAttribute("sarId");
        }
		// alertId is never checked, so it may reach getNorRRContent as null.
		String alertId = request.getParameter("alertId");
		if (alertId == null) {
		    alertId = (String)request.getAttribute("alertId");
		}		
		String currentUserId = (String) request.getSession().getAttribute(
				"sasamlUser");
		
		// Only the SAR ID is mandatory. Without it the request fails with ApplicationException
		// before any service lookup or output, so nothing is written to the response.
		if (sarId == null)
		{
			throw new ApplicationException("\nSearchSARAction: No SAR ID provided. \n");
		}
		
		String resourceFileName = "RegulatoryReportResources";
		MessageResources messageResources = null;
		// Every label and title text in the tables is looked up by key in this bundle. The same
		// instance is handed to each builder, so a new label needs a matching key in the bundle.
		messageResources = MessageResources.getMessageResources(resourceFileName);
		
		// The services come from a HashMap stored as a servlet-context attribute. If that
		// attribute is absent, the cast yields null and the next get throws NullPointerException.
		HashMap sasamlProperties = (HashMap) super.getServlet().getServletContext().getAttribute("sasaml.properties");
		NorRRService norRRService = (NorRRService) sasamlProperties.get("NorRRService");
		AuditTrailService auditTrailService = (AuditTrailService) sasamlProperties.get("AuditTrailService");

		// All report data comes from this one call. The transaction list it carries decides how
		// many transaction tables are added below.
		NorRRContent norRRContent = norRRService.getNorRRContent(sarId, alertId);
		ArrayList transacListContent = norRRContent.getTransactions();

		// Letter page with 90-point left and right margins and 72-point top and bottom margins. A
		// 612-point-wide Letter page therefore leaves 432 points of text width, and the 80 percent
		// table width used below makes each table 345.6 points wide.
		Document document = new Document(PageSize.LETTER, 90, 90, 72, 72);
		// The RTF output goes into an in-memory buffer instead of the servlet stream, so its full
		// size is known before the response headers are set.
		ByteArrayOutputStream baosPDF = new ByteArrayOutputStream();
		byte[] bytes = null;
		
		try
		{
			// The download name varies only by the current millisecond count, as filename_
			// followed by the millis and .rtf. It is not derived from the SAR ID.
			String reportFileName = "filename_"+System.currentTimeMillis()+ ".rtf";
						 
			// Attaches an RTF writer to the document and the buffer. This must happen before
			// document.open so the writer receives everything added afterwards.
			RtfWriter.getInstance(document, baosPDF);


            // All text is black Helvetica. The 16-point bold font goes to the header titles, the
            // 10-point bold font to section titles, and the normal 10-point font to labels and
            // values.
            Font normalFont10 = new Font(Font.HELVETICA, 10, Font.NORMAL, Color.BLACK);
			Font boldFont10 = new Font(Font.HELVETICA, 10, Font.BOLD, Color.BLACK);
			Font boldFont16 = new Font(Font.HELVETICA, 16, Font.BOLD, Color.BLACK);
			Font boldFont12 = new Font(Font.HELVETICA, 12, Font.BOLD, Color.BLACK);
			Color headerColor=new Color(224,224,224);
			Color spanHeaderColor=new Color(192,192,192);
			// Tables can be added only between this open call and close. Adding before open makes
			// iText throw DocumentException.
			document.open();
			
			// build header and sender table
			document.add(buildHeaderTable(boldFont16, messageResources));		
			// The header comes first and the sender section second, because the order of
			// document.add calls is the order of sections on the page.
			document.add(buildSenderTable(norRRContent, boldFont10, normalFont10, messageResources));
			
			// build transactions table
			for (int i=0; i < transacListContent.size(); i++) {
				// Each list element is cast to NorRRTransactionContent. Any other element type
				// throws ClassCastException, which stops the report before anything is sent.
				NorRRTransactionContent norTransacContent = (NorRRTransactionContent)transacListContent.get(i);
				document.add(buildTransactionTable(norTransacContent, boldFont10, 
										 	       normalFont10, i, messageResources));
			}
			
			// build suspect, other persons, reasons, attachments and signature tables
			document.add(buildSuspectTable(norRRContent, boldFont10, normalFont10, messageResources));
			// The remaining sections follow in a fixed order. Each is a separate table, so
			// reordering these calls reorders the printed report.
			document.add(buildOthersTable(norRRContent, boldFont10, normalFont10, messageResources));
			document.add(buildReasonsTable(norRRContent, boldFont10, normalFont10, messageResources));
			document.add(buildAttachmentsTable(norRRContent, boldFont10, normalFont10, messageResources));
			document.add(buildSignatureTable(boldFont10, normalFont10, messageResources));
			
			// Closing writes the remaining RTF into the buffer. The size read on the next lines is
			// complete only after this call.
			document.close();

			// Now send the file back to the user.
			response.setContentType("application/rtf");
			// The length is the buffer size in bytes. It is exact because the whole document is
			// already built in memory.
			response.setContentLength(baosPDF.size());
			// Expires 0 marks the response as already expired, and must-revalidate makes caches
			// check before reusing a copy.
			response.setHeader("Expires", "0");
			response.setHeader("Cache-Control","must-revalidate, post-check=0, pre-check=0" );
			response.setHeader("Pragma", "public");
			// inline asks the client to show the file rather than save it, under the timestamped
			// name built above.
			response.setHeader( "Content-disposition", "inline" + "; filename="+reportFileName);
			
			// The whole buffer is copied into the servlet stream in one write and then flushed. No
			// byte of the report reaches the client before this point.
			ServletOutputStream sos = response.getOutputStream();
			baosPDF.writeTo(sos);
			sos.flush();

		} catch (DocumentException de){
			
		}catch (IOException ieo){
			
		}

		// Returning null tells Struts not to forward to another view, because the response body
		// has already been written here.
		return (null); // We passed through our own stuff.
	}
	
	/**
	 * Builds the title block as a two-column table with no border. Its two rows each hold one bold
	 * 16-point centred cell spanning both columns, read from the title1 and title2 keys. Both the
	 * border type and the border width are set to zero, so no frame is requested for this table.
	 */
	private Table buildHeaderTable(Font boldFont16, MessageResources messageResources)
			throws BadElementException, DocumentException, IOException
	{
		Table headerTable = new Table(2,2);
		headerTable.setWidth(80);
		headerTable.setBorder(0);
		headerTable.setBorderWidth(0);
		
		/***************** HEADER TABLE **************************/
		Cell headerCellText1 = new Cell(new Phrase(messageResources.getMessage("regulatory.report.title1.txt"),boldFont16));
		// Spanning both columns makes the title a single cell, so centring applies across the full
		// table width instead of one column.
		headerCellText1.setColspan(2);
		headerCellText1.setBorder(0);
		headerCellText1.setHorizontalAlignment(Element.ALIGN_CENTER);
		headerTable.addCell(headerCellText1);

		Cell headerCellText2 = new Cell(new Phrase(messageResources.getMessage("regulatory.report.title2.txt"),boldFont16));
		headerCellText2.setColspan(2);
		headerCellText2.setBorder(0);
		headerCellText2.setHorizontalAlignment(Element.ALIGN_CENTER);
		headerTable.addCell(headerCellText2);
		/*********************************************************/
		
		return headerTable;
	}
	
	
	
	/**
	 * Builds the sender section. A grey title row is followed by four label/value rows for
	 * institution name, contact name, creation date and alert ID, which with the title makes the
	 * five rows declared. Each value is taken from the content and shown as a single space when it
	 * is null.
	 */
	private Table buildSenderTable(NorRRContent norRRContent, Font boldFont10, 
								   Font myFont10, MessageResources messageResources)
			throws BadElementException, DocumentException
	{
		/* build 'SENDER INFORMATION'table */
		
		Table senderTable = new Table(2,5);
		// The relative widths 20:60 give the label column a quarter of the table and the value
		// column three quarters. At 345.6 points wide, that is 86.4 and 259.2 points. Every later
		// two-column table uses the same split.
		int headerwidths[] = {20, 60}; 
		senderTable.setWidth(80);
		senderTable.setWidths(headerwidths);

		// The table gets a one-point border width, while each cell below turns its own border off
		// with setBorder(0).
		senderTable.setBorderWidth(1);
		Cell senderCellText = new Cell(new Phrase(messageResources.getMessage("regulatory.report.label.sender.title.txt"),boldFont10));
		// Light grey 224,224,224 marks section title rows. Every later section title uses the same
		// colour.
		senderCellText.setBackgroundColor(new Color(224,224,224));
		senderCellText.setColspan(2);
		senderCellText.setBorder(0);
		senderCellText.setHorizontalAlignment(Element.ALIGN_LEFT);
		senderTable.addCell(senderCellText);
		
		Cell senderCellHeaderInstName = new Cell(new Phrase(messageResources.getMessage("regulatory.report.label.institutionName.txt"),myFont10));
		senderCellHeaderInstName.setBorder(0);
		senderCellHeaderInstName.setHorizontalAlignment(Element.ALIGN_LEFT);
		senderTable.addCell(senderCellHeaderInstName);
		// A null institution name becomes a single space, so the Phrase always receives text.
		// Every other value cell in the builders uses the same fallback.
		String instituionName = null;
		if (norRRContent.getInstitutionName() == null) instituionName = " "; 
		else instituionName = norRRContent.getInstitutionName();
		Cell senderCellValInstName = new Cell(new Phrase(instituionName,myFont10));
		senderCellValInstName.setBorder(0);
		senderCellValInstName.setHorizontalAlignment(Element.ALIGN_LEFT);
		senderTable.addCell(senderCellValInstName);
		
		Cell senderCellHeaderContactName = new Cell(new Phrase(messageResources.getMessage("regulatory.report.label.contactName.txt"),myFont10));
		senderCellHeaderContactName.setBorder(0);
		senderCellHeaderContactName.setHorizontalAlignment(Element.ALIGN_LEFT);
		senderTable.addCell(senderCellHeaderContactName);
		String contactName = null;
		if (norRRContent.getContactFullName() == null) contactName = " ";
		else contactName = norRRContent.getContactFullName();
		Cell senderCellValContactName = new Cell(new Phrase(contactName,myFont10));
		senderCellValContactName.setBorder(0);
		senderCellValContactName.setHorizontalAlignment(Element.ALIGN_LEFT);
		senderTable.addCell(senderCellValContactName);
		
		// The creation date is shown as the string the content already holds. No date formatting
		// or parsing happens here.
		Cell senderCellHeaderCreateDate = new Cell(new Phrase(messageResources.getMessage("regulatory.report.label.createDate.txt"),myFont10));
		senderCellHeaderCreateDate.setBorder(0);
		senderCellHeaderCreateDate.setHorizontalAlignment(Element.ALIGN_LEFT);
		senderTable.addCell(senderCellHeaderCreateDate);
		String createDate = null;
		if (norRRContent.getCreateDate() == null) createDate = " ";
		else createDate = norRRContent.getCreateDate();
		Cell senderCellValCreateDate = new Cell(new Phrase(createDate,myFont10));
		senderCellValCreateDate.setBorder(0);
		senderCellValCreateDate.setHorizontalAlignment(Element.ALIGN_LEFT);
		senderTable.addCell(senderCellValCreateDate);
		
		Cell senderCellHeaderAlertId = new Cell(new Phrase(messageResources.getMessage("regulatory.report.label.alertId.txt"),myFont10));
		senderCellHeaderAlertId.setBorder(0);
		senderCellHeaderAlertId.setHorizontalAlignment(Element.ALIGN_LEFT);
		senderTable.addCell(senderCellHeaderAlertId);
		// This alert ID comes from the loaded content, not from the request value read in execute.
		String alertId = null;
		if (norRRContent.getAlertId() == null) alertId = " ";
		else alertId = norRRContent.getAlertId();
		Cell senderCellValAlertId = new Cell(new Phrase(alertId,myFont10));
		senderCellValAlertId.setBorder(0);
		senderCellValAlertId.setHorizontalAlignment(Element.ALIGN_LEFT);
		senderTable.addCell(senderCellValAlertId);	
		return senderTable;
	}
	
	/**
	 * Builds one table per transaction with eight label/value rows. The grey section title is
	 * added only when counter is 0, so it appears once above the first transaction. Later
	 * transaction tables start directly with their type row. Branch and amount values may have a
	 * second field appended.
	 */
	private Table buildTransactionTable(NorRRTransactionContent norTransacContent, Font boldFont10, 
		                                 Font myFont10, int counter, MessageResources messageResources)
			throws BadElementException, DocumentException
	{
		/* build 'TRANSACTION'table*/
		Table transacTable = new Table(2,8);
		int headerwidths[] = {20, 60}; 
		transacTable.setWidth(80);
		transacTable.setWidths(headerwidths);

		transacTable.setBorderWidth(1);
		// counter is the loop index from execute. Index 0 yields nine rows including the title,
		// and every other index yields eight.
		if (counter==0) {
			/* define header cell */
			Cell transacCellText = new Cell(new Phrase(messageResources.getMessage("regulatory.report.label.transactions.title.txt"),boldFont10));
			transacCellText.setBackgroundColor(new Color(224,224,224));
			transacCellText.setColspan(2);
			transacCellText.setBorder(0);
			transacCellText.setHorizontalAlignment(Element.ALIGN_LEFT);
			transacTable.addCell(transacCellText);
		}
		
		/* [0] tipo de transaccion; [1] fecha de tx; [2] sucursal; [3] monto; [4] propósito de 
		                transacc; [5] fuente de fondos; [6] número de cuenta; [7] %Comment */
		
		Cell CellHeaderTx1 = new Cell(new Phrase(messageResources.getMessage("regulatory.report.label.transactionType.txt"),myFont10));
		CellHeaderTx1.setBorder(0);
		CellHeaderTx1.setHorizontalAlignment(Element.ALIGN_LEFT);
		transacTable.addCell(CellHeaderTx1);
		
		String transactionType = null;
		if (norTransacContent.getTransactionTypeDesc() == null) transactionType = " ";
		else transactionType = norTransacContent.getTransactionTypeDesc();
		Cell CellValueTx1 = new Cell(new Phrase(transactionType,myFont10));
		CellValueTx1.setBorder(0);
		CellValueTx1.setHorizontalAlignment(Element.ALIGN_LEFT);
		transacTable.addCell(CellValueTx1);
		
		Cell CellHeaderTx2 = new Cell(new Phrase(messageResources.getMessage("regulatory.report.label.transactionDate.txt"),myFont10));
		CellHeaderTx2.setBorder(0);
		CellHeaderTx2.setHorizontalAlignment(Element.ALIGN_LEFT);
		transacTable.addCell(CellHeaderTx2);
		String transactionDate = null;
		// The transaction date is also taken as a ready-made description string, with no
		// conversion here.
		if (norTransacContent.getTransactionDateDesc() == null) transactionDate = " ";
		else transactionDate = norTransacContent.getTransactionDateDesc();
		Cell CellValueTx2 = new Cell(new Phrase(transactionDate,myFont10));
		CellValueTx2.setBorder(0);
		CellValueTx2.setHorizontalAlignment(Element.ALIGN_LEFT);
		transacTable.addCell(CellValueTx2);
		
		Cell CellHeaderTx3 = new Cell(new Phrase(messageResources.getMessage("regulatory.report.label.transactionBranch.txt"),myFont10));
		CellHeaderTx3.setBorder(0);
		CellHeaderTx3.setHorizontalAlignment(Element.ALIGN_LEFT);
		transacTable.addCell(CellHeaderTx3);
		String branchName = null;
		if (norTransacContent.getBranchName() == null) branchName = " ";
		else branchName = norTransacContent.getBranchName();
		// The branch number is appended after a semicolon whenever it is present, even when the
		// name was null. For example, name Central and number 12 give Central;12, while a null
		// name with number 12 gives a space followed by ;12.
		if (norTransacContent.getBranchNumber() != null) branchName += ";"+norTransacContent.getBranchNumber();
		Cell CellValueTx3 = new Cell(new Phrase(branchName,myFont10));
		CellValueTx3.setBorder(0);
		CellValueTx3.setHorizontalAlignment(Element.ALIGN_LEFT);
		transacTable.addCell(CellValueTx3);
		
		Cell CellHeaderTx4 = new Cell(new Phrase(messageResources.getMessage("regulatory.report.label.transactionAmount.txt"),myFont10));
		CellHeaderTx4.setBorder(0);
		CellHeaderTx4.setHorizontalAlignment(Element.ALIGN_LEFT);
		transacTable.addCell(CellHeaderTx4);
		String transactionAmount = null;
		// The amount is turned into text with String.valueOf. An amount whose string form is
		// 1500.5 shows as 1500.5.
		if (norTransacContent.getCurrencyAmountInTxnCcy() == null) transactionAmount = " ";
		else transactionAmount = String.valueOf(norTransacContent.getCurrencyAmountInTxnCcy());
		// The currency code is appended after one space when present. For example, 1500.5 with EUR
		// gives 1500.5 EUR, and a null amount with EUR gives two spaces followed by EUR.
		if (norTransacContent.getTransactionCurrencyCode() != null) 
			transactionAmount = transactionAmount+" "+norTransacContent.getTransactionCurrencyCode();
		Cell CellValueTx4 = new Cell(new Phrase(transactionAmount,myFont10));
		CellValueTx4.setBorder(0);
		CellValueTx4.setHorizontalAlignment(Element.ALIGN_LEFT);
		transacTable.addCell(CellValueTx4);
		
		Cell CellHeaderTx5 = new Cell(new Phrase(messageResources.getMessage("regulatory.report.label.purpose.txt"),myFont10));
		CellHeaderTx5.setBorder(0);
		CellHeaderTx5.setHorizontalAlignment(Element.ALIGN_LEFT);
		transacTable.addCell(CellHeaderTx5);
		String purposeDesc = null;
		if (norTransacContent.getPurposeDesc() == null) purposeDesc = " ";
		else purposeDesc = norTransacContent.getPurposeDesc();
		Cell CellValueTx5 = new Cell(new Phrase(purposeDesc,myFont10));
		CellValueTx5.setBorder(0);
		CellValueTx5.setHorizontalAlignment(Element.ALIGN_LEFT);
		transacTable.addCell(CellValueTx5);
		
		Cell CellHeaderTx6 = new Cell(new Phrase(messageResources.getMessage("regulatory.report.label.transactionSource.txt"),myFont10));
		CellHeaderTx6.setBorder(0);
		CellHeaderTx6.setHorizontalAlignment(Element.ALIGN_LEFT);
		transacTable.addCell(CellHeaderTx6);
		String srcOfFunds = null;
		if (norTransacContent.getSourceOfFundsDesc() == null) srcOfFunds = " ";
		else srcOfFunds = norTransacContent.getSourceOfFundsDesc();
		Cell CellValueTx6 = new Cell(new Phrase(srcOfFunds,myFont10));
		CellValueTx6.setBorder(0);
		CellValueTx6.setHorizontalAlignment(Element.ALIGN_LEFT);
		transacTable.addCell(CellValueTx6);
		
		Cell CellHeaderTx7 = new Cell(new Phrase(messageResources.getMessage("regulatory.report.label.transactionAccountNumber.txt"),myFont10));
		CellHeaderTx7.setBorder(0);
		CellHeaderTx7.setHorizontalAlignment(Element.ALIGN_LEFT);
		transacTable.addCell(CellHeaderTx7);
		String accountNumber = null;
		if (norTransacContent.getAccountNumber() == null) accountNumber = " ";
		else accountNumber = norTransacContent.getAccountNumber();
		Cell CellValueTx7 = new Cell(new Phrase(accountNumber,myFont10));
		CellValueTx7.setBorder(0);
		CellValueTx7.setHorizontalAlignment(Element.ALIGN_LEFT);
		transacTable.addCell(CellValueTx7);
		
		Cell CellHeaderTx8 = new Cell(new Phrase(messageResources.getMessage("regulatory.report.label.transactionComment.txt"),myFont10));
		CellHeaderTx8.setBorder(0);
		CellHeaderTx8.setHorizontalAlignment(Element.ALIGN_LEFT);
		transacTable.addCell(CellHeaderTx8);
		String transactionComment = null;
		if (norTransacContent.getCommentText() == null) transactionComment = " ";
		else transactionComment = norTransacContent.getCommentText();
		Cell CellValueTx8 = new Cell(new Phrase(transactionComment,myFont10));
		CellValueTx8.setBorder(0);
		CellValueTx8.setHorizontalAlignment(Element.ALIGN_LEFT);
		transacTable.addCell(CellValueTx8);
		
		return transacTable;
	}
	/**
	 * Builds the suspect section: a grey title row and eight label/value rows. The name row and
	 * the identity row each combine several fields into one cell, and the other rows show a single
	 * field each.
	 */
	private Table buildSuspectTable(NorRRContent norRRContent, Font boldFont10, 
            						Font myFont10, MessageResources messageResources)
    	throws BadElementException, DocumentException
	{
		/* build 'SUSPECT'table */
		Table suspectTable = new Table(2,8);
		int headerwidths[] = { 20, 60 };
		suspectTable.setWidth(80);
		suspectTable.setWidths(headerwidths);
		
		suspectTable.setBorderWidth(1);
		Cell suspectCellText = new Cell(new Phrase(messageResources.getMessage("regulatory.report.label.suspect.title.txt")
		                                           , boldFont10));
		suspectCellText.setBackgroundColor(new Color(224,224,224));		
		suspectCellText.setColspan(2);
		suspectCellText.setBorder(0);
		suspectCellText.setHorizontalAlignment(Element.ALIGN_LEFT);
		suspectTable.addCell(suspectCellText);
				
		Cell CellHeaderSusp1 = new Cell(new Phrase(messageResources.getMessage("regulatory.report.label.suspect.name.txt"),myFont10));
		CellHeaderSusp1.setBorder(0);
		CellHeaderSusp1.setHorizontalAlignment(Element.ALIGN_LEFT);
		suspectTable.addCell(CellHeaderSusp1);
		String lastName = null;
		if (norRRContent.getLastName() == null) lastName = " ";
		else lastName = norRRContent.getLastName();
		String firstName = null;
		if (norRRContent.getFirstName() == null) firstName = " ";
		else firstName = norRRContent.getFirstName();
		// The first name comes before the last name with one space between. If both are null, the
		// cell holds three spaces.
		Cell CellValueSusp1 = new Cell(new Phrase(firstName+" "+lastName,myFont10));
		CellValueSusp1.setBorder(0);
		CellValueSusp1.setHorizontalAlignment(Element.ALIGN_LEFT);
		suspectTable.addCell(CellValueSusp1);
		
		Cell CellHeaderSusp2 = new Cell(new Phrase(messageResources.getMessage("regulatory.report.label.suspect.taxIdNumber.txt"),myFont10));
		CellHeaderSusp2.setBorder(0);
		CellHeaderSusp2.setHorizontalAlignment(Element.ALIGN_LEFT);
		suspectTable.addCell(CellHeaderSusp2);
		String taxId = null;
		if (norRRContent.getTaxIdNumber() == null) taxId = " ";
		else taxId = norRRContent.getTaxIdNumber();
		Cell CellValueSusp2 = new Cell(new Phrase(taxId,myFont10));
		CellValueSusp2.setBorder(0);
		CellValueSusp2.setHorizontalAlignment(Element.ALIGN_LEFT);
		suspectTable.addCell(CellValueSusp2);
		
		Cell CellHeaderSusp3 = new Cell(new Phrase(messageResources.getMessage("regulatory.report.label.suspect.idNumber.txt"),myFont10));
		CellHeaderSusp3.setBorder(0);
		CellHeaderSusp3.setHorizontalAlignment(Element.ALIGN_LEFT);
		suspectTable.addCell(CellHeaderSusp3);
		String idNumber = null;
		if (norRRContent.getIdNumber() == null) idNumber = " ";
		else idNumber = norRRContent.getIdNumber();
		String idType = null;
		if (norRRContent.getIdType() == null) idType = " ";
		else idType = norRRContent.getIdType();
		String citizenship = null;
		if (norRRContent.getCitizenshipCountryCode() == null) citizenship = " ";
		else citizenship = norRRContent.getCitizenshipCountryCode();
		// ID number, ID type and citizenship code are joined by single spaces into one cell, each
		// replaced by a space when null. For example, number 123 with a null type and citizenship
		// XX gives 123, three spaces, then XX.
		Cell CellValueSusp3 = new Cell(new Phrase(idNumber+" "+idType+" "+citizenship,myFont10));
		CellValueSusp3.setBorder(0);
		CellValueSusp3.setHorizontalAlignment(Element.ALIGN_LEFT);
		suspectTable.addCell(CellValueSusp3);
		
		Cell CellHeaderSusp4 = new Cell(new Phrase(messageResources.getMessage("regulatory.report.label.suspect.mailingAddress.txt"),myFont10));
		CellHeaderSusp4.setBorder(0);
		CellHeaderSusp4.setHorizontalAlignment(Element.ALIGN_LEFT);
		suspectTable.addCell(CellHeaderSusp4);
		String mailingAddr = null;
		if (norRRContent.getMailingAddressText() == null) mailingAddr = " ";
		else mailingAddr = norRRContent.getMailingAddressText();
		Cell CellValueSusp4 = new Cell(new Phrase(mailingAddr,myFont10));
		CellValueSusp4.setBorder(0);
		CellValueSusp4.setHorizontalAlignment(Element.ALIGN_LEFT);
		suspectTable.addCell(CellValueSusp4);
		
		Cell CellHeaderSusp5 = new Cell(new Phrase(messageResources.getMessage("regulatory.report.label.suspect.streetAddress.txt"),myFont10));
		CellHeaderSusp5.setBorder(0);
		CellHeaderSusp5.setHorizontalAlignment(Element.ALIGN_LEFT);
		suspectTable.addCell(CellHeaderSusp5);
		String streetAddr = null;
		if (norRRContent.getStreetAddressText() == null) streetAddr = " ";
		else streetAddr = norRRContent.getStreetAddressText();
		Cell CellValueSusp5 = new Cell(new Phrase(streetAddr,myFont10));
		CellValueSusp5.setBorder(0);
		CellValueSusp5.setHorizontalAlignment(Element.ALIGN_LEFT);
		suspectTable.addCell(CellValueSusp5);
		
		Cell CellHeaderSusp6 = new Cell(new Phrase(messageResources.getMessage("regulatory.report.label.suspect.occupation.txt"),myFont10));
		CellHeaderSusp6.setBorder(0);
		CellHeaderSusp6.setHorizontalAlignment(Element.ALIGN_LEFT);
		suspectTable.addCell(CellHeaderSusp6);
		String occupation = null;
		if (norRRContent.getOccupation() == null) occupation = " ";
		else occupation = norRRContent.getOccupation();
		Cell CellValueSusp6 = new Cell(new Phrase(occupation,myFont10));
		CellValueSusp6.setBorder(0);
		CellValueSusp6.setHorizontalAlignment(Element.ALIGN_LEFT);
		suspectTable.addCell(CellValueSusp6);
		
		Cell CellHeaderSusp7 = new Cell(new Phrase(messageResources.getMessage("regulatory.report.label.suspect.internalRelationship.txt"),myFont10));
		CellHeaderSusp7.setBorder(0);
		CellHeaderSusp7.setHorizontalAlignment(Element.ALIGN_LEFT);
		suspectTable.addCell(CellHeaderSusp7);
		String internalRel = null;
		if (norRRContent.getInternalRelationshipText() == null) internalRel = " ";
		else internalRel = norRRContent.getInternalRelationshipText();
		Cell CellValueSusp7 = new Cell(new Phrase(internalRel,myFont10));
		CellValueSusp7.setBorder(0);
		CellValueSusp7.setHorizontalAlignment(Element.ALIGN_LEFT);
		suspectTable.addCell(CellValueSusp7);
		
		Cell CellHeaderSusp8 = new Cell(new Phrase(messageResources.getMessage("regulatory.report.label.suspect.externalRelationship.txt"),myFont10));
		CellHeaderSusp8.setBorder(0);
		CellHeaderSusp8.setHorizontalAlignment(Element.ALIGN_LEFT);
		suspectTable.addCell(CellHeaderSusp8);
		String externalRel = null;
		if (norRRContent.getExternalRelationshipText() == null) externalRel = " ";
		else externalRel = norRRContent.getExternalRelationshipText();
		Cell CellValueSusp8 = new Cell(new Phrase(externalRel,myFont10));
		CellValueSusp8.setBorder(0);
		CellValueSusp8.setHorizontalAlignment(Element.ALIGN_LEFT);
		suspectTable.addCell(CellValueSusp8);
		
		return suspectTable;
	}
	
	/**
	 * Builds the other-persons section: a grey title row and one free-text row. The content text
	 * is shown as it is, or as a single space when it is null.
	 */
	private Table buildOthersTable(NorRRContent norRRContent, Font boldFont10, 
            					   Font myFont10, MessageResources messageResources)
    	throws BadElementException, DocumentException
	{
		/* build 'OTHERS'table */
		Table othersTable = new Table(2,2);
		int headerwidths[] = { 20, 60 };
		othersTable.setWidth(80);
		othersTable.setWidths(headerwidths);
		othersTable.setBorderWidth(1);
		Cell othersCellText = new Cell(new Phrase(messageResources.getMessage("regulatory.report.label.otherPersons.title.txt")
                									  , boldFont10));
		othersCellText.setBackgroundColor(new Color(224,224,224));
		othersCellText.setColspan(2);
		othersCellText.setBorder(0);
		othersCellText.setHorizontalAlignment(Element.ALIGN_LEFT);
		othersTable.addCell(othersCellText);
		String otherPersons=null;
		if (norRRContent.getOtherPersons() == null) otherPersons = " ";
		else otherPersons = norRRContent.getOtherPersons();
		Cell othersCellValue = new Cell(new Phrase(otherPersons,myFont10));

		// Spanning both columns lets the free text use the whole table width instead of only the
		// narrow label column.
		othersCellValue.setColspan(2);
	
		othersCellValue.setBorder(0);
		othersCellValue.setHorizontalAlignment(Element.ALIGN_LEFT);
		othersTable.addCell(othersCellValue);
		return othersTable;
	}
	
	/**
	 * Same layout as the other-persons table: a title row and one full-width free-text row, filled
	 * here from the report reason.
	 */
	private Table buildReasonsTable(NorRRContent norRRContent, Font boldFont10, 
   								    Font myFont10, MessageResources messageResources)
    	throws BadElementException, DocumentException
	{
		/* build 'REASONS FOR EXAMINATION'table */
		
		Table reasonsTable = new Table(2,2);
		int headerwidths[] = { 20, 60 };
		reasonsTable.setWidth(80);
		reasonsTable.setWidths(headerwidths);
		reasonsTable.setBorderWidth(1);
		Cell reasonsCellText = new Cell(new Phrase(messageResources.getMessage("regulatory.report.label.reason.title.txt"),boldFont10));
		reasonsCellText.setBackgroundColor(new Color(224,224,224));
		reasonsCellText.setColspan(2);
		reasonsCellText.setBorder(0);
		reasonsCellText.setHorizontalAlignment(Element.ALIGN_LEFT);
		reasonsTable.addCell(reasonsCellText);
		String reportReason = null;
		if (norRRContent.getReportReason() == null) reportReason = " ";
		else reportReason = norRRContent.getReportReason();
		Cell reasonsCellValue = new Cell(new Phrase(reportReason,myFont10));
	
		reasonsCellValue.setColspan(2);
	
		reasonsCellValue.setBorder(0);
		reasonsCellValue.setHorizontalAlignment(Element.ALIGN_LEFT);
		reasonsTable.addCell(reasonsCellValue);
		return reasonsTable;
	}
	
	/**
	 * Same single free-text layout, filled from the attachments text of the content.
	 */
	private Table buildAttachmentsTable(NorRRContent norRRContent, Font boldFont10, 
									   Font myFont10, MessageResources messageResources)
    	throws BadElementException, DocumentException
	{
		/* build 'ATTACHMENTS'table */
		
		Table attachTable = new Table(2,2);
		int headerwidths[] = { 20, 60 };
		attachTable.setWidth(80);
		attachTable.setWidths(headerwidths);
		attachTable.setBorderWidth(1);
		Cell attachCellText = new Cell(new Phrase(messageResources.getMessage("regulatory.report.label.attachments.title.txt"),boldFont10));
		attachCellText.setBackgroundColor(new Color(224,224,224));
		attachCellText.setColspan(2);
		attachCellText.setBorder(0);
		attachCellText.setHorizontalAlignment(Element.ALIGN_LEFT);
		attachTable.addCell(attachCellText);
		String attachments = null;
		if (norRRContent.getAttachments() == null) attachments = " ";
		else attachments = norRRContent.getAttachments();
		Cell attachCellValue = new Cell(new Phrase(attachments,myFont10));
	
		attachCellValue.setColspan(2);
	
		attachCellValue.setBorder(0);
		attachCellValue.setHorizontalAlignment(Element.ALIGN_LEFT);
		attachTable.addCell(attachCellValue);
		return attachTable;
	}

	/**
	 * Builds the signature block from resource text and fixed content only, so it needs no report
	 * data. It adds a grey title, two rows holding a single space each to leave blank room, and a
	 * row of underscores as the line to sign on.
	 */
	private Table buildSignatureTable(Font boldFont10, 
						              Font myFont10, MessageResources messageResources)
    	throws BadElementException, DocumentException
	{
		/* build 'SIGNATURE'table */
		Table signTable = new Table(2,2);
		int headerwidths[] = { 20, 60 };
		signTable.setWidth(80);
		signTable.setWidths(headerwidths);
		signTable.setBorderWidth(1);
		Cell signCellText = new Cell(new Phrase(messageResources.getMessage("regulatory.report.label.signature.title.txt"), boldFont10));
		signCellText.setBackgroundColor(new Color(224,224,224));
		signCellText.setColspan(2);
		signCellText.setBorder(0);
		signCellText.setHorizontalAlignment(Element.ALIGN_LEFT);
		signTable.addCell(signCellText);		
		
		// A cell holding only a space still takes a full row, which gives writing space above the
		// signature line.
		Cell landCell = new Cell(new Phrase(" ",myFont10));
		landCell.setColspan(2);
		landCell.setBorder(0);
		landCell.setHorizontalAlignment(Element.ALIGN_LEFT);
		signTable.addCell(landCell);
		
		Cell landCell2 = new Cell(new Phrase(" ",myFont10));
		landCell2.setColspan(2);
		landCell2.setBorder(0);
		landCell2.setHorizontalAlignment(Element.ALIGN_LEFT);
		signTable.addCell(landCell2);
		
		// The underscore run spans both columns and is left-aligned. Its printed length depends on
		// the font and the character count, not on the table width.
		Cell signRayita = new Cell(new Phrase("________________________________________________",myFont10));
		signRayita.setColspan(2);
		signRayita.setBorder(0);
		signRayita.setHorizontalAlignment(Element.ALIGN_LEFT);
		signTable.addCell(signRayita);

		return signTable;
	}

}
