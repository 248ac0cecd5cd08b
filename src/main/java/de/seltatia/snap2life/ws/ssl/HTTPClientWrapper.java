package de.seltatia.snap2life.ws.ssl;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClients;

/**
 * Hands out a new HTTP client for each request, with the default TLS checks.
 */
public class HTTPClientWrapper {
    public static HttpClient getNewHttpClient() {
        return HttpClients.createDefault();
    }
}
