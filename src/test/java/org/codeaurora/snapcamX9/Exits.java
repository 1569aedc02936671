/*
 * Installs a SecurityManager for one action. checkExit records the call and throws, both
 * checkPermission overrides allow everything else, and finally removes the manager even when the
 * action throws. Exceptions other than SecurityException pass on to the caller.
 */
package org.codeaurora.snapcamX9;

import java.security.Permission;

/** Stops System.exit inside a test: the call throws instead, and exits() tells that it was made. */
public final class Exits {
    private static volatile boolean exited;

    public static boolean exits(Runnable action) {
        // Reset so that an exit from an earlier call does not count.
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
        try {
            action.run();
        } catch (SecurityException e) {
            // the exit, stopped
        } finally {
            System.setSecurityManager(null);
        }
        return exited;
    }
}
