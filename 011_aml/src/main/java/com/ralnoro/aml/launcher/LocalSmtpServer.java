/*
 * Receives SMTP mail on localhost in a daemon thread that the constructor starts, so it never
 * keeps the JVM alive and is listening as soon as construction returns. run accepts one connection
 * at a time and hands it to serve, which answers commands line by line and passes each finished
 * DATA message to keep. keep adds it to a synchronized list and, when a directory was given,
 * writes it as a numbered file. stop clears the running flag and closes the socket, which ends the
 * blocked accept and with it the loop.
 */
package com.ralnoro.aml.launcher;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A small SMTP server on localhost that accepts every message and keeps it: in memory (see
 * {@link #getMessages()}) and, when a directory is given, as an .eml file there. It stands in for
 * the mail server the application sends alert e-mails and notifications through.
 */
public class LocalSmtpServer implements Runnable {

	/** One received message: the envelope and the raw text (headers and body). */
	public static class Message {
		public final String from;
		/**
		 * An unmodifiable copy, so the session later clearing its own list on MAIL or RSET leaves
		 * the stored message as it was.
		 */
		public final List recipients;
		public final String data;

		Message(String from, List recipients, String data) {
			this.from = from;
			this.recipients = Collections.unmodifiableList(new ArrayList(recipients));
			this.data = data;
		}
	}

	private final ServerSocket serverSocket;
	private final File directory;
	/**
	 * Besides being synchronized itself, the list is locked explicitly in getMessages and keep, so
	 * a copy or an add-then-size pair is never split by another thread.
	 */
	private final List messages = Collections.synchronizedList(new ArrayList());
	private volatile boolean running = true;

	/**
	 * Listens on the given port (0 picks a free one); messages are also written to the
	 * directory when it is not null.
	 */
	public LocalSmtpServer(int port, File directory) throws IOException {
		// Backlog 50, bound to the loopback address only, so other hosts cannot connect.
		serverSocket = new ServerSocket(port, 50, InetAddress.getByName("localhost"));
		this.directory = directory;
		if (directory != null) {
			directory.mkdirs();
		}
		Thread t = new Thread(this, "local-smtp");
		t.setDaemon(true);
		t.start();
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	/** The messages received so far, oldest first. */
	public List getMessages() {
		synchronized (messages) {
			// A snapshot, so callers can iterate without holding the lock while new messages
			// arrive.
			return new ArrayList(messages);
		}
	}

	public void stop() {
		// The flag is cleared before closing, so when the closed socket makes accept throw, the
		// loop sees false and ends instead of accepting again.
		running = false;
		try {
			serverSocket.close();
		} catch (IOException e) {
			// closing anyway
		}
	}

	public void run() {
		while (running) {
			try {
				// Sessions are served one after another; a second client waits in the backlog
				// until the first one ends.
				Socket socket = serverSocket.accept();
				try {
					serve(socket);
				} finally {
					socket.close();
				}
			} catch (IOException e) {
				// a broken connection ends that session only
			}
		}
	}

	private void serve(Socket socket) throws IOException {
		// ISO-8859-1 maps every byte to one char, so 8-bit message bytes pass through unchanged
		// and are written back with the same charset in keep.
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
		PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
		reply(out, "220 localhost AML SMTP stand-in");
		String from = null;
		List recipients = new ArrayList();
		String line;
		while ((line = in.readLine()) != null) {
			// Only the first four characters decide the command, case-insensitively: "mail
			// from:<a@b>" gives MAIL; a shorter line is compared whole and gets 502.
			String cmd = line.length() >= 4 ? line.substring(0, 4).toUpperCase() : line.toUpperCase();
			if (cmd.equals("HELO")) {
				reply(out, "250 localhost");
			} else if (cmd.equals("EHLO")) {
				reply(out, "250-localhost");
				reply(out, "250 8BITMIME");
			} else if (cmd.equals("MAIL")) {
				from = address(line);
				recipients.clear();
				reply(out, "250 OK");
			} else if (cmd.equals("RCPT")) {
				recipients.add(address(line));
				reply(out, "250 OK");
			} else if (cmd.equals("DATA")) {
				reply(out, "354 End data with <CR><LF>.<CR><LF>");
				StringBuffer data = new StringBuffer();
				// A lone "." ends the data and a leading ".." loses one dot, so "..x" is kept as
				// ".x"; if the connection ends first, the lines read so far are still kept as a
				// message.
				while ((line = in.readLine()) != null && !line.equals(".")) {
					data.append(line.startsWith("..") ? line.substring(1) : line).append("\r\n");
				}
				// No command order is enforced: DATA before MAIL stores a null sender, and the
				// recipients stay in place until the next MAIL or RSET.
				keep(new Message(from, recipients, data.toString()));
				reply(out, "250 OK");
			} else if (cmd.equals("RSET")) {
				from = null;
				recipients.clear();
				reply(out, "250 OK");
			} else if (cmd.equals("QUIT")) {
				reply(out, "221 Bye");
				return;
			} else if (cmd.equals("NOOP")) {
				reply(out, "250 OK");
			} else {
				reply(out, "502 Command not implemented");
			}
		}
	}

	private void keep(Message message) throws IOException {
		int n;
		synchronized (messages) {
			messages.add(message);
			// The size is taken under the same lock as the add, so file numbers follow list order
			// starting at 1; a new server starts at message-1.eml again and overwrites files left
			// in the same directory.
			n = messages.size();
		}
		if (directory != null) {
			OutputStream os = new FileOutputStream(new File(directory, "message-" + n + ".eml"));
			try {
				os.write(message.data.getBytes("ISO-8859-1"));
			} finally {
				os.close();
			}
		}
	}

	private static String address(String line) {
		int lt = line.indexOf('<');
		int gt = line.indexOf('>', lt + 1);
		if (lt >= 0 && gt > lt) {
			return line.substring(lt + 1, gt);
		}
		int colon = line.indexOf(':');
		return colon >= 0 ? line.substring(colon + 1).trim() : line;
	}

	private static void reply(PrintWriter out, String text) {
		// Replies end in CRLF explicitly, since SMTP needs it and println would use the platform
		// line separator.
		out.print(text + "\r\n");
		out.flush();
	}
}
