// Stand-in for the company's TCP socket: accepts connections on 127.0.0.1 and keeps every
// UTF-8 line the app writes, so tests can read them back.
package com.calnetia.trakingonservice.stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens on a free loopback port (bound to port 0); one daemon thread accepts and one per client
 * reads UTF-8 lines into a shared list, waking awaitLines under the same monitor; stop closes the
 * socket, ending the accept loop.
 */
public class SocketServer {

    private final ServerSocket server;
    private final List<String> lines = new ArrayList<>();

    private SocketServer(ServerSocket server) {
        this.server = server;
    }

    public static SocketServer start() {
        try {
            SocketServer s = new SocketServer(new ServerSocket(0, 50, InetAddress.getLoopbackAddress()));
            daemon(s::acceptLoop, "stub-socket-accept");
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getLocalPort();
    }

    public synchronized List<String> lines() {
        return new ArrayList<>(lines);
    }

    /** Waits until at least count lines arrived or the timeout passed; returns a snapshot. */
    public synchronized List<String> awaitLines(int count, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        long left;
        while (lines.size() < count && (left = end - System.currentTimeMillis()) > 0) {
            try {
                wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return lines();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                daemon(() -> read(client), "stub-socket-client");
            } catch (IOException e) {
                return;
            }
        }
    }

    private void read(Socket client) {
        try (Socket c = client;
             BufferedReader in = new BufferedReader(
                     new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                synchronized (this) {
                    lines.add(line);
                    notifyAll();
                }
            }
        } catch (IOException ignored) {
        }
    }

    private static void daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }
}
