package com.fenrelio.physicsworld.research;

import com.fenrelio.physicsworld.forge.ResearchStorage;
import com.mojang.serialization.Codec;

/**
 * Older storage key holding a ResearchProgress as a list of id strings, defaulting to empty
 * progress. PlayerResearchData still imports from it and removes it on save.
 */
public final class ResearchAttachments {
    public static final ResearchStorage.Key<ResearchProgress> RESEARCH_PROGRESS =
        new ResearchStorage.Key<>("research_progress", Codec.STRING.listOf().xmap(
            ResearchProgress::fromList, ResearchProgress::toList), ResearchProgress::new);
}
