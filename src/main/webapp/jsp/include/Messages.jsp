<%-- The user message (request attribute, or parameter after a redirect) and the form errors. --%>
<c:choose>
  <c:when test="${not empty requestScope.userMsg}"><p><b><c:out value="${requestScope.userMsg}"/></b></p></c:when>
  <c:when test="${not empty param.userMsg}"><p><b><c:out value="${param.userMsg}"/></b></p></c:when>
</c:choose>
<html:errors/>
