/*
 * Checks how CameraHelper chooses preview and picture sizes from lists set into the parameters of
 * the camera that a launched preview opened.
 */
package de.seltatia.snap2life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.hardware.Camera;

import de.seltatia.snap2life.ui.CameraHelper;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class CameraHelperTest {
    @Test
    public void sizesCloseToTheScreenOrPreviewAspectAreChosen() {
        // the default screen here is 320x470: the preview must cover 470x320
        Camera camera = Device.preview(Device.launch().get()).camera;
        Camera.Parameters parameters = camera.getParameters();
        // Fixed lists make the choice depend only on them, the screen and the given preview size.
        parameters.set("preview-size-values", "1280x720,640x480,480x320,320x240");
        parameters.set("picture-size-values", "2592x1944,1200x1600,1280x720,640x480");
        CameraHelper helper = new CameraHelper();

        Camera.Size preview = helper.getBestPreviewSize(parameters);
        // 480x320 (aspect 1.5) is nearest to 470x320 (about 1.47); 640x480 (1.33) and 1280x720
        // (1.78) are further off.
        assertEquals("480x320", preview.width + "x" + preview.height);

        Camera.Size picture = helper.getBestPictureSize(parameters, camera.new Size(640, 480));
        // For a 4:3 preview, 2592x1944 and 1200x1600 turned to 1600x1200 are both 4:3, and the one
        // listed later is chosen.
        assertEquals("the later of equal gaps wins, portrait sizes turned", "1600x1200", picture.width + "x" + picture.height);
        assertNull(helper.getBestPictureSize(parameters, camera.new Size(2592, 1944)));
    }
}
