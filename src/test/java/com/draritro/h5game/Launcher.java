package com.draritro.h5game;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Start command: runs the app under Robolectric as the host would (see LauncherSession).
 * Arguments: the platform channel id of the channel build to run (33 when none is given), and
 * switches of the stand-in server's answers, e.g. notice=true,realNameMode=2.
 */
public class Launcher {

    /**
     * Volatile because the shutdown hook reads it on its own thread.
     */
    private static volatile boolean finished;

    public static void main(String[] args) {
        // An empty argument keeps the default, so a later argument can be given alone.
        if (args.length > 0 && !args[0].isEmpty()) {
            System.setProperty("launcher.channel", args[0]);
        }
        if (args.length > 1 && !args[1].isEmpty()) {
            System.setProperty("launcher.server", args[1]);
        }
        // the app may end its own process (exit game): say so, as the host would see it
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                // Set only once the session returns; when the app exits the process mid-run the
                // flag is still false and the hook says so.
                if (!finished) {
                    System.out.println("the app ended its process");
                }
            }
        });
        Result result = new JUnitCore().run(LauncherSession.class);
        finished = true;
        for (Failure failure : result.getFailures()) {
            System.out.println("launcher failed: " + failure.getTrace());
        }
        // Exits 0 on success and 1 on any failure, also ending threads the app left running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
