package app.notifications;

import checks.Preconditions;

/**
 * A notification as held in storage: the payload fields plus id and read state. The timestamp is
 * passed in rather than read from the clock.
 */
public final class StoredNotification {

    public final String actionCode;

    public final String actionUrl;

    public final boolean isRead;

    public final String longMessage;

    public final String message;

    public final NotificationType type;

    public final long timestamp;

    public final String title;

    public final String id;

    public StoredNotification(String id, String title, String message, String longMessage, String actionUrl, String actionCode, NotificationType notificationType, long timestamp, boolean isRead) {
        // Only type is null-checked here. id must also be non-null before hashing, because
        // hashCode dereferences it.
        Preconditions.checkNotNullParameter("type", notificationType);
        this.id = id;
        this.title = title;
        this.message = message;
        this.longMessage = longMessage;
        this.actionUrl = actionUrl;
        this.actionCode = actionCode;
        this.type = notificationType;
        this.timestamp = timestamp;
        this.isRead = isRead;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StoredNotification)) {
            return false;
        }
        StoredNotification storedNotification = (StoredNotification) obj;
        // Every field takes part, isRead included, so the same notification before and after being
        // marked read compares unequal.
        return Preconditions.areEqual(this.id, storedNotification.id) && Preconditions.areEqual(this.title, storedNotification.title) && Preconditions.areEqual(this.message, storedNotification.message) && Preconditions.areEqual(this.longMessage, storedNotification.longMessage) && Preconditions.areEqual(this.actionUrl, storedNotification.actionUrl) && Preconditions.areEqual(this.actionCode, storedNotification.actionCode) && this.type == storedNotification.type && this.timestamp == storedNotification.timestamp && this.isRead == storedNotification.isRead;
    }

    public final int hashCode() {
        int hash = ((this.id.hashCode() * 31 + this.title.hashCode()) * 31 + this.message.hashCode()) * 31;
        String longMessage = this.longMessage;
        int withLongMessage = (hash + (longMessage == null ? 0 : longMessage.hashCode())) * 31;
        String actionUrl = this.actionUrl;
        int withActionUrl = (withLongMessage + (actionUrl == null ? 0 : actionUrl.hashCode())) * 31;
        String actionCode = this.actionCode;
        // Fields are folded with multiplier 31 in the same order as equals. isRead adds 1231 when
        // true and 1237 when false, so the read state changes the hash.
        return Boolean.hashCode(this.isRead) + ((Long.hashCode(this.timestamp) + ((this.type.hashCode() + ((withActionUrl + (actionCode != null ? actionCode.hashCode() : 0)) * 31)) * 31)) * 31);
    }

    public final String toString() {
        String id = this.id;
        String title = this.title;
        String message = this.message;
        String longMessage = this.longMessage;
        String actionUrl = this.actionUrl;
        String actionCode = this.actionCode;
        NotificationType notificationType = this.type;
        long timestamp = this.timestamp;
        boolean isRead = this.isRead;
        StringBuilder sb = new StringBuilder("StoredNotification(id=");
        sb.append(id);
        sb.append(", title=");
        sb.append(title);
        sb.append(", message=");
        sb.append(message);
        sb.append(", longMessage=");
        sb.append(longMessage);
        sb.append(", actionUrl=");
        sb.append(actionUrl);
        sb.append(", actionCode=");
        sb.append(actionCode);
        sb.append(", type=");
        sb.append(notificationType);
        sb.append(", timestamp=");
        sb.append(timestamp);
        sb.append(", isRead=");
        sb.append(isRead);
        sb.append(")");
        return sb.toString();
    }
}
