/*
 * Stand-in for Helpshift's com.helpshift.InstallConfig: the install options (none are set here).
 */
package com.helpshift;

public class InstallConfig {
    private InstallConfig() {
    }

    public static class Builder {
        public InstallConfig build() {
            return new InstallConfig();
        }
    }
}
