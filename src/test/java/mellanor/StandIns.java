package mellanor;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.google.api.client.http.HttpExecuteInterceptor;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.services.calendar.Calendar;

import org.json.JSONObject;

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
        google = "http://127.0.0.1:" + start("stubs/google_stub.py", "--data", data, "--page-size", String.valueOf(pageSize), "--token", "test-token") + "/";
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

    /** Starts the stand-ins and the program, connects as a trial and fetches the given calendars. */
    static MainWindow eventsWindow(int... calendars) throws Exception {
        startAll("stubs/sample_data.json", 250, "2.18");
        Ui.onEdt(new AppStarter());
        MellaNor launcher = Ui.window(MellaNor.class);
        Ui.press(launcher, "Connect to Google Calendar...");
        LauncherJobsTest.login("", "");
        Ui.until("calendars", () -> launcher.calendarList.getModel().getSize() == 4 && launcher.disconnectButton.isEnabled());
        Ui.onEdt(() -> launcher.calendarList.setSelectedIndices(calendars));
        Ui.press(launcher, "Fetch Events...");
        LauncherJobsTest.login("", "");
        MainWindow events = Ui.window(MainWindow.class);
        Ui.until("rows", () -> events.eventTable.getRowCount() > 0);
        return events;
    }

    /**
     * Points the program at a Google client whose requests that pass the test fail as a lost
     * connection would; returns the client it had, to be put back.
     */
    static Calendar failRequests(Predicate<HttpRequest> which) {
        Calendar before = CalendarService.service;
        HttpRequestInitializer init = before.getRequestFactory().getInitializer();
        CalendarService.service = new Calendar.Builder(before.getRequestFactory().getTransport(), before.getJsonFactory(), r -> {
            init.initialize(r);
            HttpExecuteInterceptor credential = r.getInterceptor();
            r.setInterceptor(q -> {
                if (which.test(q)) throw new IOException("connection lost");
                credential.intercept(q);
            });
        }).setRootUrl(before.getRootUrl()).setServicePath(before.getServicePath()).setApplicationName(before.getApplicationName()).build();
        return before;
    }

    /** Reads the Google stand-in's data through its API, e.g. "calendars/owner%40example.test/events". */
    static JSONObject api(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(google + "calendar/v3/" + path).openConnection();
        c.setRequestProperty("Authorization", "Bearer test-token");
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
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
