/*
 * Stands in for Bugtags' network instrumentation (io.bugtags.agent), which no registry serves.
 * Bugtags watches the connections the app opens; here the connection is handed back as it is.
 */
package io.bugtags.agent.instrumentation;

import java.net.URLConnection;

public class HttpInstrumentation {

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
