package com.lorvovo.ruiyan.entiy;

/**
 * One tile of the picture grid: a stored picture, or (isPic false) the camera tile.
 */
public class PicInfo {

    public boolean isPic;

    /**
     * Meaningful only for a stored picture; the camera tile needs none.
     */
    public String path;
}
