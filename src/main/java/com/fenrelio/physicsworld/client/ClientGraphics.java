/*
 * Adds client-side dust particle effects around anomaly blocks, powered copper relays and physics
 * tables, and samples frame rate on request. observe records qualifying block positions as
 * short-lived sources. tick prunes those sources, works out a per-pass particle budget and visits
 * the sources in rotating order. It checks distance, view direction and line of sight, then emit
 * and spawn create dust particles that are kept in a capped queue. frame removes effects that have
 * been switched off and drives the FrameMeasurement sample. All state is static, and
 * synchronizeWorld resets it whenever the client level changes.
 */
package com.fenrelio.physicsworld.client;

import com.fenrelio.physicsworld.PhysicsWorld;
import com.fenrelio.physicsworld.anomaly.AnomalyBlock;
import com.fenrelio.physicsworld.block.CopperRelayBlock;
import com.fenrelio.physicsworld.block.PhysicsTableBlock;
import com.fenrelio.physicsworld.config.PhysicsClientConfig;
import com.fenrelio.physicsworld.forge.ResearchStorage;
import com.fenrelio.physicsworld.graphics.FrameMeasurement;
import com.fenrelio.physicsworld.graphics.GraphicsPreset;
import com.fenrelio.physicsworld.item.ScientificGearItem;
import com.fenrelio.physicsworld.research.ModAttachments;
import com.fenrelio.physicsworld.research.ResearchTheme;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModList;

public final class ClientGraphics {
    private ClientGraphics() {
    }

    /**
     * Anomaly kinds are mapped here by constant name through Kind.valueOf, so each anomaly kind
     * name must also exist in this enum.
     */
    private enum Kind { COLD, DEEP, HOT, END, GRAVITY, MAGNETIC, THERMAL, ELECTRIC }
    private record Source(Kind kind, long expires) { }
    /**
     * Keeps insertion order, so the eviction in observe drops the earliest inserted position.
     * Putting an existing key again updates its expiry but keeps its old place in that order.
     */
    private static final LinkedHashMap<BlockPos, Source> SOURCES = new LinkedHashMap<>();
    private record OwnedParticle(Particle particle, boolean anomaly) { }
    /**
     * Holds at most 512 particles, oldest first. The anomaly flag lets removeDisabledParticles
     * drop one category when its config toggle is turned off.
     */
    private static final ArrayDeque<OwnedParticle> PARTICLES = new ArrayDeque<>();
    private static ClientLevel world;
    /**
     * Counts client ticks from tick(), not level game time; source expiry, the preset interval and
     * the emit phase are all based on it.
     */
    private static long ticks;
    /**
     * Rotation offset into the source array, incremented once per emitting pass; Math.floorMod
     * keeps the index valid even after the int wraps negative.
     */
    private static int cursor;
    public static final FrameMeasurement MEASUREMENT = new FrameMeasurement();
    /**
     * Running state seen at the end of the previous frame; the result is reported only on the
     * frame where a running sample stops.
     */
    private static boolean wasMeasuring;
    private static MeasurementSettings measurementSettings;
    /**
     * Snapshot of every setting that affects frame rate; the vanilla particle option is stored by
     * ordinal so it can be compared as an int.
     */
    private record MeasurementSettings(GraphicsPreset preset, boolean laboratories, boolean anomalies, boolean extraParticles, boolean uiAnimations, int width, int height, int renderDistance, int particleSetting, int fpsCap) {
        private static MeasurementSettings capture(Minecraft mc) {
            return new MeasurementSettings(PhysicsClientConfig.preset(), PhysicsClientConfig.LABORATORY_EFFECTS.get(), PhysicsClientConfig.ANOMALY_EFFECTS.get(), PhysicsClientConfig.EXTRA_PARTICLES.get(), PhysicsClientConfig.UI_ANIMATIONS.get(), mc.getWindow().getWidth(), mc.getWindow().getHeight(), mc.options.renderDistance().get(), mc.options.particles().get().ordinal(), mc.options.framerateLimit().get());
        }
        private boolean unchanged(Minecraft mc) {
            return preset == PhysicsClientConfig.preset()
                    && laboratories == PhysicsClientConfig.LABORATORY_EFFECTS.get()
                    && anomalies == PhysicsClientConfig.ANOMALY_EFFECTS.get()
                    && extraParticles == PhysicsClientConfig.EXTRA_PARTICLES.get()
                    && uiAnimations == PhysicsClientConfig.UI_ANIMATIONS.get()
                    && width == mc.getWindow().getWidth() && height == mc.getWindow().getHeight()
                    && renderDistance == mc.options.renderDistance().get()
                    && particleSetting == mc.options.particles().get().ordinal()
                    && fpsCap == mc.options.framerateLimit().get();
        }
    }
    /**
     * Synchronizes the world first, so a level change cannot cancel the sample straight after it
     * starts. Without a level and player the sample is cancelled instead.
     */
    public static void startMeasurement() {
        Minecraft mc = Minecraft.getInstance();
        synchronizeWorld(mc.level);
        if (world != null && mc.player != null) {
            measurementSettings = MeasurementSettings.capture(mc);
            MEASUREMENT.start(System.nanoTime());
            wasMeasuring = true;
        } else {
            MEASUREMENT.cancel();
            measurementSettings = null;
            wasMeasuring = false;
        }
    }
    /**
     * Removes each tracked particle from the particle engine before forgetting it, so no orphaned
     * effects keep rendering.
     */
    private static void clearParticles() {
        for (OwnedParticle particle : PARTICLES) particle.particle.remove();
        PARTICLES.clear();
    }
    /**
     * Compares levels by identity. A new level, or null when leaving the world, discards all
     * sources, particles and any running sample.
     */
    private static void synchronizeWorld(ClientLevel client) {
        if (client == world) return;
        world = client;
        SOURCES.clear();
        clearParticles();
        MEASUREMENT.cancel();
        measurementSettings = null;
        wasMeasuring = false;
    }
    /**
     * Has a side effect: when effects are disabled it clears sources and particles, so turning
     * them back on starts from an empty state.
     */
    private static boolean particlesEnabled() {
        if (PhysicsClientConfig.preset() != GraphicsPreset.OFF
                && PhysicsClientConfig.EXTRA_PARTICLES.get()) return true;
        SOURCES.clear();
        clearParticles();
        return false;
    }

    /**
     * Drops particles that have died, and live ones whose category (anomaly or laboratory) is
     * currently disabled.
     */
    private static void removeDisabledParticles() {
        boolean anomalies = PhysicsClientConfig.ANOMALY_EFFECTS.get();
        boolean laboratories = PhysicsClientConfig.LABORATORY_EFFECTS.get();
        PARTICLES.removeIf(particle -> {
            boolean remove = !particle.particle.isAlive()
                    || (particle.anomaly ? !anomalies : !laboratories);
            if (remove) particle.particle.remove();
            return remove;
        });
    }

    /**
     * Ignores non-client levels and the OFF preset. A source lasts 160 ticks from its latest
     * observation: seen at tick 1000, it is pruned from tick 1161 onward.
     */
    public static void observe(Level level, BlockPos pos, BlockState state) {
        if (!(level instanceof ClientLevel client)
                || PhysicsClientConfig.preset() == GraphicsPreset.OFF) return;
        synchronizeWorld(client);
        Kind kind = kind(level, pos, state);
        if (kind == null) return;
        // immutable() is needed because the caller's position may be a mutable instance that is
        // reused later.
        SOURCES.put(pos.immutable(), new Source(kind, ticks + 160));
        // Caps the map at 64 sources by evicting the first key in insertion order.
        if (SOURCES.size() > 64) SOURCES.remove(SOURCES.keySet().iterator().next());
    }

    /**
     * Returns null for blocks that produce no effect. A physics table depends on its location:
     * Nether gives HOT, End gives END, otherwise y -5 gives DEEP and y 64 gives COLD.
     */
    private static Kind kind(Level level, BlockPos pos, BlockState state) {
        if (state.getBlock() instanceof AnomalyBlock block) return Kind.valueOf(block.kind.name());
        if (state.getBlock() instanceof CopperRelayBlock)
            return state.getValue(CopperRelayBlock.POWERED) ? Kind.ELECTRIC : null;
        if (state.getBlock() instanceof PhysicsTableBlock) {
            if (level.dimension().equals(Level.NETHER)) return Kind.HOT;
            if (level.dimension().equals(Level.END)) return Kind.END;
            return pos.getY() < 0 ? Kind.DEEP : Kind.COLD;
        }
        return null;
    }

    public static void tick() {
        Minecraft mc = Minecraft.getInstance();
        ticks++;
        synchronizeWorld(mc.level);
        if (world == null || mc.player == null) return;
        // Sends the recommendation message once and saves the flag, so it is not shown again after
        // a restart.
        if (!PhysicsClientConfig.RECOMMENDATION_SHOWN.get()) {
            mc.player.sendSystemMessage(Component.translatable("physicsworld.graphics.recommendation"));
            PhysicsClientConfig.RECOMMENDATION_SHOWN.set(true);
            PhysicsClientConfig.SPEC.save();
        }
        GraphicsPreset preset = PhysicsClientConfig.preset();
        if (!particlesEnabled()) return;
        removeDisabledParticles();
        // Emission runs only on ticks divisible by the preset interval; with an interval of 4 that
        // means ticks 4, 8, 12 and so on.
        if (ticks % preset.interval != 0) return;

        Camera camera = mc.gameRenderer.mainCamera();
        Vec3 eye = camera.position();
        var cameraForward = camera.forwardVector();
        Vec3 forward = new Vec3(cameraForward.x(), cameraForward.y(), cameraForward.z());
        // Prunes sources that have expired or whose chunk is unloaded. It also drops any whose
        // block no longer yields the recorded kind, such as a relay that lost power (kind becomes
        // null).
        SOURCES.entrySet().removeIf(e -> ticks > e.getValue().expires || !world.hasChunkAt(e.getKey())
                || kind(world, e.getKey(), world.getBlockState(e.getKey())) != e.getValue().kind);
        // Copied to an array so the rotation can index sources by position.
        BlockPos[] positions = SOURCES.keySet().toArray(BlockPos[]::new);
        // Vanilla particle setting scales the per-tick budget: all, half for decreased, one for minimal.
        int particleSetting = mc.options.particles().get().ordinal();
        // With particlesPerTick 6, "all" gives 6, "decreased" gives 3 and "minimal" gives 1; with
        // particlesPerTick 1, "decreased" gives max(1, 0) = 1.
        int budget = particleSetting >= 2 ? 1 : particleSetting == 1 ? Math.max(1, preset.particlesPerTick / 2) : preset.particlesPerTick;
        // A held-instrument particle costs one unit of budget, so with a budget of 1 no block
        // particles are emitted this pass.
        if (PhysicsClientConfig.LABORATORY_EFFECTS.get() && instrument(mc, preset)) budget--;
        // Rotate the starting source each pass so every source gets its turn when the budget is small.
        for (int i = 0; i < positions.length && budget > 0; i++) {
            BlockPos pos = positions[Math.floorMod(cursor + i, positions.length)];
            Source source = SOURCES.get(pos);
            // The category is taken from the block currently at the position, not from the stored
            // kind.
            boolean anomaly = world.getBlockState(pos).getBlock() instanceof AnomalyBlock;
            if (anomaly ? !PhysicsClientConfig.ANOMALY_EFFECTS.get() : !PhysicsClientConfig.LABORATORY_EFFECTS.get()) continue;
            Vec3 delta = Vec3.atCenterOf(pos).subtract(eye);
            // Distance and view-cone culling happen before the more costly raycast.
            if (!preset.visible(delta.lengthSqr(), delta.normalize().dot(forward))) continue;
            // Casts toward a point 0.6 above the block centre; the source counts as visible if
            // nothing is hit or the first hit is the source block itself.
            BlockHitResult hit = world.clip(new ClipContext(eye, Vec3.atCenterOf(pos).add(0, 0.6, 0), ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, mc.player));
            if (hit.getType() != HitResult.Type.MISS && !hit.getBlockPos().equals(pos)) continue;
            // Anomalies emit up to 4 particles and other sources up to 2, never more than the
            // remaining budget.
            int count = Math.min(anomaly ? 4 : 2, budget);
            for (int j = 0; j < count; j++) { emit(pos, source.kind, anomaly, j, preset); budget--; }
        }
        // Advances even when the budget ran out early, so the next pass starts one source later.
        cursor++;
    }

    // Spawns one particle in front of the player when a researched instrument in hand is active.
    private static boolean instrument(Minecraft mc, GraphicsPreset preset) {
        // Returns true whenever a colour was chosen, even if spawn then rejects the particle. The
        // off hand is checked after the main hand, and within one stack the thermometer is checked
        // last, so later matches win.
        LocalPlayer player = mc.player;
        var learned = ResearchStorage.get(player, ModAttachments.RESEARCHED_NODES);
        long now = world.getGameTime();
        Integer color = null;
        for (ItemStack stack : List.of(player.getMainHandItem(), player.getOffhandItem())) {
            CompoundTag data = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
            if (stack.is(PhysicsWorld.CAPACITOR.get()) && learned.contains("electricity_charge") && data.getBoolean("charged").orElse(false)) color = 0x71D9FF;
            // The magnetic glove stores its active time under glove_until; every other item is
            // read from powered_until.
            long until = data.getLong(stack.is(PhysicsWorld.MAGNETIC_GLOVE.get()) ? "glove_until" : "powered_until").orElse(0L);
            // Magnet or glove effects show only while the stored time is in the range (now, now +
            // 200].
            if (until > now && until <= now + 200 && (stack.is(PhysicsWorld.MAGNET.get()) && learned.contains("magnetism_electromagnetism") || stack.is(PhysicsWorld.MAGNETIC_GLOVE.get()) && ScientificGearItem.unlocked(player, "magnetic", "magnetism_electromagnetism"))) color = 0x70D9CE;
            if (stack.is(PhysicsWorld.THERMOMETER.get()) && learned.contains("thermodynamics_temperature")) {
                // Maps base temperature onto 0..1 as (t + 0.5) / 2.5: 0.3 gives 0.32, -0.5 or
                // lower gives 0, and 2.0 or higher gives 1.
                double heat = Math.max(0, Math.min(1, (world.getBiome(player.blockPosition()).value().getBaseTemperature() + 0.5) / 2.5));
                // Mixes two ARGB colours, then masks the result down to the RGB value that the
                // dust options take.
                color = ResearchTheme.mix(0xFF71CAFF, 0xFFFF9B55, heat) & 0xFFFFFF;
            }
        }
        if (color == null) return false;
        // Places the particle 0.7 blocks along the look direction and 0.35 below eye height.
        Vec3 at = player.getEyePosition().add(player.getLookAngle().scale(0.7)).add(0, -0.35, 0);
        spawn(at.x, at.y, at.z, 0, 0.005, 0, color, false, preset, null);
        return true;
    }

    private static void emit(BlockPos pos, Kind kind, boolean anomaly, int j, GraphicsPreset preset) {
        // Phase advances 0.085 radians per tick. Each extra particle j is offset a quarter turn,
        // so particles from one source spread around it instead of overlapping.
        double phase = ticks * 0.085 + j * Math.PI / 2;
        double x = pos.getX() + 0.5; double y = pos.getY() + 1.1; double z = pos.getZ() + 0.5;
        double dx = 0; double dy = 0.006; double dz = 0;
        int color = switch (kind) { case DEEP -> 0x91B5CA; case HOT, THERMAL -> 0xFFA15B; case END -> 0xCBA0FF; case GRAVITY -> 0xAB86FF; case MAGNETIC -> 0x70D9CE; default -> 0x71D9FF; };
        // The first particle of an anomaly orbits at radius 4 just above the block's base without
        // rising; the remaining ones use the per-kind pattern.
        if (anomaly && j == 0) { x += 4 * Math.cos(phase); z += 4 * Math.sin(phase); y = pos.getY() + 0.12; dy = 0; }
        else switch (kind) {
            case HOT, THERMAL -> { x += 0.4 * Math.cos(phase); z += 0.4 * Math.sin(phase); y += 0.08 * Math.sin(phase * 2); dy = 0.014; }
            case GRAVITY -> { x += 0.85 * Math.cos(phase); z += 0.85 * Math.sin(phase); y += 0.15 * Math.sin(phase * .7); dx = -0.012 * Math.sin(phase); dz = 0.012 * Math.cos(phase); }
            case MAGNETIC -> { x += 0.65 * Math.cos(phase); y += 0.4 * Math.sin(phase); z += 0.25 * Math.sin(phase * 2); dx = 0.014 * Math.cos(phase); }
            case ELECTRIC -> { x += 0.55 * Math.sin(phase * 3); z += 0.35 * Math.cos(phase * 5); y += 0.25 * Math.sin(phase * 7); dy = 0; }
            // Covers COLD, DEEP and END: a small circle, with each extra particle stacked 0.12
            // higher.
            default -> { x += 0.35 * Math.cos(phase); z += 0.35 * Math.sin(phase); y += 0.2 + j * 0.12; }
        }
        spawn(x, y, z, dx, dy, dz, color, anomaly, preset, pos);
    }

    /**
     * Rejects points in unloaded chunks or inside non-air blocks. It then repeats the view and
     * line-of-sight checks for the exact particle point. A hit is tolerated only on the source
     * block, so for a null source any hit rejects the particle.
     */
    private static void spawn(double x, double y, double z, double dx, double dy, double dz, int color, boolean anomaly, GraphicsPreset preset, BlockPos source) {
        BlockPos at = BlockPos.containing(x, y, z);
        if (!world.hasChunkAt(at) || !world.getBlockState(at).isAir()) return;
        Minecraft mc = Minecraft.getInstance();
        Camera camera = mc.gameRenderer.mainCamera();
        Vec3 eye = camera.position();
        Vec3 target = new Vec3(x, y, z);
        Vec3 delta = target.subtract(eye);
        var cameraForward = camera.forwardVector();
        if (!preset.visible(delta.lengthSqr(), delta.normalize().dot(new Vec3(cameraForward.x(), cameraForward.y(), cameraForward.z())))) return;
        BlockHitResult hit = world.clip(new ClipContext(eye, target,
                ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, mc.player));
        if (hit.getType() != HitResult.Type.MISS
                && !hit.getBlockPos().equals(source)) return;
        Particle particle = Minecraft.getInstance().particleEngine.createParticle(
                new DustParticleOptions(color, preset == GraphicsPreset.HIGH ? 0.65f : 0.45f), x, y, z, dx, dy, dz);
        if (particle != null) {
            PARTICLES.addLast(new OwnedParticle(particle, anomaly));
            // When more than 512 particles are tracked, the oldest one is removed from the engine.
            if (PARTICLES.size() > 512) PARTICLES.removeFirst().particle.remove();
        }
    }

    /**
     * Runs the per-frame upkeep. While any overlay is shown it discards all effects and cancels
     * the sample.
     */
    public static void frame() {
        Minecraft mc = Minecraft.getInstance();
        synchronizeWorld(mc.level);
        if (world != null && mc.player != null && particlesEnabled()) removeDisabledParticles();
        if (mc.gui.overlay() != null) {
            clearParticles();
            SOURCES.clear();
            MEASUREMENT.cancel();
            measurementSettings = null;
        }
        // Any change of preset, effect toggles, window size, render distance, particle option or
        // FPS cap invalidates the running sample.
        if (MEASUREMENT.running() && measurementSettings != null
                && !measurementSettings.unchanged(mc)) {
            MEASUREMENT.cancel();
            measurementSettings = null;
            PhysicsWorld.LOGGER.info("Physics World graphics sample cancelled: graphics configuration or viewport changed.");
        }
        // The flag tells the measurement whether this frame is plain gameplay, with a level and
        // player and no screen or overlay.
        MEASUREMENT.frame(System.nanoTime(), mc.level != null && mc.player != null && mc.gui.screen() == null && mc.gui.overlay() == null);
        // Reports exactly once, on the frame where a previously running sample has finished with a
        // result.
        if (wasMeasuring && !MEASUREMENT.running() && MEASUREMENT.result() != null) {
            var r = MEASUREMENT.result();
            PhysicsWorld.LOGGER.info("Physics World graphics sample: preset={}, frames={}, seconds={}, averageFPS={}, minimumFPS={}, p95ms={}, worstMs={}, resolution={}x{}, renderDistance={}, particles={}, fpsCap={}", PhysicsClientConfig.preset(), r.frames(), r.seconds(), r.averageFps(), r.minimumFps(), r.p95Millis(), r.worstMillis(), mc.getWindow().getWidth(), mc.getWindow().getHeight(), mc.options.renderDistance().get(), mc.options.particles().get(), mc.options.framerateLimit().get());
            if (mc.player != null) mc.player.sendSystemMessage(Component.translatable("physicsworld.graphics.measure_done", String.format(Locale.ROOT, "%.1f", r.averageFps())));
        }
        wasMeasuring = MEASUREMENT.running();
    }

    /**
     * Checks the iris mod ID first, then oculus, and returns a dash when neither is loaded.
     */
    public static String shaderStatus() { return ModList.isLoaded("iris") ? "Iris" : ModList.isLoaded("oculus") ? "Oculus" : "—"; }
}
