/*
 * Stand-in for the missing application server: sends mail with plain SMTP over a socket.
 */
package stubs.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * A small SMTP client: one message, text plus attachments (maps with fileName and content), to
 * recipients and copies, without authentication or TLS.
 */
final class Mail {
	private Mail() {
	}

	static void send(String host, int port, String from, String[] to, String[] cc, String subject, String text,
			List<Map<String, Object>> files) throws IOException {
		List<String> toList = addresses(to);
		List<String> ccList = addresses(cc);
		if (toList.isEmpty())
			throw new IllegalArgumentException("The mail has no recipient.");
		if (from == null || from.trim().isEmpty())
			throw new IllegalArgumentException("The mail has no sender.");
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(host, port), 10000);
			socket.setSoTimeout(30000);
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
			OutputStream out = socket.getOutputStream();
			reply(in, 220);
			command(out, in, "EHLO localhost", 250);
			command(out, in, "MAIL FROM:<" + from.trim() + ">", 250);
			List<String> all = new ArrayList<String>(toList);
			all.addAll(ccList);
			for (String address : all)
				command(out, in, "RCPT TO:<" + address + ">", 250);
			command(out, in, "DATA", 354);
			out.write(message(from.trim(), toList, ccList, subject, text, files).getBytes(StandardCharsets.US_ASCII));
			command(out, in, ".", 250);
			command(out, in, "QUIT", 221);
		} finally {
			socket.close();
		}
	}

	private static List<String> addresses(String[] list) {
		List<String> result = new ArrayList<String>();
		if (list != null)
			for (String a : list)
				if (a != null && !a.trim().isEmpty())
					result.add(a.trim());
		return result;
	}

	private static void command(OutputStream out, BufferedReader in, String line, int expected) throws IOException {
		out.write((line + "\r\n").getBytes(StandardCharsets.US_ASCII));
		out.flush();
		reply(in, expected);
	}

	/** Reads a reply (all its lines) and fails unless its code is the expected one. */
	private static void reply(BufferedReader in, int expected) throws IOException {
		String line;
		do {
			line = in.readLine();
			if (line == null)
				throw new IOException("The mail server closed the connection.");
		} while (line.length() > 3 && line.charAt(3) == '-');
		if (!line.startsWith(String.valueOf(expected)))
			throw new IOException("The mail server answered: " + line);
	}

	private static String encodedWord(String text) {
		return "=?UTF-8?B?" + Base64.getEncoder().encodeToString((text == null ? "" : text).getBytes(StandardCharsets.UTF_8))
				+ "?=";
	}

	/** The message in MIME, lines ending CRLF, a leading dot doubled. */
	private static String message(String from, List<String> to, List<String> cc, String subject, String text,
			List<Map<String, Object>> files) {
		String boundary = "=_part_" + Long.toHexString(System.nanoTime());
		StringBuilder m = new StringBuilder();
		m.append("From: <").append(from).append(">\r\n");
		m.append("To: ").append(join(to)).append("\r\n");
		if (!cc.isEmpty())
			m.append("Cc: ").append(join(cc)).append("\r\n");
		m.append("Subject: ").append(encodedWord(subject)).append("\r\n");
		m.append("MIME-Version: 1.0\r\n");
		m.append("Content-Type: multipart/mixed; boundary=\"").append(boundary).append("\"\r\n\r\n");
		m.append("--").append(boundary).append("\r\n");
		m.append("Content-Type: text/plain; charset=UTF-8\r\nContent-Transfer-Encoding: base64\r\n\r\n");
		m.append(base64((text == null ? "" : text).getBytes(StandardCharsets.UTF_8)));
		for (Map<String, Object> file : files) {
			String name = file.get("fileName") == null ? "attachment" : file.get("fileName").toString();
			byte[] content = file.get("content") == null ? new byte[0] : (byte[]) file.get("content");
			m.append("--").append(boundary).append("\r\n");
			m.append("Content-Type: application/octet-stream; name=\"").append(encodedWord(name)).append("\"\r\n");
			m.append("Content-Transfer-Encoding: base64\r\n");
			m.append("Content-Disposition: attachment; filename=\"").append(encodedWord(name)).append("\"\r\n\r\n");
			m.append(base64(content));
		}
		m.append("--").append(boundary).append("--\r\n");
		return m.toString().replace("\r\n.", "\r\n..");
	}

	private static String join(List<String> addresses) {
		StringBuilder s = new StringBuilder();
		for (String a : addresses)
			s.append(s.length() == 0 ? "" : ", ").append('<').append(a).append('>');
		return s.toString();
	}

	private static String base64(byte[] data) {
		return Base64.getMimeEncoder(76, "\r\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(data) + "\r\n";
	}
}
