<%@ include file="taglibs.jspf" %>
<c:set var="a" value="${requestScope.row}"/>
<%-- check out, take over and activate change the group list's navigator, which only the group list sets --%>
<c:if test="${listQueryType == 'group'}"><c:choose>
 <c:when test="${a.status == 'ACT' && a.availability == '#'}"><a href="${ctx}/vxi/CheckOutAlert?alertId=${a.alertId}">Check out</a></c:when>
 <c:when test="${a.status == 'ACT'}"><c:if test="${priv['forceCheckout'] != null}"><a href="${ctx}/vxi/ForceCheckIn?alertId=${a.alertId}&currentOwnerId=${a.userId}">Take over</a></c:if></c:when>
 <c:otherwise><a href="${ctx}/vxi/ActivateAlert?alertId=${a.alertId}&alertStatus=${a.status}">Activate</a></c:otherwise>
</c:choose></c:if>
