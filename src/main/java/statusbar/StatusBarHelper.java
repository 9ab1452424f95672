package statusbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.melnenix.liveai.R;

/**
 * Helpers for content that draws behind the status bar.
 */
public final class StatusBarHelper {

    private StatusBarHelper() {}

    /** Height of the status bar in pixels (0 when the system gives none). */
    private static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id != 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Fragment fragment) {
        Context context = fragment.getContext();
        return context != null ? getStatusBarHeight(context) : 0;
    }

    public static void setTitleBar(Fragment fragment, View view) {
        setTitleBar(fragment.getActivity(), view);
    }

    /**
     * Moves the view's content below the status bar: its top padding grows by the bar's height, and so
     * does a fixed height. Applying twice to the same view changes nothing.
     */
    public static void setTitleBar(Activity activity, View view) {
        if (activity == null || view == null || Boolean.TRUE.equals(view.getTag(R.id.status_bar_title_bar_applied))) {
            return;
        }
        int height = getStatusBarHeight(activity);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params.height > 0) {
            params.height += height;
            view.setLayoutParams(params);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
        view.setTag(R.id.status_bar_title_bar_applied, true);
    }
}
