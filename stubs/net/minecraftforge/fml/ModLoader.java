// Stand-in for FML's mod loading: finds the @Mod classes beside a META-INF/mods.toml, constructs them and fires the loading events.
package net.minecraftforge.fml;

import net.minecraft.data.DataGenerator;
import net.minecraft.server.Bootstrap;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.*;
import java.util.function.Supplier;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class ModLoader {
    private static ModLoader loaded;

    private final Dist dist;
    private final IEventBus modBus = new EventBus();

    private ModLoader(Dist dist) { this.dist = dist; }

    public static ModLoader get() { return loaded; }

    /**
     * Loads the mods on the class path once per JVM, as FML does: {@code partnerMods} are the other mod ids that count
     * as present, {@code config} overrides config values by their dotted path.
     */
    public static synchronized ModLoader load(Dist dist, Map<String, ?> config, String... partnerMods) {
        if (loaded != null) throw new IllegalStateException("The game loads its mods once");
        loaded = new ModLoader(dist);
        loaded.run(config, partnerMods);
        return loaded;
    }

    private void run(Map<String, ?> config, String... partnerMods) {
        List<Class<?>> classes = new ArrayList<>();
        Set<String> ids = new TreeSet<>(List.of("minecraft", "forge"));
        ids.addAll(Arrays.asList(partnerMods));
        Map<String, String> versions = new TreeMap<>();
        scan(classes, versions);
        ids.addAll(versions.keySet());
        ModList.get().setLoaded(ids, versions);
        Bootstrap.m_135870_();
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));

        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod == null) continue;
            ModLoadingContext.get().activeModId = mod.value();
            try {
                c.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                // A failing constructor throws at once here; FML gathers mod loading errors and
                // reports them together.
                throw new RuntimeException("Failed to construct mod " + mod.value(), e.getCause() != null ? e.getCause() : e);
            }
        }
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null || !Arrays.asList(sub.value()).contains(dist)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }
        for (ForgeRegistry<?> registry : ForgeRegistries.ALL.values()) modBus.post(new RegisterEvent(registry));
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new EntityAttributeModificationEvent());
        for (ModConfig c : ModLoadingContext.get().getConfigs()) {
            // Config values come from the map passed to load, not from config files as in FML.
            c.getSpec().load(config);
            modBus.post(new ModConfigEvent.Loading(c));
        }
        // Listeners and enqueued work run one after another on the calling thread, whereas FML
        // sends setup events to mods in parallel.
        dispatch(new FMLCommonSetupEvent());
        if (dist == Dist.CLIENT) {
            dispatch(new FMLClientSetupEvent());
            for (Supplier<Event> e : CLIENT_EVENTS) modBus.post(e.get());
        }
    }

    /** The client registration events (renderers, colours, decorations) that a client load fires after its setup. */
    public static final List<Supplier<Event>> CLIENT_EVENTS = new ArrayList<>(net.minecraftforge.client.ClientRegistration.events());

    private void dispatch(ParallelDispatchEvent event) {
        modBus.post(event);
        event.runEnqueuedWork();
    }

    /** A data run: fires GatherDataEvent and runs the providers the mods added, writing under {@code output}. */
    public void runData(Path output) throws IOException {
        DataGenerator generator = new DataGenerator(output);
        modBus.post(new GatherDataEvent(generator));
        generator.run();
    }

    /**
     * Unlike FML, which parses mods.toml as TOML, this pattern only finds a modId that comes right
     * before its version, each in double quotes.
     */
    private static final Pattern MOD = Pattern.compile("\\[\\[mods]]\\s*modId\\s*=\\s*\"([^\"]+)\"\\s*version\\s*=\\s*\"([^\"]+)\"");

    /** Finds each class path root holding META-INF/mods.toml, reads its mods' ids and versions and lists its classes. */
    private static void scan(List<Class<?>> classes, Map<String, String> versions) {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        try {
            for (URL url : Collections.list(cl.getResources("META-INF/mods.toml"))) {
                try (InputStream in = url.openStream()) {
                    Matcher m = MOD.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    while (m.find()) versions.put(m.group(1), m.group(2));
                }
                List<String> names = new ArrayList<>();
                if (url.getProtocol().equals("jar")) {
                    try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                        jar.stream().map(e -> e.getName()).filter(n -> n.endsWith(".class")).forEach(names::add);
                    }
                } else {
                    Path root = Paths.get(url.toURI()).getParent().getParent();
                    try (Stream<Path> files = Files.walk(root)) {
                        files.map(p -> root.relativize(p).toString().replace('\\', '/')).filter(n -> n.endsWith(".class")).forEach(names::add);
                    }
                }
                for (String n : names) {
                    Class<?> c = Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, cl);
                    if (c.isAnnotationPresent(Mod.class) || c.isAnnotationPresent(Mod.EventBusSubscriber.class)) classes.add(c);
                }
            }
        } catch (IOException | URISyntaxException | ClassNotFoundException e) {
            throw new RuntimeException("Mod scan failed", e);
        }
    }
}
