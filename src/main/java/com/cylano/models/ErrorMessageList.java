/*
 * Gson-shaped holder of a server error answer: each entry of the errors array carries its text,
 * read through getMsg.
 */
package com.cylano.models;

import java.util.List;

/**
 * An error answer of the server: {"errors":[{"msg":"..."}]}.
 */
public class ErrorMessageList {
    private List<Error> errors;

    public List<Error> getErrors() {
        return errors;
    }

    public static class Error {
        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
