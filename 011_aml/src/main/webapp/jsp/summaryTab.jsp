<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<script type="text/javascript">function showGraphDetailWindow(url) { window.location.href = url; }</script>
<h3>Summary</h3>
<p><a href="${ctx}/vxi/SummaryTab?tab=1">Aging</a> | <a href="${ctx}/vxi/SummaryTab?tab=2">Active</a> | <a href="${ctx}/vxi/SummaryTab?tab=3">Closed</a> | <a href="${ctx}/vxi/SummaryTab?tab=4">Suppressed</a> |
 <a href="${ctx}/vxi/SummaryTab?tab=5">High risk scores</a> | <a href="${ctx}/vxi/SummaryTab?tab=6">High risk customers</a> | <a href="${ctx}/vxi/SummaryTab?tab=7">Regulatory reports</a></p>
<%-- each chart writes itself: the image, then a link per bar to its alerts --%>
<c:forEach var="chart" items="${requestScope.chartList}" varStatus="s">
 <div class="chart" id="chart-${s.index}"><% ((com.ralnoro.servlet.tbeans.graphics.html.BarChart) pageContext.getAttribute("chart")).write(out); %></div>
</c:forEach>
<%@ include file="footer.jspf" %>
