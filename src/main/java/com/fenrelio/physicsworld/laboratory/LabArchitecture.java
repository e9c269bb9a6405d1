/*
 * Lays out a laboratory as a small grid of rooms, each a CELL-by-CELL block square, and expands
 * that grid into block cells. shapes gives the shapes a layout name allows, and plan builds rooms
 * from fixed offsets, gives them roles by offset order and sets door bits from neighbouring rooms.
 * The layout-aware plan checks the shape first, then adds an airlock for "deep". Plan.footprint
 * and minimum expand and rotate the rooms so callers can shift the result to start at zero, and
 * height gives each room's vertical size.
 */
package com.fenrelio.physicsworld.laboratory;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class LabArchitecture {
	/**
	 * Side length of one room in blocks; room grid coordinates are multiplied by it.
	 */
	public static final int CELL = 9;
	/**
	 * Door bits, OR-ed into Room.connections; north is toward smaller z and east toward larger x,
	 * as plan tests neighbours.
	 */
	public static final int NORTH = 1;
	public static final int EAST = 2;
	public static final int SOUTH = 4;
	public static final int WEST = 8;

	private LabArchitecture() {
	}

	public enum Shape {
		L,
		T,
		CROSS,
		DOME,
		TOWER,
		TWIN
	}

	public enum Role {
		CORE,
		CORE_DOME,
		CORE_TOWER,
		ELECTRICAL,
		GRAVITY,
		THERMAL,
		STORAGE,
		OFFICE,
		OBSERVATORY,
		CORRIDOR,
		ENERGY,
		EXPERIMENT,
		AIRLOCK;

		public String path() {
			return this.name().toLowerCase(Locale.ROOT);
		}
	}

	public enum State {
		ACTIVE,
		ABANDONED,
		EMERGENCY;

		public String path() {
			return this.name().toLowerCase(Locale.ROOT);
		}
	}

	public record Cell(int x, int z) {
		/**
		 * Turns clockwise in quarter steps about the origin, as Rotation does; quarters & 3 wraps
		 * negative or large counts, e.g. (2,0) with 1 gives (0,2).
		 */
		public Cell rotate(int quarters) {
			return switch (quarters & 3) {
				case 1 -> new Cell(-z, x);
				case 2 -> new Cell(-x, -z);
				case 3 -> new Cell(z, -x);
				default -> this;
			};
		}
	}

	public record Room(int x, int z, Role role, int connections) {
	}

	public record Plan(Shape shape, List<Room> rooms, Cell entry) {
		public Plan {
			// Copies the list so a Plan's rooms cannot be changed afterward.
			rooms = List.copyOf(rooms);
		}

		/**
		 * Lists every block cell of every room, CELL*CELL per room, rotated by quarters; five
		 * rooms give 405 cells, and a deep plan with six gives 486.
		 */
		public List<Cell> footprint(int quarters) {
			List<Cell> cells = new ArrayList<>();
			for (Room room : this.rooms) {
				for (int x = 0; x < CELL; x++) {
					for (int z = 0; z < CELL; z++) {
						cells.add(new Cell(room.x * CELL + x, room.z * CELL + z).rotate(quarters));
					}
				}
			}
			return List.copyOf(cells);
		}

		/**
		 * Smallest rotated x and z; subtracting it shifts the footprint so it starts at (0,0).
		 * Throws if the plan has no rooms.
		 */
		public Cell minimum(int quarters) {
			List<Cell> cells = this.footprint(quarters);
			return new Cell(cells.stream().mapToInt(Cell::x).min().orElseThrow(),
					cells.stream().mapToInt(Cell::z).min().orElseThrow());
		}
	}

	/**
	 * Unknown names throw, so layout must be one of these four lowercase names.
	 */
	public static List<Shape> shapes(String layout) {
		return switch (layout) {
			case "overworld" -> List.of(Shape.L, Shape.T, Shape.DOME);
			case "deep" -> List.of(Shape.L, Shape.T, Shape.TWIN);
			case "nether" -> List.of(Shape.T, Shape.CROSS, Shape.TWIN);
			case "end" -> List.of(Shape.DOME, Shape.TOWER, Shape.TWIN, Shape.CROSS);
			default -> throw new IllegalArgumentException(layout);
		};
	}

	public static Plan plan(Shape shape) {
		// Offset order matters: offset i gets roles[i], so the first offset is always the core
		// room.
		int[][] offsets = switch (shape) {
			case L -> new int[][] { {0, 0}, {1, 0}, {2, 0}, {0, 1}, {0, 2} };
			case T -> new int[][] { {1, 0}, {0, 0}, {2, 0}, {1, 1}, {1, 2} };
			case CROSS, DOME -> new int[][] { {1, 1}, {1, 0}, {0, 1}, {2, 1}, {1, 2} };
			case TOWER -> new int[][] { {1, 1}, {1, 0}, {2, 1}, {2, 2}, {0, 1} };
			case TWIN -> new int[][] { {0, 0}, {1, 0}, {2, 0}, {0, 1}, {2, 1} };
		};
		Role[] roles = {
				shape == Shape.DOME ? Role.CORE_DOME : shape == Shape.TOWER ? Role.CORE_TOWER : Role.CORE,
				shape == Shape.TWIN ? Role.CORRIDOR : Role.ELECTRICAL,
				shape == Shape.TWIN ? Role.OFFICE : Role.GRAVITY,
				Role.THERMAL,
				Role.STORAGE
		};
		Set<Cell> occupied = new HashSet<>();
		for (int[] offset : offsets) {
			occupied.add(new Cell(offset[0], offset[1]));
		}
		// Entry is the room with the smallest z, ties broken by smallest x; for T the row z=0
		// holds x 0, 1 and 2, so (0,0) wins.
		Cell entry = occupied.stream().min(Comparator.comparingInt(Cell::z).thenComparingInt(Cell::x)).orElseThrow();
		List<Room> rooms = new ArrayList<>();
		for (int index = 0; index < offsets.length; index++) {
			int x = offsets[index][0];
			int z = offsets[index][1];
			// One bit per occupied neighbour; e.g. L room (0,0) has east and south neighbours,
			// 2|4, plus north as the entry, giving 7.
			int connections = 0;
			if (occupied.contains(new Cell(x, z - 1))) {
				connections |= NORTH;
			}
			if (occupied.contains(new Cell(x + 1, z))) {
				connections |= EAST;
			}
			if (occupied.contains(new Cell(x, z + 1))) {
				connections |= SOUTH;
			}
			if (occupied.contains(new Cell(x - 1, z))) {
				connections |= WEST;
			}
			// The entry room always gets a north door, even with no room there, opening it to the
			// outside.
			if (entry.equals(new Cell(x, z))) {
				connections |= NORTH;
			}
			rooms.add(new Room(x, z, roles[index], connections));
		}
		return new Plan(shape, rooms, entry);
	}

	public static Plan plan(String layout, Shape shape) {
		if (!shapes(layout).contains(shape)) {
			throw new IllegalArgumentException("Unsupported layout: " + layout + "/" + shape);
		}
		Plan base = plan(shape);
		if (!layout.equals("deep")) {
			return base;
		}
		// For deep, an airlock sits one cell north of the old entry, whose north door already
		// faces it, and it becomes the new entry.
		Cell entry = new Cell(base.entry().x(), base.entry().z() - 1);
		List<Room> rooms = new ArrayList<>(base.rooms());
		rooms.add(new Room(entry.x(), entry.z(), Role.AIRLOCK, NORTH | SOUTH));
		return new Plan(shape, rooms, entry);
	}

	/**
	 * Tower core 21, dome core 17, other rooms 15 with two floors or 9.
	 */
	public static int height(Role role, boolean twoFloors) {
		return role == Role.CORE_TOWER ? 21 : role == Role.CORE_DOME ? 17 : twoFloors ? 15 : 9;
	}
}
