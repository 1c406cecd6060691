package cn.mivabex.higo.app.album;

/**
 * Crop parameters handed out by a CropHandler.
 */
public class CropParams {

}
