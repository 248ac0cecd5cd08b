/*
 * Runs both match-service clients against the local match service that Device starts, and checks
 * the requests they send and how they turn status codes into results or exceptions. Each test
 * launches the app first, then resets or replaces the service. Calling matchService with other
 * credentials builds a new service, so the client's fixed credentials are refused with 401.
 */
package de.seltatia.snap2life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.seltatia.snap2life.exceptions.RequestErrorException;
import de.seltatia.snap2life.exceptions.WSUnauthorizedException;
import de.seltatia.snap2life.serializer.ObjDefSerializer;
import de.seltatia.snap2life.ws.WebServiceResponse;
import de.seltatia.snap2life.ws.api1.ModusRestProcessorAPI1;
import de.seltatia.snap2life.ws.api2.ModusRestProcessorAPI2;

import java.util.Base64;

import matchservice.MatchService;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The API 1 client, and how both clients treat the service's status codes. */
@RunWith(AppTestRunner.class)
public class ApiTest {
    /**
     * The header the client must send: Base64 of user and password joined by a colon, as HTTP
     * Basic expects, built with java.util.Base64 so it does not depend on the app's encoder.
     */
    private static final String CREDENTIALS = Base64.getEncoder().encodeToString("USERNAME:PASSWORD".getBytes());

    @Test
    public void api1PostsTheRawJpegWithTheDeviceHeaders() throws Exception {
        MatchService service = Device.matchService();
        Device.launch();

        // 7 ends up in the path, true in Modus-2fs and 42 in Modus-request-group, as the
        // assertions below check; the body is the raw object definition.
        WebServiceResponse response = new ModusRestProcessorAPI1().getBestMatchMinimal(Device.jpeg(240, false), 7, true, 42);
        assertEquals(200, response.getStatus());
        assertEquals("Shop flyer", ObjDefSerializer.deserialize(new String((byte[]) response.getEntity(), "UTF-8")).getInfos().getTitle());
        // matchService() clears the request list when it reuses the service, so index 0 is this
        // call.
        MatchService.Request request = service.requests.get(0);
        assertEquals("/modus/rest/api1/query/minimal/7", request.path);
        assertEquals("Basic " + CREDENTIALS, request.headers.get("Modus-authorization"));
        assertEquals("true", request.headers.get("Modus-2fs"));
        assertEquals("42", request.headers.get("Modus-request-group"));
        assertEquals("0,0", request.headers.get("Modus-gps"));
        assertEquals("1.0", request.headers.get("Modus-app-ver"));
    }

    @Test
    public void api1RaisesForRefusedCredentialsAndOtherCodes() throws Exception {
        Device.launch();
        Device.matchService();
        try {
            // With accepted credentials the service answers 400 for bytes that are no picture, and
            // the message from its answer travels in the exception.
            new ModusRestProcessorAPI1().getBestMatchMinimal("not a picture".getBytes(), 7, false, 1);
            fail("400 must raise");
        } catch (RequestErrorException e) {
            assertEquals("no decodable picture", e.getMessage());
        }
        // Replacing the service with other credentials makes the client's credentials fail with
        // 401.
        Device.matchService("someone", "else");
        try {
            new ModusRestProcessorAPI1().getBestMatchMinimal(Device.jpeg(240, false), 7, false, 1);
            fail("401 must raise");
        } catch (WSUnauthorizedException expected) {
        }
    }

    @Test
    public void api2AcceptsOnly200AndWrapsTransportFailures() throws Exception {
        Device.launch();
        Device.matchService();
        // A picture with no match still comes back as 200; the error document arrives as the body,
        // not as an exception.
        WebServiceResponse noMatch = new ModusRestProcessorAPI2().getBestMatch(Device.jpeg(128, false), "VOOH_TR", false, 1);
        assertTrue(new String((byte[]) noMatch.getEntity(), "UTF-8").startsWith("<error>"));
        try {
            new ModusRestProcessorAPI2().getBestMatch("not a picture".getBytes(), "VOOH_TR", false, 1);
            fail("400 must raise");
        } catch (RequestErrorException e) {
            assertEquals("no decodable picture", e.getMessage());
        }
        Device.matchService("someone", "else");
        try {
            new ModusRestProcessorAPI2().getBestMatch(Device.jpeg(128, false), "VOOH_TR", false, 1);
            fail("401 must raise");
        } catch (WSUnauthorizedException expected) {
        }
        // With the service stopped the connection itself fails, and API 2 reports that as a
        // RequestErrorException too.
        Device.stopMatchService();
        try {
            new ModusRestProcessorAPI2().getBestMatch(Device.jpeg(128, false), "VOOH_TR", false, 1);
            fail("no connection must raise");
        } catch (RequestErrorException expected) {
        }
    }
}
