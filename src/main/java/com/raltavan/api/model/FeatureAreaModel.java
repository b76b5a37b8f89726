/*
 * Holds one feature area row and lets it be passed between Android components as a Parcelable. Its
 * fields carry the db.annotation markers: featureAreaId is the primary key, and the others,
 * including the selected flag and timeStamp, are columns. writeToParcel and the Parcel constructor
 * form a pair that must list the fields in exactly the same order and types. CREATOR is the entry
 * point Android uses to rebuild objects from a parcel.
 */
package com.raltavan.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import db.annotation.Column;
import db.annotation.PrimaryKey;

public class FeatureAreaModel implements Parcelable {
    @PrimaryKey
    private String featureAreaId;
    @Column
    private String featureAreaName;
    @Column
    private String featureAreaNameEng;
    @Column
    private String featureParentAreaId;
    @Column
    private String sortId;
    @Column
    private String deleteFlg;
    @Column
    private String featureAreaImage;
    @Column
    private String northeastLat;
    @Column
    private String northeastLng;
    @Column
    private String southwestLat;
    @Column
    private String southwestLng;
    @Column
    private String level;
    @Column
    private String featureAreaSmallImage;
    @Column
    private boolean selected; // 是否为当前选择的。
    @Column
    private long timeStamp = 0; // 时间戳

    public FeatureAreaModel() {
    }

    /**
     * Reads the values back in the exact order writeToParcel wrote them. Adding, removing or
     * moving a field on only one side shifts every later read: for example, a new string written
     * right after sortId would be read into deleteFlg.
     */
    protected FeatureAreaModel(Parcel in) {
        featureAreaId = in.readString();
        featureAreaName = in.readString();
        featureAreaNameEng = in.readString();
        featureParentAreaId = in.readString();
        sortId = in.readString();
        deleteFlg = in.readString();
        featureAreaImage = in.readString();
        northeastLat = in.readString();
        northeastLng = in.readString();
        southwestLat = in.readString();
        southwestLng = in.readString();
        level = in.readString();
        featureAreaSmallImage = in.readString();
        // Any non-zero byte reads as true, which matches the 1 written for a selected area.
        selected = in.readByte() != 0;
        timeStamp = in.readLong();
    }

    /**
     * Android looks up this static field by name when unparcelling, so it must stay public,
     * static, final and named CREATOR.
     */
    public static final Creator<FeatureAreaModel> CREATOR = new Creator<FeatureAreaModel>() {
        @Override
        public FeatureAreaModel createFromParcel(Parcel in) {
            return new FeatureAreaModel(in);
        }

        @Override
        public FeatureAreaModel[] newArray(int size) {
            return new FeatureAreaModel[size];
        }
    };

    public String getFeatureAreaId() {
        return featureAreaId;
    }

    public void setFeatureAreaId(String featureAreaId) {
        this.featureAreaId = featureAreaId;
    }

    public String getFeatureAreaName() {
        return featureAreaName;
    }

    public void setFeatureAreaName(String featureAreaName) {
        this.featureAreaName = featureAreaName;
    }

    public String getFeatureAreaNameEng() {
        return featureAreaNameEng;
    }

    public void setFeatureAreaNameEng(String featureAreaNameEng) {
        this.featureAreaNameEng = featureAreaNameEng;
    }

    public String getFeatureParentAreaId() {
        return featureParentAreaId;
    }

    public void setFeatureParentAreaId(String featureParentAreaId) {
        this.featureParentAreaId = featureParentAreaId;
    }

    public String getSortId() {
        return sortId;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public String getDeleteFlg() {
        return deleteFlg;
    }

    public void setDeleteFlg(String deleteFlg) {
        this.deleteFlg = deleteFlg;
    }

    public String getFeatureAreaImage() {
        return featureAreaImage;
    }

    public void setFeatureAreaImage(String featureAreaImage) {
        this.featureAreaImage = featureAreaImage;
    }

    public String getNortheastLat() {
        return northeastLat;
    }

    public void setNortheastLat(String northeastLat) {
        this.northeastLat = northeastLat;
    }

    public String getNortheastLng() {
        return northeastLng;
    }

    public void setNortheastLng(String northeastLng) {
        this.northeastLng = northeastLng;
    }

    public String getSouthwestLat() {
        return southwestLat;
    }

    public void setSouthwestLat(String southwestLat) {
        this.southwestLat = southwestLat;
    }

    public String getSouthwestLng() {
        return southwestLng;
    }

    public void setSouthwestLng(String southwestLng) {
        this.southwestLng = southwestLng;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getFeatureAreaSmallImage() {
        return featureAreaSmallImage;
    }

    public void setFeatureAreaSmallImage(String featureAreaSmallImage) {
        this.featureAreaSmallImage = featureAreaSmallImage;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors; only Strings, one byte and one long are
        // written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(featureAreaId);
        dest.writeString(featureAreaName);
        dest.writeString(featureAreaNameEng);
        dest.writeString(featureParentAreaId);
        dest.writeString(sortId);
        dest.writeString(deleteFlg);
        dest.writeString(featureAreaImage);
        dest.writeString(northeastLat);
        dest.writeString(northeastLng);
        dest.writeString(southwestLat);
        dest.writeString(southwestLng);
        dest.writeString(level);
        dest.writeString(featureAreaSmallImage);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeLong(timeStamp);
    }
}
