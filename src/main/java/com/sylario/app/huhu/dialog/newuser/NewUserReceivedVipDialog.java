package com.sylario.app.huhu.dialog.newuser;

/**
 * Success notice after the new-user VIP gift was claimed: the server's msg1 of the claim, stored by
 * NewUserReceiveVipDialog as "newUserGetVipSuccessMsg".
 */
public class NewUserReceivedVipDialog extends NewUserSuccessDialog {

    public NewUserReceivedVipDialog() {
        super("newUserGetVipSuccessMsg", "领取成功");
    }
}
