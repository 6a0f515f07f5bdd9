/*
 * Checks that get returns the very session it was given, the same one on every call, and throws
 * NullPointerException when that session is null.
 */
package app.provider;

import org.junit.Test;

import app.lib.session.Session;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

/**
 * The session provider hands out its one session, and refuses to hand out none.
 */
public class SessionProviderTest {

    @Test
    public void givesItsSessionAndRefusesNone() {
        Session session = new Session();
        SessionProvider provider = new SessionProvider(session);
        assertSame(session, provider.get());
        assertSame(session, provider.get());

        SessionProvider empty = new SessionProvider(null);
        try {
            empty.get();
            // Reached only if get returned normally; the AssertionError thrown here is not caught
            // by the NullPointerException handler.
            fail();
        } catch (NullPointerException expected) {
        }
    }
}
