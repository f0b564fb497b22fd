package com.pridalio.toastbows.example;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Map;
import java.util.stream.Stream;

/**
 * The data run (README): loads the mod, fires GatherDataEvent and writes what the providers generate into
 * src/generated/resources (or the folder given as the first argument), replacing the previous output.
 */
public final class DataRun {
    public static void main(String[] args) throws IOException {
        Path output = Path.of(args.length > 0 ? args[0] : "src/generated/resources");
        if (Files.isDirectory(output.resolve("data"))) {
            try (Stream<Path> old = Files.walk(output.resolve("data"))) {
                for (Path p : (Iterable<Path>) old.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
            }
        }
        ModLoader.load(Dist.DEDICATED_SERVER, Map.of());
        ModLoader.get().runData(output);
        try (Stream<Path> files = Files.walk(output)) {
            System.out.println("Generated " + files.filter(Files::isRegularFile).count() + " files under " + output.toAbsolutePath());
        }
    }
}
