/*
 * Shows the account's roles as a grid of tiles, each a third of the screen wide, and lets the user
 * open, add or delete them. onCreate builds the views and the role controller and works out the
 * tile width. Each onResume reloads the roles from AccountManager and builds a new adapter, so
 * changes made on the member or add screens show up on return. The right title button switches the
 * adapter between normal and managing mode. In managing mode a tap asks to confirm and then
 * deactivates the role; otherwise the last tile starts role adding and the other tiles open the
 * member screen.
 */
package com.solbevio.btcontrol.account.role;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.solbevio.btcontrol.adapter.FamilyMemberAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.RoleAddLauncher;
import com.solbevio.btcontrol.homePage.BroadcastSender;
import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.ToastUtil;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.dialog.ConfirmDialog;

import java.util.ArrayList;

public class FamilyActivity
        extends CommonActivity
        implements AdapterView.OnItemClickListener
{
    private static final String TAG = FamilyActivity.class.getSimpleName();
    private FamilyGridHolder gridHolder;
    private ConfirmDialog deleteDialog;
    /**
     * Sends the deactivation request that confirmDelete makes; created in onCreate.
     */
    private com.solbevio.btcontrol.account.role.RoleInfoController roleManager;
    private FamilyMemberAdapter adapter;
    /**
     * Tile width in pixels, set in onCreate before the first refreshList; tile height is derived
     * from it.
     */
    private int itemWidth;
    /**
     * The dialog is built once and reused, but its click listener is set again on every call, so
     * confirming always acts on the position that was tapped last.
     */
    private void confirmDelete(final int position){
        if( deleteDialog == null ){
            deleteDialog = new ConfirmDialog(this);
            deleteDialog.setMessage(R.string.memberDeleteTip);
        }
        deleteDialog.show();
        deleteDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deleted role is the one at this position in the roles list that was current
                // when the dialog was confirmed. The manager moves the main role on when it is
                // deleted, so the main role is noted first.
                final int loginRoleId = AccountManager.getInstance(FamilyActivity.this).getLoginRole().getId();
                roleManager.deactivateRole(roles.get(position), new ApiHttpClient.Callback() {
                    @Override
                    public void onProgress(String message, int progress) {

                    }

                    @Override
                    public void onResult(Object data) {
                        AccountManager accountManager = AccountManager.getInstance(FamilyActivity.this);
                        // Reads the role at the same position again; if it has the id noted before
                        // the request, the current role falls back to the default role and a
                        // role-changed broadcast goes out.
                        if( roles.get(position).getId() == loginRoleId ){
                            accountManager.setCurrentRole( accountManager.getDefaultRole() );
                            BroadcastSender.send(FamilyActivity.this, "ACTION_ROLE_CHANGED");
                        }
                        // The grid is reloaded from the manager only after the server call reports
                        // a result, so it keeps showing the role until then; it stays in managing
                        // mode.
                        refreshList();
                        adapter.setManaging(true);
                    }
                });
            }
        });
    }

    private void cancel(){
        if( deleteDialog != null ){
            deleteDialog.dismiss();
        }
    }


    /**
     * Every call builds a new adapter over a fresh roles list rather than updating the old one.
     * Tiles are 1.1 times as tall as they are wide, so a width of 352 gives a height of 387.
     */
    private void refreshList() {
        roles = AccountManager.getInstance( this ).getRoles();
        adapter = null;
        adapter = new FamilyMemberAdapter( this, roles, itemWidth, (int)(itemWidth * 1.1f) );
        gridHolder.gridView.setAdapter( adapter );
        gridHolder.gridView.setOnItemClickListener( this );
    }
    /**
     * Shared by the grid adapter, the click handler and the delete callback, which all index into
     * it by grid position; refreshList replaces it.
     */
    private ArrayList<RoleInfo> roles;
    private void initViews(){
        gridHolder = new FamilyGridHolder();
        gridHolder.gridView = (GridView)findViewById(R.id.family_gridview);
        gridHolder.emptyBg = (ImageView)findViewById(R.id.family_empty_bg);
    }

    /**
     * Switches between normal and managing mode and sets the right button to the label for the
     * other mode: Edit while normal, Cancel while managing.
     */
    @Override
    protected void onRightClick() {
        super.onRightClick();
        if (adapter.isManaging()) {
            adapter.setManaging(false);
            setRightText(R.string.edit);
        } else {
            adapter.setManaging(true);
            setRightText(R.string.cancel);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_family_member,
                getResources().getColor(R.color.main_tab_bg),
                R.string.menuFamily,
                R.string.edit);

        initViews();
        roleManager = new com.solbevio.btcontrol.account.role.RoleInfoController(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Three tiles share the width, less an 8 px margin each; a 1080 px screen gives 360 - 8 =
        // 352.
        itemWidth = dm.widthPixels / 3 - 8;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if( adapter.isManaging() ){//删除
            confirmDelete(i);
        }else{
            // The last tile is the add tile. More than 7 roles blocks adding, so a list of 7 may
            // still gain an eighth, but a list of 8 shows a toast instead.
            if( i == adapter.getCount() - 1 ){
                if( roles.size() > 7) {
                    ToastUtil.show(this, getString(R.string.myselfNoAdd).toString(), Toast.LENGTH_SHORT);
                }else{

                    RoleAddLauncher.startRoleAdd(this);
                }
            }else {
                Intent intent = new Intent(this, FamilyMemberActivity.class);
                // REORDER_TO_FRONT brings an existing member screen forward rather than stacking a
                // new one; the tapped role goes along as a parcelable extra.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra(RoleInfo.ROLE_KEY, roles.get(i));
                startActivity(intent);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the delete dialog so it is not left open while the screen is in the background.
        cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads here rather than in onCreate so the grid picks up roles that were added or
        // edited on other screens.
        refreshList();
    }
    private class FamilyGridHolder{
        GridView gridView;
        ImageView emptyBg;
    }
}
