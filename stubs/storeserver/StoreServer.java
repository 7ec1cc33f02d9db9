/*
 * Stand-in for the theme store's server, on loopback only. It builds the catalog from a data
 * folder (stubs/store-data: one folder per theme under themes/, with theme.properties, preview
 * images and the theme's files; one folder per wallpaper category under wallpapers/, with its
 * images) and counts likes while it runs.
 *   GET  /themes.json           the catalog in the shape the app reads
 *   GET  /preview/NAME/FILE     a preview image
 *   GET  /wallpapers.json       the wallpaper list: {"wallpapers":[{"name","category","url"}]}
 *   GET  /wallpaper/CATEGORY/FILE  a wallpaper image
 *   GET  /zip/NAME.zip          the theme's files (all but theme.properties) zipped
 *   POST /like?name=N&delta=D   D is 1 or -1; answers the new count
 * Run: java stubs/storeserver/StoreServer.java stubs/store-data [port]   (prints its address)
 */
package storeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StoreServer {
    private static final FileFilter DIRECTORIES = new FileFilter() {
        @Override
        public boolean accept(File file) {
            return file.isDirectory();
        }
    };
    private final File themes;
    private final File wallpapers;
    private final Map<String, Integer> likes = new ConcurrentHashMap<>();
    private final HttpServer server;

    public StoreServer(File data, int port) throws IOException {
        themes = new File(data, "themes");
        wallpapers = new File(data, "wallpapers");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                StoreServer.this.handle(exchange);
            }
        });
        server.start();
    }

    /** The server's address, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/themes.json")) {
                String host = exchange.getRequestHeaders().getFirst("Host");
                send(exchange, 200, "application/json", catalog("http://" + host + "/").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/preview/")) {
                File file = new File(themes, path.substring("/preview/".length()));
                if (!file.getName().startsWith("preview") || !file.getParentFile().getParentFile().equals(themes)) {
                    throw new IOException("not a preview");
                }
                send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
            } else if (path.equals("/wallpapers.json")) {
                String host = exchange.getRequestHeaders().getFirst("Host");
                send(exchange, 200, "application/json", wallpaperList("http://" + host + "/").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/wallpaper/")) {
                File file = new File(wallpapers, path.substring("/wallpaper/".length()));
                if (!file.isFile() || !file.getParentFile().getParentFile().equals(wallpapers)) {
                    throw new IOException("not a wallpaper");
                }
                send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
            } else if (path.startsWith("/zip/") && path.endsWith(".zip")) {
                send(exchange, 200, "application/zip", zip(theme(path.substring(5, path.length() - 4))));
            } else if (path.equals("/like") && exchange.getRequestMethod().equals("POST")) {
                Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                String name = query.get("name");
                int delta = Integer.parseInt(String.valueOf(query.get("delta")));
                if (delta != 1 && delta != -1) {
                    throw new IOException("delta must be 1 or -1");
                }
                int base = Integer.parseInt(properties(theme(name)).getProperty("likes", "0"));
                int count = base + likes.merge(name, delta, new BiFunction<Integer, Integer, Integer>() {
                    @Override
                    public Integer apply(Integer old, Integer add) {
                        return old + add;
                    }
                });
                send(exchange, 200, "text/plain", String.valueOf(count).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException | RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private File theme(String name) throws IOException {
        File dir = new File(themes, String.valueOf(name));
        if (name == null || name.contains("/") || !new File(dir, "theme.properties").isFile()) {
            throw new IOException("no theme " + name);
        }
        return dir;
    }

    private static Properties properties(File dir) throws IOException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(new File(dir, "theme.properties"))) {
            p.load(in);
        }
        return p;
    }

    /** Both lists of the catalog, each theme with its previews, categories, tags, zip and likes. */
    String catalog(String base) throws IOException {
        StringBuilder layer = new StringBuilder();
        StringBuilder list = new StringBuilder();
        File[] dirs = themes.listFiles(DIRECTORIES);
        Arrays.sort(dirs);
        for (File dir : dirs) {
            Properties p = properties(dir);
            String name = dir.getName();
            String[] previews = dir.list(new FilenameFilter() {
                @Override
                public boolean accept(File d, String f) {
                    return f.startsWith("preview");
                }
            });
            Arrays.sort(previews);
            StringBuilder urls = new StringBuilder();
            for (String preview : previews) {
                urls.append(urls.length() > 0 ? "," : "").append(quote(base + "preview/" + name + "/" + preview));
            }
            StringBuilder item = new StringBuilder("{\"theme_name\":").append(quote(name))
                    .append(",\"theme_id\":").append(Integer.parseInt(p.getProperty("id", "0")))
                    .append(",\"theme_like\":").append(Integer.parseInt(p.getProperty("likes", "0")) + likes.getOrDefault(name, 0))
                    .append(",\"zip_size\":").append(Math.round(zip(dir).length / 10485.76) / 100.0)
                    .append(",\"prime_tag\":").append(Integer.parseInt(p.getProperty("prime", "0")))
                    .append(",\"theme_preview\":[").append(urls)
                    .append("],\"category_name\":").append(array(p.getProperty("categories", "")))
                    .append(",\"tag_category\":").append(array(p.getProperty("tags", "")))
                    .append(",\"zip_url\":").append(quote(base + "zip/" + name + ".zip")).append('}');
            StringBuilder target = "layer".equals(p.getProperty("list")) ? layer : list;
            target.append(target.length() > 0 ? "," : "").append(item);
        }
        return "{\"layer_themes\":[" + layer + "],\"themes\":[" + list + "]}";
    }

    /** Every wallpaper of every category folder, by category then name; the name is the file's without its extension. */
    String wallpaperList(String base) {
        StringBuilder list = new StringBuilder();
        File[] dirs = wallpapers.listFiles(DIRECTORIES);
        Arrays.sort(dirs);
        for (File dir : dirs) {
            String[] files = dir.list(new FilenameFilter() {
                @Override
                public boolean accept(File d, String f) {
                    return new File(d, f).isFile();
                }
            });
            Arrays.sort(files);
            for (String file : files) {
                list.append(list.length() > 0 ? "," : "").append("{\"name\":").append(quote(file.replaceFirst("\\.[^.]*$", "")))
                        .append(",\"category\":").append(quote(dir.getName()))
                        .append(",\"url\":").append(quote(base + "wallpaper/" + dir.getName() + "/" + file)).append('}');
            }
        }
        return "{\"wallpapers\":[" + list + "]}";
    }

    private static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            File[] files = dir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File d, String f) {
                    return !f.equals("theme.properties");
                }
            });
            Arrays.sort(files);
            for (File file : files) {
                zip.putNextEntry(new ZipEntry(file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static String array(String commaList) {
        StringBuilder out = new StringBuilder("[");
        for (String s : commaList.split(",")) {
            if (!s.trim().isEmpty()) {
                out.append(out.length() > 1 ? "," : "").append(quote(s.trim()));
            }
        }
        return out.append(']').toString();
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new ConcurrentHashMap<>();
        for (String pair : String.valueOf(raw).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        StoreServer server = new StoreServer(new File(args.length > 0 ? args[0] : "stubs/store-data"),
                args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(server.url());
    }
}
