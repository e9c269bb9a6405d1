// Stand-in for Minecraft's Resource: a file of a pack, opened as a stream; the host reads the packs' files on the classpath through it.
package net.minecraft.server.packs.resources;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Predicate;
import java.util.stream.Stream;

public interface Resource {
    InputStream open() throws IOException;

    /** Host: the JSON object in the classpath file at path (from the root, e.g. "/data/..."), or null when there is none. */
    static JsonObject readJson(String path) {
        try (InputStream in = Resource.class.getResourceAsStream(path)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Host: hands each file under every classpath root named root (folder or jar) whose path below it is wanted, with its text. */
    static void readAll(String root, Predicate<String> wanted, BiConsumer<String, String> reader) {
        try {
            Enumeration<URL> roots = Thread.currentThread().getContextClassLoader().getResources(root);
            while (roots.hasMoreElements()) {
                URI uri = roots.nextElement().toURI();
                FileSystem jar = uri.getScheme().equals("jar") ? FileSystems.newFileSystem(uri, Map.of()) : null;
                Path base = Path.of(uri);
                try (Stream<Path> files = Files.walk(base)) {
                    for (Path file : files.toList()) {
                        String path = base.relativize(file).toString();
                        if (wanted.test(path)) reader.accept(path, Files.readString(file));
                    }
                } finally {
                    if (jar != null) jar.close();
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }
}
