/* Stand-in for the real-person verification SDK (not available here): names the page topic a JsApiHandler answers. */
package app.realidentity.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ApiTopic {
    String topic();
}
