/*
 * Keeps the Android Context handed in at construction in a public, reassignable field.
 */
package app.realidentity.api;

import android.content.Context;

public abstract class ContextHolderBase implements ContextAware {

    public Context context;

    public ContextHolderBase(Context ctx) {
        this.context = ctx;
    }
}
