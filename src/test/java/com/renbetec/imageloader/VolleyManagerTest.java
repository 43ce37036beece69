/*
 * Checks the shared request queue and image loader from VolleyManager against the local test
 * server. A string request must return the top notice body, and an image request must decode a
 * bitmap that the loader then reports as cached.
 */
package com.renbetec.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.renbetec.constants.ApiUrls;
import com.renbetec.testing.MainLooperWait;
import com.renbetec.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VolleyManagerTest {

    @Test
    public void queueFetchesAndImageLoaderDecodesThenServesFromItsCache() {
        TestServer.start();
        List<String> bodies = new ArrayList<>();
        VolleyManager.getInstance().getRequestQueue().add(new StringRequest(ApiUrls.TOP_NOTICE_URL, bodies::add,
                error -> fail(String.valueOf(error))));
        List<Bitmap> images = new ArrayList<>();
        String url = ApiUrls.OLD_BASE_URL + "web/img/banner.png";
        ImageLoader loader = VolleyManager.getInstance().getImageLoader();
        loader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // Volley's ImageLoader can call onResponse at once with a null bitmap while the
                // request is still in flight, so only non-null bitmaps are kept.
                if (response.getBitmap() != null) {
                    images.add(response.getBitmap());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                fail(String.valueOf(error));
            }
        });
        // Both requests run together, and the wait ends only when each listener has delivered.
        MainLooperWait.until("reply and image", () -> !bodies.isEmpty() && !images.isEmpty());

        assertTrue(bodies.get(0).contains("top_notice"));
        assertEquals(96, images.get(0).getWidth());
        // Width and height 0 ask for the unscaled entry, which matches the get call above because
        // it passed no size limits.
        assertTrue(loader.isCached(url, 0, 0));
    }
}
