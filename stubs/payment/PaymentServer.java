/*
 * Stand-in for the payment server the game asks over HTTPS (the host in its url1):
 * an HTTPS server on 127.0.0.1:443. Each GET /<lang>-<COUNTRY>/pay/<price setting>/payments/create
 * creates a payment, kept in payments, and replies with XML holding a new <paycode>,
 * the service's <keyword> and the premium SMS <number> of that country; a country
 * without a number gets 404. Its certificate, self-signed for the payment host, is made
 * by keytool when the key store is missing, and the game trusts it as its trust store
 * (javax.net.ssl.trustStore). Binding port 443 needs root.
 * Run: java payment.PaymentServer target/payment.p12
 */
package payment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class PaymentServer implements HttpHandler {

	public static final String HOST = "secure.zaypay.com";
	public static final String PASSWORD = "changeit";
	public static final String KEYWORD = "TAXI";
	public static final Map<String, String> NUMBERS = new HashMap<String, String>();
	static {
		NUMBERS.put("GB", "80160");
		NUMBERS.put("IE", "57333");
		NUMBERS.put("AU", "19755");
		NUMBERS.put("CA", "77050");
	}

	private static final Pattern CREATE = Pattern.compile("/+([a-z]{2}-([A-Z]{2}))/pay/[^/?]+/payments/create(\\?|$)");

	/* paycode to the locale it was created for */
	public final Map<String, String> payments = new ConcurrentHashMap<String, String>();

	private final AtomicInteger paycodes = new AtomicInteger(100000);
	private HttpsServer server;

	public static void main(String[] args) throws Exception {
		new PaymentServer().start(new File(args[0]));
	}

	public void start(File keyStore) throws Exception {
		if (!keyStore.exists()) {
			Process keytool = new ProcessBuilder("keytool", "-genkeypair", "-keystore", keyStore.getPath(),
					"-storetype", "PKCS12", "-storepass", PASSWORD, "-alias", HOST, "-keyalg", "RSA",
					"-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST, "-validity", "3650").inheritIO().start();
			if (keytool.waitFor() != 0) throw new IOException("keytool failed");
		}
		KeyStore keys = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(keyStore);
		try {
			keys.load(in, PASSWORD.toCharArray());
		} finally {
			in.close();
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, PASSWORD.toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/", this);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		// the whole request target: the game's "//en-GB/..." would parse as a host name
		Matcher create = CREATE.matcher(exchange.getRequestURI().toString());
		String number = create.lookingAt() ? NUMBERS.get(create.group(2)) : null;
		byte[] reply;
		if (number == null) {
			reply = "<error>no such payment</error>".getBytes("UTF-8");
			exchange.sendResponseHeaders(404, reply.length);
		} else {
			String paycode = String.valueOf(paycodes.incrementAndGet());
			payments.put(paycode, create.group(1));
			System.err.println("Payment stand-in: payment " + paycode + " created for " + create.group(1));
			reply = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response><payment><paycode>" + paycode
					+ "</paycode><keyword>" + KEYWORD + "</keyword><number>" + number
					+ "</number></payment></response>\n").getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "application/xml");
			exchange.sendResponseHeaders(200, reply.length);
		}
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}
}
