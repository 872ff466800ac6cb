<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="html" uri="http://struts.apache.org/tags-html" %>
<%@ taglib prefix="pf" uri="/WEB-INF/privofen.tld" %>
<html>
<head><title>PrivoFen: Error</title></head>
<body>
<pf:pageHeader>Error</pf:pageHeader>
<%@ include file="/jsp/include/Messages.jsp" %>

<p>The request could not be completed:</p>
<pre><c:out value="${requestScope.exception}"/></pre>

<p><html:link page="/mainMenu.action">Main menu</html:link></p>

<%@ include file="/jsp/include/XDebug.jsp" %>
</body>
</html>
