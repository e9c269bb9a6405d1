// Stand-in launcher: loads the @Mod class found on the classpath into the stand-in game, logs one player in and runs some ticks.
package standin;

import com.mojang.authlib.GameProfile;
import io.netty.channel.embedded.EmbeddedChannel;
import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.UUID;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.SimpleChannel;
import net.minecraftforge.registries.DeferredRegister;

public final class Launcher {
    private static final byte[] MOD = ("L" + Mod.class.getName().replace('.', '/') + ";").getBytes(StandardCharsets.UTF_8);

    public static void main(String[] args) throws Exception {
        MinecraftServer server = start();
        ServerPlayer player = login(server, "Player");
        System.out.println("[server] Player " + player.getUUID() + " logged in to " + player.level().dimension().identifier());
        for (int i = 0; i < 100; i++) tick(server);
        player.messages.forEach(m -> System.out.println("[chat] " + m.getString()));
        Minecraft.getInstance().player.messages.forEach(m -> System.out.println("[client chat] " + m.getString()));
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            if (!player.getInventory().getItem(i).isEmpty()) System.out.println("[inventory " + i + "] " + player.getInventory().getItem(i));
        }
    }

    /** Loads the mod on the classpath as the loader does and creates the server with its three levels. */
    public static MinecraftServer start() throws Exception {
        Class<?> modClass = findMod();
        String modId = modClass.getAnnotation(Mod.class).value();
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(modId);
        ModList.MODS.put(modId, context);
        modClass.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
        BusGroup group = context.getModBusGroup();
        DeferredRegister.registerAll(group);
        FMLCommonSetupEvent common = new FMLCommonSetupEvent();
        FMLCommonSetupEvent.getBus(group).post(common);
        common.work.forEach(Runnable::run);
        FMLClientSetupEvent client = new FMLClientSetupEvent();
        FMLClientSetupEvent.getBus(group).post(client);
        client.work.forEach(Runnable::run);
        EntityAttributeCreationEvent.BUS.post(new EntityAttributeCreationEvent(DefaultAttributes.SUPPLIERS));
        EntityRenderersEvent.RegisterRenderers.BUS.post(new EntityRenderersEvent.RegisterRenderers(Minecraft.getInstance().getEntityRenderDispatcher().providers));
        return new MinecraftServer();
    }

    /** Logs in a new player whose client runs in this JVM. */
    public static ServerPlayer login(MinecraftServer server, String name) {
        return login(server, new GameProfile(UUID.randomUUID(), name));
    }

    /** Logs in the player of this profile, with any data the world saved for it, from the client in this JVM. */
    public static ServerPlayer login(MinecraftServer server, GameProfile profile) {
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.singleplayerServer = server;
        minecraft.level = new ClientLevel(Level.OVERWORLD);
        minecraft.player = new LocalPlayer(minecraft.level, profile);
        CommonListenerCookie cookie = CommonListenerCookie.createInitial(profile, false);
        ServerPlayer player = new ServerPlayer(server, server.overworld(), profile, cookie.clientInformation());
        Connection connection = new Connection(PacketFlow.SERVERBOUND);
        new EmbeddedChannel(connection);
        connection.peer = new Connection(PacketFlow.CLIENTBOUND);
        new EmbeddedChannel(connection.peer);
        SimpleChannel.client = player;
        server.getPlayerList().placeNewPlayer(connection, player, cookie);
        return player;
    }

    /** One game tick: the server, then the client tick and a frame. */
    public static void tick(MinecraftServer server) {
        server.tickServer();
        Minecraft.getInstance().tick();
        TickEvent.ClientTickEvent.Post.BUS.post(new TickEvent.ClientTickEvent.Post());
        TickEvent.RenderTickEvent.Post.BUS.post(new TickEvent.RenderTickEvent.Post());
    }

    /** Looks in each classpath root that holds a META-INF/mods.toml for the class annotated @Mod. */
    private static Class<?> findMod() throws Exception {
        Enumeration<URL> tomls = Thread.currentThread().getContextClassLoader().getResources("META-INF/mods.toml");
        while (tomls.hasMoreElements()) {
            URL toml = tomls.nextElement();
            if (toml.getProtocol().equals("file")) {
                Path root = Path.of(toml.toURI()).getParent().getParent();
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                        Class<?> mod = modClass(root.relativize(file).toString(), Files.readAllBytes(file));
                        // Stops at the first @Mod class found, so only one mod is loaded, whereas
                        // Forge's loader loads every mod it discovers.
                        if (mod != null) return mod;
                    }
                }
            } else {
                try (JarFile jar = ((JarURLConnection) toml.openConnection()).getJarFile()) {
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
                Class<?> type = Class.forName(path.substring(0, path.length() - 6).replace(File.separatorChar, '.').replace('/', '.'), false, Thread.currentThread().getContextClassLoader());
                return type.isAnnotationPresent(Mod.class) ? type : null;
            }
        }
        return null;
    }
}
