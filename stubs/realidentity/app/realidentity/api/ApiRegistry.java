/* Stand-in for the real-person verification SDK (not available here): which handler class answers which page topic (from its @ApiTopic). */
package app.realidentity.api;

import java.util.HashMap;
import java.util.Map;

public class ApiRegistry {

    private static final Map<String, Class<? extends JsApiHandler>> handlers = new HashMap<>();

    public static synchronized void clear() {
        handlers.clear();
    }

    @SuppressWarnings("unchecked")
    public static synchronized void register(Class[] classes) {
        if (classes == null) {
            return;
        }
        for (Class c : classes) {
            ApiTopic topic = (ApiTopic) c.getAnnotation(ApiTopic.class);
            if (topic != null) {
                handlers.put(topic.topic(), (Class<? extends JsApiHandler>) c);
            }
        }
    }

    /** The handler class for a topic, or null. */
    public static synchronized Class<? extends JsApiHandler> find(String topic) {
        return handlers.get(topic);
    }
}
