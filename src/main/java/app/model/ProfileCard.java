/*
 * Holds a titled profile section: title, count, type and total sit on the outer object, while the
 * person's details live in the nested ProfileDetail reached through detail. Accessors read or
 * write one field each without checks, and every field is public, so callers may bypass them.
 * Nothing ties count or total to the detail's contents.
 */
package app.model;

import java.util.List;

public class ProfileCard {
    public String title;

    /**
     * Null until set; getDetail() then returns null, so a chained call such as
     * getDetail().getName() needs a prior check.
     */
    public ProfileDetail detail;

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

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTotal() {
        return total;
    }

    public ProfileDetail getDetail() {
        return detail;
    }

    public void setDetail(ProfileDetail detail) {
        this.detail = detail;
    }

    public int getCount() {
        return count;
    }

    /**
     * Non-static inner class, so each ProfileDetail is tied to an enclosing ProfileCard and is
     * created with card.new ProfileDetail().
     */
    public class ProfileDetail {
        public String address;

        /**
         * The int fields score, rank, weight, height and level default to 0 when unset, which
         * cannot be told apart from a real 0.
         */
        public int score;

        public int rank;

        /**
         * city, address and location are three separate strings; no accessor copies or derives one
         * from another.
         */
        public String city;

        public String avatar;

        public String remark;

        public String hobby;

        public String summary;

        /**
         * Stored and returned as the same List reference, so edits made through getTags() change
         * this object.
         */
        public List<String> tags;

        public String tagline;

        public int weight;

        public int height;

        /**
         * gender is a String here, unlike the int gender in UserProfile, so values cannot move
         * between the two without conversion.
         */
        public String gender;

        public String name;

        public String location;

        public int level;

        /**
         * Setters have no side effects and no fixed order, so they may be called in any sequence.
         */
        public void setName(String name) {
            this.name = name;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setHobby(String hobby) {
            this.hobby = hobby;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setTagline(String tagline) {
            this.tagline = tagline;
        }

        public String getHobby() {
            return hobby;
        }

        public String getSummary() {
            return summary;
        }

        public int getScore() {
            return score;
        }

        public int getRank() {
            return rank;
        }

        public String getTagline() {
            return tagline;
        }

        public int getWeight() {
            return weight;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public List<String> getTags() {
            return tags;
        }

        public String getLocation() {
            return location;
        }

        public String getCity() {
            return city;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getRemark() {
            return remark;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public String getAddress() {
            return address;
        }

        public int getHeight() {
            return height;
        }

        public String getGender() {
            return gender;
        }

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

    }
}
