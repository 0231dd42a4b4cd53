/*
 * Holds one chart entry: a numeric value, a title and a color. It can be passed through a Parcel.
 */
package com.solbevio.code.view.chart;

import android.os.Parcel;
import android.os.Parcelable;

public class ChartValue implements Parcelable {
    float value;
    String title;
    int color;

    public ChartValue(float value, String title, int color) {
        this.value = value;
        this.title = title;
        this.color = color;
    }


    public int getColor() {
        return color;
    }

    public String getTitle() {
        return title;
    }

    public float getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "ChartValue{" +
                "value=" + value +
                ", title='" + title + '\'' +
                ", color=" + color +
                '}';
    }

    /*START read & write*/

    public static final Creator<ChartValue> CREATOR = new Creator<ChartValue>() {
        @Override
        public ChartValue createFromParcel(Parcel in) {
            return new ChartValue(in);
        }

        @Override
        public ChartValue[] newArray(int size) {
            return new ChartValue[size];
        }
    };

    /**
     * Reads the fields in the order writeToParcel writes them (float, string, int); the two
     * methods must change together.
     */
    protected ChartValue(Parcel in) {
        value = in.readFloat();
        title = in.readString();
        color = in.readInt();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(value);
        dest.writeString(title);
        dest.writeInt(color);
    }
    /*END read & write*/
}
