/*
 * Sends a snapshot image to the matching web service and returns the response body as text.
 * API_VERSION picks which processor builds the request. The response entity is cast to a byte
 * array and decoded as UTF-8.
 */
package de.seltatia.snap2life.services;

import de.seltatia.snap2life.exceptions.RequestErrorException;
import de.seltatia.snap2life.exceptions.WSUnauthorizedException;
import de.seltatia.snap2life.exceptions.XmlMarshallingExcepting;
import de.seltatia.snap2life.ws.WebServiceResponse;
import de.seltatia.snap2life.ws.api1.ModusRestProcessorAPI1;
import de.seltatia.snap2life.ws.api2.ModusRestProcessorAPI2;

import java.io.IOException;

public class ObjectService {
    /**
     * Fixed at 2, so the switch always takes the second processor. Case 1 would also need subcat
     * to parse as an int, or Integer.parseInt throws NumberFormatException.
     */
    public static final int API_VERSION = 2;

    public static String getBestMatchMinimal(byte[] requestImg, String subcat, boolean two_fingers, long requestGroupId) throws IOException, WSUnauthorizedException, XmlMarshallingExcepting, RequestErrorException {
        WebServiceResponse wsr;
        switch (API_VERSION) {
        case 1:
            wsr = new ModusRestProcessorAPI1().getBestMatchMinimal(requestImg, Integer.parseInt(subcat), two_fingers, requestGroupId);
            break;

        case 2:
            wsr = new ModusRestProcessorAPI2().getBestMatch(requestImg, subcat, two_fingers, requestGroupId);
            break;

        default:
            wsr = new ModusRestProcessorAPI2().getBestMatch(requestImg, subcat, two_fingers, requestGroupId);
            break;
        }

        return new String((byte[]) wsr.getEntity(), "UTF-8");
    }
}
