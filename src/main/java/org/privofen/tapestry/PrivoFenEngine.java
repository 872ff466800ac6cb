package org.privofen.tapestry;

import java.io.IOException;

import javax.servlet.ServletException;

import org.apache.tapestry.engine.BaseEngine;
import org.apache.tapestry.request.RequestContext;

/**
 * BaseEngine that lets the Visit see the current request (its login cookies).
 */
public class PrivoFenEngine extends BaseEngine {

    public boolean service(RequestContext context) throws ServletException, IOException {
        Visit.CURRENT_REQUEST.set(context.getRequest());
        try {
            return super.service(context);
        } finally {
            Visit.CURRENT_REQUEST.set(null);
        }
    }
}
