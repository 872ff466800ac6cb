<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="html" uri="http://struts.apache.org/tags-html" %>
<%@ taglib prefix="pf" uri="/WEB-INF/privofen.tld" %>
<%-- PopulateUserData pre-fills updateUserData; otherwise (a form error in the other form) both
     forms are filled from the session's user. --%>
<jsp:useBean id="updateUserData" class="org.privofen.form.UpdateUserData" scope="request">
  <jsp:setProperty name="updateUserData" property="user_name" value="${sessionScope.user.username}"/>
  <jsp:setProperty name="updateUserData" property="first_name" value="${sessionScope.user.firstName}"/>
  <jsp:setProperty name="updateUserData" property="last_name" value="${sessionScope.user.lastName}"/>
  <jsp:setProperty name="updateUserData" property="email" value="${sessionScope.user.email}"/>
  <jsp:setProperty name="updateUserData" property="phone" value="${sessionScope.user.phone}"/>
  <jsp:setProperty name="updateUserData" property="fax" value="${sessionScope.user.fax}"/>
  <jsp:setProperty name="updateUserData" property="title" value="${sessionScope.user.title}"/>
</jsp:useBean>
<jsp:useBean id="updateAffiliation" class="org.privofen.form.UpdateAffiliation" scope="request">
  <jsp:setProperty name="updateAffiliation" property="institution" value="${sessionScope.user.affiliation.institution}"/>
  <jsp:setProperty name="updateAffiliation" property="department" value="${sessionScope.user.affiliation.dept}"/>
  <jsp:setProperty name="updateAffiliation" property="dept_phone" value="${sessionScope.user.affiliation.phone}"/>
  <jsp:setProperty name="updateAffiliation" property="address_1" value="${sessionScope.user.affiliation.address.address1}"/>
  <jsp:setProperty name="updateAffiliation" property="address_2" value="${sessionScope.user.affiliation.address.address2}"/>
  <jsp:setProperty name="updateAffiliation" property="city" value="${sessionScope.user.affiliation.address.city}"/>
  <jsp:setProperty name="updateAffiliation" property="state" value="${sessionScope.user.affiliation.address.state}"/>
  <jsp:setProperty name="updateAffiliation" property="zip" value="${sessionScope.user.affiliation.address.zip}"/>
  <jsp:setProperty name="updateAffiliation" property="country" value="${sessionScope.user.affiliation.address.country}"/>
</jsp:useBean>
<html>
<head><title>PrivoFen: Profile</title></head>
<body>
<pf:pageHeader>Profile of <c:out value="${updateUserData.user_name}"/></pf:pageHeader>
<%@ include file="/jsp/include/Messages.jsp" %>

<h3>User data</h3>
<html:form action="/saveUserData">
  <html:hidden property="user_name"/>
  <table>
    <tr><td>First name *</td><td><html:text property="first_name"/></td></tr>
    <tr><td>Last name *</td><td><html:text property="last_name"/></td></tr>
    <tr><td>Email *</td><td><html:text property="email"/></td></tr>
    <tr><td>Phone</td><td><html:text property="phone"/></td></tr>
    <tr><td>Fax</td><td><html:text property="fax"/></td></tr>
    <tr><td>Title</td><td><html:text property="title"/></td></tr>
    <tr><td colspan="2">To change the password, give the current one and the new one twice:</td></tr>
    <tr><td>Current password</td><td><html:password property="password" redisplay="false"/></td></tr>
    <tr><td>New password</td><td><html:password property="new_password" redisplay="false"/></td></tr>
    <tr><td>Confirm new password</td><td><html:password property="confirm_new_password" redisplay="false"/></td></tr>
    <tr><td></td><td><html:submit value="Save user data"/></td></tr>
  </table>
</html:form>

<h3>Affiliation</h3>
<html:form action="/saveAffiliation">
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
    <tr><td></td><td><html:submit value="Save affiliation"/></td></tr>
  </table>
</html:form>

<p><html:link page="/mainMenu.action">Main menu</html:link></p>

<%@ include file="/jsp/include/XDebug.jsp" %>
</body>
</html>
