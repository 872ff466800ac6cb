<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="html" uri="http://struts.apache.org/tags-html" %>
<%@ taglib prefix="pf" uri="/WEB-INF/privofen.tld" %>
<html>
<head><title>PrivoFen: Models</title></head>
<body>
<pf:pageHeader>Models</pf:pageHeader>
<%@ include file="/jsp/include/Messages.jsp" %>
<c:set var="paged" value="${requestScope.searchResults}"/>
<p><c:out value="${paged.userMessage}"/></p>
<table border="1">
<tr><th>SPID</th><th>Name</th><th>View</th><th>Download</th><th>Edit</th></tr>
<c:forEach var="m" items="${paged.items}">
  <tr><td><c:out value="${m.spid}"/></td><td><c:out value="${m.name}"/></td>
    <td><a href="<c:url value='/getModel.action'><c:param name='spid' value='${m.spid}'/></c:url>">html</a>
      | <a href="<c:url value='/getModel.action'><c:param name='spid' value='${m.spid}'/><c:param name='view' value='xml'/></c:url>">xml</a></td>
    <td><a href="<c:url value='/exportModelSBML_L1V1.action'><c:param name='spid' value='${m.spid}'/></c:url>">SBML L1V1</a>
      | <a href="<c:url value='/exportModelSBML_L2.action'><c:param name='spid' value='${m.spid}'/></c:url>">SBML L2</a>
      | <a href="<c:url value='/exportJSimModel.action'><c:param name='spid' value='${m.spid}'/></c:url>">JSim</a>
      | <a href="<c:url value='/exportModelKK.action'><c:param name='spid' value='${m.spid}'/></c:url>">KinetiKit</a>
      | <a href="<c:url value='/app'><c:param name='service' value='external/ChooseSBMLExportOptions'/><c:param name='sp' value='S${m.spid}'/></c:url>">SBML options</a></td>
    <td><a href="<c:url value='/app'><c:param name='service' value='external/ModelHome'/><c:param name='sp' value='S${m.spid}'/></c:url>">model editor</a>
      | <a href="<c:url value='/deleteModel.action'><c:param name='spid' value='${m.spid}'/></c:url>">delete</a></td></tr>
</c:forEach>
</table>
<%
  org.privofen.model.PagedList pl = (org.privofen.model.PagedList) request.getAttribute("searchResults");
  if (pl != null && pl.hasPreviousPage()) { %><a href="<%= pl.getPreviousPage() %>">Previous</a> <% }
  if (pl != null && pl.hasNextPage()) { %><a href="<%= pl.getNextPage() %>">Next</a><% } %>
<p><html:link page="/getModel.action?spid=all&amp;view=xml">All models as XML</html:link>
 | <html:link page="/createModel.action?page=page_start_wizard">Create a model</html:link></p>

<p><html:link page="/mainMenu.action">Main menu</html:link></p>

<%@ include file="/jsp/include/XDebug.jsp" %>
</body>
</html>
