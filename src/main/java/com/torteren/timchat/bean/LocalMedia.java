/*
 * Describes one picked media item: its id, several file paths, selection and editing flags,
 * dimensions, duration, size and MIME type. All of these are public mutable fields with getters
 * and setters. Four constructors each fill a different subset, and any field they skip keeps its
 * default, with size and mediaType starting at -1 instead of 0. Items cross Android component
 * boundaries as Parcelables. writeToParcel and the Parcel constructor handle all twenty-five
 * fields in one fixed order, so a new field must be added to both at the same position.
 */
package com.torteren.timchat.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class LocalMedia implements Parcelable {
    public long mediaId;

    /**
     * path, cutPath, realPath, outputPath, compressPath, sandboxPath and androidQPath are
     * independent fields. Nothing in this class derives one from another or chooses between them.
     */
    public String path;

    public String cutPath;

    public String realPath;

    public String outputPath;

    /**
     * cut, compressed and edited are plain flags set through setters, the Parcel constructor or
     * direct field writes. None of them is kept in step with whether cutPath or compressPath holds
     * a value.
     */
    public boolean cut;

    /**
     * 是否开启原图功能
     *
     * true: 开启
     * false: 默认不开启
     */
    public boolean original;

    public boolean checked;

    public int position;

    public int spanCount;

    public int width;

    public int height;

    public long duration;

    public long dateAdded;

    public String mimeType;

    public String fileName;

    /**
     * 是否被压缩
     */
    public boolean compressed;

    /**
     * 压缩后路径
     */
    public String compressPath;

    /**
     * 沙盒路径
     */
    public String sandboxPath;

    public int orientation;

    /**
     * 文件大小
     */
    public long size = -1L;

    /**
     * 音视频类型
     */
    public int mediaType = -1;

    /**
     * valid has no getter or setter here. It changes only through direct field access or
     * unparcelling, and it is parcelled like the other flags.
     */
    public boolean valid;

    /**
     * 是否编辑完成
     */
    public boolean edited;

    /**
     * Android Q版本特有字段
     */
    public String androidQPath;



    /**
     * Leaves every field at its default of null, zero or false, except size and mediaType, which
     * stay at -1.
     */
    public LocalMedia() {}

    public boolean isChecked() {
        return checked;
    }

    public boolean isOriginal() {
        return original;
    }

    public boolean isCut() {
        return cut;
    }

    public boolean isEdited() {
        return edited;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public String getFileName() {
        return fileName;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public void setSandboxPath(String sandboxPath) {
        this.sandboxPath = sandboxPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public String getSandboxPath() {
        return sandboxPath;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public long getMediaId() {
        return mediaId;
    }

    /**
     * Falls back to "image/jpeg" when mimeType is null or empty, so callers always get a non-empty
     * type. The raw field can still be null, for example after the no-argument constructor or the
     * six-argument one, since neither sets it.
     */
    public String getMimeType() {
        return TextUtils.isEmpty(mimeType) ? "image/jpeg" : mimeType;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getAndroidQPath() {
        return androidQPath;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public String getPath() {
        return path;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getCutPath() {
        return cutPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setOriginal(boolean original) {
        this.original = original;
    }

    public void setCut(boolean cut) {
        this.cut = cut;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setAndroidQPath(String androidQPath) {
        this.androidQPath = androidQPath;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public String getRealPath() {
        return realPath;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getPosition() {
        return position;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setEdited(boolean edited) {
        this.edited = edited;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Sets path, dateAdded, checked, orientation, spanCount and position only. mimeType stays
     * null, so getMimeType reports "image/jpeg", and size and mediaType stay at -1.
     */
    public LocalMedia(String path, long dateAdded, boolean checked, int orientation, int spanCount, int position) {
        this.path = path;
        this.dateAdded = dateAdded;
        this.checked = checked;
        this.orientation = orientation;
        this.spanCount = spanCount;
        this.position = position;
    }

    /**
     * Unlike the six-argument overload, this one takes mimeType. It leaves checked false and
     * orientation and spanCount at 0.
     */
    public LocalMedia(String path, long dateAdded, int position, String mimeType) {
        this.path = path;
        this.dateAdded = dateAdded;
        this.position = position;
        this.mimeType = mimeType;
    }


    public void setPosition(int position) {
        this.position = position;
    }

    public void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public long getSize() {
        return size;
    }

    /**
     * Fills the id, three paths, date, position, type, dimensions and duration, but not cutPath or
     * size. size therefore stays at -1 until setSize is called.
     */
    public LocalMedia(long mediaId, String path, String realPath, String outputPath, long dateAdded, int position, String mimeType, int width, int height, long duration) {
        this.mediaId = mediaId;
        this.path = path;
        this.realPath = realPath;
        this.outputPath = outputPath;
        this.dateAdded = dateAdded;
        this.position = position;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.duration = duration;
    }

    /**
     * Besides the Parcel constructor, this is the only constructor that sets size. It differs from
     * the ten-argument overload only by also taking cutPath and size.
     */
    public LocalMedia(long mediaId, String path, String cutPath, String realPath, String outputPath,
            long dateAdded, int position, String mimeType, int width, int height, long duration,  long size) {
        this.mediaId = mediaId;
        this.path = path;
        this.cutPath = cutPath;
        this.realPath = realPath;
        this.outputPath = outputPath;
        this.dateAdded = dateAdded;
        this.position = position;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.size = size;
    }


    /**
     * Reads the twenty-five values in exactly the order writeToParcel writes them. Reading one out
     * of place would shift every later value into the wrong field, or a string's bytes into a
     * number. Booleans arrive as single bytes, and any non-zero byte becomes true.
     */
    public LocalMedia(Parcel in) {
        this.mediaId = in.readLong();
        this.path = in.readString();
        this.cutPath = in.readString();
        this.androidQPath = in.readString();
        this.compressPath = in.readString();
        this.sandboxPath = in.readString();
        this.fileName = in.readString();
        this.dateAdded = in.readLong();
        this.checked = in.readByte() != 0;
        this.cut = in.readByte() != 0;
        this.orientation = in.readInt();
        this.spanCount = in.readInt();
        this.mimeType = in.readString();
        this.position = in.readInt();
        this.original = in.readByte() != 0;
        this.width = in.readInt();
        this.height = in.readInt();
        this.duration = in.readLong();
        this.compressed = in.readByte() != 0;
        this.realPath = in.readString();
        this.outputPath = in.readString();
        this.mediaType = in.readInt();
        this.valid = in.readByte() != 0;
        this.size = in.readLong();
        this.edited = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence of writes is the parcel format: long, six strings, long, two flag bytes,
        // and so on. The Parcel constructor mirrors it step for step.
        dest.writeLong(mediaId);
        dest.writeString(path);
        dest.writeString(cutPath);
        dest.writeString(androidQPath);
        dest.writeString(compressPath);
        dest.writeString(sandboxPath);
        dest.writeString(fileName);
        dest.writeLong(dateAdded);
        // Each boolean is stored as a byte of 1 or 0, which the Parcel constructor turns back into
        // a boolean with != 0.
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeByte((byte) (cut ? 1 : 0));
        dest.writeInt(orientation);
        dest.writeInt(spanCount);
        dest.writeString(mimeType);
        dest.writeInt(position);
        dest.writeByte((byte) (original ? 1 : 0));
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(duration);
        dest.writeByte((byte) (compressed ? 1 : 0));
        dest.writeString(realPath);
        dest.writeString(outputPath);
        dest.writeInt(mediaType);
        dest.writeByte((byte) (valid ? 1 : 0));
        dest.writeLong(size);
        dest.writeByte((byte) (edited ? 1 : 0));

    }


    /**
     * Lets Android rebuild single LocalMedia objects and arrays from a Parcel. Each object is
     * delegated to the Parcel constructor.
     */
    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel source) {
            return new LocalMedia(source);
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };
}
