package com.lansalix.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.GridView;

import com.lansalix.video.activity.ImageAssessmentActivity;
import com.lansalix.video.activity.PaizhaoActivityN;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;

/** Job 12: JS gotoImage, pictures, the form, the upload run, drafts and the camera choice. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestHost.FixedGeocoder.class, DeviceCamera.class})
public class ImageAssessmentTest {
    static final String CASE = "RDAA202400000000000099", CAR = "京A99999";
    private TestHost h;

    @Before
    public void setUp() throws Exception {
        h = TestHost.start();
    }

    @After
    public void tearDown() {
        h.stop();
    }

    /** gotoImage with a filled form; back on the screen once the seats are loaded. */
    private ImageAssessmentActivity open(String caseNumber) throws Exception {
        h.call("gotoImage", "{\"account\":\"test01\",\"caseNumber\":\"" + caseNumber + "\",\"carNumber\":\"" + CAR
                + "\",\"userName\":\"赵六\",\"userContact\":\"13800000001\"}");
        ImageAssessmentActivity a = h.waitFor(ImageAssessmentActivity.class, 10000);
        assertNotNull(a);
        assertTrue(h.waitUntil(() -> !h.texts().contains("正在获取本组坐席列表"), 5000));
        return a;
    }

    private void tap(int id) {
        h.front().findViewById(id).performClick();
        h.idle(300);
    }

    private void pick(int id, String text) {
        System.out.println("DBG pick " + text + " " + System.currentTimeMillis()+" "+h.texts());
        tap(id);
        System.out.println("DBG tapped " + text + " " + System.currentTimeMillis()+" "+h.texts());
        assertTrue(text, h.waitUntil(() -> h.click(text), 5000));
        h.idle(200);
    }

    private void shoot(int pictures) {
        tap(R.id.cameraSelect_Tv);
        Activity camera = h.waitFor(PaizhaoActivityN.class, 5000);
        assertNotNull(camera);
        for (int i = 0; i < pictures; i++) h.click("拍摄");
        h.click("完成");
        h.waitFor(ImageAssessmentActivity.class, 5000);
    }

    @Test
    public void twoPicturesGoUpWithTheFormAndAWatermark() throws Exception {
        ImageAssessmentActivity a = open(CASE);
        shoot(2);
        assertEquals(2, ((GridView) a.findViewById(R.id.selectImages_Gv)).getAdapter().getCount());
        pick(R.id.compensationType_Tv_im, "自赔");
        pick(R.id.accidentType_Tv_im, "单方事故");
        pick(R.id.select_Tv, "坐席一  S01");
        pick(R.id.loss_assessment_flag_tv, "是");
        tap(R.id.imgFee_img);
        boolean fin = h.waitUntil(a::isFinishing, 15000);
        System.out.println("DBG " + h.toasts() + " " + h.texts()+" "+h.server.store().uploads);
        assertTrue(fin);
        assertTrue(h.toasts().contains("上传完毕"));
        List<Map<String, Object>> uploads = h.server.store().uploads;
        assertEquals(2, uploads.size());
        for (Map<String, Object> up : uploads) {
            assertEquals(CASE, up.get("caseNumber"));
            assertEquals(CAR, up.get("carNumber"));
            assertEquals("赵六", up.get("licensePersonName"));
            assertEquals("S01", up.get("disposeSertId"));
            assertEquals("0", up.get("compensationType"));
            assertEquals("1", up.get("accidentType"));
            try (InputStream in2 = new URL((String) up.get("url")).openStream()) {
                java.awt.image.BufferedImage bi = javax.imageio.ImageIO.read(in2);
                System.out.println("DBG awt " + bi.getWidth()+"x"+bi.getHeight()+" "+Integer.toHexString(bi.getRGB(10,10))+" "+Integer.toHexString(bi.getRGB(1270,940))+" "+Integer.toHexString(bi.getRGB(10,900))+" "+Integer.toHexString(bi.getRGB(1200,700)));
            }
            try (InputStream in = new URL((String) up.get("url")).openStream()) {
                Bitmap b = BitmapFactory.decodeStream(in);
                System.out.println("DBG px " + b.getWidth()+"x"+b.getHeight()+" "+Integer.toHexString(b.getPixel(10,10))+" "+Integer.toHexString(b.getPixel(1270,940))+" "+Integer.toHexString(b.getPixel(10,900))+" "+Integer.toHexString(b.getPixel(1200,700)));
                assertEquals(1280, b.getWidth());
                // the scene's colours away from the mark, darkened under the mark at the bottom right
                assertTrue(Math.abs(Color.blue(b.getPixel(10, 10)) - Color.blue(DeviceCamera.SKY)) < 12);
                assertTrue(Color.red(b.getPixel(1270, 940)) < Color.red(DeviceCamera.ROAD) - 40);
            }
        }
        assertEquals("0", uploads.get(0).get("isLast"));
        assertEquals("1", uploads.get(1).get("isLast"));
        File[] left = new File(com.lansalix.video.util.Constants.getRecordPath()).listFiles();
        assertEquals(0, left.length);
    }
}
