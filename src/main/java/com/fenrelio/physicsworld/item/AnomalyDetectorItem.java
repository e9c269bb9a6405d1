/*
 * A single-stack detector item that scans for anomalies when used in the air and studies an
 * anomaly block when used on one. Both paths do their work only on the server, and both require
 * the player to pass the ScientificGearItem.unlocked check for instruments and mechanics_mass. use
 * awards discoveries through ScientificDiscoveries and asks Anomalies.scan for a reading, falling
 * back to Anomalies.scanLaboratory, then reports the result on the action bar. useOn hands the
 * clicked anomaly block to Anomalies.study.
 */
package com.fenrelio.physicsworld.item;

import com.fenrelio.physicsworld.advancement.ScientificDiscoveries;
import com.fenrelio.physicsworld.anomaly.Anomalies;
import com.fenrelio.physicsworld.anomaly.AnomalyBlock;

import java.util.Locale;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * Désigne les anomalies de l'expérience. Le scan localise ; seule l'étude approchée prouve.
 */
public final class AnomalyDetectorItem extends Item {
    public AnomalyDetectorItem(Properties props) {
        // Stack size is forced to one, overriding whatever the passed properties say.
        super(props.stacksTo(1));
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // The client returns SUCCESS so the hand swing plays; the checks and effects below run
        // only on the server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (!(player instanceof ServerPlayer sp) || sp.isSpectator()) return InteractionResult.FAIL;
        ItemStack tool = sp.getItemInHand(hand);
        if (sp.getCooldowns().isOnCooldown(tool)) return InteractionResult.FAIL;
        if (!ScientificGearItem.unlocked(sp, "instruments", "mechanics_mass")) return InteractionResult.FAIL;
        // The 40-tick cooldown (two seconds at 20 ticks per second) starts only after the unlock
        // check, and before the scan, so even an empty scan costs the wait.
        sp.getCooldowns().addCooldown(tool, 40);
        // The detector discovery is awarded on every scan that gets this far, found or not; the
        // anomaly discovery is awarded only when scan returns a reading.
        ScientificDiscoveries.award(sp, "detector");
        Optional<Anomalies.Reading> reading = Anomalies.scan(sp);
        if (reading.isPresent()) {
            ScientificDiscoveries.award(sp, "anomaly");
        }
        // Message priority is an anomaly reading (kind, direction, intensity), else a laboratory
        // reading (direction and intensity, no kind), else the none key. Kind names are
        // lower-cased with Locale.ROOT so the keys do not vary by locale; true puts the message on
        // the action bar.
        sp.sendSystemMessage(reading
                .map(r -> Component.translatable("physicsworld.anomaly.reading", Component.translatable("physicsworld.anomaly." + r.kind().name().toLowerCase(Locale.ROOT)),
                        Component.translatable("physicsworld.direction." + r.direction()), r.intensity()))
                .orElseGet(() -> Anomalies.scanLaboratory(sp)
                        .map(r -> Component.translatable("physicsworld.anomaly.laboratory_reading",
                                Component.translatable("physicsworld.direction." + r.direction()), r.intensity()))
                        .orElseGet(() -> Component.translatable("physicsworld.anomaly.none"))), true);
        return InteractionResult.SUCCESS;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // Other blocks return PASS on both sides so their own interactions can proceed; this test
        // runs before the client short-circuit.
        if (!(context.getLevel().getBlockState(context.getClickedPos()).getBlock() instanceof AnomalyBlock)) {
            return InteractionResult.PASS;
        }
        if (context.getLevel().isClientSide()) return InteractionResult.SUCCESS;
        // Short-circuit order: study is called only for a server player who passes the unlock
        // check, and a false result from study becomes FAIL.
        return context.getPlayer() instanceof ServerPlayer sp
                && ScientificGearItem.unlocked(sp, "instruments", "mechanics_mass")
                && Anomalies.study(sp, context.getClickedPos()) ? InteractionResult.SUCCESS : InteractionResult.FAIL;
    }
}
