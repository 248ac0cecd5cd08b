package de.seltatia.snap2life.ws;

import de.seltatia.snap2life.exceptions.RequestErrorException;
import de.seltatia.snap2life.exceptions.WSUnauthorizedException;
import de.seltatia.snap2life.exceptions.XmlMarshallingExcepting;

import java.io.IOException;

/**
 * This class describes the interface for Version 1 of the
 * modus rest api.
 *
 *
 */

public interface ModusRestConnectorAPI1I {


       /**
     * This method checks if the credentials stored in {@link WS#HD_USERNAME} and {@link WS#HD_PASSWORD} are authorized
     * for the Web Service.
     *
     * @return The response of the WebService within a {@link WebServiceResponse} object.
     */
    WebServiceResponse login() throws IOException;


    



    /**
     * Sends a minimal search request to the WebService as long as the credentials stored in
     * on the device are authorized for the Web Service.
     *
     * @param picture       JPG/JPEG to search for.
     * @param format        Format for the response.
     * @param beautify      Indicates if the resulting XML/JSON should contain beautification or not.
     * @param maxResults    The maximum amount of results to be present in the resulting XML structure.
     * @return              The response of the WebService within a {@link de.seltatia.snap2life.ws.WebServiceResponse} object.
     * @throws IOException
     * @throws de.seltatia.snap2life.exceptions.WSUnauthorizedException
     * @throws de.seltatia.snap2life.exceptions.XmlMarshallingExcepting
     * @throws de.seltatia.snap2life.exceptions.RequestErrorException
     */
    public WebServiceResponse getBestMatchMinimal(byte[] picture, int format, boolean beautify,
                                                  long maxResults)
            throws IOException, WSUnauthorizedException, XmlMarshallingExcepting,
            RequestErrorException;

   
}
