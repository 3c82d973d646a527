/*
 * Stub: stand-in for the app's API and log servers (app version, error and crash reports).
 * It prints and keeps each request and answers 200. Start: java stubs/apiserver/StubApiServer.java [port]
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class StubApiServer implements HttpHandler {

	/** Each request as "METHOD path decoded-body". */
	public final BlockingQueue<String> requests = new LinkedBlockingQueue<String>();
	private final HttpServer server;

	public StubApiServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this);
		server.start();
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String request = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + URLDecoder.decode(
				new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), StandardCharsets.UTF_8);
		System.out.println(request);
		requests.add(request);
		exchange.sendResponseHeaders(200, -1);
		exchange.close();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		new StubApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8808);
	}
}
