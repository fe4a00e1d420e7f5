<%@ page contentType="text/csv;charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" %>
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
  response.setHeader("Content-Disposition", "attachment; filename=search." + (type == null ? "csv" : type));
  java.util.List cols = (java.util.List) request.getAttribute("columnsList");
  java.util.List rows = (java.util.List) request.getAttribute("queryResults");
  StringBuffer sb = new StringBuffer();
  java.util.List shown = new java.util.ArrayList();
  for (int i = 0; cols != null && i < cols.size(); i++) {
    java.util.Map c = (java.util.Map) cols.get(i);
    if (Boolean.TRUE.equals(c.get("displayable"))) shown.add(c);
  }
  for (int i = 0; i < shown.size(); i++) sb.append(i > 0 ? d : "").append(csv(((java.util.Map) shown.get(i)).get("columnLabelDesc"), d));
  sb.append("\r\n");
  for (int r = 0; rows != null && r < rows.size(); r++) {
    java.util.Map row = (java.util.Map) rows.get(r);
    for (int i = 0; i < shown.size(); i++) sb.append(i > 0 ? d : "").append(csv(row.get(((java.util.Map) shown.get(i)).get("columnUiName")), d));
    sb.append("\r\n");
  }
  out.write(sb.toString());
%>
