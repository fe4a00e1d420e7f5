<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<c:set var="h" value="${requestScope.hc}"/>
<h3>Household <span id="householdNumber"><c:out value="${h.householdNumber}"/></span>, head <c:out value="${h.headOfHousehold}"/></h3>
<p><c:out value="${h.address1}"/>, <c:out value="${h.city}"/> <c:out value="${h.state}"/> <c:out value="${h.postal}"/>; alerts on members <c:out value="${h.alertCountCustomers}"/>, on accounts <c:out value="${h.alertCountAccounts}"/></p>
<h4>Members</h4>
<ul id="members"><c:forEach var="c" items="${h.customerList}"><li><a href="${ctx}/vxi/EntityDetail?custNum=${c.customerNumber}"><c:out value="${c.customerName}"/></a></li></c:forEach></ul>
<h4>Accounts</h4>
<ul id="accounts"><c:forEach var="a" items="${h.accountList}"><li><a href="${ctx}/vxi/EntityDetail?acctNum=${a.accountNumber}"><c:out value="${a.accountNumber}"/></a> <c:out value="${a.accountName}"/></li></c:forEach></ul>
<p><a href="${ctx}/vxi/EntityAlerts?hhNum=${h.householdNumber}">Alerts</a> | <a href="${ctx}/vxi/EntityComments?entityID=${h.householdNumber}&entityType=HHD">Comments</a>
 <c:if test="${priv['addViewEntityDocument'] != null}">| <a href="${ctx}/vxi/EntityDocuments?entityID=${h.householdNumber}&entityType=HHD">Documents</a></c:if></p>
<%@ include file="footer.jspf" %>
