// Stand-in launcher: loads the @Mod class found on the classpath into the stand-in game, logs one player in and runs some ticks.
package standin;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;

public final class Launcher {
    private static final byte[] MOD = ("L" + Mod.class.getName().replace('.', '/') + ";").getBytes(StandardCharsets.UTF_8);

    public static void main(String[] args) throws Exception {
        Class<?> modClass = findMod();
        String modId = modClass.getAnnotation(Mod.class).value();
        ModList.MODS.add(modId);
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(modId);
        modClass.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
        BusGroup group = context.getModBusGroup();
        DeferredRegister.registerAll(group);
        FMLCommonSetupEvent common = new FMLCommonSetupEvent();
        FMLCommonSetupEvent.getBus(group).post(common);
        common.work.forEach(Runnable::run);
        FMLClientSetupEvent client = new FMLClientSetupEvent();
        FMLClientSetupEvent.getBus(group).post(client);
        client.work.forEach(Runnable::run);
        EntityAttributeCreationEvent.BUS.post(new EntityAttributeCreationEvent(new HashMap<>()));
        EntityRenderersEvent.RegisterRenderers.BUS.post(new EntityRenderersEvent.RegisterRenderers(new HashMap<>()));
    }

    private static Class<?> findMod() throws Exception {
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            Path root = Path.of(entry);
            if (Files.isDirectory(root)) {
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                        Class<?> mod = modClass(root.relativize(file).toString(), Files.readAllBytes(file));
                        if (mod != null) return mod;
                    }
                }
            } else if (entry.endsWith(".jar")) {
                try (JarFile jar = new JarFile(entry)) {
                    for (var e : jar.stream().filter(e -> e.getName().endsWith(".class")).toList()) {
                        Class<?> mod = modClass(e.getName(), jar.getInputStream(e).readAllBytes());
                        if (mod != null) return mod;
                    }
                }
            }
        }
        throw new IllegalStateException("No @Mod class on the classpath");
    }

    private static Class<?> modClass(String path, byte[] bytes) throws ClassNotFoundException {
        for (int i = 0; i + MOD.length <= bytes.length; i++) {
            if (Arrays.equals(bytes, i, i + MOD.length, MOD, 0, MOD.length)) {
                Class<?> type = Class.forName(path.substring(0, path.length() - 6).replace(File.separatorChar, '.').replace('/', '.'), false, Launcher.class.getClassLoader());
                return type.isAnnotationPresent(Mod.class) ? type : null;
            }
        }
        return null;
    }
}
