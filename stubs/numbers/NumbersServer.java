/*
 * Stand-in for the numbers server, at new_system_url (/new/) and system_url (/old/), on
 * localhost. Asked with the splash's request string ("641" + country + ...), a system answers
 * XML whose last text is the address of its numbers for that country, or a text holding "Error"
 * when its data file has none; that address answers {"ApplicationPhones":[{"Phone01":..}]}.
 * Run: java numbers.NumbersServer [port] [data file]
 */
package numbers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumbersServer implements HttpHandler {

	public static final int PORT = 8641;
	public static final String DATA_FILE = "stubs/numbers/numbers.properties";

	private static final Pattern SYSTEM_REQUEST = Pattern.compile("^/(new|old)/641([A-Z]{2}).*");
	private static final Pattern NUMBERS_REQUEST = Pattern.compile("^/numbers/(new|old)/([A-Z]{2})$");

	private final Properties numbers = new Properties();
	private final HttpServer server;

	public NumbersServer(int port, String dataFile) throws IOException {
		InputStream in = new FileInputStream(dataFile);
		try {
			numbers.load(in);
		} finally {
			in.close();
		}
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this);
	}

	public static void main(String[] args) throws IOException {
		new NumbersServer(args.length > 0 ? Integer.parseInt(args[0]) : PORT,
				args.length > 1 ? args[1] : DATA_FILE).start();
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Matcher system = SYSTEM_REQUEST.matcher(path);
		Matcher phones = NUMBERS_REQUEST.matcher(path);
		String phoneList = phones.matches() ? numbers.getProperty(phones.group(1) + "." + phones.group(2)) : null;
		if (system.matches()) {
			String text = numbers.containsKey(system.group(1) + "." + system.group(2))
					? "http://localhost:" + server.getAddress().getPort() + "/numbers/" + system.group(1) + "/" + system.group(2)
					: "Error: no numbers for " + system.group(2);
			answer(exchange, 200, "<?xml version=\"1.0\" encoding=\"utf-8\"?><NumbersUrl>" + text + "</NumbersUrl>");
		} else if (phoneList != null) {
			String[] list = phoneList.split(",");
			StringBuilder json = new StringBuilder("{\"ApplicationPhones\":[{");
			for (int i = 0; i < list.length; i++)
				json.append(i == 0 ? "" : ",").append("\"Phone0").append(i + 1).append("\":\"").append(list[i].trim()).append('"');
			answer(exchange, 200, json.append("}]}").toString());
		} else {
			answer(exchange, 404, "Error: unknown request " + path);
		}
	}

	private void answer(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

}
