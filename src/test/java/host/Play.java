package host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command (see README): launches the game under the host and runs the steps given in the
 * system property "steps", separated by ';':
 * "frames N" runs N frames, "tap X Y" taps a screen point, "tap TEXT" taps the visible button or
 * label that reads TEXT (a button without text by its image name), "back" presses the back key, "restart" closes the game and starts it again (the saved
 * profile stays).
 * The time server stand-in is started unless its port is taken, and the title loading runs first
 * (until the menu shows, at most 6000 frames). After the start and
 * after each step it prints what the screen shows and the log lines written meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
    @Test
    public void play() throws java.io.IOException {
        com.sun.net.httpserver.HttpServer timeServer = GameHost.startTimeServer();
        GameHost host = start();
        print("start", host);
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            String[] words = step.split("\\s+", 2);
            switch (words[0]) {
                case "frames": host.frames(Integer.parseInt(words[1].trim())); break;
                case "back": host.back(); break;
                case "restart":
                    host.finish();
                    host = start();
                    break;
                case "tap":
                    String[] xy = words[1].trim().split("\\s+");
                    if (xy.length == 2 && xy[0].matches("[0-9.]+") && xy[1].matches("[0-9.]+")) {
                        host.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
                    } else {
                        host.tap(words[1].trim().replaceAll("^\"|\"$", ""));
                    }
                    host.frames(30);
                    break;
                default: throw new IllegalArgumentException("unknown step: " + step);
            }
            print(step, host);
        }
        host.finish();
        if (timeServer != null) timeServer.stop(0);
    }

    private static GameHost start() {
        GameHost host = new GameHost();
        host.framesUntil(6000, () -> host.screen() instanceof scenes.StartupSceneRequest);
        return host;
    }

    private static void print(String step, GameHost host) {
        System.out.println("== after " + step);
        System.out.print(host.describe());
        System.out.println("-- log");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("  " + item.tag + ": " + item.msg + (item.throwable != null ? " " + item.throwable : ""));
        }
        ShadowLog.clear();
    }
}
