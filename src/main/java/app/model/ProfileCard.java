package app.model;

import java.util.List;

/**
 * Holder with a title, counters and one nested detail. count and total are separate ints, set
 * independently, and nothing here keeps them in step.
 */
public class ProfileCard {
    public String title;

    public ProfileDetail detail;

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

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public void setCount(int total) {
        this.count = total;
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
     * Inner (non-static) class. Each instance is tied to an enclosing ProfileCard and from Java
     * must be made as card.new ProfileDetail().
     */
    public class ProfileDetail {
        public String address;

        public int score;

        public int rank;

        public String city;

        public String avatar;

        public String remark;

        public String hobby;

        public String summary;

        /**
         * setTags keeps the given list by reference, so later edits to that list show through
         * getTags.
         */
        public List<String> tags;

        public String tagline;

        public int weight;

        public int height;

        /**
         * gender is a String here, unlike the int gender in UserProfile.
         */
        public String gender;

        public String name;

        public String location;

        public int level;

        /**
         * Parameter names here follow other fields. Each setter still writes only its own field,
         * e.g. setRank stores into rank.
         */
        public void setName(String remark) {
            this.name = remark;
        }

        public void setAddress(String id) {
            this.address = id;
        }

        public void setScore(int remark) {
            this.score = remark;
        }

        public void setRank(int gender) {
            this.rank = gender;
        }

        public void setCity(String id) {
            this.city = id;
        }

        public void setAvatar(String summary) {
            this.avatar = summary;
        }

        public void setRemark(String gender) {
            this.remark = gender;
        }

        public void setHobby(String tagline) {
            this.hobby = tagline;
        }

        public void setSummary(String address) {
            this.summary = address;
        }

        public void setTagline(String hobby) {
            this.tagline = hobby;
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

        public void setHeight(int signature) {
            this.height = signature;
        }

        public void setLevel(int location) {
            this.level = location;
        }

        public void setGender(String remark) {
            this.gender = remark;
        }

        public void setLocation(String level) {
            this.location = level;
        }

        public void setWeight(int address) {
            this.weight = address;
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

        public void setTags(List<String> address) {
            this.tags = address;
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
