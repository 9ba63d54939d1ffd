/*
 * Wraps a list of ItemImage so a whole set of pictures travels as one Parcelable. ImageFloder
 * writes its list as a typed list and rebuilds it with ItemImage.CREATOR. Each ItemImage writes
 * seven strings followed by two flags as single bytes, and reads them back in the same order. A
 * new instance starts with an empty list, but one rebuilt from a parcel holding a null list has a
 * null list.
 */
package com.lansalix.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of pictures passed between the assessment screen, the album and the capture screens.
 */
public class ImageFloder implements Parcelable {
    /**
     * Empty for new instances; the parcel constructor replaces it entirely.
     */
    public List<ItemImage> list = new ArrayList<>();

    public ImageFloder() {
    }

    protected ImageFloder(Parcel in) {
        // Depends on ItemImage.CREATOR reading exactly what writeTypedList wrote for each element.
        list = in.createTypedArrayList(ItemImage.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageFloder> CREATOR = new Creator<ImageFloder>() {
        @Override
        public ImageFloder createFromParcel(Parcel in) {
            return new ImageFloder(in);
        }

        @Override
        public ImageFloder[] newArray(int size) {
            return new ImageFloder[size];
        }
    };

    /** One picture file with where and when it was taken. */
    public static class ItemImage implements Parcelable {
        public String firstImagePath;
        /** yyyy-MM-dd HH:mm:ss */
        public String time;
        public String latitude;
        public String longitude;
        public String address;
        public String caseNumber;
        /** The damage type picked in the viewer; printed in the watermark. */
        public String damageType;
        /** Chosen (album, delete selection). */
        public boolean isSelect;
        /** Selection state shown. */
        public boolean isShow;

        /**
         * Empty constructor for filling a picture's fields one at a time.
         */
        public ItemImage() {
        }

        /**
         * Mirrors writeToParcel field by field. For example, a picture with isSelect true and
         * isShow false ends with the bytes 1 then 0.
         */
        protected ItemImage(Parcel in) {
            firstImagePath = in.readString();
            time = in.readString();
            latitude = in.readString();
            longitude = in.readString();
            address = in.readString();
            caseNumber = in.readString();
            damageType = in.readString();
            // Any nonzero byte reads back as true.
            isSelect = in.readByte() != 0;
            isShow = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(firstImagePath);
            dest.writeString(time);
            dest.writeString(latitude);
            dest.writeString(longitude);
            dest.writeString(address);
            dest.writeString(caseNumber);
            dest.writeString(damageType);
            dest.writeByte((byte) (isSelect ? 1 : 0));
            dest.writeByte((byte) (isShow ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ItemImage> CREATOR = new Creator<ItemImage>() {
            @Override
            public ItemImage createFromParcel(Parcel in) {
                return new ItemImage(in);
            }

            @Override
            public ItemImage[] newArray(int size) {
                return new ItemImage[size];
            }
        };
    }
}
