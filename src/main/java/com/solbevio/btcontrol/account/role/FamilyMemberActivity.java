/*
 * Shows and edits the profile of a single role, passed in as a RoleInfo extra, as rows in an
 * AboutMeAdapter list. A row tap opens a picker, an editor or a weight screen. Each confirmed
 * change that differs from the stored value goes through updateField, which asks
 * RoleInfoController to update one field and then replaces the local role with the server's copy.
 * Weight screens return through onActivityResult with request code 3, and photo choices arrive
 * through onPhotoChosen from PhotographActivity. onPause closes the open pickers.
 */
package com.solbevio.btcontrol.account.role;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.solbevio.btcontrol.PhotographActivity;
import com.solbevio.btcontrol.adapter.AboutMeAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.dialog.AgeTipDialog;
import com.solbevio.btcontrol.dialog.DateSelectDialog;
import com.solbevio.btcontrol.dialog.HeightSelectDialog;
import com.solbevio.btcontrol.dialog.NicknameDialog;
import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.ScaleConfig;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.model.RoleInfo;

public class FamilyMemberActivity
        extends PhotographActivity
        implements AdapterView.OnItemClickListener
{
    private static final String TAG = FamilyMemberActivity.class.getSimpleName();

    private com.solbevio.btcontrol.account.role.RoleInfoController roleManager;
    /**
     * The role being edited. It is replaced by server results in updateField and by roles returned
     * from the weight screens.
     */
    private RoleInfo roleInfo;
    private MemberListHolder listHolder;
    private AboutMeAdapter adapter;
    private NicknameDialog nicknameDialog;
    private DateSelectDialog dateDialog;
    private HeightSelectDialog heightDialog;
    private AgeTipDialog birthdayDialog;
    /**
     * Row taps for the sex choice come through the adapter's own listener, not through
     * onItemClick. The controller is created here, and updateField sends nothing before that.
     */
    private void initAdapter(){
        adapter = new AboutMeAdapter(this, roleInfo);
        listHolder.listView.setAdapter( adapter );
        adapter.setListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String sex = roleInfo.getSex();
                // Choice 1 stands for the male value and any other index for the female value; a
                // request is sent only when the stored sex differs, so tapping the current value
                // does nothing.
                if( i == 1 ){
                    if( !sex.equals("男") ){
                        updateField("sex", "男");
                    }
                }else{
                    if( !sex.equals("女") ){
                        updateField("sex", "女");
                    }
                }
            }
        });
        roleManager = new com.solbevio.btcontrol.account.role.RoleInfoController(this);
    }

    /**
     * Sends one field to the server through the controller. Progress redraws the list from the
     * current role; the result replaces the role, the list and the title with the server's copy.
     */
    private void updateField(String key, String value) {
        if (roleManager != null) {
            roleManager.updateRoleField(key, value, roleInfo, new ApiHttpClient.Callback() {
                @Override
                public void onProgress(String message, int progress) {
                    if( adapter != null ){
                        adapter.setRoleInfo( roleInfo );
                    }
                }

                @Override
                public void onResult(Object data) {
                    RoleInfo roleInfo1 = (RoleInfo) data;
                    // Copies the returned sex onto the old object only when it already had one;
                    // the field is then pointed at the returned object anyway.
                    if (roleInfo.getSex() != null) {
                        roleInfo.setSex(roleInfo1.getSex());
                    }
                    roleInfo = (RoleInfo) data;
                    if( adapter != null ){
                        adapter.setRoleInfo( roleInfo );
                    }
                    setTitleText(roleInfo1.getNickname());
                    // Push is set up again only when the edited role is the account's current
                    // role.
                    if( AccountManager.getInstance(FamilyMemberActivity.this).isCurrentRole(roleInfo) ){
                        JPushInterface.init( FamilyMemberActivity.this );
                    }
                }
            });
        }
    }

    /**
     * Two flags pick one of four screens: goal style 1403 chooses the ST variants, and finish
     * chooses the goal screen over the initial weight screen. For example, style 1403 with finish
     * true opens STWeightGoalActivity.
     */
    private void openWeightGoal(boolean finish){
        int style = ScaleConfig.getInstance(this).getGoalStyle();
        Intent intent = new Intent();
        if (style == 1403) {
            if( finish ){
                intent.setClass(this, STWeightGoalActivity.class);
            }else {
                intent.setClass(this, STWeightInitActivity.class);
            }
        } else {
            if( finish ){
                intent.setClass(this, WeightGoalActivity.class);
            }else {
                intent.setClass(this, WeightInitActivity.class);
            }
        }
        intent.putExtra(RoleInfo.ROLE_KEY, this.roleInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Request code 3 is the one onActivityResult checks before it takes back the updated role.
        startActivityForResult(intent, 3);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * Closes the nickname, date and height dialogs, whichever have been created.
     */
    private void cancel(){
        if( nicknameDialog != null ){
            nicknameDialog.dismiss();
        }
        if( dateDialog != null ){
            dateDialog.dismiss();
        }
        if( heightDialog != null ){
            heightDialog.dismiss();
        }
    }

    private void initViews(){
        listHolder = new MemberListHolder();
        listHolder.listView = (ListView)findViewById(R.id.about_me_listview);
        listHolder.listView.setOnItemClickListener( this );
    }

    /**
     * A new dialog is made on each call, seeded with the stored height.
     */
    private void showHeightPicker(){
        ScaleConfig s = ScaleConfig.getInstance( this );
        int deviceType = s.getDeviceType();

        heightDialog = null;
        int unit_height = 0;
        // Device type 1400 opens the dialog in unit 1 and every other type in unit 0; the unit
        // then decides how the chosen value is read back.
        if (deviceType == 1400) {
            unit_height = 1;
        } else {
            unit_height = 0;
        }
        heightDialog = new HeightSelectDialog(this, roleInfo.getHeight(), unit_height);
        heightDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String height;
                // In unit 1 the dialog's height is used as is; otherwise calculateHeight converts
                // the entry first.
                if (heightDialog.getUnit() == 1) {
                    height = heightDialog.getHeight() + "";
                } else {
                    height = heightDialog.calculateHeight() + "";
                }
                // Heights are compared as strings, so choosing 170 when 170 is stored sends
                // nothing.
                if( !height.equals("" + roleInfo.getHeight() ) ) {
                    updateField("height", height);
                }
            }
        });
    }

    private void showBirthdayPicker(){
        dateDialog = null;
        dateDialog = new DateSelectDialog(this,roleInfo.getBirthday());
        dateDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String birthday = dateDialog.getDate();
                if(!roleInfo.getBirthday().equals(birthday)) {
                    // Under-18 birthdays need an extra confirmation from confirmUnderage before
                    // they are saved; other birthdays are saved at once.
                    if(DateUtil.getAge(birthday) < 18){
                        confirmUnderage(birthday);
                    }else{
                        updateField("birthday", birthday);
                    }
                }
            }
        });
    }

    /**
     * The nickname dialog is reused. Its text is reset to the stored nickname and its listener is
     * set again each time it opens.
     */
    private void showNicknameEditor(){
        if( nicknameDialog == null ){
            nicknameDialog = new NicknameDialog(this);
        }
        nicknameDialog.setNickname(roleInfo.getNickname());
        nicknameDialog.show();
        nicknameDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickname = "" + nicknameDialog.getNickname();
                if( !roleInfo.getNickname().equals(nickname) ) {
                    updateField("nickname", nickname);
                }
            }
        });
    }

    /**
     * Uploads the chosen picture as the role's icon. The returned role refreshes only the adapter;
     * the roleInfo field keeps its earlier object.
     */
    @Override
    protected void onPhotoChosen(String path) {
        roleManager.updateIcon(roleInfo, path, new ApiHttpClient.Callback() {
            @Override
            public void onProgress(String message, int progress) {

            }

            @Override
            public void onResult(Object data) {
                if( data != null && adapter != null ) {
                    adapter.setRoleInfo( (RoleInfo) data );
                }
            }
        });
    }

    /**
     * Shows the age notice and saves the birthday only if the user confirms it; dismissing the
     * dialog leaves the old birthday in place.
     */
    public void confirmUnderage(final String birthday){
        birthdayDialog = new AgeTipDialog(this);
        birthdayDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateField("birthday", birthday);
            }
        });
        birthdayDialog.show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode, data);
        // Only a successful result from a weight screen, request code 3, replaces the role; other
        // results are ignored.
        if( resultCode == RESULT_OK ){
            if( requestCode == 3 ){
                roleInfo = (RoleInfo)data.getParcelableExtra(RoleInfo.ROLE_KEY);
                if( adapter != null ){
                    adapter.setRoleInfo( roleInfo );
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roleInfo = (RoleInfo)getIntent().getParcelableExtra(RoleInfo.ROLE_KEY);

        // The current role gets the fixed About Me title; any other role is titled with its
        // nickname.
        if( AccountManager.getInstance( this ).isCurrentRole( roleInfo ) ){
            setContentSubView(R.layout.activity_about_me, getString(R.string.menuAboutMe));
        }else {
            setContentSubView(R.layout.activity_about_me, roleInfo.getNickname());
        }

        // The list view has to exist before initAdapter attaches the adapter to it.
        initViews();
        initAdapter();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Positions match the AboutMeAdapter rows. Sex, at position 2, is handled by the adapter's
        // own listener, so it has no case here.
        switch (i){
            case 0:
                pickPhoto();
                break;
            case 3:
                showBirthdayPicker();
                break;
            case 4:
                showHeightPicker();
                break;
            case 5:
                // false opens the screen for the starting weight, true the screen for the target
                // weight.
                openWeightGoal(false);
                break;
            case 6:
                openWeightGoal(true);
                break;
            case 1:
                showNicknameEditor();
                break;

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the pickers when the screen leaves the foreground.
        cancel();
    }

    private class MemberListHolder{
        ListView listView;
    }
}
