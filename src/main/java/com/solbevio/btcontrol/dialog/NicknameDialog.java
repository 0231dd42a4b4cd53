/*
 * Lets the user edit a nickname in a dialog. setNickname fills the field, and tapping the confirm
 * text checks the input before notifying the inherited clickListener and closing, while the cancel
 * text closes without any check.
 */
package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.WeightFormatter;
import com.solbevio.code.view.base.CommonDialog;
import com.solbevio.code.view.edit.CustomEditText;
import com.solbevio.code.view.text.CustomTextView;

public class NicknameDialog extends CommonDialog implements View.OnClickListener{

    private CustomEditText nicknameEdit;
    private CustomTextView cancelText;
    private CustomTextView sureText;
    private Context context;

    public NicknameDialog(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_nickname, null);
        setContent(view);
        nicknameEdit = (CustomEditText) view.findViewById(R.id.edit_nickname);
        cancelText = (CustomTextView) view.findViewById(R.id.edit_cancle);
        sureText = (CustomTextView) view.findViewById(R.id.edit_sure);
        cancelText.setOnClickListener(this);
        sureText.setOnClickListener(this);
    }

    private void showToast(int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Moves the cursor to the end of the supplied text; nickname must be non-null because its
     * length is read.
     */
    public void setNickname(String nickname) {
        if (nicknameEdit != null) {
            nicknameEdit.setText(nickname);
            nicknameEdit.setSelection(nickname.length());
        }
    }

    /**
     * Returns the field's live text object rather than a String, which is why the checks in
     * onClick call toString on it.
     */
    public Object getNickname() {
        return nicknameEdit != null ? nicknameEdit.getText() : null;
    }

    /**
     * A failed check shows a toast and returns before dismiss, keeping the dialog open: empty or
     * rejected by isValidNickname gives nameReinput, and blank after trimming or over 16 by
     * isLengthOver gives nameLengthOver.
     */
    @Override
    public void onClick(View view) {
        if (view == sureText) {
            if (getNickname().toString().equals("") || !WeightFormatter.isValidNickname(getNickname().toString())) {
                showToast(R.string.nameReinput);
                return;
            } else if (getNickname().toString().trim().equals("")
                    || WeightFormatter.isLengthOver(getNickname().toString(), 16)) {
                showToast(R.string.nameLengthOver);
                return;
            }
            if (clickListener != null) {
                clickListener.onClick(sureText);
            }
        }
        dismiss();
    }
}
