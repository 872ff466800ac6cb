<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="html" uri="http://struts.apache.org/tags-html" %>
<%@ taglib prefix="pf" uri="/WEB-INF/privofen.tld" %>
<html>
<head><title>PrivoFen: Create a Reaction</title></head>
<body>
<pf:pageHeader>Create a Reaction: Step 1: Select Interaction Type</pf:pageHeader>
<%@ include file="/jsp/include/Messages.jsp" %>
<html:form action="/setInteractionType">
  <p><html:radio property="interactionType" value="binding"/> binding</p>
  <p><html:radio property="interactionType" value="phosphorylation"/> phosphorylation</p>
  <p><html:radio property="interactionType" value="de-phosphorylation"/> de-phosphorylation</p>
  <html:submit value="Next"/>
</html:form>
<p><html:link page="/mainMenu.action">Main menu</html:link></p>
<%@ include file="/jsp/include/XDebug.jsp" %>
</body>
</html>
