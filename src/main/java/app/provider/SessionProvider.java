/*
 * Hands back the Session given at construction on each get() call, typed as Object.
 */
package app.provider;

import app.lib.common.Supplier;
import app.lib.session.Session;

public final class SessionProvider implements Supplier {

  private final Session session;

  public SessionProvider(Session session) {
    this.session = session;
  }

  @Override
  public final Object get() {
    Session session = this.session;
    // A null session passed to the constructor surfaces here as a NullPointerException with this
    // message.
    java.util.Objects.requireNonNull(session, "Cannot return null from a non-@Nullable provider");
    return session;
  }
}
