/*
 * Runs the avatar crop and upload and the IP location lookup against real files and preferences.
 * pref reads a stored preference with an empty-string default. shown pulls the bitmap a crop view
 * displays, or null before one is loaded. The crop test writes a 40 by 20 PNG and a leftover
 * cropped file, then starts MyCropActivity with the intent Android would use. It rotates, finishes
 * and compares the uploaded bytes with the returned file.
 */
package cn.com.zenderix.homes.about;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.jeanboy.cropview.CropImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import cn.com.zenderix.homes.AppTest;
import cn.com.zenderix.homes.MyApplication;
import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.crop.MyCropActivity;
import cn.com.zenderix.homes.location.IPAddressService;
import cn.com.zenderix.homes.utils.PreferencesUtil;
import standin.Standins;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 31 and 36, as Android would start them: the avatar crop and upload, the user's location by IP. */
public class ProfileTest extends AppTest {

    private static Object pref(String key) {
        return PreferencesUtil.getPreferences(RuntimeEnvironment.getApplication(), key, "");
    }

    private static Bitmap shown(CropImageView view) {
        // Null until the crop view has loaded the picture, which the test polls for.
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void avatarIsCroppedRotatedAndUploaded() throws Exception {
        signInDemoUser();
        File picture = new File(MyApplication.downloadFileDir, "picked.png");
        // Leftover from an earlier crop; the test expects it gone once the upload is done.
        File old = new File(MyApplication.downloadFileDir, "cropped_1.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(old.createNewFile());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCropActivity.class)
                .putExtra("pick_uri", Uri.fromFile(picture)).putExtra("aspectX", 1).putExtra("aspectY", 1);
        MyCropActivity crop = launch(MyCropActivity.class, intent);
        CropImageView view = crop.findViewById(R.id.cropImageView);
        waitUntil("the picture", () -> shown(view) != null);
        click(crop, R.id.buttonRotateLeft);
        // A quarter turn swaps the sides: 40 wide by 20 high becomes 20 wide by 40 high.
        assertEquals(20, shown(view).getWidth());
        assertEquals(40, shown(view).getHeight());

        click(crop, R.id.buttonDone);
        // isFinishing is used as the sign that the upload has ended.
        waitUntil("the upload", crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Uri cropped = shadowOf(crop).getResultIntent().getParcelableExtra("pick_uri");
        // The bytes Standins.cloud holds for the demo user must match the cropped file exactly.
        assertArrayEquals(Files.readAllBytes(new File(cropped.getPath()).toPath()), Standins.cloud.headPic(Standins.DEMO_EMAIL));
        // The stored path joins the headPic folder with the user's id and .jpg.
        assertEquals("headPic/" + MyApplication.getUserBean().getId() + ".jpg", pref("headPic"));
        assertFalse(picture.exists());
        assertFalse(old.exists());
    }

    @Test
    public void locationLookupStoresTheCoordinates() {
        signInDemoUser();
        Standins.cloud.places.put("127.0.0.1", new double[]{51.5, -0.12});
        ServiceController<IPAddressService> service = Robolectric.buildService(IPAddressService.class, new Intent()).create();
        // Flags 0 and start id 1 deliver the command as a first start would.
        service.startCommand(0, 1);
        // The preference default is empty, so any stored longitude ends the wait.
        waitUntil("the coordinates", () -> !"".equals(pref("KEY_longitude")));
        assertEquals("127.0.0.1", pref("KEY_RemoteAddr"));
        assertEquals("51.5", pref("KEY_latitude"));
        assertEquals("-0.12", pref("KEY_longitude"));
        // The test destroys the service itself; buildService runs no lifecycle step on its own.
        service.destroy();
    }
}
