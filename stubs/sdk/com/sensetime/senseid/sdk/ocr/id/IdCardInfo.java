// Stand-in for the SenseID OCR SDK's IdCardInfo: what a scan read off an ID card. The SDK stand-in
// never scans; a test builds one (public fields) to hand the screen what the SDK would return.
package com.sensetime.senseid.sdk.ocr.id;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class IdCardInfo {
    /** How the card image was taken. */
    public enum ImageType { ORIGINAL, PHOTOCOPY, REPRODUCTION }

    /** 0 both sides, 1 front, 2 back. */
    public int side;
    public String name, gender, nation, birthdayYear, birthdayMonth, birthdayDay, address, number;
    public String authority, timeLimit;
    public ImageType frontImageType = ImageType.ORIGINAL, backImageType = ImageType.ORIGINAL;
    public Bitmap frontImage, backImage;
    public Rect nameRect, numberRect, photoRect;

    public int getSide() { return side; }
    public String getName() { return name; }
    public String getGender() { return gender; }
    public String getNation() { return nation; }
    public String getBirthdayYear() { return birthdayYear; }
    public String getBirthdayMonth() { return birthdayMonth; }
    public String getBirthdayDay() { return birthdayDay; }
    public String getAddress() { return address; }
    public String getNumber() { return number; }
    public String getAuthority() { return authority; }
    public String getTimeLimit() { return timeLimit; }
    public ImageType getFrontImageType() { return frontImageType; }
    public ImageType getBackImageType() { return backImageType; }
    public Bitmap getFrontImage() { return frontImage; }
    public Bitmap getBackImage() { return backImage; }
    public Rect getNameRect() { return nameRect; }
    public Rect getNumberRect() { return numberRect; }
    public Rect getPhotoRect() { return photoRect; }
}
