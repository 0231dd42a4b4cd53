/*
 * Lets the user choose two photos and place them side by side, in either a portrait or a landscape
 * layout, for comparison. Photos come from the gallery grid, from PhotoPicker, or from
 * photoEditHelper.takePhoto. The selected frame of the current layout decides which of the two
 * slots the next photo fills. photoData1 and photoData2 are shared by both layouts, so switching
 * layout re-shows the same pair. The next button strips the frame borders, saves the visible
 * layout to a file and opens SharePhotoContinueActivity with its path, and onResume puts the
 * borders back.
 */
package com.solbevio.btcontrol.share;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solbevio.btcontrol.adapter.PhotoPickAdapter;
import com.solbevio.btcontrol.PermissionHelper;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.ImagePicker;
import com.solbevio.btcontrol.helper.PhotoPicker;
import com.solbevio.code.code.business.ImageHelper;
import com.solbevio.code.code.util.ActivityStack;
import com.solbevio.code.code.util.DensityUtil;
import com.solbevio.code.code.util.FileUtil;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.view.activity.SimpleActivity;
import com.solbevio.code.view.photoview.PhotoView;
import com.xiaopo.flying.poiphoto.a;
import com.xiaopo.flying.poiphoto.b;
import com.xiaopo.flying.poiphoto.datatype.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.edit.TuEditTurnAndCutFragment;

public class SharePhotoComparisonActivity extends SimpleActivity implements ImagePicker.ImageResultListener, TuEditTurnAndCutFragment.TuEditTurnAndCutFragmentDelegate {


    @BindView(R.id.cameraFilm)
    TextView cameraFilm;
    @BindView(R.id.nextText)
    TextView nextText;
    @BindView(R.id.photo1)
    PhotoView photo1;
    @BindView(R.id.frame1)
    TextView frame1;
    @BindView(R.id.photo2)
    PhotoView photo2;
    @BindView(R.id.frame2)
    TextView frame2;
    @BindView(R.id.photoShuLayout)
    LinearLayout photoShuLayout;
    @BindView(R.id.hengPhoto1)
    PhotoView hengPhoto1;
    @BindView(R.id.hengFrame1)
    TextView hengFrame1;
    @BindView(R.id.hengPhoto2)
    PhotoView hengPhoto2;
    @BindView(R.id.hengFrame2)
    TextView hengFrame2;
    @BindView(R.id.photoHengLayout)
    LinearLayout photoHengLayout;
    @BindView(R.id.shuIcon)
    ImageView shuIcon;
    @BindView(R.id.hengIcon)
    ImageView hengIcon;
    @BindView(R.id.deleteText)
    TextView deleteText;
    @BindView(R.id.photoRecycler)
    RecyclerView photoRecycler;

    //照片AP
    private PhotoPickAdapter photoAdapter;
    //当前布局是否是竖版
    private boolean isPortrait = true;
    //图片
    private Photo photoData1, photoData2;
    //图片选择
    private ImagePicker photoEditHelper;
    //保存的对比图片路径
    private String savedPath;
    //编辑后图片
    public static Bitmap sharedBitmap;

    /**
     * Order matters here: bind must come before any use of the bound views, and the adapter must
     * be set before loadPhotosWithPermission can hand photos to it. The initial selection marks
     * slot 1 in both layouts, so the first pick fills photoData1 whichever layout is showing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_photo_select);
        ActivityStack.getInstance().push(this);
        ButterKnife.bind(this);

        photoAdapter = new PhotoPickAdapter();
        photoRecycler.setAdapter(photoAdapter);
        photoRecycler.setLayoutManager(new GridLayoutManager(this, 4));

        photoEditHelper = new ImagePicker(this);
        photoEditHelper.setCompress(false);

        adjustPhotoHeight();
        loadPhotosWithPermission();

        frame1.setSelected(true);
        frame2.setSelected(false);
        hengFrame1.setSelected(true);
        hengFrame2.setSelected(false);

        setupAdapterListener();
    }


    /**
     * 调整占位符比例
     */
    public void adjustPhotoHeight() {
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int screenHeight = ScreenUtils.getScreenHeight(this);
        // Each slot's height is half the usable width (the screen width less 40dp), scaled by the
        // screen's height-to-width ratio, so a slot has the screen's own shape. Example: on a
        // 1080×1920 screen where 40dp is 120px, (1080−120)/2 = 480, and 1920×480/1080 ≈ 853.3,
        // which is stored as 853.
        float height = (float) screenHeight * ((screenWidth - DensityUtil.dip2px(this, 40.0F)) / 2) / (float) screenWidth;

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) photoHengLayout.getLayoutParams();
        params.height = (int) height;

        params = (LinearLayout.LayoutParams) photoShuLayout.getLayoutParams();
        params.height = (int) height;
    }

    /**
     * 选择照片
     */
    private void pickPhoto() {
        // Asks for a single photo. onActivityResult reads a result with request code 94 as a list
        // of paths and uses only the first.
        PhotoPicker.builder().setPhotoCount(1).start(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // An edit fragment is dismissed here only when one is held and it is not showing its
        // result preview; its hub goes first, then the animated dismissal.
        if (editFragment != null && !editFragment.isShowResultPreview()) {
            editFragment.hubDismissRightNow();
            editFragment.dismissActivityWithAnim();
        }
    }

    /**
     * Bound to the main looper, so onTuEditTurnAndCutFragmentEditedAsync can move its work onto
     * the UI thread whichever thread calls it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onResume() {
        super.onResume();
        // Puts back the frame backgrounds that the next button removed before saving, so they
        // reappear on return from SharePhotoContinueActivity.
        setFramesCleared(false);
    }

    /**
     * 预览选择图片和照片边框占位
     * @param photoView
     * @param data 对应图片选择的数据data
     */
    public void showPhoto(PhotoView photoView, Photo data) {
        if (data == null) {
            photoView.setImageResource(R.drawable.sticker_defualt_d);
        } else {
            ImageHelper.loadIconSimple(photoView, data.a(), R.mipmap.push_default);
        }
    }

    /**
     * The selected frame picks the slot. The photo is stored in the field shared by both layouts,
     * but it is drawn only into the current layout's view; switchLayout redraws the other layout.
     * A null clears the slot.
     */
    public void setPhoto(Photo data) {
        if (isCurrentFrame1Selected()) {
            photoData1 = data;
            showPhoto(isPortrait ? photo1 : hengPhoto1, photoData1);
        } else {
            photoData2 = data;
            showPhoto(isPortrait ? photo2 : hengPhoto2, photoData2);
        }
    }

    @Override
    public void onImageSelected(String imagePath) {
        Photo data = new Photo(imagePath, 0, 0);
        setPhoto(data);
    }

    @Override
    public void onImageCancelled() {

    }

    /**
     * Only visibility and images change here. Each layout keeps its own frame selection, so the
     * slot that receives the next photo can change with the layout. Example: select frame 2 in
     * portrait and switch to landscape; hengFrame1 is still selected, so the next pick fills
     * photoData1.
     */
    public void switchLayout(boolean isPortraitLayout) {
        this.isPortrait = isPortraitLayout;

        if (isPortraitLayout) {
            photoShuLayout.setVisibility(View.VISIBLE);
            photoHengLayout.setVisibility(View.GONE);
            showPhoto(photo1, photoData1);
            showPhoto(photo2, photoData2);
        } else {
            photoShuLayout.setVisibility(View.GONE);
            photoHengLayout.setVisibility(View.VISIBLE);
            showPhoto(hengPhoto1, photoData1);
            showPhoto(hengPhoto2, photoData2);
        }
    }

    /**
     * 清除照片边框
     * @param isCleared
     */
    public void setFramesCleared(boolean isCleared) {
        // true strips all four borders, which the next button does just before saving the layout;
        // false restores the selector drawable on each one.
        if (isCleared) {
            frame1.setBackground(null);
            frame2.setBackground(null);
            hengFrame1.setBackground(null);
            hengFrame2.setBackground(null);
        } else {
            frame1.setBackgroundResource(R.drawable.share_phote_default_selecter);
            frame2.setBackgroundResource(R.drawable.share_phote_default_selecter);
            hengFrame1.setBackgroundResource(R.drawable.share_phote_default_selecter);
            hengFrame2.setBackgroundResource(R.drawable.share_phote_default_selecter);
        }
    }

    public void setupAdapterListener() {
        photoAdapter.setOnPhotoClickListener(new PhotoPickAdapter.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(Photo photo, int pos) {
                setPhoto(photo);
            }
        });
    }

    /**
     * Reads the frame of whichever layout is showing; false means slot 2 is the target.
     */
    public boolean isCurrentFrame1Selected() {
        if (isPortrait) {
            return frame1.isSelected();
        } else {
            return hengFrame1.isSelected();
        }
    }

    public void loadPhotosWithPermission() {
        // Either missing storage permission stops the load; the grant (request code 110) loads them.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    },
                    110
            );
            return;
        }

        // The override only passes the list delivered to onPostExecute to the adapter. A denied
        // request therefore leaves the grid empty until this method runs again.
        a task = new a() {
            @Override
            protected void onPostExecute(List<Photo> data) {
                super.onPostExecute(data);
                photoAdapter.setPhotos(data);
            }
        };
        task.execute(new b(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reloads only for this activity's own request code, and only when
        // PermissionHelper.allGranted accepts the results; otherwise nothing is asked again.
        if (requestCode == 110 && PermissionHelper.allGranted(grantResults)) {
            loadPhotosWithPermission();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with code 94 and RESULT_OK carries a "paths" list, and only its first entry
        // becomes the photo for the selected slot. Every other result, including a cancelled 94,
        // goes to photoEditHelper, which has this activity as its result listener.
        if (requestCode == 94 && resultCode == RESULT_OK) {
            ArrayList<String> paths = data.getStringArrayListExtra("paths");
            String imagePath = paths.get(0);
            Photo photoData = new Photo(imagePath, 0, 0);
            setPhoto(photoData);
        } else {
            photoEditHelper.onActivityResult(requestCode, resultCode, data, this);
        }
    }

    @OnClick({R.id.cameraFilm, R.id.nextText, R.id.photo1, R.id.photo2, R.id.hengPhoto1, R.id.hengPhoto2, R.id.shuIcon, R.id.hengIcon, R.id.deleteText})
    public void onClick(View view) {
        switch (view.getId()) {
            case com.solbevio.btcontrol.R.id.cameraFilm:
                pickPhoto();
                break;
            case com.solbevio.btcontrol.R.id.nextText:
                // Both slots must be filled; otherwise a toast asks the user to choose the
                // comparison images, and nothing is saved.
                if (photoData1 == null || photoData2 == null) {
                    showToast("请选择对比图片");
                } else {
                    // The borders come off before saving and stay off until onResume. The saved
                    // layout is whichever orientation is showing, and savedPath is kept because
                    // the edit callback deletes that file later. If saveViewToFile returns null,
                    // no activity is started.
                    setFramesCleared(true);
                    //保存至本地
                    File saveDir = FileUtil.getDirectory(this, "solbevio");
                    savedPath = FileUtil.saveViewToFile(isPortrait?photoShuLayout:photoHengLayout, saveDir, 100);

                    if (savedPath != null) {
                        Intent intent = new Intent(this, SharePhotoContinueActivity.class);
                        intent.putExtra("path", savedPath);
                        startActivity(intent);
                    }
                }

                break;
            case com.solbevio.btcontrol.R.id.photo1:
                // A first tap on an unselected slot only selects it. A tap on the selected slot
                // calls takePhoto when the slot is empty and does nothing when it already holds a
                // photo. The landscape cases below repeat this with hengFrame1 and hengFrame2.
                if (frame1.isSelected()) {
                    if (photoData1 == null) {
                        photoEditHelper.takePhoto();
                    }
                } else {
                    frame1.setSelected(true);
                    frame2.setSelected(false);
                }
                break;
            case com.solbevio.btcontrol.R.id.photo2:
                if (frame2.isSelected()) {
                    if (photoData2 == null) {
                        photoEditHelper.takePhoto();
                    }
                } else {
                    frame1.setSelected(false);
                    frame2.setSelected(true);
                }
                break;
            case com.solbevio.btcontrol.R.id.hengPhoto1:
                if (hengFrame1.isSelected()) {
                    if (photoData1 == null) {
                        photoEditHelper.takePhoto();
                    }
                } else {
                    hengFrame1.setSelected(true);
                    hengFrame2.setSelected(false);
                }
                break;
            case com.solbevio.btcontrol.R.id.hengPhoto2:
                if (hengFrame2.isSelected()) {
                    if (photoData2 == null) {
                        photoEditHelper.takePhoto();
                    }
                } else {
                    hengFrame1.setSelected(false);
                    hengFrame2.setSelected(true);
                }
                break;
            case com.solbevio.btcontrol.R.id.shuIcon:
                switchLayout(true);
                break;
            case com.solbevio.btcontrol.R.id.hengIcon:
                switchLayout(false);
                break;
            case com.solbevio.btcontrol.R.id.deleteText:
                // Clears whichever slot is selected in the current layout, which then shows the
                // default drawable.
                setPhoto(null);

                break;
        }
    }

    TuEditTurnAndCutFragment editFragment ;

    @Override
    public void onTuEditTurnAndCutFragmentEdited(TuEditTurnAndCutFragment fragment, TuSdkResult tuSdkResult) {
        // Only the hub is dismissed here; no image is taken from tuSdkResult.
        fragment.hubDismissRightNow();

    }

    @Override
    public boolean onTuEditTurnAndCutFragmentEditedAsync(TuEditTurnAndCutFragment fragment, final TuSdkResult result) {
        // The work is posted to mainHandler so that starting the activity and deleting the file
        // happen on the UI thread. The edited image goes into the static sharedBitmap, not the
        // intent, which carries no extras. The file at savedPath, written by the next button, is
        // deleted after the activity is started.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SharePhotoComparisonActivity.this, SharePhotoContinueActivity.class);
                sharedBitmap = Bitmap.createBitmap(result.image);
                startActivity(intent);
                FileUtil.deleteFile(new File(savedPath));
            }
        });

        return false;
    }

    @Override
    public void onComponentError(TuFragment tuFragment, TuSdkResult tuSdkResult, Error error) {

    }

}
