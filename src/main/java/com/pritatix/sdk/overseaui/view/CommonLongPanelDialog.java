package com.pritatix.sdk.overseaui.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritatix.sdk.util.ResUtil;

/**
 * The SDK's common panel: a logo over the content, a layout named by the subclass or its maker. When the
 * dialog is created, the layout is inflated into the panel and handed with the orientation to the listener.
 */
public class CommonLongPanelDialog extends Dialog {

    public interface IOnCreateSubViewListener {
        void setSubViewAction(View subview, int orientation);
    }

    public interface Listener {
        void onClose();

        void onBack();
    }

    private final Activity activity;
    private String layoutName;
    private int logoVisibility = View.VISIBLE;
    private IOnCreateSubViewListener subViewListener;

    public CommonLongPanelDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setContentView(String layoutName, boolean cancelable) {
        this.layoutName = layoutName;
        setCancelable(cancelable);
    }

    public void setLogoVisible(int visibility) {
        logoVisibility = visibility;
    }

    public void setOnCreateSubViewListener(IOnCreateSubViewListener listener) {
        subViewListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getResId(activity, "layout", "ltsea_common_panel"));
        findViewById(ResUtil.getResId(activity, "id", "panel_logo")).setVisibility(logoVisibility);
        ViewGroup content = findViewById(ResUtil.getResId(activity, "id", "panel_content"));
        View subview = LayoutInflater.from(activity)
                .inflate(ResUtil.getResId(activity, "layout", layoutName), content, true);
        if (subViewListener != null) {
            subViewListener.setSubViewAction(subview, activity.getResources().getConfiguration().orientation);
        }
    }

    /** Back to the previous panel (DialogStack shows it again). */
    public void back() {
        dismiss();
    }
}
