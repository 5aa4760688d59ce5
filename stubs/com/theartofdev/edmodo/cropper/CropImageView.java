/*
 * Stand-in for the image cropper library (see README): the guideline choices the app names.
 */
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }
}
