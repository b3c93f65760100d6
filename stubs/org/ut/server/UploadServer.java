/*
 * Stand-in for the tracker's upload server: takes the POSTs at /rest/agoo/ur on 127.0.0.1 and
 * unpacks each packet as BufferManager builds it (rpSeq, sizes, record count, 12 spare bytes, then
 * the zlib-packed header and records, each behind a 2-byte length), and prints and keeps what it
 * finds.
 */
package org.ut.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class UploadServer {
	public static final String PATH = "/rest/agoo/ur";

	public static class Packet {
		public final int policy;
		public final int rpSeq;
		public final String header;
		public final List<String> records;

		Packet(int policy, int rpSeq, String header, List<String> records) {
			this.policy = policy;
			this.rpSeq = rpSeq;
			this.header = header;
			this.records = records;
		}

		@Override
		public String toString() {
			return "policy " + policy + ", rpSeq " + rpSeq + ", header " + header + ", records " + records;
		}
	}

	private final HttpServer server;
	private final List<Packet> packets = new ArrayList<>();

	/** Starts on 127.0.0.1 at the given port; 0 takes a free one. */
	public UploadServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(PATH, this::handle);
		server.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
	}

	public void stop() {
		server.stop(0);
	}

	/** Waits up to timeoutMillis for at least count packets, and gives all that came. */
	public synchronized List<Packet> awaitPackets(int count, long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (packets.size() < count && System.currentTimeMillis() < end) {
			wait(Math.max(1, end - System.currentTimeMillis()));
		}
		return new ArrayList<>(packets);
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		try {
			Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
			Packet packet = unpack(Integer.parseInt(form.get("policy")), Base64.getDecoder().decode(form.get("data")));
			System.out.println("UploadServer got " + packet);
			synchronized (this) {
				packets.add(packet);
				notifyAll();
			}
		} catch (RuntimeException | DataFormatException e) {
			System.out.println("UploadServer refused a packet: " + e);
			status = 400;
		}
		exchange.sendResponseHeaders(status, -1);
		exchange.close();
	}

	private static Packet unpack(int policy, byte[] data) throws DataFormatException {
		ByteBuffer in = ByteBuffer.wrap(data);
		int rpSeq = in.getInt();
		int compressedSize = in.getShort() & 0xFFFF;
		int totalSize = in.getShort() & 0xFFFF;
		in.getShort(); // record count
		in.position(in.position() + 12);
		Inflater inflater = new Inflater();
		inflater.setInput(data, in.position(), compressedSize);
		byte[] plain = new byte[totalSize];
		int read = inflater.inflate(plain);
		inflater.end();
		ByteBuffer body = ByteBuffer.wrap(plain, 0, read);
		String header = readString(body, body.getShort() & 0xFFFF);
		List<String> records = new ArrayList<>();
		while (body.hasRemaining()) {
			records.add(readString(body, body.getShort() & 0xFFFF));
		}
		return new Packet(policy, rpSeq, header, records);
	}

	private static String readString(ByteBuffer buffer, int length) {
		byte[] bytes = new byte[length];
		buffer.get(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		for (int n; (n = in.read(chunk)) > 0;) {
			out.write(chunk, 0, n);
		}
		return out.toString("UTF-8");
	}

	private static Map<String, String> parseForm(String body) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return form;
	}
}
