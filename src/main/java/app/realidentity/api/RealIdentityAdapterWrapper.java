/*
 * Process-wide singleton that forwards the RealIdentityAdapter calls to an adapter set at runtime,
 * returning null from each while none is set. Setting the adapter also rebuilds ApiRegistry with a
 * fixed set of built-in JS API handler classes plus those the adapter supplies.
 */
package app.realidentity.api;

import android.content.Context;

import com.alibaba.security.realidentity.build._b;

public class RealIdentityAdapterWrapper implements RealIdentityAdapter {
    public static final String TAG = "RealIdentityAdapterWrapper";

    public RealIdentityAdapter adapter;

    public static RealIdentityAdapterWrapper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setAdapter(RealIdentityAdapter adapter) {
        this.adapter = adapter;
        // Setting the adapter at once rebuilds the JS API registry for it.
        getApiClasses(); // 初始化系统 API 注册列表
    }

    @Override
    public RealIdentityConfig getConfig() {
        return adapter != null ? adapter.getConfig() : null;
    }

    @Override
    public ServiceProxyBase getFactory() {
        if (adapter == null) {
            return null;
        }

        return adapter.getFactory();
    }

    @Override
    public Class<? extends RealIdentityPage>[] getActivityClasses() {
        return adapter != null ? adapter.getActivityClasses() : null;
    }

    public RealIdentityHandler getHandler() {
        ServiceProxyBase factory = getFactory();
        return factory == null ? null : factory.getProxy();
    }

    @Override
    public Class<? extends JsApiHandler>[] getApiClasses() {
        if (adapter == null) {
            return null;
        }

        ApiRegistry.clear();

        Class<? extends JsApiHandler>[] apiClassesFromAdapter = adapter.getApiClasses();
        ApiRegistry.register(new Class[]{ScanApi.class, CameraApi.class, LocationApi.class, _b.class});
        ApiRegistry.register(apiClassesFromAdapter);

        // Returns only the adapter's classes; the built-in ones are registered but not included.
        return apiClassesFromAdapter;
    }

    @Override
    public RealIdentityView createView(Context ctx) {
        return adapter != null ? adapter.createView(ctx) : null;
    }

    /**
     * Holder class: INSTANCE is created when getInstance first touches this class, under the JVM's
     * class-initialization locking.
     */
    public static final class SingletonHolder {
        public static final RealIdentityAdapterWrapper INSTANCE = new RealIdentityAdapterWrapper();
    }
}
