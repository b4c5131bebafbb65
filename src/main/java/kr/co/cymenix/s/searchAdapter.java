/*
 * Shows pipe-separated strings in search_view rows, where the first field is an id and the next
 * three fields fill the date, vendor and quantity views. Each of the three views carries the id as
 * its tag.
 */
package kr.co.cymenix.s;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class searchAdapter extends ArrayAdapter<String> {

    searchAdapter(Context context, ArrayList<String> items) {
        super(context, R.layout.search_view, items);
    }

    public void refresh() { notifyDataSetChanged(); }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.search_view, parent, false);
        // Needs at least four fields: "7|a|b|c" shows a, b and c, each tagged "7", and empty
        // fields are kept ("7|a|b|" shows an empty c); a row is inflated fresh on every call.
        String[] item = getItem(position).split("\\|", -1);

        TextView txt1 = view.findViewById(R.id.text_date);
        TextView txt2 = view.findViewById(R.id.text_vendor);
        TextView txt3 = view.findViewById(R.id.text_qty);

        txt1.setText(item[1]); txt1.setTag(item[0]);
        txt2.setText(item[2]); txt2.setTag(item[0]);
        txt3.setText(item[3]); txt3.setTag(item[0]);
        return view;
    }
}
