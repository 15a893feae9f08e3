/*
 * Stand-in for the shop's server, which can't be had here: a small HTTP server on loopback that
 * answers the app's JSON requests from a data file of warranty cards per uid. It knows the one
 * request the app sends, "UFIXS": code 1000 with the uid's cards, 1001 when the uid has none;
 * any other request gets code 1002.
 *
 * Start: java -cp <gson-2.2.3.jar> stubs/ShopServer.java <port> stubs/cards.json
 */

package stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopServer {

	public static HttpServer start(int port, String dataFile) throws IOException {
		final Map<?, ?> cards = new Gson().fromJson(
				new String(Files.readAllBytes(Paths.get(dataFile)), "UTF-8"), Map.class);
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<?, ?> request = new Gson().fromJson(
						new InputStreamReader(exchange.getRequestBody(), "UTF-8"), Map.class);
				Map<String, Object> reply = new HashMap<String, Object>();
				if (request != null && "UFIXS".equals(request.get("request"))) {
					List<?> list = (List<?>) cards.get(((Map<?, ?>) request.get("param")).get("uid"));
					reply.put("code", list == null || list.isEmpty() ? 1001 : 1000);
					reply.put("data", list);
				} else {
					reply.put("code", 1002);
				}
				byte[] body = new Gson().toJson(reply).getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), args[1]);
		System.out.println("Shop server stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

}
