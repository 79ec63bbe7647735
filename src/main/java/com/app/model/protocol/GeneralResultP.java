package com.app.model.protocol;

import java.io.Serializable;

/**
 * Base of the server's answers: error 0 means success, otherwise error_reason tells why.
 */
public class GeneralResultP implements Serializable {

    private int error;
    private String error_reason;

    public int getError() { return error; }
    public String getError_reason() { return error_reason; }

    public boolean isErrorNone() {
        return error == 0;
    }
}
