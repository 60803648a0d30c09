package com.calvaren.crickettv;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;

public class SBGridViewAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> icons;
    private ArrayList<String> titles;


    public SBGridViewAdapter(Context context, ArrayList<String> icons, ArrayList<String> titles) {
        this.context = context;
        this.icons = icons;
        this.titles = titles;
    }


    public int getCount() {
        return icons.size();
    }

    public Object getItem(int position) {
        return icons.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(loadDrawableFromAssets(context, icons.get(position)));
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setAdjustViewBounds(true);

        TextView textView = new TextView(context);
        textView.setText(titles.get(position));
        textView.setTextColor(Color.BLUE);
        textView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);

        linearLayout.addView(textView);
        linearLayout.addView(imageView);

        return linearLayout;
    }

    public Drawable loadDrawableFromAssets(Context context, String path){
        InputStream inputStream = null;
        Drawable drawables = null;
        try {
            inputStream = context.getAssets().open(path);
            drawables = Drawable.createFromStream(inputStream, null);
        } catch (Exception e) {
        }
        finally {
           if(inputStream!=null) {
               try {
                   inputStream.close();
               } catch (Exception e) {
               }
           }
            return drawables;
        }
    }
}
