package com.bellatia.calc.interest;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import ratesserver.RatesServer;

/**
 * The start command (./start [suffix]), not part of the test run: runs MainActivity under Robolectric for a
 * package suffix with the rates server replacement serving, writes the window to target/start-<suffix>.png
 * and prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {

    @Test
    public void run() throws Exception {
        // Port 0 lets the system pick a free port, and the property hands the chosen one to the
        // app before the activity starts.
        HttpServer server = RatesServer.start(0);
        System.setProperty("libjee.server.url", "http://localhost:" + server.getAddress().getPort());
        // Without -Dsuffix the interest calculator is shown.
        String suffix = System.getProperty("suffix", "interest");
        MainActivity activity = AppTestSupport.start(suffix);
        // let the first download (posted a second after start) finish
        for (int i = 0; i < 30; i++) {
            // Both clocks must move: the looper's 100 ms runs posted tasks, and the sleep gives
            // background threads real time. 30 rounds cover about 3 s.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        View root = activity.getWindow().getDecorView();
        // The size is the laid-out decor view's, which follows the w360dp-h640dp qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String file = "target/start-" + suffix + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
        for (String text : AppTestSupport.texts(root)) {
            System.out.println(text);
        }
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }
}
