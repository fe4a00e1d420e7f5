<%@ page contentType="text/csv;charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%!
  // one CSV value: quoted when it holds the delimiter, a quote or a line break
  static String csv(Object o, String d) {
    String s = o == null ? "" : o.toString();
    if (s.indexOf(d) >= 0 || s.indexOf('"') >= 0 || s.indexOf('\n') >= 0 || s.indexOf('\r') >= 0)
      s = "\"" + s.replace("\"", "\"\"") + "\"";
    return s;
  }
%><%
  String d = (String) request.getAttribute("delimiter");
  if (d == null || d.length() == 0) d = ",";
  String type = (String) request.getAttribute("exFileType");
  response.setHeader("Content-Disposition", "attachment; filename=alerts." + (type == null ? "csv" : type));
  java.util.List alerts = (java.util.List) request.getAttribute("alertDetails");
  StringBuffer sb = new StringBuffer();
  String[] head = {"Alert ID", "Type", "Subject", "Name", "Date", "ML risk", "TF risk", "Scenario", "Description", "Trigger values", "Owner"};
  for (int i = 0; i < head.length; i++) sb.append(i > 0 ? d : "").append(csv(head[i], d));
  sb.append("\r\n");
  for (int i = 0; alerts != null && i < alerts.size(); i++) {
    com.ralnoro.aml.content.AlertListContent a = (com.ralnoro.aml.content.AlertListContent) alerts.get(i);
    Object[] v = {a.getAlertId(), a.getAlertLevel(), a.getAlertEntity(), a.getAlertName(), a.getAlertDateTime(),
        a.getMoneyLaunderingRisk(), a.getTerrorFinancingRisk(), a.getScenarioName(), a.getDescription(),
        a.getAlertThreshold(), a.getAlertOwnerName()};
    for (int j = 0; j < v.length; j++) sb.append(j > 0 ? d : "").append(csv(v[j], d));
    sb.append("\r\n");
  }
  out.write(sb.toString());
%>
