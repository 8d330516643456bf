package com.velvidex.data;

/**
 * One row of the feedback history: the feedback id, its text and the date it was sent.
 */
public class FeedbackItem {
    private int feedbackId;
    private String feedbackContent;
    /**
     * Held as text, so sorting rows by it is only right if every value uses the same format.
     */
    private String feedbackDate;

    public int getFeedbackId() {
        return feedbackId;
    }

    public void setFeedbackId(int feedbackId) {
        this.feedbackId = feedbackId;
    }

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }

    public String getFeedbackDate() {
        return feedbackDate;
    }

    public void setFeedbackDate(String feedbackDate) {
        this.feedbackDate = feedbackDate;
    }
}
