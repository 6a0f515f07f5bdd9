package app.provider;

import app.lib.common.Supplier;
import app.lib.session.Session;

import com.torteren.timchat.base.BaseAppLication;

/**
 * Returns the one session given at construction on every call.
 */
public final class SessionProvider implements Supplier {

  private final Session session;

  public SessionProvider(Session session) {
    this.session = session;
  }

  @Override
  public final Object get() {
    Session session = this.session;
    // Runs on every get(), not once at construction.
    BaseAppLication.passThrough(session);
    return session;
  }
}
