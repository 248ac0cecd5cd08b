/*
 * Stand-in for the match service (https://service.example:443), which can't be had here. JDK only.
 * It serves API 2 (POST /modus/rest/api2/query/best/{subcat}, multipart metadata.xml + image) and
 * API 1 (POST /modus/rest/api1/query/minimal/{subcategory}, the raw JPEG) over HTTPS on 127.0.0.1:443.
 * Recognition is plain: the query picture is reduced to an 8x8 grid of mean grey levels and
 * compared with the reference grids of the catalog in stubs/catalog; the nearest entry within
 * THRESHOLD answers with its objDef, otherwise an error document with a type-8 action comes back.
 *
 * Settings (system properties): match.keystore, match.keystore.password, match.catalog.
 * Start on its own: java -Dmatch.keystore=... -Dmatch.keystore.password=... -Dmatch.catalog=stubs/catalog
 *   stubs/server/matchservice/MatchService.java [user password]
 */
package matchservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class MatchService {
    /** Largest mean absolute grey difference (0-255) that still counts as a match. */
    public static final double THRESHOLD = 40;
    public static final String API1_PATH = "/modus/rest/api1/query/minimal/";
    public static final String API2_PATH = "/modus/rest/api2/query/best/";
    public static final String NO_MATCH_DOCUMENT = "<error><fields><field msg=\"Nothing was recognised in this picture.\">"
            + "<actions><action label=\"Show gallery\" url=\"http://www.service.example/gallery.html\" type=\"8\"/>"
            + "</actions></field></fields></error>";

    /** One request as it came in. */
    public static final class Request {
        public final String path;
        public final Map<String, String> headers;
        public final String metadata;

        Request(String path, Map<String, String> headers, String metadata) {
            this.path = path;
            this.headers = headers;
            this.metadata = metadata;
        }
    }

    private static final class Entry {
        final String name;
        final double[] grid;
        final String objDef;

        Entry(String name, double[] grid, String objDef) {
            this.name = name;
            this.grid = grid;
            this.objDef = objDef;
        }
    }

    public final List<Request> requests = new CopyOnWriteArrayList<>();
    /** While set, answers wait until it is counted down, as over a slow network. */
    public volatile CountDownLatch gate;
    private final String credentials;
    private final List<Entry> catalog;
    private final HttpsServer server;

    public MatchService(String user, String password) throws Exception {
        credentials = Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
        catalog = readCatalog(Paths.get(System.getProperty("match.catalog", "stubs/catalog")));

        char[] pass = System.getProperty("match.keystore.password").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("match.keystore"))) {
            keyStore.load(in, pass);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, pass);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        new MatchService(args.length > 1 ? args[0] : "USERNAME", args.length > 1 ? args[1] : "PASSWORD");
        System.out.println("match service listening on https://127.0.0.1:443");
    }

    private void handle(HttpExchange exchange) throws IOException {
        CountDownLatch held = gate;
        if (held != null) {
            try {
                held.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        String path = exchange.getRequestURI().getPath();
        Map<String, String> headers = new TreeMap<>();
        exchange.getRequestHeaders().forEach((name, values) -> {
            if (name.toLowerCase().startsWith("modus-")) {
                headers.put(name, values.get(0));
            }
        });
        byte[] body = exchange.getRequestBody().readAllBytes();
        String auth = exchange.getRequestHeaders().getFirst("Modus-Authorization");
        String metadata = null;
        int status;
        String answer;
        try {
            byte[] picture;
            if (path.startsWith(API2_PATH) && "POST".equals(exchange.getRequestMethod())) {
                Map<String, byte[]> parts = multipart(body, exchange.getRequestHeaders().getFirst("Content-Type"));
                metadata = parts.containsKey("metadata.xml") ? new String(parts.get("metadata.xml"), StandardCharsets.UTF_8) : null;
                picture = parts.get("image");
                if (!credentials.equals(auth)) {
                    throw new Answer(401, "Unauthorized");
                }
                Matcher subcat = Pattern.compile("<subcat>(.*?)</subcat>").matcher(metadata == null ? "" : metadata);
                if (!subcat.find() || !subcat.group(1).equals(path.substring(API2_PATH.length()))) {
                    throw new Answer(400, "metadata subcat does not match the path");
                }
            } else if (path.startsWith(API1_PATH) && "POST".equals(exchange.getRequestMethod())) {
                picture = body;
                if (!("Basic " + credentials).equals(auth)) {
                    throw new Answer(401, "Unauthorized");
                }
            } else {
                throw new Answer(404, "unknown path");
            }
            BufferedImage image = picture == null ? null : ImageIO.read(new ByteArrayInputStream(picture));
            if (image == null) {
                throw new Answer(400, "no decodable picture");
            }
            status = 200;
            answer = match(grid(image));
        } catch (Answer e) {
            status = e.status;
            answer = e.getMessage();
        }
        requests.add(new Request(path, headers, metadata));
        System.out.println("match service: " + exchange.getRequestMethod() + " " + path + " -> " + status + " "
                + answer.substring(0, Math.min(60, answer.length())).replace('\n', ' '));
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/xml" : "text/plain");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private String match(double[] query) {
        Entry best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Entry entry : catalog) {
            double distance = 0;
            for (int i = 0; i < 64; i++) {
                distance += Math.abs(entry.grid[i] - query[i]) / 64;
            }
            if (distance < bestDistance) {
                bestDistance = distance;
                best = entry;
            }
        }
        return best != null && bestDistance <= THRESHOLD ? best.objDef : NO_MATCH_DOCUMENT;
    }

    /** Mean grey level of each cell of an 8x8 grid laid over the picture. */
    static double[] grid(BufferedImage image) {
        double[] sums = new double[64];
        int[] counts = new int[64];
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                int cell = (y * 8 / image.getHeight()) * 8 + x * 8 / image.getWidth();
                sums[cell] += 0.299 * ((rgb >> 16) & 0xff) + 0.587 * ((rgb >> 8) & 0xff) + 0.114 * (rgb & 0xff);
                counts[cell]++;
            }
        }
        for (int i = 0; i < 64; i++) {
            sums[i] = counts[i] == 0 ? 0 : sums[i] / counts[i];
        }
        return sums;
    }

    /**
     * Each catalog file: 8 lines of 8 grey levels, then the objDef XML to answer, sent as written.
     * '#' lines are comments.
     */
    private static List<Entry> readCatalog(Path dir) throws IOException {
        List<Entry> entries = new ArrayList<>();
        try (Stream<Path> files = Files.list(dir)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".txt")).sorted().collect(Collectors.toList())) {
                List<String> lines = Files.readAllLines(file).stream().filter(l -> !l.startsWith("#")).collect(Collectors.toList());
                double[] grid = new double[64];
                for (int row = 0; row < 8; row++) {
                    String[] values = lines.get(row).trim().split("\\s+");
                    for (int col = 0; col < 8; col++) {
                        grid[row * 8 + col] = Double.parseDouble(values[col]);
                    }
                }
                entries.add(new Entry(file.getFileName().toString(), grid, String.join("\n", lines.subList(8, lines.size())).trim()));
            }
        }
        return entries;
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(byte[] body, String contentType) {
        Map<String, byte[]> parts = new HashMap<>();
        Matcher boundaryMatch = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!boundaryMatch.find()) {
            return parts;
        }
        byte[] boundary = ("--" + boundaryMatch.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2;
            int next = indexOf(body, boundary, headersStart);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String partHeaders = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(partHeaders);
            if (name.find()) {
                byte[] content = new byte[next - 2 - (headersEnd + 4)];
                System.arraycopy(body, headersEnd + 4, content, 0, content.length);
                parts.put(name.group(1), content);
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static final class Answer extends Exception {
        final int status;

        Answer(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
