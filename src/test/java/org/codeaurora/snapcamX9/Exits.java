package org.codeaurora.snapcamX9;

import java.security.Permission;

/** Stops System.exit inside a test: the call throws, and exited() tells that it was made. */
public final class Exits {
    private static volatile boolean exited;

    public static void trap() {
        exited = false;
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exited = true;
                throw new SecurityException("System.exit(" + status + ")");
            }

            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkPermission(Permission permission, Object context) {
            }
        });
    }

    /** Whether System.exit was called since trap(); the trap is taken away. */
    public static boolean exited() {
        System.setSecurityManager(null);
        return exited;
    }
}
