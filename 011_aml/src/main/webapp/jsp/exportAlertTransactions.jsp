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
  response.setHeader("Content-Disposition", "attachment; filename=alert-transactions." + (type == null ? "csv" : type));
  com.ralnoro.aml.content.AlertContent ac = (com.ralnoro.aml.content.AlertContent) request.getAttribute("ac");
  java.util.List list = ac == null ? null : ac.getTransactions();
  StringBuffer sb = new StringBuffer();
  String[] head = {"Date", "Reference", "Type", "Credit", "Debit", "Account", "Branch"};
  for (int i = 0; i < head.length; i++) sb.append(i > 0 ? d : "").append(csv(head[i], d));
  sb.append("\r\n");
  for (int i = 0; list != null && i < list.size(); i++) {
    com.ralnoro.aml.content.TransactionListContent t = (com.ralnoro.aml.content.TransactionListContent) list.get(i);
    Object[] v = {t.getDate(), t.getTaRefNumber(), t.getType(), t.getCredit(), t.getDebit(), t.getAccountNumber(), t.getBranch()};
    for (int j = 0; j < v.length; j++) sb.append(j > 0 ? d : "").append(csv(v[j], d));
    sb.append("\r\n");
  }
  out.write(sb.toString());
%>
