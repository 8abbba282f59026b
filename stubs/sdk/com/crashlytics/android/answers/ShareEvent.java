/*
 * Stand-in for the Answers share event, which no registry serves.
 */
package com.crashlytics.android.answers;

public class ShareEvent extends AnswersEvent<ShareEvent> {

    public ShareEvent() {
        super("Share");
    }

    public ShareEvent putContentName(String contentName) {
        return put("Content Name", contentName);
    }

    public ShareEvent putContentType(String contentType) {
        return put("Content Type", contentType);
    }

    public ShareEvent putContentId(String contentId) {
        return put("Content Id", contentId);
    }
}
