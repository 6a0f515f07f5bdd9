/*
 * Holds a user's profile as public fields with plain getters and setters: counts and age as ints,
 * text details as strings and tags as a list of strings. Accessors neither validate nor convert,
 * so an unset int reads 0 and an unset string or list reads null.
 */
package app.model;

import java.util.List;

public class UserProfile {
    /**
     * age is stored separately from birthday; no code here derives one from the other, so the two
     * can disagree.
     */
    public int age;

    public String city;

    public String name;

    public int fansCount;

    public String avatar;

    public int followCount;

    public String phone;

    /**
     * province, city and location are independent strings with no link between them.
     */
    public String province;

    /**
     * birthday is a String, so its format is whatever the caller stored.
     */
    public String birthday;

    public String occupation;

    public String  school;

    public String bio;

    public String signature;

    /**
     * setTags keeps the caller's list and getTags returns that same reference, so edits on either
     * side are shared.
     */
    public List<String> tags;

    public String location;

    /**
     * gender is an int with no named constants here, so the meaning of each value is set by the
     * callers.
     */
    public int gender;

    /** The author's IM id. */
    public String identifier;

    /**
     * identifier has a getter but no setter, so it is filled by direct field access or a
     * reflection-based mapper.
     */
    public String getIdentifier() {
        return identifier;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getCity() {
        return city;
    }

    public int getFollowCount() {
        return followCount;
    }

    public int getAge() {
        return age;
    }

    public String getSchool() {
        return school;
    }

    public String getBio() {
        return bio;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getFansCount() {
        return fansCount;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getLocation() {
        return location;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public String getSignature() {
        return signature;
    }

    public String getName() {
        return name;
    }
}
