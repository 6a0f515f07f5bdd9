/*
 * Holds a titled comment section whose nested detail carries the current page number and its list
 * of Comment objects, beside the count, type and total integers. Every field is public, so the
 * getters and setters are plain alternatives to direct field access and do no checking.
 */
package app.model;

import com.torteren.timchat.bean.Comment;

import java.util.List;

public class CommentPage {


    public String title;

    public CommentList detail;

    public int count;

    public int type;

    public int total;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTotal() {
        return total;
    }

    public String getTitle() {
        return title;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public CommentList getDetail() {
        return detail;
    }

    public void setDetail(CommentList detail) {
        this.detail = detail;
    }

    public int getType() {
        return type;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing CommentPage; creating one
     * directly takes outer.new CommentList().
     */
    public class CommentList {
        public int page;
        public List<Comment> comments;
        public void setPage(int page) {
            this.page = page;
        }

        public int getPage() {
            return page;
        }

        public void setComments(List<Comment> comments) {
            this.comments = comments;
        }

        public List<Comment> getComments() {
            return comments;
        }
    }


}
