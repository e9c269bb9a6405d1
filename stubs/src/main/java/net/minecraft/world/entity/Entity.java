// Stand-in for Minecraft's Entity: type, level, UUID, position, motion, rotation, box from the type's size, flags and persistent data.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final EntityType<?> type;
    private Level level;
    protected UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO, deltaMovement = Vec3.ZERO, knownMovement = Vec3.ZERO;
    private float yRot, xRot;
    private boolean onGround, shiftKeyDown, removed;
    private CompoundTag persistentData = new CompoundTag();
    public boolean syncVelocity;
    public int tickCount;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    protected void setLevel(Level level) {
        this.level = level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void tick() {
        tickCount++;
    }

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position.x, position.y, position.z);
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public void setPos(Vec3 pos) {
        position = pos;
    }

    public AABB getBoundingBox() {
        double w = type.width / 2;
        return new AABB(position.x - w, position.y, position.z - w, position.x + w, position.y + type.height, position.z + w);
    }

    public Vec3 getEyePosition() {
        return position.add(0, type.height * 0.85, 0);
    }

    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public double distanceToSqr(double x, double y, double z) {
        return position.distanceToSqr(new Vec3(x, y, z));
    }

    public double distanceToSqr(Vec3 pos) {
        return position.distanceToSqr(pos);
    }

    public double distanceToSqr(Entity other) {
        return position.distanceToSqr(other.position);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        deltaMovement = new Vec3(x, y, z);
    }

    public Vec3 getKnownMovement() {
        return knownMovement;
    }

    public void setKnownMovement(Vec3 motion) {
        knownMovement = motion;
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    /**
     * Does nothing in this stub, while Minecraft records the flag and stops applying gravity to
     * the entity.
     */
    public void setNoGravity(boolean noGravity) {
    }

    /**
     * Always false here, where Minecraft reports whether the entity rides a vehicle.
     */
    public boolean isPassenger() {
        return false;
    }

    public boolean isInWater() {
        // Only the block at the feet is compared with the water block, so waterlogged blocks and
        // partial overlaps don't count as in Minecraft's fluid check.
        return level.getBlockState(blockPosition()).is(Blocks.WATER);
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
    }

    public Component getDisplayName() {
        return Component.translatable(type.descriptionId);
    }

    public DamageSources damageSources() {
        return level.damageSources();
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public void saveWithoutId(TagValueOutput output) {
        // Only persistent data is written, unlike Minecraft, which also saves position, motion,
        // rotation and UUID, so a reloaded entity keeps a fresh random UUID.
        output.store("ForgeData", persistentData.copy());
    }

    public void load(TagValueInput input) {
        persistentData = input.read("ForgeData").map(CompoundTag::copy).orElseGet(CompoundTag::new);
    }
}
