package com.sylario.app.huhu.dialog.newuser;

/**
 * Notice after the new-user invitation was shared: the server's msg2 of the new-user gift claim,
 * stored by NewUserReceiveVipDialog as "newUserShareSuccessMsg".
 */
public class NewUserShareSuccessDialog extends NewUserSuccessDialog {

    public NewUserShareSuccessDialog() {
        super("newUserShareSuccessMsg", "分享成功");
    }
}
