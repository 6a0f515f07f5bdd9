/* Stand-in for the real-person verification SDK (not available here): settings of the verification client.
 * The service's addresses are settings: VerifyClient reads them from here, never from code. */
package app.realidentity.api;

public class VerifyConfig {
    /** Address of the live service, e.g. "https://verify.example.com". */
    public String onlineHost;
    /** Address used for the PRE and DAILY environments. */
    public String preHost;
    /** The app's key pair at the service; requests are signed with it. */
    public String accessKeyId;
    public String accessKeySecret;
}
