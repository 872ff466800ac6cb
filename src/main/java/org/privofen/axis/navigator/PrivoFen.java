package org.privofen.axis.navigator;

import org.privofen.axis.navigator.ws.PrivoFenEntitySummary;

// The software interface that remote processes see.
public interface PrivoFen {
    /**
     * Plain interface with no RemoteException. The ws package wraps it for SOAP callers.
     */
    boolean isDatabaseAlive();
    PrivoFenEntitySummary queryBySpid(String spid);
}
