/*
 * Decides where a laboratory of one variant may appear and queues its room pieces.
 * findGenerationPoint picks a shape, quarter turn and state from the context random and finds a
 * floor height that passes fits. It then returns a stub whose builder adds one
 * Laboratories.LabPiece per room. fits checks headroom under the world top, a clear and supported
 * approach outside the entry, and support and clearance under the whole rotated footprint. It
 * samples terrain through column, which caches one NoiseColumn per x,z for the whole height
 * search.
 */
package com.fenrelio.physicsworld.laboratory;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

public final class LabStructure extends Structure {
	private final Laboratories.Variant variant;

	public LabStructure(StructureSettings settings, Laboratories.Variant variant) {
		super(settings);
		this.variant = variant;
	}

	@Override
	public StructureType<?> type() {
		return switch (this.variant) {
			case OVERWORLD -> Laboratories.OVERWORLD.get();
			case DEEP -> Laboratories.DEEP.get();
			case NETHER -> Laboratories.NETHER.get();
			case END -> Laboratories.END.get();
		};
	}

	@Override
	protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
		// Origin is 2 blocks inside the chunk's minimum corner.
		int originX = context.chunkPos().getMinBlockX() + 2;
		int originZ = context.chunkPos().getMinBlockZ() + 2;
		// End labs stay out of a 1024-block radius around 0,0; squares are computed as long
		// because int squares of far coordinates overflow.
		if (this.variant == Laboratories.Variant.END
				&& originX * (long) originX + originZ * (long) originZ < 1024 * 1024) {
			return Optional.empty();
		}

		// The lowercased variant name is the layout key that shapes and plan expect, and it is
		// also the template folder below.
		String layout = this.variant.name().toLowerCase(Locale.ROOT);
		List<LabArchitecture.Shape> shapes = LabArchitecture.shapes(layout);
		LabArchitecture.Plan plan = LabArchitecture.plan(layout,
				shapes.get(context.random().nextInt(shapes.size())));
		// Random draws happen in a fixed order (shape, turns, state); reordering them changes
		// which lab the same random sequence yields.
		int turns = context.random().nextInt(4);
		// Rotation constants run in quarter-turn order, so index turns matches Cell.rotate(turns).
		Rotation rotation = Rotation.values()[turns];
		LabArchitecture.Cell offset = plan.minimum(turns);
		List<LabArchitecture.Cell> footprint = plan.footprint(turns);
		Map<Long, NoiseColumn> columns = new HashMap<>();

		// Integer.MIN_VALUE marks that no floor was found.
		int floorY = Integer.MIN_VALUE;
		if (this.variant == Laboratories.Variant.DEEP || this.variant == Laboratories.Variant.NETHER) {
			// Underground variants scan upward and take the lowest fitting floor: deep from -52 to
			// -8, nether from 32 to 100.
			int start = this.variant == Laboratories.Variant.DEEP ? -52 : 32;
			int end = this.variant == Laboratories.Variant.DEEP ? -8 : 100;
			for (int y = start; y <= end; y++) {
				if (this.fits(context, originX, y, originZ, plan, turns, offset, footprint, columns)) {
					floorY = y;
					break;
				}
			}
		} else {
			// Surface variants test one height only, the worldgen surface at the origin column.
			int surface = context.chunkGenerator().getFirstOccupiedHeight(
					originX, originZ, Heightmap.Types.WORLD_SURFACE_WG,
					context.heightAccessor(), context.randomState());
			if (surface >= context.heightAccessor().getMinY() + 1
					&& this.fits(context, originX, surface, originZ, plan, turns, offset, footprint, columns)) {
				floorY = surface;
			}
		}
		if (floorY == Integer.MIN_VALUE) {
			return Optional.empty();
		}

		// Rolls 0-5 give active, 6-8 abandoned and 9 emergency, for 60, 30 and 10 percent.
		int roll = context.random().nextInt(10);
		LabArchitecture.State state = roll < 6 ? LabArchitecture.State.ACTIVE
				: roll < 9 ? LabArchitecture.State.ABANDONED : LabArchitecture.State.EMERGENCY;
		BlockPos start = new BlockPos(originX, floorY, originZ);
		return Optional.of(new GenerationStub(start, builder -> {
			for (LabArchitecture.Room room : plan.rooms()) {
				// Rotates the room's corner and shifts it by offset so the rotated plan begins at
				// start; e.g. with turns 1, room (1,0) has corner (9,0), which maps to (0,9).
				LabArchitecture.Cell local = new LabArchitecture.Cell(room.x() * LabArchitecture.CELL,
						room.z() * LabArchitecture.CELL).rotate(turns);
				BlockPos pos = start.offset(local.x() - offset.x(), 0, local.z() - offset.z());
				String path = "modules/" + layout + "/" + room.role().path() + "/" + state.path();
				// For deep this is the airlock, since plan made it the entry.
				boolean entrance = room.x() == plan.entry().x() && room.z() == plan.entry().z();
				// For the entrance, the connections are passed with the north bit cleared, next to
				// the full set.
				int connections = entrance ? room.connections() & ~LabArchitecture.NORTH : room.connections();
				builder.addPiece(new Laboratories.LabPiece(context.structureTemplateManager(), pos,
						this.variant, path, room.connections(), connections, rotation));
			}
		}));
	}

	private boolean fits(GenerationContext context, int originX, int floorY, int originZ,
			LabArchitecture.Plan plan, int turns, LabArchitecture.Cell offset,
			List<LabArchitecture.Cell> footprint, Map<Long, NoiseColumn> columns) {
		// Overworld and end rooms use two-floor heights.
		boolean twoFloors = this.variant == Laboratories.Variant.OVERWORLD
				|| this.variant == Laboratories.Variant.END;
		int totalHeight = plan.rooms().stream()
				.mapToInt(room -> LabArchitecture.height(room.role(), twoFloors))
				.max().orElseThrow();
		// The tallest room must end below the world's max Y.
		if (floorY + totalHeight >= context.heightAccessor().getMaxY()) {
			return false;
		}
		// Checks a 3 by 3 patch just outside the entry's north wall: the entry room's centre
		// column plus one column to each side, 1 to 3 blocks out, rotated like the plan.
		for (int across = -1; across <= 1; across++) {
			for (int outward = 1; outward <= 3; outward++) {
				LabArchitecture.Cell relative = new LabArchitecture.Cell(
						plan.entry().x() * LabArchitecture.CELL + LabArchitecture.CELL / 2 + across,
						plan.entry().z() * LabArchitecture.CELL - outward).rotate(turns);
				NoiseColumn column = column(context, columns,
						originX + relative.x() - offset.x(),
						originZ + relative.z() - offset.z());
				// Needs two blocks of air above the floor in front of the doorway.
				if (!column.getBlock(floorY + 1).isAir() || !column.getBlock(floorY + 2).isAir()) {
					return false;
				}
				boolean support = false;
				// Looking down up to 4 blocks, the first non-air block must be solid; fluid or any
				// other non-air block fails, so up to 3 air blocks may sit above the solid one.
				for (int depth = 0; depth <= 3; depth++) {
					BlockState state = column.getBlock(floorY - depth);
					if (!state.getFluidState().isEmpty()) {
						return false;
					}
					if (state.isSolidRender()) {
						support = true;
						break;
					}
					if (!state.isAir()) {
						return false;
					}
				}
				if (!support) {
					return false;
				}
			}
		}
		// Every footprint column needs the same support, then clear space above it.
		for (LabArchitecture.Cell relative : footprint) {
			NoiseColumn column = column(context, columns,
					originX + relative.x() - offset.x(),
					originZ + relative.z() - offset.z());
			boolean support = false;
			for (int depth = 0; depth <= 3; depth++) {
				BlockState state = column.getBlock(floorY - depth);
				if (!state.getFluidState().isEmpty()) {
					return false;
				}
				if (state.isSolidRender()) {
					support = true;
					break;
				}
				if (!state.isAir()) {
					return false;
				}
			}
			if (!support) {
				return false;
			}
			// Deep needs 6 blocks without fluid but allows solid blocks; nether needs 8 blocks of
			// air and other variants 2.
			int clear = this.variant == Laboratories.Variant.DEEP ? 6
					: this.variant == Laboratories.Variant.NETHER ? 8 : 2;
			for (int height = 1; height <= clear; height++) {
				BlockState state = column.getBlock(floorY + height);
				if (!state.getFluidState().isEmpty()) {
					return false;
				}
				if (this.variant != Laboratories.Variant.DEEP && !state.isAir()) {
					return false;
				}
			}
		}
		return true;
	}

	private static NoiseColumn column(GenerationContext context, Map<Long, NoiseColumn> cache, int x, int z) {
		// x fills the high 32 bits and z the low 32 bits, so each x,z pair gets its own key; &
		// binds before ^, so z is masked first.
		long key = (long) x << 32 ^ z & 0xffff_ffffL;
		return cache.computeIfAbsent(key, ignored -> context.chunkGenerator().getBaseColumn(
				x, z, context.heightAccessor(), context.randomState()));
	}
}
