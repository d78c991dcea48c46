/*
 * Hands out the shared LinkDataSerializer instance for LinkData values.
 */
package app.models.linking;

import serialcore.ValueSerializer;

public final class LinkDataCompanion {
    public final ValueSerializer serializer() {
        return LinkDataSerializer.INSTANCE;
    }
}
