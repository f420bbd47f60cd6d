// Stand-in for the game's course server, which cannot be had here: it answers the
// "download/standalone/hs_pp" call for a course id with the address of the course's file, and
// serves the files of a folder it is given. Listens on 127.0.0.1 only.
package org.veltelix.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * "download/standalone/hs_pp" with the form value id=N replies
 * {"code":200,"message":"ok","download_url":"http://127.0.0.1:PORT/files/N"} when the folder holds
 * a file named N, else {"code":404,"message":"no course N"}; "files/NAME" gives that file.
 */
public class CourseServer {

	private final HttpServer server;
	private final File folder;

	public CourseServer(int port, File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/download/standalone/hs_pp", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String id = formValue(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "id");
				String reply;
				if (id != null && new File(CourseServer.this.folder, id).isFile())
					reply = "{\"code\":200,\"message\":\"ok\",\"download_url\":\"http://127.0.0.1:" + getPort() + "/files/" + id + "\"}";
				else
					reply = "{\"code\":404,\"message\":\"no course " + id + "\"}";
				send(exchange, 200, reply.getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
			}
		});
		server.createContext("/files/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String name = exchange.getRequestURI().getPath().substring("/files/".length());
				File file = new File(CourseServer.this.folder, name);
				if (name.isEmpty() || name.contains("/") || name.contains("..") || !file.isFile())
					send(exchange, 404, new byte[0], "text/plain");
				else
					send(exchange, 200, Files.readAllBytes(file.toPath()), "application/octet-stream");
			}
		});
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * The port listened on, also when 0 was asked for.
	 */
	public int getPort() {
		return server.getAddress().getPort();
	}

	private static String formValue(String form, String name) {
		for (String pair : form.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0 && pair.substring(0, i).equals(name))
				return URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
		}
		return null;
	}

	private static void send(HttpExchange exchange, int status, byte[] body, String contentType) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/**
	 * Start: java org.veltelix.server.CourseServer PORT FOLDER
	 */
	public static void main(String[] args) throws IOException {
		CourseServer server = new CourseServer(Integer.parseInt(args[0]), new File(args[1]));
		server.start();
		System.out.println("course server on http://127.0.0.1:" + server.getPort() + "/ serving " + args[1]);
	}
}
