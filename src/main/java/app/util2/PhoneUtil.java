/*
 * Checks mobile numbers, and true means invalid: "12345678901" passes, while null or ten digits
 * fail.
 */
package app.util2;

/**
 * Phone number checks.
 */
public class PhoneUtil {

    /**
     * A mobile number is 11 digits starting with 1.
     */
    public static boolean isInvalidMobile(String mobile) {
        return mobile == null || !mobile.matches("1\\d{10}");
    }
}
