package app.notifications;

import checks.Preconditions;

/**
 * Immutable notification content plus the time it was built. Equality and hashing include the
 * timestamp, so two payloads with identical text built a millisecond apart are unequal.
 */
public final class NotificationPayload {

    public final String actionCode;

    public final String actionUrl;

    public final String longMessage;

    public final String message;

    public final String title;

    public final long timestamp;

    public final NotificationType type;

    public NotificationPayload(NotificationType type, String title, String message, String longMessage, String actionUrl, String actionCode, int mask) {
        // The clock is read on construction, so the timestamp records when the payload was
        // created, not when it was sent. A null type throws before any field is set.
        long currentTimeMillis = System.currentTimeMillis();
        Preconditions.checkNotNullParameter("type", type);
        this.type = type;
        this.title = title;
        this.message = message;
        this.longMessage = longMessage;
        this.actionUrl = actionUrl;
        // bit 0x20 of the mask means no action code was given
        this.actionCode = (mask & 32) != 0 ? null : actionCode;
        this.timestamp = currentTimeMillis;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NotificationPayload)) {
            return false;
        }
        NotificationPayload notificationPayload = (NotificationPayload) obj;
        // type is an enum, so == is enough; the strings are compared null-safely.
        return this.type == notificationPayload.type && Preconditions.areEqual(this.title, notificationPayload.title) && Preconditions.areEqual(this.message, notificationPayload.message) && Preconditions.areEqual(this.longMessage, notificationPayload.longMessage) && Preconditions.areEqual(this.actionUrl, notificationPayload.actionUrl) && Preconditions.areEqual(this.actionCode, notificationPayload.actionCode) && this.timestamp == notificationPayload.timestamp;
    }

    public final int hashCode() {
        int hash = ((this.type.hashCode() * 31 + this.title.hashCode()) * 31 + this.message.hashCode()) * 31;
        String longMessage = this.longMessage;
        // A null optional string adds 0 before the multiply by 31. The hash must keep covering the
        // same fields as equals.
        int withLongMessage = (hash + (longMessage == null ? 0 : longMessage.hashCode())) * 31;
        String actionUrl = this.actionUrl;
        int withActionUrl = (withLongMessage + (actionUrl == null ? 0 : actionUrl.hashCode())) * 31;
        String actionCode = this.actionCode;
        return Long.hashCode(this.timestamp) + ((withActionUrl + (actionCode != null ? actionCode.hashCode() : 0)) * 31);
    }

    public final String toString() {
        NotificationType notificationType = this.type;
        String title = this.title;
        String message = this.message;
        String longMessage = this.longMessage;
        String actionUrl = this.actionUrl;
        String actionCode = this.actionCode;
        long timestamp = this.timestamp;
        StringBuilder sb = new StringBuilder("EBJNotification(type=");
        sb.append(notificationType);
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
        sb.append(", timestamp=");
        sb.append(timestamp);
        sb.append(")");
        return sb.toString();
    }
}
