package com.selbevio.sso.sercuritymanager.securityhelperssorestimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selbevio.PrintedOutput;
import com.selbevio.sercuritymanager.api.MainTester;
import com.selbevio.sercuritymanager.api.entities.Property;
import com.selbevio.sercuritymanager.api.entities.SecurityCredential;
import com.selbevio.sercuritymanager.api.entities.SecurityCredentialStateEnum;
import com.selbevio.sercuritymanager.api.entities.SecurityException;
import com.selbevio.sercuritymanager.api.entities.SecurityIOException;
import com.selbevio.sercuritymanager.api.entities.SecurityInvalidRequestException;
import com.selbevio.sercuritymanager.api.entities.SecurityUserCredential;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The REST client against a small text/plain HTTP handler on 127.0.0.1.
 */
public class SelbevioSecurityHelperOpenSSORestImplTest {

    private HttpServer server;

    private String url;

    /** "METHOD path?query body" of each request received. */
    private final List<String> requests = new ArrayList<String>();

    /** Status and body answered, by the last part of the path. */
    private final Map<String, Object[]> answers = new HashMap<String, Object[]>();

    /**
     * A new helper comes with each test instance; startServer points it at this test's server
     * before every test.
     */
    private final SelbevioSecurityHelperOpenSSORestImpl helper = new SelbevioSecurityHelperOpenSSORestImpl();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back after start to build the
        // URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            // Each entry is method, path with the raw query when present, and body, separated by
            // spaces, so a GET with no body ends in a space in the expected strings.
            requests.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query) + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // The key is the last segment with its slash, so a request to the identity attributes
            // path looks up "/attributes"; every path a test reaches must have an answer set, or
            // the handler fails on null.
            Object[] answer = answers.get(path.substring(path.lastIndexOf('/')));
            byte[] body = ((String) answer[1]).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain");
            // A length of -1 tells HttpServer that there is no body, which empty answers need,
            // because 0 would mean a chunked body of any length.
            exchange.sendResponseHeaders((Integer) answer[0], body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Helper calls add their operation to this base, for example /authenticate or /logout.
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/identity";
        helper.setSecurityServerUrl(url);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * A later call for the same segment replaces the earlier answer, which lets one test walk
     * through several statuses.
     */
    private void answer(String pathEnd, int status, String body) {
        answers.put(pathEnd, new Object[] { status, body });
    }

    /**
     * Keeps only the values, in the order returned, so the comparisons below also check order.
     */
    private static List<String> values(List<Property> properties) {
        List<String> values = new ArrayList<String>();
        for (Property property : properties) {
            values.add(property.getValue());
        }
        return values;
    }

    @Test
    public void mainsAuthenticateAndLogout() throws Exception {
        answer("/authenticate", 200, "token.id=T1\n");
        answer("/logout", 200, "");

        // Each main authenticates and then logs out, giving four requests in all; the & in the
        // password checks form encoding, since it must reach the body as %26.
        String printed = PrintedOutput.of(() -> MainTester.main(new String[] { url, "alice", "s&cret" }));
        assertTrue(printed, printed.contains("LOGOUT successfull."));
        printed = PrintedOutput.of(() -> SelbevioSecurityHelperOpenSSORestImpl.main(new String[] { url, "alice", "s&cret" }));
        assertTrue(printed, printed.contains("LOGOUT successfull."));

        List<String> expected = Arrays.asList("POST /identity/authenticate username=alice&password=s%26cret",
                "GET /identity/logout?subjectid=T1 ");
        // Both mains must send the same pair in the same order: a form POST, then a GET with the
        // returned token as subjectid.
        assertEquals(expected, requests.subList(0, 2));
        assertEquals(expected, requests.subList(2, 4));
    }

    @Test
    public void findUserCredentialReadsTheServersAnswer() throws SecurityException {
        // The answer is key=value lines: the token, two userdetails.role lines, and name/value
        // pairs of attributes, read in order.
        answer("/attributes", 200, "userdetails.token.id=T1\nuserdetails.role=admin\nuserdetails.role=auditor\n"
                + "userdetails.attribute.name=cuusername\nuserdetails.attribute.value=alice\n"
                + "userdetails.attribute.name=cuaccounttype\nuserdetails.attribute.value=gold\n"
                + "userdetails.attribute.name=mail\nuserdetails.attribute.value=alice@example.org\n");

        SecurityUserCredential credential = helper.findUserCredential("T1");

        // The request is a form POST with subjectid first and then attributenames parameters,
        // cuusername among them.
        assertTrue(requests.get(0), requests.get(0).startsWith("POST /identity/attributes subjectid=T1&attributenames="));
        assertTrue(requests.get(0), requests.get(0).contains("&attributenames=cuusername"));
        assertEquals(SecurityCredentialStateEnum.VALID, credential.getState());
        assertEquals("alice", credential.getUserName());
        assertEquals("T1", credential.getSubjectId());
        assertEquals("alice@example.org", credential.getPropertyWithKey("mail").getValue());
        // Traced from the answer: gold, the value of cuaccounttype, is the only role property,
        // while admin and auditor from the userdetails.role lines go under the system role key, in
        // that order.
        assertEquals(Arrays.asList("gold"), values(credential.getRolesProperties()));
        assertEquals(Arrays.asList("admin", "auditor"),
                values(credential.getPropertiesWithKey(SecurityCredential.SELBEVIO_SECURITY_SYSTEM_ROLE_PROP_KEY)));
        assertEquals("T1", credential.getPropertyWithKey(SecurityCredential.SELBEVIO_SECURITY_TOKEN_PROP_KEY).getValue());
    }

    @Test
    public void findUserCredentialErrorPaths() throws SecurityException {
        // A 401 gives a REJECTED credential, not an exception.
        answer("/attributes", 401, "");
        assertEquals(SecurityCredentialStateEnum.REJECTED, helper.findUserCredential("T1").getState());

        answer("/attributes", 200, "userdetails.token.id=T1\nuserdetails.attribute.name=mail\nuserdetails.attribute.value=a@b\n");
        // The I/O exception is caught first so that an I/O failure fails the test instead of
        // passing through the broader catch.
        try {
            helper.findUserCredential("T1");
            fail("an answer without cuusername was accepted");
        } catch (SecurityIOException e) {
            fail("not an I/O failure");
        } catch (SecurityException expected) {
        }

        // Status 500 must surface as an I/O failure.
        answer("/attributes", 500, "");
        try {
            helper.findUserCredential("T1");
            fail("status 500 was accepted");
        } catch (SecurityIOException expected) {
        }
    }

    @Test
    public void isAuthorizedFollowsTheStatus() throws SecurityException {
        answer("/authorize", 200, "");
        // Traced: the token "T 1" is form-encoded as T+1 and the URI /app/x as %2Fapp%2Fx, sent in
        // the order subjectid, action, uri; 200 means authorized.
        assertTrue(helper.isAuthorized("/app/x", "GET", "T 1"));
        assertEquals("GET /identity/authorize?subjectid=T+1&action=GET&uri=%2Fapp%2Fx ", requests.get(0));

        // 403 means not authorized; the credential overload must answer the same way as the token
        // overload.
        answer("/authorize", 403, "");
        assertFalse(helper.isAuthorized("/app/x", "DELETE",
                new SecurityUserCredential("alice", "T1", SecurityCredentialStateEnum.VALID)));
    }

    @Test
    public void authenticateUserErrorPaths() throws Exception {
        // Both a 401 and a 200 body without a token line give REJECTED rather than an exception.
        answer("/authenticate", 401, "");
        assertEquals(SecurityCredentialStateEnum.REJECTED, helper.authenticateUser("alice", "wrong").getState());

        answer("/authenticate", 200, "no token here\n");
        assertEquals(SecurityCredentialStateEnum.REJECTED, helper.authenticateUser("alice", "secret").getState());

        // Cleared so the check below sees only what the blank user name sent: no request at all.
        requests.clear();
        assertEquals(SecurityCredentialStateEnum.REJECTED, helper.authenticateUser(" ", "secret").getState());
        assertTrue(requests.isEmpty());

        // With the server stopped the connection fails, which must be reported as
        // SecurityIOException.
        server.stop(0);
        try {
            helper.authenticateUser("alice", "secret");
            fail("a server that is down was not reported");
        } catch (SecurityIOException expected) {
        }

        // A URL with an unknown scheme must raise SecurityInvalidRequestException instead of an
        // I/O failure.
        helper.setSecurityServerUrl("nohttp://identity");
        try {
            helper.authenticateUser("alice", "secret");
            fail("a malformed URL was not reported");
        } catch (SecurityInvalidRequestException expected) {
        }
    }

    @Test
    public void debugLogHidesTheSessionToken() throws SecurityException {
        // Both calls send the token T1; at DEBUG level the captured log must show
        // subjectid=******* and never the token itself.
        answer("/attributes", 401, "");
        answer("/logout", 200, "");
        StringWriter log = new StringWriter();
        Logger logger = Logger.getLogger(HttpHelper.class);
        WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
        logger.addAppender(appender);
        logger.setLevel(Level.DEBUG);
        try {
            helper.findUserCredential("T1");
            assertTrue(helper.logoutUser("T1"));
        } finally {
            // A null level makes the logger inherit its level again, so DEBUG does not reach later
            // tests.
            logger.setLevel(null);
            logger.removeAppender(appender);
        }
        assertTrue(log.toString(), log.toString().contains("subjectid=*******"));
        assertFalse(log.toString(), log.toString().contains("T1"));
    }

    /**
     * The timeout keeps the test from hanging if the helper keeps waiting on the raw server.
     */
    @Test(timeout = 10000)
    public void findUserCredentialSendsItsRequestOnOneConnection() throws Exception {
        List<String> firstLines = Collections.synchronizedList(new ArrayList<String>());
        try (ServerSocket socketServer = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            // A minimal HTTP/1.1 server: it reads the request line and headers up to the blank
            // line, keeps Content-Length, skips that many body characters, answers 401 with an
            // empty body and closes the socket.
            Thread answering = new Thread(() -> {
                while (true) {
                    try (Socket socket = socketServer.accept()) {
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
                        String line = reader.readLine();
                        firstLines.add(line);
                        int length = 0;
                        while (line != null && !line.isEmpty()) {
                            line = reader.readLine();
                            if (line != null && line.toLowerCase().startsWith("content-length:")) {
                                // 15 is the length of "content-length:", so the rest of the line
                                // is the number.
                                length = Integer.parseInt(line.substring(15).trim());
                            }
                        }
                        // skip counts characters; US-ASCII decoding maps one byte to one
                        // character, so this matches the byte count.
                        reader.skip(length);
                        socket.getOutputStream().write("HTTP/1.1 401 Unauthorized\r\nContent-Length: 0\r\n\r\n"
                                .getBytes(StandardCharsets.US_ASCII));
                    } catch (IOException e) {
                        // accept throws once try-with-resources closes the server socket, which
                        // ends the thread; any other I/O error only moves on to the next
                        // connection.
                        if (socketServer.isClosed()) {
                            return;
                        }
                    }
                }
            });
            answering.start();
            helper.setSecurityServerUrl("http://127.0.0.1:" + socketServer.getLocalPort() + "/identity");
            assertEquals(SecurityCredentialStateEnum.REJECTED, helper.findUserCredential("T1").getState());
        }
        // Exactly one request line means a single connection and a single POST, with no second
        // attempt after the 401.
        assertEquals(Arrays.asList("POST /identity/attributes HTTP/1.1"), firstLines);
    }
}
