/*
 * Runs a minimal HTTP/1.0 responder on the loopback address. The constructor binds the socket and
 * starts the worker thread, run accepts connections one at a time, and serve answers each one from
 * reader.getEntry. Only the request line is read. The path loses its query, is percent-decoded and
 * looked up, giving 200 with the entry bytes or 404 with an empty body. stop clears running and
 * closes the socket, which ends the accept loop.
 */
package com.jaltelio.QDReader.chm.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;

/**
 * Serves the pages of a CHM book to the reader's WebView at http://127.0.0.1:PORT/path, one
 * request per connection, from a background thread until stop().
 */
public final class LocalHttpServer implements Runnable {
    private final ChmReader reader;
    private final ServerSocket socket;
    private volatile boolean running = true;

    public LocalHttpServer(String port, ChmReader reader) throws IOException {
        this.reader = reader;
        // The port string must parse as an int, or NumberFormatException is thrown before any
        // thread starts; 16 is the backlog of pending connections.
        this.socket = new ServerSocket(Integer.parseInt(port), 16, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this, "chm-server");
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        running = false;
        try {
            // Closing the socket makes a blocked accept throw, and run treats that as the exit
            // signal because running is already false.
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        while (running) {
            try {
                Socket client = socket.accept();
                try {
                    serve(client);
                } finally {
                    client.close();
                }
            } catch (IOException e) {
                // An IOException while still running, such as a client dropping mid-request, is
                // ignored and the loop goes on to the next connection.
                if (!running) {
                    return;
                }
            }
        }
    }

    private void serve(Socket client) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "ISO-8859-1"));
        String line = in.readLine();
        if (line == null) {
            return;
        }
        String[] parts = line.split(" ");
        String path = parts.length > 1 ? parts[1] : "/";
        if (path.indexOf('?') >= 0) {
            path = path.substring(0, path.indexOf('?'));
        }
        try {
            path = URLDecoder.decode(path, "UTF-8");
        } catch (IllegalArgumentException e) {
            // keep the path as sent when it holds a percent sign that is not a valid escape
        }
        byte[] body = reader.getEntry(path);
        OutputStream out = client.getOutputStream();
        if (body == null) {
            out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes("ISO-8859-1"));
        } else {
            out.write(("HTTP/1.0 200 OK\r\nContent-Type: " + contentType(path) + "\r\nContent-Length: "
                    + body.length + "\r\n\r\n").getBytes("ISO-8859-1"));
            out.write(body);
        }
        out.flush();
    }

    private static String contentType(String path) {
        String lower = path.toLowerCase();
        if (lower.endsWith(".htm") || lower.endsWith(".html")) return "text/html";
        if (lower.endsWith(".css")) return "text/css";
        if (lower.endsWith(".js")) return "application/javascript";
        if (lower.endsWith(".gif")) return "image/gif";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".png")) return "image/png";
        return "application/octet-stream";
    }
}
