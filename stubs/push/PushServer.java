// Stand-in for the game's push server (a game's server, not rebuilt). It listens on loopback at
// PushService's port, keeps each device's connection under the id line that the device sends first,
// and sends a text to a device id. Its main sends each "deviceId text" line typed on stdin.
package push;

import cn.dalredor.jtzb.baidu.PushService;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PushServer implements Closeable {
	private final ServerSocket server;
	private final Map<String, Socket> devices = new ConcurrentHashMap<>();

	public PushServer() throws IOException {
		server = new ServerSocket(PushService.PORT, 50, InetAddress.getLoopbackAddress());
		new Thread(this::accept).start();
	}

	private void accept() {
		try {
			while (true) {
				Socket socket = server.accept();
				new Thread(() -> keep(socket)).start();
			}
		} catch (IOException e) {
			// closed
		}
	}

	// Keeps the connection under its id line until the device closes it.
	private void keep(Socket socket) {
		String id = null;
		try (Socket s = socket) {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
			id = in.readLine();
			if (id != null) {
				devices.put(id, s);
				while (in.read() != -1) {
				}
			}
		} catch (IOException e) {
			// the connection ended
		} finally {
			if (id != null) {
				devices.remove(id, socket);
			}
		}
	}

	/** Sends the text as one line; false when no device with that id is connected. */
	public boolean send(String deviceId, String text) throws IOException {
		Socket socket = devices.get(deviceId);
		if (socket == null) {
			return false;
		}
		OutputStream out = socket.getOutputStream();
		out.write((text + "\n").getBytes(StandardCharsets.UTF_8));
		out.flush();
		return true;
	}

	@Override
	public void close() throws IOException {
		server.close();
		for (Socket socket : devices.values()) {
			socket.close();
		}
	}

	public static void main(String[] args) throws IOException {
		try (PushServer server = new PushServer()) {
			System.out.println("push server on 127.0.0.1:" + PushService.PORT + "; type: deviceId text");
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
			String line;
			while ((line = in.readLine()) != null) {
				String[] parts = line.split(" ", 2);
				if (parts.length == 2) {
					System.out.println(server.send(parts[0], parts[1]) ? "sent" : "not connected: " + parts[0]);
				}
			}
		}
	}
}
