/* Stand-in for the real-person verification SDK (not available here): HTTP verbs; toString() gives the verb. */
package app.realidentity.net.http;

public enum HttpMethod {
    GET, POST, PUT, DELETE
}
