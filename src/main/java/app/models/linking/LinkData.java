/*
 * Immutable linking record holding a code, a telegramId and the time it was linked. It has two
 * constructors. The direct one stamps the current time. The flags constructor, used by
 * LinkDataSerializer.deserialize, checks which fields were read and supplies the time when
 * linkedAt was absent. Companion exposes the serializer.
 */
package app.models.linking;

import checks.Preconditions;

import java.util.ArrayList;

import serialcore.MissingFieldsException;

import serializers.GeneratedDescriptor;

public final class LinkData {
    public static final LinkDataCompanion Companion;
    public final String code;
    public final long linkedAt;
    public final String telegramId;

    /**
     * flags carries one bit per element read: 1 for code, 2 for telegramId and 4 for linkedAt.
     * Both low bits must be set; otherwise the names of the missing elements are collected and
     * MissingFieldsException is thrown.
     */
    public LinkData(int flags, long linkedAt, String code, String telegramId) {
        if((flags & 3) != 3) {
            GeneratedDescriptor serialDescriptor = LinkDataSerializer.descriptor;
            Preconditions.checkNotNullParameter("descriptor", serialDescriptor);
            ArrayList targetList = new ArrayList();
            // Inverting and masking leaves only the missing required bits. For example, flags 5
            // gives ~5 & 3 = 2, so only elementNames[1], telegramId, is reported and the
            // single-field message is used.
            int flags2 = ~flags & 3;
            for(int bit = 0; bit < 32; ++bit) {
                if((flags2 & 1) != 0) {
                    targetList.add(serialDescriptor.elementNames[bit]);
                }
                flags2 >>>= 1;
            }
            String className = serialDescriptor.serialName;
            String message = targetList.size() == 1
                ? "Field '" + targetList.get(0) + "' is required for type with serial name \'" + className + '\''
                    + ", but it was missing"
                : "Fields " + targetList + " are required for type with serial name \'" + className + '\''
                    + ", but they were missing";
            throw new MissingFieldsException(
                    targetList,
                    message,
                    null
            );
        }
        this.code = code;
        this.telegramId = telegramId;
        // Without bit 4 the decoded linkedAt is ignored and the current clock time is used, the
        // same default the other constructor applies.
        if((flags & 4) == 0) {
            this.linkedAt = System.currentTimeMillis();
        }
        else {
            this.linkedAt = linkedAt;
        }
    }

    public LinkData(String code, String telegramId) {
        long linkedAt = System.currentTimeMillis();
        Preconditions.checkNotNullParameter("code", code);
        this.code = code;
        this.telegramId = telegramId;
        this.linkedAt = linkedAt;
    }

    @Override
    public boolean equals(Object object) {
        if(this == object) {
            return true;
        }
        if(!(object instanceof LinkData)) {
            return false;
        }
        LinkData linkData = (LinkData)object;
        String code1 = this.code;
        String code2 = linkData.code;
        if(!Preconditions.areEqual(code1, code2)) {
            return false;
        }
        String telegramId = this.telegramId;
        String telegramId2 = linkData.telegramId;
        if(!Preconditions.areEqual(telegramId, telegramId2)) {
            return false;
        }
        long linkedAt = this.linkedAt;
        long linkedAt2 = linkData.linkedAt;
        if(linkedAt != linkedAt2) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // 31-based combination of code, telegramId and linkedAt, consistent with equals, which
        // compares the same three fields.
        int result = (this.code.hashCode() * 0x1F + this.telegramId.hashCode()) * 0x1F;
        long linkedAt = this.linkedAt;
        return Long.hashCode(linkedAt) + result;
    }

    @Override
    public String toString() {
        String code = this.code;
        String telegramId = this.telegramId;
        long linkedAt = this.linkedAt;
        return "LinkData(code=" + code + ", telegramId=" + telegramId + ", linkedAt=" + linkedAt + ')';
    }

    static {
        Companion = new LinkDataCompanion();
    }
}
