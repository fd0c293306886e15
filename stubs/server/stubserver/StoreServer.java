package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the store's web server, which can't be had here. It serves HTTPS on 127.0.0.1:443
 * for www.bookstore.example and www.ebookstore.example (the hosts file stubs/hosts maps both to
 * this machine) and answers the routes the app calls from stubs/data/store.json; the covers and
 * PDFs its book entries name are served from stubs/data/files (404 for a missing file).
 * System properties: stub.data, the data folder; stub.keystore, the PKCS12 key store with the
 * certificate the build makes (password changeit).
 */
public class StoreServer {
	private static final char[] PASSWORD = "changeit".toCharArray();
	private static final int PAGE_SIZE = 20;
	private static File dataDir;
	private static JSONObject data;
	private static HttpsServer server;
	private static final Map<String, String> gcmRegIds = new ConcurrentHashMap<>();

	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		dataDir = new File(System.getProperty("stub.data"));
		data = new JSONObject(new String(Files.readAllBytes(new File(dataDir, "store.json").toPath()), StandardCharsets.UTF_8));
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
			keyStore.load(in, PASSWORD);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keyStore, PASSWORD);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keyManagers.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", StoreServer::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	/** The push registration id last posted for the customer, or null. */
	public static String registrationId(String customerId) {
		return gcmRegIds.get(customerId);
	}

	private static void handle(HttpExchange exchange) {
		try (exchange) {
			String path = exchange.getRequestURI().getPath();
			if (path.startsWith("/image/") || path.startsWith("/pdf/")) {
				sendFile(exchange, path);
				return;
			}
			Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
			params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			JSONObject answer;
			switch (params.getOrDefault("route", "")) {
				case "account/applogin/login": answer = login(params); break;
				case "account/applogin/appprofile/": answer = profile(params); break;
				case "account/applogin/addGCMRegistration": answer = addRegistration(params); break;
				case "account/applogin/notifications": answer = notifications(params); break;
				default: send(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8)); return;
			}
			send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static Map<String, String> parse(String form) {
		Map<String, String> params = new HashMap<>();
		if (form != null && !form.isEmpty()) {
			for (String pair : form.split("&")) {
				String[] nameValue = pair.split("=", 2);
				params.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
						nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
			}
		}
		return params;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws Exception {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static JSONObject find(String arrayName, String key, String value) throws Exception {
		JSONArray items = data.getJSONArray(arrayName);
		for (int i = 0; i < items.length(); i++) {
			if (items.getJSONObject(i).getString(key).equals(value)) {
				return items.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject refusal(String message) throws Exception {
		return new JSONObject().put("message", message);
	}

	private static JSONObject login(Map<String, String> params) throws Exception {
		JSONObject customer = find("customers", "email", params.getOrDefault("email", ""));
		if (customer == null || !customer.getString("password").equals(params.get("password"))) {
			return refusal("Invalid email or password.");
		}
		return new JSONObject().put("customer_id", customer.getString("customer_id")).put("app_id", customer.getString("app_id"));
	}

	/** The customer's books, 20 a page, with the total and the latest app version's fields. */
	private static JSONObject profile(Map<String, String> params) throws Exception {
		JSONObject customer = find("customers", "customer_id", params.getOrDefault("customer_id", ""));
		if (customer == null) {
			return refusal("Unknown customer.");
		}
		JSONArray owned = customer.getJSONArray("books");
		int page = Integer.parseInt(params.getOrDefault("page", "1"));
		JSONArray books = new JSONArray();
		for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, owned.length()); i++) {
			JSONObject book = find("books", "id", owned.getString(i));
			String id = book.getString("id");
			books.put(new JSONObject().put("book_product_id", id).put("book_name", book.getString("name"))
					.put("book_author", book.getString("author"))
					.put("book_image_url", "https://www.ebookstore.example/image/" + id + ".png")
					.put("pdf_url", "https://www.ebookstore.example/pdf/" + id + ".pdf"));
		}
		JSONObject answer = new JSONObject(data.getJSONObject("application").toString());
		return answer.put("books", books).put("total_user", String.valueOf(owned.length()));
	}

	private static JSONObject addRegistration(Map<String, String> params) throws Exception {
		JSONObject customer = find("customers", "customer_id", params.getOrDefault("customer_id", ""));
		if (customer == null || !customer.getString("app_id").equals(params.get("app_id"))) {
			return refusal("Unknown customer.");
		}
		gcmRegIds.put(customer.getString("customer_id"), params.get("gcm_reg_id"));
		return new JSONObject().put("success", "1");
	}

	private static JSONObject notifications(Map<String, String> params) throws Exception {
		if (find("customers", "customer_id", params.getOrDefault("customer_id", "")) == null) {
			return refusal("Unknown customer.");
		}
		return new JSONObject().put("notifications", data.getJSONArray("notifications"));
	}

	/** /image/ID.png and /pdf/ID.pdf: the file that book ID's entry names for its cover or PDF. */
	private static void sendFile(HttpExchange exchange, String path) throws Exception {
		String[] parts = path.split("/");
		JSONObject book = find("books", "id", parts[2].replaceFirst("\\.\\w+$", ""));
		String name = book == null ? "" : book.optString(parts[1].equals("image") ? "cover" : "pdf");
		File file = new File(new File(dataDir, "files"), name);
		if (name.isEmpty() || !file.isFile()) {
			send(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
		} else {
			send(exchange, 200, parts[1].equals("image") ? "image/png" : "application/pdf", Files.readAllBytes(file.toPath()));
		}
	}
}
