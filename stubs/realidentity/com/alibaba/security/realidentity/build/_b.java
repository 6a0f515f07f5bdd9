/* Stand-in for the real-person verification SDK (not available here): a built-in page API that this app has no use for; it answers "unsupported". */
package com.alibaba.security.realidentity.build;

import app.realidentity.api.ApiTopic;
import app.realidentity.api.UnsupportedApi;

@ApiTopic(topic = "_b")
public class _b extends UnsupportedApi {
}
