package org.privofen.action;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.model.XDebug;
import org.privofen.util.Authenticate;

public class Login extends ActionRoot {


	/**
	 * Adds an authentication cookie for the user to the response and, if a nextPage request
	 * parameter is given, redirects there with a success message.
	 *
	 * @param mapping The ActionMapping used to select this instance.
	 * @param form The optional ActionForm bean for this request.
	 * @param request The HTTP request we are processing.
	 * @param response The HTTP response we are creating.
	 * @param actionForward
	 * @param xdebug
	 * @return ActionForward
	 *
	 * @throws Exception
	 */
	protected ActionForward _perform(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, ActionForward actionForward, XDebug xdebug)
    throws Exception {


		org.privofen.form.Login loginForm = (org.privofen.form.Login) form;

		authenticateUser(loginForm, request, response, xdebug);
		String nextPage = null;

		nextPage = request.getParameter("nextPage");
		String userMsg = URLEncoder.encode("Login Successful!");

		if (nextPage != null && !nextPage.equals("") && !(nextPage.equalsIgnoreCase("null")) && isLocalPage(nextPage, request)) {
			if (nextPage.indexOf("?")>-1) {
				actionForward = new RedirectingActionForward(nextPage + "&userMsg=" + userMsg);
			} else {
				actionForward = new RedirectingActionForward(nextPage + "?userMsg=" + userMsg);
			}
		}

		xdebug.logMsg(this, "nextPage:  " + nextPage);
		xdebug.logMsg(this, "ActionForward:  " + actionForward);

		return (actionForward);
	}


	/**
	 * Returns true if the page is a relative reference or points to this server's host.
	 *
	 * @param page the requested next page
	 * @param request the current request
	 * @return whether the page is on this site
	 */
	private boolean isLocalPage(String page, HttpServletRequest request) {
		if (page.indexOf('\\') > -1) {
			return false;
		}
		try {
			URI uri = new URI(page);
			if (uri.getScheme() == null && uri.getRawAuthority() == null) {
				return true;
			}
			String host = uri.getHost();
			String scheme = uri.getScheme();
			return host != null && scheme != null
					&& (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))
					&& host.equalsIgnoreCase(request.getServerName());
		} catch (URISyntaxException e) {
			return false;
		}
	}


	/**
	 * Authenticates the user
	 *
	 * @param form
	 * @throws PrivoFenDatabaseException
	 */
	private void authenticateUser(org.privofen.form.Login form, HttpServletRequest request,
                                  HttpServletResponse response, XDebug xdebug) throws PrivoFenDatabaseException {

		xdebug.logMsg(this, "Creating Authentication Cookie");

		xdebug.logMsg(this, "User ID:  " + form.getUsername());
		Authenticate authenticate = new Authenticate(request.getCookies(), xdebug);
		Cookie cookie = authenticate.createIDCookie(form);

		response.addCookie(cookie);
	}

}
