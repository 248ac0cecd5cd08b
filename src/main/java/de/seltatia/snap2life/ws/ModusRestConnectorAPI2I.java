package de.seltatia.snap2life.ws;

import de.seltatia.snap2life.exceptions.RequestErrorException;
import de.seltatia.snap2life.exceptions.WSUnauthorizedException;
import de.seltatia.snap2life.exceptions.XmlMarshallingExcepting;

import java.io.IOException;

/**
 * This class describes the interface for Version 2 of the
 * modus rest api.
 *
 *
 */

public interface ModusRestConnectorAPI2I {


       /**
     * This method checks if the credentials stored in {@link WS#HD_USERNAME} and {@link WS#HD_PASSWORD} are authorized
     * for the Web Service.
     *
     * @return The response of the WebService within a {@link WebServiceResponse} object.
     */
    WebServiceResponse login() throws IOException;


    


    /**
     * Unlike version 1's getBestMatchMinimal, the subcategory is passed as a String.
     */
    public WebServiceResponse getBestMatch(byte[] picture, String subcategory, boolean crop,
                                                  long requestGroupId)
            throws IOException, WSUnauthorizedException, XmlMarshallingExcepting,
            RequestErrorException;

   
}
