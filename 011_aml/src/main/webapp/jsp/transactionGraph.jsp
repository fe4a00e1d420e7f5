<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<h3>Monthly activity</h3>
<div class="chart" id="graph"><c:if test="${not empty sessionScope.chart}"><% ((com.ralnoro.servlet.tbeans.graphics.html.LineChart) session.getAttribute("chart")).write(out); %></c:if></div>
<c:if test="${empty sessionScope.chart}"><p id="noGraph">There is nothing to draw.</p></c:if>
<%@ include file="footer.jspf" %>
