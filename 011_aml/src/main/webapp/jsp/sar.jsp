<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<%@ page import="java.beans.*,java.lang.reflect.Method,com.ralnoro.aml.struts.form.SARForm" %>
<c:set var="s" value="${requestScope.SARContent}"/>
<h3>Regulatory report <span id="sarId"><c:out value="${s.sarId}"/></span> (<c:out value="${s.sarType}"/>, status <span id="sarStatus"><c:out value="${s.sarStatus}"/></span>)</h3>
<c:if test="${requestScope.success != null}"><p class="message" id="saved">The report was saved.</p></c:if>
<form method="post" action="${ctx}/vxi/UpdateSAR" id="sarForm">
<table class="form">
<%-- every field of the report form, filled from the report --%>
<%
  Object content = request.getAttribute("SARContent");
  PropertyDescriptor[] pds = Introspector.getBeanInfo(SARForm.class, org.apache.struts.action.ActionForm.class).getPropertyDescriptors();
  for (int i = 0; i < pds.length; i++) {
    String name = pds[i].getName();
    if (pds[i].getWriteMethod() == null || pds[i].getPropertyType() != String.class || name.equals("_method")) continue;
    Object value = null;
    try {
      Method m = content.getClass().getMethod(pds[i].getReadMethod().getName());
      value = m.invoke(content);
    } catch (Exception e) { }
    String v = value == null ? "" : value.toString().replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
%><tr><td><%= name %></td><td><% if (name.equals("narative")) { %><textarea name="narative" rows="6" cols="70"><%= v %></textarea><% } else { %><input type="text" name="<%= name %>" value="<%= v %>"/><% } %></td></tr>
<% } %>
</table>
<input type="submit" name="_method" value="SAVE"/> <input type="submit" name="_method" value="PDF"/>
<c:if test="${priv['filesar'] != null}"><input type="submit" name="_method" value="HARD"/></c:if> <input type="submit" name="_method" value="DELETE"/>
</form>
<%@ include file="footer.jspf" %>
