<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<h3>Alerts <span id="theIds"><c:out value="${theIds}"/></span></h3>
<c:if test="${priv['route'] != null}"><form method="post" action="${ctx}/vxi/RouteAlert" id="route">
 <input type="hidden" name="action" value="route"/><input type="hidden" name="alertIds" value="${theIds}"/>
 Route to <select name="userSelection">
  <c:forEach var="u" items="${userList}"><option value="${u.userId}"><c:out value="${u.userName}"/></option></c:forEach>
  <c:forEach var="g" items="${groupList}"><option value="${g.groupId}">Group <c:out value="${g.groupName}"/></option></c:forEach>
 </select> <input type="submit" value="Route"/>
</form></c:if>
<c:if test="${priv['close'] != null}"><form method="post" action="${ctx}/vxi/RouteAlert" id="close">
 <input type="hidden" name="action" value="close"/><input type="hidden" name="alertIds" value="${theIds}"/>
 Close because <select name="reasonDesc">
  <c:forEach var="r" items="${reasons}"><option value="${r.name}"><c:out value="${r.value}"/></option></c:forEach>
 </select> <input type="submit" value="Close"/>
</form></c:if>
<c:if test="${priv['suppress'] != null}"><form method="post" action="${ctx}/vxi/RouteAlert" id="suppress">
 <input type="hidden" name="action" value="suppress"/><input type="hidden" name="alertIds" value="${theIds}"/>
 Suppress <label><input type="radio" name="suppressionRadio" value="indefinitely" checked="checked"/>indefinitely</label>
 <label><input type="radio" name="suppressionRadio" value="suppUntil"/>until (short date)</label> <input type="text" name="suppressUntilDate"/>
 Comment <input type="text" name="text"/> <input type="submit" value="Suppress"/>
</form></c:if>
<c:if test="${sessionScope.mailreminder == 'enable'}">
<form method="post" action="${ctx}/vxi/RouteAlert" id="remind">
 <input type="hidden" name="action" value="email"/><input type="hidden" name="alertIds" value="${theIds}"/>
 Remind me by e-mail on (short date) <input type="text" name="emailReminderDate"/> <input type="submit" value="Remind"/>
</form>
</c:if>
<%@ include file="footer.jspf" %>
