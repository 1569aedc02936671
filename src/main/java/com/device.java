/*
 * Both methods call FixBSG.MenuValue on every call, with force_img_key for images and
 * force_raw_key for raw.
 */
package com;

/**
 * The formats that this device forces, read from the settings like FixBSG's others; 0 where it
 * forces none.
 */
public class device {

    public static int ForceDefautFormatIMG() {
        return FixBSG.MenuValue("force_img_key");
    }

    public static int ForceDefautFormatRAW() {
        return FixBSG.MenuValue("force_raw_key");
    }
}
