/*
 * Feeds a list view from two parallel arrays: content gives each row's label and imgResId the icon
 * at the same position. Rows are recycled: a new row is inflated once and tagged with a
 * ViewHolder, and a reused row reads its views from that holder instead of looking them up again.
 */
package com.pritatix.sdk.channel.pritatix.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatix.sdk.util.ResUtil;

/**
 * The account center's rows: an icon and a label each, the row tagged with its ViewHolder.
 */
public class SeaUserCenterPresentListAdapter extends BaseAdapter {

    public static class ViewHolder {
        public ImageView imageView;
        public TextView textView;
    }

    private final Activity activity;
    private final int layout;
    /**
     * getCount uses content's length, so imgResId needs at least as many entries: 3 labels with 2
     * icons throw ArrayIndexOutOfBoundsException at row 2.
     */
    private final String[] content;
    private final int[] imgResId;

    public SeaUserCenterPresentListAdapter(Activity activity, int layout, String[] content, int[] imgResId) {
        this.activity = activity;
        this.layout = layout;
        this.content = content;
        this.imgResId = imgResId;
    }

    @Override
    public int getCount() {
        return content.length;
    }

    @Override
    public Object getItem(int position) {
        return content[position];
    }

    @Override
    public long getItemId(int position) {
        // The row's position serves as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(layout, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.imageView = view.findViewById(ResUtil.getResId(activity, "id", "item_icon"));
            holder.textView = view.findViewById(ResUtil.getResId(activity, "id", "item_text"));
            view.setTag(holder);
        }
        // Both paths read the holder from the tag; a new row was tagged just above.
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.imageView.setImageResource(imgResId[position]);
        holder.textView.setText(content[position]);
        return view;
    }
}
