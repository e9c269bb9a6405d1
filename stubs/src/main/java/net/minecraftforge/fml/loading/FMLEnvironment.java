// Stand-in for Forge's FMLEnvironment.
package net.minecraftforge.fml.loading;

public class FMLEnvironment {
}
