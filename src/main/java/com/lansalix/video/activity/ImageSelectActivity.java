/*
 * Scans the record directory on a worker thread, reads each file's EXIF data into ItemImage
 * entries, sorts them by time and drops those whose path is already in the incoming "imgList"
 * ImageFloder, then posts a message so the UI thread can build the grid. The grid entries live in
 * mImageFloders, and flder.list holds the current selection; taps, select-all and delete keep the
 * two in step through each entry's isSelect flag. Confirm merges the selection into the incoming
 * ImageFloder, skipping paths already in pathSet, sorts it and returns it as the result. The
 * worker fills mImageFloders, mImageFlodersMap, pathList and pathSet before sending the message,
 * and the UI thread reads them only after it arrives.
 */
package com.lansalix.video.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lansalix.video.BaseActivity;
import com.lansalix.video.R;
import com.lansalix.video.adapter.ImageSelectAdapter;
import com.lansalix.video.bean.ImageFloder;
import com.lansalix.video.bean.ImageFloder.ItemImage;
import com.lansalix.video.bean.LoginBean;
import com.lansalix.video.config.Config;
import com.lansalix.video.util.Constants;
import com.lansalix.video.util.GsonUtil;
import com.lansalix.video.util.MyActivityManager;
import com.lansalix.video.util.SystemUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ImageSelectActivity extends BaseActivity {

    private String TAG = "ImageSelectActivity";
    @BindView(R.id.upLoadimg_Tv)
    TextView upLoadimgTv;
    @BindView(R.id.delect_Tv)
    TextView delectTv;
    @BindView(R.id.delect_queren)
    TextView delectQueren;
    @BindView(R.id.queding)
    TextView queding;
    @BindView(R.id.allSelect_Tv)
    TextView allSelectTv;
    @BindView(R.id.selectImage_Gv)
    GridView gv;
    private ImageSelectAdapter adapter;
    /**
     * Maps a file path to the same ItemImage instance held in mImageFloders, so delete can find
     * the exact object to remove from the grid list.
     */
    private HashMap<String, ItemImage> mImageFlodersMap = new HashMap<>();
    private List<ItemImage> mImageFloders = new ArrayList<>();
    private ProgressDialog mProgressDialog;
    /**
     * Every path the scan read successfully, including entries later dropped from the grid because
     * the incoming list already had them.
     */
    private List<String> pathList = new ArrayList<String>();
    /**
     * Holds the activity through a WeakReference so a pending message does not keep a finished
     * activity in memory.
     */
    private MyHandler handler = new MyHandler(this);
    private static class MyHandler extends Handler {
        private WeakReference<ImageSelectActivity> weakeference;

        MyHandler(ImageSelectActivity act) {
            weakeference = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message code is not checked; any message triggers the post-load setup unless
            // the activity is already destroyed.
            if (weakeference.get() != null && !weakeference.get().isDestroyed())
                weakeference.get().HandlerMessage(msg);
        }
    }
    /**
     * Current selection; starts as the incoming items and is what confirm merges back into
     * intentImage.
     */
    ImageFloder flder = new ImageFloder();
    private String caseNumber;
    private LoginBean loginBean;
    private ImageFloder intentImage;

    /**
     * Paths already in the returned list: seeded by the worker with the incoming paths, then grown
     * on confirm so each path is added to intentImage.list at most once.
     */
    private Set<String> pathSet = new HashSet<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_imgsupload);
        ButterKnife.bind(this);
        SystemUtils.getInstance().TitleBarSetting(this);
        MyActivityManager.getInstance().pushActivity(this);
        flder.list = new ArrayList<>();
        // The worker and confirm both read intentImage.list, so this extra must carry an
        // ImageFloder whose list is set.
        intentImage = (ImageFloder) getIntent().getParcelableExtra("imgList");
        caseNumber = getIntent().getStringExtra("caseNumber");
        loginBean = Config.getInstance().getLoginBean(this);
        // With no logged-in user the activity closes before any scan starts, so no handler message
        // is ever sent.
        if (Config.getInstance().checkUserIsEmpty(loginBean))
        {
            finish();
            return;
        }
        getImages();
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //添加
                if (!mImageFloders.get(position).isSelect)
                {
                    boolean add = flder.list.add(mImageFloders.get(position));
                    Log.d(TAG, "onItemClick: "+add);
                }else
                {
                    for (int i = 0; i < flder.list.size(); i++) {
                        if (flder.list.get(i).firstImagePath.equals(mImageFloders.get(position).firstImagePath))
                            flder.list.remove(i);
                    }
                }

                // The flag flip comes after the list update; reversing the order would invert the
                // add/remove choice above.
                mImageFloders.get(position).isSelect = !mImageFloders.get(position).isSelect;
                adapter.mSetList(mImageFloders);

            }
        });
    }

    @OnClick({R.id.upLoadimg_Tv, R.id.queding, R.id.delect_Tv, R.id.delect_queren, R.id.allSelect_Tv, R.id.img_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.upLoadimg_Tv:
                break;
            case R.id.delect_Tv:
                break;
            case R.id.img_back:
                //图片返回按钮
                finish();
                break;
            case R.id.allSelect_Tv:
                //全选
                flder.list.clear();
                for (ItemImage mImageFloder : mImageFloders) {
                    mImageFloder.isSelect=true;
                    flder.list.add(mImageFloder);
                }

                // The adapter exists only after the scan's message arrives, so a press during
                // loading updates the lists without redrawing.
                if (adapter != null) adapter.mSetList(mImageFloders);
                break;
            case R.id.delect_queren:
                //删除
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle("确认删除");
                dialog.setMessage("彻底删除选中照片？");
                dialog.setNegativeButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        List<ItemImage>itemImagelist=new ArrayList<>();
                        // Files are deleted from disk first while the selected entries are
                        // collected; they are removed from the lists in a second pass so
                        // mImageFloders is not modified while it is being iterated.
                        for (ItemImage mImageFloder : mImageFloders) {
                            if (mImageFloder.isSelect)
                            {
                                itemImagelist.add(mImageFloder);
                                SystemUtils.DeleteFile(new File(mImageFloder.firstImagePath));
                            }
                        }
                        for (ItemImage itemImage : itemImagelist) {

                            // The map gives back the same instance stored in mImageFloders, so
                            // remove() drops that exact entry.
                            mImageFloders.remove(mImageFlodersMap.get(itemImage.firstImagePath));
                            ItemImage remove1 = null;
                            // Scans the whole selection and keeps the last entry with a matching
                            // path, then removes that one instance.
                            for (ItemImage itemImageInfo : flder.list) {
                                if (itemImage.firstImagePath.equals(itemImageInfo.firstImagePath)){
                                    remove1=itemImageInfo;
                                }
                            }
                            if (remove1!=null)
                            flder.list.remove(remove1);
                            Log.d(TAG, "onViewClicked: "+itemImage.toString());
                        }
                        if (adapter != null) adapter.mSetList(mImageFloders);
                    }
                });
                dialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.create().show();
                break;
            //确认按钮
            case R.id.queding:
                // pathSet.add returns false for a path already present, so incoming items and
                // earlier confirms are not appended twice.
                for (ItemImage itemImage : flder.list) {
                    if (pathSet.add(itemImage.firstImagePath))
                        intentImage.list.add(itemImage);
                }
                ListSort(intentImage.list);
                Intent intent = new Intent();
                intent.putExtra("imgList", intentImage);
                // The caller receives code 1111 with the merged, time-sorted ImageFloder under
                // "imgList".
                setResult(1111, intent);
                finish();
                break;
        }
    }


    /**
     * Sorts in place, oldest first, by parsing each item's time as "yyyy-MM-dd HH:mm:ss"; for
     * example, 08:00:00 sorts before 09:30:00 on the same day. If either time fails to parse, that
     * pair compares as equal. Any exception thrown by the sort itself is ignored, and the list
     * keeps whatever order it reached.
     */
    private void ListSort(List<ItemImage> imageFloderList) {

        try {
            Collections.sort(imageFloderList, new Comparator<ItemImage>() {
                @Override
                public int compare(ItemImage item1, ItemImage item2) {
                    SimpleDateFormat sSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        Date d = sSimpleDateFormat.parse(item1.time);
                        Date d2 = sSimpleDateFormat.parse(item2.time);
                        if (d.getTime() > d2.getTime()) {
                            return 1;
                        } else if (d.getTime() < d2.getTime()) {
                            return -1;
                        }
                        return 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return 0;
                }

            });
        } catch (Exception e) {
        }
    }

    /**
     * 扫描记录目录中的图片，读取在子线程中进行
     */
    private void getImages() {
        // Without mounted external storage it returns before the progress dialog and worker start,
        // so no message is posted and the grid never gets an adapter.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(ImageSelectActivity.this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }
        //显示进度条
        mProgressDialog = ProgressDialog.show(this, null, "正在加载...");
        // Runs on the shared pool because reading the directory and the EXIF data of every file is
        // disk work that must stay off the UI thread.
        Config.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(Constants.getRecordPath());
                String Json = Config.getInstance().load(ImageSelectActivity.this);
                HashMap fromJson = GsonUtil.fromJson(HashMap.class, Json);

                if (file.exists()) {
                    File[] files = file.listFiles();
                    // listFiles returns null if the directory cannot be read, and an empty array
                    // keeps the loop below from failing.
                    if (null == files) {
                        files = new File[]{};
                    }
                    for (File f : files) {
                        // A file whose EXIF cannot be read throws here and is skipped, so it
                        // appears neither in the grid nor in pathList.
                        try {
                            ExifInterface fExif = new ExifInterface(f.getPath());
                            String FDateTime = fExif.getAttribute(ExifInterface.TAG_DATETIME);
                            // EXIF gives "yyyy:MM:dd HH:mm:ss"; the list is sorted on "yyyy-MM-dd HH:mm:ss".
                            if (FDateTime != null)
                                FDateTime = FDateTime.replaceFirst("^(\\d{4}):(\\d{2}):(\\d{2})", "$1-$2-$3");
                            String FImageLength = fExif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);
                            String FImageWidth = fExif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
                            String FOrientation = fExif.getAttribute(ExifInterface.TAG_ORIENTATION);
                            String FGPSLatitude = fExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
                            String FGPSLongitude = fExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
                            String FGPSAreaInformation = fExif.getAttribute(ExifInterface.TAG_GPS_AREA_INFORMATION);
                            String FGPSLatitudeRef = fExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
                            String FGPSLongitudeRef = fExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
                            String FMake = fExif.getAttribute(ExifInterface.TAG_MAKE);
                            Log.i(TAG, "FDateTime:" + FDateTime);
                            Log.i(TAG, "FImageLength:" + FImageLength);
                            ItemImage itemImage = new ItemImage();
                            itemImage.firstImagePath = f.getPath();
                            pathList.add(itemImage.firstImagePath);
                            // These fields take the app's current location from Config when the
                            // EXIF tag is present, and an empty string when it is absent.
                            itemImage.latitude = FGPSLatitude == null?"":Config.getInstance().getLatitude();
                            itemImage.longitude = FGPSLongitude == null?"":Config.getInstance().getLongitude();
                            itemImage.address = FGPSAreaInformation == null?"":Config.getInstance().getAddress();
                            // A missing date gets the current time in the sort format, so ListSort
                            // can parse every scanned entry.
                            if (TextUtils.isEmpty(FDateTime))
                                FDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                            itemImage.time = FDateTime;
                            itemImage.caseNumber = FMake;
                            mImageFloders.add(itemImage);
                            mImageFlodersMap.put(itemImage.firstImagePath, itemImage);
                            ItemImage itemImage1 = new ItemImage();
                            itemImage1.firstImagePath = f.getPath();
                            itemImage1.latitude = FGPSLatitude == null?"":Config.getInstance().getLatitude();
                            itemImage1.longitude = FGPSLongitude == null?"":Config.getInstance().getLongitude();
                            itemImage1.address = FGPSAreaInformation == null?"":Config.getInstance().getAddress();
                            if (TextUtils.isEmpty(FDateTime))
                                FDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                            itemImage1.time = FDateTime;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    //排序
                    ListSort(mImageFloders);
                    List<ItemImage>itemImagelist=new ArrayList<>();
                    Set<String> set = new HashSet<>();


                    // The set starts with the incoming paths, so set.add fails for any scanned
                    // entry already in that list and the entry is dropped from the grid.
                    for (ItemImage itemImage : intentImage.list) {
                        set.add(itemImage.firstImagePath);
                    }
                    pathSet.addAll(set);
                    for (ItemImage mImageFloder : mImageFloders) {
                        if (!set.add(mImageFloder.firstImagePath)) {
                            itemImagelist.add(mImageFloder);
                        }
                    }
                    mImageFloders.removeAll(itemImagelist);
                }
                // Sent even when the directory is missing, so the progress dialog is still
                // dismissed and an empty grid is shown.
                handler.sendEmptyMessage(0x110);
            }
        });
    }

    /**
     * Runs on the UI thread after the scan. It seeds the selection with the incoming items, sets
     * isSelect on any grid entry whose path equals an incoming item that the scan found on disk,
     * and removes from the selection any incoming item whose file the scan did not find. That
     * check runs inside the loop over grid entries, so with an empty grid nothing is removed.
     */
    public void HandlerMessage(Message msg) {
        mProgressDialog.dismiss();
        flder.list.addAll(intentImage.list);
        List<ItemImage>itemImagelist=new ArrayList<>();
        for (ItemImage mImageFloder : mImageFloders) {
            if (intentImage != null)
                if (intentImage.list.size() > 0) {
                    for (ItemImage itemImage : intentImage.list) {
                        if (!pathList.contains(itemImage.firstImagePath))
                        {
                            itemImagelist.add(itemImage);
                        }
                        else {
                            if (itemImage.firstImagePath.equals(mImageFloder.firstImagePath))
                                mImageFloder.isSelect = true;
                        }
                    }


                }
        }
        // An item can be collected once for each grid entry, and each remove() drops one matching
        // occurrence from the selection.
        if (itemImagelist.size()>0)
        {
            for (ItemImage itemImage : itemImagelist) {
                flder.list.remove(itemImage);
            }
        }

        // With nothing to show, the confirm, delete and select-all buttons are hidden; back still
        // works.
        if (mImageFloders.size()==0)
        {
            queding.setVisibility(View.GONE);
            delectQueren.setVisibility(View.GONE);
            allSelectTv.setVisibility(View.GONE);
        }
        adapter = new ImageSelectAdapter(ImageSelectActivity.this, mImageFloders);
        gv.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        MyActivityManager.getInstance().popActivity(this);
        // Drops a scan message that is still pending, so HandlerMessage cannot run after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
