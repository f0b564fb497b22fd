// Stand-in for Minecraft's DataProvider: writes one kind of generated data; saveStable writes JSON as vanilla does.
package net.minecraft.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public interface DataProvider {
    /** KEY_COMPARATOR: "type" first, then "parent", then the other keys in natural order. */
    Comparator<String> KEY_COMPARATOR = Comparator.<String>comparingInt(key -> switch (key) {
        case "type" -> 0;
        case "parent" -> 1;
        default -> 2;
    }).thenComparing(Comparator.naturalOrder());

    /** run: writes this provider's files. */
    void m_213708_() throws java.io.IOException;

    /**
     * saveStable(json, path): two-space indented JSON with object keys in KEY_COMPARATOR order, nulls left out, UTF-8,
     * no trailing newline, as vanilla's DataProvider.saveStable writes it; parent folders are made.
     */
    static void saveStable(JsonElement json, Path path) throws IOException {
        StringWriter out = new StringWriter();
        JsonWriter writer = new JsonWriter(out);
        writer.setSerializeNulls(false);
        writer.setIndent("  ");
        writeValue(writer, json);
        writer.close();
        Files.createDirectories(path.getParent());
        Files.write(path, out.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** GsonHelper.writeValue with KEY_COMPARATOR. */
    private static void writeValue(JsonWriter writer, JsonElement json) throws IOException {
        if (json == null || json.isJsonNull()) {
            writer.nullValue();
        } else if (json.isJsonPrimitive()) {
            JsonPrimitive p = json.getAsJsonPrimitive();
            if (p.isNumber()) writer.value(p.getAsNumber());
            else if (p.isBoolean()) writer.value(p.getAsBoolean());
            else writer.value(p.getAsString());
        } else if (json.isJsonArray()) {
            writer.beginArray();
            for (JsonElement e : json.getAsJsonArray()) writeValue(writer, e);
            writer.endArray();
        } else if (json.isJsonObject()) {
            writer.beginObject();
            List<Map.Entry<String, JsonElement>> entries = new ArrayList<>(json.getAsJsonObject().entrySet());
            entries.sort(Map.Entry.comparingByKey(KEY_COMPARATOR));
            for (Map.Entry<String, JsonElement> e : entries) {
                writer.name(e.getKey());
                writeValue(writer, e.getValue());
            }
            writer.endObject();
        } else {
            throw new IllegalArgumentException("Couldn't write " + json.getClass());
        }
    }
}
