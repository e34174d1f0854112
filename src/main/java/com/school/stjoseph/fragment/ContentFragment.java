/*
 * Shows one feed image and opens a full-screen swipeable viewer of the whole list when it is
 * tapped. newInstance stores the file name, the list and the start position in the fragment's
 * arguments. onViewCreated reads them back, builds the image URL and loads it with Glide. A tap
 * calls dialogImage, whose ViewPager pages through the list starting at the stored position.
 */
package com.school.stjoseph.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.school.stjoseph.R;
import com.school.stjoseph.adapter.ImageViewAdapter;

import java.sql.DriverManager;
import java.util.ArrayList;

public class ContentFragment extends Fragment {

    private static final String ARG_TEXT = "text";
    private static final String ARG_ARRAY = "array";
    private static final String ARG_POS = "pos";

    /**
     * Values go into the arguments Bundle rather than fields, so the framework restores them when
     * it recreates the fragment; onViewCreated reads all three keys back.
     */
    static ContentFragment newInstance(int pos,String text, ArrayList<String> array) {

        ContentFragment f = new ContentFragment();
        Bundle b = new Bundle();
        b.putString(ARG_TEXT, text);
        b.putStringArrayList(ARG_ARRAY,array);
        b.putInt(ARG_POS,pos);
        f.setArguments(b);

        return f;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_content, container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageView content = view.findViewById(R.id.iv_feed);

        // The URL joins two string resources, a slash and the stored name: base B, path P and text
        // "a.jpg" give B + P + "/a.jpg". The fragment must come from newInstance, or
        // getArguments() is null here.
        String url = getString(R.string.s3_baseurl)+getString(R.string.s3_feeds_path)+"/"+getArguments().getString(ARG_TEXT);
        ArrayList<String> array = getArguments().getStringArrayList(ARG_ARRAY);
        int pos = getArguments().getInt(ARG_POS);

        // getContext() is null once the fragment is detached, so both the image load and the tap
        // handler are skipped then.
        if (getContext()!=null)
        {
            Glide.with(getContext()).load(url).into(content);

            content.setOnClickListener(v->{
                DriverManager.println("Hii Data onPageSelected");
                dialogImage(pos,array,getContext());
            });
        }
    }

    private void dialogImage(int pos, ArrayList<String> dataList, Context context) {
        DriverManager.println("Hii Data News");
        Dialog mDialog = new Dialog(context,android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        // Not cancelable, so Back and outside taps do not close it; only the close icon dismisses
        // it.
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.dialog_image);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This call comes after the transparent drawable, so the semi_black colour resource is the
        // background that stays set.
        mDialog.getWindow().setBackgroundDrawableResource(R.color.semi_black);

        ViewPager mViewPager = mDialog.findViewById(R.id.viewpager);
        ImageView close = mDialog.findViewById(R.id.iv_close);
        ImageView leftArrow = mDialog.findViewById(R.id.iv_left_arrow);
        ImageView rightArrow = mDialog.findViewById(R.id.iv_right_arrow);

        mDialog.show();

        // The adapter gets the same feeds path used for the thumbnail URL, so pages resolve their
        // files under that folder.
        ImageViewAdapter statusAdapter = new ImageViewAdapter(context,dataList,context.getString(R.string.s3_feeds_path));
        mViewPager.setAdapter(statusAdapter);

        // ViewPager clamps the index to the adapter's range, so an out-of-range pos lands on the
        // first or last page.
        mViewPager.setCurrentItem(pos);

        close.setOnClickListener(v-> {
            // Stops any JZVD video player started inside the pages before the dialog goes away.
            JzvdStd.releaseAllVideos();
            mDialog.dismiss();
        });

        leftArrow.setOnClickListener(v->{
            // On the first page the index becomes -1, which ViewPager clamps to 0, so the tap does
            // nothing.
            mViewPager.setCurrentItem(mViewPager.getCurrentItem()-1, true);
        });

        rightArrow.setOnClickListener(v->{
            mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1, true);
        });

    }
}
