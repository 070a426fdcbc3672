package com.ixdelin.mobile.module.common.base;

import android.support.v4.app.Fragment;

import com.ixdelin.mobile.module.common.R;
import com.ixdelin.mobile.module.common.utils.ToastUtils;

/**
 * Tells a fragment when it comes into view and leaves it, so a screen whose load failed can load
 * again the next time it shows.
 */
public class BaseFragment extends Fragment {

    /**
     * Set when a load failed.
     */
    protected boolean needsRefresh;

    protected void onLoadFailed() {
        needsRefresh = true;
        if (getActivity() != null) {
            ToastUtils.showToast(getActivity(), R.string.mcommon_load_failed);
        }
    }

    /**
     * True when the fragment is resumed while not hidden, or shown again; false when it leaves.
     */
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onVisibilityChanged(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            onVisibilityChanged(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            onVisibilityChanged(!hidden);
        }
    }
}
