/*
 * Parcelable carrier for a screen name and a list of string parameters, so the pair can travel
 * inside an Android Bundle or Intent. writeToParcel writes the two fields, and CREATOR rebuilds
 * the object through the Parcel constructor.
 */
package com.raltavan.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GAModel implements Parcelable {

    private String screenName;
    private ArrayList<String> params;

    public GAModel() {
        super();
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one order without the
     * other shifts the values into the wrong fields.
     */
    protected GAModel(Parcel in) {
        screenName = in.readString();
        params = in.createStringArrayList();
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public ArrayList<String> getParams() {
        return params;
    }

    public void setParams(ArrayList<String> params) {
        this.params = params;
    }

    public static final Creator<GAModel> CREATOR = new Creator<GAModel>() {
        @Override
        public GAModel createFromParcel(Parcel in) {
            return new GAModel(in);
        }

        @Override
        public GAModel[] newArray(int size) {
            return new GAModel[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(screenName);
        dest.writeStringList(params);
    }
}
