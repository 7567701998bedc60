package mellanor;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the stand-ins of stubs/ on free loopback ports, points the program at them, gives the
 * JVM a home folder of its own and plays the browser in the Google sign-in.
 */
final class StandIns {
    static final List<Process> processes = new ArrayList<>();
    static String google, licence, updates;

    static int start(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(List.of("python3", "-u"));
        cmd.addAll(List.of(args));
        cmd.add("--quiet");
        Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        processes.add(p);
        String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
        if (line == null || !line.startsWith("PORT ")) throw new IllegalStateException(args[0] + " did not start");
        return Integer.parseInt(line.substring(5).trim());
    }

    /** Google's stand-in with the given data file and page size, the licence one and the update one. */
    static void startAll(String data, int pageSize, String latestVersion) throws Exception {
        File home = Files.createTempDirectory(new File("target").toPath(), "home").toFile();
        System.setProperty("user.home", home.getAbsolutePath());
        Runtime.getRuntime().addShutdownHook(new Thread(() -> processes.forEach(Process::destroy)));
        google = "http://127.0.0.1:" + start("stubs/google_stub.py", "--data", data, "--page-size", String.valueOf(pageSize)) + "/";
        licence = "http://127.0.0.1:" + start("stubs/licence_stub.py") + "/register2.php";
        updates = "http://127.0.0.1:" + start("stubs/update_stub.py", "--version", latestVersion) + "/version.php";
        System.setProperty("mellanor.calendarUrl", google);
        System.setProperty("mellanor.authUrl", google + "o/oauth2/auth");
        System.setProperty("mellanor.tokenUrl", google + "token");
        System.setProperty("mellanor.onlineUrl", google);
        System.setProperty("mellanor.licenceUrl", licence);
        System.setProperty("mellanor.updateUrl", updates);
        System.setOut(new PrintStream(new Browser(System.out), true));
    }

    /** Opens each consent address the program prints, as the user's browser would. */
    static final class Browser extends OutputStream {
        private final PrintStream out;
        private final StringBuilder line = new StringBuilder();

        Browser(PrintStream out) {
            this.out = out;
        }

        @Override
        public void write(int b) {
            out.write(b);
            if (b != '\n') {
                line.append((char) b);
                return;
            }
            String text = line.toString().trim();
            line.setLength(0);
            if (text.startsWith(google + "o/oauth2/auth?")) {
                new Thread(() -> {
                    try {
                        HttpURLConnection c = (HttpURLConnection) new URL(text).openConnection();
                        c.getResponseCode();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }).start();
            }
        }
    }
}
