<%@ page contentType="text/plain; charset=UTF-8" %>${requestScope.beginSpidRange}
${requestScope.endSpidRange}
