package app.model;

import com.torteren.timchat.bean.Comment;

import java.util.List;

/**
 * Same layout as ProfileCard, with comment paging in detail instead of a profile.
 */
public class CommentPage {


    public String title;

    public CommentList detail;

    public int count;

    public int type;

    public int total;

    public void setTitle(String nickname) {
        this.title = nickname;
    }

    public void setTotal(int addtime) {
        this.total = addtime;
    }

    public void setType(int addtime) {
        this.type = addtime;
    }

    public int getTotal() {
        return total;
    }

    public String getTitle() {
        return title;
    }

    public void setCount(int type) {
        this.count = type;
    }

    public int getCount() {
        return count;
    }

    public CommentList getDetail() {
        return detail;
    }

    public void setDetail(CommentList status) {
        this.detail = status;
    }

    public int getType() {
        return type;
    }

    /**
     * Inner class that needs an enclosing CommentPage, made as pageObj.new CommentList(). comments
     * stays null until set.
     */
    public class CommentList {
        public int page;
        public List<Comment> comments;
        public void setPage(int level) {
            this.page = level;
        }

        public int getPage() {
            return page;
        }

        public void setComments(List<Comment> status) {
            this.comments = status;
        }

        public List<Comment> getComments() {
            return comments;
        }
    }


}
