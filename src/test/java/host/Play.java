package host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command (see README): launches the game under the host and runs the steps given in the
 * system property "steps", separated by ';':
 * "frames N" runs N frames, "tap X Y" taps a screen point, "tap TEXT" taps the visible button or
 * label that reads TEXT (an actor without text by its image name), "drag X1 Y1 X2 Y2 N" moves a
 * touch from one point to another over N frames, "hold X Y N" (or "hold TEXT N") keeps a touch down
 * for N frames, "back" presses the back key, "restart" closes the game and starts it again in the
 * same process (the saved profile and the game's memory stay).
 * The time server stand-in is started unless its port is taken, and the title loading runs first
 * (until the menu shows, at most 6000 frames). After the start and
 * after each step it prints what the screen shows and the log lines written meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
    @Test
    public void play() throws java.io.IOException {
        // Null when the port is already taken; the game then talks to whichever server holds it,
        // and the stop at the end is skipped.
        com.sun.net.httpserver.HttpServer timeServer = GameHost.startTimeServer();
        GameHost host = start();
        print("start", host);
        String steps = System.getProperty("steps", "");
        // An unset property gives one empty step, which the empty check skips.
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            // The limit of 2 keeps the rest of the step in words[1], spaces included, so a button
            // text may hold several words; a step without an argument fails here.
            String[] words = step.split("\\s+", 2);
            switch (words[0]) {
                case "frames": host.frames(Integer.parseInt(words[1].trim())); break;
                case "back": host.back(); break;
                case "restart":
                    // The old host is finished before the new one starts; only one game runs at a
                    // time.
                    host.finish();
                    host = start();
                    break;
                case "tap":
                    String[] xy = words[1].trim().split("\\s+");
                    // Two plain numbers are taken as a point. A text that is made of two numbers
                    // can still be tapped by name if it is quoted, because a quote makes the
                    // pattern fail.
                    if (xy.length == 2 && xy[0].matches("[0-9.]+") && xy[1].matches("[0-9.]+")) {
                        host.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
                    } else {
                        host.tap(words[1].trim().replaceAll("^\"|\"$", ""));
                    }
                    // The 30 frames let the tap take effect before the screen is printed.
                    host.frames(30);
                    break;
                case "drag":
                    float[] p = numbers(words[1], 5);
                    host.drag(p[0], p[1], p[2], p[3], (int) p[4]);
                    host.frames(30);
                    break;
                case "hold":
                    String[] args = words[1].trim().split("\\s+");
                    // The last word is the frame count in both forms, so a hold without a count
                    // fails even for a text.
                    int n = Integer.parseInt(args[args.length - 1]);
                    if (args.length == 3 && args[0].matches("[0-9.]+") && args[1].matches("[0-9.]+")) {
                        host.hold(Float.parseFloat(args[0]), Float.parseFloat(args[1]), n);
                    } else {
                        // The trailing count and the outer quotes are removed before the search;
                        // the hold lands at the item's centre, e.g. x 100 and width 40 give x 120.
                        GameHost.Item item = host.find(words[1].trim().replaceAll("\\s+[0-9]+$", "").replaceAll("^\"|\"$", ""));
                        host.hold(item.x + item.width / 2f, item.y + item.height / 2f, n);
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

    private static float[] numbers(String text, int count) {
        String[] words = text.trim().split("\\s+");
        // Exactly that many words, e.g. "10 20 300 400 15" for a drag; the frame count is cast
        // from its float.
        if (words.length != count) throw new IllegalArgumentException("expected " + count + " numbers: " + text);
        float[] values = new float[count];
        for (int i = 0; i < count; i++) values[i] = Float.parseFloat(words[i]);
        return values;
    }

    private static GameHost start() {
        GameHost host = new GameHost();
        // The result is not checked here: if the menu never shows within 6000 frames, the steps
        // still run.
        host.framesUntil(6000, () -> host.screen() instanceof scenes.MenuScreen);
        return host;
    }

    private static void print(String step, GameHost host) {
        System.out.println("== after " + step);
        System.out.print(host.describe());
        System.out.println("-- log");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("  " + item.tag + ": " + item.msg + (item.throwable != null ? " " + item.throwable : ""));
        }
        // Clearing here makes each print show only the lines written since the previous one.
        ShadowLog.clear();
    }
}
