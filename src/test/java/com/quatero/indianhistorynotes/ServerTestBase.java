/*
 * Before each test, every Robolectric test that extends this class gets a new SheetServer over a
 * temporary copy of stubs/sheets and stubs/files. A test can therefore overwrite a sheet with
 * writeSheet without touching the sample data. The server URL is published through the
 * RetrofitClient system property before each test and cleared after it. waitUntil lets tests run
 * the main looper until asynchronous work has landed.
 */
package com.quatero.indianhistorynotes;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.quatero.indianhistorynotes.retrofit.RetrofitClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import sheetserver.SheetServer;

// Runs the sheet stand-in on a copy of the sample data in stubs/ and points the app at it.
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected SheetServer server;

    @Before
    public void startServer() throws IOException {
        Path stubs = Paths.get("stubs");
        try (Stream<Path> walk = Files.walk(stubs)) {
            // Path.startsWith compares whole name elements, so a sibling such as stubs/sheetsX
            // would not match. Files.walk yields each directory before its contents, so
            // directories exist before files are copied into them.
            List<Path> paths = walk.filter(p -> p.startsWith("stubs/sheets") || p.startsWith("stubs/files")).collect(Collectors.toList());
            for (Path path : paths) {
                // relativize strips the stubs prefix: stubs/sheets/abc/Sheet1.csv becomes
                // sheets/abc/Sheet1.csv under the temporary root.
                Path copy = folder.getRoot().toPath().resolve(stubs.relativize(path));
                if (Files.isDirectory(path)) {
                    Files.createDirectories(copy);
                } else {
                    Files.copy(path, copy);
                }
            }
        }
        server = new SheetServer(folder.getRoot());
        // The property is set after the server starts so its URL is known. RetrofitClient reads it
        // on each getClient call, so a client built before this point keeps the old URL.
        System.setProperty(RetrofitClient.BASE_URL_SETTING, server.getUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(RetrofitClient.BASE_URL_SETTING);
    }

    protected void writeSheet(String spreadsheetId, String csv) throws IOException {
        // Replaces Sheet1.csv of a spreadsheet folder copied from stubs. Files.write creates or
        // truncates the file, but it throws if the sheets folder for that id does not exist.
        Files.write(new File(folder.getRoot(), "sheets/" + spreadsheetId + "/Sheet1.csv").toPath(), csv.getBytes(StandardCharsets.UTF_8));
    }

    protected String fileUrl(String name) {
        return server.getUrl() + "files/" + name;
    }

    protected static void grantStorage() {
        // Granting both storage permissions on the Robolectric application makes
        // checkSelfPermission report them as granted, with no dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // runs the main looper, its clock included, until the condition holds (10 s at most)
    public static void waitUntil(BooleanSupplier condition) {
        // Each pass advances the looper's clock by 50 ms, which runs posted tasks such as Retrofit
        // callbacks. The pass then sleeps 10 ms so background threads, such as the server's, can
        // make progress.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
