package de.seltatia.snap2life.ws;

/**
 * This class presents the HTTP request methods for the request call:
 * GET,POST,PUT,DELETE.
 *
 *
 */
public enum RequestMethod {
    /**
     * Only these four HTTP verbs can be expressed. HEAD, PATCH or OPTIONS cannot.
     */
    GET, POST, PUT, DELETE
}
