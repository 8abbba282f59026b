/*
 * Stand-in for the Answers content view event, which no registry serves.
 */
package com.crashlytics.android.answers;

public class ContentViewEvent extends AnswersEvent<ContentViewEvent> {

    public ContentViewEvent() {
        super("Content View");
    }

    public ContentViewEvent putContentName(String contentName) {
        return put("Content Name", contentName);
    }
}
