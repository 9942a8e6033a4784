/*
 * Stand-in for Helpshift's com.helpshift.exceptions.InstallException (a checked exception that
 * Core.install throws for bad credentials).
 */
package com.helpshift.exceptions;

public class InstallException extends Exception {
    public InstallException(String message) {
        super(message);
    }
}
