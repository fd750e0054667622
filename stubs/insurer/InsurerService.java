/*
 * Stand-in for the insurer's services, which can't be had here: a small working replacement that
 * answers the app's SOAP calls (WindowsPhoneService.svc/basicandroid), the quick-quote requests
 * (QuickQuote/RequestXml.aspx), the repair photos and the mobile site's ID card and coverages
 * pages (DocUI/WP7InsuranceCard.aspx, DocUI/WP7DecPageCoverages.aspx) from its data file,
 * insurer.xml, and from its input. It runs in-process on a free port of this machine; start()
 * points the app at it through the gardanor.server setting. Sent emails land in an outbox instead
 * of being mailed.
 */
package insurer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Each request is routed by its path under the instance's lock, and any exception there comes back
 * as a 500 SOAP fault. A SOAP call is reduced to its method name, its mobile_security_token and
 * its parameters, then answered by SoapMethods, which reaches the per-token sessions, assigned
 * policies, outbox and claim numbers through the package-level methods below. reset() reloads the
 * data file and clears all of that state, and relative dates such as "T-30" are resolved against
 * the time of that load.
 */
public final class InsurerService {
	/** One email the service sent. */
	public static final class Mail {
		public final String to;
		public final String subject;
		public final String body;

		Mail(String to, String subject, String body) {
			this.to = to;
			this.subject = subject;
			this.body = body;
		}
	}

	static final String ISO = "yyyy-MM-dd'T'HH:mm:ss";
	private static final Pattern RELATIVE_DATE = Pattern.compile("T([+-]\\d+)(?: (\\d\\d):(\\d\\d))?");
	private static InsurerService running;

	private final HttpServer server;
	private final String address;
	private Document data;
	private final Map<String, Element> accounts = new HashMap<String, Element>();
	private final Map<String, Element> policies = new HashMap<String, Element>();
	private final List<Mail> outbox = new ArrayList<Mail>();
	private int nextClaimId;

	private InsurerService() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		address = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", this::handle);
		load();
		server.start();
	}

	/** Starts the replacement once per process and sets gardanor.server to it; returns its address. */
	public static synchronized String start() {
		try {
			if (running == null) {
				running = new InsurerService();
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		System.setProperty("gardanor.server", running.address);
		return running.address;
	}

	/** Back to the data file: its accounts and policies, no sessions, an empty outbox. */
	public static synchronized void reset() {
		start();
		synchronized (running) {
			running.load();
		}
	}

	public static synchronized List<Mail> outbox() {
		synchronized (running) {
			return new ArrayList<Mail>(running.outbox);
		}
	}

	/** The push address recorded for the account while its notifications are on, else null. */
	public static synchronized String pushAddress(String email) {
		synchronized (running) {
			Element account = running.account(email);
			return "true".equals(account.getAttribute("push")) ? account.getAttribute("pushUri") : null;
		}
	}

	private void load() {
		try (InputStream in = InsurerService.class.getResourceAsStream("insurer.xml")) {
			data = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} catch (Exception e) {
			throw new IllegalStateException("insurer.xml", e);
		}
		resolveDates(data.getDocumentElement(), Calendar.getInstance());
		accounts.clear();
		policies.clear();
		outbox.clear();
		nextClaimId = 7001;
	}

	/** Turns "T-30" or "T-2 10:30" into the date that many days from today. */
	private static void resolveDates(Element element, Calendar today) {
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Matcher m = RELATIVE_DATE.matcher(attributes.item(i).getNodeValue());
			if (m.matches()) {
				Calendar day = (Calendar) today.clone();
				day.add(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(1)));
				day.set(Calendar.HOUR_OF_DAY, m.group(2) == null ? 0 : Integer.parseInt(m.group(2)));
				day.set(Calendar.MINUTE, m.group(3) == null ? 0 : Integer.parseInt(m.group(3)));
				day.set(Calendar.SECOND, 0);
				attributes.item(i).setNodeValue(new SimpleDateFormat(ISO).format(day.getTime()));
			}
		}
		for (Element child : children(element, null)) {
			resolveDates(child, today);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = exchange.getRequestBody().readAllBytes();
		int status = 200;
		String type = "text/xml; charset=utf-8";
		byte[] reply;
		synchronized (this) {
			try {
				if (path.endsWith("/basicandroid")) {
					reply = soap(exchange.getRequestHeaders().getFirst("SOAPAction"), body).getBytes(StandardCharsets.UTF_8);
				} else if (path.endsWith("/QuickQuote/RequestXml.aspx")) {
					type = "text/plain; charset=utf-8";
					reply = new QuickQuote(child(data.getDocumentElement(), "quote")).answer(form(new String(body, StandardCharsets.UTF_8)))
							.getBytes(StandardCharsets.UTF_8);
				} else if (path.endsWith("/DocUI/WP7InsuranceCard.aspx") || path.endsWith("/DocUI/WP7DecPageCoverages.aspx")) {
					type = "text/html; charset=utf-8";
					reply = page(path, form(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
					status = reply.length == 0 ? 403 : 200;
				} else if (path.startsWith("/photos/") && InsurerService.class.getResource("photos/" + path.substring(8)) != null) {
					// Served as plain bytes: the app reads URL.getContent() as an InputStream.
					type = "application/octet-stream";
					reply = InsurerService.class.getResourceAsStream("photos/" + path.substring(8)).readAllBytes();
				} else {
					status = 404;
					type = "text/plain";
					reply = "Not found".getBytes(StandardCharsets.UTF_8);
				}
			} catch (Exception e) {
				status = 500;
				reply = ("<s:Envelope xmlns:s=\"" + SOAP_ENV + "\"><s:Body><s:Fault><faultcode>s:Client</faultcode><faultstring>"
						+ Reply.escape(String.valueOf(e.getMessage())) + "</faultstring></s:Fault></s:Body></s:Envelope>")
						.getBytes(StandardCharsets.UTF_8);
			}
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}

	private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	private String soap(String action, byte[] body) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document request = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body));
		String method = action.replace("\"", "").substring(action.replace("\"", "").lastIndexOf('/') + 1);
		NodeList tokens = request.getElementsByTagName("mobile_security_token");
		String token = tokens.getLength() == 0 ? "" : tokens.item(0).getTextContent();
		Element call = children((Element) request.getElementsByTagNameNS(SOAP_ENV, "Body").item(0), null).get(0);
		Map<String, String> in = new HashMap<String, String>();
		for (Element parameter : children(call, null)) {
			in.put(parameter.getLocalName(), parameter.getTextContent());
		}
		String content = new SoapMethods(this, token).call(method, in);
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"" + SOAP_ENV
				+ "\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"><s:Body><" + method + "Response>" + content + "</"
				+ method + "Response></s:Body></s:Envelope>";
	}

	/** The mobile site's page, or nothing for a token that opens no session or a policy that is not the account's. */
	private String page(String path, Map<String, String> query) {
		SoapMethods pages = new SoapMethods(this, query.get("wp7_security"));
		try {
			return path.endsWith("/WP7InsuranceCard.aspx") ? pages.idCardPage(query.get("policyId")) : pages.coveragesPage();
		} catch (IllegalArgumentException e) {
			return "";
		}
	}

	private static Map<String, String> form(String body) {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			if (pair.length() > 0) {
				String[] kv = pair.split("=", 2);
				form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return form;
	}

	// --- state shared with the SOAP methods

	String address() {
		return address;
	}

	Element root() {
		return data.getDocumentElement();
	}

	Element account(String email) {
		for (Element account : children(root(), "account")) {
			if (account.getAttribute("email").equalsIgnoreCase(email)) {
				return account;
			}
		}
		return null;
	}

	String openSession(Element account) {
		String token = UUID.randomUUID().toString();
		accounts.put(token, account);
		return token;
	}

	Element session(String token) {
		Element account = accounts.get(token);
		if (account == null) {
			throw new IllegalArgumentException("The security token is not valid");
		}
		return account;
	}

	void assign(String token, Element policy) {
		policies.put(token, policy);
	}

	Element assigned(String token) {
		session(token);
		Element policy = policies.get(token);
		if (policy == null) {
			throw new IllegalArgumentException("No policy is assigned");
		}
		return policy;
	}

	void send(String to, String subject, String body) {
		outbox.add(new Mail(to, subject, body));
	}

	String newClaimId() {
		return Integer.toString(nextClaimId++);
	}

	// --- DOM helpers

	static List<Element> children(Element parent, String name) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (name == null || name.equals(n.getNodeName()))) {
				list.add((Element) n);
			}
		}
		return list;
	}

	static Element child(Element parent, String name) {
		List<Element> list = children(parent, name);
		return list.isEmpty() ? null : list.get(0);
	}

	/** The attribute's value, or null when the element has none. */
	static String a(Element element, String name) {
		return element == null || !element.hasAttribute(name) ? null : element.getAttribute(name);
	}

	static Date date(String iso) {
		try {
			return new SimpleDateFormat(ISO).parse(iso);
		} catch (ParseException e) {
			throw new IllegalArgumentException("Not a date: " + iso);
		}
	}
}
