/*
 * Value holder for a linking result: a success flag plus telegramId, message, error and errorCode.
 * Equality, hashing and the text form all cover the five fields.
 */
package app.models.linking;

import checks.Preconditions;

public final class LinkingResponse {
    public final String error;
    public final String errorCode;
    public final String message;
    public final boolean success;
    public final String telegramId;

    /**
     * Any of the string fields may be null, and no argument is checked here.
     */
    public LinkingResponse(boolean success, String telegramId, String message, String error, String errorCode) {
        this.success = success;
        this.telegramId = telegramId;
        this.message = message;
        this.error = error;
        this.errorCode = errorCode;
    }

    @Override
    public boolean equals(Object object) {
        if(this == object) {
            return true;
        }
        if(!(object instanceof LinkingResponse)) {
            return false;
        }
        // Fields are compared in declaration order, with null-aware comparison for the strings,
        // and the first mismatch returns false.
        LinkingResponse linkingResponse = (LinkingResponse)object;
        boolean success1 = this.success;
        boolean success2 = linkingResponse.success;
        if(success1 != success2) {
            return false;
        }
        String telegramId = this.telegramId;
        String telegramId2 = linkingResponse.telegramId;
        if(!Preconditions.areEqual(telegramId, telegramId2)) {
            return false;
        }
        String message = this.message;
        String message2 = linkingResponse.message;
        if(!Preconditions.areEqual(message, message2)) {
            return false;
        }
        String error = this.error;
        String error2 = linkingResponse.error;
        if(!Preconditions.areEqual(error, error2)) {
            return false;
        }
        String errorCode = this.errorCode;
        String errorCode2 = linkingResponse.errorCode;
        if(!Preconditions.areEqual(errorCode, errorCode2)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Builds a 31-based hash starting from the success flag's Boolean hash and counting each
        // null string as 0. For example, with success false and every string null, the result is
        // 1237 multiplied by 31 four times.
        int result = Boolean.hashCode(this.success) * 0x1F;
        String telegramId = this.telegramId;
        int result2 = (result + (telegramId == null ? 0 : telegramId.hashCode())) * 0x1F;
        String message = this.message;
        int result3 = (result2 + (message == null ? 0 : message.hashCode())) * 0x1F;
        String error = this.error;
        int result4 = (result3 + (error == null ? 0 : error.hashCode())) * 0x1F;
        String errorCode = this.errorCode;
        return result4 + (errorCode == null ? 0 : errorCode.hashCode());
    }

    @Override
    public String toString() {
        boolean success = this.success;
        String telegramId = this.telegramId;
        String message = this.message;
        String error = this.error;
        String errorCode = this.errorCode;
        // errorCode is labelled error_code in the text form, unlike the other fields, which keep
        // their names.
        return "LinkingResponse(success=" + success + ", telegramId=" + telegramId + ", message=" + message + ", error=" + error + ", error_code=" + errorCode + ')';
    }
}
