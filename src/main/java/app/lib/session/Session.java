package app.lib.session;

/**
 * The signed-in user's session, handed out by {@link app.provider.SessionProvider}.
 */
public class Session {
}
