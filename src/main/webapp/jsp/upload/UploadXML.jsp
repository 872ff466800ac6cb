<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="html" uri="http://struts.apache.org/tags-html" %>
<%@ taglib prefix="pf" uri="/WEB-INF/privofen.tld" %>
<html>
<head><title>PrivoFen: Upload a Submission</title></head>
<body>
<pf:pageHeader>Upload a Submission File</pf:pageHeader>
<%@ include file="/jsp/include/Messages.jsp" %>
<c:if test="${not empty validationErrors}">
<ol><c:forEach var="e" items="${validationErrors}"><li><c:out value="${e}"/></li></c:forEach></ol>
</c:if>
<html:form action="/uploadXML" method="post" enctype="multipart/form-data">
  Submission file (.xml) <html:file property="XMLFile"/>
  <html:submit value="Upload"/>
</html:form>
<%@ include file="/jsp/include/XDebug.jsp" %>
</body>
</html>
