/*
 * Drives the image-assessment flow end to end through TestHost. Each test opens the screen with a
 * JS call, fills the form, takes or picks pictures, and then checks what the test server stored,
 * the toasts shown and the drafts kept in SpUtils. Robolectric runs with a fixed geocoder and
 * DeviceCamera, so captured pictures have known colours at known places. setUp starts a new host
 * for each test and tearDown stops it.
 */
package com.lansalix.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lansalix.video.activity.ImageAssessmentActivity;
import com.lansalix.video.activity.ImageSelectActivity;
import com.lansalix.video.activity.PaizhaoActivity;
import com.lansalix.video.activity.PaizhaoActivityN;
import com.lansalix.video.bean.ImageFloder;
import com.lansalix.video.bean.UnfinishedCaseListBean;
import com.lansalix.video.config.Config;
import com.lansalix.video.util.Constants;
import com.lansalix.video.util.GsonUtil;
import com.lansalix.video.util.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** JS gotoImage: pictures, the form, the upload run, and the drafts. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = {TestHost.FixedGeocoder.class, DeviceCamera.class})
public class ImageAssessmentTest {
    // The form test uses a copy of CASE one character shorter (21 instead of 22), which the screen
    // rejects.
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

    /** JS gotoImage for test01; back once the screen has its seat list. */
    private ImageAssessmentActivity open(String json) throws Exception {
        // For example, openFilled sends {"account":"test01","caseNumber":"RDAA…","carNumber":…};
        // json must start with a comma.
        h.call("gotoImage", "{\"account\":\"test01\"" + json + "}");
        ImageAssessmentActivity a = h.waitFor(ImageAssessmentActivity.class, 20000);
        assertNotNull(a);
        // The seat pickers only work once the loading text is gone, so every test waits for it.
        assertTrue(h.waitUntil(() -> !h.texts().contains("正在获取本组坐席列表"), 5000));
        return a;
    }

    private ImageAssessmentActivity openFilled() throws Exception {
        return open(",\"caseNumber\":\"" + CASE + "\",\"carNumber\":\"" + CAR + "\",\"userName\":\"赵六\",\"userContact\":\"13800000001\"");
    }

    private void tap(String idName) {
        // A failed click fails with the id name in the message; the 300 ms idle lets the tap's
        // effects settle.
        assertTrue(idName, h.click("#" + idName));
        h.idle(300);
    }

    /** Opens a picker and taps one of its rows (the server's lists, DialogX's menu). */
    private void pick(String idName, String row) {
        tap(idName);
        // Rows can appear only after the server's list arrives, so the click is retried for up to
        // 10 s.
        assertTrue(row, h.waitUntil(() -> h.click(row), 10000));
        h.idle(200);
    }

    /** The pickers of test01's form: compensation, accident, seat, 资料是否齐全. */
    private void pickAll() {
        pick("compensationType_Tv_im", "自赔");
        pick("accidentType_Tv_im", "单方事故");
        pick("select_Tv", "坐席一  S01");
        pick("loss_assessment_flag_tv", "是");
    }

    /** Pictures taken with the configured capture screen. */
    private void shoot(int pictures) {
        tap("cameraSelect_Tv");
        assertNotNull(h.waitFor(PaizhaoActivity.class, 5000));
        // One tap on the shutter button per picture; the done button then returns to the form.
        for (int i = 0; i < pictures; i++) h.click("拍摄");
        h.click("完成");
        assertNotNull(h.waitFor(ImageAssessmentActivity.class, 5000));
    }

    private String submit() {
        // Returns the newest toast only if this tap added one, otherwise null, so each check sees
        // only its own message.
        int before = h.toasts().size();
        tap("imgFee_img");
        List<String> toasts = h.toasts();
        return toasts.size() > before ? toasts.get(toasts.size() - 1) : null;
    }

    private static ListAdapter grid(Activity a) {
        return grid(a, R.id.selectImages_Gv);
    }

    private static ListAdapter grid(Activity a, int id) {
        return ((GridView) a.findViewById(id)).getAdapter();
    }

    private static String path(Activity a, int i) {
        // The stored path of picture i in the form's selected-images grid.
        return ((ImageFloder.ItemImage) grid(a).getItem(i)).firstImagePath;
    }

    @Test
    public void twoPicturesGoUpWithTheFormAndAWatermark() throws Exception {
        ImageAssessmentActivity a = openFilled();
        shoot(2);
        assertEquals(2, grid(a).getCount());
        pickAll();
        tap("imgFee_img");
        // The screen finishes itself once every picture is up.
        assertTrue(h.waitUntil(a::isFinishing, 15000));
        assertTrue(h.toasts().contains("上传完毕"));
        List<Map<String, Object>> uploads = h.server.store().uploads;
        assertEquals(2, uploads.size());
        for (Map<String, Object> up : uploads) {
            assertEquals(CASE, up.get("caseNumber"));
            assertEquals(CAR, up.get("carNumber"));
            assertEquals("赵六", up.get("licensePersonName"));
            assertEquals("13800000001", up.get("licensePersonPhone"));
            assertEquals("S01", up.get("disposeSertId"));
            assertEquals("0", up.get("compensationType"));
            assertEquals("1", up.get("accidentType"));
            assertEquals("0", up.get("lossAssessmentFlag"));
            try (InputStream in = new URL((String) up.get("url")).openStream()) {
                Bitmap b = BitmapFactory.decodeStream(in);
                // the camera's sky at the top left; the road at the bottom right is under the mark
                assertEquals(DeviceCamera.SKY, b.getPixel(10, 10), 0x060606);
                // The bottom-right red must be under 150 - 40 = 110, darker than the bare road.
                assertTrue(Color.red(b.getPixel(1270, 940)) < Color.red(DeviceCamera.ROAD) - 40);
            }
        }
        // Only the last of the two uploads carries isLast "1".
        assertEquals("0", uploads.get(0).get("isLast"));
        assertEquals("1", uploads.get(1).get("isLast"));
        // the captured files are removed once all went up
        assertEquals(0, new File(Constants.getRecordPath()).listFiles().length);
    }

    @Test
    public void formChecksStopAtTheFirstFailureInOrder() throws Exception {
        ImageAssessmentActivity a = open(",\"caseNumber\":\"RDAA20240000000000009\"");
        // Each submit reports only the first failing check; fixing that field moves the message on
        // to the next check in order.
        assertEquals("报案号不正确!", submit());
        ((EditText) a.findViewById(R.id.caseNumber_Tv)).setText(CASE);
        assertEquals("请填写定损车号!", submit());
        ((EditText) a.findViewById(R.id.carNumber_Tv)).setText(CAR);
        assertEquals("请填写发起人姓名!", submit());
        ((EditText) a.findViewById(R.id.LicensePersonName_Ed)).setText("赵六");
        assertEquals("请填写发起人电话!", submit());
        ((EditText) a.findViewById(R.id.LicensePersonPhone_Ed)).setText("13800000001");
        assertEquals("请选择通赔自赔!", submit());
        pick("compensationType_Tv_im", "自赔");
        assertEquals("请选择事故类型!", submit());
        pick("accidentType_Tv_im", "单方事故");
        assertEquals("请选择处理坐席!", submit());
        pick("select_Tv", "坐席一  S01");
        assertEquals("请选择资料是否齐全!", submit());
        pick("loss_assessment_flag_tv", "是");
        assertEquals("请选择图片后再确认定损", submit());
        // No check passed through to an upload.
        assertTrue(h.server.store().uploads.isEmpty());
    }

    @Test
    public void failedPicturesStayForTheRetry() throws Exception {
        ImageAssessmentActivity a = openFilled();
        shoot(3);
        pickAll();
        // the server refuses pictures under 480 px: the second and the last are made 320x240
        String second = path(a, 1), third = path(a, 2);
        byte[] good = Files.readAllBytes(new File(second).toPath());
        // Overwrites them with black 320x240 JPEGs at the same paths.
        for (String p : new String[]{second, third}) {
            ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "jpg", new File(p));
        }
        tap("imgFee_img");
        // one failed in mid-run, the last one failed: both kept, counted in the summary
        assertTrue(h.waitUntil(() -> h.texts().contains("共2张图片上传失败，点击图片定损按钮,继续上传未成功图片 共1张图片上传成功"), 15000));
        assertTrue(h.toasts().contains("图片分辨率过低"));
        // Only the first picture reached the server.
        assertEquals(1, h.server.store().uploads.size());
        // The two failures stay in the grid, in their original order, now at positions 0 and 1.
        assertEquals(2, grid(a).getCount());
        assertEquals(second, path(a, 0));
        assertEquals(third, path(a, 1));
        assertFalse(a.isFinishing());
        // Closes the summary dialog before the retry.
        h.click("确定");
        // Restores the original bytes so both pass on the retry.
        Files.write(new File(second).toPath(), good);
        Files.write(new File(third).toPath(), good);
        tap("imgFee_img");
        assertTrue(h.waitUntil(a::isFinishing, 15000));
        assertEquals(3, h.server.store().uploads.size());
        // The retry's first upload, index 1 overall, is not flagged as first.
        assertEquals("0", h.server.store().uploads.get(1).get("isFirst"));
    }

    // Drafts are read back as JSON stored under the user id followed by "caseSave".
    private UnfinishedCaseListBean drafts() {
        return GsonUtil.fromJson(UnfinishedCaseListBean.class,
                SpUtils.getString(h.app, Config.getInstance().getUserid() + "caseSave"));
    }

    @Test
    public void draftIsSavedReplacedByCaseAndCarAndRemovedAfterAFullUpload() throws Exception {
        ImageAssessmentActivity a = openFilled();
        shoot(1);
        EditText remark = a.findViewById(R.id.beizhu_Ed);
        remark.setText("追尾");
        // Saving twice with the same case and car replaces the draft, so one remains, carrying the
        // second remark.
        tap("caseSave_Tv");
        remark.setText("追尾后");
        tap("caseSave_Tv");
        assertEquals(1, drafts().caseList.size());
        assertEquals("追尾后", drafts().caseList.get(0).caseDesc);
        assertEquals(1, drafts().caseList.get(0).myImageList.size());
        ((EditText) a.findViewById(R.id.carNumber_Tv)).setText("京B88888");
        // A different car under the same case makes a second draft.
        tap("caseSave_Tv");
        assertEquals(2, drafts().caseList.size());
        assertEquals("暂存成功", h.toasts().get(h.toasts().size() - 1));
        tap("detailsBack_img");

        // tab 远程定损 lists the drafts and reopens one; sent in full, it is gone
        h.call("gotoNativePage", "test01");
        // Draft rows are labelled car, two spaces, then case number.
        assertTrue(h.waitUntil(() -> h.click(CAR + "  " + CASE), 20000));
        a = h.waitFor(ImageAssessmentActivity.class, 10000);
        assertTrue(h.waitUntil(() -> !h.texts().contains("正在获取本组坐席列表"), 5000));
        assertEquals(1, grid(a).getCount());
        ((EditText) a.findViewById(R.id.LicensePersonName_Ed)).setText("赵六");
        ((EditText) a.findViewById(R.id.LicensePersonPhone_Ed)).setText("13800000001");
        pickAll();
        tap("imgFee_img");
        assertTrue(h.waitUntil(a::isFinishing, 15000));
        // The full upload removed the sent draft, leaving only the other car's.
        assertEquals(1, drafts().caseList.size());
        assertEquals("京B88888", drafts().caseList.get(0).carNumber);
    }

    /** Album pictures come back oldest first by their EXIF time; without storage, select-all and delete do nothing. */
    @Test
    public void albumPicturesComeBackOldestFirstAndWithoutStorageNothingBreaks() throws Exception {
        ImageAssessmentActivity a = openFilled();
        File dir = new File(Constants.getRecordPath());
        dir.mkdirs();
        // Deliberately out of order: p1 is 05-01, p3 is 05-02, p0 is 05-03 and p2 is 05-04, which
        // gives the expected order below.
        String[] times = {"2024:05:03 10:00:00", "2024:05:01 10:00:00", "2024:05:04 10:00:00", "2024:05:02 10:00:00"};
        for (int i = 0; i < times.length; i++) {
            File f = new File(dir, "p" + i + ".jpg");
            ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", f);
            ExifInterface exif = new ExifInterface(f.getPath());
            exif.setAttribute(ExifInterface.TAG_DATETIME, times[i]);
            exif.saveAttributes();
        }
        tap("PhotoAlbumSelect_Tv");
        ImageSelectActivity album = h.waitFor(ImageSelectActivity.class, 5000);
        // The album fills its grid asynchronously, so the test waits until all four show.
        assertTrue(h.waitUntil(() -> grid(album, R.id.selectImage_Gv) != null && grid(album, R.id.selectImage_Gv).getCount() == 4, 5000));
        tap("allSelect_Tv");
        tap("queding");
        assertTrue(h.waitUntil(() -> h.front() == a, 5000));
        List<String> order = new ArrayList<>();
        for (int i = 0; i < grid(a).getCount(); i++) order.add(new File(path(a, i)).getName());
        assertEquals(List.of("p1.jpg", "p3.jpg", "p0.jpg", "p2.jpg"), order);

        // From here on, external storage reports unmounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        tap("PhotoAlbumSelect_Tv");
        ImageSelectActivity none = h.waitFor(ImageSelectActivity.class, 5000);
        assertTrue(h.toasts().contains("暂无外部存储"));
        none.findViewById(R.id.allSelect_Tv).performClick();
        h.idle(100); // ButterKnife takes one tap per frame
        none.findViewById(R.id.delect_queren).performClick();
        assertTrue(h.waitUntil(() -> h.click("确认"), 5000));
        tap("img_back");
        assertTrue(h.waitUntil(() -> h.front() == a, 5000));
        // Select-all, delete and back left the form's four pictures untouched.
        assertEquals(4, grid(a).getCount());
    }

    /** A shortened search in the seat and brand pickers shows the wider matches again. */
    @Test
    public void shortenedSearchesShowTheWiderMatchesAgain() throws Exception {
        // Each row holds the picker id, a narrow search and a wider one: "S01" matches 1 row and
        // "S0" matches 2.
        String[][] pickers = {{"select_Tv", "S01", "S0"}, {"BrandRange_Tv", "本田", "田"}};
        for (String[] picker : pickers) {
            // the brand picker is for a login that assigns by brand
            h.server.store().user("test01").put("pictureDispatchType", picker[0].equals("select_Tv") ? "0" : "2");
            ImageAssessmentActivity a = openFilled();
            tap(picker[0]);
            // The picker dialog is taken to be the first root view.
            View dialog = h.roots().get(0);
            EditText search = dialog.findViewById(R.id.search_ed);
            ListView list = (ListView) dialog.findViewById(picker[0].equals("select_Tv") ? R.id.item_selectLV : R.id.BrandRange_ListView);
            search.setText(picker[1]);
            assertEquals(picker[1], 1, list.getAdapter().getCount());
            search.setText(picker[2]);
            assertEquals(picker[2], 2, list.getAdapter().getCount());
            ShadowDialog.getLatestDialog().dismiss();
            // Waiting for destruction makes the next round open a new screen.
            a.finish();
            assertTrue(h.waitUntil(a::isDestroyed, 5000));
        }
    }

    @Test
    public void cameraConfigChoosesTheCaptureScreen() throws Exception {
        ImageAssessmentActivity a = openFilled();
        // "9", a value with no screen of its own here, goes to PaizhaoActivityN just as "1" does.
        String[] configs = {"0", "1", "9"};
        Class<?>[] screens = {PaizhaoActivity.class, PaizhaoActivityN.class, PaizhaoActivityN.class};
        for (int i = 0; i < configs.length; i++) {
            SpUtils.putString(a, "CAMERACONFIG", configs[i]);
            Class<?> screen = screens[i];
            tap("cameraSelect_Tv");
            assertTrue(configs[i], h.waitUntil(() -> h.front().getClass() == screen, 5000));
            h.click("完成");
            assertNotNull(h.waitFor(ImageAssessmentActivity.class, 5000));
        }
        // a long press always takes PaizhaoActivity
        a.findViewById(R.id.cameraSelect_Tv).performLongClick();
        assertTrue(h.waitUntil(() -> h.front().getClass() == PaizhaoActivity.class, 5000));
        h.click("完成");
        assertNotNull(h.waitFor(ImageAssessmentActivity.class, 5000));
        // "3": the picture selector's own camera (its camera fragment); "2": CameraX's screen
        SpUtils.putString(a, "CAMERACONFIG", "3");
        a.findViewById(R.id.cameraSelect_Tv).performClick();
        // Lets the click's posted work run for one second of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("PictureOnlyCameraFragment"));
        // No activity was started for a result: config "3" shows a fragment instead.
        assertNull(shadowOf(h.app).getNextStartedActivityForResult());
        SpUtils.putString(a, "CAMERACONFIG", "2");
        a.findViewById(R.id.cameraSelect_Tv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("com.luck.lib.camerax.PictureCameraActivity",
                shadowOf(h.app).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
