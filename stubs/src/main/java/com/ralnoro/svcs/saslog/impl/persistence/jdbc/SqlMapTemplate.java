package com.ralnoro.svcs.saslog.impl.persistence.jdbc;

import com.ibatis.sqlmap.client.SqlMapClient;

import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.UncategorizedSQLException;

/**
 * Stand-in for the sql map template of the maker's SAS log DAO base (Spring's iBATIS template is
 * not in Spring 4): runs the statements of an iBATIS SqlMapClient and turns their SQLExceptions
 * into Spring's unchecked data access exceptions.
 */
public class SqlMapTemplate {

  private final SqlMapClient client;

  public SqlMapTemplate(SqlMapClient client) {
    this.client = client;
  }

  /**
   * Every SQLException becomes an UncategorizedSQLException here, unlike Spring's
   * SqlMapClientTemplate, which translates SQL error codes into specific DataAccessException
   * subclasses such as DataIntegrityViolationException.
   */
  private static UncategorizedSQLException wrap(String statement, SQLException e) {
    return new UncategorizedSQLException(statement, statement, e);
  }

  public Object queryForObject(String statement, Object parameter) {
    try {
      return client.queryForObject(statement, parameter);
    } catch (SQLException e) {
      throw wrap(statement, e);
    }
  }

  public List queryForList(String statement) {
    return queryForList(statement, null);
  }

  public List queryForList(String statement, Object parameter) {
    try {
      return client.queryForList(statement, parameter);
    } catch (SQLException e) {
      throw wrap(statement, e);
    }
  }

  public Object insert(String statement, Object parameter) {
    try {
      return client.insert(statement, parameter);
    } catch (SQLException e) {
      throw wrap(statement, e);
    }
  }

  public int update(String statement, Object parameter) {
    try {
      return client.update(statement, parameter);
    } catch (SQLException e) {
      throw wrap(statement, e);
    }
  }

  public int delete(String statement, Object parameter) {
    try {
      return client.delete(statement, parameter);
    } catch (SQLException e) {
      throw wrap(statement, e);
    }
  }
}
