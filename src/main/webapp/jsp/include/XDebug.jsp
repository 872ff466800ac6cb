<%-- Debug panel: the request's XDebug, shown while the session's xdebug flag is "on". --%>
<c:if test="${sessionScope.xdebug == 'on' && not empty requestScope.xdebug}">
<hr>
<h3>XDebug (<c:out value="${requestScope.xdebug.timeElapsed}"/> ms)</h3>
<table border="1">
  <tr><th>Type</th><th>Name</th><th>Value</th></tr>
  <c:forEach var="p" items="${requestScope.xdebug.parameters}">
  <tr><td><c:out value="${p.typeName}"/></td><td><c:out value="${p.name}"/></td><td><c:out value="${p.value}"/></td></tr>
  </c:forEach>
</table>
<table border="1">
  <tr><th>Class</th><th>Message</th></tr>
  <c:forEach var="m" items="${requestScope.xdebug.debugMessages}">
  <tr><td><c:out value="${m.className}"/></td><td><pre style="color:${m.color}"><c:out value="${m.message}"/></pre></td></tr>
  </c:forEach>
</table>
</c:if>
