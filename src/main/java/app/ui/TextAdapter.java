/*
 * Lists strings in an AdapterView, one text row per item, and reuses recycled rows through a
 * holder stored in the view's tag.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import forumres.Layouts;

public class TextAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> items;

    public TextAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextViewHolder holder;
        if (convertView == null) {
            // The inflated layout's root is cast directly to TextView, so the layout must have a
            // TextView as its root.
            convertView = LayoutInflater.from(context).inflate(Layouts.textItem, parent, false);
            holder = new TextViewHolder();
            holder.textView = (TextView) convertView;
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, so neither the lookup nor the cast is
            // repeated.
            holder = (TextViewHolder) convertView.getTag();
        }
        holder.textView.setText(items.get(position));
        return convertView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }

    static class TextViewHolder {

        TextView textView;
    }
}
