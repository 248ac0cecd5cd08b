package de.seltatia.snap2life.ws;

/**
 * What one call to the match service answered: status line, raw body and the Modus header values.
 */
public class WebServiceResponse {
    private int status;
    private String message;
    private Object entity;
    private int chunkNumber;
    private String created;
    private int createdLength;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The raw response body as byte[], or null when the answer had none.
     */
    public Object getEntity() {
        return entity;
    }

    public void setEntity(Object entity) {
        this.entity = entity;
    }

    public int getChunkNumber() {
        return chunkNumber;
    }

    public void setChunkNumber(int chunkNumber) {
        this.chunkNumber = chunkNumber;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public int getCreatedLength() {
        return createdLength;
    }

    public void setCreatedLength(int createdLength) {
        this.createdLength = createdLength;
    }
}
