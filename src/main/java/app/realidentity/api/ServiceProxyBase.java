/*
 * Builds, during construction, a dynamic VerifyApi proxy whose invocation handler wraps the
 * VerifyService returned by createHandler, and hands that proxy out through getProxy.
 */
package app.realidentity.api;

import java.lang.reflect.Proxy;

public abstract class ServiceProxyBase {
    
    public VerifyApi proxy = null;

    /**
     * 通过动态代理创建VerifyApi实例，调用交由createHandler()返回的处理类处理。
     */
    public ServiceProxyBase() {
        // createHandler runs here, before subclass field initializers, so it must not read
        // subclass fields.
        proxy = (VerifyApi) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{VerifyApi.class}, new ProxyInvocationHandler(createHandler()));
        
    }
    
    /**
     * 获得服务代理类
     * @return VerifyApi
     */
    public VerifyApi getProxy() {
        return this.proxy;
    }
    
    /**
     * 创建代理处理类
     * @return 代理处理类，及处理函数的分发器。
     */
    public abstract VerifyService createHandler();

}
