package com.solmevan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

/**
 * Starts the API stand-in of stubs/ once per test run on a free port of this machine, points the
 * app's api_url setting at it, and waits for the answers that come back on the main looper.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void startServer() throws Exception {
        String url = System.getProperty("stub.url");
        if (url == null) {
            int port;
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "stubs/ApiStub.java", String.valueOf(port))
                    .redirectErrorStream(true).redirectOutput(new File("target/stub.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            for (int i = 0; ; i++) {
                try (Socket socket = new Socket("127.0.0.1", port)) {
                    break;
                } catch (Exception e) {
                    if (i > 300) {
                        throw e;
                    }
                    Thread.sleep(100);
                }
            }
            url = "http://127.0.0.1:" + port + "/";
            System.setProperty("stub.url", url);
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("app_settings", 0).edit()
                .putString("api_url", url).commit();
    }

    /** Runs the main looper until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            Thread.sleep(10);
        }
    }
}
