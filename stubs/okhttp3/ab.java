// Stand-in for the response body type of the outside HTTP client (not served): holds the body text.
package okhttp3;

public class ab {

    private final String body;

    public ab(String body) {
        this.body = body;
    }

    /** The body text. */
    public String d() {
        return body;
    }
}
