// Stand-in for the Google Apps Script web app that publishes the app's Google Sheets, and for the host
// of the PDFs and images that the sheets link to (neither can be reached here). On this machine only:
//   GET /exec?id=<spreadsheet id>&sheet=<sheet name>  answers {"<sheet name>": [ {column header: cell text, ...} per row ]}
//                                                      read from <root>/sheets/<spreadsheet id>/<sheet name>.csv
//   GET /files/<name>                                  serves <root>/files/<name>
// "{server}" in a cell stands for this server's own address, so that the sample's links point here.
package sheetserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SheetServer {

    private final File root;
    private final HttpServer server;

    public SheetServer(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/exec", this::sheet);
        server.createContext("/files/", this::file);
        server.start();
    }

    public String getUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * This answers /exec with the JSON itself. A deployed Apps Script web app instead answers with
     * a redirect to a one-time address that holds the content.
     */
    private void sheet(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        String sheetName = query.getOrDefault("sheet", "");
        File csv = new File(root, "sheets/" + query.getOrDefault("id", "") + "/" + sheetName + ".csv");
        if (!csv.isFile() || sheetName.contains("/")) {
            send(exchange, 404, "text/plain", ("No sheet " + sheetName).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String text = new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8)
                .replace("{server}", getUrl().replaceAll("/$", ""));
        List<List<String>> rows = parseCsv(text);
        JsonArray records = new JsonArray();
        for (List<String> row : rows.subList(Math.min(1, rows.size()), rows.size())) {
            JsonObject record = new JsonObject();
            for (int i = 0; i < rows.get(0).size(); i++) {
                record.addProperty(rows.get(0).get(i), i < row.size() ? row.get(i) : "");
            }
            records.add(record);
        }
        JsonObject answer = new JsonObject();
        answer.add(sheetName, records);
        send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        File file = new File(root, "files/" + name);
        if (!file.isFile() || name.contains("..")) {
            send(exchange, 404, "text/plain", ("No file " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = Files.probeContentType(file.toPath());
        send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // RFC 4180 CSV: quoted cells may hold commas, line breaks and doubled quotes; blank lines are skipped
    static List<List<String>> parseCsv(String text) {
        List<List<String>> rows = new ArrayList<>();
        List<String> row = new ArrayList<>();
        StringBuilder cell = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i <= text.length(); i++) {
            char c = i < text.length() ? text.charAt(i) : '\n';
            if (quoted && c == '"' && i + 1 < text.length() && text.charAt(i + 1) == '"') {
                cell.append(c);
                i++;
            } else if (c == '"') {
                quoted = !quoted;
            } else if (quoted || (c != ',' && c != '\n' && c != '\r')) {
                cell.append(c);
            } else if (c != '\r') {
                row.add(cell.toString());
                cell.setLength(0);
                if (c == '\n') {
                    if (row.size() > 1 || !row.get(0).isEmpty()) {
                        rows.add(row);
                    }
                    row = new ArrayList<>();
                }
            }
        }
        return rows;
    }
}
