<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="html" uri="http://struts.apache.org/tags-html" %>
<%@ taglib prefix="pf" uri="/WEB-INF/privofen.tld" %>
<html>
<head><title>PrivoFen: Register</title></head>
<body>
<pf:pageHeader>Register: Affiliation (step 2 of 2)</pf:pageHeader>
<%@ include file="/jsp/include/Messages.jsp" %>

<p>User: <c:out value="${sessionScope.user.username}"/></p>

<html:form action="/storeAffiliation">
  <table>
    <tr><td>Institution *</td><td><html:text property="institution"/></td></tr>
    <tr><td>Department *</td><td><html:text property="department"/></td></tr>
    <tr><td>Department phone</td><td><html:text property="dept_phone"/></td></tr>
    <tr><td>Address</td><td><html:text property="address_1"/></td></tr>
    <tr><td></td><td><html:text property="address_2"/></td></tr>
    <tr><td>City *</td><td><html:text property="city"/></td></tr>
    <tr><td>State *</td><td><html:text property="state"/></td></tr>
    <tr><td>Zip *</td><td><html:text property="zip"/></td></tr>
    <tr><td>Country *</td><td><html:text property="country"/></td></tr>
    <tr><td></td><td><html:submit value="Register"/></td></tr>
  </table>
</html:form>

<p><html:link page="/mainMenu.action">Main menu</html:link></p>

<%@ include file="/jsp/include/XDebug.jsp" %>
</body>
</html>
