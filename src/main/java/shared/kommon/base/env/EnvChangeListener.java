/*
 * A single callback with the package name and the Env now in effect.
 */
package shared.kommon.base.env;

/**
 * Told when the env-changed broadcast switches the app to another environment.
 */
public interface EnvChangeListener {
    void onEnvChanged(String packageName, Env env);
}
