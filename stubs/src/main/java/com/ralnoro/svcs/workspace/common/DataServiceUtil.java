package com.ralnoro.svcs.workspace.common;

import com.ralnoro.iom.SAS.IDataService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the maker's workspace data service utilities (not available): the values of
 * global macro variables of a workspace, read from its SASHELP.VMACRO view (name, value, scope)
 * through the data service; a workspace without that view has none.
 */
public class DataServiceUtil {

  private final IDataService dataService;

  public DataServiceUtil(IDataService dataService) {
    this.dataService = dataService;
  }

  /**
   * The values of the named macro variables that are set (names compare in upper case).
   * @param includeMissing also map the names that are not set, to null
   * @throws org.omg.CORBA.UserException when the workspace reports an error
   */
  public Map<String, String> getOutputMacroVariables(Set<String> names, boolean includeMissing)
      throws org.omg.CORBA.UserException {
    Map<String, String> result = new LinkedHashMap<String, String>();
    try {
      Connection c = dataService.getJdbcConnection();
      PreparedStatement ps = c.prepareStatement(
          "SELECT VALUE FROM SASHELP.VMACRO WHERE SCOPE = 'GLOBAL' AND NAME = ?");
      try {
        for (String name : names) {
          ps.setString(1, name.toUpperCase());
          ResultSet rs = ps.executeQuery();
          if (rs.next()) {
            result.put(name, rs.getString(1));
          } else if (includeMissing) {
            result.put(name, null);
          }
          rs.close();
        }
      } finally {
        ps.close();
      }
    } catch (SQLException e) {
      if (includeMissing) {
        for (String name : names) {
          result.put(name, null);
        }
      }
    }
    return result;
  }
}
