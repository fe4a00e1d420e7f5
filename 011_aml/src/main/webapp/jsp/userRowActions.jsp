<%@ include file="taglibs.jspf" %>
<c:set var="a" value="${requestScope.row}"/>
<a href="${ctx}/vxi/CheckInAlert?alertId=${a.alertId}">Check in</a>
<a href="${ctx}/vxi/AlertEmail?alertId=${a.alertId}">E-mail</a>
<a href="${ctx}/vxi/ShowActions?alertIds=${a.alertId}">Route/close</a>
