/*
 * Gson fills both fields from JSON keys of exactly these names; there are no setters.
 */
package pk.calnevik.model;

/** The server's answer to a request. */
public class MyResponse {

    private String message;
    private String registationResponse;

    public String getMessage() { return message; }
    public String getRegistationResponse() { return registationResponse; }
}
