/*
 * Stand-in for Helpshift's com.helpshift.exceptions.InstallException (the checked exception that
 * Core.install declares and the app catches).
 */
package com.helpshift.exceptions;

public class InstallException extends Exception {
}
