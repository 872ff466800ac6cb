/*
 * Copies the cookies, headers, parameters and a few connection details of one request into the
 * XDebug given to the constructor. Each entry is tagged with one of four category codes. execute
 * only reads the request and the mapping; it writes nothing to the response.
 */
package org.privofen.action;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.privofen.model.XDebug;

/**
 * Snoops into the HTTP request for every action: records its cookies, headers,
 * parameters and environment in the request's XDebug, where the debug panel
 * shows them.
 */
public class SnoopHTTP {

    /**
     * Category codes passed as the first argument of addParameter; every entry is filed under one
     * of them.
     */
    private static final int COOKIE = 0;
    private static final int HEADER = 1;
    private static final int PARAMETER = 2;
    private static final int ENVIRONMENT = 3;

    private XDebug xdebug;

    public SnoopHTTP(XDebug xdebug) {
        this.xdebug = xdebug;
    }

    public void execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws IOException, ServletException {

        xdebug.logMsg(this, "Action path:  " + mapping.getPath());

        Cookie[] cookies = request.getCookies();
        // getCookies returns null when the request carries no cookies, hence the null check in the
        // loop condition.
        for (int i = 0; cookies != null && i < cookies.length; i++) {
            xdebug.addParameter(COOKIE, cookies[i].getName(), cookies[i].getValue());
        }

        Enumeration headers = request.getHeaderNames();
        while (headers != null && headers.hasMoreElements()) {
            String name = (String) headers.nextElement();
            xdebug.addParameter(HEADER, name, request.getHeader(name));
        }

        Enumeration parameters = request.getParameterNames();
        while (parameters.hasMoreElements()) {
            String name = (String) parameters.nextElement();
            String[] values = request.getParameterValues(name);
            // A parameter sent several times, as in a=1&a=2, yields one entry per value under the
            // same name.
            for (int i = 0; i < values.length; i++) {
                xdebug.addParameter(PARAMETER, name, values[i]);
            }
        }

        xdebug.addParameter(ENVIRONMENT, "Remote IP Address", request.getRemoteAddr());
        xdebug.addParameter(ENVIRONMENT, "Is Secure", request.isSecure());
        xdebug.addParameter(ENVIRONMENT, "Server Port", request.getServerPort());
        xdebug.addParameter(ENVIRONMENT, "Request URI", request.getRequestURI());
        xdebug.addParameter(ENVIRONMENT, "Method", request.getMethod());
    }
}
