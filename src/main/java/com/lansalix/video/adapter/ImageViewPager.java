/*
 * Builds one full-screen page per path for a ViewPager. Without items every page is a PhotoView.
 * With items, each position that also exists in items gets a CaseTypeImageView page, which shows
 * that item's damageType or a prompt and stays in flagViews until destroyItem drops it. Taps, flag
 * taps and long presses go to the MyOnItemClickListener. The items constructor tracks the page the
 * activity reports as current, and clickResult writes the chosen value onto that page's flag view,
 * so it expects that page to be a flag page still held in flagViews.
 */
package com.lansalix.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.lansalix.video.activity.ImageAssessmentActivity;
import com.lansalix.video.bean.ImageFloder;
import com.lansalix.video.mycallback.MyOnItemClickListener;
import com.lansalix.video.view.CaseTypeImageView;
import com.lansalix.video.view.dialog.CaseTabDialog;

import java.util.List;

/**
 * Full-screen pages of pictures. A tap reports the page's path, a long press is reported too.
 * Given the pictures' items (ImageAssessmentActivity), each page is a CaseTypeImageView whose band
 * shows the damage type: a tap on it reports the position, and the type picked in CaseTabDialog
 * comes back through clickResult onto the current page.
 */
public class ImageViewPager extends PagerAdapter implements CaseTabDialog.CallBack {

    private final Context context;
    private final List<String> paths;
    private final MyOnItemClickListener call;
    private List<ImageFloder.ItemImage> items;
    /**
     * Flag pages by position. An entry exists only while the pager holds that page, because
     * destroyItem removes it.
     */
    private final SparseArray<CaseTypeImageView> flagViews = new SparseArray<>();
    /**
     * Position last reported by the activity's page listener; 0 until the first report.
     */
    private int current;

    public ImageViewPager(Context context, List<String> paths, MyOnItemClickListener call) {
        this.context = context;
        this.paths = paths;
        this.call = call;
    }

    /**
     * Items line up with paths by index: items.get(i) describes the picture at paths.get(i).
     */
    public ImageViewPager(Context context, List<String> paths, MyOnItemClickListener call, List<ImageFloder.ItemImage> items) {
        this(context, paths, call);
        this.items = items;
        ((ImageAssessmentActivity) context).setOnPageChangeListener(position -> current = position);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String path = paths.get(position);
        PhotoView page;
        // After a partly failed upload the items list shrinks before the pager is rebuilt.
        if (items != null && position < items.size()) {
            // For example, with 5 paths and 3 items, positions 0 to 2 get flag pages and positions
            // 3 and 4 get plain PhotoView pages.
            CaseTypeImageView flagView = new CaseTypeImageView(context);
            String type = items.get(position).damageType;
            // A null or empty damageType shows the prompt instead.
            flagView.setTextContent(TextUtils.isEmpty(type) ? "选择损伤部位" : type);
            flagView.setSelect(true);
            flagView.setOnCaseClickListener(new CaseTypeImageView.OnCaseClickListener() {
                @Override
                public void onFlagClick() {
                    call.onCaseFlagClick(position);
                }

                @Override
                public void onOtherClick() {
                    // A tap outside the band is handled like a tap on a plain page and reports the
                    // path.
                    call.onItemClick(path);
                }
            });
            // Stored so clickResult can find it. Instantiating the same position again replaces
            // the entry.
            flagViews.put(position, flagView);
            page = flagView;
        } else {
            page = new PhotoView(context);
        }
        page.setOnClickListener(v -> call.onItemClick(path));
        // Returning true consumes the long press, so no click follows it.
        page.setOnLongClickListener(v -> {
            call.onLongItemClick();
            return true;
        });
        Glide.with(context).load(path).into(page);
        // The page is added at full size, and the same view is returned as the key that
        // isViewFromObject compares.
        container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Without this, flagViews would keep views the pager no longer shows.
        flagViews.remove(position);
    }

    @Override
    public void clickResult(String value) {
        // Changes only the text shown on the page; the item's damageType field is not updated
        // here.
        flagViews.get(current).setTextContent(value);
    }
}
