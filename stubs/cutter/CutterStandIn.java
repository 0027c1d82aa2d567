/*
 * Stand-in for the film cutter (a device, not rebuilt here). It listens on a port of this machine,
 * accepts the app's Wi-Fi connection and prints each command it receives; it cuts nothing.
 * Start: java stubs/cutter/CutterStandIn.java [port]   (default port 9100)
 */
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class CutterStandIn {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9100;
        try (ServerSocket server = new ServerSocket(port)) {
            System.out.println("cutter stand-in listening on port " + server.getLocalPort());
            while (true) {
                try (Socket socket = server.accept(); InputStream in = socket.getInputStream()) {
                    System.out.println("connected: " + socket.getRemoteSocketAddress());
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = in.read(buffer)) != -1) {
                        System.out.println("command: " + new String(buffer, 0, length, StandardCharsets.UTF_8));
                    }
                    System.out.println("disconnected");
                }
            }
        }
    }
}
