<%@ include file="taglibs.jspf" %>
<c:set var="a" value="${requestScope.row}"/>
<c:if test="${a.userRole == 'STAND'}"><a href="${ctx}/vxi/CheckInAlert?alertId=${a.alertId}">Check in</a></c:if>
<c:if test="${priv['sendemail'] != null}"><a href="${ctx}/vxi/AlertEmail?alertId=${a.alertId}">E-mail</a></c:if>
<c:if test="${priv['route'] != null || priv['close'] != null || priv['suppress'] != null}"><a href="${ctx}/vxi/ShowActions?alertIds=${a.alertId}">Route/close</a></c:if>
