/*
 * Collects name, birthday, sex and height for a new role and sends it through
 * RoleInfoController.addRole, with the activity itself as the callback. The integer mode from the
 * launching intent decides the title, what a successful add does, and whether backing out ends the
 * session. The sure button becomes clickable only once a name has been typed; on submit the name
 * is checked, the birthday is read from the wheel, and under-18 birthdays first show an age
 * notice.
 */
package com.solbevio.btcontrol.account.role;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RadioGroup;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.dialog.AgeTipDialog;
import com.solbevio.btcontrol.dialog.HeightSelectDialog;
import com.solbevio.btcontrol.homePage.NewMainActivity;
import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.ScaleConfig;
import com.solbevio.code.code.presenter.AccountPresenter;
import com.solbevio.code.code.push.JpushHelper;
import com.solbevio.code.code.util.ActivityStack;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.code.util.WeightFormatter;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.edit.CustomEditText;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.code.view.wheel.DatePicker;

public class RoleAddActivity extends CommonActivity implements TextWatcher,RadioGroup.OnCheckedChangeListener,ApiHttpClient.Callback {
    private com.solbevio.btcontrol.account.role.RoleInfoController roleManager;
    private RoleAddViewHolder viewHolder;
    private RoleInfo roleInfo;
    /**
     * Set from the intent in onCreate. 0 completes a new account's first role, 1 adds a role, 2
     * adds one and returns it to the caller.
     */
    private int mode;
    private AgeTipDialog sexDialog;
    private HeightSelectDialog heightDialog;
    private void showHeight(int height){
        ScaleConfig config = ScaleConfig.getInstance( this );
        int heightUnit = config.getHeightUnit();
        if (heightUnit == 1401) {
            int[] len = WeightFormatter.cmToFeetInch(height);
            viewHolder.heightView.setText(len[0] + "'" + len[1] + "\"");
        } else {
            viewHolder.heightView.setText(height + "cm");
        }
    }

    /**
     * In mode 0, leaving without adding stops push, clears the session and sets up visitor mode,
     * so the user is no longer logged in.
     */
    private void finishIfNeeded() {
        if (mode == 0) {
            JpushHelper.getInstance(this).stopPush();
            AccountPresenter.clearSession(this);
            AccountPresenter.initVisitor(this);
        }
    }

    /**
     * A new dialog is made on each call. Device type 1400 opens it in unit 1, read back with
     * getHeight; other types use unit 0, read back with calculateHeight.
     */
    private void showHeightPicker(){
        ScaleConfig s = ScaleConfig.getInstance( this );
        int deviceType = s.getDeviceType();

        heightDialog = null;
        int unit_height = 0;
        if (deviceType == 1400) {
            unit_height = 1;
        } else {
            unit_height = 0;
        }
        heightDialog = new HeightSelectDialog(this, roleInfo.getHeight(), unit_height);
        heightDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int height=roleInfo.getHeight();
                if (heightDialog.getUnit() == 1) {
                    height = heightDialog.getHeight();
                } else {
                    height = heightDialog.calculateHeight();
                }
                // The height is kept on the local role and shown at once; it reaches the server
                // only with addRole.
                roleInfo.setHeight( height );
                showHeight( height );
            }
        });
    }

    private void dismissHeightPicker(){
        if( heightDialog != null ){
            heightDialog.dismiss();
        }
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        finishIfNeeded();
    }

    @Override
    public void onProgress(String message, int progress) {

    }

    /**
     * Called by addRole when it succeeds, and every mode ends in finish().
     */
    @Override
    public void onResult(Object data) {
        switch (mode){
            case 0:
                // Mode 0 opens the main screen and finishes every activity in the stack.
                startActivity(new Intent(this, NewMainActivity.class));
                ActivityStack.getInstance().finishAll();
                break;
            case 1:
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case 2:
                // Mode 2 hands the created role back to the caller under ROLE_KEY as RESULT_OK.
                roleInfo = (RoleInfo)data;
                Intent intent = new Intent();
                intent.putExtra(RoleInfo.ROLE_KEY, roleInfo);
                setResult(RESULT_OK, intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
        }
        finish();
    }

    /**
     * An empty name makes the sure button unclickable and grey; any text makes it clickable and
     * blue.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if( s.toString().isEmpty() ){
            viewHolder.sureButton.setClickable( false );
            viewHolder.sureButton.setBackgroundResource(R.drawable.gray_circle_corner_box);
        }else{
            viewHolder.sureButton.setClickable( true );
            viewHolder.sureButton.setBackgroundResource(R.drawable.blue_circle_corner_box);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    protected void initViews(){
        viewHolder = new RoleAddViewHolder();
        viewHolder.sureButton = (CustomTextView)findViewById(R.id.role_add_sure);
        viewHolder.birthdayPicker = (DatePicker)findViewById(R.id.role_add_date);
        viewHolder.nameEdit = (CustomEditText)findViewById(R.id.role_add_name);
        viewHolder.heightView = (CustomTextView)findViewById(R.id.role_add_height);
        viewHolder.sexGroup = (RadioGroup)findViewById(R.id.role_add_sex);

        // Both views send clicks to this activity, and onOtherClick tells them apart by identity.
        viewHolder.heightView.setOnClickListener( this );
        viewHolder.sureButton.setOnClickListener( this );
        viewHolder.sexGroup.setOnCheckedChangeListener( this );
        viewHolder.nameEdit.addTextChangedListener( this );
        // The button stays unclickable until afterTextChanged sees a name.
        viewHolder.sureButton.setClickable( false );

        roleManager = new com.solbevio.btcontrol.account.role.RoleInfoController( this );
        // Starts from the controller's default role, so the height label has a value before the
        // picker is opened.
        roleInfo = roleManager.createDefaultRole();
        showHeight( roleInfo.getHeight() );
    }

    /**
     * Shows the age notice; confirming it sends the role with the current mode.
     */
    public void showSexDialog(){
        sexDialog = new AgeTipDialog(this);
        sexDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roleManager.addRole(mode, roleInfo,RoleAddActivity.this);
            }
        });
        sexDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishIfNeeded();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The two radio buttons set the male and female sex values; any other id leaves the sex
        // unchanged.
        if( checkedId == R.id.role_add_sex_man ){
            roleInfo.setSex("男");
        }else if( checkedId == R.id.role_add_sex_women ){
            roleInfo.setSex("女");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getBundleExtra("RoleAddActivity");
        // The bundle and the int both use the key RoleAddActivity; mode 0 swaps the title for the
        // completion text.
        mode = bundle.getInt("RoleAddActivity");
        String title = getString(R.string.roleInfoNew);
        if( mode == 0 ){
            title = getString(R.string.roleInfoComple);
        }
        setContentSubView(R.layout.activity_role_add, title);
        initViews();
    }

    @Override
    public void onOtherClick(View v) {
        if( v == viewHolder.heightView ){
            showHeightPicker();
        }else if( v == viewHolder.sureButton ){
            String name = viewHolder.nameEdit.getText().toString();
            // A name that trims to empty, or that isValidNickname rejects, asks for a new name; "
            // " trims to "" and stops here.
            if(name.trim().equals("") || !WeightFormatter.isValidNickname(name)){
                showToast(R.string.nameReinput);
                return;
            }
            // Names that isLengthOver counts beyond 16 get the length message instead.
            if( name.trim().equals("") || WeightFormatter.isLengthOver(name,16)){
                showToast(R.string.nameLengthOver);
                return;
            }
            roleInfo.setNickname(name);
            // The birthday is read from the wheel only at submit time, not when the wheel changes.
            roleInfo.setBirthday(viewHolder.birthdayPicker.getDate());
            // Under 18, the role is sent only after the age notice is confirmed.
            if(DateUtil.getAge(roleInfo.getBirthday()) < 18){
                showSexDialog();
            }else {
                roleManager.addRole(mode, roleInfo, this);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the height picker if one was opened, so it is not left showing while paused.
        dismissHeightPicker();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    private class RoleAddViewHolder{
        CustomTextView sureButton;

        CustomEditText nameEdit;
        DatePicker birthdayPicker;
        CustomTextView heightView;

        RadioGroup sexGroup;
    }

}
