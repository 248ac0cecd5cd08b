package de.seltatia.snap2life.ui;

import android.hardware.Camera;

import de.seltatia.snap2life.DeviceInfoManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraHelper {

    /**
     * Compare Camera.Size by area and sort largest to smallest.
     * @return a comparator ordering Camera.Size largest to smallest.
     */
    protected static Comparator<Camera.Size> newSizeComparator(){
        return  new Comparator<Camera.Size>() {
            public int compare(Camera.Size lhs, Camera.Size rhs) {
                // The operands are swapped on purpose: comparing rhs to lhs orders sizes by area
                // from largest to smallest.
                Integer lh = Integer.valueOf(rhs.height * rhs.width);
                Integer rh = Integer.valueOf(lhs.height * lhs.width);
                return lh.compareTo(rh);
            }
        };
    }

    /**
     * bestPreview must be non-null. Returns null when no size is strictly larger than the preview
     * on both sides and within 0.19 of its height-to-width ratio. Example: a 1280x720 preview
     * gives 0.5625, and 1600x1200 gives 0.75, a gap of 0.1875, so it qualifies.
     */
    public Camera.Size getBestPictureSize(Camera.Parameters cameraParams, Camera.Size bestPreview) {
        Camera.Size bestPicture = null;

        List<Camera.Size> sizes = cameraParams.getSupportedPictureSizes();
        Collections.sort(sizes, newSizeComparator());

        // Try to get best Size resolution with the best suited aspect
        // ratio.

        //since we do not want different aspect ratios in preview and in final picture

        int bestPreviewHeight = bestPreview.height;
        int bestPreviewWidth = bestPreview.width;

        float bestRatio = 999;
        for (Camera.Size size : sizes) {

            //we need to rotate it
            if(size.height>size.width){
                // Swaps fields in the Size objects of the parameters' own list, so those sizes
                // stay landscape after this call.
                int temp = size.width;
                size.width = size.height;
                size.height = temp;
            }

            float cameraRatio = ((float)size.height / (float)size.width);
            float displayRatio = ((float)bestPreviewHeight /(float)bestPreviewWidth);


            if(size.height > bestPreviewHeight && size.width > bestPreviewWidth){
                if(cameraRatio - displayRatio < 0.19 && cameraRatio - displayRatio > -0.19){
                    // The >= test lets a later, smaller size with an equal ratio gap replace an
                    // earlier one; bestRatio of 999 makes the first qualifying size always win.
                    if(Math.abs(bestRatio) >= Math.abs((cameraRatio - displayRatio))){
                        bestPicture = size;
                        bestRatio = cameraRatio - displayRatio;
                    }
                }
            }
        }

        return bestPicture;
    }



    public Camera.Size getBestPreviewSize(Camera.Parameters cameraParams) {
        Camera.Size bestSize = null;

        List<Camera.Size> sizes = cameraParams.getSupportedPreviewSizes();
        Collections.sort(sizes, newSizeComparator());

        // Try to get best Size resolution with the best suited aspect
        // ratio.

        int bestPreviewHeight = DeviceInfoManager.getScreenHeight();
        int bestPreviewWidth = DeviceInfoManager.getScreenWidth();

        //we need to rotate it
        if(bestPreviewHeight > bestPreviewWidth){
            int temp = bestPreviewHeight;
            bestPreviewHeight = bestPreviewWidth;
            bestPreviewWidth = temp;
        }

        float bestRatio = 999;
        for (Camera.Size size : sizes) {
            //we need to rotate it
            if(size.height>size.width){
                int temp = size.width;
                size.width = size.height;
                size.height = temp;
            }

            float cameraRatio = ((float)size.height / (float)size.width);
            float displayRatio = ((float)bestPreviewHeight /(float)bestPreviewWidth);

            if(size.height >= bestPreviewHeight && size.width >= bestPreviewWidth){
                if(cameraRatio - displayRatio < 0.19 && cameraRatio - displayRatio > -0.19){
                    // The strict > test keeps the largest size among equal ratio gaps, since the
                    // list runs largest first.
                    if(Math.abs(bestRatio) > Math.abs((cameraRatio - displayRatio))){
                        bestSize = size;
                        bestRatio = cameraRatio - displayRatio;
                    }
                }
            }
        }

        return bestSize;
    }
}
