/*
 * Wraps one page of feedback results: page and pageSize describe the slice, total is a separate
 * int, and data holds the FeedbackInfo list one level down inside FeedbackWrapper. Reading the
 * list goes through getData().getFeedbacks(), and either step returns null while unset.
 */
package app.model;

import com.tencent.qcloud.tim.uikit.component.network.result.FeedbackInfo;

import java.util.List;

public class FeedbackPage {
    public int page;

    public int pageSize;

    public FeedbackPage.FeedbackWrapper data;

    public int total;

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public FeedbackPage.FeedbackWrapper getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setData(FeedbackPage.FeedbackWrapper data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without a FeedbackPage instance.
     */
    public static class FeedbackWrapper {
        public List<FeedbackInfo> feedbacks;
        public List<FeedbackInfo> getFeedbacks ()
        {
            return feedbacks;
        }

        public void setFeedbacks (List<FeedbackInfo> feedbacks)
        {
            this.feedbacks = feedbacks;
        }
    }
}
