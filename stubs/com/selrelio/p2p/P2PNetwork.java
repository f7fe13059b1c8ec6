/*
 * Stands in for the P2P network that reaches a gateway by its UID (the host id) from anywhere. Here
 * every UID is reached at the address the settings p2p.host and p2p.port give (system properties,
 * default 127.0.0.1 and 6001: the P2P endpoint of the gateway stand-in, com.selrelio.gateway.Gateway).
 */
package com.selrelio.p2p;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class P2PNetwork {
	private final Socket socket;

	private P2PNetwork(Socket socket) {
		this.socket = socket;
	}

	/** 0 when the settings name a usable address, -1 otherwise. */
	public static int init() {
		try {
			return port() > 0 ? 0 : -1;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static int port() {
		return Integer.parseInt(System.getProperty("p2p.port", "6001"));
	}

	public static P2PNetwork connect(String uid) throws IOException {
		if (uid == null || uid.trim().length() == 0) {
			throw new IOException("no device with UID '" + uid + "'");
		}
		Socket socket = new Socket();
		socket.connect(new InetSocketAddress(System.getProperty("p2p.host", "127.0.0.1"), port()), 5000);
		return new P2PNetwork(socket);
	}

	/** Bytes read into buffer, -1 when the session has ended. */
	public int read(byte[] buffer) throws IOException {
		return socket.getInputStream().read(buffer);
	}

	public void write(byte[] bytes) throws IOException {
		socket.getOutputStream().write(bytes);
		socket.getOutputStream().flush();
	}

	public void close() {
		try {
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
