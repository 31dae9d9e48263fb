/*
 * Shows a list of ArrayItems as RecyclerView rows, each with a name and an icon read from the
 * app's assets. onCreateViewHolder inflates item_layout and keeps its two views in MyViewHolder.
 * onBindViewHolder then fills those views from the item at the given position, decoding the icon
 * through getBitmap on each bind.
 */
package com.privofen.learnmsaccess;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class AdapterList extends RecyclerView.Adapter<AdapterList.MyViewHolder> {

    Context mContext;
    /**
     * The caller's list is stored as given, so later changes to it show up in getItemCount and
     * binding.
     */
    List<ArrayItems> arrayItemses;
    public AdapterList(Context mContext, List<ArrayItems> arrayItemses){
        this.mContext = mContext;
        this.arrayItemses = arrayItemses;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_layout, null);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tvName.setText(arrayItemses.get(position).getName());
        // The icon bitmap is decoded from assets again every time a row is bound.
        holder.imIcon.setImageBitmap(getBitmap(arrayItemses.get(position).getIcon(), mContext));
    }

    @Override
    public int getItemCount() {
        return arrayItemses.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView tvName;
        public ImageView imIcon;

        public MyViewHolder(View v){
            super(v);
            tvName = v.findViewById(R.id.tvName);
            imIcon = v.findViewById(R.id.imIcon);
        }
    }

    /**
     * Opens "icon/<ic>.png" from assets; if opening fails, a warning is logged and the stream
     * stays null.
     */
    public Bitmap getBitmap(String ic, Context mContext) {
        //set name icon in /assets/icon
        InputStream is = null;
        try {
            is = mContext.getResources().getAssets().open("icon/" + ic + ".png");
        } catch (IOException e) {
            Log.w("EL", e);
        }

        Bitmap bmp = BitmapFactory.decodeStream(is);
        // The stream is closed after decoding whether or not the decode produced a bitmap.
        try {
            if (is != null) {
                is.close();
            }
        } catch (IOException e) {
            Log.w("EL", e);
        }
        return bmp;

    }
}
