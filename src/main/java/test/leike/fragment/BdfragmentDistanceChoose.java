/*
 * Offers two buttons for picking how distance content is sent. The text button asks the host
 * SettingCenterFragmentActivity to swap fragments, passing a Bundle whose "TITLE_KEY" holds the
 * distance-type title string. The picture button opens DistanceVoiceImageActivity. setListener
 * relies on findViews having already assigned both buttons.
 */
package test.leike.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import test.leike.activity.DistanceVoiceImageActivity;
import test.leike.activity.R;
import test.leike.activity.SettingCenterFragmentActivity;
import test.leike.fragment.base.BaseHomeFragment;

/****
 * 距离设置 选择文字方式
 */
@SuppressLint("ValidFragment")
public class BdfragmentDistanceChoose extends BaseHomeFragment implements View.OnClickListener{


    private Button distance_edittext,distance_edittext_video_picture;
    public static BdfragmentDistanceChoose newInstance(){
        return  new BdfragmentDistanceChoose();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_disatance_choose;
    }

    @Override
    protected void findViews(View view) {
        distance_edittext=(Button) view.findViewById(R.id.distance_edittext);
        distance_edittext_video_picture=(Button) view.findViewById(R.id.distance_edittext_video_picture);
    }

    @Override
    protected void setupViews(Bundle bundle) {

    }

    @Override
    protected void setListener() {
        distance_edittext.setOnClickListener(this);
        distance_edittext_video_picture.setOnClickListener(this);
    }

    @Override
    protected void fetchData() {

    }

    @Override
    protected void removeBigDipperListener() {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // A fresh Bundle is built on each click and used only by the text branch.
        Bundle bundle=new Bundle();
        switch (v.getId()) {
            case R.id.distance_edittext://文本发送内容
                bundle.putString("TITLE_KEY", mContext.getResources().getString(R.string.title_diatance_type_item));
                ((SettingCenterFragmentActivity)activity).changeFragment(bundle);
                break;
            case R.id.distance_edittext_video_picture://图片或者周围发送
                // Starts a separate activity instead of swapping fragments, so the title Bundle is
                // not passed to it.
                startActivity(new Intent(getActivity(),DistanceVoiceImageActivity.class));
                break;
        }
    }
}
