<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<h3>Regulatory reports of alert <span id="alertId"><c:out value="${alertId}"/></span> (<span id="sarCount"><c:out value="${sarCount}"/></span>)</h3>
<table class="list" id="sars">
 <tr><th>Report</th><th>Type</th><th>Status</th><th>Created by</th><th>Created</th><th>Filed</th><th></th></tr>
 <c:forEach var="s" items="${SARArray}">
 <tr class="sar" id="sar-${s.SARID}">
  <td><c:choose><c:when test="${priv['viewsar'] != null}"><a href="${ctx}/vxi/DisplaySAR?sarId=${s.SARID}&alertId=${alertId}"><c:out value="${s.SARID}"/></a></c:when><c:otherwise><c:out value="${s.SARID}"/></c:otherwise></c:choose></td>
  <td><c:out value="${s.sarTypeDscr}"/></td><td class="status"><c:out value="${s.sarStatusDscr}"/></td>
  <td><c:out value="${s.createUser}"/></td><td><c:out value="${s.createDate}"/></td><td><c:out value="${s.dateFiled}"/></td>
  <td><c:if test="${priv['viewsar'] != null}"><c:choose><c:when test="${s.sarType == 'N1'}"><a href="${ctx}/vxi/NorRTFOutput?sarId=${s.SARID}&alertId=${alertId}">RTF</a></c:when>
   <c:otherwise><a href="${ctx}/vxi/ViewSARPdf?sarId=${s.SARID}">PDF (FDF)</a></c:otherwise></c:choose></c:if></td>
 </tr>
 </c:forEach>
</table>
<c:if test="${modify == 'true' && priv['createsar'] != null}"><p><a href="${ctx}/vxi/NewSAR?alertId=${alertId}">New report</a></p></c:if>
<%@ include file="footer.jspf" %>
