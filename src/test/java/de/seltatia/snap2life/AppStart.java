package de.seltatia.snap2life;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import de.seltatia.snap2life.activities.AugRealActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Starts the app as the launcher does, with the match-service stand-in up, and saves a PNG of its
 * screen: mvn test -Dtest=AppStart
 */
@RunWith(AppTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Device.matchService();
        AugRealActivity activity = Device.launch().get();
        Device.await(() -> true);

        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File png = new File("target/app-start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("App started; its screen: " + png);
    }
}
