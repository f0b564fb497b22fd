// Stand-in for the server's data pack: the JSON files under data/<namespace>/<folder>/ on the class path, by id.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

public final class DataFiles {
    private DataFiles() {}

    /**
     * Every data/&lt;ns&gt;/&lt;folder&gt;/&lt;path&gt;.json on the class path (folder may have several parts, e.g. "tags/items"),
     * keyed by ns:path (path without ".json", subfolders kept), sorted by id. The first file found for an id wins.
     */
    public static Map<ResourceLocation, JsonElement> list(String folder) {
        // Only one file per id is kept, and the class loader's resource order decides which one,
        // whereas vanilla merges tag files of the same id across data packs and otherwise lets the
        // higher-priority pack replace the lower one.
        Map<ResourceLocation, JsonElement> found = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
        try {
            ClassLoader loader = DataFiles.class.getClassLoader();
            Enumeration<URL> roots = loader.getResources("data");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if ("file".equals(root.getProtocol())) {
                    scanFolder(Paths.get(root.toURI()), folder, found);
                } else if ("jar".equals(root.getProtocol())) {
                    URLConnection connection = root.openConnection();
                    if (connection instanceof JarURLConnection jar) scanJar(jar.getJarFile(), folder, found);
                }
            }
        } catch (Exception e) {
            // One unreadable or malformed file aborts the whole listing here, whereas vanilla's
            // JSON reload listeners log such a file and skip it.
            throw new IllegalStateException("Cannot read data/*/" + folder + " from the class path", e);
        }
        return found;
    }

    private static void scanFolder(Path data, String folder, Map<ResourceLocation, JsonElement> found) throws IOException {
        try (Stream<Path> namespaces = Files.list(data)) {
            for (Path ns : (Iterable<Path>) namespaces::iterator) {
                Path dir = ns.resolve(folder);
                if (!Files.isDirectory(dir)) continue;
                try (Stream<Path> files = Files.walk(dir)) {
                    for (Path file : (Iterable<Path>) files::iterator) {
                        String rel = dir.relativize(file).toString().replace('\\', '/');
                        if (!Files.isRegularFile(file) || !rel.endsWith(".json")) continue;
                        ResourceLocation id = new ResourceLocation(ns.getFileName().toString(), rel.substring(0, rel.length() - 5));
                        if (!found.containsKey(id)) {
                            try (InputStream in = Files.newInputStream(file)) { found.put(id, parse(in)); }
                        }
                    }
                }
            }
        }
    }

    private static void scanJar(JarFile jar, String folder, Map<ResourceLocation, JsonElement> found) throws IOException {
        Enumeration<JarEntry> entries = jar.entries();
        while (entries.hasMoreElements()) {
            JarEntry entry = entries.nextElement();
            String name = entry.getName();
            if (entry.isDirectory() || !name.startsWith("data/") || !name.endsWith(".json")) continue;
            int slash = name.indexOf('/', 5);
            if (slash < 0 || !name.startsWith(folder + "/", slash + 1)) continue;
            String ns = name.substring(5, slash);
            String path = name.substring(slash + 1 + folder.length() + 1, name.length() - 5);
            ResourceLocation id = new ResourceLocation(ns, path);
            if (!found.containsKey(id)) {
                try (InputStream in = jar.getInputStream(entry)) { found.put(id, parse(in)); }
            }
        }
    }

    private static JsonElement parse(InputStream in) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }
}
