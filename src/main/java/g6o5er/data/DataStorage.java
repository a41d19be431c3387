/*
 * Reads and writes JSON files in a folder under the server's world directory, using one shared
 * pretty-printing Gson. init must run first: until it sets the folder, save does nothing and load
 * returns null. Errors are logged, not thrown, so a caller only ever sees a null result from load.
 */
package g6o5er.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import g6o5er.Ravents;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

public class DataStorage {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static Path dataDir;

    public static void init(MinecraftServer server) {
        Path worldDir = server.method_27050(class_5218.field_24188);
        // The folder is created once here; save and load only resolve file names inside it.
        dataDir = worldDir.resolve("ravents_data");
        try { Files.createDirectories(dataDir); } catch (IOException e) {
            Ravents.LOGGER.error("Failed to create data dir", e);
        }
    }

    public static void save(String filename, Object data) {
        if (dataDir == null) return;
        Path file = dataDir.resolve(filename);
        try { Files.writeString(file, GSON.toJson(data)); } catch (IOException e) {
            Ravents.LOGGER.error("Failed to save {}", filename, e);
        }
    }

    public static <T> T load(String filename, Class<T> clazz) {
        if (dataDir == null) return null;
        Path file = dataDir.resolve(filename);
        if (!Files.exists(file)) return null;
        // Any exception, including malformed JSON, is logged and returns null, the same result as
        // a missing file.
        try { return GSON.fromJson(Files.readString(file), clazz); } catch (Exception e) {
            Ravents.LOGGER.error("Failed to load {}", filename, e);
            return null;
        }
    }
}
