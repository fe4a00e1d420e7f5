/*
 * Builds a related-entities view for one customer: it loads the customer's own record, then finds
 * other records sharing its tax ID, mailing or street address, phones, employer or name. For each
 * category it also records a stats entry giving the row cap, how many rows were listed and how
 * many the count query reports. The two getCustomerRelatedEntitiesContent overloads read the base
 * row, store the entity name and number in instance fields, and then call paired list and count
 * helpers, each of which binds that stored entity number as a query parameter. init must run
 * first, because it sets the row cap and the matchcode switch that turns address and name matching
 * on or off.
 */
package com.ralnoro.aml.service;

import com.ralnoro.aml.content.RelatedEntitiesContent;
import com.ralnoro.aml.content.RelatedEntitiesListContent;
import com.ralnoro.aml.content.ResultSetStats;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Instances keep state between calls: the settings from init plus the name and number of the
 * customer loaded most recently, which every helper query reads, so the helpers give meaningful
 * results only after a customer load on the same instance.
 */
public class RelatedEntitiesService extends BaseService {

	/*-- The maximum number of records that should be returned to screen */
	private int maxScreenRows = 0;

	/*-- Should we use matchcodes? */
	private boolean usematchcodes = false;

	/*-- Entity Name */
	private String entityName = null;

	/*-- Entity Number */
	private String entityNumber = null;

	public RelatedEntitiesService() {
		super();
	}

	/**
	 * Must be called before any lookup, since until then the row cap is 0, which JDBC setMaxRows
	 * treats as no limit, and matchcodes are off.
	 */
	@Override
	public void init(Properties props) throws ServiceException {
		// Integer.parseInt throws NumberFormatException, not ServiceException, when the property
		// is missing or not numeric.
		this.maxScreenRows = Integer.parseInt(props.getProperty("sasaml.relatedentities.screen.maxrows"));
		String temp_matchcodes = props.getProperty("sasaml.matchcodes");
		// Matching is exact and case-sensitive, so only the value enable turns matchcodes on; a
		// missing property or any other spelling leaves them off.
		if (temp_matchcodes != null && temp_matchcodes.equals("enable")) {
			this.usematchcodes = true;
		} else {
			this.usematchcodes = false;
		}
	}

	/**
	 * Loads the customer by numeric key, then runs the tax ID, address, phone, employer and name
	 * lookups with the values read. The base statement and connection are handed back in finally
	 * before any follow-up starts, so each helper obtains its own. When the key matches no row,
	 * the tax ID, phones, employer and name type stay null and the helpers are still called with
	 * those nulls.
	 */
	public RelatedEntitiesContent getCustomerRelatedEntitiesContent(long customer_key) throws ServiceException {
		Connection con = getConnection();
		PreparedStatement stmt = prepareStatement(con, getSQLProperty("sasaml.customerKey.related.entities.sql"));
		RelatedEntitiesContent rels = new RelatedEntitiesContent();
		rels.setKey(customer_key);
		String temp_taxid = null;
		String temp_phone1 = null;
		String temp_phone2 = null;
		String temp_phone3 = null;
		String temp_employer = null;
		String temp_nametype = null;
		// Binding goes through temp_key, which parses back to the same value as customer_key.
		String temp_key = Long.toString(customer_key);
		ArrayList<ResultSetStats> rss = new ArrayList<ResultSetStats>();

		try {
			stmt.setLong(1, Long.parseLong(temp_key));
			// Only the first row is read below, so any further rows the query returns are ignored.
			stmt.setMaxRows(this.maxScreenRows);
			ResultSet rs = stmt.executeQuery();
			// Columns are read by position: 1 name, 2 number, 3 tax ID, 4 employer, 5 to 10
			// mailing address, 11 to 16 street address, 17 to 19 phones, 20 name type; the
			// configured SQL must return them in this order.
			if (rs.next()) {
				// These fields must be set before any helper runs, since every helper binds
				// this.entityNumber as one of its parameters.
				this.entityName = rs.getString(1);
				this.entityNumber = rs.getString(2);
				rels.setEntityName(rs.getString(1));
				rels.setEntityNumber(rs.getString(2));
				temp_taxid = rs.getString(3);
				rels.setEntityTaxId(temp_taxid);
				temp_employer = rs.getString(4);
				rels.setEmployer(temp_employer);
				rels.setMailingAddress1(rs.getString(5));
				rels.setMailingAddress2(rs.getString(6));
				rels.setMailingCity(rs.getString(7));
				rels.setMailingState(rs.getString(8));
				rels.setMailingPostal(rs.getString(9));
				rels.setMailingCountry(rs.getString(10));
				rels.setStreetAddress1(rs.getString(11));
				rels.setStreetAddress2(rs.getString(12));
				rels.setStreetCity(rs.getString(13));
				rels.setStreetState(rs.getString(14));
				rels.setStreetPostal(rs.getString(15));
				rels.setStreetCountry(rs.getString(16));
				temp_phone1 = rs.getString(17);
				rels.setPrimaryPhone(temp_phone1);
				temp_phone2 = rs.getString(18);
				rels.setSecondaryPhone(temp_phone2);
				temp_phone3 = rs.getString(19);
				rels.setOtherPhone(temp_phone3);
				temp_nametype = rs.getString(20);
			}
			rs.close();
		} catch (SQLException e) {
			// SQL failures are wrapped; the finally block still hands back the statement and
			// connection either way.
			throw new ServiceException("Error getting 'At Alert Gen' Customer Related Entities", e);
		} finally {
			returnStatement(stmt);
			returnConnection(con);
		}
		// Each category pairs a capped list with a separate count: with maxScreenRows 50 and a
		// count query reporting 120, rowsReturned is 50 and rowsInSubset is 120, which lets the
		// screen show that the list was cut short.
		ArrayList<RelatedEntitiesListContent> rels_taxid = getTaxIdMatches(temp_taxid);
		rels.setTaxIds(rels_taxid);
		ResultSetStats rs_taxid = new ResultSetStats();
		rs_taxid.setLabel("taxId");
		rs_taxid.setMaxRowsSpecified(this.maxScreenRows);
		rs_taxid.setRowsReturned(rels_taxid.size());
		rs_taxid.setRowsInSubset(getTaxIdMatchCount(temp_taxid));
		rss.add(rs_taxid);

		// Address matching here passes the entity number read from the base row. With matchcodes
		// off the address lists are never set on the content, yet both address stats entries are
		// still added with zero counts.
		if (this.usematchcodes) {
			ArrayList<RelatedEntitiesListContent> rel_cmail = getAddressMatches(this.entityNumber, "mailing");
			rels.setAddressesMailing(rel_cmail);
			ResultSetStats rs_cmail = new ResultSetStats();
			rs_cmail.setLabel("addressMailing");
			rs_cmail.setMaxRowsSpecified(this.maxScreenRows);
			rs_cmail.setRowsReturned(rel_cmail.size());
			rs_cmail.setRowsInSubset(getAddressMatchCount(this.entityNumber, "mailing"));
			rss.add(rs_cmail);
			ArrayList<RelatedEntitiesListContent> rels_cstreet = getAddressMatches(this.entityNumber, "street");
			rels.setAddressesStreet(rels_cstreet);
			ResultSetStats rs_cstreet = new ResultSetStats();
			rs_cstreet.setLabel("addressStreet");
			rs_cstreet.setMaxRowsSpecified(this.maxScreenRows);
			rs_cstreet.setRowsReturned(rels_cstreet.size());
			rs_cstreet.setRowsInSubset(getAddressMatchCount(this.entityNumber, "street"));
			rss.add(rs_cstreet);
		} else {
			ResultSetStats rs_cmail = new ResultSetStats();
			rs_cmail.setLabel("addressMailing");
			rs_cmail.setMaxRowsSpecified(this.maxScreenRows);
			rs_cmail.setRowsReturned(0);
			rs_cmail.setRowsInSubset(0);
			rss.add(rs_cmail);
			ResultSetStats rs_cstreet = new ResultSetStats();
			rs_cstreet.setLabel("addressStreet");
			rs_cstreet.setMaxRowsSpecified(this.maxScreenRows);
			rs_cstreet.setRowsReturned(0);
			rs_cstreet.setRowsInSubset(0);
			rss.add(rs_cstreet);
		}

		// Each of the three phones gets its own lookup, list and stats entry, even when a phone is
		// null or repeats another.
		ArrayList<RelatedEntitiesListContent> rels_phone1 = getPhoneMatches(temp_phone1);
		rels.setPhones1(rels_phone1);
		ResultSetStats rs_phone1 = new ResultSetStats();
		rs_phone1.setLabel("phone1");
		rs_phone1.setMaxRowsSpecified(this.maxScreenRows);
		rs_phone1.setRowsReturned(rels_phone1.size());
		rs_phone1.setRowsInSubset(getPhoneMatchCount(temp_phone1));
		rss.add(rs_phone1);
		ArrayList<RelatedEntitiesListContent> rels_phone2 = getPhoneMatches(temp_phone2);
		rels.setPhones2(rels_phone2);
		ResultSetStats rs_phone2 = new ResultSetStats();
		rs_phone2.setLabel("phone2");
		rs_phone2.setMaxRowsSpecified(this.maxScreenRows);
		rs_phone2.setRowsReturned(rels_phone2.size());
		rs_phone2.setRowsInSubset(getPhoneMatchCount(temp_phone2));
		rss.add(rs_phone2);
		ArrayList<RelatedEntitiesListContent> rels_phone3 = getPhoneMatches(temp_phone3);
		rels.setPhones3(rels_phone3);
		ResultSetStats rs_phone3 = new ResultSetStats();
		rs_phone3.setLabel("phone3");
		rs_phone3.setMaxRowsSpecified(this.maxScreenRows);
		rs_phone3.setRowsReturned(rels_phone3.size());
		rs_phone3.setRowsInSubset(getPhoneMatchCount(temp_phone3));
		rss.add(rs_phone3);

		// The employer value read from column 4 drives both the list and the count query.
		ArrayList<RelatedEntitiesListContent> rels_employers = getEmployerMatches(temp_employer);
		rels.setEmployers(rels_employers);
		ResultSetStats rs_employer = new ResultSetStats();
		rs_employer.setLabel("employer");
		rs_employer.setMaxRowsSpecified(this.maxScreenRows);
		rs_employer.setRowsReturned(rels_employers.size());
		rs_employer.setRowsInSubset(getEmployerMatchCount(temp_employer));
		rss.add(rs_employer);
		// Unlike addresses, the name entry is added only when matchcodes are on and a name type
		// was read. The stats list therefore holds 8 entries when it is added and 7 otherwise.
		if (this.usematchcodes && temp_nametype != null) {
			// Passing PTY as the entity makes getNameMatches fill each row's entity from the query
			// result.
			ArrayList<RelatedEntitiesListContent> rels_names = getNameMatches(this.entityNumber, "PTY", temp_nametype);
			rels.setNames(rels_names);
			ResultSetStats rs_names = new ResultSetStats();
			rs_names.setLabel("name");
			rs_names.setMaxRowsSpecified(this.maxScreenRows);
			rs_names.setRowsReturned(rels_names.size());
			rs_names.setRowsInSubset(getNameMatchCount(this.entityNumber, temp_nametype));
			rss.add(rs_names);
		}
		// Stats keep the order they were added: taxId, addressMailing, addressStreet, phone1,
		// phone2, phone3, employer, then name when present.
		rels.setResultSetStats(rss);

		return rels;
	}

	/**
	 * Same flow as the key overload but finds the customer by number. No key is supplied, so the
	 * content's key is set to 0, and the address and name lookups bind the caller's
	 * customer_number rather than the number read from the base row.
	 */
	public RelatedEntitiesContent getCustomerRelatedEntitiesContent(String customer_number) throws ServiceException {
		Connection con = getConnection();
		PreparedStatement stmt = prepareStatement(con, getSQLProperty("sasaml.customer.related.entities.sql"));
		RelatedEntitiesContent rels = new RelatedEntitiesContent();
		rels.setKey(0L);
		String temp_taxid = null;
		String temp_phone1 = null;
		String temp_phone2 = null;
		String temp_phone3 = null;
		String temp_employer = null;
		String temp_nametype = null;
		ArrayList<ResultSetStats> rss = new ArrayList<ResultSetStats>();
		try {
			// The customer number is bound as a string to the query's only placeholder.
			stmt.setString(1, customer_number);
			stmt.setMaxRows(this.maxScreenRows);
			ResultSet rs = stmt.executeQuery();
			if (rs.next()) {
				this.entityName = rs.getString(1);
				this.entityNumber = rs.getString(2);
				rels.setEntityName(rs.getString(1));
				rels.setEntityNumber(rs.getString(2));
				temp_taxid = rs.getString(3);
				rels.setEntityTaxId(temp_taxid);
				temp_employer = rs.getString(4);
				rels.setEmployer(temp_employer);
				rels.setMailingAddress1(rs.getString(5));
				rels.setMailingAddress2(rs.getString(6));
				rels.setMailingCity(rs.getString(7));
				rels.setMailingState(rs.getString(8));
				rels.setMailingPostal(rs.getString(9));
				rels.setMailingCountry(rs.getString(10));
				rels.setStreetAddress1(rs.getString(11));
				rels.setStreetAddress2(rs.getString(12));
				rels.setStreetCity(rs.getString(13));
				rels.setStreetState(rs.getString(14));
				rels.setStreetPostal(rs.getString(15));
				rels.setStreetCountry(rs.getString(16));
				temp_phone1 = rs.getString(17);
				rels.setPrimaryPhone(temp_phone1);
				temp_phone2 = rs.getString(18);
				rels.setSecondaryPhone(temp_phone2);
				temp_phone3 = rs.getString(19);
				rels.setOtherPhone(temp_phone3);
				temp_nametype = rs.getString(20);
			}
			rs.close();
		} catch (SQLException e) {
			// The wrapped message differs from the key overload so failures show which lookup path
			// raised them.
			throw new ServiceException("Error getting 'Current' Customer Related Entities", e);
		} finally {
			returnStatement(stmt);
			returnConnection(con);
		}
		ArrayList<RelatedEntitiesListContent> rels_taxid = getTaxIdMatches(temp_taxid);
		rels.setTaxIds(rels_taxid);
		ResultSetStats rs_taxid = new ResultSetStats();
		rs_taxid.setLabel("taxId");
		rs_taxid.setMaxRowsSpecified(this.maxScreenRows);
		rs_taxid.setRowsReturned(rels_taxid.size());
		rs_taxid.setRowsInSubset(getTaxIdMatchCount(temp_taxid));
		rss.add(rs_taxid);
		if (this.usematchcodes) {
			// customer_number here is the caller's argument, whereas the tax ID, phone and
			// employer helpers still bind the stored entity number.
			ArrayList<RelatedEntitiesListContent> rel_cmail = getAddressMatches(customer_number, "mailing");
			rels.setAddressesMailing(rel_cmail);
			ResultSetStats rs_cmail = new ResultSetStats();
			rs_cmail.setLabel("addressMailing");
			rs_cmail.setMaxRowsSpecified(this.maxScreenRows);
			rs_cmail.setRowsReturned(rel_cmail.size());
			rs_cmail.setRowsInSubset(getAddressMatchCount(customer_number, "mailing"));
			rss.add(rs_cmail);
			ArrayList<RelatedEntitiesListContent> rels_cstreet = getAddressMatches(customer_number, "street");
			rels.setAddressesStreet(rels_cstreet);
			ResultSetStats rs_cstreet = new ResultSetStats();
			rs_cstreet.setLabel("addressStreet");
			rs_cstreet.setMaxRowsSpecified(this.maxScreenRows);
			rs_cstreet.setRowsReturned(rels_cstreet.size());
			rs_cstreet.setRowsInSubset(getAddressMatchCount(customer_number, "street"));
			rss.add(rs_cstreet);
		} else {
			ResultSetStats rs_cmail = new ResultSetStats();
			rs_cmail.setLabel("addressMailing");
			rs_cmail.setMaxRowsSpecified(this.maxScreenRows);
			rs_cmail.setRowsReturned(0);
			rs_cmail.setRowsInSubset(0);
			rss.add(rs_cmail);
			ResultSetStats rs_cstreet = new ResultSetStats();
			rs_cstreet.setLabel("addressStreet");
			rs_cstreet.setMaxRowsSpecified(this.maxScreenRows);
			rs_cstreet.setRowsReturned(0);
			rs_cstreet.setRowsInSubset(0);
			rss.add(rs_cstreet);
		}
		ArrayList<RelatedEntitiesListContent> rels_phone1 = getPhoneMatches(temp_phone1);
		rels.setPhones1(rels_phone1);
		ResultSetStats rs_phone1 = new ResultSetStats();
		rs_phone1.setLabel("phone1");
		rs_phone1.setMaxRowsSpecified(this.maxScreenRows);
		rs_phone1.setRowsReturned(rels_phone1.size());
		rs_phone1.setRowsInSubset(getPhoneMatchCount(temp_phone1));
		rss.add(rs_phone1);
		ArrayList<RelatedEntitiesListContent> rels_phone2 = getPhoneMatches(temp_phone2);
		rels.setPhones2(rels_phone2);
		ResultSetStats rs_phone2 = new ResultSetStats();
		rs_phone2.setLabel("phone2");
		rs_phone2.setMaxRowsSpecified(this.maxScreenRows);
		rs_phone2.setRowsReturned(rels_phone2.size());
		rs_phone2.setRowsInSubset(getPhoneMatchCount(temp_phone2));
		rss.add(rs_phone2);
		ArrayList<RelatedEntitiesListContent> rels_phone3 = getPhoneMatches(temp_phone3);
		rels.setPhones3(rels_phone3);
		ResultSetStats rs_phone3 = new ResultSetStats();
		rs_phone3.setLabel("phone3");
		rs_phone3.setMaxRowsSpecified(this.maxScreenRows);
		rs_phone3.setRowsReturned(rels_phone3.size());
		rs_phone3.setRowsInSubset(getPhoneMatchCount(temp_phone3));
		rss.add(rs_phone3);
		ArrayList<RelatedEntitiesListContent> rels_employers = getEmployerMatches(temp_employer);
		rels.setEmployers(rels_employers);
		ResultSetStats rs_employers = new ResultSetStats();
		rs_employers.setLabel("employer");
		rs_employers.setMaxRowsSpecified(this.maxScreenRows);
		rs_employers.setRowsReturned(rels_employers.size());
		rs_employers.setRowsInSubset(getEmployerMatchCount(temp_employer));
		rss.add(rs_employers);
		if (this.usematchcodes && temp_nametype != null) {
			ArrayList<RelatedEntitiesListContent> rels_names = getNameMatches(customer_number, "PTY", temp_nametype);
			rels.setNames(rels_names);
			ResultSetStats rs_names = new ResultSetStats();
			rs_names.setLabel("name");
			rs_names.setMaxRowsSpecified(this.maxScreenRows);
			rs_names.setRowsReturned(rels_names.size());
			rs_names.setRowsInSubset(getNameMatchCount(customer_number, temp_nametype));
			rss.add(rs_names);
		}
		rels.setResultSetStats(rss);
		return rels;
	}
	
	/**
	 * Binds the tax ID to the first two placeholders and the stored entity number to the third.
	 * Each row maps to name, number and entity by column position, and the list holds at most
	 * maxScreenRows entries when that value is positive.
	 */
	public ArrayList<RelatedEntitiesListContent> getTaxIdMatches(String taxid) throws ServiceException {
		ArrayList<RelatedEntitiesListContent> ret = new ArrayList<RelatedEntitiesListContent>();
		Connection con = getConnection();
		PreparedStatement stmt = prepareStatement(con, this.getSQLProperty("sasaml.related.entities.taxids.sql"));
		try {
			stmt.setString(1,taxid);
			stmt.setString(2,taxid);
			stmt.setString(3,this.entityNumber);
			stmt.setMaxRows(this.maxScreenRows);
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				RelatedEntitiesListContent ents = new RelatedEntitiesListContent();
				ents.setName(rs.getString(1));
				ents.setNmbr(rs.getString(2));
				ents.setEntity(rs.getString(3));
				ret.add(ents);
			}
			rs.close();
		} catch (SQLException e) {
			throw new ServiceException("Error getting Related Entities TaxIDs", e);
		} finally {
			returnStatement(stmt);
			returnConnection(con);
		}
		return ret;
	}
	
	/**
	 * Uses the same three-parameter layout as getTaxIdMatches but sets no row cap; it returns 0
	 * when the query yields no row.
	 */
	public int getTaxIdMatchCount(String taxid) throws ServiceException {
		int ret_count = 0;
		Connection con = getConnection();
		PreparedStatement stmt = prepareStatement(con, this.getSQLProperty("sasaml.related.entities.taxidcount.sql"));
		try {
			stmt.setString(1,taxid);
			stmt.setString(2,taxid);
			stmt.setString(3,this.entityNumber);
			ResultSet rs = stmt.executeQuery();
			if (rs.next()) {
				ret_count = rs.getInt(1);
			}
			rs.close();
		} catch (SQLException e) {
			throw new ServiceException("Error getting Related Entities TaxID Match Count", e);
		} finally {
			returnStatement(stmt);
			returnConnection(con);
		}
		return ret_count;
	}

	/**
	 * The phone is bound to placeholders 1 to 4, 6 and 7, with the stored entity number at 5;
	 * getPhoneMatchCount binds the same layout, so the list and count SQL must keep matching
	 * placeholder positions.
	 */
	public ArrayList<RelatedEntitiesListContent> getPhoneMatches(String phone) throws ServiceException {
		ArrayList<RelatedEntitiesListContent> ret = new ArrayList<RelatedEntitiesListContent>();
		Connection con = getConnection();
		PreparedStatement stmt = prepareStatement(con, this.getSQLProperty("sasaml.related.entities.phones.sql"));
		try {
			stmt.setString(1,phone);
			stmt.setString(2,phone);
			stmt.setString(3,phone);
			stmt.setString(4,phone);
			stmt.setString(5,this.entityNumber);
			stmt.setString(6,phone);
			stmt.setString(7,phone);
			stmt.setMaxRows(this.maxScreenRows);
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				RelatedEntitiesListContent ents = new RelatedEntitiesListContent();
				ents.setName(rs.getString(1));
				ents.setNmbr(rs.getString(2));
				ents.setEntity(rs.getString(3));
				ret.add(ents);
			}
			rs.close();
		} catch (SQLException e) {
			throw new ServiceException("Error getting Related Entities Phones", e);
		} finally {
			returnStatement(stmt);
			returnConnection(con);
		}
		return ret;
	}

	/**
	 * Mirrors the bindings of getPhoneMatches without a row cap and returns 0 when no row comes
	 * back.
	 */
	public int getPhoneMatchCount(String phone) throws ServiceException {
		int ret_count = 0;
		Connection con = getConnection();
		PreparedStatement stmt = prepareStatement(con, this.getSQLProperty("sasaml.related.entities.phonecount.sql"));
		try {
			stmt.setString(1,phone);
			stmt.setString(2,phone);
			stmt.setString(3,phone);
			stmt.setString(4,phone);
			stmt.setString(5,this.entityNumber);
			stmt.setString(6,phone);
			stmt.setString(7,phone);
			ResultSet rs = stmt.executeQuery();
			if (rs.next()) {
				ret_count = rs.getInt(1);
			}
			rs.close();
		} catch (SQLException e) {
			throw new ServiceException("Error getting Related Entities Phone Match Count", e);
		} finally {
			returnStatement(stmt);
			returnConnection(con);
		}
		return ret_count;
	}

	/**
	 * The employer is bound first and the stored entity number second; rows map to name, number
	 * and entity by position.
	 */
	public ArrayList<RelatedEntitiesListContent> getEmployerMatches(String employer) throws ServiceException {
		ArrayList<RelatedEntitiesListContent> ret = new ArrayList<RelatedEntitiesListContent>();
		Connection con = getConnection();
		PreparedStatement stmt = prepareStatement(con, this.getSQLProperty("sasaml.related.entities.employers.sql"));
		try {
			stmt.setString(1,employer);
			stmt.setString(2,this.entityNumber);
			stmt.setMaxRows(this.maxScreenRows);
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				RelatedEntitiesListContent ents = new RelatedEntitiesListContent();
				ents.setName(rs.getString(1));
				ents.setNmbr(rs.getString(2));
				ents.setEntity(rs.getString(3));
				ret.add(ents);
			}
			rs.close();
		} catch (SQLException e) {
			throw new ServiceException("Error getting Related Entities Employers", e);
		} finally {
			returnStatement(stmt);
			returnConnection(con);
		}
		return ret;
	}

	/**
	 * Same two bindings as getEmployerMatches, uncapped, and 0 when the query returns no row.
	 */
	public int getEmployerMatchCount(String employer) throws ServiceException {
		int ret_count = 0;
		Connection con = getConnection();
		PreparedStatement stmt = prepareStatement(con, this.getSQLProperty("sasaml.related.entities.employercount.sql"));
		try {
			stmt.setString(1,employer);
			stmt.setString(2,this.entityNumber);
			ResultSet rs = stmt.executeQuery();
			if (rs.next()) {
				ret_count = rs.getInt(1);
			}
			rs.close();
		} catch (SQLException e) {
			throw new ServiceException("Error getting Related Entities Employer Match Count", e);
		} finally {
			returnStatement(stmt);
			returnConnection(con);
		}
		return ret_count;
	}
	
	/**
	 * Any address_type other than exactly street, null included, selects the mailing SQL.
	 * Placeholder 1 takes the stored entity number, and placeholders 2 and 3 both take
	 * customer_number.
	 */
	public ArrayList<RelatedEntitiesListContent> getAddressMatches(String customer_number, String address_type) throws ServiceException {
		String propname = null;
		ArrayList<RelatedEntitiesListContent> ret = new ArrayList<RelatedEntitiesListContent>();
		Connection con = getConnection();
		PreparedStatement stmt = null;
		if ("street".equals(address_type)) {
			propname = "sasaml.related.entities.street.addresses.sql";
		} else {
			propname = "sasaml.related.entities.mailing.addresses.sql";
		}
		// The statement is prepared only after the SQL property name has been chosen from
		// address_type.
		stmt = prepareStatement(con, this.getSQLProperty(propname));
		try {
			stmt.setString(1,this.entityNumber);
			stmt.setString(2,customer_number);
			stmt.setString(3,customer_number);
			stmt.setMaxRows(this.maxScreenRows);
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				RelatedEntitiesListContent ents = new RelatedEntitiesListContent();
				ents.setName(rs.getString(1));
				ents.setNmbr(rs.getString(2));
				ents.setEntity(rs.getString(3));
				ret.add(ents);
			}
			rs.close();
		} catch (SQLException e) {
			throw new ServiceException("Error getting Related Entities Addresses(Current)", e);
		} finally {
			returnStatement(stmt);
			returnConnection(con);
		}
		return ret;
	}

	/**
	 * Chooses between the street and mailing count SQL by the same rule as getAddressMatches and
	 * binds the same three values; returns 0 when no row comes back.
	 */
	public int getAddressMatchCount(String customer_number, String address_type) throws ServiceException {
		String propname = null;
		int ret_count = 0;
		Connection con = getConnection();
		PreparedStatement stmt = null;
		if ("street".equals(address_type)) {
			propname = "sasaml.related.entities.street.addresscount.sql";
		} else {
			propname = "sasaml.related.entities.mailing.addresscount.sql";
		}
		stmt = prepareStatement(con, this.getSQLProperty(propname));
		try {
			stmt.setString(1,this.entityNumber);
			stmt.setString(2,customer_number);
			stmt.setString(3,customer_number);
			ResultSet rs = stmt.executeQuery();
			if (rs.next()) {
				ret_count = rs.getInt(1);
			}
			rs.close();
		} catch (SQLException e) {
			throw new ServiceException("Error getting Related Entities Address Match Count(Current)", e);
		} finally {
			returnStatement(stmt);
			returnConnection(con);
		}
		return ret_count;
	}

	/**
	 * name_type is trimmed and compared case-insensitively, so " individual " selects the
	 * individual SQL and any other value, empty included, selects the organization SQL. A null
	 * name_type throws NullPointerException at trim, which is why both callers check it first.
	 * customer_number binds to placeholder 1 and the stored entity number to placeholder 2.
	 */
	public ArrayList<RelatedEntitiesListContent> getNameMatches(String customer_number, String entity, String name_type) throws ServiceException {
		String propname = null;
		if (name_type.trim().equalsIgnoreCase("INDIVIDUAL")) {
			propname = "sasaml.related.entities.individual.names.sql";
		} else {
			propname = "sasaml.related.entities.organization.names.sql";
		}
		ArrayList<RelatedEntitiesListContent> ret = new ArrayList<RelatedEntitiesListContent>();
		Connection con = getConnection();
		PreparedStatement stmt = prepareStatement(con, this.getSQLProperty(propname));
		try {
			stmt.setString(1,customer_number);
			stmt.setString(2,this.entityNumber);
			stmt.setMaxRows(this.maxScreenRows);
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				RelatedEntitiesListContent ents = new RelatedEntitiesListContent();
				ents.setName(rs.getString(1));
				ents.setNmbr(rs.getString(2));
				// "PTY" takes the entity from the query, anything else is used as given
				if (!"PTY".equals(entity)) {
					ents.setEntity(entity);
				} else {
					ents.setEntity(rs.getString(3));
				}
				ret.add(ents);
			}
			rs.close();
		} catch (SQLException e) {
			throw new ServiceException("Error getting Related Entities Names(Current)", e);
		} finally {
			returnStatement(stmt);
			returnConnection(con);
		}
		return ret;
	}

	/**
	 * Picks the individual or organization count SQL by the same trimmed, case-insensitive rule as
	 * getNameMatches, binds the same two values and returns 0 when no row comes back.
	 */
	public int getNameMatchCount(String customer_number, String name_type) throws ServiceException {
		String propname = null;
		if (name_type.trim().equalsIgnoreCase("INDIVIDUAL")) {
			propname = "sasaml.related.entities.individual.namecount.sql";
		} else {
			propname = "sasaml.related.entities.organization.namecount.sql";
		}
		int ret_count = 0;
		Connection con = getConnection();
		PreparedStatement stmt = prepareStatement(con, this.getSQLProperty(propname));
		try {
			stmt.setString(1,customer_number);
			stmt.setString(2,this.entityNumber);
			ResultSet rs = stmt.executeQuery();
			if (rs.next()) {
				ret_count = rs.getInt(1);
			}
			rs.close();
		} catch (SQLException e) {
			throw new ServiceException("Error getting Related Entities Name Match Count(Current)", e);
		} finally {
			returnStatement(stmt);
			returnConnection(con);
		}
		return ret_count;
	}
}
