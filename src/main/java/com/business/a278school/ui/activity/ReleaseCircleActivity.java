/*
 * Composes a circle post from the text in et_release_content and images picked from the phone
 * album. The chosen paths live in pathResults and are shown in a four-column grid by ImageAdapter;
 * deleting removes one entry, and tapping an image previews all of them. Publishing takes one of
 * two paths. With no images, the text goes straight to addCircle with an empty image string.
 * Otherwise ReleaseCirclePresenter uploads the files first, and uploadFilesSuccess calls addCircle
 * with the returned URLs joined by commas. A non-null result posts "updateCircle" on EventBus and
 * closes the screen.
 */
package com.business.a278school.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.drasator.core.CAException;
import com.business.a278school.R;
import com.business.a278school.adapter.ImageAdapter;
import com.business.a278school.bean.ResultBean;
import com.business.a278school.constants.Code;
import com.business.a278school.constants.Constants;
import com.business.a278school.presenter.ReleaseCirclePresenter;
import com.business.a278school.ui.UI;
import com.business.a278school.ui.view.IReleaseCircleView;
import com.business.a278school.util.Goto;
import com.business.a278school.util.UIHelper;
import com.business.a278school.widget.AppMainTitle;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.lzy.ninegrid.ImageInfo;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ReleaseCircleActivity extends UI<ReleaseCirclePresenter> implements IReleaseCircleView {
    /**
     * 显示发布图片
     */
    private List<String> pathResults;
    private ImageAdapter adapter;
    /**
     * Replaced each time the menu opens; dismissDialogMenu closes the current one.
     */
    private ActionSheetDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_circle);
        AppMainTitle appTitle = UIHelper.getAppMainTitle(this);
        appTitle.getRightTxt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any selected image sends the post down the upload path; an empty list publishes
                // the text alone.
                if(pathResults.size()>0){
                    presenter.uploadFiles(pathResults);
                }else{
                    //直接发布
                    EditText editText = (EditText) findViewById(R.id.et_release_content);
                    String circleContent = editText.getText().toString();
                    presenter.addCircle("" , circleContent);
                }
            }
        });

        // 实例化RecyclerView
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Four images per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        // 设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new ImageAdapter(getContext(),R.layout.item_picture_commit);
        pathResults = new ArrayList<String>();
        // The grid gets this list at startup; each later change is followed by
        // notifyDataSetChanged or another setData so the grid redraws.
        adapter.setData(pathResults);
        recyclerView.setAdapter(adapter);
        adapter.setOnDeleteListener(new ImageAdapter.OnDeleteListener() {
            @Override
            public void deletePhoto(int position) {
                // position is an index into pathResults; for example, deleting position 1 of [a,
                // b, c] leaves [a, c].
                pathResults.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A position equal to the image count lies just past the last image and opens the
                // picker menu; for example, with two images, position 2 opens it. Smaller
                // positions are images and open the preview.
                if(position == pathResults.size()){
                    //打开照片选择框
                    openDialogMenu();
                }else{
                    //查看图片
                    List<ImageInfo> list = new ArrayList<>();
                    for(String photoPath : pathResults){
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setBigImageUrl(photoPath);
                        list.add(imageInfo);
                    }
                    // Previews every chosen image, starting at the tapped one.
                    Goto.toImagePreviewActivity(getContext() , list , position);
                }

            }
        });
    }
    /**
     * 弹出选择菜单对话框
     */
    private void openDialogMenu() {
        // The order of this array sets each item's position, so it must match the Constants values
        // compared in the switch below.
        final String[] stringItems = {getResources().getString(R.string.small_video),
                getResources().getString(R.string.take_picture),
                getResources().getString(R.string.mobile_album),
                getResources().getString(R.string.local_video)};
        View view = findViewById(R.id.release_rootView);
        dialog = new ActionSheetDialog(getContext(), stringItems, view);
        dialog.isTitleShow(false).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position){
                    case Constants.SMALL_VIDEO:
                        //点击录制小视频
                        Toast.makeText(getContext() , "功能暂未开放" ,Toast.LENGTH_SHORT).show();
                        break;
                    case Constants.TAKE_PHOTO:
                        //点击拍照
                        Toast.makeText(getContext() , "功能暂未开放" ,Toast.LENGTH_SHORT).show();
                        break;
                    case Constants.MOBILE_ALBUM:
                        //点击选择图片
                        Goto.toMatisse(getContext() , Code.REQUEST_CODE_CHOOSE , Constants.PUBLISH_SELECT_NUM);
                        break;
                    case Constants.NATIVE_VIDEO:
                        //点击选择视频
                        Toast.makeText(getContext() , "功能暂未开放" ,Toast.LENGTH_SHORT).show();
                        break;
                }
                // Runs after every choice, so the sheet closes whether or not a picker opens.
                dismissDialogMenu();
            }
        });
    }
    /**
     * 关闭菜单对话框
     */
    private void dismissDialogMenu() {
        // Guards against a menu that was never created or is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    @Override
    public void onActivityResult(int requestCode , int resultCode , Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful Matisse pick is handled; a cancel leaves the list unchanged.
        if(requestCode == Code.REQUEST_CODE_CHOOSE && resultCode == RESULT_OK){
            // Its result is not kept; only the path list below is used.
            Matisse.obtainResult(data);
            // New paths are appended, so several picks add up in the same list.
            pathResults.addAll(Matisse.obtainPathResult(data));
            adapter.setData(pathResults);
        }
    }

    @Override
    protected boolean isAdjustStatus() {
        return false;
    }

    /**
     * 上传图片成功,调用服务器接口
     * @param urls
     */
    @Override
    public void uploadFilesSuccess(List<String> urls) {
        Log.e("TAG" , "上传成功");
        StringBuilder stringBuilder = new StringBuilder();
        for (String url : urls){
            stringBuilder.append(url+",");
        }
        // Drops the trailing comma; for example, URLs a and b build "a,b," and become "a,b".
        String images = stringBuilder.substring(0, stringBuilder.length() - 1);
        Log.e("TAG" , images);
        EditText editText = (EditText) findViewById(R.id.et_release_content);
        // The text is read after the upload, so edits made while uploading are included in the
        // post.
        String circleContent = editText.getText().toString();
         presenter.addCircle(images , circleContent);

    }

    /**
     * 上传图片失败
     * @param e
     */
    @Override
    public void uploadFilesFailed(CAException e) {
        Toast.makeText(getContext() ,e.getErrorMessage(),Toast.LENGTH_SHORT).show();
    }

    /**
     * 发布成功
     * @param bean
     */
    @Override
    public void addCircleSuccess(ResultBean bean) {
        Log.e("TAG" , "release success");
        // A null result leaves the screen open without posting the event.
        if(bean != null){
            // EventBus subscribers to the "updateCircle" string are notified before this screen
            // closes.
            EventBus.getDefault().post("updateCircle");
            finish();
        }
    }

    /**
     * 发布失败
     * @param e
     */
    @Override
    public void addCircleFailure(CAException e) {
        Toast.makeText(getContext() ,e.getErrorMessage() ,Toast.LENGTH_SHORT).show();
    }
}
