<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="html" uri="http://struts.apache.org/tags-html" %>
<%@ taglib prefix="pf" uri="/WEB-INF/privofen.tld" %>
<html>
<head><title>PrivoFen: Register</title></head>
<body>
<pf:pageHeader>Register: User Data (step 1 of 2)</pf:pageHeader>
<%@ include file="/jsp/include/Messages.jsp" %>

<html:form action="/storeUserData">
  <table>
    <tr><td>First name *</td><td><html:text property="first_name"/></td></tr>
    <tr><td>Last name *</td><td><html:text property="last_name"/></td></tr>
    <tr><td>User name *</td><td><html:text property="username"/></td></tr>
    <tr><td>Password *</td><td><html:password property="password" redisplay="false"/></td></tr>
    <tr><td>Confirm password *</td><td><html:password property="confirm_password" redisplay="false"/></td></tr>
    <tr><td>Email *</td><td><html:text property="email"/></td></tr>
    <tr><td>Phone</td><td><html:text property="phone"/></td></tr>
    <tr><td>Fax</td><td><html:text property="fax"/></td></tr>
    <tr><td>Title</td><td><html:text property="title"/></td></tr>
    <tr><td></td><td><html:submit value="Next"/></td></tr>
  </table>
</html:form>

<p><html:link page="/storeNextPage.action?nextPage=showLogin.action">Log in</html:link> | <html:link page="/mainMenu.action">Main menu</html:link></p>

<%@ include file="/jsp/include/XDebug.jsp" %>
</body>
</html>
