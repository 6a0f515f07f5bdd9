/*
 * Models a comment with its nested replies. Gson fills it from JSON whose keys differ from the
 * field names, equals and hashCode compare it by value, and it moves between Android components as
 * a Parcelable. Each reply is itself a Comment, so parcelling, equality and hashing all recurse
 * down the reply tree. The Parcel constructor must read the nine values in exactly the order that
 * writeToParcel writes them.
 */
package com.torteren.timchat.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Comment implements Parcelable {

    /**
     * When deserializing, Gson fills the field from the value key or from any alternate key. When
     * serializing, it writes only the value key.
     */
    @SerializedName(value = "nick", alternate = {"name"})
    public String nickname;
    @SerializedName(value = "pinglunneirong", alternate = {"neirong"})
    public String content;
    /**
     * Has no alternate key, so only this exact key populates the reply list, and each element is
     * parsed with these same mappings.
     */
    @SerializedName(value = "huiFuList")
    public List<Comment> replies;
    @SerializedName(value = "pingluntime", alternate = {"createdate"})
    public String time;
    @SerializedName(value = "dianzannum")
    public int likeCount;
    @SerializedName(value = "id")
    public int id;
    @SerializedName(value = "pic")
    public String picture;
    @SerializedName(value = "shifoudianzan")
    public int liked;
    @SerializedName(value = "huifunum")
    public int replyCount;


    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNickname() {
        return nickname;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof Comment)) {
            return false;
        }
        Comment other = (Comment) obj;
        return likeCount == other.likeCount &&
                id == other.id &&
                liked == other.liked &&
                replyCount == other.replyCount &&
                Objects.equals(nickname, other.nickname) &&
                Objects.equals(content, other.content) &&
                Objects.equals(replies, other.replies) &&
                Objects.equals(time, other.time) &&
                Objects.equals(picture, other.picture);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLiked(int like) {
        this.liked = like;
    }

    @Override
    public int hashCode() {
        return Objects.hash(nickname, content, replies, time, likeCount, id, picture, liked, replyCount);
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public int getLiked() {
        return liked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nickname);
        dest.writeString(this.content);
        // writeList records each reply as a Parcelable value and calls its writeToParcel, so
        // nested replies are flattened recursively in place.
        dest.writeList(this.replies);
        dest.writeString(this.time);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.id);
        dest.writeString(this.picture);
        dest.writeInt(this.liked);
        dest.writeInt(this.replyCount);
    }

    public Comment() {
    }

    public Comment(Parcel in) {
        this.nickname = in.readString();
        this.content = in.readString();
        // replies is always set to a fresh list before readList fills it, so an unparcelled
        // comment never holds a null reply list.
        this.replies = new ArrayList<Comment>();
        // Passes the Comment class loader so that readList can locate this class's CREATOR when it
        // rebuilds each nested reply.
        in.readList(this.replies, Comment.class.getClassLoader());
        this.time = in.readString();
        this.likeCount = in.readInt();
        this.id = in.readInt();
        this.picture = in.readString();
        this.liked = in.readInt();
        this.replyCount = in.readInt();
    }

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    public void setReplies(List<Comment> replies) {
        this.replies = replies;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public String getPicture() {
        return picture;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public List<Comment> getReplies() {
        return replies;
    }

    public int getId() {
        return id;
    }
}
