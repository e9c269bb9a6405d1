// Stand-in for Minecraft's Resource: a file of a pack, opened as a stream.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

public interface Resource {
    InputStream open() throws IOException;
}
