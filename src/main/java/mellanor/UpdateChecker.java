/*
 * Asks an update server for the newest version number and tells the user whether it is newer than
 * the running one. fetchLatestVersion posts a fixed body and returns the whole reply as one
 * string. checkForUpdates parses that string as a decimal, compares it with MellaNor.appVersion
 * and shows a modal notice. If the user makes the notice's choice 1, it opens the download page.
 * Any IOException or URISyntaxException ends the check without a message.
 */
package mellanor;

import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;

import javax.swing.JFrame;

public final class UpdateChecker {
    private static String fetchLatestVersion() throws IOException {
        HttpURLConnection connection;
        URL url;
        String userAgent = "Mozilla/5.0";
        // The mellanor.updateUrl system property overrides the built-in address.
        final String urlText = System.getProperty("mellanor.updateUrl", "http://updates.example/version.php");
        url = new URL(urlText);
        connection = (HttpURLConnection) url.openConnection();

        connection.setRequestMethod("POST");

        connection.setRequestProperty("User-Agent", userAgent);
        connection.setRequestProperty("Accept-Language", "en-US,en;q=0.5");

        String postParams = "getversion";

        // Send post request
        connection.setDoOutput(true);
        DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
        // writeBytes sends only the low byte of each char, which is enough for this ASCII body.
        wr.writeBytes(postParams);
        wr.flush();
        wr.close();
        int responseCode = connection.getResponseCode();

        if (MellaNor.debugMode) {
            System.out.println("\nSending 'POST' request to URL : " + urlText);
            System.out.println("Post parameters : " + postParams);
            System.out.println("Response Code : " + responseCode);
        }

        // For an error status getInputStream throws IOException, which reaches the silent catch in
        // checkForUpdates.
        BufferedReader in = new BufferedReader(
                new InputStreamReader(connection.getInputStream()));
        String inputLine;
        StringBuffer response = new StringBuffer();

        // readLine drops line breaks, so a reply spread over several lines is joined into one
        // string before it is parsed.
        while ((inputLine = in.readLine()) != null) {
            response.append(inputLine);
        }
        in.close();

        return response.toString();
    }

    public static void checkForUpdates() {
        try {
            final BigDecimal latestVersion = new BigDecimal(fetchLatestVersion());
            String message = "";
            // BigDecimal.compareTo returns -1, 0 or 1 and ignores scale, so 1.50 counts as equal
            // to 1.5, and 1.10 ranks below 1.9.
            if (latestVersion.compareTo(MellaNor.appVersion) == 1) {
                message = "You are using version " + MellaNor.appVersion + "\n\n";
                message += "Please download the latest version " + latestVersion.toString();
                UpdateNoticeDialog dialog = new UpdateNoticeDialog(
                        new JFrame(), true, message, true);
                dialog.setLocationRelativeTo(null);
                dialog.setVisible(true);
                // Only choice 1 opens the download page in the default browser; any other value
                // just closes the notice.
                if (dialog.choice == 1) {
                    Desktop.getDesktop().browse(new URL("https://updates.example/downloads").toURI());
                }
            } else {
                message = "You are using version " + MellaNor.appVersion + "\n\n";
                message += "No new version available. Check again soon!";
                UpdateNoticeDialog dialog = new UpdateNoticeDialog(
                        new JFrame(), true, message, false);
                dialog.setLocationRelativeTo(null);
                dialog.setVisible(true);
            }
        } catch (IOException | URISyntaxException e) {
            // Failures of the update check are silently ignored
        }
    }
}
