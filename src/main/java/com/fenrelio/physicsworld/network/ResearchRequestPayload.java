/*
 * Network payload carrying a single research id string, registered under the
 * physicsworld:research_request type.
 */
package com.fenrelio.physicsworld.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ResearchRequestPayload(String researchId) implements CustomPacketPayload {
    public static final Type<ResearchRequestPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("physicsworld", "research_request"));
    /**
     * Encodes and decodes the one field as a UTF-8 string, so the id is the whole wire format.
     */
    public static final StreamCodec<ByteBuf, ResearchRequestPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8,
            ResearchRequestPayload::researchId,
            ResearchRequestPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
