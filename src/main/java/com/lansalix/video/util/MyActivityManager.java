package com.lansalix.video.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Stack of the module's live activities: pushed in onCreate, popped in onDestroy.
 */
public class MyActivityManager {

    private static final MyActivityManager instance = new MyActivityManager();
    private final Stack<Activity> activities = new Stack<>();

    public static MyActivityManager getInstance() {
        return instance;
    }

    public void pushActivity(Activity activity) {
        activities.remove(activity);
        activities.push(activity);
    }

    public void popActivity(Activity activity) {
        activities.remove(activity);
    }

    /** The most recently pushed live activity, or null. */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.peek();
    }

    /** Leaves the module: finishes every activity on the stack and the caller (the host stays). */
    public void AppExit(Context context) {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
