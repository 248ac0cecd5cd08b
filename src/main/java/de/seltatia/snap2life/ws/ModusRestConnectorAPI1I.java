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
     * @param picture        JPG/JPEG to search for.
     * @param subcategory    The subcategory to search in.
     * @param crop           Indicates if the picture is a two-finger crop.
     * @param requestGroupId The id shared by all requests of one snap.
     * @return              The response of the WebService within a {@link de.seltatia.snap2life.ws.WebServiceResponse} object.
     * @throws IOException
     * @throws de.seltatia.snap2life.exceptions.WSUnauthorizedException
     * @throws de.seltatia.snap2life.exceptions.XmlMarshallingExcepting
     * @throws de.seltatia.snap2life.exceptions.RequestErrorException
     */
    public WebServiceResponse getBestMatchMinimal(byte[] picture, int subcategory, boolean crop,
                                                  long requestGroupId)
            throws IOException, WSUnauthorizedException, XmlMarshallingExcepting,
            RequestErrorException;

   
}
