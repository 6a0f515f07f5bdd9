/* Stand-in for the real-person verification SDK (not available here): hands the calls on a VerifyApi proxy to a VerifyService. */
package app.realidentity.api;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class ProxyInvocationHandler implements InvocationHandler {

    private final VerifyService service;

    public ProxyInvocationHandler(VerifyService service) {
        this.service = service;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if (method.getDeclaringClass() == Object.class) {
            switch (method.getName()) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                default:
                    return "VerifyApi proxy";
            }
        }
        return service.call(method.getName(), args);
    }
}
