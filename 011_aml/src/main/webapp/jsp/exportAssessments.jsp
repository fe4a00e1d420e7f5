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
  response.setHeader("Content-Disposition", "attachment; filename=assessments." + (type == null ? "csv" : type));
  java.util.List list = (java.util.List) request.getAttribute("assessmentDetails");
  StringBuffer sb = new StringBuffer();
  String[] head = {"Assessment ID", "Customer", "Name", "Date", "Proposed", "Current", "Triggered classifiers", "Owner"};
  for (int i = 0; i < head.length; i++) sb.append(i > 0 ? d : "").append(csv(head[i], d));
  sb.append("\r\n");
  for (int i = 0; list != null && i < list.size(); i++) {
    com.ralnoro.aml.content.AssessmentListContent a = (com.ralnoro.aml.content.AssessmentListContent) list.get(i);
    Object[] v = {a.getAssessmentId(), a.getAssessmentEntity(), a.getPartyName(), a.getAssessmentDate(),
        a.getProposedRiskClassification(), a.getCurrentRiskClassification(), a.getTriggeredRiskClassifications(),
        a.getAssessmentOwnerName()};
    for (int j = 0; j < v.length; j++) sb.append(j > 0 ? d : "").append(csv(v[j], d));
    sb.append("\r\n");
  }
  out.write(sb.toString());
%>
