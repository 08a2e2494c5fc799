// Replacement for Android's old AndroidHttpClient, which neither android-all 15 nor any registry
// holds: the members the app calls, handing the work on to Apache HttpClient 4.5. Only plain http
// is registered, since android-all's own org.apache.http.conn.ssl classes clash with httpclient's.
package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

public final class AndroidHttpClient {

	private final CloseableHttpClient client;

	private AndroidHttpClient(String userAgent) {
		Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory>create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory()).build();
		client = HttpClients.custom().setUserAgent(userAgent)
				.setConnectionManager(new BasicHttpClientConnectionManager(registry)).build();
	}

	public static AndroidHttpClient newInstance(String userAgent) {
		return new AndroidHttpClient(userAgent);
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		return client.execute(request);
	}

	public void close() {
		try {
			client.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
