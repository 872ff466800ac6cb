/*
 * Replaces Tapestry's home service, so that each home page request is redirected to
 * mainMenu.action instead of rendering a page. The output stream is never written, and the debug
 * log records each redirect.
 */
package org.privofen.tapestry.util;

import org.apache.log4j.Logger;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.engine.HomeService;
import org.apache.tapestry.engine.IEngineServiceView;
import org.apache.tapestry.request.ResponseOutputStream;

public class PrivoFenHomeService extends HomeService {

  private static Logger log = Logger.getLogger(PrivoFenHomeService.class);

  public void service(IEngineServiceView engine, IRequestCycle cycle, ResponseOutputStream output) {
    log.debug("redirecting to main menu");
    throw new RedirectException("mainMenu.action");
  }

}
