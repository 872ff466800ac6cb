<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="html" uri="http://struts.apache.org/tags-html" %>
<%@ taglib prefix="pf" uri="/WEB-INF/privofen.tld" %>
<html>
<head><title>PrivoFen: Log in</title></head>
<body>
<pf:pageHeader>Log in</pf:pageHeader>
<%@ include file="/jsp/include/Messages.jsp" %>

<html:form action="/login">
  <%-- after login the user goes back to the page StoreNextPage kept --%>
  <input type="hidden" name="nextPage" value="<c:out value="${empty param.nextPage ? sessionScope.nextPage : param.nextPage}"/>">
  <table>
    <tr><td>User name</td><td><html:text property="username"/></td></tr>
    <tr><td>Password</td><td><html:password property="password" redisplay="false"/></td></tr>
    <tr><td></td><td><html:checkbox property="rememberUser"/> Remember me</td></tr>
    <tr><td></td><td><html:submit value="Log in"/></td></tr>
  </table>
</html:form>

<p><html:link page="/register.action">Register</html:link> | <html:link page="/mainMenu.action">Main menu</html:link></p>

<%@ include file="/jsp/include/XDebug.jsp" %>
</body>
</html>
