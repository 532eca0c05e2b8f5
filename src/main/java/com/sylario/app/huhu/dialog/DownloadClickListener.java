package com.sylario.app.huhu.dialog;

import android.Manifest;
import android.view.View;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.sylario.app.BaseApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Utils.ManifestUtils;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.T;
import com.sylario.app.base.Utils.L;

import java.util.HashMap;
import java.util.List;

class DownloadClickListener implements View.OnClickListener {

    final VersionDialog versionDialog;
    final HashMap map;
    /**
     * Carries VersionDialog's isNormal flag; on Wi-Fi the dialog is dismissed only when it is
     * true.
     */
    final boolean tag;

    DownloadClickListener(VersionDialog versionDialog, HashMap map, boolean tag) {
        this.versionDialog = versionDialog;
        this.map = map;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {

        Acp.getInstance(versionDialog.context).request(new AcpOptions.Builder()
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).build(), new AcpListener() {
            @Override
            public void onGranted() {
                // Each branch reads the network state again; only these three states lead
                // anywhere, and any other state does nothing.
                if(NetUtils.getNetWorkState(versionDialog.context)==NetUtils.NETWORK_NONE){
                    T.showShort(versionDialog.context, BaseApp.NetWorkStateNo);
                    VersionDialog.dialog.dismiss();
                }else if(NetUtils.getNetWorkState(versionDialog.context)==NetUtils.NETWORK_MOBILE){
                    // The confirmation dialog is kept in BaseActivity's static field; choice 1
                    // starts the download and always dismisses the update dialog, whatever tag
                    // holds.
                    BaseActivity.selectWhiteDialog = new SelectWhiteDialog(versionDialog.context, new SelectWhiteDialog.SelectDialogWhiteDialogListener() {
                        @Override
                        public void onClick(int num) {
                            if (num == 1) {

                                String url = "";
                                if(ManifestUtils.getMetaData(versionDialog.context, "UMENG_CHANNEL").equals("")){
                                    url = map.get("url").toString();
                                    L.i("========="+"渠道" + url);
                                }else{
                                    url = map.get("url").toString().substring(0,map.get("url").toString().length()-4)+"_"+ManifestUtils.getMetaData(versionDialog.context, "UMENG_CHANNEL")+".apk";
                                    L.i("========="+"渠道" + url);
                                }

                                T.showShort(versionDialog.context, "下载中，稍后将为您安装");
                                VersionDialog.dialog.dismiss();
                                versionDialog.initNotification();
                                versionDialog.down(url);
                            }
                        }
                    });
                    BaseActivity.selectWhiteDialog.showTsDialog("当前为移动流量，是否继续下载？", "下载");
                }
                if(NetUtils.getNetWorkState(versionDialog.context)==NetUtils.NETWORK_WIFI){

                    String url = "";
                    if(ManifestUtils.getMetaData(versionDialog.context, "UMENG_CHANNEL").equals("")){
                        url = map.get("url").toString();
                        L.i("========="+"渠道" + url);
                    }else{
                        url = map.get("url").toString().substring(0,map.get("url").toString().length()-4)+"_"+ManifestUtils.getMetaData(versionDialog.context, "UMENG_CHANNEL")+".apk";
                        L.i("========="+"渠道" + url);
                    }

                    T.showShort(versionDialog.context, "下载中，稍后将为您安装");
                    if (tag)
                        VersionDialog.dialog.dismiss();
                    // initNotification must run before down, because down's callbacks update the
                    // builder and manager it creates.
                    versionDialog.initNotification();
                    versionDialog.down(url);
                }
            }

            @Override
            public void onDenied(List<String> permissions) {

            }
        });
    }
}
