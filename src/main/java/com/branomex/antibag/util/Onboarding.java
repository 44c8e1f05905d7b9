/*
 * Parcelable value object for one onboarding page. It holds int values for title, text,
 * next-button text and image, plus a last-page flag, so pages can be passed in a Bundle and
 * rebuilt through CREATOR.
 */
package com.branomex.antibag.util;

import android.os.Parcel;
import android.os.Parcelable;

public class Onboarding implements Parcelable {
    private int mTitle;
    private int mText;
    private int mNextButtonText;
    private int mImageId;
    private boolean isLastFragment;

    /**
     * Note the argument order: the last-page flag comes before the image value.
     */
    public Onboarding(int title, int text, int nextButtonText, boolean isLastFragment, int imageId) {
        mTitle = title;
        mText = text;
        mNextButtonText = nextButtonText;
        mImageId = imageId;
        this.isLastFragment = isLastFragment;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later value.
     */
    private Onboarding(Parcel in) {
        mTitle = in.readInt();
        mText = in.readInt();
        mNextButtonText = in.readInt();
        mImageId = in.readInt();
        isLastFragment = in.readByte() != 0;
    }

    public int getTitle() {
        return mTitle;
    }

    public void setTitle(int title) {
        mTitle = title;
    }

    public int getText() {
        return mText;
    }

    public void setText(int text) {
        mText = text;
    }

    public int getImageId() {
        return mImageId;
    }

    public boolean isLastFragment() {
        return isLastFragment;
    }

    public int getNextButtonText() {
        return mNextButtonText;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(mTitle);
        parcel.writeInt(mText);
        parcel.writeInt(mNextButtonText);
        parcel.writeInt(mImageId);
        // The boolean is written as a single byte, 1 or 0, and read back as true for any nonzero
        // byte.
        parcel.writeByte((byte) (isLastFragment ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Zero, since the parcel carries no file descriptors.
        return 0;
    }

    public static final Creator<Onboarding> CREATOR = new Creator<Onboarding>() {
        @Override
        public Onboarding createFromParcel(Parcel in) {
            return new Onboarding(in);
        }

        @Override
        public Onboarding[] newArray(int size) {
            return new Onboarding[size];
        }
    };
}
