/*
 * Shows an in-game guide book built from chapters read once from the physicsworld field_guide.json
 * client resource when the screen is created. init lays out a column of chapter buttons beside a
 * body panel. Picking a chapter resets to its first page and calls paginate, which wraps each
 * paragraph's translated text to the body width and cuts the lines into fixed-height pages. The
 * arrow buttons only move the page index and refresh which arrows are active. The render pass
 * draws the panel, title, icon row and current page from the shared pages and page fields, so init
 * must run first to set the font, layout sizes and buttons they read.
 */
package com.fenrelio.physicsworld.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public final class FieldGuideScreen extends Screen {
    private final List<Chapter> chapters;
    /**
     * Wrapped lines of the selected chapter grouped into pages; rebuilt by paginate on every
     * chapter change and every init, and empty until init first runs.
     */
    private List<List<FormattedCharSequence>> pages = List.of();
    /**
     * Both chapter and page start at 0, so the guide opens on the first page of the first chapter.
     */
    private int chapter;
    private int page;
    private int left;
    private int top;
    private int panelWidth;
    private int panelHeight;
    private int tocWidth;
    private Button previous;
    private Button next;

    /**
     * id forms the translation key of the chapter title, paragraphs holds translation keys rather
     * than text, and icons are drawn in a row above the body.
     */
    private record Chapter(String id, List<String> paragraphs, List<ItemStack> icons) {
    }

    public static void open() {
        Minecraft.getInstance().setScreenAndShow(new FieldGuideScreen());
    }

    private FieldGuideScreen() {
        super(Component.translatable("item.physicsworld.field_guide"));
        chapters = loadChapters();
    }

    /**
     * Expects a top-level object whose "chapters" array holds objects with "id", "paragraphs" and
     * "icons". The list is returned only at the end, so a missing resource, an unknown item id or
     * a wrong JSON shape throws and no screen is built. An I/O failure is rethrown unchecked
     * because the constructor declares no checked exceptions.
     */
    private static List<Chapter> loadChapters() {
        List<Chapter> result = new ArrayList<>();
        Resource resource = Minecraft.getInstance().getResourceManager()
                .getResource(Identifier.fromNamespaceAndPath("physicsworld", "field_guide.json")).orElseThrow();
        try (InputStreamReader reader = new InputStreamReader(resource.open(), StandardCharsets.UTF_8)) {
            for (JsonElement value : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("chapters")) {
                JsonObject data = value.getAsJsonObject();
                var paragraphs = new ArrayList<String>();
                var icons = new ArrayList<ItemStack>();
                for (var key : data.getAsJsonArray("paragraphs")) {
                    paragraphs.add(key.getAsString());
                }
                for (var icon : data.getAsJsonArray("icons")) {
                    // Each icon string is parsed as a registry id and must name a registered item,
                    // otherwise orElseThrow aborts loading.
                    icons.add(new ItemStack(BuiltInRegistries.ITEM.getOptional(Identifier.parse(icon.getAsString())).orElseThrow()));
                }
                result.add(new Chapter(data.get("id").getAsString(), List.copyOf(paragraphs), List.copyOf(icons)));
            }
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
        return List.copyOf(result);
    }

    @Override
    protected void init() {
        // The panel fills the screen less an 8-pixel margin on each side, clamped to 180–640 wide
        // and 120–400 tall; a 427×240 screen gives 411×224 placed at (8, 8).
        panelWidth = Math.max(180, Math.min(640, width - 16));
        panelHeight = Math.max(120, Math.min(400, height - 16));
        left = (width - panelWidth) / 2;
        top = (height - panelHeight) / 2;
        // The contents column takes a third of the panel, up to 132 pixels; 411 / 3 = 137, so it
        // becomes 132.
        tocWidth = Math.min(132, panelWidth / 3);
        // Chapter rows share the height left below the header, each 10–20 pixels; a 224-high panel
        // with 5 chapters gives (224 - 68) / 5 = 31, capped to 20.
        int rowHeight = Math.min(20, Math.max(10, (panelHeight - 68) / chapters.size()));
        for (int i = 0; i < chapters.size(); i++) {
            // Copied into a local so each button's lambda keeps its own chapter index.
            int selected = i;
            addRenderableWidget(Button.builder(Component.translatable("physicsworld.guide.chapter." + chapters.get(i).id()), ignored -> {
                chapter = selected;
                page = 0;
                paginate();
            }).bounds(left + 8, top + 36 + i * rowHeight, tocWidth - 8, rowHeight - 1).build());
        }
        previous = addRenderableWidget(Button.builder(Component.literal("<"), ignored -> {
            // Only the page index and arrow states change; the pages stay as paginate built them.
            --page;
            updateButtons();
        }).bounds(left + tocWidth + 12, top + panelHeight - 27, 28, 18).build());
        next = addRenderableWidget(Button.builder(Component.literal(">"), ignored -> {
            ++page;
            updateButtons();
        }).bounds(left + panelWidth - 40, top + panelHeight - 27, 28, 18).build());
        // init runs again on every resize, so the pages are rebuilt for the new wrap width while
        // the chosen chapter and page carry over.
        paginate();
    }

    /**
     * Each paragraph is split to the body width and followed by a blank line as spacing, then the
     * lines are cut into pages of capacity lines. With panelHeight 224, capacity = (224 - 116) /
     * 11 = 9, so 20 lines become pages of 9, 9 and 2. The page index is then clamped so a resize
     * that yields fewer pages keeps it in range.
     */
    private void paginate() {
        var lines = new ArrayList<FormattedCharSequence>();
        int availableWidth = panelWidth - tocWidth - 32;
        for (String key : chapters.get(chapter).paragraphs()) {
            lines.addAll(font.split(Component.translatable(key), availableWidth));
            lines.add(FormattedCharSequence.EMPTY);
        }
        // 11 is the line spacing used when drawing; the minimum of 1 keeps the loop step below
        // from being zero on a very short panel.
        int capacity = Math.max(1, (panelHeight - 116) / 11);
        var result = new ArrayList<List<FormattedCharSequence>>();
        for (int start = 0; start < lines.size(); start += capacity) {
            result.add(List.copyOf(lines.subList(start, Math.min(start + capacity, lines.size()))));
        }
        pages = List.copyOf(result);
        page = Math.max(0, Math.min(page, pages.size() - 1));
        updateButtons();
    }

    /**
     * Enables an arrow only when a page exists in its direction; called after every page change,
     * so the arrows never lead out of range.
     */
    private void updateButtons() {
        previous.active = page > 0;
        next.active = page + 1 < pages.size();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(left, top, left + panelWidth, top + panelHeight, 0xffeee4ce);
        graphics.fill(left + tocWidth + 4, top + 32, left + tocWidth + 5, top + panelHeight - 32, 0xff887c68);
        graphics.text(font, title, left + 12, top + 13, 0xff28363f, false);
        int bodyX = left + tocWidth + 16;
        var selected = chapters.get(chapter);
        // The chapter title is trimmed to the body width so a long translation stays inside the
        // panel.
        graphics.text(font, font.plainSubstrByWidth(Component.translatable("physicsworld.guide.chapter." + selected.id()).getString(), panelWidth - tocWidth - 32), bodyX, top + 37, 0xff28363f, false);
        for (int i = 0; i < selected.icons().size(); i++) {
            graphics.item(selected.icons().get(i), bodyX + i * 32, top + 54);
            // Icons sit 32 pixels apart, with a ">" between neighbours but none after the last.
            if (i + 1 < selected.icons().size()) {
                graphics.text(font, ">", bodyX + i * 32 + 22, top + 58, 0xff5d7057, false);
            }
        }
        // Body text starts below the icon row and advances 11 pixels a line, matching the capacity
        // computed in paginate.
        int y = top + 80;
        for (var line : pages.get(page)) {
            graphics.text(font, line, bodyX, y, 0xff3c3832, false);
            y += 11;
        }
        // The page number is shown 1-based against the total page count.
        graphics.text(font, Component.translatable("physicsworld.guide.page", page + 1, pages.size()), bodyX + 36, top + panelHeight - 22, 0xff3c3832, false);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
