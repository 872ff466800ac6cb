<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="html" uri="http://struts.apache.org/tags-html" %>
<%@ taglib prefix="pf" uri="/WEB-INF/privofen.tld" %>
<%@ page import="org.privofen.datamodel.reviews.PendingItem, java.util.ArrayList, java.util.Iterator" %>
<html>
<head><title>PrivoFen: Review List</title></head>
<body>
<pf:pageHeader>Review List</pf:pageHeader>
<%@ include file="/jsp/include/Messages.jsp" %>
<c:set var="task" value="${requestScope.task}"/>
<c:set var="reviewSpid" value="${requestScope.form.reviewSpid}"/>
<c:if test="${empty reviewSpid}"><c:set var="reviewSpid" value="${sessionScope.stPendingListSpid}"/></c:if>
<p>Review list <c:out value="${reviewSpid}"/>: <c:out value="${task.reviewDescription}"/>
 (<c:out value="${task.numPendingItems}"/> items, <c:out value="${task.percentComplete * 100}"/>% reviewed)</p>

<table border="1">
<tr><th>SPID</th><th>Name</th><th>Reviewed</th><th></th></tr>
<c:forEach var="item" items="${requestScope.paged.items}">
  <tr><td><a href="<c:url value='/viewDetails.action'><c:param name='spid' value='${item.spid}'/><c:param name='view' value='html'/></c:url>"><c:out value="${item.spid}"/></a></td>
    <td><c:out value="${item.description}" escapeXml="false"/></td>
    <td><c:out value="${item.reviewed}"/></td>
    <td><c:if test="${not item.reviewed}"><a href="<c:url value='/getPendingReview.action'><c:param name='reviewSpid' value='${reviewSpid}'/><c:param name='entitySpid' value='${item.spid}'/></c:url>">mark reviewed</a></c:if></td></tr>
</c:forEach>
</table>
<%
  org.privofen.model.PagedList pl = (org.privofen.model.PagedList) request.getAttribute("paged");
  if (pl != null && pl.hasPreviousPage()) { %><a href="<%= pl.getPreviousPage() %>">Previous</a> <% }
  if (pl != null && pl.hasNextPage()) { %><a href="<%= pl.getNextPage() %>">Next</a><% } %>

<c:if test="${reviewSpid == sessionScope.stPendingListSpid}">
<h4>Add reactions or chemicals</h4>
<form action="<c:url value='/specifyReactions.action'/>" method="post">
  Keyword: <input type="text" name="keyword">
  Created by (user): <input type="text" name="createdBy">
  Within the last <input type="text" name="numDays" value="-1" size="4"> days (0 = today, -1 = any age)
  <select name="reactionType">
    <option value="searchAllReactions">all reactions</option>
    <option value="searchAllChems">all chemicals</option>
    <option value="searchAllModifiedChems">modified chemicals</option>
  </select>
  <input type="submit" value="Add">
</form>
</c:if>
<p><html:link page="/getAllPendingReviews.action">All review lists</html:link></p>

<p><html:link page="/mainMenu.action">Main menu</html:link></p>

<%@ include file="/jsp/include/XDebug.jsp" %>
</body>
</html>
