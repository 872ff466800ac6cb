<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="html" uri="http://struts.apache.org/tags-html" %>
<%@ taglib prefix="pf" uri="/WEB-INF/privofen.tld" %>
<html>
<head><title>PrivoFen: Pathways</title></head>
<body>
<pf:pageHeader>Pathways</pf:pageHeader>
<%@ include file="/jsp/include/Messages.jsp" %>
<c:set var="paged" value="${requestScope.searchResults}"/>
<p><c:out value="${paged.userMessage}"/></p>
<table border="1">
<tr><th>SPID</th><th>Name</th></tr>
<c:forEach var="p" items="${paged.items}">
  <tr><td><a href="<c:url value='/viewDetails.action'><c:param name='spid' value='${p.spid}'/><c:param name='view' value='html'/></c:url>"><c:out value="${p.spid}"/></a></td>
    <td><c:out value="${p.name}"/></td></tr>
</c:forEach>
</table>
<%
  org.privofen.model.PagedList pl = (org.privofen.model.PagedList) request.getAttribute("searchResults");
  if (pl != null && pl.hasPreviousPage()) { %><a href="<%= pl.getPreviousPage() %>">Previous</a> <% }
  if (pl != null && pl.hasNextPage()) { %><a href="<%= pl.getNextPage() %>">Next</a><% } %>
<p><html:link page="/createPathway.action?page=reset_session">Create a pathway</html:link></p>

<p><html:link page="/mainMenu.action">Main menu</html:link></p>

<%@ include file="/jsp/include/XDebug.jsp" %>
</body>
</html>
