/*
 * Draws and drives a pannable, zoomable research tree inside a container screen for a physics
 * table menu. Node positions are built once from the layout's offsets plus a fixed tree origin.
 * Each frame the background pass snapshots the player's researched nodes, updates the animations,
 * then draws the frame, grid, connections and cores under a pose that shifts by the camera offset
 * and scales about that origin. Hit testing, zoom anchoring and screenToTree repeat the same
 * transform by hand, so all of them must change together with the pose setup. Right clicks select
 * a node, a quick second right click on it sends a research request, and a right drag on empty
 * space pans.
 */
package com.fenrelio.physicsworld.client;

import com.fenrelio.physicsworld.PhysicsWorld;
import com.fenrelio.physicsworld.config.PhysicsClientConfig;
import com.fenrelio.physicsworld.forge.ForgeNetwork;
import com.fenrelio.physicsworld.forge.ResearchStorage;
import com.fenrelio.physicsworld.menu.PhysicsTableMenu;
import com.fenrelio.physicsworld.network.ResearchRequestPayload;
import com.fenrelio.physicsworld.research.ExperimentRequirements;
import com.fenrelio.physicsworld.research.ModAttachments;
import com.fenrelio.physicsworld.research.ResearchAnimations;
import com.fenrelio.physicsworld.research.ResearchLayout;
import com.fenrelio.physicsworld.research.ResearchNode;
import com.fenrelio.physicsworld.research.ResearchProgress;
import com.fenrelio.physicsworld.research.ResearchRegistry;
import com.fenrelio.physicsworld.research.ResearchRequirements;
import com.fenrelio.physicsworld.research.ResearchTheme;
import com.fenrelio.physicsworld.research.ResearchTier;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class PhysicsTableScreen extends AbstractContainerScreen<PhysicsTableMenu> {

    private static final int COLOR_CHECK_MARK = 0xFFFFFFFF;

    private static final int NODE_SIZE = 16;
    /**
     * Cores use NODE_SIZE as their radius and drawConnection trims each line end by NODE_SIZE, so
     * lines stop at the rim; changing one constant without the other leaves gaps or overlaps.
     */
    private static final int CORE_RADIUS = NODE_SIZE;

    private int panelWidth;
    private int panelHeight;
    public int getImageWidth() { return panelWidth; }
    public int getImageHeight() { return panelHeight; }
    @Override protected void init() {
        int previousWidth = panelWidth;
        int previousHeight = panelHeight;
        // The panel fills the GUI-scaled window minus an 8 px margin on each side, clamped to
        // 180..640 by 120..400; a 427 px wide window gives 411, a 1000 px one gives 640. The
        // constructor applies the same clamp.
        panelWidth = Math.max(180, Math.min(640, width - 16));
        panelHeight = Math.max(120, Math.min(400, height - 16));
        super.init();
        // Recentred after super.init using the freshly clamped panel size, so the buttons below
        // and all later drawing use the current layout.
        leftPos = (width - panelWidth) / 2;
        topPos = (height - panelHeight) / 2;
        if (viewInitialized) {
            // Keep the view centered when the panel is resized.
            treeOffsetX += (panelWidth - previousWidth) / 2.0;
            treeOffsetY += (panelHeight - previousHeight) / 2.0;
        }
        // Drag and double-click tracking are cleared on every init, so a resize cannot leave a pan
        // or half-finished double click in progress.
        draggingTree = false;
        lastClickedNode = null;
        lastClickTime = 0;
        // Buttons are anchored to the panel's top right corner: FX spans panelWidth-30..-6 and GFX
        // spans panelWidth-64..-34, which is why the title in extractLabels is narrowed and
        // shifted left.
        Button effects = Button.builder(Component.literal("FX"), b -> PhysicsClientConfig.toggleEffects())
                .pos(leftPos + panelWidth - 30, topPos + 8).size(24, 18).build();
        effects.setTooltip(Tooltip.create(Component.translatable("physicsworld.gui.effects")));
        addRenderableWidget(effects);
        Button graphics = Button.builder(Component.literal("GFX"), b -> GraphicsSettingsScreen.open(this))
                .pos(leftPos + panelWidth - 64, topPos + 8).size(30, 18).build();
        graphics.setTooltip(Tooltip.create(Component.translatable("physicsworld.graphics.title")));
        addRenderableWidget(graphics);
        if (!viewInitialized) {
            // Center the opening view on the tree origin.
            treeOffsetX = panelWidth / 2.0 - TREE_ORIGIN_X;
            treeOffsetY = (panelHeight + 34) / 2.0 - TREE_ORIGIN_Y;
            // For a 640 by 400 panel the ratios are 608/550 = 1.105 and 350/550 = 0.636; the
            // smaller one, 0.636, lies inside 0.50..0.75 and becomes the opening zoom.
            treeZoom = Math.max(0.50, Math.min(0.75,
                    Math.min((panelWidth - 32) / 550.0, (panelHeight - 50) / 550.0)));
            // Set only after the first layout, so later inits keep the player's pan and zoom and
            // only apply the resize shift above.
            viewInitialized = true;
        }
    }

    /**
     * Integer tree-space centre of a node, before the camera transform.
     */
    private record NodePosition(int x, int y) {}

    // Tree-space origin of the central core.
    private static final double TREE_ORIGIN_X = 180.0;
    private static final double TREE_ORIGIN_Y = 115.0;
    /**
     * Scroll zoom is clamped to this range in steps of ZOOM_STEP.
     */
    private static final double MIN_ZOOM = 0.25;
    private static final double MAX_ZOOM = 1.75;
    private static final double ZOOM_STEP = 0.1;

    // Camera offset / drag state. Viewport space is centered around TREE_ORIGIN.
    private double treeOffsetX = 0.0;
    private double treeOffsetY = 0.0;
    private boolean draggingTree = false;

    // Camera zoom (scroll wheel).
    private double treeZoom = 0.45;

    // Double click tracking.
    private static final long DOUBLE_CLICK_TIME = 350L;
    private String lastClickedNode = null;
    private long lastClickTime = 0L;

    // Selected node tracking.
    private String selectedNode = null;

    /**
     * Keyed by node id and filled in the constructor; nodes with no entry are skipped by drawing,
     * connection and hit-test loops.
     */
    private final Map<String, NodePosition> nodePositions = new LinkedHashMap<>();
    private boolean viewInitialized;

    private final ResearchAnimations animations = new ResearchAnimations();
    /**
     * Captured once per frame from System.nanoTime so every animation in that frame reads the same
     * clock.
     */
    private long frameNow;
    /** Whether animated effects are drawn this frame. */
    private boolean visualEffects;

    public PhysicsTableScreen(PhysicsTableMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title,
                Math.max(180, Math.min(640, Minecraft.getInstance().getWindow().getGuiScaledWidth() - 16)),
                Math.max(120, Math.min(400, Minecraft.getInstance().getWindow().getGuiScaledHeight() - 16)));
        // Positions are built only here, so layout changes take effect when a new screen is
        // opened.
        buildNodePositions();
    }

    private void buildNodePositions() {
        nodePositions.clear();
        // Layout offsets are relative to the core; adding TREE_ORIGIN and rounding gives integer
        // tree-space centres, so an offset of (-40.4, 60.6) becomes (140, 176).
        ResearchLayout.positions().forEach((id, p) -> nodePositions.put(id,
                new NodePosition((int) Math.round(TREE_ORIGIN_X + p.x()),
                        (int) Math.round(TREE_ORIGIN_Y + p.y()))));
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(g, mouseX, mouseY, partialTick);
        // Clock and effects flag are read before any drawing so animations.update and every draw
        // call below agree for this frame.
        frameNow = System.nanoTime();
        visualEffects = PhysicsClientConfig.animations();
        LocalPlayer player = Minecraft.getInstance().player;
        // With no player the set is empty; otherwise the researched list is copied into a fresh
        // set handed to the animation tracker together with the hovered node.
        Set<String> nodes = player == null ? Set.of() : new HashSet<>(ResearchStorage.get(player, ModAttachments.RESEARCHED_NODES));
        animations.update(nodes, getHoveredNode(mouseX, mouseY), frameNow, visualEffects);

        // Outer frame, panel body and glow outline.
        g.fill(leftPos - 2, topPos - 2, leftPos + panelWidth + 2, topPos + panelHeight + 2, 0xA006090E);
        g.fill(leftPos, topPos, leftPos + panelWidth, topPos + panelHeight, menu.tier().background());
        g.outline(leftPos, topPos, panelWidth, panelHeight, menu.tier().accent());
        // Layer i is an outline i pixels outside the panel with alpha 40 - 8i in the accent's RGB,
        // so layer 1 has alpha 32, layer 2 alpha 24, and outer layers fade.
        for (int i = PhysicsClientConfig.glowLayers(); i > 0; i--)
            g.outline(leftPos - i, topPos - i, panelWidth + i * 2, panelHeight + i * 2,
                    ((40 - i * 8) << 24) | (menu.tier().accent() & 0x00FFFFFF));

        // Header bar and scanning indicator.
        g.fill(leftPos + 2, topPos + 2, leftPos + panelWidth - 2, topPos + 32, 0xFF1D2732);
        g.fill(leftPos + 2, topPos + 32, leftPos + panelWidth - 2, topPos + 33, menu.tier().accent());
        if (visualEffects) {
            // The marker advances one pixel every 30 ms and wraps at panelWidth - 24; Math.max(1,
            // ...) keeps the modulus from being zero.
            int sweep = (int) ((frameNow / 30_000_000L) % Math.max(1, panelWidth - 24));
            // The 10 px marker's right end is clipped to panelWidth - 8 so it never draws past the
            // header's right edge.
            g.fill(leftPos + 8 + sweep, topPos + 30, Math.min(leftPos + panelWidth - 8, leftPos + 18 + sweep),
                    topPos + 32, 0xB091DDED);
        }
        // Fixed status band at the bottom.
        g.fill(leftPos + 2, topPos + panelHeight - 19, leftPos + panelWidth - 2, topPos + panelHeight - 2, 0xFF1A232D);

        // Grid with a thicker line every fourth cell.
        g.enableScissor(leftPos + 2, topPos + 34, leftPos + panelWidth - 2, topPos + panelHeight - 20);
        // Vertical lines every 16 px from an 8 px inset; (x - leftPos - 8) % 64 == 0 picks every
        // fourth line for the stronger colour, and the journal tier swaps both colours for paper
        // tones.
        for (int x = leftPos + 8; x < leftPos + panelWidth; x += 16)
            g.fill(x, topPos + 34, x + 1, topPos + panelHeight - 20,
                    ((x - leftPos - 8) % 64 == 0 ?
                            (menu.tier() == ResearchTier.JOURNAL ? 0xFFB7BBB0 : 0xFF202B36)
                            : (menu.tier() == ResearchTier.JOURNAL ? 0xFFD0D0C1 : 0xFF19222C)));
        for (int y = topPos + 40; y < topPos + panelHeight - 20; y += 16)
            g.fill(leftPos + 2, y, leftPos + panelWidth - 2, y + 1,
                    ((y - topPos - 40) % 64 == 0 ?
                            (menu.tier() == ResearchTier.JOURNAL ? 0xFFB7BBB0 : 0xFF202B36)
                            : (menu.tier() == ResearchTier.JOURNAL ? 0xFFD0D0C1 : 0xFF19222C)));

        // The journal tier adds a margin line, a centre fold and a notes heading over the grid.
        if (menu.tier() == ResearchTier.JOURNAL) {
            g.fill(leftPos + 16, topPos + 34, leftPos + 17, topPos + panelHeight - 20, 0xFFB79C91);
            g.fill(leftPos + panelWidth / 2, topPos + 34, leftPos + panelWidth / 2 + 1, topPos + panelHeight - 20, 0xFFC1BBAC);
            g.text(font, Component.translatable("physicsworld.journal.notes"), leftPos + 24, topPos + 38, 0xFF66766A, false);
        }

        g.pose().pushMatrix();
        // Translate to the origin's screen position plus the camera offset, scale, then translate
        // back by the origin, so zoom scales about TREE_ORIGIN; isInsideRenderedCore and
        // screenToTree compute the same mapping by hand.
        g.pose().translate(
                (float) (leftPos + TREE_ORIGIN_X + treeOffsetX),
                (float) (topPos + TREE_ORIGIN_Y + treeOffsetY));
        g.pose().scale((float) treeZoom, (float) treeZoom);
        g.pose().translate((float) -TREE_ORIGIN_X, (float) -TREE_ORIGIN_Y);

        // Central core rendered under every branch line.
        drawCircle(g, 180, 115, 21, 0xFF263442);
        drawCircle(g, 180, 115, 19, 0xFF131D27);
        g.centeredText(font, Component.literal("PW"), 180, 111, 0xFF91A7BD);
        // Connections come before nodes so each core covers the ends of the lines touching it.
        drawAllConnections(g);
        drawAllNodes(g, mouseX, mouseY);
        g.pose().popMatrix();

        g.disableScissor();
    }

    /**
     * Draws one line per prerequisite link, from the prerequisite's centre towards the dependent
     * node; links to ids without a position are skipped.
     */
    private void drawAllConnections(GuiGraphicsExtractor g) {
        for (ResearchNode a : ResearchRegistry.getAll().values()) {
            for (String prereq : a.getRequirements()) {
                NodePosition pa = nodePositions.get(a.getId());
                NodePosition pb = nodePositions.get(prereq);
                if (pa == null || pb == null) continue;
                int branch = ResearchTheme.branch(a.getType());
                boolean unlocked = isResearched(a.getId());
                // Line colour moves towards the branch colour as research advances: 75% once the
                // dependent node is researched, 40% once only the prerequisite is, else flat grey.
                int color = unlocked ? ResearchTheme.mix(0xFF33414F, branch, 0.75)
                        : isResearched(prereq) ? ResearchTheme.mix(0xFF33414F, branch, 0.40)
                        : 0xFF2B3540;
                // A link touching the selected node is mixed a further 60% towards the branch
                // colour so the selection's neighbours stand out.
                if (a.getId().equals(selectedNode) || prereq.equals(selectedNode))
                    color = ResearchTheme.mix(color, branch, 0.60);
                drawConnection(g, pb.x, pb.y, pa.x, pa.y, color);

                if (visualEffects && unlocked && isResearched(prereq)) {
                    // The id hash mod 100 gives each link its own start phase, so dots on
                    // different links do not move in lockstep; Math.floorMod keeps it non-negative
                    // for negative hashes.
                    int cycle = Math.floorMod(a.getId().hashCode(), 100);
                    // Seconds times 0.18 makes the dot cross a link about every 5.6 seconds,
                    // moving from the prerequisite towards the dependent node.
                    double progress = ((frameNow / 1_000_000_000.0) * 0.18 + cycle / 100.0) % 1.0;
                    int px = (int) Math.round(pb.x + (pa.x - pb.x) * progress);
                    int py = (int) Math.round(pb.y + (pa.y - pb.y) * progress);
                    g.fill(px - 1, py - 1, px + 2, py + 2, ResearchTheme.mix(color, 0xFFE2EAF2, 0.35));
                }
            }
        }
    }

    /**
     * Each positioned node is drawn with its state and icon; draw order follows the registry's
     * iteration order.
     */
    private void drawAllNodes(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        for (ResearchNode node : ResearchRegistry.getAll().values()) {
            NodePosition pos = nodePositions.get(node.getId());
            if (pos == null) continue;
            CoreState state = getNodeState(node);
            ItemStack icon = getNodeIcon(node);
            drawResearchCore(g, mouseX, mouseY, pos.x, pos.y, state, icon, node.getId());
        }
    }

    /** Draws a line between two core borders (not centers). */
    private void drawConnection(GuiGraphicsExtractor g,
                                int cx1, int cy1, int cx2, int cy2, int color) {
        // Unit direction from one centre to the other, used to pull both ends in by NODE_SIZE;
        // coincident centres return early to avoid dividing by zero.
        double dx = cx2 - cx1;
        double dy = cy2 - cy1;
        double len = Math.sqrt(dx * dx + dy * dy);
        if (len == 0) return;
        double nx = dx / len;
        double ny = dy / len;
        int startX = (int) Math.round(cx1 + nx * NODE_SIZE);
        int startY = (int) Math.round(cy1 + ny * NODE_SIZE);
        int endX = (int) Math.round(cx2 - nx * NODE_SIZE);
        int endY = (int) Math.round(cy2 - ny * NODE_SIZE);
        drawLine(g, startX, startY, endX, endY, color);
    }

    private void drawLine(GuiGraphicsExtractor g, int x1, int y1, int x2, int y2, int color) {
        double dx = x2 - x1;
        double dy = y2 - y1;
        double dist = Math.sqrt(dx * dx + dy * dy);
        // One stamp per pixel of length plus the end point: a line from (0,0) to (3,4) has length
        // 5 and gets 6 stamps.
        int steps = Math.max(1, (int) Math.ceil(dist));
        for (int i = 0; i <= steps; i++) {
            double t = (double) i / steps;
            int x = (int) Math.round(x1 + dx * t);
            int y = (int) Math.round(y1 + dy * t);
            // Each stamp is a 3 by 3 square centred on the point, which gives lines a 3 px
            // thickness.
            g.fill(x - 1, y - 1, x + 2, y + 2, color);
        }
    }

    /**
     * LOCKED and AVAILABLE differ only in whether research could be requested now, apart from the
     * mass cost that requestResearch checks on its own.
     */
    private enum CoreState { LOCKED, AVAILABLE, RESEARCHED }

    private CoreState getNodeState(ResearchNode node) {
        // Researched wins over every other check, so a node researched elsewhere stays RESEARCHED
        // even if this table's tier does not allow it.
        if (isResearched(node.getId())) return CoreState.RESEARCHED;

        Minecraft mc = Minecraft.getInstance();
        // AVAILABLE needs all of these: the table tier allows the node, a player exists, any
        // experiment tied to the node is in the player's completed experiments, and the node's
        // requirements are met by the researched list.
        if (menu.tier().allows(node.getId())
                && mc.player != null
                && ExperimentRequirements.allows(node.getId(),
                ResearchStorage.get(mc.player, ModAttachments.EXPERIMENTS)::contains)
                && ResearchRequirements.areMet(node.getId(),
                ResearchProgress.fromList(ResearchStorage.get(mc.player, ModAttachments.RESEARCHED_NODES))))
            return CoreState.AVAILABLE;
        return CoreState.LOCKED;
    }

    private ItemStack getNodeIcon(ResearchNode node) {
        String id = node.getId();
        // Three ids get fixed icons before the per-type choice below.
        if ("mechanics_mass".equals(id)) return PhysicsWorld.MASS_SAMPLE.get().getDefaultInstance();
        if ("gravity_weight".equals(id)) return PhysicsWorld.HEAVY_TEMPLATE.get().getDefaultInstance();
        if ("mechanics_momentum".equals(id)) return PhysicsWorld.LIGHT_TEMPLATE.get().getDefaultInstance();
        // Otherwise the icon follows the node's type, with some ids inside a type choosing a
        // different item.
        Item item = switch (node.getType()) {
            case MECHANICS -> PhysicsWorld.MASS_SAMPLE.get();
            case GRAVITY -> PhysicsWorld.HEAVY_TEMPLATE.get();
            case ELECTRICITY -> id.equals("electricity_conductivity") || id.equals("electricity_circuit")
                    ? PhysicsWorld.COPPER_RELAY_ITEM.get() : PhysicsWorld.CAPACITOR.get();
            case THERMODYNAMICS -> id.equals("thermodynamics_expansion")
                    ? PhysicsWorld.THERMAL_PRESS.get()
                    : id.equals("thermodynamics_heat") || id.equals("thermodynamics_transfer")
                    ? PhysicsWorld.THERMAL_SHIELD.get() : PhysicsWorld.THERMOMETER.get();
            case LIGHT -> id.equals("light_spectrum") ? PhysicsWorld.SPECTROSCOPE.get() : PhysicsWorld.REFLECTOR.get();
            case MAGNETISM -> PhysicsWorld.MAGNET.get();
        };
        return item.getDefaultInstance();
    }

    private void drawResearchCore(GuiGraphicsExtractor g, int mouseX, int mouseY, int cx, int cy,
                                  CoreState state, ItemStack icon, String nodeId) {
        // Branch colour is looked up from the registry by id, so nodeId must be registered.
        int branch = ResearchTheme.branch(ResearchRegistry.get(nodeId).getType());
        boolean selected = nodeId.equals(selectedNode);
        double hover = animations.hover(nodeId);
        // Researched cores get a faint branch-tinted halo, but only while effects are on.
        if (state == CoreState.RESEARCHED && visualEffects)
            drawCircle(g, cx, cy, 19, ResearchTheme.mix(0xFF1B2530, branch, 0.15));
        if (hover > 0.01 || selected) {
            // A selected node's ring pulses by one pixel with a period of about 1.38 s (2π × 220
            // ms) while effects are on; plain hover keeps radius 19.
            int hoverRadius = 19 + (selected && visualEffects ? (int) Math.round(Math.sin(frameNow / 220_000_000.0)) : 0);
            drawCircle(g, cx, cy, hoverRadius,
                    ResearchTheme.mix(0xFF293847, branch, selected ? 0.80 : hover * 0.65));
        }
        if (visualEffects && animations.celebrating(nodeId)) {
            double t = animations.completion(nodeId, frameNow);
            // As completion t runs from 0 to 1 the ring grows from radius 20 to 32 and its alpha
            // falls from 80 to 0; at t = 0.5 it is radius 26 with alpha 40.
            int ringAlpha = (int) (80 * (1.0 - t));
            int ring = (ringAlpha << 24) | (branch & 0x00FFFFFF);
            drawCircle(g, cx, cy, 20 + (int) (t * 12), ring);
            // Eight sparks 45 degrees apart move outward from radius 21 to 39 at twice the ring's
            // alpha.
            for (int i = 0; i < 8; i++) {
                double a = Math.PI * i / 4.0;
                int px = cx + (int) Math.round(Math.cos(a) * (21 + t * 18));
                int py = cy + (int) Math.round(Math.sin(a) * (21 + t * 18));
                g.fill(px, py, px + 2, py + 2, ((ringAlpha * 2) << 24) | (branch & 0x00FFFFFF));
            }
        }

        // Available and researched cores share the full branch colour as border; only the inner
        // fill below tells them apart.
        int borderColor = switch (state) {
            case LOCKED -> ResearchTheme.mix(0xFF35404D, branch, 0.22);
            case AVAILABLE -> branch;
            case RESEARCHED -> branch;
        };
        drawCircle(g, cx, cy, CORE_RADIUS, borderColor);
        // Inner fill is two pixels smaller than the border and tinted 25%, 12% or 4% towards the
        // branch for researched, available or locked.
        drawCircle(g, cx, cy, CORE_RADIUS - 2, ResearchTheme.mix(0xFF1B2530, branch,
                state == CoreState.RESEARCHED ? 0.25 : state == CoreState.AVAILABLE ? 0.12 : 0.04));

        if (!icon.isEmpty())
            g.item(icon, cx - 8, cy - 8);
        if (state == CoreState.LOCKED) {
            // Small padlock drawn at the core's lower right: a dark backing, a shackle outline and
            // a body.
            g.fill(cx + 8, cy + 7, cx + 14, cy + 12, 0xFF121820);
            g.outline(cx + 9, cy + 4, 4, 5, 0xFF84909C);
            g.fill(cx + 9, cy + 8, cx + 13, cy + 11, 0xFF84909C);
        } else if (state == CoreState.RESEARCHED) {
            double celebration = visualEffects && animations.celebrating(nodeId)
                    ? Math.max(0.05, Math.min(1.0, animations.completion(nodeId, frameNow) * 3.0)) : 1.0;
            g.pose().pushMatrix();
            // The pose is pushed so the check mark's scale applies about its own anchor at the
            // core's upper right and is undone afterwards.
            g.pose().translate(cx + 9, cy - 12);
            g.pose().scale((float) celebration, (float) celebration);
            drawCheckMark(g, 0, 0);
            g.pose().popMatrix();
        }
    }

    private void drawCircle(GuiGraphicsExtractor g, int cx, int cy, int r, int color) {
        // Filled disc built from one horizontal span per row of width 2·floor(sqrt(r² - dy²)) + 1;
        // for r = 2 the rows are 1, 3, 5, 3 and 1 pixels wide.
        for (int dy = -r; dy <= r; dy++) {
            double halfWidth = Math.sqrt(r * r - dy * dy);
            int dx = (int) Math.floor(halfWidth);
            g.fill(cx - dx, cy + dy, cx + dx + 1, cy + dy + 1, color);
        }
    }

    private void drawUnknownMark(GuiGraphicsExtractor g, int cx, int cy) {
        g.fill(cx - 1, cy - 5, cx + 2, cy + 6, 0xFF555D66);
        g.fill(cx - 3, cy - 7, cx + 4, cy - 4, 0xFF555D66);
        g.fill(cx - 1, cy + 8, cx + 2, cy + 11, 0xFF555D66);
    }

    /**
     * Three small blocks offset from (x, y) form the tick; drawResearchCore scales it about that
     * point.
     */
    private void drawCheckMark(GuiGraphicsExtractor g, int x, int y) {
        g.fill(x - 1, y + 2, x + 2, y + 5, COLOR_CHECK_MARK);
        g.fill(x + 1, y + 4, x + 4, y + 7, COLOR_CHECK_MARK);
        g.fill(x + 3, y + 1, x + 6, y + 5, COLOR_CHECK_MARK);
    }

    protected void extractLabels(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        // Coordinates here are panel-relative; the title is truncated to panelWidth - 86 and
        // centred at (panelWidth - 70) / 2, 35 px left of centre, so it stays clear of the FX and
        // GFX buttons.
        g.centeredText(font, Component.literal(font.plainSubstrByWidth(title.getString(), panelWidth - 86)),
                (panelWidth - 70) / 2, 11, 0xFFFFFFFF);

        Minecraft mc = Minecraft.getInstance();
        // Counts registry ids the player has researched; with no player the count is 0.
        long acquired = mc.player == null ? 0 : ResearchRegistry.getAll().keySet().stream()
                .filter(this::isResearched).count();
        // The progress line shows researched count, total node count and mass samples carried, and
        // is trimmed to the panel width inside the status band.
        Component progress = Component.translatable("physicsworld.gui.progress", acquired,
                ResearchRegistry.getAll().size(), countItem(PhysicsWorld.MASS_SAMPLE.get()));
        g.text(font, font.plainSubstrByWidth(progress.getString(), panelWidth - 16), 8, panelHeight - 14, 0xFFA4B3C1, false);

        drawNodeTooltip(g, mouseX, mouseY);
    }

    private void drawNodeTooltip(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        // Nothing is shown unless the cursor is over a core inside the viewport.
        String nodeId = getHoveredNode(mouseX, mouseY);
        if (nodeId == null) return;
        ResearchNode node = ResearchRegistry.get(nodeId);
        // Wrap width follows the screen width minus 24, clamped to 80..240.
        int tooltipWidth = Math.max(80, Math.min(240, width - 24));
        ArrayList<FormattedCharSequence> tooltip = new ArrayList<>();
        tooltip.addAll(font.split(Component.translatable(node.titleKey())
                .withStyle(Style.EMPTY.withColor(ResearchTheme.branch(node.getType()) & 0x00FFFFFF)), tooltipWidth));
        tooltip.addAll(font.split(Component.translatable(node.descriptionKey()), tooltipWidth));
        tooltip.addAll(font.split(Component.translatable("physicsworld.research.cost", node.getCost())
                .withStyle(Style.EMPTY.withColor(getCostColor(node) & 0x00FFFFFF)), tooltipWidth));

        // One line per prerequisite, each naming its title; every requirement id must resolve in
        // the registry.
        for (String requirementId : node.getRequirements()) {
            ResearchNode requirement = ResearchRegistry.get(requirementId);
            tooltip.addAll(font.split(Component.translatable("physicsworld.research.requires",
                    Component.translatable(requirement.titleKey())), tooltipWidth));
        }

        tooltip.addAll(font.split(Component.translatable("physicsworld.research.state."
                + getNodeState(node).name().toLowerCase(Locale.ROOT)), tooltipWidth));
        // The device line appears only for unresearched nodes that this table's tier does not
        // allow, naming the tier that is required.
        if (!isResearched(node.getId()) && !menu.tier().allows(node.getId())) {
            tooltip.addAll(font.split(Component.translatable(
                    "physicsworld.research.device_required",
                    Component.translatable(ResearchTier.required(node.getId()).titleKey())),
                    tooltipWidth));
        }
        // Nodes tied to an experiment get an extra line marked ✓ when the player has completed it
        // and … otherwise.
        String experimentId = ExperimentRequirements.RESEARCH.get(node.getId());
        if (experimentId != null) {
            LocalPlayer player = Minecraft.getInstance().player;
            boolean experimentComplete = player != null && ResearchStorage.get(player, ModAttachments.EXPERIMENTS).contains(experimentId);
            tooltip.addAll(font.split(Component.translatable(
                    "physicsworld.experiment.required",
                    Component.translatable("physicsworld.experiment." + experimentId),
                    experimentComplete ? "✓" : "…"), tooltipWidth));
        }

        g.setTooltipForNextFrame(font, tooltip, mouseX, mouseY);
    }

    private int getCostColor(ResearchNode node) {
        if (isResearched(node.getId())) return 0xFF6FB276;
        // Compares the mass samples in the whole inventory with the node's cost; an exact match
        // counts as affordable.
        int currentMass = countItem(PhysicsWorld.MASS_SAMPLE.get());
        if (currentMass >= node.getCost()) return 0xFFFFFFFF;
        return 0xFFFF5555;
    }

    /**
     * Sums stack sizes over every inventory slot holding the item; with no player it returns 0.
     */
    private int countItem(Item item) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return 0;
        int count = 0;
        for (int i = 0; i < mc.player.getInventory().getContainerSize(); i++) {
            ItemStack stack = mc.player.getInventory().getItem(i);
            if (stack.is(item)) count += stack.getCount();
        }
        return count;
    }

    /**
     * Returns the first node in registry order whose drawn disc contains the cursor, or null
     * outside the viewport or when no disc is hit.
     */
    private String getHoveredNode(double mouseX, double mouseY) {
        if (!isMouseInsideTreeArea(mouseX, mouseY)) return null;
        for (ResearchNode node : ResearchRegistry.getAll().values()) {
            NodePosition pos = nodePositions.get(node.getId());
            if (pos == null) continue;
            if (isInsideRenderedCore(mouseX, mouseY, pos.x, pos.y)) return node.getId();
        }
        return null;
    }

    private boolean isInsideRenderedCore(double mx, double my, int nodeX, int nodeY) {
        // Same mapping as the pose in extractBackground: screen = panel corner + origin + offset +
        // (tree - origin) × zoom.
        double coreCenterX = leftPos + TREE_ORIGIN_X + treeOffsetX + (nodeX - TREE_ORIGIN_X) * treeZoom;
        double coreCenterY = topPos + TREE_ORIGIN_Y + treeOffsetY + (nodeY - TREE_ORIGIN_Y) * treeZoom;
        // Hit radius shrinks with zoom; at zoom 0.5 a core responds within 8 px of its centre.
        double radius = CORE_RADIUS * treeZoom;
        double dx = mx - coreCenterX;
        double dy = my - coreCenterY;
        return dx * dx + dy * dy <= radius * radius;
    }

    /** Converts screen coordinates to tree-space coordinates. */
    private double[] screenToTree(double mx, double my) {
        // Inverse of the pose transform; mouseScrolled uses it to find the tree point under the
        // cursor before changing zoom.
        double localX = mx - leftPos - TREE_ORIGIN_X - treeOffsetX;
        double localY = my - topPos - TREE_ORIGIN_Y - treeOffsetY;
        return new double[] {
                TREE_ORIGIN_X + localX / treeZoom,
                TREE_ORIGIN_Y + localY / treeZoom
        };
    }

    /** True when the cursor is inside the tree viewport. */
    private boolean isMouseInsideTreeArea(double mx, double my) {
        return mx >= leftPos + 2
                && mx <= leftPos + panelWidth - 2
                && my >= topPos + 34
                && my <= topPos + panelHeight - 20;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Button 1 is the right mouse button; right clicks inside the viewport are consumed here
        // and never reach the container screen.
        if (event.button() == 1 && isMouseInsideTreeArea(event.x(), event.y())) {
            double mouseX = event.x();
            double mouseY = event.y();
            String hoveredNode = getHoveredNode(mouseX, mouseY);

            if (hoveredNode == null) {
                // On empty space: RMB drag pans the tree.
                draggingTree = true;
                // Starting a pan also clears the pending click, so a click on empty space between
                // two node clicks breaks the double click.
                lastClickedNode = null;
                lastClickTime = 0;
                return true;
            }

            long currentTime = System.nanoTime() / 1_000_000L;
            // A second click counts when it hits the same node within DOUBLE_CLICK_TIME ms; the
            // framework's doubleClick flag also counts, but only for the same node.
            boolean isClickAgain = hoveredNode.equals(lastClickedNode)
                    && (currentTime - lastClickTime) <= DOUBLE_CLICK_TIME;
            boolean doubleClickDetected = hoveredNode.equals(lastClickedNode) && (doubleClick || isClickAgain);

            if (doubleClickDetected) {
                selectedNode = hoveredNode;
                requestResearch(hoveredNode);
                // Click tracking is cleared after a request so a third quick click starts a new
                // pair instead of requesting again.
                lastClickedNode = null;
                lastClickTime = 0;
                return true;
            }

            // A single click only selects and arms the double-click timer.
            selectedNode = hoveredNode;
            lastClickedNode = hoveredNode;
            lastClickTime = currentTime;
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        // Panning follows only right-button drags that started on empty space, adding the drag
        // delta straight to the camera offset.
        if (event.button() == 1 && draggingTree) {
            treeOffsetX += dragX;
            treeOffsetY += dragY;
            return true;
        }
        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        if (event.button() == 1) {
            // Any right-button release ends panning and is consumed, even when no drag was in
            // progress.
            draggingTree = false;
            return true;
        }
        return super.mouseReleased(event);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Scrolling outside the tree viewport is handled by the default screen.
        if (!isMouseInsideTreeArea(mouseX, mouseY)) return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);

        if (scrollY == 0) return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
        double oldZoom = treeZoom;
        // Math.signum makes each scroll event change zoom by exactly ZOOM_STEP whatever the wheel
        // delta.
        double newZoom = oldZoom + Math.signum(scrollY) * ZOOM_STEP;
        newZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, newZoom));
        // At a zoom limit the event is still consumed but offsets stay unchanged.
        if (newZoom == oldZoom) return true;

        // Keep the point under the cursor fixed while scaling.
        double[] anchor = screenToTree(mouseX, mouseY);
        treeZoom = newZoom;
        // The offset is solved so the anchor maps back to the cursor at the new zoom: an anchor
        // 100 tree units right of the origin sits 50 px right at zoom 0.5 and 60 px at 0.6, so the
        // offset drops by 10.
        treeOffsetX = mouseX - leftPos - TREE_ORIGIN_X - (anchor[0] - TREE_ORIGIN_X) * treeZoom;
        treeOffsetY = mouseY - topPos - TREE_ORIGIN_Y - (anchor[1] - TREE_ORIGIN_Y) * treeZoom;
        return true;
    }

    private void requestResearch(String nodeId) {
        ResearchNode node = ResearchRegistry.get(nodeId);
        // Requests go out only for known, AVAILABLE nodes the player can pay for in mass samples;
        // otherwise the double click does nothing.
        if (node == null || getNodeState(node) != CoreState.AVAILABLE) return;
        if (countItem(PhysicsWorld.MASS_SAMPLE.get()) < node.getCost()) return;
        ForgeNetwork.sendToServer(new ResearchRequestPayload(nodeId));
    }

    /**
     * Reads the player's researched list on every call; with no player every node counts as
     * unresearched.
     */
    private boolean isResearched(String nodeId) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return false;
        List<String> researched = ResearchStorage.get(mc.player, ModAttachments.RESEARCHED_NODES);
        return researched.contains(nodeId);
    }
}
