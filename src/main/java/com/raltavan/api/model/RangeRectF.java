/*
 * Holds a map bounding box as four coordinate strings plus an android RectF built from them, so
 * callers get both the exact text and a float form for geometry. The RectF maps southwest
 * longitude to left, northeast latitude to top, northeast longitude to right and southwest
 * latitude to bottom. rectF is transient, so default serialization skips it; the private
 * writeObject/readObject pair stores its four floats after the default fields and rebuilds it on
 * read.
 */
package com.raltavan.api.model;

import android.graphics.RectF;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;

public class RangeRectF implements Serializable{
    private static final long serialVersionUID = 1L;

    private String southwestLongitude; // 区域左下角lng
    private String northeastLatitude; // 区域右上角lat
    private String northeastLongitude; // 区域右上角lng

    private String southwestLatitude; // 区域左下角lat

    /**
     * Built from the strings at construction or in setRangeAndRectF. setRange and the
     * single-coordinate setters do not refresh it, so the strings and the RectF can drift apart.
     */
    private transient RectF rectF;
    
    public RangeRectF(String southwestLongitude, String northeastLatitude, String northeastLongitude,
            String southwestLatitude) {
        super();
        setRange(southwestLongitude, northeastLatitude, northeastLongitude, southwestLatitude);
        // Each string must parse as a BigDecimal: "139.70" becomes 139.7f, while null throws
        // NullPointerException and "abc" throws NumberFormatException.
        setRectF(new RectF(new BigDecimal(southwestLongitude).floatValue(),
                new BigDecimal(northeastLatitude).floatValue(),
                new BigDecimal(northeastLongitude).floatValue(),
                new BigDecimal(southwestLatitude).floatValue()));
    }

    public RangeRectF(float southwestLongitude, float northeastLatitude, float northeastLongitude,
            float southwestLatitude) {
        super();
        // The strings come from String.valueOf, so 35.5f is stored as "35.5". The text reflects
        // float precision, not any earlier decimal form.
        setRange(String.valueOf(southwestLongitude), String.valueOf(northeastLatitude), 
                String.valueOf(northeastLongitude), String.valueOf(southwestLatitude));
        setRectF(new RectF(new BigDecimal(southwestLongitude).floatValue(),
                new BigDecimal(northeastLatitude).floatValue(),
                new BigDecimal(northeastLongitude).floatValue(),
                new BigDecimal(southwestLatitude).floatValue()));
    }

    public void setRange(String southwestLongitude, String northeastLatitude, String northeastLongitude,
            String southwestLatitude) {
        this.southwestLongitude = southwestLongitude;
        this.northeastLatitude = northeastLatitude;
        this.northeastLongitude = northeastLongitude;
        this.southwestLatitude = southwestLatitude;
    }
    
    public void setRectF(RectF rectF) {
        // A null argument is ignored and the previous RectF stays in place.
        if (rectF != null) {
            this.rectF = rectF;
        }
    }
    
    /**
     * The one method that keeps the strings and the RectF in step after construction. The strings
     * are stored before parsing, so a parse failure leaves the new strings paired with the old
     * RectF.
     */
    public void setRangeAndRectF(String southwestLongitude, String northeastLatitude,
            String northeastLongitude, String southwestLatitude) {
        setRange(southwestLongitude, northeastLatitude, northeastLongitude, southwestLatitude);
        setRectF(new RectF(new BigDecimal(southwestLongitude).floatValue(),
                new BigDecimal(northeastLatitude).floatValue(),
                new BigDecimal(northeastLongitude).floatValue(),
                new BigDecimal(southwestLatitude).floatValue()));

    }

    public String getSouthwestLongitude() {
        return southwestLongitude;
    }

    public void setSouthwestLongitude(String southwestLongitude) {
        this.southwestLongitude = southwestLongitude;
    }

    public String getNortheastLatitude() {
        return northeastLatitude;
    }

    public void setNortheastLatitude(String northeastLatitude) {
        this.northeastLatitude = northeastLatitude;
    }

    public String getNortheastLongitude() {
        return northeastLongitude;
    }

    public void setNortheastLongitude(String northeastLongitude) {
        this.northeastLongitude = northeastLongitude;
    }

    public String getSouthwestLatitude() {
        return southwestLatitude;
    }

    public void setSouthwestLatitude(String southwestLatitude) {
        this.southwestLatitude = southwestLatitude;
    }

    public RectF getRectF() {
        return rectF;
    }

    /**
     * defaultWriteObject stores the four strings. The RectF then follows as left, top, right,
     * bottom, and readObject must read the values back in that same order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeFloat(rectF.left);
        out.writeFloat(rectF.top);
        out.writeFloat(rectF.right);
        out.writeFloat(rectF.bottom);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Java evaluates arguments left to right, so the four reads land back as left, top, right
        // and bottom, in the order they were written.
        rectF = new RectF(in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat());
    }
 
}
