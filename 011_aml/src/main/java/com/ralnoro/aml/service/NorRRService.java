/*
 * Keeps the Norwegian report in the SAR tables using the connection, statement, id and status
 * helpers of SARService. createNorRR and saveNOR prepare all their statements up front, run them
 * in one transaction that is committed at the end and rolled back on an SQLException, and always
 * return the statements and the connection in a finally block. getNorRRContent reads the report
 * row and its transaction rows back in a fixed column order that must match the configured
 * queries. fileReport only changes the status.
 */
package com.ralnoro.aml.service;

import com.ralnoro.aml.content.NorRRContent;
import com.ralnoro.aml.content.NorRRTransactionContent;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * The Norwegian suspicious transaction report (NorRR, type "N1"): a regulatory report kept in the
 * SAR control tables, whose subject and transactions are filled from the alert when it is created.
 * The statuses are those of the SARs: OP (open), FI (filed), DL (deleted).
 */
public class NorRRService extends SARService {

	/**
	 * Creates the report for the alert and returns its id. originalSarId is "0" for a new report
	 * and the id of the report it corrects otherwise.
	 */
	public String createNorRR(String alertId, String sarType, int bankId, int branchId, String user,
			String originalSarId) throws ServiceException {
		Connection conn = getConnection();
		PreparedStatement cntl = prepareStatement(conn, getSQLProperty("sasaml.norrr.create.cntl.sql"));
		PreparedStatement alerts = prepareStatement(conn, getSQLProperty("sasaml.sar.create.sar_alerts"));
		PreparedStatement report = prepareStatement(conn, getSQLProperty("sasaml.norrr.create.report.sql"));
		PreparedStatement trans = prepareStatement(conn, getSQLProperty("sasaml.norrr.create.transactions.sql"));
		long sarId;
		try {
			// The id is taken before any insert, so every row of this report shares it.
			sarId = getUniqueID();
			cntl.setLong(1, sarId);
			cntl.setString(2, user);
			cntl.setString(3, "OP");
			// "0" is stored as 0 for a new report; a non-numeric value turns into a
			// ServiceException.
			cntl.setLong(4, Long.parseLong(originalSarId));
			cntl.setString(5, sarType);
			cntl.executeUpdate();
			// The link row ties the new report to the alert before the report and its transactions
			// are copied from that alert.
			alerts.setLong(1, sarId);
			alerts.setLong(2, Long.parseLong(alertId));
			alerts.executeUpdate();
			// the subject is the alert's party (or the account's primary party); the sender the bank
			report.setLong(1, sarId);
			// Only bankId is bound here; the report statement takes the report id, bank and alert
			// id in this order.
			report.setInt(2, bankId);
			report.setLong(3, Long.parseLong(alertId));
			report.executeUpdate();
			trans.setLong(1, sarId);
			trans.setLong(2, Long.parseLong(alertId));
			trans.executeUpdate();
			// Nothing is visible to other connections until this commit; any SQLException before
			// it rolls back all four statements together.
			conn.commit();
		} catch (SQLException e) {
			try { conn.rollback(); } catch (SQLException e2) {}
			throw new ServiceException("Error creating NorRR for alert " + alertId, e);
		} catch (NumberFormatException e) {
			throw new ServiceException("NorRRService: Invalid alertId passed", e);
		} finally {
			returnStatement(cntl);
			returnStatement(alerts);
			returnStatement(report);
			returnStatement(trans);
			returnConnection(conn);
		}
		return Long.toString(sarId);
	}

	/** The report with its transactions; alertId may be null (it is read with the report). */
	public NorRRContent getNorRRContent(String sarId, String alertId) throws ServiceException {
		NorRRContent nc = new NorRRContent();
		Connection conn = getConnection();
		PreparedStatement ps = prepareStatement(conn, getSQLProperty("sasaml.norrr.get.sql"));
		PreparedStatement pt = prepareStatement(conn, getSQLProperty("sasaml.norrr.get.transactions.sql"));
		try {
			ps.setLong(1, Long.parseLong(sarId));
			ResultSet rs = ps.executeQuery();
			// A missing report is raised directly as a ServiceException; it is not one of the
			// exceptions caught below, so it reaches the caller unwrapped while the finally block
			// still returns the statements.
			if (!rs.next()) {
				throw new ServiceException("No regulatory report " + sarId);
			}
			// Twenty-two columns are read by position; adding or reordering a column in
			// sasaml.norrr.get.sql means changing this list in step.
			int i = 1;
			nc.setSarId(rs.getString(i++));
			nc.setSarType(trim(rs.getString(i++)));
			nc.setSarStatus(trim(rs.getString(i++)));
			nc.setOriginalSarId(rs.getString(i++));
			nc.setCreateDate(rs.getString(i++));
			nc.setAlertId(rs.getString(i++));
			nc.setInstitutionName(rs.getString(i++));
			nc.setContactFullName(rs.getString(i++));
			nc.setLastName(rs.getString(i++));
			nc.setFirstName(rs.getString(i++));
			nc.setTaxIdNumber(rs.getString(i++));
			nc.setIdNumber(rs.getString(i++));
			nc.setIdType(rs.getString(i++));
			nc.setCitizenshipCountryCode(rs.getString(i++));
			nc.setMailingAddressText(rs.getString(i++));
			nc.setStreetAddressText(rs.getString(i++));
			nc.setOccupation(rs.getString(i++));
			nc.setInternalRelationshipText(rs.getString(i++));
			nc.setExternalRelationshipText(rs.getString(i++));
			nc.setOtherPersons(rs.getString(i++));
			nc.setReportReason(rs.getString(i++));
			nc.setAttachments(rs.getString(i++));
			rs.close();

			ArrayList transactions = new ArrayList();
			pt.setLong(1, Long.parseLong(sarId));
			rs = pt.executeQuery();
			// Transactions come in the order the query returns them; a report with none gives an
			// empty list, not null.
			while (rs.next()) {
				NorRRTransactionContent t = new NorRRTransactionContent();
				i = 1;
				t.setSarId(rs.getLong(i++));
				t.setTransactionSequence(rs.getInt(i++));
				t.setTransactionTypeDesc(rs.getString(i++));
				t.setTransactionDateDesc(rs.getString(i++));
				t.setBranchName(rs.getString(i++));
				t.setBranchNumber(rs.getString(i++));
				t.setCurrencyAmountInTxnCcy(rs.getString(i++));
				t.setTransactionCurrencyCode(rs.getString(i++));
				t.setPurposeDesc(rs.getString(i++));
				t.setSourceOfFundsDesc(rs.getString(i++));
				t.setAccountNumber(rs.getString(i++));
				t.setCommentText(rs.getString(i++));
				transactions.add(t);
			}
			rs.close();
			nc.setTransactions(transactions);
		} catch (SQLException e) {
			throw new ServiceException("Error reading NorRR " + sarId, e);
		} catch (NumberFormatException e) {
			throw new ServiceException("Invalid SAR ID specified: " + sarId, e);
		} finally {
			returnStatement(ps);
			returnStatement(pt);
			returnConnection(conn);
		}
		// The alert id given by the caller is used only when the stored report has none.
		if (nc.getAlertId() == null) {
			nc.setAlertId(alertId);
		}
		return nc;
	}

	/** Stores the report's fields and replaces its transactions by those of the content. */
	public void saveNOR(NorRRContent nc, String user) throws ServiceException {
		Connection conn = getConnection();
		PreparedStatement ps = prepareStatement(conn, getSQLProperty("sasaml.norrr.update.sql"));
		PreparedStatement pd = prepareStatement(conn, getSQLProperty("sasaml.norrr.delete.transactions.sql"));
		PreparedStatement pi = prepareStatement(conn, getSQLProperty("sasaml.norrr.add.transaction.sql"));
		PreparedStatement pc = prepareStatement(conn, getSQLProperty("sasaml.norrr.update.cntl.sql"));
		try {
			// Parsed first, so a non-numeric id fails before any statement runs.
			long sarId = Long.parseLong(nc.getSarId());
			int i = 1;
			ps.setString(i++, nc.getInstitutionName());
			ps.setString(i++, nc.getContactFullName());
			ps.setString(i++, nc.getLastName());
			ps.setString(i++, nc.getFirstName());
			ps.setString(i++, nc.getTaxIdNumber());
			ps.setString(i++, nc.getIdNumber());
			ps.setString(i++, nc.getIdType());
			ps.setString(i++, nc.getCitizenshipCountryCode());
			ps.setString(i++, nc.getMailingAddressText());
			ps.setString(i++, nc.getStreetAddressText());
			ps.setString(i++, nc.getOccupation());
			ps.setString(i++, nc.getInternalRelationshipText());
			ps.setString(i++, nc.getExternalRelationshipText());
			ps.setString(i++, nc.getOtherPersons());
			ps.setString(i++, nc.getReportReason());
			ps.setString(i++, nc.getAttachments());
			// The sixteen fields take the first parameters and the report id goes last, as the key
			// of the update.
			ps.setLong(i++, sarId);
			ps.executeUpdate();
			// A null list leaves the stored transactions as they are; any other list, even an
			// empty one, replaces them all, e.g. two items over three stored rows leave two.
			if (nc.getTransactions() != null) {
				pd.setLong(1, sarId);
				pd.executeUpdate();
				for (int t = 0; t < nc.getTransactions().size(); t++) {
					NorRRTransactionContent tc = (NorRRTransactionContent) nc.getTransactions().get(t);
					i = 1;
					pi.setLong(i++, sarId);
					// The sequence is taken from each item as it stands, not renumbered by its
					// place in the list.
					pi.setInt(i++, tc.getTransactionSequence());
					pi.setString(i++, tc.getTransactionTypeDesc());
					pi.setString(i++, tc.getTransactionDateDesc());
					pi.setString(i++, tc.getBranchName());
					pi.setString(i++, tc.getBranchNumber());
					pi.setString(i++, tc.getCurrencyAmountInTxnCcy());
					pi.setString(i++, tc.getTransactionCurrencyCode());
					pi.setString(i++, tc.getPurposeDesc());
					pi.setString(i++, tc.getSourceOfFundsDesc());
					pi.setString(i++, tc.getAccountNumber());
					pi.setString(i++, tc.getCommentText());
					pi.executeUpdate();
				}
			}
			// The control row is updated with the user after the report, inside the same
			// transaction.
			pc.setString(1, user);
			pc.setLong(2, sarId);
			pc.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			try { conn.rollback(); } catch (SQLException e2) {}
			throw new ServiceException("Error saving NorRR " + nc.getSarId(), e);
		} catch (NumberFormatException e) {
			throw new ServiceException("Invalid SAR ID specified: " + nc.getSarId(), e);
		} finally {
			returnStatement(ps);
			returnStatement(pd);
			returnStatement(pi);
			returnStatement(pc);
			returnConnection(conn);
		}
	}

	/** Marks the report filed (FI). */
	public void fileReport(String sarId, String user) throws ServiceException {
		// The status update itself is done by SARService with the code FI.
		updateSARStatus(sarId, user, "FI");
	}
}
