package catalogue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the maker's catalogue server (apps.example), which can't be had here: serves the
 * files of a folder by the request's URL path, bytes as they are, 404 for a missing file. The
 * project's code keeps its URLs; the JVM's proxy setting (http.proxyHost, http.proxyPort) sends
 * them here, so requests arrive as absolute URIs and are served by their path.
 * Run on its own: java CatalogueServer.java FOLDER PORT
 */
public class CatalogueServer {

	public static HttpServer start(final File folder, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			File file = new File(folder, exchange.getRequestURI().getPath());
			if (file.isFile()) {
				byte[] body = Files.readAllBytes(file.toPath());
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	/** Points the JVM's proxy setting at a server started here. */
	public static void useAsProxy(HttpServer server) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println("catalogue served from " + args[0] + " on 127.0.0.1:" + server.getAddress().getPort());
	}
}
