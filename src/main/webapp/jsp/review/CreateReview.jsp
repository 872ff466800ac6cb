<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="html" uri="http://struts.apache.org/tags-html" %>
<%@ taglib prefix="pf" uri="/WEB-INF/privofen.tld" %>
<html>
<head><title>PrivoFen: New Review List</title></head>
<body>
<pf:pageHeader>New Review List</pf:pageHeader>
<%@ include file="/jsp/include/Messages.jsp" %>
<form action="<c:url value='/createReview.action'/>" method="post">
  Description: <input type="text" name="description" size="60">
  <input type="submit" value="Create review list">
</form>
<p><html:link page="/getAllPendingReviews.action">All review lists</html:link></p>

<p><html:link page="/mainMenu.action">Main menu</html:link></p>

<%@ include file="/jsp/include/XDebug.jsp" %>
</body>
</html>
