<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="html" uri="http://struts.apache.org/tags-html" %>
<%@ taglib prefix="pf" uri="/WEB-INF/privofen.tld" %>
<%@ page import="org.privofen.task.review.TGetAllPendingLists, org.privofen.datamodel.reviews.PendingList, java.util.ArrayList, java.util.HashMap" %>
<%
    TGetAllPendingLists task = (TGetAllPendingLists) request.getAttribute("task");
    ArrayList rows = new ArrayList();
    if (task != null) {
        for (int i = 0; i < task.getNumberofPendingReviews(); i++) {
            PendingList pl = task.getPendingReview(i);
            HashMap row = new HashMap();
            row.put("list", pl);
            row.put("percent", new Double(task.getPercentageComplete(i) * 100));
            rows.add(row);
        }
    }
    pageContext.setAttribute("rows", rows);
%>
<html>
<head><title>PrivoFen: Review Lists</title></head>
<body>
<pf:pageHeader>Review Lists</pf:pageHeader>
<%@ include file="/jsp/include/Messages.jsp" %>
<table border="1">
<tr><th>SPID</th><th>Description</th><th>Created by</th><th>Created</th><th>% reviewed</th></tr>
<c:forEach var="row" items="${rows}">
  <tr><td><a href="<c:url value='/getPendingReview.action'><c:param name='reviewSpid' value='${row.list.spid}'/></c:url>"><c:out value="${row.list.spid}"/></a></td>
    <td><c:out value="${row.list.description}"/></td>
    <td><c:out value="${row.list.createdBy.username}"/></td>
    <td><c:out value="${row.list.dateCreated}"/></td>
    <td><c:out value="${row.percent}"/></td></tr>
</c:forEach>
</table>
<p><html:link page="/showCreateReview.action">New review list</html:link>
 | <html:link page="/getAllPendingReviews.action?action=create_sample_data">Create sample data</html:link>
 | <html:link page="/getAllPendingReviews.action?action=delete_sample_data">Delete sample data</html:link></p>

<p><html:link page="/mainMenu.action">Main menu</html:link></p>

<%@ include file="/jsp/include/XDebug.jsp" %>
</body>
</html>
