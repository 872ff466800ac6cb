<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="html" uri="http://struts.apache.org/tags-html" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%@ taglib prefix="pf" uri="/WEB-INF/privofen.tld" %>
<html>
<head><title>PrivoFen: Create a Model</title></head>
<body>
<pf:pageHeader>Create a Model</pf:pageHeader>
<%@ include file="/jsp/include/Messages.jsp" %>
<c:set var="model" value="${sessionScope.model}"/>

<h3>Model</h3>
<p>Name: <c:out value="${model.name}"/><br>
Description: <c:out value="${model.description}"/><br>
Target unit: <c:out value="${model.targetUnit}"/></p>

<h4>Reactions</h4>
<ul>
<c:forEach var="rxn" items="${model.reactions}">
  <li><c:out value="${rxn}"/>
    <form action="<c:url value='/createModel.action'/>" method="post" style="display:inline">
      <input type="hidden" name="page" value="remove_reaction">
      <input type="hidden" name="reaction" value="<c:out value='${rxn}'/>">
      <input type="submit" value="Remove">
    </form></li>
</c:forEach>
</ul>
<form action="<c:url value='/createModel.action'/>" method="post">
  <input type="hidden" name="page" value="add_reaction">
  Reaction SPID: <input type="text" name="reaction"> <input type="submit" value="Add reaction">
</form>

<c:if test="${not empty sessionScope.task.concentrations}">
<h4>Concentrations for reaction <c:out value="${sessionScope.task.reactionSpid}"/></h4>
<p>Each entry: reaction:chemical:name:concentration source:value:unit (source MODEL_COMPUTED = the model provides it).</p>
<form action="<c:url value='/createModel.action'/>" method="post">
  <input type="hidden" name="page" value="set_concentrations">
  <table border="1">
  <tr><th>Chemical</th><th>Concentration</th><th>Buffered</th></tr>
  <c:forEach var="entry" items="${sessionScope.task.concentrations}">
    <c:set var="cname" value="${fn:replace(entry.key.name, ':', '-')}"/>
    <tr><td><c:out value="${entry.key.name}"/> (<c:out value="${entry.key.spid}"/>)</td>
      <td><input type="text" size="60" name="concentration"
           value="<c:out value='${sessionScope.task.reactionSpid}:${entry.key.spid}:${cname}:USER:1.0:mM'/>"></td>
      <td><input type="checkbox" name="buffered" value="<c:out value='${entry.key.spid}'/>"></td></tr>
  </c:forEach>
  </table>
  <input type="submit" value="Set concentrations">
</form>
</c:if>

<h4>Chemicals</h4>
<table border="1">
<tr><th>SPID</th><th>Name</th><th>Concentration</th><th>Unit</th><th>Buffered</th></tr>
<c:forEach var="entry" items="${model.chemicals}">
  <tr><td><c:out value="${entry.key}"/></td><td><c:out value="${entry.value.name}"/></td>
    <td><c:out value="${entry.value.concentrationValue}"/></td><td><c:out value="${entry.value.concentrationUnit}"/></td>
    <td><c:out value="${entry.value.buffered}"/></td></tr>
</c:forEach>
</table>

<h4>Compartments</h4>
<ul>
<c:forEach var="comp" items="${model.compartments}">
  <li><c:out value="${comp.name}"/>: <c:out value="${comp.volumeValue}"/> <c:out value="${comp.volumeUnit}"/></li>
</c:forEach>
</ul>
<form action="<c:url value='/storeCompartments.action'/>" method="post">
  Name: <input type="text" name="newCompartmentName">
  Volume: <input type="text" name="volume" value="1.0">
  Unit: <input type="text" name="unit" value="l">
  <input type="submit" value="Add compartment">
</form>

<h4>Name and description</h4>
<form action="<c:url value='/createModel.action'/>" method="post">
  <input type="hidden" name="page" value="set_name_description">
  Name: <input type="text" name="name" value="<c:out value='${model.name}'/>"><br>
  Description: <input type="text" name="description" size="60" value="<c:out value='${model.description}'/>"><br>
  Target unit: <input type="text" name="targetUnit" value="<c:out value='${model.targetUnit}'/>"><br>
  <input type="submit" value="Set name and description">
</form>

<form action="<c:url value='/createModel.action'/>" method="post" style="display:inline">
  <input type="hidden" name="page" value="save_model"><input type="submit" value="Save model">
</form>
<form action="<c:url value='/createModel.action'/>" method="post" style="display:inline">
  <input type="hidden" name="page" value="reset_session"><input type="submit" value="Start over">
</form>
<p><html:link page="/searchModels.action">Search models</html:link></p>

<p><html:link page="/mainMenu.action">Main menu</html:link></p>

<%@ include file="/jsp/include/XDebug.jsp" %>
</body>
</html>
