/*
 * Test-run hook of the stand-in server (surefire's JUnit listener): points the setting at a free
 * port of 127.0.0.1 before the first test, so the app's urls that are built from the setting when
 * their class loads (on creating the app, before a test starts its StubServer) name the port the
 * test's StubServer then takes.
 */
package stubserver;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.net.InetAddress;
import java.net.ServerSocket;

public class EarlySetting extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        if (System.getProperty(StubServer.SETTING) == null) {
            try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
                System.setProperty(StubServer.SETTING, "http://127.0.0.1:" + probe.getLocalPort());
            }
        }
    }
}
